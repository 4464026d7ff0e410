/*
 * Shows a paged list of stock-check documents fetched from the ERP service, filtered by a
 * check-state tab, a keyword and a set of filters returned by a search screen. The keyword comes
 * from the search box, from a hardware scanner broadcast, or from the camera capture screen. Every
 * reload goes through onRefresh, which resets page to 1, or onLoadMore, which advances it, and
 * then getPurPurchases, which sends all the filter fields held on the activity.
 * GetStkChecksListener then replaces or appends rows in mList, which the adapter displays.
 * Returning from the add, detail, filter or scan screens triggers a first-page reload.
 */
package com.synetec.handscannerupdate.warehouse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.synetec.handscanner.model.HjInventoryInformationList;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.first.AllStatisticsSearchActivity;
import com.synetec.handscannerupdate.warehouse.adapt.InvenToryAdapt;
import com.synetec.handscannerupdate.warehouse.model.GetStkChecks;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("all")
public class InvenToryListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * The three tab labels each pair with an underline view. onItemClick reads which underline is
     * visible to decide the state it passes to the detail screen, so these views double as the
     * current-tab record.
     */
    TextView tvWeipan;
    View view1;
    TextView tvZaipan;
    View view2;
    TextView tvYipan;
    View view3;
    XListView mlvList;
    /**
     * Handed to the adapter at construction. Every change made here is followed by
     * notifyDataSetChanged so the list redraws.
     */
    List<Object> mList;
    InvenToryAdapt mInvenToryAdapt;
    /**
     * A 1-based page index. The response handlers read it to decide whether to clear the list
     * (page 1) or append to it (later pages).
     */
    int page = 1;
    RelativeLayout rlFirstLoad;
    RelativeLayout rlLoad;
    RelativeLayout rlClick;

    EditText etSearch;
    String keywordStr = "";/// 关键字
    /**
     * Holds 0, 1 or 2, set only by setSelectCurrent to match the selected tab. It starts at 0, so
     * the first load shows the first tab.
     */
    int checkStateStr = 0;/// 盘点状态
    String docNoStr = "";/// 单据编号
    String checkerIdStr = "";/// 盘点人分店Id
    String checkerNameStr = "";/// 盘点人分店名称
    String storeIdStr = "";/// 分店编号
    String storeNameStr = "";/// 分店名称
    String startDateStr = "";/// 开始时间
    String endDateStr = "";/// 结束时间
    String profitLossStateStr = "";/// 盈亏状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_inventory_list);
        // The views and adapter must exist before onRefresh, because the response handler writes
        // into mList and mlvList.
        initView();
        onRefresh();
    }

    private void initView() {
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        // rl_click sits inside the first-load overlay. Tapping it swaps to the loading view and
        // retries the first page.
        rlClick.setOnClickListener(this);
        findViewById(R.id.rl_scan).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("盘点清单");
        findViewById(R.id.rl_search).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        RelativeLayout rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_add.setVisibility(View.VISIBLE);
        rl_add.setOnClickListener(this);

        tvWeipan = (TextView) findViewById(R.id.tv_weipan);
        tvWeipan.setOnClickListener(this);
        tvZaipan = (TextView) findViewById(R.id.tv_zaipan);
        tvZaipan.setOnClickListener(this);
        tvYipan = (TextView) findViewById(R.id.tv_yipan);
        tvYipan.setOnClickListener(this);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);

        mList = new ArrayList<Object>();
        mlvList = (XListView) findViewById(R.id.lv_list);
        mInvenToryAdapt = new InvenToryAdapt(this, mList);
        mlvList.setAdapter(mInvenToryAdapt);
        mlvList.setPullRefreshEnable(true);// 允许下拉
        mlvList.setPullLoadEnable(true);// 允许上拉
        mlvList.setXListViewListener(this);
        mlvList.setOnItemClickListener(this);

        etSearch = (EditText) findViewById(R.id.et_search);
        editSearchKey(this, etSearch, new BaseResult() {

            @Override
            public void sucess(Object keyword) {
                // isLoading is cleared only by the two response handlers. So while a request is in
                // flight, repeating the same keyword shows the dialog without sending a second
                // request. A different keyword always sends a new one.
                if (isLoading && keyword.toString().equals(keywordStr)) {// 如果连续触发搜索，就终止掉这次搜索。
                    showLoadDialog();
                    return;
                }
                showLoadDialog();
                isLoading = true;
                keywordStr = keyword.toString();
                onRefresh();
            }

            @Override
            public void failue() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scanner receiver is registered here and removed in onPause, so scans reach this
        // screen only while it is in the foreground. Unlike the search box path, this path does
        // not set isLoading.
        Common.getInstance(this).registerScandBroadCast(new ResultCallback2() {
            @Override
            public void sucess(String barcode, String extra1, String extra2) {
                showLoadDialog();
                etSearch.setText("");
                etSearch.setText(barcode);
                keywordStr = barcode;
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
    protected void onStart() {
        super.onStart();
        // The "warehouse" entry in AppContext acts as a one-shot reload flag. It is cleared before
        // reloading, so the reload happens once for each time the flag is set.
        if (!StringUtil.isEmpty(AppContext.getInstance().get("warehouse"))) {
            AppContext.getInstance().put("warehouse", "");
            showLoadDialog();
            onRefresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 103 comes back from the filter screen. All
        // filters are reset first, so a filter missing from the returned map ends up cleared
        // rather than keeping its old value.
        if (requestCode == 103 && resultCode == RESULT_OK && data != null) {

            docNoStr = "";
            checkerIdStr = "";
            checkerNameStr = "";
            profitLossStateStr = "";
            storeIdStr = "";
            storeNameStr = "";
            startDateStr = "";
            endDateStr = "";

            // Each entry's pag value picks which filter it fills. Entries with any other pag are
            // ignored. keywordStr and checkStateStr are not touched by this reset.
            Map<Integer, SaveSearchModel> map = (Map<Integer, SaveSearchModel>) data.getSerializableExtra("map");
            Set<Integer> set = map.keySet();
            for (Integer integer : set) {
                SaveSearchModel saveSearchModel = map.get(integer);
                if (StringUtil.isSame(saveSearchModel.pag, "doc")) {
                    docNoStr = saveSearchModel.nameStr;
                } else if (StringUtil.isSame(saveSearchModel.pag, "auditperson")) {
                    checkerIdStr = saveSearchModel.keyStr;
                    checkerNameStr = saveSearchModel.nameStr;
                } else if (StringUtil.isSame(saveSearchModel.pag, "profitlosstatus")) {
                    profitLossStateStr = saveSearchModel.keyStr;
                } else if (StringUtil.isSame(saveSearchModel.pag, "inventoryinventory")) {
                    storeIdStr = StringUtil.subZeroAndDot(saveSearchModel.keyStr);
                    storeNameStr = saveSearchModel.nameStr;
                } else if (StringUtil.isSame(saveSearchModel.pag, "inventorydate")) {
                    startDateStr = saveSearchModel.startimeStr;
                    endDateStr = saveSearchModel.endtimeStr;
                }
            }
            showLoadDialog();
            onRefresh();
        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            String productId = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(productId)) {
                keywordStr = productId;
                etSearch.setText("");
                etSearch.setText(keywordStr);
                showLoadDialog();
                onRefresh();
            } else {
                Toast.makeText(this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            showLoadDialog();
            onRefresh();
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            showLoadDialog();
            onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_weipan:
                setSelectCurrent(0);
                break;
            case R.id.tv_zaipan:
                setSelectCurrent(1);
                break;
            case R.id.tv_yipan:
                setSelectCurrent(2);
                break;
            case R.id.rl_add://// 添加盘点
                // The same "check_new" event is logged to two analytics services before the add
                // screen opens.
                MobclickAgent.onEvent(this, "check_new", UmengparameterUtils.setParameter());
                StatService.onEvent(this, "check_new", "check_new", 1, UmengparameterUtils.setParameter());
                Intent mIntent = new Intent(this, AddInventoryActivity.class);
                startActivityForResult(mIntent, 100);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_search:
                Intent intent = new Intent(this, AllStatisticsSearchActivity.class);
                intent.putExtra("pag", "12_2");
                // The filter selections come back through onActivityResult under request code 103.
                startActivityForResult(intent, 103);
                break;
            case R.id.rl_scan:
                Intent intent1 = new Intent(this, MipcaActivityCapture.class);
                intent1.putExtra("ignorecomparenum", 1);
                // The scanned product id comes back under request code 99.
                startActivityForResult(intent1, 99);
                break;
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * All three tabs are first reset to the plain colour with hidden underlines, so only one tab
     * is ever highlighted. For example, i = 1 highlights tvZaipan, shows view2, sets adapter type
     * 1 and checkStateStr 1, then reloads page 1. A value outside 0–2 leaves every tab
     * unhighlighted and does not reload.
     */
    private void setSelectCurrent(int i) {
        tvWeipan.setTextColor(getResources().getColor(R.color.color_danBlack));
        view1.setVisibility(View.INVISIBLE);
        tvZaipan.setTextColor(getResources().getColor(R.color.color_danBlack));
        view2.setVisibility(View.INVISIBLE);
        tvYipan.setTextColor(getResources().getColor(R.color.color_danBlack));
        view3.setVisibility(View.INVISIBLE);

        switch (i) {
            case 0:
                mInvenToryAdapt.settype(0);
                tvWeipan.setTextColor(getResources().getColor(R.color.yellow_color));
                view1.setVisibility(View.VISIBLE);
                mInvenToryAdapt.notifyDataSetChanged();
                checkStateStr = 0;
                showLoadDialog();
                onRefresh();
                break;
            case 1:
                mInvenToryAdapt.settype(1);
                tvZaipan.setTextColor(getResources().getColor(R.color.yellow_color));
                view2.setVisibility(View.VISIBLE);
                mInvenToryAdapt.notifyDataSetChanged();
                checkStateStr = 1;
                showLoadDialog();
                onRefresh();
                break;
            case 2:
                mInvenToryAdapt.settype(2);
                tvYipan.setTextColor(getResources().getColor(R.color.yellow_color));
                view3.setVisibility(View.VISIBLE);
                mInvenToryAdapt.notifyDataSetChanged();
                checkStateStr = 2;
                showLoadDialog();
                onRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * Stops only the pull-to-refresh indicator. The load-more indicator is stopped separately by
     * the response handlers.
     */
    private void onLoad() {
        mlvList.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // A first-page reload. The response handler sees page == 1 and replaces the list rather
        // than appending.
        page = 1;
        getPurPurchases();
    }

    @Override
    public void onLoadMore() {
        // Advances the page before fetching, so the response is appended. For example, after two
        // loaded pages, page becomes 3.
        page = page + 1;
        getPurPurchases();
    }

    /**
     * Set true only by the search-box callback and cleared by both response handlers. It is read
     * only in that callback to drop repeated searches.
     */
    boolean isLoading = false;

    /**
     * Builds one request for the "StockCheckAction.GetStkChecks" action for the user's rentid. It
     * carries every current filter field plus a pager with PageIndex = page and a fixed PageSize
     * of 10, so page 3 asks for the third page of ten rows. A new callback and caller are created
     * for each call.
     */
    protected void getPurPurchases() {
        Paramats paramats = new Paramats("StockCheckAction.GetStkChecks", mUser.rentid);
        paramats.setParameter("keyword", keywordStr);
        paramats.setParameter("checkState", checkStateStr);
        paramats.setParameter("docNo", docNoStr);
        paramats.setParameter("checkerId", checkerIdStr);
        paramats.setParameter("checkerName", checkerNameStr);
        paramats.setParameter("storeId", storeIdStr);
        paramats.setParameter("storeName", storeNameStr);
        paramats.setParameter("startDate", startDateStr);
        paramats.setParameter("endDate", endDateStr);
        paramats.setParameter("profitLossState", profitLossStateStr);

        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;

        ApiCaller2 mApiCaller2 = new ApiCaller2(new GetStkChecksListener(this));
        mApiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // mList is indexed one lower than the list position, so position 1 maps to mList.get(0).
        GetStkChecks m = (GetStkChecks) mList.get(position - 1);
        HjInventoryInformationList mInfomation = new HjInventoryInformationList();
        mInfomation.id = m.id;
        mInfomation.docno = m.docNo;
        Intent intent = new Intent(this, NewPanInfoActivity.class);
        // The first two tabs both open the detail screen with state 1, and the third with state 2.
        // If no underline is visible, no state extra is added.
        if (view1.getVisibility() == View.VISIBLE || view2.getVisibility() == View.VISIBLE) {
            intent.putExtra("state", 1);// 继续盘点
        } else if (view3.getVisibility() == View.VISIBLE) {
            intent.putExtra("state", 2);
        }
        intent.putExtra("HjInventoryInformationList", mInfomation);
        startActivityForResult(intent, 101);
    }

    /**
     * An inner class, so it writes directly into the activity's list, adapter, page and isLoading
     * fields.
     */
    private class GetStkChecksListener extends DefaultHttpCallback {
        public GetStkChecksListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // The overlay, dialog and isLoading are reset before parsing, so they are cleared even
            // when the result holds no "dtStkCheck" list.
            rlFirstLoad.setVisibility(View.GONE);
            dismissLoadDialog();
            isLoading = false;
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<GetStkChecks> list = returnValue.getPersons("dtStkCheck", GetStkChecks.class);
            // When "dtStkCheck" parses to null, the list, the refresh indicator and the load-more
            // state are all left as they were.
            if (list != null) {
                List<GetStkChecks> listTemp = returnValue.getPersons("dtStkCheck", GetStkChecks.class);
                onLoad();

                // On page 1 the old rows are cleared first, so a refresh replaces them and later
                // pages append. For example, page 2 returning 4 rows appends 4 and passes 4 to
                // setResult.
                if (listTemp != null && listTemp.size() > 0) {
                    if (page == 1) {
                        mList.clear();
                    }
                    mlvList.setResult(listTemp.size());
                    mlvList.stopLoadMore();
                    mList.addAll(listTemp);
                    mInvenToryAdapt.notifyDataSetChanged();
                } else {
                    // An empty first page clears the list and passes -1 to setResult. An empty
                    // later page changes nothing, leaving the loaded rows in place.
                    if (page == 1) {
                        mList.clear();
                        mInvenToryAdapt.notifyDataSetChanged();
                        mlvList.setResult(-1);
                        mlvList.stopLoadMore();
                    }
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isLoading = false;
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            onLoad();
            if (page == 1) {
                mList.clear();
                mInvenToryAdapt.notifyDataSetChanged();
                mlvList.setResult(-1);
            }
            mlvList.stopLoadMore();
        }
    }
}
