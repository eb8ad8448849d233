/*
 * Closes the DetailCowryActivity popup it was created with on any click; the stored activity plays
 * no part in what the click does.
 */
package com.dortavia.caishen;

import android.view.View;
import android.widget.PopupWindow;

class DetailCowryDismissListener implements View.OnClickListener {

  final DetailCowryActivity activity;
  private final PopupWindow popupWindow;

  DetailCowryDismissListener(DetailCowryActivity activity,
      PopupWindow popupWindow) {
    this.activity = activity;
    this.popupWindow = popupWindow;
  }

  @Override
  public void onClick(View v) {
    popupWindow.dismiss();
  }
}
