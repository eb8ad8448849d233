/*
 * Dismisses the DetailMarketActivity popup passed to it whenever its view is clicked; nothing else
 * happens on the click.
 */
package com.dortavia.caishen;

import android.view.View;
import android.widget.PopupWindow;

class MarketDismissListener implements View.OnClickListener {

  final DetailMarketActivity activity;
  private final PopupWindow popupWindow;

  MarketDismissListener(DetailMarketActivity activity, PopupWindow popupWindow) {
    this.activity = activity;
    this.popupWindow = popupWindow;
  }

  @Override
  public void onClick(View v) {
    popupWindow.dismiss();
  }
}
