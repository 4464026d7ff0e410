/*
 * Drives the trial-account signup screen: the user enters a phone number, requests an SMS code,
 * then submits the phone, contact name and code. A successful submit returns a trial account,
 * which is logged in through two chained requests. The first request (LoginHttpListener) fills the
 * shared fields with tenant, chain, permission and server data. The second (LoginHttpListener2)
 * builds the User from its response plus those fields, clears the cached session data, stores the
 * user and opens the next screen. The isLoading flag is shared by all these callbacks; it blocks a
 * second submit until one of them clears it on failure or completion.
 */
package com.synetec.handscanner.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.db.GongSearchDao;
import com.synetec.handscanner.db.LianMengDao;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ApiCaller3;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.RequestEntity;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.OneKeyRegisterIndexActivity;
import com.synetec.handscanner.model.ExperienceAccount;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.first.UpdateMainActivity;
import com.synetec.handscannerupdate.mymodle.ServiceManageBean;
import com.synetec.wmsboard.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 申请体验
 */

public class ExperienceProductActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Input fields and the code button are bound once in initView; the click handlers and
     * callbacks read them directly.
     */
    private EditText et_linkman;
    private EditText et_phone;
    private EditText et_validate;
    private TextView tv_getvalidate;
    /**
     * Created lazily on the first code request and then reused, so the same countdown restarts
     * instead of a second timer running beside it.
     */
    TimeCount mTimeCount;
    /**
     * Trial expiry as epoch milliseconds, parsed from the submit response; it stays 0 if the
     * server sends no end time or an unparseable one.
     */
    private long newEndTime;
    private String endTime;
    private String successMessage;
    private ExperienceAccount experienceAccount;
    SharedPreferences mSharedPreferences;
    /**
     * These defaults are replaced by LoginHttpListener before login2 runs, and LoginHttpListener2
     * copies them into the User it builds.
     */
    String isERPStr ="0";
    String isadmin ="0";
    String logintoken = "";
    String datecenterIdStr;
    String savePass;
    ArrayList<ServiceManageBean> serviceManage;
    String levelStr="";
    /**检验免费密码的状态*/
    String isPass ="";
    String mobile ="";
    /**
     * True from the moment submit starts until a failure callback or LoginHttpListener2 success
     * clears it; while true, pressing the use button only reshows the loading dialog.
     */
    boolean isLoading= false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_experience_product);
        initView();
        // Must be set before any login callback runs, because LoginHttpListener2 writes the
        // permission tables into these preferences.
        mSharedPreferences = getSharedPreferences("qpypopedomtable", Context.MODE_PRIVATE);
    }

    private void initView() {
        TextView tvTitle = ((TextView) findViewById(R.id.tv_title));
        tvTitle.setText(getResources().getString(R.string.activity_new_experience_product_title));
        tv_getvalidate = ((TextView) findViewById(R.id.tv_getvalidate));
        et_validate = (EditText) findViewById(R.id.et_validate);
        et_phone = ((EditText) findViewById(R.id.et_phone));
        et_linkman = ((EditText) findViewById(R.id.et_linkman));

        findViewById(R.id.tv_getvalidate).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_call_service).setOnClickListener(this);
        findViewById(R.id.tv_use).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each button id is registered in initView, and each case here handles one of them.
        switch (v.getId()) {
            case R.id.tv_call_service:
                //电话咨询
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-0000-000")));
                break;
            case R.id.tv_use:
                // Only emptiness is checked before submitting; the mobile-format check applies
                // only when requesting a code.
                if (StringUtil.isEmpty(et_phone.getText().toString())) {
                    ToastUtil.showToast(getApplicationContext(), "手机号码不能为空");
                    return;
                }
                if (StringUtil.isEmpty(et_validate.getText().toString())) {
                    ToastUtil.showToast(getApplicationContext(), "验证码不能为空");
                    return;
                }
                if(isLoading){
                    showLoadDialog();
                    return;
                }
                // Set before the request is sent, so a double tap cannot start two submissions.
                isLoading = true;
                submit();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_getvalidate:

                String phone = et_phone.getText().toString();
                if(StringUtil.isEmpty(phone)){
                    ToastUtil.showToast(getApplicationContext(),"手机号码不能为空");
                    return;
                }

                // The countdown starts only after both checks pass, so an invalid number never
                // locks the button.
                if(!StringUtil.IsValidMobileNo(phone)){
                    ToastUtil.showToast(getApplicationContext(),"请输入正确的手机号码");
                    return;
                }
                //点击发送
                if (mTimeCount == null) {
                    // 60000 ms total with 1000 ms ticks gives about sixty one-second updates of
                    // the button label.
                    mTimeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
                }
                mTimeCount.start();
                // The countdown starts before the request returns, so the button stays locked for
                // 60 s even when sending fails.
                sendMobileVerifyCode(phone);
                break;
        }
    }

    private void sendMobileVerifyCode(String phone) {
        // Only failures of this request are reported, as a toast from
        // SendMobileVerifyCodeListener.
        Paramats mParamats = new Paramats("SendMobileVerifyCode");
        mParamats.setParameter("Phone", phone);
        ApiCaller2 mCaller = new ApiCaller2(new SendMobileVerifyCodeListener(this));
        mCaller.entrace("https://dc.service.example/appservice.asmx/",mParamats, this,false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its ticks no longer touch this activity's views after it is
        // destroyed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    /**
     * 提交申请
     */
    private void submit() {
        // Trial request: it carries the phone, contact name and SMS code, plus fixed values for
        // the "app" and "LimitMinutes" parameters.
        showLoadDialog("申请中...");
        Paramats mParamats = new Paramats("DataCoreAction.GetExperienceforapp");
        mParamats.setParameter("phone", et_phone.getText().toString());
        mParamats.setParameter("linkname", et_linkman.getText().toString());
        mParamats.setParameter("app", "0");
        mParamats.setParameter("code", et_validate.getText().toString());
        mParamats.setParameter("LimitMinutes", "5");
        ApiCaller2 mCaller = new ApiCaller2(new DefaultHttpCallback(this) {
            @Override
            public void onRequestPrepared() {
                super.onRequestPrepared();
            }

            @Override
            public void onResponseSuccess(String string) {
                super.onResponseSuccess(string);
                dismissLoadDialog();
                // The response carries the trial account rows under "table", plus an endTime field
                // and a Message.
                ReturnValue mReturnValue = GsonUtil.getPerson(string, ReturnValue.class);
                ArrayList<ExperienceAccount> persons = (ArrayList<ExperienceAccount>) mReturnValue.getPersons("table", ExperienceAccount.class);
                endTime = mReturnValue.getDataFieldValue("endTime");
                if (!StringUtil.isEmpty(endTime)){
                    // The pattern parses in the device's default time zone, so "2024-05-01
                    // 12:00:00" becomes that local moment in epoch milliseconds.
                    SimpleDateFormat format =   new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
                    Date date = null;
                    try {
                        date = format.parse( endTime);
                        newEndTime = date.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                // Kept so it can be shown only after the whole login chain succeeds in
                // LoginHttpListener2.
                successMessage = mReturnValue.Message;
                // Only the first returned account is used; with no rows the flag is cleared and
                // the loading dialog, already dismissed above, is not reopened.
                if(persons!=null && persons.size()>0){
                    experienceAccount = persons.get(0);
                    // Two logins start here: login drives the screen flow through its listeners,
                    // while newLogin only records the token it returns and ignores failures.
                    login(experienceAccount.code, experienceAccount.pwd);
                    newLogin(experienceAccount.code,StringUtil.encrypt(experienceAccount.pwd), new CheckTight() {
                        @Override
                        public void sucess(String usernewtoken) {
                            userNewToken = usernewtoken;
                        }

                        @Override
                        public void failure(String message) {

                        }
                    });
                }else{
                    isLoading = false;
                }
            }

            @Override
            public void onResponseFailed(String msg) {
                super.onResponseFailed(msg);
                // Clearing the flag lets the user resubmit after a failed trial request.
                isLoading = false;
                dismissLoadDialog();
                ReturnValue mReturnValue = GsonUtil.getPerson(msg, ReturnValue.class);
                if (mReturnValue != null && !StringUtil.isEmpty(mReturnValue.Message)) {
                    ToastUtil.showToast(ExperienceProductActivity.this, mReturnValue.Message);
                }
            }
        });
        mCaller.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", mParamats, this, false);
    }

    /**
     * 体验账号登录
     */
    private void login(final String acc, final String pass) {

        Paramats mParamats;
        if (!StringUtil.isEmpty("https://dc.service.example/appservice.asmx/")) {
            String account = acc;
            showLoadDialog("登录中...");
            mParamats = new Paramats("XtUserAction.AppLogin");
            mParamats.setParameter("code", account);
            mParamats.setParameter("pwd", StringUtil.encrypt(pass));
            ApiCaller2 mCaller = new ApiCaller2(new LoginHttpListener(this));
            mCaller.entrace("https://dc.service.example/appservice.asmx/", mParamats, this, false);
        } else {
            showLoadDialog("请稍候...");
            Constant.saveErpServerUrl(ExperienceProductActivity.this, "http://203.0.113.20:10000");
            login2("1",0);
        }

    }
    /**
     * Second login step: it sends the trial account's plain password to the CheckLoginNew path
     * under the ERP server URL, which was saved earlier by the caller.
     */
    public void login2(String renId,int chainId) {
        ApiCaller3 mApiCaller = new ApiCaller3(new LoginHttpListener2(this));
        Map<String, Object> urlparam = new HashMap<>();
        // The id arrives as text and is parsed as a double, then cast, so "3" or "3.0" both become
        // 3.
        urlparam.put("rentId", (int) StringUtil.parseDouble(renId));
        urlparam.put("userName", experienceAccount.code);// 账号
        urlparam.put("password", experienceAccount.pwd);// 密码
        urlparam.put("chainid", chainId);// 默认绑定的chainid
        // Build.SERIAL is sent as the device identifier.
        urlparam.put("deviceInfo", Build.SERIAL);// 手机串码
        RequestEntity entity = new RequestEntity(Constant.getErpUrl(ExperienceProductActivity.this)
                + "CheckLoginNew", 1, urlparam);
        mApiCaller.call(entity, this);
    }

    /**
     * Finishes the login. It resets cached session data, builds and persists the User, stores
     * permission tables and opens the next screen.
     */
    private class LoginHttpListener2 extends DefaultHttpCallback {
        public LoginHttpListener2(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String msg) {
            isLoading = false;
            dismissLoadDialog();
            // Blanks the cached lookup and session entries so nothing from a previous account
            // leaks into the new session.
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
            // Both DAOs are emptied for the same reason; this runs before the new user is parsed,
            // even if parsing then fails.
            new GongSearchDao(ExperienceProductActivity.this).deleteAll();
            new LianMengDao(ExperienceProductActivity.this).deleteAll();
            try {
                // The user object is read from the "table" key and the expiry from "expireTime";
                // the other user fields come from values gathered in LoginHttpListener and the
                // submit step.
                String table = JsonUtil.getJsonValueByKey(msg, "table");
                String expireTime = JsonUtil.getJsonValueByKey(msg, "expireTime");
                Gson mGson = new Gson();
                mUser = mGson.fromJson(table, User.class);
                if (mUser != null) {
                    userToken = mUser.userToken;
                    mUser.expireTime = expireTime;
                    mUser.mobile = mobile;
                    mUser.isERP = isERPStr;
                    mUser.isadmin = isadmin;
                    mUser.logintoken = logintoken;
                    mUser.level = levelStr;
                    mUser.datecenterId = datecenterIdStr;
                    mUser.experiencePhone = et_phone.getText().toString();
                    mUser.experienceEndTime = newEndTime;
                }
                // Only the first service entry is copied into the user.
                if(serviceManage != null &&serviceManage.size()>0){
                    mUser.servicename = serviceManage.get(0).servicename;
                    mUser.servicesname = serviceManage.get(0).servicesname;
                    mUser.servicetel = serviceManage.get(0).servicetel;
                }
                // The password from the first login response overrides the parsed one only when it
                // is non-empty.
                if (!StringUtil.isEmpty(savePass)) {
                    mUser.password = savePass;
                }
                // The user is stored both in the local database and in the app-wide context before
                // any navigation.
                DataUtil.addUser(getApplicationContext(), mUser);
                AppContext.getInstance().setUserBean(mUser);
                // Each permission table is saved only when present, so an empty value keeps the
                // previously stored string.
                String popedomtable = JsonUtil.getJsonValueByKey(msg,"popedomtable");
                if (!StringUtil.isEmpty(popedomtable)) {
                    mSharedPreferences.edit().putString("qpypopedomtablestr",popedomtable).commit();
                }
                String reportpopedomdt= JsonUtil.getJsonValueByKey(msg,"reportpopedomdt");

                if (!StringUtil.isEmpty(reportpopedomdt)) {
                    mSharedPreferences.edit().putString("qpyreportpopedomdtstr",reportpopedomdt).commit();
                }
                 // Runs before the success toast and navigation.
                 getUserTag();

                if (mUser != null && !StringUtil.isEmpty(successMessage)) {
                    ToastUtil.showToast(ExperienceProductActivity.this, successMessage);
                }

                if (StringUtil.isEmpty("https://dc.service.example/appservice.asmx/")) {
                    startActivity(new Intent(ExperienceProductActivity.this, MainActivity.class));
                    finish();

                } else {
                    // Routing: appversion "1" opens MainActivity; otherwise a level equal to "v1"
                    // in any case (e.g. "V1") opens the register screen with the isPass flag;
                    // anything else opens UpdateMainActivity. Every route finishes this activity.
                    if(mUser!=null && StringUtil.isSame("1",mUser.appversion)){
                        startActivity(new Intent(ExperienceProductActivity.this, MainActivity.class));
                        finish();
                    }else{
                        if(!StringUtil.isEmpty(levelStr) && StringUtil.isSame(levelStr.toLowerCase(),"v1")){
                            Intent intent = new Intent(ExperienceProductActivity.this, OneKeyRegisterIndexActivity.class);
                            intent.putExtra("ispass",isPass);
                            startActivity(intent);
                            finish();
                        }else{
                            startActivity(new Intent(ExperienceProductActivity.this, UpdateMainActivity.class));
                            finish();
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in parsing or storing ends with a retry toast, leaving the user on
                // this screen.
                ToastUtil.showmToast(getApplicationContext(), "请重试", Toast.LENGTH_LONG);
            }
        }

        @Override
        public void onResponseFailed(String msg) {
            dismissLoadDialog();
            isLoading = false;
            try {
                // When state is "0", the "table" value is treated as the error text. Otherwise the
                // table text is shown if present, else the raw response.
                String state = JsonUtil.getJsonValueByKey(msg, "state");
                String values = JsonUtil.getJsonValueByKey(msg, "table");
                if(StringUtil.isSame(state,"0")){
                    ToastUtil.showmToast(getApplicationContext(), values, Toast.LENGTH_LONG);
                    return;
                }
                if (!StringUtil.isEmpty(values)) {
                    ToastUtil.showmToast(getApplicationContext(), values, Toast.LENGTH_LONG);
                } else {
                    ToastUtil.showmToast(getApplicationContext(), msg, Toast.LENGTH_LONG);
                }
            } catch (Exception e) {
                ToastUtil.showmToast(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG);
            }

        }
    }
    /**
     * First login step: it reads tenant, chain, permission and server data from the "key" table,
     * saves the ERP server URL, then starts login2.
     */
    private class LoginHttpListener extends DefaultHttpCallback {
        public LoginHttpListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String msg) {
            try {
                ReturnValue mReturnValue = GsonUtil.getPerson(msg, ReturnValue.class);
                // ifNull wraps the table lookups; isERP, isPass and level come from plain data
                // fields and are stored as returned.
                isadmin = StringUtil.ifNull(mReturnValue.getDataTableFieldValue("key", "isadmin"));
                logintoken = StringUtil.ifNull(mReturnValue.getDataTableFieldValue("key", "logintoken"));
                datecenterIdStr = StringUtil.ifNull(mReturnValue.getDataTableFieldValue("key",
                        "id"));
                String renId = StringUtil
                        .ifNull(mReturnValue.getDataTableFieldValue("key", "rentid"));
                // The chain id is parsed to a double and truncated to int when passed on, e.g.
                // "12.0" gives 12.
                double chainIdStr = StringUtil.parseDouble(StringUtil.ifNull(mReturnValue
                        .getDataTableFieldValue("key", "chainid")));
                String webService = StringUtil.ifNull(mReturnValue
                        .getDataTableFieldValue("key", "webservice"));
                isERPStr = mReturnValue.getDataFieldValue("isERP");
                isPass = mReturnValue.getDataFieldValue("isPass");
                mobile = StringUtil.ifNull(mReturnValue.getDataTableFieldValue("key", "mobile"));
                savePass = StringUtil.ifNull(mReturnValue.getDataTableFieldValue("key",
                        "pwd"));
                levelStr = mReturnValue.getDataFieldValue("level");
                // When the response names no web service, a fixed default server is used, so
                // login2 always has a base URL.
                if (StringUtil.isEmpty(webService)) {
                    webService = "http://203.0.113.30:10002";
                }
                serviceManage = (ArrayList<ServiceManageBean>) mReturnValue.getPersons(
                        "Service", ServiceManageBean.class);
                // login2 reads this URL back through Constant.getErpUrl, so it must be saved
                // first.
                Constant.saveErpServerUrl(ExperienceProductActivity.this, webService);
                login2(renId, (int)chainIdStr);
            } catch (Exception e) {

                // The flag and dialog are cleared only on an exception; on success both stay
                // active until login2's callbacks finish.
                dismissLoadDialog();
                isLoading = false;
                ToastUtil.showmToast(getApplicationContext(), "程序出错了", Toast.LENGTH_LONG);
            }
        }

        @Override
        public void onResponseFailed(String msg) {
            // Shows the server Message when the body parses, else the generic server error text.
            isLoading = false;
            ReturnValue mReturnValue = GsonUtil.getPerson(msg,ReturnValue.class);
            if(mReturnValue!=null){
                ToastUtil.showToast(getApplicationContext(), mReturnValue.Message);
            }else{
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }

            dismissLoadDialog();
        }
    }

    /**
     * Locks the code button during the countdown and restores its look and click state when time
     * runs out.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tv_getvalidate.setBackgroundResource(R.drawable.blue_back_corners_boder);
            tv_getvalidate.setText("获取验证码");
            tv_getvalidate.setClickable(true);
            tv_getvalidate.setTextColor(getResources().getColor(R.color.white));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tv_getvalidate.setClickable(false);
            tv_getvalidate.setBackgroundResource(R.drawable.zong_back_corners_boder);
            // Integer division drops the fraction, e.g. 45200 ms left shows "45秒后重发".
            tv_getvalidate.setText(millisUntilFinished / 1000 + "秒后重发");
            tv_getvalidate.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * 发送短信验证码
     */
    private class SendMobileVerifyCodeListener extends DefaultHttpCallback {
        public SendMobileVerifyCodeListener(Context context) {
            super(context);
        }

        /**
         * A successful send needs no action; the countdown is already running.
         */
        @Override
        public void onResponseSuccess(String string) {

        }

        @Override
        public void onResponseFailed(String msg) {
            // Failure text comes from the parsed Message; an unparseable body shows nothing.
            ReturnValue mReturnValue = GsonUtil
                    .getPerson(msg, ReturnValue.class);
            if (mReturnValue != null) {
                ToastUtil.showToast(getApplicationContext(), mReturnValue.Message);
            }
        }
    }
}
