/*
 * Edits one sales order against the ERP service: it loads the order header and its detail rows,
 * lets the user set the customer, payment type, delivery type, logistics company, discount and
 * remark, then saves the header, edits or deletes detail rows and audits the order. onCreate runs
 * initData, which reads the intent extras, then initView, which binds the widgets, then
 * requestOnline, which loads an existing order when mIdStr is non-empty and loads defaults for a
 * new one otherwise. Each server call builds a Paramats with a command name and hands it to
 * ApiCaller2 with one of the inner DefaultHttpCallback listeners. Most successful writes call
 * requestOnline or getSaleOrderDetial again, so the screen is redrawn from what the server
 * returns. The header fields (mIdStr, customeridStr, mPaymentid, mdeliverid, flag and the
 * logistics fields) are shared by the save, add-product and audit paths, and onResume can replace
 * mIdStr from an application-wide key.
 */
package com.synetec.handscanner.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.adapt.HjAccessorieSalesCartAdapt;
import com.synetec.handscanner.adapt.HjTypeSearchAdapt;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.KeyBoardUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.ScrollViewWithListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 销售车
 */
public class HjSalesCartActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	TextView mTvCode;
	TextView mTvStatus;

	/**
	 * Clicking opens the customer search dialog. setAlreadyShenHe disables it once the order is
	 * audited.
	 */
	TextView mTvCustom;
	/**
	 * Input is limited to two decimals by its TextWatcher. saveSalesOrderMaster refuses to save
	 * when this value is greater than the loaded total.
	 */
	EditText mEtDiscountAmount;
	EditText mEtRemark;
	/**
	 * Bound to mTypes. A selection writes mPaymentid and flag.
	 */
	Spinner mSpAccoutSettlemType;
	/**
	 * Bound to mFreightType. A selection writes mdeliverid.
	 */
	Spinner mSpFreightType;
	/**
	 * Shows the rows in mlist. Clicking a row opens the quantity and price dialog until the order
	 * is audited, when the click listener is removed.
	 */
	ScrollViewWithListView mlvAccessory;
	/**
	 * These three summary labels are filled only from the loaded header in initUserData. Nothing
	 * on this screen computes them locally.
	 */
	TextView mtvProjectCount;
	TextView mTvTotalMoney;
	TextView mTvRealTotalMoney;
	// 销售车明细适配器
	HjAccessorieSalesCartAdapt mHjAccessorieSalesCartAdapt;
	// 项目明细数据
	List<Map<String, Object>> mlist;
	// 收付类型适配器
	HjTypeSearchAdapt mHjTypeSearchAdapt;
	/**
	 * Adapter for the delivery type spinner. mHjTypeSearchAdapt serves the payment type spinner.
	 */
	HjTypeSearchAdapt mHjTypeSearchAdapt2;
	// 客户id
	String customeridStr;
	// 客户名称
	String myname;
	// 送货地址-隐藏字段
	String deliveryaddrStr;
	// 物流公司id
	String logisticIdStr;
	// 物流公司名称
	String logisticCompanyStr;

	// 订单主表id
	String mIdStr = "";
	/**
	 * The entry that opens the add-product screen. It is hidden once the order is audited.
	 */
	LinearLayout mLyAddProduce;
	/**
	 * 单据编码
	 */
	String socnoStr;
	/**
	 * 已审核：按钮隐藏，表头信息都不能修改
	 */
	LinearLayout mLyOption;
	/**
	 * Made visible only when an existing order id is present.
	 */
	RelativeLayout rlStatus;
	/**
	 * Shows the chosen logistics company name. Clicking it opens the search dialog with type 4.
	 */
	TextView tvLogisticsCompany;
	/**
	 * 实付金额
	 */
	String tlamtStr;
	/**
	 * 总金额
	 */
	String totalAmtStr;
	/**
	 * Disabled while a save request is in flight. Both save listener paths enable it again.
	 */
	Button mBtnSave;
	/**
	 * 是否是从单据记录界面跳转过来
	 */
	String salecarhistoryStr;
	/**
	 * Disabled when an audit starts. Only the audit failure path enables it again.
	 */
	Button mBtnShenhe;
	/**
	 * 收付类型标志，为6时物流公司必填
	 */
	double flag = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_cart);

		// Order matters here. initView reads salecarhistoryStr, which initData sets, to decide
		// whether the history entry is shown. requestOnline needs both the bound views and mIdStr.
		initData();
		initView();
		requestOnline();
	}

	/**
	 * 设置为已审核状态，表头和明细都不能再修改
	 */
	private void setAlreadyShenHe() {
		// Hides the option bar and the add-product entry, and disables every header input, so an
		// audited order can't be changed from this screen.
		mLyOption.setVisibility(View.GONE);
		mLyAddProduce.setVisibility(View.GONE);
		mTvCustom.setEnabled(false);
		mSpAccoutSettlemType.setEnabled(false);
		mTvCustom.setEnabled(false);
		mEtRemark.setEnabled(false);
		mSpFreightType.setEnabled(false);
		mEtDiscountAmount.setEnabled(false);

		mTvStatus.setText("\u5ba1\u6838");
		// Passes state 1 to the adapter, the same value the server uses for an audited header in
		// initUserData, and redraws the rows.
		mHjAccessorieSalesCartAdapt.setState(1);
		mHjAccessorieSalesCartAdapt.notifyDataSetChanged();
		// Removing the item listener stops onItemClick, and so initDialog, from running for an
		// audited order.
		mlvAccessory.setOnItemClickListener(null);
	}

	/**
	 * 判断是保存还是修改，再决定是否加载数据
	 */
	private void requestOnline() {
		// A non-empty id means an order that is already saved, so its header and rows are fetched.
		// An empty id means a new order.
		if (!StringUtil.isEmpty(mIdStr)) {
			getSaleOrderDetial();
			mLyOption.setVisibility(View.VISIBLE);
			rlStatus.setVisibility(View.VISIBLE);
		} else {
			// For a new order no detail request follows, so any loading dialog still showing is
			// closed here.
			if ((loadDialog != null) && !isFinishing()) {
				loadDialog.dismiss();
			}
			mLyOption.setVisibility(View.GONE);
			// For a new order mPaymentid and mdeliverid are still 0, so the callbacks of these
			// loaders take the first entry of each list as the default.
			getPayTypeList();
			
			getDeliverTypeList();
			getDefaultCustomer();
		}
	}

	/**
	 * 获取默认客户
	 */
	private void getDefaultCustomer() {
		// Asks the server for the default customer of the current rent and chain.
		Paramats paramats = new Paramats("CommonAction.GetDefaultCustomer", mUser.rentid);

		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);

		new ApiCaller2(new GetDefaultCustomerListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	private class GetDefaultCustomerListener extends DefaultHttpCallback {

		public GetDefaultCustomerListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			List<Map<String, Object>> table = person.getDataTableFieldValue("table");
			// Only the first row is used. With no rows customeridStr stays unset, and adding
			// products or saving is refused until a customer is picked.
			if (table != null && table.size() > 0) {
				Map<String, Object> map = table.get(0);
				customeridStr = StringUtil.subZeroAndDot(map.get("id").toString());
				myname = map.get("name").toString();
				mTvCustom.setText(myname);

			}
		}

		@Override
		public void onResponseFailed(String error) {
			ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(getApplicationContext(), person.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}

		}
	}

	/**
	 * 如果是已保存的单据，请求单据详情
	 */
	private void getSaleOrderDetial() {
		// Without a logged-in user nothing is sent, and the loading dialog is closed so the screen
		// is not left blocked.
		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			if ((loadDialog != null) && !isFinishing()) {
				loadDialog.dismiss();
			}
			return;
		}
		Paramats paramats = new Paramats("GetSaleOrderDetial", mUser.rentid);

		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("mid", mIdStr);

		new ApiCaller2(new GetSaleOrderDetialListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	private class GetSaleOrderDetialListener extends DefaultHttpCallback {

		public GetSaleOrderDetialListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			// The loading dialog is closed before parsing, so it also goes away when the response
			// has no header row.
			if((loadDialog != null) && !isFinishing()){
				loadDialog.dismiss();
			}
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			List<Map<String, Object>> table = person.getDataTableFieldValue("table");
			List<Map<String, Object>> dtDetial = person.getDataTableFieldValue("dtDetial");
			// The type lists are fetched only after initUserData has stored mPaymentid and
			// mdeliverid. Their callbacks can then select the entries that match the saved order.
			if (table.size() > 0) {
				Map<String, Object> mHjUser = table.get(0);
				initUserData(mHjUser);
				getPayTypeList();
				getDeliverTypeList();
			}
			// When dtDetial is empty, the list is cleared so no stale rows stay shown.
			mlist.clear();
			if (dtDetial.size() > 0) {
				mlist.addAll(dtDetial);
			}
			// The adapter holds mlist itself, so the list is changed in place and only then
			// redrawn.
			mHjAccessorieSalesCartAdapt.notifyDataSetChanged();
		}

		@Override
		public void onResponseFailed(String error) {
			ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
			if((loadDialog != null) && !isFinishing()){
				loadDialog.dismiss();
			}
			if (person != null) {
				ToastUtil.showToast(getApplicationContext(), person.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));

			}
		}

	}

	/**
	 * 填充单据主表数据
	 */
	private void initUserData(Map<String, Object> mHjUser) {
		// 单据编号
		if (!StringUtil.isEmpty(mHjUser.get("docno"))) {
			// The document number is kept in socnoStr because shenHe sends it to the audit call.
			socnoStr = mHjUser.get("docno").toString();
			mTvCode.setText(socnoStr);
		}
		// 单据状态
		if (!StringUtil.isEmpty(mHjUser.get("state"))) {
			String state = mHjUser.get("state").toString();
			// State "0" keeps the rows editable. State "1" switches the whole screen to read-only.
			// Any other value leaves the status label and editing as they are.
			if (StringUtil.isSame("0", state)) {
				mTvStatus.setText("\u65b0\u589e");
				mHjAccessorieSalesCartAdapt.setState(0);
			} else if (StringUtil.isSame("1", state)) {
				setAlreadyShenHe();
			}
		}
		// 项目数量
		if (!StringUtil.isEmpty(mHjUser.get("details"))) {
			String details = mHjUser.get("details").toString();
			mtvProjectCount.setText(details);
		}
		// 总金额
		if (!StringUtil.isEmpty(mHjUser.get("tlamt"))) {
			totalAmtStr = mHjUser.get("tlamt").toString();
			mTvTotalMoney.setText(totalAmtStr);
		}
		// 实付金额
		if (!StringUtil.isEmpty(mHjUser.get("autamt"))) {
			tlamtStr = mHjUser.get("autamt").toString();
			mTvRealTotalMoney.setText(tlamtStr);
		}
		// 客户名称
		if (!StringUtil.isEmpty(mHjUser.get("customername"))) {
			myname = mHjUser.get("customername").toString();
			mTvCustom.setText(myname);
		}
		// 客户id
		if (!StringUtil.isEmpty(mHjUser.get("customerid"))) {
			// The id arrives as a number that may carry a decimal part. Parsing it as a double and
			// casting to int turns, for example, "15.0" into "15".
			customeridStr = (int) StringUtil.parseDouble(mHjUser.get("customerid").toString()) + "";
		}
		// 正常收付款id
		if (!StringUtil.isEmpty(mHjUser.get("paymentid"))) {
			// The same truncation applies here, for example "4.0" becomes 4. The value is then
			// matched against the spinner ids in getPayTypeList.
			mPaymentid = (int) StringUtil.parseDouble(mHjUser.get("paymentid").toString());
		}
		// 物流类型id
		if (!StringUtil.isEmpty(mHjUser.get("deliverid"))) {
			mdeliverid = (int) StringUtil.parseDouble(mHjUser.get("deliverid").toString());
		}
		// 送货地址
		if (!StringUtil.isEmpty(mHjUser.get("deliveryaddr"))) {
			deliveryaddrStr = mHjUser.get("deliveryaddr").toString();
		}
		// 折让金额
		if (!StringUtil.isEmpty(mHjUser.get("decamt"))) {
			double parseDouble = StringUtil.parseDouble(mHjUser.get("decamt").toString());
			// The discount is written only when it is positive. A stored "0" leaves the field
			// empty.
			if(parseDouble > 0){
				mEtDiscountAmount.setText(mHjUser.get("decamt").toString());
			}
		}
		// 物流公司名称
		if (!StringUtil.isEmpty(mHjUser.get("logisticsname"))) {
			logisticCompanyStr = mHjUser.get("logisticsname").toString();
			tvLogisticsCompany.setText(logisticCompanyStr);
		}
		// 物流公司
		if (!StringUtil.isEmpty(mHjUser.get("logisticsid"))) {
			logisticIdStr = mHjUser.get("logisticsid").toString();
		}
		// 备注
		if (!StringUtil.isEmpty(mHjUser.get("remarks"))) {
			mEtRemark.setText(mHjUser.get("remarks").toString());
			// Moves the cursor to the end of the restored remark.
			mEtRemark.setSelection(mHjUser.get("remarks").toString().length());
		}
	}

	/**
	 * Payment type id sent on save and passed to the add-product screen. While it is 0, the
	 * payment list callback takes the id of the first entry.
	 */
	int mPaymentid;
	/**
	 * 物流类型id
	 */
	int mdeliverid;

	private void getDeliverTypeList() {
		// The callback runs once the base loader has filled mFreightType.
		getDeliverTypeList(0, 9, new BaseActivity.GetDeliverTypeListRequestResult() {

			@Override
			public void sucess() {
				mHjTypeSearchAdapt2.notifyDataSetChanged();

				// A known delivery id selects the first entry whose id, truncated to int, is equal
				// to it. When nothing matches, the spinner selection is not changed.
				if (mdeliverid != 0) {
					for (int i = 0; i < mFreightType.size(); i++) {
						Map<String, Object> map = mFreightType.get(i);
						if (!StringUtil.isEmpty(map.get("id"))) {
							int id = (int) StringUtil.parseDouble(map.get("id").toString());
							if (id == mdeliverid) {
								mSpFreightType.setSelection(i);
								break;
							}
						}
					}
				} else if (mFreightType.size() > 0) {
					Map<String, Object> map = mFreightType.get(0);
					if (!StringUtil.isEmpty(map.get("id"))) {
						mdeliverid = (int) StringUtil.parseDouble(map.get("id").toString());
					}
				}
			}
		});
	}

	/**
	 * 获取付款类型信息
	 */
	private void getPayTypeList() {
		getPayTypeList(new BaseActivity.GetPayTypeListRequestResult() {

			@Override
			public void sucess() {
				// Same matching as the delivery list, applied to mTypes and mPaymentid.
				mHjTypeSearchAdapt.notifyDataSetChanged();
				if (mPaymentid != 0) {
					for (int i = 0; i < mTypes.size(); i++) {
						Map<String, Object> map = mTypes.get(i);
						if (!StringUtil.isEmpty(map.get("id"))) {
							int id = (int) StringUtil.parseDouble(map.get("id").toString());
							if (id == mPaymentid) {
								mSpAccoutSettlemType.setSelection(i);
								break;
							}
						}
					}
				} else if (mTypes.size() > 0) {
					Map<String, Object> map = mTypes.get(0);
					if (!StringUtil.isEmpty(map.get("id"))) {
						mPaymentid = (int) StringUtil.parseDouble(map.get("id").toString());
					}
				}
			}

			// On failure nothing happens, so mPaymentid keeps its current value.
			@Override
			public void failue() {
			}
		}, 6);
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			// The "id" extra is present when an existing order is opened. It decides which branch
			// requestOnline takes.
			mIdStr = intent.getStringExtra("id");
			// Sets the starting value of flag before any payment type is selected. Selecting an
			// entry in the spinner replaces it.
			flag = StringUtil.parseDouble(intent.getStringExtra("paymentflag"));

			// Any non-empty value hides the sales history entry in initView.
			salecarhistoryStr = intent.getStringExtra("salecarhistory");
		}

	}

	@SuppressWarnings("unchecked")
	private void initView() {
		tvLogisticsCompany = (TextView) findViewById(R.id.tv_logistics_company);
		tvLogisticsCompany.setOnClickListener(this);
		rlStatus = (RelativeLayout) findViewById(R.id.rl_status);
		mTvCode = (TextView) findViewById(R.id.tv_code);
		mTvStatus = (TextView) findViewById(R.id.tv_status);

		mLyOption = (LinearLayout) findViewById(R.id.ly_option);

		mLyAddProduce = (LinearLayout) findViewById(R.id.ly_add_produce);
		mLyAddProduce.setOnClickListener(this);
		ScrollView scollew = (ScrollView) findViewById(R.id.scollew);
		// Touches are passed to mDetector. Returning false leaves the event unconsumed, so the
		// scroll view still scrolls.
		scollew.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				mDetector.onTouchEvent(event);
				return false;
			}
		});
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlBack.setOnClickListener(this);
		tv_title.setText("\u9500\u552e\u624b\u63a8\u8f66");

		mTvCustom = (TextView) findViewById(R.id.tv_custom);
		mTvCustom.setOnClickListener(this);
		mEtDiscountAmount = (EditText) findViewById(R.id.et_discount_amount);
		mEtDiscountAmount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Keeps at most two digits after the point. For "12.345" the point is at index 2
				// and 6 - 1 - 2 = 3 > 2, so the text becomes "12.34" with the cursor at the end.
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						mEtDiscountAmount.setText(s);
						mEtDiscountAmount.setSelection(s.length());
					}
				}
				// A lone "." becomes "0." and the cursor goes after the point.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					mEtDiscountAmount.setText(s);
					mEtDiscountAmount.setSelection(2);
				}

				// A leading zero must be followed by a point. For example, "05" is reset to "0".
				// setText runs this watcher again, but the new text passes every check, so it does
				// not loop.
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						mEtDiscountAmount.setText(s.subSequence(0, 1));
						mEtDiscountAmount.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mEtRemark = (EditText) findViewById(R.id.et_remark);
		mSpAccoutSettlemType = (Spinner) findViewById(R.id.sp_accout_settlem_type);
		// 结算类型
		mTypes = new ArrayList<Map<String, Object>>();
		mHjTypeSearchAdapt = new HjTypeSearchAdapt(this, mTypes);
		mSpAccoutSettlemType.setAdapter(mHjTypeSearchAdapt);
		mSpAccoutSettlemType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Selection reads the entry at the clicked position. The payment id and flag come
				// from the same map.
				Map<String, Object> mHjTypes = mTypes.get(position);
				if (!StringUtil.isEmpty(mHjTypes.get("id"))) {
					mPaymentid = (int) StringUtil.parseDouble(mHjTypes.get("id").toString());
				}
				// A missing flag resets flag to 0, so a logistics company is no longer required.
				if (!StringUtil.isEmpty(mHjTypes.get("flag"))) {
					flag = StringUtil.parseDouble(mHjTypes.get("flag").toString());
				} else {
					flag = 0;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mSpFreightType = (Spinner) findViewById(R.id.sp_freight_type);
		// 物流类型
		mFreightType = new ArrayList<Map<String, Object>>();
		mHjTypeSearchAdapt2 = new HjTypeSearchAdapt(this, mFreightType);
		mSpFreightType.setAdapter(mHjTypeSearchAdapt2);
		mSpFreightType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// Only mdeliverid changes. The delivery type has no other rule on this screen.
				Map<String, Object> mHjTypes2 = mFreightType.get(position);
				if (!StringUtil.isEmpty(mHjTypes2.get("id"))) {
					mdeliverid = (int) StringUtil.parseDouble(mHjTypes2.get("id").toString());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		/**
		 * 从单据记录界面过来时隐藏单据记录入口，否则显示
		 */
		RelativeLayout rlOption = (RelativeLayout) findViewById(R.id.rl_option);
		// Without the salecarhistory extra the history entry is shown and its click is wired. With
		// it, the entry is hidden and gets no listener.
		if (StringUtil.isEmpty(salecarhistoryStr)) {
			rlOption.setVisibility(View.VISIBLE);
			rlOption.setOnClickListener(this);
		} else {
			rlOption.setVisibility(View.GONE);

		}

		mlvAccessory = (ScrollViewWithListView) findViewById(R.id.lv_accessory);
		// The list forwards touches to mDetector in the same way as the scroll view, without
		// consuming them.
		mlvAccessory.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				mDetector.onTouchEvent(event);
				return false;
			}
		});
		mlist = new ArrayList<Map<String, Object>>();
		mHjAccessorieSalesCartAdapt = new HjAccessorieSalesCartAdapt(this, mlist, 3);
		mlvAccessory.setAdapter(mHjAccessorieSalesCartAdapt);
		// Each row click goes to onItemClick, which stores the row and opens the edit dialog.
		mlvAccessory.setOnItemClickListener(this);
		mtvProjectCount = (TextView) findViewById(R.id.tv_project_count);
		mTvTotalMoney = (TextView) findViewById(R.id.tv_total_money);
		mTvRealTotalMoney = (TextView) findViewById(R.id.tv_real_total_money);
		mBtnSave = (Button) findViewById(R.id.btn_save);
		mBtnSave.setOnClickListener(this);
		mBtnShenhe = (Button) findViewById(R.id.btn_shenhe);
		mBtnShenhe.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_custom:
			// Opens the base search dialog with type 0, pre-filled with the current customer name.
			// The callbacks below decide what is kept.
			showCustomDialog(0, myname, 0, new BaseActivity.HandleFullDialogItemClickEvent() {

				@Override
				public void itemclick(int position) {
					if ((mfuzzyQueryDialog != null) && !isFinishing()) {
						mfuzzyQueryDialog.dismiss();
					}
					// The picked row supplies "myname" as the display name and "customerid" as the
					// id. Each key is applied only when it is present.
					Map<String, Object> map = mListSearch.get(position);
					if (!StringUtil.isEmpty(map.get("myname"))) {
						myname = map.get("myname").toString();
						mTvCustom.setText(myname);
					}
					if (!StringUtil.isEmpty(map.get("customerid"))) {
						try {
							// Truncated to a whole number, for example "22.0" becomes "22". A
							// NumberFormatException is swallowed, which leaves the previous id.
							customeridStr = (int) StringUtil.parseDouble(map.get("customerid").toString()) + "";
						} catch (NumberFormatException e) {
						}
					}
				}

				@Override
				public void noValueListenener() {
					// When the search has no value, the customer is cleared completely, so the add
					// and save checks refuse to go on.
					customeridStr = "";
					myname = "";
					mTvCustom.setText("");
				}

				@Override
				public void setValue(String mCusName) {

				}

			});

			break;
		case R.id.ly_add_produce:
			// A customer is required before products can be added.
			if (StringUtil.isEmpty(customeridStr)) {
				ToastUtil.showToast(getApplicationContext(), "\u8bf7\u5148\u9009\u5ba2\u6237");
				return;
			}
			// Payment types whose flag is 6 also require a logistics company here.
			// saveSalesOrderMaster applies the same rule.
			if (flag == 6) {
				// 该收付类型下物流公司必填
				if (StringUtil.isEmpty(logisticCompanyStr)) {
					ToastUtil.showToast(getApplicationContext(), "\u7269\u6d41\u516c\u53f8\u4e0d\u80fd\u4e3a\u7a7a");
					return;
				}
			}

			String decamtStr = mEtDiscountAmount.getText().toString();
			// The current header values travel to the add-product screen as strings. Ids are ints
			// with "" appended, so an unset payment type is sent as "0".
			Intent intent = new Intent(this, HjAddAccessories.class);
			intent.putExtra("customeridStr", customeridStr);
			intent.putExtra("paymentidStr", mPaymentid + "");
			intent.putExtra("deliveridStr", mdeliverid + "");

			intent.putExtra("remark", mEtRemark.getText().toString());
			intent.putExtra("decamtStr", decamtStr);
			intent.putExtra("mIdStr", mIdStr);
			intent.putExtra("logisticCompanyStr", logisticCompanyStr);
			intent.putExtra("logisticIdStr", logisticIdStr);

			startActivity(intent);
			break;
		case R.id.rl_option:
			// Opens the sales history screen, marking the caller with "salecartstr".
			Intent intent2 = new Intent(this, HjSalesHistoryActivity.class);
			intent2.putExtra("salecartstr", "salescart");
			startActivity(intent2);
			break;
		case R.id.tv_logistics_company:
			// Same search dialog with type 4 for logistics companies. Its rows use the same
			// "myname" and "customerid" keys.
			showCustomDialog(0, logisticCompanyStr, 4, new BaseActivity.HandleFullDialogItemClickEvent() {

				@Override
				public void itemclick(int position) {
					if ((mfuzzyQueryDialog != null) && !isFinishing()) {
						mfuzzyQueryDialog.dismiss();
					}
					Map<String, Object> map = mListSearch.get(position);
					if (!StringUtil.isEmpty(map.get("myname"))) {
						logisticCompanyStr = map.get("myname").toString();
						tvLogisticsCompany.setText(logisticCompanyStr);
					}
					if (!StringUtil.isEmpty(map.get("customerid"))) {
						try {
							// This id uses exactDoubleValue instead of parseDouble, then the same
							// truncation to int.
							logisticIdStr = (int) StringUtil.exactDoubleValue(map.get("customerid").toString()) + "";
						} catch (NumberFormatException e) {
						}
					}
				}

				@Override
				public void noValueListenener() {
					// Clearing the search clears both the logistics company name and its id.
					logisticCompanyStr = "";
					logisticIdStr = "";
					tvLogisticsCompany.setText("");
				}

				@Override
				public void setValue(String mCusName) {

				}

			});

			break;
		case R.id.btn_shenhe:
			shenHe();
			break;
		case R.id.btn_save:
			saveSalesOrderMaster();
			break;
		default:
			break;
		}
	}

	/**
	 * 保存主表数据
	 */
	private void saveSalesOrderMaster() {
		// No user, no request. The button is not disabled on this path, so it stays usable.
		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		// The customer check runs before the logistics check and before the amount check. The
		// first failing check shows its toast and stops.
		if (StringUtil.isEmpty(customeridStr)) {
			ToastUtil.showToast(getApplicationContext(), "\u5148\u9009\u62e9\u5ba2\u6237");
			return;
		}
		// 该收付类型下物流公司必填
		if (flag == 6) {

			if (StringUtil.isEmpty(logisticCompanyStr)) {
				ToastUtil.showToast(getApplicationContext(), "\u7269\u6d41\u516c\u53f8\u4e0d\u80fd\u4e3a\u7a7a");
				return;
			}
		}
		String decamt = mEtDiscountAmount.getText().toString();
		// The discount is checked against the total loaded from "tlamt". That is the only place
		// where totalAmtStr is set.
		double parseDouble = StringUtil.exactDoubleValue(totalAmtStr);
		double parseDouble2 = StringUtil.parseDouble(decamt);
		// Equal amounts pass and only a larger discount is refused. For example, total "100" with
		// discount "120" is refused, and "100" with "100" is saved.
		if (parseDouble < parseDouble2) {
			ToastUtil.showToast(getApplicationContext(), "\u6298\u8ba9\u91d1\u989d\u4e0d\u80fd\u5927\u4e8e\u603b\u91d1\u989d");
			return;
		}
		// 保存期间禁用保存按钮，防止重复提交
		mBtnSave.setEnabled(false);

		// The discount is read from the field again for the request, after the comparison.
		String decamt2 = mEtDiscountAmount.getText().toString();

		String remarks = mEtRemark.getText().toString();
		Paramats paramats = new Paramats("SaveSalesOrderMaster", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		// An empty mid goes with a new order, and an existing id goes with an update.
		paramats.setParameter("mid", mIdStr);
		paramats.setParameter("customerid", customeridStr);

		// 营业员
		paramats.setParameter("empid", "");
		paramats.setParameter("paymentid", mPaymentid);
		// 物流类型
		paramats.setParameter("deliverid", mdeliverid);

		// 仓库
		paramats.setParameter("accid", "");

		// 出仓客户
		paramats.setParameter("acccustomerid", "");
		// 折让金额
		paramats.setParameter("decamt", decamt2);

		// 优先级别
		paramats.setParameter("priorityid", "");

		// 送货地址
		paramats.setParameter("deliveryaddr", deliveryaddrStr);
		// 票号
		paramats.setParameter("ticketno", "");
		// 税类
		paramats.setParameter("taxtype", "");

		// 备注
		paramats.setParameter("remarks", remarks);

		// 业务员
		paramats.setParameter("userid", "");
		// 部门
		paramats.setParameter("departmentid", "");

		paramats.setParameter("opamt", "");
		paramats.setParameter("optype", "");

		// 物流公司id
		paramats.setParameter("logisticsid", logisticIdStr);
		// 物流公司名称
		paramats.setParameter("logisticsname", logisticCompanyStr);

		// 手工利率
		paramats.setParameter("floatingrate", "");
		// 会员id
		paramats.setParameter("serserverrecordid", "");
		// 会员名称
		paramats.setParameter("serserverrecordname", "");
		paramats.setParameter("stkid", "");

		// SaveSalesOrderMasterListener enables the save button again on both success and failure.
		new ApiCaller2(new SaveSalesOrderMasterListener(this)).entrace(Constant.getErpUrl(this), paramats, this,
				true);
	}

	private class SaveSalesOrderMasterListener extends DefaultHttpCallback {

		public SaveSalesOrderMasterListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			mBtnSave.setEnabled(true);
			/**
			 * 通知销售单据记录页面刷新
			 */
			AppContext.getInstance().put("qpysalethistoryfresh", "refresh");

			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if (person != null) {
				// An empty server message shows the default success toast, and any other message
				// is shown as it is.
				if(StringUtil.isEmpty(person.Message)){
					ToastUtil.showToast(getApplicationContext(), "\u4fdd\u5b58\u6210\u529f");
				}else{
					ToastUtil.showToast(getApplicationContext(), person.Message);
				}
			
			}
			/**
			 * 保存之后，重新加载表头数据和明细
			 */
			getSaleOrderDetial();
		}

		@Override
		public void onResponseFailed(String error) {
			ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
			mBtnSave.setEnabled(true);
			if (person != null) {
				ToastUtil.showToast(getApplicationContext(), person.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row state is kept in mCurrentMap because both initDialog and editSaleOrderDetial read it
		// later.
		mCurrentMap = mlist.get(position);
		initDialog();
	}

	/**
	 * The detail row whose quantity and price dialog is open. Each row click replaces it.
	 */
	Map<String, Object> mCurrentMap;
	/**
	 * Kept as a field so UpdateCustomerListener can close the contact dialog after a successful
	 * update.
	 */
	Dialog fillDialog = null;

	/**
	 * 点击明细后展示修改数量和价格的dialog
	 */
	private void initDialog() {
		// Starts from the row's current "qty" and "price". A missing value leaves its field empty.
		final Dialog dialog = new Dialog(this, R.style.alertView);
		LayoutInflater inflaterDl = LayoutInflater.from(this);
		View layout = inflaterDl.inflate(R.layout.dlg_alert_accessories, null);
		final EditText etAccessoriesCount = (EditText) layout.findViewById(R.id.et_accessories_count);
		if (!StringUtil.isEmpty(mCurrentMap.get("qty"))) {
			etAccessoriesCount.setText(mCurrentMap.get("qty").toString().trim());
		}
		final EditText etAccessoriesPrice = (EditText) layout.findViewById(R.id.et_accessories_price);
		if (!StringUtil.isEmpty(mCurrentMap.get("price"))) {
			etAccessoriesPrice.setText(mCurrentMap.get("price").toString());
		}
		Button bnCancle = (Button) layout.findViewById(R.id.bn_cancle);
		Button bnOk = (Button) layout.findViewById(R.id.bn_ok);

		etAccessoriesPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// The price field keeps the same rules as the discount field: two decimals at
				// most, a lone point becomes "0.", and a leading zero must be followed by a point.
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						etAccessoriesPrice.setText(s);
						etAccessoriesPrice.setSelection(s.length());
					}
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					etAccessoriesPrice.setText(s);
					etAccessoriesPrice.setSelection(2);
				}

				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						etAccessoriesPrice.setText(s.subSequence(0, 1));
						etAccessoriesPrice.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		etAccessoriesCount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// The same rules apply to the quantity, so it can also hold up to two decimals.
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						etAccessoriesCount.setText(s);
						etAccessoriesCount.setSelection(s.length());
					}
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					etAccessoriesCount.setText(s);
					etAccessoriesCount.setSelection(2);
				}

				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						etAccessoriesCount.setText(s.subSequence(0, 1));
						etAccessoriesCount.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		bnCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog. The row is not changed.
				if ((dialog != null) && !isFinishing()) {
					dialog.dismiss();
				}
			}
		});

		bnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				KeyBoardUtil.hideSoftInput(HjSalesCartActivity.this);
				String countStr = etAccessoriesCount.getText().toString();
				String priceStr = etAccessoriesPrice.getText().toString();
				// Both values must parse to more than 0. Empty, zero or negative input keeps the
				// dialog open.
				if (StringUtil.isEmpty(countStr) || (StringUtil.parseDouble(countStr) <= 0)) {
					ToastUtil.showToast(getApplicationContext(), "\u6570\u91cf\u8981\u5927\u4e8e0");
					return;
				}
				if (StringUtil.isEmpty(priceStr) || (StringUtil.parseDouble(priceStr) <= 0)) {
					ToastUtil.showToast(getApplicationContext(), "\u4ef7\u683c\u8981\u5927\u4e8e0");
					return;
				}
				double parseDouble = 0;
				// With no "limitprice" the floor is 0, so any positive price passes. With a limit
				// of 10, a price of 9.5 is refused.
				if (!StringUtil.isEmpty(mCurrentMap.get("limitprice"))) {
					parseDouble = StringUtil.parseDouble(mCurrentMap.get("limitprice").toString());
				}
				if (StringUtil.parseDouble(priceStr) < parseDouble) {
					ToastUtil.showToast(getApplicationContext(), "\u4e0d\u80fd\u4f4e\u4e8e\u9650\u4ef7");
					return;
				}
				// The dialog closes before the request is sent. The loading dialog that
				// editSaleOrderDetial opens takes its place.
				if ((dialog != null) && !isFinishing()) {
					dialog.dismiss();
				}
				editSaleOrderDetial(countStr, priceStr);
			}
		});
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setWindowAnimations(R.style.mystyle); // 添加动画
		dialog.show();
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 订单明细修改
	 * 
	 * @param countStr
	 * @param priceStr
	 */
	protected void editSaleOrderDetial(String countStr, String priceStr) {
		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		// A row without an id is skipped with no message and no request.
		if (StringUtil.isEmpty(mCurrentMap.get("id"))) {
			return;
		}
		// The loading dialog is shared with other requests through the field.
		// EditSaleOrderDetialListener closes it on both paths.
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if((loadDialog != null) && !isFinishing()){
			loadDialog.show();
		}	
		
		String remark = mEtRemark.getText().toString();
		// 明细id

		String dtidStr = "";
		try {
			// The id is rounded half up to one decimal. For example, "57" becomes "57.0" and
			// "57.06" becomes "57.1". A value that can't be parsed leaves "".
			BigDecimal bd = new BigDecimal(mCurrentMap.get("id").toString());
			dtidStr = bd.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e1) {
		}
		// 商品id
		String prodidStr = "";
		try {
			// The product id is formatted the same way and also falls back to "".
			BigDecimal bd = new BigDecimal(mCurrentMap.get("prodid").toString());
			prodidStr = bd.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e1) {
		}
		Paramats paramats = new Paramats("EditSaleOrderDetial", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);

		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);

		// 数量
		paramats.setParameter("qty", countStr);
		// 明细id
		paramats.setParameter("id", dtidStr);
		// 商品id
		paramats.setParameter("prodid", prodidStr);

		// This is the exact decimal product of price and quantity, with 0 for an unreadable value.
		// For example, price "12.5" and quantity "3" give 37.5.
		paramats.setParameter("orprice", BigDecimal.valueOf(StringUtil.parseDouble(priceStr)).multiply(BigDecimal.valueOf(StringUtil.parseDouble(countStr))).toPlainString());
		// 已填写的价格
		paramats.setParameter("price", priceStr);

		// 折让率固定为100
		paramats.setParameter("discountrate", "100");
		// 业务员id
		paramats.setParameter("guideid", "");
		// 备注
		paramats.setParameter("remark", remark);

		paramats.setParameter("prodarea", "");
		paramats.setParameter("fitcar", "");

		new ApiCaller2(new EditSaleOrderDetialListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	private class EditSaleOrderDetialListener extends DefaultHttpCallback {

		public EditSaleOrderDetialListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			if((loadDialog != null) && !isFinishing()){
				loadDialog.dismiss();
			}
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			ToastUtil.showToast(getApplicationContext(), person.Message);
			// mIdStr is set by now, so requestOnline reloads the header and the rows of this
			// order.
			requestOnline();
		}

		@Override
		public void onResponseFailed(String error) {
			if((loadDialog != null) && !isFinishing()){
				loadDialog.dismiss();
			}
			ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(getApplicationContext(), person.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}

	}

	/**
	 * 删除明细前确认
	 * 
	 * @param id
	 */
	public void showDeleteDialog(final String id) {
		// Confirming sends the delete for the given detail id. Cancel only closes the prompt.
		new AlertDialog.Builder(this).setTitle("\u63d0\u793a").setMessage("\u60a8\u786e\u8ba4\u8981\u5220\u9664\u5417\uff1f")
				.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						deleteSaleOrderDetial(id);
					}
				}).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}

				}).show();
	}

	/**
	 * 删除明细
	 * 
	 * @param id
	 */
	public void deleteSaleOrderDetial(String id) {
		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		// Opens a new loading dialog through the shared field before sending.
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if((loadDialog != null) && !isFinishing()){
			loadDialog.show();
		}	
		Paramats paramats = new Paramats("DeleteSaleOrderDetial", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);

		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		// The request carries the order id mid together with the detail row id.
		paramats.setParameter("mid", mIdStr);
		paramats.setParameter("id", id);
		new ApiCaller2(new DeleteSaleOrderDetialListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	private class DeleteSaleOrderDetialListener extends DefaultHttpCallback {

		public DeleteSaleOrderDetialListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			ToastUtil.showToast(getApplicationContext(), person.Message);
			// Reloads the order so the deleted row disappears and the totals come from the server.
			requestOnline();
		}

		@Override
		public void onResponseFailed(String error) {
			if((loadDialog != null) && !isFinishing()){
				loadDialog.dismiss();
			}
			ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(getApplicationContext(), person.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}

	}

	/**
	 * 审核单据，客户联系信息不完整时需要先填写电话号码，固定电话，地址
	 */
	private void shenHe() {
		// An order that has never been saved has no id, so it can't be audited and the button does
		// nothing.
		if (StringUtil.isEmpty(mIdStr)) {
			return;
		}
		mBtnShenhe.setEnabled(false);
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if(!isFinishing()){
			loadDialog.show();
		}
		/**
		 * 传入单据编码、单据主表id、客户id
		 */
		auditDocno(0, socnoStr, mIdStr, customeridStr, new BaseActivity.BaseAuditDocnoResult() {

			@Override
			public void sucess() {
				// After success the screen becomes read-only, and the audit button stays disabled.
				setAlreadyShenHe();
				/**
				 * 审核成功，通知销售单据记录页面刷新
				 */
				AppContext.getInstance().put("qpysalethistoryfresh", "refresh");
				if((loadDialog != null) && !isFinishing()){
					loadDialog.dismiss();
				}
			}

			@Override
			public void failue(ReturnValue person) {
				/**
				 * -2 客户联系人信息不完整
				 */
				if ((person != null) && person.State == -2) {
					// The first row, when present, supplies the stored "tel", "mobie" and
					// "address". Missing values stay "", so the dialog opens with empty fields.
					List<Map<String, Object>> table = person.getDataTableFieldValue("table");
					String tel = "";
					String mobie = "";
					String address = "";
					
					if (table.size() > 0) {
						Map<String, Object> map = table.get(0);
						if (!StringUtil.isEmpty(map.get("tel"))) {
							tel = map.get("tel").toString();
						}
						if (!StringUtil.isEmpty(map.get("mobie"))) {
							mobie = map.get("mobie").toString();
						}
						if (!StringUtil.isEmpty(map.get("address"))) {
							address = map.get("address").toString();
						}
					}
					// The contact dialog opens only for state -2. Other failures just enable the
					// button again and close the loading dialog.
					fillShenheInfo(tel, mobie, address);
				}

				mBtnShenhe.setEnabled(true);
				if((loadDialog != null) && !isFinishing()){
					loadDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 审核时，填充基本信息
	 */

	private void fillShenheInfo(String tel, String mobile, String address) {
		// Stored in fillDialog, which replaces any earlier instance.
		fillDialog = new Dialog(this, R.style.alertView);
		LayoutInflater inflaterDl = LayoutInflater.from(this);
		View layout = inflaterDl.inflate(R.layout.dlg_fill_shenghe_info, null);

		final EditText tvPhone = (EditText) layout.findViewById(R.id.et_phone);
		// The mobile number goes into the phone field and the fixed line into the tel field.
		// updateCustomer receives them in that order.
		tvPhone.setText(mobile);
		final EditText tvTel = (EditText) layout.findViewById(R.id.et_tel);
		tvTel.setText(tel);
		final EditText tvAddress = (EditText) layout.findViewById(R.id.et_address);
		tvAddress.setText(address);

		Button bnCancle = (Button) layout.findViewById(R.id.bn_cancle);
		Button bnOk = (Button) layout.findViewById(R.id.bn_ok);

		bnCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((fillDialog != null) && !isFinishing()) {
					fillDialog.dismiss();
				}
			}
		});

		bnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String phone = tvPhone.getText().toString();
				String tel = tvTel.getText().toString();
				String address = tvAddress.getText().toString();
				// The dialog stays open while updating. UpdateCustomerListener closes it only on
				// success.
				updateCustomer(phone, tel, address);
			}
		});
		Window dialogWindow = fillDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setWindowAnimations(R.style.mystyle); // 添加动画

		fillDialog.show();
		fillDialog.setContentView(layout);
		fillDialog.setCanceledOnTouchOutside(true);
		fillDialog.show();
	}

	private void updateCustomer(String phone, String tel, String address) {
		// All three fields are required, and they are checked in the order phone, tel and address.
		// The first empty one shows its toast.
		if (StringUtil.isEmpty(phone)) {
			ToastUtil.showToast(getApplicationContext(), "\u7535\u8bdd\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}
		if (StringUtil.isEmpty(tel)) {
			ToastUtil.showToast(getApplicationContext(), "\u56fa\u5b9a\u7535\u8bdd\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}
		if (StringUtil.isEmpty(address)) {
			ToastUtil.showToast(getApplicationContext(), "\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}

		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		Paramats paramats = new Paramats("UpdateCustomer", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		// The key "customeid" is sent as written. "orderid" carries the current order id.
		paramats.setParameter("customeid", customeridStr);
		paramats.setParameter("orderid", mIdStr);
		paramats.setParameter("address", address);
		paramats.setParameter("tel", tel);
		paramats.setParameter("phone", phone);

		new ApiCaller2(new UpdateCustomerListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	private class UpdateCustomerListener extends DefaultHttpCallback {

		public UpdateCustomerListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			if ((fillDialog != null) && !isFinishing()) {
				fillDialog.dismiss();
			}
			// After the contact details are stored, the audit is tried again. Another -2 response
			// opens the dialog again.
			shenHe();
		}

		@Override
		public void onResponseFailed(String error) {
			ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(getApplicationContext(), person.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}

	}

	@Override
	protected void onResume() {

		super.onResume();
		/**
		 * 从添加配件界面返回时，按传回的单据id刷新销售车
		 */
		String id = (String) AppContext.getInstance().get("qpysalecartfresh");
		if (!StringUtil.isEmpty(id)) {
			mIdStr = id;
			requestOnline();
			// Clearing the key means each stored id triggers only one reload, so later resumes
			// don't reload again.
			AppContext.getInstance().put("qpysalecartfresh", "");
		}
	}

}
