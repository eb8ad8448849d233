/*
 * Runs on the main looper for each progress report. It forwards the report to updateProgress only
 * when a network is available and at least one energy is left; otherwise it disables the
 * cornucopia image.
 */
package com.dortavia.caishen.view;

import com.dortavia.caishen.R;
import com.dortavia.caishen.api.NetworkUtils;
import com.dortavia.caishen.api.ToastUtils;

class ProgressTask implements Runnable {

	private final int progress;
	final TreasureFragment fragment;
	ProgressTask(TreasureFragment fragment, int progress) {
		this.fragment = fragment;
		this.progress = progress;
	}
	@Override
	public void run() {
		if (NetworkUtils.isNetworkAvailable(fragment.activity)) {
			if (fragment.manualRating.getRating() >= 1) {
				fragment.updateProgress(progress);
			} else {
				// Toasts and the network dialog appear only for progress 0, so a run of non-zero
				// reports raises them at most once.
				if (progress == 0) {
					ToastUtils.showToast(fragment.activity, R.string.text_not_enough_manual);
				}
				fragment.cornucopiaImage.setClickable(false);
			}
		} else if (progress == 0) {
			ToastUtils.showNetworkErrorDialog(fragment.activity, new ProgressCancelListener(this));
		}
	}
	
}
