/*
 * Launch screen that sends the app-source and phone-login requests, sets "showann" to true, reads
 * "isfirstin" and fades the splash image in over one second. Push ids from the starting intent or
 * from a new intent are reported.
 */
package com.dortavia.caishen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.dortavia.caishen.api.ApiRequests;
import com.dortavia.caishen.api.DeviceUtils;
import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.api.UpdateChecker;
import com.dortavia.caishen.api.UpdateListener;

public class SplashActivity extends Activity {

    Activity activity;
    ProgressDialog progressDialog;
    ImageView splashImage;

    private boolean firstLaunch;

    UpdateChecker updateChecker;

    UpdateListener updateListener = new SplashUpdateListener(this);

    /**
     * Goes to GuideActivity on first launch and to MainActivity otherwise, forwarding any "adurl"
     * extra from the launching intent; either way the splash finishes so back does not return to
     * it.
     */
    final void navigateNext() {
        if (firstLaunch) {
            Intent guideIntent = new Intent(SplashActivity.this, GuideActivity.class);
            activity.startActivity(guideIntent);
            activity.finish();
        } else {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            intent.putExtra("adurl", getIntent().getStringExtra("adurl"));
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        DeviceUtils.setFullscreenNoTitle(activity);
        setContentView(R.layout.activity_splash);
        ApiRequests.sendAppSource(activity);
        ApiRequests.loginPhone(activity);
        SharedPrefs.put(activity, "showann", true);
        // Defaults to true, so a device with no stored "isfirstin" value is treated as a first
        // launch.
        firstLaunch = (boolean) SharedPrefs.get(activity, "isfirstin", true);
        splashImage = (ImageView) findViewById(R.id.ivSplash);
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(1000);
        splashImage.startAnimation(animation);
        animation.setAnimationListener(new SplashAnimationListener(this));
        // 0 is the default when the extra is missing, so only positive ids are reported.
        int pushMsgId = getIntent().getIntExtra("pushid", 0);
        if (pushMsgId > 0)
            ApiRequests.sendPushClick(activity, pushMsgId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Covers a push tap that reaches this existing instance through a new intent.
        int pushMsgId = intent.getIntExtra("pushid", 0);
        if (pushMsgId > 0)
            ApiRequests.sendPushClick(activity, pushMsgId);
    }
}
