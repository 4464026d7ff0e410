/* Stand-in for the Baidu map SDK (not served): coordinate conversion; the stand-in map draws every
 * coordinate system alike, so the point comes back unchanged. */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {

    public enum CoordType {
        COMMON
    }

    private CoordType from;
    private LatLng coord;

    /**
     * The type is only stored and convert() ignores it, while the SDK converts from it.
     */
    public CoordinateConverter from(CoordType type) {
        from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        coord = latLng;
        return this;
    }

    public LatLng convert() {
        return coord == null ? null : new LatLng(coord.latitude, coord.longitude);
    }
}
