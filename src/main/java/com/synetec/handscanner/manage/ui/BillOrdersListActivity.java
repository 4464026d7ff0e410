/*
 * Shows a paged, pull-to-refresh list of orders for one creation date passed in by the caller, and
 * opens an order detail screen for a tapped row. initData reads the "createtime" extra before
 * initView builds the list and triggers the first refresh, so the date is set before any request.
 * onRefresh and onLoadMore wait two seconds, adjust pageIndex and call GetBusinessList. Its
 * callback, GetCloseOrderListener, clears mList on page 1, appends the results and refreshes the
 * adapter. On failure it either picks a footer state from the response's "State" field or shows
 * the server's text.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.BillOrderdsListAdapt;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.SerializableMap;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 订单列表
 */
public class BillOrdersListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, XListView.IXListViewListener {
    RelativeLayout rlFirstLoad;
    RelativeLayout rlLoad; // 加载提示布局
    RelativeLayout rlClick; // 加载失败布局

    XListView mLvOrders;
    List<Map<String, Object>> mList;
    BillOrderdsListAdapt mBillOrderdsListAdapt;
    int pageIndex = 1; // 请求的页数
    TextView mTvBeginDate;
    TextView mTvEndDate;
    PopupWindow mDatePopupWindow; // 日期弹窗
    ImageView mIvPull;

    /**
     * Date string from the "createtime" intent extra, sent unchanged as the request's createtime;
     * null when the extra is absent.
     */
    String createtimeStr; // 日期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_orders_list);
        // Must run before initView, because initView's onRefresh leads to a request that sends
        // createtimeStr.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            createtimeStr = intent.getStringExtra("createtime");
        }
    }

    private void initView() {
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);

        TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("订单列表");
        findViewById(R.id.rl_back).setOnClickListener(this);

        mLvOrders = (XListView) findViewById(R.id.lv_oreders);
        // Starts empty; rows are added only by GetCloseOrderListener.
        mList = new ArrayList<>();
        mBillOrderdsListAdapt = new BillOrderdsListAdapt(this, mList);
        mLvOrders.setAdapter(mBillOrderdsListAdapt);
        mLvOrders.setOnItemClickListener(this);
        mLvOrders.setXListViewListener(this);
        mLvOrders.setPullRefreshEnable(true);
        mLvOrders.setPullLoadEnable(true);

        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // 返回
                this.finish();
                break;
            case R.id.rl_click:

                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position - 1 skips the XListView header, so the first data row at position 1 maps to
        // mList index 0; the row's map is wrapped in a SerializableMap and sent as
        // "serializablemap".
        Map<String, Object> map = mList.get(position - 1);

        Intent intent = new Intent(BillOrdersListActivity.this, PayMonthOrdersDetailActivity.class);
        SerializableMap listMap = new SerializableMap();
        listMap.setMap(map);
        intent.putExtra("serializablemap", listMap);
        startActivity(intent);
    }

    /**
     * 获取商城订单列表
     */
    private void GetBusinessList() {
        if (!ConnectivityUtil.isOnline(this)) {
            // Offline: undoes the load-more increment before showing the retry layout, so if page
            // 3 is requested offline, pageIndex goes back to 2.
            if (pageIndex > 1) {
                pageIndex--;
            }
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            return;
        }
        if (mUser == null) {
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }
        String url = "https://api.backend.example/appservice.asmx/";
        Paramats p = new Paramats("AccountManageAction.GetBusinessList", mUser.rentid);
        p.setParameter("rentid", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        // The token comes from the inherited userToken field, while the other ids come from mUser.
        p.setParameter("usertoken", userToken);
        p.setParameter("userId", mUser.userid);
        p.setParameter("xpartsid", mUser.xpartscompanyid);
        // Filters the orders by the date passed to this screen; the page size is fixed at 10.
        p.setParameter("createtime", createtimeStr);
        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        pager.PageSize = 10;
        p.Pager = pager;

        new ApiCaller2(new GetCloseOrderListener(this)).entrace(url, p, this, false);

    }

    private void onLoad() {
        mLvOrders.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // Waits two seconds before reloading page 1; onLoad stops the refresh animation right
        // after the request is sent.
        mLvOrders.postDelayed(new Runnable() {

            @Override
            public void run() {
                pageIndex = 1;
                GetBusinessList();
                onLoad();
            }
        }, 2000);

    }

    @Override
    public void onLoadMore() {
        mLvOrders.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Advances to the next page; the offline and failure paths step it back.
                pageIndex++;
                GetBusinessList();
                onLoad();
            }
        }, 2000);

    }

    class GetCloseOrderListener extends DefaultHttpCallback {
        public GetCloseOrderListener(Context super_context) {
            super(super_context);
        }

        @Override
        public void onResponseSuccess(String result) {
            rlFirstLoad.setVisibility(View.GONE);

            ReturnValue persons = GsonUtil.getPerson(result, ReturnValue.class);
            List<Map<String, Object>> list = persons.getDataTableFieldValue("table");

            // Page 1 clears the list even when the response has no rows, so an empty first page
            // shows an empty list; the adapter is notified in every case.
            if (pageIndex == 1) {
                mList.clear();
            }
            // Only a non-empty page updates the footer: setResult gets the row count and load-more
            // stops; an empty later page leaves the footer as it was.
            if (list != null && list.size() > 0) {
                mLvOrders.setResult(list.size());
                mLvOrders.stopLoadMore();
                mList.addAll(list);
            }

            mBillOrderdsListAdapt.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            rlFirstLoad.setVisibility(View.GONE);
            // Reads the "State" key straight from the raw JSON rather than through ReturnValue.
            String State = JsonUtil.getJsonValueByKey(result, "State");

            if (pageIndex == 1) {
                mList.clear();
                mBillOrderdsListAdapt.notifyDataSetChanged();
            }
            // State "0" picks the footer state: -2 when rows are still shown after a failed later
            // page, -1 when the list is empty because page 1 was cleared above.
            if (StringUtil.isSame(State, "0")) {

                if (mList != null && mList.size() > 0) {
                    mLvOrders.setResult(-2);
                    mBillOrderdsListAdapt.notifyDataSetChanged();
                } else {
                    mLvOrders.setResult(-1);
                    mBillOrderdsListAdapt.notifyDataSetChanged();
                }

            } else {
                try {
                    // Any other State: the text under the "table" key is shown as the toast, and
                    // if reading it throws, the exception's message is shown instead.
                    String msg = JsonUtil.getJsonValueByKey(result, "table");
                    ToastUtil.showToast(BillOrdersListActivity.this, msg);
                } catch (Exception e) {
                    ToastUtil.showToast(BillOrdersListActivity.this, e.getMessage());
                }
            }
            // Steps back a failed later page so the next load-more asks for it again; page 1 stays
            // at 1.
            if (pageIndex > 1) {
                pageIndex--;
            }
            mLvOrders.stopLoadMore();
        }
    }
}
