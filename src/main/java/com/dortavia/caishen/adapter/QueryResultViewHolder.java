/*
 * QueryResultAdapter.getView fills all ten views once per inflated row and stores the holder in
 * the row's tag, so later binds skip findViewById.
 */
package com.dortavia.caishen.adapter;

import android.widget.TextView;

/**
 * Holds the field views of one query result row in its tag.
 */
class QueryResultViewHolder {
	
	final QueryResultAdapter adapter;
	
	QueryResultViewHolder(QueryResultAdapter adapter){
		this.adapter = adapter;
	}
	
	TextView styleView;
	TextView nameView;
	TextView numberView;
	TextView dateView;
	TextView statusView;
	TextView noteView;
	TextView logisticsView;
	TextView contactView;
	TextView phoneView;
	TextView addressView;
}
