/*
 * Any message, whatever its contents, rebuilds the market grid's adapter from the fragment's
 * activity and current items and installs it on the grid.
 */
package com.dortavia.caishen.view;

import android.os.Handler;
import android.os.Message;

import com.dortavia.caishen.adapter.MarketAdapter;

class CowryHandler extends Handler {

	final CowryFragment fragment;
	CowryHandler(CowryFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		fragment.adapter = new MarketAdapter(fragment.activity, fragment.items);
		fragment.gridView.setAdapter(fragment.adapter);
	}
	
}
