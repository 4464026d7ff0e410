/*
 * Shows a searchable list of supplier records fetched from the GetVentorRelationInfo service and
 * opens a shop page for a tapped row. init wires the views and sends the first request with an
 * empty company name. The retry area of the first-load panel and every edit of the search box send
 * the same request again. The callback fills mList, which the list adapter shares, so each change
 * to it is followed by notifyDataSetChanged. Item clicks read mList by position, so a tap maps to
 * whatever rows the last response left.
 */
package com.synetec.handscanner.hjui.produce;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.adapt.HjFragmentProduceAdapt;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.KeyBoardUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HjProducePlaterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	RelativeLayout rlAllSearch;
	RelativeLayout rlNormal;
	HjFragmentProduceAdapt mProduceAdapt;
	EditText etSearch;
	/**
	 * Backing rows are owned by the activity and handed to mProduceAdapt; the list is mutated in
	 * place and only assigned once in init, so the adapter keeps seeing the same object.
	 */
	List<Map<String, Object>> mList;
	RelativeLayout rlFirstLoad;
	RelativeLayout rlLoad;
	RelativeLayout rlClick;
	RelativeLayout rlCancle;
	private TextView mNoMsgTv;
	/**
	 * Read only in the success callback: while it is 1, a non-empty response replaces mList
	 * instead of being appended to it.
	 */
	int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_produce_platert);
		init();

	}

	private void init() {
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlBack.setOnClickListener(this);

		// The first-load panel holds a loading view and a tappable retry view;
		// getVentorRelationInfo switches to the retry view when the device is offline.
		rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);

		etSearch = (EditText) findViewById(R.id.et_search);
		etSearch.addTextChangedListener(new TextchangeListener());
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("采购");
		rlCancle = (RelativeLayout) findViewById(R.id.rl_cancle);
		rlCancle.setOnClickListener(this);
		RelativeLayout rlAdd = (RelativeLayout) findViewById(R.id.rl_add);
		rlAdd.setOnClickListener(this);
		RelativeLayout rlSearch = (RelativeLayout) findViewById(R.id.rl_search);
		mNoMsgTv = (TextView) findViewById(R.id.no_msg_tvId);
		rlSearch.setOnClickListener(this);
		rlAllSearch = (RelativeLayout) findViewById(R.id.rl_all_search);
		rlNormal = (RelativeLayout) findViewById(R.id.rl_normal);

		mList = new ArrayList<Map<String, Object>>();
		mProduceAdapt = new HjFragmentProduceAdapt(HjProducePlaterActivity.this, mList);
		ListView lvProduce = (ListView) findViewById(R.id.lv_produce);
		lvProduce.setAdapter(mProduceAdapt);
		// Every touch on the list is handed to mDetector; returning true consumes the event, so
		// the list itself then gets no scroll or click from it.
		lvProduce.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mDetector.onTouchEvent(event);
			}
		});
		lvProduce.setOnItemClickListener(this);

		// An empty company name asks for the unfiltered list.
		getVentorRelationInfo("");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		// Retry after an offline attempt: the spinner is shown again and the unfiltered request is
		// repeated.
		case R.id.rl_click:
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			getVentorRelationInfo("");
			break;
		// Leaving search mode does not reload, so the list keeps the results of the last search
		// text.
		case R.id.rl_cancle:
			rlAllSearch.setVisibility(View.GONE);
			rlNormal.setVisibility(View.VISIBLE);
			KeyBoardUtil.hideSoftInput(HjProducePlaterActivity.this);
			break;
		case R.id.rl_add:
			startActivity(new Intent(HjProducePlaterActivity.this, HjAddMyProducerActivity.class));
			break;
		case R.id.rl_search:
			rlAllSearch.setVisibility(View.VISIBLE);
			rlNormal.setVisibility(View.GONE);
			etSearch.hasFocus();
			KeyBoardUtil.showSoftInput(etSearch);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds and sends the list request, with companyname passed through as the search filter.
	 * When offline it only swaps the first-load panel to its retry view and sends nothing. Without
	 * a logged-in user it closes the loading dialog if the activity is still alive, shows a
	 * not-logged-in toast, and stops. The reply arrives in GetVentorRelationInfoListener.
	 */
	private void getVentorRelationInfo(String companyname) {
		if (!ConnectivityUtil.isOnline(this)) {
			rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
			return;
		}
		if (mUser == null) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}

		Paramats getPlanterRelationInfoString = new Paramats("GetVentorRelationInfo", mUser.rentid);
		getPlanterRelationInfoString.setParameter("rentid", mUser.rentid);
		getPlanterRelationInfoString.setParameter("chainid", mUser.chainid);
		getPlanterRelationInfoString.setParameter("userid", mUser.userid);
		getPlanterRelationInfoString.setParameter("usertoken", userToken);
		// 调用接口传入字段
		getPlanterRelationInfoString.setParameter("state", "1");
		getPlanterRelationInfoString.setParameter("ispass", "");
		getPlanterRelationInfoString.setParameter("isopendomain", "1");
		// companyname is the only value here that comes from the caller; the other filter values
		// are fixed.
		getPlanterRelationInfoString.setParameter("companyname", companyname);
		getPlanterRelationInfoString.setParameter("orderby", "");
		new ApiCaller2(new GetVentorRelationInfoListener(HjProducePlaterActivity.this)).entrace("https://dc.partscloud.example/appservice.asmx/", getPlanterRelationInfoString,
				HjProducePlaterActivity.this, false);
	}

	class GetVentorRelationInfoListener extends DefaultHttpCallback {

		public GetVentorRelationInfoListener(
				Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			rlFirstLoad.setVisibility(View.GONE);
			ReturnValue returnvalue = GsonUtil.getPerson(result, ReturnValue.class);
			List<Map<String, Object>> data = returnvalue.getDataTableFieldValue("table");
			if (data != null && data.size() > 0) {
				if (pageIndex == 1) {
					mList.clear();
				}
				mList.addAll(data);
				mProduceAdapt.notifyDataSetChanged();
				mNoMsgTv.setVisibility(View.GONE);
			} else {
				mList.clear();
				mProduceAdapt.notifyDataSetChanged();
				mNoMsgTv.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onResponseFailed(String msg) {
			rlFirstLoad.setVisibility(View.GONE);
			LogFactory.createLog().i(msg);
			mList.clear();
			mProduceAdapt.notifyDataSetChanged();
			mNoMsgTv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> map = mList.get(position);
		Intent intent = null;
		if (!StringUtil.isEmpty(map.get("weidianurl"))) {
			String weidianistr;
			// the test server gets the test shop domain
			if (StringUtil.isSame("https://dc.partscloud.example/appservice.asmx/", "http://203.0.113.10:10001/appservice.asmx/")) {
				weidianistr = "http://" + map.get("secondleveldomain").toString() + ".test.partscloud.example/weidian/wshop/index?t=" + mUser.logintoken;
			} else {
				weidianistr = "https://" + map.get("secondleveldomain").toString() + ".partscloud.example/weidian/wshop/index?t=" + mUser.logintoken;
			}
			intent = new Intent(HjProducePlaterActivity.this, HjWeiShopActivity.class);
			intent.putExtra("weidianurl", weidianistr);
			intent.putExtra("secondleveldomain", map.get("secondleveldomain").toString());
			intent.putExtra("isproduceplate", 1);
			startActivity(intent);
		}

	}

	class TextchangeListener implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			String etStr = etSearch.getText().toString();
			try {
				getVentorRelationInfo(etStr);
			} catch (Exception e) {
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
