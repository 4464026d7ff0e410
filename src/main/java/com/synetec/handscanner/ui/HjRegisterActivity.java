/*
 * Drives a multi-stage onboarding screen that shows one panel at a time. The stages are phone
 * registration with an SMS code and a business-card photo, company certification with address
 * pickers and licence and store photos, a paid product application with fee and coupon checks, and
 * a success panel. The "authentication" extra picks the entry point: 1 is certification, 2 is the
 * product application, anything else is registration. The field step records the current stage, so
 * shared callbacks such as the photo upload and the success panel know what to show. Each server
 * call is a Paramats request sent through ApiCaller2 and answered by a DefaultHttpCallback
 * subclass that updates fields and views, and several of these chain into further calls.
 */
package com.synetec.handscanner.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ApiCaller3;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.http.RequestEntity;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.manage.adapt.PullDownCommonAdapt;
import com.synetec.handscanner.manage.ui.AutoCloudUserAgreementActivity;
import com.synetec.handscanner.manage.ui.CloudPurchaseSupplierActivity;
import com.synetec.handscanner.manage.ui.MemBerlevelDescriptionActivity;
import com.synetec.handscanner.manage.ui.OneKeyRegisterIndexActivity;
import com.synetec.handscanner.manage.ui.OpenCloudPurchaseActivity;
import com.synetec.handscanner.manage.ui.ProduceApplyPurchaseNoticeActivity;
import com.synetec.handscanner.manage.ui.SettledPayActivity;
import com.synetec.handscanner.model.AccountManager;
import com.synetec.handscanner.model.Companyinfo;
import com.synetec.handscanner.model.CouponCode;
import com.synetec.handscanner.model.EnterpriseCertificationImageView;
import com.synetec.handscanner.model.GetAppBuyOrder;
import com.synetec.handscanner.model.GetCloudPurchaseParameters;
import com.synetec.handscanner.model.GetFirstRegisterStatus;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Place;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.FileHelper;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.MyDialog;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.view.CircleImageView;
import com.synetec.handscannerupdate.first.UpdateMainActivity;
import com.synetec.wmsboard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新版注册流程界面
 */
public class HjRegisterActivity extends BaseActivity implements View.OnClickListener{

	TextView tvProvince;  // 注册信息：省
	TextView tvCity;      // 注册信息：市
	TextView tvArea;      // 注册信息：区
	/**
	 * Countdown that locks the get-code button after a code is sent. initView creates it with
	 * 120000 ms and 1000 ms ticks, only SendMobileVerifyCodeListener starts it, and onDestroy
	 * cancels it.
	 */
	TimeCount mTimeCount; 
	Button btnOneKeyRegisterGetvalidate;
	LinearLayout lyOneKeyRegister;  // 注册信息
	LinearLayout lyEnterpriseCertification; // 企业认证信息
	/**
	 * Row holding the next-step actions on the success panel. It is hidden once the flow reaches
	 * step 3.
	 */
	LinearLayout lyRegisterNextStep;
	LinearLayout lySucess;                  // 注册认证申请完成
	LinearLayout lyProduceApplyFirst;       // 产品申请 第一步
	LinearLayout lyProduceApplySecond;      // 产品申请 第二步
	TextView tvBackMain;
	TextView tvLogin;
	TextView tvRegisterSucessLogin;
	TextView tvGoNext;
	TextView tvCertification;
	TextView tvEnterpriseCertification;
	TextView tvSucessDesc;
	TextView tvCongratulateContent;
	TextView tvFinish;
	TextView tvProduceApply;
	TextView tvCloudPurchaseStatus;     // 成为云采供商
	TextView tvProduceApplyVaildate;    // 产品申请：到期时间
	EditText etProduceApplyCountPeople; // 产品申请：总人数
	TextView tvProduceApplyConfigurationCost; // 产品申请：配置金额
	TextView tvProduceApplyDiscount;          // 产品申请：优惠金额
	TextView tvProduceApplyPay;               // 产品申请：支付金额
	EditText etPreferentialCode;              // 产品申请：优惠码
	TextView tvUsePreferentialCode;           // 产品申请：使用优惠码
	Spinner spProduceApplyAccountManager;     // 产品申请：对接客户经理
	PullDownCommonAdapt mAccountManagePullDownCommonAdapt;
	Spinner spProduceApplyTimeLength;         // 产品申请：时长
	LinearLayout lyProduceApplyPay;           // 产品申请：支付金额布局
	LinearLayout lyProduceApplyDiscount;      // 产品申请：优惠金额布局
	RelativeLayout rlUsePreferentialCode;     // 产品申请：使用优惠码布局
	Button btnProduceApplySubmite;
	Spinner spTypeEnterprise;                 // 注册信息：企业类型
	Spinner spEnterpricePeopleCount;          // 注册信息：企业人数
	EditText etNameEnterprise;                // 注册信息：企业名称
	EditText etEnterpriceAddress;             // 注册信息：企业地址
	EditText etEnterpriceTel;                 // 注册信息：固定电话
	EditText etOrganizeCode;                  // 注册信息：组织机构代码
	ImageView ivEnterpriceBusinessLince;      // 注册信息：营业执照
	ImageView ivEnterpriceStore;              // 注册信息：门店照片
	EditText etEnterpriceContactName;         // 注册信息：联系人姓名
	EditText etEnterpriceContactEmail;        // 注册信息：联系人邮箱
	TextView tvEnterpriceReturnLastStep;      // 上一步
	TextView tvEnterpriceSaveNext;            // 提交
	Button registerNextBtn ;                 // 一键注册下一步
	ImageView ivCarUpload;                    // 名片：位置
	EditText etOneKeyRegisterValidate;        // 验证码：位置
	EditText etOneKeyRegisterPass;            // 密码：位置
	EditText etOneKeyRegisterPhone;           // 手机号：位置
	EditText etOneKeyRegisterConfirmPass;     // 确认密码：位置
	ImageView ivIsAgreeMent;                  // 注册用户协议：是否同意
	ImageView ivIsAgreePurchase;              // 产品申请：是否同意购买须知
	PullDownCommonAdapt provinceAdapt;
	PullDownCommonAdapt cityAdapt;
	PullDownCommonAdapt areAdapt;
	/**
	 * Backing lists shared with provinceAdapt, cityAdapt and areAdapt.
	 * GetProvinceCitiesForListener replaces their contents in place and then notifies the adapter,
	 * so these must stay the same list instances.
	 */
	List<Object> provinces;
	List<Object> citys;
	List<Object> areas;
	List<Object> accountManageList; // 产品申请：对接人员列表数据
	/**
	 * Cropped image currently being uploaded. addUpload sets it, and AddUserPhotoCallback reads it
	 * to preview the picture or to delete it on failure.
	 */
	File file;
	/**
	 * Credentials for the automatic login from the final success panel, filled from mUser in the
	 * tv_back_main click. login sends pass encrypted to GetShardsInFo, while login2 sends it as
	 * held here.
	 */
	String uName;
	String pass;
	SharedPreferences mSharedPreferences;
	ImageLoader mImageLoader;	

	String ftype;            // 企业类型
	String employeeqty;      // 企业人数
	String provideStr;       // 省份：名称
	String provideidStr;     // 省份：id
	String cityStr;          // 城市：名称
	String cityidStr;        // 城市：id
	String areaStr;          // 地区：名称
	String areaidStr;        // 地区：id
	String managelicenceStr; // 营业执照照片路径
	String doorphotoStr;     // 门店照片路径
	/**
	 * Company key sent with certification, purchase and status requests when no user is logged in.
	 * It comes from the companyid extra, from mUser in certification mode, or from the
	 * registration response.
	 */
	String companyidStr;    
	/**
	 * User id from the registration response, sent as UpdateBy on purchase requests while mUser is
	 * null.
	 */
	String userIdStr;
	int type = -1;           // 显示的类型
	int step = 0;            // 注册流程走到哪一步了
	int isAgreeMent = 1;     // 注册协议是否同意
	int getprovinceCityArea; // 省地址查询标识
	/**
	 * Path returned by the crop screen with request code 3. addUpload uploads this file.
	 */
	String cliPath = "";
	/**
	 * Chooses which certification image an upload fills during step 1: 1 for the business licence,
	 * 0 for the store photo. The business-card button leaves it unchanged, which does not matter
	 * because step 0 uploads ignore it.
	 */
	int ismanagelicence = 1;
    String takePhotoPathStr; // 拍照的路径
	String companyid;        // 企业唯一标识
	String companyname;      // 企业名称
	String oneKeyRegisterImageUrlStr; // 名片上传后返回的地址
	String phoneStr; // 手机号码
	String registerphoneStr;   // 一键注册：手机号
	String onekeyRegisterPass; // 一键注册：密码
	int managerid; // 客户经理id
	/**
	 * Set to 1 once CheckIsRegisted succeeds. The status button then opens the settled-store
	 * screen instead of the application screen.
	 */
	int alreadyStatus = 0;
	String couponcodeStr; // 优惠码
	int couponcodeid;     // 优惠码id
	String costStr; // 购买模块费用
	String minCostStr = ""; // 最低费用
	double facevalue = 0; // 优惠券面额
	int isAgreePurchase = 1; // 是否同意购买须知
	int year = 0;            // 购买年限
	/**
	 * 1 when a purchase order already exists, either loaded by GetAppBuyOrder or created by
	 * AddAppBuyInfo. produceApplySubmite then edits that order through buyIdStr instead of adding
	 * another one.
	 */
	int erppurchase = 0; 
	String buyIdStr = "";    // 购买id
	double payamt = 0;       // 付款金额
	/**
	 * Guards against a second registration or certification submit while one is in flight. It is
	 * set before the request and cleared by the matching listener on both outcomes, and by every
	 * failed validation in submitAuthentication.
	 */
	boolean isLoading = false;
	/**
	 * Guard for the code-sending chain. It stays true from the mobile check until the send
	 * succeeds or either request fails.
	 */
	boolean isSendLoading = false;
	
	/*登录信息*/
	String logintoken;
	/**
	 * Values from the GetShardsInFo response, kept so LoginHttpListener2 can copy them onto the
	 * User built from the ERP login.
	 */
	String isadmin;
	String isERPStr;
	String isPass;
	String levelStr;
	String datecenterIdStr;
	
    /*商家端审核模式*/
	double auditMode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// initData must run first, because initView reads type, companyid and companyname to
		// choose the starting panel and to prefill the company name.
		initData();
		initView();
	}
	
	/**
	 * 初始化改界面所有数据
	 */
	private void initData(){
		Intent intent = getIntent();
		if(intent!=null){
			/*1 企业认证 2 产品申请*/
			type = intent.getIntExtra("authentication", -1); 
			companyname = intent.getStringExtra("companyname");
			companyid = intent.getStringExtra("companyid");
		}
	}
	
	public void initView(){
		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setText("注册");
		// LoginHttpListener2 later stores the permission tables from the ERP login in these
		// preferences under the keys qpypopedomtablestr and qpyreportpopedomdtstr.
		mSharedPreferences = getSharedPreferences("qpypopedomtable", MODE_PRIVATE);
		mImageLoader = new ImageLoader(this);

		LinearLayout lyHeadIndicate = (LinearLayout) findViewById(R.id.ly_head_indicate);
		tvFinish = (TextView) findViewById(R.id.tv_finish_apply);
		tvCloudPurchaseStatus = (TextView) findViewById(R.id.tv_cloud_purchase_status);
		tvCloudPurchaseStatus.setOnClickListener(this);
		findViewById(R.id.tv_produce_apply).setOnClickListener(this);
		lyProduceApplyFirst = (LinearLayout) findViewById(R.id.ly_produce_apply_first);
		tvProduceApply = (TextView) findViewById(R.id.tv_produce_apply_indiacte);
		lyProduceApplySecond = (LinearLayout) findViewById(R.id.ly_produce_apply_second);
		
		CircleImageView ivCompany = (CircleImageView) findViewById(R.id.iv_company); // 产品申请：公司图标
		ivCompany.setOnClickListener(this);
		TextView tvCompanyName = (TextView) findViewById(R.id.tv_company_name); // 产品申请：公司名称
		spProduceApplyTimeLength = (Spinner) findViewById(R.id.sp_produce_apply_time_length); // 产品申请：时长
		tvProduceApplyVaildate = (TextView) findViewById(R.id.tv_produce_apply_vaildate); // 产品申请：有效期
        // Duration choices, where position n stands for n+1 years. The selection listener below
        // and GetAppBuyOrderListener's reverse mapping both rely on this.
        List<Object> list = new ArrayList<Object>();
        list.add("1年");
        list.add("2年");
        list.add("3年");
        list.add("4年");
        list.add("5年");
		PullDownCommonAdapt mAdapt = new PullDownCommonAdapt(this, list);
		spProduceApplyTimeLength.setAdapter(mAdapt);
		spProduceApplyTimeLength.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// Turns the position into years, then sets the validity to now plus that many
				// years. For example, picking "3年" at position 2 gives year 3 and a date three
				// years ahead. The fee is fetched again because it depends on the duration.
				year = arg2 + 1;
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date(System.currentTimeMillis()));
				calendar.add(Calendar.YEAR, year);
				Date date = calendar.getTime();
				tvProduceApplyVaildate.setText(StringUtil.formatDate(date));
				
				buyNewERPCost(); // 获取配置费用
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		etProduceApplyCountPeople = (EditText) findViewById(R.id.et_produce_apply_count_people); // 产品申请：总人数
		// Every change to the head count triggers a fee request, including the setText calls from
		// the stored-order and default-count listeners. buyNewERPCost skips the request while the
		// field is empty.
		etProduceApplyCountPeople.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {

				buyNewERPCost(); // 获取配置费用
			}
		});
		tvProduceApplyConfigurationCost = (TextView) findViewById(R.id.tv_produce_apply_configuration_cost); // 产品申请：配置费用
		tvProduceApplyDiscount = (TextView) findViewById(R.id.tv_produce_apply_discount); // 产品申请：优惠金额
		lyProduceApplyPay = (LinearLayout) findViewById(R.id.ly_produce_apply_pay); // 产品申请：支付金额布局
		lyProduceApplyDiscount = (LinearLayout) findViewById(R.id.ly_produce_apply_discount); // 产品申请：优惠金额布局
		tvProduceApplyPay = (TextView) findViewById(R.id.tv_produce_apply_pay); // 产品申请：支付金额
		rlUsePreferentialCode = (RelativeLayout) findViewById(R.id.rl_use_preferential_code); // 产品申请：使用优惠码布局
		etPreferentialCode = (EditText) findViewById(R.id.et_preferential_code); // 产品申请：优惠码
		tvUsePreferentialCode = (TextView) findViewById(R.id.tv_use_preferential_code); // 产品申请：使用优惠码
		tvUsePreferentialCode.setOnClickListener(this);
		spProduceApplyAccountManager = (Spinner) findViewById(R.id.sp_produce_apply_account_manager); // 产品申请：对接客户经理
		// Starts empty. GetAccountManagerListener fills it with a blank entry followed by the
		// managers, and the spinner adapter shares this same list.
		accountManageList = new ArrayList<Object>();
		mAccountManagePullDownCommonAdapt = new PullDownCommonAdapt(this, accountManageList);
		spProduceApplyAccountManager.setAdapter(mAccountManagePullDownCommonAdapt);
		spProduceApplyAccountManager.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// Position 0 holds the blank placeholder, which maps to managerid 0, meaning no
				// manager. Any other entry is an AccountManager, whose id is kept for the purchase
				// requests.
				Object item = accountManageList.get(arg2);
				if(StringUtil.isEmpty(item)){
					managerid = 0;
				}
				else{
					AccountManager accountManage = (AccountManager)item;
					managerid = accountManage.id;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		btnProduceApplySubmite = (Button) findViewById(R.id.btn_produce_apply_submite); // 产品申请：提交
		btnProduceApplySubmite.setOnClickListener(this);
		findViewById(R.id.rl_is_purchase).setOnClickListener(this);
		ivIsAgreePurchase = (ImageView) findViewById(R.id.iv_is_agree_purchase);
		findViewById(R.id.ly_purchase_notice).setOnClickListener(this);
		
		lyEnterpriseCertification = (LinearLayout) findViewById(R.id.ly_enterprise_certification);
		spTypeEnterprise = (Spinner) findViewById(R.id.sp_type_enterprise);
        List<Object> mTypeEnterprise = new ArrayList<Object>();
        mTypeEnterprise.add("贸易商");
        mTypeEnterprise.add("生产厂家");
        mTypeEnterprise.add("个人");
		PullDownCommonAdapt mTypeEnterpriseAdapt = new PullDownCommonAdapt(this, mTypeEnterprise);
		spTypeEnterprise.setAdapter(mTypeEnterpriseAdapt);
		spTypeEnterprise.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				/*贸易商0 生产厂家2 个人3*/
				if(arg2 == 0){
					// Maps the spinner position to the server code, skipping 1: position 0 gives
					// "0", position 1 gives "2", and position 2 gives "3".
					// GetValidityCompanyInfoListener applies the reverse mapping when prefilling.
					ftype = arg2+"";
				}
				else{
					ftype = (arg2 + 1) +"";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		etNameEnterprise = (EditText) findViewById(R.id.et_name_enterprise);
		// When the caller passes a company id, it becomes the key for later requests and its name
		// prefills the certification form.
		if(!StringUtil.isEmpty(companyid)){
			companyidStr = companyid;
			etNameEnterprise.setText(StringUtil.parseEmpty(companyname));
		}
		// The product panel header shows the logged-in chain name. Without a user it shows
		// whatever the name field holds at this point, which is the prefilled name if one was
		// passed in.
		if(mUser != null){
			tvCompanyName.setText(mUser.chainname);
		}
		else{
			String name = etNameEnterprise.getText().toString();
			tvCompanyName.setText(name);
		}
		tvProvince = (TextView) findViewById(R.id.tv_province);
		tvProvince.setOnClickListener(this);
		provinces = new ArrayList<Object>();  // 省数据集合
		provinceAdapt = new PullDownCommonAdapt(this, provinces); // 省适配器
		tvCity = (TextView) findViewById(R.id.tv_city);
		tvCity.setOnClickListener(this);
		citys = new ArrayList<Object>();  // 市数据集合
		cityAdapt = new PullDownCommonAdapt(this, citys);
		tvArea = (TextView) findViewById(R.id.tv_area);
		tvArea.setOnClickListener(this);
		areas = new ArrayList<Object>();  // 区数据集合
		areAdapt = new PullDownCommonAdapt(this, areas);
		etEnterpriceAddress = (EditText) findViewById(R.id.et_enterprice_address);
		spEnterpricePeopleCount = (Spinner) findViewById(R.id.sp_enterprice_people_count);
		 List<Object> listCount = new ArrayList<Object>();
		 listCount.add("1-49");
		 listCount.add("50-99");
		 listCount.add("100-499");
		 listCount.add("500-999");
		 listCount.add("1000以上");
		PullDownCommonAdapt mProvinceAdapt = new PullDownCommonAdapt(this, listCount);
		spEnterpricePeopleCount.setAdapter(mProvinceAdapt);
		spEnterpricePeopleCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The spinner index itself is sent as the code. For example, "100-499" at index 2
				// is sent as "2".
				employeeqty = arg2+"";
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		etEnterpriceTel = (EditText) findViewById(R.id.et_enterprice_tel);
		etOrganizeCode = (EditText) findViewById(R.id.et_organize_code);
		ivEnterpriceBusinessLince = (ImageView) findViewById(R.id.iv_enterprice_business_lince);
		ivEnterpriceBusinessLince.setOnClickListener(this);
		ivEnterpriceStore = (ImageView) findViewById(R.id.iv_enterprice_store);
		ivEnterpriceStore.setOnClickListener(this);
		etEnterpriceContactName = (EditText) findViewById(R.id.et_enterprice_contact_name);
		etEnterpriceContactEmail = (EditText) findViewById(R.id.et_enterprice_contact_email);
		tvEnterpriceReturnLastStep = (TextView) findViewById(R.id.tv_enterprice_return_last_step);
		tvEnterpriceReturnLastStep.setOnClickListener(this);
		tvEnterpriceSaveNext = (TextView) findViewById(R.id.tv_enterprice_save_next);
		tvEnterpriceSaveNext.setOnClickListener(this);

		// Two-minute lock for the get-code button, with a tick every second.
		mTimeCount = new TimeCount(120000, 1000);
		btnOneKeyRegisterGetvalidate = (Button) findViewById(R.id.btn_one_key_register_getvalidate);
		btnOneKeyRegisterGetvalidate.setOnClickListener(this);
		etOneKeyRegisterPass = (EditText) findViewById(R.id.et_one_key_register_pass);
		etOneKeyRegisterConfirmPass = (EditText) findViewById(R.id.et_one_key_register_confirm_pass);
		etOneKeyRegisterValidate = (EditText) findViewById(R.id.et_one_key_register_validate);
		etOneKeyRegisterPhone = (EditText) findViewById(R.id.et_one_key_register_phone);
		tvEnterpriseCertification = (TextView) findViewById(R.id.tv_enterprise_certification);
		registerNextBtn = (Button) findViewById(R.id.register_next_Btn);
		registerNextBtn.setOnClickListener(this);
		ivCarUpload = (ImageView) findViewById(R.id.iv_card_upload);
		ivCarUpload.setOnClickListener(this);
		ivIsAgreeMent = (ImageView) findViewById(R.id.iv_is_agree_ment);
		findViewById(R.id.rl_is_agreement).setOnClickListener(this);
		RelativeLayout rlChangeContent = (RelativeLayout) findViewById(R.id.rl_change_content); // 会员等级说明布局
		TextView tvChangeContent = (TextView) findViewById(R.id.tv_change_content);
		tvChangeContent.setText("会员等级说明");
		rlChangeContent.setVisibility(View.VISIBLE);
		rlChangeContent.setOnClickListener(this);
		findViewById(R.id.rl_back).setOnClickListener(this); // 返回按钮
		findViewById(R.id.ly_agreement).setOnClickListener(this); // 注册协议按钮
		lyOneKeyRegister = (LinearLayout) findViewById(R.id.ly_one_key_register);
		tvCertification = (TextView) findViewById(R.id.tv_certification);
		lyRegisterNextStep = (LinearLayout) findViewById(R.id.ly_register_next_step);
		tvBackMain = (TextView) findViewById(R.id.tv_back_main);
		tvBackMain.setOnClickListener(this);
		tvRegisterSucessLogin = (TextView) findViewById(R.id.tv_register_sucess_login);

		tvRegisterSucessLogin.setOnClickListener(this);
		lySucess = (LinearLayout) findViewById(R.id.ly_sucess);
		tvCongratulateContent = (TextView) findViewById(R.id.tv_congratulate_content);
		tvSucessDesc = (TextView) findViewById(R.id.tv_sucess_desc);
		tvGoNext = (TextView) findViewById(R.id.tv_go_next);
		tvGoNext.setOnClickListener(this);
		tvLogin = (TextView) findViewById(R.id.tv_login);
		tvLogin.setOnClickListener(this);
		
		// Certification entry. It loads provinces with the same empty id that the province picker
		// uses; getprovinceCityArea still holds its default 0, so the result fills provinces. It
		// also hides the header indicator and the back step, and prefills from the server when a
		// user is logged in.
		if(type == 1){ // 认证页面
			getProvinceCitiesForList("");
			
			step = 1;
			lyHeadIndicate.setVisibility(View.GONE);
			lyEnterpriseCertification.setVisibility(View.VISIBLE);
			lyOneKeyRegister.setVisibility(View.GONE);
			tvEnterpriceReturnLastStep.setVisibility(View.GONE);
			if(mUser != null){
				companyidStr = mUser.xpartscompanyid;
				getValidityCompanyInfo();
				
			}
		}
		else if(type == 2){ // 产品申请
			// Product application entry. It opens the first product panel and fetches the settled
			// status shown on its button.
			step = 2;
			lyHeadIndicate.setVisibility(View.GONE);
			lyOneKeyRegister.setVisibility(View.GONE);
			lyProduceApplyFirst.setVisibility(View.VISIBLE);
			checkIsRegisted();
		}
	}
	
	/**
	 * 查看是否是已入驻
	 */
	private void checkIsRegisted() {

		// CheckIsRegistedListener closes the loading dialog opened here on either outcome.
		loadDialog = DialogUtil.createLoadingDialog(HjRegisterActivity.this, getString(R.string.wait));
		if(loadDialog != null && !isFinishing()){
			loadDialog.show();
		}
		Paramats checkIsRegistedParamats = new Paramats("CloudPurchaseAction.CheckIsRegisted"); 
		// Logged-in users are identified by their session values and company. Otherwise only
		// companyidStr is sent.
		if(mUser != null){
			checkIsRegistedParamats.setParameter("rentid", mUser.rentid);
			checkIsRegistedParamats.setParameter("chainid", mUser.chainid);
			
			checkIsRegistedParamats.setParameter("userid", mUser.userid);
			checkIsRegistedParamats.setParameter("usertoken", mUser.userToken);
			checkIsRegistedParamats.setParameter("CompanyId", mUser.xpartscompanyid);
		}
		else{
			checkIsRegistedParamats.setParameter("CompanyId", companyidStr);
		}
		ApiCaller2 checkIsRegistedCaller = new ApiCaller2(new CheckIsRegistedListener(HjRegisterActivity.this));
		checkIsRegistedCaller.entrace("https://api.service.example/appservice.asmx/", checkIsRegistedParamats, HjRegisterActivity.this, false);
	}

	/**
	 * 获取云采购参数（审核模式）
	 */
	public void getCloudPurchaseParameters(){
		
		// Sends no parameters. The listener reads the AuditMode entry and then always requests the
		// first-register status, even when this call fails.
		Paramats getCloudPurchaseParameters = new Paramats("CloudPurchaseAction.GetCloudPurchaseParameters"); 
		ApiCaller2 getCloudPurchaseParametersCaller = new ApiCaller2(new GetCloudPurchaseParametersListener(HjRegisterActivity.this));
		getCloudPurchaseParametersCaller.entrace("https://api.service.example/appservice.asmx/", getCloudPurchaseParameters, HjRegisterActivity.this, false);
	}
	
	/**
	 * 获取首次注册状态
	 */
	private void getFirstRegister() {
	
		Paramats getFirstRegister = new Paramats("CloudPurchaseAction.GetFirstRegisterInfo"); 
		if(mUser != null){
			getFirstRegister.setParameter("companyid", mUser.xpartscompanyid);
		}
		else{
			getFirstRegister.setParameter("companyid", companyidStr);
		}
		ApiCaller2 getFirstRegisterCaller = new ApiCaller2(new GetFirstRegisterListener(HjRegisterActivity.this));
		getFirstRegisterCaller.entrace("https://api.service.example/appservice.asmx/", getFirstRegister, HjRegisterActivity.this, false);
	}
	
	/**
	 * 设置状态
	 */
	private void setStatus(GetFirstRegisterStatus status) {
		
		// Maps the server status to the button text, and the meaning of each code depends on
		// auditMode. With auditMode 0, status 0 splits by paystatus: 0 means waiting for payment
		// and 1 means under review. Otherwise status 0 means under review and 1 means waiting for
		// payment. In both modes, -1 and unknown codes show the apply text, and 2 shows review
		// failed.
		int st = status.status;
		if(auditMode == 0){
			if(st == -1){
				tvCloudPurchaseStatus.setText("申请入驻");
			}
			else if(status.paystatus == 0&&st == 0){
				tvCloudPurchaseStatus.setText("等待支付");
			}
			else if(status.paystatus == 1&&st == 0){
				tvCloudPurchaseStatus.setText("审核中");
			}
			else if(st == 2){
				tvCloudPurchaseStatus.setText("审核失败");
			}
			else{
				tvCloudPurchaseStatus.setText("申请入驻");
			}
		}
		else{
			if(st == 0){
				tvCloudPurchaseStatus.setText("审核中");
			}
			else if(st == -1){
				tvCloudPurchaseStatus.setText("申请入驻");
			}
			else if(st == 1){
				tvCloudPurchaseStatus.setText("等待支付");
			}
			else if(st == 2){
				tvCloudPurchaseStatus.setText("审核失败");
			}
			else{
				tvCloudPurchaseStatus.setText("申请入驻");
			}
		}
	}
	
	/**
	 * 产品申请界面：获取配置费用
	 */
	private void buyNewERPCost(){

		// The request needs both the head count and the duration; year stays 0 until the duration
		// spinner reports a selection. An empty count returns early, so clearing the field sends
		// nothing and the last fee stays displayed.
		String etProduceApplyCountPeopleStr = etProduceApplyCountPeople.getText().toString();
		if(StringUtil.isEmpty(etProduceApplyCountPeopleStr)){
			return;
		}
		Paramats buyNewERPCostParamats = new Paramats("BuyNewERPCost"); 
		buyNewERPCostParamats.setParameter("year", year);
		buyNewERPCostParamats.setParameter("numUser", etProduceApplyCountPeopleStr);
		buyNewERPCostParamats.setParameter("numDog","");
		ApiCaller2 buyNewERPCostCaller = new ApiCaller2(new BuyNewERPCostListener(HjRegisterActivity.this));
		buyNewERPCostCaller.entrace("https://api.service.example/appservice.asmx/", buyNewERPCostParamats, HjRegisterActivity.this, false);
	}
	
	
	/**
	 * 认证已通过：企业信息不可再编辑
	 */
	void unUse() {

		// Runs when the server reports ispass 2. It disables every certification input, picker and
		// photo button and hides both footer actions, so nothing on this panel can trigger another
		// submit.
		tvCertification.setVisibility(View.VISIBLE);
		spTypeEnterprise.setEnabled(false);
		spEnterpricePeopleCount.setEnabled(false);
		etNameEnterprise.setEnabled(false);
		etEnterpriceAddress.setEnabled(false);
		etEnterpriceTel.setEnabled(false);
		etOrganizeCode.setEnabled(false);
		etEnterpriceContactName.setEnabled(false);
		etEnterpriceContactEmail.setEnabled(false);
		ivEnterpriceBusinessLince.setEnabled(false);
		ivEnterpriceStore.setEnabled(false);
		tvProvince.setEnabled(false);
		tvCity.setEnabled(false);
		tvArea.setEnabled(false);
		tvEnterpriceReturnLastStep.setVisibility(View.GONE);
		tvEnterpriceSaveNext.setVisibility(View.GONE);
	}
	
	/**
	 * 注册界面：获取省市区列表
	 */
	private void getProvinceCitiesForList(String provinceId){

		// The province list uses an empty id, a city list uses a province id, and a district list
		// uses a city id. The listener decides which list to fill from getprovinceCityArea, not
		// from this argument.
		Paramats getProvinceCitiesForListParamats = new Paramats("CompanyAction.GetProvinceCitiesForList"); 
		getProvinceCitiesForListParamats.setParameter("ProvideId", provinceId);
		ApiCaller2 getProvinceCitiesForListCaller = new ApiCaller2(new GetProvinceCitiesForListener(HjRegisterActivity.this));
		getProvinceCitiesForListCaller.entrace("https://api.service.example/appservice.asmx/", getProvinceCitiesForListParamats, HjRegisterActivity.this, false);
	}
	
	/**
	 * 获取企业信息和照片
	 */
	private void getValidityCompanyInfo() {

		// Loads the stored company record and its photos to prefill the certification form. The
		// listener also switches the form to read-only when the record reports ispass 2.
		Paramats getValidityCompanyInfoParamats = new Paramats("CloudPurchaseAction.GetValidityCompanyInfo");

		if(mUser != null){
			getValidityCompanyInfoParamats.setParameter("CompanyId", mUser.xpartscompanyid);
		}
		else{
			getValidityCompanyInfoParamats.setParameter("CompanyId", companyidStr);
		}
		ApiCaller2 getValidityCompanyInfoCaller = new ApiCaller2(new GetValidityCompanyInfoListener(HjRegisterActivity.this));
		getValidityCompanyInfoCaller.entrace("https://api.service.example/appservice.asmx/", getValidityCompanyInfoParamats, HjRegisterActivity.this, false);
	}

	/**
	 * 检测优惠码
	 */
	private void checkCouponCode(){
		
		// An empty code is refused locally. The check is sent against costStr, so it relies on a
		// fee response having already arrived.
		String etPreferentialCodeStr = etPreferentialCode.getText().toString();
		if(StringUtil.isEmpty(etPreferentialCodeStr)){
			ToastUtil.showToast(getApplicationContext(), "优惠码不能为空");
			return;
		}
		Paramats checkCouponCodeParamats = new Paramats("CouponCodeAction.CheckCouponCode"); 
		checkCouponCodeParamats.setParameter("CouponCode", etPreferentialCodeStr);
		checkCouponCodeParamats.setParameter("ApplicationCode", "qipeiyun");
		checkCouponCodeParamats.setParameter("OrderType", "New"); // 模块购买
		checkCouponCodeParamats.setParameter("OrderAmount", costStr);
		checkCouponCodeParamats.setParameter("UsedCouponCodeId", 0); 
		ApiCaller2 checkCouponCodeCaller = new ApiCaller2(new CheckCouponCodeListener(HjRegisterActivity.this));
		checkCouponCodeCaller.entrace("https://api.service.example/appservice.asmx/", checkCouponCodeParamats, HjRegisterActivity.this, false);
	}

	/**
	 * 产品申请界面，查看最后一次提交的申请信息
	 */
	private void getAppBuyOrder() {
		
		Paramats getAppBuyOrderParamats = new Paramats("UserCenterAction.GetAppBuyOrder"); 
		if(mUser != null){
			getAppBuyOrderParamats.setParameter("companyid", mUser.xpartscompanyid);
		}
		else{
			getAppBuyOrderParamats.setParameter("companyid", companyidStr);
		}
		ApiCaller2 getAppBuyOrderCaller = new ApiCaller2(new GetAppBuyOrderListener(HjRegisterActivity.this));
		getAppBuyOrderCaller.entrace("https://api.service.example/appservice.asmx/", getAppBuyOrderParamats, HjRegisterActivity.this, false);
	}

	/**
	 * 产品申请界面，获取默认的ERP人数
	 */
	private void buyNewERPSetValue() {
		
		// Requested only when GetAppBuyOrder reports no stored order. The listener writes the
		// default head count into the field, and that change in turn triggers a fee request.
		Paramats buyNewERPSetValueParamats = new Paramats("BuyNewERPSetValue"); 
		ApiCaller2 buyNewERPSetValueCaller = new ApiCaller2(new BuyNewERPSetValueListener(HjRegisterActivity.this));
		buyNewERPSetValueCaller.entrace("https://api.service.example/appservice.asmx/", buyNewERPSetValueParamats, HjRegisterActivity.this, false);
	}
	
	/**
	 * 产品申请界面，获取客户经理信息
	 */
	private void getAccountManager() {

		Paramats getAccountManagerParamats = new Paramats("AccountAction.GetAccountManager"); 
		ApiCaller2 getAccountManagerCaller = new ApiCaller2(new GetAccountManagerListener(HjRegisterActivity.this));
		getAccountManagerCaller.entrace("https://api.service.example/appservice.asmx/", getAccountManagerParamats, HjRegisterActivity.this, false);
	}
	
	/**
	 * 判断该手机是否注册过
	 * 
	 * @param phone 手机号
	 */
	private void canRegisterMobile(String phone){

		// Opens the loading dialog for the whole code-sending chain. SendMobileVerifyCodeListener
		// closes it, or a failure in either step does.
		showLoadDialog();
		Paramats canRegisterMobileParamats = new Paramats("CanRegisterMobile"); 
		canRegisterMobileParamats.setParameter("mobile", phone);
		ApiCaller2 canRegisterMobileCaller = new ApiCaller2(new CanRegisterMobileListener(HjRegisterActivity.this));
		canRegisterMobileCaller.entrace("https://api.service.example/appservice.asmx/", canRegisterMobileParamats, HjRegisterActivity.this, false);
	}
	
	/**
	 * 发送验证码
	 * 
	 * @param phone 手机号
	 */
	private void sendMobileVerifyCode(String phone){
	
		Paramats sendMobileVerifyCodeParamats = new Paramats("SendMobileVerifyCode"); 
		sendMobileVerifyCodeParamats.setParameter("Phone", phone);
		ApiCaller2 sendMobileVerifyCodeCaller = new ApiCaller2(new SendMobileVerifyCodeListener(HjRegisterActivity.this));
		sendMobileVerifyCodeCaller.entrace("https://api.service.example/appservice.asmx/", sendMobileVerifyCodeParamats, HjRegisterActivity.this, false);
	}
	
	/**
	 * 一键注册：认证完成
	 */
	void setOneKeyEnterpriceFiishSucess() {
		
		// Fills the success panel for the stage in step: 0 after registration, 1 after
		// certification was submitted, 3 after payment. Step 2 has no branch, so the panel keeps
		// its earlier text. The red span offsets are fixed character positions in each literal, so
		// editing a message means recounting them.
		if(step == 0){ // 一键注册成功
			tvEnterpriseCertification.setTextColor(getResources().getColor(R.color.black));
			tvEnterpriseCertification.setBackgroundResource(R.mipmap.iv_certification_application);
			SpannableStringBuilder text = new SpannableStringBuilder("恭喜您,成为博途达注册用户(V1级别)!");
			text.setSpan(new ForegroundColorSpan(Color.RED), 9, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tvCongratulateContent.setText(text);
			tvGoNext.setText("进行企业认证(强推荐)");
			tvSucessDesc.setText("V1（注册用户）：上传名片后，可以体验产品;");
		}
		else if(step == 1){ // 认证提交成功，请耐心等待审核
			SpannableStringBuilder text = new SpannableStringBuilder(
					"恭喜您，认证提交成功，请耐心等待审核!");
			text.setSpan(new ForegroundColorSpan(Color.RED), 11, 19, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tvCongratulateContent.setText(text);
			tvGoNext.setText("ERP产品申请(强推荐)");
			tvSucessDesc.setText("V2（认证会员）：企业认证后，成为博途达认可的会员，可以去开云店铺、申请商务电话、入驻成为云采购商家；");

			// tv_login returns the registration phone and password. Those are never set when the
			// screen starts in certification mode, so the link is hidden there.
			if(type == 1){
				tvLogin.setVisibility(View.GONE);
				tvGoNext.setBackgroundResource(R.drawable.blue_back_corners_boder);
			}
		}
		else if(step == 3){ // 成为银牌会员
			
			tvFinish.setBackgroundResource(R.mipmap.iv_code);
			tvFinish.setTextColor(getResources().getColor(R.color.white));
			tvProduceApply.setTextColor(getResources().getColor(R.color.white));
			tvProduceApply.setBackgroundResource(R.mipmap.iv_code);
			SpannableStringBuilder text = new SpannableStringBuilder(
					"恭喜您，成为博途达银牌会员（V3级别）！");
			text.setSpan(new ForegroundColorSpan(Color.RED), 9, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tvCongratulateContent.setText(text);
			tvSucessDesc
					.setText("V3（银牌会员）：成为博途达的付费用户，能开云店铺（基础版本），申请商务电话，入驻成为云采购商家，具备云ERP基础版本（PC+移动）");
			lyRegisterNextStep.setVisibility(View.GONE);

			// Screens that start mid-flow (type 1 or 2) get the back-to-main button, which logs in
			// again when mUser exists. A fresh registration instead gets the login link, which
			// returns the credentials to the caller.
			if(type == 1 || type == 2){
				tvBackMain.setVisibility(View.VISIBLE);
			}
			else{
				tvRegisterSucessLogin.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onClick(View arg0) {
		
		switch(arg0.getId()){
		case R.id.tv_back_main: // 成为银牌用户完成：返回主页面
			
			// Logs in again with the stored code and the decrypted password, which ends on a new
			// home screen. Without a user, only this screen and the MainNullRenChanActivity
			// instance are closed.
			if(mUser != null){
				uName = mUser.code;
				pass = StringUtil.decrypt(mUser.password);
				login();
			}
			else{ // 跳到主界面
				
				FinishSelectActivity.getInstance().finishActivity(MainNullRenChanActivity.activity);
				finish();
			}
			break;
		case R.id.rl_back: // 注册默认流程的返回按钮
			
			finish();
			break;
		case R.id.rl_change_content: // 会员等级说明按钮
			
			Intent intent = new Intent(this, MemBerlevelDescriptionActivity.class);
			startActivity(intent);
			break;
		case R.id.ly_agreement: // 注册协议
			
			Intent agreementIntent = new Intent(this, AutoCloudUserAgreementActivity.class);
			startActivity(agreementIntent);
			break;
		// Goes from certification back to the registration success panel by resetting step to 0
		// before redrawing it.
		case R.id.tv_enterprice_return_last_step: // 认证界面：返回上一步
			
			step = 0;
			lySucess.setVisibility(View.VISIBLE);
			lyEnterpriseCertification.setVisibility(View.GONE);
			setOneKeyEnterpriceFiishSucess();
			break;
		case R.id.tv_register_sucess_login: // 一键注册完成时：点去登录
		case R.id.tv_login: // 认证完成时：登录（这个登录，是指一键注册完成时的登录）
			
			// Returns the registration phone and password with RESULT_OK as the extras "account"
			// and "pass". Both stay null until the register button has been pressed on this
			// screen.
			Intent intent2 = new Intent();
			intent2.putExtra("pass", onekeyRegisterPass);
			intent2.putExtra("account", registerphoneStr);
			setResult(RESULT_OK, intent2);
			finish();
			break;
		case R.id.tv_cloud_purchase_status: // 成为云采购商家
			
			// Already settled opens the store screen. Otherwise the application screen starts with
			// request code 101, and its OK result re-runs the settled check in onActivityResult.
			if(alreadyStatus == 1){ // 已处于入驻状态
				
				Intent opencloud = new Intent(HjRegisterActivity.this, OpenCloudPurchaseActivity.class);
				startActivity(opencloud);
			}
			else{
				Intent purchase = new Intent(HjRegisterActivity.this, CloudPurchaseSupplierActivity.class);
				purchase.putExtra("companyid", companyidStr);
				startActivityForResult(purchase, 101);
			}
			break;
		case R.id.btn_produce_apply_submite:   // 产品申请：提交
			
			if(isAgreePurchase == 1){
				produceApplySubmite();
			}
			else{
				ToastUtil.showToast(getApplicationContext(), "你还没有同意购买须知");
			}
			break;
		case R.id.iv_company: // 产品申请：公司图标
			
			// Tapping the company icon reveals the coupon row. Otherwise it appears only when a
			// stored order carries a coupon.
			rlUsePreferentialCode.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_produce_apply: // 产品申请
			
			// The manager list and the stored order are requested together. Whichever response
			// arrives second selects the stored manager in the spinner, because both listeners
			// look up managerid in accountManageList.
			getAccountManager();
			lyProduceApplyFirst.setVisibility(View.GONE);
			lyProduceApplySecond.setVisibility(View.VISIBLE);
			
			// 获取最后一次提交的申请信息
			getAppBuyOrder();
			break;
		case R.id.register_next_Btn: // 一键注册，点击下一步
			
			// The phone and password are kept in fields before validation, because the success
			// panel's login link returns them later.
			registerphoneStr = etOneKeyRegisterPhone.getText().toString();
			String etOneKeyRegisterValidateStr = etOneKeyRegisterValidate.getText().toString();
			onekeyRegisterPass = etOneKeyRegisterPass.getText().toString();
			String etOneKeyRegisterConfirmPassStr = etOneKeyRegisterConfirmPass.getText().toString();
			if(StringUtil.isEmpty(registerphoneStr)){
				ToastUtil.showToast(getApplicationContext(), "手机号码不能为空");
				return;
			}
			if(StringUtil.isEmpty(etOneKeyRegisterValidateStr)){
				ToastUtil.showToast(getApplicationContext(), "验证码不能为空");
				return;
			}
			if(StringUtil.isEmpty(onekeyRegisterPass)){
				ToastUtil.showToast(getApplicationContext(), "密码不能为空");
				return;
			}
			if(StringUtil.isEmpty(etOneKeyRegisterConfirmPassStr)){
				ToastUtil.showToast(getApplicationContext(), "确认密码不能为空");
				return;
			}
			if(!StringUtil.isSame(etOneKeyRegisterConfirmPassStr, onekeyRegisterPass)){
				ToastUtil.showToast(getApplicationContext(), "两次密码不一致");
				return;
			}
			// The loading dialog shows on every tap, but only the first tap sends a request.
			// RegisterAdminUserForMobileListener clears isLoading on both outcomes.
			if(isAgreeMent == 1){
				showLoadDialog();
                if(!isLoading){
                	isLoading = true;
					registerAdminUserForMobile(registerphoneStr, etOneKeyRegisterValidateStr, onekeyRegisterPass);
				}
			}
			else{
				ToastUtil.showToast(getApplicationContext(), "您还没有同意博途达用户协议");
			}
			break;
		case R.id.rl_is_purchase: // 产品申请：是否同意购买须知
			
			// Toggles agreement to the purchase notice. While it is 0 the submit button is
			// disabled, and the submit case refuses as well.
			if(isAgreePurchase == 1){
                isAgreePurchase = 0;
                ivIsAgreePurchase.setImageResource(R.mipmap.iv_code);
                btnProduceApplySubmite.setEnabled(false);
                btnProduceApplySubmite.setBackgroundResource(R.drawable.zong_back_corners_boder);
			}
			else if(isAgreePurchase == 0){
				isAgreePurchase = 1;
                ivIsAgreePurchase.setImageResource(R.mipmap.iv_code);
                btnProduceApplySubmite.setEnabled(true);
                btnProduceApplySubmite.setBackgroundResource(R.drawable.blue_back_corners_boder);
			}
			break;
		case R.id.ly_purchase_notice: // 产品申请：跳到购买须知界面
			
			Intent noticeIntent = new Intent(this, ProduceApplyPurchaseNoticeActivity.class);
			startActivity(noticeIntent);
			break;
		case R.id.rl_is_agreement: // 是否同意注册协议
			
			// Same toggle for the user agreement. A 0 disables the next button, and the
			// isAgreeMent check in the next-button case refuses registration too.
			if(isAgreeMent == 1){
				registerNextBtn.setBackgroundResource(R.drawable.zong_back_corners_boder);
				registerNextBtn.setEnabled(false);
			    isAgreeMent = 0;
			    ivIsAgreeMent.setImageResource(R.mipmap.iv_code);
			}
			else{
				registerNextBtn.setBackgroundResource(R.drawable.blue_back_corners_boder);
				registerNextBtn.setEnabled(true);
			    isAgreeMent = 1;
			    ivIsAgreeMent.setImageResource(R.mipmap.iv_code);
			}
			break;
		case R.id.tv_go_next: // 注册认证完毕后：点击下一步
			
			// From the registration success panel, opens certification. It loads provinces and
			// prefills from the server using the company id set by the registration response.
			if(step==0){ // 认证第二步
				getProvinceCitiesForList("");
				tvEnterpriseCertification.setTextColor(getResources().getColor(R.color.white));
				tvEnterpriseCertification.setBackgroundResource(R.mipmap.iv_code);
				lySucess.setVisibility(View.GONE);
				lyEnterpriseCertification.setVisibility(View.VISIBLE);
				step = 1;
				getValidityCompanyInfo();
			}
			else if(step == 1){  // 认证第三步
				// From the certification success panel, moves to the product application and
				// fetches the settled status for its button.
				step = 2;
				tvEnterpriseCertification.setTextColor(getResources().getColor(R.color.white));
				tvEnterpriseCertification.setBackgroundResource(R.mipmap.iv_code);
				tvProduceApply.setTextColor(getResources().getColor(R.color.white));
				tvProduceApply.setBackgroundResource(R.mipmap.iv_code);
				lySucess.setVisibility(View.GONE);
				lyProduceApplyFirst.setVisibility(View.VISIBLE);
				
				checkIsRegisted();
			}
			break;
		case R.id.btn_one_key_register_getvalidate: // 一键注册，点击获取验证码
			
			String phone = etOneKeyRegisterPhone.getText().toString();
			if(StringUtil.isEmpty(phone)){
				ToastUtil.showToast(getApplicationContext(), "请输入手机号");
				return;
			}
			if(!StringUtil.IsValidMobileNo(phone)){
				ToastUtil.showToast(getApplicationContext(), "请输入正确手机号");
				return;
			}
			// A repeated tap while a send is in flight only shows the loading dialog again.
			if(isSendLoading){
				showLoadDialog();
			}
			else{
				isSendLoading = true;
				canRegisterMobile(phone);
			}
			break;
		case R.id.iv_card_upload:  // 选择名片图片上传
		case R.id.iv_enterprice_business_lince: // 选择营业执照上传
		case R.id.iv_enterprice_store: // 选择门店照片
			
			// Records which certification image the result belongs to. The business-card button
			// keeps the previous value, which step 0 uploads ignore.
			if(arg0.getId() == R.id.iv_enterprice_store){
				ismanagelicence = 0;
			}
			else if (arg0.getId() == R.id.iv_enterprice_business_lince) {
				ismanagelicence = 1;
			}
			// onActivityResult handles the camera result as request code 0 and a gallery pick as
			// 1. The camera path is kept so the uncropped shot can be deleted after cropping.
			MyDialog.ShowDialog(HjRegisterActivity.this, "请选择", new String[] { "拍照","相册"}, new MyDialog.DialogItemClickListener() {
				@Override
				public void confirm(String select) {
					if(select == "拍照"){
						String fileName = "img_"+System.currentTimeMillis()+".jpg";
						takePhotoPathStr = ImageUtil.takePhoto(HjRegisterActivity.this, fileName);
					}else if(select =="相册"){
						ImageUtil.choosePhoto(HjRegisterActivity.this);
					}
				}
			});
			break;
		case R.id.tv_area: // 点击区域
			
			// Each picker loads its list when it opens. The area picker sends cityidStr and the
			// city picker sends provideidStr, whatever parent id is stored at that moment.
			showPlaceDialog(2);
			break;
		case R.id.tv_city: // 点击市
			
			showPlaceDialog(1);
			break;
		case R.id.tv_province: // 点击省
			
			showPlaceDialog(0);
			break;
		case R.id.tv_enterprice_save_next: // 提交企业认证
			
			// Same in-flight guard as registration: repeated taps only show the dialog again.
			// CompanyPassyWithCompanyInfoListener or a failed validation releases it.
			if(isLoading){
				showLoadDialog();
			}
			else{
				isLoading = true;
				submitAuthentication();
			}
			break;
		case R.id.tv_use_preferential_code: // 产品申请：使用优惠码
			
			checkCouponCode();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交：产品申请
	 */
	private void produceApplySubmite() {
		
		// erppurchase decides between editing the stored order (1) and creating a new one (any
		// other value).
		if(erppurchase == 1){
			editAppBuyInfo(); // 编辑提交
		}
		else{
		    addAppBuyInfo();  // 添加提交		
		}
	}

	/**
	 * 编辑提交：产品申请
	 */
	public void editAppBuyInfo(){

		// Resends the order with buy_id so it targets the existing order. Afterwards payamt and
		// buyIdStr are passed unchanged to the payment screen.
		String etProduceApplyCountPeopleStr = etProduceApplyCountPeople.getText().toString();
		if(StringUtil.isEmpty(etProduceApplyCountPeopleStr)){
			ToastUtil.showToast(getApplicationContext(), "总人数不能为空");
			return;
		}
		Paramats editAppBuyInfoParamats = new Paramats("EditAppBuyInfo");
		editAppBuyInfoParamats.setParameter("usernum", etProduceApplyCountPeopleStr);
		editAppBuyInfoParamats.setParameter("encrypt", "");
		editAppBuyInfoParamats.setParameter("minCost", minCostStr);
		editAppBuyInfoParamats.setParameter("buydate", year);
		editAppBuyInfoParamats.setParameter("buy_id", buyIdStr);      // 购买id
		if(StringUtil.isSame(etPreferentialCode.getText().toString(), couponcodeStr)){ // 未修改优惠券过
			editAppBuyInfoParamats.setParameter("CouponCode", "");
			editAppBuyInfoParamats.setParameter("UsedCouponCodeId", 0); // 优惠券id
		}
		else{ // 修改过优惠券，就要新的优惠券码
			editAppBuyInfoParamats.setParameter("CouponCode", etPreferentialCode.getText().toString());
			editAppBuyInfoParamats.setParameter("UsedCouponCodeId", couponcodeid); // 优惠券id
		}
		editAppBuyInfoParamats.setParameter("CouponCode", etPreferentialCode.getText().toString());
		editAppBuyInfoParamats.setParameter("UsedCouponCodeId", couponcodeid); // 优惠券id
		editAppBuyInfoParamats.setParameter("ManagerId", managerid);
		// Logged-in users supply the company, name and updater from mUser. Otherwise these come
		// from the registration response and the name field.
		if(mUser != null){ // 用户登录
			
			editAppBuyInfoParamats.setParameter("companyid", mUser.xpartscompanyid);
			editAppBuyInfoParamats.setParameter("CustomerName", mUser.chainname);
			editAppBuyInfoParamats.setParameter("UpdateBy", mUser.userid);
		}
		else{
			String etNameEnterpriseStr = etNameEnterprise.getText().toString();
			editAppBuyInfoParamats.setParameter("companyid", companyidStr);
			editAppBuyInfoParamats.setParameter("CustomerName", etNameEnterpriseStr);
			editAppBuyInfoParamats.setParameter("UpdateBy", userIdStr);
		}
		ApiCaller2 editAppBuyInfoCaller = new ApiCaller2(new EditAppBuyInfoListener(HjRegisterActivity.this));
		editAppBuyInfoCaller.entrace("https://api.service.example/appservice.asmx/", editAppBuyInfoParamats, HjRegisterActivity.this, false);
	}
	
	/**
	 * 产品申请：提交（添加）
	 */
	public void addAppBuyInfo(){// 添加提交

		// New order: buy_id is empty and UsedCouponCodeId is 0, so only the coupon text names a
		// discount. The listener stores the returned buy_id for later edits and for payment.
		String etProduceApplyCountPeopleStr = etProduceApplyCountPeople.getText().toString();
		if(StringUtil.isEmpty(etProduceApplyCountPeopleStr)){
			ToastUtil.showToast(getApplicationContext(), "总人数不能为空");
			return;
		}
		Paramats addAppBuyInfoParamats = new Paramats("AddAppBuyInfo");
		addAppBuyInfoParamats.setParameter("usernum", etProduceApplyCountPeopleStr);
		addAppBuyInfoParamats.setParameter("code", "qipeiyun"); 
		addAppBuyInfoParamats.setParameter("name", ""); 

		addAppBuyInfoParamats.setParameter("encrypt", "");
		addAppBuyInfoParamats.setParameter("minCost", minCostStr);
		addAppBuyInfoParamats.setParameter("buydate", year);
		addAppBuyInfoParamats.setParameter("companytype", "0"); 
		addAppBuyInfoParamats.setParameter("chainnum", "0"); 
		addAppBuyInfoParamats.setParameter("payment_type", "1");
		addAppBuyInfoParamats.setParameter("buy_id", "");
		
		addAppBuyInfoParamats.setParameter("ManagerId", managerid);
		addAppBuyInfoParamats.setParameter("CouponCode", etPreferentialCode.getText().toString());
		addAppBuyInfoParamats.setParameter("UsedCouponCodeId", 0);
		
		if(mUser != null){ // 用户登录
			
			addAppBuyInfoParamats.setParameter("companyid", mUser.xpartscompanyid);
			addAppBuyInfoParamats.setParameter("CustomerName", mUser.chainname);
			addAppBuyInfoParamats.setParameter("UpdateBy", mUser.userid);
		}
		else{
			String etNameEnterpriseStr = etNameEnterprise.getText().toString();
			addAppBuyInfoParamats.setParameter("companyid", companyidStr);
			addAppBuyInfoParamats.setParameter("CustomerName", etNameEnterpriseStr);
			addAppBuyInfoParamats.setParameter("UpdateBy", userIdStr);
		}
		ApiCaller2 addAppBuyInfoCaller = new ApiCaller2(new AddAppBuyInfoListener(HjRegisterActivity.this));
		addAppBuyInfoCaller.entrace("https://api.service.example/appservice.asmx/", addAppBuyInfoParamats, HjRegisterActivity.this, false);
	}
	
	/**
	 * 提交：企业信息
	 */
	private void submitAuthentication(){

		String companyName = etNameEnterprise.getText().toString();
		String etEnterpriceContactNameStr = etEnterpriceContactName.getText().toString();
		String etEnterpriceContactEmailStr = etEnterpriceContactEmail.getText().toString();

		String etEnterpriceTelStr = etEnterpriceTel.getText().toString();
		// Checks run in a fixed order and stop at the first failure, clearing isLoading so the
		// button works again. Address, organisation code and store photo are not required.
		// managelicenceStr is set by a successful upload or by prefilled photos.
		if(StringUtil.isEmpty(companyName)){
			ToastUtil.showToast(getApplicationContext(), "企业名称不能为空");
			isLoading = false;
			return;
		}
		if(StringUtil.isEmpty(etEnterpriceTelStr)){
			ToastUtil.showToast(getApplicationContext(), "电话号码不能为空");
			isLoading = false;
			return;
		}
		if(StringUtil.isEmpty(managelicenceStr)){
			ToastUtil.showToast(getApplicationContext(), "请上传营业执照");
			isLoading = false;
			return;
		}

		if(StringUtil.isEmpty(etEnterpriceContactNameStr)){
			ToastUtil.showToast(getApplicationContext(), "联系人姓名不能为空");
			isLoading = false;
			return;
		}
		if(StringUtil.isEmpty(etEnterpriceContactEmailStr)){
			ToastUtil.showToast(getApplicationContext(), "联系人邮箱不能为空");
			isLoading = false;
			return;
		}
		if(!StringUtil.IsValidMobileNo(etEnterpriceTelStr)){
			ToastUtil.showToast(getApplicationContext(), "请输入正确固定电话");
			isLoading = false;
			return;
		}
		showLoadDialog();

		// Province, city and area values are sent as stored, and may still be null if they were
		// never picked or prefilled. key carries the company id that this certification belongs
		// to.
		Paramats authenticationParam = new Paramats("CompanyPassyWithCompanyInfo");
		authenticationParam.setParameter("ftype", ftype);
		authenticationParam.setParameter("companyname", companyName);
		authenticationParam.setParameter("provideid", provideidStr);
		authenticationParam.setParameter("provide", provideStr);
		authenticationParam.setParameter("city", cityStr);
		authenticationParam.setParameter("cityid", cityidStr);
		authenticationParam.setParameter("area", areaStr);
		authenticationParam.setParameter("areaid", areaidStr);

		authenticationParam.setParameter("address", etEnterpriceAddress.getText().toString());
		authenticationParam.setParameter("employeeqty", employeeqty);
		authenticationParam.setParameter("telephone", etEnterpriceTelStr);
		authenticationParam.setParameter("organizationcode", etOrganizeCode.getText().toString());
		authenticationParam.setParameter("managelicence", managelicenceStr); // 营业执照
		authenticationParam.setParameter("doorphotos", doorphotoStr);        // 门店照片
		authenticationParam.setParameter("companyman", etEnterpriceContactNameStr);
		authenticationParam.setParameter("email", etEnterpriceContactEmailStr);
		// Every submit sends ispass 2. When GetValidityCompanyInfoListener reads the same value
		// back, it calls unUse and the form becomes read-only.
		authenticationParam.setParameter("ispass", 2);
		authenticationParam.setParameter("key", companyidStr);
		ApiCaller2 authenticationParamCaller = new ApiCaller2(new CompanyPassyWithCompanyInfoListener(HjRegisterActivity.this));
		authenticationParamCaller.entrace("https://api.service.example/appservice.asmx/", authenticationParam, HjRegisterActivity.this, false);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Every handled request needs RESULT_OK, so a cancelled camera, gallery, crop, application
		// or payment screen is ignored.
		if(resultCode != RESULT_OK){
			return;
		}
		if(requestCode == 101){ // 申请入驻界面返回到这里
			
			// Runs the settled check again so the status button reflects the new application.
			checkIsRegisted();
			return;
		}
		if(requestCode == 0){ //拍照
			// Camera and gallery images both go through ClipPictureActivity at a 0.75 ratio and
			// come back with request code 3.
			if(!StringUtil.isEmpty(takePhotoPathStr)){
				Intent clipPictureIntent = new Intent(this,ClipPictureActivity.class);
				clipPictureIntent.putExtra("path", takePhotoPathStr);
				clipPictureIntent.putExtra("clipRatio",0.75);
				startActivityForResult(clipPictureIntent, 3);
			}
		}
		else if(requestCode == 1){ // 相册选择
			if(data != null){
				Uri uri = data.getData();
				// A gallery item whose uri cannot be turned into a file path is dropped without a
				// message.
				if(!StringUtil.isEmpty(uri)){
					String path = ImageUtil.uriConverToPath(getApplicationContext(), uri);
	                if(StringUtil.isEmpty(path)){
	                	return;
	                }
					Intent clipPictureIntent = new Intent(this,ClipPictureActivity.class);
					clipPictureIntent.putExtra("path", path);
					clipPictureIntent.putExtra("clipRatio", 0.75);
					startActivityForResult(clipPictureIntent, 3);
				}
			}
		}
		else if(requestCode == 3 && resultCode == RESULT_OK){ //裁剪好的图片
			
	    	if(data!=null){
				cliPath = data.getStringExtra("path");
				if(StringUtil.isEmpty(cliPath)){
					return;
				}
				// The uncropped camera shot is deleted once a cropped copy exists. Gallery
				// originals are left alone, because only the camera option sets takePhotoPathStr.
				if(!StringUtil.isEmpty(takePhotoPathStr)){
					FileHelper.deleteFile(takePhotoPathStr);
				}
				addUpload();
			}
		}
		else if(requestCode == 100 && resultCode == RESULT_OK){ // 支付界面返回：直接显示成功界面
			
			// Payment finished: jumps to the final stage and shows the step 3 success panel.
			step = 3;
			lyProduceApplySecond.setVisibility(View.GONE);
			lySucess.setVisibility(View.VISIBLE);
			setOneKeyEnterpriceFiishSucess();
		}
	}
	
	/**
	 * Receives the uploaded file's address as the response body. What it fills depends on step
	 * when the response arrives: step 0 keeps the card address for registration, and step 1 uses
	 * ismanagelicence to choose the licence or the store photo. Both branches preview the local
	 * cropped file.
	 */
	class AddUserPhotoCallback extends DefaultHttpCallback{

		public AddUserPhotoCallback(Context context) {
			super(context);
		}

		@Override
		public void onRequestPrepared() {
			
		}

		@Override
		public void onResponseSuccess(String json) {
			
			if(step == 0){ // 第一阶段的名片
				
				oneKeyRegisterImageUrlStr = json;
				if(file != null)
				ivCarUpload.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
			}
			else if(step == 1){
				
				if(ismanagelicence == 1){
					
					ivEnterpriceBusinessLince.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
					managelicenceStr = json;
				}
				else{
					ivEnterpriceStore.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
					doorphotoStr = json;
				}
			}
		}

		@Override
		public void onResponseFailed(String json) {
			// A failed upload deletes the local cropped file, and the form keeps its previous
			// image address.
			if(file != null){
				file.delete();
			}
			ToastUtil.showmToast(getApplicationContext(), "上传失败,请重试", Toast.LENGTH_LONG);
		}
	}
	
	private void addUpload() {
		file = new File(cliPath);
		if (file == null) {
			return;
		}

		ApiCaller caller = new ApiCaller(new AddUserPhotoCallback(getApplicationContext()));
		Map<String, Object> params = new HashMap<String, Object>();
		// The file name is sent both as a text field and as the name of the file field, and the
		// upload URL comes from Constant.
		params.put("fileName", file.getName());
		MultipartFormEntity entity = new MultipartFormEntity(
				Constant.getUploadUrl(HjRegisterActivity.this));
		entity.setTextFields(params);
		entity.setFileField(file);
		entity.setFileFieldName(file.getName());
		caller.call(entity, HjRegisterActivity.this);

	}
	
	/**
	 * 提交：一键注册信息
	 * 
	 * @param phone 手机号
	 * @param codes 验证码
	 * @param pass  密码
	 */
	private void registerAdminUserForMobile(String phone,String codes,String pass){

		/*registerentrance：客户端来源标识；visitkort：名片图片*/
		phoneStr = phone;
		// visitkort carries whatever oneKeyRegisterImageUrlStr holds: the card address from the
		// step 0 upload, or null when no card was uploaded.
		Paramats registerAdminUserForMobileParamats = new Paramats("UserCenterAction.RegisterAdminUserForMobile");
		registerAdminUserForMobileParamats.setParameter("phone", phone);
		registerAdminUserForMobileParamats.setParameter("code", codes);
		registerAdminUserForMobileParamats.setParameter("pwd", pass);
		registerAdminUserForMobileParamats.setParameter("registerentrance", "android_assistant_registration");
		registerAdminUserForMobileParamats.setParameter("visitkort", oneKeyRegisterImageUrlStr);
		ApiCaller2 registerAdminUserForMobileCaller = new ApiCaller2(new RegisterAdminUserForMobileListener(HjRegisterActivity.this));
		registerAdminUserForMobileCaller.entrace("https://api.service.example/appservice.asmx/", registerAdminUserForMobileParamats, HjRegisterActivity.this, false);
	}
	
	private void login(){

		// Two-step login. GetShardsInFo, called with the encrypted password, returns the tenant,
		// chain and ERP service address, and login2 then signs in to that ERP service. The dialog
		// opened here stays up until the second step or a failure closes it.
		loadDialog = DialogUtil.createLoadingDialog(HjRegisterActivity.this, getString(R.string.wait));
		if(loadDialog != null && !isFinishing()){
			loadDialog.show();
		}
        
		String url = "https://api.service.example/appservice.asmx/";
		if(!StringUtil.isEmpty(url)){
			Paramats params = new Paramats("GetShardsInFo");
			params.setParameter("code", uName);
			params.setParameter("pwd", StringUtil.encrypt(pass));
			ApiCaller2 login = new ApiCaller2(new LoginHttpListener(
					HjRegisterActivity.this));
			login.entrace("https://api.service.example/appservice.asmx/", params, HjRegisterActivity.this, false);
		}
		else{
			Constant.saveErpServerUrl(this, "http://203.0.113.10:10000");
			// 直接进行ERP登录
			login2("1", 0);
		}
	}
	
	private class LoginHttpListener extends DefaultHttpCallback {

		public LoginHttpListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {

			ReturnValue value = null;
			// Any failure while parsing just closes the dialog and shows no message.
			try {
				value = GsonUtil.getPerson(json, ReturnValue.class);
				// 超级管理员
				isadmin = StringUtil.ifNull(value.getDataTableFieldValue("key", "isadmin"));
				// 登录令牌
				logintoken = StringUtil.ifNull(value.getDataTableFieldValue("key", "logintoken"));
				// 租户id
				String  rentid = StringUtil.ifNull(value.getDataTableFieldValue("key", "rentid"));
				// 连锁id
				int chainid = (int)StringUtil.parseDouble(StringUtil.ifNull(value.getDataTableFieldValue("key", "chainid")));
                // 登录用id
				datecenterIdStr = StringUtil.ifNull(value.getDataTableFieldValue("key", "id"));
				// webservice地址
				String webservices = StringUtil.ifNull(value.getDataTableFieldValue("key", "webservice"));
				isERPStr = value.getDataFieldValue("isERP");
				isPass = value.getDataFieldValue("isPass");
				levelStr = value.getDataFieldValue("level");

				/*保存ERP服务地址*/
				String  erpUrl = StringUtil.isEmpty(webservices)?"http://203.0.113.11:10002":webservices;
				// An empty webservice value falls back to a fixed address. The address is saved
				// before login2 runs, because login2 takes its request URL from
				// Constant.getErpUrl.
				Constant.saveErpServerUrl(HjRegisterActivity.this, erpUrl);
				login2(rentid,chainid);
			}
			catch (Exception e) {
				if(loadDialog != null && !isFinishing()){
					loadDialog.dismiss();
				}
			}
		}

		@Override
		public void onResponseFailed(String json) {

			if(loadDialog != null && !isFinishing()){
				loadDialog.dismiss();
			}
			ReturnValue value = GsonUtil.getPerson(json, ReturnValue.class);
			if(value != null){
				ToastUtil.showToast(getApplicationContext(), value.Message);
			}
			else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}

		}
	}

	/**
	 * rentId arrives as text and is converted through parseDouble, so "12" becomes 12. The device
	 * serial is sent as the device info.
	 */
	public void login2(String erpServer, int mChainid) {
		ApiCaller3 call = new ApiCaller3(new LoginHttpListener2(this));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("rentId", (int)StringUtil.parseDouble(erpServer));
		params.put("userName", uName);
		params.put("password", pass);
		params.put("chainid", mChainid);
		String serialno = Build.SERIAL; // 直接获取系统序列号
		params.put("deviceInfo", serialno);
		RequestEntity entity = new RequestEntity(Constant.getErpUrl(this)
				+ "CheckLoginNew", 1, params);
		call.call(entity, this);

	}

	private class LoginHttpListener2 extends DefaultHttpCallback {

		public LoginHttpListener2(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			if(loadDialog != null && !isFinishing()){
				loadDialog.dismiss();
			}
			// Clears cached session values in the shared AppContext before the new user is stored.
			AppContext.getInstance().put("chainInfo", "");
			AppContext.getInstance().put("sldStr", "");
			AppContext.getInstance().put("mpurchasestate", "");
			AppContext.getInstance().put("mUserInFo", "");
			AppContext.getInstance().put("mLineList", "");
			AppContext.getInstance().put("mLineList", "");
			AppContext.getInstance().put("mPurDeliverType", "");
			AppContext.getInstance().put("mSaleDeliverType", "");
			AppContext.getInstance().put("mPayTypes", "");
			AppContext.getInstance().put("mReturnReason", "");
			AppContext.getInstance().put("mAeraType", "");
			AppContext.getInstance().put("sldStr", "");
			AppContext.getInstance().put("default", "");
			AppContext.getInstance().put("passenger", "");
			AppContext.getInstance().put("manufactor", "");
			AppContext.getInstance().put("commercial", "");
			AppContext.getInstance().put("isScan", "");
			try {

				// The user is read from the table key. The flags saved by the first login step are
				// copied onto it before DataUtil stores it.
				String userJson = JsonUtil.getJsonValueByKey(json, "table");
				Gson gson = new Gson();
				mUser = gson.fromJson(userJson, User.class);
				userToken = mUser.userToken;
				mUser.isERP = isERPStr;
				mUser.isadmin =  isadmin;
				mUser.logintoken = logintoken;
				mUser.level = levelStr;
				mUser.datecenterId = datecenterIdStr;
				DataUtil.addUser(getApplicationContext(), mUser);

				String popedomtable = JsonUtil.getJsonValueByKey(json, "popedomtable");
				// Each permission table is saved only when present, so a missing one leaves the
				// earlier preference value in place.
				if(!StringUtil.isEmpty(popedomtable)){
					mSharedPreferences.edit().putString("qpypopedomtablestr",popedomtable).commit();
				}

				String reportpopedomdt = JsonUtil.getJsonValueByKey(json, "reportpopedomdt");
				if(!StringUtil.isEmpty(reportpopedomdt)){
					mSharedPreferences.edit().putString("qpyreportpopedomdtstr",reportpopedomdt).commit();
				}
				getUserTag();
				// Other activities are cleared before the next home screen starts, and this screen
				// finishes after starting it.
				AppContext.getInstance().clearActivity();

				if(StringUtil.isEmpty("https://api.service.example/appservice.asmx/")){
					
					Intent intent = new Intent(HjRegisterActivity.this, MainActivity.class);
					startActivity(intent);
				}
				else{
					
					// appversion "1" opens MainActivity. Otherwise level "c1" in any letter case
					// opens the register index with the ispass flag, and anything else opens
					// UpdateMainActivity.
					if(mUser != null && StringUtil.isSame("1", mUser.appversion)){
						
						Intent intent = new Intent(HjRegisterActivity.this, MainActivity.class);
						startActivity(intent);
					}
					else if(!StringUtil.isEmpty(levelStr)&&StringUtil.isSame(levelStr.toLowerCase(), "c1")){
						Intent startIntent = new Intent(HjRegisterActivity.this,OneKeyRegisterIndexActivity.class);
						startIntent.putExtra("ispass", isPass);
						startActivity(startIntent);
					}
					else{
						Intent intent = new Intent(HjRegisterActivity.this, UpdateMainActivity.class);
						startActivity(intent);
					}
				}
				finish();
			} 
			catch (Exception e) {
			}
		}

		@Override
		public void onResponseFailed(String json) {
			LogFactory.createLog().i("登陆出错信息"+json);
			if(loadDialog != null && !isFinishing()){
				loadDialog.dismiss();
			}
			try {
				// A state of "0" shows the table text. Any other state shows the table text, or
				// the raw response body if that text is empty. A response that cannot be parsed
				// shows the generic server error.
				String state = JsonUtil.getJsonValueByKey(json, "state");
				String table = JsonUtil.getJsonValueByKey(json, "table");
				if(StringUtil.isSame(state, "0")){
					ToastUtil.showmToast(getApplicationContext(), table, Toast.LENGTH_LONG);
				}
				else{
					if(!StringUtil.isEmpty(table)){
						ToastUtil.showmToast(getApplicationContext(), table, Toast.LENGTH_LONG);
					}
					else{
						ToastUtil.showmToast(getApplicationContext(), json, Toast.LENGTH_LONG);
					}
				}
			} catch (Exception e) {
				ToastUtil.showmToast(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG);
			}
		}
	}
	
	/**
	 * 区域、省市选择弹出框
	 */
	public void showPlaceDialog(int provide){

		// Stored before the request so GetProvinceCitiesForListener fills the matching list. The
		// listener reads it when the response arrives, not when the request was sent.
		getprovinceCityArea = provide;
		View view = LayoutInflater.from(this).inflate(R.layout.dlg_area_list, null);
        ListView lvArea = (ListView) view.findViewById(R.id.lv_area);
		final Dialog dialog = new Dialog(this, R.style.alertView);
		dialog.setContentView(view);
		// The adapter is attached at once, so the dialog shows the previous list until the new
		// response replaces it in place.
		if(provide == 0){ // 省份
			
			lvArea.setAdapter(provinceAdapt);
			getProvinceCitiesForList("");
		}
		else if(provide == 1){ // 城市
			
			lvArea.setAdapter(cityAdapt);
			getProvinceCitiesForList(provideidStr);
		}
		else if(provide == 2){ // 区域
			
			getProvinceCitiesForList(cityidStr);
			lvArea.setAdapter(areAdapt);
		}
		lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// provide is captured from the parameter, so a click always updates the level the
				// dialog was opened for. Picking a province does not clear a city or area chosen
				// earlier.
				if(provide == 0){ // 省份
					
					Place place = (Place) provinces.get(position);
                    provideidStr = place.dicid + "";
                    provideStr = place.dicname;
                    tvProvince.setText(place.dicname);
				}
				else if(provide == 1){ // 城市
					
					Place place = (Place) citys.get(position);
                    cityidStr = place.dicid + "";
                    cityStr = place.dicname;
                    tvCity.setText(place.dicname);
				}
				else if(provide == 2){ // 区域
					
					Place place = (Place) areas.get(position);
                    areaidStr = place.dicid + "";
                    areaStr = place.dicname;
                    tvArea.setText(place.dicname);
				}
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog spans the screen width minus 16 dp and sits at the bottom of the screen.
		int width = CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 16.0F);
		lp.width = width;
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialogAnim);
		dialogWindow.setAttributes(lp);
		dialog.show();
	
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Stops the countdown so no tick touches the button after the activity is gone.
		if(mTimeCount != null){
			mTimeCount.cancel();
		}
	}
	
	private class BuyNewERPCostListener extends DefaultHttpCallback {

		public BuyNewERPCostListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {

			// cost and minCost are kept for coupon checks and order requests. The payable amount
			// subtracts the current discount: cost 1000 with a 200 coupon gives 800, which also
			// becomes payamt for the payment screen. A missing cost shows 0 as the fee.
			ReturnValue value = GsonUtil.getPerson(json, ReturnValue.class);
			costStr = value.getDataFieldValue("cost");
			minCostStr = value.getDataFieldValue("minCost");
			if(!StringUtil.isEmpty(costStr)){
			    tvProduceApplyConfigurationCost.setText("￥" +costStr);
			}
			else{
				tvProduceApplyConfigurationCost.setText("￥" + 0);
			}

			// 应付款：配置费用减去优惠金额
			double cost = StringUtil.exactDoubleValue(StringUtil.parseDouble(costStr) - facevalue + "");
			tvProduceApplyPay.setText("￥" + cost);
			payamt = cost;
		}

		/**
		 * On failure the earlier fee and payable amount stay on screen.
		 */
		@Override
		public void onResponseFailed(String json) {
			
		}
	}
	
	/**
	 * Each tick shows the whole seconds left, so 45500 ms shows 45, and keeps the button
	 * unclickable. onFinish restores the original text, colours and clickability.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			btnOneKeyRegisterGetvalidate
					.setBackgroundResource(R.drawable.blue_back_corners_boder);
			btnOneKeyRegisterGetvalidate.setText("获取验证码");
			btnOneKeyRegisterGetvalidate.setClickable(true);
			btnOneKeyRegisterGetvalidate.setTextColor(getResources().getColor(R.color.white_color));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btnOneKeyRegisterGetvalidate.setClickable(false);
			btnOneKeyRegisterGetvalidate
					.setBackgroundResource(R.drawable.zong_back_corners_boder);
			btnOneKeyRegisterGetvalidate
					.setText(millisUntilFinished / 1000 + "秒后重发");
			btnOneKeyRegisterGetvalidate.setTextColor(getResources()
					.getColor(R.color.huise));
		}
	}
	
	/**
	 * 一键注册信息提交结果
	 */
	private class RegisterAdminUserForMobileListener extends DefaultHttpCallback {

		public RegisterAdminUserForMobileListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			// On success the step 0 success panel appears, and the returned company, user, tenant
			// and chain ids and the token are converted with exactIntValue. They become
			// companyidStr and userIdStr and go into a new User with the registering phone.
			// Because mUser is then non-null, later requests take their logged-in branches.
			dismissLoadDialog();
			isLoading = false;
			lyOneKeyRegister.setVisibility(View.GONE);
			lySucess.setVisibility(View.VISIBLE);
			setOneKeyEnterpriceFiishSucess();
			ReturnValue value = GsonUtil.getPerson(json, ReturnValue.class);
			companyidStr = StringUtil.exactIntValue(value.getDataFieldValue("companyid"));
			userIdStr = StringUtil.exactIntValue(value.getDataFieldValue("id"));
			String rentid = StringUtil.exactIntValue(value.getDataFieldValue("rentid"));
			String chainid = StringUtil.exactIntValue(value.getDataFieldValue("chainid"));
			String token = StringUtil.exactIntValue(value.getDataFieldValue("token"));
            mUser = new User(userIdStr, "", "", "","" , rentid, "", "",
            		 "", "", "", "", "", "",chainid, "",
            		 companyidStr, "", "", "", "", "", "", "", "", "",
            		 "", "", token, "","", "0",rentid,chainid,"v1", "", "", phoneStr,
            		 "0", "", "", "");
		}

		@Override
		public void onResponseFailed(String json) {
			dismissLoadDialog();
			isLoading = false;
			ReturnValue value = GsonUtil.getPerson(json, ReturnValue.class);
			if(value != null){
				ToastUtil.showToast(getApplicationContext(), value.Message);
			}
		}
	}
	
	private class SendMobileVerifyCodeListener extends DefaultHttpCallback {

		public SendMobileVerifyCodeListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			// Only a successful send starts the two-minute lock, so after a failed send the button
			// stays usable.
			dismissLoadDialog();
			isSendLoading = false;
			mTimeCount.start();
		}

		@Override
		public void onResponseFailed(String json) {
			dismissLoadDialog();
			isSendLoading = false;
			ReturnValue value = GsonUtil.getPerson(json, ReturnValue.class);
			if(value != null){
				ToastUtil.showToast(getApplicationContext(), value.Message);
			}
		}
	}
	
	private class CanRegisterMobileListener extends DefaultHttpCallback {

		public CanRegisterMobileListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {

			// The number is read again from the field, trimmed, when the response arrives, not
			// taken from the checked request.
			String phone = etOneKeyRegisterPhone.getText().toString().trim();
			sendMobileVerifyCode(phone);
		}

		@Override
		public void onResponseFailed(String json) {
			// A refused number ends the chain: the dialog closes and the send guard is released.
			dismissLoadDialog();
			isSendLoading = false;
			ReturnValue value = GsonUtil.getPerson(json, ReturnValue.class);
			if(value != null){
				ToastUtil.showToast(getApplicationContext(), value.Message);
			} 
		}
	}
	
	/**
	 * 产品申请界面，获取客户经理信息
	 */
	private class GetAccountManagerListener extends DefaultHttpCallback {

		public GetAccountManagerListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			
			// Appends a blank placeholder and then the managers. The placeholder at position 0
			// stands for no manager.
			List<AccountManager> AccountManagerList = null;
			ReturnValue	value = GsonUtil.getPerson(json, ReturnValue.class);
			AccountManagerList = value.getPersons("table",AccountManager.class);
			accountManageList.add("");
			accountManageList.addAll(AccountManagerList);
			mAccountManagePullDownCommonAdapt.notifyDataSetChanged();

			// If the stored order already set managerid, that manager is selected here. Otherwise
			// GetAppBuyOrderListener selects it when it arrives later.
			if(managerid != 0&&accountManageList != null && accountManageList.size() > 0){

				for (int i = 0; i < accountManageList.size(); i++) {

					Object obj = accountManageList.get(i);
					if(obj instanceof AccountManager){
						AccountManager manager = (AccountManager)obj;
						if(manager.id == managerid){
							spProduceApplyAccountManager.setSelection(i);
							return;
						}
					}
				}
			}
		}

		@Override
		public void onResponseFailed(String json) {
			
			if(loadDialog != null && !isFinishing()){
				loadDialog.dismiss();
			}
		}
	}

	/**
	 * 产品申请界面，获取默认的ERP人数
	 */
	private class BuyNewERPSetValueListener extends DefaultHttpCallback {

		public BuyNewERPSetValueListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {

			ReturnValue	value = GsonUtil.getPerson(json, ReturnValue.class);
			String userNum = value.getDataFieldValue("userNum");
			// The count may arrive as a decimal string and is truncated, so "5.0" becomes "5".
			// Setting the text triggers a fee request.
			etProduceApplyCountPeople.setText((int)StringUtil.parseDouble(userNum)+"");
		}

		@Override
		public void onResponseFailed(String json) {
			
		}
	}

	/**
	 * 产品申请界面，查看最后一次提交的申请信息
	 */
	private class GetAppBuyOrderListener extends DefaultHttpCallback {
	
		public GetAppBuyOrderListener(Context context) {
			super(context);
		}
	
		@Override
		public void onResponseSuccess(String json) {

			List<GetAppBuyOrder> orderList = null;
			ReturnValue	value = GsonUtil.getPerson(json, ReturnValue.class);
			orderList = value.getPersons("table",GetAppBuyOrder.class);
			// Only the first order is used. It switches submits to edit mode and restores the
			// duration, manager, order id, coupon and head count. Setting the head count triggers
			// a fee request, which recomputes the payable amount from the restored facevalue.
			if(orderList != null){
				GetAppBuyOrder order = orderList.get(0);
				erppurchase = 1;
				year = order.buydata;
				// Maps the duration back to spinner position year-1, so 3 years selects position
				// 2.
				if(year >= 1 && year <=6){
					spProduceApplyTimeLength.setSelection(year-1);
				}
				managerid = order.managerid; // 客户经理id
				buyIdStr  = order.buy_id;   // 购买id
				// A stored coupon is shown as already applied. The code is kept in couponcodeStr,
				// the discount and the stored payable amount are displayed, and the coupon button
				// reads as a change action.
				if(!StringUtil.isEmpty(order.couponcode)){

					couponcodeid = order.couponcodeid;
					lyProduceApplyPay.setVisibility(View.VISIBLE);
					lyProduceApplyDiscount.setVisibility(View.VISIBLE);
					rlUsePreferentialCode.setVisibility(View.VISIBLE); // 可以修改优惠码

					couponcodeStr = order.couponcode; // 优惠码
					etPreferentialCode.setText(order.couponcode);
		            facevalue = StringUtil.parseDouble(order.facevalue);
		            payamt = StringUtil.exactDoubleValue(order.payamt+"");
					tvProduceApplyDiscount.setText("￥" + facevalue);
					tvProduceApplyPay.setText("￥" + payamt);
					tvUsePreferentialCode.setBackgroundResource(R.drawable.zong_back_corners_boder);
					tvUsePreferentialCode.setText("修改");
				}
				if(managerid != 0&&accountManageList != null && accountManageList.size() > 0){

					for (int i = 0; i < accountManageList.size(); i++) {

						Object obj = accountManageList.get(i);
						if(obj instanceof AccountManager){
							AccountManager manager = (AccountManager)obj;
							if(manager.id == managerid){
								spProduceApplyAccountManager.setSelection(i);
								break;
							}
						}
					}
				}
				etProduceApplyCountPeople.setText(order.usernumber+"");
			}
		}
	
		@Override
		public void onResponseFailed(String json) {
			
			ReturnValue	value = GsonUtil.getPerson(json, ReturnValue.class);
			// State 0 means there is no stored order, so the default head count is loaded instead.
			if(value.State == 0){ // 没查到有数据，默认获取一次
				buyNewERPSetValue();
			}
		}
	}

	/**
	 * 产品申请界面，检测优惠码是否有效
	 */
	private class CheckCouponCodeListener extends DefaultHttpCallback {

		public CheckCouponCodeListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {

			// The discount and payable rows become visible as soon as the check succeeds, even if
			// the coupon is then rejected for the minimum below.
			lyProduceApplyPay.setVisibility(View.VISIBLE);
			lyProduceApplyDiscount.setVisibility(View.VISIBLE);

			ReturnValue	value = GsonUtil.getPerson(json, ReturnValue.class);
			List<CouponCode> listCouponCodel = value.getPersons("CouponCode",CouponCode.class);
			double lastFacevalue = facevalue;
			// Only the first returned coupon is used. If none is returned, facevalue and
			// couponcodeid keep their values.
			if(listCouponCodel != null){
                facevalue = listCouponCodel.get(0).facevalue;
                couponcodeid = listCouponCodel.get(0).id;
			}

			// The coupon is rejected if it pushes the price below the minimum, for example 1000 -
			// 300 = 700 < 800. couponcodeid is already updated, but facevalue goes back to the
			// earlier discount, so payamt, the display and later price refreshes stay unchanged.
			double cost = StringUtil.parseDouble(costStr) - facevalue;
			cost = StringUtil.exactDoubleValue(cost+"");
			if(cost < StringUtil.parseDouble(minCostStr)){
				facevalue = lastFacevalue;
				ToastUtil.showToast(getApplicationContext(), "您使用的优惠金额超过额度，请联系您的销售经理，谢谢！");
			}
			else{
				// An accepted coupon updates payamt, which the payment screen receives. Later fee
				// refreshes keep subtracting this facevalue.
				payamt = cost; // 付款金额
				tvProduceApplyDiscount.setText("￥" + facevalue);
				tvProduceApplyPay.setText("￥" + cost);
				tvUsePreferentialCode.setBackgroundResource(R.drawable.zong_back_corners_boder);
				tvUsePreferentialCode.setText("修改");
			}
		}

		@Override
		public void onResponseFailed(String json) {
			
			ReturnValue	value = GsonUtil.getPerson(json, ReturnValue.class);
			if(value != null && !StringUtil.isEmpty(value.Message)){
				ToastUtil.showToast(getApplicationContext(), value.Message);
			}
		}
	}
	
	private class GetValidityCompanyInfoListener extends DefaultHttpCallback {

		public GetValidityCompanyInfoListener(Context context) {

			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {

			// Prefills the certification form. ftype and employeeqty are mapped back to spinner
			// positions, and an ispass of 2 locks the form through unUse.
			if(loadDialog != null && !isFinishing()){
				loadDialog.dismiss();
			}
			ReturnValue return2 = GsonUtil.getPerson(json, ReturnValue.class);
			Companyinfo companyinfo2 = return2.getPerson("companyinfo",Companyinfo.class);
            List<EnterpriseCertificationImageView> picture = return2.getPersons("CREDENTIALS",EnterpriseCertificationImageView.class);
            if(companyinfo2 != null){

				etNameEnterprise.setText(companyinfo2.companyname);
				etEnterpriceAddress.setText(companyinfo2.address);
				etEnterpriceTel.setText(companyinfo2.telephone);
				etOrganizeCode.setText(companyinfo2.organizationcode);
				etEnterpriceContactName.setText(companyinfo2.companyman);
				etEnterpriceContactEmail.setText(companyinfo2.email);
				ftype = companyinfo2.ftype;
				employeeqty = companyinfo2.employeeqty;
				String ispass = companyinfo2.ispass;

				cityStr = companyinfo2.city; // 这是市
				cityidStr = companyinfo2.cityid;
				provideidStr = companyinfo2.provideid; // 这是省
				provideStr = companyinfo2.provide;

				areaStr = companyinfo2.area;
				areaidStr = companyinfo2.areaid;
				tvArea.setText(areaStr);
				tvCity.setText(cityStr);
				tvProvince.setText(provideStr);
				// Maps the server code to a spinner position: 2 selects position 1 and 3 selects
				// position 2. Other codes leave the spinner where it is.
				if (StringUtil.parseDouble(ftype) != 0
						&& StringUtil.parseDouble(ftype) < 4) {
					if (StringUtil.parseDouble(ftype) == 0) {
						spTypeEnterprise.setSelection(0);
					} else if (StringUtil.parseDouble(ftype) == 2) {
						spTypeEnterprise.setSelection(1);
					} else if (StringUtil.parseDouble(ftype) == 3) {
						spTypeEnterprise.setSelection(2);
					}
				}
				// An employeeqty of 1 to 4 selects that index directly. 0 and any other value keep
				// the current selection.
				if (StringUtil.parseDouble(employeeqty) != 0
						&& StringUtil.parseDouble(employeeqty) < 5) {
					spEnterpricePeopleCount.setSelection((int)StringUtil
							.parseDouble(employeeqty));
				}
				if (StringUtil.parseDouble(ispass) == 2) {
					unUse();
				}
			}
            // Photo type 0 fills the licence and type 1 the store image. Their addresses are kept,
            // so a resubmit does not require uploading again.
            if(picture != null && picture.size() > 0){
				for (EnterpriseCertificationImageView imageView : picture) {
					//照片类型 0 执照图片 1 门店图片
					if(imageView.type == 0){
						mImageLoader.DisplayImage(imageView.imgurl, ivEnterpriceBusinessLince, false);
						managelicenceStr = imageView.imgurl;
					}else if(imageView.type == 1){
						mImageLoader.DisplayImage(imageView.imgurl, ivEnterpriceStore, false);
						doorphotoStr = imageView.imgurl;
					}
				}
			}
		}

		@Override
		public void onResponseFailed(String json) {

			if(loadDialog != null && !isFinishing()){
				loadDialog.dismiss();
			}
			ReturnValue return2 = GsonUtil.getPerson(json, ReturnValue.class);
			if(return2 != null){
				ToastUtil.showToast(getApplicationContext(), return2.Message);
			}
		}
	}
	
	private class GetProvinceCitiesForListener extends DefaultHttpCallback {
		public GetProvinceCitiesForListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			ReturnValue personPro2 = GsonUtil.getPerson(json, ReturnValue.class);
			List<Place> listPro2 = personPro2.getPersons("table",Place.class);
			// A non-empty result replaces the list that getprovinceCityArea selects. An empty
			// result leaves the previous list in place.
			if (listPro2 != null && listPro2.size() > 0&&getprovinceCityArea == 0) {

				provinces.clear();
				provinces.addAll(listPro2);
				provinceAdapt.notifyDataSetChanged();
			}
			else if (listPro2 != null && listPro2.size() > 0&&getprovinceCityArea == 1) {

				citys.clear();
				citys.addAll(listPro2);
				cityAdapt.notifyDataSetChanged();
			}
			else if (listPro2 != null && listPro2.size() > 0&&getprovinceCityArea == 2) {
				
				areas.clear();
				areas.addAll(listPro2);
				areAdapt.notifyDataSetChanged();
			}
		}

		@Override
		public void onResponseFailed(String json) {
			// A failed request clears whichever list getprovinceCityArea currently selects,
			// leaving the open picker empty.
			if(getprovinceCityArea == 0){
				provinces.clear();
				provinceAdapt.notifyDataSetChanged();
			}
			else if (getprovinceCityArea == 1) {
				citys.clear();
				cityAdapt.notifyDataSetChanged();
			}
			else if (getprovinceCityArea==2) {
				areas.clear();
				areAdapt.notifyDataSetChanged();
			}
		}
	}
	
	class CompanyPassyWithCompanyInfoListener extends DefaultHttpCallback {

		public CompanyPassyWithCompanyInfoListener(Context context) {

			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {


			// A successful submit moves to step 1 and the certification success panel. In
			// certification mode the OK result is set for the caller, but this screen stays open.
			dismissLoadDialog();
			isLoading = false;
			step = 1;
			setOneKeyEnterpriceFiishSucess();
			lySucess.setVisibility(View.VISIBLE);
			lyEnterpriseCertification.setVisibility(View.GONE);

			if(type == 1){ // 从认证入口进入：通知调用方认证已提交
				
				setResult(RESULT_OK);
			}
		}

		@Override
		public void onResponseFailed(String json) {

			dismissLoadDialog();
			isLoading = false;
			ReturnValue value = GsonUtil.getPerson(json, ReturnValue.class);
			if(value!=null&&!StringUtil.isEmpty(value.Message)){
				ToastUtil.showToast(getApplicationContext(), value.Message);
			}
			else{
				ToastUtil.showToast(getApplicationContext(), getString(R.string.wait));
			}
		}
	}
	
	class AddAppBuyInfoListener extends DefaultHttpCallback {
		public AddAppBuyInfoListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			ReturnValue	value = GsonUtil.getPerson(json, ReturnValue.class);
			// Storing the order id and switching to edit mode means a resubmit after leaving the
			// payment screen edits this order instead of creating another.
			erppurchase = 1;
			buyIdStr = value.getDataFieldValue("buy_id");

			Intent intent = new Intent(HjRegisterActivity.this,SettledPayActivity.class);
            intent.putExtra("isopen",2);
            intent.putExtra("buy_id",buyIdStr);
            intent.putExtra("payamt",payamt);
            intent.putExtra("compaid",companyidStr);

			// Payment returns with request code 100, and an OK result shows the step 3 success
			// panel.
			startActivityForResult(intent, 100);
		}

		@Override
		public void onResponseFailed(String json) {
			ReturnValue value = GsonUtil.getPerson(json, ReturnValue.class);
			if(value!=null&&!StringUtil.isEmpty(value.Message)){
				ToastUtil.showToast(getApplicationContext(), value.Message);
			}
			else{
				ToastUtil.showToast(getApplicationContext(), getString(R.string.wait));
			}
		}
	}

	class EditAppBuyInfoListener extends DefaultHttpCallback {
		public EditAppBuyInfoListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {

			// Same payment launch as for a new order, using the buy_id loaded from the stored
			// order or saved by AddAppBuyInfoListener.
			Intent intent = new Intent(HjRegisterActivity.this,SettledPayActivity.class);
			intent.putExtra("isopen",2);
			intent.putExtra("buy_id",buyIdStr);
			intent.putExtra("payamt",payamt);
			intent.putExtra("compaid",companyidStr);

			startActivityForResult(intent, 100);
		}

		@Override
		public void onResponseFailed(String json) {
			ReturnValue value = GsonUtil.getPerson(json, ReturnValue.class);
			if(value!=null&&!StringUtil.isEmpty(value.Message)){
				ToastUtil.showToast(getApplicationContext(), value.Message);
			}
			else{
				ToastUtil.showToast(getApplicationContext(), getString(R.string.wait));
			}
		}
	}

	/**
	 * Sits between the settled check and the first-register lookup, and continues to the lookup
	 * whether it succeeds or fails.
	 */
	private class GetCloudPurchaseParametersListener extends DefaultHttpCallback {
		public GetCloudPurchaseParametersListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			List<GetCloudPurchaseParameters> listPro2 = GsonUtil.getPerson(json, ReturnValue.class).getPersons("table",GetCloudPurchaseParameters.class);
			if (listPro2 != null && listPro2.size() > 0) {
	            for (GetCloudPurchaseParameters parameters : listPro2) {
					// Only the first AuditMode entry is used. Without one, auditMode stays 0,
					// which selects the first status mapping in setStatus.
					if(StringUtil.isSame(parameters.code, "AuditMode")){
						auditMode = parameters.value;
						break;
					}
				}
			}

			getFirstRegister(); // 接着获取首次注册状态
		}

		@Override
		public void onResponseFailed(String json) {

			getFirstRegister(); // 接着获取首次注册状态
		}
	}
	
	private class GetFirstRegisterListener extends DefaultHttpCallback {
		public GetFirstRegisterListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			if(loadDialog != null && !isFinishing()){
				loadDialog.dismiss();
			}
			// Only the first status row is applied. An empty result leaves the button text
			// unchanged, while a failure resets it to the apply text.
			List<GetFirstRegisterStatus> listPro2 = GsonUtil.getPerson(json, ReturnValue.class).getPersons("table",GetFirstRegisterStatus.class);
			if (listPro2 != null && listPro2.size() > 0) {
	            GetFirstRegisterStatus status = listPro2.get(0);
	            setStatus(status);
			}
		}

		@Override
		public void onResponseFailed(String json) {
			if(loadDialog != null && !isFinishing()){
				loadDialog.dismiss();
			}
			tvCloudPurchaseStatus.setText("申请入驻");
		}
	}
	
	private class CheckIsRegistedListener extends DefaultHttpCallback {
		public CheckIsRegistedListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			// Success means the company is already settled. alreadyStatus 1 makes the status
			// button open the store screen.
			alreadyStatus = 1;
			tvCloudPurchaseStatus.setText("已入驻");
			if(loadDialog != null && !isFinishing()){
				loadDialog.dismiss();
			}
		}

		@Override
		public void onResponseFailed(String json) {


			ReturnValue value = GsonUtil.getPerson(json, ReturnValue.class);
			// State 0 means not yet settled. Only logged-in users go on to the audit mode and
			// first-register status, and others keep the default button text.
			if(value.State == 0){ // 未入驻
				
				if(mUser != null){
					getCloudPurchaseParameters();
				}
			}
			if(loadDialog != null && !isFinishing()){
				loadDialog.dismiss();
			}
		}
	}

}
