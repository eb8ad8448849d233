/*
 * Handles the info response. On result 0 it copies session, balance, energy, remaining seconds and
 * treasure count into the fragment and caches the balance and sign-in data in preferences. It then
 * sends message 3 so TreasureHandler redraws and checks the daily sign-in. A non-zero result
 * changes nothing and shows nothing; an empty body or a JSON error shows the failure toast.
 */
package com.dortavia.caishen.view;

import android.text.TextUtils;

import com.dortavia.caishen.MyApplication;
import com.dortavia.caishen.R;
import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.api.StringCallback;
import com.dortavia.caishen.api.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class InfoResponseListener implements StringCallback {

	final TreasureFragment fragment;
	InfoResponseListener(TreasureFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onResult(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				switch (jsonObject.getInt("result")) {
				case 0:
					// getInt and getString throw when a key is missing, so an absent required
					// field lands in the catch; the fields after it and message 3 are then
					// skipped.
					fragment.session = jsonObject.getString("ses");
					fragment.yuanbao = jsonObject.getInt("money");
					fragment.energy = jsonObject.getInt("energy");
					fragment.leftTime = jsonObject.getInt("lefttime");
					fragment.treasureCount = jsonObject.getInt("cnt");
					// Sign-in fields are optional; absent values are stored as 0 or the empty
					// string.
					int signnumber = jsonObject.optInt("signnumber");
					String signdate = jsonObject.optString("signdate");
					String rewarded = jsonObject.optString("reward_received");
					String unrewarded = jsonObject.optString("reward_unreceived");
					SharedPrefs.put(MyApplication.getContext(), "money", fragment.yuanbao);
					SharedPrefs.put(MyApplication.getContext(), "signnumber", signnumber);
					SharedPrefs.put(MyApplication.getContext(), "signdate", signdate);
					SharedPrefs.put(MyApplication.getContext(), "rewarded", rewarded);
					SharedPrefs.put(MyApplication.getContext(), "unrewarded", unrewarded);
					fragment.uiHandler.sendEmptyMessage(3);
					break;
					default:
						break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtils.showToast(fragment.activity, R.string.text_request_failed);
			}
		} else {
			ToastUtils.showToast(fragment.activity, R.string.text_request_failed);
		}
	}

}
