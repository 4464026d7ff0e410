/*
 * Runs a purchase screen where the user either adds accounts to an existing rental (type 0) or
 * extends its term by 1 to 5 years (type 1). Editing the account count or the term sends a cost
 * request. The reply stores the cost and minimum cost as strings and recomputes the amount to pay,
 * minus any coupon face value from a coupon check. Submitting saves an order. If an order id is
 * already known it opens the payment screen directly; otherwise it first fetches the latest order,
 * whose listener fills the id and then opens payment. The panel flag `type`, the cost strings, the
 * order ids and `couponcodeid` are shared by every callback, so each reply acts on whichever panel
 * is current when it arrives.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.PullDownCommonAdapt;
import com.synetec.handscanner.model.CouponCode;
import com.synetec.handscanner.model.GetLastestApplicationBuy;
import com.synetec.handscanner.model.GetRentInfomation;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购买设置
 */
public class PurchaseSetActivity extends BaseActivity implements View.OnClickListener {
	//0：新增资源 1:延期资源
	int type=0;
	TextView tvAddResource,tvExtendTime;
	View viewAddResource,viewAddExtendedTime; // 选项的底部条
	//新增资源
	LinearLayout lyAddResource; //新增资源布局
	TextView tvAddResourceValidate,tvAddResourceCount,tvAddResourceCost,tvAddResourceDiscount,tvAddResourcePay,tvUserOrUpdate;//有效期至,开通账号数,费用,优惠折扣,实付金额,使用或修改优惠码
	LinearLayout lyAddResourcePreferentialCode,lyAddResourceDiscount,lyAddResourcePay; //优惠码布局,折扣金额布局,实付金额布局
	/**
	 * Coupon face value for the add-resource panel. It is subtracted from the server cost in
	 * reSetAddresourceMoney. When a saved order is restored it becomes original amount minus paid
	 * amount.
	 */
	double tvAddResourcevalue=0; //点击确认后的优惠金额
	EditText etAddResourcePreferentialCode; //优惠码输入框
	/**
	 * Total account count after the addition, sent as numUser. For example, 10 existing accounts
	 * plus "3" typed gives 13. It stays 0 while rent info has not been loaded.
	 */
	int userNum; //新增后的账号总数
	GetRentInfomation getRentInfomation; //查询续费返回的对象
	/**
	 * Server cost and minimum cost for adding accounts, kept as the server's strings. The cost is
	 * sent as OrderAmount in the coupon check, and the minimum is the floor the discounted price
	 * may not go below.
	 */
	String addResourceCostStr,addResourceMinCostStr;
	/**
	 * Stays empty until a latest-order reply supplies an id. A value that parses above zero lets a
	 * save jump straight to payment.
	 */
	String addResourceId="";//需要保存的新增费用id
	EditText etAddResourceAddNew; //新增账号数
	/**
	 * Amount passed as payamt to the payment screen for type 0. It is updated by each cost
	 * recomputation that passes the minimum-cost check, and by a restored order.
	 */
	double  addresorcePayamt; //实际需要支付的费用,新增资源
	//延期时间
	LinearLayout lyExtendedTime;
	Spinner spExpendTimeLength; //延展时长
	TextView tvExtendedTimeValidate,tvExtendedTimeCost,tvExtendedTimeDiscount,tvExtendedTimePay,tvExtendedTimeUseUpdate;
	//有效期至,显示的费用,优惠折扣,实付金额,使用或修改优惠码
	EditText evExtendedTimeUseCount,etExtendedTimePreferentialCode; // 账号数,优惠码
	/**
	 * Term in years as text, "1" to "5". It comes from spinner position plus one, or from a
	 * restored order's buydata.
	 */
	String yearStr="1"; //延期时长
	String extendedTimeCost,extendedTimeMinCost; //具体需要支付的费用,最小费用
	/**
	 * Order id for the extension panel; it follows the same rule as addResourceId.
	 */
	String extendedTimeCostIdStr=""; //保存需要的id
	/**
	 * rlFirstLoad covers the screen until the first latest-order request answers. rlClick is its
	 * retry area and rlLoad its progress view.
	 */
	RelativeLayout rlFirstLoad,rlLoad,rlClick;
	ImageView ivIsAgreePurchase; //阅读并同意购买须知
	TextView tvSubmitOrder; //提交订单 
	/**
	 * Starts at 1 (agreed). Tapping rl_is_purchase flips it. While it is 0 the submit button is
	 * disabled and a click is refused.
	 */
	int isagreepurchase=1;
	LinearLayout lyExtendedDurationPay,lyExtendedTimePreferentialCode,lyExtendedTimeDiscount; //延长时间的实付金额,优惠码,折扣布局
	/**
	 * Coupon face value and pay amount for the extension panel; they mirror tvAddResourcevalue and
	 * addresorcePayamt.
	 */
	double extendTimeFacevalue=0,expendPayamt;
	/**
	 * Id of the last coupon accepted by the server, shared by both panels and sent with the order
	 * as usedcouponcodeid.
	 */
	double couponcodeid=0; //优惠码id
	int fromSource=0;//0:购买页面完善续费信息带参跳转过来 1:只跳转过来
	/**
	 * Copied from the argument of getLastestApplicationBuy so its listener, which runs later,
	 * knows whether to open payment.
	 */
	boolean isgetBuyId=false; //获取购买记录后是否跳转支付
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with the application object before the layout is built.
		AppContext.getInstance().addActivity2(this);
		setContentView(R.layout.activity_purchase_settings);
		// initData must run before initView, because initView branches on fromSource and
		// getRentInfomation to decide whether to fill labels now or fetch rent info.
		initData();
		initView();
	}

	private void initData() {
		Intent intent = getIntent();
		if(intent!=null){
			Serializable data = intent.getSerializableExtra("getRentInfomation");
			// A missing extra, or one StringUtil.isEmpty treats as empty, marks the screen as
			// opened without rent info (fromSource 1). Anything else is cast to GetRentInfomation.
			if(StringUtil.isEmpty(data)||data==null){
				fromSource=1;
			}else{
				getRentInfomation = (GetRentInfomation) data;
				fromSource=0;
			}
		}
	}

	private void initView(){
		rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
		// The progress and retry views are looked up inside the first-load overlay rather than the
		// whole layout.
		rlLoad = (RelativeLayout)rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout)rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);
		TextView tvCompane = (TextView) findViewById(R.id.tv_compane_name);
		//显示公司名
		if (mUser != null) {
			tvCompane.setText(mUser.chainname);
		}
		ivIsAgreePurchase = (ImageView) findViewById(R.id.iv_is_agree_purchase);
		findViewById(R.id.iv_company).setOnClickListener(this);
		findViewById(R.id.rl_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("购买设置");
		findViewById(R.id.tv_add_resource).setOnClickListener(this);
		findViewById(R.id.tv_extended_time).setOnClickListener(this);
		findViewById(R.id.tv_back).setOnClickListener(this);
		tvSubmitOrder = (TextView) findViewById(R.id.tv_submit_order);
		tvSubmitOrder.setOnClickListener(this);
		findViewById(R.id.ly_purchase_notice).setOnClickListener(this);
		findViewById(R.id.rl_is_purchase).setOnClickListener(this); //是否已经阅读并同意购买须知
		tvExtendTime = (TextView)findViewById(R.id.tv_extended_time); 
		tvAddResource = (TextView)findViewById(R.id.tv_add_resource); //新增资源
		viewAddResource = findViewById(R.id.view_add_resource); //新增资源
		viewAddExtendedTime = findViewById(R.id.view_add_extended_time); //延长时间底部条
		lyAddResource = (LinearLayout) findViewById(R.id.ly_add_resource);
		tvAddResourceValidate = (TextView) findViewById(R.id.tv_add_resource_validate);
		etAddResourceAddNew = (EditText) findViewById(R.id.et_add_resource_add_new);
		tvAddResourceCount = (TextView) findViewById(R.id.tv_add_resource_count);
		tvAddResourceCost = (TextView) findViewById(R.id.tv_add_resource_cost);
		etAddResourceAddNew.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text is ignored, so clearing the field leaves the last cost and count on
				// screen.
				String addNewStr = etAddResourceAddNew.getText().toString();
				if (!StringUtil.isEmpty(addNewStr)) {
					// 已有账号数加上新增数
					userNum=0;
					if (getRentInfomation != null) {
						// A non-numeric entry parses to the default 0, so the total equals the
						// existing count; the cost request then returns early because the entry is
						// zero.
						userNum = StringUtil.parseInt(addNewStr, 0) + getRentInfomation.usernumber;
					}
					// userNum is assigned first because buyReNewErpCostOne sends it as numUser.
					buyReNewErpCostOne();
					tvAddResourceCount.setText(userNum+"");
				}
			}
		});
		// With rent info from the intent, the labels are filled now. With fromSource 1 the request
		// is sent, and GetRentInfomationListener fills the same labels when it replies.
		if(getRentInfomation!=null&&fromSource==0){
			tvAddResourceCount.setText(getRentInfomation.usernumber+"");
			if(!StringUtil.isEmpty(getRentInfomation.enddate)){
				tvAddResourceValidate.setText(StringUtil.formatDate(StringUtil.parseDate2(getRentInfomation.enddate)));
			}
		}else if(fromSource==1){
			getRentInfomation(); //获取续费信息
		}
		lyAddResourceDiscount = (LinearLayout)findViewById(R.id.ly_add_resource_discount);
		tvAddResourceDiscount = (TextView) findViewById(R.id.tv_add_resource_discount);
		lyAddResourcePay = (LinearLayout)findViewById(R.id.ly_add_resource_pay);
		tvAddResourcePay = (TextView) findViewById(R.id.tv_add_resource_pay);
		//优惠码及输入功能
		lyAddResourcePreferentialCode = (LinearLayout) findViewById(R.id.ly_add_resource_preferential_code);
		RelativeLayout rlAddResourceAgreement = (RelativeLayout) findViewById(R.id.rl_add_resource_agreement);//阅读并同意优惠协议
		etAddResourcePreferentialCode = (EditText) findViewById(R.id.et_add_resource_preferential_code);
		tvUserOrUpdate = (TextView) findViewById(R.id.tv_use_or_update);
		tvUserOrUpdate.setOnClickListener(this);
		lyExtendedTime = (LinearLayout) findViewById(R.id.ly_extended_time);
		//延长购买
		spExpendTimeLength = (Spinner) findViewById(R.id.sp_expend_time_length);
		// Spinner choices are the years 1 to 5; position p maps to yearStr p+1, for example
		// position 2 gives "3".
		List<Object> list=new ArrayList<Object>();
		list.add("1");
		list.add("2");
		list.add("3");
		list.add("4");
		list.add("5");
		PullDownCommonAdapt pullDown=new PullDownCommonAdapt(this, list);
		spExpendTimeLength.setAdapter(pullDown);
		tvExtendedTimeValidate = (TextView) findViewById(R.id.tv_extended_time_validate);
		spExpendTimeLength.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// Every selection re-prices the extension with the new term.
				yearStr =(position+1)+"";
				buyReNewERPCostTwo();
			}
			public void onNothingSelected(AdapterView<?> adapterView) {
				
			}
		});
		evExtendedTimeUseCount = (EditText) findViewById(R.id.ev_extended_time_use_count);
		evExtendedTimeUseCount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty account counts re-price the extension; the count is sent as typed, not
				// added to the existing total.
				if(!StringUtil.isEmpty(evExtendedTimeUseCount.getText().toString())){
					buyReNewERPCostTwo();//账号数改变重新请求
				}
			}
		});
		if(getRentInfomation!=null&&fromSource==0){
			// The watcher is already attached, so setting this text immediately triggers
			// buyReNewERPCostTwo.
			evExtendedTimeUseCount.setText(getRentInfomation.usernumber+"");
		}
		tvExtendedTimeCost = (TextView)findViewById(R.id.tv_extended_time_cost);//费用
		lyExtendedTimeDiscount = (LinearLayout)findViewById(R.id.ly_extended_time_discount);//优惠折扣布局
		tvExtendedTimeDiscount = (TextView)findViewById(R.id.tv_extended_time_discount);
		lyExtendedDurationPay = (LinearLayout) findViewById(R.id.ly_extended_duration_pay);
		tvExtendedTimePay = (TextView) findViewById(R.id.tv_extended_time_pay);
		lyExtendedTimePreferentialCode=(LinearLayout)findViewById(R.id.ly_extended_time_preferential_code);
		ImageView ivExtendedDurationAgreement = (ImageView) findViewById(R.id.iv_extended_duration_agreement);//阅读并同意优惠协议
		etExtendedTimePreferentialCode = (EditText) findViewById(R.id.et_extended_time_preferential_code);//优惠码输入
		tvExtendedTimeUseUpdate = (TextView) findViewById(R.id.tv_extended_time_use_update);
		tvExtendedTimeUseUpdate.setOnClickListener(this);
		// Loads the latest order to prefill a panel. Passing false means the reply fills fields
		// but does not open payment.
		getLastestApplicationBuy(false); //获取最近一次的购买记录
	}

	/**
	 * 获取续费信息
	 */
	protected void getRentInfomation(){
		// Without a logged-in user only a toast is shown and no request is made.
		if(mUser==null){
			ToastUtil.showToast(this, getString(R.string.no_login));
			return;
		}
		// The action name plus rentid identify the call. The same rentid, chainid, userid and
		// usertoken parameters go with each server request in this screen.
		Paramats p = new Paramats("GetRentInfomation", mUser.rentid);
		p.setParameter("rentid", mUser.rentid);
		p.setParameter("chainid", mUser.chainid);
		p.setParameter("userid", mUser.userid);
		p.setParameter("usertoken", mUser.userToken);
		ApiCaller2 call_buy_info = new ApiCaller2(new GetRentInfomationListener(this));
		// Unlike the other calls here, this one uses the address returned by Constant.getErpUrl.
		call_buy_info.entrace(Constant.getErpUrl(this), p, this, false);
	}
	
	/**
	 * 优惠码检测
	 * */
	private void checkCouponCode(){
		Paramats p = new Paramats("CouponCodeAction.CheckCouponCode");
		String etStr="";
		// Only the add-resource panel sends the order amount with the coupon. In both panels the
		// code is read from that panel's own input.
		if(type==0){
			p.setParameter("OrderAmount", addResourceCostStr);
			etStr=etAddResourcePreferentialCode.getText().toString();
		}else if(type==1){
			etStr= etExtendedTimePreferentialCode.getText().toString();
		}
		// An empty code stops here with a toast, before any request.
		if(StringUtil.isEmpty(etStr)){
			ToastUtil.showToast(getApplicationContext(), "优惠码不能为空");
			return;
		}
		p.setParameter("CouponCode",etStr);
		p.setParameter("ApplicationCode", "qipeiyun");
		p.setParameter("OrderType", "Renewal");
		// UsedCouponCodeId is always sent as 0 in a check.
		p.setParameter("UsedCouponCodeId", 0);
		ApiCaller2 call_check_coupon = new ApiCaller2(new CheckCouponCodeListener(this));
		call_check_coupon.entrace("https://api.vendor.example/appservice.asmx/", p, this, false);
	}
	
	/**
	 * 优惠码检测1
	 * */
	private class CheckCouponCodeListener extends DefaultHttpCallback{

		public CheckCouponCodeListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String content) {
			ReturnValue returnValue = GsonUtil.getPerson(content,ReturnValue.class);
			List<CouponCode> couponCodePersons =returnValue.getPersons("CouponCode",CouponCode.class);
			// The first returned coupon's face value goes to the field for the current panel, and
			// its id is kept for the order.
			if(couponCodePersons!=null&&type==0){
				tvAddResourcevalue=couponCodePersons.get(0).facevalue;
				couponcodeid=couponCodePersons.get(0).id;
			}else if(couponCodePersons!=null&&type==1){
				extendTimeFacevalue=couponCodePersons.get(0).facevalue;
				couponcodeid=couponCodePersons.get(0).id;
			}
			// Recomputes the pay amount, reveals the discount and pay rows, and relabels the
			// button as "修改" so a later click re-checks a changed code.
			if(type==0){
				reSetAddresourceMoney();
				lyAddResourceDiscount.setVisibility(View.VISIBLE);
				lyAddResourcePay.setVisibility(View.VISIBLE);
				tvUserOrUpdate.setBackgroundResource(R.drawable.zong_back_corners_boder);
				tvUserOrUpdate.setText("修改");
			}else if(type==1){
				reSetExtendTimeDiscount();
				lyExtendedTimeDiscount.setVisibility(View.VISIBLE);
				lyExtendedDurationPay.setVisibility(View.VISIBLE);
				tvExtendedTimeUseUpdate.setBackgroundResource(R.drawable.zong_back_corners_boder);
				tvExtendedTimeUseUpdate.setText("修改");
			}
		}
		@Override
		public void onResponseFailed(String content) {
			ReturnValue returnValue = GsonUtil.getPerson(content,ReturnValue.class);
			if(returnValue!=null&&!StringUtil.isEmpty(returnValue.Message)){
				ToastUtil.showToast(getApplicationContext(), returnValue.Message);
			}
		}
	}

	
	/**
	 * 重新赋值金额1
	 */
	private void reSetAddresourceMoney(){
		// Cost minus coupon, normalised by StringUtil.exactDoubleValue through its string form.
		// For example, cost "100" and coupon 30 give 70. If the minimum is "80", 70 < 80 only
		// shows a toast and leaves the shown discount, shown pay and addresorcePayamt unchanged.
		double payAmt = StringUtil.parseDouble(addResourceCostStr)-tvAddResourcevalue;
		payAmt=StringUtil.exactDoubleValue(payAmt+"");
		// Also called after each cost reply, while the face value may still be 0, in which case
		// the pay amount becomes the full cost.
		if(payAmt<StringUtil.parseDouble(addResourceMinCostStr)){
			ToastUtil.showToast(getApplicationContext(), "您使用的优惠金额超过额度，请联系您的销售经理，谢谢！");
		}else{
			addresorcePayamt=payAmt;	
			tvAddResourceDiscount.setText("￥"+tvAddResourcevalue);
			tvAddResourcePay.setText("￥"+payAmt);
		}
	}
	/**
	 * 重新赋值金额2
	 */
	private void reSetExtendTimeDiscount(){
		// Same rule for the extension panel, using extendedTimeCost, extendTimeFacevalue and
		// extendedTimeMinCost.
		double payAmt = StringUtil.parseDouble(extendedTimeCost)-extendTimeFacevalue;
		payAmt=StringUtil.exactDoubleValue(payAmt+"");
		if(payAmt<StringUtil.parseDouble(extendedTimeMinCost)){
			ToastUtil.showToast(getApplicationContext(), "您使用的优惠金额超过额度，请联系您的销售经理，谢谢！");
		}else{
			expendPayamt=payAmt;
			tvExtendedTimeDiscount.setText("￥"+extendTimeFacevalue);
			tvExtendedTimePay.setText("￥"+payAmt);
		}
	}

	/**
	 * 延长时间计算费用
	 * */
	protected void buyReNewERPCostTwo(){
		if(mUser==null){
			ToastUtil.showToast(this, getString(R.string.no_login));
			return;
		}
		// Prices an extension. It reads getRentInfomation's end date and account count, so rent
		// info must already be loaded.
		Paramats p = new Paramats("BuyReNewERPCostTwo", mUser.rentid);
		p.setParameter("rentid", mUser.rentid);
		p.setParameter("chainid", mUser.chainid);
		p.setParameter("userid", mUser.userid);
		p.setParameter("usertoken", mUser.userToken);
		//延长时间的account总数
		p.setParameter("numUser", evExtendedTimeUseCount.getText().toString());
		//延期时长
		p.setParameter("year", yearStr);
		// numDog is always sent as 0 here and in buyReNewErpCostOne.
		p.setParameter("numDog", 0);
		p.setParameter("beforEndDate", getRentInfomation.enddate);
		p.setParameter("beforeNumUser",getRentInfomation.usernumber);
		ApiCaller2 call_cost = new ApiCaller2(new BuyReNewERPCostTwoListener(this));
		call_cost.entrace("https://api.vendor.example/appservice.asmx/", p, this, false);
	}
	/**
	 * 延长时间计算费用
	 * */
	private class BuyReNewERPCostTwoListener extends DefaultHttpCallback{

		public BuyReNewERPCostTwoListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String content) {
			LogFactory.createLog().i(content);
			ReturnValue returnValue = GsonUtil.getPerson(content,ReturnValue.class);
			// Both strings are kept for the coupon floor check, and the end date the server
			// computes replaces the validity label.
			extendedTimeCost=returnValue.getDataFieldValue("realCost");
			extendedTimeMinCost=returnValue.getDataFieldValue("minCost");
			tvExtendedTimeCost.setText("￥"+extendedTimeCost);//计算的费用
			tvExtendedTimeValidate.setText(returnValue.getDataFieldValue("nowEndDate")); //计算的有效期
			// Re-applies any coupon face value already accepted to the new cost.
			reSetExtendTimeDiscount();
		}

		@Override
		public void onResponseFailed(String content) {
			ReturnValue returnValue = GsonUtil.getPerson(content, ReturnValue.class);
			if (returnValue != null) {
				// A parsed failure reply shows its Message; an unparseable one shows the generic
				// server error.
				ToastUtil.showToast(PurchaseSetActivity.this, returnValue.Message);
			} else {
				ToastUtil.showToast(PurchaseSetActivity.this, getString(R.string.server_error));
			}
		}
	}
	
	//计算新增资源
	protected void buyReNewErpCostOne(){
		if(mUser==null){
			ToastUtil.showToast(this, getString(R.string.no_login));
			return;
		}
		String str = etAddResourceAddNew.getText().toString();
		// An empty or zero addition sends nothing, so the previous cost stays shown.
		if(StringUtil.isEmpty(str)||StringUtil.parseDouble(str)==0){
			return;
		}
		Paramats p = new Paramats("PaymentAction.BuyReNewErpCostOne", mUser.rentid);
		p.setParameter("rentid", mUser.rentid);
		p.setParameter("chainid", mUser.chainid);
		p.setParameter("userid", mUser.userid);
		p.setParameter("usertoken", mUser.userToken);
		// numUser here is the total after adding, whereas the extension request sends the field
		// value directly.
		p.setParameter("numUser",userNum);
		p.setParameter("numDog", 0);
		p.setParameter("beforEndDate", getRentInfomation.enddate);
		p.setParameter("beforeNumUser",getRentInfomation.usernumber);
		ApiCaller2 call_date_one = new ApiCaller2(new BuyReNewErpCostOneListener(this));
		call_date_one.entrace("https://api.vendor.example/appservice.asmx/", p, this, false);
	}
	private class BuyReNewErpCostOneListener extends DefaultHttpCallback{
		public BuyReNewErpCostOneListener(Context context) {
			super(context);
		}
		@Override
		public void onResponseSuccess(String strJson) {
			LogFactory.createLog().i(strJson);
			ReturnValue returnValue = GsonUtil.getPerson(strJson,ReturnValue.class);
			String realCost = returnValue.getDataFieldValue("realCost"); // 费用
			// The minimum cost must be stored before reSetAddresourceMoney runs below, since it is
			// the floor compared against.
			addResourceMinCostStr = returnValue.getDataFieldValue("minCost");
			addResourceCostStr=realCost;
			tvAddResourceCost.setText("￥"+realCost);
			String endDate = returnValue.getDataFieldValue("nowEndDate");//有效期至
			// The server's new end date replaces the formatted rent end date shown at startup.
			tvAddResourceValidate.setText(endDate);
			reSetAddresourceMoney();
		}

		@Override
		public void onResponseFailed(String content) {
			ReturnValue returnValue = GsonUtil.getPerson(content, ReturnValue.class);
			if (returnValue != null) {
				ToastUtil.showToast(PurchaseSetActivity.this, returnValue.Message);
			} else {
				ToastUtil.showToast(PurchaseSetActivity.this, getString(R.string.server_error));
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back://返回
			finish();
		      break;
		case R.id.tv_back:
			finish();
			break;
		// Reveals the coupon entry row of whichever panel is current.
		case R.id.iv_company://显示优惠码输入
			if(type==0){
				lyAddResourcePreferentialCode.setVisibility(View.VISIBLE);
			}else if(type==1){
				lyExtendedTimePreferentialCode.setVisibility(View.VISIBLE);
			}
		      break;
		case R.id.tv_add_resource: //新增资源
			addResource();
		    break;
		case R.id.tv_extended_time: //延长时间
			setExtendedTime();
		      break;
		case R.id.rl_is_purchase: //是否同意阅读过购买须知
			// Toggles agreement; because it starts at 1 the first tap disables submitting.
			if(isagreepurchase==0){
				isagreepurchase=1;
				ivIsAgreePurchase.setImageResource(R.mipmap.iv_code);
				tvSubmitOrder.setBackgroundResource(R.drawable.blue_back_corners_boder);
				tvSubmitOrder.setEnabled(true);
			}else{
				tvSubmitOrder.setEnabled(false);
				tvSubmitOrder.setBackgroundResource(R.drawable.zong_back_corners_boder);
				isagreepurchase=0;
				ivIsAgreePurchase.setImageResource(R.mipmap.iv_code);
			}
		       break;
		case R.id.ly_purchase_notice: //购买须知
			Intent agreepurchaseIntent = new Intent(this,ProduceApplyPurchaseNoticeActivity.class);
			startActivity(agreepurchaseIntent);
			break;
		case R.id.tv_submit_order:
			// Returns from onClick without saving while agreement is off.
			if(isagreepurchase==0){
				ToastUtil.showToast(getApplicationContext(), "请先阅读和购买须知");
				return;
			}
			saveApplicationBuyForMobile();
			break;
		case R.id.tv_use_or_update://点击使用优惠码
			checkCouponCode();
			break;
		case R.id.tv_extended_time_use_update:
			checkCouponCode();
			break;
		case R.id.rl_click:
			// Retry after a failed or skipped first load: shows progress and requests the latest
			// order again.
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			getLastestApplicationBuy(false);
			break;
		default:
		   break;
       }
	}
	
	/**
	 * 新增资源
	 * */
	private void addResource(){
		// Only switches the panel and tab styling; no cost request is made.
		type=0;
		lyAddResource.setVisibility(View.VISIBLE);
		lyExtendedTime.setVisibility(View.GONE);
		tvAddResource.setBackgroundResource(R.drawable.zong_line_white_bg_boder);
		tvExtendTime.setBackgroundColor(getResources().getColor(R.color.white));
		tvAddResource.setTextColor(getResources().getColor(R.color.blue_color));
		tvExtendTime.setTextColor(getResources().getColor(R.color.black));
		viewAddExtendedTime.setVisibility(View.GONE);
		viewAddResource.setVisibility(View.VISIBLE);
	}
	/**
	 * 延长时间
	 * */
	private void setExtendedTime(){
		// Mirror of addResource for the extension panel; only switches panel and tab styling.
		type=1;
		tvAddResource.setTextColor(getResources().getColor(R.color.black));
		tvExtendTime.setTextColor(getResources().getColor(R.color.blue_color));
		tvAddResource.setBackgroundColor(getResources().getColor(R.color.white));
		tvExtendTime.setBackgroundResource(R.drawable.zong_line_white_bg_boder);
		viewAddExtendedTime.setVisibility(View.VISIBLE);
		viewAddResource.setVisibility(View.GONE);
		lyAddResource.setVisibility(View.GONE);
		lyExtendedTime.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 保存购买订单
	 * */
	private void saveApplicationBuyForMobile(){
		// The dialog stays open through the follow-up latest-order request and is dismissed by one
		// of the listeners.
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if (loadDialog != null && isFinishing() == false) {
			loadDialog.show();
		}
		// Reads mUser directly, so a logged-in user is required here.
		Paramats p = new Paramats("SaveApplicationBuyForMobile", mUser.rentid);
		p.setParameter("rentid", mUser.rentid);
		p.setParameter("chainid", mUser.chainid);
		p.setParameter("userid", mUser.userid);
		p.setParameter("usertoken", mUser.userToken); //usertoken
		p.setParameter("companyid", mUser.xpartscompanyid); //companyid
		p.setParameter("companyname", mUser.chainname); //companyname
		String etCouponCode="";
		if(type==0){
			// Adding accounts sends year 0 and takes the end date and total count from the labels
			// as displayed.
			p.setParameter("renewState", "newUser");
			p.setParameter("paytype", "1");
			etCouponCode = etAddResourcePreferentialCode.getText().toString();
			p.setParameter("year", 0);
			p.setParameter("endDate", tvAddResourceValidate.getText().toString());
			p.setParameter("userNumber", tvAddResourceCount.getText().toString());
			// The id is empty on a first save, which makes the success listener fetch the new
			// order before paying.
			p.setParameter("id", addResourceId);
		}else{
			etCouponCode = etExtendedTimePreferentialCode.getText().toString();
			// Extension sends the term as yearStr and the count typed in the account field.
			p.setParameter("renewState", "renewUser");
			p.setParameter("paytype", "2");
			String strYear = "";
			strYear = yearStr;
			p.setParameter("year", strYear);
			p.setParameter("endDate", tvExtendedTimeValidate.getText().toString());
			p.setParameter("userNumber", evExtendedTimeUseCount.getText().toString());
			p.setParameter("id", extendedTimeCostIdStr);
		}
		p.setParameter("encryptNumber", 0);
		if(getRentInfomation!=null){
			// preEndDate is only added when rent info is loaded.
			p.setParameter("preEndDate", getRentInfomation.enddate);
		}
		p.setParameter("couponcode", etCouponCode);
		// Sends the id of the last accepted coupon, whichever panel it was checked in.
		p.setParameter("usedcouponcodeid", couponcodeid);
		ApiCaller2 call_save_buy_mobile = new ApiCaller2(new SaveApplicationBuyForMobileListener(this));
		call_save_buy_mobile.entrace("https://api.vendor.example/appservice.asmx/", p, this, false);
	}
	
	/**
	 * 保存购买订单的返回值
	 * */
	private class SaveApplicationBuyForMobileListener extends DefaultHttpCallback{
		public SaveApplicationBuyForMobileListener(Context context) {
			super(context);
		}
		@Override
		public void onResponseSuccess(String strJson) {
			LogFactory.createLog().i(strJson);
			ReturnValue returnValue = GsonUtil.getPerson(strJson,ReturnValue.class);
			if(returnValue!=null){
				ToastUtil.showToast(PurchaseSetActivity.this,returnValue.Message);
			}
			// Reports success to the caller only when the screen was opened without rent info.
			if(fromSource==1){//此界面只有一个就是各个页面跳转过来的
				setResult(RESULT_OK);
			}
			// && binds tighter than ||, so this reads (type 0 and its id > 0) or (type 1 and its
			// id > 0). A known id means the order already exists, so payment opens at once.
			if(type==0&&StringUtil.parseDouble(addResourceId)>0||type==1&&StringUtil.parseDouble(extendedTimeCostIdStr)>0){
				if (loadDialog != null && isFinishing() == false) {
					loadDialog.dismiss();
				}
				sendToPayActivity();
				return;
			}
			// No id yet: fetch the latest order with the pay flag set; its listener fills the id
			// and amount, then opens payment.
			getLastestApplicationBuy(true);
		}

		@Override
		public void onResponseFailed(String strJson) {
	        // A failed save closes the dialog here, since no follow-up request is made.
	        if (loadDialog != null && isFinishing() == false) {
			loadDialog.dismiss();
		    }
			ReturnValue returnValue = GsonUtil.getPerson(strJson, ReturnValue.class);
			if (returnValue != null) {
				ToastUtil.showToast(PurchaseSetActivity.this, returnValue.Message);
			} else {
				ToastUtil.showToast(PurchaseSetActivity.this, getString(R.string.server_error));
			}
		}
	}
	
	/**
	 * 跳转支付页面
	 * */
	private void sendToPayActivity(){
		Intent payintent = new Intent(this,SettledPayActivity.class);
		// isopen is always 4 here. The id and amount come from the panel matching type, so both
		// must have been set for that panel.
		payintent.putExtra("isopen", 4);
		if(type==0){
			payintent.putExtra("buy_id", addResourceId);
			payintent.putExtra("payamt", addresorcePayamt);
		}else{
			payintent.putExtra("buy_id", extendedTimeCostIdStr);
			payintent.putExtra("payamt", expendPayamt);
		}
		startActivity(payintent);
	}
	
	/**
	 * 获取最近一次的购买记录
	 * */
	protected void getLastestApplicationBuy(boolean isgetBuyId){
		// Stored before the login check so the listener sees the flag of this call.
		this.isgetBuyId=isgetBuyId;
		if(mUser==null){
			// Without a user, the overlay and any loading dialog are closed so the screen does not
			// stay blocked.
			rlFirstLoad.setVisibility(View.GONE);
			ToastUtil.showToast(this, getString(R.string.no_login));
			if (loadDialog != null && isFinishing() == false) {
				loadDialog.dismiss();
			}
			return;
		}
		Paramats p = new Paramats("UserCenterAction.GetLastestApplicationBuy", mUser.rentid);
		p.setParameter("rentid", mUser.rentid);
		p.setParameter("chainid", mUser.chainid);
		p.setParameter("userid", mUser.userid);
		p.setParameter("usertoken", mUser.userToken);
		p.setParameter("CompanyId", mUser.xpartscompanyid);
		// PayState 0 and State 1 are fixed filters sent with each latest-order query.
		p.setParameter("PayState",0);
		p.setParameter("State", 1);
		p.setParameter("ApplicationCode", "qipeiyun");
		ApiCaller2 call_Last_user_center = new ApiCaller2(new GetLastestApplicationBuyListener(this));
		call_Last_user_center.entrace("https://api.vendor.example/appservice.asmx/", p, this, false);
	}
	
	private class GetLastestApplicationBuyListener extends DefaultHttpCallback {
		public GetLastestApplicationBuyListener(Context context) {
			super(context);
		}
		@Override
		public void onResponseSuccess(String strJson) {
			if (loadDialog != null && isFinishing() == false) {
				loadDialog.dismiss();
				}
			// The overlay is hidden whatever the reply contains.
			rlFirstLoad.setVisibility(View.GONE);
			ReturnValue rv = GsonUtil.getPerson(strJson, ReturnValue.class);
			List<GetLastestApplicationBuy> listTable = rv.getPersons("table",GetLastestApplicationBuy.class);
			if (listTable != null && listTable.size() > 0) {
				GetLastestApplicationBuy getLastestApplicationBuy = listTable.get(0);
				// buydata 0 marks an add-resource order; any other value is the extension term in
				// years.
				if(getLastestApplicationBuy.buydata==0){ //若为零，说明是新增资源
					addResource();
					addresorcePayamt=getLastestApplicationBuy.payamt;
					addResourceId=getLastestApplicationBuy.id+"";
					// The added count is the order total minus current accounts, for example 15 -
					// 10 gives "5". This setText fires the watcher, which re-prices, and that
					// later reply recomputes addresorcePayamt from the new cost.
					etAddResourceAddNew.setText(getLastestApplicationBuy.usernumber-getRentInfomation.usernumber+"");
					tvAddResourceCount.setText(getLastestApplicationBuy.usernumber+"");//账号数
					tvAddResourceCost.setText("￥"+getLastestApplicationBuy.originalamt);//原始值的费用
					if(getLastestApplicationBuy.couponcodeid!=0){
						//有优惠码
						lyAddResourcePreferentialCode.setVisibility(View.VISIBLE);
						lyAddResourceDiscount.setVisibility(View.VISIBLE);
						lyAddResourcePay.setVisibility(View.VISIBLE);
						tvAddResourcePay.setText("￥"+getLastestApplicationBuy.payamt);
						// Discount recovered from the saved order, for example original 100 minus
						// paid 70 gives 30.
						tvAddResourcevalue=getLastestApplicationBuy.originalamt-getLastestApplicationBuy.payamt;//原始金额减购买金额就是优惠的折扣
						tvAddResourceDiscount.setText("￥"+tvAddResourcevalue);
						tvUserOrUpdate.setBackgroundResource(R.drawable.zong_back_corners_boder);
						tvUserOrUpdate.setText("修改");
						etAddResourcePreferentialCode.setText(getLastestApplicationBuy.coupcode);
					}
				}else{
					//说明是延长使用
					setExtendedTime();
					expendPayamt=getLastestApplicationBuy.payamt;
					extendedTimeCostIdStr=getLastestApplicationBuy.id+"";
					// Setting the count fires the extension watcher, which re-prices with yearStr
					// as set on the next line.
					evExtendedTimeUseCount.setText(""+getLastestApplicationBuy.usernumber);//账号数
					yearStr=getLastestApplicationBuy.buydata+""; //设置延时年份
					// Only terms 1 to 5 exist in the spinner; for example buydata 3 selects
					// position 2. Other values keep the spinner as is, but yearStr still holds the
					// saved term.
					if(getLastestApplicationBuy.buydata<6&&getLastestApplicationBuy.buydata>0){
						spExpendTimeLength.setSelection(getLastestApplicationBuy.buydata-1);//延时年份设置
					}
					if(getLastestApplicationBuy.couponcodeid!=0){
						lyExtendedTimePreferentialCode.setVisibility(View.VISIBLE);
						lyExtendedTimeDiscount.setVisibility(View.VISIBLE);
						lyExtendedDurationPay.setVisibility(View.VISIBLE);
						tvExtendedTimeUseUpdate.setBackgroundResource(R.drawable.zong_back_corners_boder);
						tvExtendedTimeUseUpdate.setText("修改");
						tvExtendedTimePay.setText(getLastestApplicationBuy.payamt+"");
						etExtendedTimePreferentialCode.setText(getLastestApplicationBuy.coupcode);
						extendTimeFacevalue=getLastestApplicationBuy.originalamt-getLastestApplicationBuy.payamt;
						tvExtendedTimeDiscount.setText(extendTimeFacevalue+"");
					}
				}
				// Only the post-save path passes true, so payment opens with the id and amount
				// just restored. An empty table opens nothing.
				if(isgetBuyId){
					sendToPayActivity();
				}
			}
		}
		@Override
		public void onResponseFailed(String strJson) {
			// On failure the overlay is still hidden so the screen remains usable.
			rlFirstLoad.setVisibility(View.GONE);
			if(loadDialog!= null && isFinishing() == false) {
				loadDialog.dismiss();
				}
			ReturnValue returnValue = GsonUtil.getPerson(strJson, ReturnValue.class);
			if (returnValue != null) {
				ToastUtil.showToast(PurchaseSetActivity.this, returnValue.Message);
			} else {
				ToastUtil.showToast(PurchaseSetActivity.this, getString(R.string.server_error));
			}
		}
	}

	private class GetRentInfomationListener extends DefaultHttpCallback {
		public GetRentInfomationListener(Context context) {
			super(context);
		}
		@Override
		public void onResponseSuccess(String strJson) {
			LogFactory.createLog().i(strJson);
			ReturnValue rv = GsonUtil.getPerson(strJson, ReturnValue.class);
			List<GetRentInfomation> listTable = rv.getPersons("table",GetRentInfomation.class);
			if (listTable != null) {
				// Takes the first row as the rental's current state, which the cost requests later
				// read.
				getRentInfomation = listTable.get(0);
				// The null check covers a reply that arrives before the label is looked up in
				// initView.
				if(tvAddResourceCount!=null){
					tvAddResourceCount.setText(getRentInfomation.usernumber+"");
					if(!StringUtil.isEmpty(getRentInfomation.enddate)){
						// The server date string is parsed with parseDate2 and reformatted before
						// it is shown.
						tvAddResourceValidate.setText(StringUtil.formatDate(StringUtil.parseDate2(getRentInfomation.enddate)));
					}
				}
			}
		}

		@Override
		public void onResponseFailed(String strJson) {
			ReturnValue returnValue = GsonUtil.getPerson(strJson, ReturnValue.class);
			if (returnValue != null) {
				ToastUtil.showToast(PurchaseSetActivity.this, returnValue.Message);
			} else {
				ToastUtil.showToast(PurchaseSetActivity.this, getString(R.string.server_error));
			}
		}
	}
}
