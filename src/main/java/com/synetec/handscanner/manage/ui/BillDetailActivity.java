/*
 * Shows a paged, pull-to-refresh list of settlement statement rows fetched from the backend, and
 * opens a detail screen for a tapped row. onRefresh and onLoadMore each wait two seconds, set or
 * advance pageIndex, call getAccountTradeList and then stop the refresh animation. The request's
 * callback, RePortNOReceiveAbleListener, replaces mList on page 1 or appends to it on later pages,
 * then notifies the adapter. pageIndex, mList and the XListView are shared between the scheduling
 * code, the request builder and the callback.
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
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.BillDetailAdapt;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.SerializableMap;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网上支付结算对帐单
 */
public class BillDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * Container for the first-load overlay; it holds rlLoad and rlClick and is hidden as soon as
     * any response arrives.
     */
    RelativeLayout rlFirstLoad;
    RelativeLayout rlLoad; // 加载提示布局
    RelativeLayout rlClick; // 加载失败布局

    TextView mTvTitle;
    XListView mlvBillDetail;
    BillDetailAdapt mBillDetailAdapt;
    /**
     * Rows backing the adapter; each map is one row from the server's "table" data and is passed
     * whole to MyBillActivity on tap.
     */
    List<Map<String, Object>> mList;
    /**
     * 1-based page number sent as Pager.PageIndex; refresh resets it to 1, load-more raises it,
     * and it is lowered again when a later page fails.
     */
    int pageIndex = 1; // 请求的页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail);
        initView();
    }

    private void initView() {
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("网上支付结算对账单");
        findViewById(R.id.rl_back).setOnClickListener(this);

        mlvBillDetail = (XListView) findViewById(R.id.lv_bill_detail);
        mList = new ArrayList<>();
        // Seeds the list with one empty map so the adapter has a row before the first response; a
        // non-empty or empty page 1 response clears it.
        mList.add(new HashMap<String, Object>());
        mBillDetailAdapt = new BillDetailAdapt(this, mList);
        mlvBillDetail.setAdapter(mBillDetailAdapt);
        mlvBillDetail.setOnItemClickListener(this);

        mlvBillDetail.setPullRefreshEnable(true);
        mlvBillDetail.setPullLoadEnable(true);
        mlvBillDetail.setXListViewListener(this);
        // Starts the first load right away; the request itself goes out only after the two-second
        // delay in onRefresh.
        onRefresh();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // 返回
                this.finish();
                break;
            // Retry from the load-failure layout: it swaps back to the loading indicator and
            // reruns page 1.
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts 1 because position counts the list's header row: tapping the first data row
        // gives position 1 and mList index 0.
        Map<String, Object> map = mList.get(position - 1);

        Intent intent = new Intent(BillDetailActivity.this, MyBillActivity.class);
        SerializableMap listMap = new SerializableMap();
        listMap.setMap(map);
        intent.putExtra("serializablemap", listMap);
        startActivity(intent);
    }

    private void onLoad() {
        // Stops only the pull-refresh animation; the load-more footer is stopped by the callback.
        mlvBillDetail.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // The reload is posted with a two-second delay, and onLoad runs right after the request is
        // sent, not when the response arrives.
        mlvBillDetail.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Resetting to page 1 makes the callback clear mList before adding results.
                pageIndex = 1;
                getAccountTradeList(); // 获取结算对帐单详情列表
                onLoad();
            }
        }, 2000);

    }

    @Override
    public void onLoadMore() {
        mlvBillDetail.postDelayed(new Runnable() {

            @Override
            public void run() {
                // pageIndex advances before the request and is rolled back on failure. After
                // a failed page 3, the next load-more asks for page 3 again.
                pageIndex++;
                getAccountTradeList(); // 获取结算对帐单详情列表
                onLoad();
            }
        }, 2000);
    }

    /**
     * 获取结算对帐单详情列表
     */
    protected void getAccountTradeList() {
        // Offline: shows the retry layout and undoes a load-more increment so the same page is
        // asked for next time; page 1 stays at 1.
        if (!ConnectivityUtil.isOnline(this)) {
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            if (pageIndex > 1) {
                pageIndex--;
            }
            return;
        }
        if (mUser == null) {
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }

        String url = "https://api.backend.example/appservice.asmx/";
        // Each call sends the user's rentid, chainid, userid, token and xpartsid, plus a Pager of
        // 10 rows at the current pageIndex.
        Paramats p = new Paramats("AccountManageAction.GetAccountTradeList", mUser.rentid);
        p.setParameter("rentid", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        p.setParameter("userid", mUser.userid);
        p.setParameter("usertoken", mUser.userToken);
        p.setParameter("xpartsid", mUser.xpartscompanyid);
        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        pager.PageSize = 10;
        p.Pager = pager;

        // The listener reads pageIndex when the response arrives, not the value that was sent with
        // the request.
        new ApiCaller2(new RePortNOReceiveAbleListener(this)).entrace(url, p, this, false);

    }

    /**
     * Turns the server response into list and footer changes, working on the outer activity's
     * mList, pageIndex and XListView.
     */
    private class RePortNOReceiveAbleListener extends DefaultHttpCallback {
        public RePortNOReceiveAbleListener(Context con) {
            super(con);
        }

        @Override
        public void onResponseSuccess(String result) {

            LogFactory.createLog().i(result);
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // Rows come from the "table" data table and the fee from the "handlefree" data field;
            // the fee reaches the adapter only with page 1.
            List<Map<String, Object>> lists = returnValue.getDataTableFieldValue("table");
            String fee = returnValue.getDataFieldValue("handlefree");

            // Non-empty page: page 1 replaces the list and later pages append; setResult gets the
            // row count, e.g. 10 for a full page.
            if (lists != null && lists.size() > 0) {
                if (pageIndex == 1) {
                    mList.clear();
                    mBillDetailAdapt.setHandlefree(fee);
                }
                mlvBillDetail.setResult(lists.size());
                mlvBillDetail.stopLoadMore();
                mList.addAll(lists);
                mBillDetailAdapt.notifyDataSetChanged();
            } else {
                // An empty later page leaves the list and footer untouched; an empty page 1 clears
                // the list and passes -1 to setResult.
                if (pageIndex == 1) {
                    mList.clear();
                    mBillDetailAdapt.notifyDataSetChanged();
                    mlvBillDetail.setResult(-1);
                    mlvBillDetail.stopLoadMore();
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            rlFirstLoad.setVisibility(View.GONE);
            String msg = "";
            // Shows the server's Message when the body parses, otherwise the generic server-error
            // string.
            ReturnValue persons = GsonUtil.getPerson(result, ReturnValue.class);
            if (persons != null) {
                msg = persons.Message;
                ToastUtil.showToast(BillDetailActivity.this, msg);
            } else {
                ToastUtil.showToast(BillDetailActivity.this, getString(R.string.server_error));
            }
            // A failed page 1 empties the list; a failed later page steps pageIndex back so the
            // next load-more asks for it again.
            if (pageIndex == 1) {
                mList.clear();
                mBillDetailAdapt.notifyDataSetChanged();
                mlvBillDetail.setResult(-1);
            } else {
                pageIndex--;
            }
            mlvBillDetail.stopLoadMore();
        }
    }
}
