/*
 * Adapter that draws one cell per day, showing the day number and colouring the text and
 * background by sign state. Cells are reused through a DailySignViewHolder in the tag. Colours are
 * read from the activity's resources on every bind.
 */
package com.dortavia.caishen.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortavia.caishen.R;
import com.dortavia.caishen.model.Pagination;

import java.util.ArrayList;

/**
 * A cell per day of the month. Each Pagination holds the day in page and its state in total:
 * 0 still to come, 1 signed, 2 past and not signed.
 */
public class DailySignAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	
	/**
	 * Raw list; every element must be a Pagination, since getDay casts it.
	 */
	private ArrayList days;
	private Activity activity;
	
	public DailySignAdapter(Activity activity, ArrayList days){
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.days = days;
	}
	
	public Pagination getDay(int position){
		return (Pagination)days.get(position);
	}
	
	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public Object getItem(int position) {
		return getDay(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change if days is reordered.
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DailySignViewHolder holder = null;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_daily_sign, null);
			
			holder = new DailySignViewHolder(this);
			holder.dayView = (TextView)convertView.findViewById(R.id.tvSignDay);
			
			convertView.setTag(holder);
		}else{
			holder = (DailySignViewHolder)convertView.getTag();
		}
		
		// For a Pagination with page 5 and total 1, the cell reads "5" and takes the signed
		// colours.
		holder.dayView.setText(String.valueOf(getDay(position).getPage()));
		// Every state sets both colours, because a recycled cell keeps the previous one's.
		switch(getDay(position).getTotal()){
		case 1:
			holder.dayView.setTextColor(activity.getResources().getColor(R.color.sign_day_signed));
			holder.dayView.setBackgroundColor(activity.getResources().getColor(R.color.sign_day_signed_bg));
			break;
		case 2:
			holder.dayView.setTextColor(activity.getResources().getColor(R.color.sign_day_missed));
			holder.dayView.setBackgroundColor(activity.getResources().getColor(R.color.sign_day_missed_bg));
			break;
		// The default branch covers 0 and any unexpected value, so those cells look like days
		// still to come.
		default:
			holder.dayView.setTextColor(activity.getResources().getColor(R.color.sign_day_future));
			holder.dayView.setBackgroundColor(activity.getResources().getColor(R.color.sign_day_future_bg));
			break;
		}
		
		return convertView;
	}

}
