/*
 * Reacts to banner ad events on TreasureRewardActivity as a subclass of the ad library's
 * AbstractBannerADListener, so only the overridden events are handled here and the rest use the
 * base behaviour.
 */
package com.dortavia.caishen;

import android.content.Intent;
import android.util.Log;

import com.qq.e.ads.banner.AbstractBannerADListener;

/**
 * Banner listener for the reward screen's four banners. Receive and no-ad events are only logged.
 */
class TreasureRewardBannerListener extends AbstractBannerADListener {
    final TreasureRewardActivity activity;

    TreasureRewardBannerListener(TreasureRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onADReceiv() {
        Log.i("AD_DEMO", "ONBannerReceive");
    }

    @Override
    public void onNoAD(int errorCode) {
        // The error code is only written to the log, so a failed banner leaves the screen as it
        // is.
        Log.i("AD_DEMO", "BannerNoAD，eCode=" + errorCode);
    }

    @Override
    public void onADClicked() {
        super.onADClicked();
        // A click opens TreasureMulRewardActivity and finishes this screen, so Back skips it.
        Intent intent = new Intent(activity.activity, TreasureMulRewardActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
