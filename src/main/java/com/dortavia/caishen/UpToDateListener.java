/*
 * Listener for the OK button shown when no update exists. The click does nothing, and the dialog
 * simply closes.
 */
package com.dortavia.caishen;

import android.content.DialogInterface;

class UpToDateListener
implements DialogInterface.OnClickListener {

	final AppUpdateListener owner;

	UpToDateListener(AppUpdateListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// ignore
	}
}
