/*
 * Screen for the sources of a part demand: it sets the title, hides the search button, makes the
 * back button finish the screen, and fills a pull-to-refresh XListView through
 * CarDimensionalityAdapter. The list gets ten empty-string entries. Refresh and load-more only
 * change the page counter and load nothing.
 */
package com.synetec.handscannerupdate.market;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 配件需求来源
 */
public class ProdDemandSourceActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener {
	TextView title,tv_OE,tv_name;
	ImageView img_title;

	XListView xLv;
	CarDimensionalityAdapter carDimensionalityAdapter;
	List<Object> mList = new ArrayList<Object>();
	/**
	 * Page number starting at 1; refresh resets it and load-more increments it.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u_proddemand_source);
		initView();
	}
	
	public void initView() {
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.rl_search).setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.title);
		title.setText("配件需求来源");

		img_title = (ImageView) findViewById(R.id.img_title);
		tv_OE = (TextView) findViewById(R.id.tv_OE);
		tv_name = (TextView) findViewById(R.id.tv_name);

		xLv = (XListView) findViewById(R.id.xLv);
		xLv.setPullRefreshEnable(true);
		xLv.setPullLoadEnable(true);
		xLv.setXListViewListener(this);

		// Ten empty-string entries give the adapter ten rows.
		mList.add("");
		mList.add("");
		mList.add("");
		mList.add("");
		mList.add("");
		mList.add("");
		mList.add("");
		mList.add("");
		mList.add("");
		mList.add("");
		carDimensionalityAdapter = new CarDimensionalityAdapter(this,mList);
		xLv.setAdapter(carDimensionalityAdapter);
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_back){
			finish();
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
	}

	@Override
	public void onLoadMore() {
		page++;
	}

	/**
	 * Stops the pull-to-refresh indicator; it is not called in this class.
	 */
	private void onLoad() {
		xLv.stopRefresh();
	}
}
