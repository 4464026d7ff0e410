/*
 * Runs the form for adding a supplier or, when the caller passes edit extras, editing one, and
 * sends it to the server at Constant.getErpUrl. onCreate binds the views in initUI, and initData
 * then fills them from the intent's SupplyDetailModel and makes the screen read-only when the
 * caller passes isEdit. The region, settlement and type pickers load their lists remotely and keep
 * the chosen ids in fields that the save methods send later. Card photos travel from camera or
 * gallery through onActivityResult to mingpianShibei, which uploads the scaled image and may run
 * card recognition on a worker thread whose result returns through mHandler to fill the form.
 */
package com.synetec.handscannerupdate.basis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.BusinessCardRecognition;
import com.synetec.handscanner.model.BusinessCardRecognitionAddress;
import com.synetec.handscanner.model.BusinessCardRecognitionTel;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Place;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.Bimp;
import com.synetec.handscanner.util.CardRecognizeRestAPI;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.FileHelper;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.MyDialog;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.basis.model.IdNameModel;
import com.synetec.handscannerupdate.basis.model.KeyModel;
import com.synetec.handscannerupdate.basis.model.SupplyDetailModel;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every tap on the form's own views arrives in onClick, because initUI and initData register this
 * activity as their click listener.
 */
public class AddSupplyActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_customer_zhengmian;
	private ImageView iv_customer_fanmian;
	private EditText et_addsupply_code;
	private EditText et_addsupply_name;
	private EditText et_supply_fuzeren;
	private EditText et_supply_tel;
	private CheckBox cb_supply_qiyong;
	private TextView tv_supply_jiesuan;
	private TextView tv_supply_type;
	private TextView tv_province;
	private TextView tv_city;
	private TextView tv_qu;
	private EditText et_supply_adresss_detail;
	private EditText et_supply_remark;
	private TextView title;
	private SupplyDetailModel mSupplyDetailModel;
	/**
	 * Non-null when the caller passes the isXiugai extra. This puts the screen in edit mode, so
	 * saving calls updateSupplyInfo and a new photo first asks whether it may overwrite fields.
	 */
	private String isXiugai;

	/**
	 * Holds the file path from the last camera launch, which onActivityResult reads back for
	 * request code 0.
	 */
	private String takePhotoPathStr;

	private TextView tv_supplydetail_iskehu;
	/**
	 * Holds the code for the customer/supplier label sent on save: 0 for both, 1 for customer, 2
	 * for supplier. If the label matches none of the three, the field keeps its last value,
	 * starting from 2.
	 */
	private int type = 2;

	public String cardFrontUrl;// 正面图片URL
	public String cardBackUrl;// 反面图片URL

	int zhengType = 0;// 0为正面，1为反面
	/**
	 * Copied from the caller's ispass extra into the edit request; the add request always sends
	 * "0" instead.
	 */
	String ispass = "";
	TextView title_sure;
	/**
	 * Hold the selected province, city and district ids. A value of 0 means nothing is chosen, and
	 * the city and district pickers check for that before loading.
	 */
	int provideIdStr;
	int cityId;
	int quyuId;
	/**
	 * Set when a save request starts and cleared only when it fails, because a successful save
	 * finishes the activity.
	 */
	boolean isLoading = false;
	/**
	 * Set in the overwrite prompt in edit mode. When false, a new card photo is uploaded but not
	 * recognised, so the form fields keep their loaded values.
	 */
	boolean isUpdateRead;
	KeyModel keymodel;

	/**
	 * 付款方式
	 */
	IdNameModel paymenttbModel;
	/**
	 * 客户类别
	 */
	IdNameModel custypetbModel;

	/**
	 * Holds the popup for the customer/supplier label; onClick rebuilds it on every tap.
	 */
	SelectPicPopupWindow03 stockEarlyWarnType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u_add_supply);
		initUI();
		initData();
	}

	/**
	 * Must run after initUI, because it writes into the views that initUI looks up. Edit mode
	 * assumes the model extra is present, since its fields are read here without a null check.
	 */
	private void initData() {
		tv_supplydetail_iskehu = (TextView) findViewById(R.id.tv_supplydetail_iskehu);
		tv_supplydetail_iskehu.setOnClickListener(this);

		Intent intent = getIntent();
		isXiugai = intent.getStringExtra("isXiugai");
		ispass = intent.getStringExtra("ispass");
		mSupplyDetailModel = (SupplyDetailModel) intent
				.getSerializableExtra("supplyDetailModel");
		// When a model is passed in, it sets the region ids, card URLs and images and the type
		// label, whether or not isXiugai is also set.
		if (mSupplyDetailModel != null) {
			title.setText("供应商修改");
			provideIdStr = mSupplyDetailModel.province;
			cityId = mSupplyDetailModel.municipal;
			quyuId = mSupplyDetailModel.countylevel;
			cardFrontUrl = mSupplyDetailModel.cardfronturl;
			cardBackUrl = mSupplyDetailModel.cardbackurl;
			MyUILUtils.displayImage(cardFrontUrl, iv_customer_zhengmian);
			MyUILUtils.displayImage(cardBackUrl, iv_customer_fanmian);
			// Maps the stored type code to its label, and the save methods map the label back. For
			// example, 1 shows 客户 and is sent again as 1.
			switch (mSupplyDetailModel.type) {
			case 0:
				tv_supplydetail_iskehu.setText("既是客户又是供应商");
				break;
			case 1:
				tv_supplydetail_iskehu.setText("客户");
				break;
			case 2:
				tv_supplydetail_iskehu.setText("供应商");
				break;
			default:
				break;
			}

		}
		// With isXiugai set, every field is filled and the title set above is replaced.
		if (isXiugai != null) {
			title.setText("修改供应商");
			et_addsupply_code.setText(mSupplyDetailModel.code);
			et_addsupply_name.setText(mSupplyDetailModel.name);
			et_supply_fuzeren.setText(mSupplyDetailModel.linkname);
			et_supply_tel.setText(mSupplyDetailModel.mobie);
			tv_supply_jiesuan.setText(mSupplyDetailModel.payname);
			tv_supply_type.setText(mSupplyDetailModel.customertype);
			tv_province.setText(mSupplyDetailModel.proname);
			tv_city.setText(mSupplyDetailModel.cityname);
			tv_qu.setText(mSupplyDetailModel.disname);
			et_supply_adresss_detail.setText(mSupplyDetailModel.address);
			et_supply_remark.setText(mSupplyDetailModel.remark);
			provideIdStr = mSupplyDetailModel.province;
			cityId = mSupplyDetailModel.municipal;
			quyuId = mSupplyDetailModel.countylevel;

			// Only the ids are set. That is enough for the save validation to see a non-zero
			// payment id and for the edit request to send customertypeid, without the user
			// reopening either picker.
			paymenttbModel = new IdNameModel();
			custypetbModel = new IdNameModel();
			paymenttbModel.id = mSupplyDetailModel.paymentid;
			custypetbModel.id = mSupplyDetailModel.customertypeid;

		}

		// In add mode the customer type is pre-filled with the first entry the server returns, so
		// the customer type check in addSupplyInfo can pass without using the picker.
		if (isXiugai == null) {
			getCustomerBaseInfo(tv_supply_type, "custypetb");
		}
		setIsEnable();
	}

	/**
	 * Looks up the views and wires their listeners. The supplier code field starts with a value
	 * from MyTimeUtils.getTime1ff(), so a new record has a code before the user types one.
	 */
	private void initUI() {
		((RelativeLayout) findViewById(R.id.rl_back))
				.setOnClickListener(AddSupplyActivity.this);
		title = (TextView) findViewById(R.id.title);
		title.setText("新增供应商");
		ImageView img_search = (ImageView) findViewById(R.id.img_search);
		img_search.setVisibility(View.INVISIBLE);
		title_sure = (TextView) findViewById(R.id.title_sure);
		title_sure.setVisibility(View.VISIBLE);
		title_sure.setText("保存");
		title_sure.setBackground(null);
		title_sure.setTextColor(Color.WHITE);
		title_sure.setOnClickListener(AddSupplyActivity.this);
		findViewById(R.id.ly_customer_zhengmian).setOnClickListener(this);
		findViewById(R.id.ly_customer_fanmian).setOnClickListener(this);
		iv_customer_zhengmian = (ImageView) findViewById(R.id.iv_customer_zhengmian);
		iv_customer_fanmian = (ImageView) findViewById(R.id.iv_customer_fanmian);
		et_addsupply_code = (EditText) findViewById(R.id.et_addsupply_code);
		et_addsupply_name = (EditText) findViewById(R.id.et_addsupply_name);
		et_supply_fuzeren = (EditText) findViewById(R.id.et_supply_fuzeren);
		et_supply_tel = (EditText) findViewById(R.id.et_supply_tel);
		cb_supply_qiyong = (CheckBox) findViewById(R.id.cb_supply_qiyong);
		tv_supply_jiesuan = (TextView) findViewById(R.id.tv_supply_jiesuan);
		tv_supply_type = (TextView) findViewById(R.id.tv_supply_type);
		tv_province = (TextView) findViewById(R.id.tv_province);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_qu = (TextView) findViewById(R.id.tv_qu);
		et_supply_adresss_detail = (EditText) findViewById(R.id.et_supply_adresss_detail);
		et_supply_remark = (EditText) findViewById(R.id.et_supply_remark);
		cb_supply_qiyong = (CheckBox) findViewById(R.id.cb_supply_qiyong);
		tv_supply_type.setOnClickListener(this);
		tv_supply_jiesuan.setOnClickListener(this);
		tv_province.setOnClickListener(this);
		tv_city.setOnClickListener(this);
		tv_qu.setOnClickListener(this);
		InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		m.showSoftInputFromInputMethod(et_addsupply_name.getWindowToken(), 0);
		et_addsupply_code.setText(MyTimeUtils.getTime1ff());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_supplydetail_iskehu:
			// The field is cleared first, so the null check below always builds a new popup.
			stockEarlyWarnType = null;
			if (stockEarlyWarnType == null) {
				stockEarlyWarnType = new SelectPicPopupWindow03(this, 53, null,
						new SelectPicPopupWindow03.ClickInemListener() {

							@Override
							public void result(Object object) {
								tv_supplydetail_iskehu.setText(object
										.toString());
							}
						});
			}
			stockEarlyWarnType.showAtLocation(
					(View) findViewById(R.id.tv_supplydetail_iskehu),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_province:
			// The arguments are parent id, anchor, tag and level. Tag picks which field the choice
			// fills and level goes to the list query; provinces use parent 0.
			getProviceOrCityOrPlace(0, v, 0, 1);// 省
			break;
		case R.id.tv_city:
			// A city list needs a province; the id stays 0 until one is picked or loaded from the
			// model.
			if (provideIdStr == 0) {
				ToastUtil.showToast("请先选择省");
				return;
			}
			getProviceOrCityOrPlace(provideIdStr, v, 1, 2);// 市
			break;
		case R.id.tv_qu:
			// A district list needs both a province and a city.
			if (cityId == 0 || provideIdStr == 0) {
				ToastUtil.showToast("请先选择市");
				return;
			}
			getProviceOrCityOrPlace(cityId, v, 2, 3);// 区
			break;
		case R.id.tv_supply_jiesuan:
			startDlg(v, "paymenttb");

			break;
		case R.id.tv_supply_type:
			startDlg(v, "custypetb");
			break;
		// While a save is running, a second tap only shows the loading dialog, so the same record
		// is not sent twice.
		case R.id.title_sure:
			if (isLoading) {
				showLoadDialog();
			} else {
				if (isXiugai != null) {
					updateSupplyInfo();
				} else {
					addSupplyInfo();
				}
			}

			break;

		case R.id.ly_customer_zhengmian:
		case R.id.ly_customer_fanmian:
			// zhengType records which side of the card is being captured. mingpianShibei reads it
			// to pick the image view, and the upload callback reads it to pick the URL field.
			if (v.getId() == R.id.ly_customer_zhengmian) {
				zhengType = 0;
			} else {
				zhengType = 1;
			}
			MyDialog.ShowDialog(AddSupplyActivity.this, "请选择", new String[] {
					"拍照", "相册" }, new MyDialog.DialogItemClickListener() {

				@Override
				public void confirm(String result) {
					if (result == "拍照") {
						String name = "img_" + System.currentTimeMillis()
								+ ".jpg";
						// The returned path is kept because onActivityResult reads a capture from
						// takePhotoPathStr, not from the result intent.
						takePhotoPathStr = ImageUtil.takePhoto(
								AddSupplyActivity.this, name);
					} else if (result == "相册") {
						ImageUtil.choosePhoto(AddSupplyActivity.this);
					}
				}

			});

			break;

		default:
			break;
		}

	}

	/**
	 * 查询省市区
	 */
	private void getProviceOrCityOrPlace(int parentId, final View v, int tag,
			int level) {
		// Loads the children of parentId at the given level and shows them in a popup. Picking a
		// province sets the city and district ids to 0 and clears their text, and picking a city
		// clears the district, so a stale lower level never outlives a change above it. For
		// example, switching province from id 11 to id 12 leaves cityId and quyuId at 0 until new
		// ones are chosen.
		showLoadDialog();
		CommonBase.getXDSSQList(mUser, AddSupplyActivity.this,
				new BaseActivity.BaseResult() {

					@Override
					public void sucess(Object object) {
						dismissLoadDialog();
						// A null list only closes the loading dialog and shows no popup.
						if (object == null) {
							return;
						}
						final List<IdNameModel> temp = (List<IdNameModel>) object;
						new SelectPicPopupWindow03(AddSupplyActivity.this, 51,
								(List) temp, new SelectPicPopupWindow03.ClickInemListener() {

									@Override
									public void result(Object object) {
										IdNameModel place = (IdNameModel) object;
										if (tag == 0) {
											provideIdStr = place.id;
											tv_province.setText(place.name);
											cityId = 0;
											quyuId = 0;
											tv_city.setText("");
											tv_qu.setText("");
										} else if (tag == 1) {
											cityId = place.id;
											tv_city.setText(place.name);
											quyuId = 0;
											tv_qu.setText("");
										} else if (tag == 2) {
											quyuId = place.id;
											tv_qu.setText(place.name);
										}
									}
								}).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}

					@Override
					public void failue() {
						dismissLoadDialog();
					}
				}, parentId, level);

	}

	/**
	 * 获取客户基础信息
	 */
	private void getCustomerBaseInfo(final TextView textview,
			final String childArray) {
		// Requests the base option lists with flag 1. The listener reads the list under childArray
		// and writes its first entry into textview and custypetbModel.
		Paramats paramats = new Paramats("CustomerAction.GetCustomerBaseInfo",
				mUser.rentid);
		paramats.setParameter("flag", 1);
		ApiCaller2 caller = new ApiCaller2(
				new GetCustomerBaseInfoListener(this, childArray, textview));
		caller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	/**
	 * Checks the fields in a fixed order and stops at the first missing one with a toast, so no
	 * request is sent and isLoading stays false. Of the three region levels only the province is
	 * required; an unset city or district is sent as 0.
	 */
	private void updateSupplyInfo() {
		final Paramats paramats = new Paramats("CustomerAction.CustomerEdit",
				mUser.rentid);
		if (et_addsupply_code.getText().toString().equals("")) {
			ToastUtil.showToast("请补充完供应商编码信息");
			return;
		}
		if (et_addsupply_name.getText().toString().equals("")) {
			ToastUtil.showToast("请补充完供应商名称信息");
			return;
		}
		// A payment model with id 0 counts as missing; in edit mode initData seeds the id from the
		// loaded record.
		if (paymenttbModel == null || paymenttbModel.id == 0) {
			ToastUtil.showToast("请补充完结算方式信息");
			return;
		}
		if (StringUtil.isEmpty(tv_province.getText().toString())) {
			ToastUtil.showToast(AddSupplyActivity.this, "请选择省份");
			return;
		}
		if (et_supply_adresss_detail.getText().toString().equals("")) {
			ToastUtil.showToast("请补充完详细地址信息");
			return;
		}
		if (et_supply_tel.getText().toString().equals("")) {
			ToastUtil.showToast("请补充完手机号信息");
			return;
		}
		if (et_supply_fuzeren.getText().toString().equals("")) {
			ToastUtil.showToast("请补充完负责人信息");
			return;
		}
		// Set only after every check has passed, so a rejected form can be saved again at once.
		isLoading = true;
		showLoadDialog("保存中...");
		// custypetbModel is non-null here, because this method runs only in edit mode, where
		// initData seeds it.
		paramats.setParameter("customertypeid", custypetbModel.id);
		paramats.setParameter("pricelevelid", "");
		paramats.setParameter("transmodeid", "");
		paramats.setParameter("paymentid", paymenttbModel.id);
		paramats.setParameter("areaid", "");
		paramats.setParameter("customerCode", et_addsupply_code.getText()
				.toString());
		paramats.setParameter("name", et_addsupply_name.getText().toString());
		// cid and linkid identify the record and its contact being edited, and both come from the
		// model passed in.
		paramats.setParameter("cid", mSupplyDetailModel.id);
		paramats.setParameter("pricelevelid", "");
		paramats.setParameter("transmodeid", "");
		paramats.setParameter("areaid", "");
		paramats.setParameter("province", provideIdStr);
		paramats.setParameter("municipal", cityId);
		paramats.setParameter("countylevel", quyuId);
		paramats.setParameter("areaname", "");
		paramats.setParameter("ispass", ispass);
		paramats.setParameter("address", et_supply_adresss_detail.getText()
				.toString());
		paramats.setParameter("companymobile", et_supply_tel.getText()
				.toString());
		paramats.setParameter("remark", et_supply_remark.getText().toString());
		paramats.setParameter("creater", mUser.userid);
		paramats.setParameter("linkman", et_supply_fuzeren.getText().toString());
		paramats.setParameter("linkid", mSupplyDetailModel.linkid);
		paramats.setParameter("mobie", et_supply_tel.getText().toString());
		paramats.setParameter("vendorxpartsid", mUser.xpartscompanyid);
		paramats.setParameter("cardFrontUrl", cardFrontUrl);
		paramats.setParameter("cardBackUrl", cardBackUrl);
		// A checked enable box sends isdelete 0, and an unchecked one sends 1.
		if (cb_supply_qiyong.isChecked()) {
			paramats.setParameter("isdelete", 0);
		} else {
			paramats.setParameter("isdelete", 1);
		}

		// Maps the label back to its type code: 客户 gives 1, 供应商 gives 2, 既是客户又是供应商 gives 0.
		String target = tv_supplydetail_iskehu.getText().toString();
		if (StringUtil.isSame(target, "客户")) {
			type = 1;
		} else if (StringUtil.isSame(target, "供应商")) {
			type = 2;
		} else if (StringUtil.isSame(target, "既是客户又是供应商")) {
			type = 0;
		}
		paramats.setParameter("type", type);

		ApiCaller2 caller = new ApiCaller2(
				new UpdateCustomerInfoListener(this));
		caller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	/**
	 * Uses the same check order as updateSupplyInfo and also requires a customer type; the phone
	 * check here uses StringUtil.isEmpty rather than an equals test. The request sends the
	 * customer type name and id, ispass "0", and empty creater, organization code and licence
	 * fields, but no record or contact id.
	 */
	private void addSupplyInfo() {
		final Paramats paramats = new Paramats("CustomerAction.CustomerAdd",
				mUser.rentid);
		if (et_addsupply_code.getText().toString().equals("")) {
			ToastUtil.showToast("请补充完供应商编码信息");
			return;
		}
		if (et_addsupply_name.getText().toString().equals("")) {
			ToastUtil.showToast("请补充完供应商名称信息");
			return;
		}
		if (paymenttbModel == null || paymenttbModel.id == 0) {
			ToastUtil.showToast("请补充完结算方式信息");
			return;
		}
		if (StringUtil.isEmpty(tv_province.getText().toString())) {
			ToastUtil.showToast(AddSupplyActivity.this, "请选择省份");
			return;
		}
		if (et_supply_adresss_detail.getText().toString().equals("")) {
			ToastUtil.showToast("请补充完详细地址信息");
			return;
		}
		if (StringUtil.isEmpty(et_supply_tel.getText().toString())) {
			ToastUtil.showToast("请输入正确手机号信息");
			return;
		}
		if (et_supply_fuzeren.getText().toString().equals("")) {
			ToastUtil.showToast("请补充完负责人信息");
			return;
		}
		if (custypetbModel == null) {
			ToastUtil.showToast("请补充完客户类别信息");
			return;
		}
		isLoading = true;
		showLoadDialog("添加中...");
		paramats.setParameter("customertype", custypetbModel.name);
		paramats.setParameter("pricelevelid", "");
		paramats.setParameter("transmodeid", "");
		paramats.setParameter("paymentid", paymenttbModel.id);
		paramats.setParameter("areaid", "");
		paramats.setParameter("customerCode", et_addsupply_code.getText()
				.toString());
		paramats.setParameter("name", et_addsupply_name.getText().toString());
		paramats.setParameter("customertypeid", custypetbModel.id);
		paramats.setParameter("pricelevelid", "");
		paramats.setParameter("transmodeid", "");
		paramats.setParameter("paymentid", paymenttbModel.id);
		paramats.setParameter("province", provideIdStr);
		paramats.setParameter("municipal", cityId);
		paramats.setParameter("countylevel", quyuId);
		// flag sends the field type, turned from the label into its code as in
		// updateSupplyInfo.
		String target = tv_supplydetail_iskehu.getText().toString();
		if (StringUtil.isSame(target, "客户")) {
			type = 1;
		} else if (StringUtil.isSame(target, "供应商")) {
			type = 2;
		} else if (StringUtil.isSame(target, "既是客户又是供应商")) {
			type = 0;
		}
		paramats.setParameter("flag", type);
		paramats.setParameter("areaid", "");
		paramats.setParameter("areaname", "");
		paramats.setParameter("ispass", "0");
		paramats.setParameter("address", et_supply_adresss_detail.getText()
				.toString());
		paramats.setParameter("companymobile", et_supply_tel.getText()
				.toString());
		paramats.setParameter("remark", et_supply_remark.getText().toString());
		paramats.setParameter("creater", "");
		paramats.setParameter("linkman", et_supply_fuzeren.getText().toString());
		paramats.setParameter("mobie", et_supply_tel.getText().toString());
		paramats.setParameter("organizationcode", "");
		paramats.setParameter("managelicence", "");
		paramats.setParameter("cardFrontUrl", cardFrontUrl);
		paramats.setParameter("cardBackUrl", cardBackUrl);
		if (cb_supply_qiyong.isChecked()) {
			paramats.setParameter("isdelete", 0);
		} else {
			paramats.setParameter("isdelete", 1);
		}

		ApiCaller2 caller = new ApiCaller2(new AddSupplyInfoListener(this));
		caller.entrace(Constant.getErpUrl(this), paramats, this, false, false);
	}

	/**
	 * 查询省市区
	 */
	private void getProviceOrCityOrPlace(int parentId, final View v, int tag) {
		// Runs the same picker flow against getSSQList, whose items are Place records read through
		// dicid and dicname. Unlike the four-argument overload, choosing a province or city here
		// leaves the levels below it as they were.
		showLoadDialog();
		CommonBase.getSSQList(mUser, AddSupplyActivity.this,
				new BaseActivity.BaseResult() {

					@Override
					public void sucess(Object object) {
						dismissLoadDialog();
						if (object == null) {
							return;
						}
						final List<Place> temp = (List<Place>) object;
						new SelectPicPopupWindow03(AddSupplyActivity.this, 30,
								(List) temp, new SelectPicPopupWindow03.ClickInemListener() {

									@Override
									public void result(Object object) {
										Place place = (Place) object;
										if (tag == 0) {
											provideIdStr = place.dicid;
											tv_province.setText(place.dicname);
										} else if (tag == 1) {
											cityId = place.dicid;
											tv_city.setText(place.dicname);
										} else if (tag == 2) {
											quyuId = place.dicid;
											tv_qu.setText(place.dicname);
										}
									}
								}).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}

					@Override
					public void failue() {
						dismissLoadDialog();
					}
				}, parentId);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any cancelled or failed pick or capture ends here and the page is
		// left as it was.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Request code 0 is a camera capture, read from takePhotoPathStr; request code 1 is a
		// gallery pick, read from the returned intent's URI.
		if (resultCode == RESULT_OK && requestCode == 0) {
			// In add mode the photo is processed at once. In edit mode the user is first asked
			// whether recognised card data may overwrite the loaded fields.
			if (StringUtil.isEmpty(isXiugai)) {
				if (!StringUtil.isEmpty(takePhotoPathStr)) {
					mingpianShibei(takePhotoPathStr);
				}
			} else {
				// The cancel button is labelled 是 and sets isUpdateRead to true; the confirm
				// button 否 sets it to false. Either way the photo still goes to mingpianShibei.
				new SweetAlertDialog(AddSupplyActivity.this,
						SweetAlertDialog.WARNING_TYPE).setTitleText("是否覆盖供应商信息?")
						.setCancelText("是").setConfirmText("否")
						.showCancelButton(true)
						.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog dialog) {
								dialog.dismiss();
								isUpdateRead = true;
								if (!StringUtil.isEmpty(takePhotoPathStr)) {
									mingpianShibei(takePhotoPathStr);
								}
							}
						}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog dialog) {
								dialog.dismiss();
								isUpdateRead = false;
								if (!StringUtil.isEmpty(takePhotoPathStr)) {
									mingpianShibei(takePhotoPathStr);
								}
							}
						}).show();
			}

		} else if (resultCode == RESULT_OK && requestCode == 1) {
			if (data != null) {
				if (StringUtil.isEmpty(isXiugai)) {
					Uri uri = data.getData();
					if (!StringUtil.isEmpty(uri)) {
						String realPath = ImageUtil.uriConverToPath(
								getApplicationContext(), uri);
						// A URI that cannot be turned into a file path is dropped without a
						// message.
						if (StringUtil.isEmpty(realPath)) {
							return;
						}
						mingpianShibei(realPath);
					}
				} else {
					// Kept in a final local so the dialog callbacks, which run after this method
					// returns, can still read the URI.
					final Intent data2 = data;
					new SweetAlertDialog(AddSupplyActivity.this,
							SweetAlertDialog.WARNING_TYPE).setTitleText("是否覆盖供应商信息?")
							.setCancelText("是").setConfirmText("否")
							.showCancelButton(true)
							.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(SweetAlertDialog dialog) {
									dialog.dismiss();
									isUpdateRead = true;
									Uri uri = data2.getData();
									if (!StringUtil.isEmpty(uri)) {
										String realPath = ImageUtil
												.uriConverToPath(
														getApplicationContext(),
														uri);
										if (StringUtil.isEmpty(realPath)) {
											return;
										}
										mingpianShibei(realPath);
									}
								}
							})
							.setConfirmClickListener(
									new SweetAlertDialog.OnSweetClickListener() {

										@Override
										public void onClick(SweetAlertDialog dialog) {
											dialog.dismiss();
											isUpdateRead = false;
											Uri uri = data2.getData();
											if (!StringUtil.isEmpty(uri)) {
												String realPath = ImageUtil
														.uriConverToPath(
																getApplicationContext(),
																uri);
												if (StringUtil
														.isEmpty(realPath)) {
													return;
												}
												mingpianShibei(realPath);
											}
										}
									}).show();
				}

			}
		}
	}

	/**
	 * 名片识别
	 */
	private void mingpianShibei(String path) {
		// The recognising dialog appears only when recognition will run, that is in add mode or
		// after the user agreed to overwrite.
		if(isUpdateRead||StringUtil.isEmpty(isXiugai)){
			loadDialog = DialogUtil.createLoadingDialog(this, "正在识别");
			if (loadDialog != null && !isFinishing()) {
				loadDialog.show();
			}
		}
		File file = null;
		Bitmap bitmap = null;
		try {
			// The image is decoded at reduced size, scaled to bounds of 1024 by 768 and written to
			// a file. That one file is both uploaded and sent to recognition.
			bitmap = Bimp.revitionImageSize(path);
			bitmap = ImageUtil.zoomImage(bitmap, 1024.0, 768.0);
			file = FileHelper.saveBitmap(bitmap);
		} catch (IOException e) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
		}

		// If decoding or saving failed there is no file, so nothing is shown, uploaded or
		// recognised.
		if (file == null) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			return;
		}
		// Either side is uploaded the same way; only the image view that shows the bitmap differs.
		if (zhengType == 0) {
			iv_customer_zhengmian.setImageBitmap(bitmap);
			addUpload(file);
		} else if (zhengType == 1) {
			iv_customer_fanmian.setImageBitmap(bitmap);
			addUpload(file);
		}
		// Recognition runs under the same condition that showed the dialog, so mHandler can
		// dismiss the dialog when the result arrives.
		if(isUpdateRead||StringUtil.isEmpty(isXiugai)){
			addVCard(file);
		}
	}

	/**
	 * 上传照片接口
	 */
	private void addUpload(File file) {
		// Without a logged-in user nothing is sent. The multipart body carries the user, token,
		// chain and rent ids as text fields and the image under its own file name.
		if (mUser == null) {
			return;
		}
		ApiCaller caller = new ApiCaller(new AddUserPhotoCallback(
				getApplicationContext()));
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userId", mUser.userid);
		param.put("userToken", userToken);
		param.put("chainId", mUser.chainid);
		param.put("rentId", mUser.rentid);
		MultipartFormEntity entity = new MultipartFormEntity(
				Constant.getUploadUrl(this));
		entity.setTextFields(param);
		entity.setFileField(file);
		entity.setFileFieldName(file.getName());
		caller.call(entity, AddSupplyActivity.this);
	}

	/**
	 * 名片识别
	 */
	private void addVCard(final File file) {
		// The recognition call returns its reply directly, so it runs on a new thread and passes
		// the result back through mHandler. A non-empty reply is sent as what 1; otherwise what 2
		// carries a failure text.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String res = CardRecognizeRestAPI.cardRecognize(file.getAbsolutePath());
				if (!StringUtil.isEmpty(res)) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = res;
					mHandler.sendMessage(msg);

				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = "识别失败";
					mHandler.sendMessage(msg);
				}

			}
		}).start();
	}

	/**
	 * Parses the recognition JSON and reads its organization, formatted_name, telephone and
	 * address arrays. Any exception, including one thrown in setvalue, is caught without a
	 * message.
	 */
	private void initdata(String result) {
		LogFactory.createLog().i(result);
		if (StringUtil.isEmpty(result)) {
			return;
		}
		try {
			JSONObject json = JSON.parseObject(result);
			List<BusinessCardRecognition> organizationList = JSON.parseArray(
					json.getString("organization"), BusinessCardRecognition.class);
			List<BusinessCardRecognition> nLists = JSONObject.parseArray(
					json.getString("formatted_name"),
					BusinessCardRecognition.class);
			List<BusinessCardRecognitionTel> telList = JSONObject
					.parseArray(json.getString("telephone"),
							BusinessCardRecognitionTel.class);
			List<BusinessCardRecognitionAddress> addressList = JSONObject
					.parseArray(json.getString("address"),
							BusinessCardRecognitionAddress.class);
			setvalue(organizationList,nLists, telList, addressList);
		} catch (Exception e) {
		}
	}

	/**
	 * 把识别返回的值填到控件上
	 */
	private void setvalue(List<BusinessCardRecognition> organizationList,List<BusinessCardRecognition> nLists,
			List<BusinessCardRecognitionTel> telList,
			List<BusinessCardRecognitionAddress> addressList) {
		// Each list fills at most one field, and a null or empty list leaves its field untouched.
		// The organization item is itself JSON; it is turned into a map whose name entry becomes
		// the supplier name.
		if (organizationList != null && organizationList.size() > 0) {
			BusinessCardRecognition organizationName=organizationList.get(0);
			Map<String,Object> map=JsonUtil.toMap(organizationName.item);
			et_addsupply_name.setText(StringUtil.getMapValue(map, "name"));
		}
		if (nLists != null && nLists.size() > 0) {
			BusinessCardRecognition nameValue = nLists.get(0);
			et_supply_fuzeren.setText(nameValue.item);
		}
		// The first address's country, region, locality and street each pass through
		// StringUtil.ifNull and are joined with no separator. For example, parts A, B, C and D
		// give ABCD.
		if (addressList != null && addressList.size() > 0) {
			BusinessCardRecognitionAddress addressValue = addressList.get(0);
			et_supply_adresss_detail.setText(StringUtil
					.ifNull(addressValue.item.country)
					+ StringUtil.ifNull(addressValue.item.region)
					+ StringUtil.ifNull(addressValue.item.locality)
					+ StringUtil.ifNull(addressValue.item.street));
		}
		// If no phone entry lists work among its types, the phone field keeps its current text.
		if (telList != null && telList.size() > 0) {
			// 取第一个工作电话
			for (BusinessCardRecognitionTel tel : telList) {
				List<String> type = JsonUtil.toJsonStrList(tel.item.type);
				if (type.contains("work")) {
					et_supply_tel.setText(tel.item.number);
					break;
				}
			}
		}
	}

	/**
	 * Created along with the activity, so handleMessage runs on the main thread where the views
	 * live. Each message first closes the loading dialog; what 1 hands the recognition text to
	 * initdata and what 2 shows an error toast.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				String res = "" + msg.obj;
				initdata(res);
				break;
			case 2:
				String error = (String) msg.obj;
				ToastUtil.showToast(getApplicationContext(), "" + error);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 调用后台接口，添加相片
	 */
	class AddUserPhotoCallback extends DefaultHttpCallback {
		/**
		 * Copied from zhengType when addUpload builds the callback. A later tap on the other side
		 * therefore cannot change where this upload's URL is stored.
		 */
		private final int face = zhengType;
		public AddUserPhotoCallback(Context context) {
			super(context);
		}

		@Override
		public void onRequestPrepared() {
			// Closes the shared loading dialog once the upload request is ready to go.
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
		}

		@Override
		public void onResponseSuccess(String responseBody) {
			// An empty response keeps the earlier URL for that side, such as the one loaded from
			// the edited record.
			if (!StringUtil.isEmpty(responseBody)) {
				if (face == 0) {
					cardFrontUrl = responseBody;
				} else if (face == 1) {
					cardBackUrl = responseBody;
				}
			}
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
		}

		@Override
		public void onResponseFailed(String errorMessage) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ToastUtil.showToast(getApplicationContext(), errorMessage);
		}
	}

	/**
	 * 更新供应商信息
	 */
	private class UpdateCustomerInfoListener extends DefaultHttpCallback {
		public UpdateCustomerInfoListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String responseBody) {
			// Shows the server's message if it has one, otherwise a default text, then returns
			// RESULT_CANCELED and finishes. isLoading is not reset here because the screen closes.
			dismissLoadDialog();
			ReturnValue vReturnValue = GsonUtil.getPerson(responseBody,
					ReturnValue.class);
			if (vReturnValue != null
					&& !StringUtil.isEmpty(vReturnValue.Message)) {
				ToastUtil.showToast(vReturnValue.Message);
			} else {
				ToastUtil.showToast("修改成功");
			}
			Intent intent = new Intent();
			setResult(Activity.RESULT_CANCELED, intent);
			finish();
		}

		@Override
		public void onResponseFailed(String errorMessage) {
			dismissLoadDialog();
			// Clearing isLoading lets the user correct the form and save again.
			isLoading = false;
			ReturnValue vReturnValue = GsonUtil.getPerson(errorMessage,
					ReturnValue.class);
			// Parses the failure text as a ReturnValue and shows its message; if parsing yields
			// nothing, a generic server error string is shown instead.
			if (vReturnValue != null) {
				ToastUtil.showToast(AddSupplyActivity.this,
						vReturnValue.Message);
			} else {
				ToastUtil.showToast(AddSupplyActivity.this,
						getString(R.string.server_error));
			}
		}
	}

	private class AddSupplyInfoListener extends DefaultHttpCallback {
		public AddSupplyInfoListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String responseBody) {
			dismissLoadDialog();
			// Records the add as an event in both analytics services before showing the toast.
			MobclickAgent.onEvent(AddSupplyActivity.this,"supply_add_supply",UmengparameterUtils.setParameter());
			StatService.onEvent(AddSupplyActivity.this,"supply_add_supply","supply_add_supply", 1,UmengparameterUtils.setParameter());
			ReturnValue vReturnValue = GsonUtil.getPerson(responseBody,
					ReturnValue.class);
			if (vReturnValue != null
					&& !StringUtil.isEmpty(vReturnValue.Message)) {
				ToastUtil.showToast(vReturnValue.Message);
			} else {
				ToastUtil.showToast("添加成功");
			}
			setResult(Activity.RESULT_CANCELED);
			finish();
		}

		@Override
		public void onResponseFailed(String errorMessage) {
			dismissLoadDialog();
			// Clearing isLoading lets the user retry after a failed add.
			isLoading = false;
			ReturnValue vReturnValue = GsonUtil.getPerson(errorMessage,
					ReturnValue.class);
			if (vReturnValue != null) {
				ToastUtil.showToast(AddSupplyActivity.this,
						vReturnValue.Message);
			} else {
				ToastUtil.showToast(AddSupplyActivity.this,
						getString(R.string.server_error));
			}
		}
	}

	/**
	 * Loads the option list for the given table key and shows it in a popup. The picked item's
	 * name goes into the tapped view, and the item itself goes into paymenttbModel or
	 * custypetbModel according to the key, where the save methods read it. A failed load does
	 * nothing.
	 */
	private void startDlg(final View v, final String type) {
		CommonBase.getAddCustomerList(1, mUser, AddSupplyActivity.this, type,
				new BaseActivity.BaseResult() {

					@Override
					public void sucess(Object object) {
						List<IdNameModel> typeList = new ArrayList<IdNameModel>();
						typeList.addAll((List<IdNameModel>) object);
						new SelectPicPopupWindow03(AddSupplyActivity.this, 16,
								(List) typeList,
								new SelectPicPopupWindow03.ClickInemListener() {

									@Override
									public void result(Object object) {
										IdNameModel temp = (IdNameModel) object;
										((TextView) v).setText(temp.name);
										if (StringUtil.isSame(type,
												"paymenttb")) {
											paymenttbModel = temp;
										} else if (StringUtil.isSame(type,
												"custypetb")) {
											custypetbModel = temp;
										}
									}
								}).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}

					@Override
					public void failue() {
					}
				});
	}

	private class GetCustomerBaseInfoListener extends DefaultHttpCallback {
		/**
		 * Names the list to read from the response, for example custypetb.
		 */
		String key;
		TextView textView;

		public GetCustomerBaseInfoListener(Context context, String key,
				TextView textView) {
			super(context);
			this.key = key;
			this.textView = textView;
		}

		@Override
		public void onResponseSuccess(String responseBody) {
			LogFactory.createLog().i(responseBody);
			// The first entry of the list under key becomes the default customer type, and its
			// name is written into the target view.
			List<IdNameModel> mKummerCommon = GsonUtil.getPerson(responseBody,
					ReturnValue.class).getPersons(key, IdNameModel.class);
			IdNameModel idNameModel = (IdNameModel) mKummerCommon.get(0);
			custypetbModel = mKummerCommon.get(0);
			textView.setText(idNameModel.name);
		}

		@Override
		public void onResponseFailed(String byResponse) {
			ReturnValue vReturnValue = GsonUtil.getPerson(byResponse,
					ReturnValue.class);
			if (vReturnValue != null) {
				ToastUtil.showToast(AddSupplyActivity.this,
						vReturnValue.Message);
			} else {
				ToastUtil.showToast(AddSupplyActivity.this,
						getString(R.string.server_error));
			}
		}
	}

	/**
	 * When the caller passes isEdit, every input, both photo areas and the save button are
	 * disabled and a no-permission toast is shown, so the screen becomes view-only. Without that
	 * extra nothing changes.
	 */
	public void setIsEnable() {
		if (getIntent().hasExtra("isEdit")) {
			findViewById(R.id.ly_customer_zhengmian).setEnabled(false);
			findViewById(R.id.ly_customer_fanmian).setEnabled(false);
			et_addsupply_code.setEnabled(false);
			et_addsupply_name.setEnabled(false);
			et_supply_fuzeren.setEnabled(false);
			et_supply_tel.setEnabled(false);
			cb_supply_qiyong.setEnabled(false);
			tv_supply_jiesuan.setEnabled(false);
			tv_supplydetail_iskehu.setEnabled(false);
			tv_supply_type.setEnabled(false);
			tv_province.setEnabled(false);
			tv_city.setEnabled(false);
			tv_qu.setEnabled(false);
			et_supply_adresss_detail.setEnabled(false);
			et_supply_remark.setEnabled(false);
			title_sure.setEnabled(false);
			ToastUtil.showToast("没有权限,请到ERP管理后台查看!");

		}
	}
}
