/*
 * Hosts the five main tabs, each a fragment in a ViewPager, with a RadioGroup kept in step with
 * the pager. onCreate binds the views, builds the fragments and adapter, attaches the tab
 * listener, then selects the tab named by the intent and opens an ad page if the intent carries a
 * URL. selectTab is the shared path for intents and messages from other screens: it checks the
 * button, moves the pager and reports the tab. Whenever the window gains focus, a signed notice
 * request is posted if the showann preference allows it. Back must be pressed twice within two
 * seconds to exit.
 */
package com.dortavia.caishen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dortavia.caishen.adapter.FragmentTabAdapter;
import com.dortavia.caishen.api.ApiRequests;
import com.dortavia.caishen.api.DeviceUtils;
import com.dortavia.caishen.api.HttpUtils;
import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.api.SignUtils;
import com.dortavia.caishen.callback.MessageCallback;
import com.dortavia.caishen.view.CowryFragment;
import com.dortavia.caishen.view.EntFragment;
import com.dortavia.caishen.view.LuckFragment;
import com.dortavia.caishen.view.MarketFragment;
import com.dortavia.caishen.view.TreasureFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 程序主界面
 */
public class MainActivity extends FragmentActivity implements MessageCallback
{
	Activity context;

	RadioGroup tabGroup;
	private RadioButton treasureTab;
	private RadioButton marketTab;
	private RadioButton cowryTab;
	private RadioButton luckTab;
	private RadioButton entTab;

	/**
	 * Index order matches fragments: 0 treasure, 1 market, 2 cowry, 3 luck, 4 ent. selectTab
	 * indexes this array, so indices must be 0 to 4.
	 */
	private RadioButton[] tabButtons;

	ViewPager mainPager;
	private ArrayList fragments;

	/**
	 * Time of the back press that last showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long lastBackPressTime;

	String noticeTitle;
	String noticeUrl;

	public OnPageChangeListener pageListener = new MainPageListener(this);

	@SuppressLint("HandlerLeak")
	Handler handler = new AnnouncementHandler(this);

	private void initViews()
	{
		tabGroup = (RadioGroup) findViewById(R.id.rgMainTab);
		treasureTab = (RadioButton) findViewById(R.id.rbTreasure);
		marketTab = (RadioButton) findViewById(R.id.rbMarket);
		cowryTab = (RadioButton) findViewById(R.id.rbCowry);
		luckTab = (RadioButton) findViewById(R.id.rbLuck);
		entTab = (RadioButton) findViewById(R.id.rbEnt);
		mainPager = (ViewPager) findViewById(R.id.mainPager);
	}

	private void selectTab(int index)
	{
		// Each call also reports the index through ApiRequests.sendTabClick, even when that tab is
		// already current.
		tabButtons[index].setChecked(true);
		mainPager.setCurrentItem(index);
		ApiRequests.sendTabClick(context, index);
	}

	private void handleIntent(Intent intent)
	{
		if (intent == null)
		{
			selectTab(0);
		}
		else
		{
			// A missing maintabselected extra falls back to the first tab.
			selectTab(intent.getIntExtra("maintabselected", 0));
			String adurl = intent.getStringExtra("adurl");
			if (!TextUtils.isEmpty(adurl))
			{
				openAdPage(adurl);
			}
		}
	}

	private void openAdPage(String adurl)
	{
		if (!TextUtils.isEmpty(adurl))
		{
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("adurl", adurl);
			intent.putExtra("from", 12);
			startActivity(intent);
		}
	}

	private void initTabs()
	{
		tabButtons = new RadioButton[] { treasureTab, marketTab, cowryTab,
				luckTab, entTab };
		fragments = new ArrayList();
		loadFragments();
	}

	private void loadFragments()
	{
		setupFragments();
	}

	private void setupFragments()
	{
		// Cleared first so that a repeat call doesn't add a second set after the old fragments.
		fragments.clear();
		TreasureFragment treasureFragment = new TreasureFragment();
		fragments.add(treasureFragment);
		MarketFragment marketFragment = new MarketFragment();
		fragments.add(marketFragment);
		CowryFragment cowryFragment = new CowryFragment();
		fragments.add(cowryFragment);
		LuckFragment luckFragment = new LuckFragment();
		fragments.add(luckFragment);
		EntFragment entFragment = new EntFragment();
		fragments.add(entFragment);

		FragmentTabAdapter tabAdapter = new FragmentTabAdapter(
				getSupportFragmentManager(), fragments);
		// Pager order follows the order the fragments were added, which must match tabButtons.
		mainPager.setAdapter(tabAdapter);
		mainPager.setOnPageChangeListener(pageListener);
	}

	private void setTabListener()
	{
		tabGroup.setOnCheckedChangeListener(new MainTabChangeListener(this));
	}

	private void requestNotice()
	{
		String macAddress = DeviceUtils.getMacAddress(context);
		// No request is sent without a MAC address.
		if (!TextUtils.isEmpty(macAddress))
		{
			HashMap params = new HashMap();
			params.put("AppSource", "1");
			params.put("Mac", macAddress);

			// sign the parameters together with the API secret
			StringBuilder builder = new StringBuilder();
			// Same field order as params, then ApiSecret, which is signed but not sent.
			builder.append("AppSource=").append(1);
			builder.append("&Mac=").append(macAddress);
			builder.append("&ApiSecret=").append("YOUR_API_SECRET");
			String sign = SignUtils.sign(builder.toString());
			params.put("Sign", sign);

			MainAnnouncementCallback callback = new MainAnnouncementCallback(
					this);
			HttpUtils.post("http://app.example/api/APIHomeNoticePage", params, callback);
		}
	}

	@Override
	public void deliverMsgToAty(int type, String msg)
	{
		// Type 5 carries a tab index as decimal text, so "3" selects the luck tab. Other types are
		// ignored, and text that is not a number throws NumberFormatException.
		if (type == 5)
		{
			selectTab(Integer.parseInt(msg));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		DeviceUtils.setFullScreen(context);
		setContentView(R.layout.activity_main);
		initViews();
		initTabs();
		setTabListener();
		handleIntent(this.getIntent());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// If more than 2000 ms have passed since the last toast, it is shown again and the
			// window restarts; a press within 2000 ms finishes. Presses at 10000 and 11500 exit,
			// while presses at 10000 and 12500 show the toast twice.
			if (System.currentTimeMillis() - lastBackPressTime > 2000)
			{
				Toast.makeText(this, R.string.exit_app, Toast.LENGTH_SHORT)
						.show();
				lastBackPressTime = System.currentTimeMillis();
			}
			else
			{
				finish();
			}
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
		// For back, super is never called, so the default back handling does not run.
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	@SuppressLint("InflateParams")
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Focus returns each time this screen comes back to the front, so the notice can be
		// requested many times while showann stays true.
		if (hasFocus)
		{
			boolean showAnnounce = (Boolean) SharedPrefs.get(context,
					"showann", true);
			if (showAnnounce)
			{
				requestNotice();
			}
		}
	}
}
