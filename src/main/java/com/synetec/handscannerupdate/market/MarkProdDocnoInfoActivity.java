/*
 * Shows the products of one sales document. onCreate reads the serialized document from the intent
 * and falls back to an empty model when it is missing. initView then binds the list to mList
 * through the adapter and calls getDDatas, which posts SalSaleAction.GetSalSaleDetail to the ERP
 * URL. The GetDDatas callback refills mList with the "dtSalSaleDetials" rows on success, or
 * empties it on failure, and notifies the adapter in both cases. The adapter and the callback
 * share mList, so its contents change in place while the list object stays the same.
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
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.adapt.MarkProdDocnoInfoAdapter;
import com.synetec.handscannerupdate.mymodle.MarkProdDocnoInfoModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售单配件清单: the parts of one sales document of a delivery, passed in as
 * "logisticsD_infoModle"; the same list screen as the package list (箱包清单).
 */
public class MarkProdDocnoInfoActivity extends BaseActivity implements View.OnClickListener {
    TextView title;
    ListView lv;
    MarkProdDocnoInfoAdapter markProdDocnoInfoAdapter;
    LogisticsD_InfoModle logisticsD_infoModle;
    /**
     * The adapter keeps a reference to this list, so it is cleared and refilled but never
     * reassigned; a new list would leave the adapter drawing the old one.
     */
    List<Object> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_info);
        logisticsD_infoModle = (LogisticsD_InfoModle) getIntent().getSerializableExtra("logisticsD_infoModle");
        // The empty fallback model keeps initView, which reads docno, and getDDatas, which reads
        // id, from dereferencing null.
        if (logisticsD_infoModle == null) {
            logisticsD_infoModle = new LogisticsD_InfoModle();
        }
        initView();
    }

    public void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("销售单配件清单[" + StringUtil.parseEmpty(logisticsD_infoModle.docno) + "]");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        lv = (ListView) findViewById(R.id.lv);
        // The adapter is created before getDDatas is called because both response handlers call
        // notifyDataSetChanged on it.
        markProdDocnoInfoAdapter = new MarkProdDocnoInfoAdapter(this, mList);
        lv.setAdapter(markProdDocnoInfoAdapter);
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

    /**
     * Loads the products of this sales document by its id.
     */
    public void getDDatas() {
        // The load dialog shown here is dismissed first thing in both onResponseSuccess and
        // onResponseFailed.
        showLoadDialog();
        Paramats paramats = new Paramats("SalSaleAction.GetSalSaleDetail", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        // The document's id goes as mid, and the detail rows of that document come back under
        // "dtSalSaleDetials".
        paramats.setParameter("mid", logisticsD_infoModle.id);
        new ApiCaller2(new GetDDatas(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetDDatas extends DefaultHttpCallback {

        public GetDDatas(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            // Clearing before parsing means an unparseable body or a response without rows leaves
            // an empty list, not the rows of an earlier load.
            mList.clear();
            if (rv != null) {
                List<MarkProdDocnoInfoModle> rows = rv.getPersons("dtSalSaleDetials", MarkProdDocnoInfoModle.class);
                if (rows != null) {
                    mList.addAll(rows);
                }
            }
            markProdDocnoInfoAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            // A failure also empties the list, so stale rows are not shown next to the error
            // toast.
            mList.clear();
            markProdDocnoInfoAdapter.notifyDataSetChanged();
            // The failure body is parsed like a success body; its Message is shown when it parses,
            // otherwise the generic server_error string.
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(MarkProdDocnoInfoActivity.this, rv.Message);
            } else {
                ToastUtil.showToast(MarkProdDocnoInfoActivity.this, getString(R.string.server_error));
            }
        }
    }
}
