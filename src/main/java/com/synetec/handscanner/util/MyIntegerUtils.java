package com.synetec.handscanner.util;

/**
 * Lenient number parsing: null, empty or unreadable text gives 0; decimals are truncated for
 * the whole-number kinds.
 */
public class MyIntegerUtils {

	public static double parseDouble(Object value) {
		if (value == null) {
			return 0;
		}
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		String text = value.toString().trim();
		if (text.length() == 0) {
			return 0;
		}
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static float parseFloat(Object value) {
		return (float) parseDouble(value);
	}

	public static int parseInt(Object value) {
		// The cast truncates toward zero: "12.9" gives 12 and "-1.5" gives -1. Values beyond the
		// int range clamp to Integer.MAX_VALUE or MIN_VALUE, and NaN gives 0.
		return (int) parseDouble(value);
	}

	public static long parseLong(Object value) {
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		if (value != null) {
			try {
				// Whole-number text is read as a long first to keep precision past 2^53. For
				// example, "9007199254740993" stays exact, where a double would round it.
				return Long.parseLong(value.toString().trim());
			} catch (NumberFormatException e) {
				// falls back to a decimal reading
			}
		}
		return (long) parseDouble(value);
	}
}
