/*
 * Shows a full-screen choice of three images, each mapped to a fixed attribute tag. A tap sends
 * the tag to the server as AttrTag1, in a request signed the same way as the other screens, and
 * hands the response to a callback built with this activity. The back key opens MainActivity and
 * closes this screen instead of only going back.
 */
package com.dortavia.caishen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dortavia.caishen.api.DeviceUtils;
import com.dortavia.caishen.api.HttpUtils;
import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.api.SignUtils;

import java.util.HashMap;

public class AttributeSelectActivity extends Activity implements View.OnClickListener {
	Activity activity;

	// 控件
	private ImageView zhaiView, krfansView, allView;
	/**
	 * Holds the tag of the last tapped image and is null until the first tap.
	 */
	private String attrTag;

	/**
	 * 绑定控件
	 */
	private void bindViews() {
		zhaiView = (ImageView) findViewById(R.id.ivZhai);
		krfansView = (ImageView) findViewById(R.id.ivKrfans);
		allView = (ImageView) findViewById(R.id.ivAll);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		zhaiView.setOnClickListener(this);
		krfansView.setOnClickListener(this);
		allView.setOnClickListener(this);
	}

	/**
	 * 提交属性标签
	 */
	private void submitAttrTag() {
		String mac = DeviceUtils.getMacAddress(activity);
		String userKey = (String) SharedPrefs.get(activity, "userkey", "");
		if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(userKey)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("AppSource", "1");
			params.put("Mac", mac);
			params.put("UserKey", userKey);
			params.put("AttrTag1", attrTag);
			StringBuilder sb = new StringBuilder();
			sb.append("AppSource=").append(1);
			sb.append("&Mac=").append(mac);
			sb.append("&UserKey=").append(userKey);
			sb.append("&AttrTag1=").append(attrTag);
			sb.append("&ApiSecret=").append("YOUR_API_SECRET");
			params.put("Sign", SignUtils.sign(sb.toString()));
			HttpUtils.post("http://app.example/api/APIUserAttrTag1Update", params, new AttributeSelectCallback(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivZhai:
			attrTag = "宅";
			break;
		case R.id.ivKrfans:
			attrTag = "韩粉";
			break;
		case R.id.ivAll:
			attrTag = "任意";
			break;
		default:
			break;
		}
		// The request follows every click routed here; only the three images are registered, so a
		// tag is always set first.
		submitAttrTag();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity =  this;
		// Full-screen mode is applied before setContentView, so the layout is shown without the
		// usual screen chrome from the start.
		DeviceUtils.setFullScreen(this);
		setContentView(R.layout.activity_attribute_select);
		bindViews();
		bindListeners();
	}

	/**
	 * 点击返回键回到首页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starting MainActivity before finish keeps a screen to return to; returning true stops
		// the default back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(activity, MainActivity.class);
			startActivity(intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
