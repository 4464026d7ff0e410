/*
 * Shows a paged purchase summary report with grand totals, fetched for a date range, an optional
 * supplier and one of four grouping tabs. The filter fields live in the activity: begindateStr,
 * enddateStr, vendoridStr, vgroupby and pageIndex. The search popup, the date dialog and the tab
 * clicks change these fields, and getReportpursum reads them when it builds the request. The
 * callback then fills the shared row list and the total labels. Refresh and load-more each run the
 * request 2000 ms after the gesture. A refresh resets to page 1, and load-more asks for the next
 * page.
 */
package com.synetec.handscanner.hjui.report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.adapt.HjProduceSummaryAdapt;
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
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class HjProduceSummaryActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    RelativeLayout rlAddAccessoriesSearch,rlFirstLoad,rlLoad,rlClick;
    /**
     * Both are sent as the request's date range. initView sets them to the first of the current
     * month and today, and only the date dialog changes them after that.
     */
    String begindateStr,enddateStr;
    TextView mTvCountEnterWareouse,mTvCountTotalReturn,mTvSupplyPw,mTvTotalNumberStorage,mtvTotalAmountStorage,mtvTotalReturn,mtvTotalNumberReturned, mTvBeginDate, mTvEndDate;
    View mViewHuise;
    ImageView ivIndicate;
    /**
     * Index of the tab the indicator sits under. It is the start point of the next slide
     * animation.
     */
    int currIndex = 0;
    /**
     * Width of one tab in pixels, which is a quarter of the screen. Every indicator offset is a
     * multiple of it.
     */
    int bmpW = 0;// 动画图片宽度
    TextView tvSupply,tvWarehouse,tvData,tvAddress;
    XListView mLvProduce;
    /**
     * The adapter is built on this same list object, so responses must clear and fill it in place
     * and then call notifyDataSetChanged. Replacing the list would leave the adapter showing the
     * old rows.
     */
    List<Map<String,Object>> mList;
    /**
     * Supplier id sent as "vendorid". A supplier picked in the search dialog sets it, and the
     * search button clears it when the supplier text is empty.
     */
    String vendoridStr;
    HjProduceSummaryAdapt mHjAddProduceAdapt;
    /**
     * The first page is 1. Refresh resets it to 1 and load-more raises it by one. Failed or empty
     * later pages step it back.
     */
    int pageIndex = 1;
    int pageSize=10;
    /**
     * Supplier name shown in the popup. It is kept here so a reopened popup shows the last choice.
     */
    String supplyNameStr;
    /**
     * Grouping sent as "vgroupby". Each of the values 0 to 3 is set by one tab, in the same order
     * as the tab positions.
     */
    int vgroupby=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_summary);
        initView();
        initIndicate();
    }

    /**
     * Sizes the indicator image to one quarter of the screen width, matching the four tabs. For
     * example, a 1080 px wide screen gives itemW and bmpW of 270.
     */
    private void initIndicate() {
        ivIndicate = (ImageView) findViewById(R.id.iv_indicate);
        ViewGroup.LayoutParams lp = ivIndicate.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        HjProduceSummaryActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 获取分辨率宽度
        int screenW = dm.widthPixels;
        int itemW = screenW / 4;
        bmpW = itemW;
        lp.width = itemW;
        ivIndicate.setLayoutParams(lp);
    }
    /**
     * Sets the default date range, binds the views and click handlers, and wires swipes and the
     * list. It ends by calling onRefresh, so the first request goes out 2000 ms after creation.
     */
    private void initView() {
        Calendar ca=Calendar.getInstance();
        String year="" +ca.get(Calendar.YEAR);
        String month=""+(ca.get(Calendar.MONTH)+1);
        String day=""+ca.get(Calendar.DATE);
        // Month and day are not zero padded. Calendar months start at 0, so a MONTH of 2 is
        // written as "3", and the range always starts on day 1 of that month.
        begindateStr=year+"-"+month+"-1";
        enddateStr=year+"-"+month+"-"+day;

        rlFirstLoad= (RelativeLayout)findViewById(R.id.first_load);
        rlLoad= (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick= (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);

        mTvCountEnterWareouse = (TextView) findViewById(R.id.tv_count_enter_wareouse);
        mTvCountTotalReturn = (TextView) findViewById(R.id.tv_count_total_return);
        mTvTotalNumberStorage = (TextView) findViewById(R.id.tv_total_number_storage);
        mtvTotalNumberReturned = (TextView) findViewById(R.id.tv_total_number_returned);

        mtvTotalAmountStorage = (TextView) findViewById(R.id.tv_total_amount_storage);
        mtvTotalReturn = (TextView) findViewById(R.id.tv_total_return);




        mViewHuise = findViewById(R.id.view_huse);
        tvSupply = (TextView) findViewById(R.id.tv_supply);
        tvWarehouse = (TextView) findViewById(R.id.tv_warehouse);
        tvData = (TextView) findViewById(R.id.tv_data);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvSupply.setOnClickListener(this);
        tvWarehouse.setOnClickListener(this);
        tvData.setOnClickListener(this);
        tvAddress.setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_title)).setText("采购汇总表");

        ((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(this);

        rlAddAccessoriesSearch = (RelativeLayout) findViewById(R.id.rl_add_accessories_search);
        rlAddAccessoriesSearch.setOnClickListener(this);
        rlAddAccessoriesSearch.setVisibility(View.VISIBLE);

        // Horizontal swipes reported by the base class's scroller: one direction closes the
        // screen, and the other opens the search popup under the search bar.
        setScrollerListener(new HjProduceSummaryActivity.ScrollerListener() {
            @Override
            public void right() {
                HjProduceSummaryActivity.this.finish();
            }

            @Override
            public void left() {
                showPopuWindow(rlAddAccessoriesSearch);
            }
        });
        mLvProduce = (XListView) findViewById(R.id.lv_produce);
        // Touches on the list go to mDetector so that swipes over the list are also seen. When
        // onTouchEvent returns true, the list itself does not get the event.
        mLvProduce.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mDetector.onTouchEvent(event);

            }
        });

        mList=new ArrayList<Map<String,Object>>();
        mHjAddProduceAdapt = new HjProduceSummaryAdapt(HjProduceSummaryActivity.this, mList);
        mLvProduce.setAdapter(mHjAddProduceAdapt);
        mLvProduce.setPullRefreshEnable(true);
        mLvProduce.setPullLoadEnable(true);
        mLvProduce.setXListViewListener(this);
        // Queues the first load, which runs after the 2000 ms delay in onRefresh.
        onRefresh();

    }

    /**
     * Resets all four tab labels to the normal colour, then marks the selected one in blue. A
     * position outside 0 to 3 leaves all four unmarked.
     */
    public void setCurrent(int position) {
        tvSupply.setTextColor(getResources().getColor(R.color.produce_summary_color));
        tvWarehouse.setTextColor(getResources().getColor(R.color.produce_summary_color));
        tvData.setTextColor(getResources().getColor(R.color.produce_summary_color));
        tvAddress.setTextColor(getResources().getColor(R.color.produce_summary_color));

        if (position == 0) {
            tvSupply.setTextColor(getResources().getColor(R.color.blue_color));

        } else if (position == 1) {
            tvWarehouse.setTextColor(getResources().getColor(R.color.blue_color));
        } else if (position == 2) {
            tvData.setTextColor(getResources().getColor(R.color.blue_color));
        } else if (position == 3) {
            tvAddress.setTextColor(getResources().getColor(R.color.blue_color));
        }
    }

    /**
     * Slides the indicator from the current tab to the chosen one. With fillAfter set, the image
     * stays at the end position.
     */
    public void onPageSelected(int position) {
        int one = bmpW * 1;
        // X runs from currIndex*bmpW to position*bmpW. With bmpW 270, moving from tab 1 to tab 3
        // animates from 270 to 810 px.
        Animation animation = new TranslateAnimation(currIndex * bmpW, one
                * position, 0, 0);
        currIndex = position;
        animation.setFillAfter(true);
        animation.setDuration(200);
        ivIndicate.startAnimation(animation);
        currIndex = position;
        setCurrent(position);
    }


    /**
     * Creates a new loading dialog on each call and stores it in loadDialog. It is shown only if
     * the activity is not finishing, since a dialog cannot be shown on a finishing window.
     */
    @Override
    public void showLoadDialog() {
        loadDialog = DialogUtil.createLoadingDialog(HjProduceSummaryActivity.this, getString(R.string.wait));
        if (loadDialog!=null&&!isFinishing()){
            loadDialog.show();
        }
    }

    /**
     * Dismisses whichever dialog loadDialog last pointed to. An earlier dialog replaced by a later
     * showLoadDialog call is not touched here.
     */
    public void hideLoadDialog() {
        if (loadDialog != null&&!isFinishing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * One handler serves the activity views and the popup views. The popup views (tv_supply_ppw,
     * tv_begin_date, tv_end_date) only exist after showPopuWindow has run.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add_accessories_search://搜索框
                showPopuWindow(v);
                break;
            // Retry view shown when the device was offline. It hides itself, shows the loading
            // view and queues a refresh.
            case R.id.rl_click:
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            case R.id.tv_supply_ppw:
                showCustomDialog(0, supplyNameStr, 1, new HandleFullDialogItemClickEvent() {
                    // "No value" choice: the name is cleared but vendoridStr is kept. The search
                    // button then clears vendoridStr because the supplier text is empty.
                    @Override
                    public void noValueListenener() {
                        //无选择的点击事件
                        supplyNameStr="";
                        mTvSupplyPw.setText("");
                    }

                    // Takes row position from mListSearch. It copies "myname" into the name field
                    // and label, and "customerid" into vendoridStr, each only when the field is
                    // non-empty.
                    @Override
                    public void itemclick(int position) {
                        if (mfuzzyQueryDialog != null&&!isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        Map<String, Object> map = mListSearch.get(position);
                        if (!StringUtil.isEmpty(map.get("myname"))) {
                            supplyNameStr = map.get("myname").toString();
                            mTvSupplyPw.setText(supplyNameStr);
                        }
                        if (!StringUtil.isEmpty(map.get("customerid"))) {
                            vendoridStr = map.get("customerid").toString();
                        }
                    }

                    @Override
                    public void setValue(String keyword) {

                    }
                });
                break;
            // Argument 0 edits the end date and 1 edits the begin date, matching the branches in
            // showDateDialog.
            case R.id.tv_end_date:
                showDateDialog(0);
                break;
            case R.id.tv_begin_date:
                showDateDialog(1);
                break;
            case R.id.rl_back:
                this.finish();
                break;
            // Each tab sets its grouping, moves the indicator and shows the loading dialog before
            // refreshing. onRefresh sets pageIndex to 1 again when its task runs.
            case R.id.tv_supply:
                vgroupby=0;
                pageIndex=1;
                showLoadDialog();
                onPageSelected(0);
                onRefresh();
                break;
            case R.id.tv_warehouse:
                vgroupby=1;
                pageIndex=1;
                onPageSelected(1);
                showLoadDialog();
                onRefresh();
                break;
            case R.id.tv_data:
                vgroupby=2;
                pageIndex=1;
                onPageSelected(2);
                showLoadDialog();
                onRefresh();
                break;
            case R.id.tv_address:
                vgroupby=3;
                pageIndex=1;
                onPageSelected(3);
                showLoadDialog();
                onRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * Lets the user pick a date. Argument i chooses the field it writes: 1 for the begin date and
     * 0 for the end date.
     */
    private void showDateDialog(final int i) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_date, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.dataPicker);
        Calendar calendar = Calendar.getInstance();
        // The picker always opens on today, not on the date already stored in the field.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        new AlertDialog.Builder(this).setTitle("设置日期")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int year = datePicker.getYear();
                        int day = datePicker.getDayOfMonth();
                        int month = datePicker.getMonth() + 1;
                        // The chosen date is formatted like the defaults, year-month-day without
                        // zero padding. DatePicker months start at 0, hence the +1. The new value
                        // is used by the next request, not right away.
                        if (i == 1) {
                            begindateStr = year + "-" + month + "-" + day;
                            mTvBeginDate.setText(begindateStr);
                        } else if (i == 0) {
                            enddateStr = year + "-" + month + "-" + day;
                            mTvEndDate.setText(enddateStr);
                        }
                    }
                })
                .show();
    }
    /**
     * Builds a new search popup on each call and shows it below parent. It rebinds mTvSupplyPw,
     * mTvBeginDate and mTvEndDate to the new views, and the click handler and date dialog write
     * into those bindings.
     */
    private void showPopuWindow(View parent) {
        View contentView = getLayoutInflater().inflate(R.layout.ppw_purchase_summary_search_info, null);
        // The grey overlay mViewHuise stays visible while the popup is open, and the dismiss
        // listener hides it again.
        if (mViewHuise.getVisibility() == View.GONE) {
            mViewHuise.setVisibility(View.VISIBLE);
        }

        Button button = (Button) contentView.findViewById(R.id.bn_search);
        // Fills the fields from the stored filter values, so a reopened popup shows the current
        // supplier and dates.
        mTvSupplyPw = (TextView) contentView.findViewById(R.id.tv_supply_ppw);
        mTvSupplyPw.setText(supplyNameStr);
        mTvSupplyPw.setOnClickListener(this);


        View view = contentView.findViewById(R.id.view_huise);
        mTvBeginDate = (TextView) contentView.findViewById(R.id.tv_begin_date);
        mTvBeginDate.setText(begindateStr);
        mTvBeginDate.setOnClickListener(this);

        mTvEndDate = (TextView) contentView.findViewById(R.id.tv_end_date);
        mTvEndDate.setText(enddateStr);
        mTvEndDate.setOnClickListener(this);



        int screenW = CommonUtil.getScreenWidth(HjProduceSummaryActivity.this);

        final PopupWindow mPw = new PopupWindow(contentView, screenW,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPw.setOutsideTouchable(true);
        mPw.setFocusable(true);
        mPw.setAnimationStyle(R.style.popwin_anim_style);
        // A background drawable, here a transparent one, lets outside touches dismiss the window
        // on older platform levels. Focusable makes the popup take key and back events.
        mPw.setBackgroundDrawable(new ColorDrawable(0));
        mPw.showAsDropDown(parent, 0, 0);
        mPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mViewHuise.getVisibility() == View.VISIBLE) {
                    mViewHuise.setVisibility(View.GONE);
                }
            }
        });
        // Tapping the popup's own grey area closes it. Closing it also hides the activity overlay.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPw != null) {
                    mPw.dismiss();
                }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty supplier label means no supplier filter, so the id is cleared before
                // the query. The popup is then dismissed and the loading dialog shown, and
                // onRefresh queues page 1 with the current filter fields.
                if(StringUtil.isEmpty(mTvSupplyPw.getText().toString())){
                    vendoridStr="";
                }
                mPw.dismiss();
                loadDialog = DialogUtil.createLoadingDialog(HjProduceSummaryActivity.this, getString(R.string.wait));
                if (loadDialog!=null&&!isFinishing()){
                    loadDialog.show();
                }
                onRefresh();
            }
        });
    }
    /**
     * Sends one report request built from the current filter fields and pageIndex. It stops early
     * when offline or when no user is logged in. The result arrives in
     * RePortNOReceiveAbleListener.
     */
    protected void getReportpursum() {
        // Offline: shows the first-load layout with the retry view in place of the spinner.
        // Tapping retry goes back through onClick.
        if (!ConnectivityUtil.isOnline(this)) {
            hideLoadDialog();
            rlFirstLoad.setVisibility(View.VISIBLE);
            rlLoad.setVisibility(View.GONE);
            rlClick.setVisibility(View.VISIBLE);
            return;
        }
        // No user: hides the first-load layout and shows a not-logged-in toast. No request is sent
        // in this case.
        if (mUser==null){
            hideLoadDialog();
            rlFirstLoad.setVisibility(View.GONE);
            ToastUtil.showToast(getApplicationContext(),getString(R.string.no_login));
            return;
        }
        // Fields from the logged-in user and the session token come first, then the filters.
        // vendoridStr may be empty when no supplier is chosen.
        Paramats paramats = new Paramats("ReportPurSum",mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("begindate",begindateStr);
        paramats.setParameter("enddate", enddateStr);
        paramats.setParameter("vendorid", vendoridStr);
        paramats.setParameter("vgroupby", vgroupby);
        // Asks for the page at pageIndex, with pageSize rows (10).
        Pager pager=new Pager();
        pager.PageIndex=pageIndex;
        pager.PageSize=pageSize;
        paramats.Pager=pager;
        new ApiCaller2(new RePortNOReceiveAbleListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);

    }

    /**
     * Handles the report reply. Success fills rows and totals; failure shows a message and either
     * resets or rolls back the page.
     */
    private class RePortNOReceiveAbleListener extends DefaultHttpCallback {

        public RePortNOReceiveAbleListener(Context ctx) {
            super(ctx);
        }

        /**
         * Logs the raw reply, hides the first-load layout and the loading dialog, then reads the
         * "table" rows and the "totaltable" totals.
         */
        @Override
        public void onResponseSuccess(String results) {
            LogFactory.createLog().i(results);
            rlFirstLoad.setVisibility(View.GONE);
            hideLoadDialog();
            ReturnValue retValue = GsonUtil.getPerson(results, ReturnValue.class);
            List<Map<String, Object>> mlist = retValue.getDataTableFieldValue("table");
            List<Map<String, Object>> mTotalList = retValue.getDataTableFieldValue("totaltable");
            // Only a non-empty "table" changes the list. A later page that comes back empty leaves
            // the existing rows in place, steps pageIndex back and calls stopLoadMore.
            if (mlist!=null&&mlist.size()>0){
                if (pageIndex == 1) {
                    mList.clear();
                }
                // setResult gets the count of rows in this page, and -1 when a first page comes
                // back empty.
                mLvProduce.setResult(mlist.size());
                mLvProduce.stopLoadMore();
                mList.addAll(mlist);
                mHjAddProduceAdapt.notifyDataSetChanged();
            }else {
                if (pageIndex==1){
                mList.clear();
                mHjAddProduceAdapt.notifyDataSetChanged();
                mLvProduce.setResult(-1);
                mLvProduce.stopLoadMore();
                }else {
                    pageIndex--;
                    mLvProduce.stopLoadMore();
                }
            }

            // Only the first totals row is read. A key that is missing or empty leaves its label
            // showing the value from an earlier reply.
            if (mTotalList!=null&&mTotalList.size()>0){
                Map<String, Object> map = mTotalList.get(0);
                if (!StringUtil.isEmpty(map.get("tcntpur"))){
                    String tcntpur = map.get("tcntpur").toString();
                    if (StringUtil.isEmpty(tcntpur)){
                        mTvCountEnterWareouse.setText("0");
                    }else {
                        // Each total is rounded half up to two decimals. toPlainString avoids
                        // exponent form: "12.345" becomes "12.35" and "1E+3" becomes "1000.00".
                        BigDecimal tcntpurB = new BigDecimal(tcntpur).setScale(2, BigDecimal.ROUND_HALF_UP);
                        mTvCountEnterWareouse.setText(tcntpurB.toPlainString());
                    }
                }
                if (!StringUtil.isEmpty(map.get("tcntrtn"))){
                    String tcntrtn = map.get("tcntrtn").toString();
                    if (StringUtil.isEmpty(tcntrtn)){
                        mTvCountTotalReturn.setText("0");
                    }else {
                        BigDecimal tcntrtnB = new BigDecimal(tcntrtn).setScale(2, BigDecimal.ROUND_HALF_UP);
                        mTvCountTotalReturn.setText(tcntrtnB.toPlainString());
                    }
                }
                if (!StringUtil.isEmpty(map.get("tpuramt"))){
                    String tpuramt = map.get("tpuramt").toString();
                    if (StringUtil.isEmpty(tpuramt)){
                        // Amount labels carry a "￥" prefix. Count and quantity labels show the
                        // bare number.
                        mtvTotalAmountStorage.setText("￥0");
                    }else {
                        BigDecimal tpuramtB = new BigDecimal(tpuramt).setScale(2, BigDecimal.ROUND_HALF_UP);
                        mtvTotalAmountStorage.setText("￥"+tpuramtB.toPlainString());
                    }

                }
                if (!StringUtil.isEmpty(map.get("tpurqty"))){
                    String tpurqty = map.get("tpurqty").toString();
                    if (StringUtil.isEmpty(tpurqty)){
                        mTvTotalNumberStorage.setText("0");
                    }else {
                        BigDecimal tpurqtyB = new BigDecimal(tpurqty).setScale(2, BigDecimal.ROUND_HALF_UP);
                        mTvTotalNumberStorage.setText(tpurqtyB.toPlainString());
                    }

                }
                if (!StringUtil.isEmpty(map.get("trtnamt"))){
                    String trtnamt = map.get("trtnamt").toString();
                    if (StringUtil.isEmpty(trtnamt)){
                        mtvTotalReturn.setText("￥0");
                    }else {
                        BigDecimal trtnamtB = new BigDecimal(trtnamt).setScale(2, BigDecimal.ROUND_HALF_UP);
                        mtvTotalReturn.setText("￥"+trtnamtB.toPlainString());
                    }
                }
                if (!StringUtil.isEmpty(map.get("trtnqty"))){
                    String trtnqty = map.get("trtnqty").toString();
                    if (StringUtil.isEmpty(trtnqty)){
                        mtvTotalNumberReturned.setText("0");
                    }else {
                        BigDecimal trtnqtyB = new BigDecimal(trtnqty).setScale(2, BigDecimal.ROUND_HALF_UP);
                        mtvTotalNumberReturned.setText(trtnqtyB.toPlainString());
                    }
                }
            }else {
                // No totals row at all resets every total label to zero.
                mTvCountEnterWareouse.setText("0");
                mTvCountTotalReturn.setText("0");
                mTvTotalNumberStorage.setText("0");
                mtvTotalNumberReturned.setText("0");
                mtvTotalAmountStorage.setText("￥0");
                mtvTotalReturn.setText("￥0");
            }

        }

        /**
         * Hides the loading UI, then shows the server's Message if the reply parses, or else the
         * generic server-error text.
         */
        @Override
        public void onResponseFailed(String results) {
            hideLoadDialog();
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue rv = GsonUtil.getPerson(results, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(getApplicationContext(), rv.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            // On failure, only a first-page request clears the rows and totals. A failed load-more
            // keeps what is already shown and steps pageIndex back.
            if (pageIndex == 1) {
                mList.clear();
                mHjAddProduceAdapt.notifyDataSetChanged();
                mLvProduce.setResult(-1);
                mTvCountEnterWareouse.setText("0");
                mTvCountTotalReturn.setText("0");
                mTvTotalNumberStorage.setText("0");
                mtvTotalNumberReturned.setText("0");
                mtvTotalAmountStorage.setText("￥0");
                mtvTotalReturn.setText("￥0");

            } else {
                pageIndex--;
            }
            mLvProduce.stopLoadMore();
        }
    }

    /**
     * Ends the pull-to-refresh state of the list.
     */
    private void onLoad() {
        mLvProduce.stopRefresh();
    }

    /**
     * Delays the page-1 load by 2000 ms after the pull. Tab clicks, the search button and retry
     * call it too, so each of them waits the same delay.
     */
    @Override
    public void onRefresh() {
        mLvProduce.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Set inside the task, so any load-more counting done before it runs is reset to
                // the first page.
                pageIndex = 1;
                getReportpursum();
                // onLoad runs as soon as getReportpursum returns. The refresh header is stopped on
                // that return, not on the reply callback.
                onLoad();
            }
        }, 2000);
    }
    @Override
    public void onLoadMore() {
        // pageIndex is incremented only when the delayed task runs, not when the gesture is made.
        // Two load-more gestures inside the 2000 ms window therefore skip ahead by two pages. A
        // failed or empty page rolls pageIndex back.
        mLvProduce.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex++;
                getReportpursum();
                // Only stopRefresh runs here. The load-more footer is stopped in the response
                // callbacks.
                onLoad();
            }
        }, 2000);
    }


}
