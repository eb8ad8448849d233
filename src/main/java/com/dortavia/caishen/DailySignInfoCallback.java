/*
 * Reads the sign-in info reply and, when its result is 0, stores the "base" field as tipSuffix and
 * sends message 7 so DailySignHandler fills in the streak tips.
 */
package com.dortavia.caishen;

import android.text.TextUtils;

import com.dortavia.caishen.api.StringCallback;
import com.dortavia.caishen.api.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DailySignInfoCallback implements StringCallback {
    final DailySignActivity activity;

    DailySignInfoCallback(DailySignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int result = jsonObject.getInt("result");
                switch (result) {
                    // Here 0 means success; other codes are ignored and send no message.
                    case 0:
                        activity.tipSuffix = jsonObject.getString("base");

                        activity.handler.sendEmptyMessage(7);
                        break;
                }
            } catch (JSONException e) {
                // Only malformed JSON or a missing field shows this failure toast; an empty reply
                // is silent.
                ToastUtils.showToast(activity.activity, R.string.text_request_failed);
                e.printStackTrace();
            }
        }
    }
}
