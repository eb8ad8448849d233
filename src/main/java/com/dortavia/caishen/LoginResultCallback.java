/*
 * Handles the login reply for LoginActivity. On result 1 it stores the server-issued GUI and Sign
 * values, the account, a signed form of the password and the login flags. It then either closes
 * the login screen or opens MyActivity, depending on where login was started. Known error codes
 * show a toast; any other code, empty content or bad JSON is ignored.
 */
package com.dortavia.caishen;

import android.content.Intent;
import android.text.TextUtils;

import com.dortavia.caishen.api.ApiRequests;
import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.api.SignUtils;
import com.dortavia.caishen.api.StringCallback;
import com.dortavia.caishen.api.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResultCallback implements StringCallback {

  final LoginActivity activity;

  LoginResultCallback(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(String content) {
    if (!TextUtils.isEmpty(content)) {
      try {
        JSONObject jo = new JSONObject(content);
        int result = jo.getInt("result");
        if (result == 1) {
          // sendRemain is called with "0" before the stores and with "1" after them, so the writes
          // fall between the two calls.
          ApiRequests.sendRemain(activity.context, "0");
          SharedPrefs.put(activity.context, "gui", jo.getString("GUI"));
          SharedPrefs.put(activity.context, "userkey", jo.getString("Sign"));
          // The userkey and gui written here are read later by MarketBuyListener to sign purchases
          // and by MarketShareListener to build the share link.
          SharedPrefs.put(activity.context, "t", activity.account);
          SharedPrefs.put(activity.context, "p", SignUtils.sign(activity.password));
          // 已完成登录
          SharedPrefs.put(activity.context, "s", 1);
          SharedPrefs.put(activity.context, "hl", true);
          SharedPrefs.put(activity.context, "ifj", true);
          ApiRequests.sendRemain(activity.context, "1");
          // fromType 2, 3 and 4 mean another screen launched the login (MarketBuyListener uses 2),
          // so finishing returns the user there.
          if (activity.fromType == 2 ||
              activity.fromType == 3 ||
              activity.fromType == 4) {
            activity.finish();
          }
          // 直接进入主页
          else {
            Intent intent = new Intent(activity.context,
                MyActivity.class);
            intent.putExtra("from", 5);
            intent.putExtra("name", activity.account);
            activity.startActivity(intent);
            activity.finish();
          }
        }
        else if (result == 504) {
          ToastUtils.showToast(activity.context, R.string.text_error_username_or_pwd);
        }
        else if (result == 506) {
          ToastUtils.showToast(activity.context, R.string.text_username_not_existed);
        }
        else if (result == 360) {
          ToastUtils.showToast(activity.context, R.string.text_error_telephone);
        }
      }
      catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
