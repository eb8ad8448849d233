/*
 * Opens address selection for the prize just won, then closes the result popup.
 */
package com.dortavia.caishen.view;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.dortavia.caishen.AddressSelectActivity;

class LuckAddressClickListener implements View.OnClickListener {
    private final PopupWindow popupWindow;
    final LuckFragment luckFragment;

    LuckAddressClickListener(LuckFragment fragment, PopupWindow popupWindow) {
        this.luckFragment = fragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.luckFragment.activity, AddressSelectActivity.class);
        // The prize name is taken from targetIndex and the "goodid" extra carries deliveryId from
        // the draw response, so a successful draw must have set both first.
        intent.putExtra("from", 4);
        intent.putExtra("name", this.luckFragment.prizes.get(this.luckFragment.targetIndex).getTitle());
        intent.putExtra("goodid", this.luckFragment.deliveryId);
        this.luckFragment.activity.startActivity(intent);
        this.popupWindow.dismiss();
    }
}
