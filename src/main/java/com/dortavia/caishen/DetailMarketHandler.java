/*
 * Runs view work for DetailMarketActivity in response to messages queued by its callbacks and
 * listeners: 1 after the goods details load, 4 after a successful purchase, and 7 when the balance
 * is too low.
 */
package com.dortavia.caishen;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

class DetailMarketHandler extends Handler {

  final DetailMarketActivity activity;

  DetailMarketHandler(DetailMarketActivity activity) {
    this.activity = activity;
  }

  @SuppressLint("InflateParams")
  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
    case 1:
      activity.updateView();
      break;
    case 4:
      activity.showBuySuccessPopup();
      break;
    // Sent by MarketPayListener when the stored money is below the price, and by
    // MarketResultCallback on result 404. It shows a full-screen popup anchored on buyButton, and
    // that popup's button closes it.
    case 7: {
      View popupView = activity.activity.getLayoutInflater().inflate(
          R.layout.popup_no_enough_yb, null);
      PopupWindow pop = new PopupWindow(popupView,
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);
      pop.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.pop_bg_color)));
      pop.setOutsideTouchable(true);
      pop.setFocusable(true);
      pop.showAtLocation(activity.buyButton, Gravity.CENTER, 0, 0);
      popupView.findViewById(R.id.popNEIKnown).setOnClickListener(new MarketNoBalanceDismissListener(this, pop));
    }
      break;
    }
  }
}
