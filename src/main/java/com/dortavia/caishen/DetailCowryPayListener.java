/*
 * Handles the pay button inside a DetailCowryActivity popup, choosing the next step from the
 * goods' goodStyle and then closing the popup.
 */
package com.dortavia.caishen;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

class DetailCowryPayListener implements View.OnClickListener {

  final DetailCowryActivity activity;
  private final PopupWindow popupWindow;

  DetailCowryPayListener(DetailCowryActivity activity,
      PopupWindow popupWindow) {
    this.activity = activity;
    this.popupWindow = popupWindow;
  }

  @Override
  public void onClick(View v) {
    // Style 1 opens address selection tagged from=3 with the goods name and the chosen attrGoodId;
    // style 2 submits at once; any other style only dismisses.
    if (activity.goodStyle == 1) {
      Intent intent = new Intent(activity.activity,
          AddressSelectActivity.class);
      intent.putExtra("from", 3);
      intent.putExtra("name", activity.goodsInfo.getGoodsName());
      intent.putExtra("goodid", activity.attrGoodId);
      activity.activity.startActivity(intent);
    }
    else if (activity.goodStyle == 2) {
      activity.submitApply();
    }
    popupWindow.dismiss();
  }
}
