/*
 * Routes push-service broadcasts to the right screen, voice prompt or server call. onReceive
 * handles three actions: custom messages, notifications arriving and notifications being opened.
 * For each it parses the same extras JSON into SafeKeyModel or Extras and branches on their source
 * or msgTag fields. Several branches start an ApiCaller2 request and finish their work in a
 * listener inner class. Those listeners read values that onReceive or the request method stored in
 * instance fields first: the context, the enquiry key and company id, and the result callbacks.
 * Those fields therefore must be set before the request is sent.
 */
package com.synetec.handscanner.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.EachMessageListActivity;
import com.synetec.handscanner.manage.ui.InquryOfferActivity;
import com.synetec.handscanner.manage.ui.PayOrderDetailCartActivity2;
import com.synetec.handscanner.manage.ui.QpyunMessageDetailActivity;
import com.synetec.handscanner.model.Extras;
import com.synetec.handscanner.model.GetCloudPurchaseParameters;
import com.synetec.handscanner.model.GetPlatMsgList;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.SafeKeyModel;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.HjLoginActivity;
import com.synetec.handscanner.ui.MainActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.PreferencesUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.handscannerupdate.market.MarkInfoActivity;
import com.synetec.handscannerupdate.market.PaymentWebViewActivity;
import com.synetec.handscannerupdate.mymodle.SaleBean;
import com.synetec.handscannerupdate.safe.ShenqingShenheActivity;
import com.synetec.handscannerupdate.statistics.JingYingActivity;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.GodownActivity;
import com.synetec.handscannerupdate.warehouse.QXResultSucess;
import com.synetec.handscannerupdate.warehouse.ResultIsSao;
import com.synetec.handscannerupdate.warehouse.yc.YCGodownActivity;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Receiver for the push SDK's broadcasts. Every screen it opens is started from the receiver's
 * context rather than an Activity. That is why most intents here carry FLAG_ACTIVITY_NEW_TASK.
 */
public class MyBroadCast extends BroadcastReceiver {
    /**
     * Overwritten on every onReceive. The helper methods and all listener callbacks use it, so
     * they always work with the context of the most recent broadcast.
     */
    Context context;
    List<Object> listTask = new ArrayList<>();
    Gson gson;
    QXResultSucess qxResultSucess;
    /**
     * The callback checkBillState hands to CheckBillStateListener. It is a single slot, so a
     * second checkBillState call before the first response arrives replaces the earlier callback.
     */
    ResultIsSao getIsSaoRequestResult;
    /**
     * Created lazily in onReceive; cleanSp depends on it, so cleanSp only works after at least one
     * broadcast has been received.
     */
    SharedPreferencesHelper sp;
    /**
     * Filled by the "X" notification branch and read later by GetCloudPurchaseParametersListener
     * when the parameters response arrives.
     */
    String keyStr, fromcompanyid;
    String ordertypeStr;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Set before anything else, because the helper methods and the async callbacks started
        // below read this.context rather than the parameter.
        this.context = context;
        if (gson == null) {
            gson = new Gson();
        }
        if (sp == null) {
            sp = new SharedPreferencesHelper(context);
        }

        Bundle bundle = intent.getExtras();

        // Looked up once per broadcast. It may be null; only the opened-notification paths that
        // need it check for that.
        User mCurrentUser = DataUtil.findCurrentUser(context);
        if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {//自定义推送

            // Custom-message payloads carry their JSON under the same extras key as notifications,
            // so the same SafeKeyModel parsing applies.
            String jsonStr = bundle.getString("cn.jpush.android.EXTRA");
            SafeKeyModel extras_safe = GsonUtil.getPerson(jsonStr, SafeKeyModel.class);
            // Stays empty when the JSON does not parse, so the comparison below fails and nothing
            // is spoken.
            String source = "";
            if (extras_safe != null) {
                source = extras_safe.source;
            }
            if (StringUtil.isSame("new_stkout", source)) {
                // The TTS engine is initialised before every speak call instead of once, so this
                // branch works even if no other code has set it up.
                BaiduSpeakUtils.getInstence().initTTs();
                BaiduSpeakUtils.getInstence().speak("您有新的拣货任务，请及时处理");
            }

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {


            String jsonStr = bundle.getString("cn.jpush.android.EXTRA");
            SafeKeyModel extras_safe = GsonUtil.getPerson(jsonStr, SafeKeyModel.class);

            // Sent before the payload is even checked, so open message lists reload on every
            // arriving notification, including ones whose extras fail to parse.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("cn.qpyun.message.reload"));
            // These four sources get their own handling and never touch the unread counter. Every
            // other parseable notification falls to the else-if below and adds one to it.
            if (extras_safe != null && (StringUtil.isSame("UserPwdChange_notify", extras_safe.source) || StringUtil.isSame("elefence_application_access", extras_safe.source) || StringUtil.isSame("gathering_voice_notify", extras_safe.source) || StringUtil.isSame("priorityTask", extras_safe.source))) {
                if (extras_safe != null && StringUtil.isSame("UserPwdChange_notify", extras_safe.source)) {
                    // The forced logout only happens while the app is in the foreground. A
                    // background password change waits until the user opens the notification,
                    // where the opened branch handles the same source.
                    if (CommonUtil.isAppOnForeground(this.context)) {

                        // exit runs here at once, and userActionLogOff's callbacks call exit again
                        // when the request is prepared and when it finishes. So the login screen
                        // is shown before the server answers.
                        userActionLogOff();
                        exit();
                    }
                } else if (extras_safe != null && StringUtil.isSame(extras_safe.source, "gathering_voice_notify")) {
                    BaiduSpeakUtils.getInstence().initTTs();
                    // The text to speak comes from the payload's voice field, not from a fixed
                    // phrase as in the custom-message branch.
                    BaiduSpeakUtils.getInstence().speak(extras_safe.voice);


                } else if (extras_safe != null && StringUtil.isSame(extras_safe.source, "priorityTask")) {

                }
            } else if (extras_safe != null) {
                //通知栏消息数量+1
                PreferencesUtils.addMessageNumber(context, "message_number_filename", "message_number");
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            // Users whose appversion is "1" always land on MainActivity. The return skips the
            // messagerefresh flag, the counter update and all source/msgTag routing below.
            if (mCurrentUser != null && StringUtil.isSame("1", mCurrentUser.appversion)) {
                Intent mainIntent = new Intent(context, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(mainIntent);
                return;
            }
            // Flags in the app-wide store that message data should be refreshed. It is set before
            // parsing, so it is set even for payloads that route nowhere.
            AppContext.getInstance().put("messagerefresh", "1");
            String jsonStr = bundle.getString("cn.jpush.android.EXTRA");
            // The same JSON is parsed twice: SafeKeyModel supplies source for the first group of
            // branches, and Extras supplies msgTag, ids and URLs for the rest.
            Extras extras = GsonUtil.getPerson(jsonStr, Extras.class);
            SafeKeyModel extras_safe = GsonUtil.getPerson(jsonStr, SafeKeyModel.class);
            if (extras_safe != null && StringUtil.isSame("SaleManageData_Report_notify", extras_safe.source)) {
                // 有经营权限才跳
                BaseActivity.checkUpdataMobileRight(this.context, mCurrentUser, this.context.getResources().getString(R.string.statis_jingying_module_code),
                        this.context.getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {
                            @Override
                            public void sucess(String result) {
                                Intent intent = new Intent(MyBroadCast.this.context, JingYingActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                MyBroadCast.this.context.startActivity(intent);
                            }

                            @Override
                            public void failure(String result) {
                                // The failure result is shown only when it parses into a
                                // ReturnValue; an unparseable failure is silently dropped.
                                ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
                                if (value != null) {
                                    ToastUtil.showToast(MyBroadCast.this.context, value.Message);
                                }
                            }
                        });


            } else if (extras_safe != null && StringUtil.isSame("elefence_application_access", extras_safe.source)) {//应用授权申请

                Intent it = new Intent(context, ShenqingShenheActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(it);

            } else if (extras_safe != null && StringUtil.isSame("UserPwdChange_notify", extras_safe.source)) {//密码修改
                // Same logout steps as exit, minus the analytics events and the server log-off
                // call, and again only while in the foreground.
                if (CommonUtil.isAppOnForeground(this.context)) {
                    DataUtil.clearCurrentUser(this.context);
                    Intent it = new Intent(this.context, HjLoginActivity.class);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getInstance().clearActivity();
                    FinishSelectActivity.getInstance().finishAllActivity();
                    //启动登录界面
                    this.context.startActivity(it);
                }
            } else if (extras_safe != null && StringUtil.isSame(extras_safe.source, "gathering_voice_notify")) {

                // Looks up the sale document named in the payload. GetXiaoInfo then opens it after
                // a permission check.
                this.getXiaoInfo(extras_safe.docno);

            } else {
                // Undoes the increment made when this notification arrived. Only notifications
                // that reach this generic branch are counted both ways.
                PreferencesUtils.reduceMessageNumber(context, "message_number_filename", "message_number");

                // msgTag is upper-cased before comparing, so "p" and "P" both route here. The key
                // is the message key passed to MessageAction.GetMessageInfo.
                if (extras != null && !StringUtil.isEmpty(extras.msgTag) && StringUtil.isSame(extras.msgTag.toUpperCase(), "P")) {

                    getplateMessage(extras.key);


                } else if (extras != null && !StringUtil.isEmpty(extras.msgTag) && StringUtil.isSame(extras.msgTag.toUpperCase(), "D")) {
                    // Order notification: the screen gets the order id, and a doctype derived
                    // case-insensitively from orderType.
                    Intent i = new Intent(this.context, PayOrderDetailCartActivity2.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("id", extras.orderid);
                    // "onlineorder" maps to doctype "SQ" and "salestrolley" to "SO". Any other
                    // orderType leaves doctype unset, and the screen opens with only the id.
                    if (StringUtil.isSame(extras.orderType.toLowerCase(), "onlineorder")) {
                        i.putExtra("doctype", "SQ");
                    } else if (StringUtil.isSame(extras.orderType.toLowerCase(), "salestrolley")) {
                        i.putExtra("doctype", "SO");
                    }
                    this.context.startActivity(i);
                    // Marks the order's message as read on the server right after the screen
                    // opens; the response is ignored.
                    setUpdateOrderMsgById(extras.orderid);

                } else if (extras != null && !StringUtil.isEmpty(extras.msgTag) && StringUtil.isSame(extras.msgTag.toUpperCase(), "N")) {


                    Intent it = new Intent(context, EachMessageListActivity.class);
                    // Tags "N" and "W" open the same list screen and differ only in this type
                    // value: 2 for "N", 3 for "W".
                    it.putExtra("type", 2);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(it);


                } else if (extras != null && !StringUtil.isEmpty(extras.msgTag) && StringUtil.isSame(extras.msgTag.toUpperCase(), "W")) {
                    Intent it = new Intent(context, EachMessageListActivity.class);
                    it.putExtra("type", 3);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(it);

                } else if (extras != null && !StringUtil.isEmpty(extras.msgTag) && StringUtil.isSame(extras.msgTag.toUpperCase(), "X")) {
                    // Stored in fields instead of passed along, because the cloud-purchase
                    // listener builds its intent from them when the response comes back.
                    fromcompanyid = extras.fromcompanyid;
                    keyStr = extras.key;
                    setUpdateOrderMsgById(keyStr);
                    getCloudPurchaseParameters();
                } else if (extras != null && !StringUtil.isEmpty(extras.msgTag) && StringUtil.isSame(extras.msgTag.toUpperCase(), "DD") && StringUtil.isSame(extras.orderType.toLowerCase(), "shippingorder")) {
                    // The token comes from the current user, so without one nothing opens and the
                    // message is not marked read.
                    if (mCurrentUser == null) {
                        return;
                    }

                    Intent i = new Intent(context, PaymentWebViewActivity.class);
                    i.putExtra("TITLE_KEY", "物流发运单");
                    StringBuilder url = new StringBuilder(extras.url);
                    // Picks the separator from whether a query string exists. For example,
                    // "page?id=5" becomes "page?id=5&t=TOKEN", while "page" becomes
                    // "page?t=TOKEN".
                    if (extras.url.contains("?")) {
                        url.append("&t=" + mCurrentUser.logintoken);
                    } else {
                        url.append("?t=" + mCurrentUser.logintoken);
                    }
                    i.putExtra("URL_KEY", url.toString());
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                    setUpdateOrderMsgById(extras.orderid);
                } else if (extras != null && !StringUtil.isEmpty(extras.source) && "gathering_notify".equals(extras.source)) {

                    Intent i = new Intent(context, PaymentWebViewActivity.class);
                    i.putExtra("TITLE_KEY", "收款详情");
                    // The payment detail page is loaded straight from the URL in the payload,
                    // without the login token added in the shipping branch.
                    i.putExtra("URL_KEY", extras.pay_detail_url);
                    i.putExtra("", extras.receive_id);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);

                } else if (extras != null && !StringUtil.isEmpty(extras.source) && "new_stkout".equals(extras.source)) {

                } else if (extras != null && !StringUtil.isEmpty(extras.source) && StringUtil.isSame(extras.source, "priorityTask")) {

                }

            }

        }

    }

    /**
     * 获取采享团配置参数
     */
    public void getCloudPurchaseParameters() {
        // Requests the cloud-purchase settings. The inquiry screen is opened from the listener
        // whether the call succeeds or fails, so opening it always waits for this round trip.
        Paramats paramats = new Paramats("CloudPurchaseAction.GetCloudPurchaseParameters");
        new ApiCaller2(new GetCloudPurchaseParametersListener(context)).entrace("https://dc.service.example/appservice.asmx/", paramats, context, false);
    }

    protected void getplateMessage(String key) {
        //查询平台消息
        Paramats paramats = new Paramats("MessageAction.GetMessageInfo");
        paramats.setParameter("key", key);
        new ApiCaller2(new GetMessageInfoListener(context)).entrace("https://dc.service.example/appservice.asmx/", paramats, context, false);
    }

    protected void setUpdateOrderMsgById(String key) {
        // Requires a stored current user: its rentid scopes the request and its datecenterId is
        // sent as userid, with no null check.
        User user = DataUtil.findCurrentUser(context);
        Paramats paramats = new Paramats("MessageAction.UpdateOrderMsgByOrderId", user.rentid);
        // isread 1 asks the server to mark the message for this order as read for this user.
        paramats.setParameter("isread", 1);
        paramats.setParameter("orderid", StringUtil.subZeroAndDot(key));
        paramats.setParameter("userid", user.datecenterId);
        new ApiCaller2(new UpdateOrderMsgByIdListener(context)).entrace("https://dc.service.example/appservice.asmx/", paramats, context, false);
    }

    public void userActionLogOff() {

        User user = DataUtil.findCurrentUser(context);
        // Falls back to an empty rent id when no user is stored, so the log-off request is still
        // sent. The device serial identifies which device is signing out.
        Paramats paramats = new Paramats("UserAction.LogOff", user != null ? user.rentid : "");
        paramats.setParameter("deviceInfo", Build.SERIAL);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String response) {

                // Every callback of this request, success, failure and prepared, ends in exit. The
                // local sign-out therefore does not depend on the server's answer.
                MyBroadCast.this.exit();
            }

            @Override
            public void onResponseFailed(String response) {

                ReturnValue value = GsonUtil.getPerson(response, ReturnValue.class);

                MyBroadCast.this.exit();

            }

            @Override
            public void onRequestPrepared() {
                MyBroadCast.this.exit();
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * 退出清除登录信息
     *
     */
    public void exit() {
        // The exit event is reported to both analytics services before the user data is cleared.
        MobclickAgent.onEvent(context, "sideslip_exit_sys", UmengparameterUtils.setParameter());
        StatService.onEvent(context, "sideslip_exit_sys", "sideslip_exit_sys", 1, UmengparameterUtils.setParameter());
        // The user is cleared and both activity registries are emptied before the login screen
        // starts, so pressing back cannot return to a screen of the signed-out session.
        DataUtil.clearCurrentUser(context);
        Intent intent = new Intent(context, HjLoginActivity.class);
        // NEW_TASK is needed because the context here belongs to a receiver, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getInstance().clearActivity();
        FinishSelectActivity.getInstance().finishAllActivity();
        //启动登录界面
        context.startActivity(intent);
    }

    private class GetMessageInfoListener extends DefaultHttpCallback {

        public GetMessageInfoListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            LogFactory.createLog().i(response);
            ReturnValue tables = GsonUtil.getPerson(response, ReturnValue.class);
            // Reads the "table" rows of the response. Only the first row is passed on, as a
            // Serializable extra.
            List<GetPlatMsgList> listObj = tables.getPersons("table", GetPlatMsgList.class);
            if (listObj != null && listObj.size() > 0) {
                Intent intent = new Intent(context, QpyunMessageDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("getplatmsglist",(Serializable) listObj.get(0));
                context.startActivity(intent);
            }

        }

        @Override
        public void onResponseFailed(String response) {
        }
    }
    private class GetCloudPurchaseParametersListener extends DefaultHttpCallback {

        public GetCloudPurchaseParametersListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            LogFactory.createLog().i(response);
            ReturnValue tables = GsonUtil.getPerson(response, ReturnValue.class);
            // Scans the parameter rows for the one coded "QuoteExpireTime". The break keeps the
            // first match, and value stays 0 when no row matches or the list is empty.
            List<GetCloudPurchaseParameters> listObj = tables.getPersons("table", GetCloudPurchaseParameters.class);
            int value = 0;
            if (listObj != null && listObj.size() > 0) {
                for (GetCloudPurchaseParameters parameters:listObj){
                    if(StringUtil.isSame(parameters.code,"QuoteExpireTime")){
                        // For example, rows [{code:"A", value:5}, {code:"QuoteExpireTime",
                        // value:30}] give 30.
                        value = parameters.value;
                        break;
                    }
                }
            }
            Intent intent = new Intent(context, InquryOfferActivity.class);
            // keyStr and fromcompanyid are the fields filled by the "X" branch in onReceive.
            // queryType 2 is passed the same way on both success and failure.
            intent.putExtra("enquiryOrderId",keyStr);
            intent.putExtra("customerXpartsId",fromcompanyid);
            intent.putExtra("queryType",2);
            intent.putExtra("quoteExpireTime",value);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);

        }

        @Override
        public void onResponseFailed(String response) {
            // On failure the inquiry screen still opens, but without quoteExpireTime, so it reads
            // whatever default it uses for a missing extra.
            Intent intent = new Intent(context, InquryOfferActivity.class);
            intent.putExtra("enquiryOrderId",keyStr);
            intent.putExtra("customerXpartsId",fromcompanyid);
            intent.putExtra("queryType",2);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);

        }
    }

    /**
     * 根据单号获取销售单信息
     * @param docno
     */
    public void getXiaoInfo(String docno) {
        // Shown at once because the document lookup and the permission check that follow are both
        // asynchronous.
        ToastUtil.showToast(context,"正在加载，请等待...");
        // The rent id comes from AppContext's user bean, not the DataUtil lookup used by
        // onReceive. This relies on AppContext already holding a logged-in user.
        Paramats mParamats = new Paramats("SalSaleAction.ScanSalDocno", AppContext.getInstance().getUserBean().rentid);
        mParamats.setParameter("docno", docno);
        Pager page = new Pager();
        // Only the first page of up to 10 results is requested. GetXiaoInfo uses just the first
        // row.
        page.PageIndex = 1;
        page.PageSize = 10;
        mParamats.Pager = page;
        new ApiCaller2(new GetXiaoInfo(context, docno)).entrace(Constant.getErpUrl(context), mParamats, context,
                false);
    }

    private class GetXiaoInfo extends DefaultHttpCallback {
        String barcode = "";

        public GetXiaoInfo(Context context, String barcode) {
            super(context);
            this.barcode = barcode;
        }

        @Override
        public void onResponseSuccess(final String response) {

            ReturnValue value = GsonUtil.getPerson(response, ReturnValue.class);
            // Reads the rows of the "data" table. A null or empty result ends with a toast, and no
            // permission check is made.
            final List<Map<String, Object>> dataTableFieldValue = value.getDataTableFieldValue("data");
            if (dataTableFieldValue == null || dataTableFieldValue.size() == 0) {
                ToastUtil.showToast("未扫到任何信息");
                return;
            }
            // Status 1 makes checkMobileRightSao ask the server about the browse right for the
            // market module. The sale screen opens only if that check succeeds.
            checkMobileRightSao(1, context.getResources().getString(R.string.markmodule_code), context.getResources().getString(R.string.popedom_code_liulan), new QXResultSucess() {

                @Override
                public void sucess() {
                    Intent intent = new Intent(context, MarkInfoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("pag", "1");
                    // Each field is read from the first row. Missing keys become "" instead of
                    // throwing on toString, and the same rule applies to every SaleBean argument
                    // below.
                    intent.putExtra("docState", (dataTableFieldValue.get(0).get("state") == null ? "" : dataTableFieldValue
                            .get(0).get("state").toString()));
                    intent.putExtra("danId", (dataTableFieldValue.get(0).get("id") == null ? "" : dataTableFieldValue
                            .get(0).get("id").toString()));
                    intent.putExtra("danHao", (dataTableFieldValue.get(0).get("docno") == null ? "" : dataTableFieldValue
                            .get(0).get("docno").toString()));

                    SaleBean mBean;
                    mBean = new SaleBean(dataTableFieldValue.get(0).get("id") == null ? "" : dataTableFieldValue.get(0).get("id").toString(),//单据id
                            dataTableFieldValue.get(0).get("docno") == null ? "" : dataTableFieldValue.get(0).get("docno").toString(),//单据号
                            dataTableFieldValue.get(0).get("tlamt") == null ? "" : dataTableFieldValue.get(0).get("tlamt").toString(),//金额
                            dataTableFieldValue.get(0).get("cust_name") == null ? "" : dataTableFieldValue.get(0).get("cust_name").toString(),//客户名称
                            dataTableFieldValue.get(0).get("customerid") == null ? "" : dataTableFieldValue.get(0).get("customerid").toString(),//客户id

                            dataTableFieldValue.get(0).get("tel") == null ? "" : dataTableFieldValue.get(0).get("tel").toString(),//客户电话
                            dataTableFieldValue.get(0).get("linkman") == null ? "" : dataTableFieldValue.get(0).get("linkman").toString(),
                            dataTableFieldValue.get(0).get("cust_xpartsid") == null ? "" : dataTableFieldValue.get(0).get("cust_xpartsid").toString(),
                            dataTableFieldValue.get(0).get("hasexigence") == null ? "" : dataTableFieldValue.get(0).get("hasexigence").toString());

                    // SaleBean bundles the first row's id, number, amount, customer fields and
                    // hasexigence in constructor order, so a change in that order shifts values
                    // between fields.
                    intent.putExtra("saleBean", mBean);
                    context.startActivity(intent);

                }

                @Override
                public void faliure() {

                }
            });
        }

        @Override
        public void onResponseFailed(String response) {


        }
    }

    /**
     * 权限校验扫
     * @param status
     * @param ModuleNo
     * @param Right
     * @param qXResultSucess
     */
    private void checkMobileRightSao(final int status, final String ModuleNo, final String Right, final QXResultSucess qXResultSucess) {
        // Stored in a field as well as captured by the inner callback below. Only the captured
        // copy is used to report success.
        qxResultSucess = qXResultSucess;
        // Status 0 skips the server check and calls sucess synchronously, before this method
        // returns.
        if (status == 0) {
            qXResultSucess.sucess();
            return;
        }
        BaseActivity.checkUpdataMobileRight(context, AppContext.getInstance().getUserBean(), ModuleNo, Right, new BaseActivity.CheckTight() {

            @Override
            public void sucess(String result) {
                qXResultSucess.sucess();
            }

            // A denied right only produces a toast. The caller's faliure is never invoked, so
            // callers cannot react to a denial.
            @Override
            public void failure(String result) {
                ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
                if (value != null) {
                    ToastUtil.showToast(context, value.Message);
                } else {
                    // Used when the failure body does not parse as a ReturnValue, so the user
                    // still sees an error.
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }

            }
        });
    }

    /**
     * 根据单号获取单据
     * @param docno
     */
    protected void getPurPurchases(String docno) {
        ToastUtil.showToast(context,"正在加载，请等待...");
        Paramats mParamats = new Paramats("StockInAction.GetStockOutAndInList", AppContext.getInstance().getUserBean().rentid);
        // Every filter is left blank and taskid is "0", so docno is the only value that narrows
        // the search.
        mParamats.setParameter("keywords", "");
        mParamats.setParameter("outin", "");
        mParamats.setParameter("taskid", "0");
        mParamats.setParameter("whid", "");
        mParamats.setParameter("whname", "");
        mParamats.setParameter("state", "");
        mParamats.setParameter("docno", docno);

        mParamats.setParameter("custname", "");
        mParamats.setParameter("empid", "");
        mParamats.setParameter("empname", "");
        mParamats.setParameter("priority", "");
        mParamats.setParameter("begintime", "");
        mParamats.setParameter("endtime", "");
        mParamats.setParameter("paymentId", "");
        mParamats.setParameter("deliverId", "");
        Pager page = new Pager();
        page.PageIndex = 1;
        page.PageSize = 10;
        // Page 1 with 10 rows is requested; GetPurPurchasesListener hands only the first row to
        // setInfo.
        mParamats.Pager = page;
        new ApiCaller2(new GetPurPurchasesListener(context)).entrace(Constant.getErpUrl(context), mParamats, context,
                false);
    }

    public void setInfo(final GetStockOutAndInList info) {
        // An empty empid means the document has no assigned handler. In that case the bill state
        // is checked with the server before the screen opens, and the server result decides
        // booIsSao.
        if ("".equals(info.empid)) {
            // reftype 1 means a stock-in document; any other value is treated as stock-out.
            if (info.reftype == 1) {
                checkBillState(info.id, "in", new ResultIsSao() {
                    @Override
                    public void sucess(boolean isSao) {
                        Intent intent = new Intent(context, GodownActivity.class);
                        intent.putExtra("isChuOrRu", "in");
                        intent.putExtra("danHao", info.docno);
                        intent.putExtra("mid", info.id);
                        intent.putExtra("cangName", info.whname);
                        intent.putExtra("wqty", info.details);
                        intent.putExtra("pqty", info.qty);
                        // CheckBillStateListener passes true on success and false on failure, so
                        // this screen opens either way; only booIsSao differs.
                        intent.putExtra("booIsSao", isSao);
                        intent.putExtra("empname", info.empname);
                        intent.putExtra("gongName", info.companyname);
                        intent.putExtra("refbillcode", info.refbillcode);
                        intent.putExtra("deliveryareaname", info.deliveryareaname);
                        context.startActivity(intent);
                    }

                    @Override
                    public void failue() {

                    }
                });

            } else {
                checkBillState(info.id, "out", new ResultIsSao() {
                    @Override
                    public void sucess(boolean isSao) {
                        Intent intent;
                        // For stock-out, users whose series_type is "1" get YCGodownActivity
                        // instead of GodownActivity, with the same extras.
                        if ("1".equals(AppContext.getInstance().getUserBean().series_type)) {
                            intent = new Intent(context, YCGodownActivity.class);
                        } else {
                            intent = new Intent(context, GodownActivity.class);
                        }
                        intent.putExtra("isChuOrRu", "out");
                        intent.putExtra("danHao", info.docno);
                        intent.putExtra("mid", info.id);
                        intent.putExtra("cangName", info.whname);
                        intent.putExtra("wqty", info.details);
                        intent.putExtra("pqty", info.qty);
                        intent.putExtra("booIsSao", isSao);
                        intent.putExtra("empname", info.empname);
                        intent.putExtra("gongName", info.companyname);
                        intent.putExtra("refbillcode", info.refbillcode);
                        intent.putExtra("deliveryareaname", info.deliveryareaname);
                        context.startActivity(intent);

                    }

                    @Override
                    public void failue() {

                    }
                });

            }
        } else {
            // An assigned document skips the server check. Scanning is allowed only when the
            // assigned empid equals the current user's id. For example, empid "7" with userid "7"
            // gives true, and with userid "8" gives false.
            boolean booIsSao = false;
            if (info.empid.equals(AppContext.getInstance().getUserBean().userid)) {
                booIsSao = true;
            }

            Intent intent;
            if (info.reftype == 1) {
                intent = new Intent(context, GodownActivity.class);
                intent.putExtra("isChuOrRu", "in");

            } else {
                if ("1".equals(AppContext.getInstance().getUserBean().series_type)) {
                    intent = new Intent(context, YCGodownActivity.class);
                } else {
                    intent = new Intent(context, GodownActivity.class);
                }
                intent.putExtra("isChuOrRu", "out");
            }
            // The same extras are set for every path through setInfo, so the two godown screens
            // can read one set of keys.
            intent.putExtra("danHao", info.docno);
            intent.putExtra("mid", info.id);
            intent.putExtra("cangName", info.whname);
            intent.putExtra("wqty", info.details);
            intent.putExtra("pqty", info.qty);
            intent.putExtra("booIsSao", booIsSao);
            intent.putExtra("empname", info.empname);
            intent.putExtra("gongName", info.companyname);
            intent.putExtra("refbillcode", info.refbillcode);
            intent.putExtra("deliveryareaname", info.deliveryareaname);
            context.startActivity(intent);
        }
    }

    /**
     * 检查单据接口
     *
     * @param mid
     * @param inOrOut
     * @param requestResult
     */
    private void checkBillState(String mid, String inOrOut, ResultIsSao requestResult) {
        // Saved to a field because CheckBillStateListener has no reference to the caller. It must
        // be set before the request below is sent.
        getIsSaoRequestResult = requestResult;
        Paramats mParamats = new Paramats("StockOutInAction.CheckBillState", AppContext.getInstance().getUserBean().rentid);
        mParamats.setParameter("outstate", 0);
        // rentid is sent both as the request scope and as a parameter, together with the user's
        // chain, id, token and name, all taken from AppContext's user bean.
        mParamats.setParameter("rentid", AppContext.getInstance().getUserBean().rentid);
        mParamats.setParameter("chainid", AppContext.getInstance().getUserBean().chainid);
        mParamats.setParameter("userid", AppContext.getInstance().getUserBean().userid);
        mParamats.setParameter("usertoken", AppContext.getInstance().getUserBean().userToken);

        mParamats.setParameter("mid", mid);
        mParamats.setParameter("checkername", AppContext.getInstance().getUserBean().username);
        mParamats.setParameter("checkid", AppContext.getInstance().getUserBean().userid);
        // flag 2 means stock-in and flag 1 means stock-out. Any value other than "in" is sent as
        // out.
        if (inOrOut.equals("in")) {
            mParamats.setParameter("flag", 2);
        } else {
            mParamats.setParameter("flag", 1);
        }
        new ApiCaller2(new CheckBillStateListener(context)).entrace(Constant.getErpUrl(context), mParamats, context,
                false);

    }

    /**
     * 根据单号获取单据
     */
    private class GetPurPurchasesListener extends DefaultHttpCallback {

        public GetPurPurchasesListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {

            // Only the first matching document is used. An empty or missing table does nothing and
            // shows no message.
            ReturnValue tables = GsonUtil.getPerson(response, ReturnValue.class);
            List<GetStockOutAndInList> listObj = tables.getPersons("table", GetStockOutAndInList.class);
            if (listObj != null && listObj.size() > 0) {
                GetStockOutAndInList info = listObj.get(0);
                setInfo(info);
            }

        }

        @Override
        public void onResponseFailed(String response) {
            // Shows the server's message when the failure parses as a ReturnValue, otherwise the
            // generic server error text.
            ReturnValue value = GsonUtil.getPerson(response, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(context, value.Message);
            } else {
                ToastUtil.showToast(context, context.getString(R.string.server_error));
            }
        }
    }

    /**
     * Used for the mark-as-read request. Both outcomes are ignored, so a failed update does not
     * change what the user sees.
     */
    private class UpdateOrderMsgByIdListener extends DefaultHttpCallback {

        public UpdateOrderMsgByIdListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {


        }

        @Override
        public void onResponseFailed(String response) {

        }
    }

    /**
     * 检查单据状态的回调
     */
    private class CheckBillStateListener extends DefaultHttpCallback {

        public CheckBillStateListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            // Any successful response counts as allowing the scan; the response body is not
            // inspected.
            getIsSaoRequestResult.sucess(true);

        }

        @Override
        public void onResponseFailed(String response) {
            ReturnValue value = GsonUtil.getPerson(response, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(context, value.Message);
            } else {
                ToastUtil.showToast(context, context.getString(R.string.server_error));
            }
            // A failure still reports through sucess, with false, after the toast. The caller
            // therefore always gets exactly one sucess call and never failue.
            getIsSaoRequestResult.sucess(false);

        }
    }

    public void cleanSp() {
        // Requires both a stored current user and sp, which onReceive creates.
        User user = DataUtil.findCurrentUser(context);
        // The key is the user id with "expirationTime" appended, for example "42expirationTime"
        // for user "42". Writing "" clears the value for this user only.
        sp.putString(user.userid + "expirationTime", "");
    }
}
