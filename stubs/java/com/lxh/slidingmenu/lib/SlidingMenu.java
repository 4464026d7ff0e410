/* Small replacement for the SlidingMenu library (com.lxh.slidingmenu.lib, not served): a ViewGroup
 * holding a menu behind and the content above it; showing the menu slides the content aside. */
package com.lxh.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends ViewGroup {

	/** Touch modes: where a drag on the content may open or close the menu. */
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	/** How attachToActivity takes the activity's views. */
	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;

	/** Which side the menu sits on. */
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	private static final int ANIMATION_MS = 250;

	private final FrameLayout mMenuFrame;
	private final FrameLayout mContentFrame;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private int mMode = LEFT;
	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadowDrawable;
	private float mFadeDegree;
	/** 0 = content shown, 1 = menu fully open. */
	private float mOpenFraction;
	private ValueAnimator mAnimator;

	private final int mTouchSlop;
	private float mDownX, mDownY, mDownFraction;
	private boolean mDragging;

	public SlidingMenu(Context context) {
		super(context);
		mMenuFrame = new FrameLayout(context);
		mContentFrame = new FrameLayout(context);
		addView(mMenuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mContentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
		mMenuFrame.setVisibility(View.INVISIBLE);
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public int getTouchModeAbove() {
		return mTouchModeAbove;
	}

	public void setMode(int mode) {
		// Any mode other than RIGHT, LEFT_RIGHT included, falls back to LEFT in this stub, so only
		// one menu side is ever laid out, unlike the SlidingMenu library, where LEFT_RIGHT is a
		// valid mode with menus on both sides.
		mMode = mode == RIGHT ? RIGHT : LEFT;
		requestLayout();
	}

	public int getMode() {
		return mMode;
	}

	public void setShadowWidthRes(int resId) {
		setShadowWidth(getResources().getDimensionPixelSize(resId));
	}

	public void setShadowWidth(int pixels) {
		mShadowWidth = pixels;
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		setShadowDrawable(getResources().getDrawable(resId));
	}

	public void setShadowDrawable(Drawable d) {
		mShadowDrawable = d;
		invalidate();
	}

	/** Width of the content left visible when the menu is open. */
	public void setBehindOffsetRes(int resId) {
		setBehindOffset(getResources().getDimensionPixelSize(resId));
	}

	public void setBehindOffset(int pixels) {
		mBehindOffset = pixels;
		requestLayout();
	}

	public int getBehindOffset() {
		return mBehindOffset;
	}

	public void setFadeDegree(float degree) {
		if (degree < 0 || degree > 1) {
			throw new IllegalArgumentException("The fade degree must be between 0 and 1");
		}
		mFadeDegree = degree;
		applyOffset();
	}

	/**
	 * Puts this menu into the activity. SLIDING_CONTENT takes the views under android.R.id.content;
	 * SLIDING_WINDOW takes the whole decor view's child. The views taken become the content.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		if (getParent() != null) {
			throw new IllegalStateException("This SlidingMenu appears to already be attached");
		}
		ViewGroup host;
		if (slideStyle == SLIDING_WINDOW) {
			host = (ViewGroup) activity.getWindow().getDecorView();
		} else {
			host = (ViewGroup) activity.findViewById(android.R.id.content);
		}
		View[] taken = new View[host.getChildCount()];
		for (int i = 0; i < taken.length; i++) {
			taken[i] = host.getChildAt(i);
		}
		host.removeAllViews();
		mContentFrame.removeAllViews();
		for (View v : taken) {
			mContentFrame.addView(v);
		}
		host.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(int layoutResId) {
		setContent(LayoutInflater.from(getContext()).inflate(layoutResId, mContentFrame, false));
	}

	public void setContent(View view) {
		mContentFrame.removeAllViews();
		mContentFrame.addView(view);
		showContent(false);
	}

	public View getContent() {
		return mContentFrame.getChildCount() > 0 ? mContentFrame.getChildAt(0) : null;
	}

	public void setMenu(int layoutResId) {
		setMenu(LayoutInflater.from(getContext()).inflate(layoutResId, mMenuFrame, false));
	}

	public void setMenu(View view) {
		mMenuFrame.removeAllViews();
		mMenuFrame.addView(view);
	}

	public View getMenu() {
		return mMenuFrame.getChildCount() > 0 ? mMenuFrame.getChildAt(0) : null;
	}

	public void showMenu() {
		showMenu(true);
	}

	public void showMenu(boolean animate) {
		slideTo(1f, animate);
	}

	public void showContent() {
		showContent(true);
	}

	public void showContent(boolean animate) {
		slideTo(0f, animate);
	}

	public void toggle() {
		toggle(true);
	}

	public void toggle(boolean animate) {
		if (isMenuShowing()) {
			showContent(animate);
		} else {
			showMenu(animate);
		}
	}

	public boolean isMenuShowing() {
		return mOpenFraction > 0.5f;
	}

	private int menuWidth() {
		int w = getWidth() - mBehindOffset;
		return w > 0 ? w : 0;
	}

	private void slideTo(float target, boolean animate) {
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
		if (!animate || getWidth() == 0 || target == mOpenFraction) {
			mOpenFraction = target;
			applyOffset();
			return;
		}
		mAnimator = ValueAnimator.ofFloat(mOpenFraction, target);
		mAnimator.setDuration((long) (ANIMATION_MS * Math.abs(target - mOpenFraction)) + 1);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mOpenFraction = (Float) animation.getAnimatedValue();
				applyOffset();
			}
		});
		final float end = target;
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mOpenFraction = end;
				applyOffset();
			}
		});
		mAnimator.start();
	}

	/** Moves the content by the open fraction of the menu width and fades the menu. */
	private void applyOffset() {
		float shift = mOpenFraction * menuWidth();
		mContentFrame.setTranslationX(mMode == RIGHT ? -shift : shift);
		mMenuFrame.setVisibility(mOpenFraction > 0f ? View.VISIBLE : View.INVISIBLE);
		mMenuFrame.setAlpha(1f - mFadeDegree * (1f - mOpenFraction));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int menuW = Math.max(0, width - mBehindOffset);
		mMenuFrame.measure(MeasureSpec.makeMeasureSpec(menuW, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		mContentFrame.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int menuW = mMenuFrame.getMeasuredWidth();
		if (mMode == RIGHT) {
			mMenuFrame.layout(width - menuW, 0, width, height);
		} else {
			mMenuFrame.layout(0, 0, menuW, height);
		}
		mContentFrame.layout(0, 0, width, height);
		applyOffset();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mShadowDrawable != null && mShadowWidth > 0 && mOpenFraction > 0f) {
			int edge = (int) mContentFrame.getTranslationX() + (mMode == RIGHT ? getWidth() : 0);
			if (mMode == RIGHT) {
				mShadowDrawable.setBounds(edge, 0, edge + mShadowWidth, getHeight());
			} else {
				mShadowDrawable.setBounds(edge - mShadowWidth, 0, edge, getHeight());
			}
			mShadowDrawable.draw(canvas);
		}
	}

	private boolean onContent(float x) {
		float left = mContentFrame.getTranslationX();
		return x >= left && x <= left + getWidth();
	}

	private boolean canStartDrag(float x) {
		if (isMenuShowing()) {
			return onContent(x);
		}
		if (mTouchModeAbove == TOUCHMODE_FULLSCREEN) {
			return true;
		}
		if (mTouchModeAbove == TOUCHMODE_MARGIN) {
			int margin = (int) (48 * getResources().getDisplayMetrics().density);
			return mMode == RIGHT ? x >= getWidth() - margin : x <= margin;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				mDownFraction = mOpenFraction;
				mDragging = false;
				// A tap on the visible strip of content closes an open menu.
				return isMenuShowing() && onContent(ev.getX());
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - mDownX;
				float dy = ev.getY() - mDownY;
				if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && canStartDrag(mDownX)) {
					mDragging = true;
					return true;
				}
				return false;
			default:
				return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				return isMenuShowing() || canStartDrag(ev.getX());
			case MotionEvent.ACTION_MOVE: {
				float dx = ev.getX() - mDownX;
				if (!mDragging && Math.abs(dx) > mTouchSlop) {
					mDragging = true;
				}
				if (mDragging && menuWidth() > 0) {
					float f = mDownFraction + (mMode == RIGHT ? -dx : dx) / menuWidth();
					mOpenFraction = Math.max(0f, Math.min(1f, f));
					applyOffset();
				}
				return true;
			}
			case MotionEvent.ACTION_UP:
				if (mDragging) {
					slideTo(mOpenFraction > 0.5f ? 1f : 0f, true);
				} else if (isMenuShowing()) {
					showContent();
				}
				mDragging = false;
				return true;
			case MotionEvent.ACTION_CANCEL:
				slideTo(mOpenFraction > 0.5f ? 1f : 0f, true);
				mDragging = false;
				return true;
			default:
				return true;
		}
	}
}
