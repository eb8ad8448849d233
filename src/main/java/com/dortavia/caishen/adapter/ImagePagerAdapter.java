/*
 * Each page is a new ImageView whose image ImageLoader loads from a fixed host followed by the
 * path at that position. Nothing is reused; destroyItem just removes the view.
 */
package com.dortavia.caishen.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dortavia.caishen.api.ImageLoader;

import java.util.ArrayList;

/**
 * Pages of the goods' big images. Every element of images is an image path String; the list is
 * null until setImages.
 */
public class ImagePagerAdapter extends PagerAdapter {

	private Activity activity;
	private ArrayList images;

	public ImagePagerAdapter(Activity activity, ArrayList images) {
		this.activity = activity;
		this.images = images;
	}

	public void setImages(ArrayList images) {
		// Replacing the list does not notify the pager; the caller must call notifyDataSetChanged
		// before the new count is used.
		this.images = images;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages, so the pager can exist before the images arrive.
		return images == null ? 0 : images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(activity);
		ImageLoader.getInstance().display("http://api.example" + images.get(position), imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
