/*
 * Collects a user's profile (name, sex, birthday, region, phone, address) and sends it to the
 * server. On creation it binds the views, attaches the sex, birthday and confirm listeners, sets
 * the title and requests the stored profile. Each request carries a Sign made by SignUtils from
 * the same fields joined as key=value pairs, with an ApiSecret entry last that is not sent as a
 * parameter. sex and birthday are set only by the listeners, while the text fields are read when
 * confirm is clicked.
 */
package com.dortavia.caishen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dortavia.caishen.api.DeviceUtils;
import com.dortavia.caishen.api.HttpUtils;
import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.api.SignUtils;
import com.dortavia.caishen.api.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class DataFillingActivity extends TitleActivity implements View.OnClickListener {

	private TextView titleView;
	EditText nameEdit;
	private RadioGroup sexGroup;
	RadioButton maleButton;
	RadioButton femaleButton;
	DatePicker birthdatePicker;
	EditText regionEdit;
	EditText phoneEdit;
	EditText addressEdit;
	private TextView confirmButton;

	/**
	 * Values held in sex; its start value -1 means no choice yet and blocks submission in onClick.
	 */
	public static final int MALE = 1;
	public static final int FEMALE = 0;

	String nickName;
	int sex = -1;
	String birthday;
	String region;
	String phoneNum;
	String address;

	Activity activity;

	@SuppressLint("HandlerLeak")
	Handler handler = new DataFillingHandler(this);

	/**
	 * Pads to two digits: 5 gives "05", 12 gives "12".
	 */
	final String formatTwoDigits(int n) {
		return n < 10 ? "0" + n : "" + n;
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		nameEdit = (EditText) findViewById(R.id.editName);
		sexGroup = (RadioGroup) findViewById(R.id.rgSex);
		maleButton = (RadioButton) findViewById(R.id.rbMale);
		femaleButton = (RadioButton) findViewById(R.id.rbFemale);
		birthdatePicker = (DatePicker) findViewById(R.id.dateBirthdate);
		regionEdit = (EditText) findViewById(R.id.editRegion);
		phoneEdit = (EditText) findViewById(R.id.editContactPhone);
		addressEdit = (EditText) findViewById(R.id.editContactAdd);
		confirmButton = (TextView) findViewById(R.id.tvDFConfirm);
	}

	private void initTitleAndLoad() {
		titleView.setText(R.string.text_data_filling);
		fetchUserInfo();
	}

	/**
	 * Sends nothing when the MAC address or the stored userkey is empty; the signed string lists
	 * AppSource, Mac and UserKey in the order they are put into params, then ApiSecret.
	 */
	private void fetchUserInfo() {
		String mac = DeviceUtils.getMacAddress(activity);
		String userKey = (String)SharedPrefs.get(activity, "userkey", "");
		if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(userKey)) {
			return;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("AppSource", "1");
		params.put("Mac", mac);
		params.put("UserKey", userKey);
		StringBuilder data = new StringBuilder();
		data.append("AppSource=").append(1);
		data.append("&Mac=").append(mac);
		data.append("&UserKey=").append(userKey);
		data.append("&ApiSecret=").append("YOUR_API_SECRET");
		params.put("Sign", SignUtils.sign(data.toString()));

		HttpUtils.post("http://app.example/api/APIGetUserInfo", params,
				new DataFillingInfoCallback(this));
	}

	private void bindListeners() {
		sexGroup.setOnCheckedChangeListener(new GenderCheckedListener(this));
		// DatePicker months are zero-based, so the picker opens on 1 July 1990; the max date of
		// now keeps future birthdays from being picked.
		birthdatePicker.init(1990, 6, 1, new BirthdayChangeListener(this));
		birthdatePicker.setMaxDate(System.currentTimeMillis());
		confirmButton.setOnClickListener(this);
	}

	private void submitUserInfo() {
		try {
			String mac = DeviceUtils.getMacAddress(activity);
			String userKey = (String)SharedPrefs.get(activity, "userkey", "");
			if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(userKey)) {
				return;
			}

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("AppSource", "1");
			params.put("Mac", mac);
			params.put("UserKey", userKey);
			// NickName, AddressZone and Address are URL-encoded here while Birthday and PhoneNum
			// are sent as typed; if encoding throws, the catch below logs and nothing is posted.
			params.put("NickName", URLEncoder.encode(nickName, "UTF-8")); // 记得转码
			params.put("Sex", sex + "");
			params.put("Birthday", birthday);
			params.put("PhoneNum", phoneNum);
			params.put("AddressZone", URLEncoder.encode(region, "UTF-8")); // 记得转码
			params.put("Address", URLEncoder.encode(address, "UTF-8"));    // 记得转码

			// Fields appear in the same order as they were put into params, ending with ApiSecret.
			StringBuilder data = new StringBuilder();
			data.append("AppSource=").append(1);
			data.append("&Mac=").append(mac);
			data.append("&UserKey=").append(userKey);
			data.append("&NickName=").append(nickName); // 注意签名用的字段不是转码过的
			data.append("&Sex=").append(sex);
			data.append("&Birthday=").append(birthday);
			data.append("&PhoneNum=").append(phoneNum);
			data.append("&AddressZone=").append(region); // 注意签名用的字段不是转码过的
			data.append("&Address=").append(address);    // 注意签名用的字段不是转码过的
			data.append("&ApiSecret=").append("YOUR_API_SECRET");
			params.put("Sign", SignUtils.sign(data.toString()));

			HttpUtils.post("http://app.example/api/APIUserInfoUpdate", params,
					new DataModifyCallback(this));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvDFConfirm:

				// Values are trimmed, so input of only spaces counts as empty and fails the checks
				// below.
				nickName = nameEdit.getText().toString().trim();
				region = regionEdit.getText().toString().trim();
				phoneNum = phoneEdit.getText().toString().trim();
				address = addressEdit.getText().toString().trim();

				// Checks run in form order and stop at the first missing value with its own toast;
				// submitUserInfo runs only when all six pass.
				if (TextUtils.isEmpty(nickName)) {
					ToastUtils.showToast(activity, "请填写姓名");
					return;
				}

				if (sex == -1) {
					ToastUtils.showToast(activity, "请选择性别");
					return;
				}

				if (TextUtils.isEmpty(birthday)) {
					ToastUtils.showToast(activity, "请选择出生日期");
					return;
				}

				if (TextUtils.isEmpty(region)) {
					ToastUtils.showToast(activity, "请填写地区");
					return;
				}

				if (TextUtils.isEmpty(phoneNum)) {
					ToastUtils.showToast(activity, "请填写联系电话");
					return;
				}

				if (TextUtils.isEmpty(address)) {
					ToastUtils.showToast(activity, "请填写联系地址");
					return;
				}

				submitUserInfo();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_filling);
		// Set before initTitleAndLoad, because fetchUserInfo passes it to DeviceUtils and
		// SharedPrefs.
		activity = this;
		initViews();
		bindListeners();
		initTitleAndLoad();
	}

}
