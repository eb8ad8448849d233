/*
 * Handles the energy-flag response. Result 0 with onReward stores the reward amount and treasure
 * count, then sends message 4 so TreasureHandler spends energy and shows the reward; result 0
 * without onReward does nothing. Any other result, an empty body, invalid JSON or a missing
 * required key shows a toast.
 */
package com.dortavia.caishen.view;

import android.text.TextUtils;

import com.dortavia.caishen.R;
import com.dortavia.caishen.api.StringCallback;
import com.dortavia.caishen.api.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class FlagResponseListener implements StringCallback {

	private final boolean onReward;
	final TreasureFragment fragment;
	FlagResponseListener(TreasureFragment fragment, boolean onReward) {
		this.onReward = onReward;
		this.fragment = fragment;
	}
	@Override
	public void onResult(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				switch (jsonObject.getInt("result")) {
				case 0:
					if (onReward) {
						fragment.rewardMoney = jsonObject.getString("money");
						fragment.treasureCount = jsonObject.getInt("cnt");
						// rewardMoney is set before the message is sent because the reward popup
						// opened from it passes that value on to TreasureRewardActivity.
						fragment.uiHandler.sendEmptyMessage(4);
					}
					break;
				case 1:
					ToastUtils.showToast(fragment.activity, R.string.text_not_enough_manual);
					break;
				case 2011:
					ToastUtils.showToast(fragment.activity, R.string.text_error_param);
					break;
				default:
					ToastUtils.showToast(fragment.activity, R.string.text_request_failed);
					break;
				}
			} catch (JSONException e) {
				ToastUtils.showToast(fragment.activity, R.string.text_request_failed);
				e.printStackTrace();
			}
		} else {
			ToastUtils.showToast(fragment.activity, R.string.text_request_failed);
		}
	}

}
