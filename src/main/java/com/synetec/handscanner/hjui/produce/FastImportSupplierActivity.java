/*
 * Quick-import supplier list. It reuses the shared activity_common_list layout, sets the title and
 * fills the ListView through FastImportSupplyAdapt.
 */
package com.synetec.handscanner.hjui.produce;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.manage.adapt.FastImportSupplyAdapt;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速导入供应商
 */
public class FastImportSupplierActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("快速导入供应商");
        ListView lv_list = (ListView) findViewById(R.id.lv_list);
        List list = new ArrayList();
        // Four empty-string entries give four rows, so each row's content comes from the adapter
        // alone. No row-tap handler is set here.
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        FastImportSupplyAdapt adapt = new FastImportSupplyAdapt(this, list);
        lv_list.setAdapter(adapt);
    }

}
