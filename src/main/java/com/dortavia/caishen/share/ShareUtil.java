/*
 * Small helpers for the share screens: short toasts from a resource id or a string, and PNG
 * encoding of a bitmap into a byte array.
 */
package com.dortavia.caishen.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

public class ShareUtil {

    public static void showToast(Activity activity, int stringResourceId) {
        Toast.makeText(activity, stringResourceId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public static byte[] compressToPng(Bitmap bmp, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens only after compress has written the bytes; a caller that passes true
        // must not use bmp afterwards.
        if (recycle) {
            bmp.recycle();
        }

        byte[] bytes = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
}
