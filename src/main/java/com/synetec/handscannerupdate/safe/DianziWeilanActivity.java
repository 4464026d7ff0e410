/*
 * Screen for the electronic fence settings. On open it shows a loading dialog and requests the
 * on/off flags, the seven daily time windows and the stored centre with its radius code. Each
 * switch change goes out as one key and value through the shared mKeyModel and updateSetting. Each
 * day's check box or time edit resends that whole day through setOpentingTime. The GPS reply
 * closes the dialog and starts location once. The first fix centres the map and fetches the stored
 * centre again so drawCircle can draw it. Map taps and radius choices redraw the circle and save
 * it through setGpsLimit.
 */
package com.synetec.handscannerupdate.safe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwitchButton;
import com.synetec.handscannerupdate.basis.model.KeyModel;
import com.synetec.handscannerupdate.safe.model.GPSModel;
import com.synetec.handscannerupdate.safe.model.WeekModel;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 电子围栏
 */
public class DianziWeilanActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Switches for the whole fence, the Wi-Fi limit, the GPS limit and the time-window limit; each
	 * switch's listener sends its own setting key.
	 */
	private SwitchButton switch_kaiqi,switch_WIFI,switch_GPS,switch_shiduan;
	/**
	 * cb_paichu_riqi sends elefence_date_limit; cb_one to cb_seven are the enable boxes for days 1
	 * to 7 as numbered in setOpentingTime.
	 */
	private CheckBox cb_paichu_riqi,cb_one,cb_two,cb_three,cb_four,cb_five,cb_six,cb_seven;
	/**
	 * tv_denglu_fanwei shows the chosen radius label; the from/to views hold each day's window,
	 * set by timeDlg or from the server reply, and are read back as text whenever a day is saved.
	 */
	private TextView tv_denglu_fanwei,tv_one_fromtime,tv_two_fromtime,tv_three_fromtime,tv_four_fromtime,tv_five_fromtime,
	tv_six_fromtime,tv_seven_fromtime,tv_one_totime,tv_two_totime,tv_three_totime,
	tv_four_totime,tv_five_totime,tv_six_totime,tv_seven_totime;
	/**
	 * Obtained in location(), so it is null until location() has run; drawCircle and the location
	 * listener use it.
	 */
	private BaiduMap mBaiduMap;
	private MapView mMapView = null; 
	private ScrollView scrollView1;
	/**
	 * Circle centre; drawCircle draws nothing while it is null, and only the first location fix or
	 * a map tap sets it.
	 */
	private LatLng ll;//经纬度
	/**
	 * Fence centre sent by setGpsLimit; both fields at zero means no centre is known yet, which
	 * the radius popup and the first fix test.
	 */
	private double longitude;//经度
	private double latitude;//纬度

	// 定位相关
	private LocationClient mLocClient;
	/**
	 * Registered with the location client in location(); every fix it receives moves the location
	 * dot.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private boolean isFirstLoc = true; // 是否首次定位
	private LinearLayout ll_gone;
	boolean isLocationClientStop = false;
	SelectPicPopupWindow03 stockEarlyWarnType;
	/**
	 * Shared scratch for updateSetting: each switch listener writes value and key and then calls
	 * updateSetting, which reads both, so both must be set before the call.
	 */
	KeyModel mKeyModel = new KeyModel("", "");
	/**
	 * distance is the radius code sent to the server, 1 to 7, and r the matching radius in metres
	 * for drawCircle; distance starts at code 2 while r starts at 0 until a reply or a choice sets
	 * both.
	 */
	int distance=2,r;
	/**
	 * Enable flag, 1 or 0, for the day being saved, recomputed from that day's check box before
	 * each setOpentingTime call.
	 */
	private int qiyong;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u_dianziweilan);
		initUI();
		// The dialog is closed only in GetGpsLimitListener, on success or failure, so the screen
		// waits on the fence-centre reply.
		showLoadDialog();
		getSetting();//获取设置
		getOpenTimeList();//获取打开时间
		getGpsLimit();//获取经纬度半径
	}
	private void initUI() {
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		ll_gone = (LinearLayout) findViewById(R.id.ll_gone);
		rl_back.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("电子围栏");
		ImageView img_search = (ImageView) findViewById(R.id.img_search);
		img_search.setVisibility(View.GONE);
		switch_kaiqi= (SwitchButton) findViewById(R.id.switch_kaiqi);
		scrollView1= (ScrollView) findViewById(R.id.scrollView1);
		// Checked before the listener is attached, so these defaults send nothing; the GetSetting
		// reply then sets the stored states.
		switch_kaiqi.setChecked(true);
		switch_kaiqi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Showing or hiding ll_gone goes together with saving elefence_enable.
				if (isChecked) {
					mKeyModel.value = "1";
					ll_gone.setVisibility(View.VISIBLE);
				}else{
					mKeyModel.value = "0";
					ll_gone.setVisibility(View.GONE);
				}
				mKeyModel.key = "elefence_enable";
				updateSetting();
			}
		});
		switch_WIFI= (SwitchButton) findViewById(R.id.switch_WIFI);
		switch_WIFI.setChecked(true);
		switch_WIFI.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mKeyModel.value = "1";
				}else{
					mKeyModel.value = "0";
				}
				mKeyModel.key = "elefence_wifi_limit";
				updateSetting();

			}
		});
		switch_GPS= (SwitchButton) findViewById(R.id.switch_GPS);
		switch_GPS.setChecked(true);
		switch_GPS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mKeyModel.value = "1";
				}else{
					mKeyModel.value = "0";
				}				  
				mKeyModel.key = "elefence_gps_limit";
				updateSetting();
			}
		});
		switch_shiduan= (SwitchButton) findViewById(R.id.switch_shiduan);
		switch_shiduan.setChecked(true);
		switch_shiduan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mKeyModel.value = "1";
				}else{
					mKeyModel.value = "0";
				}
				mKeyModel.key = "elefence_time_limit";
				updateSetting();
			}
		});
		cb_paichu_riqi= (CheckBox) findViewById(R.id.cb_paichu_riqi);
		cb_paichu_riqi.setChecked(true);
		cb_paichu_riqi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mKeyModel.value = "1";
				}else{
					mKeyModel.value = "0";
				}
				mKeyModel.key = "elefence_date_limit";
				updateSetting();
			}
		});
		
		findViewById(R.id.ll_wifi).setOnClickListener(this);
		findViewById(R.id.ll_baimingdan).setOnClickListener(this);
		findViewById(R.id.ll_paichu_riqi).setOnClickListener(this);
		tv_denglu_fanwei = (TextView) findViewById(R.id.tv_denglu_fanwei);
		tv_one_fromtime = (TextView) findViewById(R.id.tv_one_fromtime);
		tv_one_fromtime.setOnClickListener(this);
		tv_one_totime = (TextView) findViewById(R.id.tv_one_totime);
		tv_one_totime.setOnClickListener(this);
		tv_two_fromtime = (TextView) findViewById(R.id.tv_two_fromtime);
		tv_two_fromtime.setOnClickListener(this);
		tv_two_totime = (TextView) findViewById(R.id.tv_two_totime);
		tv_two_totime.setOnClickListener(this);
		tv_three_fromtime = (TextView) findViewById(R.id.tv_three_fromtime);
		tv_three_fromtime.setOnClickListener(this);
		tv_three_totime = (TextView) findViewById(R.id.tv_three_totime);
		tv_three_totime.setOnClickListener(this);
		tv_four_fromtime = (TextView) findViewById(R.id.tv_four_fromtime);
		tv_four_fromtime.setOnClickListener(this);
		tv_four_totime = (TextView) findViewById(R.id.tv_four_totime);
		tv_four_totime.setOnClickListener(this);
		tv_five_fromtime = (TextView) findViewById(R.id.tv_five_fromtime);
		tv_five_fromtime.setOnClickListener(this);
		tv_five_totime = (TextView) findViewById(R.id.tv_five_totime);
		tv_five_totime.setOnClickListener(this);
		tv_six_fromtime = (TextView) findViewById(R.id.tv_six_fromtime);
		tv_six_fromtime.setOnClickListener(this);
		tv_six_totime = (TextView) findViewById(R.id.tv_six_totime);
		tv_six_totime.setOnClickListener(this);
		tv_seven_fromtime = (TextView) findViewById(R.id.tv_seven_fromtime);
		tv_seven_fromtime.setOnClickListener(this);
		tv_seven_totime = (TextView) findViewById(R.id.tv_seven_totime);
		tv_seven_totime.setOnClickListener(this);
		cb_one= (CheckBox) findViewById(R.id.cb_one);
		cb_one.setOnClickListener(this);
		cb_two= (CheckBox) findViewById(R.id.cb_two);
		cb_two.setOnClickListener(this);
		cb_three= (CheckBox) findViewById(R.id.cb_three);
		cb_three.setOnClickListener(this);
		cb_four= (CheckBox) findViewById(R.id.cb_four);
		cb_four.setOnClickListener(this);
		cb_five= (CheckBox) findViewById(R.id.cb_five);
		cb_five.setOnClickListener(this);
		cb_six= (CheckBox) findViewById(R.id.cb_six);
		cb_six.setOnClickListener(this);
		cb_seven= (CheckBox) findViewById(R.id.cb_seven);
		cb_seven.setOnClickListener(this);
		tv_denglu_fanwei.setOnClickListener(this);
		mMapView = (MapView) findViewById(R.id.bmapView);
		// 地图触摸时不让外层 ScrollView 拦截事件
		mMapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Every event except ACTION_UP stops scrollView1 from taking the gesture, so a
				// drag pans the map instead of scrolling; on release the scroll view may intercept
				// again. Returning false still lets the map handle the event.
				if (event.getAction()==MotionEvent.ACTION_UP) {
					scrollView1.requestDisallowInterceptTouchEvent(false);
				}else{
					scrollView1.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});

	}

	/**
	 * 获取电子围栏日期设置
	 */
	private void getOpenTimeList() {
		// The reply fills the day rows through GetOpenTimeListListener.setWeekData.
		Paramats paramats = new Paramats("ElectricFenceAction.GetOpenTimeList", mUser.rentid);

		ApiCaller2 apiCaller = new ApiCaller2(new GetOpenTimeListListener(this));
		apiCaller.entrace("https://service.example/appservice.asmx/", paramats, this, false);
	}

	/**
	 * 电子围栏日期设置
	 * @param day 1~7=周一到周日
	 * @param begin_time 开始时间
	 * @param end_time 结束时间
	 * @param enable 0=关闭 1=开启
	 */
	private void setOpentingTime(int day, String begin_time, String end_time, int enable) {
		Paramats paramats = new Paramats("ElectricFenceAction.SetOpentingTime", mUser.rentid);
		// All four values go in one request, so changing only one end of a window still resends
		// the whole day.
		paramats.setParameter("day", day); 
		paramats.setParameter("begin_time", begin_time); 
		paramats.setParameter("end_time", end_time); 
		paramats.setParameter("enable", enable); 

		ApiCaller2 apiCaller = new ApiCaller2(new SetOpentingTimeListener(this));
		apiCaller.entrace("https://service.example/appservice.asmx/", paramats, this, false);
	}

	/**
	 * 经纬度修改
	 */
	private void setGpsLimit() {
		Paramats paramats = new Paramats("ElectricFenceAction.SetGpsLimit", mUser.rentid);
		// The radius goes out as its code in distance, not as r in metres.
		paramats.setParameter("longitude", longitude); 
		paramats.setParameter("latitude", latitude); 
		paramats.setParameter("distance", distance);
		
		ApiCaller2 apiCaller = new ApiCaller2(new SetGpsLimitListener(this));
		apiCaller.entrace("https://service.example/appservice.asmx/", paramats, this, false);
	}

	/**
	 * 获取经纬度
	 */
	private void getGpsLimit() {
		// Called at start and again after the first location fix; only the first reply starts
		// location, as isFirst guards it.
		Paramats paramats = new Paramats("ElectricFenceAction.GetGpsLimit", mUser.rentid);
		
		ApiCaller2 apiCaller = new ApiCaller2(new GetGpsLimitListener(this));
		apiCaller.entrace("https://service.example/appservice.asmx/", paramats, this, false);
	}

	/**
	 * 获取设置的列表
	 */
	private void getSetting() {
		Paramats paramats = new Paramats("ElectricFenceAction.GetSetting", mUser.rentid);

		ApiCaller2 apiCaller = new ApiCaller2(new GetSettingListener(this));
		apiCaller.entrace("https://service.example/appservice.asmx/", paramats, this, false);
	}

	/**
	 * 修改电子围栏设置
	 */
	private void updateSetting() {
		Paramats paramats = new Paramats("ElectricFenceAction.UpdateSetting", mUser.rentid);
		// Sends whatever key and value mKeyModel holds at this moment, so callers fill both first.
		paramats.setParameter("key", mKeyModel.key.toString());
		paramats.setParameter("value", mKeyModel.value.toString());

		ApiCaller2 apiCaller = new ApiCaller2(new UpdateSettingListener(this));
		apiCaller.entrace("https://service.example/appservice.asmx/", paramats, this, false);
	}

	@Override
	public void onClick(View v) {
		// Day check boxes save their day at once; the fourteen time views open timeDlg, which
		// saves after a time is picked.
		switch (v.getId()) {
		case R.id.cb_five:
			// The box has already toggled when the click arrives, so tapping an unchecked box
			// sends enable 1.
			if (cb_five.isChecked()) {
				qiyong = 1;
			}else{
				qiyong = 0;
			}
			// Day 5 is sent with its row's current texts, for example "08:00" and "17:30" with
			// enable 1.
			setOpentingTime(5, tv_five_fromtime.getText().toString(), tv_five_totime.getText().toString(), qiyong);
			break;
		case R.id.cb_four:
			if (cb_four.isChecked()) {
				qiyong = 1;
			}else{
				qiyong = 0;
			}
			setOpentingTime(4, tv_four_fromtime.getText().toString(), tv_four_totime.getText().toString(), qiyong);
			break;
		case R.id.cb_one:
			if (cb_one.isChecked()) {
				qiyong = 1;
			}else{
				qiyong = 0;
			}
			setOpentingTime(1, tv_one_fromtime.getText().toString(), tv_one_totime.getText().toString(), qiyong);
			break;
		case R.id.cb_seven:
			if (cb_seven.isChecked()) {
				qiyong = 1;
			}else{
				qiyong = 0;
			}
			setOpentingTime(7, tv_seven_fromtime.getText().toString(), tv_seven_totime.getText().toString(), qiyong);
		
			break;
		case R.id.cb_six:
			if (cb_six.isChecked()) {
				qiyong = 1;
			}else{
				qiyong = 0;
			}
			setOpentingTime(6, tv_six_fromtime.getText().toString(), tv_six_totime.getText().toString(), qiyong);
			break;
		case R.id.cb_three:
			if (cb_three.isChecked()) {
				qiyong = 1;
			}else{
				qiyong = 0;
			}
			setOpentingTime(3, tv_three_fromtime.getText().toString(), tv_three_totime.getText().toString(), qiyong);
			break;
		case R.id.cb_two:
			if (cb_two.isChecked()) {
				qiyong = 1;
			}else{
				qiyong = 0;
			}
			setOpentingTime(2, tv_two_fromtime.getText().toString(), tv_two_totime.getText().toString(), qiyong);
			break;
		case R.id.ll_baimingdan:
			startActivity(new Intent(this, BaiMingdanActivity.class));
			break;
		case R.id.ll_paichu_riqi:
			startActivity(new Intent(this, PaichuRiqiActivity.class));
			break;
		case R.id.ll_wifi:
			startActivity(new Intent(this, WiFiAdressActivity.class));
			break;
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_denglu_fanwei:
			// Each label maps to a code and a radius: "200米" gives distance 1 and r 200, "500米"
			// gives 2 and 500, up to "50公里" giving 7 and 50000. Any other label still shows in
			// tv_denglu_fanwei but leaves distance and r as they were.
			stockEarlyWarnType = new SelectPicPopupWindow03(this,50,null, new SelectPicPopupWindow03.ClickInemListener() {

				@Override
				public void result(Object bt) {
					String s = bt.toString();
					tv_denglu_fanwei.setText(s);
					if (s.equals("200米")) {
						distance = 1;
						r = 200;
						drawCircle();
					}else if (s.equals("500米")) {
						distance = 2;
						r = 500;
						drawCircle();
					}else if (s.equals("1公里")) {
						distance = 3;
						r = 1000;
						drawCircle();
					}else if (s.equals("2公里")) {
						distance = 4;
						r = 2000;
						drawCircle();
					}else if (s.equals("5公里")) {
						distance = 5;
						r = 5000;
						drawCircle();
					}else if (s.equals("10公里")) {
						distance = 6;
						r = 10000;
						drawCircle();
					}else if (s.equals("50公里")) {
						distance = 7;
						r = 50000;
						drawCircle();
					}
					// This saves once a centre is known, from the server or a location fix, sending
					// the current latitude and longitude fields.
					if (latitude != 0 || longitude != 0) {
						setGpsLimit();
					}
				}
			});
			stockEarlyWarnType.showAtLocation((View) findViewById(R.id.tv_denglu_fanwei), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.tv_five_fromtime:
		case R.id.tv_five_totime:
		case R.id.tv_four_fromtime:
		case R.id.tv_four_totime:
		case R.id.tv_one_fromtime:
		case R.id.tv_one_totime:
		case R.id.tv_seven_fromtime:
		case R.id.tv_seven_totime:
		case R.id.tv_six_fromtime:
		case R.id.tv_six_totime:
		case R.id.tv_three_fromtime:
		case R.id.tv_three_totime:
		case R.id.tv_two_fromtime:
		case R.id.tv_two_totime:
			// All fourteen time views share one dialog; the clicked view is passed on so the
			// picked time is written into it.
			timeDlg(v);
			break;
		default:
			break;
		}
	}

	/**
	 * Replaced on each timeDlg call; the OK handler dismisses the dialog created last.
	 */
	AlertDialog alertDialog ;  
	/**
	 * Opens a time picker; on OK it writes the time into v and saves v's day with both of that
	 * day's times and its check box state.
	 */
	private void timeDlg(final View v) {
		alertDialog = new AlertDialog.Builder(this).create();  
		View mView = LayoutInflater.from(this).inflate(R.layout.dialog_time , null);  
		TextView tv_ok = (TextView) mView.findViewById(R.id.tv_ok);  
		final TimePicker timepicker = (TimePicker)mView. findViewById(R.id.timepicker);
		tv_ok.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View view) { 
				int h = timepicker.getCurrentHour();
				int m = timepicker.getCurrentMinute();
				String sh,sm;
				// h/10 is 0 only for 0 to 9, so those get a leading zero: h 7 and m 5 give
				// "07:05", h 14 and m 30 give "14:30".
				if (h/10 == 0) {
					sh = "0"+h;
				}else{
					sh = ""+h;
				}
				if (m/10 == 0) {
					sm = "0"+m;
				}else{
					sm = ""+m;
				}
				((TextView) v).setText(sh+":"+sm);
				alertDialog.dismiss();  
				// Either end of a day leads to the same save, which sends both ends.
				switch (v.getId()) {
				case R.id.tv_five_fromtime:
				case R.id.tv_five_totime:

					if (cb_five.isChecked()) {
						qiyong = 1;
					}else{
						qiyong = 0;
					}
					setOpentingTime(5, tv_five_fromtime.getText().toString(), tv_five_totime.getText().toString(), qiyong);
					break;
				case R.id.tv_four_fromtime:
				case R.id.tv_four_totime:

					if (cb_four.isChecked()) {
						qiyong = 1;
					}else{
						qiyong = 0;
					}
					setOpentingTime(4, tv_four_fromtime.getText().toString(), tv_four_totime.getText().toString(), qiyong);
					break;
				case R.id.tv_one_fromtime:
				case R.id.tv_one_totime:

					if (cb_one.isChecked()) {
						qiyong = 1;
					}else{
						qiyong = 0;
					}
					setOpentingTime(1, tv_one_fromtime.getText().toString(), tv_one_totime.getText().toString(), qiyong);
					break;
				case R.id.tv_seven_fromtime:
				case R.id.tv_seven_totime:

					if (cb_seven.isChecked()) {
						qiyong = 1;
					}else{
						qiyong = 0;
					}
					setOpentingTime(7, tv_seven_fromtime.getText().toString(), tv_seven_totime.getText().toString(), qiyong);

					break;
				case R.id.tv_six_fromtime:
				case R.id.tv_six_totime:

					if (cb_six.isChecked()) {
						qiyong = 1;
					}else{
						qiyong = 0;
					}
					setOpentingTime(6, tv_six_fromtime.getText().toString(), tv_six_totime.getText().toString(), qiyong);
					break;
				case R.id.tv_three_fromtime:
				case R.id.tv_three_totime:

					if (cb_three.isChecked()) {
						qiyong = 1;
					}else{
						qiyong = 0;
					}
					setOpentingTime(3, tv_three_fromtime.getText().toString(), tv_three_totime.getText().toString(), qiyong);
					break;
				case R.id.tv_two_fromtime:
				case R.id.tv_two_totime:

					if (cb_two.isChecked()) {
						qiyong = 1;
					}else{
						qiyong = 0;
					}
					setOpentingTime(2, tv_two_fromtime.getText().toString(), tv_two_totime.getText().toString(), qiyong);
					break;

				default:
					break;
				}
			}  
		});  
		
		// This changes only how the picker looks; getCurrentHour still returns 0 to 23, so the
		// saved text is in 24-hour form.
		timepicker.setIs24HourView(false);
		alertDialog.setView(mView);  
		alertDialog.show();
	}

	/**
	 * Turns on the location layer and starts a client that reports to myListener in bd09ll
	 * coordinates. It runs once, from GetGpsLimitListener.
	 */
	private void location(){
		// 地图初始化
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);

		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Scan span in milliseconds, so a fix is requested about every 1000 ms.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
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
			// Direction is fixed at 100 degrees; accuracy comes from the fix's radius.
			MyLocationData locData = new MyLocationData.Builder()
			.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100.0f).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix moves the camera; later fixes only move the dot.
			if (isFirstLoc) {
				isFirstLoc = false;
				// A centre from the server reply is kept; the device position is used only while
				// both fields are still zero, as when GetGpsLimit failed or returned no record.
				if (latitude == 0 && longitude == 0) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
				}
				// ll is first set here, which drawCircle needs before it draws anything.
				ll = new LatLng(latitude,longitude);
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(ll).zoom(18.0f);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
				// Fetches the stored centre again now that ll exists, so this reply can draw the
				// circle; the first reply came before ll was set and drew nothing.
				getGpsLimit();
			}
			//地图点击事件处理
			mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener()
			{
				/**
				 * 地图点击事件回调函数
				 * @param point 点击的地理坐标
				 */
				@Override
				public void onMapClick(LatLng point)
				{
					// A tap moves the centre to the tapped point, redraws with the current r and
					// saves straight away.
					latitude = point.latitude;
					longitude = point.longitude;
					ll = new LatLng(latitude,longitude);
					System.out.println("latitude="+latitude+",longitude="+longitude);
					drawCircle();
					setGpsLimit();
				}

				/**
				 * 地图内 Poi 单击事件回调函数
				 * @param poi 点击的 poi 信息
				 */
				@Override
				public boolean onMapPoiClick(MapPoi poi)
				{
					return false;
				}
			});
		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	/**
	 * Clears every overlay, then adds a marker at the latitude and longitude fields and a circle
	 * of r metres around ll; nothing happens while ll is null.
	 */
	private void drawCircle() {
		if (ll != null) {
			mBaiduMap.clear();
			BitmapDescriptor bdy =	BitmapDescriptorFactory.fromResource(R.mipmap.iv_code);

			LatLng py = new LatLng(latitude,longitude);
			//在地图上添加Marker，并显示
			MarkerOptions options = new MarkerOptions().position(py).icon(bdy);
			mBaiduMap.addOverlay(options);

			//画圆心坐标为ll,半径为r米的圆
			CircleOptions ooCircle = new CircleOptions().fillColor(0x384D73B3)
					.center(ll).stroke(new Stroke(3, 0x784D73B3))
					.radius(r);
			mBaiduMap.addOverlay(ooCircle);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mLocClient exists only once location() has run, which needs a GetGpsLimit reply first.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		// The map view is given each lifecycle step here, in onResume and in onPause.
		mMapView.onDestroy();
	}

	private class UpdateSettingListener extends DefaultHttpCallback {

		public UpdateSettingListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);

		}

		@Override
		public void onResponseFailed(String info) {
			ReturnValue mReturnValue = GsonUtil.getPerson(info, ReturnValue.class);
		}
	}

	/**
	 * Applies the stored flags: a value that reads "1" after StringUtil.subZeroAndDot checks its
	 * control, and any other value unchecks it.
	 */
	private class GetSettingListener extends DefaultHttpCallback {

		public GetSettingListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
			String tv_denglu = mReturnValue.getDataFieldValue("elefence_enable");
			String WIFI = mReturnValue.getDataFieldValue("elefence_wifi_limit");
			String gps = mReturnValue.getDataFieldValue("elefence_gps_limit");
			String shiduan = mReturnValue.getDataFieldValue("elefence_time_limit");
			String riqi = mReturnValue.getDataFieldValue("elefence_date_limit");
			// elefence_enable also shows or hides ll_gone, the same as the switch's own listener
			// does.
			if (StringUtil.subZeroAndDot(tv_denglu).equals("1")) {
				switch_kaiqi.setChecked(true);
				ll_gone.setVisibility(View.VISIBLE);
			}else{
				switch_kaiqi.setChecked(false);
				ll_gone.setVisibility(View.GONE);
			}
			if (StringUtil.subZeroAndDot(WIFI).equals("1")) {
				switch_WIFI.setChecked(true);
			}else{
				switch_WIFI.setChecked(false);
			}
			if (StringUtil.subZeroAndDot(gps).equals("1")) {
				switch_GPS.setChecked(true);
			}else{
				switch_GPS.setChecked(false);
			}
			if (StringUtil.subZeroAndDot(shiduan).equals("1")) {
				switch_shiduan.setChecked(true);
			}else{
				switch_shiduan.setChecked(false);
			}
			// A change of state on this CheckBox runs its listener from initUI, which sends
			// elefence_date_limit back with the same value.
			if (StringUtil.subZeroAndDot(riqi).equals("1")) {
				cb_paichu_riqi.setChecked(true);
			}else{
				cb_paichu_riqi.setChecked(false);
			}
		}

		@Override
		public void onResponseFailed(String info) {
			ReturnValue mReturnValue = GsonUtil.getPerson(info, ReturnValue.class);
		}
	}

	/**
	 * Loads the stored centre and radius code, then starts location the first time a reply
	 * arrives, whether it succeeds or fails.
	 */
	private class GetGpsLimitListener extends DefaultHttpCallback {

		public GetGpsLimitListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
			List<GPSModel> sms = mReturnValue.getPersons("data", GPSModel.class);
			if (sms != null && sms.size() > 0) {
				// Only the first record is used.
				GPSModel mGPSModel = sms.get(0);
				longitude = mGPSModel.longitude;
				latitude = mGPSModel.latitude;
				if (mGPSModel != null) {
					// Code to label and radius: 1 is 200米 and 200 m, 2 is 500米 and 500 m, 3 is 1公里
					// and 1000 m, 4 is 2公里 and 2000 m, 5 is 5公里 and 5000 m, 6 is 10公里 and 10000 m,
					// 7 is 50公里 and 50000 m. Any other code leaves the label, distance and r
					// unchanged.
					switch (mGPSModel.distance) {
					case 1:
						tv_denglu_fanwei.setText("200米");
						distance = 1;
						r = 200;
						drawCircle();
						break;
					case 2:
						tv_denglu_fanwei.setText("500米");
						distance = 2;
						r = 500;
						drawCircle();
						break;
					case 3:
						tv_denglu_fanwei.setText("1公里");
						distance = 3;
						r = 1000;
						drawCircle();
						break;
					case 4:
						tv_denglu_fanwei.setText("2公里");
						distance = 4;
						r = 2000;
						drawCircle();
						break;
					case 5:
						tv_denglu_fanwei.setText("5公里");
						distance = 5;
						r = 5000;
						drawCircle();
						break;
					case 6:
						tv_denglu_fanwei.setText("10公里");
						distance = 6;
						r = 10000;
						drawCircle();
						break;
					case 7:
						tv_denglu_fanwei.setText("50公里");
						distance = 7;
						r = 50000;
						drawCircle();
						break;
					default:
						break;
					}
				}
			}
			// location() starts after the centre fields are set, so the first fix can keep the
			// server centre instead of the device's.
			if (isFirst) {
				location();
				isFirst = false;
			}
			dismissLoadDialog();
		}

		@Override
		public void onResponseFailed(String info) {
			ReturnValue mReturnValue = GsonUtil.getPerson(info, ReturnValue.class);
			// On failure location still starts if it has not yet, so the map centres on the
			// device, with latitude and longitude left at zero.
			if (isFirst) {
				location();
				isFirst = false;
			}
			dismissLoadDialog();
		}
	}

	/**
	 * Lets only the first GetGpsLimit reply start location(); the reply that follows the first fix
	 * does not restart it.
	 */
	boolean isFirst = true;
	private class SetGpsLimitListener extends DefaultHttpCallback {

		public SetGpsLimitListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
		}

		@Override
		public void onResponseFailed(String info) {
			ReturnValue mReturnValue = GsonUtil.getPerson(info, ReturnValue.class);
		}
	}

	private class SetOpentingTimeListener extends DefaultHttpCallback {

		public SetOpentingTimeListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
		}

		@Override
		public void onResponseFailed(String info) {
			ReturnValue mReturnValue = GsonUtil.getPerson(info, ReturnValue.class);
		}
	}

	/**
	 * Fills the seven day rows from the GetOpenTimeList reply.
	 */
	private class GetOpenTimeListListener extends DefaultHttpCallback {

		public GetOpenTimeListListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
			List<WeekModel> sms = mReturnValue.getPersons("data", WeekModel.class);
			setWeekData(sms);
		}


		@Override
		public void onResponseFailed(String info) {
			ReturnValue mReturnValue = GsonUtil.getPerson(info, ReturnValue.class);
		}

		/**
		 * 设置数据
		 */
		private void setWeekData(List<WeekModel> sms) {
			if (sms != null && sms.size() > 0) {
				WeekModel mWeekModel = sms.get(0);
				tv_one_fromtime.setText(mWeekModel.begin_time);
				tv_one_totime.setText(mWeekModel.end_time);
				// Setting the box here sends nothing, since the day boxes only listen for clicks.
				if (StringUtil.subZeroAndDot(mWeekModel.enable).equals("1")) {
					cb_one.setChecked(true);
				}else{
					cb_one.setChecked(false);
				}
				if (sms.size()>1) {
					WeekModel mWeekModel1 = sms.get(1);
					tv_two_fromtime.setText(mWeekModel1.begin_time);
					tv_two_totime.setText(mWeekModel1.end_time);
					if (StringUtil.subZeroAndDot(mWeekModel1.enable).equals("1")) {
						cb_two.setChecked(true);
					}else{
						cb_two.setChecked(false);
					}
				}
				if (sms.size()>2) {
					WeekModel mWeekModel2 = sms.get(2);
					tv_three_fromtime.setText(mWeekModel2.begin_time);
					tv_three_totime.setText(mWeekModel2.end_time);
					if (StringUtil.subZeroAndDot(mWeekModel2.enable).equals("1")) {
						cb_three.setChecked(true);
					}else{
						cb_three.setChecked(false);
					}
				}
				if (sms.size()>3) {
					WeekModel mWeekModel3 = sms.get(3);
					tv_four_fromtime.setText(mWeekModel3.begin_time);
					tv_four_totime.setText(mWeekModel3.end_time);
					if (StringUtil.subZeroAndDot(mWeekModel3.enable).equals("1")) {
						cb_four.setChecked(true);
					}else{
						cb_four.setChecked(false);
					}
				}
				if (sms.size()>4) {
					WeekModel mWeekModel4 = sms.get(4);
					tv_five_fromtime.setText(mWeekModel4.begin_time);
					tv_five_totime.setText(mWeekModel4.end_time);
					if (StringUtil.subZeroAndDot(mWeekModel4.enable).equals("1")) {
						cb_five.setChecked(true);
					}else{
						cb_five.setChecked(false);
					}
				}
				if (sms.size()>5) {
					WeekModel mWeekModel5 = sms.get(5);
					tv_six_fromtime.setText(mWeekModel5.begin_time);
					tv_six_totime.setText(mWeekModel5.end_time);
					if (StringUtil.subZeroAndDot(mWeekModel5.enable).equals("1")) {
						cb_six.setChecked(true);
					}else{
						cb_six.setChecked(false);
					}
				}
				if (sms.size()>6) {
					WeekModel mWeekModel6 = sms.get(6);
					tv_seven_fromtime.setText(mWeekModel6.begin_time);
					tv_seven_totime.setText(mWeekModel6.end_time);
					if (StringUtil.subZeroAndDot(mWeekModel6.enable).equals("1")) {
						cb_seven.setChecked(true);
					}else{
						cb_seven.setChecked(false);
					}
				}
			}
		}
	}
}
