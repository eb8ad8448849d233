/*
 * Adapter for the query result list. Each row has ten text views, and each gets a resource format
 * string filled with one OrderDetail field. Rows are reused through a QueryResultViewHolder in the
 * tag. getView reads the OrderDetail once per bind and sets every view, so no value from a
 * recycled row remains.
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
import com.dortavia.caishen.model.OrderDetail;

import java.util.ArrayList;

/**
 * Binds OrderDetail rows as ListQueryCallback fills them: quantity holds GoodStyle, orderNo the
 * name, orderTime the number, payTime the date, goodsName the status, remark the note, goodsImage
 * the logistics number, shipCompany the contact, trackingNo the phone and statusText the address.
 */
public class QueryResultAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	
	/**
	 * Raw list; getResult casts each element to OrderDetail.
	 */
	private ArrayList results;
	private Activity activity;
	
	public QueryResultAdapter(Activity activity, ArrayList results){
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.results = results;
	}
	
	public OrderDetail getResult(int position){
		return (OrderDetail)results.get(position);
	}
	
	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return getResult(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids change whenever results changes.
		return position;
	}

	/**
	 * Formats the string resource resId with value as its single argument and sets the result. The
	 * format string decides how value appears, and String.format prints a null value as "null"
	 * under %s.
	 */
	private void setText(TextView view, int resId, Object value){
		view.setText(String.format(activity.getResources().getString(resId), value));
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QueryResultViewHolder holder = null;
		
		if(convertView == null){
			// Inflated without a parent, so the root layout parameters from item_query_result are
			// dropped; the lint warning for this is suppressed above.
			convertView = inflater.inflate(R.layout.item_query_result, null);
			
			holder = new QueryResultViewHolder(this);
			holder.styleView = (TextView)convertView.findViewById(R.id.tvQRStyle);
			holder.nameView = (TextView)convertView.findViewById(R.id.tvQRName);
			holder.numberView = (TextView)convertView.findViewById(R.id.tvQRNumber);
			holder.dateView = (TextView)convertView.findViewById(R.id.tvQRDate);
			holder.statusView = (TextView)convertView.findViewById(R.id.tvQRStatus);
			holder.noteView = (TextView)convertView.findViewById(R.id.tvQRNote);
			holder.logisticsView = (TextView)convertView.findViewById(R.id.tvQRLogistics);
			holder.contactView = (TextView)convertView.findViewById(R.id.tvQRContact);
			holder.phoneView = (TextView)convertView.findViewById(R.id.tvQRPhone);
			holder.addressView = (TextView)convertView.findViewById(R.id.tvQRAddress);
			
			convertView.setTag(holder);
		}else{
			holder = (QueryResultViewHolder)convertView.getTag();
		}
		
		OrderDetail result = getResult(position);
		// Each view reads the field given by the mapping in the class comment, not by its getter
		// name; for example, the style row shows getQuantity.
		setText(holder.styleView, R.string.text_query_style, result.getQuantity());
		setText(holder.nameView, R.string.text_query_name, result.getOrderNo());
		setText(holder.numberView, R.string.text_query_number, result.getOrderTime());
		setText(holder.dateView, R.string.text_query_date, result.getPayTime());
		setText(holder.statusView, R.string.text_query_status, result.getGoodsName());
		setText(holder.noteView, R.string.text_query_note, result.getRemark());
		setText(holder.logisticsView, R.string.text_query_logistics, result.getGoodsImage());
		setText(holder.contactView, R.string.text_query_contact, result.getShipCompany());
		setText(holder.phoneView, R.string.text_query_phone, result.getTrackingNo());
		setText(holder.addressView, R.string.text_query_address, result.getStatusText());
		
		return convertView;
	}

}
