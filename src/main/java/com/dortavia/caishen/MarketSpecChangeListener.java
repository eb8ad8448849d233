/*
 * Records a spec choice. Each RadioGroup gets a listener holding its index into selectedSpecs, and
 * a check writes the chosen button's text there and asks the activity to recompute stock.
 */
package com.dortavia.caishen;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class MarketSpecChangeListener implements RadioGroup.OnCheckedChangeListener {

  final DetailMarketActivity activity;
  private final int index;

  MarketSpecChangeListener(DetailMarketActivity activity, int index) {
    this.activity = activity;
    this.index = index;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    RadioButton rb = (RadioButton) group.findViewById(checkedId);
    // The text must match the AttrValues strings so that the joined key finds an entry in
    // stockMap.
    activity.selectedSpecs[index] = rb.getText().toString();
    activity.updateStock();
  }
}
