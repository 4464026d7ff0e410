/*
 * Shows the signed-in user's top-up records in a list. onCreate builds the views, then
 * getTelephoneTopups sends a single request, and its callback appends the returned rows to the
 * shared mList and refreshes the adapter. The first_load overlay covers the list until a reply
 * arrives. On failure it switches to its tap target, and a tap repeats the same request.
 * clickToDetail takes a row position and opens RechargeRecordDetailActivity with that record.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.RechargeRecordAdapt;
import com.synetec.handscanner.model.GetTelephoneTopups;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**充值记录
 */
public class RechargeRecordActivity extends BaseActivity implements View.OnClickListener{
    /**
     * The adapter is built on this exact list, so rows must be added to it in place; reassigning
     * the field would leave the adapter showing the old list.
     */
    List<GetTelephoneTopups> mList;
    RechargeRecordAdapt mRechargeRecordAdapt;
    /**
     * rlLoad and rlClick are looked up inside rlFirstLoad and act as its two states: loading, and
     * tap to retry.
     */
    RelativeLayout rlFirstLoad,rlLoad,rlClick;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_record);
        // initView must run before the request, because the callback writes into mList and the
        // adapter that initView creates.
        initView();
        getTelephoneTopups();
    }

    private void initView() {
        rlFirstLoad=(RelativeLayout)findViewById(R.id.first_load);
        rlLoad=(RelativeLayout)rlFirstLoad.findViewById(R.id.rl_load);
        rlClick=(RelativeLayout)rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("充值记录");
        findViewById(R.id.rl_back).setOnClickListener(this);
        TextView tvDate = (TextView) findViewById(R.id.tv_date);
        TextView tvTotalMoeny = (TextView) findViewById(R.id.tv_total_money);
        ListView lvRechargeRecord = (ListView) findViewById(R.id.lv_recharse_record);
        mList=new ArrayList<GetTelephoneTopups>();

        mRechargeRecordAdapt=new RechargeRecordAdapt(this,mList);
        lvRechargeRecord.setAdapter(mRechargeRecordAdapt);
    }

    /**
     * 获取充值记录
     */
    protected void getTelephoneTopups() {
        // Builds a TelephoneAction.GetTelephoneTopups call keyed by the tenant id. The filters
        // serialNumber, startDate, endDate and payType are sent as empty strings.
        Paramats paramats=new Paramats("TelephoneAction.GetTelephoneTopups",mUser.rentid);
        paramats.setParameter("rentid",mUser.rentid);//    租户ID
        paramats.setParameter("chainid",mUser.chainid);//    连锁ID
        paramats.setParameter("userid",mUser.userid);//  登录人ID
        paramats.setParameter("usertoken",mUser.userToken);//  用户令牌
        paramats.setParameter("serialNumber",""); //    凭证号
        paramats.setParameter("companyId",mUser.xpartscompanyid); //    连锁根公司ID
        paramats.setParameter("startDate",""); //    开始时间
        paramats.setParameter("endDate",""); //    结束时间
        paramats.setParameter("payType",""); //    支付方式

        // Asks for one page of up to 1000 rows starting at index 1. No later page is ever
        // requested, so at most 1000 records can appear.
        Pager pager=new Pager();
        pager.PageIndex=1;
        pager.PageSize=1000;

        paramats.Pager=pager;

        ApiCaller2 api=new ApiCaller2(new GetTelephoneTopupsListener(this));
        api.entrace("https://api.example/appservice.asmx/",paramats,this,false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            // Swaps the retry target for the loading view before re-sending, so the overlay
            // reflects the request in flight.
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                getTelephoneTopups();
                break;
        }
    }

    /**
     * position indexes mList directly, so it must be a row index of the adapter that shares this
     * list.
     */
    public void clickToDetail(int position){
        GetTelephoneTopups getTelephoneTopups=mList.get(position);

        Intent intent=new Intent(this,RechargeRecordDetailActivity.class);
        // The record travels under the key "getTelephoneTopups", which
        // RechargeRecordDetailActivity reads back with getSerializableExtra.
        intent.putExtra("getTelephoneTopups",getTelephoneTopups);
        startActivity(intent);
    }
    /**
     * As an inner class, the callback reaches the activity's overlay views, mList and adapter
     * directly.
     */
    private class GetTelephoneTopupsListener extends DefaultHttpCallback{

        public GetTelephoneTopupsListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            // The overlay is hidden on any success, including an empty table.
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            // Rows are read from the "table" entry and appended rather than replacing the list. A
            // null or empty table leaves the list unchanged.
            List<GetTelephoneTopups> list_Data= rv.getPersons("table",GetTelephoneTopups.class);
            if (list_Data!=null && list_Data.size()>0){
                mList.addAll(list_Data);
                mRechargeRecordAdapt.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponseFailed(String result) {

            // Puts the overlay back in its retry state: loading hidden, tap target shown.
            rlFirstLoad.setVisibility(View.VISIBLE);
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            // The server's Message is toasted when the failure body parses; otherwise the generic
            // server_error string is shown.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(RechargeRecordActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(RechargeRecordActivity.this, getString(R.string.server_error));
            }
        }
    }
}
