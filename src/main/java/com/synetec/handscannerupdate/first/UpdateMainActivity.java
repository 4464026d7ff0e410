/*
 * Builds the app's main screen as a sliding-menu activity: a tabbed content fragment on top and a
 * menu fragment behind it, plus a check for a newer app version. For users whose issystem parses
 * to 0, it reads the current Wi-Fi name, MAC address and stored location into shared fields and
 * posts them to an access-check service. The post runs after each location fix while the app is in
 * the foreground, and again on each local "cn.wife.changelistener" broadcast. The service's answer
 * becomes one of two local broadcasts. The loading dialog opened in onCreate closes when location
 * lookup fails, when the user is not gated, or when an access-check response arrives.
 */
package com.synetec.handscannerupdate.first;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.lxh.slidingmenu.lib.SlidingMenu;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LocationUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UpdateInfoService;
import com.synetec.handscannerupdate.basis.CommonBase;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class UpdateMainActivity extends BaseActivity {
	private SlidingMenu menu;
	/**
	 * Time in milliseconds of the last unconfirmed back press; starting at 0 makes the first press
	 * always show the hint.
	 */
	private long beforTime = 0;
	static AlertDialog alertDialog;
	LocalBroadcastManager lbm;
	WifeBroadListener mWifeBroadcast;
	private double longitude;
	private double latitude;
	/**
	 * Latest network snapshot, refreshed by the location callback and the receiver before each
	 * checkAccess call reads it.
	 */
	String wifiming,mac,addreStr;
	UpdateInfoService mUpdateInfoService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.getInstance().addActivity(this);
		setContentView(R.layout.slidingmenu_main);
		lbm = LocalBroadcastManager.getInstance(this);
		menu = new SlidingMenu(this);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		menu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		menu.setFadeDegree(0.35f);
		int width = dm.widthPixels;
		// Leaves one third of the screen width of content visible when the menu is open, e.g. 1080
		// px wide gives a 360 px offset.
		menu.setBehindOffset(width / 3);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMode(SlidingMenu.LEFT);
		menu.setContent(R.layout.slidingmenu_content);
		menu.setMenu(R.layout.slidingmenu_menu);
		// commitAllowingStateLoss lets the transaction commit even if the activity state has
		// already been saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.slidingmenu_content, new UpdateMainFragment()).commitAllowingStateLoss();
		getSupportFragmentManager().beginTransaction().replace(R.id.slidingmenu_menu, new UpdateMenuFragment()).commitAllowingStateLoss();

		getChainInfo();
		initListener();
        this.showLoadDialog();
		// Takes an initial snapshot so mac and wifiming hold values before the first location fix.
		Map<String, Object> map = CommonUtil.geWifi(this);
		mac = StringUtil.getMapValue(map, "mac");
		wifiming = StringUtil.getMapValue(map, "wifiming");
		// Only users whose issystem is 0 get access checks; for everyone else the dialog is closed
		// at once.
		if(MyIntegerUtils.parseInt(mUser.issystem)==0){
			registerBroadcast();
			LocationUtils.ListenerLocation(this, new BaseResult() {
				@Override
				public void sucess(Object object) {
					Map<String, Object> map = CommonUtil.geWifi(UpdateMainActivity.this);
					mac = StringUtil.getMapValue(map, "mac");
					wifiming = StringUtil.getMapValue(map, "wifiming");
					// A missing or non-Double value becomes 0, so the request always carries a
					// number.
					longitude = AppContext.getInstance().get("longitude") instanceof  Double?(Double)AppContext.getInstance().get("longitude"):0;
					latitude = AppContext.getInstance().get("latitude") instanceof  Double?(Double)AppContext.getInstance().get("latitude"):0;
					addreStr=AppContext.getInstance().get("addsress")+"";
					// Skips the check while the app is in the background, so location updates
					// there send no requests.
					if(CommonUtil.isAppOnForeground(UpdateMainActivity.this))
						checkAccess();
				}

				@Override
				public void failue() {
					dismissLoadDialog();
				}
			});
		}else{
			dismissLoadDialog();
		}
		// Created here and registered in onStart, which runs after onCreate, so it is non-null by
		// then.
		mWifeBroadcast = new WifeBroadListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter("cn.wife.changelistener");
		// Any earlier registration is removed first, so the receiver is registered only once.
		lbm.unregisterReceiver(mWifeBroadcast);
		lbm.registerReceiver(mWifeBroadcast,filter);
	}

	/**
	 * Compares the server version, parsed as a double, with the local version code, e.g. "12"
	 * against 11 opens the update dialog; appIsForced is truncated to an int flag.
	 */
	private void initListener() {
		checkAppInfo(new BaseResult() {
			@Override
			public void sucess(Object object) {
				if(StringUtil.parseDouble(appVersionStr)>CommonUtil.getVersionCode(UpdateMainActivity.this)){
					mUpdateInfoService=new UpdateInfoService(UpdateMainActivity.this,"qpyun.apk",false);
					mUpdateInfoService.showUpdateDialog(appUpdateInfoStr,appDownUrlStr,(int)StringUtil.parseDouble(appIsForced),
							appVersionStr, appVersionName,0);
				}
			}

			@Override
			public void failue() {

			}
		});
	}

	/**
	 * Repeats the location callback's snapshot and check whenever the local
	 * "cn.wife.changelistener" broadcast arrives.
	 */
	public class WifeBroadListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Same gate as onCreate: only users with issystem 0 are checked.
			if(Integer.parseInt(mUser.issystem)!=0)return ;
			Map<String, Object> map = CommonUtil.geWifi(UpdateMainActivity.this);
			mac = StringUtil.getMapValue(map, "mac");
			wifiming = StringUtil.getMapValue(map, "wifiming");
			longitude = AppContext.getInstance().get("longitude") instanceof  Double?(Double)AppContext.getInstance().get("longitude"):0;
			latitude = AppContext.getInstance().get("latitude") instanceof  Double?(Double)AppContext.getInstance().get("latitude"):0;
			addreStr=AppContext.getInstance().get("addsress")+"";
			checkAccess();
		}
	}

	public void checkAccess() {
		// Without a logged-in user no request is sent.
		if(mUser==null)return;
		Paramats paramats = new Paramats("ElectricFenceAction.CheckAccess",mUser.rentid);
		paramats.setParameter("user_id", mUser.userid);
		// Android reports "<unknown ssid>" when the network name cannot be read, so an empty name
		// is sent instead.
		if (StringUtil.isSame(wifiming,"<unknown ssid>")) {
			paramats.setParameter("wifi","");
		}else{
			paramats.setParameter("wifi",wifiming);
		}
		paramats.setParameter("mac",mac);
		paramats.setParameter("longitude",longitude);
		paramats.setParameter("latitude",latitude);

		new ApiCaller2(new CheckAccessListener(this)).entrace("https://api.service.example/appservice.asmx/", paramats,
				this, false);
	}

	/**
	 * Turns the access-check answer into local broadcasts and closes the loading dialog in both
	 * paths.
	 */
	private class CheckAccessListener extends DefaultHttpCallback {
		public CheckAccessListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String response) {
			dismissLoadDialog();
			ReturnValue returnValue=GsonUtil.getPerson(response, ReturnValue.class);
			// Only State 1 sends the cancel broadcast; other success states send nothing.
			if(returnValue.State==1){
				lbm.sendBroadcast(new Intent("cn.broadcast.jurisdictionbroadcast.cancle2"));
			}
		}

		@Override
		public void onResponseFailed(String response) {
			dismissLoadDialog();
			ReturnValue returnValue=GsonUtil.getPerson(response, ReturnValue.class);
			// An unparseable body or State -99 sends nothing; any other failure sends the
			// jurisdiction broadcast.
			if(returnValue!=null && returnValue.State!=-99){
				lbm.sendBroadcast(new Intent("cn.broadcast.jurisdictionbroadcast2"));
			}
		}
	}

	/**
	 * Opens the left menu.
	 */
	public void showMenu() {
		menu.showMenu();
	}

	// 获取连锁信息
	private void getChainInfo() {
		// Both callbacks are empty, so the company lookup result is not used here.
		CommonBase.getCompanyInfoById(this, mUser, new BaseResult() {

			public void failue() {

			}

			public void sucess(Object object) {

			}
		});
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - beforTime) > 2000) {// 如果两次按键时间间隔大于2秒，则不退出
				ToastUtil.showToast("再按一次退出程序");
				beforTime = System.currentTimeMillis();// 更新beforTime
			} else {// 两次按键小于2秒时，退出应用
				// Clears the tracked activity list, finishes all activities and then ends the
				// process.
				AppContext.getInstance().clearActivity();
				FinishSelectActivity.getInstance().finishAllActivity();
				android.os.Process.killProcess(android.os.Process.myPid());
				MobclickAgent.onKillProcess(this);
				System.exit(0);
				finish();
			}
			// The back key is consumed on both presses, so the default handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the field after unregistering keeps a repeated onDestroy from unregistering
		// twice.
		if(mWifeBroadcast!=null){
			lbm.unregisterReceiver(mWifeBroadcast);
			mWifeBroadcast=null;
		}
		// Removes notifications from the update service, but only if an update dialog was shown.
		if(mUpdateInfoService!=null) mUpdateInfoService.removellNotice();
	}
}
