/*
 * Purchasing menu. initData reads the user's module list once, at creation, as JSON stored under
 * "qpypopedomtable", and onClick gates two entries on it by exact module name. "在线采购" opens
 * HjProducePlaterActivity and "采购入库" opens HjProductActivity; otherwise a no-permission toast is
 * shown. Urgent treatment is checked instead through checkMobileRight with MOBILE9901. The
 * request-purchase entry opens SupplyActivity with no check.
 */
package com.synetec.handscanner.hjui.produce;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Popedomtable;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.SupplyActivity;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 采购
 */
public class HjProduceIndexActivity extends BaseActivity implements View.OnClickListener {
    /**
     * mList stays null when the stored string is empty or the text "null". The click checks treat
     * null like an empty list, so both gated entries are refused.
     */
    List<Popedomtable> mList;
    SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_produce_index);
        initData();
        initView();
    }

    private void initData() {

        mSharedPreferences = getSharedPreferences("qpypopedomtable", Activity.MODE_PRIVATE);
        if (!StringUtil.isEmpty(mSharedPreferences)) {
            String powStr = mSharedPreferences.getString("qpypopedomtablestr", "");
            // The literal text "null" is skipped as well as an empty string, so neither is passed
            // to the JSON parser.
            if (!StringUtil.isEmpty(powStr) && !StringUtil.isSame("null", powStr)) {
                mList = JsonUtil.toObjectList(powStr, Popedomtable.class);
            }
        }

    }

    private void initView() {

        findViewById(R.id.ly_produce).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("采购");
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        LinearLayout ly_procurement = (LinearLayout) findViewById(R.id.ly_procurement_platform);
        ly_procurement.setOnClickListener(this);
        // ly_produce (request purchase) and lv_produce (purchase inbound) are different ids with
        // separate cases in onClick.
        LinearLayout ly_produce = (LinearLayout) findViewById(R.id.lv_produce);
        ly_produce.setOnClickListener(this);
        findViewById(R.id.ly_urgent_treatment).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // flag starts false on each click and is set only by a module-name match, so one gated
        // case never inherits another's result.
        boolean flag = false;
        switch (v.getId()) {
            case R.id.ly_produce:    // 请求采购
                startActivity(new Intent(this, SupplyActivity.class));
                break;

            case R.id.ly_urgent_treatment://紧急处置
                // This entry's permission comes from checkMobileRight rather than mList. sucess
                // opens UrgentTreatmentActivity, and failure receives the response text.
                checkMobileRight("MOBILE9901", new CheckTight() {
                    @Override
                    public void sucess(String str) {
                        Intent intent = new Intent(HjProduceIndexActivity.this,
                                UrgentTreatmentActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void failure(String str) {
                        // If the response parses and carries a Message, that message is shown; a
                        // null parse or an empty message falls back to a fixed no-permission
                        // toast.
                        ReturnValue mReturnValue = GsonUtil.getPerson(str, ReturnValue.class);
                        if (mReturnValue != null && !StringUtil.isEmpty(mReturnValue.Message)) {
                            ToastUtil.showToast(HjProduceIndexActivity.this, mReturnValue.Message);
                        } else {
                            ToastUtil.showToast(HjProduceIndexActivity.this, "没有该权限");
                        }
                    }
                });
                break;
            case R.id.ly_procurement_platform: //采购平台
                if (mList != null && mList.size() > 0) {
                    // The scan stops at the first exact name match. For example, with modules
                    // "采购入库" then "在线采购", flag is set on the second item for this entry.
                    for (Popedomtable pop : mList) {
                        if (StringUtil.isSame("在线采购", pop.modulename)) {
                            flag = true;
                            break;
                        }
                    }
                }
                if (flag) {
                    startActivity(new Intent(this, HjProducePlaterActivity.class));
                } else {
                    ToastUtil.showToast(this, "您没有这权限");
                }
                break;
            case R.id.lv_produce: //采购入库
                if (mList != null && mList.size() > 0) {
                    for (Popedomtable pop : mList) {
                        if (StringUtil.isSame("采购入库", pop.modulename)) {
                            flag = true;
                            break;
                        }
                    }
                }
                if (flag) {
                    startActivity(new Intent(this, HjProductActivity.class));
                } else {
                    ToastUtil.showToast(this, "您没有这权限");
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }
}
