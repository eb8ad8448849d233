/*
 * Closes the low-balance popup that DetailMarketHandler builds for message 7; the click only
 * dismisses the popup and leaves the handler untouched.
 */
package com.dortavia.caishen;

import android.view.View;
import android.widget.PopupWindow;

class MarketNoBalanceDismissListener implements View.OnClickListener {

  final DetailMarketHandler handler;
  private final PopupWindow popupWindow;

  MarketNoBalanceDismissListener(
      DetailMarketHandler handler, PopupWindow popupWindow
  ) {
    this.handler = handler;
    this.popupWindow = popupWindow;
  }

  @Override
  public void onClick(View v) {
    popupWindow.dismiss();
  }
}
