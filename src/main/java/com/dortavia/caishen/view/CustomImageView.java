/*
 * Image view that tracks a single press and shares its state with a background runnable. A down
 * event resets pressEnded and pressProgress and starts a new thread running ImageProgressRunnable,
 * which is given this view and can read pressEnded, pressProgress and listener. An up, a cancel,
 * or a move outside the slop box sets pressEnded for that runnable to see.
 */
package com.dortavia.caishen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

@SuppressLint("ClickableViewAccessibility") public class CustomImageView extends ImageView {

	boolean pressEnded = false;
	
	int pressProgress = 0;
	
	ProgressListener listener;
	
	private int downX;
	
	private int downY;
	
	private int touchX;
	
	private int touchY;
	
	private int slopX;
	
	private int slopY;
	
	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The slop box scales with the view: a 320x160 view gets slopX 20 and slopY 20, so moving
		// more than 20 px from the down point on either axis ends the press.
		slopX = w / 16;
		slopY = h / 8;
	}

	private Runnable pressRunnable = new ImageProgressRunnable(this); 

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = (int) event.getX();
		touchY = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			downY = (int) event.getY();
			pressEnded = false;
			pressProgress = 0;
			// Every down starts another thread that runs the same runnable instance.
			new Thread(pressRunnable).start();
			break;
		case MotionEvent.ACTION_UP:
			pressEnded = true;
			break;
		case MotionEvent.ACTION_MOVE:
			int stepX = Math.abs(touchX - downX);
			int stepY = Math.abs(touchY - downY);
			if (stepX > slopX || stepY > slopY) {
				pressEnded = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			pressEnded = true;
			break;
		}
		// Always consumes the event, so this view keeps receiving the move and up events of the
		// gesture.
		return true;
	}
	
	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}
}
