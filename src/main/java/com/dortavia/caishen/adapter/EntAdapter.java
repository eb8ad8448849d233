/*
 * Adapter for the app list. Each row shows an icon loaded from a fixed host plus the app's image
 * path, along with the name, size, type and an action label chosen by install state. Rows are
 * reused through an EntViewHolder in the tag. All image work goes through the ImageLoader
 * instance, which the constructor sets up with "ent".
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
import com.dortavia.caishen.model.Prize;

import java.util.ArrayList;

/**
 * Binds the apps of the entertainment list, each a Prize as EntListCallback fills it.
 */
public class EntAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	
	private ArrayList apps;
	
	public EntAdapter(Activity activity, ArrayList apps){
		inflater = LayoutInflater.from(activity);
		this.apps = apps;
		ImageLoader.getInstance().init(activity, "ent");
	}
	
	public Prize getApp(int position){
		return (Prize)apps.get(position);
	}
	
	/**
	 * Both helpers act on the instance that getInstance returns rather than on anything this
	 * adapter owns, so they also affect every other user of that loader.
	 */
	public void flushImageCache(){
		ImageLoader.getInstance().flushCache();
	}
	
	public void cancelImageLoading(){
		ImageLoader.getInstance().cancelTasks();
	}
	
	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return getApp(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EntViewHolder holder = null;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_ent, null);
			
			holder = new EntViewHolder(this);
			holder.iconView = (ImageView)convertView.findViewById(R.id.ivEntIcon);
			holder.nameView = (TextView)convertView.findViewById(R.id.tvEntName);
			holder.sizeView = (TextView)convertView.findViewById(R.id.tvEntSize);
			holder.typeView = (TextView)convertView.findViewById(R.id.tvEntType);
			holder.actionView = (TextView)convertView.findViewById(R.id.tvEntAction);
			
			convertView.setTag(holder);
		}else{
			holder = (EntViewHolder)convertView.getTag();
		}
		
		// display runs on every bind, so a reused row is given the icon for its new position.
		ImageLoader.getInstance().display("http://app.service.example" + getApp(position).getImagePath(), holder.iconView);
		holder.nameView.setText(getApp(position).getName());
		holder.sizeView.setText(getApp(position).getSize());
		holder.typeView.setText(getApp(position).getType());
		// Only Prize.NOT_INSTALLED gives the download label; every other state shows the open
		// label.
		holder.actionView.setText(getApp(position).getInstallState() == Prize.NOT_INSTALLED ? R.string.text_download : R.string.text_open);
		
		return convertView;
	}

}
