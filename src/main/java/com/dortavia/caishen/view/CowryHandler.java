package com.dortavia.caishen.view;

import android.os.Handler;
import android.os.Message;

import com.dortavia.caishen.adapter.CowryAdapter;

class CowryHandler extends Handler {

	final CowryFragment fragment;
	CowryHandler(CowryFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		fragment.adapter = new CowryAdapter(fragment.activity, fragment.items);
		fragment.gridView.setAdapter(fragment.adapter);
	}
	
}
