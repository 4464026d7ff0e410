/*
 * Shows a paged ranking of customer sales from the ERP endpoint, with totals for bill count,
 * amount, cost and gross profit above the list. onCreate builds the views and calls onRefresh,
 * which after a 2-second post sets pageIndex to 1 and calls getReportCustRankSearch; onLoadMore
 * does the same after raising pageIndex. The request carries filter strings held in fields (dates,
 * area, customer, route, salesman, order), which the search popup edits. ReportSaleDetailListener
 * then merges the returned rows into mList, the list the adapter was built with, and fills the
 * totals. Tapping a row opens a detail screen with that row's map.
 */
package com.synetec.handscanner.hjui.report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.adapt.HjCustomerSalesRankDetaiAdapt;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * One instance is the click, item-click and XListView refresh/load-more listener for its own
 * views, so every such event comes back into the methods below.
 */
public class HjCustomerSalesRankActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, XListView.IXListViewListener {
    TextView mTvTotalNumberBill;// 总单数
    TextView mTvTotalAmount;// 总金额
    TextView mTvTotalCost;// 总成本
    TextView mTvGrossProfit;// 毛利
    View mViewHuise;// 灰色背景
    TextView mTvCustom;//客户
    TextView mtvRoute;//线路
    TextView mTvArea;//销售区域
    TextView mTvClerk;//业务员
    TextView mTvBeginDate;// 选着开始时间
    TextView mTvEndDate;// 选着结束时间
    /**
     * rlLoad and rlClick live inside rlFirstLoad; rlClick is the retry panel shown when the device
     * is offline, and rlFirstLoad is hidden once any response arrives.
     */
    RelativeLayout rlClick,rlFirstLoad, rlLoad, rlAddAccessoriesSearch;//刷新
    XListView mlvCustomSalesRank;
    /**
     * The same instance is passed to the adapter in initView; the code only changes it in place
     * (clear, addAll) and then calls notifyDataSetChanged.
     */
    List<Map<String, Object>> mList;
    /**
     * pageIndex is 1-based: onRefresh sets it to 1, onLoadMore raises it, and the callback lowers
     * it again when a later page is empty or fails.
     */
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * Filter values sent with every request; only the two dates get defaults in initView, the
     * others stay null until a picker sets them, and the customer picker can reset its pair to
     * empty strings.
     */
    String  customeridStr,usernameStr, customNameStr,routeNameStr, begindateStr, clerakIdstr,
            enddateStr,areaidStr,arearNameStr,orderbyStr,routeidStr;
    HjCustomerSalesRankDetaiAdapt mHjCustomerSalesRankDetaiAdapt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hj_customer_sales_rank);
        initView();
        // The first load also goes through onRefresh, so the first request is sent only after its
        // 2-second delay.
        onRefresh();
    }

    /**
     * Sends one page request using the current filters and pageIndex; the answer arrives later in
     * ReportSaleDetailListener, not as a return value.
     */
    protected void getReportCustRankSearch() {
        // Offline: the spinner is swapped for the retry panel and no request is sent; pageIndex is
        // not touched on this path.
        if (!ConnectivityUtil.isOnline(this)) {
            if (null != loadDialog)
                if (!isFinishing()) {
                    loadDialog.dismiss();
                }
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            return;
        }
        // Without a logged-in user there is no rentid, chainid or userid to send, so the request
        // stops after a toast.
        if (mUser == null) {
            if (null != loadDialog)
                if (!isFinishing()) {
                    loadDialog.dismiss();
                }
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }
        Paramats paramats = new Paramats("ReportCustRankSearch", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);// 当前操作用户id
        paramats.setParameter("usertoken", userToken);
        // The filter fields go in as they are; any that were never set are passed as null.
        paramats.setParameter("begindate", begindateStr);// 日期from
        paramats.setParameter("enddate", enddateStr);// 日期to
        paramats.setParameter("areaid", areaidStr);// 销售区域
        paramats.setParameter("customerid", customeridStr);// 客户 id
        paramats.setParameter("routeid", routeidStr);// 线路id
        paramats.setParameter("salesmanid", clerakIdstr);// 业务员 id
        paramats.setParameter("orderby", orderbyStr);// 排序方式
        // For example pageIndex 3 with pageSize 10 asks for the third page of ten rows.
        Pager pager = new Pager();
        pager.PageIndex = pageIndex;
        pager.PageSize = pageSize;
        paramats.Pager = pager;
        // The callback is a new ReportSaleDetailListener each time, and it writes its results
        // straight into this activity's fields and views.
        new ApiCaller2(new ReportSaleDetailListener(this)).entrace(
                Constant.getErpUrl(this), paramats, this, false);
    }

    private void initView() {
        // Default range is the first of the current month through today; Calendar months are
        // 0-based, hence the +1. Month and day are not zero-padded, so a single-digit month
        // appears as one digit in the date string.
        Calendar calendar = Calendar.getInstance();
        String year = "" + calendar.get(Calendar.YEAR);
        String month = "" + (calendar.get(Calendar.MONTH) + 1);
        String day = "" + calendar.get(Calendar.DAY_OF_MONTH);
        begindateStr = year + "-" + month + "-1";
        enddateStr = year + "-" + month + "-" + day;
        mTvTotalNumberBill = (TextView) findViewById(R.id.tv_total_number_bill);
        mTvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
        mTvTotalCost = (TextView) findViewById(R.id.tv_total_cost);
        mTvGrossProfit = (TextView) findViewById(R.id.tv_gross_profit);
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        // These two are looked up inside rlFirstLoad rather than the whole layout.
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
        mViewHuise = findViewById(R.id.view_huse);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("客户销售排行");
        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        rlAddAccessoriesSearch = (RelativeLayout) findViewById(R.id.rl_add_accessories_search);
        rlAddAccessoriesSearch.setOnClickListener(this);
        rlAddAccessoriesSearch.setVisibility(View.VISIBLE);

        // Swipe gestures: right closes the screen, left opens the same search popup as the search
        // button.
        setScrollerListener(new BaseActivity.ScrollerListener() {
            @Override
            public void right() {
                finish();
            }

            @Override
            public void left() {
                showPopuWindow(rlAddAccessoriesSearch);
            }
        });
        mlvCustomSalesRank = (XListView) findViewById(R.id.lv_custom_sales_rank);
        // Touches on the list are forwarded to mDetector so swipes over the list still open the
        // popup or close the screen; the detector's return value decides whether the list also
        // handles the event.
        mlvCustomSalesRank.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mDetector.onTouchEvent(event);
            }
        });
        mList = new ArrayList<Map<String, Object>>();
        mHjCustomerSalesRankDetaiAdapt = new HjCustomerSalesRankDetaiAdapt(this, mList);
        mlvCustomSalesRank.setAdapter(mHjCustomerSalesRankDetaiAdapt);
        // Pull-to-refresh and load-more both call back into this activity through
        // setXListViewListener(this).
        mlvCustomSalesRank.setPullRefreshEnable(true);
        mlvCustomSalesRank.setPullLoadEnable(true);
        mlvCustomSalesRank.setXListViewListener(this);
        mlvCustomSalesRank.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The begin/end date, customer, route, area and clerk ids only get this listener inside
        // showPopuWindow, so those cases can fire only while the popup is open.
        switch (v.getId()) {
            // Retry swaps the retry panel for the spinner and starts a fresh load from page 1.
            case R.id.rl_click:// 点击加载失败时。加载数据
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.rl_add_accessories_search:// 搜索框
                showPopuWindow(v);
                break;
            case R.id.tv_begin_date:
                // The flag tells showDateDialog which field to set: 1 for the begin date, 0 for
                // the end date.
                showDateDialog(1);
                break;
            case R.id.tv_end_date:
                showDateDialog(0);
                break;
            case R.id.tv_custom:
                // Customer picker: "no value" clears both the shown name and the id, so the next
                // search sends an empty customer id; setValue is left empty.
                showCustomDialog(0, customNameStr, 0, new HandleFullDialogItemClickEvent() {

                    @Override
                    public void noValueListenener() {
                        customNameStr = "";
                        mTvCustom.setText("");
                        customeridStr = "";
                    }

                    @Override
                    public void setValue(String value) {

                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void itemclick(int position) {

                        if (null != mfuzzyQueryDialog)
                            if (!isFinishing()) {
                                mfuzzyQueryDialog.dismiss();
                            }
                        // IDs are parsed as double and cast to int because map values parsed from
                        // JSON numbers can print as "12.0"; that becomes 12 and then "12".
                        Map<String, Object> map = mListSearch.get(position);
                        if (!StringUtil.isEmpty(map.get("myname"))) {
                            customNameStr = map.get("myname").toString();
                            mTvCustom.setText(customNameStr);
                        }
                        if (!StringUtil.isEmpty(map.get("customerid"))) {
                            customeridStr = "" + (int) StringUtil.parseDouble(map.get("customerid").toString());
                        }
                    }
                });
                break;
            case R.id.tv_route:
                // Route picker: an id of 0 is turned into an empty string, so "0.0" becomes "0"
                // and then "", which sends no route id.
                showPublicDialog(0, 6, "", "", this, new HandleDialogItemClickEvent() {
                    @Override
                    public void itemclick(int position) {
                        if (null != mPublicDialog)
                            if (!isFinishing()) {
                                mPublicDialog.dismiss();
                            }
                        Map<String, Object> map = mPublicList.get(position);
                        if (!StringUtil.isEmpty(map.get("id"))) {
                            routeidStr = (int) StringUtil.parseDouble(map.get("id").toString()) + "";
                            if (StringUtil.isSame(routeidStr, "0")) {
                                routeidStr = "";
                            }
                        }
                        if (!StringUtil.isEmpty(map.get("name"))) {
                            routeNameStr = map.get("name").toString();
                            mtvRoute.setText(routeNameStr);
                        }
                    }
                });
                break;
            case R.id.tv_area:
                // Area picker: unlike the route, an id of 0 is kept and sent as "0".
                showPublicDialog(3, 6, "", "", this, new HandleDialogItemClickEvent() {
                    @Override
                    public void itemclick(int position) {
                        if (null != mPublicDialog)
                            if (!isFinishing()) {
                                mPublicDialog.dismiss();
                            }
                        Map<String, Object> map = mPublicList.get(position);
                        if (!StringUtil.isEmpty(map.get("id"))) {
                            areaidStr = (int) StringUtil.parseDouble(map.get("id").toString()) + "";

                        }
                        if (!StringUtil.isEmpty(map.get("name"))) {
                            arearNameStr = map.get("name").toString();
                            mTvArea.setText(arearNameStr);
                        }

                    }
                });
                break;
            case R.id.tv_clerk:
                // Clerk picker reads the userid and username keys and sends the id as salesmanid.
                showPublicDialog(4, 6, "", "", this, new HandleDialogItemClickEvent() {
                    @Override
                    public void itemclick(int position) {
                        if (null != mPublicDialog)
                            if (!isFinishing()) {
                                mPublicDialog.dismiss();
                            }
                        Map<String, Object> map = mPublicList.get(position);
                        if (!StringUtil.isEmpty(map.get("userid"))) {
                            clerakIdstr = (int) StringUtil.parseDouble(map.get("userid").toString()) + "";
                        }
                        if (!StringUtil.isEmpty(map.get("username"))) {
                            usernameStr = map.get("username").toString();
                            mTvClerk.setText(usernameStr);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * The picker always opens on today, not on the date already chosen. Confirming writes the
     * field picked by the flag and its popup label; Cancel changes nothing, and no search starts
     * until the popup's search button is pressed.
     */
    private void showDateDialog(final int isBeginOrEnd) {
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_date, null);
        final DatePicker datePicker = (DatePicker) layout.findViewById(R.id.dataPicker);
        Calendar calendar = Calendar.getInstance();
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        new AlertDialog.Builder(this).setTitle("设置日期").setView(layout).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int year = datePicker.getYear();
                        int dayOfMonth = datePicker.getDayOfMonth();
                        int month = datePicker.getMonth() + 1;
                        if (isBeginOrEnd == 1) {
                            begindateStr = year + "-" + month + "-" + dayOfMonth;
                            mTvBeginDate.setText(begindateStr);
                        } else if (isBeginOrEnd == 0) {
                            enddateStr = year + "-" + month + "-" + dayOfMonth;
                            mTvEndDate.setText(enddateStr);
                        }

                    }
                }).show();
    }

    /**
     * A new popup view is inflated on each call and the filter TextView fields are rebound to it,
     * so the picker callbacks update the popup currently shown; its labels are refilled from the
     * string fields so earlier choices reappear.
     */
    private void showPopuWindow(View view) {

        // 一个自定义的布局，作为显示的内容
        View contentView = getLayoutInflater().inflate(R.layout.ppw_customer_sales_ranking_search_info, null);
        final View viewHuise = contentView.findViewById(R.id.view_huise);
        // mViewHuise is shown while the popup is open and hidden again by the dismiss listener
        // below.
        if (mViewHuise.getVisibility() == View.GONE) {
            mViewHuise.setVisibility(View.VISIBLE);
        }
        Button bnSearch = (Button) contentView.findViewById(R.id.bn_search);
        mTvCustom = (TextView) contentView.findViewById(R.id.tv_custom);
        mTvCustom.setText(customNameStr);
        mTvCustom.setOnClickListener(this);
        mtvRoute = (TextView) contentView.findViewById(R.id.tv_route);
        mtvRoute.setText(routeNameStr);
        mtvRoute.setOnClickListener(this);
        mTvArea = (TextView) contentView.findViewById(R.id.tv_area);
        mTvArea.setText(arearNameStr);
        mTvArea.setOnClickListener(this);
        mTvClerk = (TextView) contentView.findViewById(R.id.tv_clerk);
        mTvClerk.setText(usernameStr);
        mTvClerk.setOnClickListener(this);
        mTvBeginDate = (TextView) contentView.findViewById(R.id.tv_begin_date);
        mTvBeginDate.setOnClickListener(this);
        mTvBeginDate.setText(begindateStr);
        mTvEndDate = (TextView) contentView.findViewById(R.id.tv_end_date);
        mTvEndDate.setOnClickListener(this);
        mTvEndDate.setText(enddateStr);
        // The popup spans the full screen width and is anchored under the view that opened it.
        int width = CommonUtil.getScreenWidth(this);
        // 创建一个PopuWidow对象(必须要传入宽和高，否则不会显示)
        final PopupWindow mPw = new PopupWindow(contentView,
                width, LinearLayout.LayoutParams.MATCH_PARENT);
        // Outside-touchable plus focusable means a touch outside the popup dismisses it.
        mPw.setOutsideTouchable(true);
        // 设置焦点
        mPw.setFocusable(true);
        // 设置动画
        mPw.setAnimationStyle(R.style.popwin_anim_style);
        // 设置背景颜色
        mPw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置出现的位置
        mPw.showAsDropDown(view, 0, 0);
        // viewHuise is part of the popup's own layout; tapping it closes the popup.
        viewHuise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPw.dismiss();
            }
        });
        // Runs on every kind of dismiss (outside touch, viewHuise tap, search), so mViewHuise is
        // always hidden once the popup closes.
        mPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mViewHuise.getVisibility() == View.VISIBLE) {
                    mViewHuise.setVisibility(View.GONE);
                }
            }
        });
        // Search shows a loading dialog, closes the popup and reloads from page 1; the dialog is
        // dismissed in the response or failure callback.
        bnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDialog = DialogUtil.createLoadingDialog(HjCustomerSalesRankActivity.this, getString(R.string.wait));
                if (null != loadDialog)
                    if (!isFinishing()) {
                        loadDialog.show();
                    }
                mPw.dismiss();
                onRefresh();

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(this, HjCustomerSalesRankDetailActivity.class);
        // mList is indexed by position minus one, so the first data row at position 1 maps to
        // mList index 0.
        Map<String, Object> objectMap = mList.get(position - 1);
        if (null != objectMap) {
            SerializableMap sMapperList = new SerializableMap();
            sMapperList.setMap(objectMap);
            // The whole row map is passed to the detail screen under the key "currentMap".
            i.putExtra("currentMap", sMapperList);
            startActivity(i);
        }
    }

    /**
     * Receives the page result and updates the list, the footer and the totals; it reads pageIndex
     * to tell a refresh from a load-more.
     */
    private class ReportSaleDetailListener extends DefaultHttpCallback {

        public ReportSaleDetailListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            rlFirstLoad.setVisibility(View.GONE);
            if (null != loadDialog)
                if (!isFinishing()) {
                    loadDialog.dismiss();
                }
            // "table" holds the page's ranking rows and "totaltable" holds at most one row of
            // totals read below.
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            List<Map<String, Object>> mListT = person.getDataTableFieldValue("table");
            List<Map<String, Object>> mListTotal = person.getDataTableFieldValue("totaltable");
            // An empty later page keeps the existing rows, steps pageIndex back and stops the
            // load-more footer; only an empty first page clears the list and marks no result.
            if (mListT.size() > 0) {// 如果数据有数据，填充到界面
                // On page 1 the new rows replace the old ones; on later pages they are appended.
                if (pageIndex == 1) {
                    mList.clear();
                }
                // The list gets the row count of this page here, and -1 when the first page is
                // empty.
                mlvCustomSalesRank.setResult(mListT.size());
                mlvCustomSalesRank.stopLoadMore();
                mList.addAll(mListT);
                mHjCustomerSalesRankDetaiAdapt.notifyDataSetChanged();
            } else if (pageIndex == 1) {
                mList.clear();
                mHjCustomerSalesRankDetaiAdapt.notifyDataSetChanged();
                mlvCustomSalesRank.setResult(-1);
                mlvCustomSalesRank.stopLoadMore();

            } else {
                pageIndex--;
                mlvCustomSalesRank.stopLoadMore();
            }
            // Each total is overwritten only when its key has a non-empty value; a missing key
            // keeps the text from the previous load.
            if (null != mListTotal && mListTotal.size() > 0) {
                Map<String, Object> objectMap = mListTotal.get(0);
                String strtcnt;// 总单数
                if (!StringUtil.isEmpty(objectMap.get("tcnt"))) {
                    strtcnt = objectMap.get("tcnt").toString();
                    if (StringUtil.isEmpty(strtcnt)) {
                        mTvTotalNumberBill.setText("0");
                    } else {
                        mTvTotalNumberBill.setText(strtcnt);
                    }
                }
                String strtamt;// 总金额
                if (!StringUtil.isEmpty(objectMap.get("tamt"))) {
                    strtamt = objectMap.get("tamt").toString();
                    if (StringUtil.isEmpty(strtamt)) {
                        mTvTotalAmount.setText("0");
                    } else {
                        mTvTotalAmount.setText(strtamt);
                    }
                }
                String strtcost;// 总成本
                if (!StringUtil.isEmpty(objectMap.get("tcost"))) {
                    strtcost = objectMap.get("tcost").toString();
                    if (StringUtil.isEmpty(strtcost)) {
                        mTvTotalCost.setText("0");
                    } else {
                        mTvTotalCost.setText(strtcost);
                    }
                }
                String strtprofit;// 总毛利
                if (!StringUtil.isEmpty(objectMap.get("tprofit"))) {
                    strtprofit = objectMap.get("tprofit").toString();
                    if (StringUtil.isEmpty(strtprofit)) {
                        mTvTotalCost.setText("0");
                    } else {
                        mTvGrossProfit.setText(strtprofit);
                    }
                }
            } else {
                // With no totals row every total shows "0", without the currency sign used on the
                // failure path.
                mTvTotalNumberBill.setText("0");
                mTvTotalAmount.setText("0");
                mTvTotalCost.setText("0");
                mTvGrossProfit.setText("0");
            }
        }

        @Override
        public void onResponseFailed(String result) {

            if (null != loadDialog)
                if (!isFinishing()) {
                    loadDialog.dismiss();
                }
            rlFirstLoad.setVisibility(View.GONE);
            // The server's Message is shown when the body can be parsed, otherwise a generic
            // server-error text.
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (null != person) {
                ToastUtil.showToast(getApplicationContext(), person.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            // A failed load-more keeps the rows already shown and steps pageIndex back; only a
            // failed first page clears them.
            if (pageIndex == 1) {
                mList.clear();
                mHjCustomerSalesRankDetaiAdapt.notifyDataSetChanged();
                mlvCustomSalesRank.setResult(-1);
                // On a failed first page all four totals read "￥0".
                mTvTotalNumberBill.setText("￥0");
                mTvTotalAmount.setText("￥0");
                mTvTotalCost.setText("￥0");
                mTvGrossProfit.setText("￥0");
            } else {
                pageIndex--;
            }
            // Runs on both branches, so the load-more footer always stops after a failure.
            mlvCustomSalesRank.stopLoadMore();
        }
    }

    /**
     * Ends the pull-to-refresh indicator; it is called right after the request is sent, so the
     * indicator stops before the data arrives.
     */
    private void onLoad() {
        mlvCustomSalesRank.stopRefresh();// 刷新
    }

    @Override
    public void onRefresh() {
        // The request waits 2000 ms; pageIndex is reset inside the runnable, so the reset happens
        // only when the request goes out.
        mlvCustomSalesRank.postDelayed(new Runnable() {

            @Override
            public void run() {
                pageIndex = 1;
                getReportCustRankSearch();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // Load-more uses the same 2000 ms delay and the same request path as refresh.
        mlvCustomSalesRank.postDelayed(new Runnable() {

            @Override
            public void run() {
                // pageIndex is raised before the request and is lowered again when the page comes
                // back empty or fails.
                pageIndex++;
                getReportCustRankSearch();
                onLoad();
            }
        }, 2000);
    }
}
