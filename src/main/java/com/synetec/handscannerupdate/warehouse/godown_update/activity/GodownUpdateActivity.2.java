package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow04;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateHlvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class GodownUpdateActivity extends BaseActivity implements View.OnClickListener,
		GodownUpdateLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener{
	EditText et_search;
	LinearLayout lr_yetBottomEnd;
	TextView tv_mode,
	tv_orderTag;
	ImageView img_eidtSendAdree;
	HorizontalListView hLv;
	GetStockOutAndInList getStockOutAndInList;
	List<Object> mListHlv = new ArrayList<>();
	List<GoDownUpdateModle> mListTemp = new ArrayList<>();
	GodownUpdateHlvAdapter godownUpdateHlvAdapter;
	LinearLayout lr_yet;
	GodownUpdateLvAdapter godownUpdateLvAdapter;
	int scanType = 1, docnoScanType, docnoScanTypeTemp;
	RelativeLayout rl_null;
	TextView tv_yetOrder, tv_sendAdree;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			back();
			break;
		case R.id.img_eidtSendAdree:
			this.getCommonActionGetDeliveryArea(tv_sendAdree, 1);
			break;
		case R.id.img_scan:
			Intent intent = new Intent(GodownUpdateActivity.this,
					MipcaActivityCapture.class);
			intent.putExtra("morevalue", 1);
			startActivityForResult(intent, 99);
			break;
		case R.id.tv_orderTag:
			// The button label doubles as the state of the screen, so these literal strings must
			// match every setText call on tv_orderTag exactly, or a tap falls through both
			// branches and does nothing.
			if (StringUtil.isSame(tv_orderTag.getText().toString(), "开始拣货") || StringUtil.isSame(tv_orderTag.getText().toString(), "开始提货")) {
				lr_yetBottomEnd.setVisibility(View.VISIBLE);
				rl_null.setVisibility(View.GONE);
				lr_yet.setVisibility(View.VISIBLE);
				tv_mode.setVisibility(View.VISIBLE);
				// The reftype branch is read again right after the button text has been switched,
				// so the same screen serves both flows: reftype 1 is the pick-up (inbound) flow
				// and any other value is the picking (outbound) flow.
				if (getStockOutAndInList.reftype == 1) {
					tv_orderTag.setText("完成提货");
				} else {
					tv_orderTag.setText("完成拣货");
				}
				// docnoScanType becomes 1 only after picking starts; the list adapter receives it
				// before the refresh so rows can switch to their picking layout.
				docnoScanType = 1;
				godownUpdateLvAdapter.getTopParamt(docnoScanType, docnoScanTypeTemp, getStockOutAndInList);
				godownUpdateLvAdapter.notifyDataSetChanged();
				// Both server calls are sent without waiting for each other; the start-picking
				// call only reports errors, its success response is parsed but otherwise unused.
				getStockInActionStkInStartPicking();
				getTaskActionUpdateTaskState();
			} else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货") || StringUtil.isSame(tv_orderTag.getText().toString(), "完成提货")) {
				// A bar-code controlled line blocks finishing here entirely, before the unpicked
				// check, so such a document can never be completed from this button.
				for (int i = 0; i < mListTemp.size(); i++) {
					if (StringUtil.isSame(mListTemp.get(i).isbarcode, "1")) {
						ToastUtil.showToast("此张单据存在条码管制的配件，不能直接"
								+(getStockOutAndInList.reftype == 1?"提货":"拣货")+"完成");
						return;
					}
				}
				// Whether no line still has an unpicked quantity
				boolean cerptNullPick = true;
				// Any line with a positive unpicked quantity makes the document partly picked; an
				// empty list counts as fully picked and goes straight to the normal completion
				// dialog.
				for (int i = 0; i < mListTemp.size(); i++) {
					if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) > 0) {
						cerptNullPick = false;
						break;
					}
				}
				if (!cerptNullPick) {
					// The dialog's buttons are swapped in meaning: the cancel button is labelled
					// as confirm and performs the save, while the confirm button only continues
					// picking.
					new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("当前出仓单据还未全部"+((getStockOutAndInList.reftype == 1)?"提货":"拣货")+"完成，确定直接"+((getStockOutAndInList.reftype == 1)?"入仓吗?":"出仓吗?"))
					.setCancelText("确定")
					.setConfirmText("继续"+((getStockOutAndInList.reftype == 1)?"提货":"拣货") )
					.showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
							if (getStockOutAndInList.reftype == 1) {
								// The trailing true is passed only on this partial-completion
								// path, unlike the normal completion path below, which calls
								// outAndInOk instead.
								saveDocno("StockInAction.StockInGetCode", null, true);
							} else {
								saveDocno("StockOutAction.StockOutGetCode", null, true);
							}
						}
					}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
						}
					}).show();
					return;
				}
				
				
				//正常完成拣货
				new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("当前出仓单据已经全部"+(getStockOutAndInList.reftype == 1?"提货":"拣货")+  "完成，确定直接"+((getStockOutAndInList.reftype == 1)?"入仓吗?":"出仓吗?"))
				.setCancelText("确定")
				.setConfirmText("取消")
				.showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
						if (getStockOutAndInList.reftype == 1) {
							outAndInOk("StockInAction.ScanConfirmStockIn", null);
						}
						if (getStockOutAndInList.reftype != 1) {
							outAndInOk("StockOutAction.ScanConfirmStockOut", null);
						}
					}
				}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
					}
				}).show();
			}
			break;

		case R.id.tv_mode:
			// The popup is created with 5 entries for the pick-up flow and 4 otherwise, so
			// position 3 means a different mode in each flow, which the case 3 branch below
			// accounts for.
			new SelectPicPopupWindow04(this, (getStockOutAndInList.reftype == 1)?5:4,new PopupSelectPositionResult() {

				@Override
				public void sucess(int position) {
					switch (position) {
					case 0:
						scanType = 1;
						et_search.setText("请扫码配件条码确认数量");
						tv_mode.setText("条码");
						break;

					case 1:
						scanType = 2;
						et_search.setText("请扫码配件箱码确认数量");
						tv_mode.setText("箱码(添加)");
						break;

					case 2:
						scanType = 3;
						et_search.setText("请扫码配件箱码确认数量");
						tv_mode.setText("箱码(删除)");
						break;
					// In the pick-up flow position 3 maps to the manufacturer code, giving the
					// same scanType 6 as position 5.
					case 3:
					if(getStockOutAndInList.reftype == 1){
						//提货
						scanType = 6;
						et_search.setText("请扫厂家码确认数量");
						tv_mode.setText("厂家码");
					}else{
							scanType = 4;
							et_search.setText("请扫码配件防伪码确认数量");
							tv_mode.setText("防伪码(添加)");
						}
						break;
					case 4:
						scanType = 5;
						et_search.setText("请扫码配件防伪码确认数量");
						tv_mode.setText("防伪码(删除)");
						break;
					case 5:
						//提货
						scanType = 6;
						et_search.setText("请扫厂家码确认数量");
						tv_mode.setText("厂家码");
						break;
						
					default:
						break;
					}
				}

				@Override
				public void failue() {

				}
			}).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		case R.id.tv_yetOrder:
			// 已拣订单
			for (int i = 0; i < mListHlv.size(); i++) {
				((GoDownUpdateModle) mListHlv.get(i)).isSelectStkid = false;
			}
			godownUpdateHlvAdapter.notifyDataSetChanged();
			tv_yetOrder.setBackgroundResource(R.color.color_divider);
			setAllNumsIntoSelectPag(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Exactly one horizontal item is selected at a time; a position beyond the list leaves all
		// items unselected.
		if (parent == hLv) {
			for (int i = 0; i < mListHlv.size(); i++) {
				GoDownUpdateModle glist = (GoDownUpdateModle) mListHlv.get(i);
				if (position == i) {
					glist.isSelectStkid = true;
				} else {
					glist.isSelectStkid = false;
				}
			}
			godownUpdateHlvAdapter.notifyDataSetChanged();
			tv_yetOrder.setBackgroundResource(R.color.white);
			setAllNumsIntoSelectPag(true);
		}
	}
	/**
	 * Callback for the start-picking call; on success it only closes the loading dialog.
	 */
	private class GetStockInActionStkInStartPicking extends DefaultHttpCallback {

		public GetStockInActionStkInStartPicking(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String response) {
			GodownUpdateActivity.this.dismissLoadDialogNull();
			ReturnValue fReturnValue = GsonUtil.getPerson(response, ReturnValue.class);
		}

		@Override
		public void onResponseFailed(String response) {
			GodownUpdateActivity.this.dismissLoadDialogNull();
			ReturnValue fReturnValue = GsonUtil.getPerson(response, ReturnValue.class);
			// A failed response that cannot be parsed falls back to the generic server error text.
			if (fReturnValue != null) {
				ToastUtil.showToast(fReturnValue.Message);
			} else {
				ToastUtil.showToast(GodownUpdateActivity.this.getString(R.string.server_error));
			}

		}
	}
	// 仓库条码出入仓 开始----仅调用后台
	public void getStockInActionStkInStartPicking() {
		Paramats params = new Paramats("StockInAction.StkStartPicking",
				mUser.rentid);
		params.setParameter("rentid", mUser.rentid);
		params.setParameter("chainid", mUser.chainid);
		params.setParameter("userid", mUser.userid);
		params.setParameter("usertoken", mUser.userToken);
		params.setParameter("mId", getStockOutAndInList.id);// 提货单标识
		// billType is sent as "0" for the pick-up flow and "1" for any other reftype.
		params.setParameter("billType",
				(getStockOutAndInList.reftype == 1) ? "0"
						: "1");
		new ApiCaller2(new GetStockInActionStkInStartPicking(this)).entrace(
				Constant.getErpUrl(this), params, this, false);
	}
	/**
	 * This request sends only taskId, without the user and tenant fields that the other requests
	 * add.
	 */
	protected void getTaskActionUpdateTaskState() {
		showLoadDialog();
		Paramats params = new Paramats("TaskAction.UpdateTaskState", mUser.rentid);
		params.setParameter("taskId",getStockOutAndInList.taskId);
		 new ApiCaller2(new GetTaskActionUpdateTaskState(this)).entrace(
				Constant.getErpUrl(this), params, this, false);
	}

	//出入仓明细
	public void getGodownDatas() {
		showLoadDialog();
		Paramats params = new Paramats((getStockOutAndInList.reftype == 1)?"StockInAction.GetStkInDetailInfo":"StockOutAction.GetStkOutDetailInfo", mUser.rentid);
		params.setParameter("rentid", mUser.rentid);
		params.setParameter("chainid", mUser.chainid);
		params.setParameter("userid", mUser.userid);
		params.setParameter("usertoken", mUser.userToken);
		params.setParameter("mid", getStockOutAndInList.id);
		Pager pager = new Pager();
		pager.PageIndex = 1;
		pager.PageSize = 1000;
		com.synetec.handscanner.model.Pager = pager;
		new ApiCaller2(new GetGodownDatas(
				this)).entrace(
				Constant.getErpUrl(this), params, this, false);
	}

	public void getStockOutActionGetStkOutInfo() {
		showLoadDialog();
		// The action name is chosen by reftype, the same way as the other loaders, so header and
		// details always come from the same flow.
		Paramats params = new Paramats((getStockOutAndInList.reftype == 1)?"StockInAction.GetStkInInfo":"StockOutAction.GetStkOutInfo", mUser.rentid);
		params.setParameter("rentid", mUser.rentid);
		params.setParameter("chainid", mUser.chainid);
		params.setParameter("userid", mUser.userid);
		params.setParameter("usertoken", mUser.userToken);
		params.setParameter("mid", getStockOutAndInList.id);
		new ApiCaller2(new GetStockOutActionGetStkOutInfo(
				this)).entrace(
				Constant.getErpUrl(this), params, this, false);
	}

	public void getStockOutActionGetStkOutDetailStks() {
		showLoadDialog();
		Paramats params = new Paramats((getStockOutAndInList.reftype == 1)?"StockInAction.GetStkInDetailStks":"StockOutAction.GetStkOutDetailStks", mUser.rentid);
		params.setParameter("rentid", mUser.rentid);
		params.setParameter("chainid", mUser.chainid);
		params.setParameter("userid", mUser.userid);
		params.setParameter("usertoken", mUser.userToken);
		params.setParameter("mid", getStockOutAndInList.id);
		new ApiCaller2(new GetStockOutActionGetStkOutDetailStks(
				this)).entrace(
				Constant.getErpUrl(this), params, this, false);
	}
}
