/*
 * Runs a stock-in or stock-out check screen for one document. It loads the document's detail rows,
 * counts parts as they are scanned by barcode, box code, security code or manufacturer code, and
 * sends the counted quantities to the server either as a save or as a final confirmation.
 * myAllGoDownModles holds every row, and getFirstDatas rebuilds the pending list ruOrChuModles and
 * the done list myGoDownModles from it after each change. For that reason each count change is
 * written into the full list as well. Scans come from a hardware-scan broadcast chosen by the mode
 * shown in tv_mode, from the text box, or from the camera screen. Unsaved work is kept as JSON in
 * shared preferences and offered for reload when the screen opens, and an "isAccomplish" intent
 * extra makes the screen read-only.
 */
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
import com.synetec.handscanner.util.MyIntegerUtils;
import com.umeng.socialize.utils.Log;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscannerupdate.utils.VendorCoderuleUtils;
import com.umeng.analytics.MobclickAgent;
import java.util.Map;
import com.alibaba.fastjson.JSON;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscannerupdate.mymodle.MyGoDownBCModle;
import com.synetec.handscannerupdate.mymodle.MyGoDownBCOutModle;
import com.synetec.handscannerupdate.mymodle.MyYuCaiParmtModel;
import android.content.Context;
import android.widget.Toast;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.util.GsonUtil;
import android.widget.AdapterView;
import android.widget.ListView;
import com.synetec.handscanner.hjui.stock.HjOutJianMaInfosActivity;
import com.synetec.handscanner.util.MyDialog;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import java.util.HashMap;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;

/**
 * Implements RemoveListener so that swipes on slideCutListView reach removeItem. Implements
 * OnClickListener so that the back area, the three header tabs, the mode label, the scan icon, the
 * one-tap finish button and the add/delete toggle all go through onClick.
 */
public class GodownActivity extends BaseActivity implements View.OnClickListener, SlideCutListView.RemoveListener{

	/**
	 * Callback type handed to getsecurityMethod; the instance is kept in the securityMethod field
	 * while the security-code lookup runs.
	 */
	interface SecurityMethod{
		public void sucess(String shebei, String isAccomplish);
	}

	/**
	 * isFirst makes the first getFirstDatas call fetch box codes and stop early. isFirst1 lets the
	 * assignment warning be considered only once, on the following build.
	 */
	boolean isFirst;
	boolean isFirst1;

	/**
	 * Row list that also reports swipes; swipes are switched off in box and security-code modes
	 * through setOnTouch(false).
	 */
	SlideCutListView  slideCutListView;
	MyAdapter myAdapter;
	/**
	 * Number of done rows recorded during the first getFirstDatas pass, before any box codes are
	 * attached.
	 */
	int startSize=0;

	/**
	 * Pending rows, whose absolute picked quantity is below the absolute ordered quantity.
	 * getFirstDatas recreates them field by field from myAllGoDownModles, so counts written only
	 * here are lost at the next rebuild unless they are also written to the full list.
	 */
	List<RuOrChuGoDownModle>  ruOrChuModles=new ArrayList<RuOrChuGoDownModle>();
	/**
	 * Done rows, also rebuilt by getFirstDatas, with renamed fields: huoName holds stkid, peiId
	 * holds prodid, cangName holds whid, tuHao holds drowingno and YiJianNums holds the picked
	 * count. Matching code therefore compares peiId and cangName with prodid and whid.
	 */
	List<MyGoDownModle>  myGoDownModles=new ArrayList<MyGoDownModle>();
	RelativeLayout rl_back;
	/**
	 * Every detail row of the document. It is the list written to the saved draft and the source
	 * that getFirstDatas splits. Quantities are strings: qty is the ordered amount, pickqtytemp
	 * the amount picked so far and daiJianQty the amount still pending.
	 */
	List<RuOrChuGoDownModle>  myAllGoDownModles=new ArrayList<RuOrChuGoDownModle>();
	/**
	 * Scratch list used by getFirstDatas to collect finished rows and move them to the end of the
	 * full list; it is created lazily on the first build.
	 */
	List<RuOrChuGoDownModle>  myAllGoDownModlesTemp;
	SharedPreferencesHelper sp;

	TextView tv_daiJianHuoJia,tv_yiBuOk,tv_daJianNums,tv_yiJianNums,tv_okOrErr,tv_peiName,tv_peiInfo,tv_isChuOrRu,tv_danHao,tv_Cang,tv_ji,tv_all,
	tv_daiJianHuo,tv_yiJianHuo,
	tv_title;

	View view1,view2,view3;
	EditText et_editText;
	EditText et_search_security,et_skid;

	/**
	 * Values read from the launching intent in onCreate. isChuOrRu is compared with "in" and "out"
	 * everywhere, mid is sent to the server as the document or bill id, and danHao is shown as the
	 * document number, sent as docno, and forms part of the draft key.
	 */
	String mid="",isChuOrRu="",danHao="",cangName="",wqty="",pqty="",empname="",gongName="",refbillcode="",deliveryareaname="";
	/**
	 * Set only by the delivery-area picker. It stays an empty string until the user picks an area,
	 * and it is sent with the stock-out confirmation.
	 */
	String deliveryareaId="";
	/**
	 * Sales detail id of the row whose code dialog was last opened; deleting a batch code from the
	 * dialog list sends this value.
	 */
	String refiorder;

	MediaPlayer mpJianYi;
	MediaPlayer mpJIaYi;

	/**
	 * Set whenever counts or codes change. back() reads it to decide whether to offer the
	 * save-or-exit dialog instead of closing at once.
	 */
	boolean isClick;//汇总页是否点击一步完成
	/**
	 * Index into ruOrChuModles of the pending row last matched by a scan; the one-tap finish
	 * button completes that row.
	 */
	int nowSelectPosition;//当前选择的是第几行数据
	/**
	 * Index of the row the code dialog works on. When set from the row list it indexes the list of
	 * the visible tab, but the scan handlers also set it to an index in the full list before
	 * calling setFistSecurity or setFistSecurityYC, so its meaning depends on who set it last.
	 */
	int position_info;
	/**
	 * 0 while the code dialog shows the current row's codes and 1 while it shows every row's
	 * codes. Hand-adding a code is refused and deletion searches all rows when it is 1.
	 */
	int tag;

	/**
	 * Guards against submitting twice. It is cleared when a save or confirm request starts and set
	 * again in both outcomes of BaoCun and ChuOrRuOk.
	 */
	private boolean isButtonClick=true;

	/**
	 * Backing list of the code dialog's adapter. It is always refilled in place rather than
	 * replaced, because adapterdialog holds this same list object.
	 */
	List<GoDownXiangModle> goDownXiangModlesTemp=new ArrayList<GoDownXiangModle>();
	/**
	 * Area names shown in the delivery-area popup; index n here is row n of the reply that
	 * GetCommonActionGetDeliveryArea keeps for looking up the id.
	 */
	List<Object> listPupop=new ArrayList<Object>();

	/**
	 * Code dialog for one row; every scan handler ignores scans while it is showing.
	 */
	Dialog dialogHandle_Xiang;
	/**
	 * Shelf-entry dialog. While it is showing, barcode-mode and manufacturer-mode scans are
	 * written into et_skid instead of being counted.
	 */
	Dialog dialogNullSkidHandle;

	//返回键关闭首次提示框并退出页面
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		// Attached to the assignment warning and the shelf dialog, both made non-cancelable. The
		// first Back press (repeat count 0) is always consumed; if the warning dialogHandle is
		// showing, it is closed and the screen finishes. Any other key returns false and keeps its
		// default handling.
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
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

	/**
	 * Initialises the text-to-speech helper that setVoice uses. getRuMa calls it in both its
	 * success and failure outcomes.
	 */
	public void setBaiDuInstence(){
		BaiduSpeakUtils.getInstence().initTTs();
	}

	/**
	 * Unregisters both scan receivers while the screen is hidden, so scans are not handled in the
	 * background. onResume registers again for the current mode; read-only screens never register,
	 * so they skip this as well.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if(!this.getIntent().hasExtra("isAccomplish")){

			Common.getInstance(GodownActivity.this).unRegisterScanBroadCast2();
			Common.getInstance(GodownActivity.this).unRegisterScanBroadCast2_first();

		}
	}

	/**
	 * True when the caller asked for scan-first handling. getFirstDatas skips the assignment
	 * warning when it is set, and the warning's OK button sets it.
	 */
	boolean booIsSao;
	/**
	 * Reads the document fields from the intent before initView, because initView writes gongName,
	 * danHao and cangName into views and branches on isChuOrRu. The mode lists are filled
	 * afterwards; they are read only when the mode menu opens.
	 */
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
		modeStr=new ArrayList<>();
		modeInStr=new ArrayList<>();
		// The stock-out menu offers five modes and the stock-in menu the same modes without 防伪码.
		// registerScanBroadCast and the menu handlers switch on these exact strings, so any entry
		// that is renamed must be renamed in those switches too.
		modeStr.add("条码");
		modeStr.add("箱包");
		modeStr.add("防伪码");
		modeStr.add("厂家码");
		modeStr.add("旧版");
		modeInStr.add("条码");
		modeInStr.add("箱包");
		modeInStr.add("厂家码");
		modeInStr.add("旧版");
		// Hides the mode label and the scan row on read-only screens and shows them otherwise.
		setIsAccomplishData();
		
	}

	/**
	 * Assignment warning built by showFirstDialog; keylistener checks this field to close it and
	 * the screen on Back.
	 */
	Dialog dialogHandle;
	/**
	 * Warns that the check task is assigned to empname or was taken by another user. OK closes the
	 * warning and sets booIsSao; cancel closes the screen. It is reached only from the second
	 * getFirstDatas pass, once, when the intent's booIsSao was false, and never on read-only
	 * screens.
	 */
	public void showFirstDialog() {
		if(!this.getIntent().hasExtra("isAccomplish")){
			dialogHandle=new Dialog(GodownActivity.this,R.style.Theme_Transparent);
			View  view =LayoutInflater.from(GodownActivity.this).inflate(R.layout.dialog_u_godown_first, null);
			dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogHandle.setContentView(view);
			// The dialog is shown before its window is resized. The width is then set to 90
			// percent of the display, so a 1080-pixel display gives 972.
			if(dialogHandle!=null && !dialogHandle.isShowing()&&!GodownActivity.this.isFinishing()){
				dialogHandle.show();
			}
			//设置dialog宽度为屏幕的0.9
			Display d = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();
			p.width = (int) (d.getWidth() * 0.9);//宽度0.9
			dialogHandle.getWindow().setAttributes(p);

			dialogHandle.setOnKeyListener(keylistener);
			// With cancelling off, touching outside does nothing, and Back is left to keylistener,
			// which closes the whole screen.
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
	/**
	 * Binds views and listeners, installs the text-entry handler, and finally loads either a saved
	 * draft or fresh server rows through getSharedpreferences.
	 */
	public void initView() {
		rl_back=(RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);

		lr_saoVisible=(LinearLayout) findViewById(R.id.lr_saoVisible);
		// The scan status panel stays hidden until the first scan result fills it.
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

		// Both branches hide tv_ji; only the direction label differs.
		if(isChuOrRu.equals("in")){
			tv_isChuOrRu.setText("入仓");
			tv_ji.setVisibility(View.GONE);
		}else{
			tv_isChuOrRu.setText("出仓");
			tv_ji.setVisibility(View.GONE);
		}

		tv_danHao.setText(danHao);
		tv_Cang.setText(cangName);
		// Starting tab colours only. getFirstDatas sets the three tab colours again from whichever
		// of view1, view2 and view3 is visible.
		tv_daiJianHuo.setTextColor(getResources().getColor(R.color.color_juse));
		view1.setVisibility(View.VISIBLE);
		view2.setVisibility(View.INVISIBLE);
		view3.setVisibility(View.INVISIBLE);

		// Handles typed or pasted input. In manufacturer-code mode the code is looked up. With
		// tv_addCases hidden (barcode modes), stock-in first asks YCScanUtils whether the code is
		// a custom part and stock-out counts it as a scan. When the toggle shows neither box label
		// (security mode), the link is trimmed and checked; otherwise the input is a box code.
		BaseActivity.editSearchKey(this, et_editText, new BaseActivity.BaseResult() {

			@Override
			public void sucess(Object result) {

				String v = result.toString();
				if (StringUtil.isSame(tv_mode.getText().toString(), "厂家码")) {
					getProductActionDrawingNumberCode(v,true, null);
				} else if (tv_addCases.getVisibility() == View.GONE) {
					if(isChuOrRu.equals("in")){
						final String finalBarcode = v;
						// If the code is not a custom part, stock-in passes "ok" to setTitleDatas,
						// which shows the matched row's status without changing its counts.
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
						// Stock-out passes "sao", so a typed code changes counts just as a
						// hardware scan does.
						setTitleDatas(v, "sao", null, v);
					}
				}else if (!StringUtil.isSame(tv_addCases.getText().toString(),
						"添加箱包") && !StringUtil.isSame(tv_addCases.getText().toString(), "删除箱包")) {

					// A security-code link is cut down to its p parameter, for example
					// "...?p=X1&t=2" gives "X1". Without a later "&", everything after "p=" is
					// kept.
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
					// Box codes typed here go to the server with "ok"; NewSaocases then reports
					// the matching row's status but does not add the box or change counts.
					newSaocases(v, "ok");
				}

			}

			@Override
			public void failue() {

			}
		});
		// Either offers a saved draft or requests the rows from the server; both paths end in
		// getFirstDatas.
		getSharedpreferences();
		if(booIsSao){//如果点击的是扫码优先
			et_editText.setEnabled(true);
			img_saoMaTianJia.setEnabled(true);
		}else{
			et_editText.setEnabled(true);
			img_saoMaTianJia.setEnabled(true);
		}

		// tv_addCases is bound only here, after the text-entry handler above was installed; that
		// handler reads it only when input arrives.
		tv_addCases=(TextView) findViewById(R.id.tv_addCases);
		v_v1=findViewById(R.id.v_v1);
		tv_addCases.setOnClickListener(this);

		// Row swipes start enabled; box and security-code modes turn them off so that a swipe
		// cannot move a row while codes are being scanned.
		slideCutListView.setOnTouch(true);

		if(isChuOrRu.equals("in")){

		}else {

		}
	}

	/**
	 * Status panel for the last scan: shelf, pending count, picked count, status text and part
	 * details.
	 */
	LinearLayout lr_saoVisible;
	/**
	 * Two-state toggle whose text is the state. In box mode it reads 添加箱包 or 删除箱包, in security
	 * mode 增加模式 or 删除模式, and it is hidden in the barcode modes. Most scan branches test its
	 * visibility and text.
	 */
	TextView tv_addCases;
	View v_v1;
	private TextView tv_mode;
	ImageView img_saoMaTianJia;

	private MenuAdapter mAdapter;
	/**
	 * Mode menu, built by the first call to initAddDialog or initAddDialogIn and reused
	 * afterwards.
	 */
	private Dialog mDialog;
	private ArrayList<String> modeStr,modeInStr;

	MyAdapterdialog adapterdialog;

	SecurityMethod securityMethod;
	/**
	 * Listener for the manufacturer-code lookup. Only failue is invoked from the shown callback:
	 * when the reply cannot be parsed or the request fails.
	 */
	public  interface GetProductActionDrawingSucess{
		public void sucess();
		public void failue();
	}



	/**
	 * Registers the scan receiver for the mode currently shown in tv_mode, unless the screen is
	 * read-only; onPause removes it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!this.getIntent().hasExtra("isAccomplish")) {
			registerScanBroadCast();
		}
	}

	//校验防伪码
	public void getsecurityMethod(String code, SecurityMethod securityMethod) {
		// Checks a security code with the security-code service, which is called at its own
		// endpoint rather than Constant.getErpUrl. GetsecurityMethod gets the reply and the code,
		// and sends series products to setTitleDatasYuCai and single products to setTitleDatas.
		// The loading dialog is kept in loadDialog because that callback dismisses it directly.
		this.securityMethod = securityMethod;
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		loadDialog.show();
		Paramats paramats = new Paramats("SecurityCodeAction.AppHomeScan", mUser.rentid);
		paramats.setParameter("security_code", code);
		paramats.setParameter("companyId", mUser.xpartscompanyid);
		new ApiCaller2(new GetsecurityMethod(GodownActivity.this, code)).entrace("https://dc.scanservice.example/appservice.asmx/", paramats, this, false);
	}

	//根据厂家码查询配件
	public void getProductActionDrawingNumberCode(String code, boolean isCheck, GetProductActionDrawingSucess getProductActionDrawingSucess) {
		// Resolves a manufacturer code to a product code on the ERP endpoint. A parsed reply is
		// counted as a "sao" scan of its prodcode. isCheck only decides whether a failed request
		// shows a toast, and the optional listener hears about failures.
		showLoadDialog();
		Paramats paramats = new Paramats("ProductAction.DrawingNumberCode", mUser.rentid);
		paramats.setParameter("code", code);
		new ApiCaller2(new GetProductActionDrawingNumberCode(GodownActivity.this, isCheck, getProductActionDrawingSucess)).entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	/**
	 * Count label of the code dialog that is open. It is null until a dialog has been opened, so
	 * the count setters check it before writing.
	 */
	TextView tv_xiangma;

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.rl_back:
			back();
			break;
		case R.id.tv_yiBuOk:
			// Marks the last matched pending row fully picked; nowSelectPosition was set by the
			// scan handler as an index into ruOrChuModles.
			isClick=true;
			getDaiGoYiDatas(nowSelectPosition);
			lr_saoVisible.setVisibility(View.GONE);
			break;
		case R.id.tv_mode:
			// Each direction has its own menu, because stock-in offers no security-code mode.
			if(isChuOrRu.equals("in")){
				initAddDialogIn();
			}else{
				initAddDialog();
			}

			break;
		case R.id.img_saoMaTianJia:

			// Every branch opens the camera scanner with request 99. onActivityResult decides what
			// the result means from the mode in effect when the scanner returns.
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

		// The visibility of view1, view2 and view3 is the tab state: view1 is All, view2 Pending
		// and view3 Done. MyAdapter, removeItem and the code dialog read it to pick their list, so
		// switching tabs needs only notifyDataSetChanged.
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
		// The two if-chains serve the two toggle families. After the first chain the text is
		// always a box label, so the second chain cannot match in the same click, and each tap
		// flips the toggle exactly once.
		case R.id.tv_addCases:
			if("添加箱包".equals(tv_addCases.getText().toString())){
				tv_addCases.setText("删除箱包");
				tv_addCases.setTextColor(getResources().getColor(R.color.color_danRed));
			}else if("删除箱包".equals(tv_addCases.getText().toString())){
				tv_addCases.setText("添加箱包");
				tv_addCases.setTextColor(getResources().getColor(R.color.black));
			}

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
		// Requests the document's detail rows for mid. action is the stock-in or stock-out detail
		// action chosen by getIsSharedpreferencesDialog. Only page 1 with size 1000 is requested,
		// so a single request covers up to 1000 rows, and getRuMa replaces myAllGoDownModles with
		// the reply.
		showLoadDialog();
		Paramats paramats = new Paramats(action, mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("mid", mid);
		Pager pager = new Pager();
		pager.PageIndex = 1;
		pager.PageSize = 1000;
		paramats.Pager = pager;
		new ApiCaller2(new getRuMa(GodownActivity.this)).entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	@Override
	public void removeItem(SlideCutListView.RemoveDirection direction, final int position) {
		// A left swipe flips a row between pending and done within the tab that is showing;
		// position indexes the list MyAdapter shows for that tab. It is ignored on read-only
		// screens, and other directions do nothing.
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

					// On the All tab the swiped position indexes myAllGoDownModles directly, and
					// getAllDatas flips the row whichever state it is in.
					getAllDatas(position);

				}else if(view2.getVisibility()==View.VISIBLE){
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
				// Marks unsaved changes and hides the status panel, because it may describe a row
				// that has just moved.
				isClick =true;
				lr_saoVisible.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}


    
    /**
     * Splits the full list into done rows (absolute picked at least absolute ordered) and pending
     * rows, moves finished rows to the end of the full list, and refreshes the tab counts. For
     * example, qty "-4" with pickqtytemp "4" counts as done. The first call then fetches box codes
     * and returns; later calls may open the completion dialog and the assignment warning.
     */
    public void getFirstDatas() {
        myGoDownModles.clear();
        ruOrChuModles.clear();
        for (int i = 0; i < myAllGoDownModles.size(); i++) {
            String pickqtytemp = myAllGoDownModles.get(i).pickqtytemp;
            String qty = myAllGoDownModles.get(i).qty;

        	if (Math.abs(MyIntegerUtils.parseDouble(pickqtytemp)) >= Math.abs(MyIntegerUtils.parseDouble(qty))) {
                MyGoDownModle modle = new MyGoDownModle();
                modle.id = myAllGoDownModles.get(i).id;
                modle.huoName = myAllGoDownModles.get(i).stkid;
                // A done row always shows its whole absolute quantity as both ordered and picked;
                // the picked count becomes "0" only when pickqtytemp is empty.
                modle.peiNums = "" + Math.abs(MyIntegerUtils.parseDouble(myAllGoDownModles.get(i).qty));
                modle.daiJianNums = StringUtil.subZeroAndDot(myAllGoDownModles.get(i).daiJianQty);
                modle.YiJianNums = "" + Math.abs(MyIntegerUtils.parseDouble(myAllGoDownModles.get(i).qty));
                
                modle.peiCode = myAllGoDownModles.get(i).prodcode;
                modle.peiName = myAllGoDownModles.get(i).prodname;
                modle.unitname = myAllGoDownModles.get(i).unitname;
                modle.tuHao = myAllGoDownModles.get(i).drowingno;
                modle.defaultimage = myAllGoDownModles.get(i).defaultimage;
                modle.cheXing = myAllGoDownModles.get(i).fitcar;
                modle.adress = myAllGoDownModles.get(i).prodarea;
                modle.guiGe = myAllGoDownModles.get(i).spec;
                modle.brandname = myAllGoDownModles.get(i).brandname;
                modle.myBarcode = myAllGoDownModles.get(i).barcode;
                modle.myProdcode = myAllGoDownModles.get(i).prodcode;
                modle.peiId = myAllGoDownModles.get(i).prodid;
                modle.vendorid = myAllGoDownModles.get(i).vendorid;
                modle.qr_barcode = myAllGoDownModles.get(i).qr_barcode;
                modle.cangName = myAllGoDownModles.get(i).whid;
                modle.whname = myAllGoDownModles.get(i).whname;
                modle.returnqty = myAllGoDownModles.get(i).returnqty;
                modle.refbilltypeid = myAllGoDownModles.get(i).refbilltypeid;
                modle.refiorder = myAllGoDownModles.get(i).refiorder;
                modle.batchcode = myAllGoDownModles.get(i).batchcode;
                modle.box_code_count = myAllGoDownModles.get(i).box_code_count;
                
                // An empty box count is stored as "0", so later displays and arithmetic always get
                // a number string.
                if (StringUtil.isEmpty(myAllGoDownModles.get(i).box_code_count)) {
					modle.box_code_count = "0";
				}
                
                if (StringUtil.isEmpty(myAllGoDownModles.get(i).pickqtytemp)) {
                    modle.YiJianNums = "0";
                }
                
                // The done row receives the same code entry objects as the full-list row, so a
                // change to an entry's fields shows in both.
                modle.codeInfos.addAll(myAllGoDownModles.get(i).codeInfos);
                
                myGoDownModles.add(modle);
            } else {
                RuOrChuGoDownModle modle = new RuOrChuGoDownModle();
                modle.id = myAllGoDownModles.get(i).id;
                modle.stkid = myAllGoDownModles.get(i).stkid;
                // Ordered and picked quantities are stored as absolute values, so pending rows of
                // a negative-quantity document display and count upward.
                modle.qty = "" + Math.abs(MyIntegerUtils.parseDouble(myAllGoDownModles.get(i).qty));
                modle.daiJianQty = StringUtil.subZeroAndDot(myAllGoDownModles.get(i).daiJianQty);
                modle.pickqtytemp = "" + Math.abs(MyIntegerUtils.parseDouble(myAllGoDownModles.get(i).pickqtytemp));
                modle.prodname = myAllGoDownModles.get(i).prodname;
                modle.unitname = myAllGoDownModles.get(i).unitname;
                modle.drowingno = myAllGoDownModles.get(i).drowingno;
                modle.defaultimage = myAllGoDownModles.get(i).defaultimage;
                modle.fitcar = myAllGoDownModles.get(i).fitcar;
                modle.prodarea = myAllGoDownModles.get(i).prodarea;
                modle.brandname = myAllGoDownModles.get(i).brandname;
                modle.spec = myAllGoDownModles.get(i).spec;
                modle.barcode = myAllGoDownModles.get(i).barcode;
                modle.prodcode = myAllGoDownModles.get(i).prodcode;
                modle.prodid = myAllGoDownModles.get(i).prodid;
                modle.qr_barcode = myAllGoDownModles.get(i).qr_barcode;
                modle.whid = myAllGoDownModles.get(i).whid;
                modle.whname = myAllGoDownModles.get(i).whname;
                modle.returnqty = myAllGoDownModles.get(i).returnqty;
                modle.refbilltypeid = myAllGoDownModles.get(i).refbilltypeid;
                modle.refiorder = myAllGoDownModles.get(i).refiorder;
                modle.batchcode = myAllGoDownModles.get(i).batchcode;
                modle.box_code_count = myAllGoDownModles.get(i).box_code_count;
                
                if (StringUtil.isEmpty(myAllGoDownModles.get(i).box_code_count)) {
					modle.box_code_count = "0";
				}
                
                if (StringUtil.isEmpty(myAllGoDownModles.get(i).pickqtytemp)) {
                    modle.pickqtytemp = "0";
                }
                
                modle.codeInfos.addAll(myAllGoDownModles.get(i).codeInfos);
                ruOrChuModles.add(modle);
            }
        }

        
        // Collects the rows whose signed picked value is at least the signed ordered value and
        // moves them to the end, keeping their order, so the All tab lists pending work first.
        // setListDatas has already made qty positive for rows loaded through getRuMa or from a
        // draft.
        if (myAllGoDownModlesTemp == null) {
            myAllGoDownModlesTemp = new ArrayList<RuOrChuGoDownModle>();
        }
        myAllGoDownModlesTemp.clear();
        
        for (int i = 0; i < myAllGoDownModles.size(); i++) {
            String pickqtytemp = myAllGoDownModles.get(i).pickqtytemp;
            String qty = myAllGoDownModles.get(i).qty;
        	if (MyIntegerUtils.parseDouble(pickqtytemp) >= MyIntegerUtils.parseDouble(qty)) {
        		myAllGoDownModlesTemp.add(myAllGoDownModles.get(i));
        	}
        }
        
        myAllGoDownModles.removeAll(myAllGoDownModlesTemp);
        myAllGoDownModles.addAll(myAllGoDownModlesTemp);
        
        myAdapter.notifyDataSetChanged();
        if (view1.getVisibility() == View.VISIBLE) {
            // Tab labels carry the list sizes, for example 全部[12], 待处理[5] and 已处理[7]. The orange
            // colour goes to the tab whose underline view is visible.
            tv_all.setText("全部[" + myAllGoDownModles.size() + "]");
            tv_all.setTextColor(getResources().getColor(R.color.color_juse));
            tv_daiJianHuo.setText("待处理[" + ruOrChuModles.size() + "]");
            tv_daiJianHuo.setTextColor(getResources().getColor(R.color.color_huise));
            tv_yiJianHuo.setText("已处理[" + myGoDownModles.size() + "]");
            tv_yiJianHuo.setTextColor(getResources().getColor(R.color.color_huise));
        } else if (view2.getVisibility() == View.VISIBLE) {
            tv_all.setText("全部[" + myAllGoDownModles.size() + "]");
            tv_all.setTextColor(getResources().getColor(R.color.color_huise));
            tv_daiJianHuo.setText("待处理[" + ruOrChuModles.size() + "]");
            tv_daiJianHuo.setTextColor(getResources().getColor(R.color.color_juse));
            tv_yiJianHuo.setText("已处理[" + myGoDownModles.size() + "]");
            tv_yiJianHuo.setTextColor(getResources().getColor(R.color.color_huise));

        } else if (view3.getVisibility() == View.VISIBLE) {
            tv_all.setText("全部[" + myAllGoDownModles.size() + "]");
            tv_all.setTextColor(getResources().getColor(R.color.color_huise));
            tv_daiJianHuo.setText("待处理[" + ruOrChuModles.size() + "]");
            tv_daiJianHuo.setTextColor(getResources().getColor(R.color.color_huise));
            tv_yiJianHuo.setText("已处理[" + myGoDownModles.size() + "]");
            tv_yiJianHuo.setTextColor(getResources().getColor(R.color.color_juse));
        }


        // On the first pass the rows have no box or security codes yet, so the build stops here.
        // GetXiangMa attaches the codes and calls getFirstDatas again.
        if (!isFirst) {
            Log.e("aaaaaaa");
            startSize = myGoDownModles.size();
            isFirst = true;
            getXiangMa();
            return;
        }

        // When no row is pending on an editable screen, the full-screen confirm dialog opens. This
        // happens on every rebuild that leaves nothing pending.
        if (ruOrChuModles.size() == 0 && !getIntent().hasExtra("isAccomplish")) {
            final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_u_godown, null);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            if (!dialog.isShowing()) {
                if (!this.isFinishing()) {
                    dialog.show();
                }
            }
            lisnerItemRuOrChu(view, dialog);
            Display dis = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.height = (int) (dis.getHeight() * 1.0);
            lp.width = (int) (dis.getWidth() * 1.0);
            dialog.getWindow().setAttributes(lp);

        }
        
        // The assignment warning is considered only on the first pass that gets this far, and only
        // when the intent did not ask for scan-first.
        if (!isFirst1) {
        	isFirst1 = true;
        	if (!booIsSao) {
        		showFirstDialog();
			}
		}
        
    }
    
    //设置安全码
    public void setFistSecurity(String security_code, String security_code_tag) {
        // Mirrors a newly added security code into the split-list rows that match the full-list
        // row at position_info by id and warehouse. Each gets a fresh entry with the code and tag,
        // and each list is then reordered. Callers must set position_info to a full-list index
        // first; a security_code_tag of "1" marks a hand-added code that the dialog lets the user
        // delete.
        for (int i = 0; i < ruOrChuModles.size(); i++) {
            if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(position_info).id)
                    && StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(position_info).whid)) {
            	GoDownXiangModle modle = new GoDownXiangModle();
            	modle.security_code = security_code;
            	modle.security_code_tag = security_code_tag;
                ruOrChuModles.get(i).codeInfos.add(modle);
                // Recounts and reorders every matching row's list; when the code dialog is open,
                // this also refreshes the counts and list it shows.
                setXiangOrSecurityCode(ruOrChuModles.get(i).codeInfos);
                setXiangOrSecurityOrder(ruOrChuModles.get(i).codeInfos);
            }
        }

        for (int i = 0; i < myGoDownModles.size(); i++) {
            if (StringUtil.isSame(myGoDownModles.get(i).id, myAllGoDownModles.get(position_info).id)
                    && StringUtil.isSame(myGoDownModles.get(i).cangName, myAllGoDownModles.get(position_info).whid)) {
            	GoDownXiangModle modle = new GoDownXiangModle();
            	modle.security_code = security_code;
            	modle.security_code_tag = security_code_tag;
                myGoDownModles.get(i).codeInfos.add(modle);
                setXiangOrSecurityCode(myGoDownModles.get(i).codeInfos);
                setXiangOrSecurityOrder(myGoDownModles.get(i).codeInfos);
                
            }
        }


        if (adapterdialog != null) {
            adapterdialog.notifyDataSetChanged();
        }

    }
    
    //用全部列表中的条码信息重置对应条目的条码信息
    public void setFistSecurityYC() {
    	// After an add or remove made on the full-list row at position_info, replaces each
    	// matching split-list row's codes with that row's current codes. It also marks the screen
    	// as changed.
    	isClick = true;
        for (int i = 0; i < ruOrChuModles.size(); i++) {
            if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(position_info).id)
                    && StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(position_info).whid)) {
            	ruOrChuModles.get(i).codeInfos.clear();
            	ruOrChuModles.get(i).codeInfos.addAll(myAllGoDownModles.get(position_info).codeInfos);
            }
        }
        
        for (int i = 0; i < myGoDownModles.size(); i++) {
            if (StringUtil.isSame(myGoDownModles.get(i).id, myAllGoDownModles.get(position_info).id)
                    && StringUtil.isSame(myGoDownModles.get(i).cangName, myAllGoDownModles.get(position_info).whid)) {
            	myGoDownModles.get(i).codeInfos.clear();
            	myGoDownModles.get(i).codeInfos.addAll(myAllGoDownModles.get(position_info).codeInfos);
            }
        }


        if (adapterdialog != null) {
            adapterdialog.notifyDataSetChanged();
        }

    }
    
    //待处理到已处理
    
    public void getDaiGoYiDatas(int position) {
        // position indexes ruOrChuModles. The first full-list row with the same product id and
        // warehouse is set fully picked (picked equals qty, pending "0"), reported for stock-in,
        // and the lists are rebuilt. It returns straight after, so exactly one row changes; a
        // position past the pending list matches nothing.
        for (int i = 0; i < myAllGoDownModles.size(); i++) {
            if (ruOrChuModles.size() != 0 && ruOrChuModles.size() > position
                    && StringUtil.isSame(ruOrChuModles.get(position).prodid, myAllGoDownModles.get(i).prodid)
                    && StringUtil.isSame(ruOrChuModles.get(position).whid, myAllGoDownModles.get(i).whid)) {
            	myAllGoDownModles.get(i).pickqtytemp = myAllGoDownModles.get(i).qty;
            	myAllGoDownModles.get(i).daiJianQty = "0";
            	
				getStockInActionConfirmSingleStockIn(myAllGoDownModles.get(i).id, myAllGoDownModles.get(i).qty);
            	
            	getFirstDatas();
            	return;
            }
        }
    }

    //已处理到待处理
    public void getYiGoDaiDatas(int position) {
        // position indexes myGoDownModles. The first full-list row with the same product id and
        // warehouse goes back to nothing picked, with pending equal to qty and its codes cleared.
        // Stock-in reports quantity "0" and the lists are rebuilt; an empty done list returns at
        // once.
        for (int i = 0; i < myAllGoDownModles.size(); i++) {
        	if (myGoDownModles.size() == 0) {
				return;
			}
        	
            if (StringUtil.isSame(myGoDownModles.get(position).peiId, myAllGoDownModles.get(i).prodid)
                    && StringUtil.isSame(myGoDownModles.get(position).cangName, myAllGoDownModles.get(i).whid)) {
            	myAllGoDownModles.get(i).pickqtytemp = "0";
            	myAllGoDownModles.get(i).daiJianQty = myAllGoDownModles.get(i).qty;
            	myAllGoDownModles.get(i).codeInfos.clear();
            	
				getStockInActionConfirmSingleStockIn(myAllGoDownModles.get(i).id, "0");
            	
            	getFirstDatas();
            	return;
            }
        }
    }

    /**
     * 待处已处
     */
    public void getAllDatas(int i) {
    	// i indexes the full list. A finished row is reset to unpicked with its codes cleared; any
    	// other row is marked fully picked. For example, qty "5" with picked "2" becomes picked
    	// "5" and pending "0", and a second swipe gives picked "0" and pending "5".
    	String pickqtytemp = myAllGoDownModles.get(i).pickqtytemp;
    	String qty = myAllGoDownModles.get(i).qty;
    	
    	if (MyIntegerUtils.parseDouble(pickqtytemp) >= MyIntegerUtils.parseDouble(qty)) {
    		myAllGoDownModles.get(i).daiJianQty = myAllGoDownModles.get(i).qty;
    		myAllGoDownModles.get(i).pickqtytemp = "0"; 
    		myAllGoDownModles.get(i).codeInfos.clear();
    		
			getStockInActionConfirmSingleStockIn(myAllGoDownModles.get(i).id, "0");
			
        	getFirstDatas();
		}else {
			myAllGoDownModles.get(i).daiJianQty = "0";
    		myAllGoDownModles.get(i).pickqtytemp = myAllGoDownModles.get(i).qty; 
    		
			getStockInActionConfirmSingleStockIn(myAllGoDownModles.get(i).id, myAllGoDownModles.get(i).qty);
			
			
			getFirstDatas();
		}
    }



    //单据流程
    public void setTitleDatas(String code, final String saoOrOk, String securityCode, String vendorCoderuleBarCode) {
        // Counts one scan against the document. saoOrOk "sao" changes counts and "ok" only reports
        // the matched row; securityCode is set when the scan came through the security-code check;
        // vendorCoderuleBarCode is the raw scan for the vendor code rule. Pending rows are
        // searched first, then done rows; in barcode mode a miss is retried as a manufacturer code
        // before an error is reported.
        if (StringUtil.isEmpty(code)) {
            ToastUtil.showToast("条形码不能为空");
            return;
        }

        // Two normalised forms of the scan are tried. The confirmPick form is skipped whenever it
        // is empty, so an empty result cannot match a row's empty field.
        String barcode = Constant.getBarcode(code);

        String conFirmBarCode = Constant.confirmPick(code, this);
        // The first pending row wins when the scan equals its barcode, product code or product id
        // (with replaceLine applied). For stock-out only, the QR barcode also matches, and so does
        // the vendor-rule value of the raw scan when it equals prodcode, prodid or qr_barcode.
        for (int i = 0; i < ruOrChuModles.size(); i++) {
            if (StringUtil.isSame(barcode, ruOrChuModles.get(i).barcode) || StringUtil.isSame(barcode, StringUtil.replaceLine(ruOrChuModles.get(i).prodcode))
                    || StringUtil.isSame(barcode, StringUtil.replaceLine(StringUtil.subZeroAndDot(ruOrChuModles.get(i).prodid)))
                    || (StringUtil.isSame(isChuOrRu, "out") && StringUtil.isSame(barcode, StringUtil.replaceLine(StringUtil.subZeroAndDot(ruOrChuModles.get(i).qr_barcode))))
                    || !StringUtil.isEmpty(conFirmBarCode) && StringUtil.isSame(conFirmBarCode, ruOrChuModles.get(i).barcode) || !StringUtil.isEmpty(conFirmBarCode) && StringUtil.isSame(conFirmBarCode, StringUtil.replaceLine(ruOrChuModles.get(i).prodcode))
                    || !StringUtil.isEmpty(conFirmBarCode) && StringUtil.isSame(conFirmBarCode, StringUtil.replaceLine(StringUtil.subZeroAndDot(ruOrChuModles.get(i).prodid)))
                    || (StringUtil.isSame(isChuOrRu, "out") && !StringUtil.isEmpty(conFirmBarCode) && StringUtil.isSame(conFirmBarCode, StringUtil.replaceLine(StringUtil.subZeroAndDot(ruOrChuModles.get(i).qr_barcode))))
                    || (StringUtil.isSame(isChuOrRu, "out") && (StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendorCoderuleBarCode), ruOrChuModles.get(i).prodcode)
                    || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendorCoderuleBarCode), ruOrChuModles.get(i).prodid)
                    || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendorCoderuleBarCode), ruOrChuModles.get(i).qr_barcode))
            )) {
                if (isChuOrRu.equals("in") && StringUtil.isSame(tv_mode.getText().toString(), "条码") || true) {

                    // A scan that brings a security code also records or removes that code,
                    // depending on the toggle, before the count changes.
                    if (!StringUtil.isEmpty(securityCode)) {
                        if (StringUtil.isSame(tv_addCases.getText().toString(), "增加模式")) {
                            GoDownXiangModle goDownXiangModle = new GoDownXiangModle();
                            goDownXiangModle.security_code = securityCode;
                            goDownXiangModle.tag = 0;
                            // getOrderSecurity returns false when any row already holds the code,
                            // after warning and speaking; the scan then stops without changing
                            // counts.
                            if (getOrderSecurity(securityCode)) {
                            } else {
                                return;
                            }

                            // Adds the entry to every full-list row with the same id and
                            // warehouse. position_info ends on the last such index, and
                            // setFistSecurity then uses it to mirror the code into the split
                            // lists.
                            for (int j = 0; j < myAllGoDownModles.size(); j++) {
                                if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(j).id) && StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(j).whid)) {
                                    position_info = j;
                                    myAllGoDownModles.get(position_info).codeInfos.add(goDownXiangModle);
                                    setXiangOrSecurityCode(myAllGoDownModles.get(position_info).codeInfos);//箱包装
                                    setXiangOrSecurityOrder(myAllGoDownModles.get(position_info).codeInfos);//防伪码
                                }
                            }
                            //防伪码返回
                            setFistSecurity(securityCode, "");

                        } else if (StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {
                            //这里就扫描防伪码删除某条防伪码
                            for (int j = 0; j < myAllGoDownModles.size(); j++) {
                                if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(j).id) && StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(j).whid)) {

                                    // Finds the code's first position in the matching full-list
                                    // row; if the code is missing, the scan stops with a toast and
                                    // no count change.
                                    int index_info = -1;
                                    for (int k = 0; k < myAllGoDownModles.get(j).codeInfos.size(); k++) {
                                        if (StringUtil.isSame(securityCode, myAllGoDownModles.get(j).codeInfos.get(k).security_code)) {
                                            index_info = k;
                                            break;
                                        }
                                    }
                                    if (index_info > -1) {

                                        position_info = j;
                                        myAllGoDownModles.get(j).codeInfos.remove(index_info);
                                        setXiangOrSecurityCode(myAllGoDownModles.get(position_info).codeInfos);//箱包装
                                        setXiangOrSecurityOrder(myAllGoDownModles.get(position_info).codeInfos);//防伪码
                                        //防伪码返回
                                        setFistSecurityYC();
                                        break;
                                    } else {
                                        //没找到 提示此配件无此防伪码
                                        ToastUtil.showToast("此配件无此防伪码，无法删除!");
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // Remembered so that the one-tap finish button completes this row.
                    nowSelectPosition = i;
                    tv_daiJianHuoJia.setText(ruOrChuModles.get(i).stkid);
                    // The one-tap finish is hidden for stock-out users whose series_type is "1"
                    // while the security toggle is showing; elsewhere it is shown for a pending
                    // match.
                    if (isChuOrRu.equals("out") && mUser != null && StringUtil.isSame(mUser.series_type, "1") && tv_addCases.getVisibility() == View.VISIBLE && (StringUtil.isSame(tv_addCases.getText().toString(), "增加模式") || StringUtil.isSame(tv_addCases.getText().toString(), "删除模式"))) {
                        tv_yiBuOk.setVisibility(View.GONE);
                    } else {
                        tv_yiBuOk.setVisibility(View.VISIBLE);
                    }
                    lr_saoVisible.setVisibility(View.VISIBLE);
                    // For example, with pending 3 and picked 2, a scan gives pending 2 and picked
                    // 3. While the security toggle shows 删除模式, it gives pending 4 and picked 1.
                    if (saoOrOk.equals("sao")) {
                        int dajian = MyIntegerUtils.parseInt(ruOrChuModles.get(i).daiJianQty);//待拣数量
                        int yijian = MyIntegerUtils.parseInt(ruOrChuModles.get(i).pickqtytemp);//已拣数量
                        if (tv_addCases.getVisibility() == View.VISIBLE && StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {
                            dajian = dajian + 1;
                            yijian = yijian - 1;
                        } else {
                            dajian = dajian - 1;
                            yijian = yijian + 1;
                        }
                        ruOrChuModles.get(i).daiJianQty = dajian + "";
                        ruOrChuModles.get(i).pickqtytemp = yijian + "";
                        // When the vendor-rule value of the raw scan matches this row and
                        // AppContext holds a rule model, the raw scan is appended to batchcode
                        // with commas: first "R1", then "R1,R2". Stock-out save and confirm send
                        // batchcode with each row.
                        if (StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendorCoderuleBarCode), ruOrChuModles.get(i).prodcode) || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendorCoderuleBarCode), ruOrChuModles.get(i).prodid)
                                || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendorCoderuleBarCode), ruOrChuModles.get(i).qr_barcode)) {//配件信息
                            if (AppContext.getInstance().get("vendorCoderuleModle") != null) {//代表码规则
                                if (!StringUtil.isEmpty(ruOrChuModles.get(i).batchcode)) {//代表码规则
                                    ruOrChuModles.get(i).batchcode = ruOrChuModles.get(i).batchcode + "," + StringUtil.parseEmpty(vendorCoderuleBarCode);//代表码规则
                                } else {
                                    ruOrChuModles.get(i).batchcode = StringUtil.parseEmpty(vendorCoderuleBarCode);//代表码规则
                                }
                            }
                        }
                        // The same counts and batch codes are written to the matching full-list
                        // row, because the next getFirstDatas rebuilds the split lists from it.
                        for (int j = 0; j < myAllGoDownModles.size(); j++) {
                            if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(j).id) && StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(j).whid)) {
                                myAllGoDownModles.get(j).daiJianQty = dajian + "";
                                myAllGoDownModles.get(j).pickqtytemp = yijian + "";
                                if (StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendorCoderuleBarCode), ruOrChuModles.get(i).prodcode) ||
                                        StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendorCoderuleBarCode), ruOrChuModles.get(i).prodid)
                                        || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendorCoderuleBarCode), ruOrChuModles.get(i).qr_barcode)) {//配件信息
                                    if (AppContext.getInstance().get("vendorCoderuleModle") != null) {//代表码规则
                                        if (!StringUtil.isEmpty(myAllGoDownModles.get(j).batchcode)) {//代表码规则
                                            myAllGoDownModles.get(j).batchcode = myAllGoDownModles.get(j).batchcode + "," + StringUtil.parseEmpty(vendorCoderuleBarCode);//代表码规则
                                        } else {
                                            myAllGoDownModles.get(j).batchcode = StringUtil.parseEmpty(vendorCoderuleBarCode);//代表码规则
                                        }

                                    }
                                }
                            }
                        }
                        // With units still pending, the status reads 正确. Scans without a security
                        // code and scans with one are logged under two different analytics event
                        // names.
                        if (dajian > 0) {

                            if (StringUtil.isEmpty(securityCode)) {
                                MobclickAgent.onEvent(this, "warehouse_in_myscan_barcode", UmengparameterUtils.setParameter());//友盟统计
                                StatService.onEvent(this, "warehouse_in_myscan_barcode", "warehouse_in_myscan_barcode", 1, UmengparameterUtils.setParameter());
                            } else {
                                MobclickAgent.onEvent(this, "warehouse_out_myscan_security", UmengparameterUtils.setParameter());//友盟统计
                                StatService.onEvent(this, "warehouse_out_myscan_security", "warehouse_out_myscan_security", 1, UmengparameterUtils.setParameter());
                            }

                            isClick = true;
                            tv_okOrErr.setText("正确");
                            tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_white));
                            tv_okOrErr.setTextColor(getResources().getColor(R.color.color_qianRed));
                            VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
                            if (StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {
                                setVoice("减一");
                            } else {
                                setVoice("加一");
                            }
                            tv_daJianNums.setText(dajian + "");//待拣数量
                            setXiangNums(yijian + "", ruOrChuModles.get(i).codeInfos);//箱或防伪码数量
                        } else if (dajian == 0) { //完成
                            if (StringUtil.isEmpty(securityCode)) {
                                MobclickAgent.onEvent(this, "warehouse_in_myscan_barcode", UmengparameterUtils.setParameter());//友盟统计
                                StatService.onEvent(this, "warehouse_in_myscan_barcode", "warehouse_in_myscan_barcode", 1, UmengparameterUtils.setParameter());
                            } else {
                                MobclickAgent.onEvent(this, "warehouse_out_myscan_security", UmengparameterUtils.setParameter());//友盟统计
                                StatService.onEvent(this, "warehouse_out_myscan_security", "warehouse_out_myscan_security", 1, UmengparameterUtils.setParameter());
                            }
                            isClick = true;
                            tv_okOrErr.setText("完成");
                            tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_qianRed));
                            tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                            VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
                            setVoice("完成");

                            tv_yiBuOk.setVisibility(View.GONE);
                            lr_saoVisible.setVisibility(View.VISIBLE);
                            tv_daJianNums.setText(dajian + "");//待拣数量
                            setXiangNums(yijian + "", ruOrChuModles.get(i).codeInfos);//箱或防伪码数量
                            getDaiGoYiDatas(i);
                            return;
                        }
                        myAdapter.notifyDataSetChanged();
                    } else if (saoOrOk.equals("ok")) {
                        int dajian = MyIntegerUtils.parseInt(ruOrChuModles.get(i).daiJianQty);
                        int yijian = MyIntegerUtils.parseInt(ruOrChuModles.get(i).pickqtytemp);

                        if (dajian > 0) {
                            tv_okOrErr.setText("正确");
                            tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_white));
                            tv_okOrErr.setTextColor(getResources().getColor(R.color.color_qianRed));
                            VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
                            setVoice("正确");
                            tv_daJianNums.setText(dajian + "");//待拣数量
                            setXiangNums(yijian + "", ruOrChuModles.get(i).codeInfos);//箱或防伪码数量
                        } else if (dajian == 0) {
                            tv_okOrErr.setText("完成");
                            tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_qianRed));
                            tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                            VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
                            setVoice("完成");

                            tv_yiBuOk.setVisibility(View.GONE);
                            tv_daJianNums.setText(dajian + "");//待拣数量
                            setXiangNums(yijian + "", ruOrChuModles.get(i).codeInfos);//箱或防伪码数量
                            return;
                        }

                    }


                    // Shows the matched part's name, then drawing number, fitting car, origin and
                    // specification, separated by two spaces.
                    tv_peiName.setText(ruOrChuModles.get(i).prodname);
                    tv_peiInfo.setText(ruOrChuModles.get(i).drowingno + "  " + ruOrChuModles.get(i).fitcar + "  " + ruOrChuModles.get(i).prodarea + "  " + ruOrChuModles.get(i).spec);

                    if (isChuOrRu.equals("in")) {
                        tv_isChuOrRu.setText("入仓");
                    } else {
                        tv_isChuOrRu.setText("出仓");
                    }
                    tv_danHao.setText(danHao);
                    tv_Cang.setText(cangName);
                    return;
                }
            }
        }

        // A matching done row cannot take more. A normal scan reports 超量 unless getOrderSecurity
        // reports its security code as already present. While the toggle shows 删除模式, one unit
        // moves back and the rebuild returns the row to pending.
        for (int i = 0; i < myGoDownModles.size(); i++) {
            if (StringUtil.isSame(barcode, myGoDownModles.get(i).myBarcode) || StringUtil.isSame(barcode, StringUtil.replaceLine(myGoDownModles.get(i).myProdcode))
                    || StringUtil.isSame(barcode, StringUtil.replaceLine(StringUtil.subZeroAndDot(myGoDownModles.get(i).peiId))) || StringUtil.isSame(barcode, StringUtil.replaceLine(StringUtil.subZeroAndDot(myGoDownModles.get(i).qr_barcode)))
                    || !StringUtil.isEmpty(conFirmBarCode) && StringUtil.isSame(conFirmBarCode, myGoDownModles.get(i).myBarcode) || !StringUtil.isEmpty(conFirmBarCode) && StringUtil.isSame(conFirmBarCode, StringUtil.replaceLine(myGoDownModles.get(i).myProdcode))
                    || !StringUtil.isEmpty(conFirmBarCode) && StringUtil.isSame(conFirmBarCode, StringUtil.replaceLine(StringUtil.subZeroAndDot(myGoDownModles.get(i).peiId))) || !StringUtil.isEmpty(conFirmBarCode) && StringUtil.isSame(conFirmBarCode, StringUtil.replaceLine(StringUtil.subZeroAndDot(myGoDownModles.get(i).qr_barcode)))
                    || (StringUtil.isSame(isChuOrRu, "out") && (StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendorCoderuleBarCode), myGoDownModles.get(i).myBarcode)
                    || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendorCoderuleBarCode), myGoDownModles.get(i).peiId)
                    || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(vendorCoderuleBarCode), myGoDownModles.get(i).qr_barcode))
            )) {
                if (isChuOrRu.equals("in") && StringUtil.isSame(tv_mode.getText().toString(), "条码") || true) {

                    if (!StringUtil.isEmpty(securityCode)) {
                        // Removing a security code from a done row works like removing one from a
                        // pending row: it finds the code in the matching full-list row, and a
                        // missing code stops the scan with a toast.
                        if (tv_addCases.getVisibility() == View.VISIBLE && StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {
                            //这里就扫描防伪码删除某条防伪码
                            for (int j = 0; j < myAllGoDownModles.size(); j++) {
                                if (StringUtil.isSame(myGoDownModles.get(i).id, myAllGoDownModles.get(j).id) && StringUtil.isSame(myGoDownModles.get(i).cangName, myAllGoDownModles.get(j).whid)) {

                                    int index_info = -1;
                                    for (int k = 0; k < myAllGoDownModles.get(j).codeInfos.size(); k++) {
                                        if (StringUtil.isSame(securityCode, myAllGoDownModles.get(j).codeInfos.get(k).security_code)) {
                                            index_info = k;
                                            break;
                                        }
                                    }

                                    if (index_info > -1) {
                                        position_info = j;
                                        myAllGoDownModles.get(position_info).codeInfos.remove(index_info);
                                        setXiangOrSecurityCode(myAllGoDownModles.get(position_info).codeInfos);//箱包装
                                        setXiangOrSecurityOrder(myAllGoDownModles.get(position_info).codeInfos);//防伪码
                                        //防伪码返回
                                        setFistSecurity(securityCode, "");
                                        isClick = true;
                                        break;
                                    } else {
                                        //没找到 提示此配件无此防伪码
                                        ToastUtil.showToast("此配件无此防伪码，无法删除!");
                                        return;
                                    }
                                }
                            }
                        }
                    }

                    // The one-tap finish is hidden because the row is already complete.
                    tv_daiJianHuoJia.setText(myGoDownModles.get(i).huoName);
                    tv_yiBuOk.setVisibility(View.GONE);
                    lr_saoVisible.setVisibility(View.VISIBLE);
                    if (saoOrOk.equals("sao")) {
                        int dajianNum = MyIntegerUtils.parseInt(myGoDownModles.get(i).daiJianNums);//待拣数量
                        int yijianNum = MyIntegerUtils.parseInt(myGoDownModles.get(i).YiJianNums);//已拣数量
                        if (tv_addCases.getVisibility() == View.VISIBLE && StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {
                            dajianNum = dajianNum + 1;
                            yijianNum = yijianNum - 1;
                            isClick = true;
                            myGoDownModles.get(i).daiJianNums = dajianNum + "";//待拣数量
                            myGoDownModles.get(i).YiJianNums = yijianNum + "";//已拣数量

                            for (int j = 0; j < myAllGoDownModles.size(); j++) {
                                if (StringUtil.isSame(myGoDownModles.get(i).id, myAllGoDownModles.get(j).id) && StringUtil.isSame(myGoDownModles.get(i).cangName, myAllGoDownModles.get(j).whid)) {
                                    myAllGoDownModles.get(j).daiJianQty = dajianNum + "";
                                    myAllGoDownModles.get(j).pickqtytemp = yijianNum + "";

                                }
                            }
                            tv_daJianNums.setText(dajianNum + "");//待拣数量
                            // getFirstDatas above may have moved this row out of myGoDownModles,
                            // so index i can now be past its end; the size check avoids reading
                            // past it.
                            if(myGoDownModles != null && myGoDownModles.size() > i) {
                                setXiangNums(yijianNum + "", myGoDownModles.get(i).codeInfos);//箱或防伪码数量
                            }
                            getFirstDatas();
                        }

                        if (tv_addCases.getVisibility() == View.VISIBLE && StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {
                            setVoice("减一");
                            tv_okOrErr.setText("正确");
                        } else {
                            boolean isSelr = getOrderSecurity(securityCode);
                            if (isSelr) {
                                tv_okOrErr.setText("超量");
                                tv_yiBuOk.setVisibility(View.GONE);
                                tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_danRed));
                                tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                                VibratorUtil.Vibrate(this, new long[]{200, 200, 200, 200}, false);
                                setVoice("超量");
                            }
                        }

                        tv_daJianNums.setText(dajianNum + "");//待拣数量
                        if(myGoDownModles != null && myGoDownModles.size() > i) {
                            setXiangNums(yijianNum + "", myGoDownModles.get(i).codeInfos);//箱或防伪码数量
                        }
                    } else if (saoOrOk.equals("ok")) {
                        int dajianNum = MyIntegerUtils.parseInt(myGoDownModles.get(i).daiJianNums);//待拣数量
                        int yijianNum = MyIntegerUtils.parseInt(myGoDownModles.get(i).YiJianNums);//已拣数量

                        if (dajianNum > 0) {
                            tv_okOrErr.setText("正确");
                            tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_white));
                            tv_okOrErr.setTextColor(getResources().getColor(R.color.color_qianRed));
                            VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
                            setVoice("正确");
                            tv_daJianNums.setText(dajianNum + "");//待拣数量
                            setXiangNums(yijianNum + "", myGoDownModles.get(i).codeInfos);//箱或防伪码数量
                        } else if (dajianNum == 0) {
                            tv_okOrErr.setText("完成");
                            tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_qianRed));
                            tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                            VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
                            setVoice("完成");

                            tv_yiBuOk.setVisibility(View.GONE);
                            tv_daJianNums.setText(dajianNum + "");//待拣数量
                            setXiangNums(yijianNum + "", myGoDownModles.get(i).codeInfos);//箱或防伪码数量
                        }
                    }

                    if(myGoDownModles != null && myGoDownModles.size() > i) {
                        tv_peiName.setText(myGoDownModles.get(i).peiName);
                        tv_peiInfo.setText(myGoDownModles.get(i).tuHao + "  " + myGoDownModles.get(i).cheXing + "  " + myGoDownModles.get(i).adress + "  " + myGoDownModles.get(i).guiGe);
                    }
                    if (isChuOrRu.equals("in")) {
                        tv_isChuOrRu.setText("入仓");
                    } else {
                        tv_isChuOrRu.setText("出仓");
                    }
                    tv_danHao.setText(danHao);
                    tv_Cang.setText(cangName);
                    return;
                }
            }
        }

        // Only barcode mode with a raw code retries that raw code as a manufacturer code. The
        // lookup's success path calls back in with vendorCoderuleBarCode null, so a second miss
        // goes straight to setFailueDatas and the retry never repeats; that retry always counts as
        // "sao".
        if (StringUtil.isSame(tv_mode.getText().toString(), "条码")) {

            if (!StringUtil.isEmpty(vendorCoderuleBarCode)) {
                getProductActionDrawingNumberCode(vendorCoderuleBarCode, false, new GetProductActionDrawingSucess() {

                    @Override
                    public void failue() {
                        setFailueDatas(saoOrOk);
                    }

                    @Override
                    public void sucess() {

                    }
                });
            } else {
                setFailueDatas(saoOrOk);
            }
        } else {
            setFailueDatas(saoOrOk);
        }
    }


	/**
	 * With "ok" the status panel is hidden without an alarm. Any other value shows 错误 with a long
	 * vibration and speech. Both paths show the not-found toast and clear the warehouse label.
	 */
	public void setFailueDatas(String daiJian) {
		if (daiJian.equals("ok")) {
			lr_saoVisible.setVisibility(View.GONE);
		} else {
			lr_saoVisible.setVisibility(View.VISIBLE);
			tv_daiJianHuoJia.setText("");
			tv_daJianNums.setText("");
			tv_yiJianNums.setText("");
			tv_okOrErr.setText("错误");
			tv_yiBuOk.setVisibility(View.GONE);
			VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200, 200,
					200, 200, 200}, false); // 震动
			setVoice("错误");
			tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_shenRed));
			tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
			tv_peiName.setText("");
			tv_peiInfo.setText("");
		}
		if (isChuOrRu.equals("in")) {
			tv_isChuOrRu.setText("入仓");
		} else {
			tv_isChuOrRu.setText("出仓");
		}
		tv_danHao.setText(danHao);
		tv_Cang.setText("");
		ToastUtil.showToast("待拣货无此配件信息");
		return;
	}

	/**
	 * Handles a series product returned by the security-code service. The first map in mapLists2
	 * must hold barcode, drawingno, prodmarkcode, vendorthreecode and qty, because each value is
	 * read with toString. Rows are matched by drawing number, and each accepted scan moves nowQty
	 * units instead of one.
	 */
	public void setTitleDatasYuCai(final List<Map<String, Object>> mapLists2, final String securtityCode) {
		String barcode = StringUtil.parseEmpty(mapLists2.get(0).get("barcode").toString());
		String drowingNo = StringUtil.parseEmpty(mapLists2.get(0).get("drawingno").toString());
		String prodmarkcode = StringUtil.parseEmpty(mapLists2.get(0).get("prodmarkcode").toString());
		String vendorthreecode = StringUtil.parseEmpty(mapLists2.get(0).get("vendorthreecode").toString());
		int nowQty = MyIntegerUtils.parseInt(StringUtil.subZeroAndDot(StringUtil.parseEmpty(mapLists2.get(0).get("qty")
				.toString())));
		for (int i = 0 ; i < ruOrChuModles.size() ; i++){
			if (StringUtil.isSame(drowingNo,ruOrChuModles.get(i).drowingno)){
				// The code is stored as an entry with tag 2, carrying its barcode and codes.
				// Stock-out save and confirm send such entries as yuChaiBarcodeDetail.
				if (!StringUtil.isEmpty(securtityCode)){
					int daiJianQty = MyIntegerUtils.parseInt(ruOrChuModles.get(i).daiJianQty);//待拣数量
					MyIntegerUtils.parseInt(ruOrChuModles.get(i).pickqtytemp);
					GoDownXiangModle xiangModle = new GoDownXiangModle();
					xiangModle.security_code = securtityCode;
					xiangModle.drawingno = drowingNo;
					xiangModle.barcode = barcode;
					xiangModle.prodmarkcode = prodmarkcode;
					xiangModle.vendorthreecode = vendorthreecode;
					xiangModle.tag = 2;
					if (StringUtil.isSame(tv_addCases.getText().toString(), "增加模式")) {
						if (!getOrderSecurity(securtityCode)) {
							return;
						}
						// In add mode the code is recorded only if the quantity fits. For example,
						// pending 3 with nowQty 2 is recorded, while pending 1 with nowQty 2 is
						// not, and the count step below then reports 超量.
						if (daiJianQty - nowQty >= 0) {
							for (int j = 0; j < myAllGoDownModles.size(); j++) {
								if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(j).id)) {
									if (StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(j).whid)) {
										position_info = j;
										myAllGoDownModles.get(position_info).codeInfos.add(xiangModle);
									}
								}
							}
							setFistSecurityYC();
						}
					} else if (tv_addCases.getVisibility() == View.VISIBLE
							&& StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")
							&& daiJianQty >= 0) {
						// Removes the first entry with this code from the first matching full-list
						// row and mirrors it through setFistSecurityYC. If the code is missing, it
						// shows a toast and stops; if found, the break skips the return and the
						// count is restored below.
						for (int j = 0; j < myAllGoDownModles.size(); j++) {
							if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(j).id)) {
								if (StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(j).whid)) {
									boolean isS = false;
									for (int k = 0; k < myAllGoDownModles.get(j).codeInfos.size(); k++) {
										if (StringUtil.isSame(securtityCode, myAllGoDownModles.get(j).codeInfos.get(k).security_code)) {
											isS = true;
											position_info = j;
											myAllGoDownModles.get(j).codeInfos.remove(k);
											setFistSecurityYC();
											break;
										}
									}
									if (isS) {
										break;
									}else {
										ToastUtil.showToast("此配件无此防伪码，无法删除!");
									}
									return;
								}
							}
						}
					}
				}
				nowSelectPosition = i;
				tv_daiJianHuoJia.setText(ruOrChuModles.get(i).stkid);//货位
				if (isChuOrRu.equals("out") && mUser != null && StringUtil.isSame(mUser.series_type, "1")
						&& tv_addCases.getVisibility() == View.VISIBLE
						&& (StringUtil.isSame(tv_addCases.getText().toString(), "增加模式")
						|| StringUtil.isSame(tv_addCases.getText().toString(), "删除模式"))) {
					tv_yiBuOk.setVisibility(View.GONE);
				} else {
					tv_yiBuOk.setVisibility(View.VISIBLE);
				}
				lr_saoVisible.setVisibility(View.VISIBLE);
				int daiJianNums = MyIntegerUtils.parseInt(ruOrChuModles.get(i).daiJianQty);//待拣数量
				int YiJianNums = MyIntegerUtils.parseInt(ruOrChuModles.get(i).pickqtytemp);//临时已拣数量
				// For example, with pending 5 and nowQty 2, adding gives pending 3 and picked plus
				// 2, while 删除模式 gives pending 7 and picked minus 2.
				if (StringUtil.isSame(tv_addCases.getText().toString(),"删除模式")){
					daiJianNums += nowQty;
					YiJianNums -= nowQty;
				}else {
					daiJianNums -= nowQty;
					YiJianNums += nowQty;
				}

				// Reaching exactly zero stores the counts in both lists and moves the row to done
				// through getDaiGoYiDatas, which also rebuilds.
				if (daiJianNums == 0) {
					isClick=true;
					tv_okOrErr.setText("完成");
					tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_qianRed));
					tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
					VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200}, false); // 震动
					setVoice("完成");
					tv_yiBuOk.setVisibility(View.GONE);
					lr_saoVisible.setVisibility(View.VISIBLE);
					tv_daJianNums.setText("" + daiJianNums);
					setXiangNums(YiJianNums + "", ruOrChuModles.get(i).codeInfos);
					ruOrChuModles.get(i).daiJianQty = "" + daiJianNums;//待拣数量
					ruOrChuModles.get(i).pickqtytemp = "" + YiJianNums;//临时已拣数量
					for (int j = 0 ; j < myAllGoDownModles.size() ; j++){
						if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(j).id)) {
							if (StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(j).whid)) {
								myAllGoDownModles.get(j).daiJianQty = "" + daiJianNums;
								myAllGoDownModles.get(j).pickqtytemp = "" + YiJianNums;
							}
						}
					}
					getDaiGoYiDatas(i);
					return;
				} else if (daiJianNums < 0) {
					tv_okOrErr.setText("超量");
					tv_yiBuOk.setVisibility(View.GONE);
					tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_danRed));
					tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
					VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200,
							200, 200}, false); // 震动
					setVoice("超量");
					lr_saoVisible.setVisibility(View.VISIBLE);
					tv_daJianNums.setText("" + ruOrChuModles.get(i).daiJianQty);
					setXiangNums(ruOrChuModles.get(i).pickqtytemp, ruOrChuModles.get(i).codeInfos);
				} else {
					isClick = true;
					tv_okOrErr.setText("正确");
					tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_white));
					tv_okOrErr.setTextColor(getResources().getColor(R.color.color_qianRed));
					VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200}, false); // 震动
					if (StringUtil.isSame(tv_addCases.getText().toString(),"删除模式")){
						setVoice("减一");
					}else {
						setVoice("加一");
					}
					tv_daJianNums.setText("" + daiJianNums);
					setXiangNums(YiJianNums + "", ruOrChuModles.get(i).codeInfos);
					ruOrChuModles.get(i).daiJianQty = "" + daiJianNums;//待拣数量
					ruOrChuModles.get(i).pickqtytemp = "" + YiJianNums;//临时已拣数量
					for (int j = 0 ; j < myAllGoDownModles.size() ; j++){
						if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(j).id)) {
							if (StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(j).whid)) {
								myAllGoDownModles.get(j).daiJianQty = "" + daiJianNums;
								myAllGoDownModles.get(j).pickqtytemp = "" + YiJianNums;
							}
						}
					}
				}
				myAdapter.notifyDataSetChanged();
				tv_peiName.setText(ruOrChuModles.get(i).prodname);
				tv_peiInfo.setText(ruOrChuModles.get(i).drowingno + "  " + ruOrChuModles.get(i).fitcar + "  " +
						ruOrChuModles.get(i).prodarea +"  " +ruOrChuModles.get(i).spec);

				if (isChuOrRu.equals("in")) {
					tv_isChuOrRu.setText("入仓");
				} else {
					tv_isChuOrRu.setText("出仓");
				}
				tv_danHao.setText(danHao);
				tv_Cang.setText(cangName);
				return;
			}
		}

		for (int i = 0; i < myGoDownModles.size(); i++) {
			// Done rows are matched by drawing number as well; only 删除模式 changes them, moving
			// nowQty units back to pending before the rebuild.
			if (StringUtil.isSame(drowingNo,myGoDownModles.get(i).tuHao)) {
				if (!StringUtil.isEmpty(securtityCode)) {
					if (!StringUtil.isEmpty(securtityCode)) {
						if (StringUtil.isSame(tv_addCases.getText().toString(), "增加模式")) {
						} else {
							if (StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {
								for (int j = 0; j < myAllGoDownModles.size(); j++) {
									if (StringUtil.isSame(myGoDownModles.get(i).id, myAllGoDownModles.get(j).id)) {
										if (StringUtil.isSame(myGoDownModles.get(i).cangName, myAllGoDownModles.get(j).whid)) {
											boolean isS = false;
											for (int k = 0; k < myAllGoDownModles.get(j).codeInfos.size(); k++) {
												if (StringUtil.isSame(securtityCode, myAllGoDownModles.get(j).codeInfos.get(k).security_code)) {
													isS = true;
													position_info = j;
													myAllGoDownModles.get(j).codeInfos.remove(k);
													setFistSecurityYC();
													break;
												}
											}
											if (isS) {
												break;
											}else {
												ToastUtil.showToast("此配件无此防伪码，无法删除!");
											}
											return;
										}
									}
								}
							}
						}
					}
				}
				tv_daiJianHuoJia.setText(myGoDownModles.get(i).huoName);
				tv_yiBuOk.setVisibility(View.GONE);
				lr_saoVisible.setVisibility(View.VISIBLE);
				int daiJianNums = MyIntegerUtils.parseInt(myGoDownModles.get(i).daiJianNums);//待拣数量
				int YiJianNums = MyIntegerUtils.parseInt(myGoDownModles.get(i).YiJianNums);//临时已拣数量

				if (StringUtil.isSame(tv_addCases.getText().toString(),"删除模式")){
					daiJianNums += nowQty;
					YiJianNums -= nowQty;
					isClick = true;
					myGoDownModles.get(i).daiJianNums = daiJianNums + "";//待拣数量
					myGoDownModles.get(i).YiJianNums = YiJianNums + "";//临时已拣数量
					for (int j = 0 ; j < myAllGoDownModles.size() ; j++){
						if (StringUtil.isSame(myGoDownModles.get(i).id, myAllGoDownModles.get(j).id)) {
							if (StringUtil.isSame(myGoDownModles.get(i).cangName, myAllGoDownModles.get(j).whid)) {
								myAllGoDownModles.get(j).daiJianQty = daiJianNums + "";//待拣数量
								myAllGoDownModles.get(j).pickqtytemp = YiJianNums + "";//临时已拣数量
							}
						}
					}
					tv_daJianNums.setText("" + daiJianNums);
					if (myGoDownModles != null && myGoDownModles.size() > i) {
						setXiangNums(YiJianNums + "", myGoDownModles.get(i).codeInfos);
					}
					getFirstDatas();
				}

				// Outside 删除模式, a code that getOrderSecurity finds new is reported as 超量, because
				// a done row cannot take more.
				if (StringUtil.isSame(tv_addCases.getText().toString(),"删除模式")){
					setVoice("减一");
				} else if (getOrderSecurity(securtityCode)){
					tv_okOrErr.setText("超量");
					tv_yiBuOk.setVisibility(View.GONE);
					tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_danRed));
					tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
					VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200,
							200, 200}, false); // 震动
					setVoice("超量");
				}
				tv_daJianNums.setText("" + daiJianNums);
				if (myGoDownModles != null && myGoDownModles.size() > i) {
					setXiangNums(YiJianNums + "", myGoDownModles.get(i).codeInfos);
				}
				if (myGoDownModles != null && myGoDownModles.size() > i) {
					tv_peiName.setText(myGoDownModles.get(i).peiName);
					tv_peiInfo.setText(myGoDownModles.get(i).tuHao+"  " + myGoDownModles.get(i).cheXing +"  " + myGoDownModles.get(i).adress +"  " + myGoDownModles.get(i).guiGe);
				}
				if (isChuOrRu.equals("in")) {
					tv_isChuOrRu.setText("入仓");
				} else {
					tv_isChuOrRu.setText("出仓");
				}
				tv_danHao.setText(danHao);
				tv_Cang.setText(cangName);
				return;
			}
		}
		// No row in either list has this drawing number, so the scan is shown as an error.
		lr_saoVisible.setVisibility(View.VISIBLE);
		tv_daiJianHuoJia.setText("");
		tv_daJianNums.setText("");
		tv_yiJianNums.setText("");
		tv_okOrErr.setText("错误");
		tv_yiBuOk.setVisibility(View.GONE);
		VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200, 200,
				200, 200, 200}, false); // 震动
		setVoice("错误");
		tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_shenRed));
		tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
		tv_peiName.setText("");
		tv_peiInfo.setText("");
		if (isChuOrRu.equals("in")) {
			tv_isChuOrRu.setText("入仓");
		} else {
			tv_isChuOrRu.setText("出仓");
		}
		tv_danHao.setText(danHao);
		tv_Cang.setText("");
		ToastUtil.showToast("待拣货无此配件信息");
		return;
	}

    /**
     * 自定义配件扫描
     */
    public void setTitleDatasYuCaiInWhid(YCModel model) {

        // Counts a custom part recognised by YCScanUtils, matched by drawing number and moving
        // model.qty units. Unlike setTitleDatas it has no delete mode and no security code, and a
        // match in the done list always reports 超量 without changing counts. For example, pending 4
        // with qty 1 gives pending 3.
        String peiCode = StringUtil.parseEmpty(model.drawingno);
        int yiSao = MyIntegerUtils.parseInt(StringUtil.subZeroAndDot(StringUtil.parseEmpty(model.qty)));

        for (int i = 0; i < ruOrChuModles.size(); i++) {

            if (StringUtil.isSame(peiCode, ruOrChuModles.get(i).drowingno)) {

                nowSelectPosition = i;

                tv_daiJianHuoJia.setText(ruOrChuModles.get(i).stkid);

                // The same rule as in setTitleDatas: the one-tap finish is hidden only for
                // stock-out users with series_type "1" while the security toggle is visible and in
                // one of its two states.
                if (isChuOrRu.equals("out") && mUser != null && StringUtil.isSame(mUser.series_type, "1")) {

                    if (tv_addCases.getVisibility() == View.VISIBLE) {

                        if (StringUtil.isSame(tv_addCases.getText().toString(), "增加模式") || StringUtil.isSame(tv_addCases.getText().toString(), "删除模式")) {

                            tv_yiBuOk.setVisibility(View.GONE);

                        } else {

                            tv_yiBuOk.setVisibility(View.VISIBLE);
                        }

                    } else {

                        tv_yiBuOk.setVisibility(View.VISIBLE);
                    }


                } else {

                    tv_yiBuOk.setVisibility(View.VISIBLE);
                }

                lr_saoVisible.setVisibility(View.VISIBLE);
                int daiJianNums = MyIntegerUtils.parseInt(ruOrChuModles.get(i).daiJianQty);

                int YiJianNums = MyIntegerUtils.parseInt(ruOrChuModles.get(i).pickqtytemp);

                daiJianNums = daiJianNums - yiSao;
                YiJianNums = YiJianNums + yiSao;

                // Below zero (the final else) nothing is stored; at zero the row moves to done;
                // above zero the new counts are written to both lists.
                if (daiJianNums > 0) {

                    MobclickAgent.onEvent(GodownActivity.this, "warehouse_in_myscan_yc_barcode", UmengparameterUtils.setParameter());
                    StatService.onEvent(GodownActivity.this, "warehouse_in_myscan_yc_barcode", "warehouse_in_myscan_yc_barcode", 1, UmengparameterUtils.setParameter());

                    isClick = true;

                    tv_okOrErr.setText("正确");
                    tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_white));
                    tv_okOrErr.setTextColor(getResources().getColor(R.color.color_qianRed));
                    VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200}, false);

                    setVoice("加一");
                    tv_daJianNums.setText(daiJianNums + "");
                    setXiangNums(YiJianNums + "", ruOrChuModles.get(i).codeInfos);
                    ruOrChuModles.get(i).daiJianQty = daiJianNums + "";
                    ruOrChuModles.get(i).pickqtytemp = YiJianNums + "";

                    for (int j = 0; j < myAllGoDownModles.size(); j++) {
                        if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(j).id)
                                && StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(j).whid)) {

                            myAllGoDownModles.get(j).daiJianQty = daiJianNums + "";
                            myAllGoDownModles.get(j).pickqtytemp = YiJianNums + "";
                        }
                    }

                } else if (daiJianNums == 0) {

                    MobclickAgent.onEvent(GodownActivity.this, "warehouse_in_myscan_yc_barcode", UmengparameterUtils.setParameter());
                    StatService.onEvent(GodownActivity.this, "warehouse_in_myscan_yc_barcode", "warehouse_in_myscan_yc_barcode", 1, UmengparameterUtils.setParameter());

                    isClick = true;

                    tv_okOrErr.setText("完成");
                    tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_qianRed));
                    tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                    VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200}, false);
                    setVoice("完成");
                    tv_yiBuOk.setVisibility(View.GONE);

                    lr_saoVisible.setVisibility(View.VISIBLE);
                    tv_daJianNums.setText(daiJianNums + "");
                    setXiangNums(YiJianNums + "", ruOrChuModles.get(i).codeInfos);
                    ruOrChuModles.get(i).daiJianQty = daiJianNums + "";
                    ruOrChuModles.get(i).pickqtytemp = YiJianNums + "";

                    for (int j = 0; j < myAllGoDownModles.size(); j++) {
                        if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(j).id)
                                && StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(j).whid)) {

                            myAllGoDownModles.get(j).daiJianQty = daiJianNums + "";
                            myAllGoDownModles.get(j).pickqtytemp = YiJianNums + "";
                        }
                    }

                    getDaiGoYiDatas(i);
                    return;

                } else {

                    tv_okOrErr.setText("超量");

                    tv_yiBuOk.setVisibility(View.GONE);

                    tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_danRed));
                    tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                    VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200, 200, 200}, false);

                    setVoice("超量");
                    lr_saoVisible.setVisibility(View.VISIBLE);
                    tv_daJianNums.setText(ruOrChuModles.get(i).daiJianQty + "");
                    setXiangNums(ruOrChuModles.get(i).pickqtytemp, ruOrChuModles.get(i).codeInfos);
                }

                myAdapter.notifyDataSetChanged();

                tv_peiName.setText(ruOrChuModles.get(i).prodname);
                tv_peiInfo.setText(ruOrChuModles.get(i).drowingno
                        + "  "
                        + ruOrChuModles.get(i).fitcar
                        + "  "
                        + ruOrChuModles.get(i).prodarea
                        + "  "
                        + ruOrChuModles.get(i).spec);

                if (isChuOrRu.equals("in")) {
                    tv_isChuOrRu.setText("入仓");
                } else {
                    tv_isChuOrRu.setText("出仓");
                }

                tv_danHao.setText(danHao);
                tv_Cang.setText(cangName);
                return;
            }
        }

        /**
         * 积压件扫描
         */
        for (int i = 0; i < myGoDownModles.size(); i++) {

            // A done row is never changed here; the panel shows its counts with 超量.
            if (StringUtil.isSame(peiCode, myGoDownModles.get(i).tuHao)) {

                tv_daiJianHuoJia.setText(myGoDownModles.get(i).huoName);

                tv_yiBuOk.setVisibility(View.GONE);
                lr_saoVisible.setVisibility(View.VISIBLE);
                int daiJianNums = MyIntegerUtils.parseInt(myGoDownModles.get(i).daiJianNums);
                int YiJianNums = MyIntegerUtils.parseInt(myGoDownModles.get(i).YiJianNums);

                tv_okOrErr.setText("超量");

                tv_yiBuOk.setVisibility(View.GONE);

                tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_danRed));
                tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200, 200, 200}, false);

                setVoice("超量");
                tv_daJianNums.setText(daiJianNums + "");

                if (myGoDownModles != null && myGoDownModles.size() > i) {

                    setXiangNums(YiJianNums + "", myGoDownModles.get(i).codeInfos);
                }

                if (myGoDownModles != null && myGoDownModles.size() > i) {

                    tv_peiName.setText(myGoDownModles.get(i).peiName);
                    tv_peiInfo.setText(myGoDownModles.get(i).tuHao
                            + "  "
                            + myGoDownModles.get(i).cheXing
                            + "  "
                            + myGoDownModles.get(i).adress
                            + "  "
                            + myGoDownModles.get(i).guiGe);
                }

                if (isChuOrRu.equals("in")) {
                    tv_isChuOrRu.setText("入仓");
                } else {
                    tv_isChuOrRu.setText("出仓");
                }

                tv_danHao.setText(danHao);
                tv_Cang.setText(cangName);
                return;
            }
        }

        // No row in either list has this drawing number, so the scan is reported as an error.
        lr_saoVisible.setVisibility(View.VISIBLE);
        tv_daiJianHuoJia.setText("");
        tv_daJianNums.setText("");
        tv_yiJianNums.setText("");
        tv_okOrErr.setText("错误");
        tv_yiBuOk.setVisibility(View.GONE);
        VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200, 200, 200, 200, 200}, false);
        setVoice("错误");
        tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_shenRed));
        tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
        tv_peiName.setText("");
        tv_peiInfo.setText("");

        if (isChuOrRu.equals("in")) {
            tv_isChuOrRu.setText("入仓");
        } else {
            tv_isChuOrRu.setText("出仓");
        }

        tv_danHao.setText(danHao);
        tv_Cang.setText("");
        ToastUtil.showToast("待拣货无此配件信息");
    }

    /**
     * Wires the completion dialog that getFirstDatas opens when nothing is pending. OK submits
     * through chuOrRuOk with the stock-in or stock-out confirm action, the send-area row and its
     * edit icon appear only for stock-out, and taps on the areas above and below close the dialog.
     */
    public void lisnerItemRuOrChu(View view, final Dialog dialog) {
        View vTop = view.findViewById(R.id.v_top);
        View vBottom = view.findViewById(R.id.v_bottom);
        final TextView tvIs = (TextView) view.findViewById(R.id.tv_is);
        final TextView tvRefbillcode = (TextView) view.findViewById(R.id.tv_refbillcode);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        LinearLayout lrSendAdree = (LinearLayout) view.findViewById(R.id.lr_sendAdree);
        final TextView tvSendAdree = (TextView) view.findViewById(R.id.tv_sendAdree);
        ImageView img_eidtSendAdree = (ImageView) view.findViewById(R.id.img_eidtSendAdree);

        if (isChuOrRu.equals("in")) {
            img_eidtSendAdree.setVisibility(View.GONE);
        } else {
            // The area label may be at most the window width minus 108 dp.
            tvSendAdree.setMaxWidth(LayoutParamentUtils.getWindowParamentWidth(GodownActivity.this) - LayoutParamentUtils.dip2px(GodownActivity.this, 108));
            img_eidtSendAdree.setVisibility(View.VISIBLE);
        }

        if (isChuOrRu.equals("in")) {
            tvOk.setText("确定入仓");
            tvIs.setText(getResources().getString(R.string.meng_info14_1));
            lrSendAdree.setVisibility(View.GONE);
        } else {
            tvOk.setText("确定出仓");
            tvIs.setText(getResources().getString(R.string.meng_info14));
            lrSendAdree.setVisibility(View.VISIBLE);
            tvSendAdree.setText("发货区:" + (!StringUtil.isEmpty(deliveryareaname) ? deliveryareaname : "未指定"));
        }

        tvRefbillcode.setText("来源单号:" + refbillcode + "    对象:" + gongName);

        tvCancle.setText("取消");
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A second tap while a request is running only shows the loading dialog again;
                // ChuOrRuOk sets the flag back in both outcomes.
                if (isButtonClick) {
                    isButtonClick = false;
                    if ("in".equals(isChuOrRu)) {
                        chuOrRuOk("StockInAction.ScanConfirmStockIn", dialog);
                    } else {
                        chuOrRuOk("StockOutAction.ScanConfirmStockOut", dialog);
                    }
                } else {
                    showLoadDialog();
                }
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        vTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        vBottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        img_eidtSendAdree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the delivery-area picker; the chosen id lands in deliveryareaId and its
                // name in tvSendAdree.
                getCommonActionGetDeliveryArea(tvSendAdree);
            }
        });
    }

    // 入仓或出仓 传过去的参数不同
    @SuppressWarnings("unchecked")
    public void chuOrRuOk(String urlData, final Dialog dialog) {

        // Submits the final counts. table lists every done row with its YiJianNums and then every
        // pending row with its pickqtytemp. Stock-out rows also carry product id, batch codes,
        // source order fields and warehouse. Codes are gathered from both split lists, and
        // ChuOrRuOk closes the screen on success and saves a draft on failure.
        showLoadDialog();

        Paramats paramats = new Paramats(urlData, mUser.rentid);

        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("id", mid);
        paramats.setParameter("wqty", wqty);
        paramats.setParameter("pqty", pqty);
        paramats.setParameter("checker", mUser.username);
        paramats.setParameter("checkid", mUser.userid);
        paramats.setParameter("docno", danHao);
        // stock_state is "2" for stock-out and "1" for stock-in; stock-out also sends
        // deliveryareaId, which is an empty string if no area was picked.
        if (StringUtil.isSame(urlData, "StockOutAction.ScanConfirmStockOut")) {
            paramats.setParameter("stock_state", "2");
            paramats.setParameter("deliveryareaId", deliveryareaId);
        } else {
            paramats.setParameter("stock_state", "1");
        }

        List inDate = new ArrayList<RuOrChuGoDownModle>();
        List outDate = new ArrayList<RuOrChuGoDownModle>();

        for (int i = 0; i < myGoDownModles.size(); i++) {

            if (StringUtil.isSame(urlData, "StockOutAction.ScanConfirmStockOut")) {
                MyGoDownBCOutModle modle = new MyGoDownBCOutModle(myGoDownModles.get(i).peiCode, myGoDownModles.get(i).YiJianNums, mid, myGoDownModles.get(i).peiId, StringUtil.parseEmpty(myGoDownModles.get(i).batchcode), myGoDownModles.get(i).refiorder, myGoDownModles.get(i).refbilltypeid, myGoDownModles.get(i).cangName);
                outDate.add(modle);
            } else {
                MyGoDownBCModle ruOrChuGoDownModle = new MyGoDownBCModle(myGoDownModles.get(i).peiCode, myGoDownModles.get(i).YiJianNums, mid);
                inDate.add(ruOrChuGoDownModle);
            }
        }

        for (int i = 0; i < ruOrChuModles.size(); i++) {

            if (StringUtil.isSame(urlData, "StockOutAction.ScanConfirmStockOut")) {
                MyGoDownBCOutModle outModle = new MyGoDownBCOutModle(ruOrChuModles.get(i).prodcode, ruOrChuModles.get(i).pickqtytemp, mid, ruOrChuModles.get(i).prodid, StringUtil.parseEmpty(ruOrChuModles.get(i).batchcode), ruOrChuModles.get(i).refiorder, ruOrChuModles.get(i).refbilltypeid, ruOrChuModles.get(i).whid);

                outDate.add(outModle);
            } else {
                MyGoDownBCModle ruOrChuGoDownModle = new MyGoDownBCModle(ruOrChuModles.get(i).prodcode, ruOrChuModles.get(i).pickqtytemp, mid);

                inDate.add(ruOrChuGoDownModle);
            }
        }

        paramats.setParameter("table", StringUtil.isSame(urlData, "StockOutAction.ScanConfirmStockOut") ? JSON.toJSON(outDate) : JSON.toJSON(inDate));


        if (StringUtil.isSame(urlData, "StockOutAction.ScanConfirmStockOut")
                || StringUtil.isSame(urlData, "StockInAction.ScanConfirmStockIn")) {
            paramats.setParameter("code_type", "0");

            // Joins non-empty box codes from done rows and then pending rows, and drops the final
            // comma. For example, B1 and B2 give "B1,B2", and no codes give "". Entries whose box
            // code is empty, which is how GetXiangMa stores security codes, are left out.
            StringBuffer buf = new StringBuffer();

            for (int i = 0; i < myGoDownModles.size(); i++) {

                if (!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.size())) {

                    for (int j = 0; j < myGoDownModles.get(i).codeInfos.size(); j++) {

                        if (!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.get(j).box_code)) {

                            buf.append(myGoDownModles.get(i).codeInfos.get(j).box_code);
                            buf.append(",");
                        }
                    }
                }
            }

            for (int i = 0; i < ruOrChuModles.size(); i++) {

                for (int j = 0; j < ruOrChuModles.get(i).codeInfos.size(); j++) {

                    if (!StringUtil.isEmpty(ruOrChuModles.get(i).codeInfos.get(j).box_code)) {

                        buf.append(ruOrChuModles.get(i).codeInfos.get(j).box_code);
                        buf.append(",");
                    }
                }
            }

            paramats.setParameter("box_codes", !StringUtil.isEmpty(buf) ? buf.substring(0, buf.length() - 1) : "");
        }

        if (StringUtil.isSame(urlData, "StockOutAction.ScanConfirmStockOut")) {

            // For stock-out, only entries with tag 0 and a non-empty security code are sent, each
            // as code:rowId, for example "S9:101,S10:101".
            StringBuffer buf = new StringBuffer();

            for (int i = 0; i < myGoDownModles.size(); i++) {

                if (!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.size())) {

                    for (int j = 0; j < myGoDownModles.get(i).codeInfos.size(); j++) {

                        if (myGoDownModles.get(i).codeInfos.get(j).tag == 0 && !StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.get(j).security_code)) {

                            buf.append(myGoDownModles.get(i).codeInfos.get(j).security_code + ":" + myGoDownModles.get(i).id);
                            buf.append(",");
                        }
                    }
                }
            }

            for (int i = 0; i < ruOrChuModles.size(); i++) {

                for (int j = 0; j < ruOrChuModles.get(i).codeInfos.size(); j++) {

                    if (ruOrChuModles.get(i).codeInfos.get(j).tag == 0 && !StringUtil.isEmpty(ruOrChuModles.get(i).codeInfos.get(j).security_code)) {

                        buf.append(ruOrChuModles.get(i).codeInfos.get(j).security_code + ":" + ruOrChuModles.get(i).id);
                        buf.append(",");
                    }
                }
            }

            paramats.setParameter("security_codes", !StringUtil.isEmpty(buf) ? buf.substring(0, buf.length() - 1) : "");
        }

        // Series-product codes (tag 2 with a drawing number) go to the server as barcode, marking
        // code, third code and drawing number.
        List yuChaiFormSubModels = new ArrayList<MyYuCaiParmtModel>();

        if (StringUtil.isSame(urlData, "StockOutAction.ScanConfirmStockOut")) {

            for (int i = 0; i < myGoDownModles.size(); i++) {

                if (!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.size())) {

                    for (int j = 0; j < myGoDownModles.get(i).codeInfos.size(); j++) {

                        if (myGoDownModles.get(i).codeInfos.get(j).tag == 2 && !StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.get(j).drawingno)) {

                            MyYuCaiParmtModel myYuCaiParmtModel = new MyYuCaiParmtModel(myGoDownModles.get(i).codeInfos.get(j).barcode,
                                    myGoDownModles.get(i).codeInfos.get(j).prodmarkcode,
                                    myGoDownModles.get(i).codeInfos.get(j).vendorthreecode,
                                    myGoDownModles.get(i).codeInfos.get(j).drawingno);
                            yuChaiFormSubModels.add(myYuCaiParmtModel);
                        }
                    }
                }
            }

            for (int i = 0; i < ruOrChuModles.size(); i++) {

                for (int j = 0; j < ruOrChuModles.get(i).codeInfos.size(); j++) {

                    if (ruOrChuModles.get(i).codeInfos.get(j).tag == 2 && !StringUtil.isEmpty(ruOrChuModles.get(i).codeInfos.get(j).drawingno)) {

                        MyYuCaiParmtModel myYuCaiParmtModel = new MyYuCaiParmtModel(ruOrChuModles.get(i).codeInfos.get(j).barcode,
                                ruOrChuModles.get(i).codeInfos.get(j).prodmarkcode,
                                ruOrChuModles.get(i).codeInfos.get(j).vendorthreecode,
                                ruOrChuModles.get(i).codeInfos.get(j).drawingno);
                        yuChaiFormSubModels.add(myYuCaiParmtModel);
                    }
                }
            }

            paramats.setParameter("yuChaiBarcodeDetail", JSON.toJSON(yuChaiFormSubModels));
        }

        ApiCaller2 caller2 = new ApiCaller2(new ChuOrRuOk(GodownActivity.this, dialog));
        caller2.entrace(Constant.getErpUrl(this), paramats, GodownActivity.this, false);
    }

    /**
     * Wires the dialog that back() opens after changes. Save stores the counts through baoCun
     * without confirming, exit keeps a local draft and closes the screen, and taps above or below
     * the dialog only close the dialog.
     */
    public void lisnerItemRuOrChuBC(View view, final Dialog d) {
        View v_top = view.findViewById(R.id.v_top);
        View v_bottom = view.findViewById(R.id.v_bottom);
        TextView tv_is = (TextView) view.findViewById(R.id.tv_is);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_refbillcode = (TextView) view.findViewById(R.id.tv_refbillcode);
        tv_refbillcode.setText("来源单号:" + refbillcode + "    " + "对象:" + gongName);

        LinearLayout lr_sendAdree = (LinearLayout) view.findViewById(R.id.lr_sendAdree);
        TextView tv_sendAdree = (TextView) view.findViewById(R.id.tv_sendAdree);
        ImageView img_eidtSendAdree = (ImageView) view.findViewById(R.id.img_eidtSendAdree);


        if (isChuOrRu.equals("out")) {
            tv_is.setText(getResources().getString(R.string.meng_info15));
            lr_sendAdree.setVisibility(View.VISIBLE);
            tv_sendAdree.setText("发货区:" + (!StringUtil.isEmpty(deliveryareaname) ? deliveryareaname : "未指定"));

        } else {
            tv_is.setText(getResources().getString(R.string.meng_info16));
            lr_sendAdree.setVisibility(View.GONE);
        }
        img_eidtSendAdree.setVisibility(View.GONE);


        tv_ok.setText("保存");
        tv_cancle.setText("退出");
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isButtonClick) {
                    isButtonClick = false;
                    if ("in".equals(isChuOrRu)) {
                        baoCun("StockInAction.StockInGetCode", d);
                    } else {
                        baoCun("StockOutAction.StockOutGetCode", d);
                    }
                } else {
                    showLoadDialog();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
                // Exit stores the full list as a draft, so getIsSharedpreferencesDialog can offer
                // it the next time this document is opened.
                saveSharedpreferences(1);
                finish();
            }
        });
        v_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();

            }
        });
        v_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();

            }
        });

    }

    /**
     * Saves the counts without confirming, using the GetCode actions. The payload is built like
     * the one in chuOrRuOk but adds bill_id and leaves out the checker and delivery-area fields.
     * BaoCun clears the draft and closes the screen on success, and keeps a draft on failure.
     */
    public void baoCun(String UrlN, Dialog dialog) {
        showLoadDialog("正在保存配件，请稍后！");
        final Paramats paramats = new Paramats(UrlN, mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("docno", danHao);
        if (StringUtil.isSame(UrlN, "StockOutAction.StockOutGetCode")) {
            paramats.setParameter("stock_state", "2");
        } else {
            paramats.setParameter("stock_state", "1");
        }

        List<MyGoDownBCModle> myGoDownBCModles = new ArrayList<>();
        List<MyGoDownBCOutModle> myGoDownOutModles = new ArrayList<>();
        for (int i = 0; i < myGoDownModles.size(); i++) {
            if (StringUtil.isSame(UrlN, "StockOutAction.StockOutGetCode")) {
                myGoDownOutModles.add(new MyGoDownBCOutModle(myGoDownModles.get(i).peiCode, myGoDownModles.get(i).YiJianNums, mid, myGoDownModles.get(i).peiId, StringUtil.parseEmpty(myGoDownModles.get(i).batchcode), myGoDownModles.get(i).refiorder,myGoDownModles.get(i).refbilltypeid,myGoDownModles.get(i).cangName));
            } else {
                myGoDownBCModles.add(new MyGoDownBCModle(myGoDownModles.get(i).peiCode, myGoDownModles.get(i).YiJianNums, mid));
            }
        }

        for (int i = 0; i < ruOrChuModles.size(); i++) {
            if (StringUtil.isSame(UrlN, "StockOutAction.StockOutGetCode")) {
                myGoDownOutModles.add(new MyGoDownBCOutModle(ruOrChuModles.get(i).prodcode, ruOrChuModles.get(i).pickqtytemp, mid, ruOrChuModles.get(i).prodid, StringUtil.parseEmpty(ruOrChuModles.get(i).batchcode), ruOrChuModles.get(i).refiorder,ruOrChuModles.get(i).refbilltypeid, ruOrChuModles.get(i).whid));
            } else {
                myGoDownBCModles.add(new MyGoDownBCModle(ruOrChuModles.get(i).prodcode, ruOrChuModles.get(i).pickqtytemp, mid));
            }
        }
        paramats.setParameter("table", (StringUtil.isSame(UrlN, "StockOutAction.StockOutGetCode") ? JSON.toJSON(myGoDownOutModles) : JSON.toJSON(myGoDownBCModles)));//传参json

        if(StringUtil.isSame(UrlN, "StockOutAction.StockOutGetCode")||StringUtil.isSame(UrlN, "StockInAction.StockInGetCode")){
            paramats.setParameter("bill_id", mid);
            paramats.setParameter("code_type", "0");
            StringBuffer stringBuffer=new StringBuffer();
            for (int i=0;i<myGoDownModles.size();i++){
                if(!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.size())){
                    for (int j=0;j<myGoDownModles.get(i).codeInfos.size();j++){
                        if(!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.get(j).box_code)){
                            stringBuffer.append(myGoDownModles.get(i).codeInfos.get(j).box_code);
                            stringBuffer.append(",");
                        }
                    }
                }
            }

            for (int i=0;i<ruOrChuModles.size();i++){
                for (int j=0;j<ruOrChuModles.get(i).codeInfos.size();j++){
                    if(!StringUtil.isEmpty(ruOrChuModles.get(i).codeInfos.get(j).box_code)){
                        stringBuffer.append(ruOrChuModles.get(i).codeInfos.get(j).box_code);
                        stringBuffer.append(",");
                    }
                }
            }

            paramats.setParameter("box_codes", !StringUtil.isEmpty(stringBuffer)?stringBuffer.substring(0,stringBuffer.length()-1):"");

        }

        if (StringUtil.isSame(UrlN, "StockOutAction.StockOutGetCode")) {
            StringBuffer stringBuffer=new StringBuffer();
            for (int i=0;i<myGoDownModles.size();i++){
                if(!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.size())){
                    for (int j=0;j<myGoDownModles.get(i).codeInfos.size();j++){
                        if(myGoDownModles.get(i).codeInfos.get(j).tag==0&&!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.get(j).security_code)){
                            stringBuffer.append(myGoDownModles.get(i).codeInfos.get(j).security_code + ":" + myGoDownModles.get(i).id);

                            stringBuffer.append(",");
                        }
                    }
                }
            }
            for (int i=0;i<ruOrChuModles.size();i++){
                for (int j=0;j<ruOrChuModles.get(i).codeInfos.size();j++){
                    if(ruOrChuModles.get(i).codeInfos.get(j).tag==0&&!StringUtil.isEmpty(ruOrChuModles.get(i).codeInfos.get(j).security_code)){
                        stringBuffer.append(ruOrChuModles.get(i).codeInfos.get(j).security_code+":"+ruOrChuModles.get(i).id);
                        stringBuffer.append(",");
                    }
                }
            }

            paramats.setParameter("security_codes", !StringUtil.isEmpty(stringBuffer)?stringBuffer.substring(0,stringBuffer.length()-1):"");
        }

        List<MyYuCaiParmtModel> myYuCaiParmtModels=new ArrayList<>();
        if(StringUtil.isSame(UrlN, "StockOutAction.StockOutGetCode")){
            for (int i=0;i<myGoDownModles.size();i++){
                if(!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.size())){
                    for (int j=0;j<myGoDownModles.get(i).codeInfos.size();j++){
                        if(myGoDownModles.get(i).codeInfos.get(j).tag==2&&!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.get(j).drawingno)){
                            myYuCaiParmtModels.add(new MyYuCaiParmtModel(myGoDownModles.get(i).codeInfos.get(j).barcode,myGoDownModles.get(i).codeInfos.get(j).prodmarkcode,myGoDownModles.get(i).codeInfos.get(j).vendorthreecode,myGoDownModles.get(i).codeInfos.get(j).drawingno));
                        }
                    }
                }
            }


            for (int i=0;i<ruOrChuModles.size();i++){
                for (int j=0;j<ruOrChuModles.get(i).codeInfos.size();j++){
                    if(ruOrChuModles.get(i).codeInfos.get(j).tag==2&&!StringUtil.isEmpty(ruOrChuModles.get(i).codeInfos.get(j).drawingno)){
                        myYuCaiParmtModels.add(new MyYuCaiParmtModel(ruOrChuModles.get(i).codeInfos.get(j).barcode,ruOrChuModles.get(i).codeInfos.get(j).prodmarkcode,ruOrChuModles.get(i).codeInfos.get(j).vendorthreecode,ruOrChuModles.get(i).codeInfos.get(j).drawingno));
                    }
                }

            }
            paramats.setParameter("yuChaiBarcodeDetail",JSON.toJSON(myYuCaiParmtModels));
        }

        new ApiCaller2(new BaoCun(GodownActivity.this, dialog)).entrace(Constant.getErpUrl(GodownActivity.this), paramats, GodownActivity.this, false);
    }

    /**
     * Sends a box code to the server to learn its product and unit count; NewSaocases does the
     * counting. sc is passed through as "sao", which counts, or "ok", which only reports.
     */
    public void newSaocases(String security_code, final String sc
    ) {
        showLoadDialog();

        Paramats paramats = new Paramats("StockOutAction.ScanBoxCode", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("code_type", "0");
        paramats.setParameter("box_code", security_code);
        paramats.setParameter("bill_id", mid);

        new ApiCaller2(new NewSaocases(GodownActivity.this, sc, security_code)).entrace(Constant.getErpUrl(GodownActivity.this), paramats, GodownActivity.this, false);


    }

    /**
     * Removes the first entry holding this box code from the full list and moves num units back to
     * pending. For example, picked 10, pending 0 and num 6 give picked 4 and pending 6. The split
     * lists are left alone because getFirstDatas recreates them, and if no row holds the code a
     * toast says so.
     */
    public void deleteXiang(final String security_code, final int num
    ) {
        for (int j = 0; j < myAllGoDownModles.size(); j++) {
            for (int i = 0; i < myAllGoDownModles.get(j).codeInfos.size(); i++) {
                if (StringUtil.isSame(security_code, myAllGoDownModles.get(j).codeInfos.get(i).box_code)) {
                    isClick = true;
                    lr_saoVisible.setVisibility(View.VISIBLE);
                    myAllGoDownModles.get(j).codeInfos.remove(i);
                    VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200}, false);
                    setVoice("减一箱");

                    double YiJianNums = MyIntegerUtils.parseDouble(myAllGoDownModles.get(j).pickqtytemp);
                    YiJianNums = YiJianNums - num;
                    double weiJianShu = MyIntegerUtils.parseDouble(myAllGoDownModles.get(j).daiJianQty);
                    weiJianShu = weiJianShu + num;
                    myAllGoDownModles.get(j).daiJianQty = StringUtil.subZeroAndDot("" + weiJianShu);
                    myAllGoDownModles.get(j).pickqtytemp = StringUtil.subZeroAndDot("" + YiJianNums);

                    tv_daJianNums.setText(myAllGoDownModles.get(j).daiJianQty);
                    setXiangNums(myAllGoDownModles.get(j).pickqtytemp, myAllGoDownModles.get(j).codeInfos);
                    if (StringUtil.isEmpty(myAllGoDownModles.get(j).box_code_count)) {
                        myAllGoDownModles.get(j).box_code_count = "0";
                    }
                    if (StringUtil.isEmpty(myAllGoDownModles.get(j).pickqtytemp)) {
                        myAllGoDownModles.get(j).pickqtytemp = "0";
                    }


                    // Once the row has no codes left, the status panel is hidden.
                    if (myAllGoDownModles.get(j).codeInfos.size() == 0) {
                        lr_saoVisible.setVisibility(View.GONE);
                    }

                    getFirstDatas();

                    return;
                }
            }
        }
        ToastUtil.showToast("没有找到可删除的箱码！");

    }

    public void baoCunXiang(String op_type
    ) {
        Paramats paramats = new Paramats("StockOutAction.SaveBoxCodes", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("bill_id", mid);
        paramats.setParameter("docno", danHao);
        paramats.setParameter("code_type", "0");
        paramats.setParameter("op_type", op_type);
        //根据本地的扫码源箱码Id去拼接保存箱码
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < myGoDownModles.size(); i++) {
            if (!StringUtil.isEmpty(myGoDownModles.get(i).codeInfos.size())) {
                for (int j = 0; j < myGoDownModles.get(i).codeInfos.size(); j++) {
                    stringBuffer.append(myGoDownModles.get(i).codeInfos.get(j).box_code);
                    stringBuffer.append(",");
                }
            }
        }


        for (int i = 0; i < ruOrChuModles.size(); i++) {
            for (int j = 0; j < ruOrChuModles.get(i).codeInfos.size(); j++) {
                stringBuffer.append(ruOrChuModles.get(i).codeInfos.get(j).box_code);
                stringBuffer.append(",");
            }
        }

        paramats.setParameter("box_codes", !StringUtil.isEmpty(stringBuffer) ? stringBuffer.substring(0, stringBuffer.length() - 1) : "");
        new ApiCaller2(new BaoCunXiang(GodownActivity.this)).entrace(Constant.getErpUrl(GodownActivity.this), paramats, GodownActivity.this, false);
    }

    private class BaoCunXiang extends DefaultHttpCallback {

        public BaoCunXiang(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            ReturnValue value = GsonUtil.getPerson(json, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(value.Message);
                finish();
            }
        }

        @Override
        public void onResponseFailed(String json) {
            ReturnValue value = GsonUtil.getPerson(json, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(value.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            finish();
        }
    }


    /**
     * Request 99 is the main camera scanner and request 199 the shelf scanner opened from the
     * shelf dialog; only RESULT_OK is handled. For request 99, productId is the decoded value and
     * originalCode the raw code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99) {

            switch (resultCode) {
                case RESULT_OK:
                    String productId;
                    String originalCode;
                    productId = data.getStringExtra("productId");
                    originalCode = data.getStringExtra("originalCode");
                    if (productId != null) {
                        // Manufacturer-code mode looks up the raw code; with a listener of null,
                        // only a toast reports failure.
                        if (StringUtil.isSame(tv_mode.getText().toString(), "厂家码")) {
                            getProductActionDrawingNumberCode(originalCode, true, null);
                            return;
                        }
                        // Camera results in the barcode modes pass "ok", so they only show the
                        // matched row's status. Stock-in passes no raw code, which rules out the
                        // vendor rule and the manufacturer-code retry; stock-out passes
                        // originalCode.
                        if(tv_addCases.getVisibility()==View.GONE) {
                            if (isChuOrRu.equals("in")) {
                                // isMatches on the raw code decides whether stock-in asks
                                // YCScanUtils about a custom part before falling back to a status
                                // display.
                                if (!StringUtil.isMatches(originalCode)) {
                                    et_editText.setText("");
                                    et_editText.setText(productId);
                                    setTitleDatas(productId, "ok", null,null);

                                } else {
                                    final String finalBarcode = productId;
                                    YCScanUtils.getInstence().setIsYC(this, productId, new YCScanUtils.YCScan_sucessOrError() {
                                        @Override
                                        public void sucess(YCModel model) {
                                            et_editText.setText("");
                                            et_editText.setText(model.barcode);
                                            setTitleDatasYuCaiInWhid(model);
                                        }

                                        @Override
                                        public void failue() {
                                            et_editText.setText("");
                                            et_editText.setText(finalBarcode);
                                            setTitleDatas(finalBarcode, "ok", null,null);
                                        }
                                    });
                                }
                            } else {
                                et_editText.setText("");
                                et_editText.setText(productId);
                                setTitleDatas(productId, "ok", null,originalCode);
                            }
                            return;
                        }

                        // In box mode the camera value goes to newSaocases with "ok", which only
                        // reports status.
                        if(StringUtil.isSame(tv_addCases.getText().toString(),"添加箱包")||StringUtil.isSame(tv_addCases.getText().toString(),"删除箱包")){
                            et_editText.setText("");
                            et_editText.setText(productId);
                            newSaocases(productId,"ok");
                            return;
                        }
                        // A security link is cut down to its p parameter, and a later "&" ends it,
                        // for example "...?p=K7&s=1" gives "K7". The result is checked like a
                        // hardware security scan.
                        if (productId.contains("http://scan.example/q/?")) {
                            productId = productId.substring(productId.indexOf("p=") + 2);//字符串长度小于start就报错
                            if (productId.contains("&")) {
                                productId = productId.substring(0, productId.indexOf("&"));
                            }
                        }
                        et_editText.setText("");
                        et_editText.setText(productId);
                        getsecurityMethod(productId, new SecurityMethod() {
                            @Override
                            public void sucess(String sc, String unit) {

                            }
                        });
                    } else {
                        ToastUtil.showToast(this, "未扫到任何信息！");
                    }
                    break;
            }


        }else if (requestCode == 199) {
            switch (resultCode) {
                case RESULT_OK:
                    String productId;
                    productId = data.getStringExtra("productId");
                    String idStr= data.getStringExtra("productId");
                    data.getStringExtra("originalCode");
                    data.getStringExtra("barcodePIDStr");
                    if (productId != null) {

                        et_skid.setText("");
                        // A shelf link (one that contains "http" and "a=hj", in any letter case)
                        // keeps only the value after "c=" up to the next "&". For example,
                        // "...a=hj&c=A-01&x=7" gives "A-01".
                        if (productId.toLowerCase().contains("http") && productId.toLowerCase().contains("a=hj")) {
                            String qrCode = idStr.substring(idStr.indexOf("x=") + 2);//字符串长度小于start就报错
                            if (qrCode.indexOf("&") > 0) {
                                qrCode = qrCode.substring(0, qrCode.indexOf("&"));
                            }
                            productId = productId.substring(productId.indexOf("c=") + 2);//字符串长度小于start就报错
                            if (productId.indexOf("&") > 0) {
                                productId = productId.substring(0, productId.indexOf("&"));
                            }
                        }

                        et_skid.setText(productId);


                    } else {
                        Toast.makeText(this,"未扫到任何的产品的信息",Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }
    }


    /**
     * Requests the box and security codes the server holds for this bill; GetXiangMa attaches them
     * and runs the second getFirstDatas pass.
     */
    public void getXiangMa() {
        showLoadDialog();
        Paramats paramats = new Paramats("StockOutAction.GetBoxCodeList", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("bill_id", mid);
        new ApiCaller2(new GetXiangMa(GodownActivity.this)).entrace(Constant.getErpUrl(GodownActivity.this), paramats, GodownActivity.this, false);
    }

    /**
     * Builds the stock-out mode menu once and reuses it. Picking the current mode does nothing.
     * Any other pick sets tv_mode first and then runs that mode's setup, which registers scanning
     * again from tv_mode's new text; the remaining entry, 旧版, leaves for the older screen.
     */
    private void initAddDialog() {
        if (mDialog == null) {
            mAdapter = new MenuAdapter(this, modeStr);

            mDialog = MyDialog.getMenuDialog(GodownActivity.this, mAdapter, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mDialog != null && mDialog.isShowing() && !isFinishing()) {
                        mDialog.dismiss();
                    }
                    if (!modeStr.get(position).equals(tv_mode.getText().toString())) {
                        tv_mode.setText(modeStr.get(position));
                        switch (modeStr.get(position)) {
                            case "箱包":
                                bags();
                                break;
                            case "防伪码":
                                securityCode();
                                break;
                            case "条码":
                                barCode();
                                break;
                            case "厂家码":
                                supperBarCode();
                                break;
                            default:
                                MobclickAgent.onEvent(GodownActivity.this, "warehouse_in_go_old", UmengparameterUtils.setParameter());
                                StatService.onEvent(GodownActivity.this, "warehouse_in_go_old", "warehouse_in_go_old", 1, UmengparameterUtils.setParameter());
                                gotoOld();
                                break;
                        }
                    }
                }
            });

        }
        if (!mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Stock-in version of the mode menu, without the security-code entry. It shares mDialog with
     * the stock-out menu, and a screen only ever opens the menu for its own direction.
     */
    private void initAddDialogIn() {
        if (mDialog == null) {
            mAdapter = new MenuAdapter(this, modeInStr);

            mDialog = MyDialog.getMenuDialog(GodownActivity.this, mAdapter, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mDialog != null && mDialog.isShowing() && !isFinishing()) {
                        mDialog.dismiss();
                    }
                    if (!modeInStr.get(position).equals(tv_mode.getText().toString())) {
                        tv_mode.setText(modeInStr.get(position));
                        switch (modeInStr.get(position)) {
                            case "箱包":
                                bags();
                                break;
                            case "条码":
                                barCode();
                                break;
                            case "厂家码":
                                supperBarCode();
                                break;
                            default:
                                MobclickAgent.onEvent(GodownActivity.this, "warehouse_in_go_old", UmengparameterUtils.setParameter());
                                StatService.onEvent(GodownActivity.this, "warehouse_in_go_old", "warehouse_in_go_old", 1, UmengparameterUtils.setParameter());
                                gotoOld();
                                break;
                        }
                    }
                }
            });

        }
        if (!mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Hands the document id to HjOutJianMaInfosActivity, marking stock-in with outOrEnter "enter",
     * and finishes so that Back does not return here.
     */
    private void gotoOld() {
        Intent intent = new Intent(this, HjOutJianMaInfosActivity.class);
        intent.putExtra("isnogetcodeStr", "1");
        intent.putExtra("id", mid);
        if (isChuOrRu.equals("in")) {
            intent.putExtra("outOrEnter", "enter");
        }
        startActivity(intent);
        finish();
    }

    /**
     * Security mode shows the toggle at 增加模式, hides the status panel, turns off row swipes, and
     * registers the security scanner.
     */
    private void securityCode() {
        et_editText.setHint("请扫描配件防伪码确认数量");
        tv_addCases.setVisibility(View.VISIBLE);
        v_v1.setVisibility(View.VISIBLE);
        lr_saoVisible.setVisibility(View.GONE);
        et_editText.setText("");
        tv_addCases.setText("增加模式");
        tv_addCases.setTextColor(getResources().getColor(R.color.black));
        slideCutListView.setOnTouch(false);
        registerScanBroadCast();
    }

    /**
     * Barcode mode hides the toggle, turns row swipes back on, and registers the plain scanner.
     */
    private void barCode() {
        et_editText.setHint("请扫描配件条码确认数量");
        tv_addCases.setVisibility(View.GONE);
        v_v1.setVisibility(View.GONE);
        lr_saoVisible.setVisibility(View.GONE);
        et_editText.setText("");
        slideCutListView.setOnTouch(true);
        registerScanBroadCast();
    }

    /**
     * Manufacturer-code mode has the same layout as barcode mode but registers the manufacturer
     * scanner.
     */
    private void supperBarCode() {
        et_editText.setHint("请扫厂家条码确认数量");
        tv_addCases.setVisibility(View.GONE);
        v_v1.setVisibility(View.GONE);
        lr_saoVisible.setVisibility(View.GONE);
        et_editText.setText("");
        slideCutListView.setOnTouch(true);
        registerScanBroadCast();
    }

    /**
     * Opens the code dialog for one row's code list, sized to 90 percent of the display width;
     * lisnerItemDialogXiang fills it after it is shown.
     */
    public void setDialogXiang(List<GoDownXiangModle> goDownXiangModles, String refbilltypeid, String refiorder) {

        dialogHandle_Xiang = new Dialog(this, R.style.Theme_Transparent);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_new_godown, null);
        dialogHandle_Xiang.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle_Xiang.setContentView(v);
        dialogHandle_Xiang.show();
        lisnerItemDialogXiang(v, dialogHandle_Xiang, goDownXiangModles, refbilltypeid, refiorder);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = dialogHandle_Xiang.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9);
        dialogHandle_Xiang.getWindow().setAttributes(p);
    }

    /**
     * 初始化箱码/防伪码/批次码对话框的各个控件及点击事件
     *
     * @param goDownXiangModles
     */
    public void lisnerItemDialogXiang(View v, final Dialog dialogHandle, final List<GoDownXiangModle> goDownXiangModles, final String refbilltypeid, final String refiorder) {
        // Fills the code dialog for one row. goDownXiangModles is that row's own list, and the
        // adapter shows the goDownXiangModlesTemp copy. Rows with refbilltypeid "SS" also get a
        // batch-code tab. The dialog opens on this row's codes (tag 0).
        goDownXiangModlesTemp.clear();
        goDownXiangModlesTemp.addAll(goDownXiangModles);
        this.refiorder = refiorder;
        final TextView tv_security = (TextView) v.findViewById(R.id.tv_security);
        final TextView tv_batchCode = (TextView) v.findViewById(R.id.tv_batchCode);
        final View v_security = (View) v.findViewById(R.id.v_security);
        final View v_batchCode = (View) v.findViewById(R.id.v_batchCode);
        // Only "SS" rows show the batch-code tab; other rows show the security-code tab alone,
        // disabled and with divider colours.
        if (StringUtil.isSame(refbilltypeid, "SS")) {
            tv_security.setVisibility(View.VISIBLE);
            tv_batchCode.setVisibility(View.VISIBLE);
            v_security.setVisibility(View.VISIBLE);
            v_batchCode.setVisibility(View.INVISIBLE);
            tv_security.setTextColor(getResources().getColor(R.color.color_juse));
            tv_batchCode.setTextColor(getResources().getColor(R.color.color_black));
            v_security.setBackgroundResource(R.color.color_juse);
            v_batchCode.setBackgroundResource(R.color.color_juse);
            tv_security.setEnabled(true);
            tv_batchCode.setEnabled(true);
        } else {
            tv_security.setVisibility(View.VISIBLE);
            tv_batchCode.setVisibility(View.GONE);
            v_security.setVisibility(View.VISIBLE);
            v_batchCode.setVisibility(View.GONE);
            tv_security.setTextColor(getResources().getColor(R.color.color_black));
            tv_batchCode.setTextColor(getResources().getColor(R.color.color_black));
            v_security.setBackgroundResource(R.color.color_divider);
            v_batchCode.setBackgroundResource(R.color.color_divider);
            tv_security.setEnabled(false);
            tv_batchCode.setEnabled(false);
        }

        final TextView tv_order = (TextView) v.findViewById(R.id.tv_order);
        tv_xiangma = (TextView) v.findViewById(R.id.tv_xiangma);
        et_search_security = (EditText) v.findViewById(R.id.et_search_security);
        RelativeLayout rl_scan_add = (RelativeLayout) v.findViewById(R.id.rl_scan_add);
        final TextView tv_all = (TextView) v.findViewById(R.id.tv_all);
        ListView lv_dialog = (ListView) v.findViewById(R.id.lv_dialog);
        // The adapter keeps a reference to the temp list, so later refills of that list show up
        // after notifyDataSetChanged.
        adapterdialog = new MyAdapterdialog(goDownXiangModlesTemp);
        lv_dialog.setAdapter(adapterdialog);
        setXiangOrSecurityCode(goDownXiangModles);
        setXiangOrSecurityOrder(goDownXiangModles);
        tag = 0;
        //取消
        v.findViewById(R.id.img_x).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        //手动添加批次码或防伪码
        rl_scan_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the batch tab the typed value is sent as a new batch code, and
                // GetSalSaleActionAddBatchCode reloads the list. Hand-adding a security code is
                // refused while all rows' codes are shown, because the row would be unclear.
                if (StringUtil.isSame(refbilltypeid, "SS") && v_batchCode.getVisibility() == View.VISIBLE) {
                    if (StringUtil.isEmpty(et_search_security.getText().toString())) {
                        ToastUtil.showToast("批次码不能为空");
                        return;
                    } else {
                        getSalSaleActionAddBatchCode(refiorder, et_search_security.getText().toString().trim());
                    }
                } else if (tag == 1) {
                    ToastUtil.showToast("请在单个的页签下新增防伪码!");
                    return;
                } else {
                    if (StringUtil.isEmpty(et_search_security.getText().toString())) {
                        ToastUtil.showToast("防伪码不能为空");
                        return;
                    } else {
                        isClick = true;

                        GoDownXiangModle model = new GoDownXiangModle();
                        model.security_code = et_search_security.getText().toString();
                        model.tag = 0;
                        // The hand-added code is first stored in the full list. On the Pending and
                        // Done tabs, position_info indexes that tab's list, so the matching
                        // full-list index is looked up by id and warehouse.
                        if (getOrderSecurity(et_search_security.getText().toString())) {
                            int fullIndex = position_info;
                            if (view1.getVisibility() == View.VISIBLE) {
                                model.security_code_tag = "1";
                                myAllGoDownModles.get(position_info).codeInfos.add(model);
                                setXiangOrSecurityCode(myAllGoDownModles.get(position_info).codeInfos);
                                setXiangOrSecurityOrder(myAllGoDownModles.get(position_info).codeInfos);
                            } else if (view2.getVisibility() == View.VISIBLE) {
                                for (int i = 0; i < myAllGoDownModles.size(); i++) {
                                    if (StringUtil.isSame(ruOrChuModles.get(position_info).id, myAllGoDownModles.get(i).id) && StringUtil.isSame(ruOrChuModles.get(position_info).whid, myAllGoDownModles.get(i).whid)) {
                                        model.security_code_tag = "1";
                                        myAllGoDownModles.get(i).codeInfos.add(model);
                                        fullIndex = i;

                                    }
                                }
                            } else {
                                for (int i = 0; i < myAllGoDownModles.size(); i++) {
                                    if (StringUtil.isSame(myGoDownModles.get(position_info).id, myAllGoDownModles.get(i).id) && StringUtil.isSame(myGoDownModles.get(position_info).cangName, myAllGoDownModles.get(i).whid)) {
                                        model.security_code_tag = "1";
                                        myAllGoDownModles.get(i).codeInfos.add(model);
                                        fullIndex = i;
                                    }
                                }

                            }
                            // setFistSecurity needs a full-list index, so position_info is swapped
                            // for it during the call and then restored. For example, Pending row 2
                            // matching full row 7 uses 7 during the call and 2 afterwards.
                            int tabIndex = position_info;
                            position_info = fullIndex;
                            setFistSecurity(et_search_security.getText().toString(), "1");
                            position_info = tabIndex;
                        }

                    }
                }


            }
        });
        //当前条目的码
        tv_order.setOnClickListener(new View.OnClickListener() {
            // Shows this row's codes again; reordering refills the temp list from the row's list.
            @Override
            public void onClick(View v) {
                tag = 0;
                tv_order.setBackground(getResources().getDrawable(R.drawable.textround_danhong));
                tv_all.setBackground(null);
                tv_order.setTextColor(getResources().getColor(R.color.color_white));
                tv_all.setTextColor(getResources().getColor(R.color.color_black));
                setXiangOrSecurityCode(goDownXiangModles);
                setXiangOrSecurityOrder(goDownXiangModles);
            }
        });
        //所有条目的码
        tv_all.setOnClickListener(new View.OnClickListener() {
            // Shows the codes of every row and recounts them; deletion then searches all rows.
            @Override
            public void onClick(View v) {
                tag = 1;
                tv_order.setBackground(null);
                tv_all.setBackground(getResources().getDrawable(R.drawable.textround_danhong));
                tv_order.setTextColor(getResources().getColor(R.color.color_black));
                tv_all.setTextColor(getResources().getColor(R.color.color_white));
                setXiangOrSecurityCodeAll();
            }
        });
        // Leaves the batch view for the security view, restores this row's codes into the temp
        // list and recounts them.
        tv_security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_security.setTextColor(getResources().getColor(R.color.color_juse));
                tv_batchCode.setTextColor(getResources().getColor(R.color.color_black));
                v_security.setVisibility(View.VISIBLE);
                v_batchCode.setVisibility(View.INVISIBLE);
                tv_order.setVisibility(View.VISIBLE);
                tv_all.setVisibility(View.VISIBLE);
                et_search_security.setText("");
                et_search_security.setHint("请输入防伪码");
                goDownXiangModlesTemp.clear();
                goDownXiangModlesTemp.addAll(goDownXiangModles);
                adapterdialog.notifyDataSetChanged();
                setXiangOrSecurityCode(goDownXiangModlesTemp);
            }
        });

        // Switches to batch codes: hides the row and all-codes tabs, then asks the server for this
        // row's batch codes.
        tv_batchCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_security.setTextColor(getResources().getColor(R.color.color_black));
                tv_batchCode.setTextColor(getResources().getColor(R.color.color_juse));
                v_security.setVisibility(View.INVISIBLE);
                v_batchCode.setVisibility(View.VISIBLE);
                tv_order.setVisibility(View.GONE);
                tv_all.setVisibility(View.GONE);
                et_search_security.setText("");
                et_search_security.setHint("请输入批次码");

                getbatchCode(refiorder);

            }
        });

    }

    /**
     * 统计并显示箱码与防伪码的数量
     *
     * @param goDownXiangModles
     */
    public void setXiangOrSecurityCode(List<GoDownXiangModle> goDownXiangModles) {
        // Entries with an empty security code count as box codes and the rest as security codes.
        // For example, two box entries and three security entries give 箱码:2 and 防伪码:3.
        int x = 0, f = 0;
        for (int i = 0; i < goDownXiangModles.size(); i++) {
            if (StringUtil.isEmpty(goDownXiangModles.get(i).security_code)) {
                x++;
            } else {
                f++;
            }
        }
        if (tv_xiangma != null) {
            tv_xiangma.setText("箱码:" + x + "     防伪码:" + f);
        }
    }

    /**
     * Fills the dialog list with the codes of every full-list row in row order and shows the
     * combined counts.
     */
    public void setXiangOrSecurityCodeAll() {
        goDownXiangModlesTemp.clear();
        int x = 0, f = 0;
        for (int j = 0; j < myAllGoDownModles.size(); j++) {
            for (int i = 0; i < myAllGoDownModles.get(j).codeInfos.size(); i++) {
                if (StringUtil.isEmpty(myAllGoDownModles.get(j).codeInfos.get(i).security_code)) {
                    x++;
                } else {
                    f++;
                }
            }
            goDownXiangModlesTemp.addAll(myAllGoDownModles.get(j).codeInfos);

        }
        if (tv_xiangma != null) {
            tv_xiangma.setText("箱码:" + x + "     防伪码:" + f);
        }
        if (adapterdialog != null) {
            adapterdialog.notifyDataSetChanged();
        }
    }

    /**
     * Moves entries that have a security code to the end of the list in place, keeping their
     * relative order. For example, [S1, B1, S2, B2] becomes [B1, B2, S1, S2]. The dialog list is
     * then refilled from the result.
     */
    public void setXiangOrSecurityOrder(List<GoDownXiangModle> goDownXiangModles) {
        List<GoDownXiangModle> temp = new ArrayList<>();
        for (int i = 0; i < goDownXiangModles.size(); i++) {
            if (!StringUtil.isEmpty(goDownXiangModles.get(i).security_code)) {
                temp.add(goDownXiangModles.get(i));
            }
        }
        goDownXiangModles.removeAll(temp);
        goDownXiangModles.addAll(temp);

        goDownXiangModlesTemp.clear();
        goDownXiangModlesTemp.addAll(goDownXiangModles);

        if (adapterdialog != null) {
            adapterdialog.notifyDataSetChanged();
        }
    }

    /**
     * Returns true when no full-list row holds this security code yet. On a duplicate it shows a
     * toast, speaks a warning and returns false.
     */
    public boolean getOrderSecurity(String order) {
        for (int i = 0; i < myAllGoDownModles.size(); i++) {
            for (int j = 0; j < myAllGoDownModles.get(i).codeInfos.size(); j++) {
                if (StringUtil.isSame(order, myAllGoDownModles.get(i).codeInfos.get(j).security_code)) {
                    ToastUtil.showToast("该防伪码已存在,请勿重复添加!");
                    setVoice("重复");
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Two entries count as the same when both their box code and their security code are equal;
     * GetXiangMa uses this to skip codes a row already holds.
     */
    private boolean containsCode(List<GoDownXiangModle> codeInfos, GoDownXiangModle code) {
        for (int i = 0; i < codeInfos.size(); i++) {
            if (StringUtil.isSame(codeInfos.get(i).box_code, code.box_code)
                    && StringUtil.isSame(codeInfos.get(i).security_code, code.security_code)) {
                return true;
            }
        }
        return false;
    }

    // The split lists may hold a separate copy of a hand-added code, so it is also matched by its security code.
    private void removeCode(List<GoDownXiangModle> codeInfos, GoDownXiangModle code) {
        for (int i = 0; i < codeInfos.size(); i++) {
            if (codeInfos.get(i) == code || (!StringUtil.isEmpty(code.security_code)
                    && StringUtil.isSame(codeInfos.get(i).security_code, code.security_code))) {
                codeInfos.remove(i);
                return;
            }
        }
    }

    /**
     * Shows the picked count followed by the number of entries with a non-empty box code, for
     * example "3含(1箱)".
     */
    public void setXiangNums(String inOrOut, List<GoDownXiangModle> goDownXiangModles) {
        int xiangma = 0;
        for (int i = 0; i < goDownXiangModles.size(); i++) {
            if (!StringUtil.isSame(goDownXiangModles.get(i).box_code, "")) {
                xiangma++;
            }
        }
        tv_yiJianNums.setText(inOrOut + "含(" + xiangma + "箱)");
    }

    /**
     * 设置每个item 扫描的几箱码数
     *
     * @param goDownXiangModles
     */
    public void setXiangHolderNums(TextView holderNums, String inOrOut, List<GoDownXiangModle> goDownXiangModles) {
        // Same count as setXiangNums, written into a list row's label instead of the status panel.
        int xiangma = 0;
        for (int i = 0; i < goDownXiangModles.size(); i++) {
            if (!StringUtil.isSame(goDownXiangModles.get(i).box_code, "")) {
                xiangma++;
            }
        }
        holderNums.setText(inOrOut + "含(" + xiangma + "箱)");
    }
	/**
	 * Box mode shows the toggle at 添加箱包, hides the status panel, turns off row swipes, and
	 * registers the box scanner.
	 */
	private void bags() {
		et_editText.setHint("请扫描配件箱码确认数量");
		tv_addCases.setVisibility(View.VISIBLE);
		v_v1.setVisibility(View.VISIBLE);
		lr_saoVisible.setVisibility(View.GONE);
		et_editText.setText("");
		tv_addCases.setText("添加箱包");
		tv_addCases.setTextColor(getResources().getColor(R.color.black));
		slideCutListView.setOnTouch(false);
		
		registerScanBroadCast();
	}
	/**
	 * Unregisters both receivers first, so only one scan handler is live. It then registers by
	 * tv_mode text: barcode and old modes on the main receiver, and box, security and manufacturer
	 * modes on the other. Text outside these five registers nothing.
	 */
	private void registerScanBroadCast() {
		Common.getInstance(this).unRegisterScanBroadCast2();
		Common.getInstance(this).unRegisterScanBroadCast2_first();
		String scanMode=tv_mode.getText().toString().trim();
		
		int sacnModeInt=-1;
		switch (scanMode) {
		case "条码":
			sacnModeInt=0;
			break;
		case "旧版":
			sacnModeInt=1;
			break;
		case "箱包":
			sacnModeInt=2;
			break;
		case "防伪码":
			sacnModeInt=3;
			break;
		case "厂家码":
			sacnModeInt=4;
			break;
		default:
			break;
		}
		switch (sacnModeInt) {
		case 0:
		case 1:
			Common.getInstance(this).registerScandBroadCast(new ResultCallback2() {
				@Override
				public void sucess(String sao, String is_blue, String disposeScanCode) {
					if(dialogNullSkidHandle!=null&&dialogNullSkidHandle.isShowing()&&!isFinishing()){
						et_skid.setText(sao);
						return;
					}
					if(dialogHandle_Xiang!=null&&dialogHandle_Xiang.isShowing()) return;
					if(isChuOrRu.equals("in")){
						boolean isGuoTui=StringUtil.isMatches(disposeScanCode);
						if(!isGuoTui) {
							et_editText.setText("");
							et_editText.setText(sao);
							setTitleDatas(sao,"sao",null,disposeScanCode);
						}else {
							YCScanUtils.getInstence().setIsYC(GodownActivity.this, sao, new YCScanUtils.YCScan_sucessOrError() {
								@Override
								public void sucess(YCModel model) {
									et_editText.setText("");
									et_editText.setText(model.barcode);
									setTitleDatasYuCaiInWhid(model);
								}
								@Override
								public void failue() {
									et_editText.setText("");
									et_editText.setText(sao);
									setTitleDatas(sao,"sao",null,disposeScanCode);
								}
							});
						}
					}else{
						et_editText.setText("");
						et_editText.setText(sao);
						setTitleDatas(sao,"sao",null,disposeScanCode);
					}
				}
			});
			break;
		case 2:
			Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
				@Override
				public void sucess(String sao, String is_blue, String disposeScanCode) {
					if(dialogHandle_Xiang!=null&&dialogHandle_Xiang.isShowing()) return;
					et_editText.setText("");
					et_editText.setText(sao);
					newSaocases(sao,"sao");
				}
			});
			break;
		case 3:
			Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
				@Override
				public void sucess(String sao, String is_blue, String disposeScanCode) {
					if(dialogHandle_Xiang!=null&&dialogHandle_Xiang.isShowing()) return;
					String s=sao;
					// 防伪码链接只取 p= 参数的值
					if (sao.contains("http://ac.scanner.example/q/?")) {
						s = sao.substring(sao.indexOf("p=") + 2);
							if (s.contains("&")) {
								s = s.substring(0, s.indexOf("&"));
							}
					}
					et_editText.setText("");
					et_editText.setText(s);
					getsecurityMethod(s, new SecurityMethod() {
						@Override
						public void sucess(String saoOrOk,String security_code) {

						}
					});
				}
			});
			break;
		case 4:
			Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
				@Override
				public void sucess(String sao, String is_blue, String disposeScanCode) {
					if(dialogNullSkidHandle!=null&&dialogNullSkidHandle.isShowing()&&!isFinishing()){
						et_skid.setText(sao);
						return;
					}
					if(dialogHandle_Xiang!=null&&dialogHandle_Xiang.isShowing()) return;
					getProductActionDrawingNumberCode(sao,true, null);
				}
			});
			break;
		default:
			break;
		}

	}
	/**
	 * Read-only screens close at once. Otherwise, if anything changed, a full-screen dialog offers
	 * save or exit; with no changes the screen simply closes.
	 */
	private void back() {
		if(getIntent().hasExtra("isAccomplish")){
			this.finish();
		}else{
			if(isClick){
				final Dialog dialog_back=new Dialog(this,R.style.Theme_Transparent);
				View view=LayoutInflater.from(this).inflate(R.layout.dialog_u_godown, null);
				dialog_back.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog_back.setContentView(view);
				if (!dialog_back.isShowing() && !isFinishing()) {
					dialog_back.show();
				}
				lisnerItemRuOrChuBC(view, dialog_back);
				Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
				WindowManager.LayoutParams p = dialog_back.getWindow().getAttributes(); // 获取对话框当前的参数值
				p.height = (int) (d.getHeight() * 1); // 高度设置为屏幕的高度
				p.width = (int) (d.getWidth() * 1); // 宽度设置为屏幕的宽度
				dialog_back.getWindow().setAttributes(p); // 设置生效
			}else{
				this.finish();
			}
		}
	}
	@Override
	public void onBackPressed() {
		// The system Back key follows the same path as the on-screen back area.
		back();
	}
	
	@Override
	protected void onDestroy() {
		// Releases the speech helper before the activity is torn down.
		BaiduSpeakUtils.getInstence().onDestroy();
		super.onDestroy();
	}
	public void  getbatchCode(String saleDetailId){
		// Asks for the batch codes of one sales detail line, the row's refiorder; GetbatchCode
		// fills the dialog list with them.
		showLoadDialog();
		Paramats paramats=new Paramats("SalSaleAction.GetBatchCodes",mUser.rentid);
		paramats.setParameter("rentid",mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("saleDetailId", saleDetailId);
		ApiCaller2 caller=new ApiCaller2(new GetbatchCode(this));
		caller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}
	public void getSalSaleActionAddBatchCode(String saleDetailId,String batchCode){
		// Adds a batch code to a sales detail line; on success the callback reloads that line's
		// batch codes.
		showLoadDialog();
		Paramats paramats=new Paramats("SalSaleAction.AddBatchCode",mUser.rentid);
		paramats.setParameter("rentid",mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("saleDetailId", saleDetailId);
		paramats.setParameter("batchCode", batchCode);
		ApiCaller2 caller=new ApiCaller2(new GetSalSaleActionAddBatchCode(this, saleDetailId));
		caller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}
	
	public void getSalSaleActionDeleteBatchCode(String saleDetailId,String batchCode){
		// Deletes a batch code from a sales detail line; on success the callback reloads that
		// line's batch codes.
		showLoadDialog();
		Paramats paramats=new Paramats("SalSaleAction.DeleteBatchCode",mUser.rentid);
		paramats.setParameter("rentid",mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("saleDetailId", saleDetailId);
		paramats.setParameter("batchCode", batchCode);
		ApiCaller2 caller=new ApiCaller2(new GetSalSaleActionDeleteBatchCode(this,saleDetailId));
		caller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}
	
	public void setVoice(String message){
		// Every status sound goes through here as spoken text, such as 加一, 完成 or 超量.
		BaiduSpeakUtils.getInstence().speak(message);
	}
	public void setIsAccomplishData() {
		if(!getIntent().hasExtra("isAccomplish")) {
			tv_mode.setVisibility(View.VISIBLE);
			findViewById(R.id.rl_saoVisible).setVisibility(View.VISIBLE);
		}else {
			tv_mode.setVisibility(View.GONE);
			findViewById(R.id.rl_saoVisible).setVisibility(View.GONE);
		}
	}
	// 按用户和单号保存未处理的出入仓单数据
	public void saveSharedpreferences(int typeList) {
		// The key is the user id followed by the document number, for example user "7" and
		// document "D100" give "7D100". 1 stores the full list as JSON, counts and codes included.
		// 2 stores an empty string, which getSharedpreferences treats as no draft, and other
		// values do nothing.
		if(typeList==1) {// 有数据
			Gson gson=new Gson();
			String s= gson.toJson(myAllGoDownModles);
			sp.putString(mUser.userid + danHao,s);
		}else if(typeList==2) {// 无数据或者集合置空
			sp.putString(mUser.userid + danHao,"");
		}
	}
	public void getSharedpreferences() {
		// Loads a non-empty draft into the full list, then lets getIsSharedpreferencesDialog
		// decide between the draft and a server load.
		if(!StringUtil.isEmpty(sp.getString(mUser.userid + danHao))) {
			Gson gson = new Gson();
			// The TypeToken keeps the element type, so Gson builds RuOrChuGoDownModle objects
			// rather than maps.
			List<RuOrChuGoDownModle> list = (List<RuOrChuGoDownModle>) gson.fromJson(sp.getString(mUser.userid + danHao), new TypeToken<List<RuOrChuGoDownModle>>() {}.getType());
			myAllGoDownModles.clear();
			if (list != null && list.size() != 0) {
				myAllGoDownModles.addAll(list);
			}
		}
		getIsSharedpreferencesDialog();
	}
	/**
	 * If a draft was loaded, asks whether to use it. The button labelled 确定 is wired as the cancel
	 * button and loads the draft; the one labelled 取消 is the confirm button and asks the server
	 * for fresh rows, which replace the draft's in the full list. Without a draft the rows are
	 * requested directly.
	 */
	public void getIsSharedpreferencesDialog() {
		if(myAllGoDownModles!=null&&myAllGoDownModles.size()!=0) {
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("您上次有未处理的出入仓单数据，是否加载？")
					.setCancelText("确定")
					.setConfirmText("取消")
					.showCancelButton(true)
					.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							// A loaded draft is treated as unsaved work: pending counts are
							// derived again, the lists are rebuilt, and isClick makes Back ask
							// before leaving.
							setListDatas();
							getFirstDatas();
							sDialog.dismiss();
							isClick=true;
						}
					})
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
							if(isChuOrRu.equals("in")) {// 入库
								getRuOrChuMa("StockInAction.GetStockInDetailById");
							}else if(isChuOrRu.equals("out")) {// 出库
								getRuOrChuMa("StockOutAction.GetStockOutDetailInfoList");
							}
						}
					})
					.show();
		}else {
			if(isChuOrRu.equals("in")) {// 入库
				getRuOrChuMa("StockInAction.GetStockInDetailById");
			}else if(isChuOrRu.equals("out")) {// 出库
				getRuOrChuMa("StockOutAction.GetStockOutDetailInfoList");
			}
		}

	}
	/**
	 * Derives pending as absolute ordered minus absolute picked and makes qty positive. For
	 * example, qty "-5" with pickqtytemp "2" gives a pending count of 3, and qty becomes "5.0".
	 * Empty box counts and empty picked counts become "0".
	 */
	public void setListDatas() {
		for (int i=0;i<myAllGoDownModles.size();i++) {
			double atIndex=Math.abs(MyIntegerUtils.parseDouble(myAllGoDownModles.get(i).qty))-Math.abs( MyIntegerUtils.parseDouble(myAllGoDownModles.get(i).pickqtytemp));
			myAllGoDownModles.get(i).daiJianQty= StringUtil.subZeroAndDot(atIndex+"");
			myAllGoDownModles.get(i).qty=Math.abs( StringUtil.parseDouble(myAllGoDownModles.get(i).qty))+"";
			
			if(StringUtil.isEmpty(myAllGoDownModles.get(i).box_code_count)){
				myAllGoDownModles.get(i).box_code_count = "0";
			}
			
			if(StringUtil.isEmpty(myAllGoDownModles.get(i).pickqtytemp)){
				myAllGoDownModles.get(i).pickqtytemp="0";
			}
		}
	}

	private class GetStockInActionConfirmSingleStockIn extends DefaultHttpCallback{
		public GetStockInActionConfirmSingleStockIn(Context context) {
			super(context);
		}
		@Override
		public void onResponseSuccess(String json) {
			ReturnValue container= GsonUtil.getPerson(json, ReturnValue.class);
		}

		@Override
		public void onResponseFailed(String json) {
			ReturnValue container= GsonUtil.getPerson(json, ReturnValue.class);
		}
	}
	/*
	 * 入库“单个”确认
	 */
	public void getStockInActionConfirmSingleStockIn(String id,String qty) {
		// Reports one line's picked quantity to the server straight away; quantity "0" is sent
		// when a row is reset. It applies to stock-in only; stock-out lines are sent only with
		// save or confirm.
		if(isChuOrRu.equals("out")) return;
		Paramats paramats=new Paramats("StockInAction.ConfirmSingleStockIn",mUser.rentid);
		paramats.setParameter("rentid",mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		 paramats.setParameter("mid", mid);
		 paramats.setParameter("id", id);
		 paramats.setParameter("qty", qty);
		ApiCaller2 caller=new ApiCaller2(new GetStockInActionConfirmSingleStockIn(this));
		caller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}
	/**
	 * The parameter named tv_mode here is the dialog's send-area label, which the picker updates,
	 * not the mode label. The request carries the same document fields as the confirm call.
	 */
	public void getCommonActionGetDeliveryArea(TextView tv_mode){
		showLoadDialog();
		Paramats paramats=new Paramats("CommonAction.GetDeliveryArea",mUser.rentid);
		paramats.setParameter("rentid",mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("id", mid);
		paramats.setParameter("wqty", wqty);
		paramats.setParameter("pqty", pqty);
		paramats.setParameter("checker", mUser.username);
		paramats.setParameter("checkid", mUser.userid);
		paramats.setParameter("docno", danHao);
		ApiCaller2 caller=new ApiCaller2(new GetCommonActionGetDeliveryArea(this,tv_mode));
		caller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}
	/**
	 * Asks for a shelf for a pending row or a done row; either argument may be null. The shelf can
	 * be typed, scanned with the hardware scanner (sent to et_skid while this dialog shows) or
	 * camera-scanned with request 199. OK needs non-empty text, then closes the dialog and calls
	 * updateInventory.
	 */
	public void showNullSkidDialog(final RuOrChuGoDownModle myGoDownModle,final MyGoDownModle myMyGoDownModle) {
		dialogNullSkidHandle=new Dialog(this,R.style.Theme_Transparent);
		final View view=LayoutInflater.from(this).inflate(R.layout.dialog_u_godown_null_skid, null);
		dialogNullSkidHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogNullSkidHandle.setContentView(view);
		if (dialogNullSkidHandle != null && !dialogNullSkidHandle.isShowing() && !isFinishing()) {
			dialogNullSkidHandle.show();
		}
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialogNullSkidHandle.getWindow().getAttributes(); // 获取对话框当前的参数值
		double a=d.getWidth() * 0.9;
		p.width = (int) a; // 宽度设置为屏幕的0.9
		dialogNullSkidHandle.getWindow().setAttributes(p); // 设置生效
		dialogNullSkidHandle.setOnKeyListener(keylistener);
		dialogNullSkidHandle.setCancelable(false);
		
		et_skid=(EditText)view.findViewById(R.id.et_skid);
		ImageView img_scanSkid=(ImageView)view.findViewById(R.id.img_scanSkid);
		TextView tv_ok=(TextView)view.findViewById(R.id.tv_ok);
		TextView tv_cancle=(TextView)view.findViewById(R.id.tv_cancle);
		img_scanSkid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GodownActivity.this, MipcaActivityCapture.class);
				intent.putExtra("morevalue", 1);
				startActivityForResult(intent, 199);
			}
		});
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(StringUtil.isEmpty(et_skid.getText().toString())){
					ToastUtil.showToast("还未输入任何货架");
					return;
				}
				if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
					dialogNullSkidHandle.dismiss();
				}
				updateInventory(myGoDownModle,myMyGoDownModle,et_skid.getText().toString());
			}
		});
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
					dialogNullSkidHandle.dismiss();
				}
			}
		});
	}

	public void updateInventory(RuOrChuGoDownModle myGoDownModle,MyGoDownModle myMyGoDownModle,String stkId) {
		// Sends the new shelf with the warehouse, product and vendor taken from the pending row if
		// given, otherwise from the done row, otherwise as empty strings.
		showLoadDialog();
		Paramats paramats=new Paramats("ReportsAction.StkIdForEditNew",mUser.rentid);
		paramats.setParameter("userid",mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("stkId",stkId);
		paramats.setParameter("whid",myGoDownModle!=null?myGoDownModle.whid:myMyGoDownModle!=null?myMyGoDownModle.cangName:"");
		paramats.setParameter("prodId",myGoDownModle!=null?myGoDownModle.prodid:myMyGoDownModle!=null?myMyGoDownModle.peiId:"");
		paramats.setParameter("vendorid",myGoDownModle!=null?myGoDownModle.vendorid:myMyGoDownModle!=null?myMyGoDownModle.vendorid:"");
		ApiCaller2 caller=new ApiCaller2(new UpdateInventoryCallback(this,myGoDownModle, myMyGoDownModle,stkId));
		caller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}


    /**
     * Cached views of one code-dialog list line.
     */
    class DialogHolder {
        TextView tv_xiangmaDan, tv_nums, tv_xiangma;
        ImageView img_delete;
    }



    /**
     * Adapter over the list it was given, which is goDownXiangModlesTemp; getItem and getItemId
     * are not used by the code here.
     */
    class MyAdapterdialog extends BaseAdapter {

        List<GoDownXiangModle> goDownXiangModles;

        public MyAdapterdialog(List<GoDownXiangModle> goDownXiangModles) {
            this.goDownXiangModles = goDownXiangModles;
        }

        @Override
        public int getCount() {
            return goDownXiangModles.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DialogHolder holder = null;
            if (convertView == null) {
                holder = new DialogHolder();
                convertView = LayoutInflater.from(GodownActivity.this).inflate(R.layout.item_newdialog, null);
                holder.tv_xiangmaDan = (TextView) convertView.findViewById(R.id.tv_xiangmaDan);
                holder.tv_xiangma = (TextView) convertView.findViewById(R.id.tv_xiangma);
                holder.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
                holder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
                convertView.setTag(holder);
            } else {
                holder = (DialogHolder) convertView.getTag();
            }

            // A line is a batch code if flagged so, a box code (with its unit count) if it has no
            // security code, and a security code otherwise.
            if (goDownXiangModles.get(position).isbatchCode) {//////////////批次码
                holder.tv_xiangmaDan.setText(goDownXiangModles.get(position).batchCode);
                holder.tv_nums.setText("批次码");
                holder.tv_nums.setTextColor(getResources().getColor(R.color.color_juse));
            } else {
                if (StringUtil.isEmpty(goDownXiangModles.get(position).security_code)) {///箱码
                    holder.tv_xiangmaDan.setText(goDownXiangModles.get(position).box_code);
                    holder.tv_nums.setText(goDownXiangModles.get(position).qty);
                    holder.tv_nums.setTextColor(getResources().getColor(R.color.color_black));
                } else {
                    holder.tv_xiangmaDan.setText(goDownXiangModles.get(position).security_code);
                    holder.tv_nums.setText("防伪码");
                    holder.tv_nums.setTextColor(getResources().getColor(R.color.color_juse));
                }
            }

            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting a batch code asks first and then sends the removal for the open
                    // row's refiorder.
                    if (goDownXiangModles.get(position).isbatchCode) {
                        new SweetAlertDialog(GodownActivity.this, SweetAlertDialog.WARNING_TYPE).
                                setTitleText("确定删除此批次码吗?").setCancelText("确定").setConfirmText("取消").
                                showCancelButton(true).
                                setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        getSalSaleActionDeleteBatchCode(refiorder, goDownXiangModles.get(position).batchCode);//删除批次码
                                        sDialog.dismiss();
                                    }
                                }).
                                setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                }).show();
                    } else {
                        new SweetAlertDialog(GodownActivity.this, SweetAlertDialog.WARNING_TYPE).
                                setTitleText("确定删除此箱包或者防伪码吗?").setCancelText("确定").setConfirmText("取消").
                                showCancelButton(true).
                                setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        isClick = true;

                                        // Which of view1 and view2 is shown decides which list
                                        // position_info indexes into. The other lists get the same removal for every
                                        // entry whose id and warehouse match.
                                        if (tag == 1) {
                                            // In the all-codes view the item can belong to any
                                            // row, so it is removed by identity from every
                                            // full-list row and through removeCode from every
                                            // split row, and the all-codes view is then counted
                                            // again.
                                            GoDownXiangModle item = goDownXiangModles.get(position);
                                            for (int i = 0; i < myAllGoDownModles.size(); i++) {
                                                myAllGoDownModles.get(i).codeInfos.remove(item);
                                            }
                                            for (int i = 0; i < ruOrChuModles.size(); i++) {
                                                removeCode(ruOrChuModles.get(i).codeInfos, item);
                                            }
                                            for (int i = 0; i < myGoDownModles.size(); i++) {
                                                removeCode(myGoDownModles.get(i).codeInfos, item);
                                            }
                                            setXiangOrSecurityCodeAll();
                                        } else if (view1.getVisibility() == View.VISIBLE) {//在未分配中--对对象所有信息进行删除

                                            // Removal by index expects the matching rows in the
                                            // other lists to hold their codes in the same order as
                                            // the list shown; setXiangOrSecurityOrder applies the
                                            // same order to each list it is given.
                                            myAllGoDownModles.get(position_info).codeInfos.remove(position);
                                            setXiangOrSecurityCode(myAllGoDownModles.get(position_info).codeInfos);// 设置箱码
                                            setXiangOrSecurityOrder(myAllGoDownModles.get(position_info).codeInfos);// 设置序列号
                                            for (int i = 0; i < ruOrChuModles.size(); i++) {
                                                if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(position_info).id) && StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(position_info).whid)) {
                                                    ruOrChuModles.get(i).codeInfos.remove(position);
                                                }
                                            }
                                            for (int i = 0; i < myGoDownModles.size(); i++) {
                                                if (StringUtil.isSame(myGoDownModles.get(i).id, myAllGoDownModles.get(position_info).id) &&
                                                        StringUtil.isSame(myGoDownModles.get(i).cangName, myAllGoDownModles.get(position_info).whid)) {
                                                    myGoDownModles.get(i).codeInfos.remove(position);
                                                }
                                            }

                                        } else if (view2.getVisibility() == View.VISIBLE) {//在未入库中---对对象所有信息进行删除

                                            ruOrChuModles.get(position_info).codeInfos.remove(position);
                                            setXiangOrSecurityCode( ruOrChuModles.get(position_info).codeInfos);// 设置箱码
                                            setXiangOrSecurityOrder( ruOrChuModles.get(position_info).codeInfos);// 设置序列号

                                            for (int i = 0; i < myAllGoDownModles.size(); i++) {
                                                if (StringUtil.isSame(ruOrChuModles.get(position_info).id, myAllGoDownModles.get(i).id) &&
                                                        StringUtil.isSame(ruOrChuModles.get(position_info).whid, myAllGoDownModles.get(i).whid)) {
                                                    myAllGoDownModles.get(i).codeInfos.remove(position);
                                                }
                                            }

                                        } else {
                                            myGoDownModles.get(position_info).codeInfos.remove(position);
                                            setXiangOrSecurityCode(myGoDownModles.get(position_info).codeInfos);// 设置箱码
                                            setXiangOrSecurityOrder(myGoDownModles.get(position_info).codeInfos);// 设置序列号
                                            for (int i = 0; i < myAllGoDownModles.size(); i++) {
                                                if (StringUtil.isSame(myGoDownModles.get(position_info).id, myAllGoDownModles.get(i).id) &&
                                                        StringUtil.isSame(myGoDownModles.get(position_info).cangName, myAllGoDownModles.get(i).whid)) {
                                                    myAllGoDownModles.get(i).codeInfos.remove(position);
                                                }
                                            }
                                        }
                                        adapterdialog.notifyDataSetChanged();
                                        sDialog.dismiss();
                                    }
                                }).
                                setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                }).show();
                    }
                }
            });

            // Batch codes can always be deleted. Other codes can be deleted only when
            // security_code_tag is "1", which marks hand-added codes, so codes loaded from the
            // server show no delete icon.
            if (goDownXiangModles.get(position).isbatchCode) {
                holder.img_delete.setVisibility(View.VISIBLE);
            } else {
                if (!StringUtil.isSame(goDownXiangModles.get(position).security_code_tag, "1")) {
                    holder.img_delete.setVisibility(View.INVISIBLE);
                } else {
                    holder.img_delete.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }
    }

    /**
     * Replaces the dialog list with the batch codes in the reply and shows their count as 批次码:n.
     * On failure the list is emptied and the count set to zero.
     */
    private class GetbatchCode extends DefaultHttpCallback {
        public GetbatchCode(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
            if (null != person) {
                goDownXiangModlesTemp.clear();
                List<Map<Object, Object>> dt = (List) person.getDataTableFieldValue("dt");

                for (int i = 0; i < dt.size(); i++) {
                    // Rows without a batch code are skipped, so the count covers only non-empty
                    // codes.
                    String codeNews = dt.get(i).get("batchcode") != null ? dt.get(i).get("batchcode").toString() : "";
                    if (!StringUtil.isEmpty(codeNews)) {
                        GoDownXiangModle goDownXiangModlemy = new GoDownXiangModle();
                        goDownXiangModlemy.batchCode = dt.get(i).get("batchcode") != null ? dt.get(i).get("batchcode").toString().trim() : "";
                        goDownXiangModlemy.isbatchCode = true;
                        goDownXiangModlesTemp.add(goDownXiangModlemy);
                    }
                }
                adapterdialog.notifyDataSetChanged();
                if (tv_xiangma != null) {
                    tv_xiangma.setText("批次码:" + goDownXiangModlesTemp.size());
                }
            }
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialogNull();
            goDownXiangModlesTemp.clear();
            adapterdialog.notifyDataSetChanged();
            if (tv_xiangma != null) {
                tv_xiangma.setText("批次码:0");
            }
            ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
            if (null != person) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    /**
     * Remembers the sales detail id so a successful add can reload that line's batch codes.
     */
    private class GetSalSaleActionAddBatchCode extends DefaultHttpCallback {
        String refiorder;

        public GetSalSaleActionAddBatchCode(Context context, String refiorder) {
            super(context);
            this.refiorder = refiorder;
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
            if (null != person) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            getbatchCode(refiorder);
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }





    /**
     * Remembers the sales detail id so a successful delete can reload that line's batch codes; an
     * empty server message is replaced by a default success text.
     */
    private class GetSalSaleActionDeleteBatchCode extends DefaultHttpCallback {
        String refiorder;

        public GetSalSaleActionDeleteBatchCode(Context context, String refiorder) {
            super(context);
            this.refiorder = refiorder;
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
            if (null != person) {
                ToastUtil.showToast(StringUtil.isEmpty(person.Message) ? "删除成功！" : person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            getbatchCode(refiorder);
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }
    /**
     * Shows the delivery areas from the server in a popup under the send-area label.
     */
    private class GetCommonActionGetDeliveryArea extends DefaultHttpCallback {
        TextView tv_sendAdree;

        public GetCommonActionGetDeliveryArea(Context context, TextView tv_sendAdree) {
            super(context);
            this.tv_sendAdree = tv_sendAdree;
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
            if (null != person) {
                final List<Map<Object, Object>> dt = (List) person.getDataTableFieldValue("dt");
                // An entry with an empty id and the current area name is put first, so picking it
                // keeps the name and sets deliveryareaId to "". Adding it to dt before listPupop
                // is built keeps popup index n equal to dt row n.
                Map<Object, Object> map = new HashMap<>();
                map.put("id", "");
                map.put("name", deliveryareaname);
                dt.add(0, map);
                listPupop.clear();
                for (int i = 0; i < dt.size(); i++) {
                    listPupop.add(dt.get(i).get("name") != null ? dt.get(i).get("name").toString() : "");
                }
                SelectPicPopupWindow03 menuWindow = new SelectPicPopupWindow03(GodownActivity.this, 36, listPupop, new SelectPicPopupWindow03.ClickInemListener() {
                    @Override
                    public void result(Object result) {
                        int position = (int) result;
                        deliveryareaId = (dt.get(position).get("id") != null ? dt.get(position).get("id").toString() : "");
                        tv_sendAdree.setText(listPupop.get(position).toString());
                    }
                });
                menuWindow.showAtLocation(tv_sendAdree, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    /**
     * On success, shows the server message and writes the new shelf into the row objects passed in
     * and into every full-list row with the same id and warehouse, then refreshes the list.
     */
    private class UpdateInventoryCallback extends DefaultHttpCallback {
        RuOrChuGoDownModle ruOrChuGoDownModle;
        MyGoDownModle myGoDownModle;
        String stkId;

        public UpdateInventoryCallback(Context context, RuOrChuGoDownModle ruOrChuGoDownModle, MyGoDownModle myGoDownModle, String stkId) {
            super(context);
            this.ruOrChuGoDownModle = ruOrChuGoDownModle;
            this.myGoDownModle = myGoDownModle;
            this.stkId = stkId;
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            if (null != response) {
                ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
                if (null != person) {
                    ToastUtil.showToast(getApplicationContext(), person.Message);
                } else {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                }
            }
            if (ruOrChuGoDownModle != null) {
                ruOrChuGoDownModle.stkid = stkId;
            }
            if (myGoDownModle != null) {
                myGoDownModle.cangName = stkId;
            }
            for (int i = 0; i < myAllGoDownModles.size(); i++) {
                if (null != ruOrChuGoDownModle) {
                    if (StringUtil.isSame(ruOrChuGoDownModle.id, myAllGoDownModles.get(i).id) && StringUtil.isSame(ruOrChuGoDownModle.whid, myAllGoDownModles.get(i).whid)) {
                        myAllGoDownModles.get(i).stkid = stkId;
                    }
                } else if (null != myGoDownModle) {
                    if (StringUtil.isSame(myGoDownModle.id, myAllGoDownModles.get(i).id) && StringUtil.isSame(myGoDownModle.cangName, myAllGoDownModles.get(i).whid)) {
                        myAllGoDownModles.get(i).stkid = stkId;
                    }
                }
            }
            myAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
            if (null != person) {
                ToastUtil.showToast(getApplicationContext(), person.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }
    /**
     * Shows the full list on the All tab, the pending list on Pending and the done list on Done,
     * according to which of view1, view2 or view3 is visible.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (view1.getVisibility() == View.VISIBLE) {
                return myAllGoDownModles.size();
            } else if (view2.getVisibility() == View.VISIBLE) {
                return ruOrChuModles.size();
            } else {
                return myGoDownModles.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(GodownActivity.this).inflate(R.layout.item_u_godown, null);
                viewHolder.tv_huoJia = (TextView) view.findViewById(R.id.tv_huoJia);
                viewHolder.tv_xiangnums = (TextView) view.findViewById(R.id.tv_xiangnums);
                viewHolder.lr_xiangnums = (LinearLayout) view.findViewById(R.id.lr_xiangnums);
                viewHolder.tv_nums = (TextView) view.findViewById(R.id.tv_nums);
                viewHolder.tv_daiNums = (TextView) view.findViewById(R.id.tv_daiNums);
                viewHolder.lr_daiNums = (LinearLayout) view.findViewById(R.id.lr_daiNums);
                viewHolder.tv_peiName = (TextView) view.findViewById(R.id.tv_peiName);
                viewHolder.tv_no_qty = (TextView) view.findViewById(R.id.tv_no_qty);
                viewHolder.tv_unit = (TextView) view.findViewById(R.id.tv_unit);
                viewHolder.tv_peiInfo = (TextView) view.findViewById(R.id.tv_peiInfo);
                viewHolder.tv_wC = (TextView) view.findViewById(R.id.tv_wC);
                viewHolder.img_more = (ImageView) view.findViewById(R.id.img_more);
                viewHolder.img_more_prodInfo = (ImageView) view.findViewById(R.id.img_more_prodInfo);
                viewHolder.img_head = (ImageView) view.findViewById(R.id.img_head);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Stock-in rows never show the returned-quantity label; elsewhere it shows 已退 plus the
            // amount whenever the absolute returnqty is above zero.
            if (isChuOrRu.equals("in")) {
                viewHolder.tv_no_qty.setVisibility(View.GONE);
            }

            if (view1.getVisibility() == View.VISIBLE) {
                viewHolder.tv_huoJia.setText(myAllGoDownModles.get(position).stkid);
                viewHolder.tv_nums.setText(StringUtil.subZeroAndDot(myAllGoDownModles.get(position).qty));
                viewHolder.tv_daiNums.setText(StringUtil.subZeroAndDot(myAllGoDownModles.get(position).daiJianQty));
                viewHolder.tv_peiName.setText(myAllGoDownModles.get(position).prodcode + myAllGoDownModles.get(position).prodname);
                if (!StringUtil.isEmpty(myAllGoDownModles.get(position).unitname)) {
                    viewHolder.tv_unit.setText("(" + myAllGoDownModles.get(position).unitname + ")");
                } else {
                    viewHolder.tv_unit.setText(myAllGoDownModles.get(position).unitname);
                }
                viewHolder.tv_peiInfo.setText(myAllGoDownModles.get(position).drowingno + "  " + myAllGoDownModles.get(position).fitcar + "  " + myAllGoDownModles.get(position).prodarea + "  " + myAllGoDownModles.get(position).spec + "  " + myAllGoDownModles.get(position).brandname);
                MyUILUtils.displayImage(myAllGoDownModles.get(position).defaultimage, viewHolder.img_head);
                // On the All tab a row with pending "0" shows the finished badge instead of the
                // pending count; the Pending tab always shows the count and the Done tab always
                // shows the badge.
                if ("0".equals(StringUtil.subZeroAndDot(myAllGoDownModles.get(position).daiJianQty))) {
                    viewHolder.tv_wC.setVisibility(View.VISIBLE);
                    viewHolder.tv_daiNums.setVisibility(View.GONE);
                    viewHolder.lr_daiNums.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_wC.setVisibility(View.GONE);
                    viewHolder.tv_daiNums.setVisibility(View.VISIBLE);
                    viewHolder.lr_daiNums.setVisibility(View.VISIBLE);
                }
                setXiangHolderNums(viewHolder.tv_xiangnums, myAllGoDownModles.get(position).pickqtytemp, myAllGoDownModles.get(position).codeInfos);
                if (Math.abs(MyIntegerUtils.parseDouble(myAllGoDownModles.get(position).returnqty)) > 0) {
                    viewHolder.tv_no_qty.setText("已退" + MyIntegerUtils.parseDouble(myAllGoDownModles.get(position).returnqty));
                    viewHolder.tv_no_qty.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_no_qty.setVisibility(View.GONE);
                }
            } else if (view2.getVisibility() == View.VISIBLE) {
                viewHolder.tv_huoJia.setText(ruOrChuModles.get(position).stkid);
                viewHolder.tv_nums.setText(StringUtil.subZeroAndDot(ruOrChuModles.get(position).qty));
                viewHolder.tv_daiNums.setText(StringUtil.subZeroAndDot(ruOrChuModles.get(position).daiJianQty));
                viewHolder.tv_peiName.setText(ruOrChuModles.get(position).prodcode + ruOrChuModles.get(position).prodname);
                if (!StringUtil.isEmpty(ruOrChuModles.get(position).unitname)) {
                    viewHolder.tv_unit.setText("(" + ruOrChuModles.get(position).unitname + ")");
                } else {
                    viewHolder.tv_unit.setText(ruOrChuModles.get(position).unitname);
                }
                viewHolder.tv_peiInfo.setText(ruOrChuModles.get(position).drowingno + "  " + ruOrChuModles.get(position).fitcar + "  " + ruOrChuModles.get(position).prodarea + "  " + ruOrChuModles.get(position).spec + "  " + ruOrChuModles.get(position).brandname);
                MyUILUtils.displayImage(ruOrChuModles.get(position).defaultimage, viewHolder.img_head);
                viewHolder.tv_wC.setVisibility(View.GONE);
                viewHolder.tv_daiNums.setVisibility(View.VISIBLE);
                viewHolder.lr_daiNums.setVisibility(View.VISIBLE);
                setXiangHolderNums(viewHolder.tv_xiangnums, ruOrChuModles.get(position).pickqtytemp, ruOrChuModles.get(position).codeInfos);
                if (Math.abs(MyIntegerUtils.parseDouble(ruOrChuModles.get(position).returnqty)) > 0) {
                    viewHolder.tv_no_qty.setText("已退" + MyIntegerUtils.parseDouble(ruOrChuModles.get(position).returnqty));
                    viewHolder.tv_no_qty.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_no_qty.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tv_huoJia.setText(myGoDownModles.get(position).huoName);
                viewHolder.tv_nums.setText(StringUtil.subZeroAndDot(myGoDownModles.get(position).peiNums));
                viewHolder.tv_daiNums.setText(StringUtil.subZeroAndDot(myGoDownModles.get(position).daiJianNums));
                viewHolder.tv_peiName.setText(myGoDownModles.get(position).peiCode + myGoDownModles.get(position).peiName);
                if (!StringUtil.isEmpty(myGoDownModles.get(position).unitname)) {
                    viewHolder.tv_unit.setText("(" + myGoDownModles.get(position).unitname + ")");
                } else {
                    viewHolder.tv_unit.setText(myGoDownModles.get(position).unitname);
                }
                viewHolder.tv_peiInfo.setText(myGoDownModles.get(position).tuHao + "  " + myGoDownModles.get(position).cheXing + "  " + myGoDownModles.get(position).adress + "  " + myGoDownModles.get(position).guiGe + "  " + myGoDownModles.get(position).brandname);
                MyUILUtils.displayImage(myGoDownModles.get(position).defaultimage, viewHolder.img_head);
                viewHolder.tv_wC.setVisibility(View.VISIBLE);
                viewHolder.tv_daiNums.setVisibility(View.GONE);
                viewHolder.lr_daiNums.setVisibility(View.GONE);
                setXiangHolderNums(viewHolder.tv_xiangnums, myGoDownModles.get(position).YiJianNums, myGoDownModles.get(position).codeInfos);
                if (Math.abs(MyIntegerUtils.parseDouble(myGoDownModles.get(position).returnqty)) > 0) {
                    viewHolder.tv_no_qty.setText("已退" + MyIntegerUtils.parseDouble(myGoDownModles.get(position).returnqty));
                    viewHolder.tv_no_qty.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_no_qty.setVisibility(View.GONE);
                }
            }
            viewHolder.img_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only stock-out rows open the code dialog, and position_info is set to the
                    // index in the list of the current tab.
                    if (isChuOrRu.equals("out")) {
                        position_info = position;
                        if (view1.getVisibility() == View.VISIBLE) {
                            setDialogXiang(myAllGoDownModles.get(position).codeInfos, myAllGoDownModles.get(position).refbilltypeid, myAllGoDownModles.get(position).refiorder);
                        } else if (view2.getVisibility() == View.VISIBLE) {
                            setDialogXiang(ruOrChuModles.get(position).codeInfos, ruOrChuModles.get(position).refbilltypeid, ruOrChuModles.get(position).refiorder);
                        } else {
                            setDialogXiang(myGoDownModles.get(position).codeInfos, myGoDownModles.get(position).refbilltypeid, myGoDownModles.get(position).refiorder);
                        }
                    }
                }
            });

            viewHolder.img_more_prodInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the part details screen with the row's product code, using the
                    // product-code field of whichever list the tab shows.
                    Intent intent2 = new Intent(GodownActivity.this, PartsDetailsActivity.class);
                    String code = "";
                    if (view1.getVisibility() == View.VISIBLE) {
                        code = myAllGoDownModles.get(position).prodcode;
                    } else if (view2.getVisibility() == View.VISIBLE) {
                        code = ruOrChuModles.get(position).prodcode;
                    } else {
                        code = myGoDownModles.get(position).peiCode;
                    }
                    intent2.putExtra("code", code);
                    startActivity(intent2);
                }
            });
            // The code-dialog icon appears only on editable stock-out screens.
            if (getIntent().hasExtra("isAccomplish")) {
                viewHolder.img_more.setVisibility(View.GONE);
            } else if (isChuOrRu.equals("out")) {
                viewHolder.img_more.setVisibility(View.VISIBLE);
            } else {
                viewHolder.img_more.setVisibility(View.GONE);
            }
            return view;
        }

    }

    /**
     * Cached views of one row in the main list.
     */
    class ViewHolder {
        TextView tv_huoJia, tv_peiName, tv_unit, tv_peiInfo, tv_wC, tv_xiangnums, tv_nums, tv_daiNums, tv_no_qty;
        ImageView img_more, img_more_prodInfo, img_head;
        LinearLayout lr_xiangnums, lr_daiNums;

    }

    /**
     * Attaches the server's codes to full-list rows: stock-out matches out_detail_id and stock-in
     * matches in_detail_id against the row id. code_type "0" entries are box codes with the
     * security code cleared, and "1" entries become security codes with tag 0. For series type
     * "1", yuChaiBarcodeDetail entries are matched by drawing number and stored with the barcode
     * as the security code and tag 2.
     */
    private class GetXiangMa extends DefaultHttpCallback {

        public GetXiangMa(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialogNull();
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            String seriesType = "";
            if (rv.getReturnItemValue("seriesType") != null) {
                seriesType = rv.getReturnItemValue("seriesType").toString();
            }
            seriesType = StringUtil.parseEmpty(seriesType);
            List<GoDownXiangModle> xiangModles = rv.getPersons("data", GoDownXiangModle.class);
            List<GoDownXiangModle> yuChaiModles = null;
            // 系列件
            if (StringUtil.isSame(seriesType, "1")) {
                yuChaiModles = rv.getPersons("yuChaiBarcodeDetail", GoDownXiangModle.class);

            }

            // Codes are only appended and never cleared; a code the row already holds, as after
            // loading saved data, is skipped.
            for (int i = 0; i < xiangModles.size(); i++) {
                for (int j = 0; j < myAllGoDownModles.size(); j++) {
                    //相等再赋值
                    if (StringUtil.isSame(isChuOrRu, "out") && StringUtil.isSame(xiangModles.get(i).out_detail_id, myAllGoDownModles.get(j).id)) {
                        //0：普通码，1：箱码
                        if (StringUtil.isSame(xiangModles.get(i).code_type, "0")) {
                            xiangModles.get(i).security_code = "";
                        } else if (StringUtil.isSame(xiangModles.get(i).code_type, "1")) {
                            xiangModles.get(i).security_code = xiangModles.get(i).box_code;
                            xiangModles.get(i).box_code = "";
                            xiangModles.get(i).tag = 0;
                        }
                        if (!containsCode(myAllGoDownModles.get(j).codeInfos, xiangModles.get(i))) {
                            myAllGoDownModles.get(j).codeInfos.add(xiangModles.get(i));
                        }
                    }

                    if (!StringUtil.isSame(isChuOrRu, "out") && StringUtil.isSame(xiangModles.get(i).in_detail_id, myAllGoDownModles.get(j).id)) {
                        if (StringUtil.isSame(xiangModles.get(i).code_type, "0")) {
                            xiangModles.get(i).security_code = "";
                        } else if (StringUtil.isSame(xiangModles.get(i).code_type, "1")) {
                            xiangModles.get(i).security_code = xiangModles.get(i).box_code;
                            xiangModles.get(i).box_code = "";
                            xiangModles.get(i).tag = 0;
                        }
                        if (!containsCode(myAllGoDownModles.get(j).codeInfos, xiangModles.get(i))) {
                            myAllGoDownModles.get(j).codeInfos.add(xiangModles.get(i));
                        }
                    }
                }
            }
            for (int i = 0; yuChaiModles != null && i < yuChaiModles.size(); i++) {
                for (int j = 0; j < myAllGoDownModles.size(); j++) {
                    if (StringUtil.isSame(yuChaiModles.get(i).drawingno, myAllGoDownModles.get(j).drowingno)) {
                        yuChaiModles.get(i).security_code = yuChaiModles.get(i).barcode;
                        yuChaiModles.get(i).tag = 2;
                        if (!containsCode(myAllGoDownModles.get(j).codeInfos, yuChaiModles.get(i))) {
                            myAllGoDownModles.get(j).codeInfos.add(yuChaiModles.get(i));
                        }
                    }
                }
            }
            // This is the second getFirstDatas pass, which can open the completion dialog and the
            // assignment warning.
            getFirstDatas();
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            dismissLoadDialogNull();
            ReturnValue rv = GsonUtil.getPerson(errorMsg, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    /**
     * Closes the save dialog in both outcomes. Success clears the draft and closes the screen;
     * failure keeps a draft and leaves the user on the screen.
     */
    private class BaoCun extends DefaultHttpCallback {

        Dialog dialog;

        public BaoCun(Context context, Dialog dialog) {
            super(context);
            this.dialog = dialog;
        }

        @Override
        public void onResponseSuccess(String json) {
            isButtonClick = true;
            if (isChuOrRu.equals("in")) {
                // *******************************友盟统计入仓保存
                MobclickAgent.onEvent(GodownActivity.this, "warehouse_in_save", UmengparameterUtils.setParameter());
                //******************************百度统计
                StatService.onEvent(GodownActivity.this, "warehouse_in_save", "warehouse_in_save", 1, UmengparameterUtils.setParameter());
            } else {
                // *******************************友盟统计出仓保存
                MobclickAgent.onEvent(GodownActivity.this, "warehouse_out_save", UmengparameterUtils.setParameter());
                //******************************百度统计
                StatService.onEvent(GodownActivity.this, "warehouse_out_save", "warehouse_out_save", 1, UmengparameterUtils.setParameter());
            }
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            }
            dismissLoadDialog();
            dialog.dismiss();
            saveSharedpreferences(2);
            finish();
        }

        @Override
        public void onResponseFailed(String json) {
            isButtonClick = true;

            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
            dialog.dismiss();
            saveSharedpreferences(1);
        }
    }

    /**
     * The reply gives pid and code, matched against the row's barcode, product code and product
     * id, and qty, the box's unit count. In 删除箱包 the box is removed through deleteXiang. Otherwise
     * a box already held by any row is refused, a pending match with "sao" adds the box and moves
     * qty units, and "ok" only reports.
     */
    private class NewSaocases extends DefaultHttpCallback {

        String saoOrOk = "";
        String box_code = "";

        public NewSaocases(Context context, String saoOrOk, String box_code) {
            super(context);
            this.saoOrOk = saoOrOk;
            this.box_code = box_code;
        }

        @Override
        public void onResponseSuccess(String json) {

            ReturnValue result = GsonUtil.getPerson(json, ReturnValue.class);
            dismissLoadDialog();
            String pid = result.getDataFieldValue("pid");
            String portNumber = result.getDataFieldValue("code");
            String qty = result.getDataFieldValue("qty");
            int box_qty = MyIntegerUtils.parseInt(qty);
            if (StringUtil.isSame(tv_addCases.getText().toString(), "删除箱包")) {
                deleteXiang(box_code, box_qty);
            } else {
                for (int p = 0; p < myAllGoDownModles.size(); p++) {
                    for (int b = 0; b < myAllGoDownModles.get(p).codeInfos.size(); b++) {
                        if (StringUtil.isSame(box_code, myAllGoDownModles.get(p).codeInfos.get(b).box_code)) {
                            ToastUtil.showToast("箱码已经存在  不能重复添加！");
                            return;
                        }
                    }
                }
                boolean isHave = false;
                for (int i = 0; i < ruOrChuModles.size(); i++) {
                    if (StringUtil.isSame(pid, ruOrChuModles.get(i).barcode)
                            || StringUtil.isSame(pid, StringUtil.replaceLine(ruOrChuModles.get(i).prodcode))
                            || StringUtil.isSame(pid, StringUtil.replaceLine(StringUtil.subZeroAndDot(ruOrChuModles.get(i).prodid)))
                            || StringUtil.isSame(portNumber, StringUtil.replaceLine(ruOrChuModles.get(i).barcode))
                            || StringUtil.isSame(portNumber, StringUtil.replaceLine(ruOrChuModles.get(i).prodcode))
                            || StringUtil.isSame(portNumber, StringUtil.replaceLine(ruOrChuModles.get(i).prodid))) {
                        isHave = true;
                        nowSelectPosition = i;
                        tv_daiJianHuoJia.setText(ruOrChuModles.get(i).stkid);
                        lr_saoVisible.setVisibility(View.VISIBLE);
                        tv_peiName.setText(ruOrChuModles.get(i).prodname);
                        tv_peiInfo.setText(ruOrChuModles.get(i).drowingno + "  " + ruOrChuModles.get(i).fitcar + "  " + ruOrChuModles.get(i).prodarea + "  " + ruOrChuModles.get(i).spec);
                        if (StringUtil.isSame("ok", saoOrOk)) {
                            tv_yiBuOk.setVisibility(View.GONE);
                            int daiJian = MyIntegerUtils.parseInt(ruOrChuModles.get(i).daiJianQty);
                            int yiJian = MyIntegerUtils.parseInt(ruOrChuModles.get(i).pickqtytemp);
                            if (daiJian > 0) {
                                // *******************************友盟统计仓库系统出仓扫箱码
                                MobclickAgent.onEvent(GodownActivity.this, "warehouse_out_myscan_casecode", UmengparameterUtils.setParameter());
                                //******************************百度统计
                                StatService.onEvent(GodownActivity.this, "warehouse_out_myscan_casecode", "warehouse_out_myscan_casecode", 1, UmengparameterUtils.setParameter());

                                tv_okOrErr.setText("正确");
                                tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_white));
                                tv_okOrErr.setTextColor(getResources().getColor(R.color.color_qianRed));
                                VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200}, false);
                                setVoice("正确");
                                tv_daJianNums.setText(daiJian + "");
                                setXiangNums(yiJian + "", ruOrChuModles.get(i).codeInfos);
                            }
                        } else {
                            tv_yiBuOk.setVisibility(View.GONE);
                            isClick = true;
                            int daiJian = MyIntegerUtils.parseInt(ruOrChuModles.get(i).daiJianQty);
                            int yiJian = MyIntegerUtils.parseInt(ruOrChuModles.get(i).pickqtytemp);
                            // For example, pending 10 with a box of 4 leaves 6 and 正确. Pending 4
                            // reaches 0, shows 完成 and the row moves to done. Pending 3 would be
                            // -1, so it shows 超量, counts stay, and the box is not recorded.
                            daiJian -= box_qty;
                            yiJian += box_qty;
                            if (daiJian > 0) {
                                // *******************************友盟统计仓库系统出仓扫箱码
                                MobclickAgent.onEvent(GodownActivity.this, "warehouse_out_myscan_casecode", UmengparameterUtils.setParameter());
                                //******************************百度统计
                                StatService.onEvent(GodownActivity.this, "warehouse_out_myscan_casecode", "warehouse_out_myscan_casecode", 1, UmengparameterUtils.setParameter());
                                tv_okOrErr.setText("正确");
                                tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_white));
                                tv_okOrErr.setTextColor(getResources().getColor(R.color.color_qianRed));
                                VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200}, false);
                                setVoice("加一箱");
                                GoDownXiangModle gdModel = new GoDownXiangModle();
                                gdModel.box_code = box_code;
                                gdModel.qty = qty;
                                ruOrChuModles.get(i).daiJianQty = daiJian + "";
                                ruOrChuModles.get(i).pickqtytemp = yiJian + "";
                                ruOrChuModles.get(i).codeInfos.add(gdModel);
                                // The same entry object is added to the matching full-list row, so
                                // the box survives the next rebuild.
                                for (int j = 0; j < myAllGoDownModles.size(); j++) {
                                    if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(j).id)
                                            && StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(j).whid)) {
                                        myAllGoDownModles.get(j).daiJianQty = daiJian + "";
                                        myAllGoDownModles.get(j).pickqtytemp = yiJian + "";
                                        myAllGoDownModles.get(j).codeInfos.add(gdModel);
                                    }
                                }
                                tv_daJianNums.setText(daiJian + "");
                                setXiangNums(yiJian + "", ruOrChuModles.get(i).codeInfos);
                            } else {
                                if (daiJian == 0) {
                                    // *******************************友盟统计仓库系统出仓扫箱码
                                    MobclickAgent.onEvent(GodownActivity.this, "warehouse_out_myscan_casecode", UmengparameterUtils.setParameter());
                                    //******************************百度统计
                                    StatService.onEvent(GodownActivity.this, "warehouse_out_myscan_casecode", "warehouse_out_myscan_casecode", 1, UmengparameterUtils.setParameter());
                                    tv_okOrErr.setText("完成");
                                    tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_qianRed));
                                    tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                                    VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200}, false);
                                    setVoice("完成");
                                    lr_saoVisible.setVisibility(View.VISIBLE);
                                    GoDownXiangModle gdModel = new GoDownXiangModle();
                                    gdModel.box_code = box_code;
                                    gdModel.qty = qty;
                                    ruOrChuModles.get(i).daiJianQty = daiJian + "";
                                    ruOrChuModles.get(i).pickqtytemp = yiJian + "";
                                    ruOrChuModles.get(i).codeInfos.add(gdModel);
                                    for (int j = 0; j < myAllGoDownModles.size(); j++) {
                                        if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(j).id)
                                                && StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(j).whid)) {
                                            myAllGoDownModles.get(j).daiJianQty = daiJian + "";
                                            myAllGoDownModles.get(j).pickqtytemp = yiJian + "";
                                            myAllGoDownModles.get(j).codeInfos.add(gdModel);
                                        }
                                    }
                                    tv_daJianNums.setText(daiJian + "");
                                    setXiangNums(yiJian + "", ruOrChuModles.get(i).codeInfos);
                                    getDaiGoYiDatas(i);
                                } else {
                                    tv_okOrErr.setText("超量");
                                    tv_yiBuOk.setVisibility(View.GONE);
                                    tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_danRed));
                                    tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                                    VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200, 200, 200}, false);
                                    setVoice("超量");
                                    lr_saoVisible.setVisibility(View.VISIBLE);
                                    tv_daJianNums.setText(ruOrChuModles.get(i).daiJianQty + "");
                                    setXiangNums(ruOrChuModles.get(i).pickqtytemp, ruOrChuModles.get(i).codeInfos);
                                }
                            }
                        }
                        break;
                    }
                }
                if (isHave) {
                    myAdapter.notifyDataSetChanged();
                    if (isChuOrRu.equals("in")) {
                        tv_isChuOrRu.setText("入仓");
                    } else {
                        tv_isChuOrRu.setText("出仓");
                    }
                    tv_danHao.setText(danHao);
                    tv_Cang.setText(cangName);
                } else {
                    // Done rows are never changed by a box. A box larger than the pending count
                    // reports 超量; otherwise the status reads 完成.
                    boolean isHaves = false;
                    for (int i = 0; i < myGoDownModles.size(); i++) {
                        if (StringUtil.isSame(pid, myGoDownModles.get(i).myBarcode)
                                || StringUtil.isSame(pid, StringUtil.replaceLine(myGoDownModles.get(i).myProdcode))
                                || StringUtil.isSame(pid, StringUtil.replaceLine(StringUtil.subZeroAndDot(myGoDownModles.get(i).peiId)))
                                || StringUtil.isSame(portNumber, StringUtil.replaceLine(myGoDownModles.get(i).myBarcode))
                                || StringUtil.isSame(portNumber, StringUtil.replaceLine(myGoDownModles.get(i).myProdcode))
                                || StringUtil.isSame(portNumber, StringUtil.replaceLine(myGoDownModles.get(i).myProdcode))) {
                            isHaves = true;
                            tv_daiJianHuoJia.setText(myGoDownModles.get(i).huoName);
                            tv_yiBuOk.setVisibility(View.GONE);
                            lr_saoVisible.setVisibility(View.VISIBLE);
                            int daijian = MyIntegerUtils.parseInt(myGoDownModles.get(i).daiJianNums);
                            int yijian = MyIntegerUtils.parseInt(myGoDownModles.get(i).YiJianNums);
                            int zhuang = daijian - box_qty;
                            if (zhuang < 0) {
                                tv_okOrErr.setText("超量");
                                tv_yiBuOk.setVisibility(View.GONE);
                                tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_danRed));
                                tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                                VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200, 200, 200}, false);
                                setVoice("超量");
                                tv_daJianNums.setText(daijian + "");
                                setXiangNums(yijian + "", myGoDownModles.get(i).codeInfos);
                            } else {
                                // *******************************友盟统计仓库系统出仓扫箱码
                                MobclickAgent.onEvent(GodownActivity.this, "warehouse_out_myscan_casecode", UmengparameterUtils.setParameter());
                                //******************************百度统计
                                StatService.onEvent(GodownActivity.this, "warehouse_out_myscan_casecode", "warehouse_out_myscan_casecode", 1, UmengparameterUtils.setParameter());
                                tv_okOrErr.setText("完成");
                                tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_danRed));
                                tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                                VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200}, false);
                                setVoice("完成");
                                tv_daJianNums.setText(daijian + "");
                                setXiangNums(yijian + "", myGoDownModles.get(i).codeInfos);
                                tv_peiName.setText(myGoDownModles.get(i).peiName);
                                tv_peiInfo.setText(myGoDownModles.get(i).tuHao + "  " + myGoDownModles.get(i).cheXing + "  " + myGoDownModles.get(i).adress + "  " + myGoDownModles.get(i).guiGe);
                                if (isChuOrRu.equals("in")) {
                                    tv_isChuOrRu.setText("入仓");
                                } else {
                                    tv_isChuOrRu.setText("出仓");
                                }
                                tv_danHao.setText(danHao);
                                tv_Cang.setText(cangName);
                            }
                            break;
                        }
                    }
                    // A box whose product is in neither list is reported as an error.
                    if (!isHaves) {
                        lr_saoVisible.setVisibility(View.VISIBLE);
                        tv_daiJianHuoJia.setText("");
                        tv_daJianNums.setText("");
                        tv_yiJianNums.setText("");
                        tv_okOrErr.setText("错误");
                        tv_yiBuOk.setVisibility(View.GONE);
                        VibratorUtil.Vibrate(GodownActivity.this, new long[]{200, 200, 200, 200, 200, 200}, false);
                        setVoice("错误");
                        tv_okOrErr.setBackground(getResources().getDrawable(R.color.color_shenRed));
                        tv_okOrErr.setTextColor(getResources().getColor(R.color.color_white));
                        tv_peiName.setText("");
                        tv_peiInfo.setText("");
                        if (isChuOrRu.equals("in")) {
                            tv_isChuOrRu.setText("入仓");
                        } else {
                            tv_isChuOrRu.setText("出仓");
                        }
                        tv_danHao.setText(danHao);
                        tv_Cang.setText("");
                        ToastUtil.showToast("待拣货无此配件信息");
                    }
                }
            }
        }

        @Override
        public void onResponseFailed(String json) {
            ReturnValue result = GsonUtil.getPerson(json, ReturnValue.class);
            if (result != null) {
                ToastUtil.showToast(result.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }


    /**
     * Success logs the confirmation, returns RESULT_OK to the caller, clears the draft and closes
     * the screen. Failure keeps a draft so the counts can be reloaded. Both reset the submit guard
     * and close the dialog when it is still showing.
     */
    private class ChuOrRuOk extends DefaultHttpCallback {
        Dialog dialog;

        public ChuOrRuOk(Context context, Dialog dialog) {
            super(context);
            this.dialog = dialog;
        }

        @Override
        public void onResponseSuccess(String result) {
            isButtonClick = true;
            if (StringUtil.isSame(isChuOrRu, "in")) {
                MobclickAgent.onEvent(GodownActivity.this, "warehouse_in_audit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownActivity.this, "warehouse_in_audit", "warehouse_in_audit", 1, UmengparameterUtils.setParameter());//百度统计
            } else {
                MobclickAgent.onEvent(GodownActivity.this, "warehouse_out_audit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownActivity.this, "warehouse_out_audit", "warehouse_out_audit", 1, UmengparameterUtils.setParameter());//百度统计
            }
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {

                ToastUtil.showToast(returnValue.Message);
            }
            dismissLoadDialog();
            if (dialog != null && dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
            }

            setResult(RESULT_OK);
            saveSharedpreferences(2);
            finish();
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            isButtonClick = true;
            ReturnValue returnValue = GsonUtil.getPerson(errorMsg, ReturnValue.class);
            if (returnValue != null) {

                ToastUtil.showToast(returnValue.Message);
            } else {

                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
            if (dialog != null && dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
            }
            saveSharedpreferences(1);

        }
    }


    /**
     * Replaces the full list with the reply's table; a missing or empty table leaves the list
     * empty. setListDatas must run before getFirstDatas so that pending counts exist when the
     * split is made.
     */
    private class getRuMa extends DefaultHttpCallback {
        public getRuMa(Context context) {
            super(context);

        }

        @Override
        public void onResponseSuccess(String result) {
            setBaiDuInstence();//实例化百度统计
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<RuOrChuGoDownModle> myGetAllGoDownModles = returnValue != null ? returnValue.getPersons("table", RuOrChuGoDownModle.class) : null;
            myAllGoDownModles.clear();
            if (myGetAllGoDownModles == null || myGetAllGoDownModles.size() == 0) {
            } else {
                myAllGoDownModles.addAll(myGetAllGoDownModles);
            }
            setListDatas();//初始化数据
            getFirstDatas();
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            setBaiDuInstence();//实例化百度统计
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(errorMsg, ReturnValue.class);
            if (returnValue != null) {

                ToastUtil.showToast(returnValue.Message);
            } else {

                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    /**
     * A parsed success reply is counted as a "sao" scan of its prodcode with no raw code, so a
     * miss there cannot retry again. An unparsable reply or a failed request reaches the optional
     * listener, and isToast adds a toast on request failure only.
     */
    private class GetProductActionDrawingNumberCode extends DefaultHttpCallback {
        boolean isToast;
        GetProductActionDrawingSucess getProductActionDrawingSucess;

        public GetProductActionDrawingNumberCode(Context context, boolean isToast, GetProductActionDrawingSucess getProductActionDrawingSucess) {
            super(context);
            this.isToast = isToast;
            this.getProductActionDrawingSucess = getProductActionDrawingSucess;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                String prodcode = returnValue.getDataFieldValue("prodcode");
                setTitleDatas(prodcode, "sao", null, null);

            } else {
                if (getProductActionDrawingSucess != null) {
                    getProductActionDrawingSucess.failue();
                }
            }
            dismissLoadDialog();
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            if (isToast) {
                ToastUtil.showToast("厂家码查询失败");
            }
            if (getProductActionDrawingSucess != null) {
                getProductActionDrawingSucess.failue();
            }

            dismissLoadDialog();
        }
    }

    /**
     * A reply with series type "1" goes, with all of its data rows, to setTitleDatasYuCai. Any
     * other type uses the first row's sn as the product code for setTitleDatas with the security
     * code attached. An unparsable reply or empty data shows a toast, and loadDialog is dismissed
     * on every path.
     */
    private class GetsecurityMethod extends DefaultHttpCallback {
        String securityCode;

        public GetsecurityMethod(Context context, String securityCode) {
            super(context);
            this.securityCode = securityCode;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (mReturnValue == null) {
                ToastUtil.showToast("防伪码查询失败");
                loadDialog.dismiss();
                return;
            }
            String seriesType = mReturnValue.getReturnItemValue("seriesType") != null ? StringUtil.parseEmpty(mReturnValue.getReturnItemValue("seriesType").toString()) : "";
            List<Map<String, Object>> datas = mReturnValue.getDataTableFieldValue("data");
            if (datas == null || datas.size() == 0) {
                ToastUtil.showToast("防伪码查询失败");

            } else {
                if (StringUtil.isSame(seriesType, "1"))//属于系列商品
                {
                    setTitleDatasYuCai(datas, securityCode);

                } else//单个商品直接使用数据带出
                {
                    String ProdCode = datas.get(0).get("sn").toString();
                    setTitleDatas(ProdCode, "sao", securityCode, null);
                }
            }


            loadDialog.dismiss();
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            ToastUtil.showToast("防伪码查询失败");
            loadDialog.dismiss();
        }
    }


}
