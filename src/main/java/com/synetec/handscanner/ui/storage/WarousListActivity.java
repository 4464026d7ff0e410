/*
 * Shows a paged, pull-to-refresh list of stock-out records fetched from the ERP method
 * GetStockOutInfoList, and opens WarousDetailActivity for a tapped row. onRefresh and onLoadMore
 * each wait 2 seconds, set or raise pageIndex, then call getServerData, which posts the user's
 * ids, the keyword, the page and the userWhereStr filter. ServerHttpListener then replaces or
 * extends mList and refreshes the adapter. The search icon and the filter dialog change keywords
 * or userWhereStr and start a new page-1 load. pageIndex is stepped back whenever a later page
 * fails or comes back empty, so the next load-more asks for the same page again.
 */
package com.synetec.handscanner.ui.storage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.adapt.WarehouseListAdapt;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.RequestEntity;
import com.synetec.handscanner.model.GetStockOutInfoList;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WarousListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	/**
	 * rlFirstLoad covers the list until the first response arrives; inside it, rlLoad is the
	 * progress view and rlClick is the retry view shown when offline.
	 */
	RelativeLayout rlFirstLoad, rlLoad, rlClick;
	XListView mLvWarListView;
	EditText et_key;
	ImageView iv_search;
	/**
	 * One-based page number sent with each request; onRefresh resets it to 1 and onLoadMore raises
	 * it.
	 */
	int pageIndex = 1;
	int pageSize = 10;
	/**
	 * Filter sent as userWhereStr. It starts as "state!=1", the filter dialog rebuilds it, and a
	 * search with an empty keyword empties it.
	 */
	String userWhereStr = "state!=1";
	/**
	 * Spinner index minus one, so -1 means the first item and no state condition; e.g. the third
	 * item gives 1 and the filter "state=1".
	 */
	int selectPosition;
	String userId;
	String keywords;
	String chainId;
	String rentId;

	WarehouseListAdapt mWareAdapt;
	List<GetStockOutInfoList> mList;
	LinearLayout lyContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.getInstance().addActivity(this);
		setContentView(R.layout.warehouse_list_activity);

		// mUser, userToken and loadDialog are inherited from BaseActivity; with no user the ids
		// stay null and are sent as null.
		if (mUser != null) {
			userId = mUser.userid;
			userToken = mUser.userToken;
			rentId = mUser.rentid;
			chainId = mUser.chainid;
		}

		loadDialog = DialogUtil.createLoadingDialog(this,
				getResources().getString(R.string.wait));

		init();
	}

	private void init() {
		lyContent = (LinearLayout) findViewById(R.id.ly_content);

		/**
		 * init headView
		 */
		RelativeLayout rlSearch = (RelativeLayout) findViewById(R.id.rl_search);
		rlSearch.setOnClickListener(this);
		rlSearch.setVisibility(View.VISIBLE);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("出仓单列表");
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlBack.setOnClickListener(this);

		et_key = (EditText) findViewById(R.id.et_key);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);

		mLvWarListView = (XListView) findViewById(R.id.lv_warehouse_list);
		mList = new ArrayList<GetStockOutInfoList>();
		mWareAdapt = new WarehouseListAdapt(this, mList);
		mLvWarListView.setAdapter(mWareAdapt);
		mLvWarListView.setOnItemClickListener(this);

		mLvWarListView.setPullRefreshEnable(true);
		mLvWarListView.setPullLoadEnable(true);
		mLvWarListView.setXListViewListener(this);
		// Touches go to mDetector from BaseActivity; returning true from this listener consumes
		// the event before the list itself handles it.
		mLvWarListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent e) {
				return mDetector.onTouchEvent(e);

			}

		});
		// The fetch runs 2 seconds later, after the views below are bound; this matters because
		// getServerData touches rlLoad and rlClick when offline.
		onRefresh();

		rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_search:
			initDialog();
			break;
		case R.id.iv_search:
			try {
				// The keyword is read from the box each time. An empty one also clears
				// userWhereStr, so the next load has no state filter, while a non-empty one keeps
				// the current filter.
				keywords = et_key.getText().toString();
				if (StringUtil.isEmpty(keywords)) {
					userWhereStr = "";
				}
				// A new loading dialog replaces the field; the response callbacks dismiss it.
				loadDialog = DialogUtil.createLoadingDialog(this, getResources()
						.getString(R.string.wait));
				loadDialog.show();

				onRefresh();
			} catch (Resources.NotFoundException e) {
			}
			break;
		case R.id.rl_click:
			// Retry: swap the retry view back to the progress view and start a page-1 load.
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			onRefresh();
			break;
		default:
			break;
		}
	}

	private void initDialog() {

		final Dialog adialog = new Dialog(this, R.style.alertView);
		View avandDialog = LayoutInflater.from(this).inflate(
				R.layout.avand_search_dialog, null);
		Spinner sp = (Spinner) avandDialog.findViewById(R.id.sp);
		// 建立数据源
		String[] mItems = { getString(R.string.all),
				getString(R.string.addnew),
				getString(R.string.shenhe),
				getString(R.string.pick) };
		// 建立Adapter并且绑定数据源
		ArrayAdapter<String> _Adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_dropdown, mItems);
		// 绑定 Adapter到控件
		sp.setAdapter(_Adapter);
		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// the first item means "all", so it maps to -1
				selectPosition = position - 1;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				selectPosition = -1;
			}

		});

		Window window = adialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);
		adialog.show();
		adialog.setContentView(avandDialog);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		((Button) avandDialog.findViewById(R.id.bn_cancle)).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						adialog.dismiss();
					}
				});

		((Button) avandDialog.findViewById(R.id.bn_ok)).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						adialog.dismiss();
						// Old rows are cleared at once, so the previous filter's results do not
						// stay visible while the new page 1 loads.
						mList.clear();
						mWareAdapt.notifyDataSetChanged();
						// The filter is rebuilt from empty each time: "all" gives an empty filter,
						// and any other item gives "state=" plus its index minus one.
						userWhereStr = "";

						if (selectPosition != -1) {
							userWhereStr += "state=" + selectPosition;
						}
						loadDialog = DialogUtil.createLoadingDialog(WarousListActivity.this, getResources()
								.getString(R.string.wait));
						loadDialog.show();
						onRefresh();
					}
				});
	}

	/**
	 * When offline, the retry view is shown instead and no request is made; a load-more steps
	 * pageIndex back and the loading dialog is closed.
	 */
	private void getServerData() {
		if (!ConnectivityUtil.isOnline(this)) {
			if (pageIndex > 1) {
				pageIndex--;
			}
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
			ToastUtil.showmToast(getApplicationContext(),
					getString(R.string.isOnline), Toast.LENGTH_LONG);
			return;
		}
		// Request parameters. keywords may be null before any search, and pageIndex with pageSize
		// selects which ten rows come back.
		ApiCaller mcaller = new ApiCaller(new ServerHttpListener(this));
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("userToken", userToken);
		map.put("keywords", keywords);
		map.put("rentId", rentId);
		map.put("chainId", chainId);
		map.put("pageSize", pageSize);
		map.put("pageIndex", pageIndex);
		map.put("userWhereStr", userWhereStr);
		LogFactory.createLog().i(map);
		// Calls GetStockOutInfoList under the ERP base URL from Constant; results arrive at
		// ServerHttpListener.
		mcaller.call(new RequestEntity(Constant.getErpUrl(this)
				+ "GetStockOutInfoList", 1, map),
				this);
	}

	/**
	 * Handles the list response. Both callbacks close the loading dialog, hide the first-load view
	 * and show the content, then adjust mList and pageIndex.
	 */
	class ServerHttpListener extends DefaultHttpCallback {

		public ServerHttpListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			LogFactory.createLog().i(result);
			rlFirstLoad.setVisibility(View.GONE);
			lyContent.setVisibility(View.VISIBLE);
			List<GetStockOutInfoList> list = JsonUtil.toObjectList(result,
					GetStockOutInfoList.class);
			// Footer state and stopLoadMore are updated only when rows came back. An empty later
			// page steps pageIndex back and stops the footer below.
			if (list.size() > 0) {
				mLvWarListView.setResult(list.size());
				mLvWarListView.stopLoadMore();
			}
			// Page 1 replaces the list and later pages append; e.g. with pageIndex 2 and ten rows
			// returned, mList grows from 10 to 20.
			if (pageIndex == 1) {
				mList.clear();
			}
			mList.addAll(list);
			mWareAdapt.notifyDataSetChanged();
			if (pageIndex > 1 && list.size() == 0) {
				pageIndex--;
				mLvWarListView.stopLoadMore();
			}

		}

		@Override
		public void onResponseFailed(String result) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			rlFirstLoad.setVisibility(View.GONE);
			lyContent.setVisibility(View.VISIBLE);
			// A state of -1 is passed to setResult as -2 when rows are already shown, and as -1
			// when the list is empty. Any other failure shows the response's table value as a
			// toast, or the exception message if reading it throws.
			if (StringUtil.isSame(JsonUtil.getJsonValueByKey(result, "state"),
					"-1")) {
				if (mList != null && mList.size() > 0) {
					mLvWarListView.setResult(-2);
				} else {
					mWareAdapt.notifyDataSetChanged();
					mLvWarListView.setResult(-1);
				}
			} else {
				try {
					String table = JsonUtil.getJsonValueByKey(result, "table");
					ToastUtil.showmToast(getApplicationContext(), table,
							Toast.LENGTH_LONG);
				} catch (Exception e) {
					ToastUtil.showmToast(getApplicationContext(),
							e.getMessage(), Toast.LENGTH_LONG);
				}
			}
			// Any failure on a later page steps pageIndex back, e.g. from 3 to 2, so the next
			// load-more asks for page 3 again.
			if (pageIndex > 1) {
				pageIndex--;
			}
			mLvWarListView.stopLoadMore();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		try {
			// position - 1 indexes mList, so positions past mList.size() are dropped; any
			// exception, such as from an index of -1, is only logged.
			if (position > mList.size()) {
				return;
			}
			String id = mList.get(position - 1).id;
			Intent intent = new Intent(this, WarousDetailActivity.class);
			intent.putExtra("mid", id);
			startActivity(intent);
		} catch (Exception e) {
			LogFactory.createLog().e("warousListActivity的错误" + e.getMessage());
		}

	}

	/**
	 * Only ends the pull-to-refresh header; the load-more footer is stopped in the response
	 * callbacks.
	 */
	private void onLoad() {
		mLvWarListView.stopRefresh();
	}

	@Override
	public void onRefresh() {
		// Waits 2 seconds, then always restarts from page 1. The page-1 response clears mList, so
		// pages added by load-more are dropped.
		mLvWarListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageIndex = 1;
				getServerData();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mLvWarListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Increments before the request. An offline, failed or empty call steps it back.
				pageIndex++;
				getServerData();
				onLoad();
			}
		}, 2000);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A non-empty warousDetail entry in AppContext acts as a one-shot flag: it is cleared, and
		// the loading dialog is shown before the refresh.
		if (!StringUtil.isEmpty(AppContext.getInstance().get("warousDetail"))) {
			AppContext.getInstance().put("warousDetail", null);
			if (loadDialog != null && !isFinishing()) {
				loadDialog.show();
			}
		}
		// Refreshes on every resume, including the first one right after onCreate.
		onRefresh();
	}
}
