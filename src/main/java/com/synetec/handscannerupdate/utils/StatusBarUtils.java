/*
 * Styles the status bar and navigation bar of Android windows: solid bar colors for activities and
 * dialogs, content laid out under the status bar, and dark status bar text and icons.
 * setImmersiveStatusBar is the main path. It first colors the bar through setTranslucentStatus,
 * then picks a type code from the API level and the OSUtils checks, and setStatusBarFontIconDark
 * sends that code to the common, MIUI or FLYME routine. The Context-taking methods cast the
 * Context to Activity. The MIUI and FLYME routines reach hidden members by reflection and only
 * print any failure.
 */
package com.synetec.handscannerupdate.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {


    /**
     * Type codes for setStatusBarFontIconDark; their values are the 0, 1 and 2 listed in its
     * javadoc.
     */
    private static final int COMMON = 2;
    private static final int FLYME = 1;
    private static final int MIUI = 0;


    /**
     * 设置活动的颜色
     * @param activity
     * @param colorid
     */
    public static void setWindowStatusBarColor(Activity activity, int colorid) {
        // A resource id that getColor cannot resolve throws Resources.NotFoundException, which is
        // only printed here.
        try {
            // Below API 21 a window has no setStatusBarColor, so nothing is changed there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                //由窗口绘制系统栏背景
                int flag = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;

                // The window paints the colors set next only with this flag; both bars get the
                // same color resolved from the resource id.
                window.addFlags(flag);
                window.setStatusBarColor(activity.getResources().getColor(colorid));//设置statusBar颜色
                window.setNavigationBarColor(activity.getResources().getColor(colorid));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 设置dialog的颜色
     * @param dialog
     * @param colorid
     */
    public static void setWindowStatusBarColor(Dialog dialog, int colorid) {
        // A Dialog has no getResources, so the color resource is resolved through
        // dialog.getContext().
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = dialog.getWindow();
                //由窗口绘制系统栏背景
                int flag = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;

                window.addFlags(flag);
                window.setStatusBarColor(dialog.getContext().getResources().getColor(colorid));//设置statusBar颜色
                window.setNavigationBarColor(dialog.getContext().getResources().getColor(colorid));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike the overloads above, color is a color value rather than a resource id.
     */
    public static void fullScreen(Context context, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//设置状态栏颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = ((Activity) context).getWindow();
                // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE
                // keeps the insets from changing when the bars show or hide.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            } else {
                // On API 19 and 20 there is no setStatusBarColor, so only the translucent flag is
                // added and color is ignored.
                Window window = ((Activity) context).getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * 设置沉浸式状态栏
     * @param context
     * @param color
     * @param isDarkFont 是否使用深色状态栏图标
     */
    public static void setImmersiveStatusBar(Context context, int color, boolean isDarkFont) {
        // A value of -1 matches no case in setStatusBarFontIconDark, so when isDarkFont is false
        // only the coloring from setTranslucentStatus applies.
        int type = -1;
        setTranslucentStatus(context, color);
        if (isDarkFont) {
            // From API 23 the platform flag works on any device; before that, only the MIUI and
            // FLYME routines can darken the icons.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                type = COMMON;
            } else {
                if (OSUtils.isMiui()) {
                    type = MIUI;
                } else if (OSUtils.isFlyme()) {
                    type = FLYME;
                } else {
                    // Other devices below API 23 get no dark icons. fullScreen replaces the
                    // requested color with black, and the method returns before the dispatch.
                    fullScreen(context, Color.parseColor("#000000"));
                    return;
                }
            }
        }

        setStatusBarFontIconDark(context, type);
    }


    /**
     * 设置状态栏字体及图标为深色
     * @param type 0 小米，1 魅族，2其它
     * @param context
     */
    public static void setStatusBarFontIconDark(Context context, int type) {
        // Codes other than 0, 1 and 2 match no case and change nothing.
        switch (type) {
            case MIUI:
                setMiuiUI(context, true);
                break;
            case FLYME:
                setFlymeUI(context, true);
                break;
            case COMMON:
                setCommonUI(context);
                break;
        }
    }

    /**
     * Android 6.0以上设置浅色状态栏，状态栏黑色文字、图标
     * @param context
     */
    public static void setCommonUI(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = ((Activity) context).getWindow().getDecorView();
            // setSystemUiVisibility replaces the whole flag set, so the LAYOUT_STABLE set by
            // setTranslucentStatus is dropped, while LAYOUT_FULLSCREEN is set again to keep
            // content under the bar.
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
    }

    /**
     * flyme改变状态栏图标、文字颜色
     * @param dark 是否把状态栏字体及图标颜色设置为深色
     * @param context
     */
    public static void setFlymeUI(Context context, boolean dark) {
        try {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Both fields are looked up by name; where they do not exist, getDeclaredField throws
            // NoSuchFieldException, which is caught below, and the window is left unchanged.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag field is static, so it is read with a null target, while the bitfield is
            // read from this window's lp. A dark value sets the bit and any other value clears it;
            // all other bits are kept.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark)
                value |= bit;
            else
                value &= ~bit;
            meizuFlags.setInt(lp, value);
            // Changing lp has no effect until it is written back to the window.
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * miui状态栏字体颜色
     * @param context
     * @param darkmode
     */
    public static void setMiuiUI(Context context, boolean darkmode) {
        try {
            Window window = ((Activity) context).getWindow();
            Class clazz = ((Activity) context).getWindow().getClass();
            // The nested class is loaded by name; where it is absent, Class.forName throws
            // ClassNotFoundException and only the trace is printed. The flag field is static, so
            // the target passed to getInt is ignored.
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int FLAG_DARK_MODE = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method setExtraFlags =clazz.getMethod("setExtraFlags", int.class, int.class);
            if (darkmode) {
                // Both calls pass FLAG_DARK_MODE as the second argument; the first argument is the
                // flag itself to turn dark mode on, or 0 to turn it off.
                setExtraFlags.invoke(window, FLAG_DARK_MODE, FLAG_DARK_MODE);
            } else
                setExtraFlags.invoke(window, 0, FLAG_DARK_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置透明状态栏并指定状态栏颜色
     * @param context
     * @param color
     */
    private static void setTranslucentStatus(Context context, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = ((Activity) context).getWindow();
            // setStatusBarColor has no visible effect while FLAG_TRANSLUCENT_STATUS is set, so the
            // flag is cleared before the color is applied.
            int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            //清除透明状态栏
            window.clearFlags(flagTranslucentStatus);
            //设置系统UI元素可见性，如全屏、浅色主题等
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            //由窗口绘制系统栏背景
            int flag = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;

            window.addFlags(flag);
            window.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //API 19时使用半透明状态栏
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


}
