/*
 * Shows cloud-purchase figures and an embedded web page for the user's company. onCreate binds the
 * views, configures the WebView and loads the page URL: a Constant prefix plus the company id. It
 * then requests the figures. A successful response fills the text views and sets planzhi from
 * record and shijianzhi from ordercount. setProgress then animates the round progress bar from a
 * background thread. The first-load overlay hides when either kind of response arrives, and its
 * retry row repeats the request.
 */
package com.synetec.handscanner.manage.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.view.RoundProgressBar2;
import com.synetec.wmsboard.R;

import java.lang.reflect.Field;
import java.math.BigDecimal;

public class OpenCloudPurchaseActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Current animated value. It is written by setProgress on the UI thread and by the animation
	 * thread.
	 */
	float progress = 0.0f;
	/**
	 * Target value from ordercount; it also drives the animation length.
	 */
	float shijianzhi = 0.0f;
	/**
	 * Value from record. The bar uses it as the target marker and, when it is the larger value, as
	 * the maximum.
	 */
	float planzhi = 0.0f;
	/**
	 * Step size added every 100 ms: one fifth of shijianzhi.
	 */
	float loadProgress;
	TextView tvRecord,tvOrdercount,tvRemtime,tvComtime,tvAccessAmount;
	RoundProgressBar2 mRoundProgressBar;
	RelativeLayout rlFirstLoad,rlLoad,rlClick;
	WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_cloud_procurement);
		initView();
		setup();
		getCloudPurchaseInfo();
	}

	private void initView() {
     rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
		 		// Both rows are looked up inside the first-load overlay, and hiding the overlay
		 		// hides them too.
		 		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
			rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		     rlClick.setOnClickListener(this);
		mRoundProgressBar = (RoundProgressBar2) findViewById(R.id.round);
		((TextView)findViewById(R.id.tv_title)).setText("云采购");
		findViewById(R.id.rl_back).setOnClickListener(this);
		tvRecord = (TextView) findViewById(R.id.tv_record);
		tvOrdercount = (TextView) findViewById(R.id.tv_ordercount);
		tvRemtime = (TextView) findViewById(R.id.tv_remtime);
		tvComtime = (TextView) findViewById(R.id.tv_comtime);
		tvAccessAmount = (TextView) findViewById(R.id.tv_access_amount);
		webView = (WebView) findViewById(R.id.wv_content);
	}
	/**
	 * From API 11 on, the settings call hides the zoom buttons. Older versions fall back to the
	 * reflection route.
	 */
	@SuppressLint("NewApi") private void hideZoomControls(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			WebSettings mSettings = webView.getSettings();
			mSettings.setDisplayZoomControls(false); }else{ setZoomControlGone(webView); }
	}

	/**
	 * Replaces WebView's private mZoomButtonsController with one whose controls are hidden. Any
	 * reflection exception is printed and swallowed, and the default controls stay.
	 */
	public void setZoomControlGone(View view) { Class classType; Field field; try { classType =
		WebView.class; field =
		classType.getDeclaredField("mZoomButtonsController"); field.setAccessible(true);

		ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);
		mZoomButtonsController.getZoomControls().setVisibility(View.GONE);

		try { field.set(view, mZoomButtonsController); } catch (IllegalArgumentException e) {
			e.printStackTrace(); } catch (IllegalAccessException e) { e.printStackTrace(); } }
		catch (SecurityException e) { e.printStackTrace(); } catch (NoSuchFieldException e) {
			e.printStackTrace(); } }

	private void setup()
	{
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		//设置支持缩放
		webView.getSettings().setSupportZoom(false);
		//设置大画面
		webView.getSettings().setUseWideViewPort(true);
		// Together with the wide viewport, this scales the page to fit the screen width.
		webView.getSettings().setLoadWithOverviewMode(true);
		//支持缩放功能(如果为true,则WebView中会显示缩放控件)
		webView.getSettings().setBuiltInZoomControls(false);
		//支持访问文件
		webView.getSettings().setAllowFileAccess(true);
		//自适应屏幕大小
		webView.getSettings().setLoadWithOverviewMode(true);

		webView.setHorizontalScrollBarEnabled(false);
		// The test page goes with the test server only; the data service below is the production one.
		if(StringUtil.isSame("https://dc.service.example/appservice.asmx/", "http://203.0.113.10:10003/appservice.asmx/")){
			webView.loadUrl(Constant.CLOUDPURCHASETEST+mUser.xpartscompanyid);
		}else{
			webView.loadUrl(Constant.CLOUDPURCHASE+mUser.xpartscompanyid);
		}

		hideZoomControls();
		webView.getSettings().setDomStorageEnabled(true);//DOM Storage
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setDatabaseEnabled(true);   //开启 database storage API 功能
		webView.getSettings().setAppCacheEnabled(true);
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress){
				super.onProgressChanged(view, newProgress);

			}
		});
		// Returning false lets the WebView load each link itself instead of handing it to another
		// app. Each URL is logged under the tag "CommonLog".
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("CommonLog", url);
				return false;
			}

		});



	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				this.finish();
				break;
			// Retry path: hides the retry row and shows the loading row. The overlay disappears
			// when the repeated request returns.
			case R.id.rl_click:
				rlClick.setVisibility(View.GONE);
				rlLoad.setVisibility(View.VISIBLE);
				getCloudPurchaseInfo();
				break;
		}
	}

	
	protected void getCloudPurchaseInfo(){
		// rentid goes both into the Paramats constructor and into the parameter list.
		Paramats paramats = new Paramats("CloudPurchaseAction.GetCloudPurchaseInfo",mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("CompanyId", mUser.xpartscompanyid);


		ApiCaller2 apiCaller = new ApiCaller2(new GetCloudPurchaseInfoListener(this));
		apiCaller.entrace("https://dc.service.example/appservice.asmx/",
				paramats, this, false);
	}
	
		private class GetCloudPurchaseInfoListener extends DefaultHttpCallback {
			public GetCloudPurchaseInfoListener(Context context) {
				super(context);
			}

			@Override
			public void onResponseSuccess(String json) {
				LogFactory.createLog().i(json);
				//控件隐藏显示
				rlFirstLoad.setVisibility(View.GONE);
				//获取值
				ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
				String record = returnValue.getDataFieldValue("record");//记录
				String ordercount = returnValue.getDataFieldValue("ordercount");//订单
				String alltime = returnValue.getDataFieldValue("alltime");//总时间
				String VisitCount = returnValue.getDataFieldValue("VisitCount");//访问数
				String remtime = returnValue.getDataFieldValue("remtime");//已用总时间
				//赋值
				tvRecord.setText(record);
				tvOrdercount.setText(ordercount);
				// The used-time value goes to the comtime view and the total time to the remtime
				// view.
				tvComtime.setText(remtime+"分钟");
				tvRemtime.setText(alltime+"分钟");
				tvAccessAmount.setText(VisitCount);
				if(!StringUtil.isEmpty(record)){
					// An empty value keeps the previous planzhi, which starts at 0. A non-numeric
					// string makes the BigDecimal constructor throw NumberFormatException.
					// Rounding to two places can carry into the whole part: "12.999" becomes
					// 13.00, and intValue gives 13.
					BigDecimal mb1 = new BigDecimal(record);
					BigDecimal mb2 = mb1.setScale(2, BigDecimal.ROUND_HALF_UP);
					planzhi =(float) mb2.intValue();
				}
	         if(!StringUtil.isEmpty(ordercount)){
				 	BigDecimal mb1 = new BigDecimal(ordercount);
				 	BigDecimal mb2 = mb1.setScale(2, BigDecimal.ROUND_HALF_UP);
				   shijianzhi =(float) mb2.intValue(); 
				}
	        	setProgress();
			}

			@Override
			public void onResponseFailed(String json) {
				// If the body cannot be parsed into a ReturnValue, a generic server-error text is
				// shown. Otherwise the server's Message is shown.
				rlFirstLoad.setVisibility(View.GONE);
				ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
				if(returnValue!=null){
					ToastUtil.showToast(OpenCloudPurchaseActivity.this, returnValue.Message);
				}else{
					ToastUtil.showToast(OpenCloudPurchaseActivity.this, getString(R.string.server_error));
				}
			}

		}

	/**
	 * Maximum is the larger of the two values and the marker is planzhi. With planzhi 0, the
	 * method returns unless shijianzhi is positive; if so, both maximum and marker become
	 * shijianzhi. Example: record 10 and ordercount 20 give maximum 20, marker 10 and step 4. The
	 * thread then shows 8, 12, 16 and finally 20, 100 ms apart.
	 */
	private void setProgress() {
				 progress = 0.0f;
				if(shijianzhi>planzhi){
					mRoundProgressBar.setMax(shijianzhi);
					mRoundProgressBar.setMubiao(planzhi);
				}else{
					mRoundProgressBar.setMax(planzhi);
					mRoundProgressBar.setMubiao(planzhi);
				}
				if(planzhi==0){
					if(!(shijianzhi >0)){
						return;
					}
					mRoundProgressBar.setMax(shijianzhi);
					mRoundProgressBar.setMubiao(shijianzhi);
				}
				loadProgress = shijianzhi/5;
				progress +=loadProgress;
		        mRoundProgressBar.setLoadProgress(loadProgress);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// A step of 0 (shijianzhi 0) does not loop forever: the first pass sets 0,
					// hits the >= check and breaks.
					while (progress <= shijianzhi) {
						progress+=loadProgress;
						if(progress >=shijianzhi){
							mRoundProgressBar.setProgress(shijianzhi);
							break;
							}else{
								mRoundProgressBar.setProgress(progress);
						}
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}
				}
			}).start();
		}
}
