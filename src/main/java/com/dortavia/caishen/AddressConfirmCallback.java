/*
 * Handles the server reply to an address confirmation for AddressSelectActivity. It re-enables
 * submission, then uses the reply's result code to either show a success popup, close the screen,
 * or report too little yuanbao through the activity's handler.
 */
package com.dortavia.caishen;

import android.text.TextUtils;

import com.dortavia.caishen.api.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AddressConfirmCallback implements StringCallback {
    final AddressSelectActivity activity;

    AddressConfirmCallback(AddressSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String data) {
        // Set before any parsing, so an empty or unreadable reply still lets the user submit
        // again.
        activity.canSubmit = true;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int result = jsonObject.getInt("result");
                // Result codes other than 1 and 404 are ignored and change nothing besides
                // canSubmit.
                switch (result) {
                    case 1:
                        // From types 2, 3 and 4 get message 4, which shows the success popup; any
                        // other type closes the screen at once.
                        if (activity.fromType == 2 || activity.fromType == 3 || activity.fromType == 4) {
                            activity.handler.sendEmptyMessage(4);
                        } else {
                            activity.activity.finish();
                        }

                        break;

                    case 404:
                        // Not enough yuanbao
                        activity.handler.sendEmptyMessage(7);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
