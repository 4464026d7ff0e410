/*
 * Shows a pull-to-refresh XListView with five empty-string rows drawn by SkidSearchAdapter. No
 * request is made. The refresh and load-more callbacks only reset or advance the page counter and
 * then end the gesture.
 */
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
 * 搜索 (配件需求): suppliers that can supply a demanded part, each with its alliance parts. Like
 * 配件需求来源, its list holds placeholder rows, and paging only changes the page counter.
 */
public class SkidSearchActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	TextView title;
	XListView xLv;
	SkidSearchAdapter skidSearchAdapter;
	/**
	 * Holds Objects because the rows are only placeholders; SkidSearchAdapter receives this same
	 * list.
	 */
	List<Object> mList = new ArrayList<Object>();
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skid_search);
		initView();
	}

	public void initView() {
		findViewById(R.id.rl_back).setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("搜索");
		xLv = (XListView) findViewById(R.id.xLv);
		xLv.setPullRefreshEnable(true);
		xLv.setPullLoadEnable(true);
		xLv.setXListViewListener(this);
		// Five empty strings give the list exactly five rows; a refresh does not reload or change
		// them.
		for (int i = 0; i < 5; i++) {
			mList.add("");
		}
		skidSearchAdapter = new SkidSearchAdapter(this, mList);
		xLv.setAdapter(skidSearchAdapter);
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
		// Stopped at once because there is no request to wait for.
		xLv.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		page++;
		// Ended immediately, so the footer never stays in its loading state; page only counts up.
		xLv.stopLoadMore();
	}
}
