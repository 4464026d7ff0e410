/*
 * Shows a detail screen for one vendor: a title, a contact line, a balance and three order counts.
 * onCreate copies the launching Intent's extras into fields, then initView binds them to views and
 * at once calls getTongDatas. That request posts back to the inner GetTongDatas callback, which
 * writes the three counts into their views. The ly_receive row opens DuiZhangInfoActivity for the
 * same vendor. The extras must be read before initView runs, because both the views and the
 * request read those fields.
 */
package com.synetec.handscannerupdate.warehouse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.statistics.DuiZhangInfoActivity;
import com.synetec.wmsboard.R;

/**
 * 联盟仓库---供应商明细
 */
public class ChainStorageDeatilActivity extends BaseActivity implements View.OnClickListener {


    TextView tvtitle;
    TextView tv_name_tel;
    TextView tv_peiHuo;
    TextView tv_shouHuo;
    TextView tv_wanCheng;
    TextView tvPrice;

    /**
     * Two different ids are kept. gongId is sent as vendorxpartsid in the count request. gong_id
     * is passed on as keId when the statement screen is opened.
     */
    String gongId="";
    String gong_id="";
    String gongName="";
    String keName="";
    String balanceamt="";
    String kePhone ="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_chain_supply_detail);
        // getStringExtra returns null for an absent key, so each "" default is replaced by null
        // whenever the caller did not put that extra.
        gongId = getIntent().getStringExtra("gongId");
        gongName= getIntent().getStringExtra("gongName");
        keName= getIntent().getStringExtra("keName");
        balanceamt= getIntent().getStringExtra("balanceamt");
        kePhone= getIntent().getStringExtra("kePhone");
        gong_id= getIntent().getStringExtra("gong_id");
        initView();
    }

    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        tvtitle=(TextView)findViewById(R.id.title);
        tvtitle.setText(gongName);
        tv_name_tel=(TextView)findViewById(R.id.tv_name_tel);
        // Name and phone share one view, separated by two spaces.
        tv_name_tel.setText(keName+"  "+kePhone);

        findViewById(R.id.rl_search).setVisibility(View.GONE);
        tvPrice=(TextView)findViewById(R.id.tv_price);
        tvPrice.setText(balanceamt);
        findViewById(R.id.ly_receive).setOnClickListener(this);  //对账单
        tv_peiHuo=(TextView)findViewById(R.id.tv_peiHuo);
        tv_shouHuo=(TextView)findViewById(R.id.tv_shouHuo);
        tv_wanCheng=(TextView)findViewById(R.id.tv_wanCheng);
        getTongDatas();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.ly_receive://对账单
                Intent intent=new Intent(ChainStorageDeatilActivity.this, DuiZhangInfoActivity.class);
                // pag "2" and keId/keName tell DuiZhangInfoActivity which statement to show. Here
                // the vendor's gong_id and gongName are sent under the ke-prefixed keys.
                intent.putExtra("pag","2");
                intent.putExtra("keId",gong_id);
                intent.putExtra("keName",gongName);
                startActivity(intent);
                break;

        }
    }

    //订货分析统计

    public void getTongDatas() {
        // The loading dialog opened here is closed by GetTongDatas, either after a parsed success
        // or in onResponseFailed.
        showLoadDialog();
        // The request is scoped by the logged-in user's rentid, chainid, userid and token, plus
        // the user's own xpartscompanyid as customer. calltype "vender" and vendorxpartsid pick
        // this vendor's side of the counts.
        Paramats paramats = new Paramats("OrderManageAction.OnlineOrderCount", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("customerxpartsid",mUser.xpartscompanyid);
        paramats.setParameter("calltype","vender");
        paramats.setParameter("vendorxpartsid",gongId);
        ApiCaller2 ac=new ApiCaller2(new GetTongDatas(this));
        String url = Constant.getErpUrl(this);
        ac.entrace(url, paramats, this,false);
    }
    class GetTongDatas extends DefaultHttpCallback {
        public GetTongDatas(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            // The whole response is parsed into ReturnValue, and each count is then read by field
            // name from its data.
            ReturnValue result = MyGsonUtils.parseJSON(response, ReturnValue.class);
            if (result != null) {
                try {
                    String isNotSendCount = result.getDataFieldValue("isNotSendCount");
                    String isWaitRecive = result.getDataFieldValue("isWaitRecive");
                    String completere = result.getDataFieldValue("completere");
                    // A count equal to "" leaves the view's layout text in place, so only counts
                    // that came back replace it.
                    if (!StringUtil.isSame("",isNotSendCount)){
                        tv_peiHuo.setText(isNotSendCount);
                    }
                    if (!StringUtil.isSame("",isWaitRecive)){
                        tv_shouHuo.setText(isWaitRecive);
                    }
                    if (!StringUtil.isSame("",completere)){
                        tv_wanCheng.setText(completere);
                    }

                } catch (Exception e) {
                }

                dismissLoadDialog();
            }
        }

        @Override
        public void onResponseFailed(String error) {
            // A toast is shown only when the error body cannot be parsed as a ReturnValue. A
            // parsable error just closes the dialog with no message.
            ReturnValue result = GsonUtil.getPerson(error, ReturnValue.class);
            if (result == null) {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

}
