/*
 * Error callback for the image request that TreasureMulRewardHandler queues. It logs the Volley
 * error and leaves adImage unchanged.
 */
package com.dortavia.caishen;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortavia.caishen.api.Logger;

class TreasureRewardImageErrorListener
implements Response.ErrorListener {

	final TreasureMulRewardHandler owner;

	TreasureRewardImageErrorListener(TreasureMulRewardHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.logError(error.toString());
	}
}
