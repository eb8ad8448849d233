/*
 * Closes the popup window it was given when its view is clicked; AddressSelectHandler attaches it
 * to the button of the not-enough-yuanbao popup.
 */
package com.dortavia.caishen;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener {
    final AddressSelectHandler handler;
    private final PopupWindow popupWindow;

    PopupDismissListener(AddressSelectHandler handler, PopupWindow popupWindow) {
        this.handler = handler;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
