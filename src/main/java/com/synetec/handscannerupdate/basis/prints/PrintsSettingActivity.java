/*
 * Screen for editing the printer ip and port. It reads a PrinterBean from the launching intent
 * under PRINT_DATA_KEY and shows its values. On save it checks both fields and returns the updated
 * bean under the same key with RESULT_OK. The back control finishes without setting a result.
 */
package com.synetec.handscannerupdate.basis.prints;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

public class PrintsSettingActivity extends BaseActivity implements View.OnClickListener{
    private EditText etIp;
    private EditText etPort;
    private PrinterBean bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_print_setting);
        // This is null if the caller passed no bean. fillData allows that, but save writes into
        // bean, so callers must supply one.
        bean = (PrinterBean) getIntent().getSerializableExtra("PRINT_DATA_KEY");
        // initView must run first, because fillData writes into the EditText fields that initView
        // looks up.
        initView();
        fillData();
    }

    private void fillData() {
        if (bean != null) {
            etPort.setText(StringUtil.parseEmpty(bean.port));
            etIp.setText(StringUtil.parseEmpty(bean.ip));
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("打印机设置");
        etIp = (EditText) findViewById(R.id.et_ip);
        etPort = (EditText) findViewById(R.id.et_port);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_save:
                save();
                break;
        }
    }

    /**
     * 保存数据
     */
    private void save() {
        // Only emptiness is checked, and the text is stored as typed, with no format or range
        // check on either value.
        if (StringUtil.isEmpty(etIp.getText().toString())) {
            ToastUtil.showToast(this, "IP地址不能为空");
            return;
        }
        if (StringUtil.isEmpty(etPort.getText().toString())) {
            ToastUtil.showToast(this, "端口号不能为空");
            return;
        }
        bean.ip = etIp.getText().toString();
        bean.port = etPort.getText().toString();
        // The launching intent is reused as the result, so its other extras also go back to the
        // caller.
        Intent intent = getIntent();
        intent.putExtra("PRINT_DATA_KEY", bean);
        setResult(RESULT_OK, intent);
        finish();
    }
}
