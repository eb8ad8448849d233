/*
 * Pager adapter that serves Fragments from a caller-supplied list, with one page per list entry.
 * It forces the pager to rebuild its pages whenever the data set changes.
 */
package com.dortavia.caishen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentTabAdapter extends FragmentPagerAdapter {

	private ArrayList fragments;
	private FragmentManager fragmentManager;

	public FragmentTabAdapter(FragmentManager fragmentManager, ArrayList fragments) {
		super(fragmentManager);
		this.fragmentManager = fragmentManager;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		// The list is a raw ArrayList, so any entry that is not a Fragment fails here with a
		// ClassCastException.
		return (Fragment)fragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE tells the ViewPager that every item has moved. After notifyDataSetChanged
		// it drops the existing pages and asks getItem for them again, so changes to the list show
		// up.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
}
