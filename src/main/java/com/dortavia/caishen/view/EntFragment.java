/*
 * Lists apps fetched from the backend and reacts when packages are added, replaced or removed on
 * the device. onAttach registers a package broadcast receiver, and onDestroy unregisters it.
 * onCreateView binds the list and the app-wall button, sends a signed request whose response is
 * handled by EntListCallback, and wires the click listeners. The handler, receiver and listener
 * classes all receive this fragment and share its package-visible state: items, clickedPosition,
 * app, loader, progressDialog and packageName.
 */
package com.dortavia.caishen.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.dortavia.caishen.R;
import com.dortavia.caishen.adapter.EntAdapter;
import com.dortavia.caishen.api.ApkDownloader;
import com.dortavia.caishen.api.DeviceUtils;
import com.dortavia.caishen.api.HttpUtils;
import com.dortavia.caishen.api.SignUtils;
import com.dortavia.caishen.model.Prize;

import java.util.ArrayList;
import java.util.HashMap;

public class EntFragment extends Fragment {

	ListView listView;

	EntAdapter adapter;

	Activity activity;

	ArrayList<Prize> items;
	
	int clickedPosition;
	
	private ImageView appWallButton;
	
	Prize app;
	
	ApkDownloader loader;
	
	ProgressDialog progressDialog;
	
	String packageName;

	@SuppressLint("HandlerLeak")
	Handler handler = new EntHandler(this);

	/**
	 * One receiver instance per fragment, registered in onAttach and unregistered in onDestroy.
	 */
	private BroadcastReceiver packageReceiver = new EntPackageReceiver(this);

	/**
	 * init data
	 */
	private void initData() {
		items = new ArrayList();
		loadApps();
	}

	/**
	 * bind views
	 */
	private void bindViews(View view) {
		listView = (ListView) view.findViewById(R.id.listEnt);
		appWallButton = (ImageView) view.findViewById(R.id.ivAppWall);
	}
	
	/**
	 * set listeners
	 */
	private void setListeners() {
		listView.setOnItemClickListener(new EntItemClickListener(this));
		appWallButton.setOnClickListener(new AppWallClickListener(this));
	}
	
	/**
	 * Unlike the grid fragments' requests, this one needs only the MAC address and no stored user
	 * key, so it is sent even without a saved user key.
	 */
	private void loadApps() {
		String mac = DeviceUtils.getMacAddress(activity);
		if (!TextUtils.isEmpty(mac)) {
			String url = "http://backend.example/YDCSD/APIGetAppList";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("AppSource", "1");
			params.put("Mac", mac);
			// Sign covers AppSource and then Mac, followed by the API secret, which is never sent
			// as a parameter of its own.
			StringBuilder sb = new StringBuilder();
			sb.append("AppSource=").append(1);
			sb.append("&Mac=").append(mac);
			sb.append("&ApiSecret=").append("YOUR_API_SECRET");
			params.put("Sign", SignUtils.sign(sb.toString()));
			HttpUtils.post(url, params, new EntListCallback(this));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
		// All three package actions share one filter, so EntPackageReceiver has to tell them apart
		// by the intent action.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// match none of them.
		intentFilter.addDataScheme("package");
		// Registered on the activity's context; the unregister in onDestroy uses the same activity
		// field, so the register and unregister calls pair up.
		this.activity.registerReceiver(packageReceiver, intentFilter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_ent, null);
		bindViews(v);
		initData();
		setListeners();
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.cancelImageLoading();
		}
		// Runs on every destroy; activity is still the one from onAttach, so this removes the
		// receiver registered there.
		activity.unregisterReceiver(packageReceiver);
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
