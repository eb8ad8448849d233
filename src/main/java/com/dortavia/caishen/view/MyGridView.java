/*
 * Grid view whose measured height covers every row, so it never scrolls on its own, whatever
 * height its parent offers.
 */
package com.dortavia.caishen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size lets the grid measure the full height of all its rows
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Shifting right by 2 keeps the size clear of the two top bits that MeasureSpec uses for
		// the mode; the caller's height spec is discarded.
		heightMeasureSpec = expandSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
