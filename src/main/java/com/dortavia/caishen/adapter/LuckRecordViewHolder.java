/*
 * Caches the text views of one lucky-record row so LuckRecordAdapter does not call findViewById
 * again when a row is reused.
 */
package com.dortavia.caishen.adapter;

import android.widget.TextView;

class LuckRecordViewHolder {
	
	final LuckRecordAdapter adapter;
	
	LuckRecordViewHolder(LuckRecordAdapter adapter){
		this.adapter = adapter;
	}
	
	TextView nameView;
	TextView numberView;
	TextView dateView;
	TextView statusView;
	TextView fillView;
}
