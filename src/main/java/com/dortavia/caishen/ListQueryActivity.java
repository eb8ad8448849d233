/*
 * Loads a delivery list from the server for the page that opened it, choosing the endpoint from
 * the intent's "from" extra. onCreate binds the views, then sets the title and posts the request.
 * The response is handled by ListQueryCallback and ListQueryHandler, which both receive this
 * activity.
 */
package com.dortavia.caishen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavia.caishen.adapter.QueryResultAdapter;
import com.dortavia.caishen.api.DeviceUtils;
import com.dortavia.caishen.api.HttpUtils;
import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.api.SignUtils;
import com.dortavia.caishen.model.OrderDetail;

import java.util.ArrayList;
import java.util.HashMap;

public class ListQueryActivity extends TitleActivity
{
	Activity context;
	private TextView titleView;
	ListView listView;

	OrderDetail deliveryData;
	ArrayList dataList;
	QueryResultAdapter adapter;

	private String apiPath;
	/**
	 * Read from the launching intent: 1 selects the goods delivery list and 4 the prize delivery
	 * list. Any other value sends no request.
	 */
	int fromType;

	@SuppressLint("HandlerLeak")
	Handler handler = new ListQueryHandler(this);

	private void initViews()
	{
		titleView = (TextView) findViewById(R.id.tvTitle);
		listView = (ListView) findViewById(R.id.listQuery);
	}

	private void initTitleAndLoad()
	{
		titleView.setText(R.string.title_list_query);
		requestList();
	}

	private void requestList()
	{
		fromType = getIntent().getIntExtra("from", 0);
		if (fromType == 1)
		{
			apiPath = "/APIGetGoodDeliveryList";
		}
		else if (fromType == 4)
		{
			apiPath = "/APIGetPrizeDeliveryList";
		}
		
		// Without a MAC address and a stored user key the request is skipped with no message,
		// leaving the list empty.
		if (fromType == 1 || fromType == 4)
		{
			String macAddress = DeviceUtils.getMacAddress(context);
			String userKey = (String) SharedPrefs.get(context, "userkey", "");
			if (!TextUtils.isEmpty(macAddress) && !TextUtils.isEmpty(userKey))
			{
				HashMap params = new HashMap();
				params.put("AppSource", "1");
				params.put("Mac", macAddress);
				params.put("UserKey", userKey);

				// sign the parameters together with the API secret
				StringBuilder builder = new StringBuilder();
				// The signed text uses the same fields in the same order as params, followed by
				// ApiSecret. The secret appears only in the signed text and never in params. For
				// MAC m and key k it reads AppSource=1&Mac=m&UserKey=k&ApiSecret= followed by the
				// secret.
				builder.append("AppSource=").append(1);
				builder.append("&Mac=").append(macAddress);
				builder.append("&UserKey=").append(userKey);
				builder.append("&ApiSecret=").append("YOUR_API_SECRET");
				String sign = SignUtils.sign(builder.toString());
				params.put("Sign", sign);

				ListQueryCallback callback = new ListQueryCallback(this);
				// The request completes asynchronously, and its result reaches this activity only
				// through the callback.
				HttpUtils.post("http://app.example/api" + apiPath, params, callback);
			}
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
		setContentView(R.layout.activity_list_query);
		initViews();
		initTitleAndLoad();
	}

}
