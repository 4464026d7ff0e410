package com.synetec.handscannerupdate.warehouse;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.YCScanUtils;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.handscannerupdate.mymodle.MyGoDownModle;
import com.synetec.handscannerupdate.mymodle.RuOrChuGoDownModle;
import com.synetec.handscannerupdate.mymodle.YCModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class GodownActivity extends BaseActivity implements View.OnClickListener,SlideCutListView.RemoveListener
{
	SlideCutListView slideCutListView;
	List<RuOrChuGoDownModle> myAllGoDownModles=new ArrayList<>();
	String mid="";
	String isChuOrRu="";
	EditText et_editText;
	LinearLayout lr_saoVisible;
	String danHao="";
	
	TextView tv_addCases;
	View v_v1;
	SharedPreferencesHelper sp;
	Dialog dialogNullSkidHandle,dialogHandle_Xiang;
	EditText et_skid;
	private TextView tv_mode;
	boolean isClick;
	
	String wqty="",pqty="";
	interface SecurityMethod{
		void sucess(String saoOrOk,String security_code);
	}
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
	private void registerScanBroadCast() {
		// Both scan receivers are unregistered first so that only the receiver for the current
		// mode stays active; otherwise one scan could be handled twice.
		Common.getInstance(this).unRegisterScanBroadCast2();
		Common.getInstance(this).unRegisterScanBroadCast2_first();
		// The mode label text decides which receiver is registered; any text outside the five
		// known labels leaves -1 and registers nothing, so scanning stops until the mode changes.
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
					// While the empty-shelf dialog is open, a scan only fills the shelf field and
					// never reaches the document lines.
					if(dialogNullSkidHandle!=null&&dialogNullSkidHandle.isShowing()&&!isFinishing()){
						et_skid.setText(sao);
						return;
					}
					// Scans are ignored while the box dialog is open.
					if(dialogHandle_Xiang!=null&&dialogHandle_Xiang.isShowing()) return;
					if(isChuOrRu.equals("in")){
						// For inbound documents, codes that match StringUtil.isMatches are looked
						// up through YCScanUtils first; if that lookup fails the raw scan is
						// handled as a normal barcode.
						boolean isGuoTui=StringUtil.isMatches(disposeScanCode);
						if(!isGuoTui) {
							// The field is cleared before being set so a repeat scan of the same
							// code still shows as a new entry.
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
					// Box mode sends the scan to newSaocases and skips the dialog and inbound
					// checks of barcode mode.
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
						// A scanned anti-counterfeit link is reduced to the value after the first
						// "p=", cut at the next "&"; e.g. "...?p=ABC&x=1" gives "ABC". Input
						// without "&" keeps everything after "p=".
						s = sao.substring(sao.indexOf("p=") + 2);
							if (s.contains("&")) {
								s = s.substring(0, s.indexOf("&"));
							}
					}
					et_editText.setText("");
					et_editText.setText(s);
					// The callback is empty here, so nothing more happens after the check in this
					// mode.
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
					// Manufacturer-code mode also fills the shelf field while the empty-shelf
					// dialog is open.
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
	private void back() {
		// When opened with the "isAccomplish" extra the screen closes with no prompt; otherwise a
		// prompt is shown only after isClick has been set, when the user chose to load saved data.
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
				// Multiplying by 1 makes the dialog cover the whole screen.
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
		back();
	}
	
	@Override
	protected void onDestroy() {
		BaiduSpeakUtils.getInstence().onDestroy();
		super.onDestroy();
	}
	public void  getbatchCode(String saleDetailId){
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
		BaiduSpeakUtils.getInstence().speak(message);
	}
	public void setIsAccomplishData() {
		// Scan controls are hidden when the document is opened as finished.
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
		// Saved under the key user id + document number, so each user keeps separate pending data
		// per document. 1 stores the list as JSON, 2 stores an empty string; any other value
		// changes nothing.
		if(typeList==1) {// 有数据
			Gson gson=new Gson();
			String s= gson.toJson(myAllGoDownModles);
			sp.putString(mUser.userid + danHao,s);
		}else if(typeList==2) {// 无数据或者集合置空
			sp.putString(mUser.userid + danHao,"");
		}
	}
	public void getSharedpreferences() {
		// An empty or missing saved value leaves the current list as it is; a stored list that
		// parses to null or empty still clears it.
		if(!StringUtil.isEmpty(sp.getString(mUser.userid + danHao))) {
			Gson gson = new Gson();
			List<RuOrChuGoDownModle> list = (List<RuOrChuGoDownModle>) gson.fromJson(sp.getString(mUser.userid + danHao), new TypeToken<List<RuOrChuGoDownModle>>() {}.getType());
			myAllGoDownModles.clear();
			if (list != null && list.size() != 0) {
				myAllGoDownModles.addAll(list);
			}
		}
		// Runs even when nothing was restored, so the document details are always requested when
		// the list is empty.
		getIsSharedpreferencesDialog();
	}
	public void getIsSharedpreferencesDialog() {
		if(myAllGoDownModles!=null&&myAllGoDownModles.size()!=0) {
			// The buttons are swapped: the cancel button reads "确定" and loads the saved data, and
			// the confirm button reads "取消" and fetches fresh details from the server.
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("您上次有未处理的出入仓单数据，是否加载？")
					.setCancelText("确定")
					.setConfirmText("取消")
					.showCancelButton(true)
					.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							setListDatas();
							getFirstDatas();
							sDialog.dismiss();
							// Marks that restored data is in use, so going back will ask before
							// leaving.
							isClick=true;
						}
					})
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
							if(isChuOrRu.equals("in")) {// 入库
								// Only "in" and "out" fetch details; any other value of isChuOrRu
								// fetches nothing.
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
	public void setListDatas() {
		for (int i=0;i<myAllGoDownModles.size();i++) {
			// Remaining quantity is |qty| - |pickqtytemp|; e.g. qty "-5" with pickqtytemp "2"
			// gives daiJianQty "3". This runs before the empty defaults below are filled in.
			double atIndex=Math.abs(MyIntegerUtils.parseDouble(myAllGoDownModles.get(i).qty))-Math.abs( MyIntegerUtils.parseDouble(myAllGoDownModles.get(i).pickqtytemp));
			myAllGoDownModles.get(i).daiJianQty= StringUtil.subZeroAndDot(atIndex+"");
			// qty is stored as its absolute value, so a negative outbound quantity becomes
			// positive, e.g. "-5" becomes "5.0".
			myAllGoDownModles.get(i).qty=Math.abs( StringUtil.parseDouble(myAllGoDownModles.get(i).qty))+"";
			
			if(StringUtil.isEmpty(myAllGoDownModles.get(i).box_code_count)){
				myAllGoDownModles.get(i).box_code_count = "0";
			}
			
			if(StringUtil.isEmpty(myAllGoDownModles.get(i).pickqtytemp)){
				myAllGoDownModles.get(i).pickqtytemp="0";
			}
		}
	}

	/**
	 * Both responses are parsed and then discarded, so a single inbound confirm gives the user no
	 * result or error.
	 */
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
		// Single confirmation is sent for inbound documents only.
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
	public void showNullSkidDialog(final RuOrChuGoDownModle myGoDownModle,final MyGoDownModle myMyGoDownModle) {
		dialogNullSkidHandle=new Dialog(this,R.style.Theme_Transparent);
		final View view=LayoutInflater.from(this).inflate(R.layout.dialog_u_godown_null_skid, null);
		dialogNullSkidHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogNullSkidHandle.setContentView(view);
		// This guard keeps show() from running on a dialog that is already shown or an activity
		// that is finishing.
		if (dialogNullSkidHandle != null && !dialogNullSkidHandle.isShowing() && !isFinishing()) {
			dialogNullSkidHandle.show();
		}
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialogNullSkidHandle.getWindow().getAttributes(); // 获取对话框当前的参数值
		double a=d.getWidth() * 0.9;
		p.width = (int) a; // 宽度设置为屏幕的0.9
		dialogNullSkidHandle.getWindow().setAttributes(p); // 设置生效
		dialogNullSkidHandle.setOnKeyListener(keylistener);
		// The dialog can only be closed with its own buttons, so the shelf step cannot be skipped
		// by tapping outside it.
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
				// Request code 199 is used for the shelf scan that fills this dialog.
				startActivityForResult(intent, 199);
			}
		});
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty shelf code is rejected before the dialog closes, so the user can
				// correct it.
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
		showLoadDialog();
		Paramats paramats=new Paramats("ReportsAction.StkIdForEditNew",mUser.rentid);
		paramats.setParameter("userid",mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("stkId",stkId);
		// The order item wins over the MyGoDownModle item; when both are null an empty string is
		// sent.
		paramats.setParameter("whid",myGoDownModle!=null?myGoDownModle.whid:myMyGoDownModle!=null?myMyGoDownModle.cangName:"");
		paramats.setParameter("prodId",myGoDownModle!=null?myGoDownModle.prodid:myMyGoDownModle!=null?myMyGoDownModle.peiId:"");
		paramats.setParameter("vendorid",myGoDownModle!=null?myGoDownModle.vendorid:myMyGoDownModle!=null?myMyGoDownModle.vendorid:"");
		ApiCaller2 caller=new ApiCaller2(new UpdateInventoryCallback(this,myGoDownModle, myMyGoDownModle,stkId));
		caller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}
}
