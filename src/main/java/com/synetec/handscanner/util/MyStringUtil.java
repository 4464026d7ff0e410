/*
 * Trims trailing zeros after the decimal point of a number string.
 */
package com.synetec.handscanner.util;

/**
 * 字符串处理
 */
public class MyStringUtil {

    /**
     * 去掉数字字符串小数点后多余的 0，如 "12.50" → "12.5"，"12.00" → "12"
     */
    public static String SubZero(String s) {
        // Needs a "." after the first character, so null, integers and strings like ".50" come
        // back unchanged.
        if (s != null && s.indexOf(".") > 0) {
            // The $ anchor makes the lazy quantifier still take all trailing zeros: "12.00"
            // becomes "12.", then the next line drops the dot.
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }
}
