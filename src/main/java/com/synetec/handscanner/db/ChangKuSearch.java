/*
 * Persists one remembered ChangKu search entry as a row of the ChangKuSearch table through ORMLite
 * annotations; ChangKuSearchDao stamps its time on save and reads the newest rows back.
 */
package com.synetec.handscanner.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ChangKuSearch")
public class ChangKuSearch {
	/**
	 * Primary key, so each name occupies at most one row.
	 */
	@DatabaseField(id=true)
	private String cangName;
	@DatabaseField
	private String cangId;
	@DatabaseField
	private long time;

	public String getCangName() {
		return cangName;
	}

	public void setCangName(String cangName) {
		this.cangName = cangName;
	}

	public String getCangId() {
		return cangId;
	}

	public void setCangId(String cangId) {
		this.cangId = cangId;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	
}
