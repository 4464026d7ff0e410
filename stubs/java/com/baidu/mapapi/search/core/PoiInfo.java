/* Stand-in for the Baidu map SDK (not served): one point of interest in a search answer. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    /** Kinds of point; no search answer of the stand-in carries one. */
    public enum POITYPE {
    }

    public String name;
    public String uid;
    public String address;
    public String city;
    public String phoneNum;
    public String postCode;
    public POITYPE type;
    public LatLng location;
    public boolean hasCaterDetails;
    public boolean isPano;
}
