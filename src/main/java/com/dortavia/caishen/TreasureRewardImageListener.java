/*
 * Success callback for the image request that TreasureMulRewardHandler queues. It casts the
 * response to Bitmap and shows it in the activity's adImage.
 */
package com.dortavia.caishen;

import android.graphics.Bitmap;

import com.android.volley.Response;

class TreasureRewardImageListener
implements Response.Listener {

	final TreasureMulRewardHandler owner;

	TreasureRewardImageListener(TreasureMulRewardHandler owner) {
		this.owner = owner;
	}

	public void showBitmap(Bitmap bitmap) {
		this.owner.activity.adImage.setImageBitmap(bitmap);
	}

	@Override
	public void onResponse(Object response) {
		showBitmap((Bitmap) response);
	}
}
