/*
 * Volley success callback that puts the delivered bitmap into the activity's adImage view.
 */
package com.dortavia.caishen;

import android.graphics.Bitmap;

import com.android.volley.Response;

class RewardImageListener
implements Response.Listener {

	final TreasureMulRewardActivity activity;

	RewardImageListener(TreasureMulRewardActivity activity) {
		this.activity = activity;
	}

	public void showBitmap(Bitmap bitmap) {
		this.activity.adImage.setImageBitmap(bitmap);
	}

	@Override
	public void onResponse(Object response) {
		// Listener is used as a raw type, so the response arrives as Object and must be cast back
		// to Bitmap.
		showBitmap((Bitmap) response);
	}
}
