/*
 * Converts dp to px; at density 2.0, 10 dp gives (int)(20.5), which is 20.
 */
package com.dortavia.caishen.api;

import android.content.Context;

public class DensityUtils {

    // dp转px
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
