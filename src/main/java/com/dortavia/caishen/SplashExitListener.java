/*
 * Exit button of the splash screen's failed-download dialog. It finishes the splash activity.
 */
package com.dortavia.caishen;

import android.content.DialogInterface;

class SplashExitListener
implements DialogInterface.OnClickListener {

	final SplashUpdateListener owner;

	SplashExitListener(SplashUpdateListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.activity.activity.finish();
	}
}
