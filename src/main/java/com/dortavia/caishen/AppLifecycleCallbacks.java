/*
 * Counts how many of the app's activities are between onStart and onStop, using the Application's
 * lifecycle callbacks; only the started and stopped events change anything.
 */
package com.dortavia.caishen;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps MyApplication.activityCount: started minus stopped activities.
 */
class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

	final MyApplication application;

	AppLifecycleCallbacks(MyApplication application) {
		this.application = application;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
		this.application.activityCount++;
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// Android starts a new screen before it stops the old one, so a switch moves the count 1,
		// 2, 1; it reaches zero only when no activity is started.
		this.application.activityCount--;
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
