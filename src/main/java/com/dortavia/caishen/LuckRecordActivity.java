/*
 * Shows the user's lottery records in a list and marks one entry when the screen is reached with
 * from 9 and a position. The adapter is bound to the records list once at start, so later changes
 * only need notifyDataSetChanged. Records come from a signed POST, and LuckRecordCallback and
 * LuckRecordHandler, which both receive this activity, fill the list.
 */
package com.dortavia.caishen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavia.caishen.adapter.LuckRecordAdapter;
import com.dortavia.caishen.api.DeviceUtils;
import com.dortavia.caishen.api.HttpUtils;
import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.api.SignUtils;
import com.dortavia.caishen.model.LuckRecord;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 抽奖记录页面
 */
public class LuckRecordActivity extends TitleActivity
{
	private Activity context;
	private TextView titleView;
	private ListView listView;

	LuckRecordAdapter adapter;
	/**
	 * Shared with the adapter, which was built on this same list, so it must be changed in place
	 * and not replaced.
	 */
	ArrayList<LuckRecord> records;
	LuckRecord luckRecord;

	@SuppressLint("HandlerLeak")
	Handler handler = new LuckRecordHandler(this);

	private void initViews()
	{
		titleView = (TextView) findViewById(R.id.tvTitle);
		listView = (ListView) findViewById(R.id.listLuckRecord);
	}

	private void initList()
	{
		titleView.setText(R.string.text_luck_record);
		records = new ArrayList<>();
		adapter = new LuckRecordAdapter(context, records);
		listView.setAdapter(adapter);

		Intent intent = getIntent();
		if (intent != null)
		{
			int fromType = intent.getIntExtra("from", 0);
			// records was created empty just above, so current < records.size() never holds here
			// and this path always calls requestRecords, whose server data already carries the new
			// status.
			if (fromType == 9)
			{
				int current = intent.getIntExtra("position", -1);
				if (current != -1 && current < records.size())
				{
					records.get(current).setInfoStatus(1);
					adapter.notifyDataSetChanged();
				}
				else
				{
					// 列表还没有加载：从服务器取，记录里已是新的状态
					requestRecords();
				}
			}
			else
			{
				requestRecords();
			}
		}
	}

	private void requestRecords()
	{
		String macAddress = DeviceUtils.getMacAddress(context);
		String userKey = (String) SharedPrefs.get(context, "userkey", "");
		// Skipped without a MAC address or a stored user key, leaving the list empty.
		if (!TextUtils.isEmpty(macAddress) && !TextUtils.isEmpty(userKey))
		{
			HashMap params = new HashMap();
			params.put("AppSource", "1");
			params.put("Mac", macAddress);
			params.put("UserKey", userKey);

			// sign the parameters together with the API secret
			StringBuilder builder = new StringBuilder();
			// Same field order as params, then ApiSecret, which is signed but not sent.
			builder.append("AppSource=").append(1);
			builder.append("&Mac=").append(macAddress);
			builder.append("&UserKey=").append(userKey);
			builder.append("&ApiSecret=").append("YOUR_API_SECRET");
			String sign = SignUtils.sign(builder.toString());
			params.put("Sign", sign);

			HttpUtils.post("http://app.example/api/APIGetLotteryList", params,
					new LuckRecordCallback(this));
		}
	}

	@Override
	public void onBackPressed()
	{
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_luck_record);
		initViews();
		initList();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		if (intent != null && intent.getIntExtra("from", 0) == 9)
		{
			int current = intent.getIntExtra("position", -1);
			if (current != -1)
			{
				records.get(current).setInfoStatus(1);
				adapter.notifyDataSetChanged();
			}
		}
	}

}
