/*
 * Lets the user pick a chain store's address on a Baidu map and save it to the server. The start
 * point is either the coordinates passed in the intent, which are reverse-geocoded, or the
 * device's own location from a LocationClient. A keyword search fills a suggestion list, and
 * picking an entry geocodes its text. Each successful geocode moves the single marker and sets
 * currentLatLng. Pressing "完成" sends the tvAddress text and currentLatLng to
 * ChainAction.ChainEdit, so both must be set first; on success both are handed back as the
 * activity result.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.PoiSearchAddressAdapt;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class UpdateChainAddressActivity extends BaseActivity implements View.OnClickListener ,
	OnGetSuggestionResultListener,AdapterView.OnItemClickListener, OnGetGeoCoderResultListener {
	TextView tvAddress;
	MapView mMapView;
	BaiduMap mBaiduMap;
	LocationClient mLocClient;
	/**
	 * Registered with the LocationClient only when no start coordinates were passed in.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Only the first location fix moves the camera and sets currentLatLng and the address text;
	 * later fixes every second only update the dot.
	 */
	boolean isFirstLoc = true;
	GeoCoder mSearch = null;
	ListView lvPosition;
	/**
	 * Shared by reference with poiSearchAddressAdapt, so it is changed in place and then
	 * notifyDataSetChanged is called, never reassigned.
	 */
	List<SuggestionResult.SuggestionInfo> list = new ArrayList<>();
	PoiSearchAddressAdapt poiSearchAddressAdapt;
	private SuggestionSearch mSuggestionSearch = null;
	/**
	 * Null until a location fix, geocode or reverse geocode succeeds; chainEdit will not save
	 * while it is null.
	 */
	LatLng currentLatLng;
	EditText etKey;
	View viewClick;
	private UiSettings mUiSettings;

	/**
	 * These defaults hold only when there is no intent; initData replaces all three with the
	 * extras otherwise.
	 */
	String lonStr = "0";
	String latStr = "0";
	String address="";

	/**
	 * Guards against a double submit: it is set before chainEdit and cleared on each early return
	 * and in both response callbacks.
	 */
	boolean isLoading=false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu map SDK has to be initialized before the layout holding the MapView is
		// inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_update_chain_address);
		// initData must run first because initView chooses between locating and reverse-geocoding
		// based on lonStr and latStr.
		initData();
		initView();
	}

	private void initData(){
		Intent intent=getIntent();
        if (intent!=null){
            lonStr=intent.getStringExtra("lonStr");
            latStr=intent.getStringExtra("latStr");
            address=intent.getStringExtra("address");
        }
	}

	private void initView() {
		RelativeLayout rlChangeContent = (RelativeLayout) findViewById(R.id.rl_change_content);
		rlChangeContent.setVisibility(View.VISIBLE);
		rlChangeContent.setOnClickListener(this);
		TextView tvChangeContent = (TextView) findViewById(R.id.tv_change_content);
		tvChangeContent.setText("完成");
		tvAddress = (TextView) findViewById(R.id.tv_address);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("连锁地址");
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.rl_search_btn).setOnClickListener(this);
		etKey = (EditText) findViewById(R.id.et_key);
		lvPosition = (ListView) findViewById(R.id.lv_position);
		poiSearchAddressAdapt = new PoiSearchAddressAdapt(this, list);
		lvPosition.setAdapter(poiSearchAddressAdapt);
		lvPosition.setOnItemClickListener(this);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setRotateGesturesEnabled(false);
		mUiSettings.setCompassEnabled(false);
		for (int i = 0; i < mMapView.getChildCount(); i++) {
			View child = mMapView.getChildAt(i); // 隐藏放大缩小图标
			// Any ImageView child of the map is hidden as well, not only the ZoomControls.
			if (child instanceof ZoomControls || child instanceof ImageView) {
				child.setVisibility(View.GONE);
			}
		}
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		viewClick = findViewById(R.id.view_click);
		viewClick.setOnClickListener(this);

		// If either coordinate extra is empty by StringUtil.isEmpty, the device location is used;
		// otherwise the passed point is used.
		if (StringUtil.isEmpty(lonStr)||StringUtil.isEmpty(latStr)){
			mBaiduMap.setMyLocationEnabled(true);
			//定位初始化
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			// Asks for a fix every 1000 ms until onDestroy stops the client.
			option.setScanSpan(1000);
			mLocClient.setLocOption(option);
			mLocClient.start();
		}else{
			// LatLng takes latitude first, so latStr comes before lonStr here. The label shows the
			// passed address, not the reverse-geocoded one.
			LatLng centerPoint=new LatLng( StringUtil.parseDouble(latStr),  StringUtil.parseDouble(lonStr));
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(centerPoint));
			tvAddress.setText(address);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.rl_search_btn:
				// The city is left empty, and the answer arrives later in onGetSuggestionResult.
				mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
						.keyword(etKey.getText().toString()).city(""));
				CommonUtil.hiddenInput(UpdateChainAddressActivity.this,view);
				break;
			case R.id.view_click:
				// The full-screen view_click overlay sits behind the list, so a tap outside the
				// list closes both.
				lvPosition.setVisibility(View.GONE);
				viewClick.setVisibility(View.GONE);
				break;
			case R.id.rl_change_content:
				// A tap while a save is still in flight only shows the dialog again and sends
				// nothing.
				if(isLoading){
					showLoadDialog();
				}else{
					isLoading=true;
					chainEdit();
				}

				break;
		}
	}

	// 保存地址
	private void chainEdit(){
		if (mUser==null){
			ToastUtil.showToast(UpdateChainAddressActivity.this,getString(R.string.no_login));
			isLoading=false;
			return;
		}
		if (currentLatLng==null){
			isLoading=false;
			ToastUtil.showToast(getApplicationContext(),"地址无效请重新选择");
			return;
		}
		// Only chainaddress and latlng carry new values; the other chain fields go out as empty
		// strings.
		Paramats paramats = new Paramats("ChainAction.ChainEdit", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("vendorxpartsid", mUser.xpartscompanyid);
		paramats.setParameter("chainfax", "");
		paramats.setParameter("chaintel", "");
		paramats.setParameter("contactman","");
		paramats.setParameter("name", "");
		paramats.setParameter("chainaddress", tvAddress.getText().toString());
		// Longitude comes first, so longitude 116.4 and latitude 39.9 are sent as "116.4,39.9".
		paramats.setParameter("latlng", currentLatLng.longitude+","+currentLatLng.latitude);
		showLoadDialog();
		new ApiCaller2(new chainEditListener(this)).entrace(Constant.getErpUrl(this),paramats,this,false);
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// mLocClient is non-null only when the device-location branch ran in initView.
		if (mLocClient != null) {
			mLocClient.stop();
			mBaiduMap.setMyLocationEnabled(false);
		}
		if (mSearch != null) {
			mSearch.destroy();
		}
		mMapView.onDestroy();
		// With mMapView null, MyLocationListenner drops any fix that arrives late.
		mMapView = null;
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			//详情检索失败
			Toast.makeText(UpdateChainAddressActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
		} else {
			//检索成功
			mBaiduMap.clear();
			currentLatLng = result.getLocation();
			mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
					.icon(BitmapDescriptorFactory
							.fromResource(R.mipmap.icon_gcoding)));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			//详情检索失败
			Toast.makeText(UpdateChainAddressActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
		} else {
			//检索成功
			mBaiduMap.clear();
			currentLatLng = result.getLocation();
			mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
					.icon(BitmapDescriptorFactory
							.fromResource(R.mipmap.icon_gcoding)));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
		}
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult result) {
		if (result == null
				|| result.getAllSuggestions() == null) {
			return;
		}
		// The list is cleared only when a result arrived; if every entry is null it ends up empty
		// without being shown.
		list.clear();
		for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
			if (info != null) {
				list.add(info);
				// The list and overlay are shown only when at least one non-null suggestion
				// exists.
				viewClick.setVisibility(View.VISIBLE);
				lvPosition.setVisibility(View.VISIBLE);
			}
		}
		poiSearchAddressAdapt.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Position i indexes the list directly, because the adapter was built on this same list.
		SuggestionResult.SuggestionInfo suggestionInfo = list.get(i);
		lvPosition.setVisibility(View.GONE);
		viewClick.setVisibility(View.GONE);
		// The label changes right away, but currentLatLng changes only if the geocode succeeds and
		// keeps its earlier value until then.
		tvAddress.setText(suggestionInfo.key);
		etKey.setText(suggestionInfo.key);
		mSearch.geocode(new GeoCodeOption().city("").address(suggestionInfo.key));
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Direction is always 100; only accuracy and position come from the fix.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				tvAddress.setText(location.getAddrStr());
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				currentLatLng = ll;
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Both paths dismiss the load dialog and clear isLoading, so another save can be sent.
	 */
	private class chainEditListener extends DefaultHttpCallback {
		public chainEditListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			isLoading=false;
			// The server's Message is shown as a toast, and the result intent carries the saved
			// text under "address" and the LatLng under "currentlatlng".
			ReturnValue value=GsonUtil.getPerson(result,ReturnValue.class);
			Intent intent = new Intent();
			intent.putExtra("address", tvAddress.getText().toString());
			intent.putExtra("currentlatlng", currentLatLng);
			setResult(RESULT_OK, intent);
			ToastUtil.showToast(getApplicationContext(),value.Message);
			finish();
		}

		@Override
		public void onResponseFailed(String content) {
			dismissLoadDialog();
			isLoading=false;
			// If the failure body does not parse into a ReturnValue, a generic server error is
			// shown instead.
			ReturnValue value = GsonUtil.getPerson(content, ReturnValue.class);
			if (value != null) {
				ToastUtil.showToast(UpdateChainAddressActivity.this, value.Message);
            } else {
                ToastUtil.showToast(UpdateChainAddressActivity.this, getString(R.string.server_error));
            }
		}
	}
}
