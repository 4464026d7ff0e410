/*
 * Shows the sale screen: it reads an int page type from the launching intent, fills a list with
 * five empty rows through ProductDetailAdapt, and lets the user switch between two bottom panels.
 * onCreate sets the layout before initData and initView, because initView looks up views in that
 * layout.
 */
package com.synetec.handscannerupdate.basis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.ListView4ScrollView;
import com.synetec.handscannerupdate.warehouse.adapt.ProductDetailAdapt;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售列表页
 */
public class BaseSaleActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout lyProduceEnter2, lyProduceEntershenhe, ly_expand;
    /**
     * Page type from the intent extra "pagetype". It stays 0 when the intent is null or has no
     * such extra.
     */
    int pagetype = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_basic_sale);

        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            pagetype = intent.getIntExtra("pagetype", 0);
        }
    }

    private void initView() {

        // The search button in the shared title bar is hidden on this screen.
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("销售");

        ListView4ScrollView lsitView = (ListView4ScrollView) findViewById(R.id.lsitView);
        // The adapter gets five empty string entries, so the list shows five rows whatever their
        // content.
        List<Object> list = new ArrayList<Object>();
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        ProductDetailAdapt mAdapt = new ProductDetailAdapt(BaseSaleActivity.this, list);
        lsitView.setAdapter(mAdapt);


        RelativeLayout rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        // lyProduceEnter2 and ly_expand are kept as fields because onClick swaps their visibility.
        // The other views found here stay local.
        lyProduceEnter2 = (LinearLayout) findViewById(R.id.ly_produce_enter2);
        TextView tv_money = (TextView) findViewById(R.id.tv_money);
        TextView tv_receive_money = (TextView) findViewById(R.id.tv_receive_money);
        TextView tv_expand = (TextView) findViewById(R.id.tv_expand);
        tv_expand.setOnClickListener(this);
        ly_expand = (LinearLayout) findViewById(R.id.ly_expand);
        TextView tv_receive = (TextView) findViewById(R.id.tv_receive);
        TextView tv_tuihuo = (TextView) findViewById(R.id.tv_tuihuo);
        TextView tv_delete = (TextView) findViewById(R.id.tv_delete);
        TextView tv_shrike = (TextView) findViewById(R.id.tv_shrike);
        tv_expand.setOnClickListener(this);
        tv_shrike.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // tv_expand and tv_shrike work as a pair. Expanding shows ly_expand and hides
        // ly_produce_enter2, and shrinking does the reverse, so after either click exactly one of
        // the two panels is visible.
        switch (v.getId()) {

            case R.id.rl_back://返回
                finish();
                break;
            case R.id.tv_expand:
                ly_expand.setVisibility(View.VISIBLE);
                lyProduceEnter2.setVisibility(View.GONE);
                break;
            case R.id.tv_shrike:
                ly_expand.setVisibility(View.GONE);
                lyProduceEnter2.setVisibility(View.VISIBLE);
                break;
        }
    }
}
