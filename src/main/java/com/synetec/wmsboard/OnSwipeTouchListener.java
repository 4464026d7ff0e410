/*
 * Turns touch events into left or right swipe callbacks that subclasses override. Events reach the
 * detector either through onTouch or through the detector returned by getGestureDetector.
 * OnceGestureDetector remembers the last event's time and masked action, so an event fed in by
 * both paths counts once. GestureListener then checks each fling against the distance and speed
 * thresholds.
 */
package com.synetec.wmsboard;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 左右滑动监听：水平滑动距离与速度都超过阈值且大于垂直距离时，回调 onSwipeLeft / onSwipeRight。
 * 手势可由 onTouch 或 getGestureDetector().onTouchEvent 送入（同一事件只计一次），
 * onTouch 不消费事件，视图自身（如网页）照常响应触摸。
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

	/**
	 * The threshold is in pixels, compared with the x difference between the down and up events. A
	 * 150 px right move with 40 px vertical passes; a 90 px move does not.
	 */
	private static final int SWIPE_THRESHOLD = 100;
	/**
	 * Compared with velocityX, which GestureDetector reports in pixels per second.
	 */
	private static final int SWIPE_VELOCITY_THRESHOLD = 100;

	private final GestureDetector gestureDetector;

	public OnSwipeTouchListener() {
		gestureDetector = new OnceGestureDetector(new GestureListener());
	}

	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// Returning false leaves the event unconsumed, so the view still scrolls and taps
		// normally.
		return false;
	}

	/** 向右滑 */
	public void onSwipeRight() {
	}

	/** 向左滑 */
	public void onSwipeLeft() {
	}

	/**
	 * 同一触摸事件（相同动作与时间）只处理一次，避免界面分发和视图监听重复送入
	 */
	private static final class OnceGestureDetector extends GestureDetector {
		/**
		 * The -1 values match no real event, because event times and masked actions are never
		 * negative.
		 */
		private long lastEventTime = -1;
		private int lastAction = -1;

		OnceGestureDetector(OnGestureListener listener) {
			super(listener);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// Both fields must match, so a DOWN and a MOVE sharing one timestamp are both passed
			// on.
			if (ev.getEventTime() == lastEventTime && ev.getActionMasked() == lastAction) {
				return false;
			}
			lastEventTime = ev.getEventTime();
			lastAction = ev.getActionMasked();
			return super.onTouchEvent(ev);
		}
	}

	private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			// This true becomes the detector's result for ACTION_DOWN. onTouch ignores it, but a
			// caller returning the detector's result keeps receiving the gesture's later events.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// e1 can be null when the detector saw no down event for this gesture; no swipe is
			// reported then.
			if (e1 == null || e2 == null) {
				return false;
			}
			float diffX = e2.getX() - e1.getX();
			float diffY = e2.getY() - e1.getY();
			// The horizontal move must exceed the vertical one. For example, diffX -180 and diffY
			// 60 at velocityX -900 calls onSwipeLeft, while diffX 120 and diffY 130 is ignored.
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
