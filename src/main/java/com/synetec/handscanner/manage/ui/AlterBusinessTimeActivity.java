package com.synetec.handscanner.manage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.wmsboard.R;

/**
 * 修改营业时间：picks the opening and closing time and hands "HH:mm-HH:mm" back to the caller under
 * "value".
 */
public class AlterBusinessTimeActivity extends BaseActivity implements View.OnClickListener {

    TimePicker tpStart;
    TimePicker tpEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_business_time);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("营业时间");
        findViewById(R.id.rl_back).setOnClickListener(this);
        RelativeLayout rlChange = (RelativeLayout) findViewById(R.id.rl_change_content);
        rlChange.setVisibility(View.VISIBLE);
        rlChange.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_change_content)).setText("完成");
        tpStart = (TimePicker) findViewById(R.id.tp_start);
        tpEnd = (TimePicker) findViewById(R.id.tp_end);
        tpStart.setIs24HourView(true);
        tpEnd.setIs24HourView(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_change_content:
                String value = String.format("%02d:%02d-%02d:%02d", tpStart.getCurrentHour(), tpStart.getCurrentMinute(),
                        tpEnd.getCurrentHour(), tpEnd.getCurrentMinute());
                Intent intent = new Intent();
                intent.putExtra("value", value);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
