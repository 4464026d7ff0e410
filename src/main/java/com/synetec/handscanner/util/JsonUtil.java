package com.synetec.handscanner.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reading answer text: a top-level value by key, lists and maps of objects.
 */
public class JsonUtil {

	/**
	 * The value of top-level key of the JSON object json as text (arrays and objects as JSON
	 * text), or null when json is not an object or has no such key.
	 */
	public static String getJsonValueByKey(String json, String key) {
		if (json == null || key == null) {
			return null;
		}
		try {
			// Text that is not valid JSON, or not an object, ends in null through the catch.
			JSONObject object = JSON.parseObject(json);
			if (object == null) {
				return null;
			}
			Object value = object.get(key);
			if (value == null) {
				return null;
			}
			// Nested values come back as JSON text and others through toString: with key "a",
			// {"a":{"b":1}} gives {"b":1} and {"a":5} gives "5".
			return value instanceof JSON ? ((JSON) value).toJSONString() : value.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/** A JSON array as objects of clazz; an empty list when json is not such an array. */
	public static <T> List<T> toObjectList(String json, Class<T> clazz) {
		try {
			List<T> list = JSON.parseArray(json, clazz);
			// parseArray can return null for null or empty text, which is mapped to an empty list.
			return list == null ? new ArrayList<T>() : list;
		} catch (Exception e) {
			return new ArrayList<T>();
		}
	}

	/** A JSON object as an object of clazz, or null. */
	public static <T> T toObject(String json, Class<T> clazz) {
		try {
			return JSON.parseObject(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	/** A JSON array of strings as a list; an empty list when json is not such an array. */
	public static List<String> toJsonStrList(String json) {
		try {
			List<String> list = JSON.parseArray(json, String.class);
			return list == null ? new ArrayList<String>() : list;
		} catch (Exception e) {
			return new ArrayList<String>();
		}
	}

	/** A JSON object as a map; an empty map when json is not an object. */
	public static Map<String, Object> toMap(String json) {
		try {
			JSONObject object = JSON.parseObject(json);
			// The parsed object is itself a Map and is returned as is.
			return object == null ? new HashMap<String, Object>() : object;
		} catch (Exception e) {
			return new HashMap<String, Object>();
		}
	}

	/** A JSON array of objects as a list of maps; an empty list when json is not such an array. */
	public static List<Map<String, Object>> toMapList(String json) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			JSONArray array = JSON.parseArray(json);
			for (int i = 0; array != null && i < array.size(); i++) {
				Object row = array.get(i);
				// Elements that are not objects are skipped, so [{"a":1},2] gives one map.
				if (row instanceof JSONObject) {
					list.add((JSONObject) row);
				}
			}
		} catch (Exception e) {
		}
		return list;
	}
}
