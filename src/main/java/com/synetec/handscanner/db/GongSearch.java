/*
 * Persists one remembered Gong search entry as a row of the GongSearch table through ORMLite
 * annotations; GongSearchDao stamps its time on save and reads the newest rows back.
 */
package com.synetec.handscanner.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "GongSearch")
public class GongSearch {
	/**
	 * Primary key, so each name occupies at most one row.
	 */
	@DatabaseField(id=true)
	private String gongName;
	@DatabaseField
	private String gongId;
	@DatabaseField
	private long time;

	public String getGongName() {
		return gongName;
	}

	public void setGongName(String gongName) {
		this.gongName = gongName;
	}

	public String getGongId() {
		return gongId;
	}

	public void setGongId(String gongId) {
		this.gongId = gongId;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
