/*
 * Listener for the exit button shown after a failed download. Clicking it does nothing more than
 * close the dialog.
 */
package com.dortavia.caishen;

import android.content.DialogInterface;

class ExitDownloadListener
implements DialogInterface.OnClickListener {

	final AppUpdateListener owner;

	ExitDownloadListener(AppUpdateListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// ignore
	}
}
