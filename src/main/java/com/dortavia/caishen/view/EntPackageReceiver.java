/*
 * On a package-added broadcast, checks again whether the app at the last clicked row is installed.
 * If it is, the row is marked INSTALLED and the adapter is refreshed.
 */
package com.dortavia.caishen.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortavia.caishen.model.Prize;
import com.dortavia.caishen.api.DeviceUtils;

class EntPackageReceiver extends BroadcastReceiver {
    final EntFragment entFragment;

    EntPackageReceiver(EntFragment fragment) {
        this.entFragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast's own package is never read; only the clicked row is checked, so
        // clickedPosition must be set first.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) && DeviceUtils.isAppInstalled(this.entFragment.activity, this.entFragment.items.get(this.entFragment.clickedPosition).getPackageName())) {
            this.entFragment.items.get(this.entFragment.clickedPosition).setInstallState(Prize.INSTALLED);
            this.entFragment.adapter.notifyDataSetChanged();
        }

    }
}
