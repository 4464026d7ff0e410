package com.synetec.wmsboard;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 左右滑动监听：水平滑动距离与速度都超过阈值且大于垂直距离时，回调 onSwipeLeft / onSwipeRight
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

	private static final int SWIPE_THRESHOLD = 100;
	private static final int SWIPE_VELOCITY_THRESHOLD = 100;

	private final GestureDetector gestureDetector;

	public OnSwipeTouchListener() {
		gestureDetector = new GestureDetector(new GestureListener());
	}

	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/** 向右滑 */
	public void onSwipeRight() {
	}

	/** 向左滑 */
	public void onSwipeLeft() {
	}

	private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (e1 == null || e2 == null) {
				return false;
			}
			float diffX = e2.getX() - e1.getX();
			float diffY = e2.getY() - e1.getY();
			if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > SWIPE_THRESHOLD
					&& Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
				if (diffX > 0) {
					onSwipeRight();
				} else {
					onSwipeLeft();
				}
				return true;
			}
			return false;
		}
	}
}
