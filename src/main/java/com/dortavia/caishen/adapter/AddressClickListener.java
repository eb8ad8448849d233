/*
 * Click handler for the fill-out button on one lucky-draw row: it opens AddressSelectActivity and
 * passes the row's luck type as "goodid", the row position, and a fixed "from" value of 10.
 */
package com.dortavia.caishen.adapter;

import android.content.Intent;
import android.view.View;

import com.dortavia.caishen.AddressSelectActivity;

class AddressClickListener implements View.OnClickListener{

	final LuckRecordAdapter adapter;
	
	private final int position;
	
	/**
	 * The position is captured when the row is bound, and the record is read from the adapter only
	 * when the button is clicked.
	 */
	AddressClickListener(LuckRecordAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.activity, AddressSelectActivity.class);
		intent.putExtra("goodid", adapter.getRecord(position).getLuckType());
		intent.putExtra("position", position);
		intent.putExtra("from", 10);
		adapter.activity.startActivity(intent);
	}

}
