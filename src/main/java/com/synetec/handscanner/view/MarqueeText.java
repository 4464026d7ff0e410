/*
 * A TextView that always reports itself as focused and ignores focus changes. TextView scrolls a
 * marquee only for a focused or selected view, so the marquee keeps running without real focus.
 */
package com.synetec.handscanner.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeText extends TextView {

	public MarqueeText(Context context) {
		super(context);
	}

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 始终报告为已获得焦点，使跑马灯一直滚动
	@Override
	public boolean isFocused() {
		return true;
	}

	// 忽略焦点变化
	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
	}

}
