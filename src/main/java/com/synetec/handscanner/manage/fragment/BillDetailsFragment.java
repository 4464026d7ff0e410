/*
 * Shows a paged list of account trade records from a remote service and lets the user open any row
 * in MyBillActivity. A pull-to-refresh or a shown fragment resets the page counter to 1, a
 * load-more raises it, and after a 2000 ms delay either path calls getAccountTradeList, which
 * sends the current user's identifiers with a 10-row pager. RePortNOReceiveAbleListener then
 * replaces or extends mList and updates the XListView. pageIndex, mList and mloadDialog are shared
 * between the delayed runnables and the callback, and mPayMainActivity must be set in onAttach
 * before any view or request code runs.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.BillDetailAdapt;
import com.synetec.handscanner.manage.ui.MyBillActivity;
import com.synetec.handscanner.manage.ui.PayMainActivity;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.DialogUtil;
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

public class BillDetailsFragment extends BaseFragment implements View.OnClickListener,XListView.IXListViewListener,AdapterView.OnItemClickListener{

    /**
     * Pull-to-refresh list whose refresh and load-more gestures call back into this fragment
     * through setXListViewListener.
     */
    XListView mLvBillDetail;
    PayMainActivity mPayMainActivity;
    BillDetailAdapt mBillDetailAdapt;
    Dialog mloadDialog;
    /**
     * Page to request next; it is 1 after a refresh and is read again by the callback to decide
     * whether to replace or append rows.
     */
    int pageIndex=1;
    /**
     * Backing rows for mBillDetailAdapt; each map is one record from the response's "table", and
     * it is passed to the adapter by reference, so edits here show after notifyDataSetChanged.
     */
    List<Map<String,Object>> mList;
    /**
     * rlFirstLoad wraps the first-load state: rlLoad is the in-progress view and rlClick is the
     * tap-to-retry view shown when offline.
     */
    RelativeLayout rlClick,rlLoad,rlFirstLoad;

    /**
     * Keeps the host only when it is a PayMainActivity; with any other host mPayMainActivity stays
     * null, and the adapter, requests and dialogs all rely on it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof PayMainActivity){
            mPayMainActivity=(PayMainActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_bill_detail,null);
        initView(view);
        return view;
    }

    /**
     * Binds the views, wires the retry tap and list listeners, and starts the first refresh;
     * rlLoad and rlClick are looked up inside rlFirstLoad rather than the whole layout.
     */
    private void initView(View view){
        rlFirstLoad = (RelativeLayout) view.findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);

        TextView title=(TextView) view.findViewById(R.id.tv_title);
        title.setText("网上支付结算对账单");
        view.findViewById(R.id.rl_back).setVisibility(View.GONE);

        mLvBillDetail=(XListView)view.findViewById(R.id.lv_bill_detail);
        mList=new ArrayList<Map<String,Object>>();
        // Seeds the list with one empty map so the adapter has a row before data arrives; a
        // first-page response or failure clears it.
        mList.add(new HashMap<String,Object>());
        mBillDetailAdapt=new BillDetailAdapt(mPayMainActivity,mList);
        mLvBillDetail.setAdapter(mBillDetailAdapt);
        mLvBillDetail.setOnItemClickListener(this);

        mLvBillDetail.setPullRefreshEnable(true);
        mLvBillDetail.setPullLoadEnable(true);
        mLvBillDetail.setXListViewListener(this);
        // The first load is delayed by 2000 ms, since onRefresh posts its work.
        onRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is taken as one past the list index, so position 1 opens mList's
        // first record, which is passed on in a SerializableMap.
        Map<String,Object> map=mList.get(position-1);
        Intent intent=new Intent(mPayMainActivity,MyBillActivity.class);
        SerializableMap serializableMap=new SerializableMap();
        serializableMap.setMap(map);
        intent.putExtra("serializablemap", serializableMap);
        startActivity(intent);
    }

    /**
     * Only ends the refresh animation; the load-more footer is stopped in the response callbacks
     * instead.
     */
    private void onLoad() {
        mLvBillDetail.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // The runnable is posted to the list view, so it runs 2000 ms later on the thread that
        // handles that view.
        mLvBillDetail.postDelayed(new Runnable() {

            @Override
            public void run() {
                pageIndex=1;
                getAccountTradeList();
                // The refresh indicator is stopped right after the request is issued, not when the
                // response comes back.
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mLvBillDetail.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The page number grows before the request; a failed later page steps it back in
                // onResponseFailed, so the next load-more asks for that page again.
                pageIndex++;
                getAccountTradeList();
                onLoad();
            }
        }, 2000);
    }

    /**
     * Sends the request for pageIndex only when online and a user is logged in; in the other two
     * cases it dismisses any loading dialog and returns without touching pageIndex or the list.
     */
    protected void getAccountTradeList(){
        if (ConnectivityUtil.isOnline(mPayMainActivity)) {
            // mUser is inherited from BaseFragment; without it no request is built and only a
            // not-logged-in toast is shown.
            if(mUser==null){
                if(mloadDialog!=null&&!mPayMainActivity.isFinishing()){
                    mloadDialog.dismiss();
                }
                ToastUtil.showToast(mPayMainActivity, getString(R.string.no_login));
                return;
            }
            Paramats paramats = new Paramats("AccountManageAction.GetAccountTradeList", mUser.rentid);
            paramats.setParameter("rentid", mUser.rentid);
            paramats.setParameter("chainid", mUser.chainid);
            paramats.setParameter("userid", mUser.userid);
            paramats.setParameter("usertoken", mUser.userToken);
            paramats.setParameter("xpartsid", mUser.xpartscompanyid);
            // Pages hold 10 rows, so with pageIndex 3 the request asks for the third block of 10
            // records.
            Pager pager=new Pager();
            pager.PageIndex=pageIndex;
            pager.PageSize=10;
            paramats.Pager=pager;
            new ApiCaller2(new RePortNOReceiveAbleListener(mPayMainActivity)).entrace("https://billing.example/appservice.asmx/", paramats, mPayMainActivity, false);
        } else {
            if(mloadDialog!=null&&!mPayMainActivity.isFinishing()){
                mloadDialog.dismiss();
            }
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the list response; both outcomes dismiss the loading dialog and hide the first-load
     * area before updating the list.
     */
    private class RePortNOReceiveAbleListener extends DefaultHttpCallback {

        public RePortNOReceiveAbleListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String mString) {
            LogFactory.createLog().i(mString);
            rlFirstLoad.setVisibility(View.GONE);
            if(mloadDialog!=null&&!mPayMainActivity.isFinishing()){
                mloadDialog.dismiss();
            }
            // "table" carries the record rows and "handlefree" is a single value handed to the
            // adapter, but only when page 1 is loaded.
            ReturnValue returnValue=GsonUtil.getPerson(mString, ReturnValue.class);
            List<Map<String, Object>> mDepartment=returnValue.getDataTableFieldValue("table");
            String handlefree=returnValue.getDataFieldValue("handlefree");
            if(mDepartment!=null&&mDepartment.size()>0){
                // Page 1 replaces all rows, including the placeholder map; later pages append, so
                // after pages 1 and 2 with 10 and 4 rows mList holds 14.
                if(pageIndex==1){
                    mList.clear();
                    mBillDetailAdapt.setHandlefree(handlefree);
                }
                mLvBillDetail.setResult(mDepartment.size());
                mLvBillDetail.stopLoadMore();
                mList.addAll(mDepartment);
                mBillDetailAdapt.notifyDataSetChanged(); //刷新
            }else{
                // An empty later page leaves the list as it is and ends load-more; an empty first
                // page clears the rows and marks the list as having no result.
                if(pageIndex==1){
                    mList.clear();
                    mBillDetailAdapt.notifyDataSetChanged();
                    mLvBillDetail.setResult(-1);
                    mLvBillDetail.stopLoadMore();
                }else{
                    mLvBillDetail.setResult(-2);
                    mLvBillDetail.stopLoadMore();
                }
            }
        }

        @Override
        public void onResponseFailed(String error) {
            if(mloadDialog!=null&&!mPayMainActivity.isFinishing()){
                mloadDialog.dismiss();
            }
            rlFirstLoad.setVisibility(View.GONE);
            // The error text is parsed as a ReturnValue; if parsing gives null, a generic
            // server-error message is shown instead of its Message.
            ReturnValue job = GsonUtil.getPerson(error, ReturnValue.class);
            if (job != null) {
                ToastUtil.showToast(mPayMainActivity, job.Message);
            } else {
                ToastUtil.showToast(mPayMainActivity, getString(R.string.server_error));
            }
            // A failed first page empties the list, while a failed later page keeps the rows
            // already shown.
            if(pageIndex==1){
                mList.clear();
                mBillDetailAdapt.notifyDataSetChanged();
                mLvBillDetail.setResult(-1);
            }else{
                pageIndex--;
            }
            mLvBillDetail.stopLoadMore();
        }
    }

    /**
     * Each time the fragment becomes visible a new loading dialog is created and shown, then a
     * refresh is started; the callbacks or the offline branch dismiss it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            mloadDialog=DialogUtil.createLoadingDialog(mPayMainActivity, getString(R.string.wait));
            if(mloadDialog!=null&&!mPayMainActivity.isFinishing()){
                mloadDialog.show();
            }
            onRefresh();
        }
    }

    /**
     * Only the retry view is handled; taps on other views that use this listener do nothing.
     */
    @Override
    public void onClick(View v) {
        int vID = v.getId();
        if (vID == R.id.rl_click) {
            rlClick.setVisibility(View.GONE);
            rlLoad.setVisibility(View.VISIBLE);
            onRefresh();
        }
    }
}
