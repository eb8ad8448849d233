/*
 * Starts the update check when the splash animation ends. If the network is available, it creates
 * the activity's UpdateChecker with the activity's update listener. Otherwise it shows a
 * network-error dialog whose SplashPermissionCallback either repeats the check or closes the
 * screen. The welcome image is set when the animation starts.
 */
package com.dortavia.caishen;

import android.view.animation.Animation;

import com.dortavia.caishen.api.NetworkUtils;
import com.dortavia.caishen.api.ToastUtils;
import com.dortavia.caishen.api.UpdateChecker;

class SplashAnimationListener
implements Animation.AnimationListener {

	final SplashActivity activity;

	SplashAnimationListener(SplashActivity activity) {
		this.activity = activity;
	}

	final void startUpdateCheck() {
		if (NetworkUtils.isNetworkAvailable(this.activity.activity)) {
			// The null check keeps a repeated check from creating a second UpdateChecker.
			if (this.activity.updateChecker == null) {
				this.activity.updateChecker = new UpdateChecker(this.activity.activity, this.activity.updateListener);
			}
		} else {
			ToastUtils.showNetworkErrorDialog(this.activity.activity, new SplashPermissionCallback(this));
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.startUpdateCheck();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// ignore
	}

	@Override
	public void onAnimationStart(Animation animation) {
		this.activity.splashImage.setImageResource(R.drawable.welcome_img);
	}
}
