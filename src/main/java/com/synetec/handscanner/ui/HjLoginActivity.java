/*
 * Runs the sign-in screen: it takes an account and password, typed in or filled from a scanned
 * code, and logs in with two requests in sequence. The first request goes to the data-center
 * service. Its listener records user flags and the returned web-service address, saves that
 * address as the ERP URL, and calls login2. login2 posts CheckLoginNew to that saved URL; its
 * listener builds the User, merges the first step's values into it, stores it with permission
 * strings and opens the next screen. The fields from uName to datecenterIdStr, plus dialog, are
 * state the two listeners share, so login2 relies on the first step having filled them.
 */
package com.synetec.handscanner.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.db.GongSearchDao;
import com.synetec.handscanner.db.LianMengDao;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ApiCaller3;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.ErrorOrSlowHttp;
import com.synetec.handscanner.http.RequestEntity;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.OneKeyRegisterIndexActivity;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.PreferencesUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UpdateInfoService;
import com.synetec.handscannerupdate.mymodle.ServiceManageBean;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 *
 */
public class HjLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both inputs can be filled by hand or by the scan callback in onResume, and loginHandler
     * reads them.
     */
    EditText etUser;
    EditText etPass;
    /**
     * Each caller disables this before loginHandler runs, so a second tap cannot start a parallel
     * login. Branches that stay on this screen re-enable it.
     */
    Button bnLogin;

    /**
     * Customer-service entries from the first step's "Service" data. Only index 0 is copied into
     * the user in LoginHttpListener2.
     */
    ArrayList<ServiceManageBean> serviceManage;
    UpdateInfoService mUpdateInfoService;

    /**
     * Opened in initView under "qpypopedomtable". LoginHttpListener2 writes the permission strings
     * from the CheckLoginNew reply into it.
     */
    SharedPreferences mSharedPreferences;

    /**
     * Loading dialog shared by both listeners. It is shown by LoginHttpListener's constructor, or
     * by login when the data-center address is empty, and dismissed by the response that ends the
     * flow.
     */
    Dialog dialog = null;
    /**
     * uName and pass hold the typed text. The fields from isERPStr to datecenterIdStr are set by
     * LoginHttpListener.onResponseSuccess and read later by LoginHttpListener2, so they keep their
     * initial values when the first step is skipped.
     */
    String uName;
    String pass;
    String isERPStr = "0";
    String isadmin = "0";
    String logintoken = "";
    String levelStr = "";
    String isPass = "";
    String mobile = "";
    String savePass;
    String datecenterIdStr;
    // 获取手机的型号
    String phoneModle = android.os.Build.MODEL;

    /**
     * The layout must be set before initView looks up the views; initListener then starts the
     * version check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hjlogin);
        initView();
        initListener();
    }

    private void initListener() {
        // On success, appVersionStr is parsed as a number and compared with the installed version
        // code. For example, "35" against 34 shows the update dialog, while 34 against 34 shows
        // nothing. A failed check is ignored, so login stays usable.
        checkAppInfo(new BaseResult() {
            @Override
            public void sucess(Object resultStr) {
                if (StringUtil.parseDouble(appVersionStr) > CommonUtil.getVersionCode(HjLoginActivity.this)) {
                    mUpdateInfoService = new UpdateInfoService(HjLoginActivity.this, "scanner.apk", false);
                    mUpdateInfoService.showUpdateDialog(appUpdateInfoStr, appDownUrlStr, (int) StringUtil.parseDouble(appIsForced), appVersionStr, appVersionName, 0);
                }
            }

            @Override
            public void failue() {

            }
        });
    }

    /**
     * Clears the alias and the activities tracked by AppContext, then binds the views and their
     * click handlers.
     */
    private void initView() {
        setAlias("");
        AppContext.getInstance().clearActivity();
        mSharedPreferences = this.getSharedPreferences("qpypopedomtable", Context.MODE_PRIVATE);
        etUser = (EditText) this.findViewById(R.id.et_user);
        etPass = (EditText) this.findViewById(R.id.et_pass);
        bnLogin = (Button) this.findViewById(R.id.bn_login);
        bnLogin.setOnClickListener(this);
        //注册
        TextView tvRigister = (TextView) findViewById(R.id.tv_register);
        tvRigister.setOnClickListener(this);

        findViewById(R.id.iv_click).setOnClickListener(this);

        TextView tvForgetPass = (TextView) findViewById(R.id.tv_forgess_pass);
        tvForgetPass.setOnClickListener(this);
        // The literal is non-empty, so the register and forgot-password links stay visible; they
        // are hidden only for an empty address.
        if (StringUtil.isEmpty("https://dc.scanner.example/appservice.asmx/")) {
            tvForgetPass.setVisibility(View.GONE);
            tvRigister.setVisibility(View.GONE);
        }
        findViewById(R.id.tv_experience_product).setOnClickListener(this);
    }


    @Override
    public void onBackPressed() {
        // Back is ignored on the i6200S model. On other devices the analytics session is closed
        // and the process exits.
        if ("i6200S".equals(phoneModle)) {
            return;
        }
        MobclickAgent.onKillProcess(this); //结束友盟的时间

        System.exit(0);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens for scanner broadcasts only while this screen is in front; onPause unregisters
        // the same receiver.
        Common.getInstance(HjLoginActivity.this).registerScandBroadCast_first(new ResultCallback2() {

            @Override
            public void sucess(String barcode, String barcodeType, String barcodeTypeValue) {
                // The decoded barcode must split on "@" into exactly two parts, account then
                // password. For example, a decoded "u01@p9" fills u01 and p9 and logs in at once,
                // while "u01" or "a@b@c" clears both inputs and shows an error.
                String[] data = StringUtil.decodeWord(barcode).split("@");
                if (data != null && data.length == 2) {
                    etUser.setText(data[0]);
                    etPass.setText(data[1]);

                    bnLogin.setEnabled(false);
                    loginHandler();
                } else {
                    etUser.setText("");
                    etPass.setText("");
                    ToastUtil.showToast("账号密码生成的二维码有误，请确认！");
                }
            }
        });

    }


    @Override
    public void onPause() {
        super.onPause();
        Common.getInstance(HjLoginActivity.this).unRegisterScanBroadCast2_first();
    }


    @Override
    public void onClick(View v) {
        // Login disables the button before validating; the other entries only open screens.
        switch (v.getId()) {
            case R.id.bn_login:
                bnLogin.setEnabled(false);
                loginHandler();
                break;
            case R.id.tv_register:
                Intent intent = new Intent(this, HjRegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_forgess_pass:
                Intent intent1 = new Intent(this, HjForgetPwdActivity.class);
                startActivity(intent1);
                break;

            case R.id.tv_experience_product:    //体验商城
                startActivity(new Intent(this, ExperienceProductActivity.class));
                break;
            default:
        }
    }


    /**
     * 点击登录事件
     */

    private void loginHandler() {
        // Each early return below re-enables the button, because the caller disabled it before
        // calling here.
        uName = etUser.getText().toString();
        pass = etPass.getText().toString();
        if (StringUtil.isEmpty(uName)) {
            ToastUtil.showmToast(getApplicationContext(), "帐号不能为空", Toast.LENGTH_LONG);
            bnLogin.setEnabled(true);
            return;
        }

        if (StringUtil.isEmpty(pass)) {
            bnLogin.setEnabled(true);
            ToastUtil.showmToast(getApplicationContext(), "密码不能为空", Toast.LENGTH_LONG);
            return;
        }

        // When offline, nothing is sent and the button is re-enabled. When online, the two-step
        // login and newLogin start together and neither waits for the other.
        if (!ConnectivityUtil.isOnline(this)) {
            bnLogin.setEnabled(true);
            ToastUtil.showmToast(getApplicationContext(), getResources().getString(R.string.isOnline), Toast.LENGTH_SHORT);
        } else {
            // Both fields are trimmed here, and login2 trims the uName and pass fields the same
            // way, so the first call and CheckLoginNew receive the same values.
            login(uName.trim(), pass.trim());
            // The token from newLogin goes into the static BaseActivity.userNewToken. Its failure
            // callback is empty, so the main login flow continues either way.
            newLogin(uName.trim(), StringUtil.encrypt(pass.trim()), new CheckTight() {
                @Override
                public void sucess(String userNewToken) {
                    BaseActivity.userNewToken = userNewToken;
                }

                @Override
                public void failure(String failureTips) {

                }
            });
        }

    }

    private void login(String username, String password) {
        // A non-empty data-center address, as here, sends the encrypted password as
        // XtUserAction.AppLogin and lets LoginHttpListener continue. Otherwise a fixed ERP address
        // is saved and login2 runs directly with rent id "1" and chain id 0, so the shared fields
        // keep their defaults.
        if (!StringUtil.isEmpty("https://dc.scanner.example/appservice.asmx/")) {
            Paramats paramat = new Paramats("XtUserAction.AppLogin");
            paramat.setParameter("code", username);
            paramat.setParameter("pwd", StringUtil.encrypt(password));
            // The loading dialog appears when this listener is constructed, before the request is
            // sent.
            final ApiCaller2 caller = new ApiCaller2(new LoginHttpListener(this));
            caller.entrace("https://dc.scanner.example/appservice.asmx/", paramat, this, false);
        } else {
            dialog = DialogUtil.createLoadingDialog(this, this.getString(R.string.wait));
            dialog.show();
            Constant.saveErpServerUrl(this, "http://203.0.113.10:10000");

            login2("1", 0);
        }
    }

    /**
     * 登录主页
     */
    private class LoginHttpListener extends DefaultHttpCallback {
        public LoginHttpListener(Context context) {
            super(context);
            // Skipped while the activity is finishing, so no dialog is attached to a closing
            // window.
            if (!isFinishing()) {
                dialog = DialogUtil.createLoadingDialog(HjLoginActivity.this, HjLoginActivity.this.getString(R.string.wait));
                dialog.show();
            }
        }

        @Override
        public void onResponseSuccess(String result) {
            try {
                // isadmin, logintoken, id, rentid, chainid, webservice, mobile and pwd are read
                // from the "key" table, while isERP, isPass and level are plain data fields.
                // chainid is parsed as a double and truncated, so "12" becomes 12.
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);

                isadmin = StringUtil.ifNull(returnValue.getDataTableFieldValue("key", "isadmin"));
                logintoken = StringUtil.ifNull(returnValue.getDataTableFieldValue("key", "logintoken"));
                datecenterIdStr = StringUtil.ifNull(returnValue.getDataTableFieldValue("key", "id"));
                String rentIdStr = StringUtil.ifNull(returnValue.getDataTableFieldValue("key", "rentid"));
                int chainId = (int) StringUtil.parseDouble(StringUtil.ifNull(returnValue.getDataTableFieldValue("key", "chainid")));
                String webServiceUrl = StringUtil.ifNull(returnValue.getDataTableFieldValue("key", "webservice"));
                isERPStr = returnValue.getDataFieldValue("isERP");

                isPass = returnValue.getDataFieldValue("isPass");

                mobile = StringUtil.ifNull(returnValue.getDataTableFieldValue("key", "mobile"));
                savePass = StringUtil.ifNull(returnValue.getDataTableFieldValue("key", "pwd"));
                levelStr = returnValue.getDataFieldValue("level");

                // Without a web-service address there is no ERP URL for CheckLoginNew. The reply
                // is logged, the user is asked to contact support and the flow stops here.
                if (StringUtil.isEmpty(webServiceUrl)) {
                    new ErrorOrSlowHttp(HjLoginActivity.this).addLogMsg("账号：" + uName + " 地址：https://dc.scanner.example/appservice.asmx/", result, "登录返回webservice为空");
                    ToastUtil.showToast(HjLoginActivity.this, "账号信息异常,请联系客服人员");
                    if (dialog != null && dialog.isShowing() && !isFinishing()) {
                        dialog.dismiss();
                    }
                    bnLogin.setEnabled(true);
                } else {
                    serviceManage = (ArrayList<ServiceManageBean>) returnValue.getPersons("Service", ServiceManageBean.class);
                    //保存webServiceUrl
                    Constant.saveErpServerUrl(HjLoginActivity.this, webServiceUrl);

                    // login2 builds its request from Constant.getErpUrl, so the address has to be
                    // saved just above before this call.
                    login2(rentIdStr, chainId);
                }
            } catch (Exception e) {
                // Any parse or setup error ends the attempt: the dialog closes, the button is
                // re-enabled and a generic error is shown.
                dialog.dismiss();
                bnLogin.setEnabled(true);
                ToastUtil.showmToast(getApplicationContext(), "程序出错了", Toast.LENGTH_LONG);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            // The button is re-enabled first, so every branch below leaves it usable.
            bnLogin.setEnabled(true);
            // 错误返回码如果是-100，则跳转页面，否则提示错误消息
            ReturnValue entity = GsonUtil.getPerson(result, ReturnValue.class);
            if (entity != null) {
                if (entity.State == -100) {
                    // mUser is reloaded from the USER_KEY preference. An ispass of "2" opens
                    // registration with the company and authentication 2; any other value opens
                    // MainNullRenChanActivity with the typed account.
                    mUser = GsonUtil.getPerson(
                            PreferencesUtils.getData(HjLoginActivity.this, "USER_KEY", "USER_KEY"), User.class);
                    String companyid = entity.getDataFieldValue("companyid");
                    String companyname = entity.getDataFieldValue("companyname");
                    String ispass = StringUtil.parseEmpty(entity.getDataFieldValue("ispass"));
                    Intent intent = null;
                    if (StringUtil.isSame(ispass, "2")) {
                        intent = new Intent(HjLoginActivity.this, HjRegisterActivity.class);
                        intent.putExtra("companyid", companyid);
                        intent.putExtra("companyname", companyname);
                        intent.putExtra("authentication", 2);
                    } else {
                        intent = new Intent(HjLoginActivity.this, MainNullRenChanActivity.class);
                        intent.putExtra("linkNums", etUser.getText().toString());
                        intent.putExtra("companyid", companyid);
                        intent.putExtra("companyname", companyname);
                    }
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(getApplicationContext(), entity.Message);
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            // Dismissed after every branch unless the activity is finishing.
            if (!isFinishing()) {
                dialog.dismiss();
            }
        }
    }


    /**
     * Sends the second step with rentId parsed and truncated to an int ("3" becomes 3), the
     * trimmed account, the encrypted trimmed password, the chain id, and Build.SERIAL as device
     * info.
     */
    public void login2(final String rentIdStr, final int chainId) {
        final ApiCaller3 caller3 = new ApiCaller3(new LoginHttpListener2(this));
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("rentId", (int) StringUtil.parseDouble(rentIdStr));
        map.put("userName", uName.trim());
        map.put("password", StringUtil.encrypt(pass.trim()));
        map.put("chainid", chainId);
        map.put("deviceInfo", Build.SERIAL);
        // 日志中不记录密码
        Map<String, Object> logMap = new HashMap<String, Object>(map);
        logMap.remove("password");
        LogFactory.createLog().i(logMap);
        // Constant.getErpUrl must already hold the address saved by the first step or by the
        // fallback in login.
        caller3.call(new RequestEntity(Constant.getErpUrl(this) + "CheckLoginNew",
                1, map), this);
    }

    private class LoginHttpListener2 extends DefaultHttpCallback {

        /**
         * Creates no dialog of its own; it dismisses the one opened before the first request.
         */
        public LoginHttpListener2(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // The shared dialog is closed before the reply is processed.
            if (dialog != null && dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
            }
            // Blanks cached session values in AppContext so a previous user's data does not carry
            // over. Keys that appear twice are simply set to "" again.
            AppContext.getInstance().put("chainInfo", "");
            AppContext.getInstance().put("sldStr", "");
            AppContext.getInstance().put("mpurchasestate", "");
            AppContext.getInstance().put("mUserInFo", "");
            AppContext.getInstance().put("mLineList", "");
            AppContext.getInstance().put("mLineList", "");
            AppContext.getInstance().put("mPurDeliverType", "");
            AppContext.getInstance().put("mSaleDeliverType", "");
            AppContext.getInstance().put("mPayTypes", "");
            AppContext.getInstance().put("mReturnReason", "");
            AppContext.getInstance().put("mAeraType", "");
            AppContext.getInstance().put("sldStr", "");
            AppContext.getInstance().put("default", "");
            AppContext.getInstance().put("passenger", "");
            AppContext.getInstance().put("manufactor", "");
            AppContext.getInstance().put("commercial", "");
            AppContext.getInstance().put("isScan", "");

            // Rows stored locally through GongSearchDao and LianMengDao are deleted before the new
            // user's data is saved.
            GongSearchDao gongSearchDao = new GongSearchDao(HjLoginActivity.this);
            gongSearchDao.deleteAll();
            LianMengDao lianMengDao = new LianMengDao(HjLoginActivity.this);
            lianMengDao.deleteAll();
            try {
                // The User is parsed from the reply's "table" key and expireTime from its own key.
                // Values from the first step, such as mobile, isERP, isadmin, logintoken, level
                // and datecenterId, are then copied in.
                String userJson = JsonUtil.getJsonValueByKey(result, "table");
                String expireTime = JsonUtil.getJsonValueByKey(result, "expireTime");
                Gson gson = new Gson();
                mUser = gson.fromJson(userJson, User.class);
                if (mUser != null) {
                    userToken = mUser.userToken;
                    mUser.expireTime = expireTime;
                    mUser.mobile = mobile;
                    mUser.isERP = isERPStr;
                    mUser.isadmin = isadmin;
                    mUser.logintoken = logintoken;
                    mUser.level = levelStr;
                    mUser.datecenterId = datecenterIdStr;
                }
                // Only the first service entry supplies the customer-service name, nickname and
                // phone.
                if (serviceManage != null && serviceManage.size() > 0) {

                    mUser.servicename = serviceManage.get(0).servicename;//客服人名字
                    mUser.servicesname = serviceManage.get(0).servicesname;//客服昵称
                    mUser.servicetel = serviceManage.get(0).servicetel;//客服电话

                }
                // A password returned by the first step replaces the one parsed from this reply.
                if (!StringUtil.isEmpty(savePass)) {
                    mUser.password = savePass;
                }

                // Records the login time, persists the user through DataUtil, and makes it the
                // current user in AppContext.
                AppContext.getInstance().put("time", System.currentTimeMillis());
                DataUtil.addUser(getApplicationContext(), mUser);
                AppContext.getInstance().setUserBean(mUser);

                String popedomtableStr = JsonUtil.getJsonValueByKey(result, "popedomtable");
                // Each permission string is written only when present, so an empty value keeps the
                // previously saved one. commit writes synchronously.
                if (!StringUtil.isEmpty(popedomtableStr)) {
                    mSharedPreferences.edit().putString("qpypopedomtablestr", popedomtableStr).commit();
                }
                String reportPopedomdtStr = JsonUtil.getJsonValueByKey(result, "reportpopedomdt");
                if (!StringUtil.isEmpty(reportPopedomdtStr)) {
                    mSharedPreferences.edit().putString("qpyreportpopedomdtstr", reportPopedomdtStr).commit();
                }
                // 清除之前的消息数
                new PreferencesUtils(HjLoginActivity.this).saveData("message_number_filename", "message_number", "0");
                // getUserTag is inherited from BaseActivity and runs after the user has been
                // stored.
                getUserTag();

                // Always false with the current literal. In that case navigation depends on
                // appversion "1", or else on level v1/v2. Any other level leaves the user on this
                // screen with the button re-enabled.
                if (StringUtil.isEmpty("https://dc.scanner.example/appservice.asmx/")) {//代表登录的是ERP
                    Intent intent = new Intent(HjLoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Level is compared after lowercasing. For example, "V2" becomes "v2" and
                    // opens OneKeyRegisterIndexActivity with v_level v2 and the first step's
                    // isPass value.
                    if (mUser != null && (StringUtil.isSame("1", mUser.appversion))) {
                        Intent intent = new Intent(HjLoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();

                    } else {
                        if (!StringUtil.isEmpty(levelStr) && StringUtil.isSame(levelStr.toLowerCase(), "v1")) {
                            Intent intent = new Intent(HjLoginActivity.this, OneKeyRegisterIndexActivity.class);
                            intent.putExtra("ispass", isPass);
                            intent.putExtra("v_level", "v1");
                            startActivity(intent);
                            finish();
                        } else if (!StringUtil.isEmpty(levelStr) && StringUtil.isSame(levelStr.toLowerCase(), "v2")) {
                            Intent intent = new Intent(HjLoginActivity.this, OneKeyRegisterIndexActivity.class);
                            intent.putExtra("ispass", isPass);
                            intent.putExtra("v_level", "v2");
                            startActivity(intent);
                            finish();
                        } else {
                            bnLogin.setEnabled(true);
                        }
                    }
                }

            } catch (Exception e) {
                // Any exception while building or saving the user re-enables login and asks the
                // user to retry.
                bnLogin.setEnabled(true);
                ToastUtil.showmToast(getApplicationContext(), "请重试", Toast.LENGTH_LONG);
            }

        }

        @Override
        public void onResponseFailed(String result) {
            // The raw reply is logged before it is parsed.
            LogFactory.createLog().i("登陆出错信息" + result);
            bnLogin.setEnabled(true);
            if (dialog != null) {
                dialog.dismiss();
            }

            try {
                // If state is "0" or table is non-empty, table is shown as the message. For
                // example, state "1" with table "bad" shows "bad", while state "1" with an empty
                // table shows the whole raw reply. Input that cannot be parsed falls back to the
                // server-error text.
                String state = JsonUtil.getJsonValueByKey(result, "state");
                String table = JsonUtil.getJsonValueByKey(result, "table");
                if (StringUtil.isSame(state, "0")) {
                    ToastUtil.showmToast(getApplicationContext(), table, Toast.LENGTH_LONG);
                } else if (!StringUtil.isEmpty(table)) {
                    ToastUtil.showmToast(getApplicationContext(), table, Toast.LENGTH_LONG);
                } else {
                    ToastUtil.showmToast(getApplicationContext(), result, Toast.LENGTH_LONG);
                }
            } catch (Exception e) {
                ToastUtil.showmToast(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the update notification, but only if the version check created the service.
        if (mUpdateInfoService != null) {
            mUpdateInfoService.removellNotice();
            mUpdateInfoService = null;
        }
    }

    /**
     * Time of the last back press. It starts at 0, so the first press only shows the hint.
     */
    private long beforTime = 0;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Exit needs two presses within 2000 ms. For example, a press at 10000 ms after a
            // previous one at 9000 ms gives a gap of 1000, which falls to the exit branch. A gap
            // of 2500 only shows the hint again and restarts the timer. A gap of exactly 2000 also
            // exits.
            if (System.currentTimeMillis() - beforTime > 2000) {
                ToastUtil.showToast("再按一次退出程序");
                beforTime = System.currentTimeMillis();
            } else {
                // Clears the activities tracked by AppContext and FinishSelectActivity, then ends
                // the process.
                AppContext.getInstance().clearActivity();
                // 退出程序
                FinishSelectActivity.getInstance().finishAllActivity();
                android.os.Process.killProcess(android.os.Process.myPid());
                MobclickAgent.onKillProcess(this); //结束友盟的时间
                System.exit(0);
                this.finish();

            }
            // Returning true consumes the back key-down. Other keys go to the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
