package com.synetec.handscanner.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An input field drawn with a thin line under its text instead of a box; the line is coloured
 * while the field has focus (setHasFocus).
 */
public class LineEditText extends EditText {

	private final Paint linePaint = new Paint();
	private boolean hasFocus;

	public LineEditText(Context context) {
		super(context);
		init();
	}

	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(1);
		linePaint.setColor(Color.parseColor("#DDDDDD"));
	}

	/**
	 * Not tied to the view's own focus changes; the owner calls this.
	 */
	public void setHasFocus(boolean hasFocus) {
		this.hasFocus = hasFocus;
		linePaint.setColor(Color.parseColor(hasFocus ? "#3A9BFC" : "#DDDDDD"));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The scroll offsets keep the line at the visible bottom while the text scrolls. It is
		// drawn 1 px above the edge so it is not clipped.
		float y = getHeight() - 1 + getScrollY();
		canvas.drawLine(getScrollX(), y, getScrollX() + getWidth(), y, linePaint);
	}
}
