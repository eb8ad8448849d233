/*
 * Parses the JSON reply to an address save. When "result" is 1, it posts message 1 to the edit
 * screen's handler.
 */
package com.dortavia.caishen;

import android.text.TextUtils;

import com.dortavia.caishen.api.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AddressSaveCallback
implements StringCallback {

	final AddressEditActivity activity;

	AddressSaveCallback(AddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String message) {
		// An empty or null reply, a failed parse or any code other than 1 shows nothing to the
		// user.
		if (!TextUtils.isEmpty(message)) {
			try {
				JSONObject json = new JSONObject(message);
				int code = json.getInt("result");
				if (code == 1) {
					this.activity.handler.sendEmptyMessage(1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
