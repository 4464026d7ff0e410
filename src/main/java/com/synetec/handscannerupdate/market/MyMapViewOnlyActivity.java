/*
 * Shows one member's stored location on a Baidu map and labels it with the address found by
 * reverse geocoding. The MemberModle from the intent supplies the title and a "longitude,latitude"
 * coordinate string. initView parses that string into point, sets the location layer and calls
 * mapAddOverlay, which draws a marker and sends the point to the GeoCoder. The answer arrives in
 * onGetReverseGeoCodeResult, which zooms in and opens a tappable info window showing the address.
 * The relocate button repeats the drawing from the saved point, and the map view is kept in step
 * with the activity's resume, pause and destroy.
 */
package com.synetec.handscannerupdate.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.MemberModle;
import com.synetec.wmsboard.R;
import com.umeng.socialize.utils.Log;

/**
 * 地图
 * */
public class MyMapViewOnlyActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener {

	MapView myMapView;

	BaiduMap baiduMap;

	MemberModle memberModle;

	/**
	 * Loaded from the same drawable on first use and reused for both the location layer and the
	 * marker.
	 */
	BitmapDescriptor mCurrentMarker;

	TextView title;

	/**
	 * Stays null unless initView parses a coordinate; the relocate button checks it before
	 * redrawing.
	 */
	LatLng point;

	private GeoCoder mSearch = null;;
	/**
	 * The info window layout is inflated on the first geocode result and reused for every later
	 * one.
	 */
	private View view = null;
	private TextView tv_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u_mymapviewonly);
		memberModle = (MemberModle) getIntent().getSerializableExtra("memberModle");
		initView();
	}

	public void initView() {
		findViewById(R.id.rl_search).setVisibility(View.GONE);
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.img_afreshAdress).setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(memberModle.companyname);
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		myMapView = (MapView) findViewById(R.id.myMapView);
		baiduMap = myMapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		if (!StringUtil.isEmpty(memberModle.coordinate)) {
			String[] coodsinate = memberModle.coordinate.split(",");
			 // The stored string lists longitude first. For "116.4,39.9", index 1 gives latitude
			 // 39.9 and index 0 gives longitude 116.4.
			 point = new LatLng(MyIntegerUtils.parseDouble(coodsinate[1]), MyIntegerUtils.parseDouble(coodsinate[0]));
			Log.e(MyIntegerUtils.parseDouble(coodsinate[0]) + "-----" + MyIntegerUtils.parseDouble(coodsinate[1]));
			baiduMap.setMyLocationEnabled(true); // 开启地图的定位图层

			baiduMap.clear(); // 清除所有marker点
			MyLocationData locData = new MyLocationData.Builder().accuracy(0).direction(100).latitude(point.latitude).longitude(point.longitude).build();
			baiduMap.setMyLocationData(locData);
			if (mCurrentMarker == null) {
				mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.dingweihong);
			}
			MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, mCurrentMarker);
			baiduMap.setMyLocationConfigeration(config);
			mapAddOverlay(new LatLng(point.latitude, point.longitude));
			// The location layer is on only while its data and marker style are set, and it is
			// switched off again once the marker overlay is drawn.
			baiduMap.setMyLocationEnabled(false);

		} else {
			ToastUtil.showToast("未获取到正确的经纬度！");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.img_afreshAdress://重新定位
			if (point == null) {
				ToastUtil.showToast("未获取到正确的经纬度！");
				break;
			}
			// Repeats the drawing done in initView from the saved point, so the address lookup and
			// zoom also run again.
			baiduMap.setMyLocationEnabled(true); // 开启地图的定位图层

			baiduMap.clear(); // 清除所有marker点
			MyLocationData locData = new MyLocationData.Builder().accuracy(0).direction(100).latitude(point.latitude).longitude(point.longitude).build();
			baiduMap.setMyLocationData(locData);
			if (mCurrentMarker == null) {
				mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.dingweihong);
			}
			MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, mCurrentMarker);
			baiduMap.setMyLocationConfigeration(config);
			mapAddOverlay(new LatLng(point.latitude, point.longitude));
			baiduMap.setMyLocationEnabled(false);

			break;


		default:
			break;
		}
	}

	private MarkerOptions options;

	/**
	 * 根据经纬度添加icon
	 */
	private void mapAddOverlay(LatLng point) {

		// Clearing first keeps a single marker on the map. The reverse geocode sent at the end
		// answers asynchronously in onGetReverseGeoCodeResult.
		baiduMap.clear(); // 清除所有marker点
		baiduMap.setMyLocationEnabled(true); // 开启地图的定位图层
		if (mCurrentMarker == null) {
			mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.dingweihong);
		}

		options = new MarkerOptions().position(point).icon(mCurrentMarker);

		baiduMap.addOverlay(options);// 定位当前位置

		baiduMap.setMyLocationEnabled(false); // 关闭地图的定位图层

		// 根据经纬度反向地理编码
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null or failed result leaves the map as drawn, with no zoom and no info window.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		// 转换百度坐标
		CoordinateConverter converter = new CoordinateConverter();
		// The result location is converted from the COMMON coordinate type to Baidu coordinates
		// before zooming. The info window below is anchored at the unconverted location.
		converter.from(CoordinateConverter.CoordType.COMMON);
		converter.coord(result.getLocation());
		LatLng desLatLng = converter.convert();
		// 跟随状态更新地图
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(desLatLng, Float.parseFloat("14"));
		baiduMap.animateMapStatus(u);
		// 显示节点详情
		if (view == null) {
			view = LayoutInflater.from(this).inflate(R.layout.pub_map_info_window, null);
			tv_address = (TextView) view.findViewById(R.id.tv_address);
			// Tapping the window closes it; a later geocode result shows it again.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					baiduMap.hideInfoWindow();
				}
			});
		}
		// The window is offset by -66 on the y axis so it is drawn clear of the marker icon at
		// that point.
		InfoWindow window = new InfoWindow(view, result.getLocation(), -66);
		if (tv_address == null) {
			tv_address = (TextView) view.findViewById(R.id.tv_address);
		}
		tv_address.setText(result.getAddress());
		baiduMap.showInfoWindow(window);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView must receive these lifecycle calls to pause, resume and release its
		// rendering.
		myMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		myMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myMapView.onDestroy();
	}

}
