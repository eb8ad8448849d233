/*
 * Handles the pay button in DetailMarketActivity's confirm popup. It compares the stored balance
 * with the price, then either signals a low balance or moves on according to goodStyle, and it
 * always closes the popup.
 */
package com.dortavia.caishen;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.dortavia.caishen.api.SharedPrefs;

class MarketPayListener implements View.OnClickListener {

  final DetailMarketActivity activity;
  private final PopupWindow popupWindow;

  MarketPayListener(DetailMarketActivity activity,
      PopupWindow popupWindow) {
    this.activity = activity;
    this.popupWindow = popupWindow;
  }

  @Override
  public void onClick(View v) {
    // The balance defaults to 0 when unset, and the price must be an integer string or parseInt
    // throws. With money 50 and price 80, message 7 shows the low-balance popup.
    int money = (Integer) SharedPrefs.get(activity.activity, "money", 0);
    int price = Integer.parseInt(activity.goodsInfo.getAmount());
    if (money < price) {
      activity.handler.sendEmptyMessage(7);
    }
    else {
      // Style 1 opens address selection tagged from=2, unlike the 3 used by
      // DetailCowryPayListener.
      if (activity.goodStyle == 1) {
        Intent intent = new Intent(activity.activity, AddressSelectActivity.class);
        intent.putExtra("from", 2);
        intent.putExtra("name", activity.goodsInfo.getGoodsName());
        intent.putExtra("goodid", activity.attrGoodId);
        activity.activity.startActivity(intent);
      }
      else if (activity.goodStyle == 2) {
        activity.submitDelivery();
      }
    }
    popupWindow.dismiss();
  }
}
