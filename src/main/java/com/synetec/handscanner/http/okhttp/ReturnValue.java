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
 * The server's answer to an "Entrance" request (ApiCaller2, OkHttpManage), parsed from JSON by
 * fastjson (GsonUtil) or gson (MyGsonUtils).
 *
 * Shape:
 * <pre>
 * {
 *   "State": 1,            // 1 = success; else failure (-97 token expired, -99 offline, ...);
 *                          // "state" is accepted too
 *   "Message": "text",     // error or info text; "message" is accepted too
 *   "Pager": "",           // optional, kept as sent
 *   "Items": [             // the named results, each {"Key", "Value", optional "Mode"}
 *     {"Key": "isERP", "Value": "1"},                                  // a field
 *     {"Key": "recordCount", "Value": 12},                             // a field
 *     {"Key": "table", "Value": [{"id": 1, "name": "a"}, {"id": 2, "name": "b"}]},  // a table
 *     {"Key": "rowProd", "Value": {"id": 1, "name": "a"}}              // one row
 *   ]
 * }
 * </pre>
 * A field is an item whose Value is a scalar; a table is an item whose Value is an array of row
 * objects (column name to value); "Mode" is not read. getDataFieldValue gives a Value as text
 * (an array or object as its JSON text), getReturnItemValue the Value as parsed,
 * getDataTableFieldValue / getDataTableFieldValue2 / getPersons / getPerson read a table.
 * (The older direct service methods called through ApiCaller/ApiCaller3 answer
 * {"state": 1, "table": ..., other keys} instead, read with JsonUtil.getJsonValueByKey.)
 */
public class ReturnValue {

	/**
	 * Either "State" or "state" is read, by fastjson and by gson alike.
	 */
	@JSONField(name = "State", alternateNames = {"state"})
	@SerializedName(value = "State", alternate = {"state"})
	public int State;// 1 成功
	@JSONField(name = "Message", alternateNames = {"message"})
	@SerializedName(value = "Message", alternate = {"message"})
	public String Message;// 返回信息
	public Object Pager;// 分页信息, 原样保留
	/**
	 * Starts empty, but JSON with "Items": null sets it to null, which the readers check.
	 */
	public List<ReturnItem> Items = new ArrayList<ReturnItem>();// 返回的键值

	/**
	 * The value of the item named key as it was parsed, or null when there is none.
	 */
	public Object getReturnItemValue(String key) {
		if (Items == null || key == null) {
			return null;
		}
		// With duplicate keys, the first item wins.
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
		// Example: Value 12 gives "12", "1" gives "1", and [1,2] gives "[1,2]" rather than a Java
		// list's text.
		Object json = JSON.toJSON(value);
		return json instanceof JSON ? ((JSON) json).toJSONString() : value.toString();
	}

	/**
	 * The rows of the table named tableName, each as a map from column name to value (as
	 * parsed), or null when there is no such table.
	 */
	public List<Map<String, Object>> getDataTableFieldValue(String tableName) {
		List<Map<String, Object>> list = rows(tableName);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				// Callers read the numbers of a row as Double (e.g. StorageListAdapt's tlqty).
				JSONObject map = new JSONObject(true);
				for (Map.Entry<String, Object> e : list.get(i).entrySet()) {
					Object v = e.getValue();
					// Example: an Integer 12 becomes 12.0. Text, Double and null values stay as
					// they are.
					map.put(e.getKey(), v instanceof Number && !(v instanceof Double) ? ((Number) v).doubleValue() : v);
				}
				// The rows come back as new maps, so the parsed table itself is not changed.
				list.set(i, map);
			}
		}
		return list;
	}

	/** The rows of the table tableName as parsed, or null when there is no such table. */
	private List<Map<String, Object>> rows(String tableName) {
		JSONArray rows = getTable(tableName);
		if (rows == null) {
			return null;
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < rows.size(); i++) {
			Object row = rows.get(i);
			// A row that is not an object becomes an empty map, so row positions still match the
			// table.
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
		// Only the first row is read; a null column gives null, not "null".
		if (row == null || row.get(fieldName) == null) {
			return null;
		}
		return row.get(fieldName).toString();
	}

	/**
	 * The first row of the table tableName, or null when the table is missing or empty.
	 */
	public Map<String, Object> getDataTableFieldValue2(String tableName) {
		List<Map<String, Object>> rows = rows(tableName);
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
			// Goes through JSON text to bind to clazz. A parse failure gives null instead of an
			// exception.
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
			// Only row 0 is read. A single object Value was already wrapped as a one-row table.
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
			// A text Value that parses to neither object nor array gives null. Text that is not
			// JSON at all also gives null, through the catch.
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
			// A single object becomes a one-row table, so the first-row readers accept it.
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
