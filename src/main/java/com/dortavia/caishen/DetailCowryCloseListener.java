/*
 * Closes the popup window it was built with when its view is clicked; the activity reference is
 * stored, but the click only dismisses the popup.
 */
package com.dortavia.caishen;

import android.view.View;
import android.widget.PopupWindow;

class DetailCowryCloseListener implements View.OnClickListener {

  final DetailCowryActivity activity;
  private final PopupWindow popupWindow;

  DetailCowryCloseListener(DetailCowryActivity activity,
      PopupWindow popupWindow) {
    this.activity = activity;
    this.popupWindow = popupWindow;
  }

  @Override
  public void onClick(View v) {
    popupWindow.dismiss();
  }
}
