/*
 * Shows a paged list of finished cashier orders under two tabs, sales and returns, and fetches
 * each page from the ERP address. Tab taps, pull-to-refresh, load-more, a changed keyword in
 * setKeyRefresh, an OK result from the order detail screen and a "refresh" flag in AppContext all
 * end in onRefresh or onLoadMore. After a two-second delay these set pageIndex and call
 * getFinishOrderList. FinishOrderListListener takes the reply, updates the two count labels,
 * replaces or extends mList, and tells the XListView how many rows arrived. The request reads
 * saleOrReturn, pageIndex and keyStr as they stand when the delayed task runs, so these fields are
 * state shared between the click handlers and the callbacks.
 */
package com.synetec.handscanner.manage.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.CarrientOutFragmentAdapt;
import com.synetec.handscanner.manage.ui.PayOrderDetailCartActivity2;
import com.synetec.handscanner.manage.ui.SalesReturnDetail;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：收银完成的订单
 */
public class PayFinishFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,XListView.IXListViewListener{


    TextView mTvFinishReturnIndicate;
    TextView mTvFinishReturn;//退货数量
    TextView mTvFinishSend;//销售数量
    TextView mTvFinishSendIndicate;
    LinearLayout mLyFinishSend;//销售

    LinearLayout mlyFinishReturn;

    XListView mLvFinish;

    Activity mPayMainActivity;
    List<Map<String, Object>> mList;
    CarrientOutFragmentAdapt mCarrientOutFragmentAdapt;
    Dialog mLoadDial;

    /**
     * Follows the selected tab and is passed to the adapter through setType. The request itself
     * picks SS or RR from saleOrReturn, not from this field.
     */
    int type = 4;//因为 SS 4销售 RR 5退货
    /**
     * One-based page number. onRefresh resets it to 1 and onLoadMore increments it. The offline
     * and failure paths step it back, so the next load more asks for the same page again: a failed
     * page 3 returns it to 2, and the next load more asks for 3 again.
     */
    int pageIndex = 1;
    int saleOrReturn = 0;//为0是销售 为1是退货
    /**
     * Search text sent as "keywords" with every request. The initial empty string means no keyword
     * filter is set by this fragment.
     */
    String keyStr = "";

    RelativeLayout rlFirstLoad;
    RelativeLayout rlLoad;
    RelativeLayout rlClick;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mPayMainActivity = activity;

    }

    /**
     * Stores a new keyword without reloading, so it only takes effect on the next refresh or load
     * more. An identical value is ignored.
     */
    public  void setKeyStr(String str){
        if(StringUtil.isSame(this.keyStr,str)){
            return;
        }
        this.keyStr = str;

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_finish, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rlFirstLoad=(RelativeLayout)view.findViewById(R.id.first_load);
        rlLoad=(RelativeLayout)rlFirstLoad.findViewById(R.id.rl_load);
        rlClick=(RelativeLayout)rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
        mTvFinishReturnIndicate =(TextView)view.findViewById(R.id.tv_finish_return_indicate);
        mTvFinishReturn =(TextView)view.findViewById(R.id.tv_finish_return);
        mTvFinishSend =(TextView)view.findViewById(R.id.tv_finish_send);
        mTvFinishSendIndicate =(TextView)view.findViewById(R.id.tv_finish_send_indicate);
        mLyFinishSend =(LinearLayout)view.findViewById(R.id.ly_finish_send);
        mLyFinishSend.setOnClickListener(this);
        mlyFinishReturn =(LinearLayout)view.findViewById(R.id.ly_finish_return);
        mlyFinishReturn.setOnClickListener(this);
        mList = new ArrayList<>();

         // Starts the list with one empty row, so the adapter has an entry before the first reply
         // arrives. A page-1 reply clears it, whether the request succeeds or fails with a parsed
         // body.
         mList.add(new HashMap<String, Object>());

        mCarrientOutFragmentAdapt = new CarrientOutFragmentAdapt(mPayMainActivity,mList);
        mCarrientOutFragmentAdapt.setType(4);
        mLvFinish = (XListView)view.findViewById(R.id.lv_finish);
        mLvFinish.setAdapter(mCarrientOutFragmentAdapt);
        mLvFinish.setOnItemClickListener(this);
        mLvFinish.setPullRefreshEnable(true);
        mLvFinish.setPullLoadEnable(true);//允许加载更多
        mLvFinish.setXListViewListener(this);
        // The first load runs two seconds after the view is built. The rlFirstLoad overlay stays
        // visible until either listener method hides it.
        onRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_finish_send:
                type = 4;
                changeCurrentBackColor(0);
                this.saleOrReturn = 0;
                // A new loading dialog is created on every tap. The listener dismisses whichever
                // dialog mLoadDial holds when the reply arrives.
                mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity, getString(R.string.wait));//加载转转盘
                if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
                    mLoadDial.show();
                }
                mCarrientOutFragmentAdapt.setType(4);
                (PayFinishFragment.this).onRefresh();
                break;
            case R.id.ly_finish_return:
                // When isERP parses to 0 the returns tab shows an empty list and sends no request;
                // type and saleOrReturn still follow the tab, so a refresh or load more asks for
                // returned documents.
                if(StringUtil.parseDouble(mUser.isERP)==0){
                     type = 5;
                     this.saleOrReturn = 1;
                     mCarrientOutFragmentAdapt.setType(5);
                     // 将列表部分处理掉 没有数字返回
                     changeCurrentBackColor(1);
                     mList.clear();
                     mCarrientOutFragmentAdapt.notifyDataSetChanged();
                     mLvFinish.setResult(-1);
                     mLvFinish.stopLoadMore();
                     return;
                }
                type = 5;
                changeCurrentBackColor(1);
                this.saleOrReturn = 1;
                mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity, getString(R.string.wait));
                if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
                    mLoadDial.show();
                }
                mCarrientOutFragmentAdapt.setType(5);
                (PayFinishFragment.this).onRefresh();
                break;
            // Retry on the first-load overlay, shown after an offline attempt: hides the retry
            // area, shows the progress area and reloads page 1.
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                (PayFinishFragment.this).onRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * 改变当前背景色
     */
    private void changeCurrentBackColor(int currentblack) {
        mLyFinishSend.setBackgroundColor(getResources().getColor(R.color.hj_back_color));
        mlyFinishReturn.setBackgroundColor(getResources().getColor(R.color.hj_back_color));
        mTvFinishSend.setTextColor(getResources().getColor(R.color.black));
        mTvFinishReturnIndicate.setTextColor(getResources().getColor(R.color.black));
        mTvFinishSendIndicate.setTextColor(getResources().getColor(R.color.black));
        mTvFinishReturn.setTextColor(getResources().getColor(R.color.black));
        if (currentblack == 0) {
            mTvFinishSendIndicate.setTextColor(getResources().getColor(R.color.red_color));
            mTvFinishSend.setTextColor(getResources().getColor(R.color.red_color));
            mLyFinishSend.setBackgroundColor(getResources().getColor(R.color.white));
        } else if (currentblack == 1) {
            mTvFinishReturnIndicate.setTextColor(getResources().getColor(R.color.red_color));
            mTvFinishReturn.setTextColor(getResources().getColor(R.color.red_color));
            mlyFinishReturn.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter position is reduced by one to index mList, so position 0 has no list entry
        // of its own.
        Map<String, Object> map = mList.get(position - 1);
        String doctype = StringUtil.getMapValue(map, "doctype");
        // A doctype of "RR", in any letter case, opens SalesReturnDetail. Any other value,
        // including a missing one, opens the cart detail with request code 99, which
        // onActivityResult answers by reloading.
        if (!StringUtil.isEmpty(doctype) && StringUtil.isSame(doctype.toUpperCase(), "RR")){
            Intent it = new Intent(mPayMainActivity, SalesReturnDetail.class);
            it.putExtra("id", StringUtil.getMapValue(map, "id"));
            startActivity(it);
        }else {
            Intent it = new Intent(mPayMainActivity, PayOrderDetailCartActivity2.class);
            it.putExtra("doctype", StringUtil.getMapValue(map, "doctype"));
            it.putExtra("id", StringUtil.getMapValue(map, "id"));

            startActivityForResult(it,99);
        }

    }

    /**
     * 获取完成订单
     */
    private void getFinishOrderList() {
        // Offline: closes the dialog and undoes a load-more increment. It then shows the retry
        // area instead of the spinner and sends no request.
        if(!ConnectivityUtil.isOnline(mPayMainActivity)){//没有网络
            if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
                mLoadDial.dismiss();
            }
            if (pageIndex > 1) {
                pageIndex--;
            }
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            return;
        }
        // Without a logged-in user, only a toast is shown and no request is sent.
        if (mUser == null) {
            mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity, getString(R.string.wait));//加载转转盘
            if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
                mLoadDial.dismiss();
            }
            ToastUtil.showToast(mPayMainActivity, getString(R.string.no_login));
            return;
        }
        Paramats pt = new Paramats("OrderManageAction.FinishOrderList", mUser.rentid);

        // saleOrReturn 0 asks for sales (SS); any other value asks for returns (RR).
        if (saleOrReturn == 0){
            // SS销售
            pt.setParameter("doctype", "SS");
        }else{
            //RR退货
            pt.setParameter("doctype", "RR");
        }
        // Sent for both tabs.
        pt.setParameter("refundstate", 1);


        // When the host activity's intent carries "isSerViceProd", the query also carries tag 1
        // and the vendor id. It carries customerXid from the same intent only when that value is
        // not empty.
        if (mPayMainActivity.getIntent().hasExtra("isSerViceProd")) {
            pt.setParameter("tag", "1");
            pt.setParameter("vendorXpartsId", mUser.xpartscompanyid);//供应商id
            if (!StringUtil.isEmpty(StringUtil.parseEmpty(mPayMainActivity.getIntent().getStringExtra("customerXid")))) {
                pt.setParameter("customerXid", StringUtil.parseEmpty(mPayMainActivity.getIntent().getStringExtra("customerXid")));
            }
        }
        pt.setParameter("rentid", mUser.rentid);
        pt.setParameter("chainid", mUser.chainid);
        pt.setParameter("signin", 1);
        pt.setParameter("usertoken", mUser.userToken);
        pt.setParameter("userId", mUser.userid);
        pt.setParameter("iserp", mUser.isERP);
        pt.setParameter("keywords", keyStr);
        // Ten rows per page; pageIndex selects which page.
        Pager p = new Pager();
        p.PageIndex = pageIndex;
        p.PageSize = 10;
        pt.Pager = p;
        ApiCaller2 mApicaller_order = new ApiCaller2(new FinishOrderListListener(mPayMainActivity));
        mApicaller_order.entrace(Constant.getErpUrl(mPayMainActivity), pt, mPayMainActivity, false);
    }

    class FinishOrderListListener extends DefaultHttpCallback {
        public FinishOrderListListener(Context context) {
            super(context);
        }

        /**
         * Hides the first-load overlay and the dialog. It then reads the rows from the "table"
         * data table and the two totals from the data fields.
         */
        @Override
        public void onResponseSuccess(String pJson) {
            rlFirstLoad.setVisibility(View.GONE);
            if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
                mLoadDial.dismiss();
            }
            ReturnValue pReturnValue = GsonUtil.getPerson(pJson, ReturnValue.class);
            List<Map<String, Object>> list = pReturnValue.getDataTableFieldValue("table");
            Object sellNum = pReturnValue.getDataFieldValue("salCount");
            Object returnNum = pReturnValue.getDataFieldValue("salReturnCount");
            // A total is shown only when present. It is parsed as a double and truncated to int,
            // so "12.0" shows as 12 and "3.9" as 3.
            if (!StringUtil.isEmpty(sellNum)) {
                mTvFinishSend.setText("" + (int) StringUtil.parseDouble(sellNum.toString()));
            }
            if (!StringUtil.isEmpty(returnNum)) {
                mTvFinishReturn.setText("" + (int) StringUtil.parseDouble(returnNum.toString()));
            }
            // 停止加载更多数据
            mLvFinish.setResult(list.size());
            mLvFinish.stopLoadMore();

            // Page 1 replaces the rows and later pages append. A refresh after a tab switch
            // therefore drops the other tab's rows.
            if (pageIndex == 1) {
                mList.clear();
            }

            mList.addAll(list);
            mCarrientOutFragmentAdapt.notifyDataSetChanged();
        }

        /**
         * Hides the overlay and dialog. If the body parses, page 1 empties the list with result
         * -1, while a later page keeps its rows and reports -2 when there are any. The server
         * Message, or the exception text when parsing throws, is shown in a long toast.
         */
        @Override
        public void onResponseFailed(String pJson) {
            rlFirstLoad.setVisibility(View.GONE);
            if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
                mLoadDial.dismiss();
            }
            try {
                ReturnValue pReturnValue = GsonUtil.getPerson(pJson, ReturnValue.class);
                if (pReturnValue != null) {
                    if (pageIndex == 1) {
                        mList.clear();
                        mLvFinish.setResult(-1);
                        mCarrientOutFragmentAdapt.notifyDataSetChanged();
                    } else {
                        if (mList != null && mList.size() > 0) {
                            mLvFinish.setResult(-2);
                        }
                    }
                    ToastUtil.showmToast(mPayMainActivity, pReturnValue.Message, Toast.LENGTH_LONG);
                }
            } catch (Exception e) {
                ToastUtil.showmToast(mPayMainActivity, e.getMessage(), Toast.LENGTH_LONG);
            }
            // Rolls back the load-more increment so the failed page is asked for again next time.
            if (pageIndex > 1) {
                pageIndex--;
            }
            mLvFinish.stopLoadMore();
        }
    }

    private void onLoad() {
        mLvFinish.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // The request runs on the list's thread after 2000 ms. onLoad stops the refresh indicator
        // as soon as the request has been handed off, not when the reply arrives.
        mLvFinish.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 更新数据
                // 更新完后调用该方法结束刷新
                pageIndex = 1;
                getFinishOrderList();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mLvFinish.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Advanced before the request; the offline and failure paths decrement it again.
                pageIndex++;//下一页
                getFinishOrderList();
                onLoad();
            }
        }, 2000);
    }
    /**
     * Unlike setKeyStr, a changed keyword here also shows the loading dialog and reloads from page
     * 1. The same keyword does nothing.
     */
    public void setKeyRefresh(String keyStr) {
        if (!StringUtil.isSame(this.keyStr, keyStr)) {
            this.keyStr = keyStr;
            mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity, getString(R.string.wait));//加载转转盘
            if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
                mLoadDial.show();
            }
            onRefresh();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 99 is the request code used when opening PayOrderDetailCartActivity2. Only RESULT_OK
        // triggers a reload.
        if (requestCode == 99) {//刷新列表
            if (resultCode == Activity.RESULT_OK) {
                mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity, getString(R.string.wait));//加载转转盘
                if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
                    mLoadDial.show();
                }
                onRefresh();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty "refresh" entry in AppContext acts as a one-shot flag. It is cleared before
        // reloading so later resumes do not reload again.
        if (!StringUtil.isEmpty(AppContext.getInstance().get("refresh"))) {
            AppContext.getInstance().put("refresh", "");
            mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity, getString(R.string.wait));//加载转转盘
            if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
                mLoadDial.show();
            }
            onRefresh();
        }
    }
}
