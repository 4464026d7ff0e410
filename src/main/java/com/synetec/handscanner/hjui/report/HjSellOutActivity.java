/*
 * Loads and shows a paged list of report rows and four summed money amounts from the ERP endpoint,
 * filtered by dates, customer, area, bill type, payment, route, logistics name and freight number.
 * The filter values live in string fields, and a popup edits them. The popup's search button,
 * pull-to-refresh, the retry area and the first load all go through onRefresh, which after a delay
 * resets pageIndex to 1 and calls getRePortNOReceiveAbleList. onLoadMore moves to the next page
 * instead. The inner callback replaces or appends rows and fills the totals. Tapping a row opens
 * HjSellOutDetailActivity with that row's map.
 */
package com.synetec.handscanner.hjui.report;

import android.annotation.SuppressLint;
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

import com.synetec.handscanner.adapt.HjSellOutAdapt;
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
 * Acts as its own click listener for the popup's filter views, its own row-click listener and the
 * XListView's refresh and load-more listener, so the views can pass this.
 */
public class HjSellOutActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

    XListView mLvSellOut;
    /**
     * Holds the same mList instance it is built with, so the list must be changed in place and
     * then notified, never reassigned.
     */
    HjSellOutAdapt mHjSellOutAdapt;
    /**
     * rlLoad and rlClick sit inside the first-load overlay: one shows loading, the other is the
     * tap-to-retry area shown when offline.
     */
    RelativeLayout rlAddAccessoriesSearch, rlLoad, rlClick;
    RelativeLayout rlFirstLoad;
    /**
     * Rows gathered from every page loaded so far, in page order; cleared only when page 1 comes
     * back or fails.
     */
    List<Map<String, Object>> mList;

    /**
     * Request filters. Fields with an Id, date or No suffix, plus billNameStr and compareStr, go
     * into the request; the name fields only refill the popup labels. Any of them can still be
     * null when a request is built.
     */
    String begindateStr;
    String enddateStr;
    String customerIdStr;
    String customNameStr;
    String areaidStr;
    String arearNameStr;
    String billNameStr;
    String paymentIdStr;
    String paymentTypeStr;
    String routeIdStr;
    String lineStr;
    String logisticsNoStr;
    /**
     * Sent as the logisticsname parameter; only the picked name is kept, with no id.
     */
    String compareStr;


    /**
     * One-based page number, reset to 1 by onRefresh, raised by onLoadMore and lowered again when
     * a later page fails.
     */
    int pageIndex = 1;
    int pageSize = 10;

    /**
     * These labels belong to the popup and are looked up again each time it opens, so they are
     * null until the first popup has been shown.
     */
    TextView mTvBegindate;
    TextView mTvEndDate;
    TextView mTvCustom;
    TextView mTvArea;
    TextView mTvSettleType;
    TextView mtvLine2;
    TextView mTvCompare;

    /**
     * Total labels, filled from the first row of the totals table, or set to zero.
     */
    TextView tvTotalSale;
    TextView tvTotalReduce;
    TextView tvTotalCost;
    TextView tvTotalNoBill;

    /**
     * Dimming view shown while the filter popup is open and hidden when it is dismissed.
     */
    View mViewHuise;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_out);
        initView();
    }

    private void initView() {

        // Default range is the first of the current month up to today, with no zero padding: if
        // Calendar.MONTH is 2 and the day is 7, begin is "y-3-1" and end is "y-3-7".
        Calendar calendar = Calendar.getInstance();
        String y = calendar.get(Calendar.YEAR) + "";
        String m = (calendar.get(Calendar.MONTH) + 1) + "";
        String d = calendar.get(Calendar.DAY_OF_MONTH) + "";
        begindateStr = y + "-" + m + "-1";
        enddateStr = y + "-" + m + "-" + d;

        tvTotalSale = findViewById(R.id.tv_total_sale);
        tvTotalReduce = findViewById(R.id.tv_total_reduce);
        tvTotalCost = findViewById(R.id.tv_total_cost);
        tvTotalNoBill = findViewById(R.id.tv_total_no_bill);
        mViewHuise = findViewById(R.id.view_huse);

        TextView mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("销售出库");

        // The first-load overlay stays visible until a response, success or failure, hides it.
        rlFirstLoad = findViewById(R.id.first_load);
        rlLoad = rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);

        //返回
        RelativeLayout rlBack = findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        //查询
        rlAddAccessoriesSearch = findViewById(R.id.rl_add_accessories_search);
        rlAddAccessoriesSearch.setOnClickListener(this);
        rlAddAccessoriesSearch.setVisibility(View.VISIBLE);
        // Swipes picked up by the base class map right to closing the screen and left to opening
        // the filter popup under the search area.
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

        mLvSellOut = findViewById(R.id.lv_sell_out);
        // Touches go to the base class's gesture detector first; its return value decides whether
        // the event counts as consumed.
        mLvSellOut.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mDetector.onTouchEvent(event);
            }
        });
        mList = new ArrayList<>();
        mHjSellOutAdapt = new HjSellOutAdapt(this, mList);
        mLvSellOut.setAdapter(mHjSellOutAdapt);
        // Both pull-to-refresh and load-more are on, so onRefresh and onLoadMore below are the
        // only two ways pages are fetched.
        mLvSellOut.setPullRefreshEnable(true);
        mLvSellOut.setPullLoadEnable(true);
        mLvSellOut.setXListViewListener(this);
        mLvSellOut.setOnItemClickListener(this);
        // Starts the first load; it runs after onRefresh's delay, while the first-load overlay is
        // on screen.
        onRefresh();

    }

    /**
     * Builds and sends one page request from the current filter fields and pageIndex; the reply is
     * handled by RePortNOReceiveAbleListener.
     */
    protected void getRePortNOReceiveAbleList() {

        // When offline, the first-load overlay swaps its spinner for the tap-to-retry area. That
        // area calls onRefresh again. The loading dialog opened by search is closed here, because
        // no request is made.
        if (!ConnectivityUtil.isOnline(this)) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            return;
        }
        // Without a logged-in user nothing is sent, and the first-load overlay is left as it is.
        if (mUser == null) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            return;
        }

        // The first argument names the report operation on the server; rentid is passed both here
        // and as a parameter.
        Paramats params = new Paramats("RePortNOReceiveAbleList", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", userToken);
        params.setParameter("begindate", begindateStr);
        params.setParameter("enddate", enddateStr);
        params.setParameter("customerid", customerIdStr);
        params.setParameter("orderby", "");
        params.setParameter("areaid", areaidStr);
        params.setParameter("billname", billNameStr);
        params.setParameter("paymentid", paymentIdStr);
        params.setParameter("routeid", routeIdStr);
        // compareStr goes out as logisticsname and the typed number as freightcode.
        params.setParameter("logisticsname", compareStr);
        params.setParameter("freightcode", logisticsNoStr);

        // Paging is sent as a Pager of pageIndex and pageSize, so page 3 asks for rows 21 to 30 if
        // the server counts from one.
        Pager getPager = new Pager();
        getPager.PageIndex = (pageIndex);
        getPager.PageSize = (pageSize);
        params.Pager = (getPager);
        new ApiCaller2(new RePortNOReceiveAbleListener(this)).entrace(Constant.getErpUrl(this), params,
                this, false);

    }

    @Override
    public void onClick(View v) {
        // Most cases come from views inside the filter popup, whose listeners are set to this
        // activity each time it opens.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_click:
                // Swaps the retry area back to the loading view before trying again.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            case R.id.rl_add_accessories_search:
                showPopuWindow(v);
                break;
            // 1 marks the begin date and 0 the end date for showDateDialog.
            case R.id.tv_begin_date:
                showDateDialog(1);
                break;
            case R.id.tv_end_date:
                showDateDialog(0);
                break;
            case R.id.tv_custom:
                BaseActivity.HandleFullDialogItemClickEvent handleFullDialogItemClickEvent = new BaseActivity.HandleFullDialogItemClickEvent() {
                    @Override
                    public void itemclick(int position) {
                        if (mfuzzyQueryDialog != null && !isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        Map<String, Object> map = mListSearch.get(position);
                        if (!StringUtil.isEmpty(map.get("myname"))) {
                            customNameStr = map.get("myname").toString();
                            mTvCustom.setText(customNameStr);
                        }
                        if (!StringUtil.isEmpty(map.get("customerid"))) {
                            // The id is parsed as a double, cast to int and turned back to text,
                            // so "12.0" becomes "12" and "12.7" becomes "12".
                            customerIdStr = (int) StringUtil.parseDouble(map.get("customerid").toString()) + "";
                        }
                    }

                    @Override
                    public void setValue(String val) {

                    }

                    @Override
                    public void noValueListenener() {
                        // Clearing the customer clears both its label and its id, so the next
                        // request has no customer filter.
                        customNameStr = "";
                        mTvCustom.setText("");
                        customerIdStr = "";
                    }
                };
                // Only the field values change here; the list reloads when search is pressed or
                // the list is refreshed.
                showCustomDialog(0, customNameStr, 0, handleFullDialogItemClickEvent);
                break;
            case R.id.tv_area:
                showPublicDialog(3, 6, "", "", this, new HandleDialogItemClickEvent() {
                    @Override
                    public void itemclick(int position) {
                        if (mPublicDialog != null && !isFinishing()) {
                            mPublicDialog.dismiss();
                        }
                        Map<String, Object> map2 = mPublicList.get(position);
                        if (!StringUtil.isEmpty(map2.get("id"))) {
                            // Unlike payment and route, an area id of 0 is kept as "0", not
                            // emptied.
                            areaidStr = (int) StringUtil.parseDouble(map2.get("id").toString()) + "";
                        }
                        if (!StringUtil.isEmpty(map2.get("name"))) {
                            arearNameStr = map2.get("name").toString();
                            mTvArea.setText(arearNameStr);
                        }
                    }
                });
                break;
            case R.id.tv_settle_type:
                showPublicDialog(2, 6, "", "", this, new HandleDialogItemClickEvent() {
                    @Override
                    public void itemclick(int position) {
                        if (mPublicDialog != null && !isFinishing()) {
                            mPublicDialog.dismiss();
                        }
                        Map<String, Object> map2 = mPublicList.get(position);
                        if (!StringUtil.isEmpty(map2.get("id"))) {
                            paymentIdStr = (int) StringUtil.parseDouble(map2.get("id").toString()) + "";
                            // An id of 0 is sent as an empty payment filter, for example a picked
                            // id of "0.0" parses to "0" and becomes "".
                            if (StringUtil.isSame(paymentIdStr, "0")) {
                                paymentIdStr = "";
                            }
                        }
                        if (!StringUtil.isEmpty(map2.get("name"))) {
                            paymentTypeStr = map2.get("name").toString();
                            mTvSettleType.setText(paymentTypeStr);
                        }
                    }
                });
                break;
            case R.id.tv_line2:
                showPublicDialog(0, 6, "", "", HjSellOutActivity.this
                        , new HandleDialogItemClickEvent() {
                            @Override
                            public void itemclick(int position) {
                                if (mPublicDialog != null && !isFinishing()) {
                                    mPublicDialog.dismiss();
                                }
                                Map<String, Object> map2 = mPublicList.get(position);
                                if (!StringUtil.isEmpty(map2.get("id"))) {
                                    routeIdStr = (int) StringUtil.parseDouble(map2.get("id").toString()) + "";
                                    // As with payment, a route id of 0 becomes an empty filter.
                                    if (StringUtil.isSame("0", routeIdStr)) {
                                        routeIdStr = "";
                                    }
                                }
                                if (!StringUtil.isEmpty(map2.get("name"))) {
                                    lineStr = map2.get("name").toString();
                                    mtvLine2.setText(lineStr);
                                }
                            }
                        });
                break;
            case R.id.tv_compare:
                BaseActivity.HandleFullDialogItemClickEvent mHandleFullDialogItemClickEvent = new BaseActivity.HandleFullDialogItemClickEvent() {
                    @Override
                    public void noValueListenener() {
                        compareStr = "";
                        mTvCompare.setText("");
                    }

                    @Override
                    public void itemclick(int position) {
                        if (mfuzzyQueryDialog != null && !isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        Map<String, Object> map = mListSearch.get(position);
                        if (!StringUtil.isEmpty(map.get("myname"))) {
                            // Only the picked name is stored; it is what the request sends as the
                            // logistics name.
                            compareStr = map.get("myname").toString();
                            mTvCompare.setText(compareStr);
                        }
                    }

                    @Override
                    public void setValue(String val) {

                    }
                };
                showCustomDialog(0, compareStr, 4, mHandleFullDialogItemClickEvent);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a date picker and writes the chosen date into the begin or end filter and its popup
     * label; cancel leaves both unchanged.
     */
    private void showDateDialog(int isBeginOrEnd) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dialog_date, null);
        final DatePicker datePicker = (DatePicker) layout.findViewById(R.id.dataPicker);
        Calendar calendar = Calendar.getInstance();
        // The picker always starts at today, not at the date already in the filter.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        new AlertDialog.Builder(this)
                .setTitle("设置日期")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int year = datePicker.getYear();
                        int dayOfMonth = datePicker.getDayOfMonth();
                        // DatePicker months are zero-based, so one is added: index 0 gives
                        // "y-1-d".
                        int month = datePicker.getMonth() + 1;
                        if (isBeginOrEnd == 1) {
                            begindateStr = year + "-" + month + "-" + dayOfMonth;
                            mTvBegindate.setText(begindateStr);
                        } else if (isBeginOrEnd == 0) {
                            enddateStr = year + "-" + month + "-" + dayOfMonth;
                            mTvEndDate.setText(enddateStr);
                        }
                    }
                }).show();
    }

    /**
     * 显示查询条件的popwindow
     */
    @SuppressLint("SetTextI18n")
    private void showPopuWindow(View view) {
        // A new popup layout is inflated on every open, and the popup label fields are pointed at
        // its views so dialog callbacks update what is on screen.
        View layout = getLayoutInflater().inflate(R.layout.ppw_sale_library_search_info, null);
        View mView = layout.findViewById(R.id.view_huise);
        Button mBnSearch = (Button) layout.findViewById(R.id.bn_search);
        mTvBegindate = (TextView) layout.findViewById(R.id.tv_begin_date);
        mTvBegindate.setText(begindateStr);
        mTvBegindate.setOnClickListener(this);
        mTvEndDate = (TextView) layout.findViewById(R.id.tv_end_date);
        mTvEndDate.setOnClickListener(this);
        mTvEndDate.setText(enddateStr);
        mTvCustom = (TextView) layout.findViewById(R.id.tv_custom);
        mTvCustom.setText(customNameStr);
        mTvCustom.setOnClickListener(this);
        mTvArea = (TextView) layout.findViewById(R.id.tv_area);
        mTvArea.setText(arearNameStr);
        mTvArea.setOnClickListener(this);
        Spinner mSpinnerAddAccessoriesType = (Spinner) layout.findViewById(R.id.sp_type);
        String[] mSaleLibraryType = getResources().getStringArray(R.array.type);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mSaleLibraryType);
        // 设置下拉列表的风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerAddAccessoriesType.setAdapter(adapter);
        // Restores the spinner to the stored bill code; an empty or unknown code leaves it at
        // position 0.
        if (StringUtil.isSame(billNameStr, "SS")) {
            mSpinnerAddAccessoriesType.setSelection(1);
        } else if (StringUtil.isSame(billNameStr, "ST")) {
            mSpinnerAddAccessoriesType.setSelection(2);
        } else if (StringUtil.isSame(billNameStr, "SL")) {
            mSpinnerAddAccessoriesType.setSelection(3);
        } else if (StringUtil.isSame(billNameStr, "UnSL")) {
            mSpinnerAddAccessoriesType.setSelection(4);
        }
        mSpinnerAddAccessoriesType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions map to the codes in the same order used for restoring above,
                // so the string array and both mappings must stay in step.
                if (position == 0) {
                    //全部
                    billNameStr = "";
                } else if (position == 1) {
                    billNameStr = "SS";
                } else if (position == 2) {
                    //退货单
                    billNameStr = "ST";
                } else if (position == 3) {
                    //销售单
                    billNameStr = "SL";
                } else if (position == 4) {
                    //未收费销售单
                    billNameStr = "UnSL";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                billNameStr = "";
            }
        });

        mTvSettleType = (TextView) layout.findViewById(R.id.tv_settle_type);
        mTvSettleType.setText(paymentTypeStr);
        mTvSettleType.setOnClickListener(this);

        mtvLine2 = (TextView) layout.findViewById(R.id.tv_line2);
        mtvLine2.setText(lineStr);
        mtvLine2.setOnClickListener(this);

        mTvCompare = (TextView) layout.findViewById(R.id.tv_compare);
        mTvCompare.setText(compareStr);
        mTvCompare.setOnClickListener(this);

        EditText mEtNoLogistics = (EditText) layout.findViewById(R.id.et_no_logistics);
        mEtNoLogistics.setText(logisticsNoStr);

        // The dim view is shown while the popup is open; the dismiss listener below hides it
        // again.
        if (mViewHuise.getVisibility() == View.GONE) {
            mViewHuise.setVisibility(View.VISIBLE);
        }
        int windowWidth = CommonUtil.getScreenWidth(this);
        final PopupWindow mPw = new PopupWindow(layout, windowWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        mPw.setOutsideTouchable(true);
        mPw.setFocusable(true);
        mPw.setAnimationStyle(R.style.popwin_anim_style);
        // A background drawable is set so that touches outside the popup can dismiss it.
        mPw.setBackgroundDrawable(new ColorDrawable(0x0000000));
        mPw.showAsDropDown(view, 0, 0);
        mPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mViewHuise.getVisibility() == View.VISIBLE) {
                    mViewHuise.setVisibility(View.GONE);
                }
            }
        });
        mBnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty route label drops the route id even if one is still stored.
                if (StringUtil.isEmpty(mtvLine2.getText().toString())) {
                    routeIdStr = "";
                }
                // The freight number is read only when search is pressed, so text typed before the
                // popup is closed in another way is lost.
                logisticsNoStr = mEtNoLogistics.getText().toString();
                mPw.dismiss();
                // This loading dialog is closed by the response callback, or by the offline and
                // no-user branches of the request method.
                loadDialog = DialogUtil.createLoadingDialog(HjSellOutActivity.this, getString(R.string.wait));
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.show();
                }
                onRefresh();
            }
        });

        // Tapping the grey area closes the popup without searching, but values already picked
        // through the dialogs stay in the fields and apply to the next refresh.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPw != null) {
                    mPw.dismiss();
                }
            }
        });

    }

    /**
     * Handles the page reply on behalf of the activity, working on its list, totals and paging
     * state.
     */
    private class RePortNOReceiveAbleListener extends DefaultHttpCallback {

        public RePortNOReceiveAbleListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            rlFirstLoad.setVisibility(View.GONE);
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            // The reply holds two tables: "table" with the page's rows and "totaltable" whose
            // first row carries the totals.
            ReturnValue applyReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<Map<String, Object>> mMap = applyReturnValue.getDataTableFieldValue("table");
            List<Map<String, Object>> mMap2 = applyReturnValue.getDataTableFieldValue("totaltable");
            if (mMap != null && mMap.size() > 0) {
                // Page 1 replaces the rows, while later pages are appended after the ones already
                // loaded.
                if (pageIndex == 1) {
                    mList.clear();
                }
                // The row count of this page is passed to the list; the empty-result branches
                // below pass -1 or 0 instead.
                mLvSellOut.setResult(mMap.size());
                mLvSellOut.stopLoadMore();
                mList.addAll(mMap);
                mHjSellOutAdapt.notifyDataSetChanged();
            } else {
                // An empty result on page 1 clears the rows and passes -1 to setResult. An empty
                // later page passes its row count of 0, so rows already loaded stay visible.
                if (pageIndex == 1) {
                    mList.clear();
                    mHjSellOutAdapt.notifyDataSetChanged();
                    mLvSellOut.setResult(-1);
                    mLvSellOut.stopLoadMore();
                } else {
                    mLvSellOut.setResult(0);
                    mLvSellOut.stopLoadMore();
                }
            }

            // Only the first totals row is read; a key that is missing or empty leaves that label
            // showing its previous text.
            if (mMap2 != null && mMap2.size() > 0) {
                Map<String, Object> map = mMap2.get(0);
                //tlamt;  decamt;  tlfamt;  unpaidamt
                if (!StringUtil.isEmpty(map.get("tlamt"))) {
                    String tlamt = map.get("tlamt").toString();
                    if (StringUtil.isEmpty(tlamt)) {
                        tvTotalSale.setText("￥0");
                    } else {
                        // Rounded half-up to two places and printed without an exponent, so
                        // "1234.565" shows as "￥1234.57".
                        BigDecimal bg = new BigDecimal(tlamt).setScale(2, BigDecimal.ROUND_HALF_UP);
                        tvTotalSale.setText("￥" + bg.toPlainString());
                    }

                }
                if (!StringUtil.isEmpty(map.get("decamt"))) {
                    String decamt = map.get("decamt").toString();
                    if (StringUtil.isEmpty(decamt)) {
                        tvTotalReduce.setText("￥0");
                    } else {
                        BigDecimal bg = new BigDecimal(decamt).setScale(2, BigDecimal.ROUND_HALF_UP);
                        tvTotalReduce.setText("￥" + bg.toPlainString());
                    }
                }
                if (!StringUtil.isEmpty(map.get("tlfamt"))) {
                    String tlfamt = map.get("tlfamt").toString();
                    if (StringUtil.isEmpty(tlfamt)) {
                        tvTotalCost.setText("￥0");
                    } else {
                        BigDecimal bg = new BigDecimal(tlfamt).setScale(2, BigDecimal.ROUND_HALF_UP);
                        tvTotalCost.setText("￥" + bg.toPlainString());
                    }
                }
                if (!StringUtil.isEmpty(map.get("unpaidamt"))) {
                    String unpaidamt = map.get("unpaidamt").toString();
                    if (StringUtil.isEmpty(unpaidamt)) {
                        tvTotalNoBill.setText("￥0");
                    } else {
                        BigDecimal bg = new BigDecimal(unpaidamt).setScale(2, BigDecimal.ROUND_HALF_UP);
                        tvTotalNoBill.setText("￥" + bg.toPlainString());
                    }
                }
            } else {
                // When no totals table comes back, all four labels are reset to zero.
                tvTotalSale.setText("￥0");
                tvTotalReduce.setText("￥0");
                tvTotalCost.setText("￥0");
                tvTotalNoBill.setText("￥0");
            }
        }

        @Override
        public void onResponseFailed(String result) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            rlFirstLoad.setVisibility(View.GONE);
            // The server's Message is shown if the body parses, otherwise a generic server error
            // text.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            // The list and totals are only cleared when page 1 fails. A failed load-more keeps the
            // rows already loaded, and pageIndex steps back so the failed page is asked for again.
            if (pageIndex == 1) {
                mList.clear();
                mHjSellOutAdapt.notifyDataSetChanged();
                mLvSellOut.setResult(-1);
                tvTotalSale.setText("￥0");
                tvTotalReduce.setText("￥0");
                tvTotalCost.setText("￥0");
                tvTotalNoBill.setText("￥0");
            } else {
                pageIndex = pageIndex - 1;
            }
            // Load-more is stopped in both branches so the footer does not keep spinning.
            mLvSellOut.stopLoadMore();
        }
    }

    /**
     * Opens the detail screen for the tapped row, passing the row map wrapped in a SerializableMap
     * under "currentMap".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The list position is one ahead of the index in mList, so one is subtracted to reach the
        // tapped row.
        Map<String, Object> mMap = mList.get(position-1);
        SerializableMap myMap = new SerializableMap();
        myMap.setMap(mMap);

        Intent intent = new Intent(HjSellOutActivity.this, HjSellOutDetailActivity.class);
        intent.putExtra("currentMap", myMap);
        startActivity(intent);
    }


    /**
     * Ends the pull-to-refresh state; it is called as soon as a request is sent, not when the
     * reply arrives.
     */
    private void onLoad() {
        mLvSellOut.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // After a 2000 ms delay the page goes back to 1 and the request is sent. pageIndex is
        // reset inside the delayed task, so a load-more that runs later in that window still
        // changes it.
        mLvSellOut.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                getRePortNOReceiveAbleList();
                onLoad();
            }
        }, 2000);


    }

    @Override
    public void onLoadMore() {
        // After the same delay the next page is asked for; if it fails, the callback lowers
        // pageIndex so the same page is requested again.
        mLvSellOut.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = pageIndex + 1;
                getRePortNOReceiveAbleList();
                onLoad();
            }
        }, 2000);

    }

}
