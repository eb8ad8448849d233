/*
 * Records the daily sign-in result. Results 0 and 1 both store day under the user's guiCode key,
 * so checkDailySign skips further requests that day, and result 0 also caches the returned sign-in
 * data. Any other result, an empty body or invalid JSON stores nothing, so the next info response
 * tries again.
 */
package com.dortavia.caishen.view;

import android.text.TextUtils;

import com.dortavia.caishen.MyApplication;
import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.api.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SignResponseListener implements StringCallback {

	private final int day;
	final TreasureFragment fragment;
	SignResponseListener(TreasureFragment fragment, int day) {
		this.fragment = fragment;
		this.day = day;
	}
	@Override
	public void onResult(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				switch(jsonObject.getInt("result")) {
				case 1:
					// day is the full integer date from getTodayAsInt, which checkDailySign
					// compares with later.
					SharedPrefs.put(MyApplication.getContext(), fragment.guiCode, day);
					break;
				case 0:
					int signnumber = jsonObject.optInt("signnumber");
					String signdate = jsonObject.optString("signdate");
					String rewarded = jsonObject.optString("reward_received");
					String unrewarded = jsonObject.optString("reward_unreceived");
					SharedPrefs.put(MyApplication.getContext(), fragment.guiCode, day);
					SharedPrefs.put(MyApplication.getContext(), "signnumber", signnumber);
					SharedPrefs.put(MyApplication.getContext(), "signdate", signdate);
					SharedPrefs.put(MyApplication.getContext(), "rewarded", rewarded);
					SharedPrefs.put(MyApplication.getContext(), "unrewarded", unrewarded);
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
