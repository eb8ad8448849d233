package com.dortavia.caishen;

import android.text.TextUtils;

import com.dortavia.caishen.api.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes the reset reply code unchanged as a handler message.
 */
class ResetPwdResultCallback
implements StringCallback {

	final ResetPwdActivity activity;

	ResetPwdResultCallback(ResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String message) {
		// An empty reply or malformed JSON posts nothing, so no popup appears and lastResultCode is
		// not changed.
		if (!TextUtils.isEmpty(message)) {
			try {
				JSONObject json = new JSONObject(message);
				int status = json.getInt("result");
				this.activity.countdownHandler.sendEmptyMessage(status);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
