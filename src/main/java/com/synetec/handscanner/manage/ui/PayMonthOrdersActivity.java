/*
 * Shows an order list under a begin/end date range. initView sets the range to the current month
 * and gives the adapter four empty rows. Tapping the date area opens a popup of four preset
 * ranges, whose buttons also route to this onClick. getDate closes that popup and writes the new
 * begin and end texts. Tapping the first row opens PayMonthOrdersDetailActivity.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synetec.handscanner.manage.adapt.MonthOrderdAdapt;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 月度订单列表界面
 */
public class PayMonthOrdersActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Kept so getDate can close it; showDatePop builds a new PopupWindow on each open.
     */
    PopupWindow mDatePopupWindow;
    TextView mTvBeginDate;
    TextView mTvEndDate;

    List<Map<String, Object>> mList;
    MonthOrderdAdapt monthOrderdAdapt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_month_orders);
        initView();
    }

    private void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("订单列表");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.jianma_ll_date).setOnClickListener(this);
        mTvBeginDate = findViewById(R.id.tv_begin_date);
        mTvEndDate = findViewById(R.id.tv_end_date);
        ListView lvOreders = findViewById(R.id.lv_oreders);

        // Index 1 sets the starting range to the first of the current month through today.
        getDate(1);
        mList=new ArrayList<>();
        // Four empty maps give the adapter four rows to draw; they carry no order fields.
        mList.add(new HashMap<String,Object>());
        mList.add(new HashMap<String,Object>());
        mList.add(new HashMap<String,Object>());
        mList.add(new HashMap<String,Object>());
        monthOrderdAdapt = new MonthOrderdAdapt(this,mList);
        lvOreders.setAdapter(monthOrderdAdapt);
        lvOreders.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jianma_ll_date:
                showDatePop(v);
                break;
            case R.id.rl_back:
                finish();
                break;
            // These ids belong to the popup layout and reach this switch because showDatePop
            // registers this activity as their listener. Note the order: tv_three_month passes 2
            // and tv_six_month passes 3.
            case R.id.tv_year:
                getDate(0);
                break;
            case R.id.tv_six_month:
                getDate(3);
                break;
            case R.id.tv_three_month:
                getDate(2);
                break;
            case R.id.tv_month:
                getDate(1);
                break;
        }
    }

    // 0: 本年, 1: 本月, 2: 近三个月, 3: 近六个月
    private void getDate(int index) {
        // Null on the first call from initView, since no popup has been opened yet.
        if (mDatePopupWindow != null) {
            mDatePopupWindow.dismiss();
        }
        String date = "";
        // The end of every range is today's date as formatted by StringUtil.getCurrentDate.
        String dateend = StringUtil.getCurrentDate();

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Any index other than 0–3 leaves the begin text empty.
        if (index == 0) {
            date = year + "-01-01";
        } else if (index == 1) {
            // Calendar.MONTH is zero-based, hence the +1. The month is not zero-padded, so the
            // third month yields "<year>-3-01", while index 0 always yields "<year>-01-01".
            date = year + "-" + (c.get(Calendar.MONTH) + 1) + "-01";
        } else if (index == 2) {
            // Moves back three months from today, keeping the day of month. Calendar clamps it
            // when the target month is shorter, so day 31 becomes day 30 when the target month has
            // 30 days.
            c.add(Calendar.MONTH, -3);
            Date date1 = c.getTime();
            date = StringUtil.formatDate(date1);
        } else if (index == 3) {
            c.add(Calendar.MONTH, -6);
            Date date1 = c.getTime();
            date = StringUtil.formatDate(date1);
        }
        mTvBeginDate.setText(date);
        mTvEndDate.setText(dateend);
    }

    private void showDatePop(View v) {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.ppw_month_statics_date_select, null);
        contentView.findViewById(R.id.tv_year).setOnClickListener(this);
        contentView.findViewById(R.id.tv_six_month).setOnClickListener(this);
        contentView.findViewById(R.id.tv_three_month).setOnClickListener(this);
        contentView.findViewById(R.id.tv_month).setOnClickListener(this);
        // Width is a quarter of the screen and the popup is focusable. A background plus
        // setOutsideTouchable lets a tap outside it close it.
        mDatePopupWindow = new PopupWindow(contentView,
                CommonUtil.getScreenWidth(getApplicationContext()) / 4,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        mDatePopupWindow.setTouchable(true);
        mDatePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mDatePopupWindow.setOutsideTouchable(true);
        mDatePopupWindow.showAsDropDown(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only row 0 opens the detail screen, and it passes no intent extras, so the detail
        // screen's fields stay null.
        if (position==0){
            startActivity(new Intent(PayMonthOrdersActivity.this,PayMonthOrdersDetailActivity.class));
        }
    }
}
