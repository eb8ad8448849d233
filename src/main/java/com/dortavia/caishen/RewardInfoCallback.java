/*
 * Reads the ad record for TreasureMulRewardActivity. When "result" is 1, it builds a RecordInfo
 * from the "data" object and posts message 1, which makes the handler load the ad image.
 */
package com.dortavia.caishen;

import android.text.TextUtils;

import com.dortavia.caishen.model.RecordInfo;
import com.dortavia.caishen.api.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

class RewardInfoCallback
implements StringCallback {

	final TreasureMulRewardActivity activity;

	RewardInfoCallback(TreasureMulRewardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String message) {
		if (!TextUtils.isEmpty(message)) {
			try {
				JSONObject json = new JSONObject(message);
				int code = json.getInt("result");
				if (code == 1) {
					json = json.optJSONObject("data");
					// The JSON keys go into differently named fields: ID into status, Url into
					// remark and LandImgPath into content, which the handler appends to its base
					// address. "ID" is required, while the other two become empty strings when
					// they are absent.
					this.activity.adInfo = new RecordInfo();
					this.activity.adInfo.setStatus(json.getInt("ID"));
					this.activity.adInfo.setRemark(json.optString("Url"));
					this.activity.adInfo.setContent(json.optString("LandImgPath"));
					this.activity.handler.sendEmptyMessage(1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
