/*
 * Shows one free-apply item and lets the user apply for the chosen variant. It loads the item's
 * details from the server using the intent's "goodid", then fills the image pager, the spec radio
 * groups, the description list and the applicant count from the result. onCreate must run
 * bindViews, initData and bindListeners in that order: the later two use the views found first,
 * and initData also starts the signed request. The server response goes to DetailLoadCallback.
 * updateView then reads goodsInfo, specNames, specGroups and the stock maps, none of which this
 * class assigns. The confirm popup, the signed apply request and the success popup are separate
 * package-private methods that never call one another here.
 */
package com.dortavia.caishen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dortavia.caishen.adapter.ImagePagerAdapter;
import com.dortavia.caishen.api.DensityUtils;
import com.dortavia.caishen.api.DeviceUtils;
import com.dortavia.caishen.api.HttpUtils;
import com.dortavia.caishen.api.ImageLoader;
import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.api.SignUtils;
import com.dortavia.caishen.model.GoodsCategory;
import com.dortavia.caishen.model.Option;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: DetailCowryActivity
 * @Description: 宝贝详情界面
 */
public class DetailCowryActivity extends TitleActivity {

	Activity activity;

	private TextView titleView;

	private ViewPager pager;

	private ImagePagerAdapter adapter;

	LinearLayout dotsLayout;

	private ArrayList<Option> images = null;

	private TextView nameView;

	private TextView stockView;

	private LinearLayout specLayout;

	private LinearLayout detailLayout;

	private TextView applyNumberView;

	private TextView freeApplyButton;

	int selectedIndex = -1;

	/**
	 * Sent as AttrGoodID by submitApply. Nothing in this class assigns it, so it stays 0 unless it
	 * is set from outside.
	 */
	int attrGoodId;

	ArrayList<String> specNames;

	/**
	 * Maps each name in specNames to its option values. updateView looks up every name and calls
	 * size() on the result, so every spec name needs an entry.
	 */
	HashMap<String, ArrayList<String>> specGroups;

	/**
	 * stockMap and stockTotalMap are keyed by the chosen option values of all specs, joined with
	 * no separator in specNames order. For example, options "Red" and "L" give the key "RedL".
	 */
	HashMap<String, Integer> stockMap;

	HashMap<String, Integer> stockTotalMap;

	HashMap<String, Integer> specIdMap;

	/**
	 * Holds one chosen value per spec, indexed like specNames. updateView allocates it and seeds
	 * each slot with that spec's first option.
	 */
	String[] selectedSpecs;

	int goodStyle;

	/**
	 * Must be set before updateView or showApplyPopup runs, because both dereference it with no
	 * null check.
	 */
	GoodsCategory goodsInfo;

	private ArrayList<Option> detailItems;

	Option detailItem;

	private int goodId;

	@SuppressLint("HandlerLeak")
	Handler handler = new DetailCowryHandler(this);

	/**
	 * @Title: bindViews
	 * @Description: 绑定控件
	 */
	private void bindViews() {

		titleView = (TextView) findViewById(R.id.tvTitle);

		pager = (ViewPager) findViewById(R.id.pagerDC);
		dotsLayout = (LinearLayout) findViewById(R.id.layoutDCDots);

		nameView = (TextView) findViewById(R.id.tvDCName);
		stockView = (TextView) findViewById(R.id.tvDCStock);

		specLayout = (LinearLayout) findViewById(R.id.layoutDCSpecContent);

		detailLayout = (LinearLayout) findViewById(R.id.layoutDCDetailContent);

		applyNumberView = (TextView) findViewById(R.id.tvApplyNumber);
		freeApplyButton = (TextView) findViewById(R.id.tvFreeApply);

	}

	/**
	 * @Title: initData
	 * @Description: 初始化数据
	 */
	private void initData() {
		// Sets up the shared loader before updateView shows description images through it. onPause
		// flushes its cache and onDestroy cancels its tasks.
		ImageLoader.getInstance().init(activity, "detail");

		titleView.setText(R.string.title_cowry_introduction);

		// images is still null at this point. The adapter receives the real list later through
		// setImages in updateView.
		adapter = new ImagePagerAdapter(activity, images);
		pager.setAdapter(adapter);

		// Placeholder texts shown until the details arrive: stock "0/0" and a blank applicant
		// count.
		String stock = String.format(activity.getResources().getString(
				R.string.text_commodity_stock), "0/0");
		stockView.setText(stock);

		String number = String.format(activity.getResources().getString(
				R.string.text_apply_number), " ");
		applyNumberView.setText(number);

		// Falls back to 0 when the intent carries no "goodid".
		goodId = getIntent().getIntExtra("goodid", 0);

		loadGoodDetail();
	}

	/**
	 * @Title: loadGoodDetail
	 * @Description: 获取网络数据
	 */
	private void loadGoodDetail() {
		// If the MAC or the stored user key is empty, the method returns without a request, and
		// the placeholder texts stay on screen.
		String mac = DeviceUtils.getMacAddress(activity);

		String userKey = (String) SharedPrefs.get(activity, "userkey", "");

		if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(userKey)) {
			return;
		}

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("AppSource", "1");
		params.put("Mac", mac);
		params.put("UserKey", userKey);
		params.put("GoodID", goodId + "");

		// The signed string repeats the params in a fixed order and appends ApiSecret, which is
		// never sent as a param. The server can only check Sign if both match, so any parameter
		// change must be made in both places.
		StringBuilder original = new StringBuilder();
		original.append("AppSource=").append(1);
		original.append("&Mac=").append(mac);
		original.append("&UserKey=").append(userKey);
		original.append("&GoodID=").append(goodId + "");
		original.append("&ApiSecret=").append("API_SECRET_PLACEHOLDER");

		String source = original.toString();
		String sign = SignUtils.sign(source);

		params.put("Sign", sign);

		HttpUtils.post("http://api.example/YDCSD/APIGetGoodBaoBei", params,
				new DetailLoadCallback(this));
	}

	/**
	 * @Title: updateStock
	 * @Description: 更新库存量
	 */
	void updateStock() {

		// Does nothing until updateView has built selectedSpecs, or when the item has no specs.
		if (selectedSpecs != null && selectedSpecs.length > 0) {
			StringBuilder specStr = new StringBuilder();
			for (int i = 0; i < selectedSpecs.length; i++) {
				specStr.append(selectedSpecs[i]);
			}
			String stock;
			// Shows "available/total" for the current combination. For example, stockMap "RedL"→3
			// and stockTotalMap "RedL"→10 give "3/10". A combination missing from stockMap shows
			// "0/0".
			if (stockMap.get(specStr.toString()) != null) {
				stock = stockMap.get(specStr.toString()) + "/"
						+ stockTotalMap.get(specStr.toString());
			} else {
				stock = "0/0";
			}

			String stockStr = String.format(activity.getResources().getString(
					R.string.text_commodity_stock), stock);

			stockView.setText(stockStr);
		}

	}

	/**
	 * @Title: bindListeners
	 * @Description: 绑定监听事件
	 */
	private void bindListeners() {
		freeApplyButton.setOnClickListener(new BuyClickListener(this));
		pager.setOnPageChangeListener(new DetailCowryPageListener(this));
	}

	/**
	 * @Title: showApplyPopup
	 * @Description: 弹出确认申请对话框
	 */
	@SuppressLint("InflateParams")
	void showApplyPopup() {
		View view = activity.getLayoutInflater().inflate(R.layout.popup_msg_tip_pn, null);

		// A full-screen popup. Setting a background drawable is what makes setOutsideTouchable
		// take effect, and focusable lets the popup take key and touch input.
		PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
				R.color.pop_bg_color)));
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		// freeApplyButton only supplies the window to attach to. Gravity.CENTER with zero offsets
		// centres the popup on screen.
		popup.showAtLocation(freeApplyButton, Gravity.CENTER, 0, 0);

		// goodsInfo must already be loaded here, because its name is formatted into the
		// confirmation message.
		String msg = String.format(activity.getResources().getString(
				R.string.text_confirm_apply_detail), goodsInfo.getGoodsName());

		TextView msgInfo = (TextView) view.findViewById(R.id.popMTPNMsg);
		msgInfo.setText(msg);

		TextView tipInfo = (TextView) view.findViewById(R.id.popMTPNTip);
		tipInfo.setText(R.string.text_success_apply_tip);

		View confirmButton = view.findViewById(R.id.popMTPNP);

		// The confirm and cancel listeners both receive the popup so they can dismiss it.
		confirmButton.setOnClickListener(new DetailCowryPayListener(this, popup));

		View cancelButton = view.findViewById(R.id.popMTPNN);

		cancelButton.setOnClickListener(new DetailCowryDismissListener(this,
				popup));

	}

	/**
	 * @Title: submitApply
	 * @Description: 提交申领
	 */
	void submitApply() {
		// Uses the same guard as loadGoodDetail: with no MAC or user key, no application is sent.
		String mac = DeviceUtils.getMacAddress(activity);

		String userKey = (String) SharedPrefs.get(activity, "userkey", "");

		if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(userKey)) {
			return;
		}

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("AppSource", "1");
		params.put("Mac", mac);
		params.put("UserKey", userKey);
		// The contact fields and note are always empty strings. They are still included in both
		// the params and the signed string, so the two stay in step.
		params.put("AttrGoodID", attrGoodId + "");
		params.put("ContactName", "");
		params.put("ContactAddress", "");
		params.put("ContactPhoneNum", "");
		params.put("Note", "");

		StringBuilder original = new StringBuilder();
		original.append("AppSource=").append(1);
		original.append("&Mac=").append(mac);
		original.append("&UserKey=").append(userKey);
		original.append("&AttrGoodID=").append(attrGoodId + "");
		original.append("&ContactName=").append("");
		original.append("&ContactAddress=").append("");
		original.append("&ContactPhoneNum=").append("");
		original.append("&Note=").append("");
		original.append("&ApiSecret=").append("API_SECRET_PLACEHOLDER");

		String source = original.toString();
		String sign = SignUtils.sign(source);

		params.put("Sign", sign);

		// The response is handled by DetailCowryResultCallback. Nothing in this method opens the
		// success popup.
		HttpUtils.post("http://api.example/YDCSD/APIShenQing", params,
				new DetailCowryResultCallback(this));
	}

	/**
	 * @Title: showApplySuccessPopup
	 * @Description: 弹出申请成功对话框
	 */
	@SuppressLint("InflateParams")
	void showApplySuccessPopup() {
		View view = activity.getLayoutInflater().inflate(
				R.layout.popup_i_known_and_share_no_tip, null);

		// Built the same way as the confirm popup: full screen, a background drawable so outside
		// touches work, and centred on freeApplyButton.
		PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
				R.color.pop_bg_color)));
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		popup.showAtLocation(freeApplyButton, Gravity.CENTER, 0, 0);

		TextView msgInfo = (TextView) view.findViewById(R.id.popNTMsg);
		msgInfo.setText(R.string.text_success_apply);

		View knownButton = view.findViewById(R.id.popNTIKnown);

		// The close listener gets the popup so it can dismiss it; the share listener gets only the
		// activity.
		knownButton.setOnClickListener(new DetailCowryCloseListener(this,
				popup));

		View shareButton = view.findViewById(R.id.popNTShare);

		shareButton.setOnClickListener(new ShareClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		setContentView(R.layout.activity_detail_cowry);
		bindViews();
		initData();
		bindListeners();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Only a new intent with "from" equal to 9 reloads the item, and it reloads the goodId
		// read in initData. The three layouts are cleared first because updateView appends dots,
		// spec rows and description views without removing old ones, so a reload would otherwise
		// show everything twice.
		if (intent.getIntExtra("from", 0) == 9) {
			dotsLayout.removeAllViews();
			specLayout.removeAllViews();
			detailLayout.removeAllViews();

			loadGoodDetail();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		ImageLoader.getInstance().flushCache();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ImageLoader.getInstance().cancelTasks();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * @Title: updateView
	 * @Description: 更新界面
	 */
	void updateView() {
		// Hands the new image list to the adapter and notifies it, so the pager rebuilds its
		// pages.
		images = goodsInfo.getImages();

		adapter.setImages(images);
		adapter.notifyDataSetChanged();

		nameView.setText(goodsInfo.getGoodsName());

		ViewGroup.LayoutParams specParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams margParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A 6dp left and bottom margin, shared by the spec rows, the description views and the
		// dots.
		margParams.setMargins(DensityUtils.dip2px(
				activity, 6), 0, 0, DensityUtils.dip2px(activity, 6));
		
		RadioGroup.LayoutParams btnParams = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Puts a 10dp gap to the left of each spec option button.
		btnParams.setMargins(DensityUtils.dip2px(
				activity, 10), 0, 0, 0);

		if (specNames != null && specNames.size() > 0) {
			int specNameLength = specNames.size();

			// Reallocated on each call so its length always matches the current specNames.
			selectedSpecs = new String[specNameLength];

			for (int i = 0; i < specNameLength; i++) {
				String currentName = specNames.get(i);

				ArrayList<String> currentArray = specGroups.get(currentName);

				int arrayLength = currentArray.size();

				LinearLayout contentLayout = new LinearLayout(activity);
				contentLayout.setLayoutParams(margParams);
				contentLayout.setOrientation(LinearLayout.HORIZONTAL);

				TextView specNameView = new TextView(activity);

				specNameView.setLayoutParams(specParams);
				specNameView.setText(currentName + ":");
				specNameView.setTextSize(13.33f);
				specNameView.setGravity(Gravity.CENTER);

				contentLayout.addView(specNameView);

				RadioGroup group = new RadioGroup(activity);
				group.setLayoutParams(specParams);
				group.setOrientation(LinearLayout.HORIZONTAL);

				for (int j = 0; j < arrayLength; j++) {
					RadioButton specButton = new RadioButton(activity);

					specButton.setLayoutParams(btnParams);
					// An empty drawable hides the radio circle, so the selector background and
					// text colour alone show the checked state.
					specButton.setButtonDrawable(new BitmapDrawable());
					specButton.setPadding(DensityUtils.dip2px(activity, 2), DensityUtils.dip2px(activity, 2), DensityUtils.dip2px(
							activity, 2), DensityUtils.dip2px(activity, 2));

					specButton.setTextColor(getResources().getColorStateList(
							R.drawable.selector_market_spec_color));

					specButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.selector_market_spec));

					specButton.setText(currentArray.get(j));
					specButton.setTextSize(13.33f);
					specButton.setGravity(Gravity.CENTER);

					group.addView(specButton);

					// The first option is checked before the listener is attached, so this default
					// does not reach SpecCheckedListener. That is why selectedSpecs is seeded
					// directly here.
					if (j == 0) {
						specButton.setChecked(true);
						selectedSpecs[i] = currentArray.get(j);
					}
				}

				// The listener receives the spec index i, which tells it which slot of
				// selectedSpecs this group controls.
				group.setOnCheckedChangeListener(new SpecCheckedListener(this,
						i));

				contentLayout.addView(group);

				specLayout.addView(contentLayout);

			}

			// Refreshes stock once after all defaults are in place. For example, two specs whose
			// first options are "Red" and "S" look up "RedS".
			updateStock();
		}

		detailItems = goodsInfo.getDescriptions();

		if (detailItems != null && detailItems.size() > 0) {

			int detailItemLength = detailItems.size();

			for (int i = 0; i < detailItemLength; i++) {
				// Type 1 adds a text line. Type 2 adds an image whose path is appended to the
				// server host. Any other type is skipped.
				int type = detailItems.get(i).getType();

				if (type == 1) {
					TextView desTextView = new TextView(activity);

					desTextView.setLayoutParams(margParams);
					desTextView.setText(detailItems.get(i).getValue());

					detailLayout.addView(desTextView);
				} else if (type == 2) {
					ImageView picView = new ImageView(activity);

					picView.setLayoutParams(margParams);
					picView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					ImageLoader.getInstance().display(
							"http://api.example" + detailItems.get(i).getValue(), picView);

					detailLayout.addView(picView);
				}

			}

		}

		// The applicant count shown comes from goodsInfo.getAmount().
		String apply = String.format(activity.getResources().getString(
				R.string.text_apply_number), goodsInfo.getAmount());
		applyNumberView.setText(apply);

		// Adds one dot per pager image and marks the first as selected to match page 0. images
		// must be non-null by this point.
		for (int i = 0, len = images.size(); i < len; i++) {
			ImageView dot = new ImageView(activity);
			dot.setLayoutParams(margParams);
			if (i == 0) {
				dot.setImageResource(R.drawable.img_small_dot_selected);
			} else {
				dot.setImageResource(R.drawable.img_small_dot);
			}
			dotsLayout.addView(dot);
		}
	}
}
