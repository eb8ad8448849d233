/*
 * List adapter for market goods: a thumbnail, a name and a formatted price per row. It sets up the
 * shared ImageLoader under the "market" name when constructed. It also exposes cache-flush and
 * task-cancel calls so the hosting screen can manage image loading.
 */
package com.dortavia.caishen.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavia.caishen.R;
import com.dortavia.caishen.api.ImageLoader;
import com.dortavia.caishen.model.CommodityBrief;

import java.util.ArrayList;

public class MarketAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	
	private ArrayList items;
	private Activity activity;
	
	public MarketAdapter(Activity activity, ArrayList items){
		this.activity = activity;
		
		inflater = LayoutInflater.from(activity);
		
		this.items = items;
		
		// ImageLoader is a singleton, so this init runs each time an adapter is created, before
		// any getView call asks it to display an image.
		ImageLoader.getInstance().init(activity, "market");
	}
	
	public CommodityBrief getMarketItem(int position){
		return (CommodityBrief)items.get(position);
	}
	
	/**
	 * Delegates to the shared ImageLoader instance, not to state held by this adapter.
	 */
	public void flushImageCache(){
		ImageLoader.getInstance().flushCache();
	}
	
    /**
     * Also goes through the singleton; it cancels whatever tasks the loader is tracking.
     */
    public void cancelImageLoading(){
    	ImageLoader.getInstance().cancelTasks();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getMarketItem(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MarketViewHolder holder = null;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_market, null);
			
			holder = new MarketViewHolder(this);
			holder.thumbView = (ImageView)convertView.findViewById(R.id.ivMThumb);
			holder.nameView = (TextView)convertView.findViewById(R.id.tvMName);
			holder.priceView = (TextView)convertView.findViewById(R.id.tvMPrice);
			
			convertView.setTag(holder);
		}else{
			holder = (MarketViewHolder)convertView.getTag();
		}
		
		ImageLoader.getInstance().display("http://app.example" + getMarketItem(position).getThumbUrl(), holder.thumbView);
		
		holder.nameView.setText(getMarketItem(position).getGoodsName());
		// The text_price resource is used as a String.format pattern, and the goods number string
		// fills its placeholder.
		String price = String.format(activity.getResources().getString(R.string.text_price), getMarketItem(position).getGoodsNumber());
		holder.priceView.setText(price);
		
		return convertView;
	}

}
