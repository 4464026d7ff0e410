/*
 * Screen opened with linkNums, companyid and companyname extras. It shows linkNums and offers
 * links to register a company or try the app. The company id and name are forwarded to
 * HjRegisterActivity. Both the title-bar back button and the hardware Back key use a two-press
 * exit: the first press shows a toast, and a second press within 2000 ms finishes every activity
 * tracked by FinishSelectActivity.
 */
package com.synetec.handscanner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

public class MainNullRenChanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to the most recently created instance in onCreate, so other code can reach it
     * statically.
     */
    public static MainNullRenChanActivity activity;
    TextView tv_name;
    String linkNums, companyid, companyname;
    /**
     * Time of the last back press that showed the exit toast. Because it starts at 0, the first
     * press always shows the toast, since the current time minus 0 exceeds 2000.
     */
    private long beforTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_main_null_ren_chan);
        // Missing extras come back as null, and setting null on tv_name shows empty text.
        linkNums = getIntent().getStringExtra("linkNums");
        companyid = getIntent().getStringExtra("companyid");
        companyname = getIntent().getStringExtra("companyname");

        initView();
    }

    public void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(linkNums);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.tv_newCompany).setOnClickListener(this);
        findViewById(R.id.tv_addCompany).setOnClickListener(this);
        findViewById(R.id.tv_experienceApp).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("登录");
    }

    @Override
    public void onClick(View v) {
        // Only cases that assign intent launch anything; the back case and unmatched ids leave it
        // null, so the final check skips startActivity.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_back:
                // Example: with beforTime 0, a press at 10000 ms shows the toast and sets
                // beforTime to 10000. A press at 11500 ms (1500 ms later, within 2000) finishes
                // all activities. A press at 12500 ms instead (2500 ms later) would show the toast
                // again.
                if (System.currentTimeMillis() - beforTime > 2000) {
                    ToastUtil.showToast(this, "再按一次退出程序");
                    beforTime = System.currentTimeMillis();
                } else {
                    FinishSelectActivity.getInstance().finishAllActivity();
                }
                break;
            case R.id.tv_newCompany:
                intent = new Intent(MainNullRenChanActivity.this, HjRegisterActivity.class);
                // HjRegisterActivity receives authentication 1 plus the company name and id this
                // screen was launched with.
                intent.putExtra("authentication", 1);
                intent.putExtra("companyname", companyname);
                intent.putExtra("companyid", companyid);
                break;
            case R.id.tv_experienceApp:
                intent = new Intent(MainNullRenChanActivity.this, ExperienceProductActivity.class);
                break;
            default:
                break;
        }
        if (null != intent) {
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the default finish does not run. The same 2000 ms rule
        // as the rl_back case applies, and both paths share beforTime, so one title-bar tap
        // followed by one key press counts as two presses.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - beforTime > 2000) {
                ToastUtil.showToast(this, "再按一次退出程序");
                beforTime = System.currentTimeMillis();
            } else {
                FinishSelectActivity.getInstance().finishAllActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
