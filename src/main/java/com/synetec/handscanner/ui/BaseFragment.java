/*
 * Base fragment that keeps the host activity, reads the stored user when attached, and provides a
 * local broadcast manager and one reusable loading dialog. It also offers helpers that call
 * Common.getSld for the current user and sign the user out.
 */
package com.synetec.handscanner.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.synetec.handscanner.Common;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.PreferencesUtils;
import com.synetec.wmsboard.R;

/**
 * Base of the app's fragments: keeps the host activity, the current user (read from the stored
 * login as BaseActivity does), a local broadcast manager and a loading dialog.
 */
public class BaseFragment extends Fragment {

	/**
	 * Set in onAttach, with onCreate as a fallback; the helpers below use it for context and
	 * return early or fail if it is null.
	 */
	public Activity mactivity;
	/**
	 * Parsed from preferences on every attach, so a fragment attached again sees the current
	 * stored user. It may be null.
	 */
	public User mUser;// 当前用户
	public LocalBroadcastManager lbm;
	public Dialog loadDialog;

	/**
	 * Reads the stored user from preferences under "USER_KEY" and parses it with
	 * GsonUtil.getPerson into a User, the same way BaseActivity does.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mactivity = activity;
		lbm = LocalBroadcastManager.getInstance(activity);
		mUser = GsonUtil.getPerson(PreferencesUtils.getData(activity, "USER_KEY", "USER_KEY"), User.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onAttach normally runs first, so this fallback only matters if mactivity is still null
		// when onCreate runs.
		if (mactivity == null) {
			mactivity = getActivity();
		}
	}

	/**
	 * 展示loadDialog
	 */
	public void showLoadDialog() {
		showLoadDialog(getString(R.string.wait));
	}

	/**
	 * The dialog is created once with the first message; later calls reuse it and replace the text
	 * through DialogUtil.setLoadingMsg.
	 */
	public void showLoadDialog(String waitString) {
		// Without a host activity there is nothing to show the dialog on, so the call does
		// nothing.
		if (mactivity == null) {
			return;
		}
		if (loadDialog == null) {
			loadDialog = DialogUtil.createLoadingDialog(mactivity, waitString);
		}
		DialogUtil.setLoadingMsg(waitString);
		// The dialog is skipped when it is already showing or the host is finishing. Showing a
		// dialog on a finishing activity can throw or leak its window.
		if (null != loadDialog && !loadDialog.isShowing() && !mactivity.isFinishing()) {
			loadDialog.show();
		}
	}

	/**
	 * 隐藏loadDialog
	 */
	public void dismissLoadDialog() {
		// Safe to call before any dialog exists or after it is already hidden.
		if (null != loadDialog && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	/**
	 * 取店铺二级域名
	 */
	public void getSld() {
		// Asks Common for the shop's second-level domain for mUser, passing null as the callback,
		// so the result is not returned to this fragment.
		Common.getInstance(mactivity).getSld(mUser, null);
	}

	/**
	 * 退出当前账号
	 */
	public void exitCurrentUser() {
		// The stored user is cleared before the login screen starts, so the login screen does not
		// find the old account; the host activity is then finished.
		DataUtil.clearCurrentUser(mactivity);
		startActivity(new Intent(mactivity, HjLoginActivity.class));
		mactivity.finish();
	}
}
