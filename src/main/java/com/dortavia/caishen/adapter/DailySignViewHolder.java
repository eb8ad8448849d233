/*
 * DailySignAdapter.getView fills dayView once per inflated cell and keeps the holder in the cell's
 * tag.
 */
package com.dortavia.caishen.adapter;

import android.widget.TextView;

/**
 * Holds the day view of one sign cell in its tag.
 */
class DailySignViewHolder {
	
	final DailySignAdapter adapter;
	
	DailySignViewHolder(DailySignAdapter adapter){
		this.adapter = adapter;
	}
	
	TextView dayView;
}
