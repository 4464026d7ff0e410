/*
 * Shows the amounts of a finished gathering for one customer of a delivery plan. When the
 * launching intent carries a non-empty "price", only that amount is shown, and the discount and
 * actual-amount rows are hidden. Otherwise the model passed under
 * "logsticPSInfoCusDetailGatheringFinishModle" is drawn at once. PlanAction.GetDetailsTlAmt then
 * fetches that customer's total for the plan, stores it as tlamt and triggers a second draw.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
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
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.LogsticPSInfoCusDetailGatheringFinishModle;
import com.synetec.wmsboard.R;

public class LogsticPSInfoCusDetailGatheringFinishActivity extends BaseActivity implements View.OnClickListener {
    LogsticPSInfoCusDetailGatheringFinishModle logsticPSInfoCusDetailGatheringFinishModle;
    TextView tv_dealMoney;//成交金额
    TextView tv_subtractMoney;//优惠金额
    TextView tv_realityMoney;//实收金额
    /**
     * Read from the intent; a non-empty value selects the price-only display.
     */
    String price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logstic_psinfo_cus_detail_gathering_finish);
        logsticPSInfoCusDetailGatheringFinishModle = (LogsticPSInfoCusDetailGatheringFinishModle) getIntent().getSerializableExtra("logsticPSInfoCusDetailGatheringFinishModle");
        price = getIntent().getStringExtra("price");
        initView();
    }

    public void initView() {
        ((TextView) findViewById(R.id.title)).setText(mUser.chainname);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.rl_back).setOnClickListener(this);
        tv_dealMoney = (TextView) findViewById(R.id.tv_dealMoney);//成交金额
        tv_subtractMoney = (TextView) findViewById(R.id.tv_subtractMoney);//优惠金额
        tv_realityMoney = (TextView) findViewById(R.id.tv_realityMoney);//实收金额
        // The model is read only in the else branch, so the price-only display never touches it.
        if (!StringUtil.isEmpty(price)) {
            tv_dealMoney.setText(price);
            findViewById(R.id.lr_subtractMoney).setVisibility(View.GONE);
            findViewById(R.id.lr_realityMoney).setVisibility(View.GONE);
        } else {
            findViewById(R.id.lr_subtractMoney).setVisibility(View.VISIBLE);
            findViewById(R.id.lr_realityMoney).setVisibility(View.VISIBLE);
            // The values are drawn first as the model arrived, then again once the fetched total
            // has been stored.
            this.setdatas();
            this.planAction_GetDetailsTlAmt();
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

    public void setdatas() {
        tv_dealMoney.setText(StringUtil.parseEmpty(logsticPSInfoCusDetailGatheringFinishModle.tlamt));//发货单总金额
        // The discount text is whatever MyDoubleUtils.subKeep returns for the total and the
        // model's discount_money. It is redrawn whenever tlamt changes.
        tv_subtractMoney.setText(MyDoubleUtils.subKeep(StringUtil.parseEmpty(logsticPSInfoCusDetailGatheringFinishModle.tlamt), logsticPSInfoCusDetailGatheringFinishModle.discount_money));//减免
        tv_realityMoney.setText(logsticPSInfoCusDetailGatheringFinishModle.money);//收款全额
    }

    /**
     * 发货清单详情
     */
    public void planAction_GetDetailsTlAmt() {
        showLoadDialog();
        Paramats paramats = new Paramats("PlanAction.GetDetailsTlAmt", mUser.rentid);
        // Names the customer and plan whose total is requested; the reply is handled by
        // PlanAction_GetDetailsTlAmt.
        paramats.setParameter("cust_id", logsticPSInfoCusDetailGatheringFinishModle.cus_id);
        paramats.setParameter("id", logsticPSInfoCusDetailGatheringFinishModle.plan_id);
        new ApiCaller2(new PlanAction_GetDetailsTlAmt(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class PlanAction_GetDetailsTlAmt extends DefaultHttpCallback {

        public PlanAction_GetDetailsTlAmt(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            Object tlamt = returnValue.getReturnItemValue("tlamt");

            // A reply without tlamt keeps the model's previous total, but all three fields are
            // still redrawn.
            if (tlamt != null) {
                logsticPSInfoCusDetailGatheringFinishModle.tlamt = tlamt.toString();
            }
            setdatas();

        }

        @Override
        public void onResponseFailed(String response) {
            // A failure leaves the values from the first draw on screen and only shows the
            // message.
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(LogsticPSInfoCusDetailGatheringFinishActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(LogsticPSInfoCusDetailGatheringFinishActivity.this, getString(R.string.server_error));
            }
        }
    }


}
