/*
 * Handles the reply to an address submission. It re-enables submitting, and on result 1 sends
 * message 5 so AddressSelectHandler opens LuckRecordActivity and closes this screen.
 */
package com.dortavia.caishen;

import android.text.TextUtils;

import com.dortavia.caishen.api.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AddressSubmitCallback implements StringCallback {
    final AddressSelectActivity activity;

    AddressSubmitCallback(AddressSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String data) {
        // Reset first, so an empty or unreadable reply still re-enables submission; other result
        // codes do nothing more.
        activity.canSubmit = true;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int result = jsonObject.getInt("result");

                switch (result) {
                    case 1:
                        activity.handler.sendEmptyMessage(5);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
