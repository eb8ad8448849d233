/*
 * List adapter for the recipient address list. getView reuses row views through an
 * AddressViewHolder kept in each row's tag, so findViewById runs once per inflated row. Every call
 * rebinds all four views from the Recipient at that position.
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
import com.dortavia.caishen.model.Recipient;

import java.util.ArrayList;

/**
 * Binds Recipient rows. The first row is the preselected one and shows the check mark.
 */
public class AddressAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	
	/**
	 * Raw list; every element must be a Recipient, or getAddress fails with ClassCastException.
	 */
	private ArrayList addresses;
	
	public AddressAdapter(Activity activity, ArrayList addresses){
		inflater = LayoutInflater.from(activity);
		this.addresses = addresses;
	}
	
	public Recipient getAddress(int position){
		return (Recipient)addresses.get(position);
	}
	
	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return getAddress(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change whenever the list changes.
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressViewHolder holder = null;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_address, null);
			
			holder = new AddressViewHolder(this);
			holder.nameView = (TextView)convertView.findViewById(R.id.tvASName);
			holder.phoneView = (TextView)convertView.findViewById(R.id.tvASPhone);
			holder.addressView = (TextView)convertView.findViewById(R.id.tvASAddress);
			holder.statusView = (ImageView)convertView.findViewById(R.id.ivASStatus);
			
			convertView.setTag(holder);
		}else{
			holder = (AddressViewHolder)convertView.getTag();
		}
		
		holder.nameView.setText(getAddress(position).getName());
		holder.phoneView.setText(getAddress(position).getTelephone());
		holder.addressView.setText(getAddress(position).getAddress());
		// Visibility is set on every bind, because otherwise a recycled row that showed the mark
		// at position 0 would keep it at another position.
		holder.statusView.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
		
		return convertView;
	}

}
