/*
 * Handles the reply to saving the profile form.
 */
package com.dortavia.caishen;

import com.dortavia.caishen.api.StringCallback;
import com.dortavia.caishen.api.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DataModifyCallback implements StringCallback {
    final DataFillingActivity activity;

    DataModifyCallback(DataFillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String data) {
        // Result 1 closes the screen. Any other result, or a reply that can't be read, shows a retry
        // toast.
        try {
            // No empty check comes before parsing, unlike the other callbacks; an empty reply
            // fails in the JSONObject constructor and ends in the catch toast.
            JSONObject jsonObject = new JSONObject(data);
            int result = jsonObject.getInt("result");

            if (result == 1) {
                activity.activity.finish();
            } else {
                ToastUtils.showToast(activity.activity, "修改失败，请稍后重试");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(activity.activity, "修改失败，请稍后重试");
        }
    }
}
