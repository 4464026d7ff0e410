/*
 * Persists one remembered Che name search entry as a row of the CheNameSearch table through
 * ORMLite; CheNameSearchDao stamps its time on save and reads the newest rows back.
 */
package com.synetec.handscanner.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "CheNameSearch")
public class CheNameSearch {
	/**
	 * Primary key, so each name occupies at most one row.
	 */
	@DatabaseField(id=true)
	private String cheName;
	@DatabaseField
	private String cheId;
	@DatabaseField
	private long time;

	public String getCheName() {
		return cheName;
	}

	public void setCheName(String cheName) {
		this.cheName = cheName;
	}

	public String getCheId() {
		return cheId;
	}

	public void setCheId(String cheId) {
		this.cheId = cheId;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
