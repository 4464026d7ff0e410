/*
 * Edits the header of an existing quotation. The current values arrive as intent extras and are
 * shown in the form, and the user can change them before they are posted to the ERP service. New
 * selections come in by three routes: activity results for the customer, logistics and contact
 * searches (request codes 217, 218 and 219); fuzzy-search dialogs from BaseActivity's
 * showCustomDialog that fill mListSearch; and a local broadcast that carries the settlement or
 * delivery choice. getXiuGaiInfos sends the stored IDs together with the current EditText
 * contents. GetXiuGaiInfos handles the reply, re-enabling saving and finishing the screen on a
 * valid response.
 */
package com.synetec.handscannerupdate.market.quotation;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.MarketCatLianXiRenActivity;
import com.synetec.handscanner.manage.ui.MarketCatSearchActivity;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow02;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuotationBianJiActivity extends BaseActivity implements View.OnClickListener{

	ImageView back;
	TextView tv_title;
	TextView baoCun;
	RelativeLayout keHuSearch,wuLiuSearch;
	TextView jiesuan,tv_department,songhuo,sousuo;
	TextView danhao;
	TextView editKeHu,editWuLiu;
	EditText editzerang,editbeizhu;
	EditText shouhuorenName,adressName,phoneName,shoujiName;

	/**
	 * The "" initial values are replaced in onCreate by getStringExtra, which returns null for any
	 * extra the caller did not send.
	 */
	String danId = "";
	String danHao = "";
	String keName = "";
	String keId = "";
	String jieName = "";
	String jieId = "";
	String songName = "";
	String songId = "";
	String wuLiuName = "";
	String wuLiuId = "";
	String zeRangMoney = "";
	String remark = "";
	String shouHuoMan = "";
	String adress = "";
	String lianXiPhone = "";
	Dialog loadDialog;

	SelectPicPopupWindow02 menuWindow02_1;
	SelectPicPopupWindow02 menuWindow02_2;

	LocalBroadcastManager lbm;

	/**
	 * Blocks a second save while one is in flight. It is cleared when a save starts and set back
	 * by either callback.
	 */
	private boolean isButtonClick = true; 

	@Override
	protected void onResume() {
		super.onResume();
		// Registered each time the activity resumes and removed in onDestroy. It receives the
		// settlement or delivery choices handled in onReceive.
		IntentFilter intentFilter = new IntentFilter("jason.broadcast.JS3");
		lbm.registerReceiver(broadcastReceiver, intentFilter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (broadcastReceiver != null) {
			lbm.unregisterReceiver(broadcastReceiver);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before onResume runs, because onResume registers the receiver through it.
		lbm = LocalBroadcastManager.getInstance(this);
		setContentView(R.layout.activity_quotation_bian_ji);
		danId = getIntent().getStringExtra("danId");
		danHao = getIntent().getStringExtra("danHao");
		keName = getIntent().getStringExtra("keName");
		keId  = getIntent().getStringExtra("keId");
		// The settlement and delivery names come from the "jieState" and "songState" extras.
		jieName = getIntent().getStringExtra("jieState");
		jieId = getIntent().getStringExtra("jieId");
		str_department = getIntent().getStringExtra("str_department");
		str_departmentId = getIntent().getStringExtra("str_departmentId");
		songName = getIntent().getStringExtra("songState");
		songId = getIntent().getStringExtra("songId");
		wuLiuName = getIntent().getStringExtra("wuLiuName");
		wuLiuId = getIntent().getStringExtra("wuLiuId");
		zeRangMoney = getIntent().getStringExtra("zeRangMoney");
		remark = getIntent().getStringExtra("remark");
		shouHuoMan = getIntent().getStringExtra("shouHuoMan");
		adress = getIntent().getStringExtra("adress");
		lianXiPhone = getIntent().getStringExtra("lianXiPhone");
		initView();
	}

	public void initView(){
		back = (ImageView) findViewById(R.id.back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		baoCun = (TextView) findViewById(R.id.baoCun);
		keHuSearch = (RelativeLayout) findViewById(R.id.keHuSearch);
		wuLiuSearch = (RelativeLayout) findViewById(R.id.wuLiuSearch);
		jiesuan = (TextView) findViewById(R.id.jiesuan);
		tv_department = (TextView) findViewById(R.id.tv_department);
		songhuo = (TextView) findViewById(R.id.songhuo);
		sousuo = (TextView) findViewById(R.id.sousuo);
		danhao = (TextView)findViewById(R.id.danhao);
		editKeHu = (TextView) findViewById(R.id.editKeHu);
		editWuLiu = (TextView) findViewById(R.id.editWuLiu);
		editzerang = (EditText) findViewById(R.id.editzerang);
		editbeizhu = (EditText) findViewById(R.id.editbeizhu);
		shouhuorenName = (EditText) findViewById(R.id.shouhuorenName);
		adressName = (EditText) findViewById(R.id.adressName);
		phoneName = (EditText) findViewById(R.id.phoneName);
		shoujiName = (EditText) findViewById(R.id.shoujiName);
		// Fills the views from the extras before any click listener is attached.
		initDatas();
		back.setOnClickListener(this);
		tv_title.setOnClickListener(this);
		baoCun.setOnClickListener(this);
		keHuSearch.setOnClickListener(this);
		wuLiuSearch.setOnClickListener(this);
		jiesuan.setOnClickListener(this);
		songhuo.setOnClickListener(this);
		editKeHu.setOnClickListener(this);
		editWuLiu.setOnClickListener(this);
		sousuo.setOnClickListener(this);
		tv_department.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.baoCun:
			// The first tap starts the save. Taps while the request is outstanding only show the
			// loading dialog again and return without sending.
			if(isButtonClick) {
				isButtonClick = false;
				getXiuGaiInfos();
			}else {	
				showLoadDialog();
				return;
			}
			break;
		case R.id.tv_title:
			finish();
			break;
		case R.id.tv_department:
			//部门
			this.showCustomDialog(0, str_department, 10,new HandleFullDialogItemClickEvent() {
				@Override
				public void setValue(String val) {}

				@Override
				public void noValueListenener() {
					// Clearing the search clears the id and the name together, so the save request
					// never pairs an old id with an empty name.
					str_departmentId = "";
					str_department = "";
					tv_department.setText("");
				}

				@Override
				public void itemclick(int position) {
					// The dialog is dismissed only while the activity is not finishing.
					if (mfuzzyQueryDialog != null && !isFinishing()) {
						mfuzzyQueryDialog.dismiss();
					}
					Map<String, Object> map = mListSearch.get(position);
					if (!StringUtil.isEmpty(map.get("departmentname"))) {
						str_department = map.get("departmentname").toString();
						tv_department.setText(str_department);
					}
					if (!StringUtil.isEmpty(map.get("departmentid"))) {
						try {
							str_departmentId = (int)StringUtil.exactDoubleValue(map.get("departmentid").toString()) + "";
						} catch (NumberFormatException e) {}
					}
				}
			});
			break;
		case R.id.keHuSearch:
			// "pag" 1 opens the customer search under request 217, and "pag" 2 opens the logistics
			// search under 218. Their results are read in onActivityResult.
			intent = new Intent(this, MarketCatSearchActivity.class);
			intent.putExtra("pag", "1");
			startActivityForResult(intent, 217);
			break;
		case R.id.wuLiuSearch:
			intent = new Intent(this, MarketCatSearchActivity.class);
			intent.putExtra("pag", "2");
			startActivityForResult(intent, 218);
			break;
		case R.id.jiesuan:
			// Each popup is created on first use and reused on later taps.
			if(menuWindow02_1 == null){
				menuWindow02_1 = new SelectPicPopupWindow02(QuotationBianJiActivity.this,1,"",loadDialog);
			}
			menuWindow02_1.showAtLocation((View) findViewById(R.id.jiesuan), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.songhuo:
			if(menuWindow02_2 == null){
				menuWindow02_2 = new SelectPicPopupWindow02(QuotationBianJiActivity.this,2,"",loadDialog);
			}
			menuWindow02_2.showAtLocation((View) findViewById(R.id.songhuo), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
			break;
		case R.id.sousuo:
			// The contact search is scoped to the currently selected customer id and name.
			intent = new Intent(this,MarketCatLianXiRenActivity.class);
			intent.putExtra("keId", keId);
			intent.putExtra("keName", keName);
			startActivityForResult(intent, 219);
			break;
		case R.id.editKeHu:
			this.showCustomDialog(0, keName, 0,new HandleFullDialogItemClickEvent() {
				@Override
				public void setValue(String val) {}

				@Override
				public void noValueListenener() {
					keId = "";
					keName = "";
					editKeHu.setText("");
				}

				@Override
				public void itemclick(int position) {
					if (mfuzzyQueryDialog != null && !isFinishing()) {
						mfuzzyQueryDialog.dismiss();
					}
					Map<String, Object> map = mListSearch.get(position);
					if (!StringUtil.isEmpty(map.get("myname"))) {
						keName = map.get("myname").toString();
						editKeHu.setText(keName);
					}
					if (!StringUtil.isEmpty(map.get("customerid"))) {
						try {
							// Same truncation as the department id: a customerid of 57.0 becomes
							// keId "57".
							keId = (int)StringUtil.parseDouble(map.get("customerid").toString()) + "";
						} catch (NumberFormatException e) {}
					}
				}
			});
			break;
		case R.id.editWuLiu:
			this.showCustomDialog(0, wuLiuName, 4,new HandleFullDialogItemClickEvent() {
				@Override
				public void setValue(String val) {}

				@Override
				public void noValueListenener() {
					wuLiuName = "";
					wuLiuId = "";
					editWuLiu.setText("");
				}

				@Override
				public void itemclick(int position) {
					if (mfuzzyQueryDialog != null && !isFinishing()) {
						mfuzzyQueryDialog.dismiss();
					}
					Map<String, Object> map = mListSearch.get(position);
					if (!StringUtil.isEmpty(map.get("myname"))) {
						wuLiuName = map.get("myname").toString();
						editWuLiu.setText(wuLiuName);
					}
					if (!StringUtil.isEmpty(map.get("customerid"))) {
						try {
							wuLiuId = (int)StringUtil.exactDoubleValue(map.get("customerid").toString()) + "";
						} catch (NumberFormatException e) {}
					}
				}
			});
			break;
		}
	}
	public void initDatas(){
		danhao.setText(danHao);
		editKeHu.setText(keName);
		jiesuan.setText(jieName);
		tv_department.setText(str_department);
		songhuo.setText(songName);
		editWuLiu.setText(wuLiuName);
		editzerang.setText(zeRangMoney);
		editbeizhu.setText(remark);
		shouhuorenName.setText(shouHuoMan);
		adressName.setText(adress);
		phoneName.setText(lianXiPhone);
	}
	/**
	 * IDs are taken from the fields set by the selection paths. The discount, remarks, receiver,
	 * address and phone are read from the EditTexts at save time, so typed edits are sent.
	 */
	public void getXiuGaiInfos(){
		showLoadDialog("正在保存，请稍后！");
		Paramats paramats = new Paramats("SalQuoteAction.EditSalQuoteInfo",mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid",mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("mid", danId);
		paramats.setParameter("customerId", keId);
		paramats.setParameter("paymentid", jieId);
		paramats.setParameter("departmentid", str_departmentId);
		paramats.setParameter("deliverid", songId);
		paramats.setParameter("logisticsid",wuLiuId);
		paramats.setParameter("logisticsname", wuLiuName);
		paramats.setParameter("decamt", editzerang.getText().toString());
		paramats.setParameter("remarks",editbeizhu.getText().toString());
		paramats.setParameter("receiver", shouhuorenName.getText().toString());
		paramats.setParameter("deliveryaddr", adressName.getText().toString());
		paramats.setParameter("receiverPhone", phoneName.getText().toString());
		new ApiCaller2(new GetXiuGaiInfos(this)).entrace(Constant.getErpUrl(this),paramats,this,false);
	}
	private class GetXiuGaiInfos extends DefaultHttpCallback{
		public GetXiuGaiInfos(Context mcontext) {
			super(mcontext);
		}

		@Override
		public void onResponseSuccess(String json) {
			// Saving is re-enabled first, whatever the response turns out to be.
			isButtonClick = true;
			try {
				JSONObject jsonObject = new JSONObject(json);
				// A State of 1 is success: keId is handed back with RESULT_OK before finishing.
				if(jsonObject.getInt("State") == 1){
					ToastUtil.showToast(QuotationBianJiActivity.this, "保存成功");
					Intent intent = new Intent();
					intent.putExtra("keId", keId);
					setResult(RESULT_OK, intent);
					dismissLoadDialog();
					finish();
				}else{
					ToastUtil.showToast(QuotationBianJiActivity.this, jsonObject.getString("Message"));
					dismissLoadDialog();
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onResponseFailed(String json) {
			isButtonClick = true;
			// The failure body is parsed into ReturnValue. If that yields null, no message is
			// shown and the loading dialog stays up.
			ReturnValue info = GsonUtil.getPerson(json, ReturnValue.class);
			if(info != null) {
				ToastUtil.showToast(info.Message);
				dismissLoadDialog();
			}
		}
	}
	/**
	 * Filled from extras in onCreate and changed by the department dialog. The id is sent as
	 * departmentid.
	 */
	public String str_department; //部门
	public String str_departmentId;// 部门id
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch matches the request code used to launch that search, and only a RESULT_OK
		// result changes the fields.
		if(requestCode == 217 && resultCode == RESULT_OK){
			editKeHu.setText(data.getStringExtra("keHuName"));
			keName = data.getStringExtra("keHuName");
			keId = data.getStringExtra("keHuId");
		}else if(requestCode == 218 && resultCode == RESULT_OK){
			editWuLiu.setText(data.getStringExtra("wuName"));
			wuLiuName = data.getStringExtra("wuName");
			wuLiuId = data.getStringExtra("wuId");
		}else if(requestCode == 219 && resultCode == RESULT_OK){
			// The receiver details are written into the EditTexts, and those EditTexts are what
			// getXiuGaiInfos reads.
			shouHuoMan = data.getStringExtra("shouHuoMan");
			adress = data.getStringExtra("adress");
			lianXiPhone = data.getStringExtra("lianXiPhone");
			shouhuorenName.setText(shouHuoMan);
			adressName.setText(adress);
			phoneName.setText(lianXiPhone);
		}
	}
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// "1" in isJie marks a settlement choice. Any other value, including a missing extra,
			// is treated as a delivery choice.
			if("1".equals(intent.getStringExtra("isJie"))){
				jieId = intent.getStringExtra("jieId");
				jieName = intent.getStringExtra("jieName");
				jiesuan.setText(jieName);
			}else{
				songId = intent.getStringExtra("songId");
				songName = intent.getStringExtra("songName");
				songhuo.setText(songName);
			}
		}     
	};
}
