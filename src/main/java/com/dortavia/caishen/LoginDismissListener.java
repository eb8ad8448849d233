/*
 * Closes the LoginActivity popup it was created with on click; the stored activity reference plays
 * no part in the click.
 */
package com.dortavia.caishen;

import android.view.View;
import android.widget.PopupWindow;

class LoginDismissListener implements View.OnClickListener {

  final LoginActivity activity;
  private final PopupWindow popupWindow;

  LoginDismissListener(LoginActivity activity, PopupWindow popupWindow) {
    this.activity = activity;
    this.popupWindow = popupWindow;
  }

  @Override
  public void onClick(View v) {
    popupWindow.dismiss();
  }
}
