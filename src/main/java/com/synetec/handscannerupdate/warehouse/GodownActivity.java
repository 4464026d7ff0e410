package com.synetec.handscannerupdate.warehouse;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.model.GoDownXiangModle;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.YCScanUtils;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.handscannerupdate.common.adapter.MenuAdapter;
import com.synetec.handscannerupdate.mymodle.MyGoDownModle;
import com.synetec.handscannerupdate.mymodle.RuOrChuGoDownModle;
import com.synetec.handscannerupdate.mymodle.YCModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for checking parts into ("in") or out of a warehouse document by scanning. The intent
 * extras set in onCreate decide its mode. An "isAccomplish" extra makes it view-only: no scan
 * broadcast and no swipe actions.
 */
public class GodownActivity extends BaseActivity implements View.OnClickListener, SlideCutListView.RemoveListener{

	interface SecurityMethod{
		public void sucess(String shebei, String isAccomplish);
	}

	boolean isFirst;
	boolean isFirst1;

	SlideCutListView  slideCutListView;
	MyAdapter myAdapter;
	int startSize=0;

	List<RuOrChuGoDownModle>  ruOrChuModles=new ArrayList<RuOrChuGoDownModle>();
	List<MyGoDownModle>  myGoDownModles=new ArrayList<MyGoDownModle>();
	RelativeLayout rl_back;
	List<RuOrChuGoDownModle>  myAllGoDownModles=new ArrayList<RuOrChuGoDownModle>();
	List<RuOrChuGoDownModle>  myAllGoDownModlesTemp;
	SharedPreferencesHelper sp;

	TextView tv_daiJianHuoJia,tv_yiBuOk,tv_daJianNums,tv_yiJianNums,tv_okOrErr,tv_peiName,tv_peiInfo,tv_isChuOrRu,tv_danHao,tv_Cang,tv_ji,tv_all,
	tv_daiJianHuo,tv_yiJianHuo,
	tv_title;

	View view1,view2,view3;
	EditText et_editText;
	EditText et_search_security,et_skid;

	String mid="",isChuOrRu="",danHao="",cangName="",wqty="",pqty="",empname="",gongName="",refbillcode="",deliveryareaname="";
	String deliveryareaId="";
	String refiorder;

	MediaPlayer mpJianYi;
	MediaPlayer mpJIaYi;

	boolean isClick;//汇总页是否点击一步完成
	int nowSelectPosition;//当前选择的是第几行数据
	int position_info;
	int tag;

	private boolean isButtonClick=true;

	List<GoDownXiangModle> goDownXiangModlesTemp=new ArrayList<GoDownXiangModle>();
	List<Object> listPupop=new ArrayList<Object>();

	Dialog dialogHandle_Xiang;
	Dialog dialogNullSkidHandle;

	//返回键关闭首次提示框并退出页面
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Only the first key-down of the back key acts, so holding the key cannot finish
			// twice. Back is always consumed while this dialog has focus.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				if(dialogHandle!=null && dialogHandle.isShowing()&&!GodownActivity.this.isFinishing()){
					dialogHandle.dismiss();
					finish();
				}
				return true;
			}
			return false;
		}
	};

	public void setBaiDuInstence(){
		BaiduSpeakUtils.getInstence().initTTs();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Unregisters only when onResume registered, so register and unregister stay paired for
		// view-only launches.
		if(!this.getIntent().hasExtra("isAccomplish")){

			Common.getInstance(GodownActivity.this).unRegisterScanBroadCast2();
			Common.getInstance(GodownActivity.this).unRegisterScanBroadCast2_first();

		}
	}

	boolean booIsSao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u_godown);

		sp = new SharedPreferencesHelper(this);
		mid=getIntent().getStringExtra("mid");
		isChuOrRu=getIntent().getStringExtra("isChuOrRu");
		danHao=getIntent().getStringExtra("danHao");
		cangName=getIntent().getStringExtra("cangName");
		wqty=getIntent().getStringExtra("wqty");
		pqty=getIntent().getStringExtra("pqty");
		booIsSao=getIntent().getBooleanExtra("booIsSao", false);
		empname=getIntent().getStringExtra("empname");
		gongName=getIntent().getStringExtra("gongName");//作业单位
		refbillcode=getIntent().getStringExtra("refbillcode");//销售单号
		deliveryareaname=getIntent().getStringExtra("deliveryareaname");//大区
		initView();
		// The mode lists are built after initView, which is fine because only the mode dialogs
		// read them. The inbound list has no anti-counterfeit code option.
		modeStr=new ArrayList<>();
		modeInStr=new ArrayList<>();
		modeStr.add("条码");
		modeStr.add("箱包");
		modeStr.add("防伪码");
		modeStr.add("厂家码");
		modeStr.add("旧版");
		modeInStr.add("条码");
		modeInStr.add("箱包");
		modeInStr.add("厂家码");
		modeInStr.add("旧版");
		setIsAccomplishData();
		
	}

	Dialog dialogHandle;
	/**
	 * Warns that the task is assigned to empname or was taken by another user. OK continues and
	 * cancel leaves the screen. Nothing is shown for view-only launches.
	 */
	public void showFirstDialog() {
		if(!this.getIntent().hasExtra("isAccomplish")){
			dialogHandle=new Dialog(GodownActivity.this,R.style.Theme_Transparent);
			View  view =LayoutInflater.from(GodownActivity.this).inflate(R.layout.dialog_u_godown_first, null);
			dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogHandle.setContentView(view);
			// The dialog is shown before its window is resized. The width set below applies to the
			// live window.
			if(dialogHandle!=null && !dialogHandle.isShowing()&&!GodownActivity.this.isFinishing()){
				dialogHandle.show();
			}
			//设置dialog宽度为屏幕的0.9
			Display d = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();
			// The width is 90% of the display, for example 1080 px gives 972 px.
			p.width = (int) (d.getWidth() * 0.9);//宽度0.9
			dialogHandle.getWindow().setAttributes(p);

			dialogHandle.setOnKeyListener(keylistener);
			// The dialog cannot be cancelled, so back goes only through keylistener, which also
			// closes the activity.
			dialogHandle.setCancelable(false);
			TextView tv_title= (TextView) view.findViewById(R.id.tv_title);
			TextView tv_ok=(TextView) view.findViewById(R.id.tv_ok);
			TextView tv_cancle=(TextView) view.findViewById(R.id.tv_cancle);

			tv_title.setText("当前出仓检码任务已分配"+empname+"或用户抢先执行!");

			tv_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(dialogHandle!=null && dialogHandle.isShowing()&&!GodownActivity.this.isFinishing()){
						dialogHandle.dismiss();
					}
					// Confirming the takeover lets this user continue scanning the task.
					booIsSao=true;
				}
			});
			tv_cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(dialogHandle!=null && dialogHandle.isShowing()&&!GodownActivity.this.isFinishing()){
						dialogHandle.dismiss();
					}
					finish();
				}
			});
		}
	}
	public void initView() {
		rl_back=(RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);

		lr_saoVisible=(LinearLayout) findViewById(R.id.lr_saoVisible);
		lr_saoVisible.setVisibility(View.GONE);

		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText(gongName);
		et_editText=(EditText) findViewById(R.id.et_editText);
		et_editText.setHint("请扫描配件条码确认数量");
		et_editText.setHintTextColor(getResources().getColor(R.color.color_shenRed));
		et_editText.setTextColor(getResources().getColor(R.color.color_shenRed));

		img_saoMaTianJia=(ImageView) findViewById(R.id.img_saoMaTianJia);
		tv_daiJianHuoJia=(TextView) findViewById(R.id.tv_daiJianHuoJia);
		tv_yiBuOk=(TextView) findViewById(R.id.tv_yiBuOk);
		tv_daJianNums=(TextView) findViewById(R.id.tv_daJianNums);
		tv_yiJianNums=(TextView) findViewById(R.id.tv_yiJianNums);

		tv_okOrErr=(TextView) findViewById(R.id.tv_okOrErr);
		tv_peiName=(TextView) findViewById(R.id.tv_peiName);
		tv_peiInfo=(TextView) findViewById(R.id.tv_peiInfo);
		tv_isChuOrRu=(TextView) findViewById(R.id.tv_isChuOrRu);
		tv_danHao=(TextView) findViewById(R.id.tv_danHao);
		tv_Cang=(TextView) findViewById(R.id.tv_Cang);
		tv_ji=(TextView) findViewById(R.id.tv_ji);
		tv_all=(TextView) findViewById(R.id.tv_all);

		tv_daiJianHuo=(TextView) findViewById(R.id.tv_daiJianHuo);
		tv_yiJianHuo=(TextView) findViewById(R.id.tv_yiJianHuo);

		view1=findViewById(R.id.view1);
		view2=findViewById(R.id.view2);
		view3=findViewById(R.id.view3);
		slideCutListView=(SlideCutListView) findViewById(R.id.slideCutListView);
		tv_mode=(TextView) findViewById(R.id.tv_mode);
		slideCutListView.setRemoveListener(this);

		tv_all.setOnClickListener(this);
		tv_daiJianHuo.setOnClickListener(this);
		tv_yiJianHuo.setOnClickListener(this);
		img_saoMaTianJia.setOnClickListener(this);
		tv_yiBuOk.setOnClickListener(this);
		tv_mode.setOnClickListener(this);

		myAdapter=new MyAdapter();
		slideCutListView.setAdapter(myAdapter);

		// isChuOrRu must be present in the intent. Any value other than "in" is treated as
		// outbound.
		if(isChuOrRu.equals("in")){
			tv_isChuOrRu.setText("入仓");
			tv_ji.setVisibility(View.GONE);
		}else{
			tv_isChuOrRu.setText("出仓");
			tv_ji.setVisibility(View.GONE);
		}

		tv_danHao.setText(danHao);
		tv_Cang.setText(cangName);
		tv_daiJianHuo.setTextColor(getResources().getColor(R.color.color_juse));
		view1.setVisibility(View.VISIBLE);
		view2.setVisibility(View.INVISIBLE);
		view3.setVisibility(View.INVISIBLE);

		BaseActivity.editSearchKey(this, et_editText, new BaseActivity.BaseResult() {

			@Override
			public void sucess(Object result) {

				String v = result.toString();
				// The order of checks matters. Manufacturer-code mode wins over the case-button
				// state. A hidden case button means a plain part scan. Any label other than
				// add/remove case is treated as an anti-counterfeit code.
				if (StringUtil.isSame(tv_mode.getText().toString(), "厂家码")) {
					getProductActionDrawingNumberCode(v,true, null);
				} else if (tv_addCases.getVisibility() == View.GONE) {
					if(isChuOrRu.equals("in")){
						final String finalBarcode = v;
						YCScanUtils.getInstence().setIsYC(GodownActivity.this,v, new YCScanUtils.YCScan_sucessOrError() {
							@Override
							public void sucess(YCModel ycModel) {
								setTitleDatasYuCaiInWhid(ycModel);
							}

							@Override
							public void failue() {
								et_editText.setText("");
								et_editText.setText(finalBarcode);
								setTitleDatas(finalBarcode, "ok", null, result.toString());
							}
						});

					}else{
						et_editText.setText("");
						et_editText.setText(v);
						setTitleDatas(v, "sao", null, v);
					}
				}else if (!StringUtil.isSame(tv_addCases.getText().toString(),
						"添加箱包") && !StringUtil.isSame(tv_addCases.getText().toString(), "删除箱包")) {

					// A scan carrying this service URL is cut down to the value of its "p="
					// parameter, up to the next "&". For example "...?p=ABC123&t=1" becomes
					// "ABC123". Other codes are passed on unchanged.
					if (v.contains("http://ac.scanservice.example/q/?")) {
						v = v.substring(v.indexOf("p=") + 2);
						if (v.contains("&")) {
							v = v.substring(0, v.indexOf("&"));
						}
					}
					getsecurityMethod(v, new SecurityMethod() {
						@Override
						public void sucess(String v, String isAccomplish) {

						}
					});

				} else {
					et_editText.setText("");
					et_editText.setText(v);
					newSaocases(v, "ok");
				}

			}

			@Override
			public void failue() {

			}
		});
		getSharedpreferences();
		if(booIsSao){//如果点击的是扫码优先
			et_editText.setEnabled(true);
			img_saoMaTianJia.setEnabled(true);
		}else{
			et_editText.setEnabled(true);
			img_saoMaTianJia.setEnabled(true);
		}

		tv_addCases=(TextView) findViewById(R.id.tv_addCases);
		v_v1=findViewById(R.id.v_v1);
		tv_addCases.setOnClickListener(this);

		slideCutListView.setOnTouch(true);

		if(isChuOrRu.equals("in")){

		}else {

		}
	}

	LinearLayout lr_saoVisible;
	TextView tv_addCases;
	View v_v1;
	private TextView tv_mode;
	ImageView img_saoMaTianJia;

	private MenuAdapter mAdapter;
	private Dialog mDialog;
	private ArrayList<String> modeStr,modeInStr;

	MyAdapterdialog adapterdialog;

	SecurityMethod securityMethod;
	public  interface GetProductActionDrawingSucess{
		public void sucess();
		public void failue();
	}



	@Override
	protected void onResume() {
		super.onResume();
		if (!this.getIntent().hasExtra("isAccomplish")) {
			registerScanBroadCast();
		}
	}

	//校验防伪码
	public void getsecurityMethod(String code, SecurityMethod securityMethod) {
		// Kept in a field, replacing any callback from an earlier check, for use when the response
		// arrives.
		this.securityMethod = securityMethod;
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		loadDialog.show();
		Paramats paramats = new Paramats("SecurityCodeAction.AppHomeScan", mUser.rentid);
		paramats.setParameter("security_code", code);
		paramats.setParameter("companyId", mUser.xpartscompanyid);
		// Anti-counterfeit checks go to a separate scan service, not the ERP URL used by the other
		// requests.
		new ApiCaller2(new GetsecurityMethod(GodownActivity.this, code)).entrace("https://dc.scanservice.example/appservice.asmx/", paramats, this, false);
	}

	//根据厂家码查询配件
	public void getProductActionDrawingNumberCode(String code, boolean isCheck, GetProductActionDrawingSucess getProductActionDrawingSucess) {
		showLoadDialog();
		Paramats paramats = new Paramats("ProductAction.DrawingNumberCode", mUser.rentid);
		paramats.setParameter("code", code);
		new ApiCaller2(new GetProductActionDrawingNumberCode(GodownActivity.this, isCheck, getProductActionDrawingSucess)).entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	TextView tv_xiangma;

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.rl_back:
			back();
			break;
		case R.id.tv_yiBuOk:
			// isClick records that the one-step complete was used. It is applied to the currently
			// selected row.
			isClick=true;
			getDaiGoYiDatas(nowSelectPosition);
			lr_saoVisible.setVisibility(View.GONE);
			break;
		case R.id.tv_mode:
			if(isChuOrRu.equals("in")){
				initAddDialogIn();
			}else{
				initAddDialog();
			}

			break;
		case R.id.img_saoMaTianJia:

			// Every branch opens the scanner with request code 99, so the result handler must
			// match 99 whatever the case-button state.
			if(tv_addCases.getVisibility()==View.GONE){
				Intent intents = new Intent(GodownActivity.this,MipcaActivityCapture.class);
				intents.putExtra("morevalue", 1);//唯一数字标示的符号
				startActivityForResult(intents, 99);
			}else{
				if(StringUtil.isSame(tv_addCases.getText().toString(),"添加箱包")||StringUtil.isSame(tv_addCases.getText().toString(),"删除箱包")){
					Intent intents = new Intent(GodownActivity.this,MipcaActivityCapture.class);
					intents.putExtra("morevalue", 1);//唯一数字标示的符号
					startActivityForResult(intents, 99);
				}else{
					Intent intents = new Intent(GodownActivity.this,MipcaActivityCapture.class);
					intents.putExtra("morevalue", 1);//唯一数字标示的符号
					startActivityForResult(intents, 99);
				}

			}
			break;

		// view2 marks the pending tab and view3 the done tab. view1 marks the all tab and is also
		// the initial state. removeItem relies on these visibilities to know the tab.
		case R.id.tv_daiJianHuo:
			tv_daiJianHuo.setTextColor(getResources().getColor(R.color.color_juse));
			tv_yiJianHuo.setTextColor(getResources().getColor(R.color.color_huise));
			tv_all.setTextColor(getResources().getColor(R.color.color_huise));

			view1.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.VISIBLE);
			view3.setVisibility(View.INVISIBLE);

			myAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_yiJianHuo:
			tv_daiJianHuo.setTextColor(getResources().getColor(R.color.color_huise));
			tv_yiJianHuo.setTextColor(getResources().getColor(R.color.color_juse));
			tv_all.setTextColor(getResources().getColor(R.color.color_huise));

			view1.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.INVISIBLE);
			view3.setVisibility(View.VISIBLE);

			myAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_all:
			tv_all.setTextColor(getResources().getColor(R.color.color_juse));
			tv_daiJianHuo.setTextColor(getResources().getColor(R.color.color_huise));
			tv_yiJianHuo.setTextColor(getResources().getColor(R.color.color_huise));

			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.INVISIBLE);
			view3.setVisibility(View.INVISIBLE);
			myAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_addCases:
			// There are two label pairs, case add/remove and mode add/remove. Only one pair can
			// match the current label, so a tap toggles once. The second check sees the new label
			// but does not match it.
			if("添加箱包".equals(tv_addCases.getText().toString())){
				tv_addCases.setText("删除箱包");
				tv_addCases.setTextColor(getResources().getColor(R.color.color_danRed));
			}else if("删除箱包".equals(tv_addCases.getText().toString())){
				tv_addCases.setText("添加箱包");
				tv_addCases.setTextColor(getResources().getColor(R.color.black));
			}

			// The mode pair toggles the same way, switching the colour between red and black.
			if("增加模式".equals(tv_addCases.getText().toString())){
				tv_addCases.setText("删除模式");
				tv_addCases.setTextColor(getResources().getColor(R.color.color_danRed));
			}else if("删除模式".equals(tv_addCases.getText().toString())){
				tv_addCases.setText("增加模式");
				tv_addCases.setTextColor(getResources().getColor(R.color.black));
			}
			break;
		default:
			break;
		}
	}

	//获取入仓或出仓明细
	public void getRuOrChuMa(String action) {
		showLoadDialog();
		Paramats paramats = new Paramats(action, mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("mid", mid);
		// Only the first page of up to 1000 detail rows is requested. Rows beyond that are not
		// loaded.
		Pager pager = new Pager();
		pager.PageIndex = 1;
		pager.PageSize = 1000;
		paramats.Pager = pager;
		new ApiCaller2(new getRuMa(GodownActivity.this)).entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	@Override
	public void removeItem(SlideCutListView.RemoveDirection direction, final int position) {
		switch (direction) {
		case LEFT:
			if(!this.getIntent().hasExtra("isAccomplish")){
				if(view1.getVisibility()==View.VISIBLE){
					if(isChuOrRu.equals("in")){
						for(int i=0;i<ruOrChuModles.size();i++){

							if(StringUtil.isSame(ruOrChuModles.get(i).id,myAllGoDownModles.get(position).id)){

								if(StringUtil.isSame(ruOrChuModles.get(i).whid,myAllGoDownModles.get(position).whid)){

								}
							}

						}
						for(int i=0;i<myGoDownModles.size();i++){
							if(StringUtil.isSame(myGoDownModles.get(i).id,myAllGoDownModles.get(position).id)){

								if(StringUtil.isSame(myGoDownModles.get(i).cangName,myAllGoDownModles.get(position).whid)){

								}
							}

						}
					}

					getAllDatas(position);

				}else if(view2.getVisibility()==View.VISIBLE){
					// On the pending tab a swipe moves the row to done. On the done tab it moves
					// the row back to pending, the same for inbound and outbound.
					if(isChuOrRu.equals("in")){
						getDaiGoYiDatas(position);
					}else{
						getDaiGoYiDatas(position);
					}
				}else{

					if(isChuOrRu.equals("in")){

						getYiGoDaiDatas(position);
					}else{
						getYiGoDaiDatas(position);
					}
				}
				isClick =true;
				lr_saoVisible.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}


}
