/*
 * Lists purchase-return documents in pages of ten and lets the user filter, search, scan and open
 * them. Every reload path resets page to 1 and calls getPurReturns: pull-to-refresh, a tab switch,
 * a keyword search, a scan result, a filter-screen result, a return from the edit screen, and a
 * flag found on start. getPurReturns sends the shared filter fields and docState with the current
 * page. GetPurPurchasesListener then replaces or extends mList and updates the adapter and the
 * list footer. Load-more raises page first and steps it back when that page comes back empty or
 * fails, so the next attempt asks for the same page again.
 */
package com.synetec.handscannerupdate.warehouse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.first.AllStatisticsSearchActivity;
import com.synetec.handscannerupdate.market.print.BillsAndWifiPrintConnUtils;
import com.synetec.handscannerupdate.mymodle.DtPurReturn;
import com.synetec.handscannerupdate.warehouse.adapt.WareHouseProduceReturnAdapt;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for view clicks, row clicks and the XListView pull-to-refresh
 * and load-more callbacks.
 */
public class WareHouseProduceReturnActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private XListView lvContent;
    RelativeLayout rlFirstLoad, rlClick, rlLoad;
    /**
     * One-based index sent as PageIndex. onRefresh resets it to 1, onLoadMore raises it, and a
     * response lowers it again when a later page is empty or fails.
     */
    int page = 1;

    TextView tv_contaniu, tv_alread_shen;
    View view_continue, view_shenhen;

    EditText etSearch;
    /**
     * Sent with every request. It is set from the search box, a broadcast scan or the camera
     * scanner, and it is kept across tab switches and filter changes.
     */
    String keywordStr;

    /**
     * This same list object is handed to the adapter, so it is cleared and appended in place and
     * then notifyDataSetChanged is called.
     */
    List<Object> mList;

    WareHouseProduceReturnAdapt mWareHouseProduceReturnAdapt;
    /**
     * Sent as docState. setCurrentSelect sets it to -1 for the first tab and 3 for the second, and
     * the starting value matches the first tab.
     */
    public String docState = "-1";// 单据状态

    /**
     * These filter fields are filled from the filter screen's result in onActivityResult. All of
     * them are reset to empty strings before each such result is applied.
     */
    String vendorIdStr = "";//供应商id
    String orderStartDateStr = "";//订货日期开始
    String orderEndDateStr = "";//	订货日期结束
    String auditStartDateStr = "";//审核日期开始
    String docNoStr = "";//单据编号
    String auditEndDateStr = "";//	审核日期截止
    String ticketTypeStr = "";//单据类型
    String auditIdStr = "";//审核人key
    String departmentIdStr = "";//部门

    /**
     * True while a keyword search started from the search box is pending. Both response callbacks
     * clear it, and the other reload paths leave it unchanged.
     */
    boolean isLoading = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_warehouse_produce);
        initView();
        // The first page is requested at once. The first-load overlay stays up until a response
        // arrives, because both callbacks hide it.
        onRefresh();
    }

    private void initView() {
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);

        ((TextView) findViewById(R.id.title)).setText("采购退货");

        findViewById(R.id.rl_back).setOnClickListener(this);

        findViewById(R.id.rl_search).setOnClickListener(this);

        RelativeLayout rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_add.setVisibility(View.VISIBLE);
        rl_add.setOnClickListener(this);

        findViewById(R.id.rl_scan).setOnClickListener(this);


        etSearch = (EditText) findViewById(R.id.et_search);

        // When the same keyword is submitted again while its request is still pending, no second
        // request is sent; the loading dialog is only shown again.
        editSearchKey(WareHouseProduceReturnActivity.this, etSearch, new BaseResult() {

            @Override
            public void sucess(Object obj) {
                if (isLoading && obj.toString().equals(keywordStr)) {
                    showLoadDialog();
                } else {
                    isLoading = true;
                    showLoadDialog();
                    // The keyword is read from the box text, while the duplicate check above
                    // compares obj.
                    keywordStr = etSearch.getText().toString();
                    onRefresh();
                }
            }

            @Override
            public void failue() {
            }
        });

        tv_contaniu = (TextView) findViewById(R.id.tv_contaniu);
        tv_contaniu.setText("进行中");

        tv_contaniu.setOnClickListener(this);
        view_continue = findViewById(R.id.view_continue);

        tv_alread_shen = (TextView) findViewById(R.id.tv_alread_shen);
        tv_alread_shen.setText("终审");

        tv_alread_shen.setOnClickListener(this);
        view_shenhen = findViewById(R.id.view_shenhen);

        lvContent = (XListView) findViewById(R.id.lv_list);

        mList = new ArrayList<Object>();
        // The adapter is given mList itself, which is why the callbacks edit mList directly and
        // then notify it.
        mWareHouseProduceReturnAdapt = new WareHouseProduceReturnAdapt(this, mList);
        lvContent.setAdapter(mWareHouseProduceReturnAdapt);

        lvContent.setOnItemClickListener(this);
        // Pull-to-refresh reaches onRefresh and load-more reaches onLoadMore through the listener
        // set below.
        lvContent.setPullRefreshEnable(true);
        lvContent.setPullLoadEnable(true);
        lvContent.setXListViewListener(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // A hardware scan broadcast replaces the search keyword and reloads from page 1. It is
        // registered here and unregistered in onPause, so scans are handled only while the screen
        // is resumed.
        Common.getInstance(this).registerScandBroadCast(new ResultCallback2() {

            @Override
            public void sucess(String result, String productId, String catId) {
                etSearch.setText("");
                etSearch.setText(result);
                keywordStr = result;
                // Unlike the search-box path, this neither checks nor sets isLoading, and it shows
                // no loading dialog.
                onRefresh();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        Common.getInstance(this).unRegisterScanBroadCast2();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the filter screen, 200 is the edit screen opened from onItemClick,
        // and 99 is the camera scanner. Results other than RESULT_OK fall through every branch.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // Every filter is cleared first, so a filter missing from the returned map is dropped
            // instead of carried over from the last search. This happens even when the map turns
            // out empty and no reload follows.
            vendorIdStr = "";
            orderStartDateStr = "";
            orderEndDateStr = "";
            auditStartDateStr = "";
            docNoStr = "";
            auditEndDateStr = "";
            ticketTypeStr = "";
            auditIdStr = "";
            departmentIdStr = "";
            Serializable serializable = data.getSerializableExtra("map");
            if (!StringUtil.isEmpty(serializable)) {
                // Each entry's pag string chooses the filter it fills. The document number takes
                // nameStr, the id filters take keyStr after StringUtil.subZeroAndDot, and both
                // date ranges take startimeStr and endtimeStr. An entry with an unmatched pag
                // changes nothing.
                Map<Integer, SaveSearchModel> map = (Map<Integer, SaveSearchModel>) serializable;
                Iterator<Integer> mapKeys = map.keySet().iterator();
                while (mapKeys.hasNext()) {
                    SaveSearchModel model = map.get(mapKeys.next());
                    if (StringUtil.isSame(model.pag, "doc")) {//单据
                        docNoStr = StringUtil.subZeroAndDot(model.nameStr);
                    } else if (StringUtil.isSame(model.pag, "supply")) {//供应商
                        vendorIdStr = StringUtil.subZeroAndDot(model.keyStr);
                    } else if (StringUtil.isSame(model.pag, "department")) {//部门
                        departmentIdStr = StringUtil.subZeroAndDot(model.keyStr);
                    } else if (StringUtil.isSame(model.pag, "auditperson")) {//审核人
                        auditIdStr = StringUtil.subZeroAndDot(model.keyStr);
                    } else if (StringUtil.isSame(model.pag, "typepurchasingnotes")) {//单据类型
                        ticketTypeStr = StringUtil.subZeroAndDot(model.keyStr);
                    } else if (StringUtil.isSame(model.pag, "billingdate")) {//开单日期
                        orderStartDateStr = model.startimeStr;
                        orderEndDateStr = model.endtimeStr;
                    } else if (StringUtil.isSame(model.pag, "auditdate")) {//审核日期
                        auditStartDateStr = model.startimeStr;
                        auditEndDateStr = model.endtimeStr;
                    }
                }
                showLoadDialog();
                onRefresh();
            }
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            showLoadDialog();
            onRefresh();
        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            // An empty productId keeps the current keyword and list and only shows a toast.
            String productId = data.getStringExtra("productId");

            if (!StringUtil.isEmpty(productId)) {
                etSearch.setText("");
                etSearch.setText(productId);
                keywordStr = productId;
                showLoadDialog();
                onRefresh();
            } else
                Toast.makeText(this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add:
                // Adding needs the add permission for this module. On success the shared search
                // activity opens with pag 10_2, without waiting for a result. On failure the
                // server's Message is shown, or a generic server error when the body can't be
                // parsed.
                checkUpdataMobileRight(WareHouseProduceReturnActivity.this, mUser, getResources().getString(R.string.ware_caitui_module_code), getResources().getString(R.string.popedom_code_xinzeng), new CheckTight() {
                    @Override
                    public void sucess(String info) {
                        Intent intent = new Intent(WareHouseProduceReturnActivity.this, AllStatisticsSearchActivity.class);
                        intent.putExtra("pag", "10_2");
                        startActivity(intent);
                    }

                    @Override
                    public void failure(String error) {
                        ReturnValue returnValue = GsonUtil.getPerson(error, ReturnValue.class);
                        if (returnValue != null) {
                            ToastUtil.showToast(WareHouseProduceReturnActivity.this, returnValue.Message);
                        } else {
                            ToastUtil.showToast(WareHouseProduceReturnActivity.this, getString(R.string.server_error));
                        }
                    }
                });
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_contaniu:
                setCurrentSelect(0);
                break;
            case R.id.tv_alread_shen:
                setCurrentSelect(1);
                break;
            // Retry on the first-load overlay: it swaps the retry area for the loading indicator
            // and asks for page 1 again.
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            // Opens the same activity as adding, but with pag 10_1 and for result 100, so the
            // chosen filters come back through onActivityResult.
            case R.id.rl_search:
                Intent intent = new Intent(WareHouseProduceReturnActivity.this, AllStatisticsSearchActivity.class);
                intent.putExtra("pag", "10_1");
                startActivityForResult(intent, 100);
                break;
            case R.id.rl_scan:
                Intent scanIntent = new Intent(this, MipcaActivityCapture.class);
                scanIntent.putExtra("ignorecomparenum", 1);
                startActivityForResult(scanIntent, 99);
                break;
        }
    }

    /**
     * Both tabs are first reset to the unselected colour with hidden underlines, and then only the
     * chosen one is highlighted. A type other than 0 or 1 leaves both tabs unselected and docState
     * unchanged, but still reloads.
     */
    private void setCurrentSelect(int type) {
        tv_contaniu.setTextColor(getResources().getColor(R.color.color_danBlack));
        view_continue.setVisibility(View.INVISIBLE);
        tv_alread_shen.setTextColor(getResources().getColor(R.color.color_danBlack));
        view_shenhen.setVisibility(View.INVISIBLE);

        if (type == 0) {
            docState = "-1";
            tv_contaniu.setTextColor(getResources().getColor(R.color.color_danRed));
            view_continue.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            docState = "3";
            tv_alread_shen.setTextColor(getResources().getColor(R.color.color_danRed));
            view_shenhen.setVisibility(View.VISIBLE);
        }
        showLoadDialog();
        onRefresh();
    }


    /**
     * While the adapter reports an open row (currentOpen is not -1), every touch on the list is
     * consumed, so the list neither scrolls nor takes row clicks. When it is -1, touches pass
     * through as usual.
     */
    public void setIsScollview() {
        lvContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mWareHouseProduceReturnAdapt.currentOpen != -1) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position counts one leading row ahead of mList, hence the minus one. A click at
        // position 3 reads mList[2].
        Object obj = mList.get(position - 1);
        if (obj instanceof DtPurReturn) {
            DtPurReturn dpr = (DtPurReturn) obj;
            // State 1 opens the storage screen with pagetype 1. Any other state opens the edit
            // screen with type 3 for result 200, and a RESULT_OK from it reloads page 1.
            if (dpr.state == 1) {
                Intent intet40 = new Intent(this, ProduceReturnStorageActivity.class);
                intet40.putExtra("mid", dpr.id);
                intet40.putExtra("pagetype", 1);
                startActivity(intet40);
            } else {
                Intent intet40 = new Intent(this, WarehouseEditAdddActivity.class);
                intet40.putExtra("type", 3);
                intet40.putExtra("vendorid", StringUtil.subZeroAndDot(dpr.vendorid));
                intet40.putExtra("mid", dpr.id);
                startActivityForResult(intet40, 200);
            }
        }
    }

    /**
     * This only ends the pull-to-refresh animation. Load-more is stopped separately in each
     * callback.
     */
    private void onLoad() {
        lvContent.stopRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getPurReturns();
    }

    @Override
    public void onLoadMore() {
        page++;
        getPurReturns();
    }

    // 采购退货单
    protected void getPurReturns() {
        // Each call builds a fresh request from the current fields, so a keyword, filter or tab
        // change made before it is always included.
        Paramats paramats = new Paramats("PurReturnAction.GetPurReturns", mUser.rentid);
        paramats.setParameter("keyword", keywordStr);
        paramats.setParameter("docState", docState);
        paramats.setParameter("vendorId", vendorIdStr);
        paramats.setParameter("vendorName", vendorIdStr);
        paramats.setParameter("orderStartDate", orderStartDateStr);
        paramats.setParameter("orderEndDate", orderEndDateStr);
        paramats.setParameter("auditStartDate", auditStartDateStr);
        paramats.setParameter("auditEndDate", auditEndDateStr);
        paramats.setParameter("docNo", docNoStr);
        paramats.setParameter("ticketType", ticketTypeStr);
        paramats.setParameter("auditId", auditIdStr);
        paramats.setParameter("auditName", auditIdStr);
        paramats.setParameter("departmentId", departmentIdStr);

        Pager pager = new Pager();
        pager.PageIndex = page;
        // Ten rows per page. With page one-based, page 3 asks for rows 21 to 30.
        pager.PageSize = 10;
        paramats.Pager = pager;
        // The listener reads the page field when the response arrives, not the value sent here.
        ApiCaller2 caller = new ApiCaller2(new GetPurPurchasesListener(this));
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    // 采购退货单json解析
    private class GetPurPurchasesListener extends DefaultHttpCallback {
        public GetPurPurchasesListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            // The overlay, the dialog and the refresh animation are released before the body is
            // looked at, so they close even when no rows come back.
            rlFirstLoad.setVisibility(View.GONE);
            dismissLoadDialog();
            isLoading = false;
            ReturnValue resultValue = GsonUtil.getPerson(response, ReturnValue.class);
            List<DtPurReturn> mListGh = resultValue.getPersons("dtPurReturn", DtPurReturn.class);
            onLoad();
            if (mListGh != null && mListGh.size() > 0) {
                // Page 1 replaces the rows and later pages append. A full page 2 makes 20 rows
                // from the first ten plus ten more.
                if (page == 1) {
                    mList.clear();
                }
                lvContent.setResult(mListGh.size());
                lvContent.stopLoadMore();
                mList.addAll(mListGh);
                mWareHouseProduceReturnAdapt.notifyDataSetChanged();
            } else {
                // An empty later page leaves the list, steps page back and stops the footer; only
                // an empty page 1 clears it and sets result -1.
                if (page == 1) {
                    mList.clear();
                    mWareHouseProduceReturnAdapt.notifyDataSetChanged();
                    lvContent.setResult(-1);
                    lvContent.stopLoadMore();
                } else {
                    page--;
                    lvContent.stopLoadMore();
                }
            }
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            isLoading = false;
            rlFirstLoad.setVisibility(View.GONE);
            // The server's Message is shown when the body parses; otherwise a generic server error
            // is shown.
            ReturnValue r = GsonUtil.getPerson(response, ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(getApplicationContext(), r.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }

            onLoad();
            // On failure only page 1 clears the rows. A failed load-more keeps the rows already
            // shown and steps page back.
            if (page == 1) {
                mList.clear();
                mWareHouseProduceReturnAdapt.notifyDataSetChanged();
                lvContent.setResult(-1);
            } else {
                page--;
            }

            lvContent.stopLoadMore();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Another screen can leave a non-empty value under warehouse in AppContext to ask for a
        // reload. It is overwritten with an empty string so that one request causes one reload,
        // and then page 1 is fetched.
        Object o = AppContext.getInstance().get("warehouse");
        if (o != null) {
            if (!StringUtil.isEmpty(o)) {
                AppContext.getInstance().put("warehouse", "");
                showLoadDialog();
                onRefresh();
            }
        }
    }


    /**
     * Runs the document action named by key on the row at mList[position]. On success page 1 is
     * reloaded, and that response closes the dialog; on failure only the dialog is closed. The
     * btnAudit key also records two analytics events.
     */
    public void operationDocno(final int position, final String key) {
        showLoadDialog();
        DtPurReturn d = (DtPurReturn) mList.get(position);
        CommonWarehouse.operationDocno(1, this, d.id, d.docno, mUser, key, "", "", new BaseResult() {

            @Override
            public void sucess(Object obj) {
                if (StringUtil.isSame(key, "btnAudit")) {
                    MobclickAgent.onEvent(WareHouseProduceReturnActivity.this, "purchasesalesreturn_audit_bills", UmengparameterUtils.setParameter());
                    StatService.onEvent(WareHouseProduceReturnActivity.this, "purchasesreturn_audit_bills", "purchasesreturn_audit_bills", 1, UmengparameterUtils.setParameter());
                }
                onRefresh();
            }

            @Override
            public void failue() {
                dismissLoadDialog();
            }
        });
    }

    /**
     * Hands the row's id and document number, each passed through StringUtil.parseEmpty, to the
     * shared print utility.
     */
    public void operationDocnoPrint(final int position) {
        DtPurReturn d = (DtPurReturn) mList.get(position);
        BillsAndWifiPrintConnUtils.getInstence().setAllModleToProdModel(WareHouseProduceReturnActivity.this, null, 2, StringUtil.parseEmpty(d.id), StringUtil.parseEmpty(d.docno), "");
    }
}
