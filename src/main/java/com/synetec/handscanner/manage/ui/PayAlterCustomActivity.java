/*
 * Screen for adding, editing or signing a customer record, with the mode taken from the
 * isaddoralter intent extra and kept in isadd. initData copies intent extras and the passed
 * SerializableMap into string fields, and initView then shows the layout sections for that mode
 * and prefills them. The save control leads to addCustom in mode 1 or alterCustom in modes 2 to 4;
 * both post to the ERP service and finish with RESULT_OK on success. Tapping either card image
 * takes or picks a photo, which is scaled, uploaded to record its URL, and also sent to a card
 * recognition service on a worker thread. That reply comes back through mHandler and prefills the
 * name, contact, address and phone fields. Mode 4 first fetches the customer company record from
 * the server, then fills the signing view the same way mode 3 does from the passed map.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.manage.adapt.PpwCustomAreaAdapt;
import com.synetec.handscanner.model.BusinessCardRecognition;
import com.synetec.handscanner.model.BusinessCardRecognitionAddress;
import com.synetec.handscanner.model.BusinessCardRecognitionTel;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.ViewPagerActivity;
import com.synetec.handscanner.util.Bimp;
import com.synetec.handscanner.util.CardRecognizeRestAPI;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.FileHelper;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.MyDialog;
import com.synetec.handscanner.util.SerializableMap;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayAlterCustomActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Form values that alterCustom sends. Modes 2 and 3 load them in initData and mode 4 loads
	 * them in GetCustomerCompanyInfoListener. Mode 2 also overwrites the text ones from the edit
	 * fields just before saving. addCustom reads the edit fields directly and takes only the type,
	 * area and ispass values from here.
	 */
	String ispaStr,nameStr,addStr,linkmanStr,remarkStr,customertypeidStr,areaidStr,areanameStr,mobileStr,customerxpartsidStr,linkidStr,companyTelStr,managelicenceStr;
	
	
	PopupWindow mCustomPw;
	XListView ppwListView;
	PpwCustomAreaAdapt ppwCustomAreaAdapt;
	List<Map<String, Object>> mCustomerMerges;
	/**
	 * Taken from the record's shortname entry and sent as organizationcode when editing or
	 * signing.
	 */
	String organizationcodeStr;
	
	int isadd = 0;// 1 是添加，2是修改，3是签约  4 签约成功之后
	
	int pageIndex = 1;
	TextView tvCustomType,tvArea,tvShopBiaoshi,tvContact,tvAddress,tvCompareDesc,tvApplyRemark;
	TextView tvSignCustomType,tvMobile,tvShowFile;
	EditText etCustomname, etAddress, etContact, etRemark,etMobile,etCompanyTel,etShowFile;
	RelativeLayout rlChangeContent;
	/**
	 * Stays null in mode 1, and every read of it is in code that runs only in modes 2 to 4. Mode 4
	 * starts with an empty map until the company info reply replaces it.
	 */
	Map<String, Object> map;// 添加时为空
	
	ImageView ivFand, ivZheng;
	LinearLayout lyAddNew;
	
	LinearLayout lyIsBuild;
	
	int zhengType;// 0正面 1反面
	/**
	 * Path returned by ImageUtil.takePhoto, kept so that onActivityResult can find the captured
	 * file for request code 0.
	 */
	String takePhotoPathStr;
	/**
	 * Each holds the response body of that face's upload, set by AddUserPhotoCallback and sent
	 * only by addCustom; it stays null if that face was never uploaded successfully.
	 */
	String cardFrontUrl, cardBackUrl;// 两张照片路径
	
	/**
	 * Signing flags sent with CustomerEdit. Both become "1" in modes 3 and 4 and are then changed
	 * by the radio buttons; in the other modes they stay empty.
	 */
	String rstate = "";
	String iscreate = "";
	/**
	 * Sent as customerid by alterCustom. It starts as the passed record's customerid and is
	 * replaced when an existing customer is picked from the file search dialog.
	 */
	String customidStr = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_alter_custom);

		// initData must run first, because initView reads isadd, map and the string fields it
		// sets.
		initData();

		initView();
	}
	
	//获取数据
	private void initData() {
		Intent intent = getIntent();
		// Without an intent isadd stays 0, so initView runs none of its mode branches.
		if (intent != null) {
			isadd = intent.getIntExtra("isaddoralter", 0);
			
			// Mode 4 receives only the customer's xparts id; the rest of the record is fetched
			// from the server later, so map starts empty here.
			if(isadd == 4){
				customerxpartsidStr = intent.getStringExtra("customerxpartsid");
				map = new HashMap<String, Object>();
			}else if(isadd != 1){

				
				// In edit mode the contact comes from separate extras, while signing mode reads it
				// from the map below.
				if(isadd == 2){
					linkidStr = intent.getStringExtra("linkidStr");
					linkmanStr = intent.getStringExtra("linkman");
					mobileStr = intent.getStringExtra("mobileStr");
					}
				// The serialized map may be absent or hold no map. Falling back to an empty map
				// lets the lookups below run without null checks.
				SerializableMap sermap = (SerializableMap) intent.getSerializableExtra("serializablemap");
				if (sermap != null) {
					map = sermap.getMap();
				}
				if (map == null) {
					map = new HashMap<String, Object>();
				}
				if (!StringUtil.isEmpty(map.get("customerid"))) {
					customidStr = map.get("customerid").toString();
				}
				
				if (isadd == 3) {

					if (!StringUtil.isEmpty(map.get("linkman"))) {
						linkmanStr = map.get("linkman").toString();
					}
					
					if (!StringUtil.isEmpty(map.get("mobile"))) {
						mobileStr = map.get("mobile").toString();
					}
					
				} 
					// These lookups run for every mode other than 1 and 4. The same mobile entry
					// fills companyTelStr here and, in mode 3, mobileStr as well.
					if (!StringUtil.isEmpty(map.get("myname"))) {
						nameStr = map.get("myname").toString();
					}
					if (!StringUtil.isEmpty(map.get("customertypeid"))) {
						customertypeidStr = map.get("customertypeid").toString();
					}
					if (!StringUtil.isEmpty(map.get("address"))) {
						addStr = map.get("address").toString();
					}
					if (!StringUtil.isEmpty(map.get("mobile"))) {
						companyTelStr = map.get("mobile").toString();
					}
					if (!StringUtil.isEmpty(map.get("remark"))) {
						remarkStr = map.get("remark").toString();
				}
			}
		}
	}

	private void initView() {
		
		lyAddNew = (LinearLayout) findViewById(R.id.ly_add_new);
		
		ivFand = (ImageView)findViewById(R.id.iv_fand);
		ivZheng = (ImageView)findViewById(R.id.iv_zheng);
		ivFand.setOnClickListener(this);
		ivZheng.setOnClickListener(this);
		
		
		rlChangeContent = (RelativeLayout) findViewById(R.id.rl_change_content);
		// The header's right control is relabelled as the save button; its clicks reach onClick
		// under rl_change_content.
		rlChangeContent.setVisibility(View.VISIBLE);
		rlChangeContent.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_change_content)).setText("保存");
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.rl_back).setOnClickListener(this);
		LinearLayout lyDynamicShow = (LinearLayout)findViewById(R.id.ly_dynamic_show);
		tvShowFile = (TextView)findViewById(R.id.tv_show_file);
		tvShowFile.setOnClickListener(this);
		tvCustomType = (TextView) findViewById(R.id.tv_custom_type);
		tvCustomType.setOnClickListener(this);
		tvArea = (TextView) findViewById(R.id.tv_area);
		tvArea.setOnClickListener(this);
		
		tvShopBiaoshi = (TextView)findViewById(R.id.tv_shop_biaoshi);
		tvShopBiaoshi.setOnClickListener(this);
		LinearLayout lySignApply = (LinearLayout)findViewById(R.id.ly_sign_apply);//这个是签约的内容
		LinearLayout lySignContent = (LinearLayout)findViewById(R.id.ly_sign_content);
		LinearLayout lyContent1 = (LinearLayout)findViewById(R.id.ly_content1);//添加和修改
		LinearLayout lyContent2 = (LinearLayout)findViewById(R.id.ly_content2);
		etCustomname = (EditText) findViewById(R.id.et_customname);
		etAddress = (EditText) findViewById(R.id.et_address);
		etContact = (EditText) findViewById(R.id.et_contact);
		etMobile = (EditText) findViewById(R.id.et_mobile);
		etRemark = (EditText) findViewById(R.id.et_remark);
		LinearLayout lyCompanyTel = (LinearLayout)findViewById(R.id.ly_company_tel);
		etCompanyTel = (EditText) findViewById(R.id.et_company_tel);
		
		
		// Each branch chooses which layout sections are visible and which fields are prefilled; a
		// mode outside 1 to 4 matches none of them.
		if (isadd == 1) {
			lyCompanyTel.setVisibility(View.VISIBLE);
			lySignApply.setVisibility(View.GONE);
			
			lyContent1.setVisibility(View.VISIBLE);
			lyContent2.setVisibility(View.VISIBLE);
			
			tvTitle.setText("新增客户");
			
			// New customers default to ispass "1" until the user picks another value through
			// request code 99.
			ispaStr = "1";
			tvShopBiaoshi.setText("已开通");
			
			lyAddNew.setVisibility(View.VISIBLE);
		} else if (isadd == 2) {
			tvTitle.setText("修改客户");
			lyCompanyTel.setVisibility(View.VISIBLE);
			lySignApply.setVisibility(View.GONE);
			
			lyContent1.setVisibility(View.VISIBLE);
			lyContent2.setVisibility(View.VISIBLE);

			etCustomname.setText(nameStr);
			if (!StringUtil.isEmpty(map.get("ctypename"))) {
				tvCustomType.setText(map.get("ctypename").toString());
			}
			if (!StringUtil.isEmpty(map.get("areaid"))) {
				areaidStr = map.get("areaid").toString();
			}
			if (!StringUtil.isEmpty(map.get("areaname"))) {
				areanameStr = map.get("areaname").toString();
				tvArea.setText(areanameStr);
			}
			etRemark.setText(remarkStr);
			etAddress.setText(addStr);
			etCompanyTel.setText(companyTelStr);
			etMobile.setText(mobileStr);
			etContact.setText(linkmanStr);

			// The ispass value goes through StringUtil.parseDouble and is compared with 1. A
			// result of 1 gives ispaStr "1", any other number gives "0", and with no ispass entry
			// ispaStr stays null.
			if (!StringUtil.isEmpty(map.get("ispass"))) {
				if (StringUtil.parseDouble(map.get("ispass").toString()) == 1) {
					ispaStr = "1";
					tvShopBiaoshi.setText("已开通");
				} else {
					ispaStr = "0";
					tvShopBiaoshi.setText("未开通");
				}
			}
			
		} else if (isadd == 3 || isadd == 4) {
			lyCompanyTel.setVisibility(View.GONE);
			
			tvTitle.setText("签约处理");
			// These defaults match the state the radio listeners set when rb_sin and
			// rb_build_files are checked.
			rstate = "1";
			iscreate = "1";

			tvSignCustomType = (TextView)findViewById(R.id.tv_sign_custom_type);
			tvContact = (TextView)findViewById(R.id.tv_contact);
			tvMobile = (TextView)findViewById(R.id.tv_mobile);
			tvAddress = (TextView)findViewById(R.id.tv_address);
			tvCompareDesc = (TextView)findViewById(R.id.tv_compare_desc);
			tvApplyRemark = (TextView)findViewById(R.id.tv_apply_remark);
			ivBusiness = (ImageView)findViewById(R.id.iv_business);
			
			lySignContent.setVisibility(View.VISIBLE);
			lySignApply.setVisibility(View.VISIBLE);
			lyContent1.setVisibility(View.GONE);
			lyContent2.setVisibility(View.GONE);
			
			lyIsBuild = (LinearLayout)findViewById(R.id.ly_is_build);
			RadioButton rbBuildFiles = (RadioButton)findViewById(R.id.rb_sin);
			 RadioButton rbNoBuildFiles = (RadioButton)findViewById(R.id.rb_no_build_files);
			 RadioButton rbuildFiles = (RadioButton)findViewById(R.id.rb_build_files);
			// Checking rb_sin sets rstate to "1", shows the build choice and resets it to
			// rb_build_files. If rb_no_build_files was checked, unchecking it fires its own
			// listener, which puts iscreate back to "1". Unchecking rb_sin sets rstate to "0" and
			// hides both the build choice and the existing-file row.
			rbBuildFiles.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						rstate = "1";
						lyIsBuild.setVisibility(View.VISIBLE);
						rbuildFiles.setChecked(true);
						rbNoBuildFiles.setChecked(false);
					}else{
						rstate = "0";
						lyIsBuild.setVisibility(View.GONE);
						lyDynamicShow.setVisibility(View.GONE);
					}
				}
			});
			
			// Setting iscreate to "0" shows lyDynamicShow, where tv_show_file opens a search so an
			// existing customer's id can be picked into customidStr.
			rbNoBuildFiles.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						iscreate = "0";
						lyDynamicShow.setVisibility(View.VISIBLE);
					}else{
						iscreate = "1";
						lyDynamicShow.setVisibility(View.GONE);
					}
					
				}
			});
			
			// Mode 4 fills the signing view only after the server reply, while mode 3 fills it now
			// from the passed map.
			if(isadd == 4){
				getCustomerCompanyInfo();
			}else{
				setSignValue();
			}
			
		} 
	}
	
	private void setSignValue(){
		// Used by mode 3 at startup and by mode 4 after GetCustomerCompanyInfoListener has
		// replaced map, so it reads only map and the string fields, never the intent.
		if(!StringUtil.isEmpty(map.get("shortname"))){
			organizationcodeStr = map.get("shortname").toString();
		}
		if(!StringUtil.isEmpty(map.get("ctypename"))){
			tvSignCustomType.setText(map.get("ctypename").toString());
		}
		if(!StringUtil.isEmpty(map.get("areaname"))){
			tvCompareDesc.setText(map.get("areaname").toString());
		}
		etCustomname.setText(nameStr);
		etCustomname.setTextColor(getResources().getColor(R.color.black));
		// In signing mode the name is shown but cannot be edited.
		etCustomname.setEnabled(false);
		tvContact.setText(linkmanStr);
		tvMobile.setText(mobileStr);
		tvAddress.setText(addStr);
		tvApplyRemark.setText(remarkStr);
		
		// When a licence image is present, it is shown in ivBusiness, and tapping it opens
		// ViewPagerActivity with a one-entry URL list.
		if(!StringUtil.isEmpty(map.get("managelicence"))){
			managelicenceStr = map.get("managelicence").toString();
			if(!StringUtil.isEmpty(managelicenceStr)){
				new ImageLoader(this).DisplayImage(managelicenceStr, ivBusiness, false);
				ivBusiness.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(PayAlterCustomActivity.this, ViewPagerActivity.class);
						List<String> mUrls = new ArrayList<String>();
						mUrls.add(managelicenceStr);
						intent.putExtra("mUrls", (Serializable) mUrls);
						startActivity(intent);
					}
				});
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_fand:
		case R.id.iv_zheng:
			// Remembers which face was tapped: iv_zheng is face 0 and iv_fand is face 1.
			// mingpianShibei and the upload callback read this later, after the photo comes back.
			if(v.getId() == R.id.iv_zheng){
				zhengType = 0;
			}else{
				zhengType = 1;
			}
			// Nothing else happens here; the chosen image is handled later in onActivityResult.
			MyDialog.ShowDialog(this, "请选择", new String[] {"拍照",  "相册" },
					new MyDialog.DialogItemClickListener() {
						@Override
						public void confirm(String result) {
							if (result == "拍照") {
								String fileName = "img_" + System.currentTimeMillis() + ".jpg";
								takePhotoPathStr = ImageUtil.takePhoto(PayAlterCustomActivity.this, fileName);
							} else if (result == "相册") {
								ImageUtil.choosePhoto(PayAlterCustomActivity.this);
							}
						}
					});
			break;
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_change_content:
			// Disabled at once so a second tap cannot send a duplicate request. Every path that
			// does not finish the activity turns it back on, either here or in a failure callback.
			rlChangeContent.setEnabled(false);
			if (isadd == 1) {
				if (validate()) {
					addCustom();
				} else {
					rlChangeContent.setEnabled(true);
				}
			} else if (isadd == 2) {
				// Edit mode copies the edit fields into the shared strings, because alterCustom
				// sends those strings rather than reading the views.
				if (validate()) {
					nameStr = etCustomname.getText().toString();
					addStr = etAddress.getText().toString();
					linkmanStr = etContact.getText().toString();
					remarkStr = etRemark.getText().toString();
					mobileStr = etMobile.getText().toString();
					companyTelStr = etCompanyTel.getText().toString();
					alterCustom();
				} else {
					rlChangeContent.setEnabled(true);
				}
			} else if (isadd == 3 || isadd == 4) {
				// Signing skips validate and sends the values loaded from the record together with
				// the radio flags.
				alterCustom();
			} else{
				rlChangeContent.setEnabled(true);
			}
			break;
		// The three pickers share CustomTypeAreaActivity, chosen by the type extra. Type 1, 0 and
		// 2 return under request codes 101, 100 and 99.
		case R.id.tv_area:
			Intent customArea = new Intent(this, CustomTypeAreaActivity.class);
			customArea.putExtra("type", 1);
			startActivityForResult(customArea, 101);
			break;
		case R.id.tv_custom_type:
			Intent customType = new Intent(this, CustomTypeAreaActivity.class);
			customType.putExtra("type", 0);
			startActivityForResult(customType, 100);
			break;
		case R.id.tv_shop_biaoshi:
			Intent i = new Intent(this, CustomTypeAreaActivity.class);
			i.putExtra("type", 2);
			startActivityForResult(i, 99);
			break;
		case R.id.tv_show_file:
			// noValueListenener clears the shown text but leaves customidStr unchanged. itemclick
			// closes the dialog and takes the name and customerid of the chosen row in
			// mListSearch.
			showCustomDialog(0, tvShowFile.getText().toString(), 5, new HandleFullDialogItemClickEvent() {
				
				@Override
				public void setValue(String value) {
					
				}
				
				@Override
				public void noValueListenener() {
					tvShowFile.setText("");
				}
				
				@Override
				public void itemclick(int position) {
					if (mfuzzyQueryDialog != null && !isFinishing()) {
						mfuzzyQueryDialog.dismiss();
					}
					Map<String, Object> m = mListSearch.get(position);
					String value;
					if (!StringUtil.isEmpty(m.get("myname"))) {
						value = m.get("myname").toString();
						tvShowFile.setText(value);
					}
					if (!StringUtil.isEmpty(m.get("customerid"))) {
						customidStr = m.get("customerid").toString();
					}
					
				}
			});
			break;
		}
	}

	// 验证两个数据数不是为空
	private boolean validate() {
		// Only the first missing field is reported. The name is checked before the company phone,
		// so an empty form shows just the name message.
		String nameStr = etCustomname.getText().toString();
		String companyTel = etCompanyTel.getText().toString();
		if (StringUtil.isEmpty(nameStr)) {
			ToastUtil.showToast(getApplicationContext(), "客户名不能为空");
			return false;
		}
		if (StringUtil.isEmpty(companyTel)) {
			ToastUtil.showToast(getApplicationContext(), "公司电话不能为空");
			return false;
		}
		return true;
	}
	
	private void setvalue(){
			// Each block fills a field only when that part of the recognition result is present,
			// so fields without data keep what the user typed.
			if(etCustomname!= null && organizationList != null  && organizationList.size() > 0){
				// The first organization entry's item is itself JSON, and its name entry becomes
				// the customer name.
				Map<String, Object> item = JsonUtil.toMap(organizationList.get(0).item);
				etCustomname.setText(StringUtil.getMapValue(item, "name"));
			}
			if(etContact!= null && nameArray != null  && nameArray.size() > 0){
				BusinessCardRecognition item2 = nameArray.get(0);
				etContact.setText(item2.item);//姓名
			}
			if(etAddress!= null && addressArray != null  && addressArray.size() > 0){
				BusinessCardRecognitionAddress item = addressArray.get(0);
				// Address parts are joined with no separator, in country, region, locality, street
				// order, each passed through StringUtil.ifNull.
				StringBuilder sb = new StringBuilder();
				sb.append(StringUtil.ifNull(item.item.country));
				sb.append(StringUtil.ifNull(item.item.region));
				sb.append(StringUtil.ifNull(item.item.locality));
				sb.append(StringUtil.ifNull(item.item.street));
				etAddress.setText(sb.toString());
			}
			if(etCompanyTel!= null && telArray != null  && telArray.size() > 0){
				// This loop has no break, so when several numbers are typed cellular the last one
				// wins; the mobile loop below stops at the first work number. With cellular 111
				// then 222 and work 333, the company phone shows 222 and the mobile shows 333.
				for (BusinessCardRecognitionTel bcrt : telArray) {
					List<String> typeArray = JsonUtil.toJsonStrList(bcrt.item.type);
					if(typeArray.contains("cellular")){//公司电话
						etCompanyTel.setText(bcrt.item.number);
					}
				}
			}
			if(etMobile!= null && telArray != null  && telArray.size() > 0){
				for (BusinessCardRecognitionTel bcrt : telArray) {
					List<String> typeArray = JsonUtil.toJsonStrList(bcrt.item.type);
					if(typeArray.contains("work")){//用户手机号
						etMobile.setText(bcrt.item.number);
						break;
					}
				}
			}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//名片识别
		if(resultCode == RESULT_OK && requestCode == 0){
			if(!StringUtil.isEmpty(takePhotoPathStr)){
				mingpianShibei(takePhotoPathStr);
			}
		}else if(resultCode == RESULT_OK && requestCode == 1){
			if(data != null){
				Uri uri = data.getData();
				if (!StringUtil.isEmpty(uri)) {
					//先将获得的uri转换为绝对路径
					String path = ImageUtil.uriConverToPath(getApplicationContext(), uri);
					if(StringUtil.isEmpty(path)){
						return;
					}
					mingpianShibei(path);
		        }
			}
		}
		
		// Picker results from CustomTypeAreaActivity carry a SerializableMap under seramap; its id
		// is stored for saving and its name is shown.
		if(resultCode == RESULT_OK
				&& data != null){
			
			SerializableMap sermap = (SerializableMap) data.getSerializableExtra("seramap");
			if(requestCode == 99){
				Map<String, Object> map = sermap.getMap();
				ispaStr = map.get("id").toString();
				tvShopBiaoshi.setText(map.get("name").toString());
			}else if(requestCode == 100){
				Map<String, Object> map = sermap.getMap();
				
				customertypeidStr = map.get("id").toString();
				tvCustomType.setText(map.get("name").toString());
				
			}else if(requestCode == 101){
				Map<String, Object> map = sermap.getMap();
				areaidStr = map.get("id").toString();
				areanameStr = map.get("name").toString();
				
				tvArea.setText(areanameStr);
			}
		}
	}
	
	/**
	 * Runs on the main thread. The image is resized from the file, scaled by ImageUtil.zoomImage
	 * with 1024 and 768, saved to a new file, shown on the chosen face, uploaded, and sent to
	 * recognition.
	 */
	private void mingpianShibei(String takePhotoPathStr){
		loadDialog = DialogUtil.createLoadingDialog(this,"正在识别");
		if(loadDialog != null){
			loadDialog.show();
		}
		File f = null;
		Bitmap bitmap = null;
		try {
			bitmap = Bimp.revitionImageSize(takePhotoPathStr);
			bitmap = ImageUtil.zoomImage(bitmap, 1024, 768);
			f = FileHelper.saveBitmap(bitmap);
			
		} catch (IOException e) {
			if(loadDialog != null){
				loadDialog.dismiss();
			}
		}
		
		// A failed read or save leaves f null; the dialog is closed and neither the upload nor the
		// recognition starts.
		if(f == null){
			if(loadDialog != null){
				loadDialog.dismiss();
			}
			return;
		}
		
		// The upload and the recognition use the same saved file. The loading dialog stays open
		// until mHandler receives the recognition outcome.
		if (zhengType == 0) {
			ivZheng.setImageBitmap(bitmap);
			addUpload(f);
		} else if (zhengType == 1) {
			ivFand.setImageBitmap(bitmap);
			addUpload(f);
		}
		addVCard(f);
	}
	
	private void addUpload(File file){
		// Without a logged-in user the upload is skipped, so that face's URL stays unset, while
		// recognition still runs.
		if(mUser == null){
			return;
		}
		ApiCaller apiCaller = new ApiCaller(new AddUserPhotoCallback(
				getApplicationContext()));

		Map<String, Object> textFields = new HashMap<String, Object>();
		textFields.put("userId", mUser.userid);
		textFields.put("userToken", userToken);
		textFields.put("chainId", mUser.chainid);
		textFields.put("rentId", mUser.rentid);

		// Posts the file together with the user's ids and token as a multipart form to
		// Constant.getUploadUrl.
		MultipartFormEntity entity = new MultipartFormEntity(
				Constant.getUploadUrl(this));
		entity.setTextFields(textFields);
		entity.setFileField(file);

		apiCaller.call(entity, this);
	}
	
	List<BusinessCardRecognition> organizationList;
	List<BusinessCardRecognition> nameArray;
	List<BusinessCardRecognitionTel> telArray;
	List<BusinessCardRecognitionAddress> addressArray;
	ImageView ivBusiness;
	private void addVCard(final File f){
		// The recognition call runs on a new thread and hands its outcome back through mHandler:
		// what 1 with the reply text, or what 2 with a failure message when the reply is empty.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String recognizeGeneralBasicAccurate = CardRecognizeRestAPI.cardRecognize(f.getAbsolutePath());
				
				if(!StringUtil.isEmpty(recognizeGeneralBasicAccurate)){
					Message msg = new Message();
					msg.what = 1;
					msg.obj = recognizeGeneralBasicAccurate;
					mHandler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = 2;
					msg.obj = "识别失败";
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	 /**
	  * Created while the activity is constructed, so its messages are handled on the main thread,
	  * where views can be updated. Both outcomes close the loading dialog opened by
	  * mingpianShibei.
	  */
	 Handler mHandler = new Handler() {
		@Override
		public void handleMessage(
				android.os.Message msg) {
			if (loadDialog != null) {
				loadDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				String result = msg.obj+"";
				initdata(result);
				break;
			case 2:
				ToastUtil.showToast(getApplicationContext(), msg.obj+"");
				break;
			}
		}
	};
	
	/**
	 * Parses the recognition reply with fastjson. Any parse error is swallowed and setvalue is not
	 * called, so the form keeps its current values.
	 */
	private void initdata(String result){
		LogFactory.createLog().i(result);
		if(!StringUtil.isEmpty(result)){
			try {
				JSONObject ret = JSON.parseObject(result);
				organizationList = JSON.parseArray(ret.getString("organization"),
						BusinessCardRecognition.class);
				nameArray = JSONObject.parseArray(ret.getString("formatted_name"),
						BusinessCardRecognition.class);
				telArray = JSONObject.parseArray(ret.getString("telephone"),
						BusinessCardRecognitionTel.class);
				addressArray = JSONObject.parseArray(ret.getString("address"),
						BusinessCardRecognitionAddress.class);
				setvalue();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Sends CustomerEdit for modes 2 to 4. cid and xpartsid are added only when map has those
	 * entries. linkid is set only in mode 2, and rstate and iscreate change only in modes 3 and 4.
	 */
	private void alterCustom(){
		if (mUser == null) {
			rlChangeContent.setEnabled(true);
			ToastUtil.showToast(this, getString(R.string.no_login));
			return;
		}
		// CustomerEditListener closes this loading dialog on either outcome.
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if (loadDialog != null && !isFinishing()) {
			loadDialog.show();
		}
		Paramats paramats = new Paramats("CustomerAction.CustomerEdit", mUser.rentid);
		if(!StringUtil.isEmpty(map.get("customerid"))){
			paramats.setParameter("cid", map.get("customerid").toString());
		}
		paramats.setParameter("vendorxpartsid", mUser.xpartscompanyid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("creater", mUser.userid);
		paramats.setParameter("name", nameStr);
		paramats.setParameter("customertypeid", customertypeidStr);
		paramats.setParameter("areaid", areaidStr);
		paramats.setParameter("areaname", areanameStr);
		paramats.setParameter("ispass", ispaStr);
		paramats.setParameter("address", addStr);
		paramats.setParameter("linkman", linkmanStr);
		paramats.setParameter("linkid", linkidStr);
		paramats.setParameter("remark", remarkStr);
		paramats.setParameter("mobie", mobileStr);
		paramats.setParameter("companymobile", companyTelStr);
		if(!StringUtil.isEmpty(map.get("xpartsid"))){
			paramats.setParameter("xpartsid", StringUtil.exactValue(map.get("xpartsid").toString()));
		}
		paramats.setParameter("managelicence", managelicenceStr);
		paramats.setParameter("organizationcode", organizationcodeStr);
		paramats.setParameter("rstate", rstate);
		paramats.setParameter("iscreate", iscreate);
		paramats.setParameter("customerid", customidStr);
		ApiCaller2 apiCaller = new ApiCaller2(new CustomerEditListener(this));
		apiCaller.entrace(Constant.getErpUrl(this), paramats, this,false);
		
	}
	
	/**
	 * Reads the form views directly rather than the shared strings, and adds the two card image
	 * URLs from earlier uploads.
	 */
	private void addCustom(){
		if (mUser == null) {
			rlChangeContent.setEnabled(true);
			ToastUtil.showToast(this, getString(R.string.no_login));
			return;
		}
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if (loadDialog != null && !isFinishing()) {
			loadDialog.show();
		}

		Paramats paramats = new Paramats("CustomerAction.CustomerAdd", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("name", etCustomname.getText().toString());
		paramats.setParameter("customertypeid", customertypeidStr);
		paramats.setParameter("areaid", areaidStr);
		paramats.setParameter("areaname", areanameStr);
		paramats.setParameter("ispass", ispaStr);
		paramats.setParameter("address", etAddress.getText().toString());
		paramats.setParameter("linkman", etContact.getText().toString());
		paramats.setParameter("remark", etRemark.getText().toString());
		paramats.setParameter("creater", mUser.userid);
		paramats.setParameter("mobie", etMobile.getText().toString());
		paramats.setParameter("companymobile", etCompanyTel.getText().toString());
		
		paramats.setParameter("cardFrontUrl", cardFrontUrl);
		paramats.setParameter("cardBackUrl", cardBackUrl);

		ApiCaller2 apiCaller = new ApiCaller2(new AddListener(this));
		apiCaller.entrace(Constant.getErpUrl(this), paramats, this,false);
	
	}
	
	/**
	 * 获取客户公司信息
	 */
	private void getCustomerCompanyInfo(){
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if (loadDialog != null && !isFinishing()) {
			loadDialog.show();
		}
		// Fetches the customer company record for customerxpartsid; GetCustomerCompanyInfoListener
		// then fills the fields and the signing view.
		Paramats paramats = new Paramats("CompanyAction.GetCustomerCompanyInfo", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("vendorxpartsid", mUser.xpartscompanyid);
		paramats.setParameter("customerxpartsid", customerxpartsidStr);//传过来
		ApiCaller2 apiCaller = new ApiCaller2(new GetCustomerCompanyInfoListener(this));
		apiCaller.entrace("https://service.example/appservice.asmx/", paramats, this, false);
	}
	
	/**
	 * 获取客户公司信息
	 *
	 */
	private class GetCustomerCompanyInfoListener extends DefaultHttpCallback{
		public GetCustomerCompanyInfoListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			
			ReturnValue result1 = GsonUtil.getPerson(result, ReturnValue.class);
			// Only the first row of table is used; an empty table leaves map empty and the signing
			// view unfilled.
			List<Map<String, Object>> rows = result1.getDataTableFieldValue("table");
			if(rows != null && rows.size() > 0){
				// Replaces map, so later reads in setSignValue and alterCustom see this row.
				map = rows.get(0);
				if(!StringUtil.isEmpty(map.get("myname"))){
					nameStr = map.get("myname").toString();
				}
				if(!StringUtil.isEmpty(map.get("linkman"))){
					linkmanStr = map.get("linkman").toString();
				}
				if(!StringUtil.isEmpty(map.get("mobile"))){
					mobileStr = map.get("mobile").toString();
				}
				if(!StringUtil.isEmpty(map.get("shortname"))){
					organizationcodeStr = map.get("shortname").toString();
				}
				if(!StringUtil.isEmpty(map.get("remark"))){
					remarkStr = map.get("remark").toString();
				}
				if(!StringUtil.isEmpty(map.get("address"))){
					addStr = map.get("address").toString();
				}
				if(!StringUtil.isEmpty(map.get("mobile"))){
					companyTelStr = map.get("mobile").toString();
				}
				// alterCustom sends xpartsid from map, so the row's customerxpartsid is copied
				// under that key.
				map.put("xpartsid",map.get("customerxpartsid"));
				setSignValue();
			}
		}

		@Override
		public void onResponseFailed(String result) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
		}
	}
	
	private class AddListener extends DefaultHttpCallback{

		public AddListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			
			ReturnValue result1 = GsonUtil.getPerson(result, ReturnValue.class);
			ToastUtil.showToast(getApplicationContext(), result1.Message);
			// setResult before finish tells the caller the save succeeded. The toast uses the
			// application context so it can still appear after the activity closes.
			setResult(RESULT_OK);
			finish();

		}

		@Override
		public void onResponseFailed(String result) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			// Re-enables the save control that onClick disabled, so the user can retry.
			rlChangeContent.setEnabled(true);
			// The failure body is parsed like a success reply; when that gives null, the generic
			// server_error text is shown.
			ReturnValue message = GsonUtil.getPerson(result, ReturnValue.class);
			if (message != null) {
				ToastUtil.showToast(PayAlterCustomActivity.this,
						message.Message);
			} else {
				ToastUtil.showToast(PayAlterCustomActivity.this,
						getString(R.string.server_error));
			}
		
		}
	}
	
	private class CustomerEditListener extends DefaultHttpCallback{
		public CustomerEditListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			
			ReturnValue result1 = GsonUtil.getPerson(result, ReturnValue.class);
			// Ends the same way as AddListener, but the toast is shown after finish.
			setResult(RESULT_OK);
			finish();
			ToastUtil.showToast(getApplicationContext(), result1.Message);
		}

		@Override
		public void onResponseFailed(String result) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			rlChangeContent.setEnabled(true);
			ReturnValue message = GsonUtil.getPerson(result, ReturnValue.class);
			if (message != null) {
				ToastUtil.showToast(PayAlterCustomActivity.this,
						message.Message);
			} else {
				ToastUtil.showToast(PayAlterCustomActivity.this,
						getString(R.string.server_error));
			}
			
		}
	}
	
	/**
	 * Handles one card image upload. Success shows nothing and leaves the loading dialog to
	 * mHandler.
	 */
	class AddUserPhotoCallback extends DefaultHttpCallback {
		private final int face = zhengType;

		public AddUserPhotoCallback(Context context) {
			super(context);
		}

		@Override
		public void onRequestPrepared() {
		}

		@Override
		public void onResponseSuccess(String result) {
			// The raw response body is stored as the image URL. The face is taken from zhengType
			// when the upload starts, so a later face choice does not change it.
			if (!StringUtil.isEmpty(result)) {
				if(face == 0){
					cardFrontUrl = result;
				}else if(face == 1){
					cardBackUrl = result;
				}
			}
		}

		@Override
		public void onResponseFailed(String result) {
			 // A failed upload closes the loading dialog even if recognition is still running,
			 // then shows the raw failure text.
			 if (loadDialog != null && !isFinishing()) {
			 loadDialog.dismiss();
			 }
			ToastUtil.showToast(getApplicationContext(), result);
		}
	}
}
