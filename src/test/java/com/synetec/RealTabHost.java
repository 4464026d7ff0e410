package com.synetec;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code under Robolectric (the built-in shadow adds no tab views, so the tab bars of
 * UpdateMainActivity and PayMainActivity would be empty). Registered for every test in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** TabHost.TabSpec as the framework has it. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
