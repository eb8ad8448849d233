/*
 * Decides what a tap on an app row does from its install state: a toast while downloading, a new
 * APK download when not installed, and otherwise a start report and a launch.
 */
package com.dortavia.caishen.view;

import android.view.View;
import android.widget.AdapterView;

import com.dortavia.caishen.R;
import com.dortavia.caishen.model.Prize;
import com.dortavia.caishen.api.ApiRequests;
import com.dortavia.caishen.api.ApkDownloader;
import com.dortavia.caishen.api.DeviceUtils;
import com.dortavia.caishen.api.ToastUtils;

class EntItemClickListener implements AdapterView.OnItemClickListener {
    final EntFragment entFragment;

    EntItemClickListener(EntFragment fragment) {
        this.entFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Stored first so EntPackageReceiver knows which row to mark installed when a package
        // arrives.
        this.entFragment.clickedPosition = position;
        if (this.entFragment.items.get(position).getInstallState() == Prize.DOWNLOADING) {
            ToastUtils.showToast(this.entFragment.activity, R.string.text_start);
        }
        else if (this.entFragment.items.get(position).getInstallState() == Prize.NOT_INSTALLED) {
            // not installed yet: download the apk
            this.entFragment.loader = new ApkDownloader(this.entFragment.activity, new DownloadCallback(this, position), "http://app.service.example" + this.entFragment.items.get(position).getDownloadPath());
        }
        else {
            // Any state other than DOWNLOADING or NOT_INSTALLED lands here; the start is reported
            // before the app is launched by its package name.
            ApiRequests.sendAppStart(this.entFragment.activity, this.entFragment.items.get(position).getAppId());
            DeviceUtils.launchApp(this.entFragment.activity, this.entFragment.items.get(position).getPackageName());
        }
    }
}
