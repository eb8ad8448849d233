/*
 * Retry button shown after a failed download in MyActivity. It calls startDownload again on the
 * same updateChecker and creates no new progress dialog.
 */
package com.dortavia.caishen;

import android.content.DialogInterface;

class RetryDownloadListener
implements DialogInterface.OnClickListener {

	final AppUpdateListener owner;

	RetryDownloadListener(AppUpdateListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.activity.updateChecker.startDownload();
	}
}
