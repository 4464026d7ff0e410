/*
 * Maps a CheckBox's checked state to enabled or disabled, as the labels 启用 and 停用 or as 1 and 0.
 */
package com.synetec.handscanner.util;

import android.widget.CheckBox;

public class CheckBoxUtils {
    /**
     * 获取 checkbox 的状态是启用还是停用
     */
    public static String qiyong(CheckBox checkBox) {

        if (checkBox.isChecked()) {
            return "启用";
        } else {
            return "停用";
        }
    }

    /**
     * 1 启用  0 停用
     */
    public static int qiyongInt(CheckBox checkBox) {

        // Checked returns 1, unchecked returns 0.
        if (checkBox.isChecked()) {
            return 1;
        } else {
            return 0;
        }

    }
}
