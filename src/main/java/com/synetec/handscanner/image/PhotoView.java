package com.synetec.handscanner.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Zoomable image view used by the full-screen picture pager; the zoom and pan handling is the
 * PhotoView library's.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

	/**
	 * All three constructors are kept so the view can be inflated from XML, with or without a
	 * style.
	 */
	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public PhotoView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}
}
