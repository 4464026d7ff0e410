/*
 * Persists one remembered Pei name search entry as a row of the PeiNameSearch table through
 * ORMLite; PeiNameSearchDao stamps its time on save and reads the newest rows back.
 */
package com.synetec.handscanner.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "PeiNameSearch")
public class PeiNameSearch {
	/**
	 * Primary key, so each name occupies at most one row.
	 */
	@DatabaseField(id=true)
	private String peiName;
	@DatabaseField
	private String peiId;
	@DatabaseField
	private long time;

	public String getPeiName() {
		return peiName;
	}

	public void setPeiName(String peiName) {
		this.peiName = peiName;
	}

	public String getPeiId() {
		return peiId;
	}

	public void setPeiId(String peiId) {
		this.peiId = peiId;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
