/*
 * Later button of the splash update dialog. It skips the update and continues through the
 * activity's navigateNext.
 */
package com.dortavia.caishen;

import android.content.DialogInterface;

class SplashLaterUpdateListener
implements DialogInterface.OnClickListener {

	final SplashUpdateListener owner;

	SplashLaterUpdateListener(SplashUpdateListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.activity.navigateNext();
	}
}
