/*
 * Shows a web board page in an embedded web view and lets a remote control, touch swipes or a
 * tapped list switch to another board. Each switch goes through setIntoBoard, which starts a new
 * instance of this activity with the chosen URL and finishes the current one. A long press or
 * volume-up asks the server for the board list; on success it fills mList and slides in the list
 * panel, otherwise it falls back to a default board. Direction and OK keys call JavaScript
 * functions in the page and also move the list selection, which is kept in position and in each
 * item's isSelect flag. Back must be pressed twice within two seconds to end the process.
 */
package com.synetec.wmsboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.JsInterface;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UpdateInfoService;
import com.synetec.wmsboard.adapter.MoreBoardAdapter;
import com.synetec.wmsboard.modle.MoreBoardModle;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's click callback so taps on a board row arrive in clickBoard.
 */
public class TencentX5WebActivity extends BaseActivity implements MoreBoardAdapter.IMoreBoardClick {

	X5WebView x5WebView;
	String url;
	ListView lv;
	/**
	 * Index into mList of the highlighted board; swipe and D-pad handlers move it with
	 * wrap-around, and OK and swipes open the board at this index.
	 */
	int position = 0;
	/**
	 * Refilled in place with clear and addAll, each time followed by notifyDataSetChanged on the
	 * adapter built over it.
	 */
	List<MoreBoardModle> mList = new ArrayList<>();
	MoreBoardAdapter moreBoardAdapter;
	RelativeLayout rl_showBoard;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; starts at 0, so the
	 * first press always shows the toast.
	 */
	private long beforTime = 0;
	UpdateInfoService mUpdateInfoService;
	/**
	 * Loaded once on first use and reused each time the board list panel is shown.
	 */
	AnimationSet animationSet;
	private OnSwipeTouchListener onSwipeTouchListener;
	ImageView img_bg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tencent_x5_web);
		// The board page to load; its host also decides in shouldOverrideUrlLoading which links
		// stay inside the view.
		url=getIntent().getStringExtra("url");
		// Seeds the board list so swipes can cycle boards before any server request; when getBean
		// returns null the list stays empty.
		if(TencentX5WebDetails.getBean()!=null){
			mList.addAll(TencentX5WebDetails.getBean());
		}
		// initTouchListener must run before the first touch, because dispatchTouchEvent uses
		// onSwipeTouchListener without a null check.
		initView();
		initViewBoard();
		initListener();
		//触摸监听类
		initTouchListener();
	}

	public void initView() {
		x5WebView=(X5WebView) findViewById(R.id.x5WebView);
		img_bg=(ImageView) findViewById(R.id.img_bg);
		WebSettings webSetting = x5WebView.getSettings();
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSetting.setLoadWithOverviewMode(true);
		// JavaScript is needed for the android_js bridge and for the javascript: calls made on
		// page finish and on key presses.
		webSetting.setJavaScriptEnabled(true);
		webSetting.setGeolocationEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSetting.setSupportZoom(false);
		webSetting.setUseWideViewPort(true);
		webSetting.setBuiltInZoomControls(false);
		webSetting.setAllowFileAccess(true);
		webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
		x5WebView.requestFocus();
		x5WebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		x5WebView.setHorizontalScrollBarEnabled(false);
		// Exposes a JsInterface bound to this activity to page script under the name android_js.
		x5WebView.addJavascriptInterface(new JsInterface(this), "android_js");
		x5WebView.loadUrl(url);
		x5WebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String alertUrl, String message, JsResult result) {
				return super.onJsAlert(view, alertUrl, message, result);
			}

		});
		x5WebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
				// img_bg covers the view while a page loads and is hidden again in onPageFinished.
				img_bg.setVisibility(View.VISIBLE);
				super.onPageStarted(webView, s, bitmap);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String s) {
				// A link whose host differs from the host of url opens in an outside app through
				// ACTION_VIEW; a same-host link is loaded here. Both branches return true, so the
				// default handling never runs.
				if (!TextUtils.equals(Uri.parse(s).getHost(), Uri.parse(url).getHost())) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
					return true;
				}
				webView.loadUrl(s);
				return true;
			}

			@Override
			public void onPageFinished(WebView webView, String s) {
				super.onPageFinished(webView, s);
				img_bg.setVisibility(View.GONE);
				// After every page load, passes device details to the page's resetClient function;
				// clientCode and mac both use getIpAndMacAddress, falling back to getWireMac when
				// it is empty.
				x5WebView.loadUrl("javascript:resetClient({clientCode:'" + (StringUtil.isEmpty(CommonUtil.getIpAndMacAddress())?CommonUtil.getWireMac():CommonUtil.getIpAndMacAddress()) + "',ipaddress:'" + CommonUtil.getWifiIP(TencentX5WebActivity.this) + "',brandName:'" + CommonUtil.getCS() + "',modelName:'" + CommonUtil.getModel() + "',mac:'" + (StringUtil.isEmpty(CommonUtil.getIpAndMacAddress())?CommonUtil.getWireMac():CommonUtil.getIpAndMacAddress()) + "'})");
			}
		});
		x5WebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				getAccountActionGetPlatformDate();//請求接口切換看板內容
				// Returning false leaves the long click unconsumed.
				return false;
			}
		});
	}
	
	/**
	 * 监听左右滑动，切换看板
	 */
	public void initTouchListener() {
		onSwipeTouchListener = new OnSwipeTouchListener() {
			@Override
			public void onSwipeRight() {//右滑 切换到下一个看板
				// Clears the first selected item and selects the next, wrapping to the start: with
				// 3 boards and index 2 selected, position becomes 0. If no item is selected,
				// position keeps its previous value.
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).isSelect) {//找到正在选中的
						position = i;
						mList.get(i).isSelect = false;
						if (position + 1 >= mList.size()) {//当前的选中的位置+1 大于 列表的总长度 就要跳转到开始
							position = 0;
							mList.get(position).isSelect = true;
						} else {
							position++;
							mList.get(position).isSelect = true;
						}
						break;
					}
				}
				// True only when position lies past the end, for example an empty list with
				// position 0, where 0 + 1 > 0.
				if (position + 1 > mList.size()) {//选中的位置大于列表的长度
					ToastUtil.showToast("切换角标出错，请联系星桥开发攻城狮！");
				} else {
					setIntoBoard(mList.get(position).url);
					ToastUtil.showToast("正在进入"+mList.get(position).name);
				}
			}

			@Override
			public void onSwipeLeft() {//左滑 切换到上一个看板
				// Mirror of onSwipeRight, wrapping to the end: with 3 boards and index 0 selected,
				// position becomes 2.
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).isSelect) {//找到正在选中的
						position = i;
						mList.get(i).isSelect = false;
						if (position - 1 < 0) {//当前的选中的位置-1 小于 0 就要跳转到结尾
							position = mList.size()-1;
							mList.get(position).isSelect = true;
						} else {
							position--;
							mList.get(position).isSelect = true;
						}
						break;
					}
				}
				if (position + 1 > mList.size()) {//选中的位置大于列表的长度
					ToastUtil.showToast("切换角标出错，请联系星桥开发攻城狮！");
				} else {
					setIntoBoard(mList.get(position).url);
					ToastUtil.showToast("正在进入"+mList.get(position).name);
				}
			}
		};
		x5WebView.setOnTouchListener(onSwipeTouchListener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event){
		// Every touch reaches the gesture detector here, before any child view handles it, and is
		// then dispatched as usual.
		onSwipeTouchListener.getGestureDetector().onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	public void initViewBoard() {
		rl_showBoard = (RelativeLayout) this.findViewById(R.id.rl_showBoard);
		lv = (ListView) this.findViewById(R.id.lv);
		moreBoardAdapter = new MoreBoardAdapter(this, mList);
		moreBoardAdapter.setIMoreBoardClick(this);
		lv.setAdapter(moreBoardAdapter);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Keys in this set are consumed by returning true, so they never reach onKeyDown; all
		// other keys pass to the normal dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Acting on every action except ACTION_UP makes each press act on key down rather than
			// on release.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
				finishApp();//按了后退键退出程序
			}
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() != KeyEvent.ACTION_UP) {//上
				x5WebView.loadUrl("javascript:resetUp()");
				// The list selection moves only while the board panel is shown, wrapping from 0 to
				// the last index: with 4 boards, 0 becomes 3.
				if (rl_showBoard.getVisibility() == View.VISIBLE) {
					if (position - 1 < 0) {//当前的选中的位置-1 小于 0 就要跳转到结尾
						position = mList.size()-1;
					} else {
						position--;
					}
					for (int i = 0; i < mList.size(); i++) {
						if (position == i) {//判断当前位置
							mList.get(i).isSelect = true;//代表选中这个
						} else {
							mList.get(i).isSelect = false;//代表选中不选中
						}
					}
					moreBoardAdapter.notifyDataSetChanged();
				}
			}
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() != KeyEvent.ACTION_UP) {//下
				x5WebView.loadUrl("javascript:resetDown()");
				if (rl_showBoard.getVisibility() == View.VISIBLE) {
					// Wraps past the end to the start: with 4 boards, 3 becomes 0.
					if (position + 1 >= mList.size()) {//当前的选中的位置+1 大于 列表的总长度 就要跳转到开始
						position = 0;
					} else {
						position++;
					}
					for (int i = 0; i < mList.size(); i++) {
						if (position == i) {//判断当前位置
							mList.get(i).isSelect = true;//代表选中这个
						} else {
							mList.get(i).isSelect = false;//代表选中不选中
						}
					}
					moreBoardAdapter.notifyDataSetChanged();
				}
			}
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() != KeyEvent.ACTION_UP) {//左
				x5WebView.loadUrl("javascript:resetLeft()");
			}
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() != KeyEvent.ACTION_UP) {//右
				x5WebView.loadUrl("javascript:resetRight()");
			}
			if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) && event.getAction() != KeyEvent.ACTION_UP) {//OK
				x5WebView.loadUrl("javascript:resetOk()");
				// OK opens the highlighted board and hides the panel only when the panel is
				// visible; otherwise only resetOk reaches the page.
				if (rl_showBoard.getVisibility() == View.VISIBLE) {
					if (position + 1 > mList.size()) {//选中的位置大于列表的长度
						ToastUtil.showToast("切换角标出错，请联系星桥开发攻城狮！");
					} else {
						setIntoBoard(mList.get(position).url);
						ToastUtil.showToast("正在进入"+mList.get(position).name);
						rl_showBoard.setVisibility(View.GONE);
					}
				}
			}
			if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() != KeyEvent.ACTION_UP) {//看板菜單
				ToastUtil.showToast("菜单键");
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * 返回键退出程序，音量加键显示看板列表，音量减键隐藏看板列表
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishApp();//按了后退键退出程序
			return true;
		}
		// Key codes in this set skip the switch and go straight to the default handling.
		if (keyCode != 7 && keyCode != 66 && keyCode != 176 && keyCode != 87 && keyCode != 88 && keyCode != 92 && keyCode != 93 && keyCode != 164 && keyCode != 165) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_DOWN:
					event.getAction();
					break;
				case KeyEvent.KEYCODE_VOLUME_UP://音量增加键 请求接口切换看板内容
					getAccountActionGetPlatformDate();
					break;
				case KeyEvent.KEYCODE_VOLUME_DOWN://音量减键 隐藏看板列表
					rl_showBoard.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取平台信息
	 */
	private class GetAccountActionGetPlatformDate extends DefaultHttpCallback {

		public GetAccountActionGetPlatformDate(Context context) {
			super(context);
		}

		/**
		 * 请求服务器返回成功
		 */
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
			// The list is cleared before parsing, so a failed parse leaves it empty before falling
			// back to the default board.
			mList.clear();
			if (value != null) {
				// Boards are read from the dtWmsPanelUrl field of the response.
				List<MoreBoardModle> mBoardList = value.getPersons("dtWmsPanelUrl", MoreBoardModle.class);
				if(mBoardList!=null&&mBoardList.size()!=0){
					if (animationSet == null) {
						animationSet = (AnimationSet) AnimationUtils.loadAnimation(TencentX5WebActivity.this, R.anim.push_bottom_in);
					}
					rl_showBoard.startAnimation(animationSet);
					rl_showBoard.setVisibility(View.VISIBLE);
					// The first board is highlighted so the panel opens with a selection.
					mBoardList.get(0).isSelect = true;
					mList.addAll(mBoardList);
					moreBoardAdapter.notifyDataSetChanged();
				}else{
					// A null or empty board list opens the default board.
					setIntoBoard(null);
				}
			}else{
				setIntoBoard(null);
			}
		}

		/**
		 * 请求失败时进入默认看板
		 */
		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			setIntoBoard(null);
		}
	}
	
	/**
	 * Shows the loading dialog, then sends AccountAction.GetPlatformDate with getWmsPanelUrl set
	 * to 1; the reply goes to GetAccountActionGetPlatformDate.
	 */
	private void getAccountActionGetPlatformDate(){
		showLoadDialog();
		Paramats paramats = new Paramats("AccountAction.GetPlatformDate");
		paramats.setParameter("getWmsPanelUrl", "1");
		new ApiCaller2(new GetAccountActionGetPlatformDate(this)).entrace("https://dc.board-service.example/appservice.asmx/", paramats, this, false);
	}
	
	/**
	 * Opens a board by starting this same activity with the URL as the url extra, then finishes
	 * the current instance; a null or empty boardUrl picks one of two fixed default board pages.
	 */
	public void setIntoBoard(String boardUrl){
		Intent intent;
		if(!StringUtil.isEmpty(boardUrl)){
			intent = new Intent(this, TencentX5WebActivity.class);
			intent.putExtra("url",boardUrl);
		}else{
			intent = new Intent(this, TencentX5WebActivity.class);
			// StringUtil.isContain on these two fixed strings picks which default board page is
			// used.
			if (StringUtil.isContain("http://203.0.113.10:10004/hosting/appserver.asmx/", "203.0.113.20:10004")) {
				intent.putExtra("url","http://miniprog.test.board-service.example/WMS/Task/DeliveryKanban");
			}else{
				intent.putExtra("url","https://miniprog.board-service.example/wms/task/DeliveryKanban");
			}
		}
		startActivity(intent);
		finish();
	}
	
	private void initListener() {
		checkAppInfo(new BaseResult() {
			@Override
			public void sucess(Object obj) {
				// Updates only when the server version, parsed as a double, is higher than the
				// installed version code; appVersionStr, appVersionName and appDownUrlStr are
				// fields from BaseActivity.
				if (StringUtil.parseDouble(appVersionStr) > CommonUtil.getVersionCode(TencentX5WebActivity.this)) {//判断版本高低，再升级
					mUpdateInfoService = new UpdateInfoService(TencentX5WebActivity.this, "board-app.apk", false);
					mUpdateInfoService.upDateApp(appVersionName, appDownUrlStr);
				}
			}
			@Override
			public void failue() {
			}
		});
	}
	
	public void finishApp(){
		// Presses at 0 ms and 1500 ms end the process; presses at 0 ms and 2500 ms only show the
		// toast again and restart the window.
		if (System.currentTimeMillis() - beforTime > 2000) {
			ToastUtil.showToast("再按一次退出程序");
			beforTime = System.currentTimeMillis();
		} else {
			// Clears the app's activity registries before killing the process.
			AppContext.getInstance().clearActivity();
			FinishSelectActivity.getInstance().finishAllActivity();
			android.os.Process.killProcess(android.os.Process.myPid());
			MobclickAgent.onKillProcess(TencentX5WebActivity.this);
			System.exit(0);
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// clearCache(true) also removes the web view's cached files on disk.
		x5WebView.clearCache(true);
	}

	@Override
	public void clickBoard(MoreBoardModle modle) {
		// Selection matches by name, so every entry that shares the tapped name is marked
		// selected.
		for (int i = 0; i < mList.size(); i++) {
			if(StringUtil.isSame(mList.get(i).name, modle.name)){
				mList.get(i).isSelect = true;//代表选中这个
			}else{
				mList.get(i).isSelect = false;//代表选中不选中
			}
		}
		moreBoardAdapter.notifyDataSetChanged();
		// Opens the tapped board's URL, which also finishes this instance through setIntoBoard.
		setIntoBoard(modle.url);
		ToastUtil.showToast("正在进入"+modle.name);
		rl_showBoard.setVisibility(View.GONE);
	}
}
