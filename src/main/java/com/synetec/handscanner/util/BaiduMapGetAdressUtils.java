/*
 * Wraps the Baidu location SDK and one MapView so a screen can show the device position, receive a
 * parsed address and save a labelled map screenshot. The caller first calls setmBaiduMapSucess to
 * store the context, callback and map view, then setBaiduMapParameter to configure the map and
 * start a LocationClient. The shared listener takes the first complete fix, draws it, stops the
 * client, fills one reused BaiduMaSucessModle and hands it to the callback. The two restart
 * methods create a fresh client under the ismLLocateClick busy flag. getBaiduMapPic shows a label,
 * then after a delay the handler snapshots the map, saves it and reports the file path through the
 * same model and callback.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscannerupdate.basis.customer_update.baidumap_my.BaiduMapUtilByRacer;
import com.synetec.handscannerupdate.interface_modle.BaiduMapSucess;
import com.synetec.handscannerupdate.mymodle.BaiduMaSucessModle;
import com.synetec.wmsboard.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Locale;

public class BaiduMapGetAdressUtils {


    // 声明一个 LocationClient 类对象
    public LocationClient mLocationClient = null;
    /**
     * Set to 5000 by initLocation whenever it rebuilds the option, and back to 500 by
     * stopAndDestroyLocate; the listener reads it to decide whether an incomplete fix should end
     * locating.
     */
    public int locateTime = 500;
    static BaiduMapGetAdressUtils baiduMapGetAdressUtils;
    Context context;
    BaiduMapSucess baiduMapSucess;
    BaiduMaSucessModle baiduMaSucessModle;
    /**
     * Created on the first call and shared afterwards, so the context, callback and map view
     * stored by the last setmBaiduMapSucess call apply to every caller.
     */
    public static BaiduMapGetAdressUtils getInstence() {
        if (baiduMapGetAdressUtils == null) {
            baiduMapGetAdressUtils = new BaiduMapGetAdressUtils();
        }
        return baiduMapGetAdressUtils;
    }

    MapView mapView;

    boolean ismLLocateClick = true;//是否可以定位

    /**
     * Must run before the other methods, which dereference context, mapView and the model; it also
     * resets both busy flags so a new screen can locate and take screenshots at once.
     */
    public void setmBaiduMapSucess(Context context, BaiduMapSucess baiduMapSucess, MapView mapView) {
        this.context = context;
        this.baiduMapSucess = baiduMapSucess;
        this.mapView = mapView;
        baiduMaSucessModle = new BaiduMaSucessModle();
        ismLLocateClick = true;
        ismLLocateClickSure = true;
    }

    BaiduMap mBaiduMap;

    /**
     * Does nothing when no map view was given; otherwise it assigns mBaiduMap, which the restart
     * and screenshot methods use without a null check.
     */
    public void setBaiduMapParameter() {
        if (mapView != null) {
            mBaiduMap = mapView.getMap();
            //设置地图模式
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            // 设置地图的缩放比例
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
            //声明定位客户端
            mLocationClient = new LocationClient(context.getApplicationContext());
            // 百度地图定位
            initLocation();

            //隐藏缩放控件
            mapView.showZoomControls(false);
            //注册监听函数
            mLocationClient.registerLocationListener(bdLocationListener);
            //开启定位
            mLocationClient.start();

        }
    }

    LocationClientOption option;

    /**
     * The option is built once and reused until stopAndDestroyLocate clears it. mLocationClient
     * must already exist, because setLocOption runs even when the option is reused. The 5000 ms
     * scan span keeps requesting fixes until the listener accepts one.
     */
    private void initLocation() {
        if (option == null) {
            option = new LocationClientOption();
            // 设置定位模式 默认高精度
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            //返回的定位结果是百度经纬度，默认值gcj02
            option.setCoorType("bd09ll");

            // 设置发起定位请求的间隔，int类型，单位ms
            // 如果设置为0，则代表单次定位，即仅定位一次，默认为0
            // 如果设置非0，需设置1000ms以上才有效
            locateTime = 5 * 1000;
            int span = locateTime;
            option.setScanSpan(span);

            // 设置是否使用gps
            option.setOpenGps(true);
            // 设置是否当GPS有效时按照1S/1次频率输出GPS结果
            option.setLocationNotify(true);
            // 设置是否需要地址信息，默认为无地址
            option.setIsNeedAddress(true);
            // 设置是否需要返回位置语义化信息，可以在BDLocation.getLocationDescribe()中得到数据，ex:"在天安门附近"， 可以用作地址信息的补充
            option.setIsNeedLocationDescribe(true);
            // 设置是否需要返回位置POI信息，可以在BDLocation.getPoiList()中得到数据
            option.setIsNeedLocationPoiList(true);
            option.setIgnoreKillProcess(false);
            // 设置是否收集CRASH信息，默认收集
            option.SetIgnoreCacheException(false);

            // 是否需要过滤gps仿真结果，默认需要
            option.setEnableSimulateGps(false);

        }
        // Applied on every call, because each start or restart creates a new LocationClient that
        // has no option yet.
        mLocationClient.setLocOption(option);

    }

    /**
     * A fix counts only when the location, the map view, the province and the city are all
     * non-null; anything else goes to the else branch and is ignored while a client is still
     * scanning.
     */
    BDAbstractLocationListener bdLocationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // 绘制定位


            if (null != bdLocation && null != mapView
                    && null != bdLocation.getProvince() && null != bdLocation.getCity()) {

                // Direction is fixed at 100 rather than taken from the fix; accuracy uses the
                // reported radius.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())
                        .direction(100)
                        .latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude())
                        .build();

                // 设置定位数据
                mBaiduMap.setMyLocationData(locData);

                String addrStr = bdLocation.getAddrStr();//详细地址:北辰东路靠近北京市第四十二中学
                String country = bdLocation.getCountry();//国家:中国
                String province = bdLocation.getProvince();//省名:北京市
                String cityStr = bdLocation.getCity();//市名:北京市
                String distr = bdLocation.getDistrict();//区名:朝阳区
                String street = bdLocation.getStreet();//街道名称:北辰东路
                String streetNumber = bdLocation.getStreetNumber();//门址（门牌号码）:8号

                double latitude = bdLocation.getLatitude();
                double longitude = bdLocation.getLongitude();

                // Draws a marker at the fix on the current map.
                BaiduMapUtilByRacer.showMarkerByResource(latitude, longitude, R.mipmap.dian_bai, mBaiduMap, 0, true);
                // 关闭定位SDK

                stopAndDestroyLocate();

                // The client was stopped just above, so each start reports one accepted fix even
                // though the scan span would repeat. The same model object is reused, so fields
                // from the last fix stay in it when the screenshot path is added later.
                baiduMaSucessModle.addStr = StringUtil.parseEmpty(addrStr);
                baiduMaSucessModle.country = StringUtil.parseEmpty(country);
                baiduMaSucessModle.province = StringUtil.parseEmpty(province);
                baiduMaSucessModle.city = StringUtil.parseEmpty(cityStr);
                baiduMaSucessModle.district = StringUtil.parseEmpty(distr);
                baiduMaSucessModle.street = StringUtil.parseEmpty(street);
                baiduMaSucessModle.streetNum = StringUtil.parseEmpty(streetNumber);

                baiduMaSucessModle.latitude = latitude;
                baiduMaSucessModle.longitude = longitude;

                if (baiduMapSucess != null) {
                    baiduMapSucess.sucess(baiduMaSucessModle);
                }

                ismLLocateClick = true;
            } else {

                // While a client scans, locateTime is 5000, so an incomplete fix is skipped and
                // the next scan five seconds later tries again. Only when it is below 1000, for
                // example 500 after stopAndDestroyLocate, is the client torn down here.
                if (locateTime < 1000) {
                    stopAndDestroyLocate();
                }

            }

        }

    };

    //关闭和销毁定位
    public void stopAndDestroyLocate() {
        // Clearing option makes the next initLocation rebuild it, which sets locateTime back to
        // 5000.
        locateTime = 500;
        if (null != mLocationClient) {
            if (bdLocationListener != null) {
                // 移除定位
                mLocationClient.unRegisterLocationListener(bdLocationListener);
            }
            // 关闭定位SDK
            mLocationClient.stop();
        }
        // The client reference is cleared in every case, so each later start builds a new client.
        mLocationClient = null;
        option = null;
        ismLLocateClick = true;
    }

    //再次定位
    public void startAndDestroyLocate() {

        // The flag stays false from the start of a request until a fix is accepted or
        // stopAndDestroyLocate runs; a second call in that time only shows a toast.
        // setBaiduMapParameter must have run, since mBaiduMap is used here.
        if (ismLLocateClick) {
            ismLLocateClick = false;
            //声明定位客户端
            mLocationClient = new LocationClient(context.getApplicationContext());
            // 设置地图的缩放比例
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
            // 百度地图定位
            initLocation();
            //注册监听函数
            mLocationClient.registerLocationListener(bdLocationListener);
            //开启定位
            if (mLocationClient != null) {
                mLocationClient.start();
            }

        } else {
            ToastUtil.showmToast(context, "正在加载,请稍后!");
        }
    }

    //刷新当前位置
    public void getNowAdress() {

        ((BaseActivity) context).showLoadDialog("正在刷新最新位置,请稍后...");
        // Follows the same steps as startAndDestroyLocate. The loading dialog is dismissed before
        // this method returns, because start only sends an asynchronous request; the new address
        // arrives later through the listener.
        ToastUtil.showmToast(context, "刷新最新位置...");
        if (ismLLocateClick) {
            ismLLocateClick = false;
            mLocationClient = new LocationClient(context.getApplicationContext());
            // 设置地图的缩放比例
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
            // 百度地图定位
            initLocation();
            //注册监听函数
            mLocationClient.registerLocationListener(bdLocationListener);
            //开启定位
            if (mLocationClient != null) {
                mLocationClient.start();
            }

        } else {
            ToastUtil.showmToast(context, "正在刷新最新位置,请稍后!");
        }
        ((BaseActivity) context).dismissLoadDialog();

    }

    /**
     * Busy flag for screenshots: set false when a screenshot starts, and set true again by each
     * outcome of the snapshot callback and by the interrupt handler.
     */
    boolean ismLLocateClickSure = true;//是否可以进行截屏

    /**
     * @param latitude  纬度
     * @param longitude 经度
     */
    public void getBaiduMapPic(Double latitude, Double longitude, String adress) {

        // Both coordinates are checked through their string forms; if either check fails, a toast
        // is shown and no label or screenshot is made.
        if (!StringUtil.isEmpty(StringUtil.parseEmpty(latitude + "")) && !StringUtil.isEmpty(StringUtil.parseEmpty(longitude + ""))) {

            // Only one screenshot may run at a time; the flag is cleared again in every outcome of
            // the snapshot callback.
            if (ismLLocateClickSure) {

                ismLLocateClickSure = false;
                BaseActivity baseActivity = (BaseActivity) context;
                baseActivity.showLoadDialog("正在生成图片和位置标注,请耐心等待");


                //显示窗口
                LinearLayout linearLayout = new LinearLayout(context.getApplicationContext());
                // Builds a vertical pin, 75dp tall: the address in a rounded box, a triangle arrow
                // pulled up 10dp and a 30dp icon pulled up 6dp, so the three parts stack as one
                // marker.
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LayoutParamentUtils.dip2px(context, 75)));
                linearLayout.setGravity(Gravity.CENTER);

                TextView textViewUp = new TextView(context.getApplicationContext());
                textViewUp.setSingleLine();
                textViewUp.setBackgroundResource(R.drawable.textround_linedanbule_bgdanbule);
                textViewUp.setText(StringUtil.parseEmpty(adress));//标注的内容
                textViewUp.setTextColor(context.getResources().getColor(R.color.color_white));
                textViewUp.setTextSize(12);
                textViewUp.setPadding(LayoutParamentUtils.dip2px(context, 5), LayoutParamentUtils.dip2px(context, 5),
                        LayoutParamentUtils.dip2px(context, 5), LayoutParamentUtils.dip2px(context, 5));
                textViewUp.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

                TextView textViewDow = new TextView(context.getApplicationContext());
                textViewDow.setText("▼");
                textViewDow.setTextColor(context.getResources().getColor(R.color.head_color));
                textViewDow.setTextSize(25);

                textViewDow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));


                ((LinearLayout.LayoutParams) textViewDow.getLayoutParams()).topMargin
                        = -LayoutParamentUtils.dip2px(context, 10);


                ImageView imageView = new ImageView(context.getApplicationContext());
                imageView.setBackgroundResource(R.mipmap.icon_gcoding);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParamentUtils.dip2px(context, 30),
                        LayoutParamentUtils.dip2px(context, 30)));
                //设置imageview的上边距
                ((LinearLayout.LayoutParams) imageView.getLayoutParams()).topMargin
                        = -LayoutParamentUtils.dip2px(context, 6);

                linearLayout.addView(textViewUp);
                linearLayout.addView(textViewDow);
                linearLayout.addView(imageView);


                LatLng p = new LatLng(latitude, longitude);

                // With a y offset of 0 the window is anchored at the coordinate. Message 2 is then
                // posted with a 5000 ms delay, which gives the map time to draw the window before
                // the snapshot.
                final InfoWindow mInfoWindow = new InfoWindow(linearLayout, p, 0);
                //显示InfoWindow
                mBaiduMap.showInfoWindow(mInfoWindow);

                //开始延迟获取当前地图截屏
                loadingHandler.sendEmptyMessageDelayed(2, 5000);
            } else {
                ToastUtil.showmToast(context, "正在生成截屏中,请等待!");
            }

        } else {
            ToastUtil.showmToast(context, "地图坐标有误,无法截屏!");
        }

    }

    /**
     * Constructed along with the singleton, so it is bound to the looper of the thread that first
     * calls getInstence. Only message 2 has an effect.
     */
    Handler loadingHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {


                //开始截屏
                try {
                    // This call is the only statement in the try block that can throw
                    // InterruptedException, which the catch below handles.
                    Thread.sleep(0);



                    // The bitmap arrives in this callback after snapshot returns, so all cleanup
                    // happens inside the callback.
                    mBaiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
                        @Override
                        public void onSnapshotReady(Bitmap snapshot) {

                            try {
                                String imageFileName;
                                //判断SD卡是否挂载
                                String storageState = Environment.getExternalStorageState();
                                // Saving needs mounted external storage; without it the else
                                // branch cleans up without calling the callback.
                                if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                                    File storageDir = new File(Environment.getExternalStorageDirectory()
                                            + File.separator + "图片pic");
                                    if (!storageDir.exists()) {
                                        storageDir.mkdirs();//创建新目录
                                        Toast.makeText(context, "创建拍照文件目录成功", Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                    // The file name is eight date digits, an underscore and six
                                    // time digits, then ".jpg"; hh is the 12-hour field.
                                    String tempPath = "yyyyMMdd_hhmmss";
                                    String timeStamps = null;
                                    timeStamps = DateFormat.format(tempPath, Calendar
                                            .getInstance(Locale.CHINA)) + ".jpg";
                                    imageFileName = timeStamps;

                                    String filePath = storageDir + File.separator + imageFileName;


                                    // 保存图片
                                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath));
                                    // Quality 100 is passed to compress. The stream is flushed and
                                    // closed only when compress returns true.
                                    if (snapshot.compress(Bitmap.CompressFormat.PNG, 100, bos)) {
                                        bos.flush();
                                        bos.close();
                                    }

                                    //形成图片路径Uri
                                    Uri uri = Uri.fromFile(new File(filePath));
                                    // The media-scanner broadcast asks the gallery to index the
                                    // new file.
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                                    //通知图库更新
                                    context.sendBroadcast(intent);
                                    Toast.makeText(context, "地图截屏成功,保持图片为：" + filePath, Toast.LENGTH_SHORT).show();

                                    // On success the label is hidden, the dialog closed and the
                                    // flag cleared before the callback runs. sucess then fires
                                    // again, with the earlier location fields plus the image path.
                                    mBaiduMap.hideInfoWindow();
                                    ((BaseActivity) context).dismissLoadDialog();
                                    ismLLocateClickSure = true;
                                    baiduMaSucessModle.visitaddressimgFile = StringUtil.parseEmpty(filePath);
                                    if (baiduMapSucess != null) {
                                        baiduMapSucess.sucess(baiduMaSucessModle);
                                    }
                                } else {
                                    // This branch also closes the loading dialog and clears
                                    // ismLLocateClickSure so later screenshot requests can run.
                                    Toast.makeText(context, "未找到SD卡", Toast.LENGTH_SHORT).show();
                                    mBaiduMap.hideInfoWindow();
                                    ((BaseActivity) context).dismissLoadDialog();
                                    ismLLocateClickSure = true;
                                }

                            } catch (Exception e) {
                                // Any failure while saving does the same cleanup as the other
                                // branches and also calls failure on the callback, which the
                                // missing-storage branch does not.
                                e.printStackTrace();
                                Toast.makeText(context, "截图保存失败,请重试!", Toast.LENGTH_SHORT).show();
                                mBaiduMap.hideInfoWindow();
                                ((BaseActivity) context).dismissLoadDialog();
                                ismLLocateClickSure = true;
                                if (baiduMapSucess != null) {
                                    baiduMapSucess.failure();
                                }
                            }
                        }


                    });


                } catch (InterruptedException e) {
                    // Restore interrupted state
                    Thread.currentThread().interrupt();
                    ismLLocateClickSure = true;
                    ((BaseActivity) context).dismissLoadDialog();
                }

            }
        }
    };


    /**
     * Drops the map reference and destroys the MapView. The location client is left to
     * stopAndDestroyLocate; once mapView is null, the listener treats every later fix as
     * incomplete.
     */
    public void onDestroy() {

        if (mBaiduMap != null) {
            mBaiduMap = null;
        }
        if (mapView != null) {
            mapView.destroyDrawingCache();
            mapView.onDestroy();
            mapView = null;
        }
    }


}
