/*
 * Loads the user's saved profile into the DataFillingActivity fields and sends message 1 so
 * DataFillingHandler shows them in the form. Result 599 shows a toast instead, and other codes do
 * nothing.
 */
package com.dortavia.caishen;

import android.text.TextUtils;

import com.dortavia.caishen.api.StringCallback;
import com.dortavia.caishen.api.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DataFillingInfoCallback implements StringCallback {
    final DataFillingActivity activity;

    DataFillingInfoCallback(DataFillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int result = jsonObject.getInt("result");
                if (result == 1) {
                    JSONObject object = jsonObject.getJSONObject("data");
                    activity.nickName = object.getString("NickName");
                    // optInt gives -1 when Sex is missing or not a number, so an unset sex doesn't
                    // abort parsing.
                    activity.sex = object.optInt("Sex", -1);
                    // The remaining fields use getString, which throws when a key is missing.
                    // Fields assigned before that stay set, but message 1 is never sent.
                    activity.birthday = object.getString("Birthday");
                    activity.region = object.getString("AddressZone");
                    activity.address = object.getString("Address");
                    activity.phoneNum = object.getString("PhoneNum");

                    activity.handler.sendEmptyMessage(1);
                } else if (result == 599) {
                    // Not logged in
                    ToastUtils.showToast(activity.activity, "请先登录，再填写资料");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
