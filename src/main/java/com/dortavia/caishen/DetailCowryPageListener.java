/*
 * Keeps the pager's dot indicator in step with the page shown in a DetailCowryActivity: each time
 * a page is selected, every dot in dotsLayout is redrawn.
 */
package com.dortavia.caishen;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

class DetailCowryPageListener implements ViewPager.OnPageChangeListener {

  final DetailCowryActivity activity;

  DetailCowryPageListener(DetailCowryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  /**
   * Dot i is taken to match page i, and every child of dotsLayout must be an ImageView; for
   * position 2 of 4, dots 0, 1 and 3 get the plain image and dot 2 the selected one. A position
   * past the last child leaves no dot selected.
   */
  @Override
  public void onPageSelected(int position) {
    int childCount = activity.dotsLayout.getChildCount();
    for (int i = 0; i < childCount; i++) {
      if (i != position) {
        ((ImageView) activity.dotsLayout.getChildAt(i))
            .setImageResource(R.drawable.img_small_dot);
      }
      else {
        ((ImageView) activity.dotsLayout.getChildAt(i))
            .setImageResource(R.drawable.img_small_dot_selected);
      }
    }
  }
}
