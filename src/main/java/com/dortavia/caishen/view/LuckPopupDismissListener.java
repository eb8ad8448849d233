/*
 * Clicking its view dismisses the popup window given to the constructor; it behaves exactly like
 * LuckPopupCloseListener and changes no lottery fields.
 */
package com.dortavia.caishen.view;

import android.view.View;
import android.widget.PopupWindow;

class LuckPopupDismissListener implements View.OnClickListener {
    private final PopupWindow popupWindow;
    final LuckFragment luckFragment;

    LuckPopupDismissListener(LuckFragment fragment, PopupWindow popupWindow) {
        this.luckFragment = fragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        this.popupWindow.dismiss();
    }
}
