/*
 * Shows a paged list of cashier history records that are fetched from a remote service, with
 * optional filters from a separate search screen. onCreate builds the list and calls reLoad.
 * Pull-to-refresh and load-more reset or advance pageIndex and then call loadData, which sends
 * filter and paging parameters and fills mData from the response. The search icon opens
 * AllSearchDynamicActivity; its result stores dynamicModles and map and reloads, so later
 * refreshes and page loads keep those filters. A lazily built dialog with channel, staff and state
 * grids keeps its picks in fields between openings.
 */
package com.synetec.handscannerupdate.market;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyGridView;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.first.AllSearchDynamicActivity;
import com.synetec.handscannerupdate.market.adapt.CashierHistoryAdapter;
import com.synetec.handscannerupdate.market.adapt.CashierSearchAdapter;
import com.synetec.handscannerupdate.mymodle.CashierHistoryBean;
import com.synetec.handscannerupdate.mymodle.DynamicControlModle;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for both the header views and the search dialog's buttons, and as
 * the XListView pull listener.
 */
public class CashierHistoryActivty extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private XListView xlv;
    private CashierHistoryAdapter mAdapter;
    private ArrayList<CashierHistoryBean> mData;

    /**
     * One-based page number sent in the Pager. It is raised before a load-more request, and
     * lowered again when a later page comes back empty or the request fails.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private Dialog searchDialog;

    private TextView tv_start_time;
    private TextView tv_end_time;

    private MyGridView gv_channel;
    private MyGridView gv_staff;
    private MyGridView gv_state;

    private ArrayList<String> channelData;
    private CashierSearchAdapter channelAdapter;

    private ArrayList<String> staffData;
    private CashierSearchAdapter staffAdapter;

    private ArrayList<String> stateData;
    private CashierSearchAdapter stateAdapter;

    /**
     * A value of -1 means nothing is picked. tv_search copies these from the grid adapters, and
     * showSearchDialog pushes them back when the dialog opens again.
     */
    private int channelSelect = -1;
    private int staffSelect = -1;
    private int sateSelect = -1;
    /***动态添加控件**/
    ArrayList<DynamicControlModle> dynamicModles ;
    /**
     * Holds the filter values returned by the search screen and is set together with
     * dynamicModles. While it is null, loadData sends no filter parameters and never touches
     * dynamicModles.
     */
    Map<Integer, SaveSearchModel> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_history);
        // The list and adapter must exist before the first request, because the response callback
        // writes into mData and mAdapter.
        initView();
        reLoad();
    }

    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.img_search).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("收款流水");
        xlv = (XListView) findViewById(R.id.xlv);
        mData = new ArrayList<CashierHistoryBean>();
        xlv.setAdapter(mAdapter = new CashierHistoryAdapter(this, mData));
        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);
        xlv.setXListViewListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_search:
                Intent intent = new Intent(this, AllSearchDynamicActivity.class);
                // The result comes back with request code 0, which is the only code
                // onActivityResult acts on.
                intent.putExtra("pag","14_3");
                startActivityForResult(intent, 0);
                break;
            // Clears only what the dialog shows. The committed selections in channelSelect,
            // staffSelect and sateSelect keep their values until tv_search is pressed.
            case R.id.tv_reset:
                tv_end_time.setText("");
                tv_start_time.setText("");

                stateAdapter.setSelected(-1);
                staffAdapter.setSelected(-1);
                channelAdapter.setSelected(-1);
                break;
            // Commits the grid selections to the fields and closes the dialog. No request is sent
            // from here.
            case R.id.tv_search:
                sateSelect = stateAdapter.getSelected();
                staffSelect = staffAdapter.getSelected();
                channelSelect = channelAdapter.getSelected();

                if (searchDialog != null && searchDialog.isShowing() && !isFinishing()) {
                    searchDialog.dismiss();

                }
        }

    }

    @Override
    public void onRefresh() {
        // Restarts at page 1 with isLoadMore false, so the response replaces the list instead of
        // appending, and no blocking dialog is shown.
        pageIndex = 1;
        loadData(false, false);

    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, and the callbacks roll it back if that page is
        // empty or the call fails.
        pageIndex++;
        loadData(true, false);

    }

    /**
     * Used on first start and after new filters arrive. It shows the blocking dialog, and a
     * failure in this mode also empties the list.
     */
    public void reLoad() {
        pageIndex = 1;
        loadData(false, true);
    }

    /**
     * Stops both indicators, because the callbacks do not track which gesture started the load.
     */
    private void onLoad() {
        xlv.stopRefresh();
        xlv.stopLoadMore();
    }

    /**
     * Builds a request for page pageIndex with the current filters. On success it replaces the
     * rows or appends to them, depending on isLoadMore, and tells XListView how the page ended.
     */
    private void loadData(final boolean isLoadMore, boolean isNeedDialog) {
        if (isNeedDialog) {
            showLoadDialog("请稍候...");
        }
        Paramats paramats = new Paramats("PaymentAction.GetGatheringList", mUser.rentid);
        paramats.setParameter("xid", mUser.xpartscompanyid);
        // For each saved entry, scans every control whose name equals the entry's pag, and lets
        // the control type decide which fields are sent. For example, a type "4" control named
        // "date" whose entry holds a start and an end time sends begin_date and end_date.
        if (map != null) {
            for (Map.Entry<Integer, SaveSearchModel> entry : map.entrySet()) {
                // Types 0 and 1 send nameStr, and type 2 sends keyStr. Type 3 sends two parameters
                // named by its SuggestModel's text and key. Types 4 and 5 send begin_/end_ pairs.
                for(int j =0;j<dynamicModles.size();j++) {
                    if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//标准
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            paramats.setParameter(dynamicModles.get(j).getName(), entry.getValue().nameStr);
                        }
                    } else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//select
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            paramats.setParameter(dynamicModles.get(j).getName(), entry.getValue().keyStr);
                        }
                    } else if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//suggest
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            paramats.setParameter(dynamicModles.get(j).SuggestModel.getText(), entry.getValue().nameStr);
                            paramats.setParameter(dynamicModles.get(j).SuggestModel.getKey(), entry.getValue().keyStr);
                        }
                    } else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//日期
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            paramats.setParameter("begin_" + dynamicModles.get(j).getName(), entry.getValue().startimeStr);
                            paramats.setParameter("end_" + dynamicModles.get(j).getName(), entry.getValue().endtimeStr);
                        }
                    } else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            paramats.setParameter(dynamicModles.get(j).getName(), entry.getValue().nameStr);
                        }
                    } else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))) {//简区
                        if (entry.getValue().pag.equals(dynamicModles.get(j).getName())) {
                            paramats.setParameter("begin_" + dynamicModles.get(j).getName(), entry.getValue().startJianQu);
                            paramats.setParameter("end_" + dynamicModles.get(j).getName(), entry.getValue().endJianQu);
                        }
                    }
                }

            }

        }

        // pageIndex is read here, when the request is built, so the Pager holds the page that this
        // request was made for.
        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        pager.PageSize = pageSize;
        paramats.Pager = pager;

        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                ReturnValue wapperDar = MyGsonUtils.parseJSON(result, ReturnValue.class);
                List<CashierHistoryBean> list = wapperDar.getPersons("data", CashierHistoryBean.class);
                dismissLoadDialog();
                // A refresh or reload clears the list first, and a load-more keeps the old rows
                // and appends.
                if (!isLoadMore) {
                    mData.clear();
                }
                if (list != null) {
                    mData.addAll(list);
                    // -1 means the first page is empty or there is no list. -2 means a later page
                    // is empty, and pageIndex is stepped back: if page 3 returns nothing,
                    // pageIndex goes from 3 to 2, so the next load-more asks for page 3 again. Any
                    // other value is the row count.
                    if (pageIndex == 1 && mData.size() == 0) {
                        xlv.setResult(-1);
                    } else if (list.size() == 0) {
                        xlv.setResult(-2);
                        pageIndex--;
                    } else {
                        xlv.setResult(list.size());
                    }
                } else {
                    xlv.setResult(-1);
                }
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void onResponseFailed(String result) {
                ReturnValue wapperDar = MyGsonUtils.parseJSON(result, ReturnValue.class);
                dismissLoadDialog();
                // Only a reLoad clears the rows on failure; a refresh or load-more that fails
                // keeps what is shown. Page 1 is never rolled back below 1.
                if (isNeedDialog) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (pageIndex > 1) {
                    pageIndex--;
                }
                onLoad();
                // The toast text comes from the body's Message, and only when the failure body
                // parses.
                if (wapperDar != null) {
                    ToastUtil.showToast(StringUtil.parseEmpty(wapperDar.Message));
                }
            }
        }).entrace("https://api.service.example/appservice.asmx/", paramats,
                this, false);
    }

    private void loadDialogData() {
        Paramats paramats = new Paramats("ScanGatheringAction.GetGatheringListConditionModel", mUser.rentid);
        paramats.setParameter("xid", mUser.xpartscompanyid);

        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                ReturnValue wapperDar = MyGsonUtils.parseJSON(result, ReturnValue.class);
                List<CashierHistoryBean> list = wapperDar.getPersons("data", CashierHistoryBean.class);
                dismissLoadDialog();
            }

            @Override
            public void onResponseFailed(String result) {
                ReturnValue wapperDar = MyGsonUtils.parseJSON(result, ReturnValue.class);
                dismissLoadDialog();
            }
        }).entrace("https://api.service.example/appservice.asmx/", paramats,
                this, false);
    }

    /**
     * Builds the dialog the first time only, and later calls reuse the same views and adapters.
     */
    private void showSearchDialog() {
        if (searchDialog == null) {
            searchDialog = new Dialog(this, R.style.custom_dialog);
            View v = LayoutInflater.from(this).inflate(R.layout.dialog_cashier_search, null);

            View.OnClickListener dismisslistener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (searchDialog != null && searchDialog.isShowing() && !isFinishing()) {
                        searchDialog.dismiss();
                    }
                }
            };
            // A tap on the dialog's background dismisses it, and so does tv_cancel.
            v.setOnClickListener(dismisslistener);
            v.findViewById(R.id.tv_cancel).setOnClickListener(dismisslistener);
            // Setting a listener, even a null one, makes the bottom panel clickable. Taps on it
            // are then consumed and do not reach the background's dismiss listener.
            v.findViewById(R.id.ll_bottom).setOnClickListener(null);

            tv_start_time = (TextView) v.findViewById(R.id.tv_start_time);
            tv_start_time.setOnClickListener(this);
            tv_end_time = (TextView) v.findViewById(R.id.tv_end_time);
            tv_end_time.setOnClickListener(this);

            v.findViewById(R.id.tv_reset).setOnClickListener(this);
            v.findViewById(R.id.tv_search).setOnClickListener(this);

            gv_channel = (MyGridView) v.findViewById(R.id.gv_channel);
            gv_staff = (MyGridView) v.findViewById(R.id.gv_staff);
            gv_state = (MyGridView) v.findViewById(R.id.gv_state);

            // The entries are empty strings. The grid's cell count comes from the list size, and a
            // pick is stored by position.
            channelData = new ArrayList<String>();
            channelData.add("");
            channelData.add("");
            channelData.add("");
            gv_channel.setAdapter(channelAdapter = new CashierSearchAdapter(this, channelData));

            staffData = new ArrayList<String>();
            staffData.add("");
            staffData.add("");
            staffData.add("");
            staffData.add("");
            staffData.add("");
            gv_staff.setAdapter(staffAdapter = new CashierSearchAdapter(this, staffData));

            stateData = new ArrayList<String>();
            stateData.add("");
            stateData.add("");
            gv_state.setAdapter(stateAdapter = new CashierSearchAdapter(this, stateData));

            searchDialog.setContentView(v);

            // Item clicks only mark a pick in the adapter; tv_search commits it to the fields.
            gv_channel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                    channelAdapter.setSelected(position);

                }
            });
            gv_staff.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                    staffAdapter.setSelected(position);

                }
            });
            gv_state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                    stateAdapter.setSelected(position);

                }
            });

        }

        // Selections are restored after show, so picks that were not committed are discarded. For
        // example, pick staff cell 2, cancel, and reopen: staff shows staffSelect again.
        if (!searchDialog.isShowing() && !isFinishing()) {
            searchDialog.show();

            stateAdapter.setSelected(sateSelect);
            staffAdapter.setSelected(staffSelect);
            channelAdapter.setSelected(channelSelect);
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both extras replace any earlier filters, and reLoad then starts again from page 1 with
        // them.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            dynamicModles = (ArrayList<DynamicControlModle>) data.getSerializableExtra("dynamicModles");
            map = (Map<Integer, SaveSearchModel>) data.getSerializableExtra("mapModle");
            reLoad();
        }
    }

}
