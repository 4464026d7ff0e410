/*
 * Builds an edit form for a group-buying activity with begin and end date fields and a growable
 * list of condition rows. The integer "type" extra is read in onCreate before the views are built
 * and is handed to CondiationAdapt, which renders the rows held in mAdCondiation. Adding a
 * condition appends an empty map to that list and notifies the adapter. Each date field opens a
 * picker dialog that writes the chosen date back into that field's TextView.
 */
package com.synetec.handscanner.manage.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.manage.adapt.CondiationAdapt;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.ScrollViewWithListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团购活动编辑界面
 */
public class GroupActivityEditeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 条件适配器
     */
    CondiationAdapt mCondiationAdapt;
    /**
     * 条件集合
     */
    List<Map<String, Object>> mAdCondiation;
    /**
     * 开始、结束时间
     */
    TextView tvBeginTime, tvEndTime;
    /**
     * 设置界面类型
     */
    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_activity_editor);
        // initData runs first so that type is set before initView passes it to the adapter.
        initData();
        initView();
    }

    /**
     * 获取数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives -1, and the adapter then receives that value.
            type = intent.getIntExtra("type", -1);
        }
    }

    /**
     * 设置控件
     */
    private void initView() {
        // 设置按钮事件
        findViewById(R.id.rl_back).setOnClickListener(this);

        /**
         * 标题
         */
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("团购活动编辑");

        /**
         * 商品图片，商品编号，名称
         */
        ImageView ivProduct = (ImageView) findViewById(R.id.iv_product);
        TextView tvNo = (TextView) findViewById(R.id.tv_no);
        TextView tvName = (TextView) findViewById(R.id.tv_name);

        /**
         * 开始时间
         */
        tvBeginTime = (TextView) findViewById(R.id.tv_begin_time);
        tvBeginTime.setOnClickListener(this);
        /**
         *结束时间
         */
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvEndTime.setOnClickListener(this);
        /**
         * 特价
         */
        EditText etPriceSpike = (EditText) findViewById(R.id.et_price_spike);
        /**
         * 限购数量
         */
        TextView tvLimitCount = (TextView) findViewById(R.id.tv_limit_count);
        /**
         * 添加条件
         */
        TextView tvAddCondition = (TextView) findViewById(R.id.tv_add_condition);
        tvAddCondition.setOnClickListener(this);
        /**
         *商品条件
         */
        ScrollViewWithListView lvCondiction = (ScrollViewWithListView) findViewById(R.id.lv_condiction);
        mAdCondiation = new ArrayList<>();
        Map<String, Object> map;
        // The form starts with two condition rows, each an empty map.
        for (int i = 0; i < 2; i++) {
            map = new HashMap<>();
            mAdCondiation.add(map);
        }
        mCondiationAdapt = new CondiationAdapt(this, mAdCondiation, type);
        lvCondiction.setAdapter(mCondiationAdapt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_add_condition:
                if (mAdCondiation != null) {
                    Map<String, Object> mapAddCondiation = new HashMap<>();
                    // Each new row is an empty map appended at the end, so rows stay in the order
                    // they were added.
                    mAdCondiation.add(mapAddCondiation);
                    mCondiationAdapt.notifyDataSetChanged();
                }
                break;
            case R.id.tv_begin_time:
                // The argument selects the target field: 1 writes into tvBeginTime and 0 into
                // tvEndTime.
                showDateDialog(1);
                break;
            case R.id.tv_end_time:
                showDateDialog(0);
                break;
        }
    }

    /**
     * 显示时间选择对话框
     */
    private void showDateDialog(final int isBeginOrEnd) {

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_date, null);
        final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.dataPicker);
        Calendar calendar = Calendar.getInstance();
        // The picker always opens on today's date, not on the date already shown in the field.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Cancel closes the dialog without touching either field; only the confirm button writes a
        // date.
        new AlertDialog.Builder(this).setTitle("设置日期").setView(dialogView).setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int year = datePicker.getYear();
                int day = datePicker.getDayOfMonth();
                // DatePicker months count from 0, so 1 is added: a picked month index of 0 is
                // written as 1.
                int month = datePicker.getMonth() + 1;

                if (isBeginOrEnd == 1) {
                    // The text is year-month-day without zero padding, so month 1 and day 5 appear
                    // as 1 and 5 rather than 01 and 05.
                    String inputDate = year + "-" + month + "-" + day;
                    tvBeginTime.setText(inputDate);
                } else if (isBeginOrEnd == 0) {
                    String inputDate = year + "-" + month + "-" + day;
                    tvEndTime.setText(inputDate);
                }
            }
        }).show();

    }
}
