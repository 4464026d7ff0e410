package com.synetec.handscanner.http.okhttp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The server's answer to an "Entrance" request, parsed from JSON (GsonUtil/MyGsonUtils).
 *
 * Shape:
 * <pre>
 * {
 *   "State": 1,                 // 1 = success; other values are failures (-97 token expired, -99 offline, ...)
 *   "Message": "text",          // error or info text
 *   "Pager": "",                // optional, kept as text
 *   "Items": [                  // the named results
 *     {"Key": "isERP", "Value": "1"},                                   // a field
 *     {"Key": "table", "Value": [{"id": 1, "name": "a"}, ...], "Mode": "DataTable"}  // a table: rows as objects
 *   ]
 * }
 * </pre>
 * A field is an item whose Value is a scalar; a table is an item whose Value is an array of
 * row objects (column name to value). "Mode" is optional and not read. Lower-case "state"
 * is also accepted by the login requests, which read the state themselves.
 */
public class ReturnValue {

	@JSONField(name = "State", alternateNames = {"state"})
	@SerializedName(value = "State", alternate = {"state"})
	public int State;// 1 成功
	@JSONField(name = "Message", alternateNames = {"message"})
	@SerializedName(value = "Message", alternate = {"message"})
	public String Message;// 返回信息
	public String Pager;
	public List<ReturnItem> Items = new ArrayList<ReturnItem>();// 返回的键值

	/**
	 * The value of the item named key as it was parsed, or null when there is none.
	 */
	public Object getReturnItemValue(String key) {
		if (Items == null || key == null) {
			return null;
		}
		for (ReturnItem item : Items) {
			if (item != null && key.equals(item.Key)) {
				return item.Value;
			}
		}
		return null;
	}

	/**
	 * The value of the field named key as text, or null when there is none.
	 */
	public String getDataFieldValue(String key) {
		Object value = getReturnItemValue(key);
		if (value == null) {
			return null;
		}
		Object json = JSON.toJSON(value);
		return json instanceof JSON ? ((JSON) json).toJSONString() : value.toString();
	}

	/**
	 * The rows of the table named tableName, each as a map from column name to value, or null
	 * when there is no such table.
	 */
	public List<Map<String, Object>> getDataTableFieldValue(String tableName) {
		JSONArray rows = getTable(tableName);
		if (rows == null) {
			return null;
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < rows.size(); i++) {
			Object row = rows.get(i);
			list.add(row instanceof JSONObject ? (JSONObject) row : new JSONObject());
		}
		return list;
	}

	/**
	 * The column fieldName of the first row of the table tableName as text, or null when the
	 * table, the row or the column is missing.
	 */
	public String getDataTableFieldValue(String tableName, String fieldName) {
		Map<String, Object> row = getDataTableFieldValue2(tableName);
		if (row == null || row.get(fieldName) == null) {
			return null;
		}
		return row.get(fieldName).toString();
	}

	/**
	 * The first row of the table tableName, or null when the table is missing or empty.
	 */
	public Map<String, Object> getDataTableFieldValue2(String tableName) {
		List<Map<String, Object>> rows = getDataTableFieldValue(tableName);
		if (rows == null || rows.isEmpty()) {
			return null;
		}
		return rows.get(0);
	}

	/**
	 * The rows of the table tableName as objects of clazz (an ArrayList), or null when there is
	 * no such table or it cannot be read as clazz.
	 */
	public <T> List<T> getPersons(String tableName, Class<T> clazz) {
		JSONArray rows = getTable(tableName);
		if (rows == null) {
			return null;
		}
		try {
			return JSON.parseArray(rows.toJSONString(), clazz);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The item key as one object of clazz: the Value itself when it is an object, else the
	 * first row of the table; null when missing or not readable as clazz.
	 */
	public <T> T getPerson(String key, Class<T> clazz) {
		JSONArray rows = getTable(key);
		if (rows == null || rows.isEmpty()) {
			return null;
		}
		try {
			return rows.getObject(0, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	/** The Value of the item tableName as a JSON array; a Value sent as JSON text is parsed. */
	private JSONArray getTable(String tableName) {
		Object value = getReturnItemValue(tableName);
		if (value == null) {
			return null;
		}
		try {
			if (value instanceof String) {
				Object parsed = JSON.parse((String) value);
				if (parsed instanceof JSONObject) {
					JSONArray one = new JSONArray();
					one.add(parsed);
					return one;
				}
				return parsed instanceof JSONArray ? (JSONArray) parsed : null;
			}
			Object json = JSON.toJSON(value);
			if (json instanceof JSONArray) {
				return (JSONArray) json;
			}
			if (json instanceof JSONObject) {
				JSONArray one = new JSONArray();
				one.add(json);
				return one;
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}
}
