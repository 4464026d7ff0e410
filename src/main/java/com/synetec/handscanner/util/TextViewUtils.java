package com.synetec.handscanner.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * TextView helpers.
 */
public class TextViewUtils {

	/**
	 * Puts the drawable resId above the text of textView (a bottom tab: icon over label).
	 */
	public static void setTextDrawable(Context context, int resId, TextView textView) {
		Drawable drawable = context.getResources().getDrawable(resId);
		// setCompoundDrawables draws nothing without bounds; the intrinsic size shows the drawable
		// unscaled.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		textView.setCompoundDrawables(null, drawable, null, null);
	}
}
