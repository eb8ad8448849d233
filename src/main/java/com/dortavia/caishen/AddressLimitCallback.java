/*
 * Parses the server's JSON reply to an address request and acts on its "result" code. A code of 1
 * posts message 1 to the edit screen's handler, and 402 shows the limit-exceeded toast.
 */
package com.dortavia.caishen;

import android.text.TextUtils;

import com.dortavia.caishen.api.StringCallback;
import com.dortavia.caishen.api.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddressLimitCallback
implements StringCallback {

	final AddressEditActivity activity;

	AddressLimitCallback(AddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String message) {
		if (!TextUtils.isEmpty(message)) {
			try {
				JSONObject json = new JSONObject(message);
				// getInt throws when "result" is missing or not a number, so only a stack trace
				// follows. Codes other than 1 and 402 do nothing.
				int code = json.getInt("result");
				if (code == 1) {
					this.activity.handler.sendEmptyMessage(1);
				} else if (code == 402) {
					ToastUtils.showToast(this.activity.activity, R.string.text_plat_exceed_limit);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
