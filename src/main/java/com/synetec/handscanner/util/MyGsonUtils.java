package com.synetec.handscanner.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

/**
 * JSON to object over gson. Numbers read into Object fields keep their kind (whole numbers as
 * Long, others as Double).
 */
public class MyGsonUtils {

	/**
	 * With LONG_OR_DOUBLE, the number 3 read into a Map<String,Object> becomes Long 3 instead of
	 * gson's default Double 3.0.
	 */
	private static final Gson GSON = new GsonBuilder()
			.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	/**
	 * Parses json into an object of clazz; null when json is empty or not valid for clazz.
	 */
	public static <T> T parseJSON(String json, Class<T> clazz) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			return GSON.fromJson(json, clazz);
		} catch (Exception e) {
			LogFactory.createLog().e(e.getMessage());
			return null;
		}
	}

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}
}
