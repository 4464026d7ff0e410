/*
 * Serializable record of one earlier pick: the chosen party's id, name, phone and xpartsid, plus a
 * settlement option and a delivery option, each kept as an id and a display name.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

/**
 * 历史搜索记录（客户、供应商、物流公司等），以 JSON 列表存在 SharedPreferences 中
 */
public class LiShiSearchHistoryModle implements Serializable {
    public String id;
    public String name;
    /**
     * tel and xpartsid have no getters or setters and are read and written only as public fields.
     */
    public String tel;
    public String xpartsid;
    /** 结算方式 */
    public String jieId;
    public String jieName;
    /** 送货方式 */
    public String songId;
    public String songName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJieId() {
        return jieId;
    }

    public void setJieId(String jieId) {
        this.jieId = jieId;
    }

    public String getJieName() {
        return jieName;
    }

    public void setJieName(String jieName) {
        this.jieName = jieName;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }
}
