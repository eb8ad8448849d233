/*
 * Click handler for a usage popup button: it sends message 5 with argument "1" to the hosting
 * activity through its MessageCallback, then closes the popup.
 */
package com.dortavia.caishen.view;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

class GotoMarketClickListener implements OnClickListener {

	final TreasureFragment fragment;
	GotoMarketClickListener(TreasureFragment fragment, PopupWindow popupWindow) {
		this.fragment = fragment;
		this.popup = popupWindow;
	}
	@Override
	public void onClick(View v) {
		fragment.listener.deliverMsgToAty(5, "1");
		popup.dismiss();
	}
	private final PopupWindow popup;
}
