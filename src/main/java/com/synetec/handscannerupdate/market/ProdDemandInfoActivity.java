/*
 * Wires a pull-to-refresh XListView to an ArrayAdapter over mList with the platform's single-text
 * row layout. Nothing adds to mList, so no rows appear. The two XListView callbacks only move the
 * page counter and end the gesture.
 */
package com.synetec.handscannerupdate.market;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 配件需求详情, opened from a demand row with no extras: the list has nothing to load and stays
 * empty, and paging only changes the page counter.
 */
public class ProdDemandInfoActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	TextView title;
	XListView xLv;
	ArrayAdapter<String> adapter;
	/**
	 * This is the list the ArrayAdapter draws. Rows would appear only if strings were added here
	 * and the adapter notified.
	 */
	List<String> mList = new ArrayList<String>();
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
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mList);
		xLv.setAdapter(adapter);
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
		// The refresh indicator is stopped at once because no request is made to wait for.
		xLv.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		page++;
		// The load-more footer is stopped right away for the same reason; page just keeps counting
		// up, for example 1, 2, 3 over three pulls.
		xLv.stopLoadMore();
	}
}
