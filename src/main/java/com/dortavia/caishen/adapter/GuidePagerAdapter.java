/*
 * Pages are prebuilt views. instantiateItem adds the view for a position to the container and
 * returns that same view, which is why isViewFromObject compares by identity and destroyItem
 * removes it again.
 */
package com.dortavia.caishen.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dortavia.caishen.R;

import java.util.List;

/**
 * Pager over the guide views. The last page's enter button leaves the guide.
 */
public class GuidePagerAdapter extends PagerAdapter {

	private List pages;
	/**
	 * Package-private so that GuideEnterListener can start and finish it.
	 */
	Activity activity;

	public GuidePagerAdapter(List pages, Activity activity) {
		this.pages = pages;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) pages.get(position);
		container.addView(page);
		if (position == pages.size() - 1) {
			// The last page's layout must contain btnGuideEnter; the listener is set again each
			// time that page is instantiated.
			page.findViewById(R.id.btnGuideEnter).setOnClickListener(new GuideEnterListener(this));
		}
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
