/*
 * Static helpers shared across the app: blank checks, number parsing and rounding, money and phone
 * formatting, date parsing and formatting, masking, validation regexes, DES, MD5 and Base64
 * encoding. Most helpers send their emptiness test through isEmpty(String), which treats null, ""
 * and whitespace-only text alike. Parse and format helpers return a fallback (0, "", the current
 * time or null) instead of throwing on bad input. Date helpers build a new SimpleDateFormat on
 * every call, so no formatter is shared between threads. encrypt and decrypt must keep the same
 * key, mode and IV so that values round-trip.
 */
package com.synetec.handscanner.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 字符串判断
 */
public class StringUtil {

    /**
     * List集合,转换成String,以“，”隔开
     *
     * @param content
     * @return
     */
    public static String listToString(List content) {
        // A null list gives "". Elements are joined with their string form, so a list of "a",
        // null, "b" becomes "a,null,b".
        if (content == null) return "";
        StringBuilder result = new StringBuilder();
        if (null != content && content.size() > 0) {
            for (int i = 0; i < content.size(); i++) {
                // A comma is added after every element except the last, so the result has no
                // trailing separator.
                if (i < content.size() - 1) {
                    result.append(content.get(i) + ",");
                } else {
                    result.append(content.get(i));
                }
            }
        }
        return result.toString();
    }

    public static String replaceLine(String content) {
        // Blank input, including whitespace-only text, returns "" rather than the input. Otherwise
        // every hyphen is removed, so "12-34-56" becomes "123456".
        if (isEmpty(content))
            return "";
        String line = content;
        if (content.contains("-"))
            line = content.replaceAll("-", "");
        return line;
    }

    /**
     * 说明：使用java正则表达式去掉多余的.与0
     *
     * @param s 整数或者小数
     * @return
     */
    public static String subZeroAndDot(String s) {
        if (isEmpty(s))
            return "";
        // Only text with a dot after its first character is trimmed. "100" keeps its zeros because
        // it has no dot, and ".50" is untouched because its dot sits at index 0.
        if (s.indexOf(".") > 0) {
            // The lazy quantifier is still anchored at the end, so every trailing zero is
            // stripped: "1.2300" becomes "1.23". "5.000" becomes "5.", and the next step drops the
            // dot to give "5".
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

	/*
     * 去掉所有的空格，换行，回车
	 */


    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // Null input returns "". The leading \s* alternative already covers tab, CR and LF, so
            // every whitespace character anywhere in the text is removed: "a b\nc" becomes "abc".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    public static String replaceData(String content) {
        String replace = "";
        // Only text longer than 8 characters is masked. It keeps the first 4 and last 4 characters
        // and puts one asterisk in place of each hidden character, so "1234567890" becomes
        // "1234**7890".
        if (!isEmpty(content) && content.length() > 8) {
            for (int i = 0; i < content.length() - 8; i++) {
                replace = replace + "*";
            }
            content = content.substring(0, 4) + replace + content.substring(content.length() - 4);
        }
        return content;
    }

    public static double exactDoubleValue(final String value) {
        double amount = 0.0D;
        // Rounds half-up to 2 decimals and then converts to double, so "2.345" gives 2.35. Null,
        // blank or non-numeric text throws inside the try and leaves 0.0.
        try {
            amount = new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (final Exception e) {
        }
        return amount;
    }

    public static String exactValue(String value) {
        String string = "";
        try {
            if (!isEmpty(value)) {
                // The raw value is kept as the result in case BigDecimal parsing throws, so
                // non-numeric text is returned unchanged. Blank input gives "".
                string = value;
                BigDecimal b1 = new BigDecimal(value);
                BigDecimal b2 = b1.setScale(2, BigDecimal.ROUND_HALF_UP);
                // toPlainString avoids exponent notation, so "1E+3" comes back as "1000.00".
                string = b2.toPlainString();
            }
        } catch (Exception e) {

        }
        return string;
    }

    public static String exactIntValue(String value) {
        String string = "";
        try {
            if (!isEmpty(value)) {
                string = value;
                BigDecimal b1 = new BigDecimal(value);
                BigDecimal b2 = b1.setScale(2, BigDecimal.ROUND_HALF_UP);
                // intValue truncates the rounded value toward zero. "2.999" rounds to 3.00 and
                // gives "3"; "-2.5" gives "-2".
                int d3 = b2.intValue();
                string = "" + d3;
            }
        } catch (Exception e) {

        }
        return string;
    }

    public static String saveTwoMoneyDocto(String value) {
        String string = "";
        if (!isEmpty(value)) {
            string = value;
            try {
                BigDecimal b1 = new BigDecimal(value);
                BigDecimal b2 = b1.setScale(2, BigDecimal.ROUND_HALF_UP);
                double d3 = b2.doubleValue();
                DecimalFormat decimalFormat = new DecimalFormat(
                        "###,###,###,###,###,###,##0.00");//格式化设置
                string = decimalFormat.format(d3);

            } catch (Exception e) {

            }
        } else {
            string = "0.00";
        }
        return string;
    }

    public static String saveTwoDocto(String value) {
        String string = "";
        if (!isEmpty(value)) {
            string = value;
            try {
                BigDecimal b1 = new BigDecimal(value);
                BigDecimal b2 = b1.setScale(2, BigDecimal.ROUND_HALF_UP);
                double d3 = b2.doubleValue();
                DecimalFormat decimalFormat = new DecimalFormat(
                        "######0.00");//格式化设置
                string = decimalFormat.format(d3);

            } catch (Exception e) {

            }
        }
        return string;
    }


    /**
     * 验证手机号码
     *
     * @param mobiles 手机号 可以是123-12345678
     * @return [手机号]
     * @return boolean [返回类型]
     */
    public static boolean IsValidMobileNo(String mobiles) {
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        // Three patterns are tried in order and the first match wins. First come 400 numbers:
        // "400", one digit, comma or hyphen, then 7 or 8 digits, as in "400-1234567". Next come
        // 11-digit numbers starting 13, 15, 17 or 18, whose last three digits may be "***". Last
        // come landlines. A null argument throws from matcher.
        p = Pattern.compile("^400[0-9,-]\\d{7,8}$"); //400的电话号码验证
        m = p.matcher(mobiles);
        b = m.matches();
        if (!b) {
            /**
             * 添加了现在收集的主要的手机号171，175，170等
             * */
            p = Pattern.compile("^(?:13\\d|15\\d|18\\d|17\\d)\\d{5}(\\d{3}|\\*{3})$");
            m = p.matcher(mobiles);
            b = m.matches();
        }
        if (!b) {
            // A landline may carry an area code starting with 0 and an extension of 3 or more
            // digits. "010-12345678-123" matches, and so does a bare "1234567".
            p = Pattern.compile("^((0\\d{2,3})-)?(\\d{7,8})(-(\\d{3,}))?$");//验证固定电话号的验证
            m = p.matcher(mobiles);
            b = m.matches();
        }
        return b;
    }

    /**
     * @param src src
     * @return String
     */
    public static String stringFilter(String src) {
        // The class lists whitespace plus ASCII and full-width punctuation. Letters, digits and
        // CJK characters survive, so "a b,c！" becomes "abc". The final trim only affects
        // characters that trim removes but \s does not.
        String str = "[\\s~·`!！@#￥$%^……&*（()）\\——\\_=+【\\[\\]】｛{}｝\\|、\\\\；;：:‘'“”\"，,《<。.》>、/？?]";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(src);
        String dest = m.replaceAll("");
        return dest.trim();
    }

    /**
     * 验证是否只有中英文
     * @param name
     * @return
     */

    public static final boolean onlyChineseEnglish(String name) {
        /**
         * 中文汉字的编号区间为：0x4e00--0x9fa5（20902个）
         */
        String reg = "^[\u4e00-\u9fa5_a-zA-Z]+$";//只能是中文、英文或"_"
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        // Matches only when every character is a CJK ideograph in the 4E00–9FA5 range, an ASCII
        // letter or an underscore. The empty string fails because of the "+", and null throws.
        p = Pattern.compile(reg);
        m = p.matcher(name);
        b = m.matches();

        return b;

    }

    /**
     * 如果字串为空,可设置为默认值
     *
     * @param value          值
     * @param defaultSetting 默认值
     * @return 最终值
     */
    public static final String isSet(String value, String defaultSetting) {
        // Whitespace-only text counts as unset, so isSet("  ", "x") returns "x".
        return isEmpty(value) ? defaultSetting : value;
    }

    /**
     * 获取List集合的长度
     *
     * @param list list集合
     * @return 集合长度
     */
    public static final int size(List<?> list) {
        // A null list, map or array gives 0 in these size overloads instead of throwing.
        return isEmpty(list) ? 0 : list.size();
    }

    /**
     * 获取Map集合的长度
     *
     * @param map Map集合
     * @return 集合长度
     */
    public static final int size(Map<?, ?> map) {
        return isEmpty(map) ? 0 : map.size();
    }

    /**
     * 数组的长度
     *
     * @param strings 字符串数组
     * @return 长度
     */
    public static final int size(String[] strings) {
        return isEmpty(strings) ? 0 : strings.length;
    }

    /**
     * 数组的长度
     *
     * @param obj 任意类型数组
     * @return 长度
     */
    public static final int size(Object[] obj) {
        return isEmpty(obj) ? 0 : obj.length;
    }

    /**
     * 验证字符串数组中是否包含字符串vlaue
     *
     * @param strings 字符串数组
     * @param value   字符串
     * @return [返回类型说明]
     */
    public static final boolean isContain(String[] strings, String value) {
        // Matching goes through isSame, so it is trimmed and case-insensitive: an array holding
        // "Abc " contains "abc". A blank value always gives false.
        if (!isEmpty(strings) && !isEmpty(value)) {
            for (int i = 0, len = size(strings); i < len; i++) {
                if (isSame(strings[i], value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 验证字符串value中是否包含字符串content
     *
     * @param value   原字符串
     * @param content 字符串
     * @return [返回类型说明]
     */
    public static final boolean isContain(String value, String content) {
        // This is a plain substring test. A blank content never matches, even though "" is a
        // substring of every string.
        if (!isEmpty(value) && !isEmpty(content) && (value.indexOf(content) != -1)) {
            return true;
        }
        return false;
    }

    /**
     * 判断List集合是否包含指定对象
     *
     * @param list list集合
     * @param obj  指定对象
     * @return
     */
    public static final boolean isContain(List list, Object obj) {
        // A null or empty list short-circuits to false before contains is called.
        if (isEmpty(list)) {
            return false;
        }
        return list.contains(obj);
    }

    /**
     * 所有的集合，对象，字符串等相关的空判断统一都用此方法
     *
     * @param obj [参数说明]
     * @return boolean [返回类型说明]
     */
    public static final boolean isEmpty(Object obj) {
        // The overload is picked by the argument's static type. When this Object version runs on a
        // non-null value, it judges the value's toString text. A Date or a StringBuilder holding "
        // " is tested this way, so the builder counts as empty.
        if (obj == null) {
            return obj == null;
        } else {
            return isEmpty(obj.toString());
        }
    }

    public static String ifNull(Object object) {
        // Null becomes "". Other values give their untrimmed toString text.
        return object == null ? "" : object.toString();
    }

    /**
     * 判断字符串是否为空
     *
     * @param string 字符串
     * @return
     */
    public static final boolean isEmpty(String string) {
        // This is the blank rule the rest of the class relies on: null, "" and whitespace-only
        // strings are all empty.
        return string == null || string.trim().length() == 0;
    }

    /**
     * 判断字符串数组是否为空
     *
     * @param strings 字符串数组
     * @return
     */
    public static final boolean isEmpty(String[] strings) {
        return strings == null || strings.length == 0;
    }

    /**
     * 判断int数组是否为空
     *
     * @param ints int数组
     * @return
     */
    public static final boolean isEmpty(int[] ints) {
        return ints == null || ints.length == 0;
    }

    /**
     * 判断StringBuffer是否为空
     *
     * @param buffer StringBuffer
     * @return
     */
    public static final boolean isEmpty(StringBuffer buffer) {
        return buffer == null || buffer.length() == 0;
    }

    /**
     * 判断List集合是否为空
     *
     * @param list List集合
     * @return
     */
    public static final boolean isEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    /**
     * 判断set集合是否为空
     *
     * @param set set集合
     * @return
     */
    public static final boolean isEmpty(Set<?> set) {
        return set == null || set.size() == 0;
    }

    /**
     * 判断Map是否为空
     *
     * @param map Map对象
     * @return
     */
    public static final boolean isEmpty(Map<?, ?> map) {
        return map == null || map.size() == 0;
    }

    /**
     * 比较字符串相等
     *
     * @param value1 值1
     * @param value2 值2
     * @return
     */
    public static final boolean isSame(String value1, String value2) {
        // Two blank values count as equal, so null equals "  ". If only one is blank the result is
        // false. Otherwise the comparison is trimmed and ignores case, so " ABC" equals "abc".
        if (isEmpty(value1) && isEmpty(value2)) {
            return true;
        }
        if (isEmpty(value1) || isEmpty(value2)) {
            return false;
        }
        return value1.trim().equalsIgnoreCase(value2.trim());
    }

    /**
     * 转换字符串为float型
     *
     * @param floatString string
     * @return
     */
    public static final float parseFloat(String floatString) {
        // isFloat pre-parses the text, so bad input yields 0 instead of an exception.
        // Float.parseFloat also accepts forms such as "1e3" and "NaN".
        if (isFloat(floatString)) {
            return Float.parseFloat(floatString);
        }
        return 0;
    }

    /**
     * 判断字符串是否是浮点类型
     *
     * @param string string
     * @return
     */
    public static final boolean isFloat(String string) {
        if (isEmpty(string)) {
            return false;
        }
        try {
            Float.parseFloat(string);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * 转换字符串为int类型
     *
     * @param intString string
     * @return
     */
    public static final int parseInt(String intString) {
        // Integer.parseInt does not trim, so " 12" fails isInt and gives 0. Out-of-range text such
        // as "3000000000" also gives 0.
        if (isInt(intString)) {
            return Integer.parseInt(intString);
        }
        return 0;
    }

    public static final int parseInt(String intString, int defaultValue) {
        // Same rule as parseInt(String), but a failure returns the caller's default instead of 0.
        if (isInt(intString)) {
            return Integer.parseInt(intString);
        }
        return defaultValue;
    }

    public static final long parseLong(String longString, long defaultValue) {
        // Any text Long.parseLong rejects, including padded or decimal text, returns defaultValue.
        if (isLong(longString)) {
            return Long.parseLong(longString);
        }
        return defaultValue;
    }

    /**
     * 转换字符串为double类型
     *
     * @param doubleString string
     * @return
     */
    public static final double parseDouble(String doubleString) {
        double result = 0.00;

        try {
            // Blank or non-numeric text leaves 0.0. Double.parseDouble ignores surrounding
            // whitespace, so " 3.5 " gives 3.5.
            if (!isEmpty(doubleString)) {
                if (isDouble(doubleString)) {
                    result = Double.parseDouble(doubleString);
                }
            }
        } catch (NumberFormatException nfe) {
            return result;
        }

        return result;
    }

    /**
     * 判断字符串是否是double类型
     *
     * @param string string
     * @return
     */
    public static final boolean isDouble(String string) {
        if (isEmpty(string)) {
            return false;
        }
        try {
            Double.parseDouble(string);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * 判断字符串是否是长数值类型
     *
     * @param string string
     * @return
     */
    public static final boolean isLong(String string){
        if (isEmpty(string)) {
            return false;
        }
        try {
            // Validity is decided by a trial parse. Decimals, padded text and values beyond the
            // long range are rejected.
            Long.parseLong(string);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * 判断字符串是否是int类型
     *
     * @param string 指定字符串
     * @return
     */
    public static final boolean isInt(String string) {
        if (isEmpty(string)) {
            return false;
        }
        try {
            // The trial parse rejects values outside the int range and any surrounding whitespace.
            Integer.parseInt(string);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }



    /**
     * 验证输入的长度
     *
     * @param value   输入值
     * @param minlen  最短为
     * @param maxLong 最长为
     * @return boolean [返回类型]
     */
    public static final boolean isLegnth(String value, int minlen, int maxLong) {
        // Both bounds are inclusive: "abc" passes with 3 and 5 but fails with 4 and 5. A null
        // value throws.
        return (value.length() >= minlen) && (value.length() <= maxLong);
    }

    /**
     * 验证是否位手机号码
     *
     * @param value [参数说明]
     * @return boolean [返回类型说明]
     */
    public static final boolean isMobileNO(String value) {
        // Requires exactly 11 digits starting with 1, with no spaces or separators.
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        Matcher matcher = pattern.matcher(value);
        return matcher.matches();
    }

    /**
     * 计算日期差
     *
     * @param date1 日期1
     * @param date2 日期2
     * @return :相差数
     */
    public static final long compareToDate(final long date1, final long date2) {
        // Integer division truncates to whole hours, so a gap of 5,399,999 ms gives 1. The result
        // is negative when date1 is earlier.
        return (date1 - date2) / (60 * 60 * 1000);
    }

    /**
     * 计算时间差（毫秒级）
     *
     * @param nowTime  时间1
     * @param itemTime 时间2
     * @return :相差数
     */
    public static final double compareToDateMinute(long nowTime, long itemTime) {
        // Despite the name, this converts the millisecond gap to seconds with a fraction: a gap of
        // 1500 gives 1.5.
        return (nowTime - itemTime) / 1000d;
    }

    /**
     * 时间转换
     *
     * @param date date
     * @return Date Date
     */
    public static final Date parseDate(long date) {
        return new Date(date);
    }
    /**
     * 时间转换
     *
     * @param date date
     * @return Date Date
     */
    public static final Date parseDate2(String date) {
        // Month-first format with a 24-hour time. Like the other overloads, a blank or unparseable
        // string yields the current time.
        return parseDate("MM/dd/yyyy HH:mm:ss", date);
    }

    /**
     * 转换字符串为日期型
     *
     * @param date 日期字符串
     * @return 日期
     */
    public static final Date parseDate(String date) {
        return parseDate("yyyy-MM-dd", date);
    }

    /**
     * 转换字符串为日期型
     *
     * @param date 日期字符串
     * @return 日期
     */
    public static final Date parseDateTime(String date) {
        return parseDate("yyyy-MM-dd HH:mm:ss", date);
    }

    /**
     * 转换字符串为日期型
     *
     * @param date 日期字符串
     * @return 日期
     */
    public static final Date parseDateTime2(String date) {
        return parseDate("yyyy-MM-dd HH:mm", date);
    }

    /**
     * 完整转换字符串为日期型
     *
     * @param date            日期字符串
     * @param defalutSettings defaultSettings
     * @return 日期
     */
    public static final Date parseDate(String date, Date defalutSettings) {
        // Only a blank string falls back to defalutSettings. Non-blank text that fails to parse
        // still yields the current time through parseDate(format, date).
        return isEmpty(date) ? defalutSettings : parseDate("yyyy-MM-dd", date);
    }


    /**
     * 完整转换字符串为日期型
     *
     * @param format 日期格式
     * @param date   日期字符串
     * @return 日期
     */
    public static final Date parseDate(String format, String date) {
        // A blank format or date, or a parse failure, returns the current time, so the result is
        // never null. The default lenient parsing rolls out-of-range fields over, so month 13
        // becomes January of the next year.
        if (!isEmpty(format) && !isEmpty(date)) {
            try {
                // A fresh formatter per call because SimpleDateFormat keeps mutable state and is
                // not thread-safe.
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                return sdf.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return new Date();
    }

    /**
     * 转换日期为字符串
     *
     * @param date 日期
     * @return 日期字符串
     */
    public static final String formatDateMonth(Date date) {
        // The null default means a null date gives null from this and the other single-argument
        // formatters.
        return formatDateTime("yyyy-MM", date, null);
    }

    /**
     * 转换日期为字符串
     *
     * @param date 日期
     * @return 日期字符串
     */
    public static final String formatDate(Date date) {
        return formatDateTime("yyyy-MM-dd", date, null);
    }

    /**
     * 转换日期为字符串
     *
     * @param date 日期
     * @return 日期字符串
     */
    public static final String formatDate2(Date date) {
        return formatDateTime("yy-MM-dd", date, null);
    }

    /**
     * 转换日期为字符串
     *
     * @param date 日期
     * @return 日期字符串
     */
    public static final String formatDate3(Date date) {
        // Year, month and day with the Chinese 年 and 月 markers, and no suffix after the day.
        return formatDateTime("yyyy年MM月dd", date, null);
    }

    /**
     * 转换日期为字符串
     *
     * @param date       日期
     * @param defaultSet defaultSet
     * @return 日期字符串
     */
    public static final String formatDate(Date date, String defaultSet) {
        return formatDateTime("yyyy-MM-dd", date, defaultSet);
    }

    /**
     * 转换时间为字符串
     *
     * @param date 日期
     * @return 时间字符串
     */
    public static final String formatTime(Date date) {
        return formatDateTime("HH:mm:ss", date, null);
    }

    /**
     * 转换时间为字符串
     *
     * @param date       时间
     * @param defaultSet 默认设置
     * @return 时间字符串
     */
    public static final String formatTime(Date date, String defaultSet) {
        return formatDateTime("HH:mm:ss", date, defaultSet);
    }

    /**
     * 转换日期时间为字符串
     *
     * @param date 日期
     * @return 日期时间字符串
     */
    public static final String formatDateTime(Date date) {
        return formatDateTime("yyyy-MM-dd HH:mm:ss", date, null);
    }

    /**
     * 转换时间为字符串
     *
     * @param format 时间格式
     * @param date   时间
     */
    public static final String formatDateTime(String format, Date date) {
        return formatDateTime(format, date, null);
    }

    /**
     * 转换时间为字符串
     *
     * @param format     时间格式
     * @param date       时间
     * @param defaultSet defaultSet
     * @return :时间字符串
     */
    public static final String formatDateTime(String format, Date date, String defaultSet) {
        // A null date returns defaultSet, which may itself be null. Otherwise the formatted text
        // goes through format(String, String), which trims it and substitutes defaultSet only if
        // it is blank.
        if (isEmpty(format) || isEmpty(date)) {
            return defaultSet;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return format(sdf.format(date), defaultSet);
    }

    /**
     * 获取当前日期
     *
     * @return yyyy-MM-dd
     */
    public static final String getCurrentDate() {
        try {
            // Formats the device's current time in the default time zone; the catch only returns
            // null if formatting throws.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(new Date());
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 获取当前日期时间
     *
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static final String getCurrentDateTime() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf.format(new Date());
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 转换日期为字符串
     *
     * @param date 日期
     * @return 日期时间字符串
     */
    public static final String format(Date date) {
        return formatDateTime("yyyy-MM-dd HH:mm:ss", date, null);
    }

    /**
     * 转换日期为字符串
     *
     * @param date       日期
     * @param defaultSet defaultSet
     * @return 日期时间字符串
     */
    public static final String format(Date date, String defaultSet) {
        return formatDateTime("yyyy-MM-dd HH:mm:ss", date, defaultSet);
    }

    /**
     * 转换当前日期为字符串
     */
    public static final String formatDateStyle() {
        // Parts are not zero-padded, so the width varies: month 3 and day 5 add "35", while month
        // 11 and day 25 add "1125".
        Calendar now = Calendar.getInstance();
        return String.valueOf(now.get(Calendar.YEAR)) +
                String.valueOf((now.get(Calendar.MONTH) + 1)) +
                String.valueOf(now.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 格式化字符串
     *
     * @param value 值
     * @return :格式化后的值
     */
    public static final String format(String value) {
        return format(value, "");
    }

    /**
     * 格式化字符串
     *
     * @param value      值
     * @param defaultSet defaultSet
     * @return :格式化后的值
     */
    public static final String format(String value, String defaultSet) {
        // Blank text gives defaultSet; anything else is trimmed, so " ab " becomes "ab".
        return isEmpty(value) ? defaultSet : value.trim();
    }


    public static final String replacePhone(String phone) {
        if (isEmpty(phone)) {
            return "";
        }
        // Only 11-character text is masked. It keeps the first 3 and last 3 characters and puts
        // five asterisks in between: "13812345678" becomes "138*****678". Other lengths are
        // returned unchanged.
        if (phone.length() == 11) {
            return phone.substring(0, 3) + "*****" + phone.substring(8, phone.length());
        } else {
            return phone;
        }
    }

    public static final String convertTodouble(String str) {
        if (isEmpty(str)) {
            return null;
        }
        String result = "";
        // The input is whole metres as integer text, and dividing by 1000 gives kilometres: "1234"
        // gives "1.23公里". Above 500 km a fixed placeholder message is returned. Text such as
        // "12.5" makes Integer.parseInt throw, and nothing here catches it.
        double dou = Integer.parseInt(str) / 1000.0;
        if (dou > 500) {
            return "未获取距离";
        }
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        result = decimalFormat.format(dou) + "公里";
        return result;
    }

    public static final String convertTodouble2(String str) {
        if (isEmpty(str)) {
            return null;
        }
        String result = "";
        // parseDouble turns bad text into 0, so "abc" gives "0.00" and "3" gives "3.00". Blank
        // input returns null.
        double dou = parseDouble(str);
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        result = decimalFormat.format(dou) + "";
        return result;
    }

    public static final String dateBetween(String time) {
        if (isEmpty(time)) {
            return "";
        }
        // 返回000分钟前，按每分钟计算
        Date date = parseDateTime2(time);
        long then = date.getTime();
        long now = System.currentTimeMillis();
        // Elapsed whole minutes. A future time gives a negative count, which also takes the
        // just-now branch.
        int minutes = (int) ((now - then) / 1000 / 60);
        if (minutes < 1) {
            return "刚刚";
        }
        // Under an hour shows minutes. After that each full hour up to four shows its own label,
        // so 130 minutes gives the two-hours text.
        if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 120) {
            return "1小时前";
        } else if (minutes < 180) {
            return "2小时前";
        } else if (minutes < 240) {
            return "3小时前";
        } else {
            if (minutes < 300) {
                return "4小时前";
            } else {
                // From 300 minutes on, the original input string is returned unchanged.
                return time;
            }

        }
    }

    /**
     * 跟currentTime比较,是否超出24小时
     *
     * @param currentTime
     * @param cacheTime
     */
    public static final boolean dateBetween(long currentTime, long cacheTime) {
        // A zero currentTime always counts as expired.
        if (currentTime == 0) {
            return true;
        }
        Date d1 = parseDate(currentTime);
        Date d2 = parseDate(cacheTime);
        // The absolute gap makes argument order irrelevant. Days and leftover hours recombine to
        // whole hours, so partial hours are dropped: 24h59m gives 24 and returns false, and true
        // first appears at 25 full hours.
        long diff = Math.abs(d1.getTime() - d2.getTime());
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        if (days * 24 + hours > 24) {
            return true;
        }
        return false;
    }

    public static final String converToUrls(List<String> urls, String iguess) {
        String result = "";
        if (urls == null || urls.size() == 0) {
            return result;
        }
        for (String u : urls) {
            // The separator is appended after every item and the last character is then cut off.
            // This removes the whole separator only when it is one character long: "a" and "b"
            // with "," give "a,b".
            result = result + u + iguess;
        }
        return result.substring(0, result.length() - 1);
    }

    public static final String[] converToUrl(String str, String iguess) {
        if (isEmpty(str)) {
            return null;
        }
        // String.split treats iguess as a regex, so separators such as "|" or "." must be escaped
        // by the caller. Blank input returns null.
        return str.split(iguess);
    }


    public static final SpannableStringBuilder putstr(String source, String destsource) {
        // Every non-overlapping occurrence of source in destsource is coloured red. Each search
        // runs on the tail after the previous match, and start is added back to get the absolute
        // index. "ab" in "abcab" gives spans 0–2 and 3–5.
        int index = destsource.indexOf(source);
        SpannableStringBuilder style = new SpannableStringBuilder(
                destsource);
        // The length check stops an empty source from matching at the same index forever.
        for (; index != -1 && source.length() > 0; ) {
            style.setSpan(new ForegroundColorSpan(Color.RED), index, index
                            + source.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int start = index + source.length();
            index = destsource.substring(start, destsource.length()).indexOf(source);
            if (index != -1) {
                index += start;
            }

        }
        return style;

    }


    /**
     * @param str
     * @return
     */
    public static Date stringToDate(String str) {
        int index = str.indexOf("AD");
        String strTemp = str.trim();
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy.MM.dd G 'at' hh:mm:ss z");
        // The "AD" era text is replaced with 公元 before parsing, and the era-style pattern stays
        // selected unless a later branch overrides it.
        if (index > -1) {
            strTemp = strTemp.substring(0, index) + "公元"
                    + strTemp.substring(index + 2);
            dateFormat = new SimpleDateFormat("yyyy.MM.dd G 'at' hh:mm:ss z");

        }

        // The branches are tested in order, and the first whose separator, space or am/pm test
        // passes picks the pattern.
        if (strTemp.indexOf("-") > -1 && strTemp.indexOf(" ") < 0)
            dateFormat = new SimpleDateFormat("yyyyMMddHHmmssZ");
        else if (strTemp.indexOf("/") > -1 && strTemp.indexOf(" ") > -1)
            dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        else if (strTemp.indexOf("-") > -1 && strTemp.indexOf(" ") > -1)
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        else if (strTemp.indexOf("/") > -1 && strTemp.indexOf("am") > -1
                || strTemp.indexOf("pm") > -1) {
            dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd KK:mm:ss a");
        } else if (strTemp.indexOf("-") > -1 && strTemp.indexOf("am") > -1
                || strTemp.indexOf("pm") > -1) {
            dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd KK:mm:ss a");
        }
        // The ParsePosition overload returns null on failure instead of throwing ParseException.
        return dateFormat.parse(strTemp, new ParsePosition(0));
    }


    //DES加密
    public static String encrypt(String unEncrypteValue) {
        // DESKeySpec uses the first 8 bytes of the UTF-8 key text. With CBC and the fixed IV
        // below, equal plaintexts always give equal ciphertexts, and decrypt can reverse them only
        // while both sides share these constants.
        String encryptor = "CHANGEME";
        String encryptedValue = null;
        try {
            SecretKey skey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(
                    encryptor.getBytes("utf-8")));
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            byte[] stuIv = {0x12, 0x34, 0x56, 0x78, (byte) 0x90, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF};
            IvParameterSpec iv = new IvParameterSpec(stuIv);
            cipher.init(Cipher.ENCRYPT_MODE, skey, iv);
            byte[] encryptedStr = cipher.doFinal(unEncrypteValue.getBytes("utf-8"));
            // NO_WRAP keeps the Base64 output free of line breaks. Any failure, including null
            // input, is printed and leaves null as the result.
            encryptedValue = new String(Base64.encode(encryptedStr, Base64.NO_WRAP));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return encryptedValue;
    }

    /**
     * MD5加密
     */
    public static String encryptMD5(String pwd) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");

            // getBytes() uses the default charset, which decides the digest for non-ASCII input.
            // Null input throws a NullPointerException that is not caught.
            md.update(pwd.getBytes());
            //加密的二进制串
            byte[] pwdByte = md.digest();

            //将加密的二进制串转化为十六进制字符串
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < pwdByte.length; i++) {
                int tempPwd = pwdByte[i];
                // Each signed byte is mapped to 0–255 and padded to two lowercase hex digits: -1
                // gives "ff" and 10 gives "0a". The digest always yields 32 characters.
                if (tempPwd < 0)
                    tempPwd = tempPwd + 256;
                if (tempPwd < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(tempPwd));
            }
            result = sb.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        return result;
    }

    /**
     * DES解密
     *
     * @param encryptedValue
     * @return
     */
    public static String decrypt(String encryptedValue) {
        String decryptedText;
        try {
            // Bad Base64, a padding failure or null input all give "" here, whereas encrypt
            // returns null on failure.
            byte[] bytesrc = Base64.decode(encryptedValue.getBytes("utf-8"), Base64.NO_WRAP);
            byte[] retByte = decrypt(bytesrc);
            decryptedText = new String(retByte, "utf-8");
        } catch (Exception e) {
            decryptedText = "";
        }
        return decryptedText;
    }

    private static byte[] decrypt(byte[] src) throws Exception {
        String encryptor = "CHANGEME";
        // Key text, transformation and IV must match encrypt exactly. If either side changes
        // alone, doFinal fails or yields garbage, and the public decrypt then returns "" or wrong
        // text.
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        SecretKey deskey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(encryptor.getBytes
                ("UTF-8")));
        byte[] stuIv = {0x12, 0x34, 0x56, 0x78, (byte) 0x90, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF};
        IvParameterSpec iv = new IvParameterSpec(stuIv);
        cipher.init(Cipher.DECRYPT_MODE, deskey, iv);
        return cipher.doFinal(src);
    }

    /**
     * Base64.Encode 编码
     *
     * @param word
     * @return
     */
    public static String encodeWord(String word) {
        String result = "";
        try {
            // UTF-8 bytes are encoded without line breaks, and decodeWord reverses this. A failure
            // leaves "".
            result = Base64.encodeToString(word.getBytes("utf-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Base64.Encode 解码
     *
     * @param word
     * @return
     */
    public static String decodeWord(String word) {
        String result = "";
        try {
            // Invalid Base64 makes Base64.decode throw IllegalArgumentException, which is caught
            // and leaves "".
            result = new String(Base64.decode(word, Base64.NO_WRAP), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 第一步，将一个二进制的数字转化为低字节的十六进制
     * 第二步，将十六进制转化为大写
     *
     * @param buf
     * @return
     */
    public static String parseByte2HexStr(byte buf[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF turns the signed byte into 0–255, and single digits are
            // zero-padded. A buffer holding 0x0A and -1 gives "0AFF".
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * 说明：校验标签和别名
     *
     * @param alias
     * @return
     */
    public static boolean isValidTagAndAlias(String alias) {
        // {0,} lets the empty string pass. Allowed characters are CJK ideographs, digits, ASCII
        // letters, underscore and hyphen. Null throws.
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(alias);
        return m.matches();
    }

    /**
     * 说明：获取随机数
     *
     * @param length 随机数字长度
     * @return
     */
    public static String getRandom(int length) {
        Random random = new Random();
        String str = "";
        for (int i = 0; i < length; i++) {
            // Each step appends one decimal digit, so the result may start with 0. A length of 0
            // or less gives "".
            str += Integer.valueOf(random.nextInt(10)).toString();
        }
        return str;
    }

    /**
     * 获取Map值
     *
     * @param map 集合
     * @param key key
     * @return
     */
    public static String getMapValue(Map<String, Object> map, String key) {
        if (StringUtil.isEmpty(map)) {
            return "";
        }
        Object object = null;
        try {
            object = map.get(key);
        } catch (Exception e) {

        }
        // Missing, null or whitespace-only values all give "". Other values return their untrimmed
        // toString text.
        if (StringUtil.isEmpty(StringUtil.ifNull(object))) {
            return "";
        }
        return object.toString();
    }

    public static String parseEmpty(String str) {
        // The literal text "null", with any surrounding whitespace, counts as missing; the result
        // is always trimmed.
        if (str == null || "null".equals(str.trim())) {
            str = "";
        }
        return str.trim();
    }

    public static String parseEmptyNumber(String str) {
        // Same rule as parseEmpty, but a missing value becomes "0".
        if (str == null || "null".equals(str.trim())) {
            str = "0";
        }
        return str.trim();
    }

    public static String parseEmptyPrice(String str) {
        // Blank or "null" text gives "￥0". Anything else is trimmed and prefixed, so "12.5 "
        // becomes "￥12.5".
        if (str == null || "null".equals(str.trim()) || "".equals(str.trim())) {
            str = "￥0";
        } else {
            str = "￥" + str.trim();
        }
        return str;
    }


    /**
     * 验证是否为纯数字
     *
     * @param orederNumber
     * @return
     */
    public static boolean isMatches(String orederNumber) {
        if (orederNumber != null && !StringUtil.isEmpty(orederNumber)) {
            // The blank check rejects whitespace-only text. matches needs the whole string to be
            // digits, so " 12" fails.
            return orederNumber.matches("[0-9]+");//必须是纯数字
        }
        return false;
    }

    /**
     * 验证是否只由字母和数字组成
     *
     * @param orederNumber
     * @return
     */
    public static boolean isMatchesOrLetter(String orederNumber) {
        if (orederNumber != null && !StringUtil.isEmpty(orederNumber)) {
            // The whole string must be ASCII letters or digits; any space, sign or CJK character
            // fails.
            return orederNumber.matches("[a-zA-Z0-9]+");//必须是字母或数字
        }
        return false;
    }


    public static String flashbackString(String str) {
        // Null or "null" becomes "" first, so reversing never sees null. Surrounding whitespace is
        // trimmed before the characters are reversed.
        str = parseEmpty(str);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = str.length() - 1; i >= 0; i--) {
            stringBuffer.append(str.charAt(i));
        }
        return stringBuffer.toString();
    }

    /**
     * Compiled once and shared. Pattern is immutable, and each call creates its own Matcher.
     */
    private static Pattern pattern = Pattern.compile("\\d+"); //1: 正则表达式

    public static String getNums(String str) {

        // Returns the first run of digits: "ab12cd34" gives "12". The input must be non-null and
        // contain a digit, because the find result is not checked before group is called.
        Matcher matcher = pattern.matcher(str); //2: 操作的字符串

        // 3: 查找第一组数字
        matcher.find();
        return matcher.group();
    }

    /**
     * 此方法是取掉string值的末尾三个字符
     *
     * @param str
     * @return
     */
    public static String getStringSubEnd3Length(String str) {
        // Text longer than 3 characters loses its last three: "abcdef" becomes "abc". Shorter or
        // blank text goes through parseEmpty, which trims it and maps "null" to "".
        if (!StringUtil.isEmpty(str) && str.length() > 3) {
            str = str.substring(0, str.length() - 3);
            return str;
        }
        return StringUtil.parseEmpty(str);
    }

    /**
     * 时间转换
     *
     * @param timesecond
     * @return
     */
    public static String formatTimeS(String timesecond) {

        long second = MyIntegerUtils.parseLong(timesecond);
        String format = "HH时mm分ss秒前";
        // SimpleDateFormat.format receives the long as epoch milliseconds. So 3,723,000 gives
        // "01时02分03秒前", and HH wraps back to 00 after 24 hours.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        // Formatting in GMT with no offset makes the epoch value read as elapsed time rather than
        // as a local clock time.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String hms = formatter.format(second);
        return hms;
    }


    /**
     * 去除首尾的“",[ ]的方法
     */
    public static String trimFirstAndLastChar(String string) {
        try {

            // For text of 3 or more characters the first and last characters are dropped whatever
            // they are: "[a]" gives "a". A two-character "[]" is returned unchanged.
            if (!StringUtil.isEmpty(string) && string.length() >= 3) {
                string = string.substring(1, string.length());
                string = string.substring(0, string.length() - 1);
            }

        } catch (Exception e) {

        }

        return string;
    }

    public static final boolean compare(double dstresult, double totalprice){
        // Inclusive test: equal amounts return true.
        return dstresult>=totalprice;
    }

    /**
     * 根据条件返回值或默认值
     */
    public static final String isSet(boolean condition, String value, String defaultSetting) {
        return condition ? value : defaultSetting;
    }

}
