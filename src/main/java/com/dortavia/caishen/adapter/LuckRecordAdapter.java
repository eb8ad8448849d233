/*
 * List adapter that shows LuckRecord entries as rows: name, number, date and a delivery-info
 * status. Each row view is inflated once and then reused through a LuckRecordViewHolder stored in
 * its tag. Rows whose delivery info is still missing show a fill-out button wired to an
 * AddressClickListener, which reads this adapter's activity and records to start address
 * selection.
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
import com.dortavia.caishen.model.LuckRecord;

import java.util.ArrayList;

public class LuckRecordAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	
	private ArrayList records;
	/**
	 * Package-private so AddressClickListener can start activities from it; also used here to
	 * resolve colours.
	 */
	Activity activity;
	
	public LuckRecordAdapter(Activity activity, ArrayList records){
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.records = records;
	}
	
	/**
	 * Casts the raw list entry; an index outside 0..size-1 throws IndexOutOfBoundsException from
	 * ArrayList.get.
	 */
	public LuckRecord getRecord(int index){
		return (LuckRecord)records.get(index);
	}
	
	@Override
	public int getCount() {

		return records.size();
	}

	@Override
	public Object getItem(int position) {

		return getRecord(position);
	}

	@Override
	public long getItemId(int position) {

		// Ids are plain positions, so they are not stable if the list is reordered.
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LuckRecordViewHolder holder = null;
		
		// A null convertView means nothing can be recycled: inflate the layout, look up its views
		// once, and keep them in the tag. Otherwise reuse the holder from the tag.
		if(convertView == null){
			holder = new LuckRecordViewHolder(this);
			
			convertView = inflater.inflate(R.layout.item_luck_record, null);
			holder.nameView = (TextView)convertView.findViewById(R.id.tvLuckName);
			holder.numberView = (TextView)convertView.findViewById(R.id.tvLuckNumber);
			holder.dateView = (TextView)convertView.findViewById(R.id.tvLuckDate);
			holder.statusView = (TextView)convertView.findViewById(R.id.tvInfoStatus);
			holder.fillView = (TextView)convertView.findViewById(R.id.tvFillOutInfo);
			
			convertView.setTag(holder);
		}else{
			holder = (LuckRecordViewHolder)convertView.getTag();
		}
		
		holder.nameView.setText(getRecord(position).getLuckName());
		holder.numberView.setText(getRecord(position).getLuckNumber());
		holder.dateView.setText(getRecord(position).getLuckDate());
		
		// Level 2 rows need no delivery info. Every branch sets the fill button's visibility
		// because a recycled row may still carry VISIBLE from an earlier record.
		if(getRecord(position).getLuckLevel() == 2){
			holder.statusView.setText(R.string.text_delivery_info_no_need);
			holder.statusView.setTextColor(activity.getResources().getColor(R.color.luck_record_filled));
			
			holder.fillView.setVisibility(View.GONE);
		}else{
			// LIMIT marks delivery info that has not been filled out, so only these rows show the
			// button.
			if(getRecord(position).getInfoStatus() == LuckRecord.LIMIT){
				holder.statusView.setText(R.string.text_delivery_info_not_filled_out);
				holder.statusView.setTextColor(activity.getResources().getColor(R.color.luck_record_unfill));
				
				holder.fillView.setVisibility(View.VISIBLE);
				// A fresh listener is set on each bind so the button targets this position rather
				// than the one the recycled view last showed.
				holder.fillView.setOnClickListener(new AddressClickListener(this, position));
			}else{
				holder.statusView.setText(R.string.text_delivery_info_filled_out);
				holder.statusView.setTextColor(activity.getResources().getColor(R.color.luck_record_filled));
				
				holder.fillView.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}

}
