/*
 * Shows the top-up fee options in a grid and opens SettledPayActivity for the one tapped. onCreate
 * registers the activity with AppContext, builds the grid over an empty mList, then requests the
 * list. The success callback appends rows to mList and notifies the adapter, so the grid and the
 * list change together. Clicks index straight into mList.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.FlowDirectAdapt;
import com.synetec.handscanner.model.GetTopupFees;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商务电话充值
 */
public class FlowDirectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    FlowDirectAdapt mFlowDirectAdapt;
    /**
     * Shared with FlowDirectAdapt, so a grid position is also an index into this list.
     */
    List<GetTopupFees> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the app-wide AppContext before the layout is set.
        AppContext.getInstance().addActivity2(this);
        setContentView(R.layout.activity_direct_flow);
        initView();
        // Called after initView because the callback writes into mList and the adapter that
        // initView creates.
        getTopupFees();
    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("商务电话充值");
        findViewById(R.id.rl_back).setOnClickListener(this);
        GridView gvFlow = (GridView) findViewById(R.id.gv_flow);
        mList = new ArrayList<>();
        mFlowDirectAdapt = new FlowDirectAdapt(this, mList);
        gvFlow.setAdapter(mFlowDirectAdapt);
        gvFlow.setOnItemClickListener(this);
    }

    /**
     * 获取直充列表
     */
    protected void getTopupFees() {
        Paramats paramats = new Paramats("TelephoneAction.GetTopupFees", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("CompanyId", mUser.xpartscompanyid);

        paramats.setParameter("isDisplay", 1);

        Pager pager = new Pager();
        pager.PageIndex = 1;
        // A single request for the first page of up to 1000 rows; rows beyond that are not loaded.
        pager.PageSize = 1000;
        paramats.Pager = pager;

        ApiCaller2 apiCaller = new ApiCaller2(new GetTopupFeesListener(this));
        apiCaller.entrace("https://app-service.example/appservice.asmx/", paramats, this, false);
    }

    private class GetTopupFeesListener extends DefaultHttpCallback {

        public GetTopupFeesListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            LogFactory.createLog().i(response);
            ReturnValue ret = GsonUtil.getPerson(response, ReturnValue.class);
            // Rows come from the "table" entry. A null or empty result leaves the grid empty
            // without a message.
            List<GetTopupFees> persons = ret.getPersons("table", GetTopupFees.class);
            if (persons != null && persons.size() > 0) {
                // Rows are appended rather than replacing the list; the request runs once per
                // onCreate.
                mList.addAll(persons);
                mFlowDirectAdapt.notifyDataSetChanged();
            }

        }

        @Override
        public void onResponseFailed(String response) {
            ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
            // Any parsed Message is shown as is. Only a body that fails to parse falls back to
            // server_error.
            if (person != null) {
                ToastUtil.showToast(FlowDirectActivity.this, person.Message);
            } else {
                ToastUtil.showToast(FlowDirectActivity.this, getString(R.string.server_error));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // The index matches mList because the adapter was built on that same list.
        GetTopupFees getTopupFees = mList.get(index);
        Intent intent = new Intent(this, SettledPayActivity.class);
        // The chosen fee object travels to SettledPayActivity under the key getTopupFees.
        intent.putExtra("getTopupFees", getTopupFees);
        startActivity(intent);
    }
}
