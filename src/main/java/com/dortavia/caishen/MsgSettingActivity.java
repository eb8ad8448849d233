/*
 * Lets the user turn push messages on or off. The toggle starts from the saved pushstatus value,
 * and each change saves the new value and sends the same push action broadcast that GuideActivity
 * sends.
 */
package com.dortavia.caishen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dortavia.caishen.api.SharedPrefs;

/**
 * 消息设置页面
 */
public class MsgSettingActivity extends TitleActivity implements
		CompoundButton.OnCheckedChangeListener
{
	private Activity context;
	private TextView titleView;
	private ToggleButton pushToggle;

	private void initViews()
	{
		titleView = (TextView) findViewById(R.id.tvTitle);
		pushToggle = (ToggleButton) findViewById(R.id.togglePush);
	}

	private void initState()
	{
		titleView.setText(R.string.text_msg_setting);
		boolean pushStatus = (Boolean) SharedPrefs.get(context, "pushstatus",
				true);
		// pushstatus defaults to true. The listener is attached only after this, so setting the
		// starting state neither saves nor broadcasts.
		if (pushStatus)
		{
			pushToggle.setChecked(true);
		}
	}

	private void bindListener()
	{
		pushToggle.setOnCheckedChangeListener(this);
	}

	@Override
	public void onBackPressed()
	{
		finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		switch (buttonView.getId()){
		case R.id.togglePush:
			// The value is saved and the broadcast is sent on every change, both on and off.
			SharedPrefs.put(context, "pushstatus", isChecked);
			Intent intent = new Intent();
			intent.setAction("com.dortavia.action.PUSH");
			sendBroadcast(intent);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_msg_setting);
		initViews();
		initState();
		bindListener();
	}

}
