/*
 * ORMLite entity for the WuLiuSearch table, where each row pairs a wuLiuName with a wuLiuId and a
 * time stamp in milliseconds.
 */
package com.synetec.handscanner.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 物流查询id、名称
 */
@DatabaseTable(tableName = "WuLiuSearch")
public class WuLiuSearch {
    @DatabaseField()
    private long time;
    /**
     * wuLiuName is the id column, so the table can never hold two rows with the same name.
     */
    @DatabaseField(id = true)
    private String wuLiuName;
    @DatabaseField()
    private String wuLiuId;

    public String getWuLiuName() {
        return wuLiuName;
    }

    public void setWuLiuName(String wuLiuName) {
        this.wuLiuName = wuLiuName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getWuLiuId() {
        return wuLiuId;
    }

    public void setWuLiuId(String wuLiuId) {
        this.wuLiuId = wuLiuId;
    }
}
