/*
 * Shows one store item and lets the user buy the chosen variant. It loads the item's details from
 * the server using the intent's "goodid", then fills the image pager, the spec radio groups, the
 * description list and the price from the result. onCreate must run bindViews, initData and
 * bindListeners in that order: the later two need the views found first, and initData also starts
 * the signed request. The server response goes to MarketDetailCallback. updateView then reads
 * goodsInfo, specNames, specGroups and the stock maps, which this class never assigns. The confirm
 * popup, the signed delivery request and the success popup are separate package-private methods
 * with no calls between them here.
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
 * @ClassName: DetailMarketActivity
 * @Description: 商品详情页
 */
public class DetailMarketActivity extends TitleActivity {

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

	private TextView priceView;

	TextView buyButton;

	/**
	 * Sent as AttrGoodID by submitDelivery. This class never assigns it, so it stays 0 unless it
	 * is set from outside.
	 */
	int attrGoodId;

	ArrayList<String> specNames;

	/**
	 * Maps each spec name to its option values. updateView calls size() on the entry for every
	 * name in specNames, so each name must be present.
	 */
	HashMap<String, ArrayList<String>> specGroups;

	/**
	 * Both stock maps use as their key the chosen values of every spec concatenated in specNames
	 * order. For example, "Blue" and "M" give "BlueM".
	 */
	HashMap<String, Integer> stockMap;

	HashMap<String, Integer> stockTotalMap;

	HashMap<String, Integer> specIdMap;

	/**
	 * One chosen value per spec, in specNames order. updateView creates it and fills each slot
	 * with the first option.
	 */
	String[] selectedSpecs;

	int goodStyle;

	/**
	 * Read by updateView and showConfirmPopup with no null check, so it must be set before either
	 * runs.
	 */
	GoodsCategory goodsInfo;

	private ArrayList<Option> detailItems;

	Option detailItem;

	private int goodId;

	@SuppressLint("HandlerLeak")
	Handler handler = new DetailMarketHandler(this);

	/**
	 * @Title: bindViews
	 * @Description: 绑定控件
	 */
	private void bindViews() {

		titleView = (TextView) findViewById(R.id.tvTitle);

		pager = (ViewPager) findViewById(R.id.pagerDM);
		dotsLayout = (LinearLayout) findViewById(R.id.layoutDMDots);

		nameView = (TextView) findViewById(R.id.tvDMName);
		stockView = (TextView) findViewById(R.id.tvDMStock);

		specLayout = (LinearLayout) findViewById(R.id.layoutDMSpecContent);

		detailLayout = (LinearLayout) findViewById(R.id.layoutDMDetailContent);

		priceView = (TextView) findViewById(R.id.tvDMPrice);
		buyButton = (TextView) findViewById(R.id.tvDMBuy);

	}

	/**
	 * @Title: initData
	 * @Description: 初始化数据
	 */
	private void initData() {
		// The loader is set up here and flushed in onPause, and its tasks are cancelled in
		// onDestroy.
		ImageLoader.getInstance().init(activity, "detail");

		titleView.setText(R.string.title_commodity_introduction);

		// Starts with a null image list. updateView supplies the loaded list later through
		// setImages.
		adapter = new ImagePagerAdapter(activity, images);
		pager.setAdapter(adapter);

		// Placeholders until data arrives: stock "0/0" and a blank price.
		String stock = String.format(activity.getResources().getString(
				R.string.text_commodity_stock), "0/0");
		stockView.setText(stock);

		String price = String.format(activity.getResources().getString(
				R.string.text_price), " ");
		priceView.setText(price);

		// Falls back to 0 when no "goodid" extra is present.
		goodId = getIntent().getIntExtra("goodid", 0);

		loadGoodDetail();
	}

	/**
	 * @Title: loadGoodDetail
	 * @Description: 获取网络数据
	 */
	private void loadGoodDetail() {
		// With no MAC or stored user key, the method returns and no request is made, so only the
		// placeholders show.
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

		// The signed string lists the same params in the same order and ends with ApiSecret, which
		// is not sent. Keep it matched to params, or the server cannot verify Sign.
		StringBuilder original = new StringBuilder();
		original.append("AppSource=").append(1);
		original.append("&Mac=").append(mac);
		original.append("&UserKey=").append(userKey);
		original.append("&GoodID=").append(goodId + "");
		original.append("&ApiSecret=").append("API_SECRET_PLACEHOLDER");

		String source = original.toString();
		String sign = SignUtils.sign(source);

		params.put("Sign", sign);

		HttpUtils.post("http://api.example/YDCSD/APIGetGoodShangCheng", params,
				new MarketDetailCallback(this));
	}

	/**
	 * @Title: updateStock
	 * @Description: 更新库存量
	 */
	void updateStock() {

		// Skipped until updateView has created selectedSpecs, and skipped for items with no specs.
		if (selectedSpecs != null && selectedSpecs.length > 0) {
			StringBuilder specStr = new StringBuilder();
			for (int i = 0; i < selectedSpecs.length; i++) {
				specStr.append(selectedSpecs[i]);
			}
			String stock;
			// Formats "available/total". For example, stockMap "BlueM"→2 with stockTotalMap
			// "BlueM"→5 gives "2/5". A missing key falls back to "0/0".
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
		buyButton.setOnClickListener(new MarketBuyListener(this));
		pager.setOnPageChangeListener(new MarketPageChangeListener(this));
	}

	/**
	 * @Title: showConfirmPopup
	 * @Description: 弹出确认购买对话框
	 */
	@SuppressLint("InflateParams")
	void showConfirmPopup() {
		View view = activity.getLayoutInflater().inflate(R.layout.popup_msg_tip_pn, null);

		// Full-screen popup. The background drawable lets outside touches reach it, and focusable
		// gives it input.
		PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
				R.color.pop_bg_color)));
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		// buyButton only provides the window. Gravity.CENTER with zero offsets centres the popup.
		popup.showAtLocation(buyButton, Gravity.CENTER, 0, 0);

		// The confirmation message needs goodsInfo to be loaded, because it shows both the amount
		// and the name.
		String msg = String.format(activity.getResources().getString(
				R.string.text_confirm_buy_detail), goodsInfo.getAmount(),
				goodsInfo.getGoodsName());

		TextView msgInfo = (TextView) view.findViewById(R.id.popMTPNMsg);
		msgInfo.setText(msg);

		TextView tipInfo = (TextView) view.findViewById(R.id.popMTPNTip);
		tipInfo.setText(R.string.text_success_buy_tip);

		View confirmButton = view.findViewById(R.id.popMTPNP);

		// Both buttons receive the popup so their listeners can dismiss it.
		confirmButton.setOnClickListener(new MarketPayListener(this, popup));

		View cancelButton = view.findViewById(R.id.popMTPNN);

		cancelButton.setOnClickListener(new MarketDismissListener(this, popup));
	}

	/**
	 * @Title: submitDelivery
	 * @Description: 提交发货
	 */
	void submitDelivery() {
		// Same guard as loadGoodDetail: nothing is sent without a MAC and user key.
		String mac = DeviceUtils.getMacAddress(activity);

		String userKey = (String) SharedPrefs.get(activity, "userkey", "");

		if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(userKey)) {
			return;
		}

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("AppSource", "1");
		params.put("Mac", mac);
		params.put("UserKey", userKey);
		params.put("AttrGoodID", attrGoodId + "");
		// The contact fields and note are always empty. They still appear in both params and the
		// signed string.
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

		// The response goes to MarketResultCallback. This method does not open the success popup
		// itself.
		HttpUtils.post("http://api.example/YDCSD/APIFaHuo", params,
				new MarketResultCallback(this));
	}

	/**
	 * @Title: showBuySuccessPopup
	 * @Description: 弹出购买成功对话框
	 */
	@SuppressLint("InflateParams")
	void showBuySuccessPopup() {
		View view = activity.getLayoutInflater().inflate(
				R.layout.popup_i_known_and_share_no_tip, null);

		// Same popup setup as the confirm dialog: full screen, background for outside touch,
		// centred on buyButton.
		PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
				R.color.pop_bg_color)));
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		popup.showAtLocation(buyButton, Gravity.CENTER, 0, 0);

		TextView msgInfo = (TextView) view.findViewById(R.id.popNTMsg);
		msgInfo.setText(R.string.text_success_buy);

		View knownButton = view.findViewById(R.id.popNTIKnown);

		// The close listener gets the popup so it can dismiss it; the share listener gets only the
		// activity.
		knownButton.setOnClickListener(new MarketDetailDismissListener(this,
				popup));

		View shareButton = view.findViewById(R.id.popNTShare);

		shareButton.setOnClickListener(new MarketShareListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		setContentView(R.layout.activity_detail_market);
		bindViews();
		initData();
		bindListeners();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Reloads only when "from" equals 9, reusing the goodId from initData. The layouts are
		// emptied first because updateView only appends, so without this the dots, spec rows and
		// descriptions would be duplicated.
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
		images = goodsInfo.getImages();

		// Gives the adapter the new list and notifies it so the pager rebuilds its pages.
		adapter.setImages(images);
		adapter.notifyDataSetChanged();

		nameView.setText(goodsInfo.getGoodsName());

		ViewGroup.LayoutParams specParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams margParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A 6dp left and bottom margin used by the spec rows, the description views and the dots.
		margParams.setMargins(DensityUtils.dip2px(
				activity, 6), 0, 0, DensityUtils.dip2px(activity, 6));

		
		RadioGroup.LayoutParams btnParams = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 10dp of space to the left of each option button.
		btnParams.setMargins(DensityUtils.dip2px(
				activity, 10), 0, 0, 0);

		if (specNames != null && specNames.size() > 0) {
			int specNameLength = specNames.size();

			// Recreated on each call so its size follows the current specNames.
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
					// An empty drawable removes the radio circle, so only the selector background
					// and text colour mark the choice.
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

					// Checked before the listener is attached, so the default selection does not
					// fire MarketSpecChangeListener. selectedSpecs is therefore filled here
					// directly.
					if (j == 0) {
						specButton.setChecked(true);
						selectedSpecs[i] = currentArray.get(j);
					}
				}

				// The index i tells the listener which slot of selectedSpecs this group updates.
				group.setOnCheckedChangeListener(new MarketSpecChangeListener(
						this, i));

				contentLayout.addView(group);

				specLayout.addView(contentLayout);

			}

			// One stock lookup after all defaults are set. For example, first options "Blue" and
			// "S" give the key "BlueS".
			updateStock();
		}

		detailItems = goodsInfo.getDescriptions();

		if (detailItems != null && detailItems.size() > 0) {

			int detailItemLength = detailItems.size();

			for (int i = 0; i < detailItemLength; i++) {
				// Type 1 becomes a text line. Type 2 becomes an image loaded from the server host
				// plus the value's path. Other types are ignored.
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

		// The price text comes from goodsInfo.getAmount(), the same value the confirm popup shows.
		String price = String.format(activity.getResources().getString(
				R.string.text_price), goodsInfo.getAmount());
		priceView.setText(price);

		// One dot per image, with the first shown as selected to match page 0. images must not be
		// null here.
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
