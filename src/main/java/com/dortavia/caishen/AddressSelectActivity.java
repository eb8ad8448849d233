/*
 * Loads the user's saved contacts from the server into a list and lets the user submit the
 * selected recipient. Depending on the int "from" extra, the submission is an exchange, an
 * application, a prize delivery or a supplementary prize request. initData reads the extras and
 * calls loadContacts; the item click listeners, built with this activity, share the
 * selected-recipient fields with onClick. The confirm button checks the canSubmit flag and the
 * three recipient fields, then chooses an endpoint. showSuccessPopup is package-visible so other
 * classes in the package can show the result. A new intent with from 8 clears the list and reloads
 * it.
 */
package com.dortavia.caishen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortavia.caishen.adapter.AddressAdapter;
import com.dortavia.caishen.api.DeviceUtils;
import com.dortavia.caishen.api.HttpUtils;
import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.api.SignUtils;
import com.dortavia.caishen.api.ToastUtils;
import com.dortavia.caishen.model.Recipient;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressSelectActivity extends TitleActivity implements View.OnClickListener {
	Activity activity;
	// 收货人数据源集合
	ArrayList<Recipient> addressList;
	AddressAdapter adapter;
	TextView confirmView;

	// 控件
	private TextView titleView;
	private ImageView addView;
	private ListView listView;
	// 意图传递过来的参数
	int fromType;
	String goodName;
	int goodId;
	int contactId;
	/**
	 * Set to false just before a request starts; while it is false, later confirm taps only show
	 * the repeat-request tip.
	 */
	boolean canSubmit = true;

	// 选中的收货人信息实体
	Recipient selectedAddress;
	String recipientName;
	String recipientAddress;
	String recipientPhone;
	// 领奖记录所在的列表位置，返回记录页时带回
	int recordPosition;
	// 请求的api路径
	private String apiPath;

	// handler异步消息
	@SuppressLint("HandlerLeak")
	Handler handler = new AddressSelectHandler(this);

	/**
	 * 绑定控件
	 */
	private void bindViews() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		addView = (ImageView) findViewById(R.id.ivAdd);
		listView = (ListView) findViewById(R.id.listAdd);
		confirmView = (TextView) findViewById(R.id.tvASConfirm);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		titleView.setText(R.string.title_address_select);
		addView.setVisibility(View.VISIBLE);
		addressList = new ArrayList();
		adapter = new AddressAdapter(activity, addressList);
		listView.setAdapter(adapter);

		// 获取意图传递过来的参数
		Intent intent = getIntent();
		if (intent != null) {
			fromType = intent.getIntExtra("from", 0);
			goodName = intent.getStringExtra("name");
			goodId = intent.getIntExtra("goodid", 0);
			recordPosition = intent.getIntExtra("position", -1);
		}

		// 每次进入都去服务器更新收货地址
		loadContacts();
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		confirmView.setOnClickListener(this);
		addView.setOnClickListener(this);
		listView.setOnItemClickListener(new AddressItemClickListener(this));
		listView.setOnItemLongClickListener(new AddressItemLongClickListener(this));
	}

	/**
	 * 补充领奖信息
	 */
	private void requestDelivery() {
		String mac = DeviceUtils.getMacAddress(activity);
		String userKey = (String) SharedPrefs.get(activity, "userkey", "");
		if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(userKey)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("AppSource", "1");
			params.put("Mac", mac);
			params.put("UserKey", userKey);
			// goodId from the intent is reused here as the DeliveryID.
			params.put("DeliveryID", goodId + "");
			params.put("ContactID", contactId + "");
			StringBuilder sb = new StringBuilder();
			sb.append("AppSource=").append(1);
			sb.append("&Mac=").append(mac);
			sb.append("&UserKey=").append(userKey);
			sb.append("&DeliveryID=").append(goodId);
			sb.append("&ContactID=").append(contactId);
			sb.append("&ApiSecret=").append("YOUR_API_SECRET");
			params.put("Sign", SignUtils.sign(sb.toString()));
			HttpUtils.post("http://app.example/api/APIFaJiangBuChong", params, new AddressSubmitCallback(this));
		}
	}

	/**
	 * 提交收货地址
	 */
	private void submitAddress() {
		String mac = DeviceUtils.getMacAddress(activity);
		String userKey = (String) SharedPrefs.get(activity, "userkey", "");
		if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(userKey)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("AppSource", "1");
			params.put("Mac", mac);
			params.put("UserKey", userKey);
			// For types 2 and 3 goodId is sent as AttrGoodID, for type 4 as DeliveryID, and for
			// any other type no id is sent. The signed string below branches the same way, so the
			// map and the string keep the same keys.
			if (fromType == 2 || fromType == 3) {
				params.put("AttrGoodID", goodId + "");
			} else if (fromType == 4) {
				params.put("DeliveryID", goodId + "");
			}
			params.put("ContactName", recipientName);
			params.put("ContactAddress", recipientAddress);
			params.put("ContactPhoneNum", recipientPhone);
			params.put("Note", "");
			StringBuilder sb = new StringBuilder();
			sb.append("AppSource=").append(1);
			sb.append("&Mac=").append(mac);
			sb.append("&UserKey=").append(userKey);
			if (fromType == 2 || fromType == 3) {
				sb.append("&AttrGoodID=").append(goodId);
			} else if (fromType == 4) {
				sb.append("&DeliveryID=").append(goodId);
			}
			sb.append("&ContactName=").append(recipientName);
			sb.append("&ContactAddress=").append(recipientAddress);
			sb.append("&ContactPhoneNum=").append(recipientPhone);
			sb.append("&Note=").append("");
			sb.append("&ApiSecret=").append("YOUR_API_SECRET");
			params.put("Sign", SignUtils.sign(sb.toString()));
			AddressConfirmCallback callback = new AddressConfirmCallback(this);
			// apiPath is set by onClick just before this call; for type 2 it is "/APIFaHuo", which
			// is appended to the base path.
			HttpUtils.post("http://app.example/api" + apiPath, params, callback);
		}
	}

	/**
	 * 获取收货人信息集合
	 */
	private void loadContacts() {
		String mac = DeviceUtils.getMacAddress(activity);
		String userKey = (String) SharedPrefs.get(activity, "userkey", "");
		if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(userKey)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("AppSource", "1");
			params.put("Mac", mac);
			params.put("UserKey", userKey);
			StringBuilder sb = new StringBuilder();
			sb.append("AppSource=").append(1);
			sb.append("&Mac=").append(mac);
			sb.append("&UserKey=").append(userKey);
			sb.append("&ApiSecret=").append("YOUR_API_SECRET");
			params.put("Sign", SignUtils.sign(sb.toString()));
			HttpUtils.post("http://app.example/api/APIGetContactList", params, new AddressListCallback(this));
		}
	}

	/**
	 * 显示提交成功弹窗
	 */
	@SuppressLint("InflateParams")
	final void showSuccessPopup() {
		// Inflated with a null parent because the view becomes the popup's root; the lint
		// suppression above covers this.
		View layout = activity.getLayoutInflater().inflate(R.layout.popup_i_known_and_share_no_tip, null);
		// The popup fills the screen, can be focused and can be touched outside, and is shown
		// centred relative to the confirm view's window.
		PopupWindow popup = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.pop_bg_color)));
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		popup.showAtLocation(confirmView, Gravity.CENTER, 0, 0);

		// For a fromType other than 2, 3 or 4 this stays null, and setText(null) leaves the
		// message empty.
		String successStr = null;
		if (fromType == 2) {// 兑换
			successStr = getResources().getString(R.string.text_success_buy);
		} else if (fromType == 3) {// 申请
			successStr = getResources().getString(R.string.text_success_apply);
		} else if (fromType == 4) {//领奖
			successStr = "您的信息已提交成功！";
		}

		((TextView) layout.findViewById(R.id.popNTMsg)).setText(successStr);
		layout.findViewById(R.id.popNTIKnown).setOnClickListener(
				new AddressPopupConfirmListener(this, popup));
		layout.findViewById(R.id.popNTShare).setOnClickListener(
				new AddressShareClickListener(this));
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivAdd:
			Intent intent = new Intent(activity, AddressEditActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.tvASConfirm:
			// This guard comes before the field checks, so a second tap after a request starts is
			// refused even if the fields are valid.
			if (!canSubmit) {
				ToastUtils.showToast(activity, R.string.text_repeat_request_tip);
				return;
			}
			// These fields are null until a list selection fills them, and onNewIntent resets them
			// to null.
			if (TextUtils.isEmpty(recipientName)) {
				ToastUtils.showToast(activity, R.string.text_recipient_null_tip);
				return;
			}
			if (TextUtils.isEmpty(recipientPhone)) {
				ToastUtils.showToast(activity, R.string.text_telephone_null_tip);
				return;
			}
			if (TextUtils.isEmpty(recipientAddress)) {
				ToastUtils.showToast(activity, R.string.text_address_null_tip);
				return;
			}
			// Every branch clears canSubmit before sending, so only one request can be started
			// from this screen.
			if (fromType == 2 || fromType == 3 || fromType == 4) {
				canSubmit = false;
				if (fromType == 2) {// 兑换
					apiPath = "/APIFaHuo";
					submitAddress();
				} else if (fromType == 3) {// 申请
					apiPath = "/APIShenQing";
					submitAddress();
				} else if (fromType == 4) {// 领奖
					apiPath = "/APIFaJiang";
					submitAddress();
				}
			} else if (fromType == 10) {// 补充领奖
				canSubmit = false;
				requestDelivery();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_address_select);
		bindViews();
		initData();
		bindListeners();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only from 8 resets the screen. getIntent is not replaced, so fromType, goodId and the
		// other extras keep their original values.
		if (intent.getIntExtra("from", 0) == 8) {
			addressList.clear();
			adapter.notifyDataSetChanged();
			// The selection is cleared so that a stale recipient cannot be submitted after the
			// list reloads.
			recipientName = recipientAddress = recipientPhone = null;
			loadContacts();
		}
	}
}
