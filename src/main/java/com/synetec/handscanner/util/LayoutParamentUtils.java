/*
 * Derives pixel sizes from the context's display metrics: dp-to-px conversion, screen width and
 * height, and a usable height with the status bar subtracted.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp/px 换算
 */
public class LayoutParamentUtils {

    /** dp 转 px */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest rather than truncating; for example, 11
        // dp at density 1.5 gives 16.5 + 0.5 = 17.
        return (int) (dpValue * scale + 0.5f);
    }

    /** 屏幕宽度（px） */
    public static int getWindowParamentWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /** 屏幕高度（px） */
    public static int getWindowParamentHigth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** 屏幕高度减去状态栏高度（px），即窗口可用高度 */
    public static int getWindowHeight(Context context) {
        return getWindowParamentHigth(context) - getZhuangHeight(context);
    }

    /** 状态栏高度（px） */
    public static int getZhuangHeight(Context context) {
        // Looks up the platform dimension by name; a result of 0 means it was not found, and the
        // height is then taken as 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
