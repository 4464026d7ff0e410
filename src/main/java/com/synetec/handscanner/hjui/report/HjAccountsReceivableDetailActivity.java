/*
 * Shows the receivable detail rows for the customer id passed in the starting intent, loaded one
 * page at a time into a pull-to-refresh XListView. onCreate reads the id and builds the views,
 * then calls onRefresh. onRefresh and onLoadMore each wait 2000 ms, set pageIndex and call
 * getRePortReceiveDetailSearchById. That method sends a paged "RePortReceiveDetailSearchById"
 * request through ApiCaller2. The inner listener then replaces or extends the shared mList and
 * refreshes the adapter. pageIndex is moved forward before a request and stepped back when the
 * request cannot be sent, fails or returns nothing.
 */
package com.synetec.handscanner.hjui.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.adapt.HjAccountsReceivableDetailAdapt;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应收明细
 */
public class HjAccountsReceivableDetailActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * The adapter holds mList itself, so every change to mList must be followed by
     * notifyDataSetChanged.
     */
    HjAccountsReceivableDetailAdapt mAccountsReceivableDetailAdapt;
    XListView lvAccountsDetail;
    /**
     * Holds the rows of every page loaded so far; the list is cleared only when page 1 is
     * answered.
     */
    List<Map<String, Object>> mList;

    String begindateStr;
    String enddateStr;
    String customeridStr;

    RelativeLayout rlFirstLoad;
    RelativeLayout rlLoad, rlClick;
    /**
     * 1-based page number sent in the Pager. For example, onLoadMore moves it from 2 to 3, and an
     * empty or failed answer moves it back to 2.
     */
    int pageIndex = 1;
    int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts_detail_receivable);
        // initData runs first so customeridStr is set before initView starts the first load.
        initData();
        initView();
    }

    private void initData() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            // Stays null when the intent has no "customerid" extra, and is then sent as null.
            customeridStr = mIntent.getStringExtra("customerid");
        }

    }

    private void initView() {
        // The first-load overlay holds rl_load, shown while loading, and rl_click, the retry area
        // shown when offline.
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("应收明细");
        RelativeLayout rlBack = (RelativeLayout) this.findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        lvAccountsDetail = (XListView) this.findViewById(R.id.lv_accounts_detail_receivable);
        mList = new ArrayList<Map<String, Object>>();
        mAccountsReceivableDetailAdapt = new HjAccountsReceivableDetailAdapt(this, mList);
        lvAccountsDetail.setAdapter(mAccountsReceivableDetailAdapt);
        // Every touch on the list goes to mDetector; when it returns true the event counts as
        // consumed and the list does not handle it.
        lvAccountsDetail.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return mDetector.onTouchEvent(event);
            }
        });
        lvAccountsDetail.setPullRefreshEnable(true);
        lvAccountsDetail.setPullLoadEnable(true);
        lvAccountsDetail.setXListViewListener(this);
        // Starts the first page load, 2000 ms from now.
        onRefresh();
    }

    /**
     * 获取应收明细数据接口
     */
    protected void getRePortReceiveDetailSearchById() {
        // When offline, the increment from onLoadMore is undone so the same page is asked for
        // again, and the retry area replaces the spinner.
        if (!ConnectivityUtil.isOnline(this)) {
            if (pageIndex > 1) {
                pageIndex--;
            }
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            return;
        }

        // Without a logged-in user no request is sent; the dialog is closed and a not-logged-in
        // toast is shown.
        if (mUser == null) {
            if (null != loadDialog && !isFinishing()) {
                loadDialog.dismiss();
            }

            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        // The method name and rentid go to the Paramats constructor; the user fields, token, date
        // range and customer id are added as named parameters.
        Paramats mParamats = new Paramats("RePortReceiveDetailSearchById", mUser.rentid);
        mParamats.setParameter("rentid", mUser.rentid);
        mParamats.setParameter("chainid", mUser.chainid);
        mParamats.setParameter("userid", mUser.userid);
        mParamats.setParameter("usertoken", userToken);
        mParamats.setParameter("begindate", begindateStr);
        mParamats.setParameter("enddate", enddateStr);
        mParamats.setParameter("customerid", customeridStr);
        // Paging uses the current pageIndex and a fixed pageSize of 10.
        Pager mPagerModel = new Pager();
        mPagerModel.PageIndex = pageIndex;
        mPagerModel.PageSize = pageSize;
        mParamats.Pager = mPagerModel;

        ApiCaller2 mApiCaller2 = new ApiCaller2(new RePortNOReceiveAbleListener(this));
        // The answer arrives in RePortNOReceiveAbleListener, which is bound to this activity.
        mApiCaller2.entrace(Constant.getErpUrl(this), mParamats, this, false);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:// 返回
                finish();
                break;
            // Retry after the offline case: shows the spinner again and reloads from page 1.
            case R.id.rl_click:
                // 重新加载
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
        }
    }


    /**
     * Stops only the pull-to-refresh header; the load-more footer is stopped in the listener.
     */
    private void onLoad() {
        lvAccountsDetail.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // After the delay, onLoad runs right after the request is issued and does not wait for its
        // answer.
        lvAccountsDetail.postDelayed(new Runnable() {

            @Override
            public void run() {
                pageIndex = 1;
                getRePortReceiveDetailSearchById();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        lvAccountsDetail.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Increments before the request; the listener or the offline check rolls this back
                // when no rows arrive.
                pageIndex++;
                getRePortReceiveDetailSearchById();
                onLoad();
            }
        }, 2000);
    }

    /**
     * 应收明细监听器
     */
    private class RePortNOReceiveAbleListener extends DefaultHttpCallback {

        public RePortNOReceiveAbleListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Logs the raw response, then hides the first-load overlay.
            LogFactory.createLog().i(result);
            rlFirstLoad.setVisibility(View.GONE);
            if (null != loadDialog && !isFinishing()) {
                loadDialog.dismiss();
            }

            // Rows are read from the "table" data table of the parsed response.
            ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<Map<String, Object>> listData = mReturnValue
                    .getDataTableFieldValue("table");
            if (listData != null && listData.size() > 0) {
                // Page 1 replaces the old rows, and later pages are appended.
                if (pageIndex == 1) {
                    mList.clear();
                }
                mList.addAll(listData);
                // Passes the number of rows on this page to the list.
                lvAccountsDetail.setResult(listData.size());
                lvAccountsDetail.stopLoadMore();
                mAccountsReceivableDetailAdapt.notifyDataSetChanged();
            } else {
                // An empty first page clears the list and passes -1 to setResult. An empty later
                // page steps pageIndex back and stops the load-more footer, so rows already loaded
                // stay visible.
                if (pageIndex == 1) {
                    mList.clear();
                    mAccountsReceivableDetailAdapt.notifyDataSetChanged();
                    lvAccountsDetail.setResult(-1);
                    lvAccountsDetail.stopLoadMore();
                } else {
                    pageIndex--;
                    lvAccountsDetail.stopLoadMore();
                }

            }
        }

        @Override
        public void onResponseFailed(String result) {
            if (null != loadDialog && !isFinishing()) {
                loadDialog.dismiss();
            }
            rlFirstLoad.setVisibility(View.GONE);
            // Shows the server's Message when the body parses, otherwise the generic server error
            // text.
            ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (mReturnValue != null) {
                ToastUtil.showToast(getApplicationContext(), mReturnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }

            // A failed page 1 empties the list, and a failed later page steps pageIndex back so
            // loading more asks for it again.
            if (pageIndex == 1) {
                mList.clear();
                mAccountsReceivableDetailAdapt.notifyDataSetChanged();
            } else {
                pageIndex--;
            }
            // Stops the load-more footer in both cases.
            lvAccountsDetail.stopLoadMore();
        }
    }

}
