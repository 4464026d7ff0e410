/*
 * Standalone activity form of the Hj stock menu, with the same layout and tile targets as
 * ProjectFragment. After wiring the tiles it requests the IsControlInOutChecker4App system
 * parameter. It stores the first returned row's value in AppContext under pickpeople, or "0" when
 * no rows come back, so later screens can read it. A failed request dismisses the base activity's
 * loadDialog if present and shows the server's message.
 */
package com.synetec.handscanner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.hjui.stock.HjDataManageActivity;
import com.synetec.handscanner.hjui.stock.HjInventoryListActivity;
import com.synetec.handscanner.hjui.stock.HjInventoryManageActivity;
import com.synetec.handscanner.hjui.stock.HjJianMaListActivity;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.XtParameter;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class ProjectTypeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_type);
        initView();
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        // With no user the title keeps its layout text.
        if (mUser != null) {
            tv_title.setText(mUser.chainname);
        }

        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        // Back is hidden because this screen is an entry point.
        rl_back.setVisibility(View.GONE);
        LinearLayout ly_accessory_material = (LinearLayout) findViewById(R.id.ly_accessory_material);
        ly_accessory_material.setOnClickListener(this);
        LinearLayout lv_inventory_management = (LinearLayout) findViewById(R.id.lv_inventory_management);
        lv_inventory_management.setOnClickListener(this);
        LinearLayout lv_inventory_adjustment = (LinearLayout) findViewById(R.id.lv_inventory_adjustment);
        lv_inventory_adjustment.setOnClickListener(this);
        findViewById(R.id.ly_jianma).setOnClickListener(this);
        /*入库质检码*/
        findViewById(R.id.ly_warehous_inspection_code).setOnClickListener(this);
        // Sent after the listeners are wired, so the tiles work while the request is pending.
        getXTParameter();
    }

    /**
     * 获取拣货人权限
     */
    private void getXTParameter() {
        // Without a user nothing is requested, and pickpeople keeps whatever value it already had.
        if (mUser == null) {
            return;
        }
        // rentid goes to the constructor and is also sent as a named parameter.
        Paramats paramats = new Paramats("ChainInfoAction.GetXTParameter", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("userId", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("chainid", mUser.chainid);
        // Asks for this one parameter; the answer comes back as rows under the table key.
        paramats.setParameter("parameterid", "IsControlInOutChecker4App");
        ApiCaller2 caller = new ApiCaller2(new GetXTParameterListener(this));
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetXTParameterListener extends DefaultHttpCallback {

        public GetXTParameterListener(Context context) {
            super(context);

        }

        @Override
        public void onResponseSuccess(String json) {
            ReturnValue rvalue = GsonUtil.getPerson(json, ReturnValue.class);
            List<XtParameter> xtParameters = rvalue.getPersons("table", XtParameter.class);
            // Only the first row is read. Example: rows [{value: "1"}] store "1"; an empty or null
            // list stores "0", so readers always find a value after a successful call.
            if (null != xtParameters && xtParameters.size() != 0) {

                AppContext.getInstance().put("pickpeople", xtParameters.get(0).value);
            } else {
                AppContext.getInstance().put("pickpeople", "0");
            }
        }

        @Override
        public void onResponseFailed(String json) {
            // Skips dismissal when there is no dialog or the activity is already finishing, so no
            // dismiss is attempted on a window being torn down.
            if (loadDialog != null && !ProjectTypeActivity.this.isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue rvalue = GsonUtil.getPerson(json, ReturnValue.class);
            // A body that cannot be parsed gives no toast. The toast uses the application context,
            // so it does not depend on this activity still being alive.
            if (rvalue != null) {
                ToastUtil.showToast(getApplicationContext(), rvalue.Message);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ly_accessory_material:
                Intent material = new Intent(ProjectTypeActivity.this, HjDataManageActivity.class);
                startActivity(material);
                break;
            case R.id.lv_inventory_management:
                Intent inventory_management = new Intent(ProjectTypeActivity.this, HjInventoryManageActivity.class);
                startActivity(inventory_management);
                break;
            case R.id.lv_inventory_adjustment:
                Intent inventory_adjustment = new Intent(ProjectTypeActivity.this, HjInventoryListActivity.class);
                startActivity(inventory_adjustment);
                break;
            case R.id.ly_jianma:
                Intent jianma = new Intent(ProjectTypeActivity.this, HjJianMaListActivity.class);
                startActivity(jianma);
                break;
            case R.id.ly_warehous_inspection_code:
                // Same target as ly_jianma, but with outOrEnter "1", which opens the list in
                // inbound quality-check mode.
                Intent warehous_inspection_code = new Intent(ProjectTypeActivity.this, HjJianMaListActivity.class);
                // 1 入库质检
                warehous_inspection_code.putExtra("outOrEnter", "1");
                startActivity(warehous_inspection_code);
                break;
        }
    }

}
