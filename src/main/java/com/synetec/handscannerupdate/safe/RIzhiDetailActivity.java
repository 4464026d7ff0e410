/*
 * Shows the details of one log entry taken from the launching Intent, fetches its full record from
 * the service by id, and places a marker and circle on an embedded Baidu map at the record's
 * coordinates. onCreate runs initUI, then initData, then the request, because the request needs
 * the model's id and the callback writes into the views found in initUI. The activity forwards its
 * resume, pause and destroy events to the MapView. A touch listener on the map stops the
 * surrounding ScrollView from taking drag gestures while the map is touched. A row opens another
 * activity with the same model.
 */
package com.synetec.handscannerupdate.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.safe.model.FangwenRizhiDetailModel;
import com.synetec.handscannerupdate.safe.model.FangwenRizhiModel;
import com.synetec.wmsboard.R;

import java.util.Date;
import java.util.List;

public class RIzhiDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Filled only by the detail callback; until it runs, these views show their layout text.
	 */
	private TextView tv_zhanghao,tv_name,tv_time,tv_caozuo,tv_caozuo_time,tv_jixing,tv_xitong,
			tv_mac,tv_ip,tv_wangluo;
	private FangwenRizhiModel fangwenRizhiModel;
	private FangwenRizhiDetailModel fangwenRizhiDetailModel;
	private ScrollView scrollView1;
	/**
	 * Assigned in initUI; the lifecycle methods dereference it, so initUI must run in onCreate.
	 */
	private MapView mMapView = null;
	/**
	 * Set only in the callback, and only when the record has non-empty coordinates.
	 */
	private BaiduMap mBaiduMap;
	private double latitude;
	private double longitude;
	/**
	 * Stays null until coordinates are parsed; drawCircle does nothing while it is null.
	 */
	private LatLng ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
		initData();
		// The launching Intent must carry a FangwenRizhiModel under "model"; if it does not,
		// initData leaves the field null and this line throws NullPointerException.
		logDetail(fangwenRizhiModel.id);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The MapView is destroyed before the activity's own teardown.
		mMapView.onDestroy();
		super.onDestroy();
	}

	private void initData() {
		fangwenRizhiModel = (FangwenRizhiModel) getIntent().getSerializableExtra("model");
	}

	private void initUI() {
		setContentView(R.layout.activity_u_rizhidetail);
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("日志详情");
		tv_zhanghao = (TextView) findViewById(R.id.tv_zhanghao);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_caozuo = (TextView) findViewById(R.id.tv_caozuo);
		tv_caozuo_time = (TextView) findViewById(R.id.tv_caozuo_time);
		tv_jixing = (TextView) findViewById(R.id.tv_jixing);
		tv_xitong = (TextView) findViewById(R.id.tv_xitong);
		tv_mac = (TextView) findViewById(R.id.tv_mac);
		tv_ip = (TextView) findViewById(R.id.tv_ip);
		tv_wangluo = (TextView) findViewById(R.id.tv_wangluo);
		findViewById(R.id.ll_caozuo_history).setOnClickListener(this);
		ImageView img_search = (ImageView) findViewById(R.id.img_search);
		img_search.setVisibility(View.INVISIBLE);

		//当前页的ScrollView
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		mMapView = (MapView) findViewById(R.id.bmapView);
		// The listener is set on the MapView's first child, so it sees the touches that reach the
		// map.
		mMapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					//当手指离开屏幕时,ScrollView重新拿回滚动事件
					scrollView1.requestDisallowInterceptTouchEvent(false);
				}else {
					// Every action except ACTION_UP keeps the ScrollView from intercepting, so a
					// drag pans the map instead of scrolling the page.
					scrollView1.requestDisallowInterceptTouchEvent(true);
				}
				// Returning false leaves the event unconsumed, so the map still handles the
				// gesture.
				return false;
			}
		});
	}

	private void logDetail(int id) {
		Paramats paramats = new Paramats("ElectricFenceAction.LogDetail",mUser.rentid);
		paramats.setParameter("id", id);
		// AddWiFiListener handles the detail response for this request.
		new ApiCaller2(new AddWiFiListener(this)).entrace("https://service.example/appservice.asmx/", paramats, this,false);
	}

	private void drawCircle() {
		if (ll != null) {
			CircleOptions ooCircle = new CircleOptions().fillColor(0x384D73B3)
					.center(ll).stroke(new Stroke(3, 0x784D73B3)).radius(20);
			// The map is cleared by the caller before the marker is added.
			mBaiduMap.addOverlay(ooCircle);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.ll_caozuo_history:
				Intent intent = new Intent(RIzhiDetailActivity.this, CaozuoHistoryActivity.class);
				// The model is forwarded under the key "fangwenRizhiModel", not "model".
				intent.putExtra("fangwenRizhiModel",fangwenRizhiModel);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	private class AddWiFiListener extends DefaultHttpCallback {
		public AddWiFiListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String jsonStr) {
			LogFactory.createLog().i(jsonStr);
			ReturnValue rv = GsonUtil.getPerson(jsonStr, ReturnValue.class);
			List<FangwenRizhiDetailModel> fangwenRizhiModelList = rv.getPersons("data", FangwenRizhiDetailModel.class);
			// Only the first element of the returned list is used; an empty or missing list leaves
			// every view unchanged.
			if (fangwenRizhiModelList != null && !fangwenRizhiModelList.isEmpty()) {
				fangwenRizhiDetailModel = fangwenRizhiModelList.get(0);
				tv_zhanghao.setText(fangwenRizhiDetailModel.user_code);
				tv_name.setText(fangwenRizhiDetailModel.user_name);
				tv_jixing.setText(fangwenRizhiDetailModel.model);
				Date date = new Date(fangwenRizhiDetailModel.access_time);
				tv_time.setText(StringUtil.formatDateTime(date));
				tv_xitong.setText(fangwenRizhiDetailModel.os);
				tv_mac.setText(fangwenRizhiDetailModel.mac);
				tv_ip.setText(fangwenRizhiDetailModel.ip);
				tv_wangluo.setText(fangwenRizhiDetailModel.network);

				// Coordinates arrive as strings; if either is empty, the map is skipped. For
				// example, "31.2" and "121.5" become LatLng(31.2, 121.5).
				if (fangwenRizhiDetailModel != null && !(fangwenRizhiDetailModel.latitude.equals(""))
						&& !(fangwenRizhiDetailModel.longitude.equals(""))) {

					double latitude = Double.parseDouble(fangwenRizhiDetailModel.latitude);
					double longitude = Double.parseDouble(fangwenRizhiDetailModel.longitude);
					ll = new LatLng(latitude, longitude);

					MapStatus.Builder builder = new MapStatus.Builder();

					// The camera centers on the point at zoom 18.
					builder.target(ll).zoom(18.0f);
					mBaiduMap = mMapView.getMap();// 获取百度地图对象
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

					BitmapDescriptor mCurrentMaker = BitmapDescriptorFactory
							.fromResource(R.mipmap.iv_code);
					MarkerOptions ooA = new MarkerOptions().position(ll)
							.icon(mCurrentMaker);
					mBaiduMap.clear();
					mBaiduMap.addOverlay(ooA);
					// The map is cleared before the marker, so both the marker and the circle
					// stay visible.
					drawCircle();//画圆圈

				}

			}

		}

		@Override
		public void onResponseFailed(String tag) {
			// On failure, the server's message is shown if the response parses; otherwise, the
			// generic server error string is shown, and the views keep their current text.
			ReturnValue rv = GsonUtil.getPerson(tag, ReturnValue.class);
			if (rv != null) {
				ToastUtil.showToast(RIzhiDetailActivity.this, rv.Message);
			} else {
				ToastUtil.showToast(RIzhiDetailActivity.this, getString(R.string.server_error));
			}
		}
	}


}
