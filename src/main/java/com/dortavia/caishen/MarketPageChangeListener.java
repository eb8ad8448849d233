package com.dortavia.caishen;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

class MarketPageChangeListener implements ViewPager.OnPageChangeListener {

  final DetailMarketActivity activity;

  MarketPageChangeListener(DetailMarketActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageScrollStateChanged(int arg0) {
  }

  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2) {
  }

  @Override
  public void onPageSelected(int arg0) {
    int childCount = activity.dotsLayout.getChildCount();
    for (int i = 0; i < childCount; i++) {
      if (i != arg0) {
        ((ImageView) activity.dotsLayout.getChildAt(i)).setImageResource(R.drawable.img_small_dot);
      }
      else {
        ((ImageView) activity.dotsLayout.getChildAt(i)).setImageResource(R.drawable.img_small_dot_selected);
      }
    }
  }
}
