/*
 * Shows a form for a recipient's name, phone and address, prefilled from a Recipient passed in the
 * "address" extra. On confirm it posts the form to the server as a new contact or as an update.
 * onCreate binds the views, fills the data, then attaches the click listener, in that order,
 * because the later steps use the view fields that bindViews sets. The confirm handler trims and
 * checks the three inputs into shared fields, and addressId then picks the request. Both requests
 * send a parameter map plus a matching signed string, and pass this activity to a response
 * callback.
 */
package com.dortavia.caishen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavia.caishen.api.DeviceUtils;
import com.dortavia.caishen.api.HttpUtils;
import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.api.SignUtils;
import com.dortavia.caishen.api.ToastUtils;
import com.dortavia.caishen.model.Recipient;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class AddressEditActivity extends TitleActivity implements View.OnClickListener{
	/**
	 * Assigned in onCreate before any helper runs; every helper uses it as the context for device,
	 * preference and toast calls.
	 */
	Activity activity;
	// 控件
	private TextView titleView, recipientNameView, confirmView;
	private EditText nameEdit, telEdit, addressEdit;
	// 收件人信息
	private String recipientName, recipientPhone, recipientAddress;
	/**
	 * Zero sends the form through submitAdd. Any other value, copied from Recipient.getIsDefault
	 * in fillData, sends it through submitUpdate as ContactID, so 5 becomes ContactID=5.
	 */
	private int addressId = 0;

	// handler异步消息
	@SuppressLint("HandlerLeak")
	Handler handler = new AddressEditHandler(this);
	/**
	 * 绑定控件
	 */
	private void bindViews() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		recipientNameView = (TextView) findViewById(R.id.tvARecipientName);
		nameEdit = (EditText) findViewById(R.id.editARecipientName);
		telEdit = (EditText) findViewById(R.id.editARecipientTel);
		addressEdit = (EditText) findViewById(R.id.editARecipientAdd);
		confirmView = (TextView) findViewById(R.id.tvAConfirm);
	}

	/**
	 * 填充数据
	 */
	private void fillData() {
		titleView.setText(R.string.title_address_edit);
		String recipient = getText(R.string.text_recipient).toString();
		// The string resource is passed through Html.fromHtml so that any markup in it shows as
		// styled text rather than raw tags.
		recipientNameView.setText(Html.fromHtml(recipient));
		Serializable serializable = getIntent().getSerializableExtra("address");
		// Without the extra the fields stay empty and addressId stays 0, so confirming creates a
		// new contact.
		if (serializable != null) {
			Recipient address = (Recipient) serializable;
			addressId = address.getIsDefault();
			nameEdit.setText(address.getName());
			telEdit.setText(address.getTelephone());
			addressEdit.setText(address.getAddress());
		}
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		confirmView.setOnClickListener(this);
	}

	/**
	 * 提交添加
	 */
	private void submitAdd () {
		try {
			String mac = DeviceUtils.getMacAddress(activity);
			String userKey = (String) SharedPrefs.get(activity, "userkey", "");
			// The request goes out only when both the device MAC and the stored user key are
			// non-empty; otherwise the method returns without any toast.
			if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(userKey)) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("AppSource", "1");
				params.put("Mac", mac);
				params.put("UserKey", userKey);
				// The map carries the name and address URL-encoded as UTF-8, while the signed
				// string below appends the raw trimmed values.
				params.put("ContactName", URLEncoder.encode(recipientName,"UTF-8"));
				params.put("ContactAddress", URLEncoder.encode(recipientAddress,"UTF-8"));
				params.put("ContactPhoneNum", recipientPhone);
				params.put("IsDefault", "1");
				// The signed string repeats the parameters in a fixed order and ends with
				// ApiSecret; SignUtils.sign's result is stored under Sign.
				StringBuilder sb = new StringBuilder();
				sb.append("AppSource=").append(1);
				sb.append("&Mac=").append(mac);
				sb.append("&UserKey=").append(userKey);
				sb.append("&ContactName=").append(recipientName);
				sb.append("&ContactAddress=").append(recipientAddress);
				sb.append("&ContactPhoneNum=").append(recipientPhone);
				sb.append("&IsDefault=").append("1");
				sb.append("&ApiSecret=").append("YOUR_API_SECRET");
				params.put("Sign", SignUtils.sign(sb.toString()));
				HttpUtils.post("http://app.example/api/APIContactAdd", params, new AddressLimitCallback(this));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提交更新
	 */
	private void submitUpdate() {
		String mac = DeviceUtils.getMacAddress(activity);
		String userKey = (String) SharedPrefs.get(activity, "userkey", "");
		if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(userKey)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("AppSource", "1");
			params.put("Mac", mac);
			params.put("UserKey", userKey);
			// The int is turned into its decimal text, so 0 would become "0", though this path is
			// only reached when addressId is non-zero.
			params.put("ContactID", addressId + "");
			params.put("ContactName", recipientName);
			params.put("ContactAddress", recipientAddress);
			params.put("ContactPhoneNum", recipientPhone);
			params.put("IsDefault", "1");
			StringBuilder sb = new StringBuilder();
			sb.append("AppSource=").append(1);
			sb.append("&Mac=").append(mac);
			sb.append("&UserKey=").append(userKey);
			sb.append("&ContactID=").append(addressId);
			sb.append("&ContactName=").append(recipientName);
			sb.append("&ContactAddress=").append(recipientAddress);
			sb.append("&ContactPhoneNum=").append(recipientPhone);
			sb.append("&IsDefault=").append(1);
			sb.append("&ApiSecret=").append("YOUR_API_SECRET");
			params.put("Sign", SignUtils.sign(sb.toString()));
			HttpUtils.post("http://app.example/api/APIContactUpDate", params, new AddressSaveCallback(this));
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvAConfirm:
			// The values go into fields because both submit methods read them from there. The
			// checks stop at the first empty field and show that field's tip.
			recipientName = nameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(recipientName)) {
				ToastUtils.showToast(activity, R.string.text_recipient_null_tip);
				return;
			}
			recipientPhone = telEdit.getText().toString().trim();
			if (TextUtils.isEmpty(recipientPhone)) {
				ToastUtils.showToast(activity, R.string.text_telephone_null_tip);
				return;
			}
			recipientAddress = addressEdit.getText().toString().trim();
			if (TextUtils.isEmpty(recipientAddress)) {
				ToastUtils.showToast(activity, R.string.text_address_null_tip);
				return;
			}
			// An add returns here so that submitUpdate is never reached in the same click.
			if (addressId == 0) {
				submitAdd();
				return;
			}
			submitUpdate();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_address_edit);
		bindViews();
		fillData();
		bindListeners();
	}

}
