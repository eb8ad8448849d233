/*
 * Holds one flake's position, rotation, speeds and scaled bitmap, and creates flakes with random
 * size and motion. Scaled bitmaps go into a static cache keyed by width, shared by all flakes and
 * views in the process.
 */
package com.dortavia.caishen.snow;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import com.dortavia.caishen.api.DeviceUtils;

public class Snowflake {

    float x, y;
    float rotation;
    float fallSpeed;
    float rotateSpeed;
    int width, height;

    static SparseArray bitmapCache = new SparseArray();
    Bitmap bitmap;

    static Snowflake create(float xRange, Bitmap bitmap, Context context) {
        DisplayMetrics dm = DeviceUtils.getDisplayMetrics(context);
        int screenWidth = dm.widthPixels;//屏幕宽度
        Snowflake flake = new Snowflake();
        //这里注意下金币的尺寸大小范围
        if (screenWidth >= 1080) {
            flake.width = (int) (5 + (float) Math.random() * 80);
            flake.height = (int) (60 + ((float) bitmap.getHeight() / bitmap.getWidth()) * flake.width);
        } else {
            flake.width = (int) (5 + (float) Math.random() * 50);
            flake.height = (int) (40 + ((float) bitmap.getHeight() / bitmap.getWidth()) *
                    flake.width);
        }

        // x keeps the whole flake inside xRange. y starts one to two heights above the top, so
        // flakes enter gradually.
        flake.x = (float) Math.random() * (xRange - flake.width);
        flake.y = 0 - (flake.height + (float) Math.random() * flake.height);
        // Fall speed is 50 to 200 px and spin is -45 to 45 degrees per 100 ms, matching the
        // tenths-of-a-second step in FlakeAnimatorListener.
        flake.fallSpeed = 50 + (float) Math.random() * 150;
        flake.rotation = (float) Math.random() * 180 - 90;
        flake.rotateSpeed = (float) Math.random() * 90 - 45;

        // For a given source bitmap and branch, height follows from width, so width alone
        // identifies the scaled size.
        flake.bitmap = (Bitmap) bitmapCache.get(flake.width);
        if (flake.bitmap == null) {
            flake.bitmap = Bitmap.createScaledBitmap(bitmap, flake.width, flake.height,
                    true);
            bitmapCache.put(flake.width, flake.bitmap);
        }
        return flake;
    }
}
