/*
 * Draws falling, spinning bitmaps, using a repeating ValueAnimator as a frame clock whose values
 * are never read. On each tick, FlakeAnimatorListener moves the flakes and invalidates, and onDraw
 * paints them. Flakes are built in onSizeChanged because their horizontal range needs the laid-out
 * width. addFlakes and onSizeChanged keep numFlakes equal to the list size.
 */
package com.dortavia.caishen.snow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.dortavia.caishen.R;

import java.util.ArrayList;

public class SnowView extends View {

    /**
     * Count of flakes drawn and moved. The loops use this count, not flakes.size().
     */
    int numFlakes = 0;

    ArrayList flakes = new ArrayList();
    public ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    /**
     * lastUpdateTime is the listener's time base. lastFrameTime and frameCount measure the drawing
     * rate.
     */
    long lastUpdateTime, lastFrameTime;
    int frameCount = 0;
    float fps = 0;

    Paint paint;

    Matrix matrix = new Matrix();
    Bitmap flakeBitmap;

    private void setNumFlakes(int numFlakes) {
        this.numFlakes = numFlakes;
    }

    public SnowView(Context context) {
        super(context);
        flakeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jb_yb02);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(24);

        animator.addUpdateListener(new FlakeAnimatorListener(this));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(3000);
    }

    public void addFlakes(int num) {
        for (int i = 0; i < num; i++) {
            // Uses the current width as the horizontal range, so call this only after layout.
            flakes.add(Snowflake.create(getWidth(), flakeBitmap, getContext()));
        }
        setNumFlakes(numFlakes + num);
    }


    int getNumFlakes() {
        return numFlakes;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < numFlakes; ++i) {
            Snowflake flake = (Snowflake) flakes.get(i);
            // Moves the flake's center to the origin, rotates it, then moves it out to (x, y). The
            // flake spins about its own center with its top-left at x, y.
            matrix.setTranslate(-flake.width / 2, -flake.height / 2);
            matrix.postRotate(flake.rotation);
            matrix.postTranslate(flake.width / 2 + flake.x, flake.height / 2 + flake.y);
            canvas.drawBitmap(flake.bitmap, matrix, null);
        }

        ++frameCount;
        long time = System.currentTimeMillis();
        long timeDiff = time - lastFrameTime;
        // Once more than a second has passed, fps becomes frames divided by seconds. For example,
        // 62 frames over 1.03 s gives about 60.
        if (timeDiff > 1000) {
            fps = frameCount / (timeDiff / 1000f);
            lastFrameTime = time;
            frameCount = 0;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing first stops flakes from piling up on every resize. A fresh set of 16 is spread
        // across the new width.
        flakes.clear();
        numFlakes = 0;
        addFlakes(16);

        animator.cancel();
        // Resetting the clocks makes the first tick's time step near zero, instead of the whole
        // time since construction.
        lastFrameTime = System.currentTimeMillis();
        lastUpdateTime = lastFrameTime;
        frameCount = 0;
        animator.start();
    }

}
