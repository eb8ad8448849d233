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
        // Result 1 closes the screen. Any other result shows a retry toast, and a parse failure is
        // only logged.
        try {
            JSONObject jsonObject = new JSONObject(data);
            int result = jsonObject.getInt("result");

            if (result == 1) {
                activity.activity.finish();
            } else {
                ToastUtils.showToast(activity.activity, "修改失败，请稍后重试");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
