/*
 * Holds the thumbnail, name and price views of one market row so MarketAdapter can reuse them.
 */
package com.dortavia.caishen.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MarketViewHolder {
	
	final MarketAdapter adapter;
	
	MarketViewHolder(MarketAdapter adapter){
		this.adapter = adapter;
	}
	
	ImageView thumbView;
	TextView nameView;
	TextView priceView;
}
