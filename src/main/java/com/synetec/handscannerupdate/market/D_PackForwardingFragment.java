/*
 * Shows the packages that still need to go out for one customer as a list and marks which of them
 * are ticked. A host sets the customer, a batch or single package id and a callback through
 * getBearDatas. Creating the view builds the adapter over mList and fetches rows with
 * SalDeliveryAction.GetSaleDeliveryNeedPacks. On success the rows replace mList, get group tags by
 * sddocno and their count goes to the callback; matching packages are pre-ticked unless isAduit is
 * set. setIsSelect ticks further rows from a scanned code later on.
 */
package com.synetec.handscannerupdate.market;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.interface_modle.DocnoForwardingInterface;
import com.synetec.handscannerupdate.market.adapt.D_PackForwardingAdapter;
import com.synetec.handscannerupdate.mymodle.BatchLogisticsModle;
import com.synetec.handscannerupdate.mymodle.PackForwardingModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class D_PackForwardingFragment extends BaseFragment implements View.OnClickListener{

    D_PackForwardingAdapter d_packForwardingAdapter;
    /**
     * Rows shown by the adapter. The adapter is built over this same list, so it is cleared and
     * refilled in place, followed by notifyDataSetChanged, rather than replaced.
     */
    List<Object> mList=new ArrayList<Object>();
    ListView lv;
    DocnoForwardingInterface docnoForwardingInterface;
    String customerId;
    BatchLogisticsModle batchLogisticsModle;
    String packageId;
    View view;
    boolean isAduit;
    List<Object> mListTempPack = new ArrayList<Object>();
    Activity activity;

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so the list is built and its data
        // loaded only once. When the view is reused it is first detached from its old parent,
        // because a View that already has a parent cannot be added to another container.
        if(view==null){
            view=LayoutInflater.from(getActivity()).inflate(R.layout.fragment_d_packforwarding,null);
            initView();
        }else{
            if(view.getParent()!=null){
                ViewGroup parent=(ViewGroup)view.getParent();
                parent.removeView(view);
            }
        }
        return view;
    }
    public void initView(){
        lv=(ListView)view.findViewById(R.id.lv);
        d_packForwardingAdapter=new D_PackForwardingAdapter(mactivity, mList);
        lv.setAdapter(d_packForwardingAdapter);
        getPackDatas();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;

        }
    }

    /**
     * Stores the inputs that getPackDatas and its callback read later. customerId goes into the
     * request, the interface receives the row count or the failure, and the batch or package id
     * decides which rows are pre-ticked. The request is sent from initView, so these values are
     * meant to be set before the view is first created.
     */
    public void getBearDatas(String customerId,BatchLogisticsModle batchLogisticsModle,String packageId, DocnoForwardingInterface docnoForwardingInterface){
        this.docnoForwardingInterface=docnoForwardingInterface;
        this.customerId=customerId;
        this.packageId=packageId;
        this.batchLogisticsModle=batchLogisticsModle;
    }

    /**
     * When true, the response handler skips pre-ticking rows from the batch or package id.
     */
    public void getBearDatas(boolean isAduit){
        this.isAduit=isAduit;
    }

    public void getPackDatas(){
        showLoadDialog();
        Paramats paramats=new Paramats("SalDeliveryAction.GetSaleDeliveryNeedPacks", mUser.rentid);
        paramats.setParameter("customerId", customerId);
        new ApiCaller2(new GetPackDatas(activity)).entrace(Constant.getErpUrl(getActivity()),paramats,getActivity(),false);
    }

    private class GetPackDatas extends DefaultHttpCallback{

        public GetPackDatas(Context con) {
            super(con);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // Rows come from the "dt" table of the response. The list is refilled before tagging
            // so that getJTagDatas sees the new rows.
            List<PackForwardingModle> temp=GsonUtil.getPerson(result, ReturnValue.class).getPersons("dt", PackForwardingModle.class);
            mList.clear();
            mList.addAll(temp);
            getJTagDatas();
            docnoForwardingInterface.sucess(temp.size()+"",null);
            // Pre-ticking runs only when there is a batch or a package id to match and isAduit is
            // false. The adapter is refreshed afterwards in every case.
            if(batchLogisticsModle!=null|| !StringUtil.isEmpty(packageId)){
                if(!isAduit){
                    setPackIsSelect();
                }
            }
            d_packForwardingAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            // On failure the list is emptied so that no rows from an earlier load stay on screen.
            // The server's Message is shown when the body parses, otherwise a generic error.
            mList.clear();
            d_packForwardingAdapter.notifyDataSetChanged();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(getActivity(), person.Message);
            } else
                ToastUtil.showToast(getActivity(), getString(R.string.server_error));
            docnoForwardingInterface.failue();
        }
    }

    /**
     * Ticks rows that match a scanned code without clearing existing ticks. With isAll, both the
     * package code and productId lose their hyphens and are reduced by StringUtil.getNums before
     * the comparison. Otherwise the raw package code must equal productId. productId is
     * overwritten with its hyphen-free form on the first pass, and later passes reduce it again to
     * the same value.
     */
    public void setIsSelect(boolean isAll, String productId){
        for (int i = 0; i < mList.size(); i++) {
            PackForwardingModle modle=(PackForwardingModle)mList.get(i);
            if(isAll){
                String packagecode=modle.packagecode;
                String temp="";
                temp=packagecode.replaceAll("-","");
                String paname="";
                if(!StringUtil.isEmpty(temp)){
                    paname=StringUtil.getNums(temp);
                }
                String opId="";
                if(!StringUtil.isEmpty(productId)){
                    productId=productId.replaceAll("-","");
                    opId=StringUtil.getNums(productId);
                }
                if(StringUtil.isSame(paname,opId)){
                    modle.isCheck=true;
                }
            }else{
                if(StringUtil.isSame(modle.packagecode,productId)){
                    modle.isCheck=true;
                }
            }
        }
        d_packForwardingAdapter.notifyDataSetChanged();
    }

    /**
     * Numbers delivery groups. Rows with an empty sddocno are skipped and keep their tagJ; among
     * the rest, each run of consecutive rows with the same sddocno shares one tag. For sddocno A,
     * A, B, A the tags are #1, #1, #2, #3, because only adjacent rows are compared.
     */
    public void getJTagDatas(){
        mListTemp.clear();
        for (int i = 0; i < mList.size(); i++) {
            PackForwardingModle temp=(PackForwardingModle)mList.get(i);
            if(!StringUtil.isEmpty(temp.sddocno)){
                mListTemp.add(temp);
            }
        }
        int index=0;
        for (int i=0; i < mListTemp.size(); i++) {
            PackForwardingModle temp=mListTemp.get(i);
            if(i==0){
                index++;
                temp.tagJ="#"+index;
            }else{
                if(StringUtil.isSame(temp.sddocno,mListTemp.get(i-1).sddocno)){
                    temp.tagJ="#"+index;
                }else{
                    index++;
                    temp.tagJ="#"+index;
                }
            }
        }
    }
    List<PackForwardingModle> mListTemp = new ArrayList<PackForwardingModle>();
    /**
     * Ticks rows whose packageid appears in the batch's batchLogisticsSameModles or, when there is
     * no batch, equals the single packageId. Ticks are only added here, never removed. The
     * adapter's setPackClick callback is invoked afterwards.
     */
    public void setPackIsSelect(){
        for (int i = 0; i < mList.size(); i++) {
            PackForwardingModle modle=(PackForwardingModle)mList.get(i);
            if(batchLogisticsModle!=null){
                for (int j = 0; j <batchLogisticsModle.batchLogisticsSameModles.size() ; j++) {
                    if(StringUtil.isSame(modle.packageid,batchLogisticsModle.batchLogisticsSameModles.get(j).packageid)){
                        modle.isCheck=true;
                    }
                }
            }else{
                if(!StringUtil.isEmpty(packageId)&&StringUtil.isSame(modle.packageid,packageId)){
                    modle.isCheck=true;
                }
            }
        }
        d_packForwardingAdapter.setPackClick.sucessPackClick();
    }


}
