package com.dortavia.caishen;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

/**
 * Fills the multiple-reward screen. Message 5 follows RewardDataCallback, and message 1 follows
 * RewardInfoCallback.
 */
class TreasureMulRewardHandler
extends Handler {

	final TreasureMulRewardActivity activity;

	TreasureMulRewardHandler(TreasureMulRewardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 5) {
			// Halves rewardMultiple with one decimal place. For 5 this gives 2 plus ".5", shown as
			// "2.5". For 4 it gives "2".
			this.activity.rewardText.setText(String.format(this.activity.getResources()
					.getString(R.string.text_mul_reward),
					(this.activity.rewardMultiple / 2) + (this.activity.rewardMultiple % 2 == 0 ? "" : ".5")));
			this.activity.yuanbaoText.setText(this.activity.rewardYuanbao);
		} else if (msg.what == 1) {
			this.activity.queue = Volley.newRequestQueue(this.activity.activity);
			// The image path is appended to the base URL. Max width and height of 0 leave the
			// image unscaled, and ARGB_4444 halves the memory of ARGB_8888. The screen stops the
			// queue when it is destroyed.
			this.activity.queue.add(new ImageRequest("http://api.example" + this.activity.adInfo.getContent(), new TreasureRewardImageListener(this), 0, 0, Bitmap.Config.ARGB_4444, new TreasureRewardImageErrorListener(this)));
		}
	}
}
