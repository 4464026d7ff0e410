/*
 * Replaces how the viewfinder finds its scan frame: getFrame works it out again from the current
 * size on every call and fills one reused Rect.
 */
package com.synetec.handscanner.zxing.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * 嵌在页面一块区域（rl_viewfinderView）里的取景层：取景框按本视图自己的大小居中放置
 * （宽为视图宽的 3/4，高为视图高的 3/4），而不是按整个屏幕。
 */
public class ViewfinderView2 extends ViewfinderView {

	/**
	 * Reused on every call, so callers always receive the same object and no allocation happens
	 * while drawing.
	 */
	private final Rect frame = new Rect();

	public ViewfinderView2(Context context) {
		super(context);
	}

	public ViewfinderView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected Rect getFrame() {
		int width = getWidth();
		int height = getHeight();
		// Before layout the size is 0, and null is returned until the view has a size.
		if (width == 0 || height == 0) {
			return null;
		}
		// For a 400 by 300 view the frame is 300 by 225 at left 50 and top 37, since integer
		// division rounds (300 - 225) / 2 down.
		int frameWidth = width * 3 / 4;
		int frameHeight = height * 3 / 4;
		int left = (width - frameWidth) / 2;
		int top = (height - frameHeight) / 2;
		frame.set(left, top, left + frameWidth, top + frameHeight);
		return frame;
	}
}
