/*
 * Runs the sign-in screen, which loads a warehouse list into a spinner and today's sign records
 * into a list view. On create, the warehouse request and the record request are both sent. Picking
 * a warehouse stores its name and id; pressing the sign button sends "AddSignStore" with them and,
 * on success, reloads the records. The sign button is disabled while a submit is in flight and is
 * re-enabled on every path that ends it. Both requests and the submit read the logged-in user's
 * rentid, chainid, userid and token.
 */
package com.synetec.handscanner.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.adapt.SignInfoAdapt;
import com.synetec.handscanner.adapt.WareHouseAdapt;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.RequestEntity;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.WareHouse;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignActivity extends BaseActivity implements View.OnClickListener{

	RelativeLayout rlBack;
	Button bnSign;
	ListView lvStoreInfo;
	List<Map<String, Object>> mList;
	SignInfoAdapt mSignInfoAdapt;
	TextView tvTitle;

	/**
	 * 当前操作人
	 */
	TextView tvProple;

	/**
	 * Holds the selected warehouse's name, not its id, and stays null until the spinner reports a
	 * selection; while empty, a submit is refused.
	 */
	String storebarcode;

	/**
	 *  仓库列表
	 */
	private List<WareHouse> mWareHouse = new ArrayList<>();
	WareHouseAdapt mWareHouseAdapt;
	String storeId;
	/**
	 * A first-load overlay that is hidden as soon as the record request answers, whether it
	 * succeeds or fails.
	 */
	RelativeLayout mfirstLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);/**签到*/
		// init must run before the requests, because their callbacks and getSignStore use the
		// adapters, list and button it assigns.
		init();
		GetStoreInfoList();
		initOnclick();
		getSignStore();
	}


	/**
	 * Skipped entirely when no user is set, leaving the spinner empty. The request posts a plain
	 * parameter map to the ERP base URL with "GetStoreInfoList" appended.
	 */
	private void GetStoreInfoList() {
		if (mUser!=null){//判断不为空
			ApiCaller httpCaller = new ApiCaller(new GetStoreInfoListHttpListener(this));
			Map<String, String> map = new HashMap<>();
			map.put("userId",mUser.userid);
			map.put("userToken",userToken);
			map.put("rentId",mUser.rentid);
			map.put("chainId",mUser.chainid);
			LogFactory.createLog().i(map);
			RequestEntity entity = new RequestEntity(Constant.getErpUrl(this) +"GetStoreInfoList",1,map);
			httpCaller.call(entity, this);
		}
	}

	private void init() {
		mfirstLoad = (RelativeLayout) findViewById(R.id.first_load);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		mList = new ArrayList<>();
		lvStoreInfo = (ListView) findViewById(R.id.lv_store_info);
		mSignInfoAdapt = new SignInfoAdapt(this,mList);
		lvStoreInfo.setAdapter(mSignInfoAdapt);
		Spinner spinner = (Spinner) findViewById(R.id.spinner);
		mWareHouseAdapt = new WareHouseAdapt(this,mWareHouse);
		spinner.setAdapter(mWareHouseAdapt);

		// A spinner reports its initial selection once its adapter gains items, so the first
		// warehouse normally fills these fields without a tap.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				WareHouse mWareHouseType = mWareHouse.get(position);
				storebarcode = mWareHouseType.name;
				storeId = mWareHouseType.id;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});


		tvProple = (TextView) findViewById(R.id.tv_prople);
		rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		bnSign = (Button) findViewById(R.id.bn_sign);
		if (mUser != null)
			tvProple.setText(mUser.username);



		// Touches on the list are handed to mDetector; whenever it returns true the event is
		// consumed and the list does not receive it.
		lvStoreInfo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mDetector.onTouchEvent(event);
			}
		});

		tvTitle.setText("签到");
	}

	private void initOnclick() {
		rlBack.setOnClickListener(this);
		bnSign.setOnClickListener(this);
	}

	/**
	 * The button is disabled first so repeated taps cannot send duplicate sign requests. It is
	 * re-enabled on an empty barcode, on failure, or after the follow-up record reload finishes.
	 */
	private void scanCodeServer() {
		bnSign.setEnabled(false);
		if (StringUtil.isEmpty(storebarcode)) {
			bnSign.setEnabled(true);
			ToastUtil.showToast(getApplicationContext(), "仓库条码不能为空");
			return;
		}
		Paramats params = new Paramats("AddSignStore" , mUser.rentid);
		Pager pager = new Pager();
		pager.PageIndex = pageIndex;//页码
		params.Pager = pager;

		params.setParameter("rentid", mUser.rentid);
		params.setParameter("chainid", mUser.chainid);
		params.setParameter("userid", mUser.userid);
		params.setParameter("usertoken", userToken);
		params.setParameter("flag", -1);
		params.setParameter("storebarcode", storebarcode);
		params.setParameter("storeId", storeId);


		ApiCaller2 httpCaller = new ApiCaller2(new ScannerCodeCallback(this));
		httpCaller.entrace( Constant.getErpUrl(this), params, this, true);
	}


	/**
	 * pageIndex is never changed in this class, so both requests always ask for page 1.
	 */
	int pageIndex = 1;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;

		case R.id.bn_sign:

			scanCodeServer();
			break;
		}
	}


	/**
	 * Without a user, only the button is re-enabled and no request is sent. Otherwise up to 1000
	 * rows are requested, with begindate and enddate both set to the current time in "yyyy-MM-dd
	 * HH:mm:ss" form.
	 */
	private void getSignStore() {
		if (mUser == null) {
			bnSign.setEnabled(true);
			return;
		}
		Paramats params = new Paramats("GetSignStore" , mUser.rentid );
		Pager pager = new Pager();
		pager.PageIndex = pageIndex;//页码
		pager.PageSize = 1000;
		params.Pager = pager;


		params.setParameter("rentid", mUser.rentid);
		params.setParameter("chainid", mUser.chainid);
		params.setParameter("userid", mUser.userid);
		params.setParameter("usertoken", userToken);
		params.setParameter("flag", -1);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		params.setParameter("begindate", sdf.format(new Date()));
		params.setParameter("enddate", sdf.format(new Date()));

		ApiCaller2 httpCaller = new ApiCaller2(new GetSignStoreCallback(this));
		httpCaller.entrace( Constant.getErpUrl(this), params, this, false);
	}

	class GetSignStoreCallback extends DefaultHttpCallback {

		public GetSignStoreCallback(Context context) {
			super(context);


		}

		@Override
		public void onResponseSuccess(String response) {
			LogFactory.createLog().i(response);
			bnSign.setEnabled(true);
			lvStoreInfo.setVisibility(View.VISIBLE);

			mfirstLoad.setVisibility(View.GONE);
			// mList is cleared and refilled in place because the adapter was built around this
			// same list object; assigning a new list would leave the adapter showing stale rows.
			ReturnValue value = GsonUtil.getPerson(response,ReturnValue.class);
			List<Map<String, Object>> tableList = value
					.getDataTableFieldValue("table");
			mList.clear();
			mList.addAll(tableList);
			mSignInfoAdapt.notifyDataSetChanged();
		}

		@Override
		public void onResponseFailed(String response) {
			// On failure the previously shown records are kept and only the button and overlay are
			// restored.
			bnSign.setEnabled(true);
				mfirstLoad.setVisibility(View.GONE);
		}
	}


	/**
	 * 提交签到
	 */
	class ScannerCodeCallback extends DefaultHttpCallback {

		public ScannerCodeCallback(Context context) {
			super(context);


		}

		@Override
		public void onResponseSuccess(String response) {
			// A successful sign triggers a fresh record load, and that load's callback is what
			// re-enables the button.
			getSignStore();
		}

		@Override
		public void onResponseFailed(String response) {
			bnSign.setEnabled(true);
			ReturnValue value = GsonUtil.getPerson(response,ReturnValue.class);
			// Falls back to the generic server error text when the response cannot be parsed.
			ToastUtil.showToast(getApplicationContext(), value != null ? value.Message : getString(R.string.server_error));
		}
	}

	class GetStoreInfoListHttpListener extends DefaultHttpCallback {


		public GetStoreInfoListHttpListener(Context context) {
			super(context);

		}

		@Override
		public void onResponseSuccess(String response) {
			// Warehouses are appended without clearing, which matches the single load done in
			// onCreate; an empty or unparsable result leaves the spinner unchanged.
			List<WareHouse> wareHouses = JsonUtil.toObjectList(response, WareHouse.class);
			if (null != wareHouses && wareHouses.size() > 0) {
				mWareHouse.addAll(wareHouses);
				mWareHouseAdapt.notifyDataSetChanged();
			}

	}

		@Override
		public void onResponseFailed(String response) {
			// The "table" value of the failed response is used as the message text, with the
			// generic server error shown when it is empty. Any exception while reading it shows
			// that exception's message instead.
			try {
				String description = JsonUtil.getJsonValueByKey(response,
						"table");
				if (StringUtil.isEmpty(description)) {
					ToastUtil.showmToast(getApplicationContext(),
							getString(R.string.server_error),Toast.LENGTH_LONG);
				} else {
					ToastUtil.showmToast(getApplicationContext(), description,Toast.LENGTH_LONG);
				}
			} catch (Exception e) {
				ToastUtil.showmToast(getApplicationContext(), e.getMessage(),Toast.LENGTH_LONG);
			}
	}
}

}
