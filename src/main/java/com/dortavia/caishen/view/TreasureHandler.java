/*
 * Applies the fragment's view updates on the main looper for four message kinds: 1 advances the
 * energy refill by a second, 2 drains the cornucopia one step, 3 redraws after info arrives and 4
 * grants a reward; other values are ignored.
 */
package com.dortavia.caishen.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dortavia.caishen.api.ApiRequests;
import com.dortavia.caishen.api.DateUtils;

class TreasureHandler extends Handler {

	final TreasureFragment fragment;
	TreasureHandler(TreasureFragment fragment, Looper looper) {
		super(looper);
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// one second of the energy countdown has passed
			++fragment.tickCount;
			if (fragment.manualRating.getRating() == 5.0F) {
				fragment.tickCount = 0;
				fragment.countdownText.setText("");
			} else {
				fragment.countdownText.setText(DateUtils.formatDuration(7200 - fragment.tickCount));
				// The fractional rating shows refill progress: energy 2 with 3600 ticks gives 2.5;
				// at a rating of 5 the countdown is blanked instead.
				fragment.manualRating.setRating(fragment.energy + (float)fragment.tickCount / 7200);
			}
			if (fragment.tickCount == 7200) {
				fragment.cornucopiaImage.setClickable(true);
				fragment.tickCount = 0;
				// After a full 7200-second cycle the point becomes whole and the image clickable
				// again; reaching 5 marks the countdown finished.
				fragment.manualRating.setRating(++fragment.energy);
				if (fragment.manualRating.getRating() == 5.0F) {
					fragment.countingDown = false;
					fragment.countdownText.setText("");
				}
			}
			break;
		case 2:
			// progress drains back after a release
			fragment.cornucopiaProgress -= 8;
			if (fragment.cornucopiaProgress > 0) {
				fragment.treasureProgress.setProgress(fragment.cornucopiaProgress);
				fragment.cornucopiaImage.setImageResource(fragment.cornucopiaImages[fragment.cornucopiaProgress / 16]);
			} else {
				fragment.rewarding = false;
				fragment.cornucopiaProgress = 0;
				fragment.treasureProgress.setProgress(0);
				fragment.cornucopiaImage.setImageResource(fragment.cornucopiaImages[0]);
			}
			break;
		case 3:
			// treasure info has arrived
			if (fragment.viewReady) {
				fragment.refreshViews();
			} else {
				// Re-posts in 10 ms until the views are bound; checkDailySign still runs on each
				// delivery and relies on its stored-date check.
				fragment.uiHandler.sendEmptyMessageDelayed(3, 10L);
			}
			fragment.checkDailySign();
			break;
		case 4:
			// a treasure has been granted
			ApiRequests.sendJuBao(fragment.activity);
			// Spends one energy point; energy keeps the integer part, so a rating of 3.4 becomes
			// 2.4 and energy becomes 2.
			fragment.manualRating.setRating(fragment.manualRating.getRating() - 1);
			fragment.energy = (int) fragment.manualRating.getRating();
			if (fragment.manualRating.getRating() < 5.0F
					&& (fragment.countdownThread == null || !fragment.countdownThread.isAlive())) {
				fragment.countingDown = true;
				fragment.countdownThread = new Thread(new TreasureSecondTicker(fragment));
				fragment.countdownThread.start();
			}
			// The popup is built once and reused; a grant while it is showing adds no second
			// display.
			if (fragment.popupWindow == null) {
				fragment.showRewardPopup(40);
				fragment.showShakeReward(fragment.yuanbaoText, 40, false);
			} else if (!fragment.popupWindow.isShowing()) {
				fragment.showShakeReward(fragment.yuanbaoText, 40, false);
			}
			break;
		default:
			break;
		}
	}
}
