/*
 * Dismisses the quit-tip popup when its acknowledgement text is clicked; the tip stays hidden
 * until the "ifj" preference is set true again.
 */
package com.dortavia.caishen.view;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

class QuitTipKnownListener implements OnClickListener {

	final TreasureFragment fragment;
	QuitTipKnownListener(TreasureFragment fragment, PopupWindow popupWindow) {
		this.fragment = fragment;
		this.popup = popupWindow;
	}
	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
	private final PopupWindow popup;
}
