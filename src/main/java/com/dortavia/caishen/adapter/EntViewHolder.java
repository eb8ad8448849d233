/*
 * EntAdapter.getView fills these five views once per inflated row and keeps the holder in the
 * row's tag for reuse.
 */
package com.dortavia.caishen.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the icon, name, size, type and action views of one app row in its tag.
 */
class EntViewHolder {
	
	final EntAdapter adapter;
	
	EntViewHolder(EntAdapter adapter){
		this.adapter = adapter;
	}
	
	ImageView iconView;
	TextView nameView;
	TextView sizeView;
	TextView typeView;
	TextView actionView;
}
