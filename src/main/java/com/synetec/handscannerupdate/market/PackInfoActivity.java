/*
 * Lists the items packed in one package, passed as a PackForwardingModle in the
 * "packForwardingModle" intent extra. onCreate reads that extra before initView, which needs its
 * packagecode for the title and then starts getDDatas. getDDatas sends
 * PackageAction.GetPackDetailsByIdGroupProd with the package id. GetDDatas then replaces the
 * contents of mList, which the adapter shares, with the "dt" rows on success, or empties it on
 * failure.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.adapt.PackInfoAdapter;
import com.synetec.handscannerupdate.mymodle.MarkProdDocnoInfoModle;
import com.synetec.handscannerupdate.mymodle.PackForwardingModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 箱包清单
 */
public class PackInfoActivity extends BaseActivity implements View.OnClickListener {
    TextView title;
    ListView lv;
    PackInfoAdapter packInfoAdapter;
    PackForwardingModle packForwardingModle;
    /**
     * Shared with PackInfoAdapter; typed as Object but filled here only with
     * MarkProdDocnoInfoModle rows.
     */
    List<Object> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_info);
        // Read before initView because both the title and the request use this model.
        packForwardingModle = (PackForwardingModle) getIntent().getSerializableExtra("packForwardingModle");
        initView();
    }

    public void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("箱包装箱清单[" + packForwardingModle.packagecode + "]");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        lv = (ListView) findViewById(R.id.lv);
        packInfoAdapter = new PackInfoAdapter(this, mList);
        lv.setAdapter(packInfoAdapter);
        getDDatas();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

        }
    }

    public void getDDatas() {

        // Both callbacks dismiss this dialog.
        showLoadDialog();

        Paramats paramats = new Paramats("PackageAction.GetPackDetailsByIdGroupProd", mUser.rentid);
        paramats.setParameter("packAgeId", packForwardingModle.packageid);

        ApiCaller2 caller = new ApiCaller2(new GetDDatas(this));
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetDDatas extends DefaultHttpCallback {

        public GetDDatas(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            List<MarkProdDocnoInfoModle> mMessageList = rv.getPersons("dt", MarkProdDocnoInfoModle.class);
            // Each reply replaces the list rather than appending, since the whole package is
            // fetched in one request.
            mList.clear();
            mList.addAll(mMessageList);
            packInfoAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            // A failed request empties the list so no earlier rows stay visible, then shows the
            // server message or a generic error.
            mList.clear();
            packInfoAdapter.notifyDataSetChanged();
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(PackInfoActivity.this, rv.Message);
            } else {
                ToastUtil.showToast(PackInfoActivity.this, getString(R.string.server_error));
            }
        }
    }

}
