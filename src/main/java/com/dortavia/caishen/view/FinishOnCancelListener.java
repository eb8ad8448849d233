/*
 * Dialog callback that finishes the hosting activity when the negative button is chosen; any other
 * button result leaves the screen open.
 */
package com.dortavia.caishen.view;

import android.content.DialogInterface;

import com.dortavia.caishen.api.DialogResultCallback;

class FinishOnCancelListener implements DialogResultCallback {

	final TreasureFragment fragment;
	FinishOnCancelListener(TreasureFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onResult(int which) {
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			fragment.activity.finish();
		}
	}

}
