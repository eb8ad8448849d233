/*
 * Handles the reply to claiming the reward for one sign-in day. The day's position, given at
 * construction, travels with the reward amount in message 6 to DailySignHandler, which updates
 * that day's view and shows the amount. Every other parsed outcome ends in a toast.
 */
package com.dortavia.caishen;

import android.os.Message;
import android.text.TextUtils;

import com.dortavia.caishen.api.StringCallback;
import com.dortavia.caishen.api.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DailySignRewardCallback implements StringCallback {
    final DailySignActivity activity;
    /**
     * Index of the day the claim was made for; it is only echoed back in arg1.
     */
    private final int position;

    DailySignRewardCallback(DailySignActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResult(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int result = jsonObject.getInt("result");

                int money;
                Message message;
                // Result codes: 0 success, 1 no reward, 2011 parameter error, and anything else a
                // general failure toast.
                switch (result) {
                    case 0:
                        money = jsonObject.getInt("money");

                        // obtainMessage takes a Message from the shared pool already targeted at
                        // this handler.
                        message = activity.handler.obtainMessage();
                        message.what = 6;
                        message.arg1 = position;
                        message.arg2 = money;
                        activity.handler.sendMessage(message);
                        break;

                    case 1:
                        ToastUtils.showToast(activity.activity, R.string.text_no_reward);
                        break;

                    case 2011:
                        ToastUtils.showToast(activity.activity, R.string.text_error_param);
                        break;

                    default:
                        ToastUtils.showToast(activity.activity, R.string.text_request_failed);
                        break;
                }
            } catch (JSONException e) {
                // An empty reply skips everything, including the toasts.
                ToastUtils.showToast(activity.activity, R.string.text_request_failed);
                e.printStackTrace();
            }
        }
    }
}
