/*
 * Detects two vendor systems: MIUI by a non-empty system property read through reflection, and
 * Flyme by the build display string.
 */
package com.synetec.handscannerupdate.utils;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * 手机系统判断（MIUI、Flyme 各有设置状态栏深色字体的方法）
 */
public class OSUtils {

    private static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // SystemProperties is hidden from the SDK, so it is called by reflection. The empty
            // default and the catch both yield "", which isMiui treats as not MIUI.
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /** 小米 MIUI */
    public static boolean isMiui() {
        String name = getSystemProperty("ro.miui.ui.version.name");
        return name != null && name.length() > 0;
    }

    /** 魅族 Flyme */
    public static boolean isFlyme() {
        String display = Build.DISPLAY;
        return display != null && display.toLowerCase().contains("flyme");
    }
}
