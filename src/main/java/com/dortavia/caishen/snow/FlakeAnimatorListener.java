/*
 * Advances every flake once per animation frame in proportion to elapsed time, then requests a
 * redraw.
 */
package com.dortavia.caishen.snow;

import android.animation.ValueAnimator;

class FlakeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final SnowView view;

    FlakeAnimatorListener(SnowView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        long time = System.currentTimeMillis();
        // Elapsed time is counted in tenths of a second, so speeds are per 100 ms. A 16 ms frame
        // gives 0.16, which moves a flake of speed 100 by 16 px.
        float timeDiff = (time - view.lastUpdateTime) / 100f;
        view.lastUpdateTime = time;
        for (int i = 0; i < view.numFlakes; ++i) {
            Snowflake flake = (Snowflake) view.flakes.get(i);
            flake.y += flake.fallSpeed * timeDiff;
            if (flake.y > view.getHeight()) {
                // A flake past the bottom restarts just above the top edge.
                flake.y = 0 - flake.height;
            }
            flake.rotation += flake.rotateSpeed * timeDiff;
        }
        view.invalidate();
    }
}
