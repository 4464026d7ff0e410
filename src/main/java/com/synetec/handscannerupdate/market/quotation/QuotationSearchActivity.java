/*
 * Collects spare-part search filters and launches QuotationProdInfoActivity with them. The entry
 * route comes in the "pag_in" extra and decides the layout: whether the shelf field shows, whether
 * the supplier is locked, and which extras are passed on. Filters are filled in four ways: picker
 * screens that answer through onActivityResult, fuzzy-query dialogs inherited from BaseActivity,
 * typed text, and barcode scans from the camera screen or the scanner broadcast. Each chosen
 * filter keeps a name field for display and an id field for the query, and the search button
 * copies them into ziYouPeiSAG. The text of lianMengPei doubles as the mode flag that every
 * handler reads.
 */
package com.synetec.handscannerupdate.market.quotation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.manage.ui.MarketCatLianMengActivity;
import com.synetec.handscanner.manage.ui.MarketCatSearch01Activity;
import com.synetec.handscanner.mymodel.ZiYouPeiSAG;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.DtSaleReturn;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.model.DtVendor;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.Map;

public class QuotationSearchActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Assigned to this instance in onCreate, so it points at the most recently created screen.
	 */
	public static QuotationSearchActivity activity;
	RelativeLayout Search03,Search04,Search06,Search07,Search08,SearchMeng01;//配件名称和车型
	RelativeLayout rl_back;
	TextView tv_title;
	/**
	 * Its text is the mode flag: while it reads "联盟商配件" the screen is in own-parts mode, and any
	 * other text means alliance mode.
	 */
	TextView lianMengPei;//切换联盟商配件
	LinearLayout bianMaMeng;//联盟商的二级编码
	LinearLayout qingKong;
	CheckBox check;
	ImageView imageCode;
	EditText edit01,edit02,edit05,editMeng07;//编码,图号,规格,联盟商编码
	TextView edit03,edit04,edit06,edit07,edit08;//配件名称,车型,产地,仓库,供应商
	LinearLayout ziYouLinear01,ziYouLinear07, ziYouLinear08, lianMengShang;//自有供应链编码
	EditText etHuojia;
	TextView editMeng01;//联盟商
	TextView serch;//查询
	/**
	 * Read only when pag_in is 0; "1" opens the screen in own-parts mode, and any other value,
	 * null included, opens it in alliance mode.
	 */
	String pag = "";
	/**
	 * Order id forwarded as the "mid" extra for entries 2 to 5; for entry 4 an empty value also
	 * decides whether dtSaleReturn is forwarded.
	 */
	String danId = "";
	String keId = "";
	/**
	 * Each name/id pair below is written together by its picker; typed free text sets the name and
	 * clears the id, so the query can match by text instead of key.
	 */
	String peiName = "";
	String peiId = "";
	String cheName = "";
	String cheId = "";
	String canDiName = "";
	String canDiId = "";
	String cangName = "";
	String cangId = "";
	String gongName = "";
	String gongId = "";
	String mengName = "";
	String mengId = "";
	String bianMa = "";
	String tuHao = "";
	String guiGe = "";
	/**
	 * Set to "1" or "0" from the checkbox just before each search.
	 */
	String isGuoLv;
	/**
	 * A single instance reused for every search, so a value set in one search mode stays on it
	 * until that mode sets it again.
	 */
	ZiYouPeiSAG ziYouPeiSAG = new ZiYouPeiSAG();
	int pag_in;//pag_in为1代表退货进入，为0代表销售出库进入，为2代表添加采购进入，为3代表盘点进入，4销售退货原单进入，5代表全部补货和补货进入
	/**
	 * Defaults to 1, but onCreate overwrites it from the extra, with a default of 0, when pag_in
	 * is 5; a value of 1 then locks the supplier.
	 */
	int returntype = 1;// 用于判断供应商的选择有没有权限
	/**
	 * When this is "1" on the purchase entry, the supplier is preset from map entry 0.
	 */
	String PurOrderLimitVendor="";
	DtSaleReturn dtSaleReturn;
	/**
	 * Forwarded unchanged to the result screen for entries 2 and 5.
	 */
	Map<Integer,SaveSearchModel> map;
	Serializable dtVendor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_quotation_search);
		// pag_in, pag, returntype and dtVendor must be read before initView, because initView
		// chooses the layout and the supplier lock from them.
		pag_in=getIntent().getIntExtra("pag_in",0);
		if(pag_in==0){
			pag = getIntent().getStringExtra("pag");
		}else if(pag_in==5){//全部补货和补货进入
			returntype = getIntent().getIntExtra("returntype",0);// 用于判断供应商的选择有没有权限
			dtVendor = getIntent().getSerializableExtra("dtVendor");
		}
		initView();
		// initData runs after initView because it may write into edit08, which is looked up only
		// in initView.
		initData();
	}

	/**
	 * Reads the extras again and stores what the search and result screens need: order ids, the
	 * carried map, the purchase supplier limit, or the sale-return record.
	 */
	private void initData() {
		Intent intent = getIntent();
		pag_in=intent.getIntExtra("pag_in",0);
		// For pag_in 0 this value is replaced by the "danId" extra a few lines below.
		danId = intent.getStringExtra("mid");
		if(pag_in==0){
			pag = intent.getStringExtra("pag");
			danId = intent.getStringExtra("danId");
			keId = intent.getStringExtra("keId");
		}else if (pag_in==2||pag_in==5) {
			Serializable serializableExtra = intent.getSerializableExtra("map");
			if (serializableExtra!=null){
				map = (Map<Integer,SaveSearchModel>) serializableExtra;
			}
			if(pag_in==5){//全部补货和补货进入
				returntype = intent.getIntExtra("returntype", 0);// 用于判断供应商的选择有没有权限
				dtVendor = intent.getSerializableExtra("dtVendor");//全部补货和补货进入
			}
			if (pag_in==2){//添加采购进入
				PurOrderLimitVendor = getIntent().getStringExtra("PurOrderLimitVendor");//供应商权限, 1代表不可修改
				// Presets and keeps the supplier for purchase entry. Example: PurOrderLimitVendor
				// "1" and map {0: supplier model} sets gongId and gongName from that model.
				if (map!=null&&map.size()!=0&& StringUtil.isSame(PurOrderLimitVendor,"1")){
					SaveSearchModel gongModel = map.get(0);
					gongId = gongModel.keyStr;
					gongName = gongModel.nameStr;
					edit08.setText(gongName);
				}
			}
		}else if(pag_in==4){//销售退货进入
			Serializable serializableExtra = intent.getSerializableExtra("dtSaleReturn");
			if (serializableExtra != null) {
				dtSaleReturn = (DtSaleReturn) serializableExtra;
			}
		}

	}

	/**
	 * Finds the views, wires the click handlers, and then settles the search mode and the supplier
	 * lock from pag_in, pag and returntype.
	 */
	public void initView() {
		rl_back = (RelativeLayout)findViewById(R.id.rl_back);
		tv_title = (TextView)findViewById(R.id.tv_title);
		RelativeLayout relativeLayout01= (RelativeLayout)findViewById(R.id.rl_lianmeng);
		// etHuojia is looked up only here, so any later use of it is guarded by pag_in == 3.
		if(pag_in==3){//盘点
			LinearLayout relativeLayout= (LinearLayout)findViewById(R.id.ly_huojia);
			etHuojia = (EditText)findViewById(R.id.et_huoJia);
			ImageView iv_huoJia = (ImageView) findViewById(R.id.iv_huojia);
			iv_huoJia.setOnClickListener(this);
			relativeLayout.setVisibility(View.VISIBLE);
		}
		lianMengPei = (TextView) findViewById(R.id.lianmengPei);
		qingKong = (LinearLayout) findViewById(R.id.qingkong);
		check = (CheckBox) findViewById(R.id.check);
		imageCode = (ImageView) findViewById(R.id.imageCode);
		Search03 = (RelativeLayout) findViewById(R.id.Search03);
		Search04 = (RelativeLayout) findViewById(R.id.Search04);
		Search06 = (RelativeLayout) findViewById(R.id.Search06);
		Search07 = (RelativeLayout) findViewById(R.id.Search07);
		Search08 = (RelativeLayout) findViewById(R.id.Search08);
		edit01 = (EditText) findViewById(R.id.edit01);
		edit02 = (EditText) findViewById(R.id.edit02);
		edit03 = (TextView) findViewById(R.id.edit03);
		edit04 = (TextView) findViewById(R.id.edit04);
		edit05 = (EditText) findViewById(R.id.edit05);
		edit06 = (TextView) findViewById(R.id.edit06);
		edit07 = (TextView) findViewById(R.id.edit07);
		edit08 = (TextView) findViewById(R.id.edit08);
		ziYouLinear01 = (LinearLayout) findViewById(R.id.ziyouLinear01);
		ziYouLinear07 = (LinearLayout) findViewById(R.id.ziyouLinear07);
		ziYouLinear08 = (LinearLayout) findViewById(R.id.ziyouLinear08);
		lianMengShang = (LinearLayout) findViewById(R.id.lianmengshang);
		bianMaMeng = (LinearLayout) findViewById(R.id.bianmameng);
		editMeng01 = (TextView) findViewById(R.id.editMeng01);
		editMeng07 = (EditText) findViewById(R.id.editMeng07);
		SearchMeng01 = (RelativeLayout) findViewById(R.id.SearchMeng01);
		serch = (TextView) findViewById(R.id.serch);

		rl_back.setOnClickListener(this);
		lianMengPei.setOnClickListener(this);
		imageCode.setOnClickListener(this);
		Search03.setOnClickListener(this);
		Search04.setOnClickListener(this);
		Search06.setOnClickListener(this);
		Search07.setOnClickListener(this);
		Search08.setOnClickListener(this);
		SearchMeng01.setOnClickListener(this);
		qingKong.setOnClickListener(this);
		check.setOnClickListener(this);
		serch.setOnClickListener(this);

		edit01.setOnClickListener(this);
		edit03.setOnClickListener(this);
		edit04.setOnClickListener(this);
		edit06.setOnClickListener(this);
		edit07.setOnClickListener(this);
		edit08.setOnClickListener(this);
		editMeng01.setOnClickListener(this);

		// Shows either the own-parts field groups or the alliance field groups, and sets the
		// toggle text that later acts as the mode flag.
		if(StringUtil.isSame(pag,"1")){//自有配件供应链
			lianMengPei.setText("联盟商配件");
			tv_title.setText("自有配件查询");
			lianMengShang.setVisibility(View.GONE);
			bianMaMeng.setVisibility(View.GONE);
			ziYouLinear01.setVisibility(View.VISIBLE);
			ziYouLinear07.setVisibility(View.VISIBLE);
			ziYouLinear08.setVisibility(View.VISIBLE);
		}else{
			lianMengPei.setText("自有配件查询");
			tv_title.setText("联盟商配件");
			ziYouLinear01.setVisibility(View.GONE);//自有供应商的编码
			ziYouLinear07.setVisibility(View.GONE);
			ziYouLinear08.setVisibility(View.GONE);
			lianMengShang.setVisibility(View.VISIBLE);
			bianMaMeng.setVisibility(View.VISIBLE);
		}
		// Entries 1 to 5 must search own parts: the alliance row is hidden and the mode is forced.
		if (pag_in==1||pag_in==2||pag_in==3||pag_in==4||pag_in==5){//这些入口必须为自有配件
			relativeLayout01.setVisibility(View.GONE);
			// Runs the toggle handler at once. Example: pag_in 2 leaves pag null, so the branch
			// above set alliance mode; this click flips it to own-parts mode and sets the label to
			// "联盟商配件".
			lianMengPei.performClick();
			tv_title.setText("配件查询");
			// Restock entry with returntype 1 disables supplier choice and fills it from the
			// DtVendor sent by the caller.
			if (returntype == 1&&pag_in==5) {// 1代表只允许选择默认供应商,补货传进来的值
				edit08.setEnabled(false);
				Search08.setEnabled(false);
				if (dtVendor != null) {
					DtVendor vendor = (DtVendor) dtVendor;
					gongName = vendor.name;
					gongId = vendor.id;
					edit08.setText(vendor.name);
				}
			}
		}else{
			lianMengPei.setVisibility(View.VISIBLE);
		}
		// The toggle is hidden whatever the branch above did, so the mode settled here holds for
		// the life of the screen.
		lianMengPei.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// A single handler serves every clickable view and branches on the view id.
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.lianmengPei:
			// Flips the mode by swapping the label and the visible field groups; the stored filter
			// values are left as they are.
			if(lianMengPei.getText().toString().equals("联盟商配件")){//切换到联盟商配件
					lianMengPei.setText("自有配件查询");
					tv_title.setText("联盟商配件");
					ziYouLinear01.setVisibility(View.GONE);
					ziYouLinear07.setVisibility(View.GONE);
					ziYouLinear08.setVisibility(View.GONE);
					lianMengShang.setVisibility(View.VISIBLE);
					bianMaMeng.setVisibility(View.VISIBLE);
			}else{//切换到自有配件
					lianMengPei.setText("联盟商配件");
					tv_title.setText("自有配件查询");
					lianMengShang.setVisibility(View.GONE);
					bianMaMeng.setVisibility(View.GONE);
					ziYouLinear01.setVisibility(View.VISIBLE);
					ziYouLinear07.setVisibility(View.VISIBLE);
					ziYouLinear08.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.qingkong:
			// The button wired as "cancel" carries the confirm label and does the clearing, while
			// the "confirm" button only dismisses the dialog.
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("确定清空所有条件?").setCancelText("确定")
					.setConfirmText("取消").showCancelButton(true)
					.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							// The text boxes are emptied together with their stored names and
							// ids. A supplier locked by the restock entry stays as it is.
							if(lianMengPei.getText().toString().equals("联盟商配件")){//自有配件
								edit01.setText("");
								edit02.setText("");
								edit03.setText("");
								edit04.setText("");
								edit05.setText("");
								edit06.setText("");
								edit07.setText("");
								peiName = "";
								peiId = "";
								cheName = "";
								cheId = "";
								canDiName = "";
								canDiId = "";
								cangName = "";
								cangId = "";
								if(edit08.isEnabled()){
									edit08.setText("");
									gongName = "";
									gongId = "";
								}
								// The shelf field exists only on the stock-count entry, so it is
								// cleared only there.
								if(pag_in==3){
									etHuojia.setText("");
								}
							}else{//联盟商配件
								editMeng01.setText("");
								edit02.setText("");
								edit03.setText("");
								edit04.setText("");
								edit05.setText("");
								edit06.setText("");
								editMeng07.setText("");
								mengName = "";
								mengId = "";
								peiName = "";
								peiId = "";
								cheName = "";
								cheId = "";
								canDiName = "";
								canDiId = "";
							}
							sDialog.dismiss();
						}
					})
					.setConfirmClickListener(
							new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismiss();
								}
							}).show();
			break;
		case R.id.imageCode:
			// Request code 99 sends the scanned code into edit01 in onActivityResult.
			Intent sendCodeIntent = new Intent(QuotationSearchActivity.this,
					MipcaActivityCapture.class);
			sendCodeIntent.putExtra("ignorecomparenum", 1);
			startActivityForResult(sendCodeIntent, 99);// 扫码
			break;
		case R.id.Search03:
			// Each picker screen uses its own request code from 210 to 215, and onActivityResult
			// matches on that code to know which name/id pair to fill.
			Intent in01 = new Intent(this, MarketCatSearch01Activity.class);
			in01.putExtra("pag", "mingCheng");
			startActivityForResult(in01, 210);
			break;
		case R.id.Search04:
			Intent in02 = new Intent(this, MarketCatSearch01Activity.class);
			in02.putExtra("pag", "cheXing");
			// In own-parts mode the picker gets supplier type 1. In alliance mode it gets type 2
			// and needs a chosen alliance member first; mengId is passed in both cases.
			if (StringUtil.isSame(lianMengPei.getText().toString(), "联盟商配件")) {
				in02.putExtra("supplyType", 1);// 供应商类型 1 自己的

			} else {
				if (StringUtil.isEmpty(editMeng01.getText().toString())) {
					ToastUtil.showToast("请先选择联盟商!");
					return;
				}
				in02.putExtra("supplyType", 2);
			}
			in02.putExtra("supplyId", mengId);// 供应商id
			startActivityForResult(in02, 211);
			break;
		case R.id.Search06:
			Intent in03 = new Intent(this, MarketCatSearch01Activity.class);
			in03.putExtra("pag", "chanDi");
			startActivityForResult(in03, 212);
			break;
		case R.id.Search07:
			Intent in04 = new Intent(this, MarketCatSearch01Activity.class);
			in04.putExtra("pag", "cangKu");
			startActivityForResult(in04, 213);
			break;
		case R.id.Search08:
			Intent in05 = new Intent(this, MarketCatSearch01Activity.class);
			in05.putExtra("pag", "gong");
			startActivityForResult(in05, 214);
			break;
		case R.id.SearchMeng01:
			Intent in07 = new Intent(this, MarketCatLianMengActivity.class);
			startActivityForResult(in07, 215);
			break;
		case R.id.edit07:
			// The item list comes from mPublicList in BaseActivity; the chosen row gives both the
			// warehouse id and its name.
			showPublicDialog(1, 6, "1", "", QuotationSearchActivity.this, new BaseActivity.HandleDialogItemClickEvent() {
				@Override
				public void itemclick(int index) {
					if (mPublicDialog != null && !isFinishing()) {
						mPublicDialog.dismiss();
					}
					Map<String, Object> cangKuData = mPublicList.get(index);
					// The id may arrive as a decimal string. Example: "12.0" is parsed to 12.0,
					// cast to 12 and stored as "12".
					if (!StringUtil.isEmpty(cangKuData.get("id")))
						cangId = ((int) StringUtil
								.parseDouble(cangKuData.get("id")
										.toString()))
								+ "";
					else
						cangId = "";
					// An id of 0 is stored as empty, so it applies no warehouse filter.
					if(StringUtil.isSame("0",cangId)){
						cangId = "";
					}
					if (!StringUtil.isEmpty(cangKuData.get("name"))) {
						cangName = cangKuData.get("name").toString();
						edit07.setText(cangName);
					}
				}
			});
			break;
		case R.id.edit03:
			// The current peiName is handed to the fuzzy-query dialog, and the three callbacks set
			// the pair from a picked row, from no value, or from typed text.
			showCustomDialog(0, peiName, 2,
					new HandleFullDialogItemClickEvent() {
						@Override
						public void itemclick(int index) {
							if (mfuzzyQueryDialog != null && !isFinishing()) {
								mfuzzyQueryDialog.dismiss();
							}
							Map<String, Object> iData = mListSearch.get(index);
							if (!StringUtil.isEmpty(iData.get("prodname"))) {
								peiName = iData.get("prodname").toString();
								edit03.setText(peiName);
							}if (!StringUtil.isEmpty(iData.get("wbcode"))) {
								peiId = iData.get("wbcode").toString();
							}
						}

						@Override
						public void noValueListenener() {
							peiName="";
							peiId="";
							edit03.setText(peiName);
						}

						@Override
						public void setValue(String time) {
							// Typed text becomes the name with an empty id.
							peiName=time;
							peiId="";
							edit03.setText(peiName);
						}
					});
			break;
		case R.id.edit04:
			String name;
			// In own-parts mode the dialog is fed the plain vehicle name.
			if(lianMengPei.getText().toString().equals("联盟商配件")){
				name = cheName;
				showCustomDialog(0, name, 3,
						new HandleFullDialogItemClickEvent() {
							@Override
							public void itemclick(int index) {
								if (mfuzzyQueryDialog != null && !isFinishing()) {
									mfuzzyQueryDialog.dismiss();
								}
								Map<String, Object> iData = mListSearch.get(index);
								if (!StringUtil.isEmpty(iData.get("prodname"))) {
									// The prodname key is tried first and name is the fallback; a
									// row with neither leaves the shown name as it was.
									cheName = (String) iData.get("prodname");
									edit04.setText(cheName);
								} else if (!StringUtil.isEmpty(iData.get("name"))) {
									cheName = (String) iData.get("name");
									edit04.setText(cheName);
								}
								if (!StringUtil.isEmpty(iData.get("id"))) {
									cheId = (((int) StringUtil.parseDouble(iData.get("id").toString()))) + "";
								}
							}

							@Override
							public void noValueListenener() {
								cheName = "";
								cheId = "";
								edit04.setText(cheName);
							}

							@Override
							public void setValue(String time) {
								cheName = time;
								cheId = "";
								edit04.setText(cheName);
							}
						});
			}else{
				// Alliance mode needs a chosen alliance member before the vehicle search can run.
				if (StringUtil.isEmpty(editMeng01.getText().toString())) {
					ToastUtil.showToast("请先选择联盟商!");
					return;
				}
				// The member id is appended to the query text. Example: cheName "abc" and mengId
				// "7" give "abc,,,7".
				name = cheName + ",,," + mengId;
				showCustomDialog(0, name, 74,
						new HandleFullDialogItemClickEvent() {
							@Override
							public void itemclick(int index) {
								if (mfuzzyQueryDialog != null && !isFinishing()) {
									mfuzzyQueryDialog.dismiss();
								}
								Map<String, Object> iData = mListSearch.get(index);
								if (!StringUtil.isEmpty(iData.get("name"))) {
									cheName = (String) iData.get("name");
									edit04.setText(cheName);
								}
								// Alliance vehicle rows set only a name, so cheId is cleared on
								// every pick.
								cheId = "";
							}

							@Override
							public void noValueListenener() {
								cheName = "";
								cheId = "";
								edit04.setText(cheName);
							}

							@Override
							public void setValue(String time) {
								cheName = time;
								edit04.setText(cheName);
							}
						});
			}
			break;
		case R.id.editMeng01:
			// Alliance member search. companyname supplies the display name and companyid the id.
			showCustomDialog(0, mengName, 8,
					new HandleFullDialogItemClickEvent() {
						@Override
						public void itemclick(int index) {
							if (mfuzzyQueryDialog != null && !isFinishing()) {
								mfuzzyQueryDialog.dismiss();
							}
							Map<String, Object> iData = mListSearch.get(index);
							if (!StringUtil.isEmpty(iData.get("companyname"))) {
								mengName = iData.get("companyname").toString();
								editMeng01.setText(mengName);
							}
							if (!StringUtil.isEmpty(iData.get("companyid"))) {
								// Example: a companyid of "35.0" becomes mengId "35".
								mengId = (((int) StringUtil.parseDouble(iData.get("companyid").toString()))) + "";
							}
						}

						@Override
						public void noValueListenener() {
							mengName = "";
							mengId = "";
							editMeng01.setText(mengName);
						}

						@Override
						public void setValue(String time) {
							// Typed text clears both the id and the shown field, and mengName is
							// left as it was.
							mengId = "";
							editMeng01.setText("");
						}
					});
			break;
		case R.id.edit06:
			// Origin picks and typed text set only the name; canDiId is changed only by the picker
			// result for request 212.
			showCustomDialog(0, canDiName, 7,
					new HandleFullDialogItemClickEvent() {
						@Override
						public void itemclick(int index) {
							if (mfuzzyQueryDialog != null && !isFinishing()) {
								mfuzzyQueryDialog.dismiss();
							}
							Map<String, Object> iData = mListSearch.get(index);
							if (!StringUtil.isEmpty(iData.get("prodname"))) {
								canDiName = (String) iData.get("prodname");
								edit06.setText(canDiName);
							}else if (!StringUtil.isEmpty(iData.get("name"))) {
								canDiName = (String) iData.get("name");
								edit06.setText(canDiName);
							}
						}

						@Override
						public void noValueListenener() {
							canDiName = "";
							edit06.setText(canDiName);
						}

						@Override
						public void setValue(String time) {
							canDiName = time;
							edit06.setText(canDiName);
						}
					});
			break;
		case R.id.edit08:
			// Supplier search. A picked row supplies myname and customerid.
			showCustomDialog(0, gongName, 1,
					new HandleFullDialogItemClickEvent() {

						@Override
						public void itemclick(int index) {
							if (mfuzzyQueryDialog != null && !isFinishing()) {
								mfuzzyQueryDialog.dismiss();
							}
							Map<String, Object> iData = mListSearch.get(index);


							if (!StringUtil.isEmpty(iData.get("myname"))) {
								gongName = iData.get("myname").toString();
								edit08.setText(gongName);
							}
							if (!StringUtil.isEmpty(iData.get("customerid"))) {
								// Example: a customerid of "8.0" becomes gongId "8".
								gongId = (((int) StringUtil.parseDouble(iData.get("customerid").toString()))) + "";
							}
						}

						@Override
						public void noValueListenener() {
							gongName = "";
							gongId = "";
							edit08.setText(gongName);
						}

						@Override
						public void setValue(String time) {
							gongId = "";
							gongName = time;
							edit08.setText(gongName);
						}
					});
			break;
		case R.id.serch:
			// Own-parts search. Codes, drawing numbers and specs are read from the text boxes now,
			// and the other filters come from the stored name/id pairs.
			if(lianMengPei.getText().toString().equals("联盟商配件")){//查询自有供应链
				if(check.isChecked()){
					isGuoLv="1";
				}else{
					isGuoLv="0";
				}
				ziYouPeiSAG.setPeiId(peiId);
				ziYouPeiSAG.setPeiName(peiName);
				ziYouPeiSAG.setCheId(cheId);
				ziYouPeiSAG.setCheName(cheName);
				guiGe=edit05.getText().toString();
				ziYouPeiSAG.setGuiGe(guiGe);
				ziYouPeiSAG.setCanDiId(canDiId);
				ziYouPeiSAG.setCanDiName(canDiName);
				ziYouPeiSAG.setCangId(cangId);
				ziYouPeiSAG.setCangName(cangName);
				ziYouPeiSAG.setGongId(gongId);
				ziYouPeiSAG.setGongName(gongName);
				ziYouPeiSAG.setMengName(mengName);
				ziYouPeiSAG.setIsGuoLv(isGuoLv);
				ziYouPeiSAG.setKeId(keId);
				bianMa=edit01.getText().toString();
				ziYouPeiSAG.setBianMa(bianMa);
				tuHao=edit02.getText().toString();
				ziYouPeiSAG.setTuHao(tuHao);
				// Only the stock-count entry has a shelf field, so stkid is set only there.
				if(pag_in==3){
					ziYouPeiSAG.stkid=etHuojia.getText().toString();
				}
				// Entries 2 to 5 also forward pag_in, the order id and the carried map so the
				// result screen can return data to its flow; other entries send only the filters.
				if (pag_in==2||pag_in==3||pag_in==4||pag_in==5){
					Intent intent = new Intent(this, QuotationProdInfoActivity.class);
					intent.putExtra("ziYouPeiSAG",ziYouPeiSAG);
					if(map!=null){
						intent.putExtra("map",(Serializable)map);
					}
					// The sale-return record is forwarded for entry 4 only when no order id was
					// passed.
					if (pag_in==4&&StringUtil.isEmpty(danId)){
						intent.putExtra("dtSaleReturn",dtSaleReturn);
					}
					intent.putExtra("pag_in",pag_in);
					intent.putExtra("mid",danId);
					startActivity(intent);
				}else{
					Intent intent = new Intent(this, QuotationProdInfoActivity.class);
					intent.putExtra("ziYouPeiSAG",ziYouPeiSAG);
					startActivity(intent);
				}

			}else{//查询联盟商信息
				// Alliance search needs a member name in editMeng01; otherwise a toast is shown
				// and nothing is launched.
				if("".equals(editMeng01.getText().toString())){
					ToastUtil.showToast(this,"联盟商名称不能为空！");
				}else{
					if(check.isChecked()){
						isGuoLv="1";
					}else{
						isGuoLv="0";
					}
					ziYouPeiSAG.setPeiId(peiId);
					ziYouPeiSAG.setPeiName(peiName);
					tuHao=edit02.getText().toString();
					ziYouPeiSAG.setTuHao(tuHao);
					ziYouPeiSAG.setCheId(cheId);
					ziYouPeiSAG.setCheName(cheName);
					guiGe=edit05.getText().toString();
					ziYouPeiSAG.setGuiGe(guiGe);
					ziYouPeiSAG.setCanDiId(canDiId);
					ziYouPeiSAG.setCanDiName(canDiName);
					ziYouPeiSAG.setCangId(cangId);
					ziYouPeiSAG.setCangName(cangName);
					ziYouPeiSAG.setGongId(gongId);
					ziYouPeiSAG.setGongName(gongName);
					ziYouPeiSAG.setMengName(mengName);
					ziYouPeiSAG.setIsGuoLv(isGuoLv);
					ziYouPeiSAG.setKeId(keId);
					ziYouPeiSAG.setMengId(mengId);//联盟商的id
					// In alliance mode the part code is taken from editMeng07 instead of edit01.
					ziYouPeiSAG.setBianMa(editMeng07.getText().toString());//联盟商配件的编码
					Intent intent = new Intent(this, QuotationProdInfoActivity.class);
					intent.putExtra("ziYouPeiSAG",ziYouPeiSAG);
					startActivity(intent);
				}

			}
			break;
		// Request code 101 sends the scanned code into the shelf field in onActivityResult.
		case R.id.iv_huojia:
			// 扫描按钮
			Intent sendCodeIntent2 = new Intent(QuotationSearchActivity.this,
					MipcaActivityCapture.class);
			sendCodeIntent2.putExtra("ignorecomparenum", 1);
			startActivityForResult(sendCodeIntent2, 101);// 扫码
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// The scanner callback is registered on each resume and removed in onPause, so scans reach
		// this screen only while it is in front.
		super.onResume();
		/**
		 * 注册扫描接口
		 */
			Common.getInstance(QuotationSearchActivity.this)
					.registerScandBroadCast(new ResultCallback2() {
						@Override
						public void sucess(String data, String barType, String barCode) {
							/**
							 * 来到的条码
							 */
							if (QuotationSearchActivity.this.pag_in == 3) {
								if (edit01.hasFocus()) {
									edit01.setText("");
									edit01.setText(data);
								}else if (etHuojia.hasFocus()) {
									etHuojia.setText("");
									etHuojia.setText(data);
								}else {
									edit01.setText("");
									edit01.setText(data);
								}
							}else {
								edit01.setText("");
								edit01.setText(data);
							}
							// Hides the soft keyboard after a scan fills a field, but only when
							// the window is attached.
							View v = getWindow().peekDecorView();
							if (v != null && v.getWindowToken() != null) {
								InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								m.hideSoftInputFromWindow(v.getWindowToken(), 0);
							}
						}
					});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume.
		Common.getInstance(this).unRegisterScanBroadCast2();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requests 210 to 215 fill the matching picker's text view and name/id pair, and only a
		// RESULT_OK answer is applied.
		if (requestCode==210&&resultCode==RESULT_OK){
			edit03.setText(data.getStringExtra("peiName"));
			peiName = data.getStringExtra("peiName");
			peiId = data.getStringExtra("peiId");
		}else if(requestCode==211&&resultCode==RESULT_OK){
			edit04.setText(data.getStringExtra("cheName"));
			cheName = data.getStringExtra("cheName");
			cheId = data.getStringExtra("cheId");
		}else if(requestCode==212&&resultCode==RESULT_OK){
			edit06.setText(data.getStringExtra("canDiName"));
			canDiName = data.getStringExtra("canDiName");
			canDiId = data.getStringExtra("canDiId");
		}else if(requestCode==213&&resultCode==RESULT_OK){
			edit07.setText(data.getStringExtra("cangName"));
			cangName = data.getStringExtra("cangName");
			cangId = data.getStringExtra("cangId");
		}else if(requestCode==214&&resultCode==RESULT_OK){
			edit08.setText(data.getStringExtra("gongName"));
			gongName = data.getStringExtra("gongName");
			gongId = data.getStringExtra("gongId");
		}else if(requestCode==215&&resultCode==RESULT_OK){
			editMeng01.setText(data.getStringExtra("mengName"));
			mengName = data.getStringExtra("mengName");
			mengId = data.getStringExtra("mengId");
		}else {//扫码
			// Scan answers carry the code in "productId"; when it is null a toast is shown and the
			// field is left as it was.
			if (requestCode == 99&&resultCode==RESULT_OK) {
				String result = data.getStringExtra("productId");
				if (result!=null) {
					edit01.setText("");
					edit01.setText(result);
				} else {
					ToastUtil.showToast(this,"未扫到任何信息！");
				}
			}else  if (requestCode == 101&&resultCode==RESULT_OK) {
				String result = data.getStringExtra("productId");
				if (result!=null) {
					etHuojia.setText("");
					etHuojia.setText(result);
				} else {
					ToastUtil.showToast(this,"未扫到任何信息！");
				}
			}
		}
	}
}
