/*
 * Turns the server's reply to a verification-code request into a toast for three known error codes
 * and ignores every other result, including success.
 */
package com.dortavia.caishen.api;

import android.app.Activity;
import android.text.TextUtils;

import com.dortavia.caishen.R;

import org.json.JSONException;
import org.json.JSONObject;

class SendPhoneCodeCallback implements StringCallback {
    private final Activity activity;

    SendPhoneCodeCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String response) {
        // Code 360 maps to the bad-telephone message, 302 to the over-used message and 506 to the
        // user-not-found message; an empty reply or unparsable JSON shows nothing.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                int result = json.getInt("result");
                if (result == 360) {
                    ToastUtils.showToast(activity, R.string.text_error_telephone);
                } else if (result == 302) {
                    ToastUtils.showToast(activity, R.string.text_get_code_over_used);
                } else if (result == 506) {
                    ToastUtils.showToast(activity, R.string.text_username_not_existed);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
