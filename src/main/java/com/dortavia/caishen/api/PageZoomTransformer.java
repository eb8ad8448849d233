/*
 * Shrinks and turns ViewPager pages as they slide away from the center.
 */
package com.dortavia.caishen.api;

import android.support.v4.view.ViewPager;
import android.view.View;

public class PageZoomTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        // position表示位置，以centerView为中心，左边为-1，右边为1
        if (position < 1.0f && position > -1.0f) {
            // Inside (-1, 1) the scale is 1 - |position|, so a page halfway out at 0.5 is half
            // size and turned 30 degrees. Pages at or beyond ±1 keep the last values set on them.
            view.setScaleX(1.0f - Math.abs(position));
            view.setScaleY(1.0f - Math.abs(position));
            view.setPivotX(position * 0.5f); // 旋转轴Y的左偏移0.5单位
            view.setPivotY(view.getHeight() * 0.5f); //旋转轴Y与View的高度一半相等
            view.setRotationY(position * 60); //旋转角度
        }
    }
}
