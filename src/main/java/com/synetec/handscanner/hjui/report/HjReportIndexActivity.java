/*
 * Shows a menu of report entries and, on each tap, checks permissions cached in private
 * SharedPreferences before opening the matching report screen. initData runs once in onCreate and
 * parses two JSON strings: mList holds report entries matched on reportname, and mReceiveOrPays
 * holds module entries matched on modulename. onClick scans the relevant list for one or more
 * accepted names. A match starts the report activity; no match, or a list that was never parsed,
 * shows the same toast instead. Every entry stays clickable, so the check happens only at tap
 * time, against data read when the screen was created.
 */
package com.synetec.handscanner.hjui.report;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.model.Popedomtable;
import com.synetec.handscanner.model.Reportpopedomdt;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class HjReportIndexActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Report permission records parsed from the cached string. This stays null when the preference
     * is missing, empty or the literal "null", and onClick treats a null list as no permission.
     */
    List<Reportpopedomdt> mList;
    /**
     * Module permission records, used only by the receivable and payable entries and matched on
     * modulename rather than reportname.
     */
    List<Popedomtable> mReceiveOrPays;
    SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_index);
        initData();
        initView();
    }

    private void initData(){
        // Both permission strings live in this one preferences file. They are read here once, so
        // values written later are not seen until the activity is created again.
        mSharedPreferences = getSharedPreferences("qpypopedomtable", MODE_PRIVATE);
        if (!StringUtil.isEmpty(mSharedPreferences)) {
            String str = mSharedPreferences.getString("qpyreportpopedomdtstr", "");
            // The text "null" is rejected along with an empty string, so a serialized null value
            // never reaches JsonUtil.
            if (!StringUtil.isEmpty(str) && !StringUtil.isSame("null",str)) {
                mList = JsonUtil.toObjectList(str, Reportpopedomdt.class);
            }
        }
        String str = mSharedPreferences.getString("qpypopedomtablestr", "");
        if (!StringUtil.isEmpty(str) && !StringUtil.isSame("null",str)) {
            mReceiveOrPays = JsonUtil.toObjectList(str, Popedomtable.class);
        }
    }
    /**
     * This only wires listeners. Every report entry is clickable whatever the cached permissions
     * say, and the gating happens in onClick.
     */
    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("报表");
        ((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.layout_sales_details)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.layout_selling_out)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.layout_purchase_storage)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.layout_purchase_summary)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.layout_receive_detail)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.layout_pay_detail)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.layout_customer_sales_ranking)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each report case follows one pattern: reset isbl, scan the list for an accepted name,
        // stop at the first hit, then either start the report activity or show the shared toast.
        // isbl is declared in the first case and reused by the later ones because switch cases
        // share one scope, so each case must reset it to false before scanning.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.layout_sales_details:
                boolean isbl = false;
                if(mList != null && mList.size()>0){
                    for(Reportpopedomdt dt : mList){
                        if(StringUtil.isSame("销售出库明细查询",dt.reportname)){
                            isbl = true;
                            break;
                        }
                    }
                }
                if(isbl) {
                    startActivity(new Intent(HjReportIndexActivity.this,HjSalesLibraryDetailsActivity.class));
                }else{
                    ToastUtil.showToast(HjReportIndexActivity.this,"您没有这权限");
                }
                break;
            case R.id.layout_selling_out:
                isbl = false;
                if(mList != null && mList.size()>0){
                    for(Reportpopedomdt dt : mList){
                        if(StringUtil.isSame("销售出库查询",dt.reportname)){
                            isbl = true;
                            break;
                        }
                    }
                }
                if(isbl) {
                    startActivity(new Intent(HjReportIndexActivity.this,HjSellOutActivity.class));
                }else{
                    ToastUtil.showToast(HjReportIndexActivity.this,"您没有这权限");
                }
                break;
            case R.id.layout_purchase_storage:
                isbl = false;
                if(mList != null && mList.size()>0){
                    for(Reportpopedomdt dt : mList){
                        if(StringUtil.isSame("采购入库查询",dt.reportname)){
                            isbl = true;
                            break;
                        }
                    }
                }
                if(isbl) {
                    startActivity(new Intent(HjReportIndexActivity.this,HjReportPurchaseStorageActivity.class));
                }else{
                    ToastUtil.showToast(HjReportIndexActivity.this,"您没有这权限");
                }

                break;
            case R.id.layout_purchase_summary:
                isbl = false;
                if(mList != null && mList.size()>0){
                    for(Reportpopedomdt dt : mList){
                        if(StringUtil.isSame("采购汇总表",dt.reportname)){
                            isbl = true;
                            break;
                        }
                    }
                }
                if(isbl) {
                    startActivity(new Intent(HjReportIndexActivity.this,HjProduceSummaryActivity.class));
                }else{
                    ToastUtil.showToast(HjReportIndexActivity.this,"您没有这权限");
                }
                break;
            case R.id.layout_receive_detail:
                isbl = false;
                // Receivables use the module list and accept three names, two of which differ by a
                // single character, so either spelling stored in the cache grants access.
                if(mReceiveOrPays != null && mReceiveOrPays.size()>0){
                    for(Popedomtable dt : mReceiveOrPays){
                        if(StringUtil.isSame("应收账明细查询",dt.modulename) || StringUtil.isSame("应收帐明细查询",dt.modulename)
                                || StringUtil.isSame("应收账款",dt.modulename)){
                            isbl = true;
                            break;
                        }
                    }
                }
                if(isbl) {
                    startActivity(new Intent(HjReportIndexActivity.this,HjAccountsReceivableActivity.class));
                }else{
                    ToastUtil.showToast(HjReportIndexActivity.this,"您没有这权限");
                }
                break;
            case R.id.layout_pay_detail:
                isbl = false;
                if(mReceiveOrPays != null && mReceiveOrPays.size()>0){
                    for(Popedomtable dt : mReceiveOrPays){
                        // This is the same three-way check as for receivables, except that the
                        // last isSame call takes its arguments in the other order.
                        if(StringUtil.isSame("应付账明细查询",dt.modulename) || StringUtil.isSame("应付帐明细查询",dt.modulename)
                                || StringUtil.isSame(dt.modulename,"应付账款")){
                            isbl = true;
                            break;
                        }
                    }
                }
                if(isbl) {
                    startActivity(new Intent(HjReportIndexActivity.this,HjAccountsPayActivity.class));
                }else{
                    ToastUtil.showToast(HjReportIndexActivity.this,"您没有这权限");
                }
                break;
            case R.id.layout_customer_sales_ranking:
                isbl = false;
                if(mList != null && mList.size()>0){
                    for(Reportpopedomdt dt : mList){
                        // Two report names are accepted here, so a cached entry carrying either
                        // the longer or the shorter ranking name opens the ranking screen.
                        if(StringUtil.isSame("客户销售排行榜",dt.reportname) || StringUtil.isSame("客户销售排行",dt.reportname)){
                            isbl = true;
                            break;
                        }
                    }
                }
                if(isbl) {
                    startActivity(new Intent(HjReportIndexActivity.this,HjCustomerSalesRankActivity.class));
                }else{
                    ToastUtil.showToast(HjReportIndexActivity.this,"您没有这权限");
                }
                break;
        }
    }
}
