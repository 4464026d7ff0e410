/* Stand-in for the Baidu map SDK (not served): how the location layer is shown (mode, direction, own marker image, colours). */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    /**
     * Holds two modes. The Baidu SDK's LocationMode also has COMPASS.
     */
    public enum LocationMode {
        NORMAL, FOLLOWING
    }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;
    public final int accuracyCircleFillColor;
    public final int accuracyCircleStrokeColor;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this(mode, enableDirection, customMarker, 0x224D73B3, 0x664D73B3);
    }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker,
                                   int accuracyCircleFillColor, int accuracyCircleStrokeColor) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
        this.accuracyCircleFillColor = accuracyCircleFillColor;
        this.accuracyCircleStrokeColor = accuracyCircleStrokeColor;
    }
}
