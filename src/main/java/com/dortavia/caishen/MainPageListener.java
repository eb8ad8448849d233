/*
 * Keeps the bottom tab bar in step with swipes: when a page is selected, the radio button for that
 * page index is checked in the activity's tabGroup.
 */
package com.dortavia.caishen;

import android.support.v4.view.ViewPager;

/**
 * Checks the bottom tab of the page shown, the inverse of MainTabChangeListener.
 */
class MainPageListener
implements ViewPager.OnPageChangeListener {

	final MainActivity activity;

	MainPageListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			this.activity.tabGroup.check(R.id.rbTreasure);
			break;

		case 1:
			this.activity.tabGroup.check(R.id.rbMarket);
			break;

		case 2:
			this.activity.tabGroup.check(R.id.rbCowry);
			break;

		case 3:
			this.activity.tabGroup.check(R.id.rbLuck);
			break;

		case 4:
			this.activity.tabGroup.check(R.id.rbEnt);
			break;

		// Any position outside 0 to 4 leaves the current check unchanged.
		default:
			break;
		}
	}
}
