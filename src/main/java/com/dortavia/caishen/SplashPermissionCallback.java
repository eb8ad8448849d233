/*
 * Handles the splash network-error dialog. The positive button runs startUpdateCheck again, which
 * shows the dialog anew while there is still no network, and the negative button finishes the
 * activity. Any other result does nothing.
 */
package com.dortavia.caishen;

import android.app.AlertDialog;

import com.dortavia.caishen.api.DialogResultCallback;

class SplashPermissionCallback
implements DialogResultCallback {

	final SplashAnimationListener owner;

	SplashPermissionCallback(SplashAnimationListener owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(int result) {
		if (result == AlertDialog.BUTTON_POSITIVE) {
			this.owner.startUpdateCheck();
		} else if (result == AlertDialog.BUTTON_NEGATIVE) {
			this.owner.activity.activity.finish();
		}
	}
}
