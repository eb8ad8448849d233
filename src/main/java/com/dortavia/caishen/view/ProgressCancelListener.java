/*
 * Negative-button callback for the network-error dialog raised by a ProgressTask; it finishes the
 * activity of the task's fragment, and other results do nothing.
 */
package com.dortavia.caishen.view;

import android.content.DialogInterface;

import com.dortavia.caishen.api.DialogResultCallback;

class ProgressCancelListener implements DialogResultCallback {

	final ProgressTask task;
	ProgressCancelListener(ProgressTask task) {
		this.task = task;
	}
	@Override
	public void onResult(int which) {
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			task.fragment.activity.finish();
		}
	}
	
}
