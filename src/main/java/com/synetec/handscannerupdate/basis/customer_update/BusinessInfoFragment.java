/*
 * Shows one customer's business details and that customer's order list, with three tabs for
 * to-be-paid, to-be-sent and return orders. The host calls getTopParmart to set the customer
 * before the requests run. The first onCreateView inflates the layout once, and initView binds the
 * views, attaches the order adapter and fires both the customer-info and order-list requests.
 * Customer info is also reloaded on every onResume. Its callback fills supplyDetailModel, and
 * setDatas shows it and hands it to a registered SetCusInfo listener. Tab clicks change the filter
 * fields type, paid, state and ischeck, then reload the orders; the order callback refills the
 * shared mList and updates the tab counts.
 */
package com.synetec.handscannerupdate.basis.customer_update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.CarrientOutFragmentAdapt;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ScrollViewWithListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.model.SupplyDetailModel;
import com.synetec.handscannerupdate.statistics.DuiZhangInfoActivity;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BusinessInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Sent as the "id" and "customerid" request parameters, and passed as keId/keName to the
     * statement activity.
     */
    public String cusId,cusName;
    View view;

    /**
     * Saved at attach and used as the context for inflation, requests, toasts and intents.
     */
    Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Requests read cusId when they are built, so this must be called before the fragment's views
     * are created or resumed.
     */
    public void getTopParmart(String cusId,String cusName){
        this.cusId = cusId;
        this.cusName = cusName;
    }


    @Override
    public void onResume() {
        super.onResume();
        customerAction_GetCustomerInfoById();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept for the life of the fragment. initView, and the requests it
        // starts, run only on the first inflation. On later calls the view is detached from its
        // old parent, because Android refuses to add a view that already has a parent.
        if (view == null){
            view = LayoutInflater.from(activity).inflate(R.layout.fragment_business_info,null);
            initView();
        }else{
            if (view.getParent() != null){
                ((ViewGroup)view.getParent()).removeView(view);
            }
        }
        return view;
    }
    private TextView tv_jiaoyi;

    public void initView(){

        tv_trading = (TextView) view.findViewById(R.id.tv_trading);
        tv_obligation = (TextView) view.findViewById(R.id.tv_obligation);
        tv_d_deliver = (TextView) view.findViewById(R.id.tv_d_deliver);
        tv_sales = (TextView) view.findViewById(R.id.tv_sales);
        tv_markHis = (TextView) view.findViewById(R.id.tv_markHis);
        tv_salesHis = (TextView) view.findViewById(R.id.tv_salesHis);
        tv_receiveMoney = (TextView) view.findViewById(R.id.tv_receiveMoney);
        tv_allianceQx = (TextView) view.findViewById(R.id.tv_allianceQx);
        tv_shopQx = (TextView) view.findViewById(R.id.tv_shopQx);
        tv_tel = (TextView) view.findViewById(R.id.tv_tel);
        tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
        tv_priceRank = (TextView) view.findViewById(R.id.tv_priceRank);
        tv_accountType = (TextView) view.findViewById(R.id.tv_accountType);
        tv_distributionType = (TextView) view.findViewById(R.id.tv_distributionType);
        tv_jiaoyi = (TextView) view.findViewById(R.id.tv_jiaoyi);
        mlyToBePay = (LinearLayout) view.findViewById(R.id.ly_to_be_pay);
        mlyToBePay.setOnClickListener(this);
        mlyTvToBeSend = (LinearLayout) view.findViewById(R.id.ly_tv_to_be_send);
        mlyTvToBeSend.setOnClickListener(this);
        mlyTvToBeReturn = (LinearLayout) view.findViewById(R.id.ly_tv_to_be_return);
        mlyTvToBeReturn.setOnClickListener(this);

        mTvToBePayIndicate = (TextView) view.findViewById(R.id.tv_to_be_pay_indicate);
        mTvToBeSendIndicate = (TextView) view.findViewById(R.id.tv_to_be_send_indicate);
        mTvToBeReturnIndicate = (TextView) view.findViewById(R.id.tv_to_be_return_indicate);

        mTvToBePay = (TextView) view.findViewById(R.id.tv_to_be_pay);
        mTvToBeSend = (TextView) view.findViewById(R.id.tv_to_be_send);
        mTvToBeReturn = (TextView) view.findViewById(R.id.tv_to_be_return);

        view.findViewById(R.id.img_markHisCro).setOnClickListener(this);
        view.findViewById(R.id.img_salesHisCro).setOnClickListener(this);
        view.findViewById(R.id.img_receiveMoneyCro).setOnClickListener(this);
        view.findViewById(R.id.img_allianceQxCro).setOnClickListener(this);
        view.findViewById(R.id.img_shopQxCro).setOnClickListener(this);

        // This list is shared with the adapter. The callbacks clear and refill it in place, which
        // the adapter only sees while both hold the same list object.
        mList = new ArrayList<>();


        payCustomManageInfoAdapt = new CarrientOutFragmentAdapt(activity, mList);
        ScrollViewWithListView lv_order = view.findViewById(R.id.lv_order);
        lv_order.setAdapter(payCustomManageInfoAdapt);

        // On first display this runs in addition to the call in onResume.
        customerAction_GetCustomerInfoById();
        getOrderList();
    }

    @Override
    public void onClick(View view) {
        // Only the receivable-money icon opens another screen. Tab clicks reload the list in
        // place, and the other icons given this listener match no case and do nothing.
        Intent intent = null;
        switch (view.getId()){
            case R.id.img_receiveMoneyCro:
                intent = new Intent(activity, DuiZhangInfoActivity.class);
                intent.putExtra("pag", "1");
                intent.putExtra("keId", StringUtil.parseEmpty(cusId));
                intent.putExtra("keName", StringUtil.parseEmpty(cusName));
                break;
            case R.id.ly_to_be_pay:
                // To-be-paid tab: the order request sends paid=0, state=0, ischeck=1. The
                // to-be-sent tab differs only in paid=1.
                type = 1;
                paid = 0;
                state = 0;
                ischeck = 1;
                changeCurrentBackColor(1);
                payCustomManageInfoAdapt.setType(1);
                getOrderList();
                break;
            case R.id.ly_tv_to_be_send:
                type = 2;
                paid = 1;
                state = 0;
                ischeck = 1;
                changeCurrentBackColor(2);
                payCustomManageInfoAdapt.setType(2);
                getOrderList();
                break;
            case R.id.ly_tv_to_be_return:
                // Only type changes here. paid, state and ischeck keep their earlier values, but
                // they are not sent, because type 3 switches to the return-order request.
                type = 3;
                changeCurrentBackColor(3);
                payCustomManageInfoAdapt.setType(3);
                getOrderList();
                break;
        }
        if (intent != null){
            startActivity(intent);
        }
    }

    /**
     * Resets all three tabs to the grey background with black text, then marks the chosen one with
     * a white background and red text. A pos outside 1–3 leaves every tab unmarked.
     */
    private void changeCurrentBackColor(int pos){
        mlyToBePay.setBackgroundColor(getResources().getColor(R.color.hj_back_color));
        mlyTvToBeSend.setBackgroundColor(getResources().getColor(R.color.hj_back_color));
        mlyTvToBeReturn.setBackgroundColor(getResources().getColor(R.color.hj_back_color));
        mTvToBePay.setTextColor(getResources().getColor(R.color.black));
        mTvToBeSend.setTextColor(getResources().getColor(R.color.black));
        mTvToBeReturn.setTextColor(getResources().getColor(R.color.black));
        mTvToBePayIndicate.setTextColor(getResources().getColor(R.color.black));
        mTvToBeSendIndicate.setTextColor(getResources().getColor(R.color.black));
        mTvToBeReturnIndicate.setTextColor(getResources().getColor(R.color.black));
        if (pos==1){
            mTvToBePayIndicate.setTextColor(getResources().getColor(R.color.red_color));
            mTvToBePay.setTextColor(getResources().getColor(R.color.red_color));
            mlyToBePay.setBackgroundColor(getResources().getColor(R.color.white));

        }else if (pos==2){
            mTvToBeSendIndicate.setTextColor(getResources().getColor(R.color.red_color));
            mTvToBeSend.setTextColor(getResources().getColor(R.color.red_color));
            mlyTvToBeSend.setBackgroundColor(getResources().getColor(R.color.white));
        }else if (pos==3){
            mTvToBeReturn.setTextColor(getResources().getColor(R.color.red_color));
            mTvToBeReturnIndicate.setTextColor(getResources().getColor(R.color.red_color));
            mlyTvToBeReturn.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     *  客户详情
     */
    public void customerAction_GetCustomerInfoById() {
        // Both callbacks dismiss this dialog, on success and on failure.
        showLoadDialog();
        Paramats paramats = new Paramats("CustomerAction.GetCustomerInfoById",mUser.rentid);
        paramats.setParameter("id", cusId);

        new ApiCaller2(new CustomerAction_GetCustomerInfoById(activity)).entrace(Constant.getErpUrl(activity),paramats,activity,false);
    }

    private class CustomerAction_GetCustomerInfoById extends DefaultHttpCallback {

        public CustomerAction_GetCustomerInfoById(Context base) {
            super(base);
        }

        @Override
        public void onResponseSuccess(String success) {
            dismissLoadDialog();
            // Customer fields come from the first row of "table". Four fields from the first
            // "companyopenmanage" row are then copied onto that model.
            ReturnValue cvs = GsonUtil.getPerson(success,ReturnValue.class);
            List<SupplyDetailModel> mList = cvs.getPersons("table",SupplyDetailModel.class);
            List<SupplyDetailModel> list = cvs.getPersons("companyopenmanage",SupplyDetailModel.class);
            // If "table" is empty, supplyDetailModel keeps the value from an earlier load, and
            // setDatas shows it again.
            if (mList !=null && mList.size() != 0 ){
                supplyDetailModel = mList.get(0);
            }
            if (list !=null && list.size() != 0 && supplyDetailModel != null){
                // Applied only once supplyDetailModel exists, which it does not if "table" came
                // back empty on the first load.
                supplyDetailModel.createttime = list.get(0).createttime;
                supplyDetailModel.xpartsid = list.get(0).xpartsid;
                supplyDetailModel.auditdate = list.get(0).auditdate;
                supplyDetailModel.code = list.get(0).code;
            }
            setDatas();

        }


        @Override
        public void onResponseFailed(String failed) {
            dismissLoadDialog();
            // Shows the server's Message when the failed body parses and has one, otherwise a
            // generic error. setDatas still runs, so the listener gets the current model, which
            // may be null.
            ReturnValue cvs = GsonUtil.getPerson(failed,ReturnValue.class);
            if (cvs != null && !StringUtil.isEmpty(cvs.Message)){
                ToastUtil.showToast(activity,cvs.Message);
            }else{
                ToastUtil.showToast(activity,getString(R.string.server_error));
            }
            setDatas();
        }
    }

    /**
     *  客户 统计 订单
     */
    CarrientOutFragmentAdapt payCustomManageInfoAdapt;
    List<Map<String,Object>> mList;
    TextView mTvToBePay,mTvToBeSend,mTvToBeReturn;
    LinearLayout mlyToBePay,mlyTvToBeSend,mlyTvToBeReturn;
    TextView mTvToBePayIndicate,mTvToBeSendIndicate,mTvToBeReturnIndicate;

    /**
     * Filter state for the order request. The defaults match the to-be-paid tab, the one
     * highlighted in red-on-white by changeCurrentBackColor(1).
     */
    int type = 1;
    int paid = 0;
    int state = 0;
    int ischeck = 1;

    int typestatus = 1;

    private void getOrderList() {
        // Returns without a message or request when offline, so the list keeps its previous
        // contents.
        if (!ConnectivityUtil.isOnline(activity)) {
            return;
        }
        if (mUser == null) {
            ToastUtil.showToast(activity, getString(R.string.no_login));
            return;
        }
        Paramats paramats;
        // Returns use a different action and leave out the paid, state, ischeck and
        // customerxpartsid filters. Both kinds still filter by customerid.
        if (type == 3){
            paramats = new Paramats("OrderManageAction.GetSalReturnOrderList", mUser.rentid);
        }else{
            paramats = new Paramats("OrderManageAction.GetUnconfirmedOrderList", mUser.rentid);
            paramats.setParameter("ischeck", ischeck);
            paramats.setParameter("customerxpartsid",mUser.xpartscompanyid);
            paramats.setParameter("paid", paid);
            paramats.setParameter("state", state);
        }
        paramats.setParameter("customerid", cusId);
        paramats.setParameter("keywords", "");
        // Asks for one page of up to 1000 rows, and no further pages are requested.
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 1000;
        paramats.Pager = pager;
        new ApiCaller2(new GetUnconfirmedOrderListener(activity)).entrace(Constant.getErpUrl(activity), paramats, activity,false);
    }

    class GetUnconfirmedOrderListener extends DefaultHttpCallback {
        public GetUnconfirmedOrderListener(Context base) {
            super(base);
        }

        @Override
        public void onResponseSuccess(String success) {
            dismissLoadDialog();
            ReturnValue cvs = GsonUtil.getPerson(success, ReturnValue.class);
            List<Map<String, Object>> dataTableFieldValue = cvs.getDataTableFieldValue("table");
            String mRecordcount = cvs.getDataFieldValue("rowCount");

            tv_jiaoyi.setText("进行交易"+ StringUtil.subZeroAndDot(mRecordcount)+"笔");
            // The list is cleared and refilled in place so the adapter, which holds this same
            // list, shows the new rows after notifyDataSetChanged.
            mList.clear();
            setHeadValue(cvs);
            mList.addAll(dataTableFieldValue);

            payCustomManageInfoAdapt.notifyDataSetChanged();

        }

        private void setHeadValue(ReturnValue cvs){
            cvs.getDataFieldValue("isNotCheckCount");
            String isNotPaidCount = cvs.getDataFieldValue("isNotPaidCount");
            String isNotSendCount = cvs.getDataFieldValue("isNotSendCount");
            String returnCount = cvs.getDataFieldValue("salReturnCount");
            // A missing count leaves that tab's previous number. The cast truncates, so a parsed
            // 3.0 shows as "3" and 2.9 as "2".
            if (isNotPaidCount != null)
                mTvToBePay.setText("" + (int) StringUtil.parseDouble(isNotPaidCount.toString()));
            if (isNotSendCount != null)
                mTvToBeSend.setText("" + (int) StringUtil.parseDouble(isNotSendCount.toString()));
            if (returnCount != null)
                mTvToBeReturn.setText("" + (int) StringUtil.parseDouble(returnCount.toString()));


        }

        @Override
        public void onResponseFailed(String failed) {
            dismissLoadDialog();
            ReturnValue cvs = GsonUtil.getPerson(failed, ReturnValue.class);
            // On failure the list empties and the transaction line shows zero. Tab counts update
            // only when the error body parses.
            mList.clear();
            payCustomManageInfoAdapt.notifyDataSetChanged();
            tv_jiaoyi.setText("进行交易"+ StringUtil.subZeroAndDot("0")+"笔");
            if (cvs != null){
                setHeadValue(cvs);
            }
        }
    }

    TextView tv_trading,tv_obligation,tv_d_deliver,tv_sales,tv_markHis,tv_salesHis,tv_receiveMoney,tv_allianceQx,tv_shopQx,tv_tel,tv_mobile,tv_priceRank,tv_accountType,tv_distributionType;


    public void setDatas(){
        // With no model loaded, every field keeps its text, yet the listener below is still
        // called, with null.
        if (supplyDetailModel != null){

            // The balance is shown with a leading yen sign.
            tv_receiveMoney.setText("￥"+StringUtil.exactValue(supplyDetailModel.balanceamt));

            // The alliance text is set only when a creation date exists. The edit icon is hidden
            // in both branches.
            if (!StringUtil.isEmpty(supplyDetailModel.createttime)){
                tv_allianceQx.setText(supplyDetailModel.createttime+"开联盟,讯配码:"+supplyDetailModel.xpartsid);
                view.findViewById(R.id.img_allianceQxCro).setVisibility(View.GONE);
            }else{
                view.findViewById(R.id.img_allianceQxCro).setVisibility(View.GONE);
            }
            // Same pattern as above: text only when an audit date exists, and the icon is hidden
            // either way.
            if (!StringUtil.isEmpty(supplyDetailModel.auditdate)){
                tv_shopQx.setText(supplyDetailModel.auditdate+"开通,主账号:"+supplyDetailModel.code);
                view.findViewById(R.id.img_shopQxCro).setVisibility(View.GONE);
            }else{
                view.findViewById(R.id.img_shopQxCro).setVisibility(View.GONE);
            }
            tv_tel.setText(supplyDetailModel.tel);
            tv_mobile.setText(supplyDetailModel.mobie);
            tv_priceRank.setText(supplyDetailModel.pricelevel);
            tv_accountType.setText(supplyDetailModel.payname);
            tv_distributionType.setText(supplyDetailModel.transname);


        }
        // Runs after every customer-info response, success or failure.
        if (setCusInfo != null){
            setCusInfo.sucess(supplyDetailModel);
        }
    }

    SupplyDetailModel supplyDetailModel;

    /**
     * Lets the host receive the customer model loaded by this fragment.
     */
    public interface SetCusInfo{
        void sucess(SupplyDetailModel supplyDetailModel);
        void failue();
    }

    SetCusInfo setCusInfo;

    /**
     * Only one listener is held, so a later call replaces the earlier one.
     */
    public void setCusInfoSucess(SetCusInfo setCusInfo){
        this.setCusInfo = setCusInfo;
    }
}
