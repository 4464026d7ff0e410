/*
 * Builds driving-route URIs for the Baidu, Gaode and Tencent map apps and opens them with an
 * intent limited to that app's package. Each public navigation method first checks the package is
 * installed and shows a toast if not. Coordinates come in as bd09ll; the Gaode and Tencent paths
 * convert the destination with bd09ToGcj02 first, while Baidu passes them as they are along with
 * coord_type.
 */
package com.synetec.handscanner.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

/**
 * 调起手机上的第三方地图 App（百度、高德、腾讯）导航到指定位置。
 * 传入的坐标为百度坐标（bd09ll）；高德、腾讯用火星坐标（gcj02），先换算。
 * 未安装对应 App 时提示。
 */
public class MapUtil {

    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    public static final String PN_TENCENT_MAP = "com.tencent.map";

    /**
     * π·3000/180, the scale applied to x and y inside the sine and cosine terms of bd09ToGcj02.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** 手机上是否装有该包名的应用 */
    public static boolean isInstalled(Activity activity, String packageName) {
        try {
            // Throws NameNotFoundException when the package is absent, which is turned into false.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 百度地图驾车导航；起点为空时用“我的位置”
     */
    public static void startBaiduMapNavi(Activity activity, LatLng start, String startName, LatLng end, String endName) {
        if (!isInstalled(activity, PN_BAIDU_MAP)) {
            ToastUtil.showToast(activity, "请先安装百度地图客户端");
            return;
        }
        StringBuilder uri = new StringBuilder("baidumap://map/direction?mode=driving&coord_type=bd09ll");
        // Without a start, origin is left out of the URI; end must not be null because it is
        // always read.
        if (start != null) {
            uri.append("&origin=latlng:").append(start.latitude).append(",").append(start.longitude)
                    .append("|name:").append(Uri.encode(startName == null ? "起点" : startName));
        }
        uri.append("&destination=latlng:").append(end.latitude).append(",").append(end.longitude)
                .append("|name:").append(Uri.encode(endName == null ? "终点" : endName));
        start(activity, uri.toString(), PN_BAIDU_MAP);
    }

    /**
     * 高德地图驾车导航（从我的位置出发）
     */
    public static void startGaoDeNavi(Activity activity, LatLng end, String endName) {
        if (!isInstalled(activity, PN_GAODE_MAP)) {
            ToastUtil.showToast(activity, "请先安装高德地图客户端");
            return;
        }
        // gcj[0] is the latitude and gcj[1] the longitude, matching dlat and dlon below.
        double[] gcj = bd09ToGcj02(end.latitude, end.longitude);
        String uri = "androidamap://route?sourceApplication=" + Uri.encode(activity.getPackageName())
                + "&dlat=" + gcj[0] + "&dlon=" + gcj[1] + "&dname=" + Uri.encode(endName == null ? "终点" : endName)
                + "&dev=0&t=0";
        start(activity, uri, PN_GAODE_MAP);
    }

    /**
     * 腾讯地图驾车导航（从我的位置出发）
     */
    public static void startTencentNavi(Activity activity, LatLng end, String endName) {
        if (!isInstalled(activity, PN_TENCENT_MAP)) {
            ToastUtil.showToast(activity, "请先安装腾讯地图客户端");
            return;
        }
        double[] gcj = bd09ToGcj02(end.latitude, end.longitude);
        // The start is the device's current location; the destination is given as "lat,lon" in
        // gcj02.
        String uri = "qqmap://map/routeplan?type=drive&from=" + Uri.encode("我的位置") + "&fromcoord=CurrentLocation"
                + "&to=" + Uri.encode(endName == null ? "终点" : endName) + "&tocoord=" + gcj[0] + "," + gcj[1]
                + "&referer=" + Uri.encode(activity.getPackageName());
        start(activity, uri, PN_TENCENT_MAP);
    }

    private static void start(Activity activity, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Restricting the intent to the package keeps another app from taking the URI; if it still
        // cannot start, the catch shows a toast instead.
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast(activity, "无法打开地图导航");
        }
    }

    /** 百度坐标（bd09）转火星坐标（gcj02），返回 {纬度, 经度} */
    public static double[] bd09ToGcj02(double bdLat, double bdLon) {
        // Removes the fixed bd09 offsets, e.g. bdLat 0.006 and bdLon 0.0065 give x = y = 0.
        double x = bdLon - 0.0065;
        double y = bdLat - 0.006;
        // The radius and angle get small sine and cosine corrections; at x = y = 0 both are 0, so
        // the example above returns {0, 0}.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
