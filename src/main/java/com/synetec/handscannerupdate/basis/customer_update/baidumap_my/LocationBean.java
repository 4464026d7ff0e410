/*
 * Serializable holder of a picked map location; all fields are public, and setters exist for only
 * some of them.
 */
package com.synetec.handscannerupdate.basis.customer_update.baidumap_my;

import java.io.Serializable;

/**
 * 地图选点的位置信息：反地理编码得到的省市区街道、POI 名称与地址、经纬度。
 * 作为 intent extra "mLocationBean" 在地图页与客户详情页之间传递，所以可序列化。
 */
public class LocationBean implements Serializable {

    public String country;
    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNum;
    /** POI 名称 */
    public String locName;
    /** 完整地址 */
    public String addStr;
    public String uid;
    /**
     * Latitude and longitude default to 0 when never set, so these fields alone cannot tell 0,0
     * apart from a position that was never filled in.
     */
    public double latitude;
    public double longitude;
    /** 用户选中的位置名称与地址 */
    public String myName;
    public String myAdree;
    /** 0：拖动地图；1：点击附近列表；2：点击搜索结果 */
    public int myClickSearch;

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public void setAddStr(String addStr) {
        this.addStr = addStr;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
