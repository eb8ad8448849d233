/*
 * Keeps the main ViewPager in step with the bottom radio tabs by mapping the id of the checked tab
 * to a page index.
 */
package com.dortavia.caishen;

import android.widget.RadioGroup;

class MainTabChangeListener
implements RadioGroup.OnCheckedChangeListener {

	final MainActivity activity;

	MainTabChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// rbTreasure maps to page 0, rbMarket to 1, rbCowry to 2, rbLuck to 3 and rbEnt to 4. Any
		// other id leaves the current page unchanged.
		switch (checkedId) {
		case R.id.rbTreasure:
			this.activity.mainPager.setCurrentItem(0);
			break;

		case R.id.rbMarket:
			this.activity.mainPager.setCurrentItem(1);
			break;

		case R.id.rbCowry:
			this.activity.mainPager.setCurrentItem(2);
			break;

		case R.id.rbLuck:
			this.activity.mainPager.setCurrentItem(3);
			break;

		case R.id.rbEnt:
			this.activity.mainPager.setCurrentItem(4);
			break;

		default:
			break;
		}
	}
}
