/*
 * Plain Serializable holder that mirrors fields of the Baidu Map PoiInfo, using its POITYPE and
 * LatLng types, plus an extra isSelect flag. hasCaterDetails starts as false.
 */
package com.synetec.handscannerupdate.basis.model;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.Serializable;

public class MyPoiInfo implements Serializable {

    public String uid;
    public String name;
    public String address;
    public String postCode;
    public String phoneNum;
    public String city;
    public PoiInfo.POITYPE type;
    public boolean hasCaterDetails = false;
    public LatLng location;
    public boolean isPano;   //是否有百度街景
    public boolean isSelect;

}
