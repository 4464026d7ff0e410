/*
 * Fills the sliding menu's content area with a bottom tab bar of five tabs: home, sales,
 * warehouse, statistics and basics. onAttach saves the host UpdateMainActivity, and onCreateView
 * then sets up the FragmentTabHost with that activity's fragment manager. Each tab's indicator is
 * inflated from tab_item, with a label and an icon drawable.
 */
package com.synetec.handscannerupdate.first;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.TextViewUtils;
import com.synetec.handscannerupdate.basis.BasisFragment;
import com.synetec.handscannerupdate.market.MarketFragment;
import com.synetec.handscannerupdate.statistics.StatisticsFragment;
import com.synetec.handscannerupdate.warehouse.WarehouseFragment;
import com.synetec.wmsboard.R;

public class UpdateMainFragment extends BaseFragment{
	private FragmentTabHost mTabHost;
	UpdateMainActivity updateMainActivity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The reference is set only when the host is UpdateMainActivity; initView and addTab
		// depend on it.
		if (activity instanceof UpdateMainActivity) {
			updateMainActivity = (UpdateMainActivity) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the container receives the returned view.
		View view = inflater.inflate(R.layout.activity_update_main, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		mTabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
		// Tab fragments are swapped in and out of realtabcontent.
		mTabHost.setup(updateMainActivity, updateMainActivity.getSupportFragmentManager(), R.id.realtabcontent);
		addTab("首页",R.drawable.ic_first_selector,FirstFragment.class);
		addTab("销售",R.drawable.ic_market_selector,MarketFragment.class);
		addTab("仓库",R.drawable.ic_warehouse_selector,WarehouseFragment.class);
		addTab("统计",R.drawable.ic_statistics_selector,StatisticsFragment.class);
		addTab("基础",R.drawable.ic_basis_selector,BasisFragment.class);
	}

	private void addTab(String name,int img,Class<?> cls){
		View indicator = LayoutInflater.from(updateMainActivity).inflate(R.layout.tab_item, null);
		TextView item_name= (TextView) indicator.findViewById(R.id.item_name);
		item_name.setText(name);
		TextViewUtils.setTextDrawable(updateMainActivity,img,item_name);
		// The label doubles as the tab tag, so labels must be distinct; the host instantiates cls
		// with no arguments when its tab is selected.
		mTabHost.addTab(mTabHost.newTabSpec(name).setIndicator(indicator), cls, null);
	}
}
