/*
 * Shows a paged, filterable list of sales outbound detail rows fetched from the ERP service, with
 * four summary totals above the list. onCreate builds the views and calls onRefresh, which waits 2
 * seconds, sets pageIndex to 1 and calls getReportSaleDetailList; onLoadMore does the same but
 * increments pageIndex instead. The request carries every filter field held on the activity, and
 * ReportSaleDetailListener either replaces or appends rows in mList, steps pageIndex back on an
 * empty or failed later page, and fills the total views. Filters are edited in a popup built by
 * showPopuWindow, whose picker dialogs write straight into those same fields, and its confirm
 * button copies the typed inputs and starts a refresh. Tapping a row opens a detail activity with
 * that row's map.
 */
package com.synetec.handscanner.hjui.report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.synetec.handscanner.adapt.HjSalesLibraryDetailsAdapt;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.SerializableMap;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 销售出库明细查询
 */
public class HjSalesLibraryDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener{
    /**
     * onItemClick reads mList at the clicked position minus one, so list positions run one ahead
     * of mList indexes.
     */
    XListView mLvSalesDetail; //listview
    HjSalesLibraryDetailsAdapt mHjSalesLibraryDetailsAdapt; //适配器

    /**
     * Created once in initView and handed to the adapter, so it is changed in place and followed
     * by notifyDataSetChanged rather than being replaced.
     */
    List<Map<String, Object>> mList;//销售库list

    /**
     * Filter values sent as request parameters; each is null until set from the popup, and an
     * empty string once cleared there.
     */
    String docnoStr;
    String productNameStr; //商品名字
    String supplyidStr; //供应商id
    String supplyNameStr; //供应商名字
    String billtypeStr; // 单据类型
    String productCodeStr; //商品编号
    String addressnameStr; //地址名
    String customeridStr; //客户id

    /**
     * One-based page number: reset to 1 on refresh, raised by load more, and lowered again when a
     * later page comes back empty or fails, so the next load more asks for the same page again.
     */
    int pageIndex = 1;
    int pageSize = 10;

    /**
     * Written only by the response callbacks; each shows "￥0" when its total is missing or the
     * request fails on page 1.
     */
    TextView tvTotalAmouView,tvTotalCost,tvTotalReductionAmount,tvGrossProfit;
    /**
     * These views live inside the popup layout and are reassigned each time showPopuWindow
     * inflates it, so they are null until the popup has opened once and the picker callbacks
     * update whichever popup was built last.
     */
    TextView mTvCustom; //客户
    TextView mTvBeginDate; //开始日期
    TextView mTvEndDate;  //结束日期
    TextView mTvPartName; //配件名称
    TextView mtvWarHouse;  //仓库
    RelativeLayout rlAddAccessoriesSearch;  //搜索
    TextView mTvSupply; //供应商
    TextView mTvCarModel;    //车型

    /**
     * Defaults are set in initView to the first day of the current month and today, in an unpadded
     * year-month-day form such as month 3 written as "3", not "03".
     */
    String begindateStr; //开始日期
    String enddateStr; //结束时间
    String myName; //客户名
    String mWareHouseStr; //仓库名
    String storeIdStr; //仓库id
    String carName; //车型名
    TextView mtvLine2; // 线路
    String lineStr; //线路名
    String routeIdStr; //线路id
    /**
     * Grey overlay shown while the filter popup is open and hidden again by the popup's dismiss
     * listener.
     */
    View mViewHuise;

    /**
     * rlFirstLoad covers the list until the first response arrives; when offline it shows rlClick
     * so a tap can retry, which swaps in rlLoad and refreshes.
     */
    RelativeLayout rlFirstLoad;
    RelativeLayout rlLoad;
    RelativeLayout rlClick;

    final List<Map<String, Object>> mWareHouses = new ArrayList<Map<String, Object>>();//仓库
    final List<Map<String, Object>> mLines = new ArrayList<Map<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView, because initView looks every view up with
        // findViewById.
        setContentView(R.layout.activity_hj_sales_library_details);
        initView();
        // Schedules the first page fetch; nothing is requested until the 2-second delay in
        // onRefresh has passed.
        onRefresh();
    }

    /**
     * Builds the ReportSaleDetailList request from the logged-in user and all filter fields, and
     * sends it with the current pageIndex and pageSize; the result arrives in
     * ReportSaleDetailListener. Both early returns leave pageIndex as the caller set it.
     */
    protected void getReportSaleDetailList() {
        // When offline, the loading dialog is closed and the first-load panel shows the
        // tap-to-retry area instead of rlLoad.
        if(!ConnectivityUtil.isOnline(this)){
            if (loadDialog != null && !isFinishing())  loadDialog.dismiss();
            rlFirstLoad.setVisibility(View.VISIBLE);
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            return;
        }
        // mUser comes from BaseActivity; without it a toast shows and no request is sent.
        if (mUser == null) {
            //没有取到内存中数据

            if (loadDialog != null && !isFinishing())  loadDialog.dismiss();
            ToastUtil.showToast(getApplicationContext(),
                    getString(R.string.no_login));

            return;
        }
        // Filter fields still null or empty are passed to setParameter as they are; rentid goes
        // both to the Paramats constructor and as a parameter.
        Paramats ptargatement = new Paramats("ReportSaleDetailList", mUser.rentid);
        ptargatement.setParameter("rentid", mUser.rentid);
        ptargatement.setParameter("chainid", mUser.chainid);
        ptargatement.setParameter("userid", mUser.userid);
        ptargatement.setParameter("usertoken", userToken);
        ptargatement.setParameter("customerid",customeridStr);
        ptargatement.setParameter("docno",docnoStr);
        ptargatement.setParameter("productname",productNameStr);
        ptargatement.setParameter("billtype",billtypeStr);
        ptargatement.setParameter("productcode",productCodeStr);
        ptargatement.setParameter("store",storeIdStr);
        ptargatement.setParameter("begindate",begindateStr);
        ptargatement.setParameter("enddate",enddateStr);
        ptargatement.setParameter("addressname",addressnameStr);
        ptargatement.setParameter("supplyid",supplyidStr);
        ptargatement.setParameter("fitcarname",carName);
        ptargatement.setParameter("route",routeIdStr);
        // pageIndex 1 with pageSize 10 asks for the first ten rows; each load more asks for the
        // next page of the same size.
        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        pager.PageSize = pageSize;
        ptargatement.Pager = pager;
        new ApiCaller2(new ReportSaleDetailListener(this)).entrace(Constant.getErpUrl(this), ptargatement, this, false);
    }

    /**
     * Inner class, so it reads and writes the activity's mList, pageIndex, list view and total
     * views directly.
     */
    private class ReportSaleDetailListener extends DefaultHttpCallback {
        public ReportSaleDetailListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            LogFactory.createLog().i(response);

            // Any successful response ends the first-load state, whether or not it holds rows.
            rlFirstLoad.setVisibility(View.GONE);
            if (loadDialog != null && !isFinishing()) loadDialog.dismiss();
            // The response holds two tables: "table" with the page rows and "totaltable" with the
            // summary row used below.
            ReturnValue rv = GsonUtil.getPerson(response, ReturnValue.class);
            List<Map<String, Object>> totallist;
            List<Map<String, Object>> table = rv.getDataTableFieldValue("table");
            totallist = rv.getDataTableFieldValue("totaltable");
            // A non-empty page on page 1 clears the old rows first, so a refresh or new filter
            // replaces the list while later pages append; setResult receives the row count.
            if (table.size() > 0) {
                if (pageIndex == 1)
                    mList.clear();
                mLvSalesDetail.setResult(table.size());
                mLvSalesDetail.stopLoadMore();
                mList.addAll(table);
                mHjSalesLibraryDetailsAdapt.notifyDataSetChanged();

            } else {
                if (pageIndex == 1) {
                    // The first page came back empty, so the previous results are cleared rather
                    // than left on screen. A later empty page steps pageIndex back, stops the
                    // load-more footer and keeps the rows already loaded.
                    mList.clear();
                    mHjSalesLibraryDetailsAdapt.notifyDataSetChanged();
                    mLvSalesDetail.setResult(-1);
                    mLvSalesDetail.stopLoadMore();
                } else {
                    pageIndex--;
                    mLvSalesDetail.stopLoadMore();
                }
            }
            // Only the first totaltable row is read. Each of ttlamt, tfamt and tloamt is rounded
            // half-up to two places, so "12.345" shows as "￥12.35"; a key that is absent leaves
            // its view showing the previous text.
            if (totallist.size()>0){
                Map<String, Object> maptotal = totallist.get(0);
                // The value is checked twice, first as the raw map object and then as its string
                // form, before BigDecimal parses it.
                if(!StringUtil.isEmpty(maptotal.get("ttlamt"))){
                    String ttlamt = maptotal.get("ttlamt").toString();
                    if (StringUtil.isEmpty(ttlamt)){
                        tvTotalAmouView.setText("￥0");
                    }else {
                        BigDecimal confortAmount = new BigDecimal(ttlamt).setScale(2, BigDecimal.ROUND_HALF_UP);
                        tvTotalAmouView.setText("￥"+confortAmount.toPlainString());
                    }
                }
                // Stays null unless tfamt was present and parsed, and feeds the gross profit
                // branch below.
                BigDecimal tfamtamount = null;
                if(!StringUtil.isEmpty(maptotal.get("tfamt"))){
                    String tfamt = maptotal.get("tfamt").toString();
                    if (StringUtil.isEmpty(tfamt)){
                        tvTotalCost.setText("￥0");
                    }else {
                        tfamtamount = new BigDecimal(tfamt).setScale(2, BigDecimal.ROUND_HALF_UP);
                        tvTotalCost.setText("￥"+tfamtamount.toPlainString());
                    }
                }
                // Stays null unless tloamt was present and parsed; it is the amount the profit is
                // taken from.
                BigDecimal tloamtamount = null;
                if(!StringUtil.isEmpty(maptotal.get("tloamt"))){
                    String tloamt = maptotal.get("tloamt").toString();
                    if (StringUtil.isEmpty(tloamt)){
                        tvTotalReductionAmount.setText("￥0");
                    }else {
                        tloamtamount = new BigDecimal(tloamt).setScale(2, BigDecimal.ROUND_HALF_UP);
                        tvTotalReductionAmount.setText("￥"+tloamtamount.toPlainString());
                    }
                }
                //计算毛利
                try {
                    // Gross profit is tloamt minus tfamt when both exist, e.g. 100.00 and 60.50
                    // give "￥39.50"; with only tloamt it shows tloamt, with only tfamt it shows
                    // tfamt with a leading minus, and with neither "￥0".
                    if(StringUtil.isEmpty(tfamtamount)){
                        if (StringUtil.isEmpty(tloamtamount)){
                            tvGrossProfit.setText("￥0");
                        }else {
                            tvGrossProfit.setText("￥"+tloamtamount.toPlainString());
                        }
                    }else{
                        if (StringUtil.isEmpty(tloamtamount)){
                            if (StringUtil.isEmpty(tfamtamount)){
                                tvGrossProfit.setText("￥0");
                            }else {
                                tvGrossProfit.setText("￥-"+tfamtamount.toPlainString());
                            }
                        }else {
                            tvGrossProfit.setText("￥"+tloamtamount.subtract(tfamtamount));
                        }
                    }
                }catch (Exception e){
                    // Any exception while building the profit text, such as from an unparsable
                    // amount, falls back to "￥0".
                    tvGrossProfit.setText("￥0");
                }
            }else{
                // No totals row in the response resets all four totals, so old totals do not stay
                // beside new rows.
                tvTotalAmouView.setText("￥0");
                tvTotalCost.setText("￥0");
                tvGrossProfit.setText("￥0");
                tvTotalReductionAmount.setText("￥0");
            }
        }

        /**
         * Shows the server's Message when the body parses, or the generic server_error text when
         * it does not. A failed page 1 clears the list and all totals; a failed later page only
         * steps pageIndex back so the next load more retries it.
         */
        @Override
        public void onResponseFailed(String response) {
            if ( loadDialog != null && !isFinishing() )loadDialog.dismiss();
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue rv = GsonUtil.getPerson(response, ReturnValue.class);

            if (rv != null)
                ToastUtil.showToast(getApplicationContext(), rv.Message);
            else
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            if (pageIndex == 1) {
                mList.clear();
                mHjSalesLibraryDetailsAdapt.notifyDataSetChanged();
                mLvSalesDetail.setResult(-1);
                tvTotalAmouView.setText("￥0");
                tvTotalCost.setText("￥0");
                tvGrossProfit.setText("￥0");
                tvTotalReductionAmount.setText("￥0");
            } else {
                pageIndex--;
            }
            // Runs in both branches so the load-more footer never stays spinning after a failure.
            mLvSalesDetail.stopLoadMore();
        }


    }

    /**
     * 初始化view
     */
    private void initView() {
        // Calendar.MONTH is zero-based, hence the +1: on the 15th of month index 2 the range
        // becomes year-3-1 to year-3-15.
        Calendar Cale = Calendar.getInstance();
        Integer Year = Cale.get(Calendar.YEAR);
        Integer Month = Cale.get(Calendar.MONTH)+1;
        Integer Day = Cale.get(Calendar.DAY_OF_MONTH);
        begindateStr = Year + "-" + Month + "-" + "1";
        enddateStr = Year + "-" + Month + "-" + Day;

        //合计金额
        tvTotalAmouView =  (TextView) findViewById(R.id.tv_total_amount_bill);
        tvTotalCost =  (TextView) findViewById(R.id.tv_total_cost);
        tvTotalReductionAmount =  (TextView) findViewById(R.id.tv_total_reduction_amount);
        tvGrossProfit =  (TextView) findViewById(R.id.tv_gross_profit);

         //首次进去加载
        rlFirstLoad = (RelativeLayout)findViewById(R.id.first_load);
        // Both panels sit inside rlFirstLoad and are toggled by the offline path and the retry
        // click.
        rlLoad = (RelativeLayout)rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout)rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);

        mViewHuise = findViewById(R.id.view_huse);

        //标题
        ((TextView) findViewById(R.id.tv_title)).setText("销售出库明细查询");

        //标题栏左边返回按钮
        ((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(this);

        //标题栏右边搜索按钮
        rlAddAccessoriesSearch = (RelativeLayout) findViewById(R.id.rl_add_accessories_search);
        rlAddAccessoriesSearch.setOnClickListener(this);
        rlAddAccessoriesSearch.setVisibility(View.VISIBLE);
        // Swipe callbacks from BaseActivity: one closes the screen, the other opens the filter
        // popup anchored to the search button.
        setScrollerListener(new ScrollerListener() {
            @Override
            public void right() {
                finish();
            }
            @Override
            public void left() {
                showPopuWindow(rlAddAccessoriesSearch);
            }
        });
        mLvSalesDetail = (XListView) findViewById(R.id.lv_sales_detail);
        // List touches are fed to BaseActivity's mDetector so the swipe gestures work over the
        // list; returning the detector's result means a touch it consumes is not passed on to the
        // list.
        mLvSalesDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mDetector.onTouchEvent(event);
            }
        });
        // The list must exist before the adapter is built, because the adapter keeps this same
        // reference.
        mList = new ArrayList<>();
        mHjSalesLibraryDetailsAdapt = new HjSalesLibraryDetailsAdapt(this, mList);
        mLvSalesDetail.setAdapter(mHjSalesLibraryDetailsAdapt);
        // Pull and load gestures call back onRefresh and onLoadMore through setXListViewListener.
        mLvSalesDetail.setPullRefreshEnable(true);
        mLvSalesDetail.setPullLoadEnable(true);
        mLvSalesDetail.setXListViewListener(this);
        mLvSalesDetail.setOnItemClickListener(this);
    }

    //按钮监听
    @Override
    public void onClick(View v) {
        // Handles the title bar, the retry panel and every filter view inside the popup, since
        // showPopuWindow registers this activity as their click listener.
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_click:
                // Swaps the retry area for rlLoad while the refresh runs.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;

            case R.id.rl_add_accessories_search:
                showPopuWindow(v);
                break;

            // showDateDialog takes 1 for the begin date and 0 for the end date.
            case R.id.tv_begin_date: //开始时间
                showDateDialog(1);
                break;
            case R.id.tv_end_date: //结束时间
                showDateDialog(0);
                break;

            // 选择仓库
            case R.id.tv_warehouse:
                // showPublicDialog and mPublicList come from BaseActivity; the first argument is 1
                // here and 0 for the route picker.
                showPublicDialog(1,6, "", "",
                        this,
                        new HandleDialogItemClickEvent() {
                            @Override
                            public void itemclick(int position) {
                                if (mPublicDialog != null && !isFinishing())   mPublicDialog.dismiss();
                                Map<String, Object> itemDate = mPublicList.get(position); //获取到点击的实体类
                                //当id为仓库id
                                if (!StringUtil.isEmpty(itemDate.get("id"))) {
                                    // The id is parsed as a double and cast to int to drop any
                                    // fraction, so "5.0" becomes "5"; an id of 0 becomes "" so no
                                    // store is sent.
                                    storeIdStr = (int) StringUtil.parseDouble(itemDate.get("id").toString()) + "";
                                    if(StringUtil.isSame("0",storeIdStr)){
                                        storeIdStr = "";
                                    }

                                }
                                //当name为仓库名字时
                                if (!StringUtil.isEmpty(itemDate.get("name")))  {
                                    mWareHouseStr =  itemDate.get("name").toString();
                                    mtvWarHouse.setText(mWareHouseStr);//仓库名字
                                }

                            }
                        });
                break;
            case R.id.tv_car_model: //车型
                // showCustomDialog takes 3 here, 1 for supplier, 2 for part name and 0 for
                // customer; noValueListenener clears the choice and setValue receives typed text.
                showCustomDialog(0, carName,3,
                        new HandleFullDialogItemClickEvent() {
                            @Override
                            public void itemclick(int position) {
                                if (mfuzzyQueryDialog != null && !isFinishing())  mfuzzyQueryDialog.dismiss();
                                final Map<String, Object> itemDate = mListSearch.get(position);
                                if (!StringUtil.isEmpty(itemDate.get("name")))  {
                                    // carName is what the request sends, as fitcarname.
                                    carName = itemDate.get("name").toString();
                                    mTvCarModel.setText(carName);
                                }
                                //当id为车型id
                                if (!StringUtil.isEmpty(itemDate.get("id"))){
                                    mCarIdStr = (int) StringUtil.parseDouble(itemDate.get("id").toString()) + "";
                                }
                            }

                            @Override
                            public void noValueListenener() {
                                mCarIdStr = "";
                                carName = "";
                                mTvCarModel.setText(carName);
                            }

                            @Override
                            public void setValue(String value) {
                                //非列表回调
                                carName = value;
                                mTvCarModel.setText(carName);
                            }
                        });
                break;
            case R.id.tv_line2: //线路
                showPublicDialog(0,6 ,"", "",
                        this,
                        new HandleDialogItemClickEvent() {
                            @Override
                            public void itemclick(int position) {
                                if (mPublicDialog != null && !isFinishing()) mPublicDialog.dismiss();
                                Map<String, Object> itemDate = mPublicList.get(position); //获取到点击的实体类
                                //当id为线路id
                                if (!StringUtil.isEmpty(itemDate.get("id"))) {
                                    // Same truncation as the warehouse id; route id 0 is turned
                                    // into "" so no route filter is sent.
                                    routeIdStr = (int) StringUtil.parseDouble(itemDate.get("id").toString()) + "";
                                    if(StringUtil.isSame(routeIdStr,"0")){
                                        routeIdStr = "";
                                    }
                                }
                                //当name为线路名字时
                                if (!StringUtil.isEmpty(itemDate.get("name")))  {
                                    lineStr = itemDate.get("name").toString();
                                    mtvLine2.setText(lineStr);//线路名字

                                }

                            }
                        });
                break;
            case R.id.tv_supply:  //供应商
                showCustomDialog(0, supplyNameStr,1,
                        new HandleFullDialogItemClickEvent() {
                            @Override
                            public void itemclick(int position) {
                                if (mfuzzyQueryDialog != null && !isFinishing()) mfuzzyQueryDialog.dismiss();
                                final Map<String, Object> itemDate = mListSearch.get(position);
                                // Supplier rows use the same myname and customerid keys as
                                // customer rows.
                                if (!StringUtil.isEmpty(itemDate.get("myname")))  {
                                    supplyNameStr = itemDate.get("myname").toString();
                                    mTvSupply.setText(supplyNameStr);
                                }
                                //当id为供应商id
                                if (!StringUtil.isEmpty(itemDate.get("customerid"))){
                                    // The supplier id keeps only the integer part, as for the
                                    // other ids.
                                    supplyidStr = (int) StringUtil.parseDouble(itemDate.get("customerid").toString())+"";
                                }

                            }
                            @Override
                            public void noValueListenener() {
                                supplyidStr = "";
                                supplyNameStr = "";
                                mTvSupply.setText(supplyNameStr);
                            }
                            // Typed text is ignored here, so the supplier filter changes only by
                            // picking a row or clearing it.
                            @Override
                            public void setValue(String value) {
                            }
                        });
                break;
            case R.id.tv_part_name: //配件名称
                showCustomDialog(0, productNameStr,2,
                        new HandleFullDialogItemClickEvent() {
                            @Override
                            public void itemclick(int position) {
                                if (mfuzzyQueryDialog != null && !isFinishing()) mfuzzyQueryDialog.dismiss();
                                final Map<String, Object> itemDate = mListSearch.get(position);
                                // Only the product name is stored; the request filters by that
                                // name, not by an id.
                                if (!StringUtil.isEmpty(itemDate.get("prodname")))  {
                                    productNameStr = itemDate.get("prodname").toString();
                                    mTvPartName.setText(productNameStr);//商品名字
                                }
                            }

                            @Override
                            public void noValueListenener() {
                                productNameStr = "";
                                mTvPartName.setText(productNameStr);
                            }

                            @Override
                            public void setValue(String productNameStr) {
                                // The parameter shadows the field, so the field is reached through
                                // the outer instance.
                                HjSalesLibraryDetailsActivity.this.productNameStr = productNameStr;
                                mTvPartName.setText(HjSalesLibraryDetailsActivity.this.productNameStr);

                            }
                        });
                break;
            case R.id.tv_custom: //客户
                // The current customer name is passed so the search dialog can start from it.
                showCustomDialog(0, myName,0,
                        new HandleFullDialogItemClickEvent() {
                            @Override
                            public void itemclick(int position) {
                                if (mfuzzyQueryDialog != null && !isFinishing())  mfuzzyQueryDialog.dismiss();
                                final Map<String, Object> itemDate = mListSearch.get(position);
                                if (!StringUtil.isEmpty(itemDate.get("myname")))  {
                                    myName = itemDate.get("myname").toString();
                                    mTvCustom.setText(myName);//客户名字
                                }
                                //当id为客户id
                                if (!StringUtil.isEmpty(itemDate.get("customerid"))){
                                    // The customer id keeps only the integer part, as for the
                                    // other ids.
                                    customeridStr = (int) StringUtil.parseDouble(itemDate.get("customerid").toString())+"";
                                }

                            }

                            @Override
                            public void noValueListenener() {
                                // Clearing resets the shown name and the id together, so no stale
                                // id is sent.
                                myName = "";
                                mTvCustom.setText(myName);
                                customeridStr = "";
                            }

                            @Override
                            public void setValue(String value) {
                            }
                        });
                break;
        }

    }

    //日期选择器
    private void showDateDialog(final int i){
        // The picker always starts at today, not at the current filter date. Confirm writes an
        // unpadded year-month-day into the begin or end field and the popup view; cancel changes
        // nothing. The new date is used by the next request.
        LayoutInflater inflater=(LayoutInflater) LayoutInflater.from(HjSalesLibraryDetailsActivity.this);
        final View textEntryView = inflater.inflate(R.layout.dialog_date, null);
        final DatePicker datePicker = (DatePicker) textEntryView.findViewById(R.id.dataPicker);
        Calendar c = Calendar.getInstance();
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));// 初始化当前日期
        AlertDialog.Builder ad1 = new AlertDialog.Builder(HjSalesLibraryDetailsActivity.this);
        ad1.setTitle("设置日期");
        ad1.setView(textEntryView);
        ad1.setNegativeButton("取消",null);
        ad1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i1) {
                int year = datePicker.getYear();
                int day = datePicker.getDayOfMonth();
                // DatePicker months are zero-based like Calendar, so 1 is added to match the
                // default dates.
                int month = datePicker.getMonth()+1;//月份要+1
                if(i==1){
                    begindateStr = year + "-" + month + "-" + day;
                    mTvBeginDate.setText(begindateStr);
                }else if(i==0){
                    enddateStr = year + "-" + month + "-" + day;
                    mTvEndDate.setText(enddateStr);
                }
            }
        });
        ad1.show();// 显示
    }

    //popupwindow
    private void showPopuWindow(View v) {
        // Inflates a new popup on each call, reassigns the member views and fills each from the
        // current fields, so earlier filters reappear. Picker dialogs write their fields at once,
        // while order number, part code and address are copied back only when the confirm button
        // is pressed.
        View view = getLayoutInflater().inflate(R.layout.ppw_sales_library_detail, null);
        View huisee = view.findViewById(R.id.view_huise);
        if (mViewHuise.getVisibility() == View.GONE){
            mViewHuise.setVisibility(View.VISIBLE);
        }
        final Button button = (Button) view.findViewById(R.id.bn_ok);
        mTvCustom = (TextView) view.findViewById(R.id.tv_custom); //客户
        mTvCustom.setText(myName);
        mTvCustom.setOnClickListener(this);

        mtvLine2 = (TextView) view.findViewById(R.id.tv_line2);  //路线
        mtvLine2.setText(lineStr);
        mtvLine2.setOnClickListener(this);

        mTvPartName = (TextView) view.findViewById(R.id.tv_part_name); //商品名称
        mTvPartName.setText(productNameStr);
        mTvPartName.setOnClickListener(this);

        // Local because only the confirm button reads it; its text replaces docnoStr there.
        final EditText mEtCod = (EditText) view.findViewById(R.id.et_code); //订单号
        mEtCod.setText(docnoStr);

        final EditText mEtPartCode = (EditText) view.findViewById(R.id.et_part_code); //配件号
        mEtPartCode.setText(productCodeStr);

        final EditText mEtAdddress = (EditText) view.findViewById(R.id.et_address); //地址
        mEtAdddress.setText(addressnameStr);

        mTvCarModel = (TextView) view.findViewById(R.id.tv_car_model); //车型
        mTvCarModel.setOnClickListener(this);
        mTvCarModel.setText(carName);

        mTvBeginDate = (TextView) view.findViewById(R.id.tv_begin_date); //开始日期
        mTvBeginDate.setOnClickListener(this);
        mTvBeginDate.setText(begindateStr);
        mTvEndDate = (TextView) view.findViewById(R.id.tv_end_date);  //结束日期
        mTvEndDate.setOnClickListener(this);
        mTvEndDate.setText(enddateStr);
        mTvSupply = (TextView) view.findViewById(R.id.tv_supply);  //供应商
        mTvSupply.setText(supplyNameStr);
        mTvSupply.setOnClickListener(this);

        //单据类型选择
        final Spinner spType = (Spinner) view.findViewById(R.id.sp_type);
        String[] typeStr = getResources().getStringArray(R.array.type);
        ArrayAdapter<String> arrypro01 = new ArrayAdapter<String>(HjSalesLibraryDetailsActivity.this, android.R.layout.simple_spinner_item, typeStr);// 将可选内容与ArrayAdapter连接起来
        arrypro01.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);// 设置下拉列表的风格
        spType.setAdapter(arrypro01);// 将adapter 添加到spinner中

        // Restores the spinner from billtypeStr: the four codes map to positions 1 to 4 and any
        // other value leaves position 0.
        if(StringUtil.isSame(billtypeStr,"SS")){
            spType.setSelection(1);
        }else if(StringUtil.isSame(billtypeStr,"ST")){
            spType.setSelection(2);
        }else if(StringUtil.isSame(billtypeStr,"SL")){
            spType.setSelection(3);
        }else if(StringUtil.isSame(billtypeStr,"UnSL")){
            spType.setSelection(4);
        }
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int arg2,
                                       long arg3) {
                //按所选位置设置单据类型
                if (arg2 == 0) {    billtypeStr = "";
                } else if (arg2 == 1) {   billtypeStr = "SS";
                } else if (arg2 == 2) {  billtypeStr = "ST";
                } else if (arg2 == 3) {  billtypeStr = "SL";
                }else if (arg2 == 4) {  billtypeStr = "UnSL";}
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // An empty selection also clears the bill type.
                billtypeStr = "";
            }
        });

        mtvWarHouse = (TextView) view.findViewById(R.id.tv_warehouse); //仓库
        mtvWarHouse.setText(mWareHouseStr);
        mtvWarHouse.setOnClickListener(this);

        // The popup spans the full screen width and the parent height; being focusable lets its
        // EditTexts take input, and outside touches close it.
        int wdith = CommonUtil.getScreenWidth(this);
        final PopupWindow mPw = new PopupWindow(view, wdith, ViewGroup.LayoutParams.MATCH_PARENT);
        mPw.setOutsideTouchable(true);
        mPw.setFocusable(true);
        mPw.setAnimationStyle(R.style.popwin_anim_style);// 设置动画
        // A transparent background drawable set on the popup window.
        mPw.setBackgroundDrawable(new ColorDrawable(0));
        // Dropped down from the view that was clicked or swiped on.
        mPw.showAsDropDown(v, 0, 0);

        //点击阴影外部退出popupwindow
        huisee.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mPw.dismiss();
            }
        });
        mPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //当popupwindow消失时，灰色阴影消失
                if (mViewHuise.getVisibility() == View.VISIBLE){
                    mViewHuise.setVisibility(View.GONE);
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A new loading dialog is made on each confirm; the response callbacks and the
                // offline and no-user paths dismiss it.
                HjSalesLibraryDetailsActivity.this.loadDialog= DialogUtil.createLoadingDialog(HjSalesLibraryDetailsActivity.this,getString(R.string.wait));
                if (loadDialog != null && !isFinishing())  loadDialog.show();
                mPw.dismiss();

                // An empty warehouse or route label clears its id, so a stale id is not sent with
                // a blank label.
                if(StringUtil.isEmpty(mtvWarHouse.getText().toString())){
                    storeIdStr = "";
                }
                //如果线路名为空，线路id也设置成为空
                if(StringUtil.isEmpty(mtvLine2.getText().toString())){
                    routeIdStr = "";
                }

                // Typed filters take effect only here; closing the popup any other way drops the
                // edits to these three fields.
                docnoStr = mEtCod.getText().toString();
                productCodeStr = mEtPartCode.getText().toString();
                addressnameStr = mEtAdddress.getText().toString();

                // Starts again from page 1 with the new filters after the 2-second delay.
                onRefresh();
            }
        });
    }

    //listview的item的监听，跳转到详情页
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(this,HjSalesLibraryDetailActivity.class);
        // The row map is wrapped in SerializableMap so it can travel as the "currentMap" extra.
        Map<String,Object> billMap = mList.get(position-1);
        SerializableMap serializableMap = new SerializableMap();
        serializableMap.setMap(billMap);
        intent.putExtra("currentMap",serializableMap);
        startActivity(intent);
    }
    /**
     * 加载完成
     */
    private void onLoad() {
        // Stops the pull-to-refresh indicator; it is called right after the request is sent, not
        // when the response arrives.
        mLvSalesDetail.stopRefresh();
    }

    //listview刷新
    @Override
    public void onRefresh() {
        // After the 2-second delay, pageIndex returns to 1 so the success handler clears old rows
        // before adding the new page.
        mLvSalesDetail.postDelayed(new Runnable() {

            @Override
            public void run() {
                pageIndex = 1;
                getReportSaleDetailList();//刷新
                onLoad();
            }
        }, 2000);
    }

    //listview加载
    @Override
    public void onLoadMore() {
        mLvSalesDetail.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Raised before the request; the callbacks lower it again if this page is empty or
                // fails.
                pageIndex++;
                getReportSaleDetailList();//加载
                onLoad();
            }
        }, 2000);
    }
}
