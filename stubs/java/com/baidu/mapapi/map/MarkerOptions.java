/* Stand-in for the Baidu map SDK (not served): builds a marker (point and image). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Override
    Overlay createOverlay() {
        Marker marker = new Marker();
        marker.position = position;
        marker.icon = icon;
        return marker;
    }
}
