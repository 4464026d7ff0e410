package com.synetec.handscanner.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator under a banner pager: one dot a page, and a highlighted dot that follows the
 * swipe (move(position, positionOffset, count) from the pager's onPageScrolled).
 */
public class PagerIndicator extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mCount;
	private int mPosition;
	private float mOffset;

	public PagerIndicator(Context context) {
		this(context, null);
	}

	public PagerIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Moves the highlighted dot to page position plus positionOffset of count pages.
	 */
	public void move(int position, float positionOffset, int count) {
		mPosition = position;
		mOffset = positionOffset;
		mCount = count;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCount <= 0) {
			return;
		}
		float radius = getHeight() / 2f;
		float step = radius * 4;
		// Centres the row of dots, since the outer centres are step * (count - 1) apart. For
		// example, width 200, height 10 and count 3 give radius 5, step 20, start 80, and dots at
		// 80, 100 and 120.
		float start = (getWidth() - step * (mCount - 1)) / 2f;
		float cy = getHeight() / 2f;
		mPaint.setColor(Color.LTGRAY);
		for (int i = 0; i < mCount; i++) {
			canvas.drawCircle(start + step * i, cy, radius, mPaint);
		}
		mPaint.setColor(Color.WHITE);
		// The highlight slides between dot centres. Position 1 with offset 0.5 draws it at start +
		// 1.5 * step, halfway between dots 1 and 2.
		canvas.drawCircle(start + step * (mPosition + mOffset), cy, radius, mPaint);
	}
}
