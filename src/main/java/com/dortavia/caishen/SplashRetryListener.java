/*
 * Retry button shown after a failed splash download. It calls startDownload again on the same
 * UpdateChecker and creates no new progress dialog.
 */
package com.dortavia.caishen;

import android.content.DialogInterface;

class SplashRetryListener
implements DialogInterface.OnClickListener {

	final SplashUpdateListener owner;

	SplashRetryListener(SplashUpdateListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.activity.updateChecker.startDownload();
	}
}
