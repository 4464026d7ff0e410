package com.synetec.handscanner.util;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * Tab host whose tabs are support fragments shown in a container of the screen
 * (setup(context, fragmentManager, containerId), then addTab(spec, fragmentClass, args)).
 * It is the support library's FragmentTabHost, usable from layouts under this name.
 */
public class TabFragmentHost extends FragmentTabHost {

	public TabFragmentHost(Context context) {
		super(context);
	}

	/**
	 * This is the constructor layout inflation uses. The attributes go straight to
	 * FragmentTabHost.
	 */
	public TabFragmentHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
