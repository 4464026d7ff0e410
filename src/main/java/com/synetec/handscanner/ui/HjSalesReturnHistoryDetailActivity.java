/*
 * Shows one sales-return document, fetched by the id in the launching intent's "id" extra, and
 * lets the user edit it until it is audited. onCreate reads the id, binds the views and requests
 * the document; GetSaleReturnDetialListener fills the header through initUserData, then loads the
 * payment and delivery type lists, whose callbacks select the spinner items matching the ids the
 * header set, and replaces the detail rows. Buttons save the header, audit the document or open
 * HjSalesReturnTypeActivity to add rows, and tapping a row opens a dialog that edits its quantity,
 * price, reason and warehouse. A successful save, audit, row edit or row delete reloads the
 * document, and onResume also reloads when a new id has been stored under a shared AppContext key.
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
import com.synetec.handscanner.adapt.HjSaleReturnAdapt;
import com.synetec.handscanner.adapt.HjTypeSearchAdapt;
import com.synetec.handscanner.adapt.HjWarehouseAdapt;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.KeyBoardUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.ScrollViewWithListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 销售退货历史详情
 */
public class HjSalesReturnHistoryDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	TextView mTvNo;
	TextView mTvDate;
	TextView mTvStatus;
	TextView mTvCustom;
	EditText mEtDiscountAmount;
	Spinner mSpAccoutSettlemType;
	HjTypeSearchAdapt mHjTypeSearchAdapt;
	EditText mEtRemark;
	List<Map<String, Object>> mAccessrys;
	ScrollViewWithListView mLvAccessory;
	HjAccessorieSalesCartAdapt mHjAccessorieSalesCartAdapt;
	TextView mTvRealTotalMoney;
	TextView mTvTotalMoney;
	Button mBtnShenghe;
	/**
	 * Customer id, taken from the loaded header or the customer picker and reset to 0 when the
	 * picker is cleared; it is sent with save, audit and the add-rows intent.
	 */
	int customerId;
	/**
	 * Return type from the header; it is passed to row edits, and the value 2 adds the
	 * "stockreturn" extra when opening the add-rows screen.
	 */
	int mReturntype;
	/**
	 * Warehouse list shared by every row dialog; it is fetched only while empty, so after one
	 * successful fetch later dialogs reuse it.
	 */
	List<Map<String, Object>> mWareHouses = new ArrayList<Map<String, Object>>();
	Spinner mSpFreightType;
	HjTypeSearchAdapt mHjTypeSearchAdapt2;
	/**
	 * Document id from the intent's "id" extra or from onResume; every detail, save, audit, edit
	 * and delete request is keyed by it.
	 */
	String mSalesReceiptIdStr;
	String myName;
	TextView mtvProjectCount;
	LinearLayout lyContinueAdd;
	LinearLayout lyOption;
	/**
	 * Warehouse id for the row being edited, seeded from the row's "wid" and then overwritten by
	 * the warehouse spinner.
	 */
	int whid;
	int mReturnReasonId;
	/**
	 * Row tapped last; the edit dialog reads its qty, price and detailid from this map.
	 */
	Map<String, Object> mCurrentMap;
	String mDocnoStr;
	TextView tvLogisticsCompany;
	/**
	 * Logistics company name shown on screen; the save check reads the name, not the id.
	 */
	String logisticCompanyStr;
	String logisticIdStr;
	/**
	 * Delivery and payment type ids; 0 means none is known, and the list callbacks then take the
	 * first entry's id.
	 */
	int mDeliverid;
	int mPaymentid;

	/**
	 * initData must run before requestOnline because the request sends mSalesReceiptIdStr, and
	 * initView must run first because the response callback writes into the views and adapters
	 * created there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_return_hisory_detail);
		initData();
		initView();
		requestOnline();
	}

	/**
	 * Locks an audited document: it hides the add and option areas, disables the header inputs and
	 * drops the row click listener so rows can no longer open the edit dialog.
	 */
	private void setAlreadyShenHe() {
		lyOption.setVisibility(View.GONE);
		lyContinueAdd.setVisibility(View.GONE);
		mTvCustom.setEnabled(false);
		mEtDiscountAmount.setEnabled(false);
		mEtRemark.setEnabled(false);
		mSpAccoutSettlemType.setEnabled(false);
		mSpFreightType.setEnabled(false);
		mLvAccessory.setOnItemClickListener(null);
	}

	/**
	 * A missing intent or missing extra leaves the document id null.
	 */
	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			mSalesReceiptIdStr = intent.getStringExtra("id");
		}
	}

	/**
	 * The adapters are built over empty lists; the response and list callbacks later fill these
	 * same list objects in place and call notifyDataSetChanged, so the lists must not be replaced.
	 */
	private void initView() {
		tvLogisticsCompany = (TextView) findViewById(R.id.tv_logistics_company);
		tvLogisticsCompany.setOnClickListener(this);
		ScrollView mEtReplyContent = (ScrollView) findViewById(R.id.scrollView);
		mEtReplyContent.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// Touches are passed to the inherited mDetector, and returning false lets the
				// scroll view still scroll.
				mDetector.onTouchEvent(event);

				return false;
			}
		});
		lyContinueAdd = (LinearLayout) findViewById(R.id.ly_continue_add);
		lyContinueAdd.setOnClickListener(this);
		lyOption = (LinearLayout) findViewById(R.id.ly_option);

		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlBack.setOnClickListener(this);

		mTvNo = (TextView) findViewById(R.id.tv_no);
		mTvDate = (TextView) findViewById(R.id.tv_date);
		mTvStatus = (TextView) findViewById(R.id.tv_status);

		mTvCustom = (TextView) findViewById(R.id.tv_custom);
		mTvCustom.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("销售退货");
		// 付款方式下拉选项
		mSpAccoutSettlemType = (Spinner) findViewById(R.id.sp_accout_settlem_type);

		mTypes = new ArrayList<Map<String, Object>>();

		mHjTypeSearchAdapt = new HjTypeSearchAdapt(this, mTypes);
		mSpAccoutSettlemType.setAdapter(mHjTypeSearchAdapt);
		// Selecting a payment type stores its id and its flag; an entry without a flag resets flag
		// to 0 so an earlier 6 does not keep the logistics company required.
		mSpAccoutSettlemType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> map = mTypes.get(position);
				if (!StringUtil.isEmpty(map.get("id"))) {
					// Ids are parsed as doubles and cast, and the cast truncates toward zero, so
					// 3.7 would become 3.
					mPaymentid = (int) StringUtil.parseDouble(map.get("id").toString());
				}
				if (!StringUtil.isEmpty(map.get("flag"))) {
					flag = StringUtil.parseDouble(map.get("flag").toString());
				}else{
					flag=0;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 物流方式下拉选项
		mSpFreightType = (Spinner) findViewById(R.id.sp_freight_type);

		mFreightType = new ArrayList<Map<String, Object>>();

		mHjTypeSearchAdapt2 = new HjTypeSearchAdapt(this, mFreightType);
		mSpFreightType.setAdapter(mHjTypeSearchAdapt2);
		// Unlike the payment spinner, the delivery spinner only updates mDeliverid.
		mSpFreightType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> map = mFreightType.get(position);
				if (!StringUtil.isEmpty(map.get("id"))) {
					mDeliverid = (int) StringUtil.parseDouble(map.get("id").toString());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		mLvAccessory = (ScrollViewWithListView) findViewById(R.id.lv_sales_return);
		mLvAccessory.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				mDetector.onTouchEvent(event);

				return false;
			}
		});
		mAccessrys = new ArrayList<Map<String, Object>>();
		mHjAccessorieSalesCartAdapt = new HjAccessorieSalesCartAdapt(this, mAccessrys, 1);
		mLvAccessory.setAdapter(mHjAccessorieSalesCartAdapt);
		// This listener is removed by setAlreadyShenHe once the document is audited.
		mLvAccessory.setOnItemClickListener(this);
		// 减收金额
		mEtDiscountAmount = (EditText) findViewById(R.id.et_discount_amount);

		// The hint is cleared while the field has focus and restored only if the field is left
		// empty.
		mEtDiscountAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mEtDiscountAmount.setHint("");
				} else {
					if (StringUtil.isEmpty(mEtDiscountAmount.getText().toString())) {
						mEtDiscountAmount.setHint("减收金额");
					}
				}
			}
		});

		mEtDiscountAmount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 判断小数点后只能输入两位
				if (s.toString().contains(".")) {
					// Keeps at most two decimals: for "12.345" the dot is at index 2 and 6 - 1 - 2
					// = 3 > 2, so the text becomes the first 5 characters, "12.34", with the
					// cursor at the end; setText calls this watcher again, and the shorter text
					// passes.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						mEtDiscountAmount.setText(s);
						mEtDiscountAmount.setSelection(s.length());
					}
				}
				// 判断小数点不能在第一位
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					mEtDiscountAmount.setText(s);
					mEtDiscountAmount.setSelection(2);
				}

				// A leading zero must be followed by a dot: "05" is cut back to "0" with the
				// cursor at 1, while "0.5" is kept.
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

		// 备注
		mEtRemark = (EditText) findViewById(R.id.et_remark);

		mEtRemark.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mEtRemark.setHint("");
				} else {
					if (StringUtil.isEmpty(mEtRemark.getText().toString())) {
						mEtRemark.setHint("备注");
					}
				}
			}
		});

		// table底部

		mtvProjectCount = (TextView) findViewById(R.id.tv_project_count);

		// 总金额
		mTvTotalMoney = (TextView) findViewById(R.id.tv_total_money);
		// 实收金额
		mTvRealTotalMoney = (TextView) findViewById(R.id.tv_real_total_money);

		mBtnShenghe = (Button) findViewById(R.id.bn_shenghe);
		mBtnShenghe.setOnClickListener(this);

		Button mBtnOK = (Button) findViewById(R.id.bn_ok);
		mBtnOK.setOnClickListener(this);
	}

	/**
	 * Single entry point for reloading the document; every success path in this class comes back
	 * through here or getSaleReturnDetial.
	 */
	private void requestOnline() {
		getSaleReturnDetial();
	}

	/**
	 * Without a logged-in user it dismisses any loading dialog, such as the one the audit button
	 * shows, and stops with a toast instead of sending the request.
	 */
	private void getSaleReturnDetial() {
		if (mUser == null) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		// The request names the "GetSaleReturnDetial" call, carries the user's tenant, chain, user
		// id and token plus the document id as "mid", and asks for page 1 with a page size of
		// 1000.
		Paramats paramats = new Paramats("GetSaleReturnDetial", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("mid", mSalesReceiptIdStr);

		Pager pager = new Pager();
		pager.PageIndex = 1;
		pager.PageSize = 1000;
		paramats.Pager = pager;
		ApiCaller2 apiCaller = new ApiCaller2(new GetSaleReturnDetialListener(this));
		apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	/**
	 * Each field is written only when its key is non-empty, so a missing key keeps the value from
	 * an earlier load; flag is the exception and is always reassigned from "paymentflag".
	 */
	private void initUserData(Map<String, Object> map) {

		if (!StringUtil.isEmpty(map.get("docno"))) {
			mDocnoStr = map.get("docno").toString();
			mTvNo.setText(mDocnoStr);
		}
		if (!StringUtil.isEmpty(map.get("returntype"))) {
			mReturntype = (int) StringUtil.parseDouble(map.get("returntype").toString());
		}
		if (!StringUtil.isEmpty(map.get("dates"))) {
			mTvDate.setText(map.get("dates").toString());
		}
		
		flag = StringUtil.parseDouble(StringUtil.getMapValue(map, "paymentflag"));// 结算方式的flag

		if (!StringUtil.isEmpty(map.get("state"))) {
			int state = (int) StringUtil.parseDouble(map.get("state").toString());
			// State 0 shows the document as new and state 1 as audited and locks the form; any
			// other state leaves the status text and the adapter state unchanged.
			if (state == 0) {
				mTvStatus.setText("新增");
				mHjAccessorieSalesCartAdapt.setState(0);
			} else if (state == 1) {
				mHjAccessorieSalesCartAdapt.setState(1);
				mTvStatus.setText("审核");
				setAlreadyShenHe();
			}
		}

		if (!StringUtil.isEmpty(map.get("customerid"))) {
			customerId = (int) StringUtil.parseDouble(map.get("customerid").toString());
		}
		if (!StringUtil.isEmpty(map.get("custname"))) {
			myName = map.get("custname").toString();
			mTvCustom.setText(myName);
		}
		if (!StringUtil.isEmpty(map.get("decamt"))) {
			// The discount is shown only when positive, so a zero amount leaves the field empty
			// and showing its hint.
			if (StringUtil.parseDouble(map.get("decamt").toString()) > 0) {
				mEtDiscountAmount.setText(map.get("decamt").toString());
			}
		}
		if (!StringUtil.isEmpty(map.get("remarks"))) {
			mEtRemark.setText(map.get("remarks").toString());
		}
		// These ids are set before the listener calls getPayTypeList and getDeliverTypeList, whose
		// callbacks use them to choose the spinner positions.
		if (!StringUtil.isEmpty(map.get("paymentid"))) {
			mPaymentid = (int) StringUtil.parseDouble(map.get("paymentid").toString());
		}
		if (!StringUtil.isEmpty(map.get("deliverid"))) {
			mDeliverid = (int) StringUtil.parseDouble(map.get("deliverid").toString());
		}
		//物流公司
		if (!StringUtil.isEmpty(map.get("acccustomername"))) {
			logisticCompanyStr = map.get("acccustomername").toString();
			tvLogisticsCompany.setText(logisticCompanyStr);
		}
		//物流公司id
		if (!StringUtil.isEmpty(map.get("acccustomerid"))) {
			logisticIdStr = map.get("acccustomerid").toString();
		}
		
		if (!StringUtil.isEmpty(map.get("details"))) {
			String details = map.get("details").toString();
			mtvProjectCount.setText(details);
		}
		if (!StringUtil.isEmpty(map.get("tlamt"))) {
			String tlamt = map.get("tlamt").toString();
			mTvTotalMoney.setText(tlamt);
		}
		if (!StringUtil.isEmpty(map.get("autamt"))) {
			String realAmt = map.get("autamt").toString();
			mTvRealTotalMoney.setText(realAmt);
		}

	}

	/**
	 * After the inherited call succeeds, it refreshes the delivery spinner and selects the entry
	 * whose id equals mDeliverid, for example mDeliverid 5 with ids 3 and 5 selects position 1;
	 * with mDeliverid 0 it adopts the first entry's id, and if no entry matches, the selection and
	 * mDeliverid stay as they were.
	 */
	private void getDeliverTypeList() {
		getDeliverTypeList(0, 9, new GetDeliverTypeListRequestResult() {

			@Override
			public void sucess() {
				mHjTypeSearchAdapt2.notifyDataSetChanged();
				if (mDeliverid != 0) {
					for (int i = 0; i < mFreightType.size(); i++) {
						Map<String, Object> map = mFreightType.get(i);
						if (!StringUtil.isEmpty(map.get("id"))) {
							int typeId = (int) StringUtil.parseDouble(map.get("id").toString());
							if (typeId == mDeliverid) {
								mSpFreightType.setSelection(i);
								return;
							}
						}
					}
				} else {
					if (mFreightType.size() > 0) {
						Map<String, Object> map = mFreightType.get(0);
						if (!StringUtil.isEmpty(map.get("id"))) {
							mDeliverid = (int) StringUtil.parseDouble(map.get("id").toString());
						}
					}

				}
			}
		});

	}

	/**
	 * Mirrors getDeliverTypeList for payment types and mPaymentid; a failed request leaves the
	 * spinner and the id unchanged.
	 */
	private void getPayTypeList() {
		getPayTypeList(new GetPayTypeListRequestResult() {

			@Override
			public void sucess() {
				mHjTypeSearchAdapt.notifyDataSetChanged();
				if (mPaymentid != 0) {
					for (int i = 0; i < mTypes.size(); i++) {
						Map<String, Object> map = mTypes.get(i);
						if (!StringUtil.isEmpty(map.get("id"))) {
							int typeId = (int) StringUtil.parseDouble(map.get("id").toString());
							if (typeId == mPaymentid) {
								mSpAccoutSettlemType.setSelection(i);
								return;
							}
						}
					}
				} else {
					if (mTypes.size() > 0) {
						Map<String, Object> map = mTypes.get(0);
						if (!StringUtil.isEmpty(map.get("id"))) {
							mPaymentid = (int) StringUtil.parseDouble(map.get("id").toString());
						}
					}

				}
			}

			@Override
			public void failue() {

			}
		}, 6);
	}
	/** 结算方式的flag，为6时物流公司必填 */
	double flag =0.0;
	/**
	 * Dispatches every click registered in initView by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_ok:
			// The save is refused only when flag is exactly 6 and no company name is set.
			if (flag == 6&&StringUtil.isEmpty(logisticCompanyStr)) {
				ToastUtil.showToast(getApplicationContext(), "物流公司不能为空");
				return;
			}
			String reamrkStr = mEtRemark.getText().toString();
			String redecAmtStr = mEtDiscountAmount.getText().toString();
			// Saves the header with the current customer, delivery and payment ids, remark,
			// discount text, logistics id and document id; on success it stores "refresh" under a
			// shared AppContext key and reloads the document.
			saveSalesReturnMaster(customerId, "0", "" + mDeliverid, "" + mPaymentid, "0", reamrkStr, "0", "", "0",
					logisticIdStr, redecAmtStr, "", "", "", "0", "0", "0", mSalesReceiptIdStr,
					new SaveSalesReturnMasterResult() {

						@Override
						public void sucess() {
							AppContext.getInstance().put("qpysalethistoryfresh", "refresh");
							requestOnline();

						}

					});
			break;
		case R.id.tv_logistics_company:
			// Opens the inherited picker for logistics companies; a pick reads the entry from
			// mListSearch, and clearing it empties both the name and the id.
			showCustomDialog(0, logisticCompanyStr, 4, new HandleFullDialogItemClickEvent() {

				@Override
				public void itemclick(int position) {

					if (mfuzzyQueryDialog != null && !isFinishing()) {
						mfuzzyQueryDialog.dismiss();
					}

					Map<String, Object> map = mListSearch.get(position);

					if (!StringUtil.isEmpty(map.get("myname"))) {
						logisticCompanyStr = map.get("myname").toString();
						tvLogisticsCompany.setText(logisticCompanyStr);
					}
					if (!StringUtil.isEmpty(map.get("customerid"))) {
						try {
							// A customerid that cannot be parsed throws NumberFormatException,
							// which is caught here, so the previous logistics id is kept.
							logisticIdStr = (int) StringUtil.exactDoubleValue(map.get("customerid").toString()) + "";
						} catch (NumberFormatException e) {
						}
					}
				}

				@Override
				public void noValueListenener() {
					logisticCompanyStr = "";
					logisticIdStr = "";
					tvLogisticsCompany.setText("");
				}

				@Override
				public void setValue(String value) {
				}

			});
			break;
		// Nothing happens without a document id; the button stays disabled until a result arrives
		// so repeated taps cannot send a second audit.
		case R.id.bn_shenghe:
			if (StringUtil.isEmpty(mSalesReceiptIdStr)) {
				return;
			}
			mBtnShenghe.setEnabled(false);
			loadDialog = DialogUtil.createLoadingDialog(HjSalesReturnHistoryDetailActivity.this, getString(R.string.wait));
			if (!isFinishing()) {
				loadDialog.show();
			}
			auditDocno(1, mDocnoStr, mSalesReceiptIdStr, customerId + "", new BaseAuditDocnoResult() {

				@Override
				public void sucess() {
					mBtnShenghe.setEnabled(true);
					AppContext.getInstance().put("qpysalethistoryfresh", "refresh");
					// The loading dialog stays up through the reload and is dismissed by the
					// detail response callback.
					if (!StringUtil.isEmpty(mSalesReceiptIdStr)) {
						getSaleReturnDetial();
					} else {
						if (loadDialog != null && !isFinishing()) {
							loadDialog.dismiss();
						}
					}

				}

				@Override
				public void failue(ReturnValue returnValue) {
					mBtnShenghe.setEnabled(true);
					if (loadDialog != null && !isFinishing()) {
						loadDialog.dismiss();
					}

				}
			});
			break;
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_custom:
			// Same picker in customer mode; clearing it resets the name and sets customerId to 0.
			showCustomDialog(0, myName, 0, new HandleFullDialogItemClickEvent() {

				@Override
				public void itemclick(int position) {

					if (mfuzzyQueryDialog != null && !isFinishing()) {
						mfuzzyQueryDialog.dismiss();
					}

					Map<String, Object> map = mListSearch.get(position);

					if (!StringUtil.isEmpty(map.get("myname"))) {
						myName = map.get("myname").toString();
						mTvCustom.setText(myName);
					}
					if (!StringUtil.isEmpty(map.get("customerid"))) {
						customerId = (int) StringUtil.parseDouble(map.get("customerid").toString());
					}
				}

				@Override
				public void noValueListenener() {
					myName = "";
					mTvCustom.setText("");
					customerId = 0;
				}

				@Override
				public void setValue(String value) {
				}

			});
			break;
		// Passes the current header state to the add-rows screen; note that "resultType" carries
		// the payment id and "settleType" carries the delivery id.
		case R.id.ly_continue_add:
			String redAmtStr = mEtDiscountAmount.getText().toString();
			String remarkStr = mEtRemark.getText().toString();
			Intent intent = new Intent(this, HjSalesReturnTypeActivity.class);

			if (mReturntype == 2) {
				intent.putExtra("stockreturn", "stockreturn");
			}
			intent.putExtra("logisticId", logisticIdStr);
			intent.putExtra("docnoStr", mDocnoStr);
			intent.putExtra("salesReceiptId", mSalesReceiptIdStr);
			intent.putExtra("customIdStr", customerId + "");
			intent.putExtra("resultType", "" + mPaymentid);
			intent.putExtra("settleType", "" + mDeliverid);
			intent.putExtra("reduceAmount", redAmtStr);
			intent.putExtra("remark", remarkStr);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Stores the tapped row and seeds the reason and warehouse ids from it; a row without these
	 * keys keeps the ids left by the previously tapped row.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mCurrentMap = mAccessrys.get(position);
		if (!StringUtil.isEmpty(mCurrentMap.get("reason"))) {
			mReturnReasonId = (int) StringUtil.parseDouble(mCurrentMap.get("reason").toString());
		}
		if (!StringUtil.isEmpty(mCurrentMap.get("wid"))) {
			whid = (int) StringUtil.parseDouble(mCurrentMap.get("wid").toString());
		}
		initDialog();

	}

	/**
	 * Builds and shows the edit dialog for mCurrentMap, and submits the change only after count
	 * and price are validated.
	 */
	private void initDialog() {
		final Dialog dialog = new Dialog(this, R.style.alertView);
		LayoutInflater inflater = LayoutInflater.from(HjSalesReturnHistoryDetailActivity.this);
		View view = inflater.inflate(R.layout.dlg_alert_return_goods, null);
		final EditText etReturnGoodsCount = (EditText) view.findViewById(R.id.et_return_goods_count);
		final EditText etReturnGoodsPrice = (EditText) view.findViewById(R.id.et_return_goods_price);
		if (!StringUtil.isEmpty(mCurrentMap.get("qty"))) {
			double qty = StringUtil.parseDouble(mCurrentMap.get("qty").toString());
			// Return quantities are stored negative, so the dialog shows the absolute value: -2.5
			// is shown as "2.5".
			etReturnGoodsCount.setText((qty < 0 ? qty * -1 : qty) + "");
		}
		if (!StringUtil.isEmpty(mCurrentMap.get("price"))) {
			etReturnGoodsPrice.setText(mCurrentMap.get("price").toString());
		}

		final Spinner spReason = (Spinner) view.findViewById(R.id.sp_return_goods_reson);
		final List<Map<String, Object>> saleReturns = new ArrayList<Map<String, Object>>();
		final HjSaleReturnAdapt hjSaleReturnAdapt = new HjSaleReturnAdapt(this, saleReturns);
		spReason.setAdapter(hjSaleReturnAdapt);

		// The reason spinner writes the shared mReturnReasonId, which the OK button later sends.
		spReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> map = saleReturns.get(position);
				if (!StringUtil.isEmpty(map.get("id"))) {
					mReturnReasonId = (int) StringUtil.parseDouble(map.get("id").toString());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// An empty or null reason list leaves the spinner empty; otherwise the list is loaded and
		// the entry whose id equals mReturnReasonId is selected.
		bindsReturnReasonItme(new SaleReturnResult() {

			@Override
			public void sucess(List<Map<String, Object>> list) {
				if (list == null || list.size() <= 0) {
					return;
				}
				saleReturns.clear();
				saleReturns.addAll(list);
				hjSaleReturnAdapt.notifyDataSetChanged();

				for (int i = 0; i < list.size(); i++) {
					Map<String, Object> map = list.get(i);
					if (!StringUtil.isEmpty(map.get("id"))) {
						double rid = StringUtil.parseDouble(map.get("id").toString());
						if (rid == mReturnReasonId) {
							spReason.setSelection(i);
							return;
						}
					}
				}

			}

			@Override
			public void failue() {

			}
		});
		final Spinner spWareouse = (Spinner) view.findViewById(R.id.sp_wareouse);
		final HjWarehouseAdapt mHjWarehouseAdapt = new HjWarehouseAdapt(this, mWareHouses);
		spWareouse.setAdapter(mHjWarehouseAdapt);
		Button btnCancle = (Button) view.findViewById(R.id.bn_cancle);
		Button btnOk = (Button) view.findViewById(R.id.bn_ok);

		// The warehouse list is fetched only when the cache is empty; a failed fetch clears it, so
		// the next dialog tries again.
		if (mWareHouses.size() == 0) {
			GetStoresList("", "1", "", new GetWarehouseListRequestResult() {

				@Override
				public void sucess(List<Map<String, Object>> list) {
					if (list == null || list.size() <= 0) {
						return;
					}
					mWareHouses.clear();
					mWareHouses.addAll(list);
					mHjWarehouseAdapt.notifyDataSetChanged();
					for (int i = 0; i < mWareHouses.size(); i++) {
						Map<String, Object> map = mWareHouses.get(i);
						if (!StringUtil.isEmpty(map.get("id"))) {
							double id = StringUtil.parseDouble(map.get("id").toString());
							if (id == whid) {
								spWareouse.setSelection(i);
								return;
							}
						}
					}
				}

				@Override
				public void failue() {
					mWareHouses.clear();
					mHjWarehouseAdapt.notifyDataSetChanged();
				}
			});
		} else {
			// With the cached list, it selects the entry matching whid directly without any
			// request.
			for (int i = 0; i < mWareHouses.size(); i++) {
				Map<String, Object> map = mWareHouses.get(i);
				if (!StringUtil.isEmpty(map.get("id"))) {
					double id = StringUtil.parseDouble(map.get("id").toString());
					if (id == whid) {
						spWareouse.setSelection(i);
						break;
					}
				}
			}
		}

		spWareouse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> map = mWareHouses.get(position);
				if (!StringUtil.isEmpty(map.get("id"))) {
					whid = (int) StringUtil.parseDouble(map.get("id").toString());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		btnCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && !isFinishing()) {
					dialog.dismiss();
				}

			}
		});
		// Validates count and price and then sends the edited row; the remark sent is the header
		// remark, not a per-row value.
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String countStr = etReturnGoodsCount.getText().toString();
				String priceStr = etReturnGoodsPrice.getText().toString();
				String remarkStr = mEtRemark.getText().toString();
				String detailId = "" + (int) StringUtil.parseDouble(mCurrentMap.get("detailid").toString());
				if (StringUtil.isEmpty(countStr) || StringUtil.parseDouble(countStr) <= 0) {
					ToastUtil.showToast(getApplicationContext(), "数量要大于0");
					return;
				}
				// 把数量转为负数
				countStr = "" + StringUtil.parseDouble(countStr) * -1;
				if (StringUtil.isEmpty(priceStr) || StringUtil.parseDouble(priceStr) <= 0) {
					ToastUtil.showToast(getApplicationContext(), "价格要大于0");
					return;
				}
				// The keyboard is hidden and the dialog dismissed before the request; a successful
				// edit reloads the whole document, while a failure changes nothing on screen.
				KeyBoardUtil.hideSoftInput(HjSalesReturnHistoryDetailActivity.this);
				if (dialog != null && !isFinishing()) {
					dialog.dismiss();
				}

				editSalesReturnDetial(detailId, countStr, priceStr, mReturnReasonId, mReturntype, mSalesReceiptIdStr,
						"" + whid, remarkStr, new BaseResult() {

							@Override
							public void sucess(Object obj) {
								requestOnline();
							}

							@Override
							public void failue() {

							}
						});

			}
		});

		// Centres the dialog, sets its animation style, attaches the inflated view and lets a
		// touch outside cancel it.
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setWindowAnimations(R.style.mystyle); // 添加动画
		dialog.show();
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Asks for confirmation and deletes the row with the given detail id only when the positive
	 * button is pressed.
	 */
	public void showDeleteDialog(final int id) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("您确认要删除吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						deleteSalesReturnDetial(id);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				}).show();
	}

	/**
	 * Adds the current document id to the inherited delete call and reloads the document after a
	 * successful delete.
	 */
	public void deleteSalesReturnDetial(final int detialId) {

		deleteSalesReturnDetial(detialId, mSalesReceiptIdStr, new BaseResult() {

			@Override
			public void sucess(Object obj) {
				requestOnline();
			}

			@Override
			public void failue() {

			}
		});
	}

	private class GetSaleReturnDetialListener extends DefaultHttpCallback {

		public GetSaleReturnDetialListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			// The raw response is logged before the loading dialog is dismissed and the response
			// is parsed.
			LogFactory.createLog().i(result);
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}

			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			// "table" holds the header as its first row, and "dtDetial" holds the detail rows.
			List<Map<String, Object>> list = returnValue.getDataTableFieldValue("table");
			List<Map<String, Object>> clist = returnValue.getDataTableFieldValue("dtDetial");
			// The type lists are requested only after initUserData, so their callbacks match
			// against the ids from this response.
			if (list.size() > 0) {
				Map<String, Object> map = list.get(0);
				initUserData(map);
				getPayTypeList();
				getDeliverTypeList();

			}

			// Rows are always replaced by the response. An empty or absent "dtDetial" clears the
			// previously shown rows.
			mAccessrys.clear();
			if (clist != null) {
				mAccessrys.addAll(clist);
			}
			mHjAccessorieSalesCartAdapt.notifyDataSetChanged();
		}

		/**
		 * Shows the server's Message when the failure body parses, otherwise the generic
		 * server-error string.
		 */
		@Override
		public void onResponseFailed(String result) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue msg = GsonUtil.getPerson(result, ReturnValue.class);
			if (msg != null) {
				ToastUtil.showToast(getApplicationContext(), msg.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}

	/**
	 * Reloads when another screen has stored a document id under the "qpysalreturntfresh" key,
	 * taking a new document number from "qpysalreturndoc" if present; both keys are reset to "" so
	 * each value is acted on once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String fresh = (String) AppContext.getInstance().get("qpysalreturntfresh");

		if (!StringUtil.isEmpty(fresh)) {
			String docno = (String) AppContext.getInstance().get("qpysalreturndoc");
			if (!StringUtil.isEmpty(docno)) {
				mDocnoStr = docno;
				AppContext.getInstance().put("qpysalreturndoc", "");
			}
			mSalesReceiptIdStr = fresh;
			requestOnline();
			AppContext.getInstance().put("qpysalreturntfresh", "");
		}

	}

}
