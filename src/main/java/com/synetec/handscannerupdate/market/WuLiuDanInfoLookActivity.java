/*
 * Fills a read-only screen with the details of one shipped logistics order fetched from the ERP
 * service. onCreate takes the order id from the launching intent, then initView binds the views,
 * hides the search area, wires the back button to finish, and starts the request. getWuLiuInfo
 * shows a loading dialog and sends the query with the user's tenant, chain, user id and token.
 * GetXiaoBiaoInfo receives the reply, dismisses the dialog and copies the first row of the
 * returned table into the text views, or shows a toast on failure.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

public class WuLiuDanInfoLookActivity extends BaseActivity {

    RelativeLayout rl_back, rl_search;
    TextView title, tv_danWei, tv_diZhi, tv_phone, tv_danHao, tv_wuLiuDanHao, tv_wuLiuGongSi, tv_wuLiuPhone;
    TextView tv_wuLiuMoney, tv_daiShou, tv_daiYunFei, tv_jianNums, tv_zhongLiang, tv_faHuoYuan, tv_beiZhu;
    /**
     * Order id sent as the "mid" parameter; getStringExtra returns null when the intent has no
     * "danId" extra, which then replaces this empty default.
     */
    String danId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView, because initView ends by calling getWuLiuInfo, which sends danId;
        // reading it later would send the empty default.
        danId = getIntent().getStringExtra("danId");
        setContentView(R.layout.activity_u_wuliudan_info);
        initView();
    }


    public void initView() {
        rl_search = findViewById(R.id.rl_search);
        rl_search.setVisibility(View.GONE);
        title = findViewById(R.id.title);
        title.setText("已发运物流单");
        rl_back = findViewById(R.id.rl_back);

        tv_danWei = findViewById(R.id.tv_danWei);
        tv_diZhi = findViewById(R.id.tv_diZhi);
        tv_phone = findViewById(R.id.tv_phone);
        tv_danHao = findViewById(R.id.tv_danHao);
        tv_wuLiuDanHao = findViewById(R.id.tv_wuLiuDanHao);
        tv_wuLiuGongSi = findViewById(R.id.tv_wuLiuGongSi);
        tv_wuLiuPhone = findViewById(R.id.tv_wuLiuPhone);
        tv_wuLiuMoney = findViewById(R.id.tv_wuLiuMoney);
        tv_daiShou = findViewById(R.id.tv_daiShou);
        tv_daiYunFei = findViewById(R.id.tv_daiYunFei);
        tv_jianNums = findViewById(R.id.tv_jianNums);
        tv_zhongLiang = findViewById(R.id.tv_zhongLiang);
        tv_faHuoYuan = findViewById(R.id.tv_faHuoYuan);
        tv_beiZhu = findViewById(R.id.tv_beiZhu);

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Runs only after every text view is bound, since the success callback writes into all of
        // them.
        getWuLiuInfo();
    }


    /**
     * 获取 物流 信息
     */
    public void getWuLiuInfo() {
        // Dismissed in both callback paths, on success before parsing and on failure after the
        // toast.
        showLoadDialog();

        Paramats paramats;
        // The action name selects the server operation; rentid is passed to the constructor and
        // also repeated as an explicit parameter.
        paramats = new Paramats("SalDeliveryAction.GetSalDelivery", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);

        paramats.setParameter("mid", danId);

        ApiCaller2 apiCaller2 = new ApiCaller2(new GetXiaoBiaoInfo(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, WuLiuDanInfoLookActivity.this, false);
    }

    /**
     * Callback for the single delivery query; as an inner class it writes straight into the
     * activity's views and loading dialog.
     */
    private class GetXiaoBiaoInfo extends DefaultHttpCallback {

        public GetXiaoBiaoInfo(Context context) {
            super(context);
        }

        /**
         * Turns a table cell into display text so a missing or null value shows as empty instead
         * of the word null.
         */
        private String text(Object value) {
            return value == null ? "" : value.toString();
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue result = MyGsonUtils.parseJSON(json, ReturnValue.class);
            List<Map<String, Object>> dtSoOutbound = result.getDataTableFieldValue("dtSalDelivery");
            // A missing or empty table leaves every field at its layout default, with no message
            // shown.
            if (dtSoOutbound == null || dtSoOutbound.isEmpty()) {
                return;
            }

            // A listed key that is missing or null in the first row leaves its field blank.
            tv_danWei.setText(text(dtSoOutbound.get(0).get("customername")));
            tv_diZhi.setText(text(dtSoOutbound.get(0).get("address")));
            // Contact name and mobile share one view separated by two spaces; with linkname null
            // and telmobile 123 the text becomes two spaces followed by 123.
            tv_phone.setText(text(dtSoOutbound.get(0).get("linkname")) + "  " + text(dtSoOutbound.get(0).get("telmobile")));
            tv_danHao.setText(text(dtSoOutbound.get(0).get("docno")));
            tv_wuLiuDanHao.setText(text(dtSoOutbound.get(0).get("freightcode")));
            tv_wuLiuGongSi.setText(text(dtSoOutbound.get(0).get("freightcompanyname")));
            tv_wuLiuPhone.setText(text(dtSoOutbound.get(0).get("freightcompanphone")));
            tv_wuLiuMoney.setText(text(dtSoOutbound.get(0).get("freightmoney")));
            tv_daiShou.setText(text(dtSoOutbound.get(0).get("behalfamt")));
            tv_daiYunFei.setText(text(dtSoOutbound.get(0).get("productprotectmoney")));
            tv_jianNums.setText(text(dtSoOutbound.get(0).get("packages")));
            tv_zhongLiang.setText(text(dtSoOutbound.get(0).get("weight")));
            tv_faHuoYuan.setText(text(dtSoOutbound.get(0).get("businessmanname")));
            tv_beiZhu.setText(text(dtSoOutbound.get(0).get("remark")));



        }

        @Override
        public void onResponseFailed(String error) {
            // The failure body is parsed as the same ReturnValue shape so the server's own Message
            // is shown; if it cannot be parsed into one, the generic server error string is used
            // instead.
            ReturnValue result = GsonUtil.getPerson(error, ReturnValue.class);
            if (result != null) {
                ToastUtil.showToast(WuLiuDanInfoLookActivity.this, result.Message);
            } else {
                ToastUtil.showToast(WuLiuDanInfoLookActivity.this, getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

}
