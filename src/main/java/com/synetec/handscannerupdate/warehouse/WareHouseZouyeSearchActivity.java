/*
 * Shows the warehouse-operation search screen, whose start and end date fields both open one
 * shared date-picker popup. A click on a field records which field opened the picker in
 * isStartPag, creates the popup on first use with today's date, dims the window, and restores it
 * when the popup closes. The picker reports the chosen value back through SaveData.
 */
package com.synetec.handscannerupdate.warehouse;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscannerupdate.wheelview.DataPickerPopWindow;
import com.synetec.wmsboard.R;

import java.util.Calendar;

public class WareHouseZouyeSearchActivity extends BaseActivity implements View.OnClickListener, DataPickerPopWindow.PopDataPickerWindow {
    /**
     * 1 when the start field opened the picker and 2 when the end field did. SaveData compares it
     * with 1 to tell the two fields apart.
     */
    int isStartPag;
    TextView tvTimeStart, tvTimeEnd;
    DataPickerPopWindow dataPickerPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_warehouse_zuoye_search);
        initView();
    }

    private void initView() {
        tvTimeEnd = (TextView) findViewById(R.id.tv_timeEnd);
        tvTimeEnd.setOnClickListener(this);
        tvTimeStart = (TextView) findViewById(R.id.tv_timeStart);
        tvTimeStart.setOnClickListener(this);

        // The search area is hidden on this screen.
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText("仓库作业查询");

        ((TextView) findViewById(R.id.tv_reset_search)).setText(Html.fromHtml("<u>重置查询</u>"));

        ((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_timeEnd://结束
                isStartPag = 2;
                // Calendar.MONTH is zero-based, so January is passed as 0. These values only
                // matter on the first open, because the popup is then created once and reused by
                // both fields.
                Calendar ca2 = Calendar.getInstance();
                int mYear2 = ca2.get(Calendar.YEAR);
                int mMonth2 = ca2.get(Calendar.MONTH);
                int mDay2 = ca2.get(Calendar.DAY_OF_MONTH);
                if (dataPickerPopWindow == null) {
                    dataPickerPopWindow = new DataPickerPopWindow(this, mYear2, mMonth2, mDay2,
                            1900, "选择日期");
                    dataPickerPopWindow.setOnBirthdayListener(this);
                }
                dataPickerPopWindow.backgroundAlpha(this, 0.4f);
                // The dismiss listener is set on every open, so the background alpha returns to 1
                // whenever the popup closes.
                dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        dataPickerPopWindow.backgroundAlpha(WareHouseZouyeSearchActivity.this, 1f);
                    }
                });
                dataPickerPopWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_timeStart://开始
                isStartPag = 1;
                Calendar ca1 = Calendar.getInstance();
                int mYear1 = ca1.get(Calendar.YEAR);
                int mMonth1 = ca1.get(Calendar.MONTH);
                int mDay1 = ca1.get(Calendar.DAY_OF_MONTH);
                if (dataPickerPopWindow == null) {
                    dataPickerPopWindow = new DataPickerPopWindow(this, mYear1, mMonth1, mDay1,
                            1900, "选择日期");
                    dataPickerPopWindow.setOnBirthdayListener(this);
                }
                dataPickerPopWindow.backgroundAlpha(this, 0.4f);
                dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        dataPickerPopWindow.backgroundAlpha(WareHouseZouyeSearchActivity.this, 1f);
                    }
                });
                dataPickerPopWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_back://返回
                finish();
                break;
        }

    }

    @Override
    public void SaveData(String string) {
        if (isStartPag == 1) {

        } else {

        }

    }
}
