/*
 * Drives a packing-task screen that lists packing bills page by page in three states ("1", "2",
 * "3") and switches between a personal view (isClickMyTask true, requests sent with isMine "1")
 * and a task-center view (isMine "0"). Start-up binds the views and sends one count request; its
 * callback picks the opening tab through setTagClick, which sets the shared field state, adjusts
 * the header and filter controls, and calls onRefresh to reload page 1 and the header counts.
 * Typed, scanned or broadcast codes that begin with "ss" take a separate lookup that opens claim
 * dialogs or the detail screen, and the other codes filter the list. Filter choices live in
 * packListSearchModle and are read by every request builder. A second dialog flow loads, edits and
 * saves pack users with percentage weights.
 */
package com.synetec.handscannerupdate.market.pack_update.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow04;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.first.AllStatisticsSearchActivity;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.market.adapt.PackCooperationAdapter;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackGetTaskAdapter;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListAdapter;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListGvAdapter;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListSearchModle;
import com.synetec.handscannerupdate.mymodle.PackCooperationModle;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 打包任务
 */
public class PackListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PackListGvAdapter.PackListGvOnClick, XListView.IXListViewListener {
    DrawerLayout dl;
    TextView tv_timePup;
    TextView tv_title;
    TextView tv_search;
    TextView tv_packUsersSet;
    LinearLayout lr_search;
    LinearLayout lr_pup;
    EditText et_search;
    ImageView img_search;
    LinearLayout lr_dGet;
    LinearLayout lr_nPack;
    LinearLayout lr_yPack;
    LinearLayout lr_myTask;
    TextView tv_dGet;
    TextView tv_nPack;
    TextView tv_yPack;
    TextView tv_days;

    TextView tv_whid;

    LinearLayout lr_canTask;
    ImageView img_canTask;
    TextView tv_canTask;
    LinearLayout lr_allTask;
    ImageView img_allTask;
    TextView tv_allTask;

    TextView tv_myTask;

    TextView tv_dGetNums;
    TextView tv_nPackNums;
    TextView tv_yPackNums;
    TextView tv_myTaskNums;
    TextView tv_reset;
    TextView tv_ok;

    GridView gv_type;
    GridView gv_salesman;
    GridView gv_work;
    GridView gv_distribution;
    GridView gv_logistics;

    PackListGvAdapter packListGvTypeAdapter;
    PackListGvAdapter packListGvSalesmanAdapter;
    PackListGvAdapter packListGvWorkAdapter;
    PackListGvAdapter packListGvDistributionAdapter;
    PackListGvAdapter packListGvLogisticsAdapter;

    XListView xLv;
    PackListAdapter packListAdapter;

    /**
     * Option rows for the five filter grids in the right-hand drawer. Each list is the same
     * instance its PackListGvAdapter was built with, so setMyTaskDatas refills them in place with
     * clear/add instead of replacing them, or the grids would keep showing the old rows.
     */
    List<PackListModle> mListTypes = new ArrayList<>();
    List<PackListModle> mListSalesmans = new ArrayList<>();
    List<PackListModle> mListWorks = new ArrayList<>();
    List<PackListModle> mListDistributions = new ArrayList<>();
    List<PackListModle> mListLogistics = new ArrayList<>();

    /**
     * Backing list of packListAdapter. Callbacks add only PackListModle rows to it, and
     * onItemClick casts its entries back to PackListModle.
     */
    List<Object> mList = new ArrayList<>();
    /**
     * 1-based page index sent as Pager.PageIndex. onRefresh resets it to 1, onLoadMore increments
     * it, and the list callbacks step it back when a later page comes back empty or fails, so the
     * next load-more asks for the same index again.
     */
    int page = 1;

    /**
     * Current filter criteria shared by every request builder: dates, the comma-joined drawer
     * selections (personal view), and the stock state, document, customer and payment filters
     * (task-center view).
     */
    PackListSearchModle packListSearchModle = new PackListSearchModle();

    //1待领取，2打包中，3已打包
    String state;
    /**
     * Gates the one network fetch of drawer filter options. It is cleared on the first tap of
     * tv_search that finds all five option lists empty, and later taps only open the drawer.
     */
    boolean isFirst = true;
    /**
     * Chooses between the personal view (true) and the task-center view (false). It decides which
     * filter parameters are sent and how setTagClick maps tab 4 to a state. The lr_myTask click
     * and the count callbacks flip it before calling setTagClick(4).
     */
    boolean isClickMyTask = true;

    //是否是审核人
    String is_checker = "";

    //多人协作弹框
    Dialog dialogHandle;
    /**
     * Last average-split checkbox handed over by PackCooperationAdapter. The save button reads it
     * to decide whether weights are averaged, and lisnerItemCooperation unchecks it each time the
     * dialog is rebuilt.
     */
    CheckBox ck_cooperationTemp;
    /**
     * Adapter of the pack-user dialog. It is recreated by lisnerItemCooperation and notified by
     * the pack-user callback when the list is reloaded with tag 2.
     */
    PackCooperationAdapter packCooperationAdapter;
    /**
     * Rows edited in the pack-user dialog. The first row comes from the server or is seeded with
     * the current user, and on save the rows are serialised to "id_name_proportion," entries.
     */
    List<PackCooperationModle> listPackCooperations = new ArrayList<>();
    /**
     * Display names of the latest user lookup. GetUserActionGetUsers refills it, and the popup's
     * chosen index points back into the same response rows.
     */
    List<Object> listUsers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_list);
        // All view wiring and the first network call happen in initView, so the screen holds no
        // list data until the count reply arrives.
        initView();
    }


    /**
     * 初始化view
     */
    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Adds 25dp of right padding to the title text.
        tv_title.setPadding(0, 0, LayoutParamentUtils.dip2px(this, 25f), 0);

        lr_search = (LinearLayout) findViewById(R.id.lr_search);
        lr_pup = (LinearLayout) findViewById(R.id.lr_pup);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_timePup = (TextView) findViewById(R.id.tv_timePup);
        tv_packUsersSet = (TextView) findViewById(R.id.tv_packUsersSet);

        dl = (DrawerLayout) findViewById(R.id.dl);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_ok = (TextView) findViewById(R.id.tv_ok);

        gv_type = (GridView) findViewById(R.id.gv_type);
        gv_salesman = (GridView) findViewById(R.id.gv_salesman);
        gv_work = (GridView) findViewById(R.id.gv_work);
        gv_distribution = (GridView) findViewById(R.id.gv_distribution);
        gv_logistics = (GridView) findViewById(R.id.gv_logistics);

        // Each grid adapter gets the shared option list plus this activity as its click callback
        // (selectMessageType), so toggling a cell flips isSelectType on the shared row object
        // itself.
        packListGvTypeAdapter = new PackListGvAdapter(this, mListTypes);
        packListGvSalesmanAdapter = new PackListGvAdapter(this, mListSalesmans);
        packListGvWorkAdapter = new PackListGvAdapter(this, mListWorks);
        packListGvDistributionAdapter = new PackListGvAdapter(this, mListDistributions);
        packListGvLogisticsAdapter = new PackListGvAdapter(this, mListLogistics);

        packListGvTypeAdapter.setPackListGvOnClick(this);
        packListGvSalesmanAdapter.setPackListGvOnClick(this);
        packListGvWorkAdapter.setPackListGvOnClick(this);
        packListGvDistributionAdapter.setPackListGvOnClick(this);
        packListGvLogisticsAdapter.setPackListGvOnClick(this);

        gv_type.setAdapter(packListGvTypeAdapter);
        gv_salesman.setAdapter(packListGvSalesmanAdapter);
        gv_work.setAdapter(packListGvWorkAdapter);
        gv_distribution.setAdapter(packListGvDistributionAdapter);
        gv_logistics.setAdapter(packListGvLogisticsAdapter);

        tv_days = (TextView) findViewById(R.id.tv_days);
        tv_whid = (TextView) findViewById(R.id.tv_whid);

        lr_canTask = (LinearLayout) findViewById(R.id.lr_canTask);
        img_canTask = (ImageView) findViewById(R.id.img_canTask);
        tv_canTask = (TextView) findViewById(R.id.tv_canTask);

        lr_allTask = (LinearLayout) findViewById(R.id.lr_allTask);
        img_allTask = (ImageView) findViewById(R.id.img_allTask);
        tv_allTask = (TextView) findViewById(R.id.tv_allTask);

        img_search = (ImageView) findViewById(R.id.img_search);
        et_search = (EditText) findViewById(R.id.et_search);

        tv_dGet = (TextView) findViewById(R.id.tv_dGet);
        tv_dGetNums = (TextView) findViewById(R.id.tv_dGetNums);

        tv_nPack = (TextView) findViewById(R.id.tv_nPack);
        tv_nPackNums = (TextView) findViewById(R.id.tv_nPackNums);

        tv_yPack = (TextView) findViewById(R.id.tv_yPack);
        tv_yPackNums = (TextView) findViewById(R.id.tv_yPackNums);

        tv_myTask = (TextView) findViewById(R.id.tv_myTask);
        tv_myTaskNums = (TextView) findViewById(R.id.tv_myTaskNums);

        lr_dGet = (LinearLayout) findViewById(R.id.lr_dGet);
        lr_nPack = (LinearLayout) findViewById(R.id.lr_nPack);
        lr_yPack = (LinearLayout) findViewById(R.id.lr_yPack);
        lr_myTask = (LinearLayout) findViewById(R.id.lr_myTask);

        xLv = (XListView) findViewById(R.id.xLv);
        // The list adapter reads mList directly, so changes to mList take effect after
        // notifyDataSetChanged.
        packListAdapter = new PackListAdapter(this, mList);
        xLv.setAdapter(packListAdapter);
        // Both pull directions are enabled. Pull-down calls onRefresh (page 1 plus counts) and
        // pull-up calls onLoadMore (next page only), through the IXListViewListener this activity
        // implements.
        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(this);
        xLv.setOnItemClickListener(this);

        // The filter grids share the activity's item listener, but onItemClick only acts when the
        // parent is the bill list. Grid selection is handled through selectMessageType instead.
        gv_type.setOnItemClickListener(this);
        gv_salesman.setOnItemClickListener(this);
        gv_work.setOnItemClickListener(this);
        gv_distribution.setOnItemClickListener(this);
        gv_logistics.setOnItemClickListener(this);

        findViewById(R.id.img_x).setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        tv_search.setOnClickListener(this);

        tv_timePup.setOnClickListener(this);
        tv_packUsersSet.setOnClickListener(this);
        lr_dGet.setOnClickListener(this);
        lr_nPack.setOnClickListener(this);
        lr_yPack.setOnClickListener(this);
        lr_myTask.setOnClickListener(this);

        tv_days.setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        img_search.setOnClickListener(this);
        tv_whid.setOnClickListener(this);
        findViewById(R.id.img_scan).setOnClickListener(this);

        lr_canTask.setOnClickListener(this);
        lr_allTask.setOnClickListener(this);

        // Hooks the search box so a submitted key either runs the "ss" number lookup or refreshes
        // the list with the text as scanCode.
        editextLisnear();

        // First count request with both flags true. The reply reveals the search bar and header
        // controls, and it chooses the opening tab: personal view when there are bills in packing,
        // otherwise the task-center view with no prompt. Until it returns, state stays null and
        // onResume skips refreshing.
        getPackageActionGetPackBillListCountFirst(true, true);
    }


    /**
     * editext事件
     */
    public void editextLisnear() {
        // The callback receives the submitted key. Keys longer than two characters whose first two
        // letters, lowercased, are "ss" go to the direct bill lookup. For example "SS1001" goes to
        // the lookup, while "ss" alone or "A123" refreshes the list filtered by scanCode.
        BaseActivity.editSearchKey(this, et_search, new BaseResult() {
            @Override
            public void sucess(Object result) {
                if (!StringUtil.isEmpty(result.toString()) && result.toString().length() > 2 && StringUtil.isSame(result.toString().substring(0, 2).toLowerCase(), "ss")) {
                    getPackageActionGetCustomerBillBySsDocno(result.toString());
                } else {
                    onRefresh();
                }
            }

            @Override
            public void failue() {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_scan:     //扫码添加
                // The capture screen is started with request code 99, and onActivityResult reads
                // the "productId" extra and routes it the same way as the search box.
                Intent intentPric = new Intent(this, MipcaActivityCapture.class);
                intentPric.putExtra("morevalue", 1);
                startActivityForResult(intentPric, 99);
                break;
            case R.id.img_search:   //筛选
                // The advanced search screen is opened with key "17_1" under request code 100. Its
                // returned "map" replaces the customer, payment, document and date filters.
                Intent intentSearch = new Intent(this, AllStatisticsSearchActivity.class);
                intentSearch.putExtra("pag", "17_1");
                startActivityForResult(intentSearch, 100);
                break;
            case R.id.rl_back:  //返回上一页
                finish();
                break;
            case R.id.tv_whid:  //出仓状态
                // Popup type 6 maps positions 0..3 to stkState "", "1", "2", "0" and updates the
                // label. Any other position leaves stkState unchanged, but the list still
                // refreshes.
                new SelectPicPopupWindow04(this, 6, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        switch (position) {
                            case 0:
                                tv_whid.setText("全部");
                                packListSearchModle.stkState = "";
                                break;
                            case 1:
                                tv_whid.setText("完全出仓");
                                packListSearchModle.stkState = "1";
                                break;
                            case 2:
                                tv_whid.setText("部分出仓");
                                packListSearchModle.stkState = "2";
                                break;
                            case 3:
                                tv_whid.setText("未出仓");
                                packListSearchModle.stkState = "0";
                                break;
                        }
                        onRefresh();
                    }

                    @Override
                    public void failue() {

                    }
                }).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_days:  //时间筛选
                // Task-center date popup. Positions 0..3 map to setTimeSearch ranges 1..4 with an
                // immediate refresh. The label it sets is read back later by setTagClick(4) in the
                // task-center view.
                new SelectPicPopupWindow04(this, 3, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        switch (position) {
                            case 0:
                                tv_days.setText("今天");
                                setTimeSearch(1, true);
                                break;
                            case 1:
                                tv_days.setText("近两天");
                                setTimeSearch(2, true);
                                break;
                            case 2:
                                tv_days.setText("近三天");
                                setTimeSearch(3, true);
                                break;
                            case 3:
                                tv_days.setText("近七天");
                                setTimeSearch(4, true);
                                break;
                        }
                    }

                    @Override
                    public void failue() {

                    }
                }).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.lr_dGet://待领取
                // Tabs 1..3 pass their own number. In setTagClick the value becomes the list state
                // string, with view-specific styling.
                setTagClick(1);
                break;
            case R.id.lr_nPack://未打包
                setTagClick(2);
                break;
            case R.id.lr_yPack://已打包
                setTagClick(3);
                break;
            case R.id.lr_myTask://我的任务
                // Tapping "my task" flips between personal and task-center view first, so
                // setTagClick(4) then maps the tab to state "2" (personal) or "1" (task center).
                if (isClickMyTask) {
                    isClickMyTask = false;
                } else {
                    isClickMyTask = true;
                }
                setTagClick(4);
                break;
            case R.id.lr_canTask://可收货单据
                // lr_canTask and lr_allTask only swap colours and indicator visibility. No request
                // parameter or refresh depends on them.
                tv_canTask.setTextColor(getResources().getColor(R.color.color_black));
                img_canTask.setVisibility(View.VISIBLE);

                tv_allTask.setTextColor(getResources().getColor(R.color.color_danHuise));
                img_allTask.setVisibility(View.INVISIBLE);
                break;
            case R.id.lr_allTask://全部任务
                tv_canTask.setTextColor(getResources().getColor(R.color.color_danHuise));
                img_canTask.setVisibility(View.INVISIBLE);

                tv_allTask.setTextColor(getResources().getColor(R.color.color_black));
                img_allTask.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_search://筛选
                // The drawer options are fetched once, on the first tap while all five lists are
                // empty. The fetch callback opens the drawer itself, or shows a toast when the
                // server returns no usable options.
                if (isFirst && mListTypes.size() == 0 && mListSalesmans.size() == 0 && mListWorks.size() == 0 && mListDistributions.size() == 0 && mListLogistics.size() == 0) {
                    isFirst = false;
                    getPackageActionGetMineFilters();
                } else {
                    dl.openDrawer(Gravity.RIGHT);
                }
                break;
            case R.id.tv_packUsersSet:  //打包员设置
                // Loads the checker list (is_checker "1") with tag 1, so the callback opens the
                // pack-user dialog once the rows are in listPackCooperations.
                is_checker = "1";
                getPackageActionGetPackUsers(1);
                break;
            case R.id.img_x://关闭弹框
                dl.closeDrawers();
                break;
            case R.id.tv_ok://确定筛选
                // Applies the drawer selections to packListSearchModle, closes the drawer and
                // refreshes.
                setDatasSearch(2);
                break;
            case R.id.tv_reset://重置筛选
                // The button labelled "确定" is wired as the cancel button and runs the reset
                // (setDatasSearch(1)). The button labelled "取消" is the confirm button and only
                // dismisses. The reset clears the grid ticks but leaves the applied filter strings
                // in packListSearchModle as they were.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("确定清空查询吗?")
                        .setCancelText("确定")
                        .setConfirmText("取消")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                setDatasSearch(1);
                                sDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.tv_timePup: //时间筛选
                // Personal-view counterpart of the tv_days popup, with the same position-to-range
                // mapping. It updates tv_timePup, whose text setTagClick(4) reads back in the
                // personal view.
                new SelectPicPopupWindow04(this, 3, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        switch (position) {
                            case 0:
                                tv_timePup.setText("今天");
                                setTimeSearch(1, true);
                                break;
                            case 1:
                                tv_timePup.setText("近两天");
                                setTimeSearch(2, true);
                                break;
                            case 2:
                                tv_timePup.setText("近三天");
                                setTimeSearch(3, true);
                                break;
                            case 3:
                                tv_timePup.setText("近七天");
                                setTimeSearch(4, true);
                                break;
                        }
                    }

                    @Override
                    public void failue() {

                    }
                }).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            default:
                break;
        }
    }


    /**
     * 设置时间
     */
    public void setTimeSearch(int state, boolean isRefresh) {
        // The parameter shadows the state field and means a date range, not a list state. 1 is
        // today, 2 to 4 run from getOld2Dates, getOld3Dates or getOld7Dates up to today's
        // getTime1. For example, 4 gives begintime from getOld7Dates and endtime from getTime1.
        // Other values leave both dates unchanged.
        switch (state) {
            case 1:
                packListSearchModle.begintime = MyTimeUtils.getTime1();
                packListSearchModle.endtime = MyTimeUtils.getTime1();
                break;
            case 2:
                packListSearchModle.begintime = MyTimeUtils.getOld2Dates();
                packListSearchModle.endtime = MyTimeUtils.getTime1();
                break;
            case 3:
                packListSearchModle.begintime = MyTimeUtils.getOld3Dates();
                packListSearchModle.endtime = MyTimeUtils.getTime1();
                break;
            case 4:
                packListSearchModle.begintime = MyTimeUtils.getOld7Dates();
                packListSearchModle.endtime = MyTimeUtils.getTime1();
                break;
        }
        // setTagClick passes false because it calls onRefresh itself at the end, which avoids a
        // second load of the same page.
        if (isRefresh) {
            onRefresh();
        }
    }


    /**
     * 注册广播接收者
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until the first count reply has set state. getPurPurchases switches on that
        // String, and a switch on a null String throws a NullPointerException.
        if (!StringUtil.isEmpty(state)) {
            onRefresh();
        }

        // Hardware scan broadcasts are received only between onResume and onPause. Each barcode is
        // copied into the search box, so later requests send it as scanCode, and then it is routed
        // like typed input.
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String barcode, String typeName, String customerId) {
                et_search.setText(barcode);
                if (!StringUtil.isEmpty(barcode) && barcode.length() > 2 && StringUtil.isSame(barcode.substring(0, 2).toLowerCase(), "ss")) {
                    getPackageActionGetCustomerBillBySsDocno(barcode);
                } else {
                    onRefresh();
                }
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        Common.getInstance(this).unRegisterScanBroadCast2_first();
    }


    /**
     * 标签的点击事件
     */
    public void setTagClick(int state) {
        // Tabs 1..3 become state "1".."3". Tab 4 becomes "2" in the personal view and "1" in the
        // task-center view. The personal view shows the time popup, pack-user setting and drawer
        // filter button. The task-center view shows the advanced search, date and stock-state
        // controls instead.
        if (isClickMyTask) {
            this.state = state == 4 ? "2" : state + "";
            tv_timePup.setVisibility(View.VISIBLE);
            tv_packUsersSet.setVisibility(View.VISIBLE);
            img_search.setVisibility(View.GONE);
            tv_search.setVisibility(View.VISIBLE);
            tv_days.setVisibility(View.GONE);
            tv_whid.setVisibility(View.GONE);
            lr_canTask.setVisibility(View.GONE);
            lr_allTask.setVisibility(View.GONE);
            et_search.setHint("单号、来源单号、金额");
        } else {
            this.state = state == 4 ? "1" : state + "";
            tv_timePup.setVisibility(View.GONE);
            tv_packUsersSet.setVisibility(View.GONE);
            img_search.setVisibility(View.VISIBLE);
            tv_search.setVisibility(View.GONE);
            tv_days.setVisibility(View.VISIBLE);
            tv_whid.setVisibility(View.VISIBLE);
            lr_canTask.setVisibility(View.VISIBLE);
            lr_allTask.setVisibility(View.VISIBLE);
            et_search.setHint("任务源单号、金额");
        }
        // All three tab label/count pairs are un-bolded first, so only the case chosen below ends
        // up bold.
        tv_dGet.getPaint().setFakeBoldText(false);
        tv_dGetNums.getPaint().setFakeBoldText(false);

        tv_nPack.getPaint().setFakeBoldText(false);
        tv_nPackNums.getPaint().setFakeBoldText(false);

        tv_yPack.getPaint().setFakeBoldText(false);
        tv_yPackNums.getPaint().setFakeBoldText(false);

        // The switch uses the int parameter, which shadows the state field, so a tab-4 click takes
        // case 4 even though the field now holds "1" or "2".
        switch (state) {
            case 1://待领取
                if (isClickMyTask) {
                    // Personal view: the "to claim" tab and the separate counts are hidden,
                    // because setHeads writes the personal counts into the tab labels instead.
                    tv_myTask.setText("任务中心");
                    tv_title.setText("我的打包任务");

                    tv_myTaskNums.setVisibility(View.GONE);
                    lr_dGet.setVisibility(View.GONE);
                    tv_nPackNums.setVisibility(View.GONE);
                    tv_yPackNums.setVisibility(View.GONE);
                    tv_myTask.setTextColor(getResources().getColor(R.color.color_black));

                    lr_canTask.setVisibility(View.GONE);
                    lr_allTask.setVisibility(View.GONE);
                } else {
                    // Task-center view: the "to claim" tab, separate count views and the
                    // can-receive/all switches are shown, and "my task" is coloured as a link.
                    tv_myTask.setText("我的任务");
                    tv_title.setText("打包任务中心");

                    tv_myTaskNums.setVisibility(View.VISIBLE);
                    lr_dGet.setVisibility(View.VISIBLE);
                    tv_nPackNums.setVisibility(View.VISIBLE);
                    tv_yPackNums.setVisibility(View.VISIBLE);
                    tv_myTask.setTextColor(getResources().getColor(R.color.color_A_1));
                    tv_myTaskNums.setTextColor(getResources().getColor(R.color.color_A_1));

                    lr_canTask.setVisibility(View.VISIBLE);
                    lr_allTask.setVisibility(View.VISIBLE);
                }
                tv_dGet.setTextColor(getResources().getColor(R.color.color_juse));
                tv_dGetNums.setTextColor(getResources().getColor(R.color.color_juse));

                tv_nPack.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_nPackNums.setTextColor(getResources().getColor(R.color.color_black));

                tv_yPack.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_yPackNums.setTextColor(getResources().getColor(R.color.color_black));

                tv_dGet.getPaint().setFakeBoldText(true);
                tv_dGetNums.getPaint().setFakeBoldText(true);
                tv_myTask.getPaint().setFakeBoldText(true);
                tv_myTaskNums.getPaint().setFakeBoldText(true);
                break;
            case 2://未打包
                if (isClickMyTask) {
                    tv_myTask.setText("任务中心");
                    tv_title.setText("我的打包任务");

                    tv_myTaskNums.setVisibility(View.GONE);
                    lr_dGet.setVisibility(View.GONE);
                    tv_nPackNums.setVisibility(View.GONE);
                    tv_yPackNums.setVisibility(View.GONE);
                    tv_myTask.setTextColor(getResources().getColor(R.color.color_black));
                } else {
                    tv_myTask.setText("我的任务");
                    tv_title.setText("打包任务中心");

                    tv_myTaskNums.setVisibility(View.VISIBLE);
                    lr_dGet.setVisibility(View.VISIBLE);
                    tv_nPackNums.setVisibility(View.VISIBLE);
                    tv_yPackNums.setVisibility(View.VISIBLE);
                    tv_myTask.setTextColor(getResources().getColor(R.color.color_A_1));
                    tv_myTaskNums.setTextColor(getResources().getColor(R.color.color_A_1));
                }
                // Unlike case 1, the can-receive/all switches are hidden in both views for the
                // packing and packed tabs.
                lr_canTask.setVisibility(View.GONE);
                lr_allTask.setVisibility(View.GONE);

                tv_dGet.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_dGetNums.setTextColor(getResources().getColor(R.color.color_black));

                tv_nPack.setTextColor(getResources().getColor(R.color.color_juse));
                tv_nPackNums.setTextColor(getResources().getColor(R.color.color_juse));

                tv_yPack.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_yPackNums.setTextColor(getResources().getColor(R.color.color_black));

                tv_nPack.getPaint().setFakeBoldText(true);
                tv_nPackNums.getPaint().setFakeBoldText(true);
                tv_myTask.getPaint().setFakeBoldText(true);
                tv_myTaskNums.getPaint().setFakeBoldText(true);
                break;
            case 3://已打包
                if (isClickMyTask) {
                    tv_myTask.setText("任务中心");
                    tv_title.setText("我的打包任务");

                    tv_myTaskNums.setVisibility(View.GONE);
                    lr_dGet.setVisibility(View.GONE);
                    tv_nPackNums.setVisibility(View.GONE);
                    tv_yPackNums.setVisibility(View.GONE);
                    tv_myTask.setTextColor(getResources().getColor(R.color.color_black));
                } else {
                    tv_myTask.setText("我的任务");
                    tv_title.setText("打包任务中心");

                    tv_myTaskNums.setVisibility(View.VISIBLE);
                    lr_dGet.setVisibility(View.VISIBLE);
                    tv_nPackNums.setVisibility(View.VISIBLE);
                    tv_yPackNums.setVisibility(View.VISIBLE);
                    tv_myTask.setTextColor(getResources().getColor(R.color.color_A_1));
                    tv_myTaskNums.setTextColor(getResources().getColor(R.color.color_A_1));
                }
                lr_canTask.setVisibility(View.GONE);
                lr_allTask.setVisibility(View.GONE);

                tv_dGet.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_dGetNums.setTextColor(getResources().getColor(R.color.color_black));

                tv_nPack.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_nPackNums.setTextColor(getResources().getColor(R.color.color_black));

                tv_yPack.setTextColor(getResources().getColor(R.color.color_juse));
                tv_yPackNums.setTextColor(getResources().getColor(R.color.color_juse));

                tv_yPack.getPaint().setFakeBoldText(true);
                tv_yPackNums.getPaint().setFakeBoldText(true);
                tv_myTask.getPaint().setFakeBoldText(true);
                tv_myTaskNums.getPaint().setFakeBoldText(true);
                break;
            case 4://我的任务
                if (isClickMyTask) {
                    tv_myTask.setText("任务中心");
                    tv_title.setText("我的打包任务");

                    tv_myTaskNums.setVisibility(View.GONE);
                    lr_dGet.setVisibility(View.GONE);
                    tv_nPackNums.setVisibility(View.GONE);
                    tv_yPackNums.setVisibility(View.GONE);
                    tv_myTask.setTextColor(getResources().getColor(R.color.color_black));

                    // The date range is rebuilt from the visible label without refreshing, because
                    // onRefresh runs at the end. A label that matches none of the four texts
                    // leaves the previous dates in packListSearchModle.
                    String timePup = tv_timePup.getText().toString();
                    switch (timePup) {
                        case "今天":
                            setTimeSearch(1, false);
                            break;
                        case "近两天":
                            setTimeSearch(2, false);
                            break;
                        case "近三天":
                            setTimeSearch(3, false);
                            break;
                        case "近七天":
                            setTimeSearch(4, false);
                            break;
                    }
                } else {
                    tv_myTask.setText("我的任务");
                    tv_title.setText("打包任务中心");

                    tv_myTaskNums.setVisibility(View.VISIBLE);
                    lr_dGet.setVisibility(View.VISIBLE);
                    tv_nPackNums.setVisibility(View.VISIBLE);
                    tv_yPackNums.setVisibility(View.VISIBLE);
                    tv_myTask.setTextColor(getResources().getColor(R.color.color_A_1));
                    tv_myTaskNums.setTextColor(getResources().getColor(R.color.color_A_1));

                    // In the task-center view the range comes from tv_days, which has its own
                    // popup, so the two views can keep different date labels.
                    String timePup = tv_days.getText().toString();
                    switch (timePup) {
                        case "今天":
                            setTimeSearch(1, false);
                            break;
                        case "近两天":
                            setTimeSearch(2, false);
                            break;
                        case "近三天":
                            setTimeSearch(3, false);
                            break;
                        case "近七天":
                            setTimeSearch(4, false);
                            break;
                    }
                }

                // The highlighted tab follows the state chosen above: "packing" (state "2") in the
                // personal view and "to claim" (state "1") in the task center.
                if (isClickMyTask) {
                    tv_nPack.setTextColor(getResources().getColor(R.color.color_juse));
                    tv_nPackNums.setTextColor(getResources().getColor(R.color.color_juse));

                    tv_dGet.setTextColor(getResources().getColor(R.color.color_danBlack));
                    tv_dGetNums.setTextColor(getResources().getColor(R.color.color_black));

                    tv_nPack.getPaint().setFakeBoldText(true);
                    tv_nPackNums.getPaint().setFakeBoldText(true);
                } else {
                    tv_dGet.setTextColor(getResources().getColor(R.color.color_juse));
                    tv_dGetNums.setTextColor(getResources().getColor(R.color.color_juse));

                    tv_nPack.setTextColor(getResources().getColor(R.color.color_danBlack));
                    tv_nPackNums.setTextColor(getResources().getColor(R.color.color_black));

                    tv_dGet.getPaint().setFakeBoldText(true);
                    tv_dGetNums.getPaint().setFakeBoldText(true);
                }
                lr_canTask.setVisibility(View.GONE);
                lr_allTask.setVisibility(View.GONE);

                tv_yPack.setTextColor(getResources().getColor(R.color.color_danBlack));
                tv_yPackNums.setTextColor(getResources().getColor(R.color.color_black));

                tv_myTask.getPaint().setFakeBoldText(true);
                tv_myTaskNums.getPaint().setFakeBoldText(true);
                break;
            default:
                break;
        }
        // Each tab change reloads page 1 and the header counts with the new state and view.
        onRefresh();
    }


    /**
     * 清空editext
     */
    public void cleanEt() {
        // Clearing the box also clears the scanCode parameter, so the next refresh is no longer
        // narrowed to the code that opened a dialog or detail screen.
        et_search.setText("");
    }


    /**
     * item 点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the bill list is handled here. The list index is position minus one, because row
        // positions in this list start one row later than the adapter's indices.
        if (parent == xLv) {
            PackListModle packListModle = (PackListModle) mList.get(position - 1);
            // Bills in state "1" are not opened directly. The server is first asked which bills
            // can be claimed together with this one, and the reply opens the single or multi-claim
            // dialog.
            if (StringUtil.isSame(packListModle.state, "1")) {
                getPackageActionCheckGroupCanPackBills(packListModle);
            } else {
                Intent intent = new Intent(this, PackListInfoActivity.class);
                intent.putExtra("packListModle", packListModle);
                // Only personal bills in packing use request code 199. Their return triggers a
                // count check that may switch the view or prompt to go claiming.
                if (isClickMyTask && StringUtil.isSame(packListModle.state, "2")) {
                    startActivityForResult(intent, 199);
                } else {
                    startActivity(intent);
                }
            }
        }
    }


    /**
     * 停止刷新
     */
    private void onLoad() {
        // Stops only the pull-down animation. Pull-up loading is stopped separately through
        // stopLoadMore in the list callbacks.
        xLv.stopRefresh();
    }


    @Override
    public void onRefresh() {
        // Resets to the first page, then requests the list and the header counts. The two calls
        // return independently.
        page = 1;
        getPurPurchases();
        getPackageActionGetPackBillListCount();
    }

    @Override
    public void onLoadMore() {
        // page moves ahead before the request. The callback moves it back if that page comes back
        // empty or fails.
        page++;
        getPurPurchases();
    }


    /**
     * 列表调取数据
     */
    protected void getPurPurchases() {
        showLoadDialog();
        Paramats paramats = null;
        // The state field picks the endpoint: "1" GetCanPackBills, "2" GetInPackBills, "3"
        // GetDonePackBills.
        switch (state) {
            case "1":
                paramats = new Paramats("PackageAction.GetCanPackBills", mUser.rentid);
                break;
            case "2":
                paramats = new Paramats("PackageAction.GetInPackBills", mUser.rentid);
                break;
            case "3":
                paramats = new Paramats("PackageAction.GetDonePackBills", mUser.rentid);
                break;
        }

        // Personal requests carry the drawer selections, and task-center requests carry the stock
        // state and advanced-search filters. The date range and scanCode are sent in both.
        if (isClickMyTask) {
            paramats.setParameter("isMine", "1");
            paramats.setParameter("docTypes", packListSearchModle.docTypes);
            paramats.setParameter("empids", packListSearchModle.empids);
            paramats.setParameter("deliverIds", packListSearchModle.deliverIds);
            paramats.setParameter("logisticsIds", packListSearchModle.logisticsIds);
            paramats.setParameter("deliveryAreaIds", packListSearchModle.deliveryAreaIds);
        } else {
            paramats.setParameter("isMine", "0");
            paramats.setParameter("stkState", packListSearchModle.stkState);
            paramats.setParameter("docNo", packListSearchModle.docnoStr);
            paramats.setParameter("customerId", packListSearchModle.customerId);
            paramats.setParameter("paymentid", packListSearchModle.paymentId);
        }
        paramats.setParameter("beginDate", packListSearchModle.begintime);
        paramats.setParameter("endDate", packListSearchModle.endtime);
        paramats.setParameter("scanCode", et_search.getText().toString());

        // Pages hold 10 rows, indexed by the 1-based page field.
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;

        new ApiCaller2(new GetPurPurchasesListener(this)).entrace(Constant.getErpUrl(this), paramats, PackListActivity.this, false);
    }

    /**
     * 单次调打包单统计数据,主要是为了获取是否有数据，然后展示控件
     */
    protected void getPackageActionGetPackBillListCountFirst(boolean isVisiboe, boolean isNullYet) {
        // Always counts the personal view (isMine "1") whatever view is showing, because the
        // caller only needs to know whether bills are in packing.
        Paramats paramats = new Paramats("PackageAction.GetPackBillListCount", mUser.rentid);
        paramats.setParameter("isMine", "1");
        paramats.setParameter("docTypes", packListSearchModle.docTypes);
        paramats.setParameter("empids", packListSearchModle.empids);
        paramats.setParameter("deliverIds", packListSearchModle.deliverIds);
        paramats.setParameter("logisticsIds", packListSearchModle.logisticsIds);
        paramats.setParameter("deliveryAreaIds", packListSearchModle.deliveryAreaIds);
        // When either flag is true, a fixed window from getOld2Dates to today's getTime1 is used
        // instead of the current date filter. For example, the 198 return path (false, true) still
        // counts the two-day window, while the 199 path (false, false) counts with the chosen
        // dates.
        paramats.setParameter("beginDate", isVisiboe || isNullYet ? MyTimeUtils.getOld2Dates() : packListSearchModle.begintime);
        paramats.setParameter("endDate", isVisiboe || isNullYet ? MyTimeUtils.getTime1() : packListSearchModle.endtime);
        paramats.setParameter("scanCode", et_search.getText().toString());
        new ApiCaller2(new GetPackageActionGetPackBillListCountFirst(this, isVisiboe, isNullYet)).entrace(Constant.getErpUrl(this), paramats, PackListActivity.this, false);
    }


    /**
     * 调打包单头部数据统计
     */
    protected void getPackageActionGetPackBillListCount() {
        // Sends the same filter set as getPurPurchases but no pager, so the header counts describe
        // the same filtered bills as the list.
        Paramats paramats = new Paramats("PackageAction.GetPackBillListCount", mUser.rentid);
        if (isClickMyTask) {
            paramats.setParameter("isMine", "1");
            paramats.setParameter("docTypes", packListSearchModle.docTypes);
            paramats.setParameter("empids", packListSearchModle.empids);
            paramats.setParameter("deliverIds", packListSearchModle.deliverIds);
            paramats.setParameter("logisticsIds", packListSearchModle.logisticsIds);
            paramats.setParameter("deliveryAreaIds", packListSearchModle.deliveryAreaIds);
        } else {
            paramats.setParameter("isMine", "0");
            paramats.setParameter("stkState", packListSearchModle.stkState);
            paramats.setParameter("docNo", packListSearchModle.docnoStr);
            paramats.setParameter("customerId", packListSearchModle.customerId);
            paramats.setParameter("paymentid", packListSearchModle.paymentId);
        }
        paramats.setParameter("beginDate", packListSearchModle.begintime);
        paramats.setParameter("endDate", packListSearchModle.endtime);
        paramats.setParameter("scanCode", et_search.getText().toString());
        new ApiCaller2(new GetPackageActionGetPackBillListCount(this)).entrace(Constant.getErpUrl(this), paramats, PackListActivity.this, false);
    }


    /**
     * 获取打包过滤条件
     */
    protected void getPackageActionGetMineFilters() {
        showLoadDialog();
        // Takes no filter parameters. The reply's five tables fill the drawer grids through
        // setMyTaskDatas.
        Paramats paramats = new Paramats("PackageAction.GetMineFilters", mUser.rentid);
        new ApiCaller2(new GetPackageActionGetMineFilters(this)).entrace(Constant.getErpUrl(this), paramats, PackListActivity.this, false);
    }


    /**
     * Description：点击待领取单据时，查询可一起领取的同类单据
     */
    protected void getPackageActionCheckGroupCanPackBills(PackListModle packListModle) {
        showLoadDialog();
        // Sends the task-center filters plus the clicked bill's customer, deliverer, logistics and
        // address as the select* parameters. The reply's "docnos" lists the bills that can be
        // claimed together with it.
        Paramats paramats = new Paramats("PackageAction.CheckGroupCanPackBills", mUser.rentid);
        paramats.setParameter("isMine", "0");
        paramats.setParameter("stkState", packListSearchModle.stkState);
        paramats.setParameter("docNo", packListSearchModle.docnoStr);
        paramats.setParameter("customerId", packListSearchModle.customerId);
        paramats.setParameter("paymentid", packListSearchModle.paymentId);
        paramats.setParameter("selectCustomerId", packListModle.customerid);
        paramats.setParameter("selectDeliverId", packListModle.deliverid);
        paramats.setParameter("selectLogisticsId", packListModle.logisticsid);
        paramats.setParameter("selectCustAddr", packListModle.customeraddr);
        paramats.setParameter("stkState", packListSearchModle.stkState);
        paramats.setParameter("docNo", packListSearchModle.docnoStr);
        paramats.setParameter("customerId", packListSearchModle.customerId);
        paramats.setParameter("paymentid", packListSearchModle.paymentId);
        paramats.setParameter("beginDate", packListSearchModle.begintime);
        paramats.setParameter("endDate", packListSearchModle.endtime);
        paramats.setParameter("scanCode", et_search.getText().toString());
        new ApiCaller2(new GetPackageActionCheckGroupCanPackBills(this, packListModle)).entrace(Constant.getErpUrl(this), paramats, PackListActivity.this, false);
    }


    /**
     * 设置头部
     */
    public void setHeads(String doneCount, String inCount, String mineCount) {
        // In the personal view the in-packing and packed counts are put into the tab labels, for
        // example "打包中[5]". In the task center the labels stay plain and the counts, mine
        // included, go into the separate count views. Null input, as from a failed count call, is
        // passed through parseEmptyNumber.
        if (isClickMyTask) {
            tv_nPack.setText("打包中[" + StringUtil.parseEmptyNumber(inCount) + "]");
            tv_yPack.setText("已打包[" + StringUtil.parseEmptyNumber(doneCount) + "]");
        } else {
            tv_nPack.setText("打包中");
            tv_yPack.setText("已打包");

            tv_dGetNums.setText("");
            tv_dGetNums.setVisibility(View.GONE);

            tv_nPackNums.setText(StringUtil.parseEmptyNumber(inCount));
            tv_yPackNums.setText(StringUtil.parseEmptyNumber(doneCount));
            tv_myTaskNums.setText(StringUtil.parseEmptyNumber(mineCount));
        }
    }


    /**
     * 调取成功就刷新数据
     */
    public void setMyTaskDatas(List<Map<String, Object>> listTypes, List<Map<String, Object>> listSalesmans, List<Map<String, Object>> listWorks, List<Map<String, Object>> listDistributions, List<Map<String, Object>> listLogistics) {
        // All five lists are emptied first, so a null table clears its grid, as the failure
        // callback relies on.
        mListTypes.clear();
        mListSalesmans.clear();
        mListWorks.clear();
        mListDistributions.clear();
        mListLogistics.clear();

        // Each server row becomes one option: "key" is stored as messageType and later sent as the
        // filter id, "value" as message. Rows with an empty or missing value are skipped.
        if (listTypes != null && listTypes.size() != 0) {
            for (int i = 0; i < listTypes.size(); i++) {
                String value = listTypes.get(i).get("value") != null ? listTypes.get(i).get("value").toString() : "";
                if (!StringUtil.isEmpty(value)) {
                    PackListModle packListModle = new PackListModle();
                    packListModle.messageType = listTypes.get(i).get("key") != null ? listTypes.get(i).get("key").toString() : "";
                    packListModle.message = listTypes.get(i).get("value") != null ? listTypes.get(i).get("value").toString() : "";
                    mListTypes.add(packListModle);
                }
            }
        }

        if (listSalesmans != null && listSalesmans.size() != 0) {
            for (int i = 0; i < listSalesmans.size(); i++) {
                String value = listSalesmans.get(i).get("value") != null ? listSalesmans.get(i).get("value").toString() : "";
                if (!StringUtil.isEmpty(value)) {
                    PackListModle packListModle = new PackListModle();
                    packListModle.messageType = listSalesmans.get(i).get("key") != null ? listSalesmans.get(i).get("key").toString() : "";
                    packListModle.message = listSalesmans.get(i).get("value") != null ? listSalesmans.get(i).get("value").toString() : "";
                    mListSalesmans.add(packListModle);
                }
            }
        }

        if (listWorks != null && listWorks.size() != 0) {
            for (int i = 0; i < listWorks.size(); i++) {
                String value = listWorks.get(i).get("value") != null ? listWorks.get(i).get("value").toString() : "";
                if (!StringUtil.isEmpty(value)) {
                    PackListModle packListModle = new PackListModle();
                    packListModle.messageType = listWorks.get(i).get("key") != null ? listWorks.get(i).get("key").toString() : "";
                    packListModle.message = listWorks.get(i).get("value") != null ? listWorks.get(i).get("value").toString() : "";
                    mListWorks.add(packListModle);
                }
            }
        }

        if (listDistributions != null && listDistributions.size() != 0) {
            for (int i = 0; i < listDistributions.size(); i++) {
                String value = listDistributions.get(i).get("value") != null ? listDistributions.get(i).get("value").toString() : "";
                if (!StringUtil.isEmpty(value)) {
                    PackListModle packListModle = new PackListModle();
                    packListModle.messageType = listDistributions.get(i).get("key") != null ? listDistributions.get(i).get("key").toString() : "";
                    packListModle.message = listDistributions.get(i).get("value") != null ? listDistributions.get(i).get("value").toString() : "";
                    mListDistributions.add(packListModle);
                }
            }
        }

        if (listLogistics != null && listLogistics.size() != 0) {
            for (int i = 0; i < listLogistics.size(); i++) {
                String value = listLogistics.get(i).get("value") != null ? listLogistics.get(i).get("value").toString() : "";
                if (!StringUtil.isEmpty(value)) {
                    PackListModle packListModle = new PackListModle();
                    packListModle.messageType = listLogistics.get(i).get("key") != null ? listLogistics.get(i).get("key").toString() : "";
                    packListModle.message = listLogistics.get(i).get("value") != null ? listLogistics.get(i).get("value").toString() : "";
                    mListLogistics.add(packListModle);
                }
            }
        }

        // With no usable option at all, the drawer stays closed and only a toast is shown.
        // Otherwise the drawer opens and all five grids are refreshed.
        if (mListTypes.size() == 0 && mListSalesmans.size() == 0 && mListWorks.size() == 0 && mListDistributions.size() == 0 && mListLogistics.size() == 0) {
            ToastUtil.showToast("没有任何过滤条件");
        } else {
            dl.openDrawer(Gravity.RIGHT);

            packListGvTypeAdapter.notifyDataSetChanged();
            packListGvSalesmanAdapter.notifyDataSetChanged();
            packListGvWorkAdapter.notifyDataSetChanged();
            packListGvDistributionAdapter.notifyDataSetChanged();
            packListGvLogisticsAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 查询条件的设置
     */
    public void setDatasSearch(int tag) {
        // Tag 1 only clears the isSelectType ticks and redraws the grids. No request is sent, and
        // packListSearchModle keeps the values applied last.
        if (tag == 1) {
            for (int i = 0; i < mListTypes.size(); i++) {
                mListTypes.get(i).isSelectType = false;
            }
            for (int i = 0; i < mListSalesmans.size(); i++) {
                mListSalesmans.get(i).isSelectType = false;
            }
            for (int i = 0; i < mListWorks.size(); i++) {
                mListWorks.get(i).isSelectType = false;
            }
            for (int i = 0; i < mListDistributions.size(); i++) {
                mListDistributions.get(i).isSelectType = false;
            }
            for (int i = 0; i < mListLogistics.size(); i++) {
                mListLogistics.get(i).isSelectType = false;
            }
            packListGvTypeAdapter.notifyDataSetChanged();
            packListGvSalesmanAdapter.notifyDataSetChanged();
            packListGvWorkAdapter.notifyDataSetChanged();
            packListGvDistributionAdapter.notifyDataSetChanged();
            packListGvLogisticsAdapter.notifyDataSetChanged();
        } else {
            // Each filter is built as a comma-joined list of the selected messageType keys with a
            // trailing comma. For example, selected keys "A" and "B" give "A,B,", and nothing
            // selected gives "".
            StringBuffer docTypes = new StringBuffer();
            StringBuffer empids = new StringBuffer();
            StringBuffer deliverIds = new StringBuffer();
            StringBuffer logisticsIds = new StringBuffer();
            StringBuffer deliveryAreaIds = new StringBuffer();

            for (int i = 0; i < mListTypes.size(); i++) {
                if (mListTypes.get(i).isSelectType) {
                    docTypes.append(mListTypes.get(i).messageType);
                    docTypes.append(",");
                }
            }
            for (int i = 0; i < mListSalesmans.size(); i++) {
                if (mListSalesmans.get(i).isSelectType) {
                    empids.append(mListSalesmans.get(i).messageType);
                    empids.append(",");
                }
            }
            // The grid passed to setMyTaskDatas as "works" (table dtDeliveryArea) supplies
            // deliveryAreaIds, and the "distributions" grid (dtDeliver) supplies deliverIds.
            for (int i = 0; i < mListWorks.size(); i++) {
                if (mListWorks.get(i).isSelectType) {
                    deliveryAreaIds.append(mListWorks.get(i).messageType);
                    deliveryAreaIds.append(",");
                }
            }
            for (int i = 0; i < mListDistributions.size(); i++) {
                if (mListDistributions.get(i).isSelectType) {
                    deliverIds.append(mListDistributions.get(i).messageType);
                    deliverIds.append(",");
                }
            }
            for (int i = 0; i < mListLogistics.size(); i++) {
                if (mListLogistics.get(i).isSelectType) {
                    logisticsIds.append(mListLogistics.get(i).messageType);
                    logisticsIds.append(",");
                }
            }

            packListSearchModle.docTypes = docTypes.toString();
            packListSearchModle.empids = empids.toString();
            packListSearchModle.deliverIds = deliverIds.toString();
            packListSearchModle.logisticsIds = logisticsIds.toString();
            packListSearchModle.deliveryAreaIds = deliveryAreaIds.toString();

            // The drawer closes before the refresh, so the new filters are sent from page 1
            // together with fresh counts.
            dl.closeDrawers();
            onRefresh();
        }
    }


    /**
     * 跳转页面：等待领取,扫描后，领取任务dialog
     */
    public void getEmpidTaskOnlyDialog(String docnos, PackListModle packListModle) {
        // Single-bill claim dialog. The dialog is shown before its buttons are bound and before
        // the window width is set to 90% of the display width.
        final Dialog dialogTask = new Dialog(this, R.style.Theme_Transparent);
        View dialog_dialog = LayoutInflater.from(this).inflate(R.layout.dialog_pack_getempid_only, null);
        dialogTask.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogTask.setContentView(dialog_dialog);
        dialogTask.show();
        lisnerItemDialogTaskOnly(dialog_dialog, dialogTask, docnos, packListModle);
        //自适应大小
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogTask.getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 0.9);
        dialogTask.getWindow().setAttributes(p);
    }


    /**
     * 跳转页面：等待领取,扫描后，领取任务dialog，监听事件
     */
    public void lisnerItemDialogTaskOnly(View dialog, Dialog dialogTask, String docnos, PackListModle packListModle) {
        ImageView img_x = (ImageView) dialog.findViewById(R.id.img_x);
        TextView tv_cancle = (TextView) dialog.findViewById(R.id.tv_cancle);
        TextView tv_allGet = (TextView) dialog.findViewById(R.id.tv_allGet);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each close path checks that the dialog is showing and the activity is not
                // finishing before calling dismiss.
                if (dialogTask != null && dialogTask.isShowing() && !PackListActivity.this.isFinishing()) {
                    dialogTask.dismiss();
                }
            }
        });
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogTask != null && dialogTask.isShowing() && !PackListActivity.this.isFinishing()) {
                    dialogTask.dismiss();
                }
            }
        });
        tv_allGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Claiming clears the search box first, so the refresh offered after a successful
                // claim is not limited by the scanned code.
                if (dialogTask != null && dialogTask.isShowing() && !PackListActivity.this.isFinishing()) {
                    dialogTask.dismiss();
                }
                cleanEt();
                getPackageActionReceiveCanPackBills(docnos, packListModle);
            }
        });
    }


    /**
     * 领取任务dialog
     */
    public void getEmpidTaskDialog(String[] docnos, PackListModle packListModle) {
        // Multi-bill claim dialog for a list of bill numbers. Same layout steps as the single-bill
        // dialog: show, bind, then 90% width.
        final Dialog dialogTask = new Dialog(this, R.style.Theme_Transparent);
        View dialog_dialog = LayoutInflater.from(this).inflate(R.layout.dialog_pack_getempid, null);
        dialogTask.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogTask.setContentView(dialog_dialog);
        dialogTask.show();
        lisnerItemDialogTask(dialog_dialog, dialogTask, docnos, packListModle);
        //自适应大小
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogTask.getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 0.9);
        dialogTask.getWindow().setAttributes(p);
    }


    /**
     * 领取任务dialog，监听事件
     */
    public void lisnerItemDialogTask(View dialog, Dialog dialogTask, String[] docnos, PackListModle packListModle) {
        ImageView img_x = (ImageView) dialog.findViewById(R.id.img_x);
        TextView tv_cusName = (TextView) dialog.findViewById(R.id.tv_cusName);
        TextView tv_adress = (TextView) dialog.findViewById(R.id.tv_adress);
        TextView tv_logisType = (TextView) dialog.findViewById(R.id.tv_logisType);
        TextView tv_logisName = (TextView) dialog.findViewById(R.id.tv_logisName);
        TextView tv_cancle = (TextView) dialog.findViewById(R.id.tv_cancle);
        TextView tv_onlyGet = (TextView) dialog.findViewById(R.id.tv_onlyGet);
        TextView tv_allGet = (TextView) dialog.findViewById(R.id.tv_allGet);
        RelativeLayout rl_ck = (RelativeLayout) dialog.findViewById(R.id.rl_ck);
        CheckBox ck = (CheckBox) dialog.findViewById(R.id.ck);
        ListView lv = (ListView) dialog.findViewById(R.id.lv);

        // One row per returned number. The row equal to the current search text, usually the
        // scanned number, starts ticked.
        List<PackListModle> packGetTaskModles = new ArrayList<>();
        for (int i = 0; i < docnos.length; i++) {
            PackListModle packListModle1 = new PackListModle();
            packListModle1.docnoTask = docnos[i];
            packGetTaskModles.add(packListModle1);
        }

        for (int i = 0; i < packGetTaskModles.size(); i++) {
            if (StringUtil.isSame(packGetTaskModles.get(i).docnoTask, et_search.getText().toString())) {
                packGetTaskModles.get(i).isSelectDocno = true;
            }
        }

        PackGetTaskAdapter packGetTaskAdapter = new PackGetTaskAdapter(PackListActivity.this, packGetTaskModles);
        packGetTaskAdapter.setPackGetTaskOnClick(new PackGetTaskAdapter.PackGetTaskOnClick() {
            @Override
            public void selectDocno(PackListModle p) {
                // Flips the tapped row, then recomputes the select-all box: it is checked only
                // when every row is ticked.
                if (p.isSelectDocno) {
                    p.isSelectDocno = false;
                } else {
                    p.isSelectDocno = true;
                }
                packGetTaskAdapter.notifyDataSetChanged();

                boolean isSelecteAll = true;
                for (int i = 0; i < packGetTaskModles.size(); i++) {
                    if (!packGetTaskModles.get(i).isSelectDocno) {
                        isSelecteAll = false;
                    }
                }
                ck.setChecked(isSelecteAll);
            }
        });
        lv.setAdapter(packGetTaskAdapter);
        tv_cusName.setText(packListModle.customername);
        tv_adress.setText(packListModle.customeraddr);
        tv_logisType.setText(packListModle.delivername);
        tv_logisName.setText(packListModle.logisticsname);

        // The whole rl_ck row toggles the box, then copies its new state to every row. For
        // example, checking it ticks all rows.
        rl_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ck.isChecked()) {
                    ck.setChecked(false);
                } else {
                    ck.setChecked(true);
                }

                for (int i = 0; i < packGetTaskModles.size(); i++) {
                    packGetTaskModles.get(i).isSelectDocno = ck.isChecked();
                }
                packGetTaskAdapter.notifyDataSetChanged();
            }
        });
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialogTask && dialogTask.isShowing() && !PackListActivity.this.isFinishing()) {
                    dialogTask.dismiss();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialogTask && dialogTask.isShowing() && !PackListActivity.this.isFinishing()) {
                    dialogTask.dismiss();
                }
            }
        });
        tv_onlyGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins only the ticked numbers with a trailing comma. An empty result shows a
                // toast and keeps the dialog open so the user can pick.
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < packGetTaskModles.size(); i++) {
                    if (packGetTaskModles.get(i).isSelectDocno) {
                        stringBuffer.append(packGetTaskModles.get(i).docnoTask);
                        stringBuffer.append(",");
                    }
                }

                if (StringUtil.isEmpty(stringBuffer.toString())) {
                    ToastUtil.showToast("还未选择任何单据领取！");
                } else {
                    if (null != dialogTask && dialogTask.isShowing() && !PackListActivity.this.isFinishing()) {
                        dialogTask.dismiss();
                    }
                    cleanEt();
                    getPackageActionReceiveCanPackBills(stringBuffer.toString(), packListModle);
                }
            }
        });
        tv_allGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Claims every listed number regardless of ticks, joined the same way, for example
                // "D1,D2,".
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < packGetTaskModles.size(); i++) {
                    stringBuffer.append(packGetTaskModles.get(i).docnoTask);
                    stringBuffer.append(",");
                }

                if (null != dialogTask && dialogTask.isShowing() && !PackListActivity.this.isFinishing()) {
                    dialogTask.dismiss();
                }
                cleanEt();
                getPackageActionReceiveCanPackBills(stringBuffer.toString(), packListModle);
            }
        });
    }


    /**
     * Description：领取任务
     */
    protected void getPackageActionReceiveCanPackBills(String docno, PackListModle packListModle) {
        showLoadDialog();
        // docnos is sent as built by the caller: one number from the single dialog, or a comma
        // list with a trailing comma from the multi dialog. The callback reuses the same string
        // when opening the detail screen.
        Paramats paramats = new Paramats("PackageAction.ReceiveCanPackBills", mUser.rentid);
        paramats.setParameter("docnos", docno);
        new ApiCaller2(new GetPackageActionReceiveCanPackBills(this, docno, packListModle)).entrace(Constant.getErpUrl(this), paramats, PackListActivity.this, false);
    }


    /**
     * Description：通过完整编号直接获取打包单服务
     */
    protected void getPackageActionGetCustomerBillBySsDocno(String docno) {
        showLoadDialog();
        // Sends the full "ss" number plus the current date range. Success with State 1 opens a
        // claim dialog, and failure States 2 and 3 open the detail screen.
        Paramats paramats = new Paramats("PackageAction.GetCustomerBillBySsDocno", mUser.rentid);
        paramats.setParameter("ssDocno", docno);
        paramats.setParameter("beginDate", packListSearchModle.begintime);
        paramats.setParameter("endDate", packListSearchModle.endtime);
        new ApiCaller2(new GetPackageActionGetCustomerBillBySsDocno(this)).entrace(Constant.getErpUrl(this), paramats, PackListActivity.this, false);
    }


    /**
     * 合并或单独打包
     */
    public void showOnlyAndMergePackDialog(int state, List<PackListModle> packListModles) {
        // The local dialog shadows the dialogHandle field, so the pack-user save callback never
        // dismisses this one. With setCancelable(false), only the four buttons close it.
        final Dialog dialogHandle = new Dialog(PackListActivity.this, R.style.Theme_Transparent);
        View dialog = LayoutInflater.from(PackListActivity.this).inflate(R.layout.dialog_u_merage, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(dialog);

        if (!dialogHandle.isShowing() && !PackListActivity.this.isFinishing()) {
            dialogHandle.show();
        }
        Display d = PackListActivity.this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 0.9);
        dialogHandle.getWindow().setAttributes(p);
        dialogHandle.setCancelable(false);

        ImageView imgClose = (ImageView) dialog.findViewById(R.id.img_x);
        TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_message);
        TextView tvMeragePack = (TextView) dialog.findViewById(R.id.tv_meragePack);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancle);
        TextView tvOk = (TextView) dialog.findViewById(R.id.tv_ok);

        tvMessage.setText("当前单据对应的客户有多张同类型业务的单据，请确认按单打包或是合并打包");
        tvCancel.setText("取消");
        tvOk.setText("按单打包");

        // Merge packing passes the bill's own docno, a comma list as checked by the caller, as
        // docnos to the detail screen.
        tvMeragePack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !PackListActivity.this.isFinishing()) {
                    dialogHandle.dismiss();
                }
                Intent intent = new Intent(PackListActivity.this, PackListInfoActivity.class);
                // state is 2 or 3. For state 2, isClickMyTask is set by whether the bill's
                // receive_id equals the logged-in user id, so the detail screen knows whose task
                // it is.
                packListModles.get(0).state = state + "";
                if (state == 2) {
                    if (StringUtil.isSame(packListModles.get(0).receive_id, AppContext.getInstance().getUserBean().userid)) {
                        packListModles.get(0).isClickMyTask = true;
                    } else {
                        packListModles.get(0).isClickMyTask = false;
                    }
                }
                packListModles.get(0).docnos = packListModles.get(0).docno;
                intent.putExtra("packListModle", (Serializable) packListModles.get(0));
                startActivity(intent);
                cleanEt();
            }
        });
        // Labelled "按单打包". It passes only the search text, the scanned single number, as docnos,
        // so just that bill is opened.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !PackListActivity.this.isFinishing()) {
                    dialogHandle.dismiss();
                }
                Intent intent = new Intent(PackListActivity.this, PackListInfoActivity.class);
                packListModles.get(0).state = state + "";
                packListModles.get(0).docnos = et_search.getText().toString();
                if (state == 2) {
                    if (StringUtil.isSame(packListModles.get(0).receive_id, AppContext.getInstance().getUserBean().userid)) {
                        packListModles.get(0).isClickMyTask = true;
                    } else {
                        packListModles.get(0).isClickMyTask = false;
                    }
                }
                intent.putExtra("packListModle", (Serializable) packListModles.get(0));
                startActivity(intent);
                cleanEt();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !PackListActivity.this.isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !PackListActivity.this.isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });

        dialogHandle.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }


    /**
     * 获取打包主管
     */
    public void getPackageActionGetPackUsers(int tag) {
        // GetPackMainUsers is sent with the is_checker chosen by the caller. The tag is carried to
        // the callback: 1 opens the dialog after loading, and 2 refreshes the dialog that is
        // already open.
        showLoadDialog();
        Paramats paramats = new Paramats("PackageAction.GetPackMainUsers", mUser.rentid);
        paramats.setParameter("is_checker", is_checker);
        new ApiCaller2(new GetPackageActionGetPackUsers(this, tag)).entrace(Constant.getErpUrl(this), paramats, PackListActivity.this, false);
    }


    /**
     * 设置多人协作dialog
     */
    public void packCooperationDialog() {
        // Unlike the merge dialog, this stores the dialog in the field so
        // GetPackageActionSetPackUsers can close it after a successful save. It fills the display
        // and cannot be dismissed by back or outside taps.
        dialogHandle = new Dialog(PackListActivity.this, R.style.Theme_Transparent);
        View dialog = LayoutInflater.from(PackListActivity.this).inflate(R.layout.dialog_u_pack_cooperation, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(dialog);

        lisnerItemCooperation(dialogHandle, dialog);

        if (null != dialogHandle && !dialogHandle.isShowing() && !PackListActivity.this.isFinishing()) {
            dialogHandle.show();
        }

        //自适应大小
        Display d = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();
        p.height = (int) (d.getHeight() * 1);
        p.width = (int) (d.getWidth() * 1);
        dialogHandle.getWindow().setAttributes(p);
        dialogHandle.setCancelable(false);
    }


    /**
     * 设置多人协作dialog,监听事件
     */
    public void lisnerItemCooperation(final Dialog dialog, View dialog_dialog) {
        // Unchecks the checkbox held from a previous dialog so stale average mode does not carry
        // over.
        if (ck_cooperationTemp != null) {
            ck_cooperationTemp.setChecked(false);
        }

        ImageView img_x = (ImageView) dialog_dialog.findViewById(R.id.x_cooperation);
        ListView lv_cooperation = (ListView) dialog_dialog.findViewById(R.id.lv_cooperation);
        TextView tv_savePackCooperation = (TextView) dialog_dialog.findViewById(R.id.tv_savePackCooperation);
        TextView tv_title = (TextView) dialog_dialog.findViewById(R.id.tv_title);
        LinearLayout lr_packCut = (LinearLayout) dialog_dialog.findViewById(R.id.lr_packCut);
        TextView tv_examine = (TextView) dialog_dialog.findViewById(R.id.tv_examine);
        TextView tv_binning = (TextView) dialog_dialog.findViewById(R.id.tv_binning);
        View v_examine = (View) dialog_dialog.findViewById(R.id.v_examine);
        View v_binning = (View) dialog_dialog.findViewById(R.id.v_binning);
        LinearLayout lr_bottom = (LinearLayout) dialog_dialog.findViewById(R.id.lr_bottom);
        TextView tv_ok = (TextView) dialog_dialog.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) dialog_dialog.findViewById(R.id.tv_cancle);


        lr_bottom.setVisibility(View.VISIBLE);
        lr_packCut.setVisibility(View.VISIBLE);
        tv_savePackCooperation.setVisibility(View.GONE);
        tv_title.setText("指定协作人");
        tv_ok.setText("保存");


        // With no loaded rows, the list is seeded with the current user at proportion "0", not
        // deletable and editable.
        if (listPackCooperations.size() == 0) {
            PackCooperationModle packCooperationModle1 = new PackCooperationModle();
            packCooperationModle1.name = mUser.username;
            packCooperationModle1.id = mUser.userid;
            packCooperationModle1.proportion = "0";
            packCooperationModle1.isDel = false;
            packCooperationModle1.isSelectPackMan = true;
            packCooperationModle1.isEidtext = true;
            listPackCooperations.add(packCooperationModle1);
        }

        packCooperationAdapter = new PackCooperationAdapter(PackListActivity.this, listPackCooperations);
        lv_cooperation.setAdapter(packCooperationAdapter);
        packCooperationAdapter.setPackCoopertionOnClick(new PackCooperationAdapter.PackCoopertionOnClick() {
            @Override
            public void addpackCoo() {
                // New rows start with an empty id and name and are deletable. Save refuses while
                // any row still has an empty id.
                PackCooperationModle packCooperationModle = new PackCooperationModle();
                packCooperationModle.name = "";
                packCooperationModle.id = "";
                packCooperationModle.proportion = "0";
                packCooperationModle.isDel = true;
                packCooperationModle.isSelectPackMan = true;
                packCooperationModle.isEidtext = true;

                listPackCooperations.add(packCooperationModle);
                packCooperationAdapter.notifyDataSetChanged();
            }

            @Override
            public void getPackCoo(TextView tv_name, PackCooperationModle p) {
                // The name picker is filled by a user lookup whose callback writes the chosen user
                // into this row.
                getUserActionGetUsers(tv_name, p);
            }

            @Override
            public void delPackCoo(PackCooperationModle p) {
                listPackCooperations.remove(p);
                packCooperationAdapter.notifyDataSetChanged();
            }

            @Override
            public void cooperation(CheckBox ck_cooperation) {
                // Toggles average mode. Checking makes every row non-editable (isEidtext false),
                // and unchecking makes them editable again. The box is stored so the save button
                // can read it.
                ck_cooperationTemp = ck_cooperation;
                if (ck_cooperation.isChecked()) {
                    ck_cooperation.setChecked(false);
                    ck_cooperationTemp.setChecked(false);

                    for (int i = 0; i < listPackCooperations.size(); i++) {
                        listPackCooperations.get(i).isEidtext = true;
                    }
                } else {
                    ck_cooperation.setChecked(true);
                    ck_cooperationTemp.setChecked(true);

                    for (int i = 0; i < listPackCooperations.size(); i++) {
                        listPackCooperations.get(i).isEidtext = false;
                    }
                }
                packCooperationAdapter.notifyDataSetChanged();
            }
        });


        // Switches the dialog to checkers (is_checker "1") and reloads with tag 2, which replaces
        // listPackCooperations and redraws the open list.
        tv_examine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_examine.setTextColor(getResources().getColor(R.color.color_juse));
                tv_binning.setTextColor(getResources().getColor(R.color.color_black));
                v_examine.setVisibility(View.VISIBLE);
                v_binning.setVisibility(View.INVISIBLE);
                is_checker = "1";
                getPackageActionGetPackUsers(2);
            }
        });
        // Switches to the other user group (is_checker "0") with the same tag-2 reload. The later
        // save sends this is_checker value.
        tv_binning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_examine.setTextColor(getResources().getColor(R.color.color_black));
                tv_binning.setTextColor(getResources().getColor(R.color.color_juse));
                v_examine.setVisibility(View.INVISIBLE);
                v_binning.setVisibility(View.VISIBLE);
                is_checker = "0";
                getPackageActionGetPackUsers(2);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Average mode holds when the stored checkbox is checked, or when the first row is
                // non-editable, as the loader sets for server rows marked average "1".
                boolean isPingJun = false;
                if (ck_cooperationTemp != null) {
                    if (ck_cooperationTemp.isChecked()) {
                        isPingJun = true;
                    }
                }

                if (listPackCooperations.size() != 0) {
                    if (!listPackCooperations.get(0).isEidtext) {
                        isPingJun = true;
                    }
                }

                // Every row needs a chosen id. Proportions are summed as strings through
                // MyDoubleUtils.add, and an empty id stops the save with a toast.
                String sumProportion = "0";
                for (int i = 0; i < listPackCooperations.size(); i++) {
                    if (StringUtil.isEmpty(listPackCooperations.get(i).id)) {
                        ToastUtil.showToast("协作人未全部输入完成!");
                        return;
                    } else {
                        //求出比例的和
                        sumProportion = MyDoubleUtils.add(listPackCooperations.get(i).proportion, sumProportion);
                    }
                }

                //如果不是平均的，就判断总和
                if (!isPingJun) {
                    // Without average mode the weights must total exactly 100. For example, 60 +
                    // 40 passes and 60 + 30 shows the toast and keeps the dialog open.
                    double result = MyIntegerUtils.parseDouble(sumProportion);
                    if (result != 100) {
                        ToastUtil.showToast("权重百分比总和未等于100%，无法保存");
                        return;
                    }
                }
                getPackageActionSetPackUsers(isPingJun ? 1 : 0);
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !PackListActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !PackListActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * 获取用户列表：UserAction.GetUsers
     */
    public void getUserActionGetUsers(TextView tv_name, PackCooperationModle p) {
        showLoadDialog();
        // Asks only for packers (is_packer "1"). The callback matches the chosen popup index back
        // to the same response rows for the id.
        Paramats paramats = new Paramats("UserAction.GetUsers", mUser.rentid);
        paramats.setParameter("is_packer", "1");
        new ApiCaller2(new GetUserActionGetUsers(this, tv_name, p)).entrace(Constant.getErpUrl(this), paramats, PackListActivity.this, false);
    }


    /**
     * 设置打包协作人
     */
    public void getPackageActionSetPackUsers(int isPingJun) {
        showLoadDialog();
        Paramats paramats = new Paramats("PackageAction.SetPackMainUsers", mUser.rentid);
        // average is 1 or 0 from the save check, and is_checker is whichever group tab was last
        // chosen. Each row adds "id_name_proportion," to userInfos, for example two rows give
        // "7_a_60,9_b_40,".
        paramats.setParameter("average", isPingJun);
        paramats.setParameter("is_checker", is_checker);
        StringBuffer userInfo = new StringBuffer();
        for (int i = 0; i < listPackCooperations.size(); i++) {
            PackCooperationModle packCooperationModle = listPackCooperations.get(i);
            userInfo.append(packCooperationModle.id + "_" + packCooperationModle.name + "_" + packCooperationModle.proportion);
            userInfo.append(",");
        }
        paramats.setParameter("userInfos", userInfo.toString());
        new ApiCaller2(new GetPackageActionSetPackUsers(this)).entrace(Constant.getErpUrl(this), paramats, PackListActivity.this, false);
    }


    /**
     * 筛选数据：类型
     */
    @Override
    public void selectMessageType(PackListModle pModle, PackListGvAdapter adapter) {
        // Flips the tapped option's isSelectType. The filter is only applied when the drawer's
        // confirm button runs setDatasSearch(2).
        if (pModle.isSelectType) {
            pModle.isSelectType = false;
        } else {
            pModle.isSelectType = true;
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 接收页面返回值
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The scanned productId is written into the search box first, so it is sent as scanCode,
        // and then it goes to the "ss" lookup or a refresh under the same rule as typed input.
        if (requestCode == 99 && resultCode == RESULT_OK//扫码添加
                ) {
            String productId = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(productId)) {
                et_search.setText(productId);

                if (!StringUtil.isEmpty(productId) && productId.length() > 2 && StringUtil.isSame(productId.substring(0, 2).toLowerCase(), "ss")) {
                    getPackageActionGetCustomerBillBySsDocno(productId);
                } else {
                    onRefresh();
                }
            } else {
                Toast.makeText(PackListActivity.this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        }

        if (resultCode == RESULT_OK && requestCode == 100) {    //高级搜索选择客户返回
            if (data != null) {
                // An advanced-search return first clears the customer, payment, document and date
                // filters. Only categories present in the returned map are filled again, so an
                // omitted date range leaves the dates empty.
                packListSearchModle.customerId = "";
                packListSearchModle.paymentId = "";
                packListSearchModle.docnoStr = "";
                packListSearchModle.begintime = "";
                packListSearchModle.endtime = "";
                Serializable serializable = data.getSerializableExtra("map");
                if (!StringUtil.isEmpty(serializable)) {
                    Map<Integer, SaveSearchModel> map = (Map<Integer, SaveSearchModel>) serializable;
                    Set<Integer> set = map.keySet();
                    Iterator it = set.iterator();
                    while (it.hasNext()) {
                        Integer key = (Integer) it.next();
                        SaveSearchModel saveSearchModel = map.get(key);
                        // Each map entry is routed by its pag: "customer" and "settlementmethod"
                        // use keyStr, "doc" uses nameStr, and "billingdate" sets both begin and
                        // end times.
                        if (StringUtil.isSame(saveSearchModel.pag, "customer")) {
                            packListSearchModle.customerId = saveSearchModel.keyStr;
                        } else if (StringUtil.isSame(saveSearchModel.pag, "settlementmethod")) {
                            packListSearchModle.paymentId = saveSearchModel.keyStr;
                        } else if (StringUtil.isSame(saveSearchModel.pag, "doc")) {
                            packListSearchModle.docnoStr = saveSearchModel.nameStr;
                        } else if (StringUtil.isSame(saveSearchModel.pag, "billingdate")) {
                            packListSearchModle.begintime = saveSearchModel.startimeStr;
                            packListSearchModle.endtime = saveSearchModel.endtimeStr;
                        }
                    }
                    // The list refreshes only when the map is non-empty. An empty map still leaves
                    // the filters cleared.
                    onRefresh();
                }
            }
        } else if (requestCode == 199) {
            // Return from a personal in-packing bill (199). The count uses the current dates, and
            // when nothing is left in packing the user is asked whether to go claiming.
            getPackageActionGetPackBillListCountFirst(false, false);
        } else if (requestCode == 198) {
            // Return from the detail screen opened right after claiming (198). The count uses the
            // two-day window, and with nothing in packing the view switches to the task center
            // without asking.
            getPackageActionGetPackBillListCountFirst(false, true);
        }
    }


    /**
     * Description：列表数据回调
     *
     */
    private class GetPurPurchasesListener extends DefaultHttpCallback {
        public GetPurPurchasesListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            // Every row is stamped with the current view and state before display, so the adapter
            // and detail screen see them.
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            List<PackListModle> packListModles = returnValue.getPersons("dt", PackListModle.class);

            onLoad();
            // Only state "1" pages: page 1 replaces mList, later pages append, and an empty later
            // page steps page back.
            if (StringUtil.isSame(state, "1")) {
                if (packListModles != null && packListModles.size() > 0) {
                    for (int i = 0; i < packListModles.size(); i++) {
                        packListModles.get(i).isClickMyTask = isClickMyTask;
                        packListModles.get(i).state = state;
                    }
                    if (page == 1) {
                        mList.clear();
                    }
                    xLv.setResult(packListModles.size());
                    xLv.stopLoadMore();
                    mList.addAll(packListModles);
                    packListAdapter.notifyDataSetChanged();
                } else if (page == 1) {
                    mList.clear();
                    packListAdapter.notifyDataSetChanged();
                    xLv.setResult(-1);
                    xLv.stopLoadMore();
                } else {
                    page--;
                    xLv.stopLoadMore();
                }
            } else {
                // States "2" and "3" replace mList with each response, page included, and report
                // -2 or -1 to the list view.
                mList.clear();
                if (packListModles != null && packListModles.size() > 0) {
                    for (int i = 0; i < packListModles.size(); i++) {
                        packListModles.get(i).isClickMyTask = isClickMyTask;
                        packListModles.get(i).state = state;
                    }
                    mList.addAll(packListModles);
                    xLv.setResult(-2);
                } else {
                    xLv.setResult(-1);
                }

                packListAdapter.notifyDataSetChanged();
                xLv.stopLoadMore();
            }
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PackListActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PackListActivity.this, getString(R.string.server_error));
            }

            onLoad();
            // On failure, a first page empties the list, while a later page is stepped back so the
            // next pull-up retries the same index.
            if (page == 1) {
                mList.clear();
                packListAdapter.notifyDataSetChanged();
                xLv.setResult(-1);
            } else {
                page--;
            }
            xLv.stopLoadMore();
        }
    }


    /**
     * Description：打包单头部数据统计
     *
     */
    private class GetPackageActionGetPackBillListCount extends DefaultHttpCallback {
        public GetPackageActionGetPackBillListCount(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            // The count fields are read as strings. setHeads decides whether they go into the
            // labels or the count views.
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                String doneCount = returnValue.getDataFieldValue("doneCount");
                String inCount = returnValue.getDataFieldValue("inCount");
                String mineCount = returnValue.getDataFieldValue("mineCount");
                setHeads(doneCount, inCount, mineCount);
            }
        }

        @Override
        public void onResponseFailed(String json) {
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            // A failed count still runs setHeads with nulls, so the labels are rewritten through
            // parseEmptyNumber instead of keeping old numbers.
            setHeads(null, null, null);
        }
    }


    /**
     * Description：单次调打包单统计数据,主要是为了获取是否有数据，然后展示控件
     *
     */
    private class GetPackageActionGetPackBillListCountFirst extends DefaultHttpCallback {
        boolean isVisiboe;
        boolean isNullYet;

        public GetPackageActionGetPackBillListCountFirst(Context context, boolean isVisiboe, boolean isNullYet) {
            super(context);
            this.isVisiboe = isVisiboe;
            this.isNullYet = isNullYet;
        }

        @Override
        public void onResponseSuccess(String json) {
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                String doneCount = returnValue.getDataFieldValue("doneCount");
                String inCount = returnValue.getDataFieldValue("inCount");
                String mineCount = returnValue.getDataFieldValue("mineCount");
                // The search bar and header controls are revealed only on the start-up call
                // (isVisiboe true).
                if (isVisiboe) {
                    tv_packUsersSet.setVisibility(View.VISIBLE);
                    tv_timePup.setVisibility(View.VISIBLE);
                    lr_search.setVisibility(View.VISIBLE);
                    lr_pup.setVisibility(View.VISIBLE);
                }

                // Bills still in packing lead to the personal view. On the start-up call the field
                // is already true, and on a return from detail it is forced to true before
                // setTagClick(4) maps tab 4 to state "2".
                if (MyIntegerUtils.parseDouble(inCount) > 0) {
                    if (isVisiboe) {
                        setTagClick(4);
                    } else {
                        isClickMyTask = true;
                        setTagClick(4);
                    }
                } else {
                    // With nothing in packing and isNullYet false (the 199 return), a dialog asks.
                    // "继续过滤" only dismisses and keeps the current view, and "去领取" switches to the
                    // task center. With isNullYet true, the switch happens at once.
                    if (!isNullYet) {
                        new SweetAlertDialog(PackListActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("打包中已经没有数据，是否继续过滤还是去领取")
                                .setCancelText("继续过滤")
                                .setConfirmText("去领取")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                })
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        isClickMyTask = false;
                                        setTagClick(4);
                                        sDialog.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        isClickMyTask = false;
                        setTagClick(4);
                    }
                }
            }
        }

        @Override
        public void onResponseFailed(String json) {
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (isVisiboe) {
                tv_packUsersSet.setVisibility(View.VISIBLE);
                tv_timePup.setVisibility(View.VISIBLE);
                lr_search.setVisibility(View.VISIBLE);
                lr_pup.setVisibility(View.VISIBLE);
            }
            // On failure the view flag is flipped and tab 4 reloaded, so the start-up call, which
            // begins true, ends in the task-center view.
            if (isClickMyTask) {
                isClickMyTask = false;
            } else {
                isClickMyTask = true;
            }
            setTagClick(4);
        }
    }


    /**
     * 获取打包主管
     */
    private class GetPackageActionGetPackUsers extends DefaultHttpCallback {
        int tag;

        public GetPackageActionGetPackUsers(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            // Rows are rebuilt from "dt" only when the reply parses. The first row is not
            // deletable. average "1" makes a row non-editable, which the save step reads as
            // average mode.
            ReturnValue returnValue = MyGsonUtils.parseJSON(json, ReturnValue.class);
            if (returnValue != null) {
                listPackCooperations.clear();
                if (returnValue != null) {
                    List<Map<String, Object>> list = returnValue.getDataTableFieldValue("dt");
                    if (list != null && list.size() != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            PackCooperationModle packCooperationModle = new PackCooperationModle();
                            packCooperationModle.name = list.get(i).get("username") != null ? list.get(i).get("username").toString() : "";
                            packCooperationModle.id = list.get(i).get("userid") != null ? list.get(i).get("userid").toString() : "";
                            packCooperationModle.proportion = list.get(i).get("percent") != null ? list.get(i).get("percent").toString() : "";
                            if (i == 0) {
                                packCooperationModle.isDel = false;
                            } else {
                                packCooperationModle.isDel = true;
                            }
                            packCooperationModle.isSelectPackMan = true;
                            String average = list.get(i).get("average") != null ? list.get(i).get("average").toString() : "";
                            if (StringUtil.isSame(average, "1")) {
                                packCooperationModle.isEidtext = false;
                            } else {
                                packCooperationModle.isEidtext = true;
                            }
                            listPackCooperations.add(packCooperationModle);
                        }
                    }
                }

                // Tag 1 (header button) opens a fresh dialog. Tag 2 (group switch inside the
                // dialog) reseeds the current user if the list came back empty and redraws the
                // existing adapter.
                if (tag == 1) {
                    packCooperationDialog();
                } else {
                    if (listPackCooperations.size() == 0) {
                        PackCooperationModle packCooperationModle1 = new PackCooperationModle();
                        packCooperationModle1.name = mUser.username;
                        packCooperationModle1.id = mUser.userid;
                        packCooperationModle1.proportion = "0";
                        packCooperationModle1.isDel = false;
                        packCooperationModle1.isSelectPackMan = true;
                        packCooperationModle1.isEidtext = true;
                        listPackCooperations.add(packCooperationModle1);
                    }
                    if (packCooperationAdapter != null) {
                        packCooperationAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            // On failure the list is cleared and the dialog opens anyway. lisnerItemCooperation
            // then seeds it with the current user.
            listPackCooperations.clear();
            packCooperationDialog();
        }
    }


    /**
     * Description：通过完整编号直接获取打包单服务
     *
     */
    private class GetPackageActionGetCustomerBillBySsDocno extends DefaultHttpCallback {
        public GetPackageActionGetCustomerBillBySsDocno(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                // State 1 means the number can be claimed. "docnos" lists the bills claimable with
                // it: more than one opens the multi dialog and one opens the single dialog, each
                // using the first row of "dtDoc" for customer and delivery details.
                if (returnValue.State == 1//可领取
                        ) {
                    List<PackListModle> packListModles = returnValue.getPersons("dtDoc", PackListModle.class);
                    String docnos = returnValue.getDataFieldValue("docnos");

                    if (packListModles != null && packListModles.size() != 0) {
                        if (!StringUtil.isEmpty(docnos)) {
                            String[] docno = docnos.split(",");
                            if (docno != null) {
                                if (docno.length > 1) {
                                    ToastUtil.showToast(PackListActivity.this, "获取到待领取数据");
                                    getEmpidTaskDialog(docno, packListModles.get(0));
                                } else if (docno.length == 1) {
                                    ToastUtil.showToast(PackListActivity.this, "获取到待领取数据");
                                    getEmpidTaskOnlyDialog(docno[0], packListModles.get(0));
                                } else {
                                    ToastUtil.showToast("获取同类型单号出错！");
                                }
                            } else {
                                ToastUtil.showToast("获取同类型单号出错！");
                            }
                        } else {
                            ToastUtil.showToast("未获取到可领取的单据");
                        }
                    } else {
                        ToastUtil.showToast(PackListActivity.this, "未获取到任何待领取数据");
                    }
                }
            } else {
                ToastUtil.showToast(PackListActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                // Failure replies carry the bill's status. State 2 (packing) with a comma in docno
                // offers merge or single packing, otherwise the detail screen opens directly.
                if (returnValue.State == 2//打包中
                        ) {
                    List<PackListModle> packListModles = returnValue.getPersons("dtDoc", PackListModle.class);
                    if (packListModles != null && packListModles.size() > 0) {
                        ToastUtil.showToast("获取到打包中的数据！");
                        if (StringUtil.isContain(packListModles.get(0).docno, ",")) {
                            showOnlyAndMergePackDialog(2, packListModles);
                        } else {
                            Intent intent = new Intent(PackListActivity.this, PackListInfoActivity.class);
                            packListModles.get(0).state = "2";
                            if (StringUtil.isSame(packListModles.get(0).receive_id, AppContext.getInstance().getUserBean().userid)) {
                                packListModles.get(0).isClickMyTask = true;
                            } else {
                                packListModles.get(0).isClickMyTask = false;
                            }
                            packListModles.get(0).docnos = packListModles.get(0).docno;
                            intent.putExtra("packListModle", (Serializable) packListModles.get(0));
                            startActivity(intent);
                            cleanEt();
                        }
                    } else {
                        ToastUtil.showToast(PackListActivity.this, "未获取到任何单据相关数据！");
                    }
                } else if (returnValue.State == 3//已打包
                        ) {
                    // State 3 (packed) opens the detail screen after copying delivername into
                    // deliver_typename and receiverphone into receivemobile on the first row.
                    List<PackListModle> packListModles = returnValue.getPersons("dtDoc", PackListModle.class);
                    if (packListModles != null && packListModles.size() > 0) {
                        ToastUtil.showToast("获取到已打包的数据！");
                        Intent intent = new Intent(PackListActivity.this, PackListInfoActivity.class);
                        packListModles.get(0).state = "3";
                        if (StringUtil.isSame(packListModles.get(0).receive_id, AppContext.getInstance().getUserBean().userid)) {
                            packListModles.get(0).isClickMyTask = true;
                        } else {
                            packListModles.get(0).isClickMyTask = false;
                        }
                        packListModles.get(0).deliver_typename = packListModles.get(0).delivername;
                        packListModles.get(0).receivemobile = packListModles.get(0).receiverphone;
                        packListModles.get(0).docnos = packListModles.get(0).docno;
                        intent.putExtra("packListModle", (Serializable) packListModles.get(0));
                        startActivity(intent);
                        cleanEt();
                    } else {
                        ToastUtil.showToast(PackListActivity.this, "未获取到任何单据相关数据！");
                    }
                } else {
                    // Other states show the server message, or a generic failure text when the
                    // message is empty.
                    if (!StringUtil.isEmpty(returnValue.Message)) {
                        ToastUtil.showToast(PackListActivity.this, returnValue.Message);
                    } else {
                        ToastUtil.showToast(PackListActivity.this, "获取数据失败！");
                    }
                }
            } else {
                ToastUtil.showToast(PackListActivity.this, getString(R.string.server_error));
            }
        }
    }


    /**
     * 领取任务
     */
    private class GetPackageActionReceiveCanPackBills extends DefaultHttpCallback {
        String docnos;
        PackListModle packListModle;

        public GetPackageActionReceiveCanPackBills(Context context, String docnos, PackListModle packListModle) {
            super(context);
            this.docnos = docnos;
            this.packListModle = packListModle;
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                // After a successful claim, the button labelled "进入打包" sits on the cancel side and
                // opens the detail screen. The confirm side, labelled "继续领取", refreshes the list.
                new SweetAlertDialog(PackListActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("任务已经领取成功，是否直接进入此任务打包?")
                        .setCancelText("进入打包")
                        .setConfirmText("继续领取")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The claimed bill is marked as in packing, owned by the current
                                // user, and covering exactly the claimed numbers. The detail
                                // screen is started with request code 198.
                                packListModle.state = "2";
                                packListModle.isClickMyTask = true;
                                packListModle.docnos = docnos;
                                packListModle.receive_id = mUser.userid;
                                Intent intent = new Intent(PackListActivity.this, PackListInfoActivity.class);
                                intent.putExtra("packListModle", packListModle);
                                startActivityForResult(intent, 198);
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                onRefresh();
                                sDialog.dismiss();
                            }
                        })
                        .show();
            }
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PackListActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PackListActivity.this, getString(R.string.server_error));
            }
        }
    }


    /**
     * 查询可一起领取的同类单据
     */
    private class GetPackageActionCheckGroupCanPackBills extends DefaultHttpCallback {
        PackListModle packListModle;

        public GetPackageActionCheckGroupCanPackBills(Context context, PackListModle packListModle) {
            super(context);
            this.packListModle = packListModle;
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                // The returned comma list decides the dialog: two or more numbers open the
                // multi-select claim dialog, and exactly one opens the single-claim dialog.
                String[] docno = returnValue.getDataFieldValue("docnos").split(",");
                if (docno != null) {
                    if (docno.length > 1) {
                        getEmpidTaskDialog(docno, packListModle);
                    } else if (docno.length == 1) {
                        getEmpidTaskOnlyDialog(docno[0], packListModle);
                    } else {
                        ToastUtil.showToast("获取同类型单号出错！");
                    }
                } else {
                    ToastUtil.showToast("获取同类型单号出错！");
                }
            }
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PackListActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PackListActivity.this, getString(R.string.server_error));
            }
        }
    }


    /**
     * 设置打包协作人
     */
    private class GetPackageActionSetPackUsers extends DefaultHttpCallback {
        public GetPackageActionSetPackUsers(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            // A successful save shows the server message and closes the pack-user dialog stored in
            // the field.
            dismissLoadDialog();
            ReturnValue returnValue = MyGsonUtils.parseJSON(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            if (null != dialogHandle && dialogHandle.isShowing() && !PackListActivity.this.isFinishing()) {
                dialogHandle.dismiss();
            }
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                // A failed save shows the message but leaves the dialog open, so the rows can be
                // corrected and saved again.
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }


    private class GetPackageActionGetMineFilters extends DefaultHttpCallback {
        public GetPackageActionGetMineFilters(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                // The five tables are passed in grid order: document type, employee, delivery
                // area, deliverer, logistics. setDatasSearch later maps them to docTypes, empids,
                // deliveryAreaIds, deliverIds and logisticsIds.
                List<Map<String, Object>> docTypes = returnValue.getDataTableFieldValue("dtDocType");
                List<Map<String, Object>> listSalesmans = returnValue.getDataTableFieldValue("dtEmp");
                List<Map<String, Object>> works = returnValue.getDataTableFieldValue("dtDeliveryArea");
                List<Map<String, Object>> listDistributions = returnValue.getDataTableFieldValue("dtDeliver");
                List<Map<String, Object>> listLogistics = returnValue.getDataTableFieldValue("dtLogistics");
                setMyTaskDatas(docTypes, listSalesmans, works, listDistributions, listLogistics);
            }
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PackListActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PackListActivity.this, getString(R.string.server_error));
            }
            // Failure runs the same fill path with nulls, which empties all five option lists and
            // shows the no-filter toast.
            setMyTaskDatas(null, null, null, null, null);
        }
    }


    /**
     * 获取多人协作user数据
     */
    private class GetUserActionGetUsers extends DefaultHttpCallback {
        PackCooperationModle packCooperationModle;
        TextView tv_name;

        public GetUserActionGetUsers(Context context, TextView tv_name, PackCooperationModle packCooperationModle) {
            super(context);
            this.tv_name = tv_name;
            this.packCooperationModle = packCooperationModle;
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            // listUsers is rebuilt from "dtUser" names in response order, so a popup index selects
            // the matching row of the same response list.
            listUsers.clear();
            ReturnValue returnValue = MyGsonUtils.parseJSON(json, ReturnValue.class);
            if (returnValue != null) {
                List<Map<String, Object>> list = returnValue.getDataTableFieldValue("dtUser");
                if (list != null && list.size() != 0) {
                    for (int i = 0; i < list.size(); i++) {
                        String username = list.get(i).get("username") != null ? list.get(i).get("username").toString() : "";
                        listUsers.add(username);
                    }
                    final SelectPicPopupWindow03 menuWindow = new SelectPicPopupWindow03(PackListActivity.this, 56, listUsers,
                            new SelectPicPopupWindow03.ClickInemListener() {
                                @Override
                                public void result(Object obj) {
                                    // The chosen user's id is compared with every row, the row
                                    // being edited included. A match shows a toast and changes
                                    // nothing, which keeps one user from appearing twice.
                                    int tag = (int) obj;
                                    for (int i = 0; i < listPackCooperations.size(); i++) {
                                        String userid = listPackCooperations.get(i).id;
                                        if (StringUtil.isSame(userid, list.get(tag).get("userid") != null ? list.get(tag).get("userid").toString() : "")) {
                                            ToastUtil.showToast("列表已经存在！");
                                            return;
                                        }
                                    }
                                    // The id and name are written into the row object the adapter
                                    // passed in, and the label is updated directly without a list
                                    // refresh.
                                    packCooperationModle.id = list.get(tag).get("userid") != null ? list.get(tag).get("userid").toString() : "";
                                    packCooperationModle.name = list.get(tag).get("username") != null ? list.get(tag).get("username").toString() : "";
                                    tv_name.setText(packCooperationModle.name);
                                }
                            });
                    menuWindow.showAtLocation(tv_name, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    ToastUtil.showToast(PackListActivity.this, "没有查到员工数据！");
                }
            }
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                // Failures only show a toast. The row keeps its previous id and name.
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }
}
