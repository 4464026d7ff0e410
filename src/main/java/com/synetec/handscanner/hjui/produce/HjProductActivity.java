/*
 * Implements a purchase-receipt order screen that creates, shows, edits and audits one order
 * against the ERP endpoint from Constant.getErpUrl. onCreate reads the "id" and "history" extras,
 * builds the views, then calls requestOnline. For a new order (empty midStr), requestOnline loads
 * the payment and delivery type lists. For an existing order it sends GetPurchaseDetial, whose
 * listener fills the header through initUserData, replaces the detail lines in mAccessrys and only
 * then loads any empty type list. Line edits, deletes and header saves each post one request and
 * mostly reload through requestOnline, while AppContext keys "qpyproducerefresh" and
 * "qpysalethistoryfresh" carry refresh signals between this screen and others.
 */
package com.synetec.handscanner.hjui.produce;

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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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
import com.synetec.handscanner.adapt.HjWarehouseAdapt;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.HjSalesHistoryActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.ScrollViewWithListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:	入库采购
 */
public class HjProductActivity extends BaseActivity implements OnClickListener, AdapterView.OnItemClickListener{

	//当前点击的配件
	Map<String, Object> mCurrentMap;
	/**
	 * Filled by initUserData from the "details" and "tlamt" fields, both rounded half-up to two
	 * decimals.
	 */
	TextView mTvProjectCount, mTvTotalMoney;
	TextView mTvCode, mTvStatus, mTvDate;//编号、状态、日期
	LinearLayout mLyOption, mLyAddProduce;//选项框、添加项目
	RelativeLayout rlClick;
	RelativeLayout rlLoad, rlFirstLoad;
	TextView mTvSupplier;	//供应商
	EditText metTotalFreightAmt;
	Spinner mSpAccoutSettlemType, mSpFreightType, mSp_AllcarriageType;
	/**
	 * Server ids, not spinner positions. A value of 0 means none is known yet, and the type-list
	 * callbacks then take the first list entry's id as the default.
	 */
	int mPaymentId, mdeliverid;//付款方式、运输方式
	/**
	 * Bound to mTypes and mFreightType, which start empty in initView and are filled by the list
	 * requests before the callbacks notify these adapters.
	 */
	HjTypeSearchAdapt mHjTypeSearchAdapt, mHjTypeSearchAdapt2;//付款方式、运输方式
	EditText mEtRemark;	//备注
	ScrollViewWithListView mlvAccessory;	//项目列表
	/**
	 * Detail lines shown in mlvAccessory. Each GetPurchaseDetial response replaces the whole list,
	 * and onItemClick indexes it by list position.
	 */
	List<Map<String, Object>> mAccessrys;
	HjAccessorieSalesCartAdapt mHjAccessorieSalesCartAdapt;
	/**
	 * Warehouse cache shared by every line-edit dialog. It is fetched only when a dialog opens
	 * while it is empty.
	 */
	List<Map<String, Object>> mWareHouses = new ArrayList<Map<String,Object>>();//仓库
	Spinner spCarriageType;//运回
	/**
	 * midStr is the order's master id, and an empty value selects the new-order path in
	 * requestOnline. getStringExtra returns null for a missing extra, so initData can replace
	 * these empty defaults with null.
	 */
	String midStr = "", historyStr = "";
	/**
	 * Order document number, taken from the detail response or the save response and passed to the
	 * audit request and the add-line screen.
	 */
	String docnoStr;
	/**
	 * Supplier name and supplier id as text. An empty id blocks both saving and adding lines.
	 */
	String mSupplierStr, mSupplierIdStr;
	/**
	 * The line-edit dialog currently open. Its cancel button or a successful EditPurchaseDetial
	 * response dismisses it.
	 */
	Dialog mEditdialog;
	/**
	 * Spinner position in the ischeckvendor string array, sent unchanged as the ischeckvendor
	 * value. Position 0 together with a non-empty freight amount blocks saving and adding lines.
	 */
	int checkvendorType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase);
		initData();
		initView();
		requestOnline();
	}
	
	private void initData() {
		Intent intent = getIntent();
		if (null != intent) {
			midStr = intent.getStringExtra("id");
			historyStr = intent.getStringExtra("history");
		}
	}

	/**
	 * Switches the screen to read-only after an audit or when a loaded order has state 1. It hides
	 * the option and add-line bars, disables the header inputs, puts the adapter in state 1 and
	 * removes the item click so lines can no longer open the edit dialog.
	 */
	private void setAlreadyShenHe() {
		mLyOption.setVisibility(View.GONE);
		mLyAddProduce.setVisibility(View.GONE);
		metTotalFreightAmt.setEnabled(false);
		mSpAccoutSettlemType.setEnabled(false);
		mTvSupplier.setEnabled(false);
		mEtRemark.setEnabled(false);
		mSpFreightType.setEnabled(false);
		mTvStatus.setText("已审核");
		mHjAccessorieSalesCartAdapt.setState(1);
		mHjAccessorieSalesCartAdapt.notifyDataSetChanged();
		mlvAccessory.setOnItemClickListener(null);
	}

	private void initView() {
		// Each entry of the ischeckvendor array is wrapped in a map under "name", because
		// HjTypeSearchAdapt takes a list of maps. Array order therefore fixes the numeric value
		// each choice sends.
		String[] mCarriageTypeStrs = getResources().getStringArray(R.array.ischeckvendor_type);
		List<Map<String, Object>> mVendorIsCheckMap = new ArrayList<Map<String,Object>>();
		for (String stateName : mCarriageTypeStrs) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", stateName);
			mVendorIsCheckMap.add(map);
		}
		spCarriageType = (Spinner) findViewById(R.id.sp_carriage_type);
		HjTypeSearchAdapt mSettlemTypeAdapt2 = new HjTypeSearchAdapt(this, mVendorIsCheckMap);
		spCarriageType.setAdapter(mSettlemTypeAdapt2);
		spCarriageType.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Stores the raw position. For example, choosing the third entry sends
				// ischeckvendor = 2 on save.
				checkvendorType = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

		rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
		rlLoad = (RelativeLayout) findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);
		
		RelativeLayout rl_option = (RelativeLayout) findViewById(R.id.rl_option);
		rl_option.setVisibility(View.VISIBLE);
		rl_option.setOnClickListener(this);
		
		LinearLayout ly_purchase_detail = (LinearLayout) findViewById(R.id.ly_purchase_detail);
		// In history mode the detail panel shows, the history link hides, and the first-load
		// overlay stays until the GetPurchaseDetial response hides it. Otherwise the overlay is
		// hidden at once.
		if (!StringUtil.isEmpty(historyStr)) {
			ly_purchase_detail.setVisibility(View.VISIBLE);
			rl_option.setVisibility(View.GONE);
		}else {
			rlFirstLoad.setVisibility(View.GONE);
		}
		mTvCode = (TextView) findViewById(R.id.tv_code);
		mTvStatus = (TextView) findViewById(R.id.tv_status);
		mTvDate = (TextView) findViewById(R.id.tv_date);
		mLyAddProduce = (LinearLayout) findViewById(R.id.ly_add_produce);
		mLyOption = (LinearLayout) findViewById(R.id.ly_option);
		ScrollView scollew = (ScrollView) findViewById(R.id.scollew);
		// Touches go to mDetector first. Returning false lets the ScrollView still handle its own
		// scrolling.
		scollew.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				mDetector.onTouchEvent(event);
				return false;
			}
		});
		
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		TextView tvAdd = (TextView) findViewById(R.id.tv_add_accessories);
		tvAdd.setOnClickListener(this);
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlBack.setOnClickListener(this);
		tv_title.setText("采购入库");
		
		mTvSupplier = (TextView) findViewById(R.id.tv_supplier);
		mTvSupplier.setOnClickListener(this);
		metTotalFreightAmt = (EditText) findViewById(R.id.et_total_freight_amt);
		mSpAccoutSettlemType = (Spinner) findViewById(R.id.sp_accout_settlem_type);
		// Starts empty. getPayTypeList fills it and then notifies mHjTypeSearchAdapt.
		mTypes = new ArrayList<Map<String,Object>>();
		mHjTypeSearchAdapt = new HjTypeSearchAdapt(this, mTypes);
		mSpAccoutSettlemType.setAdapter(mHjTypeSearchAdapt);
		mSpAccoutSettlemType.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Reads the entry by spinner position. The id is parsed as a double and cast, so
				// an id text such as "3.0" becomes 3.
				Map<String, Object> map = mTypes.get(position);
				if (!StringUtil.isEmpty(map.get("id"))) {
					mPaymentId = (int) StringUtil.parseDouble(map.get("id").toString());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		//送货方式
		mSpFreightType = (Spinner) findViewById(R.id.sp_freight_type);
		// Starts empty. getDeliverTypeList fills it and then notifies mHjTypeSearchAdapt2.
		mFreightType = new ArrayList<Map<String,Object>>();
		mHjTypeSearchAdapt2 = new HjTypeSearchAdapt(this, mFreightType);
		mSpFreightType.setAdapter(mHjTypeSearchAdapt2);
		mSpFreightType.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> map = mFreightType.get(position);
				if (!StringUtil.isEmpty(map.get("id"))) {
					mdeliverid = (int) StringUtil.parseDouble(map.get("id").toString());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		mlvAccessory = (ScrollViewWithListView) findViewById(R.id.lv_accessory);
		mlvAccessory.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				mDetector.onTouchEvent(event);
				return false;
			}
		});
		mAccessrys = new ArrayList<Map<String,Object>>();
		// The adapter begins in state 0 (editable). initUserData or setAlreadyShenHe may later
		// switch it to state 1.
		mHjAccessorieSalesCartAdapt = new HjAccessorieSalesCartAdapt(this, mAccessrys, 0);
		mlvAccessory.setAdapter(mHjAccessorieSalesCartAdapt);
		mlvAccessory.setOnItemClickListener(this);
		
		mEtRemark = (EditText) findViewById(R.id.et_remark);
		// Clears the hint while the field has focus and restores it on blur only if the field is
		// still empty, so typed text is never hidden behind a hint.
		mEtRemark.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mEtRemark.setHint("");
				}else {
					if (StringUtil.isEmpty(mEtRemark.getText().toString())) {
						mEtRemark.setHint("备注");
					}
				}
			}
		});
		mlvAccessory.setOnItemClickListener(this);
		
		mTvProjectCount = (TextView) findViewById(R.id.tv_project_count);
		mTvTotalMoney = (TextView) findViewById(R.id.tv_total_money);
		
		Button btnSave = (Button) findViewById(R.id.btn_save);
		btnSave.setOnClickListener(this);
		Button btnSalesOrder = (Button) findViewById(R.id.btn_shenhe);
		btnSalesOrder.setOnClickListener(this);
	}

	/**
	 * For a new order, any loading dialog is dismissed and both type lists load directly, since
	 * there is no order to fetch. For an existing order the detail fetch runs first, and its
	 * listener loads the type lists afterwards so they can select the ids the order holds. Edit
	 * and delete responses and onResume also call this method.
	 */
	private void requestOnline() {
		if (StringUtil.isEmpty(midStr)) {
			if (null != loadDialog && !HjProductActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			getPayTypeList();
			getDeliverTypeList();
			mLyOption.setVisibility(View.GONE);
		}else {
			getPurchaseDetial();
			mLyOption.setVisibility(View.VISIBLE);
		}
	}
	
	//获取采购入库主表
	private void getPurchaseDetial() {
		// Without a logged-in user, the loading dialog is closed before returning so it does not
		// stay on screen.
		if (mUser == null) {
			if (null != loadDialog && !HjProductActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			ToastUtil.showToast(getApplicationContext(),getString(R.string.no_login));
			return;
		}
		Paramats paramats = new Paramats("GetPurchaseDetial", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("mid", midStr);
		
		// A single page of up to 1000 rows, so all detail lines of an order are expected in one
		// response.
		Pager pager = new Pager();
		pager.PageIndex = 1;
		pager.PageSize = 1000;
		paramats.Pager = pager;
		
		ApiCaller2 request = new ApiCaller2(new GetPurchaseDetialListener(this));
	    request.entrace(Constant.getErpUrl(this), paramats, this, false);
	}
	
	//加载顶部用户资料
	private void initUserData(Map<String, Object> modelMap) {
		if (!StringUtil.isEmpty(modelMap.get("docno"))) {
			docnoStr = modelMap.get("docno").toString();
			mTvCode.setText(docnoStr);
		}
		
		if (!StringUtil.isEmpty(modelMap.get("statename"))) {
			mTvStatus.setText(modelMap.get("statename").toString());
		}
		
		if (!StringUtil.isEmpty(modelMap.get("dates"))) {
			mTvDate.setText(modelMap.get("dates").toString());
		}
		
		//供应商
		if (!StringUtil.isEmpty(modelMap.get("vendorid"))) {
			// Normalises the numeric id through double to int text. For example, "15.0" becomes
			// "15", which is the form the save and add-line requests send.
			mSupplierIdStr = "" + (int) StringUtil.parseDouble(modelMap.get("vendorid").toString());
		}
		
		if (!StringUtil.isEmpty(modelMap.get("supplyname"))) {
			mSupplierStr = modelMap.get("supplyname").toString();
			mTvSupplier.setText(mSupplierStr);
		}
		
		if (!StringUtil.isEmpty(modelMap.get("remarks"))) {
			mEtRemark.setText(modelMap.get("remarks").toString());
			mEtRemark.setSelection(modelMap.get("remarks").toString().length());
		}
		
		//付款方式
		if (!StringUtil.isEmpty(modelMap.get("payment"))) {
			// Setting these ids before the type lists load lets the list callbacks select the
			// matching spinner entries instead of defaulting to the first.
			mPaymentId = (int)StringUtil.parseDouble(modelMap.get("payment").toString());
		}
		
		//运输方式
		if (!StringUtil.isEmpty(modelMap.get("dilivertype"))) {
			mdeliverid = (int)StringUtil.parseDouble(modelMap.get("dilivertype").toString());
		}
		
		//状态
		if (!StringUtil.isEmpty(modelMap.get("state"))) {
			// State 0 keeps the lines editable and state 1 locks the screen. Any other state value
			// leaves the screen as it was.
			int state = (int)StringUtil.parseDouble(modelMap.get("state").toString());
			if (state == 0) {
				mHjAccessorieSalesCartAdapt.setState(0);
			}else if (state == 1) {
				setAlreadyShenHe();
				mHjAccessorieSalesCartAdapt.setState(1);
			}
		}
		
		if (!StringUtil.isEmpty(modelMap.get("totalfreightamt"))) {
			double totalfreightamt = StringUtil.parseDouble(modelMap.get("totalfreightamt").toString());
			// A freight amount of 0 or less is not shown. The empty field then means save and
			// add-line do not require a carriage-type choice.
			if (totalfreightamt>0) {
				metTotalFreightAmt.setText(modelMap.get("totalfreightamt").toString());
			}
		}
		
		//运回
		checkvendorType = (int)StringUtil.parseDouble(StringUtil.getMapValue(modelMap, "ischeckvendor"));
		try {
			spCarriageType.setSelection(checkvendorType);
		} catch (Exception e) {
			spCarriageType.setSelection(0);
		}

		if (!StringUtil.isEmpty(modelMap.get("details"))) {
            String saleCount = modelMap.get("details").toString();
            if (StringUtil.isEmpty(saleCount)) {
                mTvTotalMoney.setText("0");
            }else {
            	// new BigDecimal throws NumberFormatException on non-numeric text. Numeric text is
            	// rounded half-up to two places, so "2.345" shows as "2.35" and "3" as "3.00".
            	BigDecimal mDecimalOld = new BigDecimal(saleCount);
				BigDecimal mDecimalNow = mDecimalOld.setScale(2, BigDecimal.ROUND_HALF_UP);
				mTvProjectCount.setText(mDecimalNow.toPlainString());
            }
        }
		
		if (!StringUtil.isEmpty(modelMap.get("tlamt"))) {
            String saleMoney = modelMap.get("tlamt").toString();
            if (StringUtil.isEmpty(saleMoney)) {
                mTvTotalMoney.setText("0");
            }else {
            	// Same rounding for the total amount: "120.5" shows as "120.50".
            	BigDecimal mDecimalOld = new BigDecimal(saleMoney);
				BigDecimal mDecimalNow = mDecimalOld.setScale(2, BigDecimal.ROUND_HALF_UP);
				mTvTotalMoney.setText(mDecimalNow.toPlainString());
            }
        }
	}
	
	//获取付款方式
	private void getPayTypeList() {
		// The 7 passed here selects which list the shared request returns. A failed request leaves
		// mTypes empty, so the next detail response asks for it again.
		getPayTypeList(new GetPayTypeListRequestResult() {
			@Override
			public void sucess() {
				mHjTypeSearchAdapt.notifyDataSetChanged();
				// A known id selects its entry by scanning the list. With no id, only the first
				// entry's id is copied, because the spinner already shows position 0 and needs no
				// setSelection.
				if (mPaymentId!=0) {
					for (int i = 0; i < mTypes.size(); i++) {
						Map<String, Object> map = mTypes.get(i);
						if (!StringUtil.isEmpty(map.get("id"))) {
							int id = (int) StringUtil.parseDouble(map.get("id").toString());
							if (id == mPaymentId) {
								mSpAccoutSettlemType.setSelection(i);
								break;
							}
						}
					}
				}else {
					if (mTypes.size()>0) {
						Map<String, Object> map = mTypes.get(0);
						if (!StringUtil.isEmpty(map.get("id"))) {
							mPaymentId = (int) StringUtil.parseDouble(map.get("id").toString());
						}
					}
				}
			}
			
			@Override
			public void failue() {}
		}, 7);
	}

	//获取送货方式
	private void getDeliverTypeList() {
			// Same pattern as getPayTypeList, with 1 and 9 as the request arguments. No failure
			// callback is given here.
			getDeliverTypeList(1, 9,new GetDeliverTypeListRequestResult() {
			@Override
			public void sucess() {
				mHjTypeSearchAdapt2.notifyDataSetChanged();
				if (mdeliverid!=0) {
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
				}else {
					if (mFreightType.size()>0) {
						Map<String, Object> map = mFreightType.get(0);
						if (!StringUtil.isEmpty(map.get("id"))) {
							mdeliverid = (int) StringUtil.parseDouble(map.get("id").toString());
						}
					}
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the shared history list, using the "salecartstr" extra value "produce" to choose
		// this order type.
		case R.id.rl_option:
			Intent intent = new Intent(HjProductActivity.this,HjSalesHistoryActivity.class);
			intent.putExtra("salecartstr", "produce");
			startActivity(intent);
			break;
		// Retry tap area: shows the loading view and fetches the order again.
		case R.id.rl_click:
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			getPurchaseDetial();
			break;
		case R.id.btn_save:
			savePurchaseMaster();
			break;
		case R.id.btn_shenhe:
			shenHe();
			break;
		case R.id.rl_back:
			this.finish();
			break;
		case R.id.tv_add_accessories:
			// Adding lines needs a supplier. A typed freight amount also needs a carriage type
			// other than position 0, the same rule savePurchaseMaster applies.
			if (StringUtil.isEmpty(mSupplierIdStr)) {
				ToastUtil.showToast(getApplicationContext(),"请先选供应商");
				return;
			}
			
			String totalFreightAmt = metTotalFreightAmt.getText().toString();
			if (!StringUtil.isEmpty(totalFreightAmt)) {
				if (checkvendorType<=0) {
					ToastUtil.showToast(getApplicationContext(),"运费类型不能为空号");
					return;
				}
			}
			Intent intent2 = new Intent(HjProductActivity.this,HjAddProduceActivity.class);
			// The payment and delivery ids are passed as text, while ischeckvendor is passed as an
			// int extra.
			intent2.putExtra("vendorid", mSupplierIdStr);
			intent2.putExtra("paymentidStr", ""+mPaymentId);
			intent2.putExtra("deliveridStr", ""+mdeliverid);
			intent2.putExtra("docno", docnoStr);
			intent2.putExtra("remark", mEtRemark.getText().toString());
			intent2.putExtra("mIdStr", midStr);
			intent2.putExtra("totalfreightamt", totalFreightAmt);
			intent2.putExtra("ischeckvendor", checkvendorType);
			startActivity(intent2);
			break;
		case R.id.tv_supplier:	// 供应商
			// Supplier picker. Clearing the search empties all three supplier fields. Picking a
			// row reads "myname" and "customerid" from mListSearch at that position and normalises
			// the id the same way initUserData does.
			showCustomDialog(0, mSupplierStr, 1, new HandleFullDialogItemClickEvent() {
				public void setValue(String editString) {}
				public void noValueListenener() {
					mSupplierIdStr = "";
					mTvSupplier.setText("");
					mSupplierStr = "";
				}
				public void itemclick(int postion) {
					if (null != mfuzzyQueryDialog && !HjProductActivity.this.isFinishing()) {
						mfuzzyQueryDialog.dismiss();
					}
					Map<String, Object> item = mListSearch.get(postion);
					if (!StringUtil.isEmpty(item.get("myname"))) {
						mSupplierStr = item.get("myname").toString();
						mTvSupplier.setText(mSupplierStr);
					}
					if (!StringUtil.isEmpty(item.get("customerid"))) {
						mSupplierIdStr = "" + (int) StringUtil.parseDouble(item.get("customerid").toString());
					}
				}
			});
			break;
		default:
			break;
		}
	}

	//审核采购入库
	private void shenHe() {
		if (StringUtil.isEmpty(midStr)) {
			return;
		}
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if (!HjProductActivity.this.isFinishing()) {
			loadDialog.show();
		}
		auditDocno(2, docnoStr, midStr, "", new BaseAuditDocnoResult() {
			@Override
			public void sucess() {
				AppContext.getInstance().put("qpysalethistoryfresh","refresh");
				setAlreadyShenHe();
				if (loadDialog != null && !HjProductActivity.this.isFinishing()) {
					loadDialog.dismiss();
				}
			}
			@Override
			public void failue(ReturnValue json) {
				if (loadDialog != null && !HjProductActivity.this.isFinishing()) {
					loadDialog.dismiss();
				}
			}
		});
	}
	
	//保存采购入库订单
	private void savePurchaseMaster() {
		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(),getString(R.string.no_login));
			return;
		}
		if (StringUtil.isEmpty(mSupplierIdStr)) {
			ToastUtil.showToast(getApplicationContext(),"先选择供应商");
			return;
		}
		String totalFreightAmt = metTotalFreightAmt.getText().toString();
		if (!StringUtil.isEmpty(totalFreightAmt)) {
			if (checkvendorType<=0) {
				ToastUtil.showToast(getApplicationContext(),"运费类型不能为空号");
				return;
			}
		}
		
		String rightsopr = mEtRemark.getText().toString();
		Paramats paramats = new Paramats("SavePurchaseMaster", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		
		// The request sends intype as the constant 1 and fills many unused fields with empty
		// strings.
		paramats.setParameter("intype", 1);
		paramats.setParameter("paymentId", mPaymentId);//Payment
		paramats.setParameter("bankno", "");//Bank
		
		paramats.setParameter("taxtype", "");//invoicetype
		paramats.setParameter("ticketno","");
		paramats.setParameter("dilivertype", mdeliverid);// SendType
		paramats.setParameter("empname","");
		paramats.setParameter("empid","");

		paramats.setParameter("remark", mEtRemark.getText().toString());
		paramats.setParameter("details", "");
		paramats.setParameter("ticketno", "");//TicketNo
		paramats.setParameter("taxtype", "-");//InvoiceType

		// The remark text is sent under both "remark" and "remarks".
		paramats.setParameter("remarks", rightsopr);
		paramats.setParameter("username", mUser.username);
		paramats.setParameter("vendorid", mSupplierIdStr);
		paramats.setParameter("carno", "");
		paramats.setParameter("priorityid", "");
		paramats.setParameter("sendid", "");
		paramats.setParameter("senddocno", "");
		paramats.setParameter("totalfreightamt", totalFreightAmt);
		paramats.setParameter("depreciate", "");
		paramats.setParameter("producenum", "");
		paramats.setParameter("isinvoice", "");
		paramats.setParameter("departmentid", "");
		paramats.setParameter("ischeckvendor", checkvendorType);
		paramats.setParameter("consigneeid", "");
		paramats.setParameter("editer", "");
		paramats.setParameter("editname", "");
		paramats.setParameter("id", midStr);
		
		ApiCaller2 request = new ApiCaller2(new SavePurchaseMasterListener(this));
	    request.entrace(Constant.getErpUrl(this), paramats, this, true);
	}
	
	/**
	 * 点击item显示 修改dialog
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		mCurrentMap = mAccessrys.get(position);
		if (!StringUtil.isEmpty(mCurrentMap.get("whid"))) {
			whid = (int) StringUtil.parseDouble(mCurrentMap.get("whid").toString());
		}
		initDialog();
	}
	
	//调出来显示Dialog
	int whid;
	/**
	 * Builds a new dialog on every tap and prefills quantity, price and shelf from mCurrentMap
	 * before the user edits them.
	 */
	private void initDialog() {
		mEditdialog = new Dialog(this, R.style.alertView);
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.dlg_alert_produce_in, null);	
		final EditText etProduceCount = (EditText) textEntryView.findViewById(R.id.et_produce_count);
		// Keeps the quantity a plain decimal with at most two places. For example, "12.345"
		// becomes "12.34", a lone "." becomes "0.", and "05" becomes "0". Each setText call fires
		// this watcher again with the corrected text.
		etProduceCount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().contains(".")) {
					if (s.length() - 1- s.toString().indexOf(".") >2) {
						s = s.toString().subSequence(0,s.toString().indexOf(".") + 3);
						etProduceCount.setText(s);
						etProduceCount.setSelection(s.length());
					}
				}
				// substring(0) is the whole trimmed text, so this matches only when the field
				// holds just ".".
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					etProduceCount.setText(s);
					etProduceCount.setSelection(2);
				}
				// A leading zero may be followed only by a dot. Anything else is cut back to "0"
				// and the method returns.
				if (s.toString().startsWith("0")&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						etProduceCount.setText(s.subSequence(0, 1));
						etProduceCount.setSelection(1);
						return;
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		// The watcher is attached before prefilling, so the stored quantity is also trimmed to two
		// decimals.
		if (!StringUtil.isEmpty(mCurrentMap.get("qty"))) {
			etProduceCount.setText(mCurrentMap.get("qty").toString().trim());
		}
		final EditText etProducePrice = (EditText) textEntryView.findViewById(R.id.et_produce_price);
		// Same rules as the quantity field: at most two decimals, "." becomes "0.", and a leading
		// zero must be followed by a dot.
		etProducePrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().contains(".")) {
					if (s.length() - 1- s.toString().indexOf(".") >2) {
						s = s.toString().subSequence(0,s.toString().indexOf(".") + 3);
						etProducePrice.setText(s);
						etProducePrice.setSelection(s.length());
					}
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					etProducePrice.setText(s);
					etProducePrice.setSelection(2);
				}
				if (s.toString().startsWith("0")&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						etProducePrice.setText(s.subSequence(0, 1));
						etProducePrice.setSelection(1);
						return;
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		if (!StringUtil.isEmpty(mCurrentMap.get("price"))) {
			etProducePrice.setText(mCurrentMap.get("price").toString());
		}
		
		final EditText etShelf = (EditText) textEntryView.findViewById(R.id.et_shelf);
		// The shelf field shows the line's stkid, and its text is sent back as stkid without any
		// check.
		if (!StringUtil.isEmpty(mCurrentMap.get("stkid"))) {
			etShelf.setText(mCurrentMap.get("stkid").toString());
		}
		
		//选择仓库
		final Spinner spWareouse = (Spinner) textEntryView.findViewById(R.id.sp_wareouse);
		final HjWarehouseAdapt mHjWarehouseAdapt = new HjWarehouseAdapt(this, mWareHouses);
		spWareouse.setAdapter(mHjWarehouseAdapt);
		// Warehouses load only once per activity. On success the entry whose id equals whid is
		// selected, comparing the parsed double with the int, so "4.0" matches whid 4.
		if (mWareHouses.size() ==0) {	//请求网络数据
			GetStoresList("", "", "1", new GetWarehouseListRequestResult() {
				
				@Override
				public void sucess(List<Map<String, Object>> list) {
					if (null != list && list.size()>0) {
						mWareHouses.clear();
						mWareHouses.addAll(list);
						mHjWarehouseAdapt.notifyDataSetChanged();
						for (int i = 0; i < mWareHouses.size(); i++) {
							Map<String, Object> map = mWareHouses.get(i);
							if (!StringUtil.isEmpty(map.get("id"))) {
								double warehourseid = StringUtil.parseDouble(map.get("id").toString());
								if (warehourseid ==whid) {
									//默认选择传过来的仓库
									spWareouse.setSelection(i);
									break;
								}
							}
						}
					}
				}
				
				@Override
				public void failue() {
					// On failure the cache is emptied, so the next dialog requests the list again.
					mWareHouses.clear();
					mHjWarehouseAdapt.notifyDataSetChanged();
				}
			});
		}else {	//直接更新数据
			// With a cached list, the current line's warehouse is preselected without a network
			// call.
			for (int i = 0; i < mWareHouses.size(); i++) {
				Map<String, Object> map = mWareHouses.get(i);
				if (!StringUtil.isEmpty(map.get("id"))) {
					double warehourseid = StringUtil.parseDouble(map.get("id").toString());
					if (warehourseid ==whid) {
						//默认选择传过来的仓库
						spWareouse.setSelection(i);
						break;
					}
				}
			}
		}
		spWareouse.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Selecting a warehouse overwrites the shared whid. An entry without an id sets it
				// to 0.
				Map<String, Object> map = mWareHouses.get(position);
				if (!StringUtil.isEmpty(map.get("id"))) {
					whid = (int) StringUtil.parseDouble(map.get("id").toString());
				}else {
					whid = 0;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		Button btnCancle = (Button) textEntryView.findViewById(R.id.bn_cancle);
		Button btnSave = (Button) textEntryView.findViewById(R.id.bn_ok);
		btnCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mEditdialog!=null && !HjProductActivity.this.isFinishing()) {
					mEditdialog.dismiss();
				}
			}
		});
		
		btnSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String shelf = etShelf.getText().toString();
				String price = etProducePrice.getText().toString();
				String count = etProduceCount.getText().toString();
				// Quantity and price must each parse above zero before the edit is sent. The
				// dialog stays open while the request runs.
				if (StringUtil.parseDouble(count)<=0) {
					//入库数量要大于0
					ToastUtil.showToast(getApplicationContext(),"入库数量要大于0");
					return;
				}
				
				if (StringUtil.parseDouble(price)<=0) {
					//入库价格要大于0
					ToastUtil.showToast(getApplicationContext(),"入库价格要大于0");
					return;
				}
				editSaleOrderDetial(count,shelf,price);
			}
		});
		// Gravity and animation are set on the window before the dialog is shown.
		Window window = mEditdialog.getWindow();
		window.setGravity(Gravity.CENTER);	//设置在页面位置
		window.setWindowAnimations(R.style.mystyle);  //添加动画
		mEditdialog.show();
		mEditdialog.setContentView(textEntryView);
		mEditdialog.setCanceledOnTouchOutside(true);//设置可以取消
		mEditdialog.show();
	}
	
	/**
	 * 修改采购单子配件
	 */
	protected void editSaleOrderDetial(String qty,String stkid,String price) {
		// Requires a logged-in user and a line id, and returns silently without a line id. The
		// loading dialog replaces loadDialog, which the edit listener dismisses together with
		// mEditdialog.
		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(),getString(R.string.no_login));
			return;
		}
		if (StringUtil.isEmpty(mCurrentMap.get("id"))) {
			return;
		}
		
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if (null != loadDialog && !HjProductActivity.this.isFinishing()) {
			loadDialog.show();
		}
		
		String id = "";
		try {
			id = mCurrentMap.get("id").toString();
		} catch (Exception e) {}
		
		// Only qty, stkid, price, whid, the line id and mid carry data. Descriptive fields are
		// sent empty, with fstate fixed at 1 and singleweight at 0.
		Paramats paramats = new Paramats("EditPurchaseDetial", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		
		paramats.setParameter("prodcode", "");//Code
		paramats.setParameter("spec", "");//SpecInfo	
		paramats.setParameter("unitname", "");//Unitname
		paramats.setParameter("fitcar", "");//FitCar
		paramats.setParameter("brandname", "");//BrandName
		paramats.setParameter("prodarea", "");//ProdArea 
		paramats.setParameter("drowingno", "");//DrowingNo	
		paramats.setParameter("qty", qty);//Qty
		paramats.setParameter("stkid", stkid);//StkID
		paramats.setParameter("price", price);//Price
		paramats.setParameter("remarks", "");//Remarks	
		paramats.setParameter("singleweight", 0);//SingleWeight
		paramats.setParameter("fstate", 1);
		paramats.setParameter("id", id);//ID
		paramats.setParameter("mid", midStr);//MID
		paramats.setParameter("whid", whid);
		
		ApiCaller2 request = new ApiCaller2(new EditPurchaseDetialListener(this));
	    request.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	@Override
	protected void onResume() {
		// Another screen can store an order id under "qpyproducerefresh". This screen adopts it as
		// midStr, reloads, and resets the key to "" so the reload happens once. On the first
		// resume after onCreate a set key causes a second load.
		super.onResume();
		String refresh = (String) AppContext.getInstance().get("qpyproducerefresh");
		if (!StringUtil.isEmpty(refresh)) {
			midStr = refresh;
			requestOnline();
			AppContext.getInstance().put("qpyproducerefresh", "");
		}
	}
	
	// 显示删除操作的dialog
	public void showDeleteDialog(final int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示").setMessage("您确认要删除吗？")
				.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deletePurchaseDetial(id);
					}
				}).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();// 取消弹出框
					}
				}).show();
	}
	
	/**
	 * 删除采购单子配件
	 */
	public void deletePurchaseDetial(int id) {
		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(),getString(R.string.no_login));
			return;
		}
		
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if (null != loadDialog && !HjProductActivity.this.isFinishing()) {
			loadDialog.show();
		}
		
		Paramats paramats = new Paramats("DeletePurchaseDetial", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("mid", midStr);
		paramats.setParameter("id", id);//详情id
		
		ApiCaller2 request = new ApiCaller2(new DeleteSaleOrderDetialListener(this));
	    request.entrace(Constant.getErpUrl(this), paramats, this, false);
	}
	
	/**
	 * Handles the order fetch. Success hides the loading dialog and first-load overlay, applies
	 * the first row of "table" as the header and puts the "dtDetial" rows into the line list.
	 */
	private class GetPurchaseDetialListener extends DefaultHttpCallback {
		public GetPurchaseDetialListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			if (loadDialog != null && !HjProductActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			rlFirstLoad.setVisibility(View.GONE);
			
			ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
			List<Map<String, Object>> masterList = returnValue.getDataTableFieldValue("table");
			List<Map<String, Object>> detialList = returnValue.getDataTableFieldValue("dtDetial");
			
			if (masterList.size()>0) {
				Map<String, Object> resultMap = masterList.get(0);
				//初始化用户的数据
				initUserData(resultMap);
				// Type lists are requested only after initUserData has set mPaymentId and
				// mdeliverid, so their callbacks select the order's own entries. Lists that are
				// already loaded are not requested again.
				if (mTypes.size()<=0) {
					getPayTypeList();
				}
				if (mFreightType.size()<=0) {
					getDeliverTypeList();
				}
			}
			
			// An empty detail list clears the current lines, so deleted lines are not kept.
			if (null != detialList) {
				mAccessrys.clear();
				mAccessrys.addAll(detialList);
				mHjAccessorieSalesCartAdapt.notifyDataSetChanged();
			}
		}

		@Override
		public void onResponseFailed(String json) {
			// Failure shows the server's message when the reply parses, and the generic server
			// error text otherwise.
			if (loadDialog != null && !HjProductActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			rlFirstLoad.setVisibility(View.GONE);
			ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
			if (returnValue!=null) {
				ToastUtil.showToast(getApplicationContext(),returnValue.Message);
			}else {
				ToastUtil.showToast(getApplicationContext(),getString(R.string.server_error));
			}
		}
	}
	
	/**
	 * Handles a line edit. Success closes both dialogs, shows the server message and reloads the
	 * order so totals and lines reflect the change.
	 */
	private class EditPurchaseDetialListener extends DefaultHttpCallback {
		public EditPurchaseDetialListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			if (loadDialog != null && !HjProductActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			if (mEditdialog!=null && !HjProductActivity.this.isFinishing()) {
				mEditdialog.dismiss();
			}
			ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
			ToastUtil.showToast(getApplicationContext(), person.Message);
			requestOnline();
		}

		@Override
		public void onResponseFailed(String json) {
			if (loadDialog != null && !HjProductActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
			if (returnValue!=null) {
				ToastUtil.showToast(getApplicationContext(),returnValue.Message);
			}else {
				ToastUtil.showToast(getApplicationContext(),getString(R.string.server_error));
			}
		}
	}
	
	
	/**
	 * Handles a line delete. Success shows the server message and reloads the order through
	 * requestOnline.
	 */
	private class DeleteSaleOrderDetialListener extends DefaultHttpCallback {
		public DeleteSaleOrderDetialListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
			ToastUtil.showToast(getApplicationContext(), person.Message);
			requestOnline();
		}

		@Override
		public void onResponseFailed(String json) {
			if (loadDialog != null && !HjProductActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
			if (returnValue!=null) {
				ToastUtil.showToast(getApplicationContext(),returnValue.Message);
			}else {
				ToastUtil.showToast(getApplicationContext(),getString(R.string.server_error));
			}
		}
	}
	
	/**
	 * Handles the header save. Success does not reload the lines. It only records the identifiers,
	 * sets the history refresh flag and shows a toast.
	 */
	private class SavePurchaseMasterListener extends DefaultHttpCallback {
		public SavePurchaseMasterListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			// Tells the history screen to refresh. A returned "mid" and "docno" are kept, so a new
			// order is audited and saved again under the id the server gave it.
			AppContext.getInstance().put("qpysalethistoryfresh","refresh");
			ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
			String mid = returnValue != null ? returnValue.getDataFieldValue("mid") : null;
			String docno = returnValue != null ? returnValue.getDataFieldValue("docno") : null;
			if (!StringUtil.isEmpty(mid)) {
				midStr = mid;
			}
			if (!StringUtil.isEmpty(docno)) {
				docnoStr = docno;
			}
			ToastUtil.showToast(getApplicationContext(),"保存成功");
		}

		@Override
		public void onResponseFailed(String json) {
			// Failure shows the server message or the generic error. This listener does not manage
			// any loading dialog.
			ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
			if (returnValue!=null) {
				ToastUtil.showToast(getApplicationContext(),returnValue.Message);
			}else {
				ToastUtil.showToast(getApplicationContext(),getString(R.string.server_error));
			}
		}
	}
}
