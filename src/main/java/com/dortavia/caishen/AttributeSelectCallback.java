/*
 * On a reply whose result is 1, opens MainActivity and finishes the attribute selection screen. An
 * empty reply, another result code or malformed JSON leaves the user on the screen, and only
 * malformed JSON logs a stack trace.
 */
package com.dortavia.caishen;

import android.content.Intent;
import android.text.TextUtils;

import com.dortavia.caishen.api.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AttributeSelectCallback implements StringCallback {
    final AttributeSelectActivity activity;

    AttributeSelectCallback(AttributeSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int result = jsonObject.getInt("result");

                if (result == 1) {
                    activity.startActivity(new Intent(activity.activity, MainActivity.class));
                    activity.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
