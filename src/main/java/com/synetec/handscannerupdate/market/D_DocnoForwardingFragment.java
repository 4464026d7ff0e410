/*
 * Lists delivery records for one customer and date range and reports the outcome to a
 * DocnoForwardingInterface. getBearDatas stores the customer id, dates and callback. The request
 * in getDDatas runs only when the view is first created, so those values should be set before
 * then. A successful response takes logistics and customer details from the first "dtCustomer" row
 * and fills mList from "dtSalDelivery". getJTagDatas then numbers the rows by delivery number, and
 * the row count is reported. setIsSelect later marks rows whose docno matches a given number.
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
import com.synetec.handscannerupdate.market.adapt.D_DocnoForwardingAdapter;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class D_DocnoForwardingFragment extends BaseFragment implements View.OnClickListener{
	ListView lv;
	D_DocnoForwardingAdapter d_DocnoForwardingAdapter;
    List<Object> mList=new ArrayList<>();

		View view;
	    Activity activity;
	/**
	 * customerId is first set by getBearDatas and then replaced by the id in the response's first
	 * dtCustomer row.
	 */
	String customerId , customerName;
	private String logistid, logistname, logisttel;

	@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			this.activity=activity;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// The inflated view is cached across view re-creations. On reuse it is detached from
			// its old parent, because adding a view that still has a parent throws.
			if(view==null){
				view=LayoutInflater.from(getActivity()).inflate(R.layout.fragment_d_docnoforwarding, null);
				initView();
			}else{
				ViewGroup parent = (ViewGroup) view.getParent();
				if (parent != null) {
					parent.removeView(view);
				}
			}
			return view;
		} 
		
		public void initView(){
			lv=(ListView) view.findViewById(R.id.lv);
			d_DocnoForwardingAdapter=new D_DocnoForwardingAdapter(mactivity, mList);
			lv.setAdapter(d_DocnoForwardingAdapter);
			// This runs only on first inflation, so coming back to the fragment does not refetch.
			getDDatas();
		}

	@Override
	public void onClick(View v) {
			switch (v.getId()) {

			default:
				break;
			}
		}
    DocnoForwardingInterface docnoForwardingInterface;
    /**
     * Only stores the values; the dates go into the request unchanged.
     */
    public void getBearDatas(String customerId,String begin_Date,String end_Date,DocnoForwardingInterface bearingInterface){
        this.docnoForwardingInterface=bearingInterface;
        this.customerId=customerId;
        this.starttime=begin_Date;
        this.endtime=end_Date;
    }
    /**
     * Empty strings are sent as the dates when getBearDatas was never called.
     */
    String starttime="",endtime="";
    public void getDDatas(){
        showLoadDialog();
        Paramats paramats=new Paramats("SalDeliveryAction.GetSalDeliveriesBySal",mUser.rentid);

        paramats.setParameter("customerId",customerId);
        paramats.setParameter("begin_Date",starttime);
        paramats.setParameter("end_Date",endtime);


        new ApiCaller2(new GetDDatas(activity)).entrace(Constant.getErpUrl(getActivity()), paramats, getActivity(), false);
    }
	private class GetDDatas extends DefaultHttpCallback {

		public GetDDatas(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String responseStr) {
			dismissLoadDialog();
            ReturnValue mReturnValue= GsonUtil.getPerson(responseStr,ReturnValue.class);
            if(mReturnValue==null){
                onResponseFailed(responseStr);
                return;
            }
            // A body that does not parse is reported as a failure. The "dtCustomer" table only fills
            // the logistics and customer fields when it has at least one row.
            List<LogisticsD_InfoModle> mLisTemp =mReturnValue.getPersons("dtCustomer",LogisticsD_InfoModle.class);
            if(mLisTemp!=null&&mLisTemp.size()!=0){
            	logistid = mLisTemp.get(0).logistid;
				logistname = mLisTemp.get(0).logistname;
				// Example: an empty mobile with a tel present gives the tel; when both are
				// present, the mobile is used.
				logisttel=StringUtil.parseEmpty(StringUtil.isEmpty(mLisTemp.get(0).logistmobile) ? mLisTemp.get(0).logisttel : mLisTemp.get(0).logistmobile);//默认先用手机
				customerId = StringUtil.parseEmpty(mLisTemp.get(0).id);
				customerName = StringUtil.parseEmpty(mLisTemp.get(0).name);
            }
            List<LogisticsD_InfoModle> mListTemp =mReturnValue.getPersons("dtSalDelivery",LogisticsD_InfoModle.class);
            // A missing dtSalDelivery table counts as zero rows, so the list empties and the
            // callback receives "0".
            if(mListTemp==null){
                mListTemp=new ArrayList<>();
            }
            mList.clear();
            mList.addAll(mListTemp);
			// Tags are set on the new rows before the adapter is refreshed.
			getJTagDatas();
            d_DocnoForwardingAdapter.notifyDataSetChanged();
            // The first argument is the row count as text, e.g. 3 rows give "3". The second is the
            // first dtCustomer row, or null when that table is missing or empty.
            docnoForwardingInterface.sucess(""+mListTemp.size(),mLisTemp!=null&&mLisTemp.size()!=0?mLisTemp.get(0):null);
		}

		@Override
		public void onResponseFailed(String responseStr) {
			// This is also reached from onResponseSuccess when the body does not parse, so the
			// list is emptied and failue is called in both cases.
			dismissLoadDialog();
			mList.clear();
			d_DocnoForwardingAdapter.notifyDataSetChanged();
            ReturnValue mReturnValue=GsonUtil.getPerson(responseStr, ReturnValue.class);
			if (mReturnValue!=null) {
				ToastUtil.showToast(getActivity(), mReturnValue.Message);
			}else{
				ToastUtil.showToast(getActivity(), getString(R.string.server_error));
			}
            docnoForwardingInterface.failue();
		}

	}
    /**
     * In number mode, both the given number and each row's docno are normalized the same way:
     * hyphens are removed, then the rest goes through getNums. Otherwise docno is compared as is.
     * Matching rows are marked checked; rows that do not match keep their current isCheck.
     */
    public void setIsSelect(boolean isNumber,String docno){
        String dc1="";
        if(isNumber){//运单号只要比较数字
            if(!StringUtil.isEmpty(docno)){
                dc1=StringUtil.getNums(docno.replaceAll("-", ""));
            }
        }else{
            dc1=docno;
        }
        for (int i = 0; i <mList.size() ; i++) {
            // The cast holds because mList is filled only from getPersons with
            // LogisticsD_InfoModle.
            LogisticsD_InfoModle logisD_InfoModle=(LogisticsD_InfoModle) mList.get(i);
            String dc2="";
            if(isNumber){//运单号只要比较数字
                // A row with a null docno is compared as empty text in number mode.
                String dc=StringUtil.parseEmpty(logisD_InfoModle.docno).replaceAll("-", "");
                if(!StringUtil.isEmpty(dc)){
                    dc2=StringUtil.getNums(dc);
                }
            }else{
                dc2=logisD_InfoModle.docno;
            }
            if(StringUtil.isSame(dc2,dc1)){
                ((LogisticsD_InfoModle) mList.get(i)).isCheck=true;
            }
        }
        d_DocnoForwardingAdapter.notifyDataSetChanged();
    }
    List<LogisticsD_InfoModle> mListTemp=new ArrayList<>();
	public void getJTagDatas() {
		// Rows with an empty sddocno are left out and keep whatever tagJ they had.
		mListTemp.clear();
		for (int i = 0; i < mList.size(); i++) {
			LogisticsD_InfoModle logisticsD_infoModle=(LogisticsD_InfoModle) mList.get(i);
			if(!StringUtil.isEmpty(logisticsD_infoModle.sddocno)){//发货单号为空忽略不计
				mListTemp.add(logisticsD_infoModle);
			}
		}
		// Numbers runs of equal sddocno among the kept rows, comparing each row to the previous
		// kept row. For example, sddocno [X, X, Y, X] gives #1, #1, #2, #3, so a number that
		// returns after a different one starts a new tag.
		int index=0;
		for (int i = 0; i < mListTemp.size(); i++) {
			LogisticsD_InfoModle logisticsD_infoModle=(LogisticsD_InfoModle) mListTemp.get(i);
			if(i==0){//添加第一个#1

				index+=1;
				logisticsD_infoModle.tagJ="#"+ index;
			}else{
				if(StringUtil.isSame(logisticsD_infoModle.sddocno, ((LogisticsD_InfoModle)mListTemp.get(i-1)).sddocno)){
					logisticsD_infoModle.tagJ="#"+ index;
				}else{//新的
					index+=1;
					logisticsD_infoModle.tagJ="#"+ index;
				}
			}
		}
	}
}
