/*
 * Draws a ring gauge whose sweep is progress as a share of max, a short marker arc at the target
 * value, and the whole-number progress in the centre. Every getter, setter and onDraw is
 * synchronized on the view. A worker thread can therefore change values while drawing reads a
 * consistent set. setMax, setProgress and setMubiao request the redraw themselves through
 * postInvalidate.
 */
package com.synetec.handscanner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上按 progress/max 画出进度弧，另以一条短刻度标出目标值（mubiao）的位置，
 * 中间显示当前进度数值。setProgress 可在非 UI 线程调用（postInvalidate）。
 */
public class RoundProgressBar2 extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	private float max = 100;
	private float progress;
	/** 目标值 */
	private float mubiao;
	/** 每次动画增加的进度 */
	private float loadProgress;

	private int roundColor = Color.parseColor("#E5E5E5");
	private int progressColor = Color.parseColor("#3A9BFC");
	private int mubiaoColor = Color.parseColor("#FF7F24");
	private int textColor = Color.parseColor("#333333");

	public RoundProgressBar2(Context context) {
		super(context);
	}

	public RoundProgressBar2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundProgressBar2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public synchronized float getMax() {
		return max;
	}

	public synchronized void setMax(float max) {
		// Only negative values are rejected; zero is accepted and makes onDraw skip both arcs.
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
		postInvalidate();
	}

	public synchronized float getProgress() {
		return progress;
	}

	public synchronized void setProgress(float progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Values above max are clamped; for example, 130 with max 100 stores 100.
		this.progress = progress > max ? max : progress;
		postInvalidate();
	}

	public synchronized float getMubiao() {
		return mubiao;
	}

	public synchronized void setMubiao(float mubiao) {
		// Not validated; a marker appears only for values above 0.
		this.mubiao = mubiao;
		postInvalidate();
	}

	public synchronized float getLoadProgress() {
		return loadProgress;
	}

	public synchronized void setLoadProgress(float loadProgress) {
		this.loadProgress = loadProgress;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The ring fits the shorter side; before layout that side is 0 and nothing is drawn.
		float size = Math.min(getWidth(), getHeight());
		if (size <= 0) {
			return;
		}
		// The radius is pulled in by one stroke width so the stroke stays inside the view; a side
		// of 240 gives a stroke of 20 and a radius of 100, reaching 110 from the centre.
		float strokeWidth = size / 12f;
		float radius = size / 2f - strokeWidth;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(cx, cy, radius, paint);

		if (max > 0) {
			paint.setColor(progressColor);
			// Starts at -90 degrees (12 o'clock) and sweeps clockwise; progress 25 of 100 sweeps
			// 90 degrees.
			canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
			if (mubiao > 0) {
				paint.setColor(mubiaoColor);
				// A 3-degree arc centred on the target angle; a target of 50 of 100 starts at -90
				// + 180 - 1.5 = 88.5 degrees.
				canvas.drawArc(oval, -90 + 360f * mubiao / max - 1.5f, 3, false, paint);
			}
		}

		// The paint is shared with the arcs, so it is switched back to fill with no stroke before
		// the text is drawn.
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(radius / 2.5f);
		// Truncated, not rounded, so 99.9 shows as 99.
		String text = String.valueOf((int) progress);
		float textWidth = paint.measureText(text);
		// Centred horizontally by the measured width; adding a third of the text size lowers the
		// baseline so the digits sit near the vertical centre.
		canvas.drawText(text, cx - textWidth / 2, cy + paint.getTextSize() / 3, paint);
	}
}
