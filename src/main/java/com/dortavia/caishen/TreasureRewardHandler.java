/*
 * Handles message 1 for the reward screen. It scrolls back to the top and loads the image at the
 * ad's title path, appended to the base address, into largeAdImage. Other messages are ignored.
 */
package com.dortavia.caishen;

import android.os.Handler;
import android.os.Message;

import com.dortavia.caishen.api.ImageLoader;

class TreasureRewardHandler
extends Handler {

	final TreasureRewardActivity activity;

	TreasureRewardHandler(TreasureRewardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.activity.scrollView.scrollTo(0, 0);
			ImageLoader.getInstance().display("http://api.example" + this.activity.adInfo.getTitle(), this.activity.largeAdImage);
			break;

		default:
			break;
		}
	}
}
