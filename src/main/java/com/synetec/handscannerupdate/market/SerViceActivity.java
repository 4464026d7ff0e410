/*
 * Shows the parts-service home screen: four date-range tabs, a set of counts for the chosen range,
 * and tiles that open other screens. Each tab click sets startTime and endTime. getHomePageInfo
 * copies them into requestedStart and requestedEnd and sends them to the ERP endpoint. The
 * GetHomePageInfo callback compares those copies with the current range and asks again if they
 * differ. Otherwise it copies seven counts from the reply into serciveHomePageModle, and
 * setServiceProdDatas writes them to the text views. Some tiles open their screen only after
 * checkUpdataMobileRight reports success through a CheckTight callback.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.CustomerInquiryActivity;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.SerciveHomePageModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.MyToastColorUtils;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.quotation.QuotationActivity;
import com.synetec.wmsboard.R;

/**
 *  配件服务首页
 */
public class SerViceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The tabs (today, week, month, all) and the count labels filled by setServiceProdDatas; all
     * are bound in initView, so they are null until it has run.
     */
    TextView title,tv_today,tv_week,tv_month,tv_all,tv_memberSingleNums,tv_netSingleNums,tv_markSingleNums,
        tv_carNums,tv_carTypeNums,tv_prodNums,tv_memberNums;
    /**
     * Range of the selected tab, read by getHomePageInfo and compared by the callback; both empty
     * means the all tab, and the screen starts with both set to MyTimeUtils.getTime1().
     */
    String startTime = "" , endTime = "";

    /**
     * Holds the counts as strings between parsing a reply and writing them to the views; it is
     * created once in onCreate and overwritten field by field on each accepted reply.
     */
    SerciveHomePageModle serciveHomePageModle ;
    /**
     * True when a tab click may send a request itself. A tab click sets it false, and only the
     * callback sets it true again, after a reply whose range still matches; the first load from
     * initView leaves it untouched.
     */
    private boolean isButtonClick = true;
    /** Range sent by the request in flight, compared with the current range when it returns. */
    private String requestedStart = "", requestedEnd = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since initView looks up every view in it.
        setContentView(R.layout.activity_u_service);
        // Created before initView because initView already starts the first request, whose reply
        // writes into this object.
        serciveHomePageModle = new SerciveHomePageModle();
        initView();
    }

    /**
     * Wires every tile and tab to onClick, hides the search bar, then loads today's counts; the
     * range is set before getHomePageInfo because that call reads startTime and endTime as they
     * are at that moment.
     */
    public  void initView(){
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.lr_memberSingle).setOnClickListener(this);//询价单
        findViewById(R.id.lr_netSingle).setOnClickListener(this);
        findViewById(R.id.lr_markSingle).setOnClickListener(this);
        findViewById(R.id.lr_car).setOnClickListener(this);
        findViewById(R.id.lr_carType).setOnClickListener(this);
        findViewById(R.id.lr_prod).setOnClickListener(this);
        findViewById(R.id.lr_member).setOnClickListener(this);
        findViewById(R.id.lr_consignmentRepertory).setOnClickListener(this);
        findViewById(R.id.lr_memberRepertory).setOnClickListener(this);
        findViewById(R.id.lr_serverCapacity).setOnClickListener(this);
        findViewById(R.id.lr_adSet).setOnClickListener(this);
        findViewById(R.id.lr_generalizeInfo).setOnClickListener(this); //推广资讯

        title = (TextView) findViewById(R.id.title);//title
        tv_today = (TextView) findViewById(R.id.tv_today);
        tv_week = (TextView) findViewById(R.id.tv_week);
        tv_month = (TextView) findViewById(R.id.tv_month);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_today.setOnClickListener(this);
        tv_week.setOnClickListener(this);
        tv_month.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_memberSingleNums = (TextView) findViewById(R.id.tv_memberSingleNums);//散户询价单（长效询价单）
        tv_netSingleNums = (TextView) findViewById(R.id.tv_netSingleNums);//网上询价单
        tv_markSingleNums = (TextView) findViewById(R.id.tv_markSingleNums);//散户报价单
        tv_carNums = (TextView) findViewById(R.id.tv_carNums); //品牌
        tv_carTypeNums = (TextView) findViewById(R.id.tv_carTypeNums);//车型数量
        tv_prodNums = (TextView) findViewById(R.id.tv_prodNums);//商品数量
        tv_memberNums = (TextView) findViewById(R.id.tv_memberNums);//会员数量
        findViewById(R.id.rl_search).setVisibility(View.GONE);

        title.setText("配件服务");
        startTime = MyTimeUtils.getTime1();
        endTime = MyTimeUtils.getTime1();
        getHomePageInfo();

    }
    @Override
    public void onClick(View v) {
        // Tabs 0 to 3 each highlight themselves and set a new range. They then either send a
        // request, or, while an earlier tab request is pending, only show the loading dialog and
        // let that request's callback pick up the new range.
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_today:
                // The tab is highlighted and the range updated even when no request is sent. The
                // in-flight response then sees the changed range and requests it again.
                setSelectColor(0);
                startTime = MyTimeUtils.getTime1();
                endTime = MyTimeUtils.getTime1();
                if (isButtonClick) {
                    isButtonClick = false;
                    getHomePageInfo();
                } else {
                    showLoadDialog();
                }

                break;
            case R.id.tv_week:
                setSelectColor(1);
                startTime = MyTimeUtils.getNowWeekBegin();
                endTime = MyTimeUtils.getTime1();
                if (isButtonClick) {
                    isButtonClick = false;
                    getHomePageInfo();
                } else {
                    showLoadDialog();
                }

                break;
            case R.id.tv_month:
                setSelectColor(2);
                startTime = MyTimeUtils.getNowMonthFirstDay();
                endTime = MyTimeUtils.getTime1();
                // Example: today is pending and the user taps month; isButtonClick is false, so
                // startTime moves to the month's first day without a request, and when the today
                // reply arrives its requestedStart no longer matches, so the month range is
                // requested instead.
                if (isButtonClick) {
                    isButtonClick = false;
                    getHomePageInfo();
                } else {
                    showLoadDialog();
                }

                break;
            case R.id.tv_all:
                setSelectColor(3);

                // The all tab sends empty strings for both bounds; the callback compares these
                // like any other range.
                startTime = "";
                endTime ="";
                if (isButtonClick) {
                    isButtonClick = false;
                    getHomePageInfo();
                } else {
                    showLoadDialog();
                }

                break;
            case R.id.lr_adSet:
                startActivity(new Intent(SerViceActivity.this, CompanyPropagandaActivity.class));
                break;
            case R.id.lr_car:
                startActivity(new Intent(this,CarDimensionalityActivity.class));

                break;
            case R.id.lr_carType:
                startActivity(new Intent(this,CarTypeActivity.class));
                break;
            // This tile and the generalize-info and member-repertory tiles open nothing and only
            // show a blue toast.
            case R.id.lr_consignmentRepertory:
                MyToastColorUtils.showBlueBgUtils(SerViceActivity.this,"敬请期待");
                break;
            case R.id.lr_generalizeInfo:
                MyToastColorUtils.showBlueBgUtils(SerViceActivity.this,"敬请期待");
                break;
            case R.id.lr_markSingle: // 散户报价单 //返回一个参数  isSerViceProd = true
                // checkUpdataMobileRight receives a module code and the browse permission code
                // from string resources; the screen opens only from its sucess callback, and
                // series_type "1" selects QuotationActivity while any other value selects
                // MarkActivity.
                checkUpdataMobileRight(SerViceActivity.this, mUser, getResources().
                        getString(R.string.markmodule_code), getResources().
                        getString(R.string.popedom_code_liulan), new CheckTight() {
                    @Override
                    public void sucess(String result) {
                        if("1".equals(mUser.series_type)){//授权用户的时候
                            Intent intent  = new Intent(SerViceActivity.this, QuotationActivity.class);
                            intent.putExtra("isSerViceProd", true);
                            SerViceActivity.this.startActivity(intent);
                        }else{//旧的用户
                            Intent intent =new Intent(SerViceActivity.this, MarkActivity.class);
                            intent.putExtra("isSerViceProd", true);
                            SerViceActivity.this.startActivity(intent);
                        }
                    }
                    @Override
                    public void failure(String value) {
                        // The failure text is parsed as a ReturnValue to show its Message; when
                        // parsing gives null, the generic server_error text is shown instead.
                        ReturnValue returnValue = GsonUtil.getPerson(value, ReturnValue.class);
                        if (returnValue != null){
                            ToastUtil.showToast(SerViceActivity.this,returnValue.Message);
                        }else {
                            ToastUtil.showToast(SerViceActivity.this,getString(R.string.server_error));
                        }
                    }
                });

                break;
            case R.id.lr_member:
                startActivity(new Intent(SerViceActivity.this, MemberActivity.class));
                break;
            case R.id.lr_memberRepertory:
                MyToastColorUtils.showBlueBgUtils(SerViceActivity.this,"敬请期待");
                break;
            case R.id.lr_memberSingle:  //今日长效询价单 //返回一个参数  isSerViceProd = true
                // Checked against mark_xunjia_module_code, unlike the quotation and online tiles,
                // which both pass markmodule_code.
                checkUpdataMobileRight(SerViceActivity.this, mUser,  getResources().
                        getString(R.string.mark_xunjia_module_code), getResources().
                        getString(R.string.popedom_code_liulan), new CheckTight() {
                    @Override
                    public void sucess(String result) {
                        Intent intent = new Intent(SerViceActivity.this, CustomerInquiryActivity.class);
                        intent.putExtra("isSerViceProd", true);
                        startActivity(intent);
                    }
                    @Override
                    public void failure(String value) {
                        ReturnValue returnValue = GsonUtil.getPerson(value, ReturnValue.class);
                        if (returnValue != null){
                            ToastUtil.showToast(SerViceActivity.this,returnValue.Message);
                        }else {
                            ToastUtil.showToast(SerViceActivity.this,getString(R.string.server_error));
                        }
                    }
                });
                break;
            case R.id.lr_netSingle: //网上询价单         //返回一个参数  isSerViceProd = true
                // Passes the same module and permission codes as the quotation tile, then opens
                // the online inquiry list with isSerViceProd true.
                checkUpdataMobileRight(SerViceActivity.this, mUser, getResources().
                        getString(R.string.markmodule_code), getResources().
                        getString(R.string.popedom_code_liulan), new CheckTight() {
                    @Override
                    public void sucess(String result) {
                        Intent intent =new Intent(SerViceActivity.this, OnelineOrderActivity.class);
                        intent.putExtra("isSerViceProd", true);
                        startActivity(intent);
                    }
                    @Override
                    public void failure(String value) {
                        ReturnValue returnValue = GsonUtil.getPerson(value, ReturnValue.class);
                        if (returnValue != null){
                            ToastUtil.showToast(SerViceActivity.this,returnValue.Message);
                        }else {
                            ToastUtil.showToast(SerViceActivity.this,getString(R.string.server_error));
                        }
                    }
                });
                break;
            case R.id.lr_prod:
                startActivity(new Intent(this, ProdDemandActivity.class));
                break;
            case R.id.lr_serverCapacity:
                startActivity(new Intent(this, ServiceCapacityActivity.class));
                break;
        }
    }

    /**
     * Highlights tab current (0 today, 1 week, 2 month, 3 all) with the filled blue background and
     * white text, and resets the other three to the outlined style; any other index leaves all
     * four unchanged.
     */
    public void setSelectColor(int current) {
        switch (current) {
            case 0:
                tv_today.setBackgroundResource(R.drawable.textround_blue);
                tv_today.setTextColor(getResources().getColor(R.color.white));
                tv_week.setBackgroundResource(R.drawable.textround_line_blue_bg_white_round);
                tv_week.setTextColor(getResources().getColor(R.color.color_blue));
                tv_month.setBackgroundResource(R.drawable.textround_line_blue_bg_white_round);
                tv_month.setTextColor(getResources().getColor(R.color.color_blue));
                tv_all.setBackgroundResource(R.drawable.textround_line_blue_bg_white_round);
                tv_all.setTextColor(getResources().getColor(R.color.color_blue));
                break;
            case 1:
                tv_today.setBackgroundResource(R.drawable.textround_line_blue_bg_white_round);
                tv_today.setTextColor(getResources().getColor(R.color.color_blue));
                tv_week.setBackgroundResource(R.drawable.textround_blue);
                tv_week.setTextColor(getResources().getColor(R.color.white));
                tv_month.setBackgroundResource(R.drawable.textround_line_blue_bg_white_round);
                tv_month.setTextColor(getResources().getColor(R.color.color_blue));
                tv_all.setBackgroundResource(R.drawable.textround_line_blue_bg_white_round);
                tv_all.setTextColor(getResources().getColor(R.color.color_blue));
                break;
            case 2:
                tv_today.setBackgroundResource(R.drawable.textround_line_blue_bg_white_round);
                tv_today.setTextColor(getResources().getColor(R.color.color_blue));
                tv_week.setBackgroundResource(R.drawable.textround_line_blue_bg_white_round);
                tv_week.setTextColor(getResources().getColor(R.color.color_blue));
                tv_month.setBackgroundResource(R.drawable.textround_blue);
                tv_month.setTextColor(getResources().getColor(R.color.white));
                tv_all.setBackgroundResource(R.drawable.textround_line_blue_bg_white_round);
                tv_all.setTextColor(getResources().getColor(R.color.color_blue));
                break;
            case 3:
                tv_today.setBackgroundResource(R.drawable.textround_line_blue_bg_white_round);
                tv_today.setTextColor(getResources().getColor(R.color.color_blue));
                tv_week.setBackgroundResource(R.drawable.textround_line_blue_bg_white_round);
                tv_week.setTextColor(getResources().getColor(R.color.color_blue));
                tv_month.setBackgroundResource(R.drawable.textround_line_blue_bg_white_round);
                tv_month.setTextColor(getResources().getColor(R.color.color_blue));
                tv_all.setBackgroundResource(R.drawable.textround_blue);
                tv_all.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    // 获取首页的信息
    public void  getHomePageInfo(){
        // The dialog is dismissed in every callback branch, including the stale branch, which
        // calls this method again and so shows it again.
        showLoadDialog();
        // The range is copied before the request is built so the callback can tell whether a tab
        // changed it while the request was in flight.
        requestedStart = startTime;
        requestedEnd = endTime;
        // Calls the SerProductAction.GetSerProductIndex action with the user's identity and token
        // fields plus the range; the all tab sends both bounds as empty strings.
        Paramats paramats = new Paramats("SerProductAction.GetSerProductIndex", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("supperXid",mUser.xpartscompanyid);
        paramats.setParameter("startTime", startTime);
        paramats.setParameter("endTime", endTime);
        // The reply goes to a new GetHomePageInfo callback bound to this activity, at the address
        // from Constant.getErpUrl.
        new ApiCaller2(new GetHomePageInfo(SerViceActivity.this)).entrace(Constant.getErpUrl(SerViceActivity.this), paramats, this, false);
    }

    /**
     * Writes the seven count strings to their labels by field, for example enquiryCount to the
     * long-term inquiry label and customerCount to the member label.
     */
    public  void setServiceProdDatas(){
        if(serciveHomePageModle != null){
            tv_memberSingleNums.setText(serciveHomePageModle.enquiryCount);
            tv_netSingleNums.setText(serciveHomePageModle.onlineCount);
            tv_markSingleNums.setText(serciveHomePageModle.saleCount);
            tv_carNums.setText(serciveHomePageModle.carNum);
            tv_carTypeNums.setText(serciveHomePageModle.carmodelNum);
            tv_prodNums.setText(serciveHomePageModle.productNum);
            tv_memberNums.setText(serciveHomePageModle.customerCount);
        }
    }

    /**
     * Handles replies to getHomePageInfo. Both branches first check whether the range changed
     * since sending. If it did, the reply is dropped and the current range is requested, and
     * isButtonClick stays false, so clicks during the new request still only show the dialog.
     */
    private class GetHomePageInfo extends DefaultHttpCallback {
        public GetHomePageInfo(Context context) {
            super(context);
        }
        @Override
        public void onResponseSuccess(String result) {
            if (!startTime.equals(requestedStart) || !endTime.equals(requestedEnd)) {
                dismissLoadDialog();
                // A reply is used only if the range is still the one it was requested for;
                // otherwise this loop continues with the latest range.
                getHomePageInfo();
                return;
            }
            // Cleared before parsing so tabs work again even if parsing below throws.
            isButtonClick = true;
            dismissLoadDialog();
            // A null result skips the update and leaves the previous counts on screen.
            if (result != null){
                ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
                // Each count is looked up in the reply's items by key and stored as its toString
                // text, ready for setText.
                serciveHomePageModle.customerCount = value.getReturnItemValue("customerCount").toString();
                serciveHomePageModle.enquiryCount = value.getReturnItemValue("enquiryCount").toString();
                serciveHomePageModle.onlineCount = value.getReturnItemValue("onlineCount").toString();
                serciveHomePageModle.saleCount = value.getReturnItemValue("saleCount").toString();
                serciveHomePageModle.carNum = value.getReturnItemValue("carNum").toString();
                serciveHomePageModle.carmodelNum = value.getReturnItemValue("carmodelNum").toString();
                serciveHomePageModle.productNum= value.getReturnItemValue("productNum").toString();
                setServiceProdDatas();
            }
        }
        @Override
        public void onResponseFailed(String value) {
            if (!startTime.equals(requestedStart) || !endTime.equals(requestedEnd)) {
                dismissLoadDialog();
                getHomePageInfo();
                return;
            }
            isButtonClick = true;
            // Shows the server's Message when the failure text parses as a ReturnValue, otherwise
            // the generic server_error string; the counts on screen stay as they were.
            ReturnValue returnValue = GsonUtil.getPerson(value, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(SerViceActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(SerViceActivity.this,getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

}
