/*
 * Maps one remembered KeHu search entry to a row of the KeHuSearch table through ORMLite. Besides
 * the name and id, it keeps the songHuo and jieSuan state and id values as plain strings, plus a
 * time that KeHuSearchDao sets on save and sorts by.
 */
package com.synetec.handscanner.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "KeHuSearch")
public class KeHuSearch {
	/**
	 * Primary key, so each name occupies at most one row, whatever its other values.
	 */
	@DatabaseField(id=true)
	private String kehuName;
	@DatabaseField
	private String keId;
	@DatabaseField
	private String songHuoState;
	@DatabaseField
	private String songHuoId;
	@DatabaseField
	private String jieSuanState;
	@DatabaseField
	private String jieSuanId;
	/**
	 * Milliseconds from System.currentTimeMillis, written by KeHuSearchDao.insertOrUpdate and used
	 * to pick the newest ten.
	 */
	@DatabaseField
	private long time;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getKehuName() {
		return kehuName;
	}

	public void setKehuName(String kehuName) {
		this.kehuName = kehuName;
	}

	public String getSongHuoState() {
		return songHuoState;
	}

	public void setSongHuoState(String songHuoState) {
		this.songHuoState = songHuoState;
	}

	public String getSongHuoId() {
		return songHuoId;
	}

	public void setSongHuoId(String songHuoId) {
		this.songHuoId = songHuoId;
	}

	public String getJieSuanState() {
		return jieSuanState;
	}

	public void setJieSuanState(String jieSuanState) {
		this.jieSuanState = jieSuanState;
	}

	public String getJieSuanId() {
		return jieSuanId;
	}

	public void setJieSuanId(String jieSuanId) {
		this.jieSuanId = jieSuanId;
	}

	public String getKeId() {
		return keId;
	}

	public void setKeId(String keId) {
		this.keId = keId;
	}

}
