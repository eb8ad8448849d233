/*
 * Runs on the UI thread to clear every view, including the snow animations, from the reward
 * popup's container.
 */
package com.dortavia.caishen.view;

class RemoveRewardViewTask implements Runnable {

	final RewardDelayTask task;
	RemoveRewardViewTask(RewardDelayTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.fragment.rewardContainer.removeAllViews();
	}
	
}
