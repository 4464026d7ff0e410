/*
 * Formats and parses dates with a new SimpleDateFormat in the default locale on every call, so no
 * formatter state is shared. Relative dates come from a Calendar at the current time, shifted with
 * add or set before formatting. Parsing returns null or 0 when the text cannot be read, and the
 * comparison and weekday helpers build on stringToDate.
 */
package com.synetec.handscanner.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具，日期都是 "yyyy-MM-dd" 形式的字符串
 */
public class MyTimeUtils {

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static String dayOffset(int days) {
        Calendar c = Calendar.getInstance();
        // Adding days rolls across month and year ends; for example, −1 from the first of a month
        // gives the last day of the month before.
        c.add(Calendar.DATE, days);
        return format(c.getTime(), "yyyy-MM-dd");
    }

    /** 今天 yyyy-MM-dd */
    public static String getTime1() {
        return format(new Date(), "yyyy-MM-dd");
    }

    /** 当前时间 yyyy-MM-dd HH:mm:ss */
    public static String getTime1SS() {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /** 以当前时间生成的编码 yyyyMMddHHmmss */
    public static String getTime1ff() {
        return format(new Date(), "yyyyMMddHHmmss");
    }

    /** 昨天 */
    public static String getOld1Datas() {
        return dayOffset(-1);
    }

    /** 前天（近两天的开始） */
    public static String getOld2Dates() {
        return dayOffset(-2);
    }

    /** 三天前 */
    public static String getOld3Dates() {
        return dayOffset(-3);
    }

    /** 七天前 */
    public static String getOld7Dates() {
        return dayOffset(-7);
    }

    /** 三十天前 */
    public static String getOld30Dates() {
        return dayOffset(-30);
    }

    /** 本周一 */
    public static String getNowWeekBegin() {
        Calendar c = Calendar.getInstance();
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        // Weeks start on Monday. DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so Wednesday
        // (4) gives 2 − 4 = −2, and Sunday is special-cased to go back 6 days.
        int offset = dayOfWeek == Calendar.SUNDAY ? -6 : Calendar.MONDAY - dayOfWeek;
        c.add(Calendar.DATE, offset);
        return format(c.getTime(), "yyyy-MM-dd");
    }

    /** 本月 yyyy-MM */
    public static String getNowMonth() {
        return format(new Date(), "yyyy-MM");
    }

    /** 本月一日 */
    public static String getNowMonthFirstDay() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return format(c.getTime(), "yyyy-MM-dd");
    }

    /** 上月 yyyy-MM */
    public static String getLastMonth() {
        Calendar c = Calendar.getInstance();
        // Setting day 1 before stepping back a month keeps the result in the previous month
        // whatever today's day is.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -1);
        return format(c.getTime(), "yyyy-MM");
    }

    /** 上月一日 */
    public static String getLastMonthFirstDay() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -1);
        return format(c.getTime(), "yyyy-MM-dd");
    }

    /** 上月最后一日 */
    public static String getLastMonthEndDay() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        // The first of this month minus one day is the last day of the previous month, whatever
        // its length.
        c.add(Calendar.DATE, -1);
        return format(c.getTime(), "yyyy-MM-dd");
    }

    /** 给定月份的上一个月 yyyy-MM */
    public static String getOldMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // As in getLastMonth, the step starts from the first of the given date's month.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -1);
        return format(c.getTime(), "yyyy-MM");
    }

    /** 给定月份的下一个月 yyyy-MM */
    public static String getNextMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        return format(c.getTime(), "yyyy-MM");
    }

    /** 某年某月的天数 */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() stops the current date's fields from mixing in; month is 1-based here and
        // converted to Calendar's 0-based value. Month 2 of a leap year gives 29.
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** yyyy-MM-dd 是星期几，英文大写，如 "MONDAY" */
    public static String getWeekByDateStr(String dateStr) {
        String[] names = {"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};
        Date date = stringToDate(dateStr, "yyyy-MM-dd");
        if (date == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // DAY_OF_WEEK 1 (Sunday) maps to index 0; the names are fixed English and do not follow
        // the locale.
        return names[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 比较两个 yyyy-MM-dd 日期
     * @return 结束日期早于开始日期时为 true
     */
    public static boolean compare_date(String start, String end) {
        Date s = stringToDate(start, "yyyy-MM-dd");
        Date e = stringToDate(end, "yyyy-MM-dd");
        if (s == null || e == null) {
            return false;
        }
        // Equal dates give false, as does a start or end that cannot be parsed.
        return e.getTime() < s.getTime();
    }

    /** 按格式把字符串转为 Date，不能解析时为 null */
    public static Date stringToDate(String strTime, String formatType) {
        try {
            // SimpleDateFormat parses leniently by default, so out-of-range fields such as month
            // 13 roll over instead of failing.
            return new SimpleDateFormat(formatType, Locale.getDefault()).parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Date 按格式转为字符串 */
    public static String dateToString(Date data, String formatType) {
        return format(data, formatType);
    }

    /** 按格式把字符串转为毫秒数，不能解析时为 0 */
    public static long stringToLong(String strTime, String formatType) {
        Date date = stringToDate(strTime, formatType);
        // Unparseable text gives 0, which is the same value as the epoch itself.
        return date == null ? 0 : date.getTime();
    }
}
