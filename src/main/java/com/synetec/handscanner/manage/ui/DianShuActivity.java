/*
 * Shows the activity_dianshu_xml layout when created; every other behaviour comes from
 * BaseActivity, and it keeps no state.
 */
package com.synetec.handscanner.manage.ui;

import android.os.Bundle;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.wmsboard.R;

public class DianShuActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianshu_xml);
    }
}
