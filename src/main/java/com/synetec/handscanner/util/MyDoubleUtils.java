package com.synetec.handscanner.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class MyDoubleUtils {

	
	/**保留两位小数
	 * @param value
	 * @return
	 */
	public static String formatDouble(double value) {

		// Exceptions, such as NaN or infinity passed to BigDecimal, are turned into "0".
		if (StringUtil.isEmpty(value)) {
			return "0";
		}else{
			try {
				BigDecimal b = BigDecimal.valueOf(value);
				// Truncates the value's shortest decimal form instead of rounding: 2.679 gives
				// "2.67", 0.29 gives "0.29". The double conversion drops trailing zeros, so 2.5
				// gives "2.5".
				return b.setScale(2, RoundingMode.DOWN).doubleValue()+"";
			} catch (Exception e) {
				return "0";
			}
		}

	}
	

	/**
	 * 减法
	 * 
	 * @param v1
	 * @param v2
	 * @return
	 */
	public static String sub(String v1, String v2) {
		if (StringUtil.isEmpty(v1)) {
			v1 = "0.0";
		}
		if (StringUtil.isEmpty(v2)) {
			v2 = "0.0";
		}
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		// The difference goes through a double and NumberFormat, which rounds to at most three
		// fraction digits, before exactValue rounds it half-up to two and strips trailing zeros:
		// "5.10" minus "2" gives "3.1".
		return exactValue(doubleToString(b1.subtract(b2).doubleValue()));
	}

	/**
	 * 减法
	 * 
	 * @param v1
	 * @param v2
	 * @return
	 */
	public static String sub(Double v1, Double v2) {
		// Null arguments throw here, since unboxing happens with no empty check.
		BigDecimal b1 = new BigDecimal(v1.doubleValue());
		BigDecimal b2 = new BigDecimal(v2.doubleValue());
		return exactValue(doubleToString(b1.subtract(b2).doubleValue()));
	}

	/**
	 * 加法
	 * 
	 * @param v1
	 * @param v2
	 * @return
	 */
	public static String add(String v1, String v2) {
		if (StringUtil.isEmpty(v1)) {
			v1 = "0.0";
		}
		if (StringUtil.isEmpty(v2)) {
			v2 = "0.0";
		}
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return exactValue(doubleToString(b1.add(b2).doubleValue()));
	}

	
	
	/**
	 * 减法 不去小数
	 * 
	 * @param v1
	 * @param v2
	 * @return
	 */
	public static String subKeep(String v1, String v2) {
		if (StringUtil.isEmpty(v1)) {
			v1 = "0.0";
		}
		if (StringUtil.isEmpty(v2)) {
			v2 = "0.0";
		}
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		// Unlike sub, this skips the two-decimal rounding, though NumberFormat still keeps at most
		// three fraction digits.
		return doubleToString(b1.subtract(b2).doubleValue());
	}

	/**
	 * 加法 不去小数
	 * 
	 * @param v1
	 * @param v2
	 * @return
	 */
	public static String addKeep(String v1, String v2) {
		if (StringUtil.isEmpty(v1)) {
			v1 = "0.0";
		}
		if (StringUtil.isEmpty(v2)) {
			v2 = "0.0";
		}
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return doubleToString(b1.add(b2).doubleValue());
	} 
	
	/**
	 * 乘法
	 * 
	 * @param v1
	 * @param v2
	 * @return
	 */
	public static String multiplyDouble(String v1, String v2) {
		if (StringUtil.isEmpty(v1)) {
			v1 = "0.0";
		}
		if (StringUtil.isEmpty(v2)) {
			v2 = "0.0";
		}
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return doubleToString((b1.multiply(b2).doubleValue()));
	}
	
	/**
	 * 除法
	 * 
	 * @param v1
	 * @param v2
	 * @return
	 */
	public static String divideDouble(String v1, String v2){
		try{
			if (StringUtil.isEmpty(v1)) {
				v1 = "0.0";
			}
			if (StringUtil.isEmpty(v2)) {
				v2 = "0.0";
			}
			BigDecimal b1 = new BigDecimal(v1);
			BigDecimal b2 = new BigDecimal(v2);
		// An empty divisor becomes zero and throws, returning "0"; a non-terminating quotient such
		// as 1/3 is cut to 34 digits, and doubleToString keeps three places: "0.333".
		return doubleToString((b1.divide(b2, MathContext.DECIMAL128).doubleValue()));
		}catch (Exception e){
			return "0";
		}
	}
	
	
	/**
	 * 除法
	 * 
	 * @param v1
	 * @param v2
	 * @return
	 */
	public static String divDouble(String v1, String v2){
		if (StringUtil.isEmpty(v1)) {
			v1 = "0.0";
		}
		if (StringUtil.isEmpty(v2)) {
			v2 = "0.0";
		}
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		// This has no catch, so division by zero throws to the caller. A non-terminating quotient
		// is cut to 34 digits, as in divideDouble.
		return doubleToString((b1.divide(b2, MathContext.DECIMAL128).doubleValue()));
	}
	
	
	
	
	
	
	
	

	/**
	 * 保留两位低小数点
	 * 
	 * @param v1
	 * @return
	 */
	public static String exactTwoDecimalPlaces(String v1) {
		try {
			if (!StringUtil.isEmpty(v1)) {
				v1 = new BigDecimal(v1).setScale(2, BigDecimal.ROUND_HALF_UP)
						.toPlainString();
			} else {
				v1 = "";
			}
		} catch (Exception e) {
		}
		return v1;
	}

	public static String doubleToString(double v1) {
		// A fixed locale keeps "." as the decimal separator, so BigDecimal in the callers above
		// can read the result on any device.
		NumberFormat nf =NumberFormat.getInstance(Locale.US);
		nf.setGroupingUsed(false);
		return nf.format(v1) ;
	}

	/**
	 * 保留2位小数
	 * 
	 * @param v1
	 * @return
	 */
	public static String exactValue(String v1) {
		try {
			if (!StringUtil.isEmpty(v1)) {
				v1 = new BigDecimal(v1).setScale(2, BigDecimal.ROUND_HALF_UP)
						.toPlainString();
			} else {
				v1 = "";
			}
		} catch (Exception e) {
		}
		// Strips trailing zeros: "3.10" becomes "3.1", "4.00" becomes "4". If parsing failed, the
		// input is stripped as it stands.
		return MyDoubleUtils.subZeroAndDot(v1);
	}
	
	
	
	
	
	/**
	 * 小数比较
	 * @param a
	 * @param b
	 * @return
	 */
	public static double compareD(String a, String b){
		// The comparison uses the difference after rounding to two places, so values closer than
		// 0.005 compare as equal.
		String c = sub(a, b);
		if (MyIntegerUtils.parseDouble(c)>0) {
			return 1;
		}else if(MyIntegerUtils.parseDouble(c)<0){
			return -1;
		}else{
			return 0;
		}
		
		
	}
	
	/**取绝对值
	 * @param a
	 * @return
	 */
	public static String abs(String a){
		return doubleToString(Math.abs(MyIntegerUtils.parseDouble(a)));
	}

	/**
	 * 用于去除如果小数点后面全部是0则去掉小数点
	 * 
	 * @param s
	 */
	public static String subZeroAndDot(String s) {
		// Only strings with a dot are trimmed, so integers such as "100" keep their zeros.
		if (s.indexOf(".") > 0) {
			s = s.replaceAll("0+?$", "");// 去掉多余的0
			s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
		}
		return s;
	}
	
	
	
	
}
