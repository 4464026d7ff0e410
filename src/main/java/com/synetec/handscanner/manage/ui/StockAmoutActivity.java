/*
 * Shows a list of stock-amount rows loaded from the ERP server through the
 * "ReportAction.GetReportListstkoutinInFo" action, and opens a detail screen for a tapped row.
 * initView connects the adapter to mList and starts the first request, and the callback replaces
 * mList's contents and refreshes the adapter. A first_load overlay covers the list while loading,
 * switches to a tap-to-retry panel when the device is offline, and disappears once any response
 * arrives.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.StockAmoutAdapt;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.StockAmout;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 库存金额
 *
 */
public class StockAmoutActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * rlLoad and rlClick are the loading and retry panels inside the rlFirstLoad overlay; only one
	 * of them is shown at a time.
	 */
	RelativeLayout rlFirstLoad, rlLoad, rlClick;
	/**
	 * The adapter holds this same list, so it is changed in place rather than replaced.
	 */
	List<StockAmout> mList;
	StockAmoutAdapt mstStockAmoutAdapt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stock_amount);
		initView();
	}

	private void initView() {
		rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);

		((TextView) findViewById(R.id.tv_title)).setText("库存金额");
		findViewById(R.id.rl_back).setOnClickListener(this);

		ListView listView = (ListView) findViewById(R.id.lv_stock_amout);
		mList = new ArrayList<>();
		mstStockAmoutAdapt = new StockAmoutAdapt(this, mList);
		listView.setAdapter(mstStockAmoutAdapt);
		listView.setOnItemClickListener(this);
		getReportListstkoutinInFo();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
			finish();
			break;
			case R.id.rl_click:
				// The retry panel is swapped back to the loading panel before the request so the
				// user sees progress; if still offline, the request swaps them again.
				rlClick.setVisibility(View.GONE);
				rlLoad.setVisibility(View.VISIBLE);
				getReportListstkoutinInFo();
			break;
	}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes mList directly, and the row is passed to the detail screen as an Intent
		// extra.
		StockAmout stockAmout = mList.get(position);
		Intent intent = new Intent(this, StockAmoutDetailActivity.class);
		intent.putExtra("stockAmout", stockAmout);
		startActivity(intent);
	}

	private class StockAmoutListener extends DefaultHttpCallback {

		public StockAmoutListener(Context _context) {
			super(_context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			// The overlay is hidden on both success and failure, so the list becomes visible
			// either way.
			rlFirstLoad.setVisibility(View.GONE);
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (returnValue == null) {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
				return;
			}
			List<StockAmout> Voucher = returnValue.getPersons("table", StockAmout.class);
			// Clearing before addAll replaces the rows, so a retry does not duplicate them.
			mList.clear();
			mList.addAll(Voucher);
			mstStockAmoutAdapt.notifyDataSetChanged();
		}

		@Override
		public void onResponseFailed(String result) {
			rlFirstLoad.setVisibility(View.GONE);
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (returnValue != null) {
				ToastUtil.showToast(getApplicationContext(), returnValue.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}

	protected void getReportListstkoutinInFo() {
		// When offline, no request is sent and the retry panel replaces the loading panel.
		if (!ConnectivityUtil.isOnline(this)){
			rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
			return;
		}

		// With no logged-in user only a toast is shown, and the overlay stays in its loading
		// state.
		if(mUser == null){
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return ;
		}

		// The user's rentid is given both to the Paramats constructor and as a "rentid" parameter,
		// alongside the chain, user and token values.
		Paramats paramats = new Paramats("ReportAction.GetReportListstkoutinInFo",mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);

		ApiCaller2 apiCaller = new ApiCaller2(new StockAmoutListener(this));
		apiCaller.entrace(Constant.getErpUrl(this),paramats,this,false);
	}
}
