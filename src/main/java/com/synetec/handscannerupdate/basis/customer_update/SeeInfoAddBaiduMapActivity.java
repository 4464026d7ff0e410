/*
 * Lets the user pick a point on a Baidu map and hands it back through setResult, as a filled
 * LocationBean plus, unless the caller passed isCustomerDetail, the path of a saved map snapshot.
 * On start a LocationClient takes a fix and then stops. Each time the map stops moving, its centre
 * is reverse-geocoded, and the result fills mLocationBean and the nearby list lv. Typing runs a
 * keyword POI search in the current city, and its results replace the map with lv_search. The
 * shared flag mLocationBean.myClickSearch is set by list taps and reset by every reverse-geocode
 * result; it decides whether that result rewrites the nearby list and the display name.
 */
package com.synetec.handscannerupdate.basis.customer_update;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow01;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MapUtil;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.customer_update.baidumap_my.BaiduMapUtilByRacer;
import com.synetec.handscannerupdate.basis.customer_update.baidumap_my.LocationBean;
import com.synetec.handscannerupdate.basis.model.MyPoiInfo;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.wmsboard.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 功能: 在地图上选择位置并获取地址信息
 */
public class SeeInfoAddBaiduMapActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {
    /**
     * The activity forwards its onResume, onPause and onDestroy to this view. onDestroy also sets
     * it to null, which makes the location listener's null check drop any fix that arrives later.
     */
    MapView mapView;
    /**
     * Map controller taken from mapView in initView. It is set to null in onDestroy, and the
     * snapshot message relies on it still being set.
     */
    BaiduMap mBaiduMap;

    //搜索接口
    PoiSearch mPoiSearch;
    //选择菜单
    SelectPicPopupWindow01 menuWindow;

    /**
     * Rebuilt by initView and by each relocate tap, because stopAndDestroyLocate stops the client
     * and nulls it after every usable fix. A new fix therefore needs a new instance, then
     * initLocation, then the listener registration, then start.
     */
    public LocationClient mLocationClient = null;
    /**
     * lv shows mList, the POIs near the reverse-geocoded map centre. lv_search shows
     * mSearchPoiList, the keyword results. Taps on both go to onItemClick, which tells them apart
     * by the parent view.
     */
    ListView lv, lv_search;
    /**
     * Map container that showMapOrSearch hides while lv_search is shown, and shows again when
     * lv_search is hidden.
     */
    LinearLayout lr_baiduMap;

    boolean isFirstLoc = true; // 是否首次定位
    /**
     * Point marker from the latest location fix. The listener removes it before drawing the next
     * one; only on the first fix, when it is still null, is the whole map cleared instead.
     */
    private Marker mMarker = null;
    /**
     * Built lazily by initLocation and reset to null by stopAndDestroyLocate, so every relocation
     * configures a fresh option object.
     */
    LocationClientOption option;
    EditText editext;

    TextView tv_showLocation;
    /**
     * Holds MyPoiInfo items for seeInfoAddBaiduMapAdapter. It is only cleared and refilled in
     * place, never reassigned, and the adapter is notified after each change.
     */
    List<Object> mList = new ArrayList<Object>();
    /**
     * Holds LocationBean items built from city search results. It is cleared in place before each
     * result is copied in.
     */
    private List<Object> mSearchPoiList = new ArrayList<Object>();
    SeeInfoAddBaiduMapAdapter seeInfoAddBaiduMapAdapter;
    SeeInfoAddBaiduMapSearchAdapter seeInfoAddBaiduMapSearchAdapter;

    /**
     * 具体地址信息bean
     */
    LocationBean mLocationBean = new LocationBean();
    /**
     * Message 1 posts message 0 after this delay, so the spinner hides after 30 s even when no
     * reverse-geocode result arrives to hide it.
     */
    private static final int DELAY_DISMISS = 30000;// 加载动画30秒后自动隐藏
    /**
     * Starts at 500. initLocation sets it to 2000 and stopAndDestroyLocate puts it back to 500.
     * The location listener stops locating on a failed fix only while this is below 1000. So while
     * a client configured by initLocation runs (2000), failures leave it scanning.
     */
    public int locateTime = 500;//定位间隔(毫秒)
    /**
     * Spinner over the nearby list. Its visibility also works as a busy flag: the confirm button
     * refuses while it is shown, and map moves show it only when it is hidden.
     */
    ImageView img_mLPLoading;
    /**
     * Reloaded from the resource each time message 1 runs.
     */
    private static Animation hyperspaceJumpAnimation;//加载动画
    //封装网络请求的cusId
    public String cusId;
    /**
     * Lets only the first reverse-geocode result set firstLa and firstLo.
     */
    boolean isFirstLaLo = true;//是否第一次定位
    /**
     * firstLa and firstLo are the baseline coordinates. The navigation button compares the current
     * pick against them to decide whether to offer syncing, and a successful sync moves the
     * baseline to the new pick.
     */
    double firstLa;//第一次定位的纬度
    double firstLo;//第一次定位的经度
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_info_add_baidu_map);
        cusId = getIntent().getStringExtra("cusId");
        initView();
    }
    /**
     * ismLLocateClick blocks relocate taps until stopAndDestroyLocate resets it after a fix.
     * ismLLocateClickSure blocks confirm taps while a snapshot is pending; both outcomes of the
     * snapshot callback set it back.
     */
    boolean ismLLocateClick = true, ismLLocateClickSure = true;//默认可以点击
    /**
     * Binds every click target, sets up the map at zoom 16 and starts the first location request,
     * whose result comes back through bdLocationListener.
     */
    public void initView () {
        lr_baiduMap = (LinearLayout) findViewById(R.id.lr_baiduMap);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.bt_mapZoomIn).setOnClickListener(this);//放大地图
        findViewById(R.id.bt_mapZoomOut).setOnClickListener(this);//缩小地图
        findViewById(R.id.img_mLLocate).setOnClickListener(this);//重新定位

        ((TextView) findViewById(R.id.title)).setText("位置");
        /**
         *搜索功能 先隐藏
         */
        findViewById(R.id.rl_search).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.title_sure)).setText("确定");
        // The title's confirm text starts the return of the chosen location, either at once or
        // through the snapshot path in onClick.
        findViewById(R.id.title_sure).setVisibility(View.VISIBLE);
        findViewById(R.id.title_sure).setOnClickListener(this);//点击确认

        findViewById(R.id.imgBt_goNavigation).setOnClickListener(this);//导航
        editext = (EditText) findViewById(R.id.editext);
        // Tapping the box with text already in it repeats the search. The text watcher added next
        // searches on every edit.
        editext.setOnClickListener(this);
        editext.addTextChangedListener(this);
        tv_showLocation = (TextView) findViewById(R.id.tv_showLocation);
        editext.setHint("搜索地点");


        // Sets the colour used to highlight selected text in the search box.
        editext.setHighlightColor(getResources().getColor(R.color.huise_color));
        // Placeholder text, replaced by the first reverse-geocode result.
        tv_showLocation.setText("正在查找...");


        mapView = (MapView) findViewById(R.id.mapView);
        mBaiduMap = mapView.getMap();
        // Normal map mode at zoom 16; relocating zooms back to 16 as well.
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);//普通地图模式
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));//放大地图大小

        // The client is created against the application context, options are applied, the listener
        // is registered and then start is called. The relocate branch in onClick repeats the same
        // order.
        mLocationClient = new LocationClient(getApplicationContext());
        initLocation();
        //不显示系统的缩放控件
        mapView.showZoomControls(false);

        // Registers the same listener instance that stopAndDestroyLocate later unregisters.
        mLocationClient.registerLocationListener(bdLocationListener);
        mLocationClient.start();
        // From here every finished pan or zoom reverse-geocodes the new map centre.
        mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
        img_mLPLoading = (ImageView) findViewById(R.id.img_mLPLoading);


        lv = (ListView) findViewById(R.id.lv);
        lv.setOnItemClickListener(this);
        // Adapters receive the lists that later methods clear and refill in place before calling
        // notifyDataSetChanged.
        seeInfoAddBaiduMapAdapter = new SeeInfoAddBaiduMapAdapter(this, mList);
        lv.setAdapter(seeInfoAddBaiduMapAdapter);

        lv_search = (ListView) findViewById(R.id.lv_search);
        lv_search.setOnItemClickListener(this);
        // Search adapter, refreshed by updateCityPoiListAdapter.
        seeInfoAddBaiduMapSearchAdapter = new SeeInfoAddBaiduMapSearchAdapter(this, mSearchPoiList);
        lv_search.setAdapter(seeInfoAddBaiduMapSearchAdapter);

    }

    // 监听地图状态
    boolean isBackIsClick = true;
    /**
     * Drives the reverse geocode from the map centre, so the chosen point is wherever the map
     * stops moving, not a touch point.
     */
    BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart (MapStatus mapStatus, int reason) {
            // Shown while the map moves; replaced when the reverse-geocode result arrives.
            tv_showLocation.setText("正在搜索...");
        }

        @Override
        public void onMapStatusChangeStart (MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChange (MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish (MapStatus status) {
            // status.target is the map centre after the move.
            LatLng point = new LatLng(status.target.latitude, status.target.longitude);
            reverseGeoCode(point);
            //防止手动搜索时,显示加载动画
            if (mLocationBean.myClickSearch != 1 && img_mLPLoading != null && img_mLPLoading.getVisibility() == View.GONE) {
                // Shows the spinner at once, unless the move came from a nearby-list tap
                // (myClickSearch 1) or the spinner is already visible.
                loadingHandler.sendEmptyMessageDelayed(1, 0);
            }
        }
    };
    //动画
    Handler loadingHandler = new Handler () {
        @Override
        public void handleMessage (Message msg) {

            // what 0 hides the spinner, 1 shows it and hides lv, and 2 snapshots the map with its
            // info window and returns the result.
            switch (msg.what) {
                case 0:
                    if (img_mLPLoading != null) {
                        img_mLPLoading.clearAnimation();
                        img_mLPLoading.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    hyperspaceJumpAnimation = AnimationUtils.loadAnimation(SeeInfoAddBaiduMapActivity.this, R.anim.dialog_loading_animation);
                    lv.setVisibility(View.GONE);
                    // The spinner takes lv's place until updatePoiListAdapter shows the list
                    // again.
                    img_mLPLoading.setVisibility(View.VISIBLE);
                    img_mLPLoading.startAnimation(hyperspaceJumpAnimation);
                    if (img_mLPLoading != null && img_mLPLoading.getVisibility() == View.VISIBLE) {
                        // Schedules the auto-hide after DELAY_DISMISS (30 s) in case no result
                        // arrives.
                        loadingHandler.sendEmptyMessageDelayed(0, DELAY_DISMISS);
                    }
                    break;
                // Posted only by the confirm branch of onClick, after the info window has been
                // shown.
                case 2:
                        // The onClick code waits 2 s plus another 5 s before posting message 2,
                        // so the info window has time to render before the snapshot.
                        mBaiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
                            @Override
                            public void onSnapshotReady (Bitmap snapshot) {// 保存截图地图
                                try {

                                    // Writing needs mounted external storage.
                                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// SD卡是否检测到
                                        Toast.makeText(SeeInfoAddBaiduMapActivity.this, "未找到SD卡", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    /*
                                     * 路径：外部存储/图片pic
                                     */
                                    String fileSavePath = Environment.getExternalStorageDirectory() + File.separator + "图片pic"; // 设置保存路径
                                    // The target folder is created on first use, and a toast
                                    // reports it.
                                    File fileSavePathStr = new File(fileSavePath);
                                    if (!fileSavePathStr.exists()) {
                                        fileSavePathStr.mkdirs();
                                        Toast.makeText(SeeInfoAddBaiduMapActivity.this, "创建拍照文件目录成功", Toast.LENGTH_SHORT).show();
                                    }
                                    /*
                                     * 设置文件保存的路径
                                     */
                                    String format = "yyyyMMdd_hhmmss";
                                    // The file name is the current time in the yyyyMMdd_hhmmss
                                    // pattern followed by .jpg, placed inside the folder above.
                                    Calendar cal = Calendar.getInstance(Locale.CHINA);
                                    //生成截图的时间
                                    String photoCreateTime = DateFormat.format(format, cal) + ".jpg";
                                    String strMyImagePath = fileSavePath + File.separator + photoCreateTime;            // 设置截图文件的路径
                                    FileOutputStream fout = new FileOutputStream(strMyImagePath);
                                    BufferedOutputStream bos = new BufferedOutputStream(fout);
                                    // The bitmap is encoded as PNG, a lossless format for which
                                    // Android ignores the quality value of 100.
                                    if (snapshot.compress(Bitmap.CompressFormat.PNG, 100, bos)) {
                                        bos.flush();
                                        bos.close();
                                    }
                                    //刷新相册,保存方便查看
                                    Uri uri = Uri.fromFile((new File(strMyImagePath)));
                                    // The media-scanner broadcast makes the saved file show up in
                                    // gallery apps.
                                    Intent update = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                                    sendBroadcast(update);

                                    Toast.makeText(getApplicationContext(), "地图截屏成功,保持图片为：" + strMyImagePath, Toast.LENGTH_SHORT).show();
                                    //如果截屏成功,再隐藏备注
                                    mBaiduMap.hideInfoWindow();
                                    // Closes the dialog opened by the confirm branch and allows
                                    // confirm again.
                                    dismissLoadDialog();
                                    ismLLocateClickSure = true;

                                    // Result carries the chosen LocationBean and the snapshot
                                    // path; the customer-detail branch in onClick sends the same
                                    // keys with an empty path.
                                    Intent intent = new Intent();
                                    intent.putExtra("mLocationBean", mLocationBean);
                                    intent.putExtra("pathStr", strMyImagePath);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } catch (Exception e) {
                                    // On any error the info window is removed, the dialog closed
                                    // and confirm allowed again, so the user can retry. The
                                    // activity stays open.
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), "截图保存失败,请重试!", Toast.LENGTH_SHORT).show();
                                    mBaiduMap.hideInfoWindow();
                                    dismissLoadDialog();
                                    ismLLocateClickSure = true;
                                }
                            }
                        });
                    break;
            }
        }
    };

    /**
     * Created lazily by reverseGeoCode and destroyed after each handled result, so each request
     * uses a new instance.
     */
    public GeoCoder mGeoCoder = null;
    // 监听地图搜索
    public OnGetGeoCoderResultListener onGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {

        // 地理编码：根据地址获取地理坐标
        @Override
        public void onGetGeoCodeResult (GeoCodeResult result) {
            // A failed forward lookup reports no result and releases the geocoder. A successful
            // one feeds its coordinate into a reverse request, whose answer comes to the handler
            // below.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                tv_showLocation.setText("暂未查到热点");
                destroyGeoCode();
                return;
            }
            // 根据地理坐标搜索周边的点
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(result.getLocation()));
        }

        // 反地理编码：根据地理坐标获取地址
        @Override
        public void onGetReverseGeoCodeResult (ReverseGeoCodeResult result) {
            // A null result leaves mLocationBean and the geocoder as they are, and does not hide
            // the spinner. If message 1 showed it, message 0 hides it after 30 s.
            if (result == null || result.getAddressDetail() == null) {
                ToastUtil.showmToast(SeeInfoAddBaiduMapActivity.this, "未搜索到热点,请检查网络是否开启");
                return;
            }
            // Copies the address parts; locName and street both take the street name.
            mLocationBean.country = result.getAddressDetail().countryName;
            mLocationBean.province = result.getAddressDetail().province;
            mLocationBean.city = result.getAddressDetail().city;
            mLocationBean.district = result.getAddressDetail().district;
            mLocationBean.locName = result.getAddressDetail().street;
            mLocationBean.street = result.getAddressDetail().street;
            mLocationBean.streetNum = result.getAddressDetail().streetNumber;
            mLocationBean.addStr = result.getAddress();
            mLocationBean.latitude = result.getLocation().latitude;
            mLocationBean.longitude = result.getLocation().longitude;

            // The first result becomes the navigation baseline in firstLa and firstLo.
            if (isFirstLaLo) {
                isFirstLaLo = false;
                firstLa = mLocationBean.latitude;
                firstLo = mLocationBean.longitude;
            }
            // 1 means a nearby-list tap: the list and the tapped name stay. 2 means a search pick:
            // the nearby list refreshes but the picked name stays. Any other value means a drag or
            // a fix: the name becomes the full address and the list refreshes.
            if (mLocationBean.myClickSearch == 1) {//如果是点击listview的poi进来的
            } else {//如果是根据当前位置检索的周边poi进来的
                if (mLocationBean.myClickSearch == 2) {//如果是中部搜索的poi进来的
                    List<PoiInfo> poiList = result.getPoiList();
                    // updatePoiListAdapter also hides the spinner and shows lv again.
                    updatePoiListAdapter(poiList);
                } else {
                    mLocationBean.myName = mLocationBean.addStr;
                    mLocationBean.myAdree = mLocationBean.addStr;
                    // 得到搜索成功的结果
                    List<PoiInfo> poiList = result.getPoiList();
                    updatePoiListAdapter(poiList);
                }

            }
            // Shows the chosen name, or a no-hotspot message when myName is empty.
            tv_showLocation.setText(StringUtil.isEmpty(mLocationBean.myName) ? "暂未查到热点" : mLocationBean.myName);
            // The geocoder is released, and the flag reset to 0 makes the next pan count as a
            // plain map move.
            destroyGeoCode();
            mLocationBean.myClickSearch = 0;
        }
    };

    /**
     * Handles location fixes. The first usable fix draws a marker, stops the client and, only on
     * first entry, pans to coordinates given by the caller.
     */
    BDAbstractLocationListener bdLocationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation (BDLocation location) {
            // A fix counts as usable only with a non-null province and city, which depend on the
            // address data requested by setIsNeedAddress(true).
            if (location == null || mapView == null || location.getProvince() == null || location.getCity() == null) {
                //定位失败时清除定位
                if (locateTime < 1000) {
                    // Reached only when locateTime is below 1000, which means a stop has already
                    // reset it to 500. A client running with the 2000 ms span keeps scanning after
                    // failures.
                    stopAndDestroyLocate();
                }
                return;
            }

            // Accuracy comes from the fix radius; the direction is a fixed 100.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            mBaiduMap.setMyLocationData(locData);//传递过来地方和位置信息
            // These locals are read from the fix, but only the latitude and longitude below are
            // used.
            String address = location.getAddrStr();
            String country = location.getCountry();
            String province = location.getProvince();
            String city = location.getCity();
            String district = location.getDistrict();
            String street = location.getStreet();
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            //清除原来的图层
            if (mMarker != null) {
                // Only the previous marker is removed, so an info window or other overlays stay on
                // the map.
                mMarker.remove();
            } else {
                // First fix with no marker yet: the whole map is cleared.
                mBaiduMap.clear();
            }
            // Draws the point icon at the fix through the helper and keeps the marker so the next
            // fix can remove it.
            mMarker = BaiduMapUtilByRacer.showMarkerByResource(latitude, longitude, R.mipmap.point, mBaiduMap, 0, true);

            //强行停止定位
            stopAndDestroyLocate();
            // isFirstIn is true only until the first usable fix. If the intent carries both
            // latitude and longitude strings, the map pans there, and that move reverse-geocodes
            // the passed point.
            if (isFirstIn) {
                /**
                 * 如果是初次进入设置位置
                 */
                if (!StringUtil.isEmpty(getIntent().getStringExtra("latitude")) && !StringUtil.isEmpty(getIntent().getStringExtra("longitude"))) {
                    // Both extras are parsed as doubles by MyIntegerUtils.
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(MyIntegerUtils.parseDouble(getIntent().getStringExtra("latitude")), MyIntegerUtils.parseDouble(getIntent().getStringExtra("longitude")))));
                }
                isFirstIn = false;
            }
        }
    };

    @Override
    protected void onDestroy () {
        // Drops pending spinner and snapshot messages, so none of them runs against the map after
        // it is set to null below.
        loadingHandler.removeCallbacksAndMessages(null);
        // Stops any running location client and unregisters the listener before the map goes away.
        stopAndDestroyLocate();
        if (mBaiduMap != null) {
            //关闭图层定位
            mBaiduMap.setMyLocationEnabled(false);
            // The location layer is turned off before the reference is dropped.
            mBaiduMap = null;
        }
        if (mapView != null) {
            mapView.destroyDrawingCache();
            // The map view's own onDestroy releases its resources.
            mapView.onDestroy();
            mapView = null;
        }
        if (mPoiSearch != null) {
            // Search and geocoder objects may still exist if a request was pending; both are
            // destroyed here.
            mPoiSearch.destroy();
            //释放检索对象
            mPoiSearch = null;
        }
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
            //释放检索对象
            mGeoCoder = null;
        }
        // Clears the last marker reference.
        mMarker = null;
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onResume () {
        super.onResume();
        // Keeps the map view's lifecycle in step with the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause () {
        super.onPause();
        // Pauses the map view along with the activity.
        mapView.onPause();
    }

    @Override
    public void onClick (View v) {
        // Handles zoom, search, navigation, relocation, back and confirm, each keyed by view id.
        switch (v.getId()) {
            case R.id.bt_mapZoomIn://放大地图
                BaiduMapUtilByRacer.zoomInMapView(mapView);
                break;
            case R.id.bt_mapZoomOut://缩小地图
                BaiduMapUtilByRacer.zoomOutMapView(mapView);
                break;
            case R.id.editext://搜索
                // Searches only when the trimmed text is not empty.
                if (editext.getText().toString().trim().length() > 0) {
                    getPoiByPoiSearch();
                }
                break;
            case R.id.imgBt_goNavigation://导航
                // Navigation needs a recorded baseline (non-zero firstLa and firstLo) and a
                // current pick with coordinates.
                if (firstLa != 0 && firstLo != 0 && mLocationBean != null && !StringUtil.isEmpty(mLocationBean.latitude) && !StringUtil.isEmpty(mLocationBean.longitude)) {
                    // An unchanged pick opens the navigation menu directly. A moved pick first
                    // asks whether to sync it to the customer record.
                    if (firstLa == mLocationBean.latitude && firstLo == mLocationBean.longitude) {
                        setMapViewClick(v);
                    } else {
                        // The cancel button carries the 是 (yes) label and runs the sync. The
                        // confirm button carries 否 (no) and only opens the menu.
                        new SweetAlertDialog(SeeInfoAddBaiduMapActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("是否同步到客户档案")
                                .setCancelText("是")
                                .setConfirmText("否")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick (SweetAlertDialog sweetAlertDialog) {
                                        // The address is the street, a space, the street number, a
                                        // space, then myName unless it equals addStr. For example
                                        // "Main Rd", "12" and a distinct myName "Park Gate" give
                                        // "Main Rd 12 Park Gate".
                                        customerActionEditAddressInfo(mLocationBean.province, mLocationBean.city, mLocationBean.district,
                                                mLocationBean != null ? mLocationBean.street + " "+mLocationBean.streetNum +" "+(StringUtil.isSame(mLocationBean.myName, mLocationBean.addStr) ? "" : mLocationBean.myName) : "", mLocationBean.latitude + "",
                                                mLocationBean.longitude + "", new SucessLaLo() {
                                                    @Override
                                                    public void sucessLaLo () {
                                                        // After a successful sync the baseline moves to the
                                                        // pick, so the next navigation tap at this point
                                                        // skips the dialog.
                                                        firstLa = mLocationBean.latitude;
                                                        firstLo = mLocationBean.longitude;
                                                        setMapViewClick(v);
                                                    }
                                                });
                                        // The dialog closes right away; the menu opens only if the
                                        // sync succeeds.
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick (SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        // Skipping the sync leaves the baseline unchanged, so the
                                        // dialog appears again next time.
                                        setMapViewClick(v);
                                    }
                                })
                                .show();
                    }
                }
                break;

            case R.id.img_mLLocate://重新定位
                // Rejects taps while a fix is pending; stopAndDestroyLocate sets the flag back
                // after a usable fix.
                if (ismLLocateClick) {
                    ismLLocateClick = false;
                    // A new client is needed because the last fix nulled the previous one.
                    mLocationClient = new LocationClient(getApplicationContext());
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));//重新定位的时候,设置缩放等级
                    initLocation();
                    mLocationClient.registerLocationListener(bdLocationListener);
                    mLocationClient.start();
                } else {
                    ToastUtil.showmToast(SeeInfoAddBaiduMapActivity.this, "正在加载,请稍后!");
                }
                break;
            case R.id.rl_back://返回
                // With the search list showing, back returns to the map, unless a search is still
                // pending (isBackIsClick false). Otherwise it closes the activity.
                if (lv_search != null && lv_search.getVisibility() == View.VISIBLE) {//搜索列表是显示的时候
                    if (isBackIsClick) {
                        showMapOrSearch(2);
                        hideSoftinput(SeeInfoAddBaiduMapActivity.this);
                    } else {
                        ToastUtil.showmToast(SeeInfoAddBaiduMapActivity.this, "正在搜索数据,请稍后!");
                    }
                } else {
                    finish();

                }
                break;
            case R.id.title_sure://确认


                // A visible spinner means a reverse geocode is still pending, so the pick may be
                // stale.
                if (img_mLPLoading != null && img_mLPLoading.getVisibility() == View.VISIBLE) {
                    ToastUtil.showmToast(SeeInfoAddBaiduMapActivity.this, "地图正在努力加载定位中,请稍后");
                    return;
                }
                // A missing or empty coordinate stops the confirm.
                if (mLocationBean == null || StringUtil.isEmpty(mLocationBean.latitude) || StringUtil.isEmpty(mLocationBean.longitude)) {
                    ToastUtil.showmToast(SeeInfoAddBaiduMapActivity.this, "地图坐标有误,无法截屏!");
                    return;
                }
                // Callers that pass isCustomerDetail get the bean back with an empty pathStr and
                // no snapshot.
                if (getIntent().hasExtra("isCustomerDetail")) {
                    //如果是客户详情,不需要截图地址
                    Intent intent = new Intent();
                    intent.putExtra("mLocationBean", mLocationBean);
                    intent.putExtra("pathStr", "");
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    //否则生成带位置标注的地图截图
                    if (ismLLocateClickSure) {
                        ismLLocateClickSure = false;
                        // The dialog stays open until the snapshot callback finishes.
                        showLoadDialog("正在生成图片和位置标注,请耐心等待");


                        // Builds the marker view for the info window: a 75 dp column holding the
                        // name label, a ▼ pointer pulled up 10 dp, and a 30 dp icon pulled up 6 dp
                        // so the pieces touch.
                        LinearLayout addLL = new LinearLayout(getApplicationContext());
                        addLL.setOrientation(LinearLayout.VERTICAL);
                        addLL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutParamentUtils.dip2px(SeeInfoAddBaiduMapActivity.this, 75)));
                        addLL.setGravity(Gravity.CENTER);

                        // Single-line label with white text on a rounded background, showing
                        // myName, or empty when myName is null.
                        TextView show_textView1 = new TextView(getApplicationContext());
                        show_textView1.setSingleLine();
                        show_textView1.setBackgroundResource(R.drawable.textround_linedanbule_bgdanbule);
                        show_textView1.setText(StringUtil.parseEmpty(mLocationBean.myName));
                        show_textView1.setTextColor(getResources().getColor(R.color.color_white));
                        show_textView1.setTextSize(12);
                        show_textView1.setPadding(LayoutParamentUtils.dip2px(SeeInfoAddBaiduMapActivity.this, 5), LayoutParamentUtils.dip2px(SeeInfoAddBaiduMapActivity.this, 5), LayoutParamentUtils.dip2px(SeeInfoAddBaiduMapActivity.this, 5), LayoutParamentUtils.dip2px(SeeInfoAddBaiduMapActivity.this, 5));
                        show_textView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                        // Pointer glyph drawn under the label.
                        TextView show_textView2 = new TextView(getApplicationContext());
                        show_textView2.setText("▼");
                        show_textView2.setTextColor(getResources().getColor(R.color.head_color));
                        show_textView2.setTextSize(25);
                        show_textView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        ((LinearLayout.LayoutParams) show_textView2.getLayoutParams()).topMargin = -LayoutParamentUtils.dip2px(SeeInfoAddBaiduMapActivity.this, 10);

                        // Location icon at the bottom of the stack, 30 by 30 dp.
                        ImageView img = new ImageView(getApplicationContext());
                        img.setBackgroundResource(R.mipmap.icon_gcoding);
                        img.setLayoutParams(new LinearLayout.LayoutParams(LayoutParamentUtils.dip2px(SeeInfoAddBaiduMapActivity.this, 30), LayoutParamentUtils.dip2px(SeeInfoAddBaiduMapActivity.this, 30)));
                        ((LinearLayout.LayoutParams) img.getLayoutParams()).topMargin = -LayoutParamentUtils.dip2px(SeeInfoAddBaiduMapActivity.this, 6);
                        addLL.addView(show_textView1);
                        addLL.addView(show_textView2);
                        addLL.addView(img);

                        // Anchored at the chosen coordinate with a y offset of 0.
                        LatLng ll = new LatLng(mLocationBean.latitude, mLocationBean.longitude);
                        InfoWindow mInfoWindow = new InfoWindow(addLL, ll, 0);
                        //显示此气泡。
                        mBaiduMap.showInfoWindow(mInfoWindow);
                        // The info window gets 2 s to draw, plus another 5 s, before message 2
                        // takes the snapshot.
                        loadingHandler.sendEmptyMessageDelayed(2, 2000 + 5000);
                    } else {
                        // Shown while ismLLocateClickSure is false.
                        ToastUtil.showmToast(SeeInfoAddBaiduMapActivity.this, "正在生成截屏中,请等待!");
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * 初始化定位可操作项
     */
    private void initLocation () {
        // Built once per client lifetime; stopAndDestroyLocate nulls it, so the next relocation
        // rebuilds it.
        if (option == null) {
            option = new LocationClientOption();

            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
            // bd09ll coordinates match the map, so fixes can be drawn without conversion.
            option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，
            // The same 2000 value is what the failure branch in the location listener compares
            // with 1000.
            locateTime = 2000;
            option.setScanSpan(locateTime);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
            option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
            option.setOpenGps(true);//可选，默认false,设置是否使用gps
            option.setLocationNotify(true);//可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
            option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
            option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
            option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
            option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
            option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        }
        // Applied on every call, including when an existing option is reused.
        mLocationClient.setLocOption(option);
    }

    /**
     * Turns on the map's my-location layer with the icon_marka icon. The fill and border colours
     * are fully transparent ARGB, so no accuracy circle is drawn.
     */
    public void setLocationData () {
        mBaiduMap.setMyLocationEnabled(true);
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false,
                BitmapDescriptorFactory.fromResource(R.mipmap.icon_marka), Color.parseColor("#00000000"),
                Color.parseColor("#00000000"));
        mBaiduMap.setMyLocationConfiguration(config);
    }

    /**
     * description:逆地理编码 主要运用于匹配周边信息
     */
    public void reverseGeoCode (LatLng latlng) {
        // The geocoder is destroyed after each handled result, so it is created again here when
        // needed.
        if (mGeoCoder == null) {
            mGeoCoder = GeoCoder.newInstance();
        }
        // The listener is set on every call because the instance may be new.
        mGeoCoder.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);
        // A new LatLng is built from the given point's latitude and longitude.
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latlng.latitude, latlng.longitude)));
    }

    /**
     * description:地点查询
     */
    public void getPoiByPoiSearch () {
        // Marks a search as pending, so back waits; updateCityPoiListAdapter clears the mark.
        isBackIsClick = false;
        // Each keystroke drops the previous search object before creating a new one.
        destroyPoiSearch();
        if (mPoiSearch == null) {
            mPoiSearch = PoiSearch.newInstance();
        }
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);

        //城市内搜索
        if (StringUtil.isEmpty(mLocationBean.city)) {
            // The city comes from the last reverse-geocode result. Before any result arrives it is
            // empty, and the search is refused.
            ToastUtil.showmToast(SeeInfoAddBaiduMapActivity.this, "抱歉,未找到任何结果");
            destroyPoiSearch();
        } else {
            // Searches inside that city with the trimmed keyword, 10 results per page.
            mPoiSearch.searchInCity(new PoiCitySearchOption()
                    .city(StringUtil.parseEmpty(mLocationBean.city))
                    .keyword(editext.getText().toString().trim())
                    .pageCapacity(10));
        }
    }



    /**
     * 地点查询调取回调
     */
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult (PoiResult result) {
            // Clearing first means a failed search shows an empty list instead of old results.
            mSearchPoiList.clear();
            // A null result, a not-found error or a null POI list all show the empty search list.
            if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND || result.getAllPoi() == null) {
                updateCityPoiListAdapter(1);
                destroyPoiSearch();
                return;
            }
            if (result.getAllPoi() != null) {
                // Each POI becomes a LocationBean with its address, city, coordinates, uid and
                // name (stored as locName).
                for (PoiInfo poiInfo : result.getAllPoi()) {
                    LocationBean locationBean = new LocationBean();
                    locationBean.setAddStr(poiInfo.address);
                    locationBean.setCity(poiInfo.city);
                    locationBean.setLatitude(poiInfo.location.latitude);
                    locationBean.setLongitude(poiInfo.location.longitude);
                    locationBean.setUid(poiInfo.uid);
                    locationBean.setLocName(poiInfo.name);
                    mSearchPoiList.add(locationBean);
                    updateCityPoiListAdapter(1);
                }
            }
            // The search object is released once its results are copied.
            destroyPoiSearch();
        }

        // 获取POI详情搜索结果
        @Override
        public void onGetPoiDetailResult (PoiDetailResult result) {
            // Either branch ends by releasing the search object.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                destroyPoiSearch();
                return;
            } else {
                LocationBean locationBean = new LocationBean();
                locationBean.setLocName(result.getName()); //名称
                locationBean.setAddStr(result.getAddress()); //地址
                locationBean.setLatitude(result.getLocation().latitude); //纬度
                locationBean.setLongitude(result.getLocation().longitude);   //经度
                locationBean.setUid(result.getUid());   //uid
            }
            destroyPoiSearch();
        }

        /**
         * 获取POI室内搜索结果
         * @param poiIndoorResult 室内poi结果
         */
        @Override
        public void onGetPoiIndoorResult (PoiIndoorResult poiIndoorResult) {
        }
    };

    @Override
    public void beforeTextChanged (CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged (CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged (Editable s) {
        // Text present starts a search. Cleared text empties the results, still switches to the
        // empty search list, and hides the keyboard.
        if (s.toString().trim().length() > 0) {
            getPoiByPoiSearch();
        } else {
            if (mSearchPoiList != null) {
                mSearchPoiList.clear();
            }
            updateCityPoiListAdapter(1);
            hideSoftinput(SeeInfoAddBaiduMapActivity.this);
        }
    }

    /**
     * Cleared by the location listener after the first usable fix, so caller coordinates are
     * applied only once.
     */
    boolean isFirstIn = true;

    @Override
    public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
        // Nearby tap: marks only the tapped row as selected, copies its coordinate, name and
        // address, sets the flag to 1 and recentres the map. The next reverse-geocode result then
        // keeps this name and list.
        if (parent == lv) {//周边搜索的显示
            // The tapped row's data is read before the loop updates the selection marks.
            MyPoiInfo myPoiInfo = (MyPoiInfo) mList.get(position);
            for (int i = 0; i < mList.size(); i++) {
                if (position == i) {
                    ((MyPoiInfo) mList.get(i)).isSelect = true;
                    //用来回传
                    mLocationBean.latitude = myPoiInfo.location.latitude;
                    mLocationBean.longitude = myPoiInfo.location.longitude;
                    mLocationBean.myName = myPoiInfo.name;
                    mLocationBean.myAdree = myPoiInfo.address;

                    mLocationBean.myClickSearch = 1;

                    //移动地图中心点到选中的位置
                    BaiduMapUtilByRacer.moveToTarget(myPoiInfo.location.latitude, myPoiInfo.location.longitude, mBaiduMap);
                } else {
                    ((MyPoiInfo) mList.get(i)).isSelect = false;
                }
            }
            // Redraws rows so the selection mark follows the tap.
            seeInfoAddBaiduMapAdapter.notifyDataSetChanged();
        } else if (parent == lv_search) {//中部搜索的显示
            // Search tap: copies the picked point, sets the flag to 2, recentres the map and
            // reverse-geocodes it, so the nearby list refreshes while the picked name stays.
            LocationBean locationBean = (LocationBean) mSearchPoiList.get(position);
            // The keyboard is hidden before the map comes back.
            hideSoftinput(this);
            mLocationBean.latitude = locationBean.latitude;
            mLocationBean.longitude = locationBean.longitude;
            mLocationBean.myName = locationBean.locName;
            mLocationBean.myAdree = locationBean.addStr;
            mLocationBean.myClickSearch = 2;

            //移动地图中心点到选中的位置
            BaiduMapUtilByRacer.moveToTarget(locationBean.latitude, locationBean.longitude, mBaiduMap);
            reverseGeoCode(new LatLng(locationBean.latitude, locationBean.longitude));

            //添加加载动画,根据经纬度去搜索poi
            if (img_mLPLoading != null && img_mLPLoading.getVisibility() == View.GONE) {
                // The spinner covers lv until updatePoiListAdapter fills it.
                loadingHandler.sendEmptyMessageDelayed(1, 0);
            }
            // Switches back from the search list to the map.
            showMapOrSearch(2);
        }
    }

    //强制销毁
    public void destroyGeoCode () {
        // Safe to call repeatedly; it does nothing once the reference is null.
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
            mGeoCoder = null;
        }
    }

    //强制销毁
    public void destroyPoiSearch () {
        // Does nothing when no search object exists.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
            mPoiSearch = null;
        }
    }

    /**
     * 强行停止定位与销毁
     */
    public void stopAndDestroyLocate () {
        // Restores the 500 value that lets the listener's failure branch stop locating, and
        // re-enables the relocate button.
        locateTime = 500;//置回原值
        if (mLocationClient != null) {
            if (bdLocationListener != null) {
                mLocationClient.unRegisterLocationListener(bdLocationListener);
            }
            mLocationClient.stop();
        }
        // The client is nulled whether or not one existed.
        mLocationClient = null;
        option = null;
        ismLLocateClick = true;
    }


    /**
     * Hides the spinner, shows lv and rebuilds mList by copying each PoiInfo field into a new
     * MyPoiInfo. A null list leaves mList empty.
     */
    private void updatePoiListAdapter (List<PoiInfo> poiInfoList) {
        img_mLPLoading.clearAnimation();
        img_mLPLoading.setVisibility(View.GONE);

        lv.setVisibility(View.VISIBLE);
        mList.clear();

        // The null check in the loop condition covers a result without a POI list.
        for (int i = 0; poiInfoList != null && i < poiInfoList.size(); i++) {
            MyPoiInfo myPoiInfo = new MyPoiInfo();
            myPoiInfo.name = poiInfoList.get(i).name;
            myPoiInfo.uid = poiInfoList.get(i).uid;
            myPoiInfo.address = poiInfoList.get(i).address;
            myPoiInfo.city = poiInfoList.get(i).city;
            myPoiInfo.phoneNum = poiInfoList.get(i).phoneNum;
            myPoiInfo.postCode = poiInfoList.get(i).postCode;
            myPoiInfo.type = poiInfoList.get(i).type;
            myPoiInfo.location = poiInfoList.get(i).location;
            myPoiInfo.hasCaterDetails = poiInfoList.get(i).hasCaterDetails;
            myPoiInfo.isPano = poiInfoList.get(i).isPano;
            mList.add(myPoiInfo);
        }
        seeInfoAddBaiduMapAdapter.notifyDataSetChanged();
    }

    /**
     * Every shown call passes 1, so the search list is shown even when empty, and back is allowed
     * again.
     */
    private void updateCityPoiListAdapter (int cityPoiInfo) {
        seeInfoAddBaiduMapSearchAdapter.notifyDataSetChanged();
        showMapOrSearch(cityPoiInfo);
        isBackIsClick = true;
    }

    /**
     * 显示地图以及搜索切换
     *
     * @param i 1 显示搜索列表,其他显示地图
     */
    private void showMapOrSearch (int i) {
        // 1 shows the search list over the map; any other value shows the map.
        if (i == 1) {
            //搜索
            lr_baiduMap.setVisibility(View.GONE);
            lv_search.setVisibility(View.VISIBLE);
        } else {
            lr_baiduMap.setVisibility(View.VISIBLE);
            lv_search.setVisibility(View.GONE);
        }
    }

    /**
     * Callback run only after the address sync succeeds.
     */
    public interface SucessLaLo {
        void sucessLaLo ();
    }

    /**
     * 同步经纬度
     */
    private void customerActionEditAddressInfo (String province, String city, String district, String street, String Latitude, String Longitude, SucessLaLo sucessLaLo) {
        // Sends the pick to the customer record through the CustomerAction.EditAddressInfo action,
        // scoped by mUser.rentid, with an empty customerId when cusId is null.
        showLoadDialog();
        Paramats paramats = new Paramats("CustomerAction.EditAddressInfo", mUser.rentid);
        paramats.setParameter("customerId", StringUtil.parseEmpty(cusId));
        paramats.setParameter("provinceName", province);
        paramats.setParameter("cityName", city);
        paramats.setParameter("areaName", district);
        paramats.setParameter("address", street);
        paramats.setParameter("latitude", Latitude);
        paramats.setParameter("longitude", Longitude);
        // Posts to the configured ERP URL; the result arrives in CustomerActionEditAddressInfo.
        new ApiCaller2(new CustomerActionEditAddressInfo(this, sucessLaLo)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 同步经纬度的回调
     */
    private class CustomerActionEditAddressInfo extends DefaultHttpCallback {
        /**
         * Held until the response arrives; null skips the follow-up.
         */
        SucessLaLo sucessLaLo;

        public CustomerActionEditAddressInfo (Context context, SucessLaLo sucessLaLo) {
            super(context);
            this.sucessLaLo = sucessLaLo;
        }

        @Override
        public void onResponseSuccess (String result) {
            // The loading dialog closes on both success and failure.
            dismissLoadDialog();

            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // Success is reported and the callback then moves the baseline and opens navigation.
            ToastUtil.showToast(SeeInfoAddBaiduMapActivity.this, "同步成功");
            if (sucessLaLo != null) {
                sucessLaLo.sucessLaLo();
            }

        }

        @Override
        public void onResponseFailed (String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // Shows the server's Message when present, otherwise the generic server error string.
            if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                ToastUtil.showToast(SeeInfoAddBaiduMapActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(SeeInfoAddBaiduMapActivity.this, getString(R.string.server_error));
            }
        }
    }

    @Override
    public void onBackPressed () {
        // Same rule as the back button: close the search list first, or wait while a search is
        // pending.
        if (lv_search != null && lv_search.getVisibility() == View.VISIBLE) {//搜索列表是显示的时候
            if (isBackIsClick) {
                showMapOrSearch(2);
                hideSoftinput(this);
                return;
            } else {
                ToastUtil.showmToast(this, "正在搜索数据,请稍后!");
                return;
            }
        } else {
            finish();
        }
        super.onBackPressed();
    }

    private void hideSoftinput (Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard from editext's window only when the input method reports itself
        // active.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(editext.getWindowToken(), 0); //强制隐藏键盘

        }
    }

    /**
     * 导航菜单选择
     */
    public void setMapViewClick (View v) {
        // The menu is built once and reused. Its callback reads mLocationBean at tap time, so it
        // always uses the current pick.
        if (menuWindow == null) {
            menuWindow = new SelectPicPopupWindow01(this, 5, new PopupSelectPositionResult() {
                @Override
                public void sucess (int position) {
                    // Positions 0, 1 and 2 each launch the matching MapUtil navigation method with
                    // the same address and coordinate, after checking the coordinates.
                    switch (position) {
                        case 0://百度地图
                            if (mLocationBean != null && !StringUtil.isEmpty(mLocationBean.latitude) && !StringUtil.isEmpty(mLocationBean.longitude)) {
                                // The address is province, city and district run together, then
                                // the street part built as in the sync. For example P, C, D,
                                // street S, number 9 and a myName equal to addStr give "PCDS 9 ".
                                String address = mLocationBean.province + mLocationBean.city + mLocationBean.district + (mLocationBean != null ? mLocationBean.street + " "+mLocationBean.streetNum +" "+(StringUtil.isSame(mLocationBean.myName, mLocationBean.addStr) ? "" : mLocationBean.myName):"");
                                LatLng navigationLatlng = new LatLng(mLocationBean.latitude, mLocationBean.longitude);
                                // No start point is given.
                                MapUtil.startBaiduMapNavi(SeeInfoAddBaiduMapActivity.this, null, null, navigationLatlng, address);
                            } else {
                                ToastUtil.showToast(SeeInfoAddBaiduMapActivity.this, "地图坐标有误,无法开启导航");
                            }
                            break;
                        case 1://高德地图
                            if (mLocationBean != null && !StringUtil.isEmpty(mLocationBean.latitude) && !StringUtil.isEmpty(mLocationBean.longitude)) {
                                String address = mLocationBean.province + mLocationBean.city + mLocationBean.district + (mLocationBean != null ? mLocationBean.street + " "+mLocationBean.streetNum +" "+(StringUtil.isSame(mLocationBean.myName, mLocationBean.addStr) ? "" : mLocationBean.myName):"");
                                LatLng navigationLatlng = new LatLng(mLocationBean.latitude, mLocationBean.longitude);
                                MapUtil.startGaoDeNavi(SeeInfoAddBaiduMapActivity.this, navigationLatlng, address);
                            } else {
                                ToastUtil.showToast(SeeInfoAddBaiduMapActivity.this, "地图坐标有误,无法开启导航");
                            }
                            break;
                        case 2://腾讯地图
                            if (mLocationBean != null && !StringUtil.isEmpty(mLocationBean.latitude) && !StringUtil.isEmpty(mLocationBean.longitude)) {
                                String address = mLocationBean.province + mLocationBean.city + mLocationBean.district + (mLocationBean != null ?mLocationBean.street + " "+mLocationBean.streetNum +" "+ (StringUtil.isSame(mLocationBean.myName, mLocationBean.addStr) ? "" : mLocationBean.myName):"");
                                LatLng navigationLatlng = new LatLng(mLocationBean.latitude, mLocationBean.longitude);
                                MapUtil.startTencentNavi(SeeInfoAddBaiduMapActivity.this, navigationLatlng, address);
                            } else {
                                ToastUtil.showToast(SeeInfoAddBaiduMapActivity.this, "地图坐标有误,无法开启导航");
                            }
                            break;
                    }
                }

                @Override
                public void failue () {

                }
            });
        }
        // Shown at the bottom, centred horizontally.
        menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
