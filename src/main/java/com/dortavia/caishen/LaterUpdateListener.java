/*
 * Listener for the update dialog's later button. A click only closes the dialog and takes no
 * further action.
 */
package com.dortavia.caishen;

import android.content.DialogInterface;

class LaterUpdateListener
implements DialogInterface.OnClickListener {

	final AppUpdateListener owner;

	LaterUpdateListener(AppUpdateListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// ignore
	}
}
