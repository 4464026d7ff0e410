/*
 * Shows a short toast whose view is a padded TextView with white text on a rounded colored
 * background, centered on screen.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 带颜色背景的提示
 */
public class MyToastColorUtils {

    /**
     * 蓝底白字、居中显示的短提示
     */
    public static void showBlueBgUtils(Context context, String msg) {
        TextView tv = new TextView(context);
        tv.setText(msg);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int pad = LayoutParamentUtils.dip2px(context, 12);
        // Side padding is twice the top and bottom padding: 24 dp against 12 dp.
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE62B7CE9);
        bg.setCornerRadius(LayoutParamentUtils.dip2px(context, 6));
        tv.setBackground(bg);
        // A Toast built with new needs setView before show, because it has no default view.
        Toast toast = new Toast(context);
        toast.setView(tv);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
