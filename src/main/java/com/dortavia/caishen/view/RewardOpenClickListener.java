/*
 * Opening the reward clears the snow, closes the reward popup and starts TreasureRewardActivity
 * with the reward amount in the "rm" extra.
 */
package com.dortavia.caishen.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.dortavia.caishen.TreasureRewardActivity;

class RewardOpenClickListener implements OnClickListener {

	final TreasureFragment fragment;
	RewardOpenClickListener(TreasureFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		// rewardContainer stays null until the first reward popup has been built.
		if (fragment.rewardContainer != null) {
			fragment.rewardContainer.removeAllViews();
		}
		fragment.popupWindow.dismiss();
		Intent intent = new Intent(fragment.activity, TreasureRewardActivity.class);
		intent.putExtra("rm", fragment.rewardMoney);
		fragment.activity.startActivity(intent);
	}
	
}
