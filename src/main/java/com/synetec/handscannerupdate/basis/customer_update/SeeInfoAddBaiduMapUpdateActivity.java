/*
 * Shows a Baidu map for one customer position and lets the user view it, re-mark it, or hand back
 * a map snapshot. The starting coordinate comes from the intent extras or from a per-user saved
 * pair. The location client takes one fix and draws markers. When a map drag ends, the new centre
 * is reverse-geocoded into mLocationBean and the nearby POI list. City POI search fills a second
 * list. The title button switches between view mode and confirm mode. Confirming either syncs the
 * address to the server, keeps it locally, or snapshots the map and returns it. mLocationBean is
 * the shared state that every path reads and writes.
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
import com.synetec.handscanner.util.SharedPreferencesHelper;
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
 * 地图 显示
 *
 */
public class SeeInfoAddBaiduMapUpdateActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {
	MapView mapView;
	BaiduMap mBaiduMap;
	EditText editext;
	TextView title_sure;
	LinearLayout lr_baiduMap;
	LinearLayout lr_search;
	LinearLayout llLocationTipMain;
	FrameLayout fl_bottomSearch;
	TextView tv_showLocation;
	ImageView ivLocationTip;
	ImageButton imgBt_goNavigation;
	SelectPicPopupWindow01 menuWindow; // 自己弹框
	ImageView img_mLPLoading;
	ListView lv;
	SeeInfoAddBaiduMapAdapter seeInfoAddBaiduMapAdapter;
	ListView lv_search;
	SeeInfoAddBaiduMapSearchAdapter seeInfoAddBaiduMapSearchAdapter;
	SharedPreferencesHelper sp;
	LocationClientOption option;
	public String cusId;

	public LocationClient mLocationClient = null;
	private Marker mMarker = null;
	/**
	 * Holds MyPoiInfo entries for the nearby list. onItemClick casts each item back to MyPoiInfo.
	 */
	List<Object> mList = new ArrayList<>();
	/**
	 * Holds LocationBean entries from city POI search. onItemClick casts items from lv_search back
	 * to LocationBean.
	 */
	private List<Object> mSearchPoiList = new ArrayList<>();
	/**
	 * The coordinates, names and address parts of the currently marked point, as used by the
	 * confirm, snapshot and navigation paths.
	 */
	LocationBean mLocationBean = new LocationBean(); // 正在定位地址
	public int locateTime = 500; // 默认 500 ,单次定位为2000
	/**
	 * Lets the first reverse-geocode result update the bean in view mode. After that, only confirm
	 * mode accepts results.
	 */
	boolean isFirstLoc = true;
	/**
	 * Guards goStartAdress so a second request can't start while a client is running.
	 * stopAndDestroyLocate sets it back to true.
	 */
	boolean ismLLocateClick = true;
	/**
	 * Guards the snapshot path. It is cleared on tap and set again in the snapshot callback, on
	 * success or on failure.
	 */
	boolean ismLLocateClickSure = true;
	/**
	 * Makes the first valid fix animate the map and start a second location round.
	 */
	boolean isFirstIn = true;
	/**
	 * Baseline coordinate. Confirm compares against it to decide whether anything changed, and the
	 * locate button draws a marker at it.
	 */
	double firstLa;
	double firstLo;
	/**
	 * One-shot flag. When set, the next map-move start keeps the current name in the tip instead
	 * of the searching text.
	 */
	boolean isAnnotation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_see_info_add_baidu_map_update);
		sp = new SharedPreferencesHelper(this);
		cusId=getIntent().getStringExtra("cusId");
		// MyIntegerUtils.parseDouble turns the string extras into doubles. Zero stands for "no
		// coordinate" everywhere below.
		firstLa = MyIntegerUtils.parseDouble(getIntent().getStringExtra("latitude"));
		firstLo = MyIntegerUtils.parseDouble(getIntent().getStringExtra("longitude"));
		// 经纬度有错判定  异常时,使用之前保存的来优先使用
		if(sp!=null){
			// A saved pair wins over the intent only when both strings are non-empty. The pair is
			// written when the user declines server sync and blanked after a successful sync.
			if(!StringUtil.isEmpty(sp.getString("seeInfoBDLatitude" + mUser.userid)) &&
					!StringUtil.isEmpty(sp.getString("seeInfoBDLongitude" + mUser.userid))){
				firstLa=MyIntegerUtils.parseDouble(sp.getString("seeInfoBDLatitude" + mUser.userid));
				firstLo=MyIntegerUtils.parseDouble(sp.getString("seeInfoBDLongitude" + mUser.userid));
			}
		}
		// Seeding the bean here means the first fix will not overwrite it unless a value is zero
		// (see onReceiveLocation).
		mLocationBean.latitude=firstLa;
		mLocationBean.longitude=firstLo;
		// initView starts the location client, so this must run after the bean is seeded.
		initView();
	}

	public void initView() {
		lr_baiduMap= (LinearLayout) findViewById(R.id.lr_baiduMap);
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.bt_mapZoomIn).setOnClickListener(this);
		findViewById(R.id.bt_mapZoomOut).setOnClickListener(this);
		findViewById(R.id.img_mLLocate).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("位置");
		// The top search row is hidden; the bottom bar fl_bottomSearch is shown only in confirm
		// mode by setLayParamt.
		findViewById(R.id.rl_search).setVisibility(View.GONE);
		fl_bottomSearch= (FrameLayout) findViewById(R.id.fl_bottomSearch);
		lr_search= (LinearLayout) findViewById(R.id.lr_search);
		llLocationTipMain= (LinearLayout) findViewById(R.id.llLocationTipMain);
		title_sure=(TextView) findViewById(R.id.title_sure);
		title_sure.setVisibility(View.VISIBLE);
		title_sure.setOnClickListener(this);
		// The title button text doubles as the mode flag. "重新标注" (re-mark) means view mode and
		// "确定" (confirm) means confirm mode. Several methods compare against these exact strings.
		title_sure.setText("重新标注");
		imgBt_goNavigation= (ImageButton) findViewById(R.id.imgBt_goNavigation);
		imgBt_goNavigation.setOnClickListener(this);
		editext=(EditText) findViewById(R.id.editext); // 地图 搜索地址
		editext.setOnClickListener(this);
		editext.addTextChangedListener(this);
		tv_showLocation=(TextView) findViewById(R.id.tv_showLocation);
		ivLocationTip=(ImageView) findViewById(R.id.ivLocationTip);
		editext.setHint("搜索地点");
		editext.setHighlightColor(getResources().getColor(R.color.huise_color));
		tv_showLocation.setText("正在查找...");
		mapView = (MapView) findViewById(R.id.mapView);
		mBaiduMap = mapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// Level 16 is the starting zoom; goStartAdress applies it again on each relocation.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
		// 定位初始化
		mLocationClient = new LocationClient(getApplicationContext());
		initLocation();
		mapView.showZoomControls(false);
		mLocationClient.registerLocationListener(bdLocationListener); // 注册监听函数
		mLocationClient.start();
		// Every drag or programmatic move that finishes triggers a reverse geocode of the new
		// centre.
		mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
		img_mLPLoading=(ImageView) findViewById(R.id.img_mLPLoading);

		lv = (ListView) findViewById(R.id.lv);
		lv.setOnItemClickListener(this);
		seeInfoAddBaiduMapAdapter = new SeeInfoAddBaiduMapAdapter(this, mList);
		lv.setAdapter(seeInfoAddBaiduMapAdapter);

		lv_search = (ListView) findViewById(R.id.lv_search);
		lv_search.setOnItemClickListener(this);
		seeInfoAddBaiduMapSearchAdapter = new SeeInfoAddBaiduMapSearchAdapter(this, mSearchPoiList);
		lv_search.setAdapter(seeInfoAddBaiduMapSearchAdapter);
	}

	@Override
	protected void onDestroy() {
		// Dropping pending messages first keeps a delayed snapshot (message 2) or spinner message
		// from running after the map below is nulled.
		loadingHandler.removeCallbacksAndMessages(null);
		stopAndDestroyLocate();
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(false);
			mBaiduMap = null;
		}
		if (mapView != null) {
			mapView.destroyDrawingCache();
			mapView.onDestroy();
			mapView = null;
		}
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
			mPoiSearch = null;
		}
		if (mGeoCoder != null) {
			mGeoCoder.destroy();
			mGeoCoder = null;
		}
		mMarker = null;
		super.onDestroy();
		System.gc();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs its lifecycle calls forwarded so it can pause and resume rendering along
		// with the activity.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_mapZoomIn: // 放大
				BaiduMapUtilByRacer.zoomInMapView(mapView);
				break;
			case R.id.bt_mapZoomOut: // 缩小
				BaiduMapUtilByRacer.zoomOutMapView(mapView);
				break;
			case R.id.img_mLLocate: // 定位到当前地址
				// isOrigin makes the next fix also draw a marker at the baseline coordinate.
				isOrigin=true;
				goStartAdress();
				break;
			case R.id.editext: // 地址搜索
				// Tapping the field only searches when it already holds text. Typing is handled by
				// afterTextChanged.
				if (editext.getText().toString().trim().length() > 0) {
					getPoiByPoiSearch();
				}
				break;
			case R.id.title_sure: // 确定
				// While the spinner is visible a reverse geocode is still running, so the bean may
				// not match the map centre yet.
				if (img_mLPLoading != null && img_mLPLoading.getVisibility() == View.VISIBLE) {
					ToastUtil.showmToast(this, "地图正在努力加载定位中,请稍后");
					return;
				}
				// A zero latitude or longitude means no coordinate has been set, so both confirm
				// paths are refused.
				if (mLocationBean != null && mLocationBean.latitude != 0 && mLocationBean.longitude != 0) {

					// 跳转从客户档案过来的
					if (getIntent().hasExtra("isCustomerDetail")) {

						if(title_sure!=null && StringUtil.isSame(title_sure.getText().toString(),"确定")){
							if (mLocationBean != null && mLocationBean.latitude != 0 && mLocationBean.longitude != 0) {
								// Exact double equality with the baseline means the point was not
								// moved. In that case the screen just returns to view mode without
								// asking.
								if (firstLa==mLocationBean.latitude && firstLo==mLocationBean.longitude) {
									title_sure.setText("重新标注");
									goStartAdress();
								}else {
									// The labels are swapped against the buttons. The cancel
									// button reads "是" (yes) and syncs; the confirm button reads
									// "否" (no) and keeps the point only on this device.
									new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
											.setTitleText("是否同步到客户档案")
											.setCancelText("是")
											.setConfirmText("否")
											.showCancelButton(true)
											.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(SweetAlertDialog sDialog) {
													// 此处直接 同步
													if (mLocationBean != null) {
														// The address sent is myAdree when present.
														// Otherwise it is street, a space, the street
														// number, a space and myName, with myName left out
														// when it equals addStr. Example: "Main Rd 12 " when
														// the name duplicates the full address.
														customerActionEditAddressInfo(mLocationBean.province, mLocationBean.city, mLocationBean.district,
																StringUtil.isEmpty(mLocationBean.myAdree) ? mLocationBean.street + " " + mLocationBean.streetNum + " " + (StringUtil.isSame(mLocationBean.myName,mLocationBean.addStr)?"":mLocationBean.myName) : mLocationBean.myAdree,
																mLocationBean.latitude+"", mLocationBean.longitude+"", new SucessLaLo() {
																	@Override
																	public void sucessLaLo() {
																		// Only after the server accepts does the baseline
																		// move to the new point and the local override get
																		// cleared, so that later launches use the intent
																		// coordinates.
																		firstLa=mLocationBean.latitude;
																		firstLo=mLocationBean.longitude;
																		title_sure.setText("重新标注");
																		goStartAdress();
																		sp.putString("seeInfoBDLatitude" + mUser.userid, "");
																		sp.putString("seeInfoBDLongitude" + mUser.userid, "");
																	}
																});
														}
													sDialog.dismiss();
													}
											})
											.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(SweetAlertDialog sDialog) {
													sDialog.dismiss();
													title_sure.setText("重新标注");// 此处不进行 同步,仅在本地保存坐标
													goStartAdress();
													// The saved pair overrides the intent coordinates on
													// the next onCreate for this user.
													sp.putString("seeInfoBDLatitude" + mUser.userid, mLocationBean.latitude+"");
													sp.putString("seeInfoBDLongitude" + mUser.userid, mLocationBean.longitude+"");
												}
											})
											.show();
								}
							}
						}else {
							// Entering confirm mode. isAnnotation keeps the current name shown
							// while the relocation moves the map.
							title_sure.setText("确定");
							isAnnotation=true;
							goStartAdress();
						}
						return;
					}

					// Snapshot path for callers without the customer-detail extra. It shows a
					// bubble at the bean coordinate, then handler message 2 captures the map and
					// returns the result.
					if (ismLLocateClickSure) {
						ismLLocateClickSure = false;
						showLoadDialog("正在生成图片和位置标注,请耐心等待");
						LinearLayout layout = new LinearLayout(getApplicationContext());
						layout.setOrientation(LinearLayout.VERTICAL);
						// A 75 dp vertical column, centred, stacks the name bubble, a ▼ pointer
						// and a pin icon above the coordinate.
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutParamentUtils.dip2px(this, 75));
						layout.setLayoutParams(layoutParams);
						layout.setGravity(Gravity.CENTER);


						TextView textView = new TextView(getApplicationContext());
						textView.setSingleLine(); // 单行即可
						textView.setBackgroundResource(R.drawable.textround_linedanbule_bgdanbule);
						textView.setText(StringUtil.parseEmpty(mLocationBean.myName));
						textView.setTextColor(getResources().getColor(R.color.color_white));
						textView.setTextSize(12);
						textView.setPadding(LayoutParamentUtils.dip2px(this, 5), LayoutParamentUtils.dip2px(this, 5),
								LayoutParamentUtils.dip2px(this, 5), LayoutParamentUtils.dip2px(this, 5));
						layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						textView.setLayoutParams(layoutParams);


						TextView textView_view = new TextView(getApplicationContext());
						textView_view.setText("▼");
						textView_view.setTextColor(getResources().getColor(R.color.head_color));
						textView_view.setTextSize(25);
						layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						textView_view.setLayoutParams(layoutParams);
						layoutParams = (LinearLayout.LayoutParams) textView_view.getLayoutParams();
						// The negative top margins pull the pointer up under the bubble and the
						// pin up under the pointer, so the three views read as one marker.
						layoutParams.topMargin = -LayoutParamentUtils.dip2px(this, 10);

						ImageView imageView = new ImageView(getApplicationContext());
						imageView.setBackgroundResource(R.mipmap.icon_gcoding);
						layoutParams = new LinearLayout.LayoutParams(LayoutParamentUtils.dip2px(this, 30), LayoutParamentUtils.dip2px(this, 30));
						imageView.setLayoutParams(layoutParams);
						layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
						layoutParams.topMargin = -LayoutParamentUtils.dip2px(this, 6);

						layout.addView(textView);
						layout.addView(textView_view);
						layout.addView(imageView);


						LatLng ll = new LatLng(mLocationBean.latitude,
								mLocationBean.longitude);
						// A y offset of 0 anchors the window at the coordinate itself.
						InfoWindow mInfoWindow = new InfoWindow(layout, ll, 0);
						// 显示InfoWindow
						mBaiduMap.showInfoWindow(mInfoWindow);
						// Message 2 takes the snapshot. The 2000 ms plus 5000 ms delay gives the
						// InfoWindow time to draw first.
						loadingHandler.sendEmptyMessageDelayed(2, 2000 + 5000);
					} else {
						ToastUtil.showmToast(this, "正在生成截屏中,请等待!");
					}
				} else {
					ToastUtil.showmToast(this, "地图坐标有误,无法截屏!");
				}
				break;
			case R.id.imgBt_goNavigation: // 跳转第三方
				// The same zero check is repeated inside each navigation choice in
				// setMapViewClick.
				if (mLocationBean.latitude != 0 && mLocationBean.longitude != 0) {
					setMapViewClick(v);
				} else {
					ToastUtil.showToast(this, "地图坐标有误,无法开启导航");
				}
				break;
			case R.id.rl_back:
				// While the search list is shown, back returns to the map instead of closing.
				// isBackIsClick is false while a POI search is running, so back is held until
				// results arrive.
				if (lv_search != null && lv_search.getVisibility() == View.VISIBLE) {
					if(isBackIsClick){
						showMapOrSearch(2);
						hideSoftinput(this);
					}else {
						ToastUtil.showmToast(this, "正在搜索数据,请稍后!");
					}
				} else {

					finish();
				}

				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Same rule as the rl_back branch in onClick. Both branches that keep the screen open
		// return before super is reached.
		if (lv_search != null && lv_search.getVisibility() == View.VISIBLE) {
			if(isBackIsClick){
				showMapOrSearch(2);
				hideSoftinput(this);
				return;
			}else {
				ToastUtil.showmToast(this, "正在搜索数据,请稍后!");
				return;
			}
		} else {

			finish();
		}
		super.onBackPressed();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each non-empty edit starts a new city search; getPoiByPoiSearch first destroys any
		// search still in progress.
		if (s.toString().trim().length() > 0) {
			getPoiByPoiSearch();
		} else {
			if (mSearchPoiList != null) {
				mSearchPoiList.clear();
			}
			// Clearing the text empties the list, but mode 1 still keeps the (now empty) search
			// list in front.
			updateCityPoiListAdapter(1);
			hideSoftinput(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == lv) {
			// Exactly one row ends up selected. myClickSearch = 1 tells the later reverse geocode
			// not to rebuild this list or overwrite the chosen name and address.
			MyPoiInfo myPoiInfo = (MyPoiInfo) mList.get(position);
			for (int i = 0; i < mList.size(); i++) {
				if (position == i) {
					((MyPoiInfo) mList.get(i)).isSelect = true;
					mLocationBean.latitude = myPoiInfo.location.latitude;
					mLocationBean.longitude = myPoiInfo.location.longitude;
					mLocationBean.myName = myPoiInfo.name;
					mLocationBean.myAdree = myPoiInfo.address;
					mLocationBean.myClickSearch = 1;
					// Moving the map fires onMapStatusChangeFinish, which reverse-geocodes the POI
					// location. Because myClickSearch is 1, no spinner is shown.
					BaiduMapUtilByRacer.moveToTarget(myPoiInfo.location.latitude, myPoiInfo.location.longitude, mBaiduMap);
				} else {
					((MyPoiInfo) mList.get(i)).isSelect = false;
				}
			}
			seeInfoAddBaiduMapAdapter.notifyDataSetChanged();
		} else if (parent == lv_search) {
			LocationBean locationBean = (LocationBean) mSearchPoiList.get(position);
			hideSoftinput(this);
			mLocationBean.latitude = locationBean.latitude;
			mLocationBean.longitude = locationBean.longitude;
			mLocationBean.myName = locationBean.locName;
			mLocationBean.myAdree = locationBean.addStr;
			// With myClickSearch = 2, the reverse geocode refreshes the nearby list but keeps the
			// name and address chosen here.
			mLocationBean.myClickSearch = 2;
			BaiduMapUtilByRacer.moveToTarget(locationBean.latitude, locationBean.longitude, mBaiduMap);
			// Reverse geocoding is requested directly as well as through the map-move listener, so
			// the address parts arrive even if the move does not finish a status change.
			reverseGeoCode(new LatLng(locationBean.latitude, locationBean.longitude));
			if (img_mLPLoading != null && img_mLPLoading.getVisibility() == View.GONE) {
				// Message 1 starts the spinner only when it isn't already showing, so its 5 s
				// timeout is not queued twice.
				loadingHandler.sendEmptyMessageDelayed(1, 0);
			}
			showMapOrSearch(2);
		}
	}

	private void initLocation() {
		// The option is built once per client. stopAndDestroyLocate nulls it, so each new client
		// gets a fresh option.
		if (option == null) {
			option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
			option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度 ,默认值gcj02
			// A 2000 ms scan span replaces the 500 default. It also means an invalid fix does not
			// stop the client (see the else branch in onReceiveLocation).
			locateTime = 2000;
			option.setScanSpan(locateTime);
			option.setIsNeedAddress(true);
			option.setOpenGps(true); // 打开gps
			option.setLocationNotify(true);
			option.setIsNeedLocationDescribe(true); // 可选 是否需要位置描述信息，默认为不需要，即参数为false
			option.setIsNeedLocationPoiList(true); // 可选 是否需要周边POI信息 ,默认为不需要，即参数为false
			option.setIgnoreKillProcess(false); // 可选 默认true表示定位SDK内部是一个service，并放到了独立进程,设置成false后，随主进程销毁而销毁
			option.SetIgnoreCacheException(false); // 可选 默认false是否收集CRASH信息，默认收集
			option.setEnableSimulateGps(false); // 可选  默认是false,需要过滤掉GPS仿真结果，设为true
		}
		mLocationClient.setLocOption(option);
	}

	/**
	 * 设置个性化地图定位 显示Mark点
	 */
	public void setLocationData() {
		mBaiduMap.setMyLocationEnabled(true);
		MyLocationConfiguration config = new MyLocationConfiguration(
				com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.NORMAL, false,
				BitmapDescriptorFactory.fromResource(R.mipmap.icon_marka), Color.parseColor("#00000000"), Color.parseColor("#00000000"));
		mBaiduMap.setMyLocationConfiguration(config);
	}

	/**
	 * 反地理编码
	 */
	public GeoCoder mGeoCoder = null;

	/**
	 * The coder is created on demand because destroyGeoCode nulls it after each result. The
	 * listener is attached again on every call for that reason.
	 */
	public void reverseGeoCode(LatLng latLng) {
		if (mGeoCoder == null) {
			mGeoCoder = GeoCoder.newInstance();
		}
		mGeoCoder.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);
		mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latLng.latitude, latLng.longitude)));
	}

	/**
	 * 定位 回调
	 */
	BDAbstractLocationListener bdLocationListener = new BDAbstractLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A fix is used only when both province and city are present; fixes without them fall
			// to the else branch.
			if (!(location == null || mapView == null || location.getProvince() == null || location.getCity() == null)) {
				MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100)
						.latitude(location.getLatitude()).longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData); // 定位数据
				location.getAddrStr();
				location.getCountry();
				location.getProvince();
				location.getCity();
				location.getDistrict();
				location.getStreet();
				// 详细经纬度信息
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();

				// The first time, the whole map is cleared. Later, only the previous marker is
				// removed, so other overlays stay.
				if (mMarker != null) {
					mMarker.remove();
				} else {
					mBaiduMap.clear();
				}
				// A marker goes at the device fix, then (below) at the bean point and, after the
				// locate button, at the baseline. mMarker keeps only the last one drawn.
				mMarker = BaiduMapUtilByRacer.showMarkerByResource(latitude, longitude, R.mipmap.point, mBaiduMap, 0, true);
				// The fix fills the bean only when it has no coordinate yet, so a stored or chosen
				// point is never replaced by the device position.
				if (mLocationBean.latitude == 0 || mLocationBean.longitude == 0) {
					mLocationBean.latitude = latitude;
					mLocationBean.longitude = longitude;
				}
				if (mLocationBean.latitude != 0 && mLocationBean.longitude != 0) {
					mMarker = BaiduMapUtilByRacer.showMarkerByResource(mLocationBean.latitude, mLocationBean.longitude, R.mipmap.point, mBaiduMap, 0, true);
				}
				if(isOrigin){
					isOrigin=false;
					if (firstLa!=0 && firstLo!=0 ) {
						mMarker = BaiduMapUtilByRacer.showMarkerByResource(firstLa, firstLo, R.mipmap.point, mBaiduMap, 0, true);
					}
				}
				// The client is stopped after the first valid fix, so each location round gives a
				// single position even with the 2000 ms scan span.
				stopAndDestroyLocate();
				if (isFirstIn) {
					if (mLocationBean.latitude != 0 && mLocationBean.longitude != 0) {
						mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(mLocationBean.latitude, mLocationBean.longitude)));
					}
					isFirstIn = false;
					// Runs after stopAndDestroyLocate has reset ismLLocateClick, so this second
					// round starts instead of showing the "loading" toast. isFirstIn is already
					// false by then, so it does not repeat.
					goStartAdress(); // 预定位当前地址,并晚点显示
				}

				// Applies the current mode's layout. In view mode that redraws the name bubble at
				// the bean point.
				setLayParamt();
			} else {
				// locateTime is 2000 while a client built through initLocation is running, so
				// invalid fixes are skipped and the client waits for the next scan.
				if (locateTime < 1000) {
					stopAndDestroyLocate();
				}
			}
		}
	};

	public void stopAndDestroyLocate() {
		// Resets locateTime to its 500 default. Nulling the client and option forces goStartAdress
		// to build new ones.
		locateTime = 500;
		if (mLocationClient != null) {
			if (bdLocationListener != null) {
				mLocationClient.unRegisterLocationListener(bdLocationListener);
			}
			mLocationClient.stop(); // 停止定位sdk
		}
		mLocationClient = null;
		option = null;
		ismLLocateClick = true;
	}

	/**
	 * 反地理编码 回调
	 */
	public OnGetGeoCoderResultListener onGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			// On failure the tip shows "no hotspot found yet" (暂未查到热点). On success, a
			// forward-geocode result is fed back into a reverse geocode to get address details.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				tv_showLocation.setText("暂未查到热点");
				destroyGeoCode();
			} else {
				mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(result.getLocation()));
			}
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// Results are applied only in confirm mode or on the first load. In view mode, drags
			// do not change the marked point.
			if ((title_sure!=null && StringUtil.isSame(title_sure.getText().toString(),"确定")) || isFirstLoc) {
				if (result == null || result.getAddressDetail() == null) {
					ToastUtil.showmToast(SeeInfoAddBaiduMapUpdateActivity.this, "未搜索到热点,请检查网络是否开启");
				} else {
					isFirstLoc = false;
					mLocationBean.country = result.getAddressDetail().countryName;
					mLocationBean.province = result.getAddressDetail().province;
					mLocationBean.city = result.getAddressDetail().city;
					mLocationBean.district = result.getAddressDetail().district;
					mLocationBean.locName = result.getAddressDetail().street;
					mLocationBean.street = result.getAddressDetail().street;
					mLocationBean.streetNum = result.getAddressDetail().streetNumber;
					mLocationBean.addStr = result.getAddress();
					mLocationBean.latitude = result.getLocation().latitude; // 纠偏后的
					mLocationBean.longitude = result.getLocation().longitude; // 纠偏后的
					// myClickSearch selects what is refreshed. 1 (nearby list tap) keeps the list
					// and names. 2 (search tap) rebuilds the list but keeps the names. 0 (plain
					// drag) takes the full address as both name and address and rebuilds the list.
					if (mLocationBean.myClickSearch != 1) {
						if (mLocationBean.myClickSearch == 2) {
							List<PoiInfo> poiInfos = result.getPoiList();
							updatePoiListAdapter(poiInfos);
						} else {
							mLocationBean.myName = mLocationBean.addStr;
							mLocationBean.myAdree = mLocationBean.addStr;
							List<PoiInfo> poiInfos = result.getPoiList();
							updatePoiListAdapter(poiInfos);
						}
					}
					tv_showLocation.setText(StringUtil.isEmpty(mLocationBean.myName) ? "暂未查到热点" : mLocationBean.myName);
					destroyGeoCode();
					// Reset so the next plain drag is handled as case 0.
					mLocationBean.myClickSearch = 0;
					setLayParamt();
				}
			}
		}
	};

	private void updatePoiListAdapter(List<PoiInfo> poiInfos) {
		// Getting a result ends the spinner early, instead of waiting for the 5 s timeout in
		// message 0.
		img_mLPLoading.clearAnimation();
		img_mLPLoading.setVisibility(View.GONE);
		lv.setVisibility(View.VISIBLE);
		mList.clear();
		// A null POI list leaves mList empty rather than throwing.
		for (int i = 0; poiInfos != null && i < poiInfos.size(); i++) {
			MyPoiInfo myPoiInfo = new MyPoiInfo();
			myPoiInfo.name = poiInfos.get(i).name;
			myPoiInfo.uid = poiInfos.get(i).uid;
			myPoiInfo.address = poiInfos.get(i).address;
			myPoiInfo.city = poiInfos.get(i).city;
			myPoiInfo.phoneNum = poiInfos.get(i).phoneNum;
			myPoiInfo.postCode = poiInfos.get(i).postCode;
			myPoiInfo.type = poiInfos.get(i).type;
			myPoiInfo.location = poiInfos.get(i).location;
			myPoiInfo.hasCaterDetails = poiInfos.get(i).hasCaterDetails;
			myPoiInfo.isPano = poiInfos.get(i).isPano;
			mList.add(myPoiInfo);
		}
		seeInfoAddBaiduMapAdapter.notifyDataSetChanged();
	}

	private void updateCityPoiListAdapter(int mode) {
		seeInfoAddBaiduMapSearchAdapter.notifyDataSetChanged();
		showMapOrSearch(mode);
		// A finished search (or a cleared query) allows back to leave the search list again.
		isBackIsClick=true;
	}

	boolean isBackIsClick=true;

	/**
	 * 显示地图或 搜索列表
	 *
	 * @param mode mode==1 搜索列表,2.地图
	 */
	private void showMapOrSearch(int mode) {
		// Only one of the map block and the search list is visible at a time. Any mode other than
		// 1 shows the map.
		if (mode == 1) {
			lr_baiduMap.setVisibility(View.GONE);
			lv_search.setVisibility(View.VISIBLE);
		} else {
			lr_baiduMap.setVisibility(View.VISIBLE);
			lv_search.setVisibility(View.GONE);
		}
	}

	private void hideSoftinput(Context ctx) {
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		// isActive only tells whether the input method is active at all. The hide call is tied to
		// editext's window.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(editext.getWindowToken(), 0); // 强制隐藏键盘
		}
	}

	Handler loadingHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Message 0 hides the spinner. It is either the timeout queued by message 1 or a
				// direct stop.
				case 0:
					if (img_mLPLoading != null) {
						img_mLPLoading.clearAnimation();
						img_mLPLoading.setVisibility(View.GONE);
					}
					break;
				case 1:
					hyperspaceJumpAnimation = AnimationUtils.loadAnimation(SeeInfoAddBaiduMapUpdateActivity.this, R.anim.dialog_loading_animation);
					lv.setVisibility(View.GONE);
					img_mLPLoading.setVisibility(View.VISIBLE);
					img_mLPLoading.startAnimation(hyperspaceJumpAnimation); // 启用动画
					// Queues message 0 after DELAY_DISMISS (5000 ms), so the spinner never stays
					// up longer than that even when no geocode result arrives.
					if (img_mLPLoading != null && img_mLPLoading.getVisibility() == View.VISIBLE) {
						loadingHandler.sendEmptyMessageDelayed(0, DELAY_DISMISS); // 5秒超时
					}
					break;
				case 2: // 地图截屏并保存
						// The 2000 ms plus 5000 ms send delay starts the snapshot about 7 s after
						// the tap.
						mBaiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
							@Override
							public void onSnapshotReady(Bitmap b) {
								try {
									String sdStatus = Environment.getExternalStorageState();
									// Without mounted external storage nothing is written; the
									// loading dialog stays up and ismLLocateClickSure stays false.
									if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
										Toast.makeText(SeeInfoAddBaiduMapUpdateActivity.this, "未找到SD卡", Toast.LENGTH_SHORT).show();
									} else {
										String path = Environment.getExternalStorageDirectory() + File.separator + "图片" + "pic";
										File path1 = new File(path);
										if (!path1.exists()) {
											path1.mkdirs(); // 新建文件夹
											Toast.makeText(SeeInfoAddBaiduMapUpdateActivity.this, "创建拍照文件目录成功", Toast.LENGTH_SHORT).show();
										}

										// 文件的新建
										CharSequence timeDate = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA));
										String jpegName = timeDate + ".jpg";
										String pathStr = path + File.separator + jpegName;

										FileOutputStream fo = new FileOutputStream(pathStr);
										BufferedOutputStream bos = new BufferedOutputStream(fo);
										// The bitmap is written in PNG format at quality 100. The
										// stream is flushed and closed only when compress reports
										// success.
										boolean c = b.compress(Bitmap.CompressFormat.PNG, 100, bos);
										if (c) {
											bos.flush();
											bos.close();
										}
										Uri data = Uri.fromFile((new File(pathStr)));// 应该是文件的绝对路径
										// The media-scanner broadcast makes the new file visible
										// to gallery apps.
										Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
										sendBroadcast(intent);
										Toast.makeText(getApplicationContext(), "地图截屏成功,保持图片为：" + pathStr, Toast.LENGTH_SHORT).show();

										mBaiduMap.hideInfoWindow();// 隐藏
										dismissLoadDialog();
										ismLLocateClickSure = true;

										// 返回给上一页面
										Intent intent1 = new Intent();
										// The caller receives the bean and the image path;
										// mLocationBean must therefore be serialisable as an
										// intent extra.
										intent1.putExtra("mLocationBean", mLocationBean);
										intent1.putExtra("pathStr", pathStr); // 截图图片
										setResult(RESULT_OK, intent1);
										finish();
									}
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(getApplicationContext(), "截图保存失败,请重试!", Toast.LENGTH_SHORT).show();

									mBaiduMap.hideInfoWindow();// 隐藏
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
	 * Five-second spinner timeout used by message 1.
	 */
	private static final int DELAY_DISMISS = 5 * 1000;
	private static Animation hyperspaceJumpAnimation;

	/**
	 * 地图状态
	 *
	 */
	BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
		@Override
		public void onMapStatusChangeStart(MapStatus mapStatus) {
		}

		@Override
		public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
			// 开始移动改变
			if(isAnnotation){
				tv_showLocation.setText(StringUtil.parseEmpty(mLocationBean.myName));
			}else {
				tv_showLocation.setText("正在搜索...");
			}
			isAnnotation=false;
		}

		@Override
		public void onMapStatusChange(MapStatus mapStatus) {
			// 状态位置改变
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus mapStatus) {
			// 结束状态 改变, 对新的中心点反地理编码
			final LatLng latLng = new LatLng(mapStatus.target.latitude, mapStatus.target.longitude);
			reverseGeoCode(latLng);
			// myClickSearch 1 means the move came from a nearby-list tap, and that list must stay
			// visible, so no spinner covers it.
			if (mLocationBean.myClickSearch != 1) { // 非列表点击时显示加载框
				if (img_mLPLoading != null && img_mLPLoading.getVisibility() == View.GONE) {
					loadingHandler.sendEmptyMessageDelayed(1, 0);
				}
			}
		}
	};


	PoiSearch mPoiSearch;
	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
		@Override
		public void onGetPoiResult(PoiResult poiResult) {
			// The old results are cleared even on failure, so a query that finds nothing shows an
			// empty list.
			mSearchPoiList.clear();
			if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND || poiResult.getAllPoi() == null) {
				updateCityPoiListAdapter(1); // 1 搜索列表
				destroyPoiSearch(); // 销毁
				return;
			}
			if (poiResult.getAllPoi() != null) {
				// Each POI becomes a LocationBean carrying the name, address, city, uid and
				// coordinates that onItemClick reads.
				for (PoiInfo poiInfo : poiResult.getAllPoi()) {
					LocationBean bean = new LocationBean();
					bean.setAddStr(poiInfo.address);
					bean.setCity(poiInfo.city);
					bean.setLatitude(poiInfo.location.latitude);
					bean.setLongitude(poiInfo.location.longitude);
					bean.setUid(poiInfo.uid);
					bean.setLocName(poiInfo.name);
					mSearchPoiList.add(bean);
					updateCityPoiListAdapter(1); // 1 搜索列表
				}
			}
			destroyPoiSearch(); // 销毁
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
			if (poiDetailResult == null || poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
				destroyPoiSearch(); // 销毁
				return;
			}
			// The bean built from a detail result is not stored anywhere. This callback only
			// releases the search object.
			LocationBean bean = new LocationBean();
			bean.setLocName(poiDetailResult.getName());
			bean.setAddStr(poiDetailResult.getAddress());
			bean.setLatitude(poiDetailResult.getLocation().latitude);
			bean.setLongitude(poiDetailResult.getLocation().longitude);
			bean.setUid(poiDetailResult.getUid());
			destroyPoiSearch(); // 销毁
		}

		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

		}
	};


	public void getPoiByPoiSearch() {
		// Blocks back-navigation from the search list until a result callback calls
		// updateCityPoiListAdapter.
		isBackIsClick=false;
		destroyPoiSearch();
		if (mPoiSearch == null) {
			mPoiSearch = PoiSearch.newInstance();
		}
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
		// City search needs the city filled in by a reverse geocode. Before the first result
		// arrives, the search cannot run.
		if (StringUtil.isEmpty(mLocationBean.city)) {
			ToastUtil.showmToast(this, "抱歉,未找到任何结果");
			destroyPoiSearch();
		} else {
			// The trimmed text is the keyword, limited to 10 results per page.
			mPoiSearch.searchInCity(new PoiCitySearchOption().city(StringUtil.parseEmpty(mLocationBean.city))
					.keyword(editext.getText().toString().trim()).pageCapacity(10));
		}
	}


	private void customerActionEditAddressInfo(String provinceName, String cityName, String areaName,
											   String address, String latitude, String longitude, SucessLaLo sucessLaLo) {
		showLoadDialog();
		// The request names the server action CustomerAction.EditAddressInfo, scoped by the user's
		// rentid, and carries the customer id, the three region names, the address and both
		// coordinates as strings.
		Paramats paramats = new Paramats("CustomerAction.EditAddressInfo", mUser.rentid);
		paramats.setParameter("customerId", StringUtil.parseEmpty(cusId));
		paramats.setParameter("provinceName", provinceName);
		paramats.setParameter("cityName", cityName);
		paramats.setParameter("areaName", areaName);
		paramats.setParameter("address", address);
		paramats.setParameter("latitude", latitude);
		paramats.setParameter("longitude", longitude);
		// The callback dismisses the loading dialog shown above whether the request succeeds or
		// fails.
		new ApiCaller2(new CustomerActionEditAddressInfo(this, sucessLaLo)).entrace(Constant.getErpUrl(this), paramats,
				SeeInfoAddBaiduMapUpdateActivity.this, false);
	}

	/**
	 * Callback run only after the server accepts the synced address. The caller uses it to adopt
	 * the new baseline.
	 */
	public interface SucessLaLo {
		void sucessLaLo();
	}

	private class CustomerActionEditAddressInfo extends DefaultHttpCallback {
		SucessLaLo sucessLaLo;

		public CustomerActionEditAddressInfo(Context context, SucessLaLo sucessLaLo) {
			super(context);
			this.sucessLaLo=sucessLaLo;
		}

		@Override
		public void onResponseSuccess(String response) {
			SeeInfoAddBaiduMapUpdateActivity.this.dismissLoadDialog();
			ReturnValue jsonToFourUpdate = GsonUtil.getPerson(response, ReturnValue.class);
			ToastUtil.showToast(SeeInfoAddBaiduMapUpdateActivity.this, "同步成功");
			if(sucessLaLo!=null){
				sucessLaLo.sucessLaLo();
			}
		}

		@Override
		public void onResponseFailed(String info) {
			SeeInfoAddBaiduMapUpdateActivity.this.dismissLoadDialog();
			ReturnValue entity = GsonUtil.getPerson(info, ReturnValue.class);
			// A server message is shown when the failure body parses and carries one. Otherwise
			// the generic server_error string is shown.
			if (entity == null || StringUtil.isEmpty(entity.Message)) {
				ToastUtil.showToast(SeeInfoAddBaiduMapUpdateActivity.this, SeeInfoAddBaiduMapUpdateActivity.this.getString(R.string.server_error));
			} else {
				ToastUtil.showToast(SeeInfoAddBaiduMapUpdateActivity.this, entity.Message);
			}
		}
	}

	/**
	 * Set by the locate button and consumed by the next valid fix, which then draws an extra
	 * marker at the baseline.
	 */
	boolean isOrigin;
	/**
	 * 定位到当前地址
	 */
	public void goStartAdress() {
		//预定位当前地址,并晚点显示
		if (ismLLocateClick) {
			// Cleared here and set again only by stopAndDestroyLocate, which runs after the next
			// valid fix or in onDestroy.
			ismLLocateClick = false;
			// A new client is needed because stopAndDestroyLocate nulled the last one.
			mLocationClient = new LocationClient(getApplicationContext());
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));// 初始放大层级
			initLocation();
			mLocationClient.registerLocationListener(bdLocationListener); // 注册监听函数
			mLocationClient.start();
		} else {
			ToastUtil.showmToast(this, "正在加载,请稍后!");
		}
	}

	/**
	 * Called after each geocode result, so the next reverseGeoCode creates a fresh coder.
	 */
	public void destroyGeoCode() {
		if (mGeoCoder != null) {
			mGeoCoder.destroy();
			mGeoCoder = null;
		}
	}

	/**
	 * Also called at the start of each search, which cancels a search still in flight by
	 * discarding its object.
	 */
	public void destroyPoiSearch() {
		if (mPoiSearch != null) {
			mPoiSearch.destroy(); // 销毁
			mPoiSearch = null;
		}
	}

	/**
	 * 跳转 第三方地图设置
	 */
	public void setMapViewClick(View view) {
		// The popup is built once and reused. Its callback reads mLocationBean at selection time,
		// so it always uses the current point.
		if (menuWindow == null) {
			menuWindow = new SelectPicPopupWindow01(this, 5, new PopupSelectPositionResult() {
				@Override
				public void sucess(int code) {
					String startName = "";
					LatLng lng = null;
					String address = "";
					// Codes 0, 1 and 2 call startBaiduMapNavi, startGaoDeNavi and
					// startTencentNavi. Each gets the bean coordinate and a destination name of
					// province + city + district followed by street, number and name, as in the
					// sync address.
					switch (code) {
						case 0:
							if (mLocationBean.latitude != 0 && mLocationBean.longitude != 0) {
								address = mLocationBean.province + mLocationBean.city + mLocationBean.district;
								startName = address + (mLocationBean != null ? (mLocationBean.street + " " + mLocationBean.streetNum + " " + (StringUtil.isSame(mLocationBean.myName,mLocationBean.addStr  )?"":mLocationBean.myName)) : "");
								lng = new LatLng(mLocationBean.latitude, mLocationBean.longitude);
								MapUtil.startBaiduMapNavi(SeeInfoAddBaiduMapUpdateActivity.this, null, null, lng, startName);
							} else {
								ToastUtil.showToast(SeeInfoAddBaiduMapUpdateActivity.this, "地图坐标有误,无法开启导航");
							}
							break;
						case 1:
							if (mLocationBean.latitude != 0 && mLocationBean.longitude != 0) {
								address = mLocationBean.province + mLocationBean.city + mLocationBean.district;
								startName = address + (mLocationBean != null ? (mLocationBean.street + " " + mLocationBean.streetNum + " " + (StringUtil.isSame(mLocationBean.myName,mLocationBean.addStr  )?"":mLocationBean.myName)) : "");
								lng = new LatLng(mLocationBean.latitude, mLocationBean.longitude);
								MapUtil.startGaoDeNavi(SeeInfoAddBaiduMapUpdateActivity.this, lng,
										startName);
							} else {
								ToastUtil.showToast(SeeInfoAddBaiduMapUpdateActivity.this, "地图坐标有误,无法开启导航");
							}
							break;
						case 2:
							if (mLocationBean.latitude != 0 && mLocationBean.longitude != 0) {
								address = mLocationBean.province + mLocationBean.city + mLocationBean.district;
								startName = address + (mLocationBean != null ? (mLocationBean.street + " " + mLocationBean.streetNum + " " + (StringUtil.isSame(mLocationBean.myName,mLocationBean.addStr  )?"":mLocationBean.myName)) : "");
								lng = new LatLng(mLocationBean.latitude, mLocationBean.longitude);
								MapUtil.startTencentNavi(SeeInfoAddBaiduMapUpdateActivity.this, lng,
										startName);
							} else {
								ToastUtil.showToast(SeeInfoAddBaiduMapUpdateActivity.this, "地图坐标有误,无法开启导航");
							}
							break;
					}
				}

				@Override
				public void failue() {

				}
			});
		}
		// Shown at the bottom of the screen, centred horizontally, anchored to the tapped
		// navigation button.
		menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}


	/**
	 * 设置 布局
	 */
	public void setLayParamt() {
		// Confirm mode shows the search bar and the centre tip and hides the navigation button and
		// bubble. View mode does the reverse and draws the name bubble at the marked point.
		if((title_sure!=null && StringUtil.isSame(title_sure.getText().toString(),"确定"))){
			fl_bottomSearch.setVisibility(View.VISIBLE);
			lr_search.setVisibility(View.VISIBLE);
			imgBt_goNavigation.setVisibility(View.GONE);
			llLocationTipMain.setVisibility(View.VISIBLE);
			mBaiduMap.hideInfoWindow();// 隐藏
			// An empty name shows the "no hotspot found yet" text instead of a blank tip.
			tv_showLocation.setText(StringUtil.isEmpty(mLocationBean.myName) ? "暂未查到热点" : mLocationBean.myName);
		}else {
			fl_bottomSearch.setVisibility(View.GONE);
			// Hiding the spinner here stops it from showing over the list area in view mode; any
			// message 0 still queued only hides it again.
			img_mLPLoading.setVisibility(View.GONE);
			lr_search.setVisibility(View.GONE);
			imgBt_goNavigation.setVisibility(View.VISIBLE);
			llLocationTipMain.setVisibility(View.GONE);

			setmMarkerLayout();
		}
	}

	/**
	 * 设置中心点 图标
	 */
	public void setmMarkerLayout() {
		// Same bubble-and-pointer stack as the snapshot marker but without the pin icon. The 9 dp
		// bottom margin lifts the pointer so it sits above the point marker already drawn by
		// onReceiveLocation.
		LinearLayout layout = new LinearLayout(getApplicationContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutParamentUtils.dip2px(this, 75));
		layout.setLayoutParams(layoutParams);
		layout.setGravity(Gravity.CENTER);


		TextView textView = new TextView(getApplicationContext());
		textView.setSingleLine(); // 单行即可
		textView.setBackgroundResource(R.drawable.textround_linedanbule_bgdanbule);
		textView.setText(StringUtil.parseEmpty(StringUtil.parseEmpty(mLocationBean.myName)));
		textView.setTextColor(getResources().getColor(R.color.color_white));
		textView.setTextSize(12);
		textView.setPadding(LayoutParamentUtils.dip2px(this, 5), LayoutParamentUtils.dip2px(this, 5),
				LayoutParamentUtils.dip2px(this, 5), LayoutParamentUtils.dip2px(this, 5));
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(layoutParams);


		TextView textView_view = new TextView(getApplicationContext());
		textView_view.setText("▼");
		textView_view.setTextColor(getResources().getColor(R.color.head_color));
		textView_view.setTextSize(25);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textView_view.setLayoutParams(layoutParams);
		layoutParams = (LinearLayout.LayoutParams) textView_view.getLayoutParams();
		layoutParams.topMargin = -LayoutParamentUtils.dip2px(this, 10);
		layoutParams.bottomMargin = LayoutParamentUtils.dip2px(this, 9);

		layout.addView(textView);
		layout.addView(textView_view);

		LatLng ll = new LatLng(mLocationBean.latitude,
				mLocationBean.longitude);
		// Showing a new InfoWindow replaces any earlier one, so repeated calls leave only one
		// bubble.
		InfoWindow mInfoWindow = new InfoWindow(layout, ll, 0);
		// 显示InfoWindow
		mBaiduMap.showInfoWindow(mInfoWindow);

	}
}
