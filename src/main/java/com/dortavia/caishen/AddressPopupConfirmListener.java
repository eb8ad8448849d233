/*
 * Closes the success popup and opens the matching detail screen for from types 2 and 3, with extra
 * "from" set to 9. It then finishes the address screen.
 */
package com.dortavia.caishen;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

class AddressPopupConfirmListener implements View.OnClickListener {
    final AddressSelectActivity activity;
    private final PopupWindow popupWindow;

    AddressPopupConfirmListener(AddressSelectActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        // For any other from type no screen is started, but the activity still finishes.
        if (activity.fromType == 2) {
            activity.startActivity(new Intent(activity.activity, DetailMarketActivity.class).putExtra("from", 9));
        } else if (activity.fromType == 3) {
            activity.startActivity(new Intent(activity.activity, DetailCowryActivity.class).putExtra("from", 9));
        }
        activity.finish();
    }
}
