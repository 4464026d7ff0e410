/*
 * Builds the side menu screen for the update-flow main activity. It shows the signed-in user's
 * account, company, app version and service contact, and sends each tapped row to an action.
 * onAttach keeps the host activity, onCreateView inflates the layout, and initView fills the
 * labels and wires every clickable row to onClick, which branches on the view id. Some rows open a
 * screen at once; others first pass a server permission check, or send an ApiCaller2 request whose
 * inner callback class dismisses the load dialog and opens the next screen. A broadcast receiver,
 * registered in onResume and removed in onDestroy, shows or hides the renewal row.
 */
package com.synetec.handscannerupdate.first;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.hjui.produce.HjWeiShopActivity;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.PayAboutQpyActivity;
import com.synetec.handscanner.manage.ui.TenantInformationActivity;
import com.synetec.handscanner.manage.ui.ToggleLinkActivity;
import com.synetec.handscanner.model.ChainInfo;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.ui.HjLoginActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.UpdateInfoService;
import com.synetec.handscannerupdate.basis.YuangongLiansuoActivity;
import com.synetec.handscannerupdate.safe.SafeActivity;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class UpdateMenuFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Set only when the host is an UpdateMainActivity. If it stays null, initView leaves the user
	 * labels empty. onClick and the callbacks use it as the context for toasts, dialogs and
	 * intents.
	 */
	UpdateMainActivity updateMainActivity;

	View ll_service_manager;
	TextView tv_chain_set, tv_service_manager_phone;
	/**
	 * Holds the ChainInfo object stored in AppContext under "chainInfo", if one was there when
	 * initView ran.
	 */
	ChainInfo chainInfo;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof UpdateMainActivity) {
			updateMainActivity = (UpdateMainActivity) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflates with no parent, so root layout params from the XML are not applied against a
		// container.
		view =inflater.inflate(R.layout.fragment_u_menu, null);
		initView(view);
		return view;
	}

	/**
	 * Kept so the broadcast receiver can find the renewal row after inflation. It is null before
	 * onCreateView, and the receiver checks for that.
	 */
	View view;

	@Override
	public void onResume() {
		super.onResume();
		// The label is null until initView runs. Setting it here reloads the chain name from mUser
		// each time the fragment comes back to the foreground.
		if(tv_chain_set!=null){
			tv_chain_set.setText(mUser.chainname);
		}
		// Listens for the action that reports whether initiative renewal is forbidden. The
		// receiver below handles it.
		IntentFilter intentFilter = new IntentFilter("jason.broadcast.erpForbiddenInitiative");
		lbm.registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(broadcastReceiver != null){
			lbm.unregisterReceiver(broadcastReceiver);
		}
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null){
				String erpForbiddenInitiative = intent.getStringExtra("erpForbiddenInitiative");
				// Only the exact value "1" hides the renewal row. A missing extra or any other
				// value, for example "0", makes it visible. A null intent changes nothing.
				if(erpForbiddenInitiative != null && StringUtil.isSame(erpForbiddenInitiative, "1")){
					if(view != null && view.findViewById(R.id.ly_xufei) != null)
					view.findViewById(R.id.ly_xufei).setVisibility(View.GONE);
				}else{
					if(view != null && view.findViewById(R.id.ly_xufei) != null)
					view.findViewById(R.id.ly_xufei).setVisibility(View.VISIBLE);
				}
			}
		}
	};

	/**
	 * Looks up the labels and registers this fragment as the click listener on every menu row and
	 * button. It then fills the user details from the host's mUser.
	 */
	private void initView(View view) {
		TextView tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_account = (TextView) view.findViewById(R.id.tv_account);
		TextView tv_tel = (TextView) view.findViewById(R.id.tv_tel);
		TextView tv_xufei = (TextView) view.findViewById(R.id.tv_xufei);
		TextView tv_version = (TextView) view.findViewById(R.id.tv_version);
		tv_chain_set = (TextView) view.findViewById(R.id.tv_chain_set);
		TextView tv_service_manage = (TextView) view.findViewById(R.id.tv_service_manage);
		TextView tv_service_manager_name = (TextView) view.findViewById(R.id.tv_service_manager_name);
		tv_service_manager_phone = (TextView) view.findViewById(R.id.tv_service_manager_phone);

		view.findViewById(R.id.ly_menu_safe).setOnClickListener(this);
		view.findViewById(R.id.ly_xufei).setOnClickListener(this);
		view.findViewById(R.id.ly_about_qpyun).setOnClickListener(this);
		view.findViewById(R.id.ly_tuijian_qpyun).setOnClickListener(this);
		view.findViewById(R.id.ly_hot_line).setOnClickListener(this);
		view.findViewById(R.id.ly_workOrder).setOnClickListener(this);
		view.findViewById(R.id.ly_version).setOnClickListener(this);
		view.findViewById(R.id.ly_clean_catche).setOnClickListener(this);
		view.findViewById(R.id.ly_chain_set).setOnClickListener(this);

		view.findViewById(R.id.bn_switch_chain).setOnClickListener(this);
		view.findViewById(R.id.bn_exit).setOnClickListener(this);
		view.findViewById(R.id.tv_old_back).setOnClickListener(this);

		ll_service_manager = view.findViewById(R.id.ll_service_manager);
		ll_service_manager.setOnClickListener(this);

		if(updateMainActivity!=null) {
			User mUser = updateMainActivity.mUser;
			Object obj = AppContext.getInstance().get("chainInfo");
			// Reads the shared chainInfo only when the stored object exists and its string form is
			// non-empty. The cast assumes that whatever is stored under that key is a ChainInfo.
			if (obj != null && !StringUtil.isEmpty(obj.toString())) {
				chainInfo = (ChainInfo) obj;
				tv_company_name.setText(chainInfo.companyname);
			}
			tv_account.setText(mUser.code);
			tv_name.setText(mUser.username);
			tv_tel.setText(mUser.mobile);

			// Shows the version name, while the update check below compares version codes.
			tv_version.setText(CommonUtil.getVersionName(updateMainActivity));

			tv_company_name.setText(mUser.rentname);
			// parseEmpty is used so a missing service field shows as text rather than being passed
			// in raw.
			tv_service_manage.setText(StringUtil.parseEmpty(mUser.servicesname));
			tv_service_manager_name.setText(StringUtil.parseEmpty(mUser.servicename));
			tv_service_manager_phone.setText(StringUtil.parseEmpty(mUser.servicetel));
			// Without a service name the whole service-manager row is hidden. That also removes
			// the tap target that dials tv_service_manager_phone.
			if (StringUtil.isEmpty(mUser.servicesname)) {
				ll_service_manager.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Dispatches on the tapped view's id. Ids with no case here are ignored.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_old_back:
				ToastUtil.showToast(updateMainActivity, "不支持旧版本，请使用新版本");
				break;
			case R.id.ly_version://版本更新
				// The loading dialog is dismissed in both the success and the failure callback, so
				// it never stays on screen after checkAppInfo answers.
				final Dialog dialog = DialogUtil.createLoadingDialog(updateMainActivity, "正在检查版本");
				dialog.show();
				updateMainActivity.checkAppInfo(new BaseActivity.BaseResult() {
					@Override
					public void sucess(Object object) {
						dialog.dismiss();
						// Compares the server version field, parsed as a number, with the local
						// version code. For example, server "12" against local 12 gives "latest"
						// toast, while "13" against 12 opens the update dialog.
						if (StringUtil.parseDouble(updateMainActivity.appVersionStr) <= CommonUtil.getVersionCode(updateMainActivity)){
							ToastUtil.showToast(updateMainActivity, "当前已是最新版");
						} else {
							// A new UpdateInfoService is created for each check and stored on the
							// host. It uses the update text, download URL, forced flag, version
							// and version name that checkAppInfo left on the host. The forced flag
							// is parsed as a double and cut to an int, so "1" becomes 1.
							updateMainActivity.mUpdateInfoService = new UpdateInfoService(updateMainActivity, "qpyun.apk", false);
							updateMainActivity.mUpdateInfoService.showUpdateDialog(updateMainActivity.appUpdateInfoStr, updateMainActivity.appDownUrlStr,(int)StringUtil.parseDouble(updateMainActivity.appIsForced),updateMainActivity.appVersionStr,
									updateMainActivity.appVersionName,1);
						}
					}
					@Override
					public void failue() {
						dialog.dismiss();
					}
				});
				break;
			case R.id.ly_menu_safe://安全
				// Opens the safety screen only if the server grants the module code and browse
				// right taken from string resources. On failure the response is parsed for a
				// message, and the generic server-error string is shown when parsing gives null.
				BaseActivity.checkUpdataMobileRight(getActivity(), mUser,
						getResources().getString(R.string.anquanmodule_code), getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {
							@Override
							public void sucess(String data) {
								Intent intent = new Intent(updateMainActivity, SafeActivity.class);
								startActivity(intent);
							}

							@Override
							public void failure(String data) {
								ReturnValue returnValue = GsonUtil.getPerson(data, ReturnValue.class);
								if (returnValue != null) {
									ToastUtil.showToast(getActivity(), returnValue.Message);
								} else {
									ToastUtil.showToast(getActivity(), getString(R.string.server_error));
								}
							}
						});

				break;
			case R.id.ly_xufei:
				// Does not open a screen directly. The server's answer decides between showing a
				// message and opening tenant information.
				companyActionAllowInitiativeRenew();
				break;
			case R.id.ly_about_qpyun:
				startActivity(new Intent(updateMainActivity, PayAboutQpyActivity.class));
				break;
			case R.id.ly_tuijian_qpyun:
				shareDialog();
				break;
			case R.id.ly_hot_line:
				MobclickAgent.onEvent(updateMainActivity, "sideslip_client_tel", UmengparameterUtils.setParameter());
				StatService.onEvent(updateMainActivity, "sideslip_client_tel", "sideslip_client_tel", 1, UmengparameterUtils.setParameter());

				// ACTION_DIAL opens the dialer with the number filled in, so it needs no call-phone
				// permission at runtime.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-0000-000")));
				break;
			case R.id.ly_workOrder:
				// Tag 2 selects the work-order list redirect and the work-order title in the
				// callback.
				getSystemActionGetKfWorkOrderUrl(2);
				break;
			case R.id.ly_chain_set:
				// Same permission pattern as the safety row, with the chain module code, leading
				// to YuangongLiansuoActivity.
				BaseActivity.checkUpdataMobileRight(getActivity(), mUser,
						getResources().getString(R.string.liansuomodule_code), getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {
							@Override
							public void sucess(String data) {
								Intent intent = new Intent(updateMainActivity, YuangongLiansuoActivity.class);
								startActivity(intent);
							}

							@Override
							public void failure(String data) {
								ReturnValue returnValue = GsonUtil.getPerson(data, ReturnValue.class);
								if (returnValue != null) {
									ToastUtil.showToast(getActivity(), returnValue.Message);
								} else {
									ToastUtil.showToast(getActivity(), getString(R.string.server_error));
								}
							}
						});

				break;

			case R.id.ll_service_manager:
				MobclickAgent.onEvent(updateMainActivity, "sideslip_service_tel", UmengparameterUtils.setParameter());
				StatService.onEvent(updateMainActivity, "sideslip_service_tel", "sideslip_service_tel", 1, UmengparameterUtils.setParameter());
				// Dials whatever text initView placed in the phone label, which may be the
				// parseEmpty result when no number is stored.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tv_service_manager_phone.getText().toString())));
				break;

			case R.id.bn_switch_chain:
				MobclickAgent.onEvent(updateMainActivity, "sideslip_cut_chain", UmengparameterUtils.setParameter());
				StatService.onEvent(updateMainActivity, "sideslip_cut_chain", "sideslip_cut_chain", 1, UmengparameterUtils.setParameter());
				Intent actIntent1 = new Intent(updateMainActivity, ToggleLinkActivity.class);
				// The "newtype" extra set to 1 is passed on to ToggleLinkActivity.
				actIntent1.putExtra("newtype", 1);
				startActivity(actIntent1);
				break;
			case R.id.bn_exit:
				MobclickAgent.onEvent(updateMainActivity, "sideslip_exit_sys", UmengparameterUtils.setParameter());
				StatService.onEvent(updateMainActivity, "sideslip_exit_sys", "sideslip_exit_sys", 1, UmengparameterUtils.setParameter());

				// Clears the stored user before anything else. The login screen is started before
				// the activity stack is cleared and the host is finished, so the app has a screen
				// to fall back on.
				DataUtil.clearCurrentUser(updateMainActivity);
				startActivity(new Intent(updateMainActivity, HjLoginActivity.class));
				AppContext.getInstance().clearActivity();
				updateMainActivity.finish();
				break;
		}
	}

	/**
	 * Opens the share panel limited to five targets. It shares fixed text, a target URL and a
	 * bitmap decoded from a mipmap resource, and reports the outcome through umShareListener.
	 */
	protected void shareDialog() {

		SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
				SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE,
				SHARE_MEDIA.SMS,
		};
		UMImage imagelocal = new UMImage(updateMainActivity, BitmapFactory.decodeResource(getResources(), R.mipmap.qpy));
		new ShareAction(updateMainActivity).setDisplayList(displaylist)
				.withText("汽配云")
				.withTargetUrl("http://share.example/s/page")
				.withMedia(imagelocal)
				.setListenerList(umShareListener)
				.open();
	}

	/**
	 * Each callback toasts the platform name followed by a fixed status text for success, error or
	 * cancel.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {

			Toast.makeText(updateMainActivity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(updateMainActivity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(updateMainActivity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Sends the ForbiddenInitiativeRenew action for the user's rentid. The load dialog shown here
	 * is dismissed by whichever callback runs.
	 */
	private void companyActionAllowInitiativeRenew() {
		showLoadDialog();
		Paramats paramats = new Paramats("CompanyAction.ForbiddenInitiativeRenew", mUser.rentid);
		new ApiCaller2(new CompanyActionAllowInitiativeRenew(getActivity())).entrace("https://dc.service.example/appservice.asmx/", paramats, getActivity(), false);
	}

	/**
	 * Handles the renewal request. A success answer only shows a message, while a failed answer
	 * opens the tenant information screen.
	 */
	private class CompanyActionAllowInitiativeRenew extends DefaultHttpCallback {

		public CompanyActionAllowInitiativeRenew(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			// Shows the Message field of the parsed ReturnValue to the user.
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			ToastUtil.showToast(updateMainActivity, returnValue.Message);
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			Intent intent = new Intent(updateMainActivity, TenantInformationActivity.class);
			startActivity(intent);
		}
	}


	/**
	 * Asks the server for a work-order URL for the user's company. Tag 1 sends the help-center
	 * root as redirectUrl, and any other tag sends the request-list path. The tag is also passed
	 * to the callback so it can choose the page title.
	 */
	private void getSystemActionGetKfWorkOrderUrl(int tag) {
		showLoadDialog();
		Paramats paramats = new Paramats("SystemAction.GetKfWorkOrderUrl", mUser.rentid);
		paramats.setParameter("companyid", mUser.xpartscompanyid);
		if (tag == 1) {
			paramats.setParameter("redirectUrl", "https://help.service.example/hc/");
		} else {
			paramats.setParameter("redirectUrl", "https://help.service.example/hc/request/listview/");
		}
		new ApiCaller2(new GetSystemActionGetKfWorkOrderUrl(getActivity(), tag)).entrace("https://dc.service.example/appservice.asmx/", paramats, getActivity(), false);
	}

	/**
	 * Stores the tag so that onResponseSuccess can pick the WebViewActivity title that matches the
	 * redirect requested.
	 */
	private class GetSystemActionGetKfWorkOrderUrl extends DefaultHttpCallback {

		int tag = 0;

		public GetSystemActionGetKfWorkOrderUrl(Context context, int tag) {
			super(context);
			this.tag = tag;
		}

		@Override
		public void onResponseSuccess(final String result) {
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			// The page address comes from the toUrl field of the response data and is passed to
			// WebViewActivity as the "http" extra.
			String url = returnValue.getDataFieldValue("toUrl");
			Intent intent = new Intent(updateMainActivity, WebViewActivity.class);
			if (tag == 1) {
				intent.putExtra("title", "快速入门");
			} else {
				intent.putExtra("title", "工单");
			}
			intent.putExtra("http", url);
			// Mode 0 starts the intent straight away, with no permission check.
			checkMobileRight(0, "", "", intent);

		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			// On failure it falls back to a fixed help page opened in HjWeiShopActivity, using the
			// "weidianurl" extra instead of the web view.
			Intent intent = new Intent(updateMainActivity, HjWeiShopActivity.class);
			intent.putExtra("weidianurl", "https://help.service.example/hc/kb/category/13241");
			intent.putExtra("title", "快速入门");
			checkMobileRight(0, "", "", intent);

		}
	}

	/**
	 * Starts the intent on mactivity. Mode 0 starts it at once. Any other mode first asks the
	 * server for the given module type and right, starts the intent only on success, and on
	 * failure shows the server message or the generic server-error string.
	 */
	private void checkMobileRight(final int mode, String type, String strRight, final Intent intent) {
		if (mode == 0) {
			mactivity.startActivity(intent);
		} else {
			BaseActivity.checkUpdataMobileRight(mactivity, mUser, type, strRight, new BaseActivity.CheckTight() {
				@Override
				public void sucess(String data) {

					mactivity.startActivity(intent);

				}

				@Override
				public void failure(String data) {
					ReturnValue returnValue = GsonUtil.getPerson(data, ReturnValue.class);
					if (returnValue != null) {
						ToastUtil.showToast(getActivity(), returnValue.Message);
					} else {
						ToastUtil.showToast(getActivity(), getString(R.string.server_error));
					}
				}
			});
		}
	}

}
