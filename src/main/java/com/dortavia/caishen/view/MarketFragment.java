/*
 * Shows a grid of commodity briefs from the market list endpoint for the current device and user.
 * onCreateView binds the grid, replaces the items list, sends a signed request whose response
 * MarketListCallback handles, and attaches MarketItemClickListener. Those helpers and
 * MarketHandler are given this fragment and work through its package-visible fields. The adapter
 * is never built in this class, so onDestroy and onPause check it for null before touching image
 * loading.
 */
package com.dortavia.caishen.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dortavia.caishen.R;
import com.dortavia.caishen.adapter.MarketAdapter;
import com.dortavia.caishen.api.DeviceUtils;
import com.dortavia.caishen.api.HttpUtils;
import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.api.SignUtils;
import com.dortavia.caishen.model.CommodityBrief;

import java.util.ArrayList;
import java.util.HashMap;

public class MarketFragment extends Fragment {

	GridView gridView;

	MarketAdapter adapter;

	Activity activity;

	ArrayList<CommodityBrief> items;
	
	CommodityBrief goods;

	@SuppressLint("HandlerLeak") Handler handler = new MarketHandler(this);

	/**
	 * init data
	 */
	private void initData() {
		// A fresh list on each view creation, so a recreated view does not reuse the previous list
		// object.
		items = new ArrayList();
		loadGoods();
	}

	/**
	 * bind views
	 */
	private void bindViews(View view) {
		gridView = (GridView) view.findViewById(R.id.gridMarket);
	}
	
	/**
	 * Needs both the MAC address and the stored user key; if either is empty, no request is sent
	 * and MarketListCallback is never invoked from here.
	 */
	private void loadGoods() {
		String mac = DeviceUtils.getMacAddress(activity);
		String userKey = (String) SharedPrefs.get(activity, "userkey", "");
		if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(userKey)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("AppSource", "1");
			params.put("Mac", mac);
			params.put("UserKey", userKey);
			// Sign covers AppSource, Mac and UserKey in this order plus the API secret, which is
			// only passed to SignUtils.sign and never sent.
			StringBuilder sb = new StringBuilder();
			sb.append("AppSource=").append(1);
			sb.append("&Mac=").append(mac);
			sb.append("&UserKey=").append(userKey);
			sb.append("&ApiSecret=").append("YOUR_API_SECRET");
			params.put("Sign", SignUtils.sign(sb.toString()));
			String url = "http://backend.example/YDCSD/APIGetGoodShangChengList";
			HttpUtils.post(url, params, new MarketListCallback(this));
		}
	}

	/**
	 * set listeners
	 */
	private void setListeners() {
		gridView.setOnItemClickListener(new MarketItemClickListener(this));
	}

	@Override
	public void onAttach(Activity activity) {
		// Stored before the view exists, because loadGoods needs this activity for the MAC address
		// and preferences.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams") 
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// bindViews must come before setListeners, which dereferences gridView; the request goes
		// out in between.
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_market, null);
		bindViews(v);
		initData();
		setListeners();
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Still null if nothing has built the adapter, for example when no list has arrived.
		if (adapter != null) {
			adapter.cancelImageLoading();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adapter != null) {
			adapter.flushImageCache();
		}
	}
}
