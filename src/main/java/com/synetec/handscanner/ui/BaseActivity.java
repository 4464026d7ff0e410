/*
 * Base activity that the app's screens build on. On creation it loads the logged-in user, and it
 * keeps the user token fresh, tracks whether the app is in the foreground for update checks and
 * push aliases, and plays scan beeps and vibration. Most of the class is a set of lookup helpers.
 * showCustomDialog opens a searchable list; its typed text drives searchData, which picks one
 * request method by search type, and that request's listener refills mListSearch and the adapter.
 * showPublicDialog fills a fixed-choice picker, often from lists cached in AppContext. Many
 * request methods keep their caller's callback in a single field, so overlapping calls of the same
 * kind share it.
 */
package com.synetec.handscanner.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.adapt.HjPublicAdapt;
import com.synetec.handscanner.adapt.HjSearchAdapt;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.RequestEntity;
import com.synetec.handscanner.http.UrlEncryptionUtil;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.KeyBoardUtil;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.PermissionManger;
import com.synetec.handscanner.util.PreferencesUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UpdateInfoService;
import com.synetec.handscannerupdate.warehouse.CommonWarehouse;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseActivity extends FragmentActivity {

	public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;

	/**
	 * Registers this instance as AppContext's current context as soon as it is constructed, before
	 * onCreate runs.
	 */
	public BaseActivity() {
		AppContext.setCurrentContext(this);
	}


	/**
	 * 查询键盘回车监听并回调
	 * 
	 * @param editText
	 * @param result
	 */
	public static void editSearchKey(final Context context,
									 final EditText editText, final BaseResult result) {

		// Only the IME search action is handled. The keyboard is hidden, the current text is read
		// and passed to result.sucess, and true is returned so the editor does nothing further.
		// Any other action returns false and keeps its normal behaviour.
		editText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) v.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// isActive guards the hide call; CommonUtil.hiddenInput is then applied to the
					// field as well.
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
								0);
					}

					// The text is read after the key press, so result receives the full field
					// contents, possibly empty, not just the last change.
					String searchString = editText.getText().toString();
					CommonUtil.hiddenInput(context, editText);
					result.sucess(searchString);

					handled = true;
				}
				return handled;
			}

		});
	}

	protected LocalBroadcastManager lbm;// 局部广播监听改变登录权限

	/**
	 * Shared by every BaseActivity. It is set from mUser in onCreate and overwritten by
	 * requestToken when a fresh token arrives. Most request methods send this value rather than
	 * mUser.userToken.
	 */
	protected static String userToken;
	public static String userNewToken;
	public User mUser;// 当前用户

	/**
	 * The vibration lasts 200 ms, and the beep plays at half volume on both channels.
	 */
	private static final long VIBRATE_DURATION = 200L;
	private static final float BEEP_VOLUME = 0.50f;
	/**
	 * Subclasses set these flags before calling initBeepSound or the play methods; when a flag is
	 * false, its effect is skipped.
	 */
	protected boolean playBeep;
	protected boolean vibrate;
	private MediaPlayer mediaPlayer;
	/**
	 * Created lazily by showLoadDialog and reused, though some request methods replace it with a
	 * new dialog of their own.
	 */
	public Dialog loadDialog;

	/**
	 * 展示loadDialog
	 */
	public void showLoadDialog() {
		// The dialog is built once per activity. Later calls only update its message, so the text
		// shown is the one from the latest call.
		if (loadDialog == null) {
			loadDialog = DialogUtil.createLoadingDialog(this,
					getString(R.string.wait));
		}
		DialogUtil.setLoadingMsg(getString(R.string.wait));
		// The isFinishing guard keeps a dialog from being shown on an activity that is closing,
		// whose window is no longer valid.
		if (null != loadDialog && !loadDialog.isShowing() && !isFinishing()) {
			loadDialog.show();
		}
	}

	public void showLoadDialog(String waitString) {
		if (loadDialog == null) {
			loadDialog = DialogUtil.createLoadingDialog(this, waitString);
		}
		DialogUtil.setLoadingMsg(waitString);
		if (null != loadDialog && !loadDialog.isShowing() && !isFinishing()) {
			loadDialog.show();
		}
	}

	/**
	 * 隐藏loadDialog
	 */
	public void dismissLoadDialog() {
		// Dismissing keeps the dialog object, so the next showLoadDialog reuses it with a new
		// message.
		if (null != loadDialog && loadDialog.isShowing() && !isFinishing()) {
			loadDialog.dismiss();
		}
	}

	/**
	 * 隐藏loadDialog
	 */
	public void dismissLoadDialogNull() {
		// Clearing the field makes the next showLoadDialog build a new dialog. The field is
		// cleared only when the dialog was showing.
		if (null != loadDialog && loadDialog.isShowing() && !isFinishing()) {
			loadDialog.dismiss();
			loadDialog = null;
		}
	}

	// 自定义手机键盘特殊性返回屏蔽监听事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On devices for which CommonUtil.isIdataPhone returns true, the Home key is consumed here
		// and does not reach the default handling. All other keys go to the superclass.
		if (CommonUtil.isIdataPhone() && keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Static, so a result from checkMobileRight or newLogin goes to whichever callback was stored
	 * last, across all activities.
	 */
	static CheckTight mCheckTight;

	/**
	 * Asks the server whether the user holds the right named by code; the answer comes back
	 * through GetMyBalanceListener to the stored callback. With no logged-in user, nothing is sent
	 * and no callback runs.
	 */
	public void checkMobileRight(String code, CheckTight checkTight) {
		if (mUser == null) {
			return;
		}
		mCheckTight = checkTight;
		Paramats params = new Paramats("ChainAction.CheckMobileRight", mUser.rentid);
		params.setParameter("userid", mUser.userid);
		params.setParameter("rentid", mUser.rentid);
		params.setParameter("chainid", mUser.chainid);
		params.setParameter("xpartsid", mUser.xpartscompanyid);
		params.setParameter("xpartsid", mUser.xpartscompanyid);
		params.setParameter("usertoken", mUser.userToken);
		params.setParameter("authority", code);

		ApiCaller2 caller = new ApiCaller2(new GetMyBalanceListener(this));
		caller.entrace(Constant.getErpUrl(this), params, this, false);
	}

	/**
	 * Forwards the raw JSON of a rights check or login request to the static mCheckTight, logging
	 * it on success.
	 */
	private class GetMyBalanceListener extends DefaultHttpCallback {

		public GetMyBalanceListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			mCheckTight.sucess(json);
		}

		@Override
		public void onResponseFailed(String json) {
			mCheckTight.failure(json);
		}

	}

	/**
	 * Callback for rights checks and login. sucess receives the response text (or the login token
	 * for newLogin); failure receives the failing response.
	 */
	public interface CheckTight {
		public void sucess(String json);
		public void failure(String json);
	}

	/**
	 * A static permission dialog shared by all activities, so a broadcast in any screen shows or
	 * dismisses the same single dialog.
	 */
	static AlertDialog alertDialog;

	public static void checkUpdataMobileRight(Context context, User user,
			String module_code, String popedom, CheckTight checkTight) {
		// The module code is stored before the user check. Later suggest queries
		// (getXiaoShouYuanNameList, getAllSearchHistory) send it as from_module, even when this
		// call returns early.
		AppContext.getInstance().put("from_module", module_code);
		if (user == null) {
			return;
		}
		// System users skip the server check. For example, issystem "1" parses to 1.0, which is
		// above 0, so sucess("") runs at once and no request is made.
		if (StringUtil.parseDouble(user.issystem) > 0) {
			checkTight.sucess("");
			return;
		}
		Paramats params = new Paramats("PopedomAction.AppPopedomCheck", user.rentid);
		params.setParameter("module_code", module_code);
		params.setParameter("popedom_code", popedom);
		// Copied into a local final so the anonymous listener calls this caller's callback rather
		// than the shared static field.
		final CheckTight mCheckTight = checkTight;
		ApiCaller2 caller = new ApiCaller2(new OnHttpListener() {

			@Override
			public void onResponseSuccess(String msg) {
				mCheckTight.sucess(msg);
			}

			@Override
			public void onResponseFailed(String msg) {
				mCheckTight.failure(msg);
			}

			@Override
			public void onRequestPrepared() {
			}
		});
		caller.entrace(Constant.getErpUrl(context), params, context, false);
	}

	/** 初始化声音 */
	protected void initBeepSound() {
		// Runs once: the player is built only while playBeep is set and no player exists yet.
		// Setting the volume control stream makes the hardware volume keys adjust the music stream
		// the beep plays on.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			setsound();
		}
	}

	public void setsound() {
		// Any earlier player is released before a new one replaces it, so switching sounds through
		// playSound does not leave old players behind.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(beepListener);
		AssetFileDescriptor file;
		// type is the int field declared with the search-dialog state and updated by playSound.
		if (type == 0) {
			file = getResources().openRawResourceFd(R.raw.super_voice);
		} else {
			file = getResources().openRawResourceFd(R.raw.super_voice);
		}
		try {
			// Raw resources sit inside the package file, so the descriptor is read with its start
			// offset and length rather than from position zero. It can be closed once the data
			// source is set.
			mediaPlayer.setDataSource(file.getFileDescriptor(),
					file.getStartOffset(), file.getLength());
			file.close();
			mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
			// prepare is synchronous, so the player is ready to start as soon as this returns.
			mediaPlayer.prepare();
		} catch (IOException e) {
			// If reading fails, the player is dropped; every play method checks for null before
			// starting it.
			mediaPlayer = null;
		}
	}

	protected void playBeepSoundAndVibrate() {
		// The beep plays only when it is enabled and the player was built. Vibration is
		// independent and depends on vibrate alone.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * 播放声音
	 * 
	 * @param types
	 */
	public void playSound(int types) {

		// The player is rebuilt only when the requested sound differs from the current one. Any
		// value other than 1 selects type 0, so playSound(5) behaves like playSound(0).
		if (type != types) {
			if (types == 1) {
				type = 1;
				setsound();
			} else {
				type = 0;
				setsound();
			}
		}
		// Playback uses the player for the new type; if setsound failed, mediaPlayer is null and
		// no sound plays.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	/**
	 * 播放震动
	 */
	public void playVibrate() {
		// The same 200 ms vibration as playBeepSoundAndVibrate, without the beep.
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * Rewinds after each playback so the next start plays the beep from the beginning.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	public GestureDetector mDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Receivers on this local broadcast manager see only broadcasts sent inside the app.
		lbm = LocalBroadcastManager.getInstance(this);
		mUser = DataUtil.findCurrentUser(getApplicationContext());
		// The user parsed from preferences replaces the one read by DataUtil on the line above.
		// mUser therefore comes from the USER_KEY preference entry and depends on what is stored
		// there.
		mUser = GsonUtil.getPerson(PreferencesUtils.getData(this, "USER_KEY", "USER_KEY"), User.class);

		if (mUser != null) {
			userToken = mUser.userToken;
		}
		addGesture();
		// "time" is written by requestToken when a token arrives; a missing value becomes the text
		// "null" and is parsed with the default 0L. A token refresh starts when compareToDate
		// reports a gap of at least 5, the user is logged in, and this is not StartActivity.
		long longTime = StringUtil.parseLong(""
				+ AppContext.getInstance().get("time"), 0L);
		long comPareTime = StringUtil.compareToDate(
				System.currentTimeMillis(), longTime);
		if (comPareTime >= 5 && mUser != null && AppContext.getInstance().isLogin() && !(BaseActivity.this instanceof StartActivity)) {
			requestToken(getTokenRequestResult2);
		}
		// Registered with FinishSelectActivity so it can be closed together with the other tracked
		// activities.
		FinishSelectActivity.getInstance().addActivity(this);

		// Created here but registered in onStart and unregistered in onStop, so permission
		// broadcasts reach only visible activities.
		jurisdictionBroadCast = new JurisdictionBroadCast();
	}
	/**
	 * Listens on the local manager for the show and cancel permission actions; called from
	 * onStart.
	 */
	public void registerBroadcast() {
		if (jurisdictionBroadCast != null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("cn.broadcast.jurisdictionbroadcast2");
			intentFilter.addAction("cn.broadcast.jurisdictionbroadcast.cancle2");
			lbm.registerReceiver(jurisdictionBroadCast, intentFilter);
		}
	}


	JurisdictionBroadCast jurisdictionBroadCast;
	class JurisdictionBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The show action opens the shared permission dialog on this activity. The cancel
			// action dismisses it and clears the static field, so the next show builds a fresh
			// dialog.
			if (intent.getAction().equals("cn.broadcast.jurisdictionbroadcast2")) {
				quanxianDialog(BaseActivity.this);
			}else if (intent.getAction().equals("cn.broadcast.jurisdictionbroadcast.cancle2")) {
				if (null != alertDialog && alertDialog.isShowing() && !isFinishing()) {
					alertDialog.dismiss();
					alertDialog = null;
				}
			}
		}
	}

	/**
	 * 添加手势
	 * 
	 */
	private void addGesture() {
		// onFling returns false, so the detector consumes no fling; onTouchEvent returns whatever
		// the detector reports.
		mDetector = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
										   float velocityX, float velocityY) {
						return false;
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view handled are passed to the gesture detector built in onCreate.
		return mDetector.onTouchEvent(event);
	}

	/**
	 * A connectivity receiver set up by netWorkChange while a token request waits for the network.
	 * onDestroy unregisters it if it is still present.
	 */
	protected BroadcastReceiver receiver;

	/**
	 * Returns the package version name, or an empty string if the package lookup fails.
	 */
	public String getVersionName() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo = null;
		String version = "";
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}


	/**
	 * 退出当前账号
	 */
	public void exitCurrentUser() {
		// The stored user is cleared before the login screen starts, so the login screen does not
		// find the old user.
		DataUtil.clearCurrentUser(this);
		startActivity(new Intent(this, HjLoginActivity.class));
		finish();
	}

	private void quanxianDialog(final Context context) {
		// Returns early when the shared dialog is already showing, so repeated broadcasts do not
		// stack dialogs.
		if (null != alertDialog && alertDialog.isShowing() && !isFinishing()) {
			return;
		}
		// A new dialog is built on each show, using the given context for its window.
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_u_denglu, null);
		final TextView tv_dlg_sure = (TextView) view.findViewById(R.id.tv_dlg_sure);
		final TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		// Confirm sends an access request and keeps the dialog open, relabelling the button and
		// showing the time of the request. Pressing it again sends another request.
		tv_dlg_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addAccessApplication(context);
				tv_dlg_sure.setText("  重新申请  ");
				String nowTime = StringUtil.formatDateTime(new Date());
				tv_content.setVisibility(View.VISIBLE);
				tv_content.setText("您于" + nowTime + "向管理员发起访问申请，请等待管员授权。");


			}
		});
		view.findViewById(R.id.tv_dlg_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel logs the user out: it closes all tracked activities, clears the stored
				// user and opens the login screen. NEW_TASK is added because context may not be an
				// activity.
				if (null != alertDialog && alertDialog.isShowing() && !isFinishing()) {
					alertDialog.dismiss();
				}
				AppContext.getInstance().clearActivity();
				DataUtil.clearCurrentUser(context);
				Intent newintent = new Intent(context, HjLoginActivity.class);
				newintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(newintent);
			}
		});
		alertDialog.setView(view);
		// Swallows the Back key so the dialog can be left only through its two buttons; touching
		// outside is disabled above.
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});

		// Shown only while the activity is not finishing.
		if (null != alertDialog && !alertDialog.isShowing() && !isFinishing()) {
			alertDialog.show();
		}
	}

	/**
	 * Sends an access application with the user's stored location; the response is ignored. The
	 * request is sent whether or not a user was found. With no user, the parameters are left out
	 * and a toast is shown.
	 */
	public static void addAccessApplication(final Context context) {
		User user = DataUtil.findCurrentUser(context);
		double longitude = 0;
		// Coordinates are read from AppContext only when stored as a Double; anything else,
		// including a missing key, sends 0.
		if (AppContext.getInstance().get("longitude") instanceof Double) {
			longitude = (double) AppContext.getInstance().get("longitude");
		}
		double latitude = 0;
		if (AppContext.getInstance().get("latitude") instanceof Double) {
			latitude = (double) AppContext.getInstance().get("latitude");
		}
		// Concatenation turns a missing value into the text "null". That text, like an empty
		// string, is replaced by the placeholder address below.
		String address = AppContext.getInstance().get("addsress") + "";
		Paramats params = user != null
				? new Paramats("ElectricFenceAction.AddAccessApplication", user.rentid)
				: new Paramats("ElectricFenceAction.AddAccessApplication");
		if (user != null && address != null) {
			params.setParameter("user_id",user.userid);
			params.setParameter("mobile", user.mobile);
			params.setParameter("longitude", longitude);
			params.setParameter("latitude", latitude);
			if (address.equals("") || address == null || address.equals("null")) {
				params.setParameter("address", "未知地址");
			} else {
				params.setParameter("address", address);
			}
			params.setParameter("user_name",user.username);
		} else {
			ToastUtil.showToast("参数为空");
		}

		final Context mContext = context;
		ApiCaller2 caller = new ApiCaller2(new OnHttpListener() {
			@Override
			public void onResponseSuccess(String res) {
			}

			@Override
			public void onResponseFailed(String res) {
			}

			@Override
			public void onRequestPrepared() {
			}
		});
		String urlKey = "https://dc.service.example/appservice.asmx/";
		caller.entrace(urlKey, params, mContext, false);
	}

	/**
	 * Pairs with onStop: the permission receiver is registered each time the activity becomes
	 * visible.
	 */
	protected void onStart() {
		super.onStart();
		registerBroadcast();
	};

	protected void onStop() {
		super.onStop();
		// When the whole app, not just this screen, has gone to the background, isActive is
		// cleared so the next onResume runs the return-to-foreground work. The push alias is also
		// refreshed now.
		if (!CommonUtil.isAppOnForeground(this)) {
			AppContext.isActive = false;
			getUserTag();
		}
		if(alertDialog!=null){
			if (alertDialog.isShowing()) {

			}
		}
		// Unregisters the receiver registered in onStart.
		if (null != jurisdictionBroadCast){
			lbm.unregisterReceiver(jurisdictionBroadCast);
		}
	};

	@Override
	protected void onResume() {
		// The push and analytics libraries are told the page started, named after the activity's
		// simple class name through getName.
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart(getName());
		MobclickAgent.onResume(this);
		StatService.onPageStart(this, getName());
		StatService.onResume(this);

		// isActive works as a once-per-foreground flag. Only the first activity resumed after the
		// app returns from the background fetches the tag, checks for an update and refreshes the
		// token.
		if (!AppContext.isActive) {
			AppContext.isActive = true;
			getUserTag();

			checkAppInfo(new BaseResult() {

				@Override
				public void sucess(Object msg) {
					// An update is offered when the server version, parsed as a number, exceeds
					// the installed version code. For example, "105" against code 104 shows the
					// dialog, while "104" does not. appIsForced is parsed to an int and passed as
					// the dialog's forced flag.
					if (StringUtil
							.parseDouble(BaseActivity.this.appVersionStr) > CommonUtil
							.getVersionCode(BaseActivity.this)) {
						// The update service is created once per activity and reused for later
						// checks.
						if (baseUpdateInfoService == null) {
							baseUpdateInfoService = new UpdateInfoService(
									BaseActivity.this, "app.apk", false);
						}
						baseUpdateInfoService
								.showUpdateDialog(
										appUpdateInfoStr,
										appDownUrlStr,
										(int) StringUtil
												.parseDouble(appIsForced),
										appVersionStr, appVersionName, 0);
					}
				}

				@Override
				public void failue() {

				}
			});

			if (mUser != null && AppContext.getInstance().isLogin()) {
				requestToken(getTokenRequestResult2);
			}
		}
		// super.onResume runs after the checks above have been started.
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
		// Ends the page started in onResume for the same libraries and page name.
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(getName());
		MobclickAgent.onPause(this);
		StatService.onPageEnd(this, getName());
		StatService.onPause(this);
	};

	@Override
	protected void onDestroy() {
		// Swaps in an empty layout before the rest of the teardown. It then removes update
		// notices, unregisters the connectivity receiver, drops the loading dialog and releases
		// the beep player.
		setContentView(R.layout.activiy_empty);
		if (baseUpdateInfoService != null) {
			baseUpdateInfoService.removellNotice();
			baseAuditDocnoResult = null;
		}
		// receiver is non-null only while netWorkChange is waiting, since its handler unregisters
		// and clears it on the first broadcast.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		System.gc();
		if (loadDialog != null) {
			loadDialog = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	};

		/**
		 * State of the searchable dialog opened by showCustomDialog: the adapter over mListSearch,
		 * the dialog itself, and the adapter used by showPublicDialog.
		 */
		HjSearchAdapt hjsearchAdapt = null;
		public Dialog mfuzzyQueryDialog = null;
		HjPublicAdapt mHjPublicAdapt = null;

		int isAll = 0;
		/**
		 * type is the beep sound selector read by setsound. isClickDimiss becomes 1 once a list
		 * row is picked, so the dismiss handler skips setValue.
		 */
		int type = 0;
		int isClickDimiss = 0;

		/**
		 * Callback of the search request in flight. Every search method overwrites it, so only the
		 * latest caller is told.
		 */
		GetSearchListRequestResult getSearchListRequestResult;

		public interface GetSearchListRequestResult {
			public void sucess();
			public void failue();
		}

		/**
		 * Puts the rows of table "table" into mListSearch (clearing it first, so an empty result
		 * leaves the list empty) and tells the stored callback. If the user typed while the
		 * request ran, lastSearchContent is cleared and searchData runs again with the current
		 * text. Otherwise isSearching is reset so the next edit starts a request. Typing "a",
		 * "ab", "abc" during one request therefore sends only one more request, for "abc".
		 */
		private class GetVendorsListListener extends DefaultHttpCallback {
			public GetVendorsListListener(Context appContext) {
				super(appContext);
			}

			@Override
			public void onResponseSuccess(String json) {
				ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
				List<Map<String, Object>> tmp = rv.getDataTableFieldValue("table");
				if (tmp != null && tmp.size() > 0) {
					mListSearch.clear();
					mListSearch.addAll(tmp);
					getSearchListRequestResult.sucess();
				} else {
					mListSearch.clear();
					getSearchListRequestResult.sucess();
				}
				if(lastSearchContent!=null){
					lastSearchContent = null;
					searchData();
				}else{
					isSearching = false;
				}
			}

			/**
			 * A failed request still empties the list and follows the same re-search rule, so a
			 * pending edit still gets its search.
			 */
			@Override
			public void onResponseFailed(String json) {
				mListSearch.clear();
				getSearchListRequestResult.failue();
				if(lastSearchContent!=null){
					lastSearchContent = null;
					searchData();
				}else{
					isSearching = false;
				}
			}
		}

	// 查询供应商汽配列表
	protected void getVendorsList(int companyType, String content,
			GetSearchListRequestResult result) {
		// Searches vendors by keyword, sending companyType as type. Only the first page of 30 rows
		// is requested, and nothing is sent without a user.
		if (mUser == null) {
			return;
		}
		getSearchListRequestResult = result;
		Paramats p = new Paramats("GetVendorsList", mUser.rentid);
		p.setParameter("rentid", mUser.rentid);
		p.setParameter("chainid", mUser.chainid);
		p.setParameter("userid", mUser.userid);
		p.setParameter("usertoken", userToken);
		p.setParameter("keyword", content);
		p.setParameter("type", companyType);
		p.setParameter("orderby", "");
		Pager pager = new Pager();
		pager.PageIndex = 1;
		pager.PageSize = 30;
		p.Pager = pager;

		ApiCaller2 caller = new ApiCaller2(new GetVendorsListListener(this));
		caller.entrace(Constant.getErpUrl(this), p, this, false);
	}

	// 查询客户请求数据
	private class GetCustomersListListener extends DefaultHttpCallback {
		public GetCustomersListListener(Context appContext) {
			super(appContext);
		}

		@Override
		public void onResponseSuccess(String json) {
			// Same flow as the vendor listener, reading table "table" of the customer response.
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			List<Map<String, Object>> tmp = rv.getDataTableFieldValue("table");
			if (tmp != null && tmp.size() > 0) {
				mListSearch.clear();
				mListSearch.addAll(tmp);
				getSearchListRequestResult.sucess();
			} else {
				mListSearch.clear();
				getSearchListRequestResult.sucess();
			}
			if(lastSearchContent!=null){
				lastSearchContent = null;
				searchData();
			}else{
				isSearching = false;
			}
		}

		@Override
		public void onResponseFailed(String json) {
			mListSearch.clear();
			getSearchListRequestResult.failue();
			if(lastSearchContent!=null){
				lastSearchContent = null;
				searchData();
			}else{
				isSearching = false;
			}
		}
	}

	// 查询客户
	protected void getCustomersList(int isOwes, String content,
			final GetSearchListRequestResult getSearchListRequestResult) {

		// Customer search; isOwes is sent as type, and the first page of 30 is requested.
		if (mUser == null) {
			return;
		}

		this.getSearchListRequestResult = getSearchListRequestResult;
		Paramats paramats = new Paramats("GetCustomersList", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("keyword", content);
		paramats.setParameter("type", isOwes);
		paramats.setParameter("orderby", "");
		Pager pag = new Pager();
		pag.PageIndex = 1;
		pag.PageSize = 30;
		paramats.Pager = pag;

		ApiCaller2 caller = new ApiCaller2(new GetCustomersListListener(this));
		caller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	private class GetNewTradeList extends DefaultHttpCallback {
		public GetNewTradeList(Context appContext) {
			super(appContext);
		}

		@Override
		public void onResponseSuccess(String json) {
			// This response is parsed with MyGsonUtils and its rows come from table dtCustomer. A
			// parsing error is caught and ends the handler without touching the list.
			try {
				ReturnValue rv = MyGsonUtils.parseJSON(json, ReturnValue.class);
				List<Map<String, Object>> tmp = rv
						.getDataTableFieldValue("dtCustomer");
				if (tmp != null && tmp.size() > 0) {
					mListSearch.clear();
					mListSearch.addAll(tmp);
					getSearchListRequestResult.sucess();
				} else {
					mListSearch.clear();
					getSearchListRequestResult.sucess();
				}
				if(lastSearchContent!=null){
					lastSearchContent = null;
					searchData();
				}else{
					isSearching = false;
				}
			} catch (Exception e) {

			}
		}

		@Override
		public void onResponseFailed(String json) {
			mListSearch.clear();
			getSearchListRequestResult.failue();
			if(lastSearchContent!=null){
				lastSearchContent = null;
				searchData();
			}else{
				isSearching = false;
			}
		}
	}

	// 查询客户
	protected void getNewTradeList(int isOwes, String content,
			final GetSearchListRequestResult getSearchListRequestResult) {
		if (mUser == null) {
			return;
		}
		// New customer search: 50 rows of CustomerAction.GetCustomerInfoList, sent with
		// mUser.userToken rather than the shared static token.
		this.getSearchListRequestResult = getSearchListRequestResult;
		Paramats paramats = new Paramats("CustomerAction.GetCustomerInfoList",
				mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("keyword", content);
		paramats.setParameter("orderby", "");
		Pager pag = new Pager();
		pag.PageIndex = 1;
		pag.PageSize = 50;
		paramats.Pager = pag;

		ApiCaller2 caller = new ApiCaller2(new GetNewTradeList(this));
		caller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}
	// 查询热门搜索
	public void getAllSearchHistory(int isOwes, String content,
								 final GetSearchListRequestResult getSearchListRequestResult) {
		// Suggest query against the supplier data source. from_module is added when
		// checkUpdataMobileRight stored a non-empty module code. Results come back in table "data"
		// through GetAllSearchHistory.
		this.getSearchListRequestResult = getSearchListRequestResult;
		Paramats paramats = new Paramats("ReportsAction.GetSuggestData", mUser.rentid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("keyword", content);
		paramats.setParameter("data_source", "supplier");
		if (AppContext.getInstance().get("from_module") != null&& !StringUtil.isEmpty(AppContext.getInstance().get("from_module"))) {
			paramats.setParameter("from_module",AppContext.getInstance().get("from_module").toString());
		}

		Pager pag = new Pager();
		pag.PageIndex = 1;
		pag.PageSize = 50;
		paramats.Pager = pag;

		ApiCaller2 caller = new ApiCaller2(new GetAllSearchHistory(this));
		caller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	//获取热门搜索列表
	private class GetAllSearchHistory extends DefaultHttpCallback {
		public GetAllSearchHistory(Context appContext) {
			super(appContext);
		}

		@Override
		public void onResponseSuccess(String json) {
			try {
				ReturnValue rv = MyGsonUtils.parseJSON(json, ReturnValue.class);
				List<Map<String, Object>> tmp = rv
						.getDataTableFieldValue("data");
				if (tmp != null && tmp.size() > 0) {
					mListSearch.clear();
					mListSearch.addAll(tmp);
					getSearchListRequestResult.sucess();
				} else {
					mListSearch.clear();
					getSearchListRequestResult.sucess();
				}
				if(lastSearchContent!=null){
					lastSearchContent = null;
					searchData();
				}else{
					isSearching = false;
				}
			} catch (Exception e) {

			}
		}

		@Override
		public void onResponseFailed(String json) {
			mListSearch.clear();
			getSearchListRequestResult.failue();
			if(lastSearchContent!=null){
				lastSearchContent = null;
				searchData();
			}else{
				isSearching = false;
			}
		}
	}


	// 查询汽配名称列表请求数据
	public interface GetProductNameListenerRequestResult {
		public void sucess();
		public void failue();
	}

	// 查询汽配名称列表请求数据
	private class GetProductNameListener extends DefaultHttpCallback {
		public GetProductNameListener(Context appContext) {
			super(appContext);
		}

		@Override
		public void onResponseSuccess(String json) {
			// Unlike the listeners above, this one notifies hjsearchAdapt directly on success
			// instead of calling the stored callback; on failure it calls the stored callback.
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			List<Map<String, Object>> tmp = rv.getDataTableFieldValue("table");
			if (tmp != null && tmp.size() > 0) {
				mListSearch.clear();
				mListSearch.addAll(tmp);
				hjsearchAdapt.notifyDataSetChanged();
			} else {
				mListSearch.clear();
				hjsearchAdapt.notifyDataSetChanged();
			}
			if(lastSearchContent!=null){
				lastSearchContent = null;
				searchData();
			}else{
				isSearching = false;
			}
		}

		@Override
		public void onResponseFailed(String json) {
			mListSearch.clear();
			getSearchListRequestResult.failue();
			if(lastSearchContent!=null){
				lastSearchContent = null;
				searchData();
			}else{
				isSearching = false;
			}
		}
	}

	// 查询部分配件名称
	protected void getProductNameList(String content,
			final GetSearchListRequestResult getSearchListRequestResult) {
		if (mUser == null) {
			return;
		}

		this.getSearchListRequestResult = getSearchListRequestResult;
		// Part-name search by keyword, first page of 30.
		Paramats paramats = new Paramats("GetProductNameList", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("keyword", content);
		paramats.setParameter("orderby", "");
		Pager pag = new Pager();
		pag.PageIndex = 1;
		pag.PageSize = 30;
		paramats.Pager = pag;

		ApiCaller2 caller = new ApiCaller2(new GetProductNameListener(this));
		caller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	// 查询车型列表请求数据
	private class GetCarTypeListener extends DefaultHttpCallback {
		public GetCarTypeListener(Context appContext) {
			super(appContext);
		}

		@Override
		public void onResponseSuccess(String json) {
			// Car-type rows from table "table" go straight to the dialog adapter.
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			List<Map<String, Object>> tmp = rv.getDataTableFieldValue("table");
			if (tmp != null && tmp.size() > 0) {
				mListSearch.clear();
				mListSearch.addAll(tmp);
				hjsearchAdapt.notifyDataSetChanged();
			} else {
				mListSearch.clear();
				hjsearchAdapt.notifyDataSetChanged();
			}
			if(lastSearchContent!=null){
				lastSearchContent = null;
				searchData();
			}else{
				isSearching = false;
			}
		}

		@Override
		public void onResponseFailed(String json) {
			mListSearch.clear();
			getSearchListRequestResult.failue();
			if(lastSearchContent!=null){
				lastSearchContent = null;
				searchData();
			}else{
				isSearching = false;
			}
		}
	}

	// 查询车型信息
	protected void getCarTypeList(String content,
			final GetSearchListRequestResult getSearchListRequestResult) {
		if (mUser == null) {
			return;
		}

		this.getSearchListRequestResult = getSearchListRequestResult;
		// Car-type search by keyword, first page of 30.
		Paramats paramats = new Paramats("GetCarTypeList", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("keyword", content);
		paramats.setParameter("orderby", "");
		Pager pag = new Pager();
		pag.PageIndex = 1;
		pag.PageSize = 30;
		paramats.Pager = pag;

		ApiCaller2 caller = new ApiCaller2(new GetCarTypeListener(this));
		caller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	// 查询蒙车型信息
	private class GetCarTypeMengList extends DefaultHttpCallback {
		public GetCarTypeMengList(Context appContext) {
			super(appContext);
		}

		@Override
		public void onResponseSuccess(String json) {
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			List<Map<String, Object>> tmp = rv.getDataTableFieldValue("table");
			if (tmp != null && tmp.size() > 0) {
				mListSearch.clear();
				mListSearch.addAll(tmp);
				hjsearchAdapt.notifyDataSetChanged();
			} else {
				mListSearch.clear();
				hjsearchAdapt.notifyDataSetChanged();
			}
			if(lastSearchContent!=null){
				lastSearchContent = null;
				searchData();
			}else{
				isSearching = false;
			}
		}

		@Override
		public void onResponseFailed(String json) {
			mListSearch.clear();
			getSearchListRequestResult.failue();
			if(lastSearchContent!=null){
				lastSearchContent = null;
				searchData();
			}else{
				isSearching = false;
			}
		}
	}

	// 获取蒙车型信息
	protected void getCarTypeMengList(String content,
			final GetSearchListRequestResult getSearchListRequestResult) {
		if (mUser == null) {
			return;
		}
		// Related car types for the supplier id that showCustomDialog split out of names for type
		// 74. supplyId keeps its last value and starts as an empty string.
		this.getSearchListRequestResult = getSearchListRequestResult;
		Paramats paramats = new Paramats("CommonAction.GetRelationCarTypeList",
				mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("keyword", content);
		paramats.setParameter("rVendorXpartsId",supplyId);
		Pager pag = new Pager();
		pag.PageIndex = 1;
		pag.PageSize = 30;
		paramats.Pager = pag;

		ApiCaller2 caller = new ApiCaller2(new GetCarTypeMengList(this));
		caller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	// 查询物流名称信息
	private class GetLogisticsListener extends DefaultHttpCallback {
		public GetLogisticsListener(Context appContext) {
			super(appContext);
		}

		@Override
		public void onResponseSuccess(String json) {

			// Logistics names from table "table" refill the dialog list.
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			List<Map<String, Object>> tmp = rv.getDataTableFieldValue("table");
			if (tmp != null && tmp.size() > 0) {
				mListSearch.clear();
				mListSearch.addAll(tmp);
				hjsearchAdapt.notifyDataSetChanged();
			} else {
				mListSearch.clear();
				hjsearchAdapt.notifyDataSetChanged();
			}
			if(lastSearchContent!=null){
				lastSearchContent = null;
				searchData();
			}else{
				isSearching = false;
			}
		}

		@Override
		public void onResponseFailed(String json) {
			mListSearch.clear();
			getSearchListRequestResult.failue();
			if(lastSearchContent!=null){
				lastSearchContent = null;
				searchData();
			}else{
				isSearching = false;
			}
		}
	}

	// 查询物流名称
	protected void getLogistics(String content,
			final GetSearchListRequestResult getSearchListRequestResult) {
		if (mUser == null) {
			return;
		}

		this.getSearchListRequestResult = getSearchListRequestResult;
		// Logistics company search by keyword, first page of 30.
		Paramats paramats = new Paramats("GetLogistics", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("keyword", content);
		Pager pag = new Pager();
		pag.PageIndex = 1;
		pag.PageSize = 30;
		paramats.Pager = pag;

		ApiCaller2 caller = new ApiCaller2(new GetLogisticsListener(this));
		caller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	// 查询产地
	protected void getAddressNameList(String content) {
		if (mUser == null) {
			return;
		}

		// Place-of-origin names, first page of 50, read back from table dtAddressName by
		// GetAddressNameListListListener.
		Paramats paramats = new Paramats("CommonAction.GetAddressNameList",
				mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("keyword", content);
		Pager pag = new Pager();
		pag.PageIndex = 1;
		pag.PageSize = 50;
		paramats.Pager = pag;

		ApiCaller2 caller = new ApiCaller2(new GetAddressNameListListListener(
				this));
		caller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	private class GetAddressNameListListListener extends DefaultHttpCallback {

		public GetAddressNameListListListener(Context appContext) {
			super(appContext);
		}

		@Override
		public void onResponseSuccess(String json) {
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			List<Map<String, Object>> tmp = rv
					.getDataTableFieldValue("dtAddressName");
			if (tmp != null && tmp.size() > 0) {
				mListSearch.clear();
				mListSearch.addAll(tmp);
				hjsearchAdapt.notifyDataSetChanged();
			} else {
				mListSearch.clear();
				hjsearchAdapt.notifyDataSetChanged();
			}
			if (lastSearchContent != null) {
				lastSearchContent = null;
				searchData();
			} else {
				isSearching = false;
			}
		}

		@Override
		public void onResponseFailed(String json) {
			// On failure the list is emptied and the adapter is notified directly; no stored
			// callback is involved.
			mListSearch.clear();
			hjsearchAdapt.notifyDataSetChanged();
			if (lastSearchContent != null) {
				lastSearchContent = null;
				searchData();
			} else {
				isSearching = false;
			}
		}
	}

	//新版本登录接口
	public void newLogin(String code, String password, CheckTight checkTight) {
		// The static mCheckTight receives the result, so a rights check started at the same time
		// would report to this login's callback.
		mCheckTight = checkTight;
		String erpUrl = "https://dc.service.example/appservice.asmx/";
		if (StringUtil.isEmpty(erpUrl)) {
			return;
		}
		// The login request is built without a rent id and sends the account code and password as
		// given.
		Paramats params = new Paramats("AccountAction.Login");
		params.setParameter("code", code);
		params.setParameter("pwd", password);
		ApiCaller2 caller = new ApiCaller2(new NewLogin(this));
		caller.entrace(erpUrl, params, this, false);
	}

	private class NewLogin extends DefaultHttpCallback {

		public NewLogin(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			try {
				// The token is read from field logintoken of the first Value row of the first
				// Items entry. A missing array, an empty array or a missing field throws, and the
				// raw JSON is reported through failure.
				JSONObject jsonObject = new JSONObject(json);
				JSONArray jsonArray = jsonObject.getJSONArray("Items");
				JSONObject valu = (JSONObject) jsonArray.get(0);
				JSONArray jsonArray2 = valu.getJSONArray("Value");
				JSONObject obe = (JSONObject) jsonArray2.get(0);
				String loginkey = obe.get("logintoken").toString();
				if (mCheckTight != null) {
					mCheckTight.sucess(loginkey);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (mCheckTight != null) {
					mCheckTight.failure(json);
				}
			}
		}

		@Override
		public void onResponseFailed(String json) {
			if (mCheckTight != null) {
				mCheckTight.failure(json);
			}
		}
	}

	/**
	 * 选择物流或收货人的适配器
	 */

	public void showCustomDialog(final int isReceiveOrPay, final String names, final int TYPE, final HandleFullDialogItemClickEvent dialogListenter) {

		// Opens the full-width search dialog for one kind of entity. TYPE selects the title, the
		// adapter layout and, through searchType, the request that searchData sends. names is the
		// starting text; for types 73 and 74 it carries a second value after ",,,". Picking a row
		// reports its position, and closing the dialog reports the typed text or that none was
		// typed.
		String showName = names;
		String brandId = "";
		// Reset for each dialog: no picked row, no request running and no pending text, so stale
		// state from an earlier dialog cannot hold back the first search.
		mCarIdStr = "";
		isClickDimiss = 0;
		isSearching = false;
		lastSearchContent = null;
		// isReceiveOrPay is passed on as the type argument of the vendor and customer searches,
		// and as the first argument of the new-customer and suggest searches.
		this.isReceiveOrPay = isReceiveOrPay;
		searchType = TYPE;
		// The dialog is rebuilt on each call and kept in mfuzzyQueryDialog so callers can dismiss
		// it.
		mfuzzyQueryDialog = new Dialog(this, R.style.alertViewtouming);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dlg_search_list, null);
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);

		if (TYPE == 1) {
			tvName.setText("供应商");
		} else if (TYPE == 0) {
			tvName.setText("客户");
		} else if (TYPE == 2) {
			tvName.setText("配件名称");
		} else if (TYPE == 3) {
			tvName.setText("车型");
		} else if (TYPE == 4) {
			tvName.setText("物流公司");
		} else if (TYPE == 5) {
			tvName.setText("客户档案");
		} else if (TYPE == 6) {
			tvName.setText("分类");
		} else if (TYPE == 7) {
			tvName.setText("产地");
		} else if (TYPE == 8) {
			tvName.setText("联盟商");
		} else if (TYPE == 9) {
			tvName.setText("审核人");
		} else if (TYPE == 10) {
			tvName.setText("部门");
		} else if (TYPE == 11) {
			tvName.setText("销售员");
		} else if (TYPE == 12) {
			tvName.setText("仓库");
		} else if (TYPE == 13) {
			tvName.setText("连锁门店");
		}else if (TYPE == 14) {
			tvName.setText("采购员");
		}else if (TYPE == 15) {
			tvName.setText("盘点人");
		}else if (TYPE == 16 || TYPE == 18) {
			if(TYPE == 16)
			tvName.setText("收货人");
			else
				tvName.setText("联系人");
		} else if (TYPE == 17) {
			tvName.setText("发货员");
		} else if (TYPE == 19) {
			tvName.setText("联盟供应商");
		} else if (TYPE == 20) {
			tvName.setText("结算方式");
		} else if (TYPE == 21) {
			tvName.setText("客户");
		} else if (TYPE == 22) {
			tvName.setText("供应商");
		} else if (TYPE ==23) {
			tvName.setText("货架");
		} else if (TYPE ==70) {
			tvName.setText("经手人");
		} else if (TYPE ==71) {
			tvName.setText("专属客户");
		}else if (TYPE ==72) {
			tvName.setText("品牌");
			// The brand search starts at once. Because isSearching is set, the setText below only
			// stashes the text, and the search runs again with it when this response arrives.
			isSearching = true;
			getBrandOrCarName(TYPE, names, "");
		}else if (TYPE ==73) {
			tvName.setText("车系");
			// names holds "name,,,brandId". For example, "X,,,12" gives the start text "X" and
			// brand id "12"; with no second part the brand id is empty.
			String[] split = names.split(",,,");
			if (!StringUtil.isEmpty(split) && split.length >= 1)
				showName = split[0];
			if (!StringUtil.isEmpty(split) && split.length >= 2)
				brandId = split[1];
			else
				brandId = "";
			if (StringUtil.isEmpty(split) && split.length == 0) {
				showName = "";
			}
			isSearching = true;
			getBrandOrCarName(TYPE, showName, brandId);
		}else if (TYPE ==74) {
			tvName.setText("车型");
			String[] split = names.split(",,,");
			if (!StringUtil.isEmpty(split) && split.length >= 1)
				showName = split[0];
			// For car types the second part is kept in supplyId, which getCarTypeMengList sends as
			// rVendorXpartsId.
			if (!StringUtil.isEmpty(split) && split.length >= 2)
				supplyId = split[1];
			if (StringUtil.isEmpty(split) && split.length == 0) {
				showName = "";
			}
		}else if (TYPE ==24) {
			tvName.setText("线路名称");
		}else if (TYPE ==75) {
			tvName.setText("业务员");
		}
		else if (TYPE ==76) {
			tvName.setText("创建人");
		}else if (TYPE ==77) {
			tvName.setText("分类");
		}else if (TYPE ==25) {
			tvName.setText("司机名称");
		}

		// The field is focusable in touch mode and the soft keyboard opens after a delay, so the
		// user can type as soon as the dialog appears.
		etCustom = (LineEditText) view.findViewById(R.id.et_custom);
		etCustom.setFocusable(true);
		etCustom.setFocusableInTouchMode(true);
		KeyBoardUtil.showSoftInputDelay(etCustom);
		ListView lvSearchList = (ListView) view.findViewById(R.id.lv_search_list);
		LinearLayout lrClick = (LinearLayout) view.findViewById(R.id.lr_click);

		// A new list is made for each dialog. The listeners and searchData refill this same
		// instance, so the adapter below keeps seeing it.
		mListSearch = new ArrayList<Map<String, Object>>();
		// The adapter's variant string is the TYPE as text, except that 18 reuses "16" and 76
		// reuses "75". Types with no entry, such as 0, 1, 4 and 70, use the default adapter.
		if (TYPE == 2) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "2");
		} else if (TYPE == 3) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "3");
		} else if (TYPE == 5) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "5");
		} else if (TYPE == 6) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "6");
		} else if (TYPE == 7) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "7");
		} else if (TYPE == 8) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "8");
		} else if (TYPE == 9) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "9");
		} else if (TYPE == 10) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "10");
		} else if (TYPE == 11) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "11");
		} else if (TYPE == 12) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "12");
		} else if (TYPE == 13) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "13");
		}else if (TYPE == 14) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "14");
		}else if (TYPE == 15) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "15");
		}else if (TYPE == 16 || TYPE == 18) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "16");
		} else if (TYPE == 17) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "17");
		} else if (TYPE == 19) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "19");
		} else if (TYPE == 20) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "20");
		} else if (TYPE == 21) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "21");
		} else if (TYPE == 22) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "22");
		} else if (TYPE == 23) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "23");
		} else if (TYPE == 71) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "71");
		}else if (TYPE == 72) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "72");
		}else if (TYPE == 73) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "73");
		}else if (TYPE == 74) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "74");
		}else if (TYPE ==24) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "24");
		} else if (TYPE ==25) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "25");
		}
		else if (TYPE == 75 || TYPE == 76) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "75");
		}
		else if (TYPE == 77) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "77");
		}
		else {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch);
		}
		lvSearchList.setAdapter(hjsearchAdapt);
		// Brand id used by later series searches typed in this dialog; empty except for type 73.
		finalBrandUUID = brandId;

		etCustom.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only one request runs at a time. An edit while idle starts a search; an edit
				// during a request only records that newer text exists, and the listener runs
				// searchData again when the request ends.
				if(!isSearching){
					isSearching = true;
					lastSearchContent = null;
					searchData();
				}else{
					lastSearchContent = etCustom.getText().toString();
				}
			}
		});

		// Setting the start text fires the watcher above, which starts the first search for most
		// types.
		etCustom.setText(showName);
		if (!StringUtil.isEmpty(showName))
			etCustom.setSelection(etCustom.getText().toString().length());

		lrClick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The close area only dismisses the dialog; the dismiss listener below decides
				// what to report.
				mfuzzyQueryDialog.dismiss();
			}
		});
		lvSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Fills the field from prodname, then name, then companyname, whichever is
				// non-empty first. Setting the text also fires the watcher and so starts another
				// search.
				Map<String, Object> map = mListSearch.get(position);
				isClickDimiss = 1;
				if (!StringUtil.isEmpty(map.get("prodname"))) {
					etCustom.setText(map.get("prodname").toString());
				} else if (!StringUtil.isEmpty(map.get("name"))) {
					etCustom.setText(map.get("name").toString());
				}else if (!StringUtil.isEmpty(map.get("companyname"))) {
					etCustom.setText(map.get("companyname").toString());
				}
				// Row ids are kept for the caller. For car types "12.0" parses to 12 and is stored
				// as "12"; part names store wbcode; alliance partners store companyid the same way
				// as car types.
				if (TYPE == 3 && !StringUtil.isEmpty(map.get("id"))) {
					mCarIdStr = (int) StringUtil.parseDouble(map.get("id")
							.toString()) + "";
				} else if (TYPE == 2) {
					if (!StringUtil.isEmpty(map.get("wbcode"))) {
						mProdIdStr = map.get("wbcode").toString();
					}
				} else if (TYPE == 8) {
					if (!StringUtil.isEmpty(map.get("companyid"))) {
						mMengIdStr = (int) StringUtil.parseDouble(map.get(
								"companyid").toString())
								+ "";
					}
				}
				// position indexes mListSearch as it is at the moment of the click.
				dialogListenter.itemclick(position);
			}
		});
		mfuzzyQueryDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						KeyBoardUtil.hideSoftInput(BaseActivity.this);
						String content = etCustom.getText().toString();
						// An empty field reports noValueListenener and nothing else, even if a row
						// was picked.
						if (StringUtil.isEmpty(content)) {
							dialogListenter.noValueListenener();
							return;
						}
						// The typed text is reported through setValue only for the listed types
						// and only when no row was picked. For types such as 23, 24, 25, 70, 71,
						// 75 and 76, typed text without a picked row is not reported.
						if ((TYPE == 3 || TYPE == 2 || TYPE == 0 || TYPE == 1 || TYPE == 4 || TYPE == 5
								|| TYPE == 6 || TYPE == 7 || TYPE == 8
								|| TYPE == 9 || TYPE == 10 || TYPE == 11 || TYPE == 12 || TYPE == 13 || TYPE == 14
								|| TYPE == 15 || TYPE == 16 || TYPE == 17 || TYPE == 18 || TYPE == 19 || TYPE == 20
								|| TYPE == 21 || TYPE == 22 ||TYPE==72||TYPE==73||TYPE==74 || TYPE==77)
								&& isClickDimiss == 0) {
							dialogListenter.setValue(content);
						}
					}
		});

		// The dialog is anchored top-left and stretched to the screen width. Touching outside
		// dismisses it, which also runs the dismiss listener.
		Window w = mfuzzyQueryDialog.getWindow();
		w.setGravity(Gravity.LEFT | Gravity.TOP);
		mfuzzyQueryDialog.setContentView(view);
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = CommonUtil.getScreenWidth(getApplicationContext());
		w.setAttributes(lp);
		mfuzzyQueryDialog.setCanceledOnTouchOutside(true);
		mfuzzyQueryDialog.show();
	}

	/**
	 * Rows shown in the search dialog. A new list is made for each dialog, and every search
	 * response clears and refills it.
	 */
	public List<Map<String, Object>> mListSearch;
	protected String mCarIdStr;
	protected String mMengIdStr;
	String supplyId = "";
	public String mProdIdStr;
	/**
	 * isSearching is true while a search request is in flight; lastSearchContent is non-null when
	 * the text changed meanwhile.
	 */
	private boolean isSearching = false;
	private int isReceiveOrPay;
	private String lastSearchContent = null;
	private int searchType;

	private String  finalBrandUUID;
	/**
	 * Sends the search for the current dialog text, chosen by searchType. The text is filtered
	 * first. If filtering changed it, the field is rewritten, which fires the watcher while
	 * isSearching is set, so the filtered text is stashed and searched again after this request.
	 */
	private void searchData() {
		String searchPoperty = etCustom.getText().toString();
		String content = StringUtil.stringFilter(searchPoperty);
		if (!StringUtil.isSame(content, searchPoperty)) {
			etCustom.setText(content);
			etCustom.setSelection(etCustom.getText().toString().length());
		}
		// Empty text sends nothing, except for brands and series, which search without a keyword.
		// Otherwise the list is cleared and isSearching is reset so the next edit searches.
		if (searchType == TYPE_BRAND || searchType == TYPE_CAR_NAME || !StringUtil.isEmpty(content)){
		if (searchType == 1) { // 供应商
			// The vendor, customer, part, car-type, logistics, new-customer, suggest and related
			// car-type searches use the filtered text; most others send the raw field text.
			getVendorsList(isReceiveOrPay, content, refreshAdapt());
		} else if (searchType == 0) { // 客户
			getCustomersList(isReceiveOrPay, content, refreshAdapt());
		} else if (searchType == 2) { // 配件名称
			getProductNameList(content, refreshAdapt());
		} else if (searchType == 3) { // 查询车型列表
			getCarTypeList(content, refreshAdapt());
		} else if (searchType == 4) { // 查询物流名称
			getLogistics(content, refreshAdapt());
		} else if (searchType == 5) { // 查询客户
			getAccountTradeList(searchPoperty);
		} else if (searchType == 6) { // 查询分类
			getClassifyList(searchPoperty);
		} else if (searchType == 7) { // 查询产地
			getAddressNameList(searchPoperty);
		} else if (searchType == 8) { // 查询联盟商
			getLianMengNameList(searchPoperty);
		} else if (searchType == 9) { // 查询审核人
			// Approvers: up to 30 users from page 1, with rows from table dtUser, followed by the
			// same re-search rule as the listeners.
			CommonWarehouse.getUsers(this, mUser, 1, 30, searchPoperty,
					new BaseResult() {
						@Override
						public void sucess(Object msg) {
							ReturnValue rv = (ReturnValue) msg;
							List<Map<String, Object>> tmp = rv
									.getDataTableFieldValue("dtUser");
							if (tmp != null && tmp.size() > 0) {
								mListSearch.clear();
								mListSearch.addAll(tmp);
								hjsearchAdapt.notifyDataSetChanged();
							} else {
								mListSearch.clear();
								hjsearchAdapt.notifyDataSetChanged();
							}
							if (lastSearchContent != null) {
								lastSearchContent = null;
								searchData();
							} else {
								isSearching = false;
							}
						}

						@Override
						public void failue() {
							mListSearch.clear();
							hjsearchAdapt.notifyDataSetChanged();
							if (lastSearchContent != null) {
								lastSearchContent = null;
								searchData();
							} else {
								isSearching = false;
							}
						}
					});
		} else if (searchType == 10) { // 查询部门
			// Departments: rows from table dtDepartment, with the same refill and re-search steps.
			CommonWarehouse.getDepartments(this, mUser, searchPoperty,
					new BaseResult() {
						@Override
						public void sucess(Object msg) {
							ReturnValue rv = (ReturnValue) msg;
							List<Map<String, Object>> list = rv
									.getDataTableFieldValue("dtDepartment");
							if (list != null && list.size() > 0) {
								mListSearch.clear();
								mListSearch.addAll(list);
								hjsearchAdapt.notifyDataSetChanged();
							} else {
								mListSearch.clear();
								hjsearchAdapt.notifyDataSetChanged();
							}
							if (lastSearchContent != null) {
								lastSearchContent = null;
								searchData();
							} else {
								isSearching = false;
							}
						}

						@Override
						public void failue() {
							mListSearch.clear();
							hjsearchAdapt.notifyDataSetChanged();
							if (lastSearchContent != null) {
								lastSearchContent = null;
								searchData();
							} else {
								isSearching = false;
							}
						}
					});
		}else if (searchType == 12) { // 查询仓库
			// The suggest service covers several lists through its data_source: store, staff,
			// shop, link_man, league_supplier, payment_method, shelf, route and type.
			getXiaoShouYuanNameList(searchPoperty, "store");
		} else if (searchType == 11 ||searchType == 17) { // 查询销售员和发货员
			getXiaoShouYuanNameList(searchPoperty, "staff");
		} else if (searchType == 13) { // 查询连锁门店
			getXiaoShouYuanNameList(searchPoperty, "shop");
		} else if (searchType == 14) { // 查询采购员
			getXiaoShouYuanNameList(searchPoperty, "staff");
		}else if (searchType == 15) { // 查询盘点人
			getXiaoShouYuanNameList(searchPoperty, "staff");
		}else if (searchType == 16|| searchType == 18) { // 查询收货人
			getXiaoShouYuanNameList(searchPoperty, "link_man");
		}else if (searchType == 19) { // 查询联盟供应商
			getXiaoShouYuanNameList(searchPoperty, "league_supplier");
		}else if (searchType == 20) { // 查询结算方式
			getXiaoShouYuanNameList(searchPoperty, "payment_method");
		}else if (searchType == 21) { // 查询新版的客户
			getNewTradeList(isReceiveOrPay, content, refreshAdapt());
		}else if (searchType == 22) { // 热门搜索
			getAllSearchHistory(isReceiveOrPay, content, refreshAdapt());
		}else if (searchType ==23) { // 查询货架
			getXiaoShouYuanNameList(searchPoperty, "shelf");
		} else if (searchType == 71) {// 查询专属客户
			getCustomerOnly(searchPoperty);
		}else if (searchType == 72) { // 查询品牌
			getBrandOrCarName(searchType, searchPoperty, "");
		}else if (searchType == 73) { // 查询车系
			getBrandOrCarName(searchType, searchPoperty, finalBrandUUID);
		}else if (searchType == 74) { // 查询车型
			getCarTypeMengList(content, refreshAdapt());
		}else if (searchType ==24) { // 查询线路
			getXiaoShouYuanNameList(searchPoperty, "route");
		} else if (searchType ==25) {
			getXiaoShouYuanNameList(searchPoperty, "staff");
		}
			else if (searchType == 75) { // 业务员
			getUsers(searchPoperty);
		}
		else if (searchType == 76) { // 创建人
			getUsers(searchPoperty);
		}
		else if (searchType == 77) { // 查询分类
			getXiaoShouYuanNameList(searchPoperty, "type");
		}
		}else {
			mListSearch.clear();
			hjsearchAdapt.notifyDataSetChanged();
			isSearching = false;
		}
	}

	/**
	 * Search types whose empty text is still searched. They also pick searchType "0" or "1" in
	 * getBrandOrCarName.
	 */
	private static final int TYPE_BRAND = 72;
	private static final int TYPE_CAR_NAME = 73;
	/**
	 * Callback for the searches that report to the stored result; both outcomes just refresh the
	 * adapter over mListSearch.
	 */
	private GetSearchListRequestResult refreshAdapt() {
		return new GetSearchListRequestResult() {

			@Override
			public void sucess() {
				hjsearchAdapt.notifyDataSetChanged();
			}

			@Override
			public void failue() {
				hjsearchAdapt.notifyDataSetChanged();
			}

		};
	}

	protected void getCustomerOnly(String content) {
		if (mUser == null)
			return;

		// Exclusive customers of the user's own company, sent as supperXid, first page of 50. The
		// request goes to a fixed service address rather than the ERP address.
		Paramats params = new Paramats("BusinessManage.GetCustomerXidBySupplier", mUser.rentid);
		params.setParameter("supperXid", mUser.xpartscompanyid);
		params.setParameter("keyword", content);
		Pager pag = new Pager();
		pag.PageIndex = 1;
		pag.PageSize = 50;
		params.Pager = pag;

		final Context mContext = this;

		ApiCaller2 caller = new ApiCaller2(new GetCustomerOnly(this));
		String urlKey = "https://dc.service.example/appservice.asmx/";
		caller.entrace(urlKey, params, mContext, false);
	}

	/**
	 *
	 * 获取品牌车系
	 * @param seachType 品牌72  车系73
	 */
	protected void getBrandOrCarName(int seachType, String content,String brandId) {
		if (mUser == null)
			return;

		Paramats params = new Paramats("MainKeyAction.GetBrandAndVehicles", mUser.rentid);

		// Brand searches send searchType "0" and no brand; series searches send "1" with the brand
		// id. Any other type sends neither.
		if (seachType == TYPE_BRAND){
			params.setParameter("searchType", "0");//搜品牌
			params.setParameter("brandId", "");
		}else if (seachType == TYPE_CAR_NAME){
			params.setParameter("searchType", "1");//搜车系
			params.setParameter("brandId", brandId);
		}
		params.setParameter("keyword", content);

		final Context mContext = this;

		ApiCaller2 caller = new ApiCaller2(new GetBrandOrCarName(this));
		// Brand and series data come from a separate fixed host.
		String urlKey = "http://203.0.113.10:10004/hosting/appserver.asmx/";
		caller.entrace(urlKey, params, mContext, false);
	}

	private class GetBrandOrCarName extends DefaultHttpCallback {
		public GetBrandOrCarName(Context appContext) {
			super(appContext);
		}
		@Override
		public void onResponseSuccess(String json) {
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			List<Map<String, Object>> tmp = rv.getDataTableFieldValue("table");
			if (tmp != null && tmp.size() > 0) {
				mListSearch.clear();
				mListSearch.addAll(tmp);
				hjsearchAdapt.notifyDataSetChanged();
			} else {
				mListSearch.clear();
				hjsearchAdapt.notifyDataSetChanged();
			}
			if (lastSearchContent != null) {
				lastSearchContent = null;
				searchData();
			} else {
				isSearching = false;
			}
		}

		@Override
		public void onResponseFailed(String json) {
			mListSearch.clear();
			hjsearchAdapt.notifyDataSetChanged();
			if (lastSearchContent != null) {
				lastSearchContent = null;
				searchData();
			} else {
				isSearching = false;
			}
		}
	}

	//查询专属客户
	private class GetCustomerOnly extends DefaultHttpCallback {
		public GetCustomerOnly(Context appContext) {
			super(appContext);
		}
		@Override
		public void onResponseSuccess(String json) {
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			List<Map<String, Object>> tmp = rv.getDataTableFieldValue("table");
			if (tmp != null && tmp.size() > 0) {
				mListSearch.clear();
				mListSearch.addAll(tmp);
				hjsearchAdapt.notifyDataSetChanged();
			} else {
				mListSearch.clear();
				hjsearchAdapt.notifyDataSetChanged();
			}
			if (lastSearchContent != null) {
				lastSearchContent = null;
				searchData();
			} else {
				isSearching = false;
			}
		}

		@Override
		public void onResponseFailed(String json) {
			mListSearch.clear();
			hjsearchAdapt.notifyDataSetChanged();
			if (lastSearchContent != null) {
				lastSearchContent = null;
				searchData();
			} else {
				isSearching = false;
			}
		}
	}

	/**
	 * Reads the suggest service's table "data"; used by every data source of
	 * getXiaoShouYuanNameList.
	 */
	private class GetXiaoShouYuanNameList extends DefaultHttpCallback {
		public GetXiaoShouYuanNameList(Context appContext) {
			super(appContext);
		}
		@Override
		public void onResponseSuccess(String json) {
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			List<Map<String, Object>> tmp = rv.getDataTableFieldValue("data");
			if (tmp != null && tmp.size() > 0) {
				mListSearch.clear();
				mListSearch.addAll(tmp);
				hjsearchAdapt.notifyDataSetChanged();
			} else {
				mListSearch.clear();
				hjsearchAdapt.notifyDataSetChanged();
			}
			if (lastSearchContent != null) {
				lastSearchContent = null;
				searchData();
			} else {
				isSearching = false;
			}
		}

		@Override
		public void onResponseFailed(String json) {
			mListSearch.clear();
			hjsearchAdapt.notifyDataSetChanged();
			if (lastSearchContent != null) {
				lastSearchContent = null;
				searchData();
			} else {
				isSearching = false;
			}
		}
	}

	// 按数据源搜索联想数据
	protected void getXiaoShouYuanNameList(String content, String dataSource) {
		if (mUser == null)
			return;

		Paramats params = new Paramats("ReportsAction.GetSuggestData",
				mUser.rentid);
		params.setParameter("usertoken", userToken);
		params.setParameter("keyword", content);
		params.setParameter("data_source", dataSource);

		// from_module is taken from the last checkUpdataMobileRight call and left out when empty.
		if (AppContext.getInstance().get("from_module") != null
				&& !StringUtil.isEmpty(AppContext.getInstance().get("from_module"))) {
			params.setParameter("from_module", AppContext
					.getInstance().get("from_module").toString());
		}

		Pager pag = new Pager();
		pag.PageIndex = 1;
		pag.PageSize = 50;
		params.Pager = pag;

		final Context mContext = this;

		ApiCaller2 caller = new ApiCaller2(new GetXiaoShouYuanNameList(this));
		caller.entrace(Constant.getErpUrl(this), params, mContext, false);
	}

	// 搜索拼音查询分类
	protected void getClassifyList(String content) {
		if (mUser == null)
			return;

		// Requests top-level classifications (parentid "0") with empty keyword, py and menuid,
		// first page of 50.
		Paramats params = new Paramats("ProductsAction.ClassifyList",
				mUser.rentid);
		params.setParameter("rentid", mUser.rentid);
		params.setParameter("chainid", mUser.chainid);
		params.setParameter("userid", mUser.userid);
		params.setParameter("usertoken", mUser.userToken);
		params.setParameter("keyword", "");
		params.setParameter("orderby", "");
		params.setParameter("py", "");
		params.setParameter("menuid", "");
		params.setParameter("parentid", "0");
		Pager pag = new Pager();
		pag.PageIndex = 1;
		pag.PageSize = 50;
		params.Pager = pag;

		final Context mContext = this;

		ApiCaller2 caller = new ApiCaller2(new getClassifyListListener(this));
		caller.entrace(Constant.getErpUrl(this), params, mContext, false);
	}


	private class getClassifyListListener extends DefaultHttpCallback {

		public getClassifyListListener(Context appContext) {
			super(appContext);
		}

		@Override
		public void onResponseSuccess(String json) {
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			List<Map<String, Object>> dtUser = rv
					.getDataTableFieldValue("table");
			if (dtUser != null && dtUser.size() > 0) {
				mListSearch.clear();
				mListSearch.addAll(dtUser);
				hjsearchAdapt.notifyDataSetChanged();
			} else {
				mListSearch.clear();
				hjsearchAdapt.notifyDataSetChanged();
			}
			if (lastSearchContent != null) {
				lastSearchContent = null;
				searchData();
			} else {
				isSearching = false;
			}
		}

		@Override
		public void onResponseFailed(String json) {
			mListSearch.clear();
			hjsearchAdapt.notifyDataSetChanged();
			if (lastSearchContent != null) {
				lastSearchContent = null;
				searchData();
			} else {
				isSearching = false;
			}
		}
	}

	// 搜索拼音
	protected void getAccountTradeList(String content) {
		if (mUser == null)
			return;

		// Merged customer records by keyword, first page of 50.
		Paramats params = new Paramats("CustomerAction.GetMergeCustomers",
				mUser.rentid);
		params.setParameter("rentid", mUser.rentid);
		params.setParameter("chainid", mUser.chainid);
		params.setParameter("userid", mUser.userid);
		params.setParameter("usertoken", mUser.userToken);
		params.setParameter("keyword", content);
		params.setParameter("orderby", "");
		Pager pag = new Pager();
		pag.PageIndex = 1;
		pag.PageSize = 50;
		params.Pager = pag;

		final Context mContext = this;

		ApiCaller2 caller = new ApiCaller2(new getAccountTradeListener(this));
		caller.entrace(Constant.getErpUrl(this), params, mContext, false);
	}

	private class getAccountTradeListener extends DefaultHttpCallback {

		public getAccountTradeListener(Context appContext) {
			super(appContext);
		}

		@Override
		public void onResponseSuccess(String json) {
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			List<Map<String, Object>> dtUser = rv
					.getDataTableFieldValue("table");
			if (dtUser != null && dtUser.size() > 0) {
				mListSearch.clear();
				mListSearch.addAll(dtUser);
				hjsearchAdapt.notifyDataSetChanged();
			} else {
				mListSearch.clear();
				hjsearchAdapt.notifyDataSetChanged();
			}
			if (lastSearchContent != null) {
				lastSearchContent = null;
				searchData();
			} else {
				isSearching = false;
			}
		}

		@Override
		public void onResponseFailed(String json) {
			mListSearch.clear();
			hjsearchAdapt.notifyDataSetChanged();
			if (lastSearchContent != null) {
				lastSearchContent = null;
				searchData();
			} else {
				isSearching = false;
			}
		}
	}

	public void getUsers(final String key) {
		// Users for the salesman and creator types: up to 1000 from page 1, read from table
		// dtUser.
		CommonWarehouse.getUsers(this, mUser, 1, 1000, key, new BaseResult() {

			@Override
			public void sucess(Object msg) {
				ReturnValue set = (ReturnValue) msg;
				List<Map<String, Object>> listSet = set
						.getDataTableFieldValue("dtUser");
				if (listSet != null && listSet.size() > 0) {
					mListSearch.clear();
					mListSearch.addAll(listSet);
					hjsearchAdapt.notifyDataSetChanged();
				} else {
					mListSearch.clear();
					hjsearchAdapt.notifyDataSetChanged();
				}
				if (lastSearchContent != null) {
					lastSearchContent = null;
					searchData();
				} else {
					isSearching = false;
				}
			}

			@Override
			public void failue() {
				mListSearch.clear();
				hjsearchAdapt.notifyDataSetChanged();
				if (lastSearchContent != null) {
					lastSearchContent = null;
					searchData();
				} else {
					isSearching = false;
				}
			}
		});
	}

	public void getLianMengNameList(String content) {
		if (mUser == null) {
			return;
		}
		// Related alliance vendors with state "1", first page of 50, sent to the fixed service
		// address. The rows come back in dtRelationVendor.
		Paramats paramats = new Paramats(
				"LeagueAction.GetRelationVendorInfo", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("state", "1");
		paramats.setParameter("keyword", content);
		Pager pag = new Pager();
		pag.PageIndex = 1;
		pag.PageSize = 50;
		paramats.Pager = pag;

		String mUrkKey = "https://dc.service.example/appservice.asmx/";

		ApiCaller2 caller = new ApiCaller2(new GetLianMengNameList(this));
		caller.entrace(mUrkKey, paramats, this, false);
	}

	// 获取联盟商结果
	private class GetLianMengNameList extends DefaultHttpCallback {
		public GetLianMengNameList(Context appContext) {
			super(appContext);
		}

		@Override
		public void onResponseSuccess(String json) {
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			List<Map<String, Object>> tmp = rv
					.getDataTableFieldValue("dtRelationVendor");
			if (tmp != null && tmp.size() > 0) {
				mListSearch.clear();
				mListSearch.addAll(tmp);
				hjsearchAdapt.notifyDataSetChanged();
			} else {
				mListSearch.clear();
				hjsearchAdapt.notifyDataSetChanged();
			}
			if (lastSearchContent != null) {
				lastSearchContent = null;
				searchData();
			} else {
				isSearching = false;
			}
		}

		@Override
		public void onResponseFailed(String json) {
			mListSearch.clear();
			hjsearchAdapt.notifyDataSetChanged();
			if (lastSearchContent != null) {
				lastSearchContent = null;
				searchData();
			} else {
				isSearching = false;
			}
		}
	}

	/**
	 * The field of the open search dialog. searchData and the listeners read it, so they expect a
	 * dialog to have been shown.
	 */
	private LineEditText etCustom;
	/**
	 * State of showPublicDialog and the cached list loaders. mPublicList feeds the picker's
	 * adapter; mFreightType, mTypes and mTuiHuoRemark hold delivery types, pay types and return
	 * reasons for callers.
	 */
	public Dialog mPublicDialog;
	public List<Map<String, Object>> mPublicList;
	public List<Map<String, Object>> mFreightType;
	public List<Map<String, Object>> mTypes;
	public List<Map<String, Object>> mTuiHuoRemark;

	public interface HandleDialogItemClickEvent {
		void itemclick(int position);
	}

	/**
	 * Listener of showCustomDialog: a row picked (itemclick), or, when the dialog closes, the
	 * typed text (setValue) or no text (noValueListenener). The latter two are optional.
	 */
	public interface HandleFullDialogItemClickEvent {
		void itemclick(int position);

		default void setValue(String value) {
		}

		default void noValueListenener() {
		}
	}

	/**
	 * Opens a left-centred, full-width picker whose rows depend on isPublicListener: 0 routes, 1
	 * stores, 2 pay types of flag mflag1, 3 area delivery types, 4 handlers, 7 purchase states, 8
	 * bank accounts, and 5, 6 and 9 fixed status lists. Several sources put an "all" row with an
	 * empty id first. Picking a row reports its position in mPublicList.
	 */
	public void showPublicDialog(int isPublicListener, int mflag1, final String uuid,
			final String SupplyId, final Activity activity, final HandleDialogItemClickEvent dialogListenter) {
			// A new picker dialog and a new list are built on each call.
			mPublicDialog = new Dialog(this, R.style.alertView);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dlg_list, null);
		ListView lvSearchList = (ListView) view.findViewById(R.id.lv_list);
		mPublicList = new ArrayList<Map<String, Object>>();
		mHjPublicAdapt = new HjPublicAdapt(activity, mPublicList, isPublicListener);
		lvSearchList.setAdapter(mHjPublicAdapt);
		lvSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialogListenter.itemclick(position);
			}
		});
		if (isPublicListener == 0) {
			GetRouteInFoList();
		} else if (isPublicListener == 1) {
			// Passing a null result makes GetStoresListener fill mPublicList itself; uuid and
			// SupplyId are sent as cansell and canpur.
			GetStoresList("", uuid, SupplyId, null);
		} else if (isPublicListener == 2) {
			// Once loaded, pay types are copied from mTypes behind the "all" row.
			getPayTypeList(new GetPayTypeListRequestResult() {

				@Override
				public void sucess() {
					mPublicList.clear();
					Map<String, Object> temp = new HashMap<String, Object>();
					temp.put("id", "");
					temp.put("name", "全部");
					mPublicList.add(temp);
					mPublicList.addAll(mTypes);
					mHjPublicAdapt.notifyDataSetChanged();
				}

				@Override
				public void failue() {
				}
			}, mflag1);
		} else if (isPublicListener == 3) {
			// isPurDeliverType 3 selects module 0, and type 10 selects the area cache, so this
			// shows area delivery types behind an "all" row.
			getDeliverTypeList(3, 10, new GetDeliverTypeListRequestResult() {

				@Override
				public void sucess() {
					mPublicList.clear();
					Map<String, Object> temp = new HashMap<String, Object>();
					temp.put("id", "");
					temp.put("name", "全部");
					mPublicList.add(temp);
					mPublicList.addAll(mFreightType);
					mHjPublicAdapt.notifyDataSetChanged();
				}

			});
		} else if (isPublicListener == 4) {
			getUserInFo();
		} else if (isPublicListener == 5) {
			// Fixed status filters: an "all" row with empty id, then "0" and, for 6 and 9, further
			// states. These ids are what the caller reads back.
			Map<String, Object> temp = new HashMap<String, Object>();
			temp.put("id", "");
			temp.put("name", "全部");
			mPublicList.add(temp);

			Map<String, Object> temp1 = new HashMap<String, Object>();
			temp1.put("id", "0");
			temp1.put("name", "新增");
			mPublicList.add(temp1);
			mHjPublicAdapt.notifyDataSetChanged();
		} else if (isPublicListener == 6) {
			Map<String, Object> temp = new HashMap<String, Object>();
			temp.put("id", "");
			temp.put("name", "全部");
			mPublicList.add(temp);

			Map<String, Object> temp1 = new HashMap<String, Object>();
			temp1.put("id", "1");
			temp1.put("name", "新增");
			mPublicList.add(temp1);

			Map<String, Object> temp2 = new HashMap<String, Object>();
			temp2.put("id", "3");
			temp2.put("name", "审核");
			mPublicList.add(temp2);
			mHjPublicAdapt.notifyDataSetChanged();
		} else if (isPublicListener == 7) {
			getPurchaseStateList();
		} else if (isPublicListener == 8) {
			getBarkCardList();
		} else if (isPublicListener == 9) {
			Map<String, Object> temp = new HashMap<String, Object>();
			temp.put("id", "");
			temp.put("name", "全部");
			mPublicList.add(temp);

			Map<String, Object> temp1 = new HashMap<String, Object>();
			temp1.put("id", "0");
			temp1.put("name", "已新增");
			mPublicList.add(temp1);

			Map<String, Object> temp2 = new HashMap<String, Object>();
			temp2.put("id", "1");
			temp2.put("name", "已终审");
			mPublicList.add(temp2);
			mHjPublicAdapt.notifyDataSetChanged();
		}

		Window w = mPublicDialog.getWindow();
		w.setGravity(Gravity.LEFT | Gravity.CENTER);
		mPublicDialog.setContentView(view);
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = CommonUtil.getScreenWidth(getApplicationContext());
		w.setAttributes(lp);
		mPublicDialog.setCanceledOnTouchOutside(true);
		mPublicDialog.show();
	}

	public interface GetWarehouseListRequestResult {
		public void sucess(List<Map<String, Object>> list);
		public void failue();
	}

	/**
	 * Store list listener. With a stored result, the rows go to it unchanged; otherwise they fill
	 * the picker behind an "all" row. An empty table changes nothing.
	 */
	private class GetStoresListener extends DefaultHttpCallback {
		public GetStoresListener(Context appContext) {
			super(appContext);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			List<Map<String, Object>> listSet = rv
					.getDataTableFieldValue("table");
			if (listSet.size() > 0) {
				if(mGetWarehouseListRequestResult!=null){
					mGetWarehouseListRequestResult.sucess(listSet);
				}else{
					mPublicList.clear();
					Map<String, Object> tempShop = new HashMap<String, Object>();
					tempShop.put("name", "全部");
					tempShop.put("id", "");
					mPublicList.add(tempShop);
					mPublicList.addAll(listSet);
					mHjPublicAdapt.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onResponseFailed(String json)
		{
			// A parsable failure shows the server's message; otherwise a generic server-error
			// toast is shown.
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			if (rv != null) {
				ToastUtil.showToast(getApplicationContext(), rv.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
			if(mGetWarehouseListRequestResult!=null){
				mGetWarehouseListRequestResult.failue();
			}else{
				mPublicList.clear();
				mHjPublicAdapt.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Set on every GetStoresList call, so showPublicDialog's null clears any result left by an
	 * earlier caller.
	 */
	GetWarehouseListRequestResult mGetWarehouseListRequestResult;
	/**
	 * Loads stores for the given filters. When a result callback is given, it receives the rows
	 * instead of the picker.
	 */
	protected void GetStoresList(String CanPur, String CanProfit, String CanSell,
								 GetWarehouseListRequestResult getWarehouseListRequestResult) {
		if (mUser == null) {
			return;
		}
		mGetWarehouseListRequestResult = getWarehouseListRequestResult;
		Paramats paramats = new Paramats("GetStoresList", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("kind", CanPur);
		paramats.setParameter("cansell", CanProfit);
		paramats.setParameter("canpur", CanSell);
		ApiCaller2 caller = new ApiCaller2(new GetStoresListener(this));
		caller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}


	// 保存销退单主表
	public void saveSalesReturnMaster(int customerid, String priorityid,
			String deliverid, String paymentid, String empid, String remarks,
			String creater, String creatername, String accid, String acccustomerid, String decamt,
			String taxtype, String ticketno, String returntype,
			String departmentId, String drpid, String drpcode, String mid,
			SaveSalesReturnMasterResult result) {

		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		mSalesReturnMasterResult = result;
		// A new loading dialog replaces loadDialog for this save; the listener dismisses it on
		// either outcome.
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if (null != loadDialog && !isFinishing()) {
			loadDialog.show();
		}
		Paramats paramats = new Paramats("SaveSalesReturnMaster", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("customerid", customerid);
		paramats.setParameter("priorityid", priorityid);
		paramats.setParameter("deliverid", deliverid);
		paramats.setParameter("paymentid", paymentid);
		paramats.setParameter("empid", empid);
		paramats.setParameter("remarks", remarks);
		// The creator and editor fields are filled from mUser.
		paramats.setParameter("creater", mUser.userid);
		paramats.setParameter("creatername", mUser.username);
		paramats.setParameter("accid", accid);
		paramats.setParameter("acccustomerid", acccustomerid);
		paramats.setParameter("decamt", decamt);
		paramats.setParameter("taxtype", taxtype);
		paramats.setParameter("ticketno", ticketno);
		paramats.setParameter("returntype", returntype);
		paramats.setParameter("departmentid", departmentId);
		paramats.setParameter("drpid", drpid);
		paramats.setParameter("drpcode", drpcode);
		paramats.setParameter("mid", mid);
		paramats.setParameter("editer", mUser.userid);
		paramats.setParameter("editname", mUser.username);

		ApiCaller2 caller = new ApiCaller2(new SaveSalesReturnMasterListener(
				this));
		caller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	/**
	 * Callback of the last save; the success toast is shown before it runs.
	 */
	SaveSalesReturnMasterResult mSalesReturnMasterResult;

	public interface SaveSalesReturnMasterResult {
		public void sucess();
	}

	private class SaveSalesReturnMasterListener extends DefaultHttpCallback {
		public SaveSalesReturnMasterListener(Context appContext) {
			super(appContext);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			if (null != loadDialog && !isFinishing()) {
				loadDialog.dismiss();
			}
			ToastUtil.showToast(getApplicationContext(), "保存成功");
			if(mSalesReturnMasterResult!=null){
				mSalesReturnMasterResult.sucess();
			}
		}

		@Override
		public void onResponseFailed(String json) {
			if (null != loadDialog && !isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			if (rv != null) {
				ToastUtil.showToast(getApplicationContext(), rv.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}

	// 删除销退明细
	public void deleteSalesReturnDetial(int id, String mId,
			final BaseResult result) {

		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}

		// A loading dialog is shown for the delete; the listener's failure branch dismisses it.
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if (null != loadDialog && !isFinishing()) {
			loadDialog.show();
		}
		// mBaseResult is shared with editSalesReturnDetial and checkAppInfo, so an overlapping
		// call of any of them replaces the callback this delete reports to.
		mBaseResult = result;
		Paramats paramats = new Paramats("DeleteSalesReturnDetial",
				mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("id", id);
		paramats.setParameter("mid", mId);

		ApiCaller2 caller = new ApiCaller2(new DeleteSalesReturnDetialListener(
				this));
		caller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	private class DeleteSalesReturnDetialListener extends DefaultHttpCallback {
		public DeleteSalesReturnDetialListener(Context appContext) {
			super(appContext);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			if (rv != null) {
				ToastUtil.showToast(getApplicationContext(), rv.Message);
			}
			// Success passes null to the callback after showing any server message.
			mBaseResult.sucess(null);
		}

		@Override
		public void onResponseFailed(String json) {
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			if (rv != null) {
				ToastUtil.showToast(getApplicationContext(), rv.Message);
			}
			if (null != loadDialog && !isFinishing()) {
				loadDialog.dismiss();
			}
			mBaseResult.failue();
		}
	}

	/**
	 * A generic two-way result: sucess carries the response object or text, and failue carries
	 * nothing.
	 */
	public interface BaseResult {
		public void sucess(Object msg);
		public void failue();
	}

	BaseResult mBaseResult;

	// 修改销退明细
	public void editSalesReturnDetial(String id, String qty, String price,
			int apprreason, int type, String mId, String whid, String remark,
			BaseResult result) {

		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}

		mBaseResult = result;

		// Edits one return line with quantity, price, reason and warehouse; vocherprice is sent
		// empty.
		Paramats paramats = new Paramats("EditSalesReturnDetial", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("id", id);
		paramats.setParameter("qty", qty);
		paramats.setParameter("price", price);
		paramats.setParameter("reason", apprreason);
		paramats.setParameter("type", type);
		paramats.setParameter("mid", mId);
		paramats.setParameter("whid", whid);
		paramats.setParameter("remark", remark);
		paramats.setParameter("vocherprice", "");

		ApiCaller2 caller = new ApiCaller2(
				new EditSalesReturnDetialListener(this));
		caller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	private class EditSalesReturnDetialListener extends DefaultHttpCallback {
		public EditSalesReturnDetialListener(Context appContext) {
			super(appContext);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			if (!StringUtil.isEmpty(rv.Message)) {
				ToastUtil.showToast(getApplicationContext(), rv.Message);
			}
			mBaseResult.sucess("");
		}

		@Override
		public void onResponseFailed(String json) {
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			if (rv != null) {
				ToastUtil.showToast(getApplicationContext(), rv.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
			mBaseResult.failue();
		}
	}

	public interface BaseAuditDocnoResult {
		public void sucess();
		public void failue(ReturnValue rv);
	}

	/**
	 * Callback of the latest auditDocno; onDestroy clears it together with the update notices.
	 */
	BaseAuditDocnoResult baseAuditDocnoResult;

	// 审核单据
	public void auditDocno(int SO, String docno, String mid, String username,
			BaseAuditDocnoResult baseAuditDocnoResult1) {

		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}

		baseAuditDocnoResult = baseAuditDocnoResult1;

		Paramats paramats = new Paramats("AuditDocno", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("xpartsid", mUser.xpartscompanyid);
		// SO picks the bill type: 0 SO, 1 ST, 2 PP, 3 SP, 4 SI, 5 SQ. Any other value sends no
		// billType.
		if (SO == 0) {
			paramats.setParameter("billType", "SO"); // 销售单
		} else if (SO == 1) {
			paramats.setParameter("billType", "ST"); // 销退单
		} else if (SO == 2) {
			paramats.setParameter("billType", "PP"); // 采购单主表
		} else if (SO == 3) {
			paramats.setParameter("billType", "SP"); // 采退单主表
		} else if (SO == 4) {
			paramats.setParameter("billType", "SI"); // 调拨单
		} else if (SO == 5) {
			paramats.setParameter("billType", "SQ"); // 要货单
		}
		// state 1 and the user name from mUser are sent with the document number and master id.
		paramats.setParameter("state", 1);
		paramats.setParameter("docno", docno);
		paramats.setParameter("id", mid);
		paramats.setParameter("username", mUser.username);

		ApiCaller2 caller = new ApiCaller2(new AuditDocnoListener(this));
		caller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	private class AuditDocnoListener extends DefaultHttpCallback {
		public AuditDocnoListener(Context appContext) {
			super(appContext);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			if (!StringUtil.isEmpty(rv.Message)) {
				ToastUtil.showToast(getApplicationContext(), rv.Message);
			}
			baseAuditDocnoResult.sucess();
		}

		@Override
		public void onResponseFailed(String json) {
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			if (rv != null) {
				// State -2 suppresses the toast, but the callback still receives the ReturnValue
				// so the caller can act on it. An unparsable failure only shows a toast and does
				// not call the callback.
				if (rv.State != -2) {
					ToastUtil.showToast(getApplicationContext(), rv.Message);
				}
				baseAuditDocnoResult.failue(rv);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}

	public interface SaleReturnResult {
		public void sucess(List<Map<String, Object>> listSet);

		public void failue();
	}

	SaleReturnResult saleReturnResult;

	// 绑定原因
	public void bindsReturnReasonItme(SaleReturnResult result) {
		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		saleReturnResult = result;
		// Return reasons are cached in AppContext under mReturnReason. A non-empty cached list
		// answers at once without a request, and a failed cast falls through to the request.
		try {
			List<Map<String, Object>> listSet = (List<Map<String, Object>>) AppContext
					.getInstance().get("mReturnReason");
			if (listSet != null && listSet.size() > 0) {
				saleReturnResult.sucess(listSet);
				return;
			}
		} catch (Exception e) {

		}

		Paramats paramats = new Paramats("BindsReturnReasonItme",
				mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);

		ApiCaller2 caller = new ApiCaller2(
				new BindsReturnReasonItmeListener(this));
		caller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	private class BindsReturnReasonItmeListener extends DefaultHttpCallback {
		public BindsReturnReasonItmeListener(Context appContext) {
			super(appContext);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			List<Map<String, Object>> listSet = rv
					.getDataTableFieldValue("table");
			// The list is cached and reported only when it is non-empty.
			if (listSet.size() > 0) {
				AppContext.getInstance().put("mReturnReason", listSet);
				saleReturnResult.sucess(listSet);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onResponseFailed(String json) {
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			if (rv != null) {
				ToastUtil.showToast(getApplicationContext(), rv.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
			saleReturnResult.failue();
		}
	}

	// 获取经手人
	public void getUserInFo() {
		if (mUser == null) {
			return;
		}
		try {
			// Handlers come from the mUserInFo cache when present, behind an "all" row keyed by
			// userid and username.
			List<Map<String, Object>> listSet = (List<Map<String, Object>>) AppContext
					.getInstance().get("mUserInFo");
			if (listSet != null && listSet.size() > 0) {
				mPublicList.clear();
				Map<String, Object> temp = new HashMap<String, Object>();
				temp.put("userid", "");
				temp.put("username", "全部");
				mPublicList.add(temp);
				mPublicList.addAll(listSet);
				return;
			}
		} catch (Exception e) {

		}
		Paramats paramats = new Paramats("GetUserInFo", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);

		ApiCaller2 caller = new ApiCaller2(new GetUserInFoListener(this));
		caller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	private class GetUserInFoListener extends DefaultHttpCallback {
		public GetUserInFoListener(Context appContext) {
			super(appContext);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			List<Map<String, Object>> listSet = rv
					.getDataTableFieldValue("table");
			// Caches the handler list and fills the picker behind the "all" row.
			if (listSet.size() > 0) {
				AppContext.getInstance().put("mUserInFo", listSet);
				mPublicList.clear();
				Map<String, Object> temp = new HashMap<String, Object>();
				temp.put("userid", "");
				temp.put("username", "全部");
				mPublicList.add(temp);
				mPublicList.addAll(listSet);
				mHjPublicAdapt.notifyDataSetChanged();
			}
		}

		@Override
		public void onResponseFailed(String json) {
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			if (rv != null) {
				ToastUtil.showToast(getApplicationContext(), rv.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}

	// 获取采购状态
	protected void getPurchaseStateList() {
		if (mUser == null) {
			return;
		}
		try {
			// Purchase states are cached under mpurchasestate and shown without an "all" row.
			List<Map<String, Object>> listSet = (List<Map<String, Object>>) AppContext
					.getInstance().get("mpurchasestate");
			if (listSet != null && listSet.size() > 0) {
				mPublicList.clear();
				mPublicList.addAll(listSet);
				mHjPublicAdapt.notifyDataSetChanged();
				return;
			}
		} catch (Exception e) {

		}

		Paramats params = new Paramats("GetPurchaseStateList", mUser.rentid);
		params.setParameter("rentid", mUser.rentid);
		params.setParameter("chainid", mUser.chainid);
		params.setParameter("userid", mUser.userid);
		params.setParameter("usertoken", userToken);

		ApiCaller2 caller = new ApiCaller2(new GetPurchaseStateListListener(
				this));
		caller.entrace(Constant.getErpUrl(this), params, this, false);
	}

	private class GetPurchaseStateListListener extends DefaultHttpCallback {
		public GetPurchaseStateListListener(Context appContext) {
			super(appContext);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			List<Map<String, Object>> listSet = rv
					.getDataTableFieldValue("table");
			if (listSet.size() > 0) {
				AppContext.getInstance().put("mpurchasestate", listSet);
				mPublicList.clear();
				mPublicList.addAll(listSet);
				mHjPublicAdapt.notifyDataSetChanged();
			}
		}

		@Override
		public void onResponseFailed(String json) {
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			if (rv != null) {
				ToastUtil.showToast(getApplicationContext(), rv.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}

	// 获取开户银行
	protected void getBarkCardList() {
		if (mUser == null) {
			return;
		}
		try {
			// Bank accounts are cached under mallbank and fetched from the fixed service address.
			List<Map<String, Object>> listSet = (List<Map<String, Object>>) AppContext
					.getInstance().get("mallbank");
			if (listSet != null && listSet.size() > 0) {
				mPublicList.clear();
				mPublicList.addAll(listSet);
				mHjPublicAdapt.notifyDataSetChanged();
				return;
			}
		} catch (Exception e) {

		}

		Paramats params = new Paramats(
				"AccountManageAction.GetBarkCardList", mUser.rentid);
		params.setParameter("rentid", mUser.rentid);
		params.setParameter("chainid", mUser.chainid);
		params.setParameter("userid", mUser.userid);
		params.setParameter("usertoken", userToken);

		ApiCaller2 caller = new ApiCaller2(new GetBarkCardListener(
				this));
		String urlKey = "https://dc.service.example/appservice.asmx/";
		caller.entrace(urlKey, params, this, false);
	}

	private class GetBarkCardListener extends DefaultHttpCallback {
		public GetBarkCardListener(Context appContext) {
			super(appContext);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			List<Map<String, Object>> listSet = rv
					.getDataTableFieldValue("table");
			if (listSet.size() > 0) {
				AppContext.getInstance().put("mallbank", listSet);
				mPublicList.clear();
				mPublicList.addAll(listSet);
				mHjPublicAdapt.notifyDataSetChanged();
			}
		}

		@Override
		public void onResponseFailed(String json) {
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			if (rv != null) {
				ToastUtil.showToast(getApplicationContext(), rv.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}

	protected void GetRouteInFoList() {
		if (mUser == null) {
			return;
		}
		try {
			// Routes are cached under mLineList and shown behind an "all" row; GetTypeListener
			// fills the same cache.
			List<Map<String, Object>> listSet = (List<Map<String, Object>>) AppContext
					.getInstance().get("mLineList");
			if (listSet != null && listSet.size() > 0) {
				mPublicList.clear();
				Map<String, Object> temp = new HashMap<String, Object>();
				temp.put("id", "");
				temp.put("name", "全部");
				mPublicList.add(temp);
				mPublicList.addAll(listSet);
				mHjPublicAdapt.notifyDataSetChanged();
				return;
			}
		} catch (Exception e) {

		}
		Paramats paramats = new Paramats("GetRouteInFo", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);

		ApiCaller2 caller = new ApiCaller2(new GetTypeListener(this));
		caller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	private class GetTypeListener extends DefaultHttpCallback {
		public GetTypeListener(Context appContext) {
			super(appContext);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			List<Map<String, Object>> listSet = rv
					.getDataTableFieldValue("table");
			if (listSet.size() > 0) {
				AppContext.getInstance().put("mLineList", listSet);
				mPublicList.clear();
				Map<String, Object> temp = new HashMap<String, Object>();
				temp.put("id", "");
				temp.put("name", "全部");
				mPublicList.add(temp);
				mPublicList.addAll(listSet);
				mHjPublicAdapt.notifyDataSetChanged();
			}
		}

		@Override
		public void onResponseFailed(String json) {
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			if (rv != null) {
				ToastUtil.showToast(getApplicationContext(), rv.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}

	/**
	 * The sound pool, and the map from sound number to loaded sample id, both built by InitSound.
	 */
	SoundPool mBaseSpool;
	HashMap<Integer, Integer> mSpoolMap;

	// 初始化音效池：1 错误音，2 正确音
	public void InitSound() {
		// The pool plays up to five streams at once. load is asynchronous, so a playSound right
		// after InitSound may find the sample not yet ready.
		mBaseSpool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		mSpoolMap = new HashMap<Integer, Integer>();
		mSpoolMap.put(1, mBaseSpool.load(this, R.raw.error, 1));
		mSpoolMap.put(2, mBaseSpool.load(this, R.raw.right, 1));
	}

	// 按当前媒体音量播放音效
	public void playSound(int sound, int loop) {
		// Volume follows the media stream: current 6 of maximum 15 gives 0.4 on both channels.
		// loop is passed to SoundPool, where 0 plays once. InitSound must have run and sound must
		// be 1 or 2, otherwise the lookup fails.
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
		mBaseSpool.play(mSpoolMap.get(sound).intValue(), volume, volume, 1, loop, 1.0f);
	}

	public interface GetXiaoTuiListRequestResult {
		public void sucess(List<Map<String, Object>> list);
		public void failue();
	}

	/**
	 * Callback of the latest getXiaoTuiList call.
	 */
	GetXiaoTuiListRequestResult getXiaoTuiListRequestResult;

	// 获取销退原因
	public void getXiaoTuiList(GetXiaoTuiListRequestResult getXiaoTuiListRequestResult1) {
		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		getXiaoTuiListRequestResult = getXiaoTuiListRequestResult1;
		try {
			// A new list is created on each call, and the listener fills that same list, so the
			// callback receives the list from its own request.
			mTuiHuoRemark = new ArrayList<Map<String, Object>>();
			// Cancel reasons are cached under mXiaoTuiType.
			List<Map<String, Object>> listSet = (List<Map<String, Object>>) AppContext.getInstance()
					.get("mXiaoTuiType");
			if (listSet != null && listSet.size() > 0) {
				mTuiHuoRemark.clear();
				mTuiHuoRemark.addAll(listSet);
				getXiaoTuiListRequestResult.sucess(mTuiHuoRemark);
				return;
			}
		} catch (Exception e) {

		}

		Paramats params = new Paramats("SalSaleAction.GetCancelReasons",mUser.rentid);
		params.setParameter("rentid", mUser.rentid);
		params.setParameter("chainid", mUser.chainid);
		params.setParameter("userid", mUser.userid);
		params.setParameter("usertoken", mUser.userToken);
		ApiCaller2 caller = new ApiCaller2(new GetXiaoTuiListListener(this));
		caller.entrace(Constant.getErpUrl(this), params, this, false);
	}

	private class GetXiaoTuiListListener extends DefaultHttpCallback {
		public GetXiaoTuiListListener(Context appContext) {
			super(appContext);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			List<Map<String, Object>> listSet = rv.getDataTableFieldValue("table");
			if (listSet != null && listSet.size() > 0) {
				mTuiHuoRemark.clear();
				mTuiHuoRemark.addAll(listSet);
				AppContext.getInstance().put("mXiaoTuiType", mTuiHuoRemark);
				getXiaoTuiListRequestResult.sucess(mTuiHuoRemark);
			}
		}

		@Override
		public void onResponseFailed(String json) {
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			if (rv != null) {
				ToastUtil.showToast(getApplicationContext(), rv.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}

	public interface GetPayTypeListRequestResult {
		public void sucess();
		public void failue();
	}

	GetPayTypeListRequestResult geTypeListRequestResult;

	// 查询支付方式
	public void getPayTypeList(
			GetPayTypeListRequestResult geTypeListRequestResult1, int flag) {

		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}

		geTypeListRequestResult = geTypeListRequestResult1;
		// mflag is kept so the listener can store the result under the requested flag.
		mflag = flag;

		if (mTypes == null) {
			mTypes = new ArrayList<Map<String, Object>>();
		}

		// While isLogsticClickPsSearch is set in AppContext, the cache is bypassed, pay_type "2"
		// is sent and the answer is not cached.
		if (AppContext.getInstance().get("isLogsticClickPsSearch") == null) {
			try {
				// The cache is a map from flag to list; a missing map throws and falls through to
				// the request.
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> listSet = (List<Map<String, Object>>) ((Map<String, Object>) AppContext
						.getInstance().get("mPayTypes")).get(flag);
				if (listSet != null && listSet.size() > 0) {
					mTypes.clear();
					mTypes.addAll(listSet);
					geTypeListRequestResult.sucess();
					return;
				}
			} catch (Exception e) {

			}
		}

		Paramats params = new Paramats("GetPayTypeList", mUser.rentid);
		params.setParameter("rentid", mUser.rentid);
		params.setParameter("chainid", mUser.chainid);
		params.setParameter("userid", mUser.userid);
		params.setParameter("usertoken", mUser.userToken);
		params.setParameter("flag", flag);
		params.setParameter("id", "");

		if (AppContext.getInstance().get("isLogsticClickPsSearch") != null) {
			params.setParameter("pay_type", "2");
		}

		ApiCaller2 caller = new ApiCaller2(new GetPayTypeListListener(this));
		caller.entrace(Constant.getErpUrl(this), params, this, false);
	}

	int mflag;

	private class GetPayTypeListListener extends DefaultHttpCallback {
		public GetPayTypeListListener(Context appContext) {
			super(appContext);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			List<Map<String, Object>> listSet = rv
					.getDataTableFieldValue("table");
			if (listSet.size() > 0) {
				mTypes.clear();
				mTypes.addAll(listSet);

				// A new map holding only this flag replaces the cache. If flag 1 is cached and
				// flag 2 is then loaded, only flag 2 remains, so flag 1 is requested again next
				// time.
				Map<Integer, List<Map<String, Object>>> tempMap = new HashMap<Integer, List<Map<String, Object>>>();
				tempMap.put(mflag, listSet);
				if (AppContext.getInstance().get("isLogsticClickPsSearch") == null) {
					AppContext.getInstance().put("mPayTypes", tempMap);
				}
				geTypeListRequestResult.sucess();
			}
		}

		@Override
		public void onResponseFailed(String json) {
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			if (rv != null) {
				ToastUtil.showToast(getApplicationContext(), rv.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}

	public interface GetDeliverTypeListRequestResult {
		public void sucess();
	}

	GetDeliverTypeListRequestResult getDeliverTypeListRequestResult;
	/**
	 * Kept for the listener, which picks the cache key from them.
	 */
	int mDeliverType = 0;
	int isPurDeliver = 0;

	// 绑定收货方式
	public void getDeliverTypeList(
			int isPurDeliverType,
			int DeliverType,
			GetDeliverTypeListRequestResult getDeliverTypeListRequestResult1) {

		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}

		getDeliverTypeListRequestResult = getDeliverTypeListRequestResult1;
		mDeliverType = DeliverType;
		isPurDeliver = isPurDeliverType;

		if (mFreightType == null) {
			mFreightType = new ArrayList<Map<String, Object>>();
		}

		if (AppContext.getInstance().get("isLogsticClickPsSearch") == null) {
			try {
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> listSet = null;
				// Cache key: type 10 uses mAeraType; otherwise isPurDeliver 0 uses
				// mSaleDeliverType and 1 uses mPurDeliverType. Other values have no cache.
				if (mDeliverType == 10) {
					listSet = (List<Map<String, Object>>) AppContext
							.getInstance().get("mAeraType");
				} else {
					if (isPurDeliver == 0) {
						listSet = (List<Map<String, Object>>) AppContext
								.getInstance().get("mSaleDeliverType");
					} else if (isPurDeliver == 1) {
						listSet = (List<Map<String, Object>>) AppContext
								.getInstance().get("mPurDeliverType");
					}
				}
				if (listSet != null && listSet.size() > 0) {
					mFreightType.clear();
					mFreightType.addAll(listSet);
					getDeliverTypeListRequestResult.sucess();
					return;
				}
			} catch (Exception e) {

			}
		}
		Paramats params = new Paramats("GetDeliverTypeList", mUser.rentid);
		params.setParameter("rentid", mUser.rentid);
		params.setParameter("chainid", mUser.chainid);
		params.setParameter("userid", mUser.userid);
		params.setParameter("usertoken", mUser.userToken);
		params.setParameter("typeid", mDeliverType);

		// Module sent: purchase (1) gives 2, sale (0) gives 1, and anything else gives 0.
		if (isPurDeliverType == 1) {
			params.setParameter("module", 2);
		} else if (isPurDeliverType == 0) {
			params.setParameter("module", 1);
		} else {
			params.setParameter("module", 0);
		}

		if (AppContext.getInstance().get("isLogsticClickPsSearch") != null) {
			params.setParameter("isdeliverid", "1");
		}

		ApiCaller2 caller = new ApiCaller2(
				new GetDeliverTypeListListener(this));
		caller.entrace(Constant.getErpUrl(this), params, this, false);
	}

	private class GetDeliverTypeListListener extends DefaultHttpCallback {
		public GetDeliverTypeListListener(Context appContext) {
			super(appContext);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			List<Map<String, Object>> listSet = rv
					.getDataTableFieldValue("table");
			if (listSet.size() > 0) {
				mFreightType.clear();
				mFreightType.addAll(listSet);
				getDeliverTypeListRequestResult.sucess();

				// Stored under the same key the lookup above reads, unless the logistic search
				// flag is set.
				if (AppContext.getInstance().get("isLogsticClickPsSearch") == null) {
					if (mDeliverType == 10) {
						AppContext.getInstance().put("mAeraType", listSet);
					} else {
						if (isPurDeliver == 1) {
							AppContext.getInstance().put("mPurDeliverType",
									listSet);
						} else if (isPurDeliver == 0) {
							AppContext.getInstance().put("mSaleDeliverType",
									listSet);
						}
					}
				}
			}
		}

		@Override
		public void onResponseFailed(String json) {
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			if (rv != null) {
				ToastUtil.showToast(getApplicationContext(), rv.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}

	public interface ScrollerListener {
		void right();
		void left();
	}

	/**
	 * 滚动监听
	 */

	ScrollerListener scrollerListener;

	public void setScrollerListener(ScrollerListener scrollerListener) {
		this.scrollerListener = scrollerListener;
	}

	// 获取别名
	public void getUserTag() {
		// Fetches the user's push tag. The parameters are encrypted by UrlEncryptionUtil,
		// serialized to JSON as data, and posted with the device serial to the Entrance endpoint.
		// The reply's tag becomes the push alias.
		if (mUser == null) {
			return;
		}
		ApiCaller2 caller = new ApiCaller2(new GetUserTagHttpListener(this));
		Map<String, Object> params = new HashMap<String, Object>();
		Paramats p = new Paramats("GetUserTag", mUser.rentid);

		p.setParameter("rentid", mUser.rentid);
		p.setParameter("chainid", mUser.chainid);
		p.setParameter("userid", mUser.userid);
		p.setParameter("usertoken", mUser.userToken);
		p.setParameter("code", mUser.code);
		params.put("deviceInfo", Build.SERIAL);
		UrlEncryptionUtil.encryption(p);
		params.put("data", GsonUtil.converToJson(p));

		// Posted directly through caller.call rather than entrace, with the encrypted JSON already
		// in the params map.
		RequestEntity re = new RequestEntity(Constant.getErpUrl(this) + "Entrance", 1, params);
		caller.call(re, this, false);
	}

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Code 0 logs success; 6002 starts a new tag request, which sets the alias again;
			// other codes are logged.
			switch (code) {
				case 0:
					LogFactory.createLog().i("设置别名成功");
					break;
				case 6002:
					getUserTag();
					break;
				default:
					LogFactory.createLog().i(code);
			}
		}
	};

	public void setAlias(String alias) {
		// An empty alias is passed on without validation. A non-empty one must pass
		// isValidTagAndAlias, or it is only logged.
		if (StringUtil.isEmpty(alias)) {
			JPushInterface.setAliasAndTags(getApplicationContext(), alias, null,
					mAliasCallback);
			return;
		}
		if (!StringUtil.isValidTagAndAlias(alias)) {
			LogFactory.createLog().e("别名设置出错了");
			return;
		}
		JPushInterface.setAliasAndTags(getApplicationContext(), alias, null,
				mAliasCallback);
	}


	class GetUserTagHttpListener extends DefaultHttpCallback {
		public GetUserTagHttpListener(Context appContext) {
			super(appContext);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
			String tag = rv.getDataFieldValue("tag");
			LogFactory.createLog().i("别名" + tag);
			setAlias(tag);
		}

		@Override
		public void onResponseFailed(String json) {
		}
	}

	/**
	 * 令牌请求连续出错超过2次后不再重试
	 */
	private int requestTokenTimes = 0;

	/**
	 * 请求用户令牌
	 */
	protected void requestToken(final GetTokenRequestResult getresult) {

		// Trial accounts whose end time has passed fail at once, without a request.
		try {
			if (!StringUtil.isEmpty(mUser.experiencePhone)) {
				if (System.currentTimeMillis() >= mUser.experienceEndTime) {
					if (getresult != null) {
						getresult.failue();
					}
					return;
				}
			}
			// requestTokenTimes grows on each error retry. The first request fails with error, a
			// retry goes out at 1 and fails, another at 2 fails, and at 3 this check fails, so at
			// most three requests are made.
			if (requestTokenTimes > 2) {
				if (getresult != null) {
					getresult.failue();
				}
				return;
			}

			// When offline, a toast is shown and, if no receiver is waiting yet, one is registered
			// to retry when connectivity changes.
			if (!ConnectivityUtil.isOnline(this)) {
				ToastUtil.showmToast(getApplicationContext(), getResources().getString(R.string.isOnline), Toast.LENGTH_LONG);

				if (receiver == null) {
					netWorkChange(getresult);
				}
				return;
			}
			ApiCaller2 caller = new ApiCaller2(new OnHttpListener() {

				@Override
				public void onResponseSuccess(String json) {
					try {
						// The token is read from the response's table key. The time stamp that
						// onCreate reads is stored whether or not a token came back.
						userToken = JsonUtil.getJsonValueByKey(json, "table");
						String expireTime = JsonUtil.getJsonValueByKey(json, "expireTime");
						String isErps = JsonUtil.getJsonValueByKey(json, "isErp");
						AppContext.getInstance().put("time", System.currentTimeMillis());
						// The stored user is updated and reloaded so mUser carries the new token;
						// isErp and expireTime are written only when present.
						if (!StringUtil.isEmpty(userToken)) {
							DataUtil.alterUserToken(getApplicationContext(), mUser.userid, userToken);
							mUser = DataUtil.findCurrentUser(getApplicationContext());
						}
						if (!StringUtil.isEmpty(isErps)) {
							DataUtil.alterUserIsErp(getApplicationContext(), mUser.userid, isErps);
						}
						if (!StringUtil.isEmpty(expireTime)) {
							DataUtil.alterUserexpireTime(getApplicationContext(), mUser.userid, expireTime);
						}
						if (getresult != null) {
							getresult.sucess();
						}
					} catch (Exception e) {
						if (getresult != null) {
							getresult.failue();
						}
					}
				}

				@Override
				public void onResponseFailed(String json) {
					ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
					if (rv != null) {
						// State -99, or a failure that cannot be parsed, is reported as error,
						// which getTokenRequestResult2 answers with a counted retry. Other
						// failures end in failue.
						if (rv.State == -99) {
							if (getresult != null) {
								getresult.error();
							}
						} else {
							if (getresult != null) {
								getresult.failue();
							}
						}
					} else {
						if (getresult != null) {
							getresult.error();
						}
					}
				}

				@Override
				public void onRequestPrepared() {

				}
			});
			// Credentials come from the stored user, and the whole request is encrypted before it
			// is sent to GetUserToken.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("rentId", mUser.rentid);
			params.put("userName", mUser.code);
			params.put("password", mUser.password);

			RequestEntity re = new RequestEntity(Constant.getErpUrl(this) + "GetUserToken", 1, params);
			UrlEncryptionUtil.encryption(re);
			caller.call(re, this, false);
		} catch (Exception e) {
			if (getresult != null) {
				getresult.failue();
			}
		}

	}

	/**
	 * Default token callback. Success reloads the user and the shared token, falling back to
	 * logout and the login screen if that throws. Failure only hints at the network, and error
	 * retries.
	 */
	GetTokenRequestResult getTokenRequestResult2 = new GetTokenRequestResult() {

		@Override
		public void sucess() {
			try {
				mUser = DataUtil.findCurrentUser(getApplicationContext());
				userToken = mUser.userToken;
			} catch (Exception e) {
				DataUtil.clearCurrentUser(BaseActivity.this);
				if (!(BaseActivity.this instanceof HjLoginActivity)) {
					AppContext.getInstance().setLogin(false);
					Intent intent = new Intent(BaseActivity.this, HjLoginActivity.class);
					BaseActivity.this.startActivity(intent);
					BaseActivity.this.finish();
				}
			}
		}

		@Override
		public void failue() {
			if (!ConnectivityUtil.isOnline(BaseActivity.this)) {
				ToastUtil.showToast(BaseActivity.this,"请检查网络");
			}
		}

		@Override
		public void error() {
			requestTokenTimes++;
			requestToken(getTokenRequestResult2);
		}
	};

	public interface GetTokenRequestResult {
		void sucess();

		void failue();

		void error();
	}

	private void netWorkChange(final GetTokenRequestResult getresult) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

		// One-shot receiver: the first connectivity broadcast unregisters it, clears the field and
		// repeats the token request with the same callback.
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				unregisterReceiver(receiver);
				receiver = null;
				requestToken(getresult);
			}
		};
		registerReceiver(receiver, filter);
	}

	protected String getName() {
		// The simple class name is used as the analytics page name.
		String name = getClass().getSimpleName();
		int index = name.lastIndexOf(".");
		if (index != -1) {
			name = name.substring(index);
		}
		return name;
	}

	/**
	 * 获取手机硬件信息
	 */
	protected String getMobileInfo() {
		StringBuffer sb = new StringBuffer();
		try {
			// Lists every declared field of Build as NAME=value lines. An exception stops the loop
			// and returns the lines gathered so far.
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				sb.append(field.getName() + "=" + field.get(null).toString());
				sb.append("\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	private String getVersionInfo() {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Fallback text for when the package lookup fails.
		return "版本号未知";
	}

	/**
	 * Update-check state filled by CheckAppInfoListener and read by the update dialog in onResume.
	 */
	UpdateInfoService baseUpdateInfoService;
	public String appVersionStr;
	public String appDownUrlStr;
	public String appUpdateInfoStr;
	public String appIsForced;
	public String appVersionName;

	// 检测后台应用软件
	public void checkAppInfo(BaseResult result) {
		this.mBaseResult = result;
		// Sends the fixed app code, Constant.TYPE as the origin and the installed version code.
		// The callback is stored in the shared mBaseResult.
		Paramats param = new Paramats("StatisticsAction.CheckAppInfo");
		param.setParameter("appCode", "WMSBoard");
		param.setParameter("appFrom", Constant.TYPE);
		param.setParameter("appVersion", CommonUtil.getVersionCode(this));

		String url = "https://dc.service.example/appservice.asmx/";

		ApiCaller2 caller = new ApiCaller2(new CheckAppInfoListener(this));
		caller.entrace(url, param, this, false);
	}

	private class CheckAppInfoListener extends DefaultHttpCallback {
		public CheckAppInfoListener(Context appContext) {
			super(appContext);
		}

		@Override
		public void onResponseSuccess(String json) {
			// The fields are stored before sucess runs, so the caller can compare appVersionStr. A
			// parsing error skips the callback.
			try {
				ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
				appVersionStr = rv.getDataFieldValue("appVersion");
				appUpdateInfoStr = rv.getDataFieldValue("appUpdateInfo");
				appDownUrlStr = rv.getDataFieldValue("appDownUrl");
				appIsForced = rv.getDataFieldValue("appIsForced");
				appVersionName = rv.getDataFieldValue("inner_version");
				mBaseResult.sucess("");
			} catch (Exception e) {
			}
		}

		@Override
		public void onResponseFailed(String json) {
			mBaseResult.failue();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results are forwarded to the PermissionManger singleton after the default handling.
		PermissionManger manager = PermissionManger.getInstance(this);
		manager.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

}
