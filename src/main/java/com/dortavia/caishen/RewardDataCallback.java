/*
 * Parses the multiple-reward reply for TreasureMulRewardActivity. Unlike the other replies,
 * success here is 0: it stores "money" and "mult" and posts message 5 so the handler fills in the
 * reward texts. 2011 shows a parameter-error toast. Any other code, an empty reply or bad JSON
 * shows a request-failed toast.
 */
package com.dortavia.caishen;

import android.text.TextUtils;

import com.dortavia.caishen.api.StringCallback;
import com.dortavia.caishen.api.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RewardDataCallback
implements StringCallback {

	final TreasureMulRewardActivity activity;

	RewardDataCallback(TreasureMulRewardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String message) {
		if (!TextUtils.isEmpty(message)) {
			try {
				JSONObject json = new JSONObject(message);
				int code = json.getInt("result");
				switch (code) {
				case 0:
					// Both fields are set before message 5 is posted, since the handler formats
					// them. If "mult" is missing, rewardYuanbao is already replaced.
					this.activity.rewardYuanbao = json.getString("money");
					this.activity.rewardMultiple = json.getInt("mult");
					this.activity.handler.sendEmptyMessage(5);
					break;

				case 2011:
					ToastUtils.showToast(this.activity.activity, R.string.text_error_param);
					break;

				default:
					ToastUtils.showToast(this.activity.activity, R.string.text_request_failed);
					break;
				}
			} catch (JSONException e) {
				// A missing "money" or "mult" key also lands here, so the user sees the same
				// failure toast as for an unknown code.
				ToastUtils.showToast(this.activity.activity, R.string.text_request_failed);
				e.printStackTrace();
			}
		} else {
			ToastUtils.showToast(this.activity.activity, R.string.text_request_failed);
		}
	}
}
