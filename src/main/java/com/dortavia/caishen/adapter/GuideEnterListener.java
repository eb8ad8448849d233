/*
 * Storing "isfirstin" as false makes the splash screen open MainActivity instead of the guide next
 * time, as the splash tests in AccountTest show. Finishing the guide removes it from the back
 * stack.
 */
package com.dortavia.caishen.adapter;

import android.content.Intent;
import android.view.View;

import com.dortavia.caishen.MainActivity;
import com.dortavia.caishen.api.SharedPrefs;

/**
 * Marks the guide as seen, opens the main screen and finishes the guide.
 */
class GuideEnterListener implements View.OnClickListener {

	final GuidePagerAdapter adapter;

	GuideEnterListener(GuidePagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		SharedPrefs.put(adapter.activity, "isfirstin", false);
		adapter.activity.startActivity(new Intent(adapter.activity, MainActivity.class));
		adapter.activity.finish();
	}
}
