/*
 * Persists one remembered LianMeng search entry as a row of the LianMengSearch table through
 * ORMLite, with a phone string alongside the name and id; LianMengDao stamps its time and reads
 * the newest rows back.
 */
package com.synetec.handscanner.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "LianMengSearch")
public class LianMengSearch {
	/**
	 * Primary key, so each name occupies at most one row.
	 */
	@DatabaseField(id=true)
	private String mengName;
	@DatabaseField
	private String mengId;
	@DatabaseField
	private String mengPhone;
	/**
	 * Milliseconds set by LianMengDao on every save.
	 */
	@DatabaseField
	private long time;

	public String getMengName() {
		return mengName;
	}

	public void setMengName(String mengName) {
		this.mengName = mengName;
	}

	public String getMengId() {
		return mengId;
	}

	public void setMengId(String mengId) {
		this.mengId = mengId;
	}

	public String getMengPhone() {
		return mengPhone;
	}

	public void setMengPhone(String mengPhone) {
		this.mengPhone = mengPhone;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
