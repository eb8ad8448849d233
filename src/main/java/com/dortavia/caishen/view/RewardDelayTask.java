/*
 * Background runnable that waits two seconds, then hands the container clearing to the UI thread;
 * an interrupt during the wait skips the clearing.
 */
package com.dortavia.caishen.view;

class RewardDelayTask implements Runnable {

	final TreasureFragment fragment;
	RewardDelayTask(TreasureFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		try {
			Thread.sleep(2000L);
			fragment.activity.runOnUiThread(new RemoveRewardViewTask(this));
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
}
