/*
 * Shows the total amount already withdrawn and a paged list of withdrawal records, both loaded
 * from a web service for the logged-in user. Pull-down refresh and the retry tap reset the page to
 * 1, and pull-up loading moves to the next page. Each request waits 2000 ms, then getWithdrawCash
 * sends the current pageIndex. GetWithdrawCashListener either replaces or extends mList from the
 * response and tells the adapter. pageIndex is shared by the refresh, load-more and response
 * paths, so changing it in one place affects the others.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.WithoutMoneyAdapt;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已提现金额
 */

public class WithdrawalAmountlActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener{

    /**
     * rlFirstLoad is the first-load overlay; inside it, rlLoad (loading) and rlClick (tap to
     * retry) take turns being visible.
     */
    RelativeLayout  rlFirstLoad,rlLoad, rlClick;
    XListView mLvWithout;
    TextView tvWithoutMoney;
    WithoutMoneyAdapt mWithoutMoneyAdapt;
    List<Map<String, Object>> mList;
    /**
     * One-based page number sent to the server; it is reset by refresh, raised by load-more and
     * lowered again when a request cannot be sent or fails.
     */
    int pageIndex=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_amountl);
        initView();
        // The first load goes through onRefresh, so it also waits 2000 ms and starts from page 1.
        onRefresh();
    }

    private void initView() {
        TextView textView= (TextView) findViewById(R.id.tv_title);
        textView.setText("已提现金额");
        findViewById(R.id.rl_back).setOnClickListener(this);
        rlFirstLoad= (RelativeLayout) findViewById(R.id.first_load);
        rlLoad= (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick= (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);

        tvWithoutMoney= (TextView) findViewById(R.id.tv_without_money);
        mLvWithout= (XListView) findViewById(R.id.lv_without);
        mList=new ArrayList<>();
        // The list starts with one empty map, so the adapter has one entry before any data
        // arrives; the first page-1 response clears it.
        mList.add(new HashMap<String, Object>());
        mWithoutMoneyAdapt=new WithoutMoneyAdapt(this,mList);
        mLvWithout.setAdapter(mWithoutMoneyAdapt);

        // 开启下拉刷新功能
        mLvWithout.setPullRefreshEnable(true);
        // 开启上拉加载功能
        mLvWithout.setPullLoadEnable(true);
        // 设置监听器
        mLvWithout.setXListViewListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_click:
                // A retry swaps the tap target for the loading view and reloads from page 1.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
        }
    }

    private void getWithdrawCash() {
        // When offline, the retry view comes back and load-more's increment is undone; for
        // example, a pull-up from page 2 to 3 returns pageIndex to 2.
        if (!ConnectivityUtil.isOnline(this)) {
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            if (pageIndex > 1) {
                pageIndex--;
            }
            return;
        }
        // Without a logged-in user, no request is sent and a toast reports it.
        if (null == mUser) {
            loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
            if (null != loadDialog && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }
        Paramats paramats = new Paramats("AccountManageAction.GetWithdrawCash",mUser.rentid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("userId", mUser.userid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("xpartsid", mUser.xpartscompanyid);

        //页码
        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        // With 10 rows per page, page 2 asks for records 11 to 20.
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new GetWithdrawCashListener(this)).entrace("https://service.example/appservice.asmx/", paramats, this, false);
    }

    class GetWithdrawCashListener extends DefaultHttpCallback {
        public GetWithdrawCashListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String content) {
            // Any response, success or failure, hides the first-load overlay.
            rlFirstLoad.setVisibility(View.GONE);
            if (null != loadDialog && !isFinishing()) {
                loadDialog.dismiss();
            }

            ReturnValue newsEntity = GsonUtil.getPerson(content, ReturnValue.class);
            List<Map<String, Object>> maps=newsEntity.getDataTableFieldValue("table");

            // The total label is only updated when the field is non-empty; otherwise the previous
            // text stays.
            String tradingmoney=newsEntity.getDataFieldValue("tradingmoney");
            if(!StringUtil.isEmpty(tradingmoney)){
                tvWithoutMoney.setText("￥"+tradingmoney.toString());
            }
            // Only a non-empty page reports its row count and ends the load-more state here.
            if(maps.size()>0){
                mLvWithout.setResult(maps.size());
                mLvWithout.stopLoadMore();
            }
            // Page 1 replaces the whole list, including the empty placeholder; later pages are
            // appended.
            if(pageIndex==1){
                mList.clear();
            }
            mList.addAll(maps);
            mWithoutMoneyAdapt.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String content) {
            rlFirstLoad.setVisibility(View.GONE);
            if (null != loadDialog && !isFinishing()) {
                loadDialog.dismiss();
            }
            // A State of "0" means no records for this page; any other state shows the message the
            // server put in "table".
            String status = JsonUtil.getJsonValueByKey(content, "State");
            if(pageIndex==1){
                mList.clear();
                mWithoutMoneyAdapt.notifyDataSetChanged();
            }
            if (StringUtil.isSame(status, "0")) {
                //没有更多
                if(null!=mList && mList.size()>0){
                    // -2 is passed when rows are already shown, and -1 when the list is empty.
                    mLvWithout.setResult(-2);
                }else {
                    //没有记录
                    mWithoutMoneyAdapt.notifyDataSetChanged();
                    mLvWithout.setResult(-1);
                }

            } else {
                try {
                    String errMsg = JsonUtil.getJsonValueByKey(content, "table");
                    ToastUtil.showmToast(WithdrawalAmountlActivity.this, errMsg,Toast.LENGTH_LONG);
                } catch (Exception e) {
                    ToastUtil.showmToast(WithdrawalAmountlActivity.this, e.getMessage(),Toast.LENGTH_LONG);
                }
            }
            // This also runs for State "0", so an empty page 4 sets pageIndex back to 3 and the
            // next pull-up asks for page 4 again.
            if (pageIndex > 1) {
                pageIndex--;
            }
            mLvWithout.stopLoadMore();
        }
    }

    private void onLoad() {
        mLvWithout.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // The request is deferred 2000 ms on the list view's queue, so a refresh started during
        // that delay posts a second request.
        mLvWithout.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Setting page 1 before the request makes its response clear the list instead of
                // appending.
                pageIndex=1;
                getWithdrawCash();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mLvWithout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // pageIndex is advanced before the request and rolled back when offline or on failure,
                // so a failed load-more retries that page on the next pull-up.
                pageIndex++;
               getWithdrawCash();
               // The refresh indicator is stopped as soon as the request is sent; the load-more
               // indicator is stopped by the response callbacks.
               onLoad();
            }
        }, 2000);
    }
}
