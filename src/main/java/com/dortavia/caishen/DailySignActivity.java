/*
 * Shows a monthly sign-in calendar and a row of reward buttons for cumulative sign-in days, built
 * from sign and reward state kept in SharedPrefs. onCreate binds the views, then loadSignData
 * fills the grid adapter and gives each reward threshold a status (0 not reached, 1 claimable, 2
 * claimed), then listeners are attached and sign info is requested from the server. dayViewIds and
 * rewardDays are parallel arrays: button i stands for threshold rewardDays[i], and every status
 * lookup goes through that threshold into dayStatuses.
 */
package com.dortavia.caishen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavia.caishen.adapter.DailySignAdapter;
import com.dortavia.caishen.api.DateUtils;
import com.dortavia.caishen.api.DeviceUtils;
import com.dortavia.caishen.api.HttpUtils;
import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.api.ToastUtils;
import com.dortavia.caishen.model.Pagination;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class DailySignActivity extends Activity implements View.OnClickListener {

	private ImageView backButton;
	private TextView signStatusView;
	private GridView signGrid;

	Activity activity;
	private DailySignAdapter signAdapter;
	private String unrewardedDates;
	private String rewardedDates;
	/**
	 * Maps a threshold from rewardDays to its status; a threshold with no entry reads as 0 through
	 * SparseIntArray.get.
	 */
	private SparseIntArray dayStatuses;
	/**
	 * One Pagination per day of the month, holding the day number in page and the cell state in
	 * total.
	 */
	private ArrayList signItems;
	TextView oneDayTip;
	TextView twoDaysTip;
	TextView threeDaysTip;
	TextView fiveDaysTip;
	TextView sevenDaysTip;
	TextView tenDaysTip;
	TextView fifteenDaysTip;
	TextView twentyFiveDaysTip;
	String tipSuffix = "";

	/**
	 * View ids of the eight reward buttons, in the same order as rewardDays; assigned in
	 * loadSignData.
	 */
	private int[] dayViewIds;

	/**
	 * Read from the reward_days array resource; it needs at least as many entries as dayViewIds,
	 * since both are indexed by i.
	 */
	private int[] rewardDays;

	@SuppressLint("HandlerLeak")
	Handler handler = new DailySignHandler(this);

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.ivDSBack);
		signStatusView = (TextView) findViewById(R.id.tvSignStatus);
		signGrid = (GridView) findViewById(R.id.gridSign);
		oneDayTip = (TextView) findViewById(R.id.tvOneDayTip);
		twoDaysTip = (TextView) findViewById(R.id.tvTwoDaysTip);
		threeDaysTip = (TextView) findViewById(R.id.tvThreeDaysTip);
		fiveDaysTip = (TextView) findViewById(R.id.tvFiveDaysTip);
		sevenDaysTip = (TextView) findViewById(R.id.tvSevenDaysTip);
		tenDaysTip = (TextView) findViewById(R.id.tvTenDaysTip);
		fifteenDaysTip = (TextView) findViewById(R.id.tvFifteenDaysTip);
		twentyFiveDaysTip = (TextView) findViewById(R.id.tvTwentyFiveDaysTip);
	}


	/**
	 * Posts request code 5 with the stored session and the threshold rewardDays[idx]; idx is also
	 * handed to DailySignRewardCallback.
	 */
	private void claimReward(final int idx) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("code", "5");
		params.put("ses", (String)SharedPrefs.get(activity, "ses", ""));
		params.put("reward", "" + rewardDays[idx]);
		HttpUtils.post("http://server.example:2345/", params, new DailySignRewardCallback(this, idx));

	}

	/**
	 * Sets the text and background of reward button pos from status; a status other than 0, 1 or 2
	 * leaves the view unchanged.
	 */
	final void updateDayView(int status, int pos) {
		TextView dayView = ((TextView)findViewById(dayViewIds[pos]));

		switch (status) {
			case 0: // 未达成
				dayView.setText(R.string.text_not_reached);
				dayView.setBackgroundResource(R.drawable.not_reached_bg);
				break;

			case 1: // 可领取
				dayView.setText(R.string.text_can_receive);
				dayView.setBackgroundResource(R.drawable.can_receive_bg);
				break;

			case 2: // 已领取
				dayView.setText(R.string.text_received);
				dayView.setBackgroundResource(R.drawable.received_bg);
				break;
		}
	}

	private void loadSignData() {
		// The value stored under gui is itself the preference key that holds the last signed day
		// as an int; if it equals DateUtils.getTodayAsInt() the signed-today notice is shown.
		String gui = (String)SharedPrefs.get(MyApplication.getContext(), "gui", "");
		Integer lastSignedDay = (Integer)SharedPrefs.get(activity, gui, 0);
		int todayDate = DateUtils.getTodayAsInt();
		if (lastSignedDay == todayDate) {
			signStatusView.setVisibility(View.VISIBLE);
		}

		// signdate, rewarded and unrewarded hold JSON arrays of day numbers; a string that fails
		// to parse leaves its array null and the matching loop is skipped.
		String signDate = (String)SharedPrefs.get(activity, "signdate", "");
		rewardedDates = (String)SharedPrefs.get(activity, "rewarded", "");
		unrewardedDates = (String)SharedPrefs.get(activity, "unrewarded", "");

		// 构建签到数据控件
		signItems = new ArrayList();
		int days = DateUtils.getDaysInCurrentMonth();
		int today = DateUtils.getDayOfMonth();
		JSONArray signedDates = null;
		try {
			signedDates = new JSONArray(signDate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Each cell starts at 2 for today or earlier and 0 for later days, then becomes 1 if the
		// day is in signdate; e.g. with 30 days, today the 12th and signdate [3,5], days 3 and 5
		// get 1, the rest of 1–12 get 2, and 13–30 get 0.
		for (int i = 1; i < days + 1; i++) {
			Pagination signItem = new Pagination();
			if (i <= today) {
				signItem.setTotal(2);
			} else {
				signItem.setTotal(0);
			}

			if (signedDates != null && signedDates.length() != 0) {
				int count = signedDates.length(); // 获得数组长度
				for (int j = 0; j < count; j++) {
					try {
						// A bad entry only logs, and the scan goes on with the next one.
						if (i == signedDates.getInt(j)) {
							signItem.setTotal(1); // 标记已签到的日期
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			signItem.setPage(i);
			signItems.add(signItem);
		}

		signAdapter = new DailySignAdapter(activity, signItems);
		signGrid.setAdapter(signAdapter);

		// 构造累计签到数据
		dayStatuses = new SparseIntArray();
		JSONArray rewardedDays = null;
		try {
			rewardedDays = new JSONArray(rewardedDates);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (rewardedDays != null && rewardedDays.length() != 0) {
			for (int i = 0; i < rewardedDays.length(); i++) {
				try {
					dayStatuses.put(rewardedDays.getInt(i), 2); // 标记已领取的奖励
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		JSONArray unrewardedDays = null;
		try {
			unrewardedDays = new JSONArray(unrewardedDates);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Unclaimed thresholds are written after claimed ones, so a threshold listed in both
		// arrays ends up as 1.
		if (unrewardedDays != null && unrewardedDays.length() != 0) {
			for (int i = 0; i < unrewardedDays.length(); i++) {
				try {
					dayStatuses.put(unrewardedDays.getInt(i), 1); // 标记可领取的奖励
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		dayViewIds = new int[] {
				R.id.tvOneDay, R.id.tvTwoDays, R.id.tvThreeDays,
				R.id.tvFiveDays, R.id.tvSevenDays, R.id.tvTenDays,
				R.id.tvFifteenDays, R.id.tvTwentyFiveDays };
		rewardDays = getResources().getIntArray(R.array.reward_days);

		refreshDayViews();
		
		oneDayTip.setText(String.format(getResources().
				getString(R.string.text_one_day_tip), tipSuffix));
		twoDaysTip.setText(String.format(getResources().
				getString(R.string.text_two_days_tip), tipSuffix));
		threeDaysTip.setText(String.format(getResources().
				getString(R.string.text_three_days_tip), tipSuffix));
		fiveDaysTip.setText(String.format(getResources().
				getString(R.string.text_five_days_tip), tipSuffix));
		sevenDaysTip.setText(String.format(getResources().
				getString(R.string.text_seven_days_tip), tipSuffix));
		tenDaysTip.setText(String.format(getResources().
				getString(R.string.text_ten_days_tip), tipSuffix));
		fifteenDaysTip.setText(String.format(getResources().
				getString(R.string.text_fifteen_days_tip), tipSuffix));
		twentyFiveDaysTip.setText(String.format(getResources().
				getString(R.string.text_twenty_five_days_tip), tipSuffix));
	}

	private void refreshDayViews() {
		for (int i = 0; i < dayViewIds.length; i++) {
			int status = 0;
			// With an empty map every button gets 0, the same value get would give for a missing
			// key.
			if (dayStatuses != null && dayStatuses.size() != 0) {
				status = dayStatuses.get(rewardDays[i]);
			}
			updateDayView(status, i);
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		for (int i = 0; i < dayViewIds.length; i++) {
			findViewById(dayViewIds[i]).setOnClickListener(this);
		}
	}

	private void fetchSignInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("code", "7");
		// Request code 7 carries no session; the reply goes to DailySignInfoCallback.
		HttpUtils.post("http://server.example:2345/", params, new DailySignInfoCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivDSBack:
				finish();
				return;
		}

		// The clicked id gives index i, and the status of rewardDays[i] picks a toast for 0 or 2
		// or a claim for 1; any other status does nothing.
		for (int i = 0; i < dayViewIds.length; i++) {
			if (v.getId() == dayViewIds[i]) {
				switch (dayStatuses.get(rewardDays[i])) {
					case 0: // 未达标
						ToastUtils.showToast(activity, "任务未达成，无法领取");
						return;

					case 1: // 可领取
						claimReward(i);
						return;

					case 2: // 已领取
						ToastUtils.showToast(activity, "您已经领取过该奖励了");
						return;
				}
				return;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		DeviceUtils.setFullScreen(activity);
		setContentView(R.layout.activity_daily_sign);
		initViews();
		// Must run before bindListeners, which loops over the dayViewIds this method creates.
		loadSignData();
		bindListeners();
		fetchSignInfo();
	}

}
