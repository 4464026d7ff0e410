/*
 * Hosts one ClassificationShopFragment in R.id.shop_fragment under a titled screen whose search
 * bar is hidden. initView reads the isBasisIn extra. Then, in one transaction, it hides any
 * fragment already known and either adds a new one under the tag "mClassificationShopFragment" or
 * shows the restored one.
 */
package com.synetec.handscannerupdate.market;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.manage.fragment.ClassificationShopFragment;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.wmsboard.R;

public class OnelineOrderNewProdClassifyActivity extends BaseActivity implements View.OnClickListener {
    ClassificationShopFragment mClassificationShopFragment;
    /**
     * Public, and set from the isBasisIn extra; false when the extra is absent, and the product
     * list screen passes true.
     */
    public boolean isBasisIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oneline_order_new_prod_classify);
        initView();
    }

    public void initView() {
        isBasisIn = getIntent().getBooleanExtra("isBasisIn", false);
        ((TextView) findViewById(R.id.title)).setText("分类");
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.rl_back).setOnClickListener(this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 界面重建后，从FragmentManager中取回已恢复的Fragment
        if (mClassificationShopFragment == null) mClassificationShopFragment = (ClassificationShopFragment) getSupportFragmentManager().findFragmentByTag("mClassificationShopFragment");
        hideFragments(transaction);
        // Adding only when no fragment exists under the tag keeps a recreated screen from stacking
        // a second copy over the restored one.
        if (mClassificationShopFragment == null) {
            mClassificationShopFragment = new ClassificationShopFragment();
            transaction.add(R.id.shop_fragment, mClassificationShopFragment, "mClassificationShopFragment");
        } else {
            transaction.show(mClassificationShopFragment);
        }
        transaction.commit();
    }

    /**
     * Does nothing when no fragment is known yet; a restored fragment is hidden here and shown
     * again in the same transaction.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mClassificationShopFragment != null) {
            transaction.hide(mClassificationShopFragment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
