/*
 * Camera barcode scanning screen that opens the camera once its preview surface exists, lets
 * CaptureActivityHandler decode frames, and returns the decoded text to the calling activity as a
 * result Intent. onCreate reads the mode flags (addepcdata, ignorecomparenum and morevalue from
 * the launching Intent, isScan from AppContext). onResume or surfaceCreated then open the camera
 * and create the handler, and onPause tears both down so the next resume rebuilds them.
 * handleDecode picks one of three ways to turn the scanned text into productId and barcodePIDStr,
 * then finishes with RESULT_OK. The light button toggles the flashlight and its icon through the
 * shared isOpen flag.
 */
package com.synetec.handscanner.hjui.stock;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.zxing.decoding.CaptureActivityHandler;
import com.synetec.handscanner.zxing.view.ViewfinderView;
import com.synetec.wmsboard.R;
import com.zxing.camera.CameraManager;
import com.zxing.decoding.InactivityTimer;

import java.io.IOException;
import java.util.Vector;

public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback,View.OnClickListener{//继承Activity并且实现callback接口
	
	private CaptureActivityHandler handler;								//声明CaptureActivityHandler类
	private ViewfinderView viewfinderView;								//自定义的最景层view，实现动态的扫描效果
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; onResume uses it to decide whether
	 * the camera can open at once or must wait for the surface callback.
	 */
	private boolean hasSurface;											//用于识别是否该界面存在surfaceview
	private Vector<BarcodeFormat> decodeFormats;						//转码格式
	private String characterSet;
	private InactivityTimer inactivityTimer;
	ImageView img_light;
	/**
	 * Mode flags copied from the launching Intent by initData, each defaulting to 0 when the extra
	 * or the Intent is missing; handleDecode compares them to choose how the result is parsed.
	 */
	int isAddepcdata = 0;
	/**
	 * Parsed from the app-wide isScan value in onCreate and left at 0 when that value is empty;
	 * handleDecode compares it with 1.
	 */
	double isScane = 0;
	int morevalue = 0;
	int ignorecomparenum = 0;
	/**
	 * True while the light is off: onClick passes it to setFlashLight and then flips it, so the
	 * first tap passes true and shows the kaideng icon.
	 */
	private boolean isOpen = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {				//创建时运行这个函数
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);				//设置显示的布局界面
		
		Object isScanObj = AppContext.getInstance().get("isScan");
		if(!StringUtil.isEmpty(isScanObj)){
			isScane = StringUtil.parseDouble(isScanObj.toString());
		}
		
		CameraManager.init(getApplication());							//初始化CameraManager实例
		initData();
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);//获取自定义的最景层view
		TextView mTitle=(TextView)findViewById(R.id.tv_title);
		img_light=(ImageView)findViewById(R.id.img_light);
		img_light.setOnClickListener(this);
		mTitle.setText("二维码扫描");
		RelativeLayout mBtnBack=(RelativeLayout)findViewById(R.id.rl_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		hasSurface = false;								//默认是没有界面的
		inactivityTimer = new InactivityTimer(this);
		initBeepSound();											//初始化声音
	}
	private void initData() {
		Intent  intent = this.getIntent();
		if(null!=intent){
			isAddepcdata = intent.getIntExtra("addepcdata", 0);
			ignorecomparenum = intent.getIntExtra("ignorecomparenum", 0);
			morevalue = intent.getIntExtra("morevalue", 0);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {									//恢复时调用
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);//透视界面的view
		SurfaceHolder surfaceHolder = surfaceView.getHolder();		//获取透视界面的表面
		if (hasSurface) {											//表面已存在时直接初始化相机
			initCamera(surfaceHolder);
		} else {													
			// Otherwise the camera opens later in surfaceCreated, which this registration makes
			// the activity receive.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// Both are reset on every resume and passed as they are to the CaptureActivityHandler
		// built in initCamera.
		decodeFormats = null;
		characterSet = null;
		
		// The beep stays on only in normal ringer mode; silent or vibrate mode turns it off, while
		// vibration is enabled either way.
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(MipcaActivityCapture.AUDIO_SERVICE);//声音
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		vibrate = true;
	}

	@Override
	protected void onPause() {									//onpause
		super.onPause();										//调用系统的onpause 
		// Nulling the handler lets initCamera build a fresh one on the next resume, since it only
		// creates one when the field is null.
		if (handler != null) {									//如果解码handler不为空
			handler.quitSynchronously();						//停止解码
			handler = null;
		}
		CameraManager.get().closeDriver();						//关闭相机
		// If the light was switched on, the flag and icon go back to the off state so the next tap
		// turns it on again.
		if(!isOpen){
			isOpen = true;
			img_light.setImageResource(R.mipmap.guandeng);
		}
	}

	@Override
	protected void onDestroy() {								//OnDestroy
		// Stops the inactivity timer before the base class destroys the activity.
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	/**
	 * 处理一个成功解码，解码所有标签和参数错误。
	 * @param obj-解码结果
	 * @param barcode-扫描到的线条图的位图
	 */
	public void handleDecode(Result obj, Bitmap barcode) {
		inactivityTimer.onActivity(); 							//处理定时器中的消息
		playBeepSoundAndVibrate();								//声音和震动
		String resultString = obj.getText();					//Get the contents of the bar code to scan
		try{
		// An empty decode only shows a toast; no result is set and the activity stays open.
		if (resultString.equals("")) {							//如果获取的返回值为空
			Toast.makeText(MipcaActivityCapture.this, "Scan failed!", Toast.LENGTH_SHORT).show();
		}else {
			// Asks the decoding handler to restart the preview before the result Intent is built
			// and the screen finishes.
			handler.sendEmptyMessage(R.id.restart_preview);			//其他情况，扫描成功并获取返回值	
			
			Intent resultIntent = new Intent();						//新建intent
			
			// morevalue 1 parses URL-style codes here instead of through Constant. If the text
			// contains http and pcd= in any case, productId is the lowercased, hyphen-free text
			// after pcd= up to the next &; pid= is handled the same way for barcodePIDStr.
			// Example: a code containing http and ending PCD=AB-12&PID=77 gives productId ab12 and
			// barcodePIDStr 77, while a plain code is passed unchanged to both.
			if(morevalue == 1){
				String  productId = resultString;
				String barcodePIDStr = resultString;
				if (resultString.toLowerCase().contains("http") && resultString.toLowerCase().contains("pcd=") ) {
					String lowerString = resultString.toLowerCase().replace("-", "") ;
					productId = lowerString.substring(lowerString.indexOf("pcd=")+ 4);
					if(productId.indexOf("&")>=0){
						productId = productId.substring(0,productId.indexOf("&"));
					}
				}
				if (resultString.toLowerCase().contains("http") && resultString.toLowerCase().contains("pid=") ) {
					String lowerString = resultString.toLowerCase().replace("-", "") ;
					barcodePIDStr = lowerString.substring(lowerString.indexOf("pid=")+ 4);
					if(barcodePIDStr.indexOf("&")>=0){
						barcodePIDStr = barcodePIDStr.substring(0,barcodePIDStr.indexOf("&"));
					}
				}
				resultIntent.putExtra("productId", productId);
				// The PID is kept only if StringUtil.isMatches accepts it, otherwise an empty
				// string is sent; all three branches use this rule.
				resultIntent.putExtra("barcodePIDStr",StringUtil.isMatches(barcodePIDStr) ? barcodePIDStr : "");
			}else if(isAddepcdata == 1&&isScane!=1||StringUtil.isEmpty("https://service.example/appservice.asmx/")||ignorecomparenum>0){
				String  productId = Constant.getBarcode(resultString);
				String barcodePIDStr = Constant.getBarcodePID(resultString);
				resultIntent.putExtra("productId", productId);
				resultIntent.putExtra("barcodePIDStr",StringUtil.isMatches(barcodePIDStr) ? barcodePIDStr : "");
			}else{
				// Default branch: the barcode goes through confirmPick, which removes the trailing
				// three quantity characters.
				String  productId = Constant.getBarcode(resultString);
				String barcodePIDStr = Constant.getBarcodePID(resultString);
				resultIntent.putExtra("productId", confirmPick(productId));
				resultIntent.putExtra("barcodePIDStr",StringUtil.isMatches(barcodePIDStr) ? barcodePIDStr : "");
			}
			resultIntent.putExtra("originalCode", resultString);		//原始扫描内容
			setResult(RESULT_OK, resultIntent);						//result——OK
			MipcaActivityCapture.this.finish();						//结束该界面
			
		}
		
		}catch(Exception e){
			// Any exception is only printed, which leaves the scan screen open with no result set.
			e.printStackTrace();
		}
		
		
	}
	 /**
	  * 确认条码
	  * @param barcodes
	  * @return
	  */
	private String confirmPick(String barcodes){
		// Empty input plays a sound, shows a toast and returns empty, and trimmed input shorter
		// than 3 characters returns empty. With a dot, everything from three characters before the
		// dot is dropped: ABC123.5 has its dot at index 6, so substring(0, 3) gives ABC. A dot
		// within the first three characters is rejected with a toast. Without a dot the last three
		// characters are cut: ABC123 gives ABC, and a 3-character code gives an empty string.
		try {
			if(StringUtil.isEmpty(barcodes)){
				this.playSound(1, 0);
				ToastUtil.showmToast(getApplicationContext(), "条形码不能为空", Toast.LENGTH_LONG);
				return "";
			}else{
				barcodes = barcodes.trim();
				int iposition = barcodes.length();
				if (iposition < 3) {
					return "";
				}
				if(barcodes.indexOf(".")!=-1){
					if(barcodes.indexOf(".")-3>=0){
						barcodes.substring(barcodes.indexOf(".")-3);
						barcodes = barcodes.substring(0, barcodes.indexOf(".")-3);
						return barcodes;
					}else{
						ToastUtil.showToast(getApplicationContext(), "条码制定有问题，小数点前面的三位也是数量");
						return "";
					}
				}else{
					barcodes = barcodes.substring(0, iposition - 3);
					return barcodes;
				}
			}
		} catch (NumberFormatException e) {
			ToastUtil.showmToast(getApplicationContext(), "格式转化有问题", Toast.LENGTH_LONG);
			return "";
		}
	}
	/**
	 * 初始化相机
	 * @param surfaceHolder
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {			//初始化照相机
		// If the camera cannot be opened, the method returns without creating the handler, so no
		// decoding starts until a later resume succeeds.
		try {
			CameraManager.get().openDriver(surfaceHolder);			//打开相机
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// At most one handler exists at a time; onPause nulls it so the next open creates a new
		// one.
		if (handler == null) {
			handler = new CaptureActivityHandler(MipcaActivityCapture.this, decodeFormats, characterSet);	//创建解码handler
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {				//创建表面
		// Guarded so that repeated creation callbacks open the camera only once while the surface
		// exists.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag is cleared; the camera itself is closed in onPause.
		hasSurface = false;

	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.img_light:
	    		// The light is set from the current isOpen value first, then the flag flips and
	    		// the icon changes to match: true turns the light on and shows kaideng.
	    		CameraManager.get().setFlashLight(isOpen);
	    	if(isOpen){
	    		isOpen = false;
	    		img_light.setImageResource(R.mipmap.kaideng);
	    	}else{
	    		isOpen = true;
	    		img_light.setImageResource(R.mipmap.guandeng);
	    	}
			break;

		default:
			break;
		}
	}
	
}
