package com.dortavia.caishen.view;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

class QuitTipKnownListener implements OnClickListener {

	final TreasureFragment fragment;
	QuitTipKnownListener(TreasureFragment fragment, PopupWindow popuWindow) {
		this.fragment = fragment;
		this.popup = popuWindow;
	}
	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
	private final PopupWindow popup;
}
