/*
 * Shows the day's balanced sales summary as a list and returns the tapped row to the screen that
 * started this one. loadData requests the list from the ERP endpoint once in onCreate. On success
 * it appends the parsed CashierOrderBean items to mData, which TodayOrderAdapter also holds, and
 * refreshes the list. A tap puts the chosen item into the result under DATA_KEY and closes the
 * screen.
 */
package com.synetec.handscannerupdate.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.adapt.TodayOrderAdapter;
import com.synetec.handscannerupdate.mymodle.CashierOrderBean;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  今日账单
 */
public class TodayOrderActivity extends BaseActivity {
    /**
     * Extra key under which the selected CashierOrderBean is returned with RESULT_OK.
     */
    public static final String DATA_KEY = "DATA_KEY";
    private ListView lv;
    private TodayOrderAdapter mAdapter;
    /**
     * Shared with the adapter, so adding to it and then calling notifyDataSetChanged is how the
     * list updates.
     */
    private ArrayList<CashierOrderBean> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_order);
        initView();
        loadData();
    }

    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("收款金额");
        lv = findViewById(R.id.lv);
        mData = new ArrayList<>();
        mAdapter = new TodayOrderAdapter(this, mData);
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The launching intent is reused as the result, so any extras it arrived with are
                // returned as well.
                Intent intent = getIntent();
                // The cast requires CashierOrderBean to be Serializable; otherwise it throws
                // ClassCastException when a row is tapped.
                intent.putExtra(DATA_KEY, (Serializable) mData.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void loadData() {
        showLoadDialog();
        Paramats paramats = new Paramats("ScanGatheringAction.GetTodayBalancedSalesSummy", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String key) {
                dismissLoadDialog();
                ReturnValue returnValue = MyGsonUtils.parseJSON(key, ReturnValue.class);
                // Items are read from the reply's data field; a null or empty list leaves the
                // screen empty and shows no message.
                List<CashierOrderBean> data = returnValue.getPersons("data", CashierOrderBean.class);
                if (data != null && data.size() > 0) {
                    mData.addAll(data);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseFailed(String errString) {
                dismissLoadDialog();
                // A toast appears only when the failure text parses as a ReturnValue; otherwise
                // the dialog just closes.
                ReturnValue returnValue = MyGsonUtils.parseJSON(errString, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(StringUtil.parseEmpty(returnValue.Message));
                }
            }
        }).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

}
