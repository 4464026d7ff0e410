/*
 * Fills in the three hooks of DataManageActivity: this screen's layout, an HjDataManageAdapt over
 * the inherited mList, and HJGoodsDetailActivity2 as the detail class it returns.
 */
package com.synetec.handscanner.hjui.stock;

import android.widget.BaseAdapter;

import com.synetec.handscanner.adapt.HjDataManageAdapt;
import com.synetec.handscanner.ui.storage.DataManageActivity;
import com.synetec.wmsboard.R;

/**
 * 资料管理：商品资料列表，按关键字查询，点击进入商品详情（HJGoodsDetailActivity2）
 */
public class HjDataManageActivity extends DataManageActivity {

	@Override
	protected int layout() {
		return R.layout.activity_hj_data_manage;
	}

	@Override
	protected BaseAdapter adapter() {
		return new HjDataManageAdapt(this, mList);
	}

	@Override
	protected Class<?> detailActivity() {
		return HJGoodsDetailActivity2.class;
	}
}
