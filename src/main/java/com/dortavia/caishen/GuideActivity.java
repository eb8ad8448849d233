/*
 * Shows a two-page swipeable introduction with a row of indicator dots that follows the current
 * page. onCreate builds the pages and adapter first, then binds the dots, because initDots sizes
 * its array from pages. Page changes reach onPageSelected, which calls selectDot to move the
 * single enabled dot. Opening the screen also broadcasts the push action when the saved push
 * setting is on.
 */
package com.dortavia.caishen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortavia.caishen.adapter.GuidePagerAdapter;
import com.dortavia.caishen.api.DeviceUtils;
import com.dortavia.caishen.api.PageZoomTransformer;
import com.dortavia.caishen.api.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户引导页面
 */
public class GuideActivity extends Activity implements OnPageChangeListener
{

	private ViewPager viewPager;
	private List pages;
	private GuidePagerAdapter adapter;

	/**
	 * One dot per page, taken in order from the children of layoutDots; exactly one is enabled at
	 * a time, the one at currentIndex.
	 */
	private ImageView[] dots;
	private int currentIndex;

	@SuppressLint("InflateParams")
	private void initPager()
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		pages = new ArrayList();
		pages.add(inflater.inflate(R.layout.guide_one, null));
		pages.add(inflater.inflate(R.layout.guide_two, null));

		adapter = new GuidePagerAdapter(pages, this);
		viewPager = (ViewPager) findViewById(R.id.guidePager);
		viewPager.setPageTransformer(true, new PageZoomTransformer());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * Enables the dot at index and disables the previous one, ignoring out-of-range or unchanged
	 * indices; selecting 1 from 0 enables dots[1], disables dots[0] and sets currentIndex to 1.
	 */
	private void selectDot(int index)
	{
		if (index < 0 || index > pages.size() - 1)
		{
			return;
		}
		if (currentIndex == index)
		{
			return;
		}
		dots[index].setEnabled(true);
		dots[currentIndex].setEnabled(false);
		currentIndex = index;
	}

	/**
	 * Needs initPager to have filled pages and layoutDots to hold at least that many ImageView
	 * children; every dot starts disabled, then the first is enabled.
	 */
	private void initDots()
	{
		LinearLayout layout = (LinearLayout) findViewById(R.id.layoutDots);
		dots = new ImageView[pages.size()];
		for (int i = 0; i < pages.size(); i++)
		{
			dots[i] = (ImageView) layout.getChildAt(i);
			dots[i].setEnabled(false);
		}
		currentIndex = 0;
		dots[currentIndex].setEnabled(true);
	}

	private void sendPushBroadcast()
	{
		// The value defaults to true when the preference was never saved, so the broadcast is sent
		// on a first launch.
		boolean pushStatus = (Boolean) SharedPrefs.get(this, "pushstatus", true);
		if (pushStatus)
		{
			Intent intent = new Intent();
			intent.setAction("com.dortavia.action.PUSH");
			sendBroadcast(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DeviceUtils.setFullscreenNoTitle(this);
		setContentView(R.layout.activity_guide);
		initPager();
		initDots();
		sendPushBroadcast();
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int index)
	{
		selectDot(index);
	}

}
