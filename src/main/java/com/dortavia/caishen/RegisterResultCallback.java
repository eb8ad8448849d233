/*
 * Handles the server's reply to a registration request. When "result" is 1, it saves the returned
 * "GUI" and "Sign" under the "gui" and "userkey" preference keys, opens LoginActivity and finishes
 * the register screen. Each known error code shows its own toast.
 */
package com.dortavia.caishen;

import android.content.Intent;
import android.text.TextUtils;

import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.api.StringCallback;
import com.dortavia.caishen.api.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResultCallback
implements StringCallback {

	final RegisterActivity activity;

	RegisterResultCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String message) {
		if (!TextUtils.isEmpty(message)) {
			try {
				JSONObject json = new JSONObject(message);
				int result = json.getInt("result");
				if (result == 1) {
					// The values are written before LoginActivity starts. If "Sign" is missing,
					// getString throws after "gui" has been written, and there is no navigation.
					SharedPrefs.put(this.activity.activity, "gui", json.getString("GUI"));
					SharedPrefs.put(this.activity.activity, "userkey", json.getString("Sign"));
					this.activity.startActivity(new Intent(this.activity.activity, LoginActivity.class));
					this.activity.finish();
				} else if (result == 520) {
					ToastUtils.showToast(this.activity.activity, R.string.text_username_existed);
				} else if (result == 360) {
					ToastUtils.showToast(this.activity.activity, R.string.text_error_telephone);
				} else if (result == 304) {
					ToastUtils.showToast(this.activity.activity, R.string.text_code_expired);
				} else if (result == 305) {
					ToastUtils.showToast(this.activity.activity, R.string.text_code_used);
				} else if (result == 306) {
					ToastUtils.showToast(this.activity.activity, R.string.text_code_error);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
