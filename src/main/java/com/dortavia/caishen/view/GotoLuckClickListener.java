/*
 * Click handler for a usage popup button: it sends message 5 with argument "3" to the hosting
 * activity through its MessageCallback, then closes the popup.
 */
package com.dortavia.caishen.view;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

class GotoLuckClickListener implements OnClickListener {

	final TreasureFragment fragment;
	GotoLuckClickListener(TreasureFragment fragment, PopupWindow popupWindow) {
		this.fragment = fragment;
		this.popup = popupWindow;
	}
	@Override
	public void onClick(View v) {
		fragment.listener.deliverMsgToAty(5, "3");
		popup.dismiss();
	}
	private final PopupWindow popup;
}
