/*
 * Shows one urgent-part (急件) document and lets the user act on it. Loading takes a chain of server
 * calls. An optional conversion call produces the document id, and the detail call fills the form.
 * Only after that do the payment-type and transfer-product calls run, because they read ids the
 * detail call stored. The vendor, payment type, purchase price and remark live in fields and
 * views. The save, purchase, stock and transfer requests all read them back. Each request shows a
 * loading dialog that its listener dismisses.
 */
package com.synetec.handscanner.hjui.produce;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.synetec.handscanner.adapt.HjTypeSearchAdapt;
import com.synetec.handscanner.adapt.UrgentTreatMentMoveWarehouseAdapt;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.ExigenceDetail;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.ProdTable;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Clicks on back, vendor, save, purchase, stock and transfer are routed through the single onClick
 * below.
 */
public class UrgenttreatmentDetailActivity extends BaseActivity implements View.OnClickListener {
	EditText etPurchasePrice ,etRemark ;

	TextView tvCount ,tvPrice ;
	TextView tvSupply ;

	HjTypeSearchAdapt mHjTypeSearchAdapt ;
	/**
	 * Vendor name shown in tvSupply; it is also passed to the search dialog when it opens.
	 */
	String  mSupperName  ;
	/**
	 * verdorid is the chosen vendor's id; 0 or less means none, and save, purchase and stock
	 * refuse to send. prodId comes from the detail and keys the transfer-product query.
	 */
	int     verdorid ,prodId ;
	/**
	 * Payment type id sent with every write; 0 means none chosen yet. It is set from the detail,
	 * from the spinner, or from the first list entry.
	 */
	int     mPaymentid ;
	String docIdStr ;
	/**
	 * Document number taken from the detail; only the purchase request sends it.
	 */
	String docNoStr ;
	/**
	 * Stays -1 when the intent carries no "state" extra, which makes getdata convert the document
	 * first.
	 */
	int state =-1 ;
	Spinner spAccoutSettlemType ;

	TextView tvBillNo ,tvCustomName ,tvProcode ,tvDrawno ,tvProductName ,tvFitCarname ,
			tvOwnedWarehouse ,tvSpec ,tvUnit ,tvBrand ,tvProduceAddress ;

	/**
	 * Transfer candidates from the last GetExigenceMoveProducts reply; stays null until that reply
	 * arrives.
	 */
	List<ProdTable> mProdTables ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_urgenttreatment_detail);
		// Order matters: the intent extras must be read before getdata uses docIdStr and state.
		// initView must create mTypes and bind the views before any reply tries to fill them.
		initdata();
		initView();
		getdata();
	}
	private void initdata() {
		Intent mIntent = getIntent() ;
		if(mIntent != null){
			docIdStr = mIntent.getStringExtra("docId") ;
			state = mIntent.getIntExtra("state",-1);
		}
	}
	private void initView() {
		((TextView)findViewById(R.id.tv_title)).setText("急件入库");
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.tv_move_shift_process).setOnClickListener(this);

		tvBillNo = (TextView)findViewById(R.id.tv_bill_no);
		tvCustomName = (TextView)findViewById(R.id.tv_custom_name);
		tvProcode = (TextView)findViewById(R.id.tv_procode);
		tvDrawno = (TextView)findViewById(R.id.tv_drawno);
		tvProductName = (TextView)findViewById(R.id.tv_product_name);
		tvFitCarname = (TextView)findViewById(R.id.tv_fit_carname);
		tvOwnedWarehouse = (TextView)findViewById(R.id.tv_owned_warehouse);
		tvSpec = (TextView)findViewById(R.id.tv_spec);
		tvUnit = (TextView)findViewById(R.id.tv_unit);
		tvBrand = (TextView)findViewById(R.id.tv_brand);
		tvProduceAddress = (TextView)findViewById(R.id.tv_produce_address);

		spAccoutSettlemType =  (Spinner)findViewById(R.id.sp_accout_settlem_type) ;
		tvSupply =  (TextView)findViewById(R.id.tv_supply) ;
		etRemark = (EditText)findViewById(R.id.et_remark);
		etPurchasePrice = (EditText)findViewById(R.id.et_purchase_price);
		tvCount = (TextView)findViewById(R.id.tv_count);
		tvPrice = (TextView)findViewById(R.id.tv_price);

		findViewById(R.id.tv_save).setOnClickListener(this);
		findViewById(R.id.tv_overage_treatment).setOnClickListener(this);
		findViewById(R.id.tv_procurement_process).setOnClickListener(this);
		TextView mTextView =(TextView)findViewById(R.id.tv_move_shift_process);

		// The spinner adapter wraps this same list object. The payment-type callback can then
		// refresh it with notifyDataSetChanged instead of building a new adapter.
		mTypes = new ArrayList<>();
		mHjTypeSearchAdapt = new HjTypeSearchAdapt(this,mTypes);
		spAccoutSettlemType.setAdapter(mHjTypeSearchAdapt);
		spAccoutSettlemType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				final Map<String, Object> linkedHashMap = mTypes.get(position);
				if (!StringUtil.isEmpty(linkedHashMap.get("id"))) {
					// The id is parsed as a double and cast to int, so a value such as "2.0"
					// becomes 2. An empty id leaves the previous mPaymentid in place.
					mPaymentid = (int) StringUtil.parseDouble(StringUtil.getMapValue(linkedHashMap,"id"));
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

		tvSupply.setOnClickListener(this);
		mTextView.setOnClickListener(this);
	}
	/* 数据 **/
	private void getdata() {
		// With no state extra, the document must first be converted to get an id. Otherwise the
		// docId from the intent is loaded directly.
		if(state == -1){
			getConvertToJj();
		}else {
			getExigenceDetail(docIdStr);
		}
	}
	/* 转换为急件request-网络请求 **/
	private void getConvertToJj() {
		/* 请求参数 **/
		Paramats mParamats = new Paramats("PurchaseAction.ConvertToJj", mUser.rentid);
		mParamats.setParameter("rentid", mUser.rentid);
		mParamats.setParameter("chainid", mUser.chainid);
		mParamats.setParameter("userid", mUser.userid);
		mParamats.setParameter("usertoken", mUser.userToken);
		mParamats.setParameter("docId", docIdStr);

		// The reply is handled asynchronously by ConvertToJjListener, which chains into the detail
		// request.
		ApiCaller2 mApiCaller2 = new ApiCaller2(new ConvertToJjListener(this));
		mApiCaller2.entrace(Constant.getErpUrl(this), mParamats, this, false);
	}
	private class ConvertToJjListener extends DefaultHttpCallback{
		public ConvertToJjListener(Context context) { super(context); }
		/**
		 * A failed conversion loads nothing further, so the form stays blank.
		 */
		@Override
		public void onResponseFailed(String data) {}

		@Override
		public void onResponseSuccess(String data) {
			ReturnValue mReturnValue =  GsonUtil.getPerson(data,ReturnValue.class);
			// The server's returnId replaces docIdStr. Every later request on this screen then
			// targets the converted document, not the id from the intent.
			String docId = mReturnValue.getDataFieldValue("returnId");
			docIdStr = docId ;
			getExigenceDetail(docIdStr);
		}
	}


	/* 获取急件数据 **/
	private void getExigenceDetail(String _doCId) {
		/* 请求参数 **/
		Paramats mParamats = new Paramats("PurchaseAction.GetExigenceDetail", mUser.rentid);
		mParamats.setParameter("rentid", mUser.rentid);
		mParamats.setParameter("chainid", mUser.chainid);
		mParamats.setParameter("userid", mUser.userid);
		mParamats.setParameter("usertoken", mUser.userToken);
		mParamats.setParameter("docId", _doCId);

		ApiCaller2 mApiCaller2 = new ApiCaller2(new GetExigenceDetailListener(this));
		mApiCaller2.entrace(Constant.getErpUrl(this), mParamats, this, false);
	}
	private class GetExigenceDetailListener extends DefaultHttpCallback{
		public GetExigenceDetailListener(Context context) { super(context); }
		@Override
		public void onResponseFailed(String data) {}

		@Override
		public void onResponseSuccess(String data) {
			ReturnValue mReturnValue =  GsonUtil.getPerson(data,ReturnValue.class);
			List<ExigenceDetail > exigenceDetails =  mReturnValue.getPersons("ExigenceDetail",ExigenceDetail.class);
			// Only the first row is used. An empty or missing list leaves the views blank and
			// prodId at 0.
			if(exigenceDetails != null && exigenceDetails.size() > 0){
				ExigenceDetail mExigenceDetail = exigenceDetails.get(0);
				setviewData(mExigenceDetail);
			}
			// These two run only after setviewData. The payment-type selection needs the detail's
			// paymentId, and the transfer query needs its prodid.
			getPayTypeList();
			getExigenceMoveProducts();

		}
	}
	/* 更新急件 **/
	private void updateExigenceDetail() {
		// A vendor is required (0 or less means none chosen), and so is a non-empty price text.
		// The price itself is not parsed or range-checked here.
		if(verdorid <= 0){
			ToastUtil.showToast(getApplicationContext(), "供应商不能为空");
			return ;
		}
		String purPrice = etPurchasePrice.getText().toString() ;
		if(StringUtil.isEmpty(purPrice)){
			ToastUtil.showToast(getApplicationContext(),"进价不能为空");
			return ;
		}


		// This dialog is shared through loadDialog and dismissed by whichever listener callback
		// fires.
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if (loadDialog != null && !isFinishing()) { loadDialog.show(); }
		/* 请求参数 **/
		Paramats mParamats = new Paramats("PurchaseAction.UpdateExigenceDetail", mUser.rentid);
		mParamats.setParameter("rentid", mUser.rentid);
		mParamats.setParameter("chainid", mUser.chainid);
		mParamats.setParameter("userid", mUser.userid);
		mParamats.setParameter("usertoken", mUser.userToken);
		mParamats.setParameter("docId", docIdStr);
		mParamats.setParameter("paymentId", mPaymentid);
		mParamats.setParameter("vendorId", verdorid);
		mParamats.setParameter("remarks", etRemark.getText().toString());
		mParamats.setParameter("purPrice", purPrice);

		ApiCaller2 mApiCaller2 = new ApiCaller2(new UpdateExigenceDetailListener(this));
		mApiCaller2.entrace(Constant.getErpUrl(this), mParamats, this, false);
	}
	/**
	 * On failure the server's Message is toasted if present. On success RESULT_OK is set but the
	 * screen stays open, so the user can still run other actions.
	 */
	private class UpdateExigenceDetailListener extends DefaultHttpCallback{
		public UpdateExigenceDetailListener(Context context) { super(context); }
		@Override
		public void onResponseFailed(String data) {
			if (loadDialog != null && !isFinishing()) { loadDialog.dismiss(); }
			ReturnValue mReturnValue =  GsonUtil.getPerson(data,ReturnValue.class);
			if(!StringUtil.isEmpty(mReturnValue.Message)){
				ToastUtil.showToast(getApplicationContext(),mReturnValue.Message);
			}
		}
		@Override
		public void onResponseSuccess(String data) {
			if (loadDialog != null && !isFinishing()) { loadDialog.dismiss(); }

			setResult(RESULT_OK);
			ToastUtil.showToast(getApplicationContext(),"保存成功");
		}
	}
	/* 急件的采购 **/
	private void auditJj() {

		if(verdorid <= 0){
			ToastUtil.showToast(getApplicationContext(), "供应商不能为空");
			return ;
		}
		String purPrice = etPurchasePrice.getText().toString() ;
		if(StringUtil.isEmpty(purPrice)){
			ToastUtil.showToast(getApplicationContext(),"进价不能为空");
			return ;
		}


		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if (loadDialog != null && !isFinishing()) { loadDialog.show(); }
		/* 请求参数 **/
		Paramats mParamats = new Paramats("PurchaseAction.AuditJj", mUser.rentid);
		mParamats.setParameter("rentid", mUser.rentid);
		mParamats.setParameter("chainid", mUser.chainid);
		mParamats.setParameter("userid", mUser.userid);
		mParamats.setParameter("usertoken", mUser.userToken);
		mParamats.setParameter("docId", docIdStr);
		// Purchase is the only request that also sends the document number stored by setviewData.
		mParamats.setParameter("docNo", docNoStr);
		mParamats.setParameter("paymentId", mPaymentid);
		mParamats.setParameter("vendorId", verdorid);
		mParamats.setParameter("remarks", etRemark.getText().toString());
		mParamats.setParameter("purPrice", purPrice);

		ApiCaller2 mApiCaller2 = new ApiCaller2(new AuditJjListener(this));
		mApiCaller2.entrace(Constant.getErpUrl(this), mParamats, this, false);
	}
	/**
	 * On success the server message is toasted and the activity finishes with RESULT_OK. On
	 * failure it stays open and shows the message.
	 */
	private class AuditJjListener extends DefaultHttpCallback{
		public AuditJjListener(Context context) { super(context); }
		@Override
		public void onResponseFailed(String data) {
			if (loadDialog != null && !isFinishing()) { loadDialog.dismiss(); }

			ReturnValue mReturnValue =  GsonUtil.getPerson(data,ReturnValue.class);
			if(!StringUtil.isEmpty(mReturnValue.Message)){
				ToastUtil.showToast(getApplicationContext(),mReturnValue.Message);
			}
		}

		@Override
		public void onResponseSuccess(String data) {
			if (loadDialog != null && !isFinishing()) { loadDialog.dismiss(); }

			ReturnValue mReturnValue =  GsonUtil.getPerson(data,ReturnValue.class);
			ToastUtil.showToast(getApplicationContext(),mReturnValue.Message);

			setResult(RESULT_OK);
			finish();

		}
	}

	/* 急件的库存 **/
	private void checkJj() {


		// The checks match save and purchase: a vendor must be chosen and the price text must be
		// non-empty.
		if(verdorid <= 0){
			ToastUtil.showToast(getApplicationContext(), "供应商不能为空");
			return ;
		}
		String purPrice = etPurchasePrice.getText().toString() ;
		if(StringUtil.isEmpty(purPrice)){
			ToastUtil.showToast(getApplicationContext(),"进价不能为空");
			return ;
		}



		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if (loadDialog != null && !isFinishing()) { loadDialog.show(); }
		/* 请求参数 **/
		Paramats mParamats = new Paramats("PurchaseAction.CheckJj", mUser.rentid);
		mParamats.setParameter("rentid", mUser.rentid);
		mParamats.setParameter("chainid", mUser.chainid);
		mParamats.setParameter("userid", mUser.userid);
		mParamats.setParameter("usertoken", mUser.userToken);
		mParamats.setParameter("docId", docIdStr);
		mParamats.setParameter("paymentId", mPaymentid);
		mParamats.setParameter("vendorId", verdorid);
		mParamats.setParameter("remarks", etRemark.getText().toString());
		mParamats.setParameter("purPrice", purPrice);

		ApiCaller2 mApiCaller2 = new ApiCaller2(new CheckJjListener(this));
		mApiCaller2.entrace(Constant.getErpUrl(this), mParamats, this, false);
	}
	/**
	 * Behaves like AuditJjListener: finish with RESULT_OK on success, toast the message and stay
	 * on failure.
	 */
	private class CheckJjListener extends DefaultHttpCallback{
		public CheckJjListener(Context context) { super(context); }
		@Override
		public void onResponseFailed(String data) {
			if (loadDialog != null && !isFinishing()) { loadDialog.dismiss(); }

			ReturnValue mReturnValue =  GsonUtil.getPerson(data,ReturnValue.class);
			if(!StringUtil.isEmpty(mReturnValue.Message)){
				ToastUtil.showToast(getApplicationContext(),mReturnValue.Message);
			}
		}

		@Override
		public void onResponseSuccess(String data) {
			if (loadDialog != null && !isFinishing()) { loadDialog.dismiss(); }

			ReturnValue mReturnValue =  GsonUtil.getPerson(data,ReturnValue.class);
			ToastUtil.showToast(getApplicationContext(),mReturnValue.Message);

			setResult(RESULT_OK);
			finish();

		}
	}

	/* 调拨 **/

	public void moveJj(int _supperid ,int defWhid) {
		String purPrice = etPurchasePrice.getText().toString() ;
		if(StringUtil.isEmpty(purPrice)){
			ToastUtil.showToast(getApplicationContext(),"进价不能为空");
			return ;
		}

		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if (loadDialog != null && !isFinishing()) { loadDialog.show(); }
		/* 请求参数 **/
		Paramats mParamats = new Paramats("PurchaseAction.MoveJj", mUser.rentid);
		mParamats.setParameter("rentid", mUser.rentid);
		mParamats.setParameter("chainid", mUser.chainid);
		mParamats.setParameter("userid", mUser.userid);
		mParamats.setParameter("usertoken", mUser.userToken);
		mParamats.setParameter("docId", docIdStr);
		mParamats.setParameter("paymentId", mPaymentid);
		// The vendor sent is the caller's _supperid, not the vendor chosen on the form.
		mParamats.setParameter("vendorId", _supperid);
		mParamats.setParameter("remarks", etRemark.getText().toString());
		mParamats.setParameter("purPrice", purPrice);
		mParamats.setParameter("defWhid", defWhid);

		ApiCaller2 mApiCaller2 = new ApiCaller2(new MoveJjListener(this));
		mApiCaller2.entrace(Constant.getErpUrl(this), mParamats, this, false);
	}
	/**
	 * Same pattern as the other write listeners: dismiss the loading dialog, toast the message,
	 * finish with RESULT_OK on success.
	 */
	private class MoveJjListener extends DefaultHttpCallback{
		public MoveJjListener(Context context) { super(context); }
		@Override
		public void onResponseFailed(String data) {
			if (loadDialog != null && !isFinishing()) { loadDialog.dismiss(); }

			ReturnValue mReturnValue =  GsonUtil.getPerson(data,ReturnValue.class);
			if(!StringUtil.isEmpty(mReturnValue.Message)){
				ToastUtil.showToast(getApplicationContext(),mReturnValue.Message);
			}
		}

		@Override
		public void onResponseSuccess(String data) {
			if (loadDialog != null && !isFinishing()) { loadDialog.dismiss(); }

			ReturnValue mReturnValue =  GsonUtil.getPerson(data,ReturnValue.class);
			ToastUtil.showToast(getApplicationContext(),mReturnValue.Message);
			setResult(RESULT_OK);
			finish();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.rl_back :finish();
				break;
			case R.id.tv_supply :
				// Opens the fuzzy vendor search seeded with the current name. A picked row sets
				// the name and the id, and an empty result clears both.
				showCustomDialog(0, mSupperName,1, new HandleFullDialogItemClickEvent() {
					@Override
					public void itemclick(int position) {
						if (mfuzzyQueryDialog != null && !isFinishing()) {
							mfuzzyQueryDialog.dismiss();
						}
						// mListSearch holds the rows shown by the search dialog. The position
						// indexes into it.
						final Map<String, Object> supply = mListSearch.get(position);
						StringUtil.isEmpty(supply.get("myname"));
						mSupperName = StringUtil.getMapValue(supply, "myname");
						tvSupply.setText(mSupperName);
						// customerid is parsed through a double and cast to int, so "15.0" becomes
						// 15. Without a selection verdorid stays at its earlier value.
						verdorid = (int) StringUtil.parseDouble(StringUtil.getMapValue(supply, "customerid"));
					}

					@Override
					public void noValueListenener() {
						// Resetting to 0 makes the next save, purchase or stock attempt fail the
						// vendor check.
						verdorid = 0;
						mSupperName = "";
						tvSupply.setText("");
					}

					@Override
					public void setValue(String speciesJsonAttr) {

					}
				});
				break;
			case R.id.tv_save :
				updateExigenceDetail();
				break;
			case R.id.tv_procurement_process :
				auditJj();
				break;
			case R.id.tv_overage_treatment :
				checkJj();
				break;
			case R.id.tv_move_shift_process :
				// The transfer dialog is built from whatever mProdTables holds at click time. If
				// the product query has not answered yet, the dialog opens empty.
				initDialog();
				break;

		}
	}
	/* 数据设置View **/
	void setviewData(ExigenceDetail _exigenceDetail){
		// Besides filling the views, this stores the ids that later requests send: prodId for the
		// transfer query, mPaymentid and verdorid for the writes, docNoStr for the purchase.
		prodId = _exigenceDetail.prodid ;
		mPaymentid = _exigenceDetail.paymentId ;
		verdorid = _exigenceDetail.vendorId ;
		mSupperName = _exigenceDetail.vendorname ;
		docNoStr = _exigenceDetail.docNo ;
		tvBillNo.setText(_exigenceDetail.docNo);
		tvCustomName.setText(_exigenceDetail.customerName);
		tvProcode.setText(_exigenceDetail.prodCode);
		tvDrawno.setText(_exigenceDetail.drowingNo);
		tvProductName.setText(_exigenceDetail.prodName);
		tvFitCarname.setText(_exigenceDetail.fitcar);
		tvOwnedWarehouse.setText(_exigenceDetail.storeName);
		tvSpec.setText(_exigenceDetail.spec);
		tvUnit.setText(_exigenceDetail.unitName);
		tvBrand.setText(_exigenceDetail.brandName);
		tvProduceAddress.setText(_exigenceDetail.prodArea);

		mPaymentid = _exigenceDetail.paymentId ;
		etRemark.setText(_exigenceDetail.remarks);
		etPurchasePrice.setText(_exigenceDetail.purPrice);
		// Concatenating with an empty string turns each value into text before setText, whatever
		// the field type.
		tvSupply.setText(""+_exigenceDetail.vendorname);
		tvCount.setText(""+_exigenceDetail.qty);
		tvPrice.setText(""+_exigenceDetail.price);

	}

	/* 获取调拨 **/
	private void   getExigenceMoveProducts(){
		/* 请求参数 **/
		Paramats mParamats = new Paramats("PurchaseAction.GetExigenceMoveProducts", mUser.rentid);
		mParamats.setParameter("rentid", mUser.rentid);
		mParamats.setParameter("chainid", mUser.chainid);
		mParamats.setParameter("userid", mUser.userid);
		mParamats.setParameter("usertoken", mUser.userToken);
		// prodId is set by setviewData, which is why this request is only issued after the detail
		// reply.
		mParamats.setParameter("prodId", prodId);

		ApiCaller2 mApiCaller2 = new ApiCaller2(new GetExigenceMoveProductslListener(this));
		mApiCaller2.entrace(Constant.getErpUrl(this), mParamats, this, false);
	}
	private class GetExigenceMoveProductslListener extends DefaultHttpCallback{

		public GetExigenceMoveProductslListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseFailed(String data) {}

		@Override
		public void onResponseSuccess(String data) {
			ReturnValue mReturnValue =  GsonUtil.getPerson(data,ReturnValue.class);
			// Replaced on each reply and read later by initDialog. A failed call leaves the
			// previous value (initially null).
			mProdTables = mReturnValue.getPersons("prodTable", ProdTable.class);

		}
	}

		/* 付款方式列表 **/
	private void getPayTypeList() {
		getPayTypeList(new GetPayTypeListRequestResult() {
			@Override
			public void sucess() {
				// 通知adt刷新
				mHjTypeSearchAdapt.notifyDataSetChanged();
				// A known payment id from the detail selects the matching entry. Example:
				// mPaymentid 3 and ids "1","3" selects position 1. If nothing matches, the spinner
				// keeps its default position.
				if (mPaymentid != 0) {
					for(int i = 0 ;i< mTypes.size();i++){
						Map<String, Object> map = mTypes.get(i);
						if (!StringUtil.isEmpty(map.get("id")) &&
								(int) StringUtil.parseDouble(map.get("id").toString()) == mPaymentid) {
							//根据请求参数设置 UI参数
							spAccoutSettlemType.setSelection(i);
							break;
						}
					}
				} else {
					// With no payment id yet, the first entry's id is adopted, so writes do not
					// send 0 while a list exists.
					if (mTypes.size() >0) {
						Map<String, Object> map = mTypes.get(0);
						if(!StringUtil.isEmpty(map.get("id"))){
							//根据请求参数设置 UI参数
							mPaymentid = (int) StringUtil.parseDouble(map.get("id").toString());
						}
					}
				}
			}
			@Override
			public void failue() {}
		},6);
	}

/** 调拨选择 **/
	private void initDialog(){

		final Dialog dialog = new Dialog(this, R.style.alertView);
		/* 获取Dialog布局 **/
		View view_dialog = LayoutInflater.from(UrgenttreatmentDetailActivity.this).inflate(R.layout.dlg_urgent_treatment_move_warehouse,null);
		TextView tvCode = (TextView)view_dialog.findViewById(R.id.tv_code);
		TextView tvName = (TextView)view_dialog.findViewById(R.id.tv_name);
		TextView tvFitCarname = (TextView)view_dialog.findViewById(R.id.tv_fit_carname);
		TextView tvSupply = (TextView)view_dialog.findViewById(R.id.tv_supply);
		TextView tvAddress = (TextView)view_dialog.findViewById(R.id.tv_address);
		ListView lvUrgentTreatment  = (ListView)view_dialog.findViewById(R.id.lv_urgent_treat_ment);
		// A fresh local list (shadowing the field) goes to the adapter. It holds a copy of the
		// field's entries, or stays empty if there are none.
		List<ProdTable> mProdTables =new ArrayList<>();
		if (this.mProdTables != null && this.mProdTables.size() > 0) {
			// The header shows the first candidate's code, name, car, supplier and address. With
			// no candidates the header views keep their layout defaults.
			ProdTable mProdTable =  this.mProdTables.get(0);
			tvCode.setText(mProdTable.code);
			tvName.setText(mProdTable.name);
			tvFitCarname.setText(mProdTable.fitcarname);
			tvSupply.setText(mProdTable.supplyname);
			tvAddress.setText(mProdTable.addressname);

			mProdTables.addAll(this.mProdTables);
		}

		// The activity is passed in as well, so the adapter can call back into it, for example
		// through moveJj.
		lvUrgentTreatment.setAdapter(new UrgentTreatMentMoveWarehouseAdapt(this,mProdTables ,this));

		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置为居中
		window.setWindowAnimations(R.style.mystyle);  //添加动画
		// show() runs before setContentView and the window sizing below. The layout width is
		// applied to the window after the dialog is showing.
		dialog.show();
		dialog.setContentView(view_dialog);
		// The width is the screen width minus 32dp. For example, if dip2px gives 96 pixels on a
		// 1080-pixel screen, the dialog is 984 pixels wide.
		int width = CommonUtil.getScreenWidth(getApplicationContext()) - CommonUtil.dip2px(getApplicationContext(), 32);
		window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}


}
