/*
 * Lists exchange-pack tasks by paging StockOutAction.GetStockOutInspectionList through ApiCaller2,
 * ten rows per page, into an XListView with pull-to-refresh and load-more. Each request is
 * filtered by the selected tab's checkstate and by one of two modes. If map is null, the search
 * box text is sent as keywords; the box can be typed, filled from a scan broadcast or filled from
 * the camera scanner. Otherwise, the doc, source unit and date fields come from the map returned
 * by the advanced search screen. page, mList and the adapter are shared between the request code
 * and its callback, and tapping a row opens the task's detail screen.
 */
package com.synetec.handscannerupdate.warehouse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.first.AllStatisticsSearchActivity;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.adapt.ExchangePackTaskAdapter;
import com.synetec.handscannerupdate.warehouse.model.ExchangePackTaskModle;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 换包装任务列表
 */

public class ExchangePackTaskActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    EditText et_topSearch;
    XListView xLv;
    /**
     * Rows are stored as Object so the adapter can share this list; onItemClick casts them back to
     * ExchangePackTaskModle.
     */
    List<Object> mList = new ArrayList<>();
    ExchangePackTaskAdapter exchangePackTaskAdapter;
    /**
     * 1-based page index sent as PageIndex; onRefresh resets it, onLoadMore increments it, and the
     * callback steps it back when a later page brings nothing.
     */
    public int page = 1;

    TextView tv_all;
    TextView tv_null;
    TextView tv_yet;

    View v_all;
    View v_null;
    View v_yet;

    /**
     * Advanced-search filters keyed by an Integer; null means keyword mode, and every
     * keyword-style search (typing, scanning) sets it back to null.
     */
    Map<Integer,SaveSearchModel> map;
    /**
     * Filled from map when a request is built; onActivityResult clears them to "" before a new map
     * is stored, so a filter missing from the new search is not carried over from the last one.
     */
    String docnoStr,custnameStr,checkstate;
    String begintime = "",endtime = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_pack_task);
        initView();
    }

    public void initView() {
        ((TextView) findViewById(R.id.title)).setText("换包装任务");

        et_topSearch = (EditText) findViewById(R.id.et_topSearch);
        // The hint lists the fields the keyword search is meant to match.
        et_topSearch.setHint("单号,仓库，开单人，验货人，来源单号，来源单位");
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_null = (TextView) findViewById(R.id.tv_null);
        tv_yet = (TextView) findViewById(R.id.tv_yet);
        v_all = findViewById(R.id.v_all);
        v_null = findViewById(R.id.v_null);
        v_yet = findViewById(R.id.v_yet);
        findViewById(R.id.img_topScan).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_search).setOnClickListener(this);

        tv_all.setOnClickListener(this);
        tv_null.setOnClickListener(this);
        tv_yet.setOnClickListener(this);

        xLv = (XListView) findViewById(R.id.xLv);
        xLv.setPullRefreshEnable(true);
        // Both refresh and load-more call back into onRefresh and onLoadMore below.
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(this);
        xLv.setOnItemClickListener(this);

        // The adapter holds the same mList instance, so the callback changes mList in place and
        // then calls notifyDataSetChanged rather than replacing the list.
        exchangePackTaskAdapter = new ExchangePackTaskAdapter(this, mList);
        xLv.setAdapter(exchangePackTaskAdapter);
        setSearchDatas();
        // Selects the second tab (checkstate "0") by default; this also runs the first load, so it
        // must come after the adapter is set.
        setTitleOnClick(2);
    }

    public void setSearchDatas(){
        // When editSearchKey reports sucess, the text in the box becomes the search: map is
        // cleared so keyword mode is used, and page 1 is reloaded.
        BaseActivity.editSearchKey(this, et_topSearch, new BaseActivity.BaseResult() {
            @Override
            public void sucess(Object object) {
                map=null;
                onRefresh();
            }

            @Override
            public void failue() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Scan and search start their own activities for a result; the tab cases only change the
        // filter and reload.
        switch (v.getId()) {

            case R.id.tv_all:
                setTitleOnClick(1);
                break;

            case R.id.tv_null:
                setTitleOnClick(2);
                break;

            case R.id.tv_yet:
                setTitleOnClick(3);
                break;

            case R.id.img_topScan:

                intent = new Intent(this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                // Request code 99 is matched in onActivityResult, which reads the scanned
                // "productId".
                startActivityForResult(intent, 99);

                break;

            case R.id.rl_search:
                intent = new Intent(ExchangePackTaskActivity.this, AllStatisticsSearchActivity.class);
                intent.putExtra("pag", "16_1");
                // Request code 100 returns the advanced-search "map"; "pag" "16_1" selects which
                // search form that screen shows.
                startActivityForResult(intent, 100);

                break;

            case R.id.rl_back:
                ExchangePackTaskActivity.this.finish();
                break;

        }

        // The only cases that build an intent already launch it for a result, so they are excluded
        // here to avoid a second launch.
        if (intent != null && v.getId() != R.id.rl_search && v.getId() != R.id.img_topScan) {
            startActivity(intent);
        }
    }

    /**
     * Resets all three tabs to black with hidden underlines, then highlights the chosen one, sets
     * checkstate and reloads from page 1.
     */
    public void setTitleOnClick(int typeId) {
        tv_all.setTextColor(getResources().getColor(R.color.color_black));
        tv_null.setTextColor(getResources().getColor(R.color.color_black));
        tv_yet.setTextColor(getResources().getColor(R.color.color_black));

        v_all.setVisibility(View.INVISIBLE);
        v_null.setVisibility(View.INVISIBLE);
        v_yet.setVisibility(View.INVISIBLE);

        // Tab 1 sends an empty checkstate, tab 2 sends "0" and tab 3 sends "1"; any other typeId
        // leaves checkstate as it was and highlights nothing, but still reloads.
        switch (typeId) {
            case 1:
                checkstate = "";
                tv_all.setTextColor(getResources().getColor(R.color.color_juse));
                v_all.setVisibility(View.VISIBLE);
                break;

            case 2:
                checkstate = "0";
                tv_null.setTextColor(getResources().getColor(R.color.color_juse));
                v_null.setVisibility(View.VISIBLE);
                break;

            case 3:
                checkstate = "1";
                tv_yet.setTextColor(getResources().getColor(R.color.color_juse));
                v_yet.setVisibility(View.VISIBLE);
                break;
        }
        onRefresh();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and removed in onPause, so scans reach this screen only while
        // it is in front.
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String stockId,String batchno,String outInstockId) {
                et_topSearch.setText(stockId);
                // A scanned code is treated like typed text: keyword mode, page 1.
                map = null;
                onRefresh();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Common.getInstance(this).unRegisterScanBroadCast2_first();
    }
    @Override
    public void onRefresh() {
        // Back to page 1; the callback then clears mList before adding the first page, so a
        // refresh replaces the list rather than appending to it.
        page = 1;
        getStockOutActionGetStockOutInspectionList();

    }

    @Override
    public void onLoadMore() {
        // Advances the page before the request; if that page comes back empty or fails, the
        // callback subtracts one so the next load-more asks for the same page again.
        page++;
        getStockOutActionGetStockOutInspectionList();
    }


    /**
     * Only stops the pull-to-refresh header; load-more is stopped separately in each branch of the
     * callback.
     */
    private void onLoad() {
        xLv.stopRefresh();
    }
    public void getStockOutActionGetStockOutInspectionList() {
        showLoadDialog();
        // Names the server action and passes the user's rentid with it.
        Paramats params = new Paramats("StockOutAction.GetStockOutInspectionList", mUser.rentid);

        // Map mode: each entry's pag decides which field it fills; entries with any other pag are
        // ignored.
        if(map!=null){
            Set<Integer> sets=map.keySet();
            Iterator<Integer> ite=sets.iterator();
            while (ite.hasNext()) {
                Integer keyset=ite.next();
                SaveSearchModel model = map.get(keyset);
                if(StringUtil.isSame(model.pag,"doc")){
                    docnoStr = StringUtil.subZeroAndDot(model.nameStr);
                }else if(StringUtil.isSame(model.pag,"sourceunit")){
                    custnameStr = StringUtil.subZeroAndDot(model.nameStr);
                }else if(StringUtil.isSame(model.pag,"billingdate")){
                    begintime = model.startimeStr;
                    endtime = model.endtimeStr;
                }
            }
            // All four filter parameters are sent even when the map lacked that entry; in that
            // case they carry the "" set in onActivityResult.
            params.setParameter("docno", docnoStr);
            params.setParameter("custname", custnameStr);
            params.setParameter("begintime", begintime);
            params.setParameter("endtime", endtime);
        }else {
            // Keyword mode sends only the current box text; an empty box sends an empty keywords
            // value.
            params.setParameter("keywords", et_topSearch.getText().toString());
        }
        // The tab state is applied in both modes.
        params.setParameter("checkstate", checkstate);

        Pager p = new Pager();
        p.PageIndex = page;
        // Ten rows per request; a page shorter than this still appends normally.
        p.PageSize = 10;

        params.Pager = p;
        // The callback runs on the response; dismissLoadDialog in both of its outcomes closes the
        // dialog opened above.
        new ApiCaller2(new GetStockOutActionGetStockOutInspectionList(this)).entrace(Constant.getErpUrl(this), params, this, false);
    }
    private class GetStockOutActionGetStockOutInspectionList extends DefaultHttpCallback {

        public GetStockOutActionGetStockOutInspectionList(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            // An empty or missing table on a later page leaves the current rows in place, steps page
            // back and stops the load-more footer without clearing the list.
            List<ExchangePackTaskModle> list = returnValue.getPersons("table", ExchangePackTaskModle.class);
            onLoad();
            // On page 1, the list is cleared first so it shows only the new rows; later pages are
            // appended to what is already there.
            if (list != null && list.size() > 0) {
                if (page == 1) {
                    mList.clear();
                }
                xLv.setResult(list.size());
                xLv.stopLoadMore();
                mList.addAll(list);
                exchangePackTaskAdapter.notifyDataSetChanged();
            } else {
                // An empty first page clears the list and passes -1 to setResult, the same as a
                // failed first page.
                if (page == 1) {
                    mList.clear();
                    exchangePackTaskAdapter.notifyDataSetChanged();
                    xLv.setResult(-1);
                    xLv.stopLoadMore();
                } else {
                    page--;
                    xLv.stopLoadMore();
                }
            }

        }

        @Override
        public void onResponseFailed(String msg) {
            dismissLoadDialog();
            // The error body is parsed as ReturnValue for its Message; if parsing gives null,
            // server_error is shown instead.
            ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(ExchangePackTaskActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(ExchangePackTaskActivity.this, getString(R.string.server_error));
            }

            onLoad();
            // A failed first page empties the list; a failed later page keeps the rows and steps
            // page back, so a retry asks for the same page.
            if (page == 1) {
                mList.clear();
                exchangePackTaskAdapter.notifyDataSetChanged();
                xLv.setResult(-1);
            } else {
                page--;
            }
            // Load-more is stopped in both branches, so the footer never stays in its loading
            // state after a failure.
            xLv.stopLoadMore();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is shifted down by one before indexing, so position 1 reads
        // mList.get(0).
        ExchangePackTaskModle exchangePackTaskModle = (ExchangePackTaskModle)mList.get(position-1);
        Intent intent = new Intent(this, ExchangePackTaskInfoActivity.class);
        // The whole row model is passed to the detail screen under "exchangePackTaskModle";
        // putExtra accepts it only as a Serializable or Parcelable.
        intent.putExtra("exchangePackTaskModle",exchangePackTaskModle);
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 99 && resultCode == RESULT_OK) {
            String stockId = data.getStringExtra("productId");
            // Only a non-empty scanned id starts a keyword search; an empty result just shows a
            // short toast.
            if (!StringUtil.isEmpty(stockId)) {
                et_topSearch.setText(stockId);
                map=null;
                onRefresh();
            } else {
                Toast.makeText(this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            Serializable map1 = data.getSerializableExtra("map");
            // An empty search result leaves the current filters and list as they are.
            if (!StringUtil.isEmpty(map1)) {
                docnoStr = "";
                custnameStr = "";
                begintime = "";
                endtime = "";

                // The new filters are applied through onRefresh, so the list reloads from page 1
                // in map mode.
                map = (Map<Integer, SaveSearchModel>) map1;
                onRefresh();
            }
        }
    }
}
