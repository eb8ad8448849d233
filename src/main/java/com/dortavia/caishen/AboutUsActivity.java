/*
 * Shows the About Us screen. onCreate sets the layout, then initViews looks up the title and
 * version views, then initData fills them, so the lookups must come first.
 */
package com.dortavia.caishen;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 关于我们页面
 */
public class AboutUsActivity extends TitleActivity
{
	private TextView titleView;
	private TextView versionView;

	private void initViews()
	{
		titleView = (TextView) findViewById(R.id.tvTitle);
		versionView = (TextView) findViewById(R.id.tvAboutVersion);
	}

	private void initData()
	{
		titleView.setText(R.string.title_about_us);
		// Stays empty if the package lookup throws, so the version line is then formatted with an
		// empty name.
		String versionName = "";
		try
		{
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		versionView.setText(String.format(getResources().getString(
				R.string.text_about_version), versionName));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initViews();
		initData();
	}
}
