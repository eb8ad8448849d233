/*
 * Parses the server's address list into Recipient objects and appends them to the activity's
 * addressList. When at least one entry arrived, it sends message 1 so AddressSelectHandler
 * preselects the first entry and refreshes the adapter.
 */
package com.dortavia.caishen;

import android.text.TextUtils;

import com.dortavia.caishen.api.StringCallback;
import com.dortavia.caishen.model.Recipient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AddressListCallback implements StringCallback {
    final AddressSelectActivity activity;

    AddressListCallback(AddressSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int result = jsonObject.getInt("result");

                if (result == 1) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    int length = jsonArray.length();
                    JSONObject object;

                    // Message 1 is sent only for a non-empty list, which is what lets the handler
                    // read addressList.get(0) without a size check.
                    if (length > 0) {
                        for (int i = 0; i < length; i++) {
                            object = jsonArray.getJSONObject(i);

                            // selectedAddress serves as the loop's working object, so after the
                            // loop it points at the last parsed entry until the handler replaces
                            // it.
                            activity.selectedAddress = new Recipient();
                            // The server's Id goes into the isDefault field, which the click
                            // listener and handler later read back as contactId.
                            activity.selectedAddress.setIsDefault(object.getInt("Id"));
                            activity.selectedAddress.setType(object.getInt("ContactStatus"));
                            activity.selectedAddress.setName(object.getString("ContactName"));
                            activity.selectedAddress.setTelephone(object.getString("ContactPhoneNum"));
                            activity.selectedAddress.setAddress(object.getString("ContactAddress"));

                            // Entries are appended to whatever the list already holds, not swapped
                            // in for it.
                            activity.addressList.add(activity.selectedAddress);
                        }

                        activity.handler.sendEmptyMessage(1);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
