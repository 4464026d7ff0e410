/*
 * Static helpers around a BaiduMap: zoom in or out by one step, animate the centre to a point, and
 * drop an icon marker. The marker call can also set the zoom level from a radius in metres, or
 * just move to the point. Every helper acts only on the map passed in and keeps no state.
 */
package com.synetec.handscannerupdate.basis.customer_update.baidumap_my;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * 百度地图常用操作：放大、缩小、移到某点、在某点放图标
 */
public class BaiduMapUtilByRacer {

    /** 放大一级 */
    public static void zoomInMapView(MapView mapView) {
        mapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomIn());
    }

    /** 缩小一级 */
    public static void zoomOutMapView(MapView mapView) {
        mapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomOut());
    }

    /** 地图中心移到 (lat, lon) */
    public static void moveToTarget(double lat, double lon, BaiduMap baiduMap) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lon)));
    }

    /**
     * 在 (lat, lon) 放一个资源图标的标注
     *
     * @param distance 视野半径（米），大于 0 时按它设置缩放级别，0 保持当前级别
     * @param isMoveTo 是否把地图中心移到该点
     */
    public static Marker showMarkerByResource(double lat, double lon, int resourceId, BaiduMap baiduMap,
                                              int distance, boolean isMoveTo) {
        LatLng point = new LatLng(lat, lon);
        MarkerOptions options = new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(resourceId));
        // addOverlay returns an Overlay; the cast holds because MarkerOptions produce a Marker.
        Marker marker = (Marker) baiduMap.addOverlay(options);
        // A positive distance takes priority over isMoveTo. The map jumps without animation to the
        // point at the matching zoom, which also centres it there.
        if (distance > 0) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, getZoomByDistance(distance)));
        } else if (isMoveTo) {
            moveToTarget(lat, lon, baiduMap);
        }
        return marker;
    }

    /** 半径（米）对应的缩放级别：级别每加 1，比例尺减半；19 级约 20 米 */
    private static float getZoomByDistance(int distance) {
        // Worked examples: a distance of 20 gives 19 - log2(1) = 19; 160 gives 19 - 3 = 16; 5000
        // gives about 19 - 7.97 = 11.03.
        double zoom = 19 - Math.log(distance / 20.0) / Math.log(2);
        // The result is clamped to 3..21, so a 1 m radius (about 23.3) gives 21 and a very large
        // radius gives 3.
        return (float) Math.max(3, Math.min(21, zoom));
    }
}
