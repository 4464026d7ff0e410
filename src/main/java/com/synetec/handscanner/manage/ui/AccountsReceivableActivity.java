/*
 * Shows receivable detail rows, ten per page, fetched through the ERP endpoint's
 * RePortReceiveDetailList action for the logged-in user, with dates from 1970-01-01 up to today.
 * Pull-to-refresh and load-more each wait two seconds, then set or advance pageIndex, send the
 * request and stop the refresh indicator. RePortNOReceiveAbleListener writes the returned rows
 * into mList, which the adapter also holds, and steps pageIndex back when a later page fails or
 * comes back empty. A first-load overlay covers the list until a response arrives, and its retry
 * area reappears when the device is offline.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.AccountsReceivableListAdapt;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class AccountsReceivableActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Overlay holding rlLoad (the loading view) and rlClick (the tap-to-retry area); both listener
     * callbacks hide it once any response arrives.
     */
    RelativeLayout rlFirstLoad;


    RelativeLayout rlClick;
    RelativeLayout rlLoad;

    TextView mTvBeginDate;
    TextView mTvEndDate;
    XListView lvOrders;
    PopupWindow mDatePopupWindow;
    AccountsReceivableListAdapt mAccountsReceivableListAdapt;
    /**
     * The same list instance is handed to the adapter, so rows are cleared and added in place and
     * then announced with notifyDataSetChanged; assigning a new list here would detach it from the
     * adapter.
     */
    List<Map<String, Object>> mList;
    /**
     * Sent as begindate and enddate; the begin date is fixed and the end date is today, so every
     * request asks for the whole history.
     */
    String begindateStr;
    String enddateStr;
    ImageView mIvPull;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts_receivablet);
        initView();
    }

    /**
     * One-based page number copied into the Pager; onRefresh resets it to 1, onLoadMore raises it,
     * and the listener lowers it again for a later page that fails or is empty.
     */
    int pageIndex = 1;

    private void initView() {
        Calendar calendar = Calendar.getInstance();
        String year = calendar.get(Calendar.YEAR) + "";
        // Calendar months are zero-based, hence the +1; no zero padding is added, so the fifth day
        // of the third month ends as year-3-5.
        String month = (calendar.get(Calendar.MONTH) + 1) + "";
        String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
        begindateStr = "1970-01-01";
        enddateStr = year + "-" + month + "-" + day;
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        // The loading and retry views are looked up inside the overlay rather than the whole
        // layout.
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("应收账款");
        findViewById(R.id.rl_back).setOnClickListener(this);
        lvOrders = (XListView) findViewById(R.id.lv_accounts_receivable);
        mList = new ArrayList<>();
        mAccountsReceivableListAdapt = new AccountsReceivableListAdapt(this, mList);
        lvOrders.setAdapter(mAccountsReceivableListAdapt);
        lvOrders.setPullRefreshEnable(true);
        lvOrders.setPullLoadEnable(true);
        lvOrders.setXListViewListener(this);
        // The first load also goes through onRefresh, so it starts after the two-second delay with
        // pageIndex 1.
        onRefresh();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back://后退
                finish();
                break;

            case R.id.rl_click:
                // Swaps the retry area for the loading view before retrying; if the device is
                // still offline, getRePortReceiveDetailList swaps them back.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
        }
    }

    /**
     * Sends nothing and shows the retry area when offline, and only toasts when no user is logged
     * in. Otherwise it sends the user's rentid, chainid, userid and token, the date range, empty
     * customer, area and route filters, orderby "1" and the current page of size 10, with the
     * reply handled by RePortNOReceiveAbleListener.
     */
    protected void getRePortReceiveDetailList() {

        if (!ConnectivityUtil.isOnline(this)) {
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            return;
        }

        if (mUser == null) {
            if (loadDialog != null && !this.isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(getApplicationContext(), this.getString(R.string.no_login));
            return;
        }

        Paramats paramats = new Paramats("RePortReceiveDetailList", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("begindate", begindateStr);
        paramats.setParameter("enddate", enddateStr);
        paramats.setParameter("customerid", "");
        paramats.setParameter("orderby", "1");
        paramats.setParameter("areaid", "");
        paramats.setParameter("routeid", "");
        Pager pager = new Pager();
        pager.PageIndex = pageIndex;//页号
        pager.PageSize = 10;//每页条数
        paramats.Pager = pager;
        ApiCaller2 httpCaller = new ApiCaller2(new RePortNOReceiveAbleListener(this));
        httpCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class RePortNOReceiveAbleListener extends DefaultHttpCallback {

        public RePortNOReceiveAbleListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String resultStr) {
            LogFactory.createLog().i(resultStr);
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue result = GsonUtil.getPerson(resultStr, ReturnValue.class);
            // Rows come from the data table named "table" in the parsed ReturnValue; a null or
            // empty result takes the else branch below.
            List<Map<String, Object>> list = result.getDataTableFieldValue("table");
            if (list != null && list.size() > 0) {
                // Page 1 replaces the list contents while later pages are appended, so a refresh
                // never shows stale rows ahead of the new ones.
                if (pageIndex == 1) {
                    mList.clear();
                }
                lvOrders.setResult(list.size());
                lvOrders.stopLoadMore();
                mList.addAll(list);
                mAccountsReceivableListAdapt.notifyDataSetChanged();

            } else {
                // An empty page past the first keeps the rows, steps pageIndex back so the next
                // load-more asks for that page again, and stops load more.
                if (pageIndex == 1) {
                    mList.clear();
                    mAccountsReceivableListAdapt.notifyDataSetChanged();
                    // -1 is passed to setResult whenever page 1 is empty or fails, instead of a
                    // row count.
                    lvOrders.setResult(-1);
                    lvOrders.stopLoadMore();
                } else {
                    pageIndex--;
                    lvOrders.stopLoadMore();
                }
            }
        }

        @Override
        public void onResponseFailed(String error) {
            if (loadDialog != null && !AccountsReceivableActivity.this.isFinishing()) {
                loadDialog.dismiss();
            }

            // The overlay is hidden on failure too, so the list and any rows it still holds become
            // visible.
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue errorResult = GsonUtil.getPerson(error, ReturnValue.class);
            if (errorResult != null) {
                ToastUtil.showToast(getApplicationContext(), errorResult.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), AccountsReceivableActivity.this.getString(R.string.server_error));
            }
            // On failure, page 1 is cleared, while later pages keep the rows already loaded and
            // step pageIndex back.
            if (pageIndex == 1) {
                mList.clear();
                mAccountsReceivableListAdapt.notifyDataSetChanged();
                lvOrders.setResult(-1);
            } else {
                pageIndex--;
            }
            lvOrders.stopLoadMore();
        }
    }

    /**
     * Only stops the pull-refresh indicator; the load-more footer is stopped by the listener.
     */
    private void onLoad() {
        lvOrders.stopRefresh();
    }

    @Override
    public void onRefresh() {
        lvOrders.postDelayed(new Runnable() {

            @Override
            public void run() {
                // onLoad runs as soon as getRePortReceiveDetailList returns, not when the response
                // arrives.
                pageIndex = 1;
                getRePortReceiveDetailList();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        lvOrders.postDelayed(new Runnable() {

            @Override
            public void run() {
                // pageIndex is advanced before the request is sent; the listener steps it back when
                // that page fails or comes back empty.
                pageIndex += 1;
                getRePortReceiveDetailList();
                onLoad();
            }
        }, 2000);
    }

}
