/* Stand-in for the Baidu map SDK (not served): details of one place. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

    String name;
    String address;
    String uid;
    LatLng location;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getUid() {
        return uid;
    }

    public LatLng getLocation() {
        return location;
    }
}
