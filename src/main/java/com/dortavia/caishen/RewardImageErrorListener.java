/*
 * Volley error callback for the reward screen's image request. It only logs the error text, so
 * adImage keeps whatever it showed before.
 */
package com.dortavia.caishen;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortavia.caishen.api.Logger;

class RewardImageErrorListener
implements Response.ErrorListener {

	final TreasureMulRewardActivity activity;

	RewardImageErrorListener(TreasureMulRewardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.logError(error.toString());
	}
}
