package com.synetec.handscannerupdate.market;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 配件需求详情: the demand of one part by car model. Like 配件需求来源, its list holds placeholder
 * rows, and paging only changes the page counter.
 */
public class ProdDemandInfoActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	TextView title;
	XListView xLv;
	CarDimensionalityAdapter carDimensionalityAdapter;
	List<Object> mList = new ArrayList<Object>();
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u_proddemand_info);
		initView();
	}

	public void initView() {
		findViewById(R.id.rl_back).setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("配件需求详情");
		xLv = (XListView) findViewById(R.id.xLv);
		xLv.setPullRefreshEnable(true);
		xLv.setPullLoadEnable(true);
		xLv.setXListViewListener(this);
		for (int i = 0; i < 10; i++) {
			mList.add("");
		}
		carDimensionalityAdapter = new CarDimensionalityAdapter(this, mList);
		xLv.setAdapter(carDimensionalityAdapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_back) {
			finish();
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		xLv.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		page++;
		xLv.stopLoadMore();
	}
}
