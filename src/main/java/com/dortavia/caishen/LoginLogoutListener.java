/*
 * Logs the user out from a LoginActivity popup. It resets the login form, clears the stored
 * account, password and login flag, notifies the server through ApiRequests, and then closes the
 * popup.
 */
package com.dortavia.caishen;

import android.view.View;
import android.widget.PopupWindow;

import com.dortavia.caishen.api.ApiRequests;
import com.dortavia.caishen.api.SharedPrefs;

/**
 * 退出登录监听
 */
class LoginLogoutListener implements View.OnClickListener {

  final LoginActivity activity;
  private final PopupWindow popupWindow;

  LoginLogoutListener(LoginActivity activity,
      PopupWindow popupWindow) {
    this.activity = activity;
    this.popupWindow = popupWindow;
  }

  @Override
  public void onClick(View v) {
    // 还原视图元素
    activity.loginLayout.setVisibility(View.VISIBLE);
    activity.loggedLayout.setVisibility(View.GONE);
    activity.accountInput.setText("");
    activity.passwordInput.setText("");
    // 清除登录信息
    SharedPrefs.put(activity.context, "t", "");
    SharedPrefs.put(activity.context, "p", "");
    // The 0 here reverses the 1 that LoginResultCallback writes after a successful login.
    SharedPrefs.put(activity.context, "s", 0);
    activity.returnToMyPage = true;
    ApiRequests.sendRemain(activity.context, "0");
    ApiRequests.loginPhone(activity.context);
    popupWindow.dismiss();
  }
}
