/*
 * Shows a paged list of customer inquiry orders, split across three status tabs, each labelled
 * with a per-status count. Tapping a tab sets queryType, highlights that tab and reloads page one.
 * Pull-to-refresh reloads page one and load-more fetches the next page. Each request goes through
 * ApiCaller2 with a DefaultHttpCallback subclass, and those callbacks fill the shared mList, the
 * adapter and the tab labels. A separate request reads a quote expiry setting, which is passed
 * with the chosen order to InquryOfferActivity. When that screen returns RESULT_OK, the counts and
 * the first page are fetched again.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.CustomerInquiryAdapt;
import com.synetec.handscanner.model.GetCloudPurchaseParameters;
import com.synetec.handscanner.model.GetEnquiryOrdersForMobile;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click, row-click and XListView refresh/load-more listener, so all user actions
 * route back into the methods below.
 */
public class CustomerInquiryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    RelativeLayout rlClick,rlFirstLoad,rlLoad;
    TextView tvToBeQuoted,tvQuotedPrice,tvHasFailed;
    /**
     * Values 1, 2 and 3 match the first, second and third tab; it is sent as the "queryType"
     * request parameter and handed to the adapter and the detail screen.
     */
    int queryType = 1;//当前选中的询价单状态
    /**
     * Set to 1 by onRefresh and incremented by onLoadMore; the list callback reads it to decide
     * between replacing and appending.
     */
    int page = 1;//页码
    /**
     * Stays 0 until the parameters response supplies a QuoteExpireTime entry, so an order opened
     * before then passes 0.
     */
    int quoteExpireTime;

    XListView mLvData;
    CustomerInquiryAdapt mCustomerInquiryAdapt;
    /**
     * The adapter holds this same list instance, so it is filled and cleared in place and followed
     * by notifyDataSetChanged rather than replaced.
     */
    List<GetEnquiryOrdersForMobile> mList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_inquiry);
        initView();
    }

    private void initView() {
        // Its callback only writes quoteExpireTime, so it can be sent before any view is looked
        // up.
        getCloudPurchaseParameters();
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText("客户询价");
        findViewById(R.id.rl_back).setOnClickListener(this);

        tvToBeQuoted = (TextView) findViewById(R.id.tv_to_be_quoted);
        tvQuotedPrice = (TextView) findViewById(R.id.tv_quoted_price);
        tvHasFailed = (TextView) findViewById(R.id.tv_has_failed);
        tvToBeQuoted.setOnClickListener(this);
        tvQuotedPrice.setOnClickListener(this);
        tvHasFailed.setOnClickListener(this);

        mLvData = (XListView) findViewById(R.id.lv_data);
        mList = new ArrayList<GetEnquiryOrdersForMobile>();
        mLvData.setPullRefreshEnable(true);
        mLvData.setPullLoadEnable(true);
        mLvData.setXListViewListener(this);
        mCustomerInquiryAdapt = new CustomerInquiryAdapt(this,mList);
        mLvData.setAdapter(mCustomerInquiryAdapt);
        mLvData.setOnItemClickListener(this);
        // Both requests are sent only after the tab views, mList and the adapter exist, because
        // their callbacks write to all of them.
        getEnquiryOrderCountForMobile();//获取上面TABbar的数字
        onRefresh();//默认第一页获取待报价的信息

    }
    public void getCloudPurchaseParameters() {
        Paramats mParamats=new Paramats("CloudPurchaseAction.GetCloudPurchaseParameters");
        ApiCaller2 api=new ApiCaller2(new GetCloudPurchaseParametersListener(this));
        api.entrace("https://dc.cloudservice.example/appservice.asmx/",mParamats,this,false);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // Retry tap on the first-load panel: it hides the tap target, shows the loading view
            // and reloads page one; the whole panel is hidden once any list response arrives.
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            // Example: tapping the third tab sets queryType 3, highlights tab index 2 via
            // changcolor, then onRefresh resets page to 1 and requests the first 10 expired
            // orders.
            case R.id.tv_to_be_quoted://待报价
                showLoadDialog();
                queryType = 1;
                mCustomerInquiryAdapt.setType(queryType);
                changcolor(0);
                onRefresh();
                break;
            case R.id.tv_quoted_price://已报价
                showLoadDialog();
                queryType = 2;
                mCustomerInquiryAdapt.setType(queryType);
                changcolor(1);
                onRefresh();
                break;
            case R.id.tv_has_failed://已失效
                showLoadDialog();
                queryType = 3;
                mCustomerInquiryAdapt.setType(queryType);
                changcolor(2);
                onRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the list request from the current queryType and page; it reads both fields at call
     * time, so callers must set them first.
     */
    private void getEnquiryOrdersForMobile() {
        // With no logged-in user (mUser from the base activity), an empty string is passed and the
        // vendor id is left out.
        Paramats mParamats = new Paramats("DataCoreAction.GetEnquiryOrdersForMobile",mUser != null ? mUser.rentid:"");
        mParamats.setParameter("queryType",queryType);
        if (mUser != null) mParamats.setParameter("vendorXpartsId",mUser.xpartscompanyid);
        // When the launching intent carries "isSerViceProd", a tag of "1" is added, plus
        // customerXid when that extra is non-empty; the count request below applies the same
        // filter so the counts match the list.
        if(getIntent().hasExtra("isSerViceProd")){
            mParamats.setParameter("tag","1");
            if (!StringUtil.isEmpty(StringUtil.parseEmpty(getIntent().getStringExtra("customerXid")))) {
                mParamats.setParameter("customerXid",StringUtil.parseEmpty(getIntent().getStringExtra("customerXid")));
            }
        }
        Pager mPager = new Pager();
        mPager.PageIndex = page;
        // Pages are fixed at 10 rows, so page 3 asks for rows 21 to 30.
        mPager.PageSize = 10;
        mParamats.Pager = mPager;
        ApiCaller2 api = new ApiCaller2(new GetEnquiryOrdersForMobileListener(this));
        api.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/",mParamats,this,false);
    }

    /**
     * 获取上面TABbar的数字
     */
    protected void getEnquiryOrderCountForMobile() {
        // Without a user there are no ids to send, so the tab labels keep their layout text.
        if(mUser == null){
            return;
        }
        Paramats mParamats = new Paramats("DataCoreAction.GetEnquiryOrderCountForMobile",mUser.rentid);
        mParamats.setParameter("rentid",mUser.rentid);
        mParamats.setParameter("chainid",mUser.chainid);
        mParamats.setParameter("userid",mUser.userid);
        mParamats.setParameter("usertoken",mUser.userToken);
        mParamats.setParameter("vendorXpartsId",mUser.xpartscompanyid);
        if(getIntent().hasExtra("isSerViceProd")){
            mParamats.setParameter("tag","1");
            if (!StringUtil.isEmpty(StringUtil.parseEmpty(getIntent().getStringExtra("customerXid")))) {
                mParamats.setParameter("customerXid",StringUtil.parseEmpty(getIntent().getStringExtra("customerXid")));
            }
        }
        ApiCaller2 api = new ApiCaller2(new GetEnquiryOrderCountForMobileListener(this));
        api.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/",mParamats,this,false);
    }


    /**
     * Parses the count response and writes each count into its tab label, with the number passed
     * through StringUtil.subZeroAndDot.
     */
    private class GetEnquiryOrderCountForMobileListener  extends DefaultHttpCallback {

        public GetEnquiryOrderCountForMobileListener(Context context) {
            super(context);
        }
        @Override
        public void onResponseSuccess(String content) {
            LogFactory.createLog().i(content);
            ReturnValue map = GsonUtil.getPerson(content, ReturnValue.class);

            String  waitCount     = map.getDataFieldValue("waitCount");
            String  quotedCount   = map.getDataFieldValue("quotedCount");
            String  expiredCount  = map.getDataFieldValue("expiredCount");

            tvToBeQuoted.setText("待报价"+"["+ StringUtil.subZeroAndDot(waitCount)+"]");
            tvQuotedPrice.setText("已报价"+"["+StringUtil.subZeroAndDot(quotedCount)+"]");
            tvHasFailed.setText("已失效"+"["+StringUtil.subZeroAndDot(expiredCount)+"]");

        }

        @Override
        public void onResponseFailed(String error) {
            // The error body is parsed as a ReturnValue; if that works its Message is toasted,
            // otherwise the generic server error string is shown.
            ReturnValue returnValue = GsonUtil.getPerson(error, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(CustomerInquiryActivity.this, returnValue.Message);
            }else {
                ToastUtil.showToast(CustomerInquiryActivity.this, getString(R.string.server_error));
            }
        }
    }
    /**
     * 获取客户询价数据
     */
    private class GetEnquiryOrdersForMobileListener  extends DefaultHttpCallback {

        public GetEnquiryOrdersForMobileListener(Context context) {
            super(context);
        }
        /**
         * Every response first dismisses the loading dialog, hides the first-load panel and stops
         * the pull-refresh animation, whatever the result.
         */
        @Override
        public void onResponseSuccess(String content) {
            LogFactory.createLog().i(content);
            dismissLoadDialog();
            rlFirstLoad.setVisibility(View.GONE);
            onLoad();
            ReturnValue returnValue = GsonUtil.getPerson(content,ReturnValue.class);
            List<GetEnquiryOrdersForMobile> enquiryOrdersForMobilelist = returnValue.getPersons("table", GetEnquiryOrdersForMobile.class);
            // Page one replaces the list, and later pages append. For example, a page 3 reply with
            // 4 rows adds them after the 20 rows from pages 1 and 2.
            if (page == 1) {
                mList.clear();
            }
            if (enquiryOrdersForMobilelist != null && enquiryOrdersForMobilelist.size() > 0) {
                // The row count of this reply is passed to XListView.setResult, while an empty
                // first page passes -1 instead.
                mLvData.setResult(enquiryOrdersForMobilelist.size());
                mLvData.stopLoadMore();
                mList.addAll(enquiryOrdersForMobilelist);
                mCustomerInquiryAdapt.notifyDataSetChanged();
            } else {
                // An empty reply for a later page leaves the list and the XListView state
                // untouched.
                if (page == 1) {
                    mList.clear();
                    mLvData.setResult(-1);
                    mLvData.stopLoadMore();
                    mCustomerInquiryAdapt.notifyDataSetChanged();
                }
            }

        }

        @Override
        public void onResponseFailed(String error) {
            dismissLoadDialog();
            rlFirstLoad.setVisibility(View.GONE);
            onLoad();
            ReturnValue returnValue = GsonUtil.getPerson(error, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(CustomerInquiryActivity.this, returnValue.Message);
            }else {
                ToastUtil.showToast(CustomerInquiryActivity.this, getString(R.string.server_error));
            }
            // A failed first page empties the list and gives XListView the same -1 result as an
            // empty page, while a failed later page keeps the rows already shown.
            if (page == 1) {
                mList.clear();
                mCustomerInquiryAdapt.notifyDataSetChanged();
                mLvData.setResult(-1);
            }
            mLvData.stopLoadMore();
        }
    }
    /**
     * Scans the returned parameter rows for the code QuoteExpireTime and stores its value in
     * quoteExpireTime.
     */
    private class GetCloudPurchaseParametersListener extends DefaultHttpCallback {
        public GetCloudPurchaseParametersListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String content) {
            LogFactory.createLog().i(content);
            ReturnValue returnValue = GsonUtil.getPerson(content, ReturnValue.class);
            List<GetCloudPurchaseParameters> maps = returnValue.getPersons("table", GetCloudPurchaseParameters.class);
            if (maps != null && maps.size() > 0) {
                for(GetCloudPurchaseParameters getCloudPurchaseParameters :maps){
                    // The first matching row wins, and the loop stops there.
                    if(StringUtil.isSame(getCloudPurchaseParameters.code,"QuoteExpireTime")){//获取报价有效期
                        quoteExpireTime = getCloudPurchaseParameters.value;
                        break;
                    }
                }
            }
        }

        @Override
        public void onResponseFailed(String error) {
            // A failure leaves quoteExpireTime at its previous value, and no message is shown.
            ReturnValue returnValue = GsonUtil.getPerson(error, ReturnValue.class);
        }

    }
    /**
     * Resets all three tabs to the normal colours, then highlights the one at index tab (0 to 2);
     * any other value leaves none highlighted.
     */
    private void changcolor(int tab) {
        tvToBeQuoted.setTextColor(getResources().getColor(R.color.custom_inquiry_head_color));
        tvToBeQuoted.setBackgroundResource(R.color.white);
        tvQuotedPrice.setTextColor(getResources().getColor(R.color.custom_inquiry_head_color));
        tvQuotedPrice.setBackgroundResource(R.color.white);
        tvHasFailed.setTextColor(getResources().getColor(R.color.custom_inquiry_head_color));
        tvHasFailed.setBackgroundResource(R.color.white);
        if(tab == 0){//待报价
            tvToBeQuoted.setTextColor(getResources().getColor(R.color.white));
            tvToBeQuoted.setBackgroundResource(R.color.orange_color);
        }else if(tab == 1){//已报价
            tvQuotedPrice.setTextColor(getResources().getColor(R.color.white));
            tvQuotedPrice.setBackgroundResource(R.color.orange_color);
        }else if(tab == 2){//已失效
            tvHasFailed.setTextColor(getResources().getColor(R.color.white));
            tvHasFailed.setBackgroundResource(R.color.orange_color);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position minus one indexes mList, so list rows are taken to sit one position
        // after their data index.
        GetEnquiryOrdersForMobile getEnquiryOrdersForMobile = mList.get(position-1);
        Intent intent = new Intent(this,InquryOfferActivity.class);
        intent.putExtra("enquiryOrderId",getEnquiryOrdersForMobile.id);
        intent.putExtra("customerXpartsId",getEnquiryOrdersForMobile.xpartsId+"");
        intent.putExtra("queryType",queryType);
        intent.putExtra("quoteExpireTime",quoteExpireTime);
        // Request code 100 is the one onActivityResult checks for.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 100){
            // Only RESULT_OK triggers a reload; any other result keeps the current list, page and
            // counts.
            if(resultCode == RESULT_OK){
                showLoadDialog();
                getEnquiryOrderCountForMobile();//获取上面TABbar的数字
                onRefresh();//重新获取当前状态的第一页
            }
        }
    }

    private void onLoad() {
        mLvData.stopRefresh();
    }
    @Override
    public void onRefresh() {
        // Resetting the page here makes the list callback clear mList before adding the reply.
        page = 1;
        getEnquiryOrdersForMobile();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so the callback sees the new page number and
        // appends.
        page = page + 1;
        getEnquiryOrdersForMobile();
    }
}
