/*
 * Converts text to lowercase, unaccented pinyin through one lazily built ICU Transliterator shared
 * by all callers.
 */
package com.synetec.handscanner.util;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 汉字转拼音（不带声调、无空格，如“张三”→“zhangsan”），非汉字原样保留。
 */
public class PinyinUtils {

    private static Transliterator transliterator;

    /**
     * Synchronized, so concurrent first calls build only one instance.
     */
    private static synchronized Transliterator getTransliterator() {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator;
    }

    public static String getPingYin(String inputString) {
        if (inputString == null) {
            // Null input gives an empty string rather than an exception.
            return "";
        }
        String latin = getTransliterator().transliterate(inputString);
        // The spaces the transliterator puts between syllables are removed; Locale.ROOT keeps
        // lowercasing independent of the device language.
        return latin.replace(" ", "").toLowerCase(Locale.ROOT);
    }
}
