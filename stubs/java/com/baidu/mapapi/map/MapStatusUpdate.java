/* Stand-in for the Baidu map SDK (not served): a change of the map camera, applied by BaiduMap.setMapStatus/animateMapStatus. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    final LatLng target;
    final float zoom;
    final float zoomBy;

    MapStatusUpdate(LatLng target, float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    MapStatus applyTo(MapStatus status) {
        LatLng newTarget = target != null ? target : status.target;
        float newZoom = Float.isNaN(zoom) ? status.zoom + zoomBy : zoom;
        newZoom = Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, newZoom));
        return new MapStatus(newTarget, newZoom);
    }
}
