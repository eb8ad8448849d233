/*
 * Shows the account page: either a login entry or the current account and UID, plus links to
 * profile data, message settings, the update check and the about page. At creation the logged-in
 * state comes from SignUtils.isLoggedIn and stored preferences. A from 5 intent, as sent by
 * LoginActivity, can change it later. onCreate passes its own intent through onNewIntent so both
 * launch paths share that logic, and each row's tap goes through onClick.
 */
package com.dortavia.caishen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.api.SignUtils;
import com.dortavia.caishen.api.ToastUtils;
import com.dortavia.caishen.api.UpdateChecker;
import com.dortavia.caishen.api.UpdateListener;

/**
 * “我”页面
 */
public class MyActivity extends TitleActivity implements View.OnClickListener
{
	Activity context;
	private TextView titleView;

	private TextView currentAccountView;
	private TextView currentUidView;
	private RelativeLayout myLoginLayout;
	private RelativeLayout myLoggedLayout;
	private RelativeLayout dataFillingLayout;
	private RelativeLayout msgSettingLayout;
	private RelativeLayout curVersionLayout;
	private RelativeLayout aboutUsLayout;

	/**
	 * The name shown and passed to LoginActivity in state 7. It comes from preference "t" at
	 * start, or from the name extra of a from 5 intent.
	 */
	private String account;
	UpdateChecker updateChecker;
	ProgressDialog progressDialog;
	/**
	 * Created with the activity, so it exists before any update check is built.
	 */
	UpdateListener updateListener = new AppUpdateListener(this);

	private void initViews()
	{
		titleView = (TextView) findViewById(R.id.tvTitle);
		currentAccountView = (TextView) findViewById(R.id.tvCurAccount);
		currentUidView = (TextView) findViewById(R.id.tvCurUID);
		myLoginLayout = (RelativeLayout) findViewById(R.id.layoutMyLogin);
		myLoggedLayout = (RelativeLayout) findViewById(R.id.layoutMyLogged);
		dataFillingLayout = (RelativeLayout) findViewById(R.id.layoutDataFilling);
		msgSettingLayout = (RelativeLayout) findViewById(R.id.layoutMsgSetting);
		curVersionLayout = (RelativeLayout) findViewById(R.id.layoutCurVersion);
		aboutUsLayout = (RelativeLayout) findViewById(R.id.layoutAboutUs);
	}

	private void initUserInfo()
	{
		titleView.setText(R.string.text_my);
		boolean isLogged = SignUtils.isLoggedIn(context);
		if (isLogged)
		{
			myLoginLayout.setVisibility(View.INVISIBLE);
			myLoggedLayout.setVisibility(View.VISIBLE);
			// Empty strings are the fallback when these preferences are unset, so the formatted
			// text still renders.
			account = (String) SharedPrefs.get(context, "t", "");
			currentAccountView.setText(String.format(getResources().getString(
					R.string.text_current_account), account));
			currentUidView.setText(String.format(getResources().getString(
					R.string.text_current_uid), SharedPrefs.get(context, "gui", "")));
		}
	}

	private void bindClickListeners()
	{
		myLoginLayout.setOnClickListener(this);
		myLoggedLayout.setOnClickListener(this);
		dataFillingLayout.setOnClickListener(this);
		msgSettingLayout.setOnClickListener(this);
		curVersionLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
	}

	@Override
	public void onBackPressed()
	{
		finish();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// State 6 opens LoginActivity with the login form, and state 7 opens it with the
			// logged-in panel and this account.
			case R.id.layoutMyLogin:
				Intent intent = new Intent(context, LoginActivity.class);
				intent.putExtra("from", 6);
				startActivity(intent);
				break;
			case R.id.layoutMyLogged:
				Intent intentLogged = new Intent(context, LoginActivity.class);
				intentLogged.putExtra("from", 7);
				intentLogged.putExtra("name", account);
				startActivity(intentLogged);
				break;
			case R.id.layoutDataFilling:
				// The profile form requires a login; otherwise only a toast is shown.
				if (SignUtils.isLoggedIn(context))
				{
					Intent dataFillingIntent = new Intent(context,
							DataFillingActivity.class);
					startActivity(dataFillingIntent);
				}
				else
				{
					ToastUtils.showToast(context, "请登录后再填写资料");
				}

				break;
			case R.id.layoutMsgSetting:
				Intent msgSettingIntent = new Intent(context,
						MsgSettingActivity.class);
				startActivity(msgSettingIntent);
				break;
			case R.id.layoutCurVersion:
				// Each tap builds a new UpdateChecker that replaces the previous one, and its
				// results arrive through updateListener.
				updateChecker = new UpdateChecker(context, updateListener);
				break;
			case R.id.layoutAboutUs:
				Intent aboutusIntent = new Intent(context, AboutUsActivity.class);
				startActivity(aboutusIntent);
				break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_my);
		initViews();
		initUserInfo();
		bindClickListeners();
		// Runs the from 5 handling for the launch intent too. It must come after initViews because
		// it updates those views.
		onNewIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		if (intent != null && intent.getIntExtra("from", 0) == 5)
		{
			account = intent.getStringExtra("name");
			// An empty or missing name in a from 5 intent switches the page back to the login
			// entry.
			if (!TextUtils.isEmpty(account))
			{
				myLoginLayout.setVisibility(View.INVISIBLE);
				myLoggedLayout.setVisibility(View.VISIBLE);
				currentAccountView.setText(String.format(getResources()
						.getString(R.string.text_current_account), account));
				currentUidView.setText(String.format(getResources()
						.getString(R.string.text_current_uid), SharedPrefs.get(
						context, "gui", "")));
			}
			else
			{
				myLoginLayout.setVisibility(View.VISIBLE);
				myLoggedLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

}
