/*
 * Screen that fetches service-capacity figures from the server and shows them as a total, two
 * percentage rates and three animated progress rings. onCreate builds the views and runs a first
 * query. The top-N buttons and the filter dialog's query button run it again, using the filter
 * fields the activity holds. Those fields are the time range, car model, customer and top count,
 * and they are filled from the dialog, from child screens via onActivityResult and from the
 * customer search. The nested HTTP callback renders the reply, and a background thread steps the
 * shared progress counter while a Handler writes the percent labels.
 */
package com.synetec.handscannerupdate.market;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectApplicableModelsficActivity;
import com.synetec.handscanner.model.CarModel;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DefineTimeResult;
import com.synetec.handscanner.util.DefineTimeUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.RoundProgressBar;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.first.AllSearchHistoryActivity;
import com.synetec.handscannerupdate.mymodle.LiShiSearchHistoryModle;
import com.synetec.handscannerupdate.mymodle.MemberModle;
import com.synetec.wmsboard.R;

import java.util.Map;

/**
 * Acts as the click listener for its own header, tabs and result rows, so every such view is
 * routed through the single onClick switch on view id.
 */
public class ServiceCapacityActivity extends BaseActivity implements OnClickListener{
    TextView title;
    /**
     * The top50/100/500 tabs, the second tab row (all, month, season, year) and the third tab row
     * (the *_type views) each form a group that setSelectColor highlights one member of. The
     * remaining fields are result labels and result rows.
     */
    TextView tv_top50,tv_top100,tv_top500,tv_allDosage,tv_dosageRate,tv_varietyRate,
            tv_all,tv_month,tv_season,tv_year,tv_all_type,tv_month_type,tv_season_type,tv_year_type,
            tv_allCar,tv_enquiryIn,tv_dealIn,tv_allCar_type,tv_enquiryIn_type,tv_dealIn_type;
    /**
     * Percent labels drawn beside each ring; the Handler rewrites all three from the shared
     * progress counter.
     */
    TextView tv_mRoundProgressBar1,tv_mRoundProgressBar2,tv_mRoundProgressBar3;

    /**
     * Ring views whose progress is set directly from the animation thread in the success callback.
     */
    private RoundProgressBar mRoundProgressBar1,mRoundProgressBar2,mRoundProgressBar3;
    /**
     * Shared animation counter, read by the Handler and raised by the background thread one step
     * at a time. It must be reset to 0 before a new query, or the next animation starts from the
     * old value and may not move at all.
     */
    private int progress = 0;

    /**
     * Sent as the topCount request parameter; the three top tabs switch it between "50", "100" and
     * "500".
     */
    public String prodServiceCount = "50";//默认50

    /**
     * Time bounds sent as the start and endt parameters; an empty string is what gets sent when no
     * range is chosen.
     */
    String startTime = "";
    String endTime = "";
    /**
     * Customer filter; customerId is what the request carries, and customerName is only shown in
     * the dialog and passed to the customer search.
     */
    public String customerName = "",customerId = "";
    /**
     * Car model filter; both id and name are sent, as fitcarId and fitcar.
     */
    public String carTypeId = "",carTypeName = "";
    /**
     * Gate so that a top-tab click does not start a second request while one is pending. It is
     * cleared just before a tab-triggered request and set back to true in both the success and the
     * failure callbacks.
     */
    private boolean isButtonClick = true;

    ImageView img_search;
    RelativeLayout rl_search;
    /**
     * Bound afresh to the views of whichever filter dialog was opened last, so onActivityResult
     * and the search callbacks write into the current dialog.
     */
    TextView tv_onlyTime,tv_onlyCarType,tv_onlyCustomer;

    /**
     * Only set when the launching intent carries the isSerViceProd extra; otherwise it stays null.
     */
    MemberModle memberModle;

    /**
     * Sets the layout, optionally pre-selects a customer from the intent, wires the views and runs
     * the first query with default filters (top 50, no time, car or customer).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_servicecapacity);


        // When opened with isSerViceProd, the passed member's customerxpartsid becomes the initial
        // customer filter. The extra's value is not read, only its presence, and memberModle is
        // then dereferenced without a null check.
        if (getIntent().hasExtra("isSerViceProd")) {
            memberModle = (MemberModle) getIntent().getSerializableExtra("memberModle");
            customerId = memberModle.customerxpartsid;
        }

        // Must run before the query, because the response callback writes into the views this
        // looks up.
        initView();

        //查询数据
        getServiceCapacityInfo();
    }

    /**
     * Looks up every view, registers this activity as click listener and selects the default tab
     * of each of the three tab groups.
     */
    public void initView(){
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        img_search = (ImageView) findViewById(R.id.img_search);
        img_search.setImageResource(R.mipmap.shaixuanbai);
        rl_search.setOnClickListener(this);


        findViewById(R.id.rl_back).setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        title.setText("服务能力分析");

        tv_top50 = (TextView) findViewById(R.id.tv_top50);
        tv_top100 = (TextView) findViewById(R.id.tv_top100);
        tv_top500 = (TextView) findViewById(R.id.tv_top500);
        tv_allDosage = (TextView) findViewById(R.id.tv_allDosage);
        tv_dosageRate = (TextView) findViewById(R.id.tv_dosageRate);
        tv_varietyRate = (TextView) findViewById(R.id.tv_varietyRate);

        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_month = (TextView) findViewById(R.id.tv_month);
        tv_season = (TextView) findViewById(R.id.tv_season);
        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_all_type = (TextView) findViewById(R.id.tv_all_type);
        tv_month_type = (TextView) findViewById(R.id.tv_month_type);
        tv_season_type = (TextView) findViewById(R.id.tv_season_type);
        tv_year_type = (TextView) findViewById(R.id.tv_year_type);
        tv_allCar = (TextView) findViewById(R.id.tv_allCar);
        tv_enquiryIn = (TextView) findViewById(R.id.tv_enquiryIn);
        tv_dealIn = (TextView) findViewById(R.id.tv_dealIn);
        tv_allCar_type = (TextView) findViewById(R.id.tv_allCar_type);
        tv_enquiryIn_type = (TextView) findViewById(R.id.tv_enquiryIn_type);
        tv_dealIn_type = (TextView) findViewById(R.id.tv_dealIn_type);

        //圆环
        mRoundProgressBar1 = (RoundProgressBar) findViewById(R.id.mRoundProgressBar1);
        mRoundProgressBar2 = (RoundProgressBar) findViewById(R.id.mRoundProgressBar2);
        mRoundProgressBar3 = (RoundProgressBar) findViewById(R.id.mRoundProgressBar3);
        tv_mRoundProgressBar1 = (TextView) findViewById(R.id.tv_mRoundProgressBar1);
        tv_mRoundProgressBar2 = (TextView) findViewById(R.id.tv_mRoundProgressBar2);
        tv_mRoundProgressBar3 = (TextView) findViewById(R.id.tv_mRoundProgressBar3);

        // The lr_* result rows are registered here, but onClick has no case for them, so a click
        // on one falls through to the default branch and does nothing.
        findViewById(R.id.lr_allDosage).setOnClickListener(this);
        findViewById(R.id.lr_dosageRate).setOnClickListener(this);
        findViewById(R.id.lr_varietyRate).setOnClickListener(this);

        findViewById(R.id.lr_allCar).setOnClickListener(this);
        findViewById(R.id.lr_enquiryIn).setOnClickListener(this);
        findViewById(R.id.lr_dealIn).setOnClickListener(this);

        findViewById(R.id.lr_allCar_type).setOnClickListener(this);
        findViewById(R.id.lr_enquiryIn_type).setOnClickListener(this);
        findViewById(R.id.lr_dealIn_type).setOnClickListener(this);


        tv_top50.setOnClickListener(this);
        tv_top100.setOnClickListener(this);
        tv_top500.setOnClickListener(this);

        tv_all.setOnClickListener(this);
        tv_month.setOnClickListener(this);
        tv_season.setOnClickListener(this);
        tv_year.setOnClickListener(this);

        tv_all_type.setOnClickListener(this);
        tv_month_type.setOnClickListener(this);
        tv_season_type.setOnClickListener(this);
        tv_year_type.setOnClickListener(this);

        // Each call only touches its own group, so three calls are needed to highlight the first
        // tab in the top, second and third rows.
        setSelectColor(0);
        setSelectColor(5);
        setSelectColor(11);
    }

    /**
     * Dispatches all clicks registered on this activity by view id. Only the top-N tabs issue a
     * request; the tabs of the second and third rows only change the highlight.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_search:
                // Builds the filter panel as a fresh untitled, transparent-themed Dialog each time
                // the search icon is tapped, so its views and listeners are new on every open.
                final Dialog mSweetDialog = new Dialog(this, R.style.Theme_Transparent);
                View dialogView = LayoutInflater.from(this).inflate(R.layout.alert_servicecapacity, null);
                mSweetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mSweetDialog.setContentView(dialogView);

                // Avoids showing a window for an activity that is already finishing, which Android
                // rejects.
                if (!isFinishing()) {
                    mSweetDialog.show();
                }
                // Wires the new dialog's controls and points the tv_only* fields at its views; the
                // time picker set up below relies on tv_onlyTime already being bound.
                onClickDialog(dialogView,mSweetDialog);

                // The layout attributes are changed after show() and applied with setAttributes,
                // stretching the panel to the full display width and placing it from the top.
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams bodylp = mSweetDialog.getWindow().getAttributes();
                bodylp.width = ((int) (display.getWidth() * 1.0));
                bodylp.x = 0;
                // Drops the panel 45 dp below the top edge, converted to pixels for the current
                // screen density.
                bodylp.y = LayoutParamentUtils.dip2px(this, (float) 45); // 新位置Y坐标
                bodylp.alpha = 1f; // 透明度
                Window popupDialogWindow = mSweetDialog.getWindow();
                popupDialogWindow.setWindowAnimations(R.style.anim_popup_dir); // 设置窗口弹出动画
                popupDialogWindow.setGravity(Gravity.TOP); // 设置对话框显示在顶部
                mSweetDialog.getWindow().setAttributes(bodylp);
                // Not cancelable, so back and outside taps do nothing; the panel closes only
                // through its query or cancel buttons.
                mSweetDialog.setCancelable(false);

                // Both bounds are seeded with the same current time to initialise the picker; the
                // fields are cleared again once it is set up.
                startTime = MyTimeUtils.getTime1();
                endTime = MyTimeUtils.getTime1();
                DefineTimeUtil.getInstance().setShowTimeDialog(this, startTime, endTime, dialogView, new DefineTimeResult() {

                    // Picker callback: stores both bounds first, then rejects an empty start or
                    // end with a toast. The label is updated only when both are present, but the
                    // empty value has already been stored in the fields.
                    @Override
                    public void sucess(String start, String endt) {
                        startTime = start;
                        endTime = endt;
                        if ("".equals(start)) {
                            ToastUtil.showToast(ServiceCapacityActivity.this, "开始时间不能为空");
                        } else if ("".equals(endt)) {
                            ToastUtil.showToast(ServiceCapacityActivity.this, "结束时间不能为空");
                        } else {
                            tv_onlyTime.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_servicecapacity01), startTime, endTime)));
                        }
                    }

                    // Nothing is changed when the picker reports failure, so the previous bounds
                    // stay in place.
                    @Override
                    public void failue() {
                    }
                });

                // Cleared after the picker is configured, so a query run from this dialog has no
                // time bounds until the picker's success callback assigns them.
                startTime = "";
                endTime = "";
                break;
            // Each top tab sets the count and resets progress before requesting. If a request is
            // still pending, it only re-shows the loading dialog, and the new count is used by the
            // next request.
            case R.id.tv_top50:
                setSelectColor(0);
                prodServiceCount = "50";
                progress = 0;
                if (isButtonClick){
                    isButtonClick = false;
                    getServiceCapacityInfo();
                } else showLoadDialog();
                break;
            case R.id.tv_top100:
                setSelectColor(1);
                prodServiceCount = "100";
                progress = 0;
                if (isButtonClick){
                    isButtonClick = false;
                    getServiceCapacityInfo();
                } else showLoadDialog();
                break;
            case R.id.tv_top500:
                setSelectColor(2);
                prodServiceCount = "500";
                progress = 0;
                if (isButtonClick){
                    isButtonClick = false;
                    getServiceCapacityInfo();
                } else  showLoadDialog();
                break;
            // The second and third tab rows only move the highlight; none of these cases changes a
            // request parameter or starts a query.
            case R.id.tv_all:
                setSelectColor(5);
                break;
            case R.id.tv_month:
                setSelectColor(6);
                break;
            case R.id.tv_season:
                setSelectColor(7);
                break;
            case R.id.tv_year:
                setSelectColor(8);
                break;
            case R.id.tv_all_type:
                setSelectColor(11);
                break;
            case R.id.tv_month_type:
                setSelectColor(12);
                break;
            case R.id.tv_season_type:
                setSelectColor(13);
                break;
            case R.id.tv_year_type:
                setSelectColor(14);
                break;
            default:
                break;
        }
    }

    /**
     * Highlights one tab with the outlined background and the deep-blue text colour and returns
     * the others of the same group to no background and black. Ids 0 to 2 cover the top-N group, 5
     * to 8 the second row and 11 to 14 the third; any other id changes nothing.
     */
    public void setSelectColor(int selectid) {
        switch (selectid) {
            case 0:
                tv_top50.setBackgroundResource(R.drawable.textround_linehei_bgbai);
                tv_top50.setTextColor(getResources().getColor(R.color.color_shenlan));
                tv_top100.setBackground(null);
                tv_top100.setTextColor(getResources().getColor(R.color.color_black));
                tv_top500.setBackground(null);
                tv_top500.setTextColor(getResources().getColor(R.color.color_black));
                break;
            case 1:
                tv_top50.setBackground(null);
                tv_top50.setTextColor(getResources().getColor(R.color.color_black));
                tv_top100.setBackgroundResource(R.drawable.textround_linehei_bgbai);
                tv_top100.setTextColor(getResources().getColor(R.color.color_shenlan));
                tv_top500.setBackground(null);
                tv_top500.setTextColor(getResources().getColor(R.color.color_black));
                break;
            case 2:
                tv_top50.setBackground(null);
                tv_top50.setTextColor(getResources().getColor(R.color.color_black));
                tv_top100.setBackground(null);
                tv_top100.setTextColor(getResources().getColor(R.color.color_black));
                tv_top500.setBackgroundResource(R.drawable.textround_linehei_bgbai);
                tv_top500.setTextColor(getResources().getColor(R.color.color_shenlan));
                break;
            case 5:
                tv_all.setBackgroundResource(R.drawable.textround_linehei_bgbai);
                tv_all.setTextColor(getResources().getColor(R.color.color_shenlan));
                tv_month.setBackground(null);
                tv_month.setTextColor(getResources().getColor(R.color.color_black));
                tv_season.setBackground(null);
                tv_season.setTextColor(getResources().getColor(R.color.color_black));
                tv_year.setBackground(null);
                tv_year.setTextColor(getResources().getColor(R.color.color_black));
                break;
            case 6:
                tv_all.setBackground(null);
                tv_all.setTextColor(getResources().getColor(R.color.color_black));
                tv_month.setBackgroundResource(R.drawable.textround_linehei_bgbai);
                tv_month.setTextColor(getResources().getColor(R.color.color_shenlan));
                tv_season.setBackground(null);
                tv_season.setTextColor(getResources().getColor(R.color.color_black));
                tv_year.setBackground(null);
                tv_year.setTextColor(getResources().getColor(R.color.color_black));
                break;
            case 7:
                tv_all.setBackground(null);
                tv_all.setTextColor(getResources().getColor(R.color.color_black));
                tv_month.setBackground(null);
                tv_month.setTextColor(getResources().getColor(R.color.color_black));
                tv_season.setBackgroundResource(R.drawable.textround_linehei_bgbai);
                tv_season.setTextColor(getResources().getColor(R.color.color_shenlan));
                tv_year.setBackground(null);
                tv_year.setTextColor(getResources().getColor(R.color.color_black));
                break;
            case 8:
                tv_all.setBackground(null);
                tv_all.setTextColor(getResources().getColor(R.color.color_black));
                tv_month.setBackground(null);
                tv_month.setTextColor(getResources().getColor(R.color.color_black));
                tv_season.setBackground(null);
                tv_season.setTextColor(getResources().getColor(R.color.color_black));
                tv_year.setBackgroundResource(R.drawable.textround_linehei_bgbai);
                tv_year.setTextColor(getResources().getColor(R.color.color_shenlan));
                break;
            case 11:
                tv_all_type.setBackgroundResource(R.drawable.textround_linehei_bgbai);
                tv_all_type.setTextColor(getResources().getColor(R.color.color_shenlan));
                tv_month_type.setBackground(null);
                tv_month_type.setTextColor(getResources().getColor(R.color.color_black));
                tv_season_type.setBackground(null);
                tv_season_type.setTextColor(getResources().getColor(R.color.color_black));
                tv_year_type.setBackground(null);
                tv_year_type.setTextColor(getResources().getColor(R.color.color_black));
                break;
            case 12:
                tv_all_type.setBackground(null);
                tv_all_type.setTextColor(getResources().getColor(R.color.color_black));
                tv_month_type.setBackgroundResource(R.drawable.textround_linehei_bgbai);
                tv_month_type.setTextColor(getResources().getColor(R.color.color_shenlan));
                tv_season_type.setBackground(null);
                tv_season_type.setTextColor(getResources().getColor(R.color.color_black));
                tv_year_type.setBackground(null);
                tv_year_type.setTextColor(getResources().getColor(R.color.color_black));
                break;
            case 13:
                tv_all_type.setBackground(null);
                tv_all_type.setTextColor(getResources().getColor(R.color.color_black));
                tv_month_type.setBackground(null);
                tv_month_type.setTextColor(getResources().getColor(R.color.color_black));
                tv_season_type.setBackgroundResource(R.drawable.textround_linehei_bgbai);
                tv_season_type.setTextColor(getResources().getColor(R.color.color_shenlan));
                tv_year_type.setBackground(null);
                tv_year_type.setTextColor(getResources().getColor(R.color.color_black));
                break;
            case 14:
                tv_all_type.setBackground(null);
                tv_all_type.setTextColor(getResources().getColor(R.color.color_black));
                tv_month_type.setBackground(null);
                tv_month_type.setTextColor(getResources().getColor(R.color.color_black));
                tv_season_type.setBackground(null);
                tv_season_type.setTextColor(getResources().getColor(R.color.color_black));
                tv_year_type.setBackgroundResource(R.drawable.textround_linehei_bgbai);
                tv_year_type.setTextColor(getResources().getColor(R.color.color_shenlan));
                break;
            default:
                break;
        }
    }

    //筛选弹窗的点击事件
    public void onClickDialog(View dialogView,final Dialog mSweetDialog){
        // Wires the filter panel: each pair of "all" and "only" controls swaps the green highlight
        // and clears or sets its filter field. The query button runs the request and the cancel
        // button clears every filter. Because the tv_only* views are stored in fields, opening a
        // new dialog rebinds them.
        final TextView tv_allTime = (TextView) dialogView.findViewById(R.id.tv_allTime);
        tv_onlyTime = (TextView) dialogView.findViewById(R.id.tv_onlyTime);
        final TextView tv_allCarType = (TextView) dialogView.findViewById(R.id.tv_allCarType);
        final RelativeLayout rl_onlyCarType = (RelativeLayout) dialogView.findViewById(R.id.rl_onlyCarType);
        tv_onlyCarType = (TextView) dialogView.findViewById(R.id.tv_onlyCarType);
        final TextView tv_allCustomer = (TextView) dialogView.findViewById(R.id.tv_allCustomer);
        final RelativeLayout rl_onlyCustomer = (RelativeLayout) dialogView.findViewById(R.id.rl_onlyCustomer);
        tv_onlyCustomer = (TextView) dialogView.findViewById(R.id.tv_onlyCustomer);
        ImageView img_onlyCustomer = (ImageView) dialogView.findViewById(R.id.img_onlyCustomer);
        TextView tv_select = (TextView) dialogView.findViewById(R.id.tv_select);
        TextView tv_cancle = (TextView) dialogView.findViewById(R.id.tv_cancle);
        TextView tv_allReset = (TextView) dialogView.findViewById(R.id.tv_allReset);

        // Layer inside the panel that is made visible when a specific time range is chosen.
        final RelativeLayout rl_outside = (RelativeLayout) dialogView.findViewById(R.id.rl_outside);

        // Choosing "all time" clears both bounds, so the request sends empty start and endt.
        tv_allTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_allTime.setBackgroundResource(R.drawable.textround_linelv_bgbai);
                tv_allTime.setTextColor(Color.parseColor("#009900"));
                tv_onlyTime.setBackgroundResource(R.drawable.textround_f7f7f7);

                startTime = "";
                endTime = "";

                // The formatted text set first is immediately replaced by the fixed prompt on the
                // next line, so only the prompt is shown.
                tv_onlyTime.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_servicecapacity02), startTime, endTime)));
                tv_onlyTime.setText("请选择时间");
            }
        });
        // Choosing a specific time shows the range layer and formats the current bounds into the
        // label. Right after the dialog opens, both bounds are empty strings.
        tv_onlyTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_outside.setVisibility(View.VISIBLE);
                tv_allTime.setBackgroundResource(R.drawable.textround_f7f7f7);
                tv_allTime.setTextColor(getResources().getColor(R.color.color_huise));
                tv_onlyTime.setBackgroundResource(R.drawable.textround_linelv_bgbai);
                tv_onlyTime.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_servicecapacity01), startTime, endTime)));
            }
        });
        // Choosing "all car models" empties both car fields and restores the placeholder label.
        tv_allCarType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_allCarType.setBackgroundResource(R.drawable.textround_linelv_bgbai);
                tv_allCarType.setTextColor(Color.parseColor("#009900"));
                rl_onlyCarType.setBackgroundResource(R.drawable.textround_f7f7f7);
                tv_onlyCarType.setTextColor(getResources().getColor(R.color.color_huise));
                carTypeName = "";
                carTypeId = "";
                tv_onlyCarType.setText("指定车型");
            }
        });
        // Choosing a specific car model opens the model picker with request code 100;
        // onActivityResult then copies the picked model's name and id.
        rl_onlyCarType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_allCarType.setBackgroundResource(R.drawable.textround_f7f7f7);
                tv_allCarType.setTextColor(getResources().getColor(R.color.color_huise));
                rl_onlyCarType.setBackgroundResource(R.drawable.textround_linelv_bgbai);
                tv_onlyCarType.setTextColor(Color.parseColor("#009900"));
                //跳转车型选择
                Intent intent = new Intent(ServiceCapacityActivity.this,SelectApplicableModelsficActivity.class);
                intent.putExtra("isSerViceProd",true);
                startActivityForResult(intent,100);
            }
        });
        // Choosing "all customers" clears the customer id and name and restores the placeholder
        // label.
        tv_allCustomer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_allCustomer.setBackgroundResource(R.drawable.textround_linelv_bgbai);
                tv_allCustomer.setTextColor(Color.parseColor("#009900"));
                rl_onlyCustomer.setBackgroundResource(R.drawable.textround_f7f7f7);
                tv_onlyCustomer.setTextColor(getResources().getColor(R.color.color_huise));
                customerId = "";
                customerName = "";
                tv_onlyCustomer.setText("指定客户");
            }
        });
        // Opens the fuzzy customer search pre-filled with the current name. Picking a row copies
        // its companyname and customerxpartsid, and the no-value callback clears both.
        rl_onlyCustomer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_allCustomer.setBackgroundResource(R.drawable.textround_f7f7f7);
                tv_allCustomer.setTextColor(getResources().getColor(R.color.color_huise));
                rl_onlyCustomer.setBackgroundResource(R.drawable.textround_linelv_bgbai);
                tv_onlyCustomer.setTextColor(Color.parseColor("#009900"));
                showCustomDialog(0, customerName, 71, new HandleFullDialogItemClickEvent() {
                    @Override
                    public void setValue(String value) {
                    }

                    @Override
                    public void itemclick(int position) {
                        // The search dialog is dismissed before the row is read, and only if it
                        // exists and the activity is still alive.
                        if (mfuzzyQueryDialog != null && !isFinishing()) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        // Each key is copied only when non-empty. A row without a customerxpartsid
                        // keeps the previous id while the shown name changes.
                        Map map = mListSearch.get(position);
                        if (!StringUtil.isEmpty(map.get("companyname"))) {
                            customerName = map.get("companyname").toString();
                            tv_onlyCustomer.setText(customerName);
                        }
                        if (!StringUtil.isEmpty(map.get("customerxpartsid"))) {
                            customerId = map.get("customerxpartsid").toString();
                        }
                    }

                    // Called when the search has no value; the customer filter is dropped and the
                    // label is blanked rather than reset to the placeholder.
                    @Override
                    public void noValueListenener() {
                        customerId = "";
                        customerName = "";
                        tv_onlyCustomer.setText("");
                    }
                });
            }
        });
        // The icon beside the customer field opens the search history instead; the chosen entry
        // arrives in onActivityResult under request code 99.
        img_onlyCustomer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_allCustomer.setBackgroundResource(R.drawable.textround_f7f7f7);
                tv_allCustomer.setTextColor(getResources().getColor(R.color.color_huise));
                rl_onlyCustomer.setBackgroundResource(R.drawable.textround_linelv_bgbai);
                tv_onlyCustomer.setTextColor(Color.parseColor("#009900"));
                //打开查询历史
                Intent intent = new Intent(ServiceCapacityActivity.this, AllSearchHistoryActivity.class);
                intent.putExtra("tag", 99);
                startActivityForResult(intent, 99);
            }
        });
        // Runs the query with whatever filters are set. The ring counter is reset so the animation
        // starts from zero; this path does not check or change isButtonClick.
        tv_select.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSweetDialog.dismiss();
                progress = 0;
                getServiceCapacityInfo();
            }
        });
        // Cancel dismisses the panel and clears every filter field without querying. The next
        // top-tab click therefore queries unfiltered, even though the screen still shows the
        // previous filtered result.
        tv_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSweetDialog.dismiss();
                startTime = "";
                endTime = "";
                carTypeId = "";
                carTypeName = "";
                customerId = "";
                customerName = "";
            }
        });
        // Asks for confirmation before resetting every filter and highlight in the panel. The
        // panel stays open, and no query is sent.
        tv_allReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new SweetAlertDialog(ServiceCapacityActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("确定清空所有查询?")
                        .setCancelText("确定")
                        .setConfirmText("取消")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            // The button labelled "确定" is wired as the cancel button, so this
                            // listener performs the reset. It clears all six filter fields,
                            // restores the three placeholders and returns each pair to the "all"
                            // highlight.
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                startTime = "";
                                endTime = "";
                                customerId = "";
                                customerName = "";
                                carTypeId = "";
                                carTypeName = "";

                                tv_onlyCustomer.setText("指定客户");
                                tv_onlyTime.setText("请选择时间");
                                tv_onlyCarType.setText("指定车型");

                                tv_allCarType.setBackgroundResource(R.drawable.textround_linelv_bgbai);
                                tv_allCarType.setTextColor(Color.parseColor("#009900"));
                                rl_onlyCarType.setBackgroundResource(R.drawable.textround_f7f7f7);
                                tv_onlyCarType.setTextColor(getResources().getColor(R.color.color_huise));

                                tv_allTime.setBackgroundResource(R.drawable.textround_linelv_bgbai);
                                tv_allTime.setTextColor(Color.parseColor("#009900"));
                                tv_onlyTime.setBackgroundResource(R.drawable.textround_f7f7f7);
                                tv_onlyTime.setTextColor(getResources().getColor(R.color.color_huise));

                                tv_allCustomer.setBackgroundResource(R.drawable.textround_linelv_bgbai);
                                tv_allCustomer.setTextColor(Color.parseColor("#009900"));
                                rl_onlyCustomer.setBackgroundResource(R.drawable.textround_f7f7f7);
                                tv_onlyCustomer.setTextColor(getResources().getColor(R.color.color_huise));

                                sDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            // The button labelled "取消" only closes the confirmation and leaves the
                            // filters untouched.
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .show();
            }
        });


    }

    /**
     * Created on the thread that builds the activity, the main thread, so label updates posted
     * from the animation thread run on the UI thread. It reads the shared progress when each
     * message is handled, so a label can show a later step than the one that posted it.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is the only one sent; each sets all three labels to the same percent.
            if (msg.what == 0){
                tv_mRoundProgressBar1.setText(progress + "%");
                tv_mRoundProgressBar2.setText(progress + "%");
                tv_mRoundProgressBar3.setText(progress + "%");
            }
        }
    };

    /**
     * 服务能力
     */
    public void getServiceCapacityInfo() {
        // Shows the loading dialog, which one of the callbacks dismisses when the reply arrives.
        showLoadDialog();
        // The request is named by an action string plus the tenant id; each setParameter adds one
        // named argument to it.
        Paramats procl = new Paramats("CarOwnerAction.GetServiceAbilityIndex",mUser.rentid);

        procl.setParameter("rentid",mUser.rentid);
        procl.setParameter("chainid",mUser.chainid);
        procl.setParameter("supperXid",mUser.xpartscompanyid);
        // Top-N size from the selected tab, "50" unless a tab or the filter panel changed it.
        procl.setParameter("topCount",prodServiceCount);
        // Fixed at "0" for every request from this screen.
        procl.setParameter("totalField","0");
        //查询条件
        procl.setParameter("customerXid",customerId);
        procl.setParameter("fitcarId",carTypeId);
        procl.setParameter("fitcar",carTypeName);
        procl.setParameter("start",startTime);
        procl.setParameter("endt",endTime);

        // The callback is bound to this activity, so its handlers can update the views and the
        // isButtonClick gate directly.
        ApiCaller2 caller = new ApiCaller2(new GetHomePageInfo(this));
        caller.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", procl, this, false);
    }


    /**
     * Receives the two child-screen picks. Code 99 is a customer from the search history, and code
     * 100 is a car model from the model picker. Both write into the dialog labels bound most
     * recently, and results that are cancelled or carry no data are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The history entry supplies both the shown name and the id that will be sent as
        // customerXid.
        if (requestCode == 99 && resultCode == RESULT_OK && data != null) {
            LiShiSearchHistoryModle modle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            customerName = modle.getName();
            customerId = modle.getId();
            tv_onlyCustomer.setText(customerName);
        } else if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            CarModel carModel = (CarModel) data.getSerializableExtra("currentCarModel");
            carTypeName = carModel.name;
            carTypeId = carModel.id;
            tv_onlyCarType.setText(carTypeName);
        }
    }

    /**
     * Turns the server reply into the screen's figures. On success it fills the total, the two
     * rates and the ring animation; on failure it shows a message and zeroes the figures.
     */
    private class GetHomePageInfo extends DefaultHttpCallback {
        public GetHomePageInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String sr) {
            // Reopens the top-tab gate before anything else, so an early return below still lets
            // the next click request.
            isButtonClick = true;
            dismissLoadDialog();
            ReturnValue info = null;
            // A null body still leaves the gate open and the loading dialog closed, but changes no
            // figures.
            if (sr != null) {
                info = GsonUtil.getPerson(sr, ReturnValue.class);
                // An unparsable reply, or one missing either required field, keeps the figures
                // from the previous query on screen.
                if (info == null || info.getReturnItemValue("fillRate") == null || info.getReturnItemValue("total") == null) {
                    return;
                }

                // fillRate and total are required, and the response is skipped when either is
                // absent. categoryRate is the only field that falls back to "0" when it is absent.
                final String fillRate = info.getReturnItemValue("fillRate").toString();
                String categoryRate = null;
                if (info.getReturnItemValue("categoryRate") != null) {
                    categoryRate = info.getReturnItemValue("categoryRate").toString();
                }else {
                    categoryRate = "0";
                }
                String totl = info.getReturnItemValue("total").toString();

                tv_allDosage.setText(totl);
                // Rates come back as fractions and are shown multiplied by 100 as doubles. For
                // example, a fillRate of "0.25" shows as "25.0%" and a categoryRate of "0.5" as
                // "50.0%".
                tv_dosageRate.setText(MyIntegerUtils.parseDouble(fillRate)*100 + "%");
                tv_varietyRate.setText(MyIntegerUtils.parseDouble(categoryRate)*100 + "%");

                //设置进度
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Starts from the current counter value and steps one unit every 20 ms
                        // until it reaches the fill percentage. With fillRate "0.25" that is 25
                        // steps, about half a second, and all three rings end at 25. A non-whole
                        // target such as 37.5 stops at 38. The categoryRate has no effect on the
                        // rings.
                        while (progress < MyIntegerUtils.parseDouble(fillRate)*100) {
                            progress++;
                            // The ring values are set from this background thread, while their
                            // percent text is left to the Handler.
                            mRoundProgressBar1.setProgress(progress);
                            mRoundProgressBar2.setProgress(progress);
                            mRoundProgressBar3.setProgress(progress);
                            // Asks the Handler to show the current counter in all three percent
                            // labels.
                            mHandler.sendEmptyMessage(0);
                            try {
                                // The pause sets the animation speed; when interrupted, the trace
                                // is printed and the loop carries on.
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                // With a zero fill rate the loop never runs, so the first ring's label and bar are
                // set to zero here directly, since no Handler message updates them.
                if (MyIntegerUtils.parseDouble(fillRate)*100 == 0){
                    tv_mRoundProgressBar1.setText("0%");
                    mRoundProgressBar1.setProgress(0);
                }

            }
        }

        @Override
        public void onResponseFailed(String sr) {
            // Reopens the gate first so the user can retry from a top tab after a failed call.
            isButtonClick = true;
            // Shows the server's own message when the error body parses, or the app's generic
            // server-error text when it does not.
            ReturnValue info = GsonUtil.getPerson(sr, ReturnValue.class);
            if (info != null) {
                ToastUtil.showToast(ServiceCapacityActivity.this, info.Message);
            } else {
                ToastUtil.showToast(ServiceCapacityActivity.this, getString(R.string.server_error));
            }
            dismissLoadDialog();
            // Replaces the figures from the previous query with zeros so a failed query does not
            // leave stale numbers on screen.
            tv_allDosage.setText("0");
            tv_dosageRate.setText("0%");
            tv_varietyRate.setText("0%");

            // The first ring's label and bar are reset to zero; the second and third rings keep
            // the values they last had.
            tv_mRoundProgressBar1.setText("0%");
            mRoundProgressBar1.setProgress(0);
        }
    }
}
