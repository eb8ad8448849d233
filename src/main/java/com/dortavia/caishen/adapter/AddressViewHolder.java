/*
 * AddressAdapter.getView fills the four view fields right after construction and stores the holder
 * in the row's tag.
 */
package com.dortavia.caishen.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one address row in its tag.
 */
class AddressViewHolder {
	
	final AddressAdapter adapter;
	
	AddressViewHolder(AddressAdapter adapter){
		this.adapter = adapter;
	}
	
	TextView nameView;
	TextView phoneView;
	TextView addressView;
	ImageView statusView;
}
