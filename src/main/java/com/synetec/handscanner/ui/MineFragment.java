/*
 * Profile panel for MainActivity's side menu. It shows the host's chain name, user name and code,
 * opens settings, signs the user out, and checks for a newer app version.
 * MainActivity.checkAppInfo must fill the host's appVersionStr and related fields before its
 * success callback runs. The callback then compares the parsed version with the installed version
 * code and, if the server's is newer, shows an update dialog through UpdateInfoService. That
 * service is kept in a field so onDestroy can remove its notice.
 */
package com.synetec.handscanner.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UpdateInfoService;
import com.synetec.wmsboard.R;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Null when the host is not a MainActivity; the user labels then stay at their layout
     * defaults.
     */
    MainActivity mainActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        } else {
            LogFactory.createLog().e("当前class不是MainActivity");
        }
    }

    UpdateInfoService mUpdateInfoService;
    /**
     * Taken from the host's application context and cast to AppContext, so the cast throws a
     * ClassCastException if the application object is of another class.
     */
    AppContext appContext;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, null);

        TextView tv_compare_name = (TextView) view.findViewById(R.id.tv_compare_name);
        TextView tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        TextView tv_user_no = (TextView) view.findViewById(R.id.tv_user_no);
        // onAttach runs before onCreateView, so mainActivity is already set here when the host is
        // a MainActivity.
        if (mainActivity != null) {
            User mUser = mainActivity.mUser;
            if (mUser != null) {
                tv_compare_name.setText(mUser.chainname);
                tv_user_name.setText(mUser.username);
                tv_user_no.setText(mUser.code);
            }
        }

        TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        TextView tv_update = (TextView) view.findViewById(R.id.tv_update);
        TextView tv_setting = (TextView) view.findViewById(R.id.tv_setting);
        tv_setting.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
        tv_update.setOnClickListener(this);

        if (StringUtil.isEmpty("https://service.example/appservice.asmx/")) {
            tv_update.setVisibility(View.GONE);
        }
        if (getActivity() != null) {
            appContext = (AppContext) getActivity().getApplicationContext();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Both ids share one branch. The menu is closed before the settings screen opens, and
            // any exception thrown while launching is swallowed, so the tap simply does nothing.
            case R.id.tv_setting:
            case R.id.rl_setting:
                try {
                    if (mainActivity != null) {
                        mainActivity.closeMenu();
                    }
                    Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(settingIntent);
                } catch (Exception e) {
                }
                break;
            case R.id.tv_exit:
                exitCurrentUser();
                break;
            case R.id.tv_update:
                checkVersion();
                break;
        }
    }

    /**
     * 检查版本信息
     */
    private void checkVersion() {
        // The loading dialog is dismissed in both the success and failure callbacks, so it stays
        // up until checkAppInfo reports back.
        final Dialog loadDialog = DialogUtil.createLoadingDialog(mainActivity, "正在检查版本");
        loadDialog.show();
        mainActivity.checkAppInfo(new BaseActivity.BaseResult() {
            @Override
            public void sucess(Object object) {
                loadDialog.dismiss();
                // The version string is parsed as a number and compared with the installed integer
                // version code. Example: "12" becomes 12.0, which beats installed code 11, so the
                // update dialog opens; "11" does not, so the up-to-date toast shows.
                double appVersionDouble = StringUtil.parseDouble(mainActivity.appVersionStr);
                if (appVersionDouble > CommonUtil.getVersionCode(mainActivity)) {
                    mUpdateInfoService = new UpdateInfoService(mainActivity, "update.apk", false);
                    // appIsForced is parsed as a double and truncated to int before being passed
                    // on, so "1" becomes 1.
                    mUpdateInfoService.showUpdateDialog(mainActivity.appUpdateInfoStr, mainActivity.appDownUrlStr, (int)StringUtil
                            .parseDouble(mainActivity.appIsForced), mainActivity.appVersionStr, mainActivity.appVersionName, 1);
                } else {
					ToastUtil.showToast(mainActivity, "当前已是最新版");
                }
            }

            @Override
            public void failue() {
                loadDialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service is created only after a newer version was found, so the null check covers
        // fragments that never showed the update dialog.
        if (mUpdateInfoService != null) {
            mUpdateInfoService.removellNotice();
        }
    }
}
