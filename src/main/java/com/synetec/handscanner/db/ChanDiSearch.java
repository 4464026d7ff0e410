/*
 * Persists one remembered ChanDi search entry as a row of the ChanDiSearch table through ORMLite
 * annotations; ChanDiSearchDao stamps its time on save and reads the newest rows back.
 */
package com.synetec.handscanner.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ChanDiSearch")
public class ChanDiSearch {
	/**
	 * Primary key, so each name occupies at most one row of the table.
	 */
	@DatabaseField(id=true)
	private String chanDiName;
	@DatabaseField
	private String chanDiId;
	@DatabaseField
	private long time;

	public String getChanDiName() {
		return chanDiName;
	}

	public void setChanDiName(String chanDiName) {
		this.chanDiName = chanDiName;
	}

	public String getChanDiId() {
		return chanDiId;
	}

	public void setChanDiId(String chanDiId) {
		this.chanDiId = chanDiId;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	
}
