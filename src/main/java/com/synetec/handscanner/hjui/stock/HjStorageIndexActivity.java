/*
 * Shows the stock menu and gates three of its entries on module permissions cached in shared
 * preferences. onCreate loads that cached list into mList, wires the menu rows, then asks the ERP
 * server for one system parameter and stores its value in AppContext under "pickpeople". A tap on
 * a gated row scans mList for an exact module name and either opens the matching screen or shows a
 * no-permission toast. The last two rows open the same code-list screen, one with an extra.
 */
package com.synetec.handscanner.hjui.stock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Popedomtable;
import com.synetec.handscanner.model.XtParameter;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class HjStorageIndexActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Permission modules read from the cache in initData. It stays null when nothing usable is
     * cached, and each gated row then treats the user as lacking permission.
     */
    List<Popedomtable> mList;
    SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_index);
        initData();
        initView();
    }

    private void initData() {
        // The permission list is read from the private "qpypopedomtable" preferences, under the
        // key "qpypopedomtablestr", as a JSON array of Popedomtable.
        mSharedPreferences = getSharedPreferences("qpypopedomtable", MODE_PRIVATE);
        if (!StringUtil.isEmpty(mSharedPreferences)) {
            String json = mSharedPreferences.getString("qpypopedomtablestr", "");
            // An empty value or the literal string "null" leaves mList unset instead of parsing
            // it.
            if (!StringUtil.isEmpty(json) && !StringUtil.isSame("null", json)) {
                mList = JsonUtil.toObjectList(json, Popedomtable.class);
            }
        }
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("库存");
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        LinearLayout ly_inventorymanagement = (LinearLayout) findViewById(R.id.ly_accessory_material);
        ly_inventorymanagement.setOnClickListener(this);
        LinearLayout ly_inventorymanage = (LinearLayout) findViewById(R.id.lv_inventory_management);
        ly_inventorymanage.setOnClickListener(this);
        LinearLayout ly_inventory_adjustment = (LinearLayout) findViewById(R.id.lv_inventory_adjustment);
        ly_inventory_adjustment.setOnClickListener(this);
        findViewById(R.id.ly_jianma).setOnClickListener(this);
        findViewById(R.id.ly_warehous_inspection_code).setOnClickListener(this);

        getXTParameter();
    }

    /**
     * 得到系统参数
     */
    private void getXTParameter() {
        // Without a logged-in user no request is sent, and "pickpeople" in AppContext keeps
        // whatever value it already had.
        if (mUser == null) {
            return;
        }
        Paramats mParamats = new Paramats("ChainInfoAction.GetXTParameter", mUser.rentid);
        mParamats.setParameter("rentid", mUser.rentid);
        mParamats.setParameter("userId", mUser.userid);
        mParamats.setParameter("usertoken", mUser.userToken);
        mParamats.setParameter("chainid", mUser.chainid);
        // Only the IsControlInOutChecker4App parameter is requested; its value is what this screen
        // stores.
        mParamats.setParameter("parameterid", "IsControlInOutChecker4App");
        new ApiCaller2(new GetXTParameterListener(this)).entrace(Constant.getErpUrl(this), mParamats, this, false);
    }

    private class GetXTParameterListener extends DefaultHttpCallback {

        public GetXTParameterListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            List<XtParameter> list = mReturnValue.getPersons("table", XtParameter.class);
            // When no row comes back, "pickpeople" is set to "0"; otherwise the value of the first
            // returned row is stored.
            if (list == null || list.size() == 0) {
                AppContext.getInstance().put("pickpeople", "0");
            } else {
                AppContext.getInstance().put("pickpeople", list.get(0).value);
            }

        }

        @Override
        public void onResponseFailed(String result) {
            // On failure "pickpeople" is not touched, and a toast appears only when the body
            // parses into a ReturnValue.
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (mReturnValue != null) {
                ToastUtil.showToast(getApplicationContext(), mReturnValue.Message);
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
                // A single cached module whose name exactly equals the row's module name grants
                // access; the loop stops at the first match.
                boolean flag = false;
                if (mList != null && mList.size() > 0) {
                    for (Popedomtable mPopedomtable : mList) {
                        if (StringUtil.isSame("配件资料", mPopedomtable.modulename)) {
                            flag = true;
                            break;
                        }
                    }
                }
                if (flag) {
                    startActivity(new Intent(HjStorageIndexActivity.this, HjDataManageActivity.class));
                } else {
                    ToastUtil.showToast(HjStorageIndexActivity.this, "您没有这权限");
                }
                break;
            case R.id.lv_inventory_management:
                boolean flagZaipan = false;
                if (mList != null && mList.size() > 0) {
                    for (Popedomtable mPopedomtable : mList) {
                        if (StringUtil.isSame("库存浏览", mPopedomtable.modulename)) {
                            flagZaipan = true;
                            break;
                        }
                    }
                }
                if (flagZaipan) {
                    startActivity(new Intent(HjStorageIndexActivity.this, HjInventoryManageActivity.class));
                } else {
                    ToastUtil.showToast(HjStorageIndexActivity.this, "您没有这权限");
                }
                break;
            case R.id.lv_inventory_adjustment:
                boolean flagList = false;
                if (mList != null && mList.size() > 0) {
                    for (Popedomtable mPopedomtable : mList) {
                        if (StringUtil.isSame("盘点清单", mPopedomtable.modulename)) {
                            flagList = true;
                            break;
                        }
                    }
                }
                if (flagList) {
                    startActivity(new Intent(HjStorageIndexActivity.this, HjInventoryListActivity.class));
                } else {
                    ToastUtil.showToast(HjStorageIndexActivity.this, "您没有这权限");
                }
                break;
            case R.id.ly_jianma:
                startActivity(new Intent(this, HjJianMaListActivity.class));
                break;
            case R.id.ly_warehous_inspection_code:
                // Same screen as the ly_jianma row, but with outOrEnter set to "1".
                Intent intent = new Intent(this, HjJianMaListActivity.class);
                intent.putExtra("outOrEnter", "1");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
