/*
 * Supplier search screen. Tapping search hides the keyboard and sends a GetCompaniesWhitEq request
 * with the typed key and the logged-in user's rentid, chainid, userid and token. The reply's
 * "table" rows replace the contents of mlist, the list the adapter was built on, and the adapter
 * redraws. A failure clears the list and shows the no-data view. onResume repeats the search when
 * a non-empty "qpyshenherefresh" value is found in AppContext, and then clears that value.
 */
package com.synetec.handscanner.hjui.produce;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.adapt.HjSelectProducerAdapt;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 添加供应商
 */
public class HjAddMyProducerActivity extends BaseActivity implements View.OnClickListener {


    EditText etKey;
    ListView mlVsupplier;

    /**
     * mlist is the same list object HjSelectProducerAdapt was built with. It is cleared and
     * refilled in place, because assigning a new list would leave the adapter showing the old
     * rows.
     */
    List<Map<String, Object>> mlist;

    HjSelectProducerAdapt mHjSelectProducerAdapt;

    /**
     * mTvNoDate is the no-data view. It is hidden on a successful reply and shown on failure.
     */
    TextView mTvNoDate, tvIndicate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_my_producer);
        initView();
    }

    private void initView() {
        mTvNoDate = (TextView) findViewById(R.id.tv_no_date);
        etKey = (EditText) findViewById(R.id.et_key);
        tvIndicate = (TextView) findViewById(R.id.tv_indicate);
        Button bn_search = (Button) findViewById(R.id.bn_search);
        bn_search.setOnClickListener(this);

        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);


        ((TextView) findViewById(R.id.tv_title)).setText("供应商添加");
        mlVsupplier = (ListView)findViewById(R.id.lv_supplier);

        mlist = new ArrayList<Map<String, Object>>();
        // Each touch on the list is also passed to mDetector. Returning false leaves scrolling and
        // row taps to the ListView.
        mlVsupplier.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mDetector.onTouchEvent(event);
                return false;
            }
        });
        mHjSelectProducerAdapt = new HjSelectProducerAdapt(this,mlist);
        mlVsupplier.setAdapter(mHjSelectProducerAdapt);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bn_search:
                // The soft keyboard is hidden before the request is sent.
                CommonUtil.hiddenInput(getApplicationContext(), v);
                search();
                break;
            default:
                break;
        }
    }

    private void search() {

        // The current field text is read on every call, so a search repeated from onResume uses
        // whatever the field holds at that moment.
        String key = etKey.getText().toString();
        getSupplierList(key);
    }

    private void getSupplierList(String key) {
        // An empty key stops here with a toast, and no request is sent.
        if (StringUtil.isEmpty(key)) {
            ToastUtil.showToast(getApplicationContext(), "请输入供应商名称");
            return;
        }
        // With no logged-in user there are no ids to send. Any open loading dialog is dismissed,
        // unless the activity is finishing, and a not-logged-in toast is shown.
        if (mUser == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(getApplicationContext(),
                    getString(R.string.no_login));
            return;
        }
        // rentid is given both to the Paramats constructor and as a named parameter.
        Paramats mParamats = new Paramats("GetCompaniesWhitEq", mUser.rentid);
        mParamats.setParameter("rentid", mUser.rentid);
        mParamats.setParameter("chainid", mUser.chainid);
        mParamats.setParameter("userid", mUser.userid);
        mParamats.setParameter("usertoken", userToken);
        mParamats.setParameter("key", key);
        // The reply is handled by GetVentorRelationInfoListener below, which is created with this
        // activity as its context.
        new ApiCaller2(new GetVentorRelationInfoListener(this)).entrace(
                "https://dc.service.example/appservice.asmx/", mParamats, this, false);
    }

    /**
     * The class is non-static, so its callbacks can reach mlist, the adapter and mTvNoDate
     * directly.
     */
    class GetVentorRelationInfoListener extends DefaultHttpCallback {

        public GetVentorRelationInfoListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            LogFactory.createLog().i(json);
            mTvNoDate.setVisibility(View.GONE);

            // The reply is parsed into ReturnValue and its "table" rows are read. A null or empty
            // table leaves the list empty after the clear, while the no-data view stays hidden.
            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            List<Map<String, Object>> maps = mReturnValue.getDataTableFieldValue("table");
            mlist.clear();
            if (maps != null && maps.size() > 0) {
                mlist.addAll(maps);
            }
            mHjSelectProducerAdapt.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String msg) {
            mTvNoDate.setVisibility(View.VISIBLE);
            mlist.clear();
            mHjSelectProducerAdapt.notifyDataSetChanged();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The catch also clears the flag, so an error such as a non-String value failing the cast
        // does not make every later resume fail the same way.
        try {
            if (!StringUtil
                    .isEmpty((String) AppContext.getInstance().get("qpyshenherefresh"))) {
                search();
            }
            // The flag is cleared after the check, so each value set by another screen triggers at
            // most one search.
            AppContext.getInstance().put("qpyshenherefresh", "");
        } catch (Exception e) {
            AppContext.getInstance().put("qpyshenherefresh", "");
        }
    }
}
