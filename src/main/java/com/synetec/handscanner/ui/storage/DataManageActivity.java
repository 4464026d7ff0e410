/*
 * Lists product records page by page, filtered by the keyword in the search box, and opens a
 * detail screen for a tapped row. init builds the views and asks for page 1. Pull-to-refresh, the
 * search icon and the retry area reset page to 1, while load-more advances it, and all of them go
 * through getProductInfoList. The shared page field is the only record of which page a reply
 * belongs to, so the listener clears the list on page 1, appends otherwise, and steps page back
 * when a later page comes back empty or fails. Subclasses swap the layout, adapter and detail
 * screen through the three protected hooks.
 */
package com.synetec.handscanner.ui.storage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.adapt.DataManageAdapt;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.RequestEntity;
import com.synetec.handscanner.model.GetProductInfoList;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资料管理：商品资料列表，按关键字查询，点击进入商品详情
 */
public class DataManageActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	XListView mLvDataManage;
	protected List<GetProductInfoList> mList;
	BaseAdapter mDataManageAdapt;
	EditText etKey;
	RelativeLayout rlFirstLoad;
	RelativeLayout rlLoad;
	RelativeLayout rlClick;
	LinearLayout lyContent;
	/**
	 * One-based page index sent as pageIndex; the reply listener reads it too, so it must still
	 * describe the request in flight when the reply arrives.
	 */
	int page = 1;
	int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());
		AppContext.getInstance().addActivity(this);
		init();
	}

	private void init() {
		lyContent = (LinearLayout) findViewById(R.id.ly_content);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("资料管理");
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlBack.setOnClickListener(this);
		etKey = (EditText) findViewById(R.id.et_key);
		ImageView ivSearch = (ImageView) findViewById(R.id.iv_search);
		ivSearch.setOnClickListener(this);

		rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);

		mLvDataManage = (XListView) findViewById(R.id.lv_data_manage);
		// The list must exist before adapter() runs, since the default adapter is given this same
		// list object; later clear and addAll calls then show up on notifyDataSetChanged.
		mList = new ArrayList<GetProductInfoList>();
		mDataManageAdapt = adapter();
		mLvDataManage.setAdapter(mDataManageAdapt);
		mLvDataManage.setPullRefreshEnable(true);
		mLvDataManage.setPullLoadEnable(true);
		mLvDataManage.setXListViewListener(this);
		mLvDataManage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// 列表第0行是下拉刷新的头
				if (i < 1 || i > mList.size()) {
					return;
				}
				// Position i maps to mList index i - 1 because of the header; e.g. tapping the
				// first product gives i = 1 and item 0. Positions past the list, such as a footer,
				// are turned away by the check above.
				GetProductInfoList item = mList.get(i - 1);
				Intent intent = new Intent(DataManageActivity.this, detailActivity());
				intent.putExtra("mid", item.id);
				intent.putExtra("whiname", item.whname);
				startActivity(intent);
			}
		});
		page = 1;
		getProductInfoList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_click:
			// The retry area is swapped for the loading spinner before the request so progress is
			// visible; offline, getProductInfoList swaps them back.
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			onRefresh();
			break;
		case R.id.iv_search:
			showLoadDialog();
			onRefresh();
			break;
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		getProductInfoList();
	}

	@Override
	public void onLoadMore() {
		// Advanced before the request; the listener steps it back if that page turns out empty or
		// fails, so the next load-more asks for the same page again.
		page++;
		getProductInfoList();
	}

	/**
	 * Ends both the refresh and the load-more animation, whichever is running; every path out of a
	 * request calls it.
	 */
	private void onLoad() {
		mLvDataManage.stopRefresh();
		mLvDataManage.stopLoadMore();
	}

	/**
	 * 商品资料列表
	 */
	private void getProductInfoList() {
		// Offline, the first-load panel shows its retry area, the animations stop and no request
		// is sent.
		if (!ConnectivityUtil.isOnline(this)) {
			rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
			dismissLoadDialog();
			onLoad();
			return;
		}
		// Without a logged-in user nothing is sent; the spinner and list animations are simply
		// stopped.
		if (mUser == null) {
			dismissLoadDialog();
			onLoad();
			return;
		}
		ApiCaller apiCaller = new ApiCaller(new GetProductInfoListListener(this));
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("userId", mUser.userid);
		parameters.put("userToken", userToken);
		parameters.put("rentId", mUser.rentid);
		parameters.put("chainId", mUser.chainid);
		parameters.put("pageIndex", page);
		parameters.put("pageSize", pageSize);
		// The keyword is read fresh from the box on every request, load-more included.
		parameters.put("keywords", etKey.getText().toString());
		// The URL is the ERP base from Constant.getErpUrl followed by the method name; the reply
		// goes to GetProductInfoListListener.
		apiCaller.call(new RequestEntity(Constant.getErpUrl(this) + "GetProductInfoList", 1, parameters), this);
	}

	/** The layout, the list's adapter and the detail screen; HjDataManageActivity shows the same list with its own. */
	protected int layout() {
		return R.layout.activity_data_manage;
	}

	protected BaseAdapter adapter() {
		return new DataManageAdapt(this, mList);
	}

	protected Class<?> detailActivity() {
		return GoodsDetailActivity.class;
	}

	class GetProductInfoListListener extends DefaultHttpCallback {

		public GetProductInfoListListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String datas) {
			dismissLoadDialog();
			rlFirstLoad.setVisibility(View.GONE);
			lyContent.setVisibility(View.VISIBLE);
			List<GetProductInfoList> lists = JsonUtil.toObjectList(datas, GetProductInfoList.class);
			// page still holds the requested page here, so page 1 replaces the list and later
			// pages append to it.
			if (page == 1) {
				mList.clear();
			}
			if (lists != null && lists.size() > 0) {
				mList.addAll(lists);
				// setResult gets the number of rows this page brought.
				mLvDataManage.setResult(lists.size());
			} else {
				if (page > 1) {
					// Example: load-more raised page to 3 and got nothing back, so page returns to
					// 2 and the next load-more asks for 3 again.
					page--;
				}
				// With nothing new, setResult gets -2 when rows are already shown and -1 when the
				// list is empty.
				mLvDataManage.setResult(mList.size() > 0 ? -2 : -1);
			}
			mDataManageAdapt.notifyDataSetChanged();
			onLoad();
		}

		@Override
		public void onResponseFailed(String strErrorMsg) {
			dismissLoadDialog();
			rlFirstLoad.setVisibility(View.GONE);
			lyContent.setVisibility(View.VISIBLE);
			// A failed first page empties the list; a failed later page only steps page back, so
			// the rows already shown remain.
			if (page == 1) {
				mList.clear();
				mDataManageAdapt.notifyDataSetChanged();
			} else {
				page--;
			}
			String code = JsonUtil.getJsonValueByKey(strErrorMsg, "state");
			// state "-1"：没有（更多）数据
			if (StringUtil.isSame(code, "-1")) {
				mLvDataManage.setResult(mList.size() > 0 ? -2 : -1);
			} else {
				// Any other failure shows the message from the reply's "table" field as a toast,
				// if there is one; the list state stays as set above.
				String message = JsonUtil.getJsonValueByKey(strErrorMsg, "table");
				if (!StringUtil.isEmpty(message)) {
					ToastUtil.showToast(getApplicationContext(), message);
				}
			}
			onLoad();
		}
	}
}
