/*
 * Shows a parts search form with two modes, own parts and alliance-partner parts, gathers the
 * chosen conditions into a ZiYouPeiSAG and opens a result list screen. The integer extra pag_in
 * selects the caller's flow. Mode 0 can show either form, while modes 1 to 5 hide the mode switch
 * and force own parts; modes 2 to 5 also hand results to ProduceSearchActivity with the caller's
 * map, order id and sale-return data. Each condition is filled by a fuzzy dialog from
 * BaseActivity, a picker activity answered in onActivityResult, or a barcode scan, and each stores
 * a display name and, where known, an id in fields shared by all handlers. Once the views exist, a
 * system-parameter request presets the zero-stock filter checkbox and, in mode 0, the field that
 * gets the first input.
 */
package com.synetec.handscanner.manage.ui;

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
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.ZiYouPeiSAG;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.first.AllSearchHistoryActivity;
import com.synetec.handscannerupdate.mymodle.DtSaleReturn;
import com.synetec.handscannerupdate.mymodle.LiShiSearchHistoryModle;
import com.synetec.handscannerupdate.warehouse.ProduceSearchActivity;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.model.DtVendor;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.Map;

/**
 * The text of lianMengPei doubles as the mode flag throughout the class. When it reads 联盟商配件, the
 * own-parts form is showing and the button offers a switch to alliance mode; any other text means
 * the alliance form is showing.
 */
public class MarketCatShouGongActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Public static handle, reassigned to the new instance in every onCreate; nothing in this
	 * class ever clears it.
	 */
	public static MarketCatShouGongActivity activity;

	
	private RelativeLayout rl_back,Search03,Search04,Search06,Search07,Search08,Search88,SearchMeng01;  //查询
	private TextView  tv_title,lianMengPei;  //信息
	private EditText  edit01,edit02,edit05,edit77,editMeng07;  //输入
	/**
	 * Choice fields that open a fuzzy dialog or picker when tapped, instead of taking typed text;
	 * their text mirrors the matching name field below.
	 */
	TextView edit03, edit04, edit06, edit07, edit08,edit88,editMeng01;//选择
	private TextView serch; //按钮
	private LinearLayout ziYouLinear01,ziYouLinear07,ziYouLinear08,ziyouLinear88,ziYouLinear77,lianMengShang,bianMaMeng;  //隐藏
	private LinearLayout  qingKong;  //按钮
	private CheckBox check;  //选择
	EditText etHuojia;
	private ImageView imageCode;
	View v_88;
	/**
	 * Read only in mode 0. The value 1 opens the own-parts layout; anything else, including the
	 * empty default used by modes 1 to 5, opens the alliance layout.
	 */
	String pag = "";
	/**
	 * Order id taken from the mid extra, or from the danId extra in mode 0. It is passed on as
	 * mid, and in mode 4 it decides whether dtSaleReturn is forwarded.
	 */
	String   danId = "";
	/**
	 * Filled from the intent only in mode 0, copied into every search, and emptied by the clear
	 * dialog in both modes.
	 */
	String   keId = "";
	String peiName = "";  //配件名称
	String peiId = "";
	String cheName = "";  //车型名称
	String cheId = "";
	String canDiName = "";  //产地名称
	String canDiId = "";
	String cangName = "";  //仓库名称
	String cangId = "";
	String gongName = "";  //供应商名称
	String gongId = "";
	String mengName = "";  //联盟商名称
	String mengId = "";
	String bianMa = "";  //编码
	String tuHao = "";   //图号
	String guiGe = "";   //规格
	/**
	 * Set just before each search from the checkbox: "1" when checked, "0" otherwise.
	 */
	String isGuoLv = "";
	String typeName = "";
	
	/**
	 * A single instance reused across searches. Each search overwrites the fields its branch sets,
	 * and any field a branch skips keeps its earlier value; for example, own-parts searches never
	 * set mengId, so it keeps the value from an earlier alliance search.
	 */
	ZiYouPeiSAG ziYouPeiSAG = new ZiYouPeiSAG();
	/**
	 * Cast to DtVendor only in mode 5 when returntype is 1, to preset and lock the supplier.
	 */
	Serializable dtVendor;
	/**
	 * Defaults to 1, but mode 5 reads the extra with default 0. A mode 5 caller must therefore
	 * pass 1 explicitly to lock the supplier field.
	 */
	int returntype = 1;
	int pag_in =0;
	DtSaleReturn dtSaleReturn ;
	/**
	 * Caller's selection keyed by integer, passed back unchanged to ProduceSearchActivity. In mode
	 * 2 with PurOrderLimitVendor "1", the entry at key 0 supplies the fixed supplier.
	 */
	Map<Integer, SaveSearchModel> map;
	String PurOrderLimitVendor = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = MarketCatShouGongActivity.this;
		setContentView(R.layout.activity_market_cat_shou_gong);
		// pag_in must be known before initView runs, because initView branches on it. In mode 5,
		// returntype and dtVendor must be known as well. initData reads all of these again
		// afterwards.
		pag_in = getIntent().getIntExtra("pag_in", 0);
		if(pag_in == 0)pag = getIntent().getStringExtra("pag");
		else if(pag_in == 5){
			returntype = getIntent().getIntExtra("returntype", 0);
			dtVendor = getIntent().getSerializableExtra("dtVendor");
		}

		// initView has to run before initData, because initData writes into edit08, which initView
		// binds.
		initView();
		initData();

		// Sent only after the form exists, because the response sets the checkbox and may focus a
		// field or open a dialog.
		commonActionGetSysParameters();
	}

	private void initData() {
		Intent intent = getIntent();
		pag_in = intent.getIntExtra("pag_in", 0);
		// mid is read for every mode. Mode 0 then overwrites danId with the danId extra, so a mode
		// 0 caller has to pass the order id under that key.
		danId=intent.getStringExtra("mid");
		if(pag_in==0){
			pag=intent.getStringExtra("pag");
			danId=intent.getStringExtra("danId");
			keId=intent.getStringExtra("keId");
		}else if(pag_in==2 || pag_in==5){
			Serializable serializableExtra = intent.getSerializableExtra("map");
			if (serializableExtra != null){
				// Unchecked cast; it assumes the caller put a Map with Integer keys and
				// SaveSearchModel values under "map".
				map = (Map<Integer, SaveSearchModel>) serializableExtra;
			}
			if(pag_in==5){
				returntype = intent.getIntExtra("returntype", 0);
				dtVendor = intent.getSerializableExtra("dtVendor");
			}

			if(pag_in==2){
				// Only mode 2 reads this flag, and it uses it only when the map is non-empty.
				PurOrderLimitVendor = getIntent().getStringExtra("PurOrderLimitVendor");
				if (map != null && map.size()!=0) {
					if (StringUtil.isSame(PurOrderLimitVendor, "1")) {
						// Example: a map holding key 0 with keyStr 17 and nameStr X sets gongId to
						// 17 and shows X in the supplier field. Unlike mode 5, the field stays
						// editable here.
						SaveSearchModel saveSearchModel = map.get(0);
						gongId = saveSearchModel.keyStr;
						gongName = saveSearchModel.nameStr;
						edit08.setText(gongName);
					}
				}
			}
		}else if (pag_in == 4){
			// Kept only so the search can forward it to ProduceSearchActivity when there is no
			// order id.
			Serializable serializableExtra = intent.getSerializableExtra("dtSaleReturn");
			if (serializableExtra != null){
				dtSaleReturn = (DtSaleReturn) serializableExtra;
			}
		}
	}

	public void initView() {
		rl_back =(RelativeLayout) findViewById(R.id.rl_back);
		tv_title = (TextView) findViewById(R.id.tv_title);

		// Row holding the mode switch, hidden below for modes 1 to 5.
		RelativeLayout rl_lianmengmeng = (RelativeLayout) findViewById(R.id.rl_lianmeng);
		// The shelf row and etHuojia are bound only in mode 3. Every later use of etHuojia is
		// either guarded by pag_in 3 or reached through iv_huojia, which gets a listener only
		// here.
		if(pag_in==3){
			LinearLayout ly_huojia = (LinearLayout) findViewById(R.id.ly_huojia);
			etHuojia = (EditText) findViewById(R.id.et_huoJia);
			ImageView ivHuojia = (ImageView) findViewById(R.id.iv_huojia);
			ivHuojia.setOnClickListener(this);
			ly_huojia.setVisibility(View.VISIBLE);
		}

		lianMengPei=(TextView) findViewById(R.id.lianmengPei);
		qingKong=(LinearLayout) findViewById(R.id.qingkong);
		check=(CheckBox) findViewById(R.id.check);
		imageCode=(ImageView) findViewById(R.id.imageCode);
		Search03=(RelativeLayout) findViewById(R.id.Search03);
		Search04=(RelativeLayout) findViewById(R.id.Search04);
		Search06=(RelativeLayout) findViewById(R.id.Search06);
		Search07=(RelativeLayout) findViewById(R.id.Search07);
		Search08=(RelativeLayout) findViewById(R.id.Search08);
		Search88=(RelativeLayout) findViewById(R.id.Search88);
		edit01=(EditText) findViewById(R.id.edit01);
		edit02=(EditText) findViewById(R.id.edit02);
		edit03=(TextView) findViewById(R.id.edit03);
		edit04=(TextView) findViewById(R.id.edit04);
		edit05=(EditText) findViewById(R.id.edit05);
		edit06=(TextView) findViewById(R.id.edit06);
		edit07=(TextView) findViewById(R.id.edit07);
		edit08=(TextView) findViewById(R.id.edit08);
		edit77=(EditText) findViewById(R.id.edit77);
		edit88=(TextView) findViewById(R.id.edit88);
		ziYouLinear01=(LinearLayout) findViewById(R.id.ziyouLinear01);
		ziYouLinear07=(LinearLayout) findViewById(R.id.ziyouLinear07);
		ziYouLinear08=(LinearLayout) findViewById(R.id.ziyouLinear08);
		ziYouLinear77=(LinearLayout) findViewById(R.id.ziyouLinear77);
		ziyouLinear88=(LinearLayout) findViewById(R.id.ziyouLinear88);
		v_88=  findViewById(R.id.v_88);
		lianMengShang=(LinearLayout) findViewById(R.id.lianmengshang);
		bianMaMeng=(LinearLayout) findViewById(R.id.bianmameng);
		editMeng01=(TextView) findViewById(R.id.editMeng01);
		editMeng07=(EditText) findViewById(R.id.editMeng07);
		SearchMeng01=(RelativeLayout) findViewById(R.id.SearchMeng01);
		serch=(TextView) findViewById(R.id.serch);
		rl_back.setOnClickListener(this);
		lianMengPei.setOnClickListener(this);
		imageCode.setOnClickListener(this);
		Search03.setOnClickListener(this);
		Search04.setOnClickListener(this);
		Search06.setOnClickListener(this);
		Search07.setOnClickListener(this);
		Search08.setOnClickListener(this);
		Search88.setOnClickListener(this);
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
		edit88.setOnClickListener(this);
		editMeng01.setOnClickListener(this);


		// Builds the starting layout from pag. The type row (ziyouLinear88 with divider v_88)
		// shows only in mode 0, whichever form is active.
		if(StringUtil.isSame(pag, "1")){
			lianMengPei.setText("联盟商配件");
			tv_title.setText("自有配件查询");
			lianMengShang.setVisibility(View.GONE);
			bianMaMeng.setVisibility(View.GONE);
			ziYouLinear01.setVisibility(View.VISIBLE);
			ziYouLinear07.setVisibility(View.VISIBLE);
			ziYouLinear08.setVisibility(View.VISIBLE);
			if(pag_in==0){

				ziyouLinear88.setVisibility(View.VISIBLE);
				v_88.setVisibility(View.VISIBLE);
			}else{
				ziyouLinear88.setVisibility(View.GONE);
				v_88.setVisibility(View.GONE);
			}

		}else{
			lianMengPei.setText("自有配件查询");
			tv_title.setText("联盟商配件");
			ziYouLinear01.setVisibility(View.GONE);
			ziYouLinear07.setVisibility(View.GONE);
			ziYouLinear08.setVisibility(View.GONE);
			lianMengShang.setVisibility(View.VISIBLE);
			bianMaMeng.setVisibility(View.VISIBLE);
			if(pag_in==0){
				ziyouLinear88.setVisibility(View.VISIBLE);
				v_88.setVisibility(View.VISIBLE);
			}else{
				ziyouLinear88.setVisibility(View.GONE);
				v_88.setVisibility(View.GONE);
			}

		}
		// performClick works here only because the listener was attached above. Trace for mode 2:
		// pag is empty, so the block above builds the alliance layout with text 自有配件查询. The
		// simulated click sees text other than 联盟商配件, switches to own parts and, since pag_in is
		// not 0, hides the type row.
		if(pag_in == 1 || pag_in == 2 || pag_in == 3 || pag_in == 4 || pag_in == 5){
			rl_lianmengmeng.setVisibility(View.GONE);
			lianMengPei.performClick();  // 执行一次模拟点击-》自有配件查询
			tv_title.setText("配件查询");

			// For a mode 5 caller with returntype 1, the supplier comes from dtVendor, and both
			// the field and its search button are disabled so the supplier cannot be changed.
			if(returntype == 1 && pag_in == 5){
				edit08.setEnabled(false);
				Search08.setEnabled(false);

				if (dtVendor != null){
					DtVendor vendor = (DtVendor) dtVendor;
					gongName = vendor.name;
					gongId = vendor.id;
					edit08.setText(vendor.name);
				}
			}
		}else{
			lianMengPei.setVisibility(View.VISIBLE);
		}

	}
	/**
	 * Asks the ERP endpoint for system parameters for the current rent, chain and user, passing
	 * the session token. The reply is handled by CommonActionGetSysParameters.
	 */
	protected void commonActionGetSysParameters() {
		Paramats p = new Paramats("CommonAction.GetSysParameters",mUser.rentid);
		p.setParameter("rentId",mUser.rentid);
		p.setParameter("chainId", mUser.chainid);
		p.setParameter("userId", mUser.userid);
		p.setParameter("usertoken",userToken);
		ApiCaller2 request=new ApiCaller2(new CommonActionGetSysParameters(this));

		request.entrace(Constant.getErpUrl(this), p, MarketCatShouGongActivity.this,false);
	}

	@Override
	public void onClick(View v) {
		// Picker and scan screens are started for a result with codes that onActivityResult
		// matches: 99 code scan, 101 shelf scan, 210 to 215 pickers, 288 type history.
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;

			case R.id.imageCode://扫描编码
				Intent goJd = new Intent(MarketCatShouGongActivity.this, MipcaActivityCapture.class);
				goJd.putExtra("ignorecomparenum",1);
				startActivityForResult(goJd, 99);
				break;
			case R.id.iv_huojia://扫描货架
				Intent goJdCode = new Intent(MarketCatShouGongActivity.this, MipcaActivityCapture.class);
				goJdCode.putExtra("ignorecomparenum",1);
				startActivityForResult(goJdCode, 101);
				break;
			case R.id.lianmengPei://自有配件/联盟商配件切换
				// Switching to alliance mode always hides the type row. Switching back shows it
				// again only in mode 0, the same rule initView applies.
				if(lianMengPei.getText().toString().equals("联盟商配件")){
					lianMengPei.setText("自有配件查询");
					tv_title.setText("联盟商配件");
					ziYouLinear01.setVisibility(View.GONE);
					ziYouLinear07.setVisibility(View.GONE);
					ziYouLinear08.setVisibility(View.GONE);
					lianMengShang.setVisibility(View.VISIBLE);
					bianMaMeng.setVisibility(View.VISIBLE);
					ziyouLinear88.setVisibility(View.GONE);
					v_88.setVisibility(View.GONE);
				}else{
					lianMengPei.setText("联盟商配件");
					tv_title.setText("自有配件查询");
					lianMengShang.setVisibility(View.GONE);
					bianMaMeng.setVisibility(View.GONE);
					ziYouLinear01.setVisibility(View.VISIBLE);
					ziYouLinear07.setVisibility(View.VISIBLE);
					ziYouLinear08.setVisibility(View.VISIBLE);
					if(pag_in==0){
						ziyouLinear88.setVisibility(View.VISIBLE);
						v_88.setVisibility(View.VISIBLE);
					}else{
						ziyouLinear88.setVisibility(View.GONE);
						v_88.setVisibility(View.GONE);
					}

				}
				break;
			case R.id.qingkong://清空
				// The cancel slot carries the label 确定 and performs the clearing. The confirm slot
				// carries 取消 and only dismisses the dialog.
				new SweetAlertDialog(MarketCatShouGongActivity.this, SweetAlertDialog.WARNING_TYPE)
						.setTitleText("确定清空所有条件?")
						.setCancelText("确定").setConfirmText("取消")
						.showCancelButton(true)
		                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
		                    @Override
		                    public void onClick(SweetAlertDialog sDialog) {
		                    
								// Own-parts mode clears its own fields, plus the shelf in mode 3.
								// Display names such as peiName and cheName are reset here too,
								// along with their ids and the text fields.
								if(lianMengPei.getText().toString().equals("联盟商配件")){//清空自有配件列表的条件
									edit01.setText("");
									edit02.setText("");
									edit03.setText("");
									edit04.setText("");
									edit05.setText("");
									edit06.setText("");
									edit07.setText("");
									edit08.setText("");
									edit88.setText("");
									if(pag_in==3){
										etHuojia.setText("");
									}

									gongId = "";
									cangId = "";
									cheId = "";
									canDiId = "";
									peiId = "";
									keId = "";
									typeName = "";
									peiName = "";
									cheName = "";
									canDiName = "";
									cangName = "";
									gongName = "";
								}else{//清空联盟商列表的条件
									// The alliance branch empties the editMeng01 text but leaves
									// mengName and mengId, as well as cangName and gongName. A
									// search stays blocked until the alliance field has text
									// again.
									editMeng01.setText("");
									editMeng07.setText("");
									edit02.setText("");
									edit03.setText("");
									edit04.setText("");
									edit05.setText("");
									edit06.setText("");

									gongId = "";
									cangId = "";
									cheId = "";
									canDiId = "";
									peiId = "";
									keId = "";
									peiName = "";
									cheName = "";
									canDiName = "";
								}
								sDialog.dismiss();
		                    }
		                })
		                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
		                    @Override
		                    public void onClick(SweetAlertDialog sDialog) {
		                        sDialog.dismiss();
		                    }
		                })
						.show();
				break;
			case R.id.serch://查询
				if(lianMengPei.getText().toString().equals("联盟商配件")){//自有配件列表
					// The checkbox's starting state comes from the system-parameter reply, so a
					// search made before that reply arrives sends whatever the layout set.
					if(this.check.isChecked()){
						this.isGuoLv = "1";
					}else{
						this.isGuoLv = "0";
					}
					// Own-parts search. Names come from the stored fields, while spec, brand, code
					// and drawing number are read straight from their text boxes at this moment.
					ziYouPeiSAG.setPeiId(peiId);
					ziYouPeiSAG.setPeiName(peiName);

					ziYouPeiSAG.setCheId(cheId);
					ziYouPeiSAG.setCheName(cheName);

					guiGe = edit05.getText().toString();
					ziYouPeiSAG.setGuiGe(guiGe);
					ziYouPeiSAG.brandname=edit77.getText().toString();
					ziYouPeiSAG.setCanDiId(canDiId);
					ziYouPeiSAG.setCanDiName(canDiName);

					ziYouPeiSAG.setCangId(cangId);
					ziYouPeiSAG.setCangName(cangName);

					ziYouPeiSAG.setGongId(gongId);
					ziYouPeiSAG.setGongName(gongName);

					ziYouPeiSAG.setMengName(mengName);
					ziYouPeiSAG.setIsGuoLv(isGuoLv);
					ziYouPeiSAG.setKeId(keId);
					ziYouPeiSAG.typeName = typeName;

					// In own-parts mode the code comes from edit01; the alliance branch takes it
					// from editMeng07 instead.
					bianMa = edit01.getText().toString();
					ziYouPeiSAG.setBianMa(bianMa); //编码
					tuHao = edit02.getText().toString();
					ziYouPeiSAG.setTuHao(tuHao);  //图号

					// Mode 3 adds the scanned or typed shelf as stkid.
					if(pag_in==3){
						ziYouPeiSAG.stkid = etHuojia.getText().toString();
					}
					// Modes 2 to 5 go to ProduceSearchActivity with the caller's context; modes 0
					// and 1 open MarketCatLieBiaoActivity with the conditions only.
					if(pag_in == 2 || pag_in == 3 || pag_in == 4 || pag_in == 5){
						Intent intent = new Intent(MarketCatShouGongActivity.this, ProduceSearchActivity.class);
						intent.putExtra("ziYouPeiSAG", ziYouPeiSAG);
						if (map != null){
							intent.putExtra("map",(Serializable) map);
						}
						// dtSaleReturn is attached only when danId is null or empty.
						if (pag_in == 4 && StringUtil.isEmpty(danId)){
							intent.putExtra("dtSaleReturn",dtSaleReturn);
						}
						intent.putExtra("pag_in",pag_in);
						intent.putExtra("mid",danId);
						startActivity(intent);
					}else{
						Intent intent = new Intent(MarketCatShouGongActivity.this, MarketCatLieBiaoActivity.class);
						intent.putExtra("ziYouPeiSAG", ziYouPeiSAG);
						startActivity(intent);
					}
				}else{//联盟商配件列表
					// The check tests the field's text, not mengId, so a name without an id still
					// passes.
					if("".equals(editMeng01.getText().toString())){//判断联盟商名称是否为空
						ToastUtil.showToast(this,"联盟商名称不能为空！");
					}else{
						if(this.check.isChecked()){
							this.isGuoLv = "1";
						}else{
							this.isGuoLv = "0";
						}
						ziYouPeiSAG.setPeiId(peiId);
						ziYouPeiSAG.setPeiName(peiName);

						tuHao = edit02.getText().toString();
						ziYouPeiSAG.setTuHao(tuHao);  //图号

						ziYouPeiSAG.setCheId(cheId);
						ziYouPeiSAG.setCheName(cheName);

						guiGe = edit05.getText().toString();
						ziYouPeiSAG.setGuiGe(guiGe);
						ziYouPeiSAG.brandname=edit77.getText().toString();
						ziYouPeiSAG.setCanDiId(canDiId);
						ziYouPeiSAG.setCanDiName(canDiName);

						ziYouPeiSAG.setCangId(cangId);
						ziYouPeiSAG.setCangName(cangName);

						ziYouPeiSAG.setGongId(gongId);
						ziYouPeiSAG.setGongName(gongName);

						ziYouPeiSAG.setMengName(mengName);
						ziYouPeiSAG.setIsGuoLv(isGuoLv);
						ziYouPeiSAG.setKeId(keId);
						// Only the alliance branch writes mengId into the shared object.
						ziYouPeiSAG.setMengId(mengId);

						// The alliance code field replaces the own-parts code here.
						ziYouPeiSAG.setBianMa(editMeng07.getText().toString());

						Intent meng = new Intent(MarketCatShouGongActivity.this, MarketCatMengLieBiaoActivity.class);
						meng.putExtra("ziYouPeiSAG", ziYouPeiSAG);
						startActivity(meng);
					}
				}
				break;
			case R.id.Search88://查询型号
				// Opens the shared history list with source "type"; the chosen entry comes back
				// under request code 288.
				Intent intentHistory = new Intent(MarketCatShouGongActivity.this, AllSearchHistoryActivity.class);
				intentHistory.putExtra("data_source","type");
				startActivityForResult(intentHistory,288);
				break;
			case R.id.Search03://智能查询配件
				Intent intent3 = new Intent(MarketCatShouGongActivity.this,MarketCatSearch01Activity.class);
				intent3.putExtra("pag", "mingCheng");
				startActivityForResult(intent3,210);
				break;
			case R.id.Search04://智能查询车型
				Intent intent4 = new Intent(MarketCatShouGongActivity.this,MarketCatSearch01Activity.class);
				intent4.putExtra("pag", "cheXing");
				// supplyType tells the picker which list to search: 1 for own parts, 2 for
				// alliance parts. Alliance mode first requires a chosen alliance.
				if(StringUtil.isSame(lianMengPei.getText().toString(), "联盟商配件")){
					intent4.putExtra("supplyType",1);
				}else{
					if(StringUtil.isEmpty(editMeng01.getText().toString())){
						ToastUtil.showToast("请先选择联盟商!");
						return;
					}
					intent4.putExtra("supplyType",2);
				}
				// mengId is sent in both modes; in own-parts mode it holds whatever an earlier
				// alliance pick left, or an empty string.
				intent4.putExtra("supplyId", mengId);
				startActivityForResult(intent4,211);
				break;
			case R.id.Search06://智能查询产地
				Intent intent6 = new Intent(MarketCatShouGongActivity.this,MarketCatSearch01Activity.class);
				intent6.putExtra("pag", "chanDi");
				startActivityForResult(intent6,212);
				break;
			case R.id.Search07://智能查询仓库
				Intent intent7 = new Intent(MarketCatShouGongActivity.this,MarketCatSearch01Activity.class);
				intent7.putExtra("pag", "cangKu");
				startActivityForResult(intent7,213);
				break;
			case R.id.Search08://智能查询供应商
				Intent intent8 = new Intent(MarketCatShouGongActivity.this,MarketCatSearch01Activity.class);
				intent8.putExtra("pag", "gong");
				startActivityForResult(intent8,214);
				break;
			case R.id.SearchMeng01://智能查询联盟商
				Intent intentMeng = new Intent(MarketCatShouGongActivity.this,MarketCatLianMengActivity.class);
				startActivityForResult(intentMeng,215);
				break;
			case R.id.edit01:
				break;
			case R.id.edit03://智能查询配件 edit
				// The current name seeds the fuzzy dialog. Clearing the dialog empties name and
				// id, picking a row takes both from the list, and free text keeps only the name
				// with an empty id.
				showCustomDialog(0, peiName, 2, new HandleFullDialogItemClickEvent() {
					@Override
					public void noValueListenener() {
						peiName = "";
						peiId = "";
						edit03.setText("");
					}

					@Override
					public void itemclick(int position) {
						if (mfuzzyQueryDialog != null && !isFinishing()) {
							mfuzzyQueryDialog.dismiss();
						}
						// mListSearch is the result list of the dialog that is open, filled by
						// BaseActivity; position indexes into it.
						Map<String, Object> map = mListSearch.get(position);
						if (!StringUtil.isEmpty(map.get("prodname"))) {
							peiName = map.get("prodname").toString();
							edit03.setText(peiName);
						}
						if (!StringUtil.isEmpty(map.get("wbcode"))) {
							// The part's wbcode value is what gets stored as peiId.
							peiId = map.get("wbcode").toString();//保存配件ID
						}

					}

					@Override
					public void setValue(String value) {
						peiName = value;
						peiId = "";
						edit03.setText(peiName);
					}
				});
				break;
			case R.id.edit04://智能查询车型 edit
				if(lianMengPei.getText().toString().equals("联盟商配件")){//判断配件列表不同类型  分别查询
					showCustomDialog(0, cheName, 3, new HandleFullDialogItemClickEvent() {
						@Override
						public void noValueListenener() {
							cheId = "";
							cheName = "";
							edit04.setText("");
						}

						@Override
						public void itemclick(int position) {
							if (mfuzzyQueryDialog != null && !isFinishing()) {
								mfuzzyQueryDialog.dismiss();
							}
							Map<String, Object> map = mListSearch.get(position);
							if (!StringUtil.isEmpty(map.get("prodname"))) {
								cheName = (String) map.get("prodname");
								edit04.setText(cheName);
							}else if(!StringUtil.isEmpty(map.get("name"))){
								cheName = (String) map.get("name");
								edit04.setText(cheName);
							}
							if (!StringUtil.isEmpty(map.get("id"))) {
								// Ids go through parseDouble and an int cast, so a row value of
								// "12.0" becomes "12", and a value with a fraction such as "12.7"
								// becomes "12".
								cheId = "" + (int) StringUtil.parseDouble(map.get("id").toString());//保存车型ID
							}

						}

						@Override
						public void setValue(String value) {
							cheName = value;
							cheId = "";
							edit04.setText(cheName);
						}
					});
				}else{//联盟商配件
					if(StringUtil.isEmpty(editMeng01.getText().toString())){
						ToastUtil.showToast("请先选择联盟商!");
						return;
					}
					// In alliance mode the seed joins the current car name and the alliance id
					// with ",,,", so the dialog can search within that alliance.
					showCustomDialog(0, cheName+",,,"+mengId, 74, new HandleFullDialogItemClickEvent() {
						@Override
						public void noValueListenener() {
							cheId = "";
							cheName = "";
							edit04.setText("");
						}

						@Override
						public void itemclick(int position) {
							if(mfuzzyQueryDialog!=null&&!isFinishing()){
								mfuzzyQueryDialog.dismiss();
							}
							Map<String, Object> map = mListSearch.get(position);
							if(!StringUtil.isEmpty(map.get("name"))){
								cheName = (String) map.get("name");
								edit04.setText(cheName);
							}
							// An alliance car pick never keeps an id, so the search sends only the
							// car name.
							cheId="";
						}

						@Override
						public void setValue(String value) {
							cheName = value;
							edit04.setText(cheName);
						}
					});
				}
				break;
			case R.id.edit06://智能查询产地 edit
				// These callbacks set only canDiName; canDiId keeps the value from the picker
				// result, if there was one.
				showCustomDialog(0, canDiName, 7, new HandleFullDialogItemClickEvent() {
					@Override
					public void noValueListenener() {
						canDiName = "";
						edit06.setText("");
					}

					@Override
					public void itemclick(int position) {
						if (mfuzzyQueryDialog != null && !isFinishing()) {
							mfuzzyQueryDialog.dismiss();
						}
						Map<String, Object> map = mListSearch.get(position);
						if (!StringUtil.isEmpty(map.get("prodname"))) {
							canDiName = (String) map.get("prodname");
							edit06.setText(canDiName);
						}else if(!StringUtil.isEmpty(map.get("name"))){
							canDiName = (String) map.get("name");
							edit06.setText(canDiName);
						}
					}

					@Override
					public void setValue(String value) {
						canDiName = value;
						edit06.setText(canDiName);
					}
				});
				break;
			case R.id.edit07://智能查询仓库 edit
				// Warehouse list dialog. Selecting a row dismisses it and copies id and name.
				showPublicDialog(1,6, "1", "", this, new HandleDialogItemClickEvent() {
					@Override
					public void itemclick(int position) {
						if (mPublicDialog != null && !isFinishing()) {
							mPublicDialog.dismiss();
						}
						Map<String, Object> Maps = mPublicList.get(position);
						if (!StringUtil.isEmpty(Maps.get("id"))) {
							cangId = "" + (int) StringUtil.parseDouble(Maps.get("id").toString());
							// An id that parses to 0 is stored as empty, so it adds no warehouse
							// condition. A row without a name leaves the previous cangName and
							// text in place.
							if(StringUtil.isSame("0",cangId)){
								cangId="";
							}
						}else{
							cangId="";
						}
						if(!StringUtil.isEmpty(Maps.get("name"))){
							cangName = Maps.get("name").toString();
							edit07.setText(cangName);
						}
					}
				});
				break;
			case R.id.edit08://智能查询供应商 edit
				showCustomDialog(0, gongName, 1, new HandleFullDialogItemClickEvent() {
					@Override
					public void noValueListenener() {
						gongId="";
						gongName = "";
						edit08.setText("");
					}

					@Override
					public void itemclick(int position) {
						if (mfuzzyQueryDialog != null && !isFinishing()) {
							mfuzzyQueryDialog.dismiss();
						}
						Map<String, Object> map = mListSearch.get(position);
						if (!StringUtil.isEmpty(map.get("myname"))) {
							gongName = map.get("myname").toString();
							edit08.setText(gongName);
						}
						if (!StringUtil.isEmpty(map.get("customerid"))) {
							// The supplier id comes from customerid, and the name comes from
							// myname.
							gongId =""+(int) StringUtil.parseDouble(map.get("customerid").toString());
						}
					}

					@Override
					public void setValue(String value) {
						gongId="";
						gongName = value;
						edit08.setText(value);
					}
				});
				break;
			case R.id.edit88://智能查询型号 edit
				showCustomDialog(0, typeName, 77, new HandleFullDialogItemClickEvent() {
					@Override
					public void noValueListenener() {
						typeName = "";
						edit88.setText("");
					}

					@Override
					public void itemclick(int position) {
						if (mfuzzyQueryDialog != null && !isFinishing()) {
							mfuzzyQueryDialog.dismiss();
						}
						Map<String, Object> map = mListSearch.get(position);
						if (!StringUtil.isEmpty(map.get("product_type_name"))) {
							typeName = map.get("product_type_name").toString();
							edit88.setText(typeName);
						}

					}

					@Override
					public void setValue(String value) {
						typeName = value;
						edit88.setText(typeName);
					}
				});
				break;
			case R.id.editMeng01://智能查询联盟商edit
				showCustomDialog(0, mengName, 8, new HandleFullDialogItemClickEvent() {
					@Override
					public void noValueListenener() {
						mengName = "";
						mengId = "";
						editMeng01.setText("");
					}

					@Override
					public void itemclick(int position) {
						if (mfuzzyQueryDialog != null && !isFinishing()) {
							mfuzzyQueryDialog.dismiss();
						}
						Map<String, Object> map = mListSearch.get(position);
						if (!StringUtil.isEmpty(map.get("companyname"))) {
							mengName = map.get("companyname").toString();
							editMeng01.setText(mengName);
						}
						if (!StringUtil.isEmpty(map.get("companyid"))) {
							mengId =""+(int) StringUtil.parseDouble(map.get("companyid").toString());
						}
					}

					@Override
					public void setValue(String value) {
						// Typed text is not kept: both the id and the field are emptied, so an
						// alliance only counts once it is picked from the list.
						mengId="";
						editMeng01.setText("");
					}
				});
				break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume and removed in onPause, so only the visible screen receives
		// hardware scans. In mode 3 the scan goes to whichever of code or shelf has focus, and to
		// the code field otherwise.
		Common.getInstance(this).registerScandBroadCast(new ResultCallback2() {
			@Override
			public void sucess(String vale_isNo, String erro_msg, String vale_isShow) {
				if(pag_in==3){
					if (edit01.hasFocus()) {
						edit01.setText("");
						edit01.setText(vale_isNo);
					}else if(etHuojia.hasFocus()){
						etHuojia.setText("");
						etHuojia.setText(vale_isNo);
					}else{
						edit01.setText("");
						edit01.setText(vale_isNo);
					}
				}else{
					edit01.setText("");
					edit01.setText(vale_isNo);
				}

				// After a scan the soft keyboard is hidden, provided the window has a token.
				View v=getWindow().peekDecorView();//关闭弹出键盘
				if (v!=null&&v.getWindowToken()!=null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
	}
	@Override
	protected void onPause() {
		super.onPause();
		Common.getInstance(this).unRegisterScanBroadCast2();
	}
	/**
	 * A result is used only when the picker returns RESULT_OK. The extra names returned by each
	 * picker must match the ones read here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==210&&resultCode==RESULT_OK){//智能查询配件 回调
			edit03.setText(data.getStringExtra("peiName"));
			peiName=data.getStringExtra("peiName");
			peiId=data.getStringExtra("peiId");
		}else if(requestCode==211&&resultCode==RESULT_OK){//智能查询车型 回调
			edit04.setText(data.getStringExtra("cheName"));
			cheName=data.getStringExtra("cheName");
			cheId=data.getStringExtra("cheId");
		}else if(requestCode==212&&resultCode==RESULT_OK){//智能查询产地 回调
			edit06.setText(data.getStringExtra("canDiName"));
			canDiName=data.getStringExtra("canDiName");
			canDiId=data.getStringExtra("canDiId");
		}else if(requestCode==213&&resultCode==RESULT_OK){//智能查询仓库 回调
			edit07.setText(data.getStringExtra("cangName"));
			cangName=data.getStringExtra("cangName");
			cangId=data.getStringExtra("cangId");
		}else if(requestCode==214&&resultCode==RESULT_OK){//智能查询供应商 回调
			edit08.setText(data.getStringExtra("gongName"));
			gongName=data.getStringExtra("gongName");
			gongId=data.getStringExtra("gongId");
		}else if(requestCode==215&&resultCode==RESULT_OK){//智能查询联盟商 回调
			editMeng01.setText(data.getStringExtra("mengName"));
			mengName=data.getStringExtra("mengName");
			mengId=data.getStringExtra("mengId");
		}else if(requestCode==99&&resultCode==RESULT_OK){//编码扫描回调
			// Both camera scans return their text under productId; a null value only shows a
			// toast, and the field keeps its text.
			String code=data.getStringExtra("productId");
			if(code!=null){
				edit01.setText("");
				edit01.setText(code);
			}else{
				ToastUtil.showToast(this, "未扫到任何信息！");
			}
		}else if(requestCode==101&&resultCode==RESULT_OK){//货架扫描回调
			String code=data.getStringExtra("productId");
			if(code!=null){
				etHuojia.setText("");
				etHuojia.setText(code);
			}else{
				ToastUtil.showToast(this, "未扫到任何信息！");
			}
		}else if (requestCode == 288 && resultCode == RESULT_OK) {
			// The type history returns only a name, and that name becomes the type condition.
			LiShiSearchHistoryModle historyModle= (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
			typeName = historyModle.getName();
			edit88.setText(typeName);
		}
	}

	/**
	 * Reply handler for the system-parameter request. Both outcomes close the loading dialog.
	 */
	private class CommonActionGetSysParameters extends DefaultHttpCallback {
		public CommonActionGetSysParameters(Context context) {
			super(context);
		}
		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			dismissLoadDialog();
			// The reply is parsed into a ReturnValue, and three named fields are read from it.
			ReturnValue myReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
			String outZeroFilter = myReturnValue.getDataFieldValue( "outZeroFilter");
			String inZeroFilter = myReturnValue.getDataFieldValue( "inZeroFilter");
			String searchDefaultInput = myReturnValue.getDataFieldValue( "searchDefaultInput");
			// Presets the zero-stock filter for each mode: modes 0 and 5 use outZeroFilter, modes
			// 1 and 4 use inZeroFilter, and modes 2 and 3 keep the layout default. The checkbox is
			// ticked only when the value is exactly "1".
			switch (pag_in) {
				case 0:
					if (StringUtil.isSame(outZeroFilter, "1")) {
						check.setChecked(true);
					}else{
						check.setChecked(false);
					}
					if(lianMengPei.getText().toString().equals("联盟商配件")){
						// 按系统参数决定默认输入项
						switch (searchDefaultInput) {
							case "Txtcode":
								edit01.requestFocus();
								break;
							case "Txtspec":
								edit05.requestFocus();
								break;
							case "TxtFITCARNAME":
								showCustomDialog(0, cheName, 3, new HandleFullDialogItemClickEvent() {
									@Override
									public void noValueListenener() {
										cheId = "";
										cheName = "";
										edit04.setText("");
									}

									@Override
									public void itemclick(int position) {
										if (mfuzzyQueryDialog != null && !isFinishing()) {
											mfuzzyQueryDialog.dismiss();
										}
										Map<String, Object> map = mListSearch.get(position);
										if (!StringUtil.isEmpty(map.get("prodname"))) {
											cheName = (String) map.get("prodname");
											edit04.setText(cheName);
										}else if(!StringUtil.isEmpty(map.get("name"))){
											cheName = (String) map.get("name");
											edit04.setText(cheName);
										}
										if (!StringUtil.isEmpty(map.get("id"))) {
											cheId = "" + (int) StringUtil.parseDouble(map.get("id").toString());//保存车型ID
										}

									}

									@Override
									public void setValue(String value) {
										cheName = value;
										cheId = "";
										edit04.setText(cheName);
									}
								});
								break;
							case "TxtDRAWINGNO1":
								edit02.requestFocus();
								break;

							case "txtSupplyName":
								showCustomDialog(0, gongName, 1, new HandleFullDialogItemClickEvent() {
									@Override
									public void noValueListenener() {
										gongId="";
										gongName = "";
										edit08.setText("");
									}

									@Override
									public void itemclick(int position) {
										if (mfuzzyQueryDialog != null && !isFinishing()) {
											mfuzzyQueryDialog.dismiss();
										}
										Map<String, Object> map = mListSearch.get(position);
										if (!StringUtil.isEmpty(map.get("myname"))) {
											gongName = map.get("myname").toString();
											edit08.setText(gongName);
										}
										if (!StringUtil.isEmpty(map.get("customerid"))) {
											gongId =""+(int) StringUtil.parseDouble(map.get("customerid").toString());
										}
									}

									@Override
									public void setValue(String value) {
										gongId="";
										gongName = value;
										edit08.setText(value);
									}
								});
								break;
							case "txtAddressName":
								showCustomDialog(0, canDiName, 7, new HandleFullDialogItemClickEvent() {
									@Override
									public void noValueListenener() {
										canDiName = "";
										edit06.setText("");
									}

									@Override
									public void itemclick(int position) {
										if (mfuzzyQueryDialog != null && !isFinishing()) {
											mfuzzyQueryDialog.dismiss();
										}
										Map<String, Object> map = mListSearch.get(position);
										if (!StringUtil.isEmpty(map.get("prodname"))) {
											canDiName = (String) map.get("prodname");
											edit06.setText(canDiName);
										}else if(!StringUtil.isEmpty(map.get("name"))){
											canDiName = (String) map.get("name");
											edit06.setText(canDiName);
										}
									}

									@Override
									public void setValue(String value) {
										canDiName = value;
										edit06.setText(canDiName);
									}
								});
								break;
							case "Txtname":
								showCustomDialog(0, peiName, 2, new HandleFullDialogItemClickEvent() {
									@Override
									public void noValueListenener() {
										peiName = "";
										peiId = "";
										edit03.setText("");
									}

									@Override
									public void itemclick(int position) {
										if (mfuzzyQueryDialog != null && !isFinishing()) {
											mfuzzyQueryDialog.dismiss();
										}
										Map<String, Object> map = mListSearch.get(position);
										if (!StringUtil.isEmpty(map.get("prodname"))) {
											peiName = map.get("prodname").toString();
											edit03.setText(peiName);
										}
										if (!StringUtil.isEmpty(map.get("wbcode"))) {
											peiId = map.get("wbcode").toString();//保存配件ID
										}

									}

									@Override
									public void setValue(String value) {
										peiName = value;
										peiId = "";
										edit03.setText(peiName);
									}
								});
								break;
						}

					}
					break;
				case 1:
					if(StringUtil.isSame(inZeroFilter, "1")) {
						check.setChecked(true);
					}else{
						check.setChecked(false);
					}
					break;
				case 2:
					break;
				case 3:
					break;
				case 4:
					if(StringUtil.isSame(inZeroFilter, "1")) {
						check.setChecked(true);
					}else{
						check.setChecked(false);
					}
					break;
				case 5:
					if(StringUtil.isSame(outZeroFilter, "1")) {
						check.setChecked(true);
					}else{
						check.setChecked(false);
					}
					break;

			}

		}

		@Override
		public void onResponseFailed(String result) {
			// On failure only the loading dialog closes. The checkbox and focus keep their layout
			// defaults.
			dismissLoadDialog();
		}
	}
}
