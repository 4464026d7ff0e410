/*
 * Shows a Baidu map screen and, as soon as it is built, hands a walking navigation request between
 * two fixed coordinates to the Baidu Map app. onCreate inflates the layout and calls initView,
 * which sets up the map, registers the route-plan listener on a new RoutePlanSearch and launches
 * navigation. The lifecycle callbacks forward resume, pause and destroy to the MapView and release
 * the search object.
 */
package com.synetec.handscannerupdate.basis.customer_update;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

public class CustomerDetailUpdateAdressActivity extends BaseActivity implements View.OnClickListener {
    MapView mapView;
    BaiduMap mBaiduMap;
    /**
     * Created in initView and released in onDestroy, so onDestroy relies on initView having run.
     */
    RoutePlanSearch mSearch;

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail_update_adress);
        initView();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView is driven by these forwarded lifecycle calls, which keep its rendering in
        // step with the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The search and the map are released before super.onDestroy; both come from initView.
        mSearch.destroy();
        mapView.onDestroy();
        super.onDestroy();
    }

    public void initView() {
        mapView = (MapView) findViewById(R.id.mapView);
        mBaiduMap = mapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Zoom level 16 is set before navigation is requested; no marker or overlay is added to
        // this map.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16.0f));
        mSearch = RoutePlanSearch.newInstance();
        // Results of any route search run on mSearch are delivered to the listener defined below.
        mSearch.setOnGetRoutePlanResultListener(listener);
        // 定义起点和终点
        LatLng sLatLng = new LatLng(39.915291, 116.403857);
        LatLng eLatLng = new LatLng(40.056858, 116.308194);

        NaviParaOption para = new NaviParaOption()
                .startPoint(sLatLng).endPoint(eLatLng)
                .startName("天安门").endName("百度大厦");

        // The trip is handed to the external map app; if that app cannot do walking navigation,
        // the exception is only logged and the user stays on this map screen.
        try {
            BaiduMapNavigation.openBaiduMapWalkNavi(para, this);
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
        }


    }

    OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult roteLine) {
            // Only walking results are handled: the route line list is turned into its string form
            // and shown as a toast, and the other result callbacks do nothing.
            ToastUtil.showmToast(CustomerDetailUpdateAdressActivity.this, roteLine.getRouteLines() + "");


        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }
    };
}
