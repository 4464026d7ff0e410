/*
 * Wraps the single preferences file named "SharedPreferencesHelper" with typed getters and
 * setters. Every setter commits synchronously and returns commit's result. Getters default to
 * false, "", or 0, and a list is stored as a count under its key plus one string per index.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class SharedPreferencesHelper {
	private static Context context;
	private SharedPreferences sp;
	private SharedPreferences.Editor edit;

	public SharedPreferencesHelper(Context context) {
		this.sp = context.getSharedPreferences(
				"SharedPreferencesHelper",
				Context.MODE_APPEND);
		// This one editor is reused by every write, so each commit also carries any edits still
		// pending on it.
		this.edit = sp.edit();
	}

	public boolean putBoolean(String key, boolean value) {
		this.edit.putBoolean(key, value);
		return edit.commit();// 同步提交
	}

	public boolean getBoolean(String key) {
		return this.sp.getBoolean(key, false);
	}

	public boolean putString(String key, String value) {
		this.edit.putString(key, value);
		return edit.commit();// 同步提交
	}

	public String getString(String key) {
		return this.sp.getString(key, "");
	}

	public boolean putInt(String key, int value) {
		this.edit.putInt(key, value);
		return edit.commit();// 同步提交
	}

	public int getInt(String key) {
		return this.sp.getInt(key, 0);
	}

	public boolean putList(String key, List<String> listvalue) {
		// A list under "tags" with two items is stored as "tags"=2, "tags0" and "tags1". Saving a
		// shorter list later leaves the old higher entries in place, but the count limits what
		// getList reads.
		this.edit.putInt(key, listvalue.size());

		for (int i = 0; i < listvalue.size(); i++) {
			this.edit.remove(key + i);
			this.edit.putString(key + i, listvalue.get(i));
		}
		return edit.commit();// 同步提交
	}

	public List<String> getList(String key) {
		List<String> list = new ArrayList<String>();
		list.clear();
		int size = this.sp.getInt(key, 0);
		int i;
		for (i = 0; i < size; i++) {
			// 使用上面保存列表对应的key做循环，取出保存的键值
			list.add(sp.getString(key + i, null));
		}

		return list;
	}

	public boolean clear() {
		this.edit.clear();
		return edit.commit();// 同步提交
	}

	public void close() {
		this.sp = null;
	}

	public void remove(String key) {
		this.edit.remove(key);
		this.edit.commit();// 同步提交
	}
}
