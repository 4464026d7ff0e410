package com.synetec.handscanner.util;

import java.lang.reflect.Field;

/**
 * Sets a field of an object from its text form (as PreferencesUtils stores it).
 */
public class FieldUtils {

	/**
	 * Sets field of o to value read as the field's type (String, char, int, long, float,
	 * double, boolean and their boxes); other types are left unchanged.
	 */
	public static void setValueToFiled(Field field, Object o, String value)
			throws IllegalArgumentException, IllegalAccessException {
		if (value == null) {
			return;
		}
		field.setAccessible(true);
		Class<?> t = field.getType();
		try {
			if (String.class == t) {
				field.set(o, value);
			} else if (char.class == t || Character.class == t) {
				if (value.length() > 0) {
					field.set(o, value.charAt(0));
				}
			} else if (int.class == t || Integer.class == t) {
				field.set(o, Integer.parseInt(value));
			} else if (long.class == t || Long.class == t) {
				field.set(o, Long.parseLong(value));
			} else if (float.class == t || Float.class == t) {
				field.set(o, Float.parseFloat(value));
			} else if (double.class == t || Double.class == t) {
				field.set(o, Double.parseDouble(value));
			} else if (boolean.class == t || Boolean.class == t) {
				field.set(o, Boolean.parseBoolean(value));
			}
		} catch (NumberFormatException e) {
			// an unreadable number leaves the field as it is
		}
	}
}
