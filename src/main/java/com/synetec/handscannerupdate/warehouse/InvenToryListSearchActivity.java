/*
 * Provides a search form for stock-check documents with start and end date fields, each opening a
 * date picker popup. A tap on either field records which one was tapped in isStartPag, then shows
 * the single shared picker from the bottom of the screen while dimming the background. Dismissing
 * the picker restores full opacity, and the picked date comes back through SaveData, which
 * branches on isStartPag.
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

@SuppressWarnings("all")
public class InvenToryListSearchActivity extends BaseActivity implements View.OnClickListener, DataPickerPopWindow.PopDataPickerWindow {


    TextView tvTimeEnd;
    TextView tvTimeStart;
    /**
     * Set to 1 when the start field is tapped and 2 for the end field. SaveData reads it to know
     * which field the picked date belongs to.
     */
    int isStartPag;
    /**
     * Created on the first tap and reused for both fields. Its starting date is therefore today's
     * date at that first tap, not at later taps.
     */
    DataPickerPopWindow dataPickerPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_inventory_list_search);
        initView();
    }

    private void initView() {
        tvTimeEnd = (TextView) findViewById(R.id.tv_timeEnd);
        tvTimeEnd.setOnClickListener(this);
        tvTimeStart = (TextView) findViewById(R.id.tv_timeStart);
        tvTimeStart.setOnClickListener(this);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText("盘点单查询");
        ((TextView) findViewById(R.id.tv_reset_search)).setText(Html.fromHtml("<u>重置查询</u>"));
        ((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = null;
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_timeEnd:
                isStartPag = 2;
                calendar = Calendar.getInstance();
                int yearEnd = calendar.get(Calendar.YEAR);
                int monthOfYearEnd = calendar.get(Calendar.MONTH);
                int dayOfMonthEnd = calendar.get(Calendar.DAY_OF_MONTH);
                // Both date branches build the picker the same way. Whichever field is tapped
                // first creates it and registers this activity as its listener.
                if (dataPickerPopWindow == null) {
                    dataPickerPopWindow = new DataPickerPopWindow(this, yearEnd, monthOfYearEnd,
                            dayOfMonthEnd, 1900, "选择日期");
                    dataPickerPopWindow.setOnBirthdayListener(this);
                }
                // Dims the window behind the popup to 0.4 opacity. popOnDismissListener sets it
                // back to 1.0, and a fresh dismiss listener is attached on every open.
                dataPickerPopWindow.backgroundAlpha(this, 0.4f); // 0.0-1.0
                dataPickerPopWindow.setOnDismissListener(new popOnDismissListener());
                dataPickerPopWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_timeStart:
                isStartPag = 1;
                calendar = Calendar.getInstance();
                int yearStart = calendar.get(Calendar.YEAR);
                int monthOfYearStart = calendar.get(Calendar.MONTH);
                int dayOfMonthStart = calendar.get(Calendar.DAY_OF_MONTH);
                if (dataPickerPopWindow == null) {
                    dataPickerPopWindow = new DataPickerPopWindow(this, yearStart, monthOfYearStart,
                            dayOfMonthStart, 1900, "选择日期");
                    dataPickerPopWindow.setOnBirthdayListener(this);
                }
                dataPickerPopWindow.backgroundAlpha(this, 0.4f); // 0.0-1.0
                dataPickerPopWindow.setOnDismissListener(new popOnDismissListener());
                dataPickerPopWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            default:
                break;
        }
    }

    class popOnDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            dataPickerPopWindow.backgroundAlpha(InvenToryListSearchActivity.this, 1.0f);
        }
    }


    @Override
    public void SaveData(String data) {
        switch (isStartPag){
            case 1:
                break;
            case 2:
                break;
            default:
                break;
        }
    }
}
