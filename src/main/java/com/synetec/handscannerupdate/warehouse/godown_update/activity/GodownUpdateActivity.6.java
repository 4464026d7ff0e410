package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.app.Dialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.mymodle.MyGoDownBCModle;
import com.synetec.handscannerupdate.mymodle.MyGoDownBCOutModle;
import com.synetec.handscannerupdate.mymodle.MyYuCaiParmtModel;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateLvAdapter.GodownUpdateCLick;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class GodownUpdateActivity extends BaseActivity implements OnClickListener,
		GodownUpdateCLick, OnItemClickListener {
	GetStockOutAndInList getStockOutAndInList;
	TextView tv_grade, tv_gradeTag;

	List<GoDownUpdateModle> mListTemp = new ArrayList<GoDownUpdateModle>();

	boolean isClick;
	String deliveryareaId = "";// 发货区ID
	TextView tv_sendAdree;
	ImageView img_eidtSendAdree;

	/*
	 * 出入确定，的对话框的监听
	 */
	public void lisnerItemRuOrChu(View view, final Dialog dialog) {
		View v_top = view.findViewById(R.id.v_top);
		View v_buttom = view.findViewById(R.id.v_bottom);
		TextView tv_center = (TextView) view.findViewById(R.id.tv_is);
		TextView tv_refbillcode = (TextView) view.findViewById(R.id.tv_refbillcode);
		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		LinearLayout lr_sendAdree = (LinearLayout) view.findViewById(R.id.lr_sendAdree);// 发货区地址父布局
		TextView tv_sendAdree = (TextView) view.findViewById(R.id.tv_sendAdree);// 发货区地址
		ImageView img_eidtSendAdree = (ImageView) view.findViewById(R.id.img_eidtSendAdree);
		// 判断出仓还是入仓
		if (getStockOutAndInList.reftype == 1) {
			img_eidtSendAdree.setVisibility(View.GONE);
			tv_ok.setText("确定入仓");
			tv_center.setText(getResources().getString(R.string.meng_info14_1));
			lr_sendAdree.setVisibility(View.GONE);
		} else {
			// Caps the area label at the window width minus 108dp so the edit icon beside it stays
			// visible.
			tv_sendAdree.setMaxWidth(LayoutParamentUtils.getWindowParamentWidth(GodownUpdateActivity.this) - LayoutParamentUtils.dip2px(GodownUpdateActivity.this, 108.0F));
			img_eidtSendAdree.setVisibility(View.VISIBLE);
			tv_ok.setText("确定出仓");
			tv_center.setText(getResources().getString(R.string.meng_info14));
			lr_sendAdree.setVisibility(View.VISIBLE);
			tv_sendAdree.setText("发货区:" + (StringUtil.isEmpty(getStockOutAndInList.deliveryareaname) ? "未指定" : getStockOutAndInList.deliveryareaname));
		}

		tv_refbillcode.setText("来源单号:" + getStockOutAndInList.refbillcode + "    对象:"
				+ getStockOutAndInList.companyname);
		tv_cancle.setText("取消");
		tv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (getStockOutAndInList.reftype == 1) {
					outAndInOk("StockInAction.ScanConfirmStockIn", dialog);
				} else {
					outAndInOk("StockOutAction.ScanConfirmStockOut", dialog);
				}
			}
		});
		tv_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		v_top.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		v_buttom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		img_eidtSendAdree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The chosen area is written back into this dialog's label, which is the local
				// tv_sendAdree rather than the activity field of the same name.
				getCommonActionGetDeliveryArea(tv_sendAdree, 2);
			}
		});
	}

	/**
	 * 是否确定出仓和入仓
	 * 
	 * @param action
	 * @param dialog
	 */
	public void outAndInOk(String action, Dialog dialog) {
		showLoadDialog();
		Paramats paramats = new Paramats(action, mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("id", getStockOutAndInList.id);
		paramats.setParameter("wqty", getStockOutAndInList.details);
		paramats.setParameter("pqty", getStockOutAndInList.qty);
		paramats.setParameter("checker", mUser.username);
		paramats.setParameter("checkid", mUser.userid);
		paramats.setParameter("docno", getStockOutAndInList.docno);
		// Stock-out sends stock_state "2" plus the chosen delivery area id, which may still be ""
		// if none was picked; stock-in sends "1" and no area.
		if (StringUtil.isSame(action, "StockOutAction.ScanConfirmStockOut")) {
			paramats.setParameter("stock_state", "2");
			paramats.setParameter("deliveryareaId", deliveryareaId);// 出仓的时候还需要传递发货区ID，字段为deliveryareaId
		} else {
			paramats.setParameter("stock_state", "1");
		}
		List<MyGoDownBCModle> list = new ArrayList<MyGoDownBCModle>();
		// 批次----------------
		List<MyGoDownBCOutModle> listOutbc = new ArrayList<MyGoDownBCOutModle>();

		// Stock-out rows need prodid, batchcode, refiorder, refbilltypeid and whid, so they use
		// MyGoDownBCOutModle; stock-in rows carry only prodcode, pickqtytemp and the bill id. Only
		// one of the two lists is filled and sent as "table".
		for (int i = 0; i < mListTemp.size(); i++) {
			// 是否是出入类型的单据，需要加上prodid,batchcode
			if (StringUtil.isSame(action, "StockOutAction.ScanConfirmStockOut")) {
				MyGoDownBCOutModle model1 = new MyGoDownBCOutModle(mListTemp.get(i).prodcode,
						mListTemp.get(i).pickqtytemp, getStockOutAndInList.id,
						mListTemp.get(i).prodid, StringUtil.parseEmpty(mListTemp.get(i).batchcode),
						mListTemp.get(i).refiorder, mListTemp.get(i).refbilltypeid,
						mListTemp.get(i).whid);
				listOutbc.add(model1);
			} else {
				MyGoDownBCModle model1 = new MyGoDownBCModle(mListTemp.get(i).prodcode,
						mListTemp.get(i).pickqtytemp, getStockOutAndInList.id);
				list.add(model1);
			}
		}
		paramats.setParameter("table", StringUtil.isSame(action, "StockOutAction.ScanConfirmStockOut") ? JSON
				.toJSON(listOutbc) : JSON.toJSON(list));

		if (StringUtil.isSame(action, "StockOutAction.ScanConfirmStockOut")
				|| StringUtil.isSame(action, "StockInAction.ScanConfirmStockIn")) {
			// 获取保存的箱码条码或者二维码
			paramats.setParameter("code_type", "0");
			// Box codes from every row's codeInfos are joined with commas, with no per-row id
			// attached; empty box codes are skipped. Two rows holding "A" and "B" send "A,B".
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mListTemp.size(); i++) {
				if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
					for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
						if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).box_code)) {
							sb.append(mListTemp.get(i).codeInfos.get(j).box_code);
							sb.append(",");
						}
					}
				}
			}
			// The trailing comma is cut off by dropping the last character; an empty buffer sends
			// "" rather than calling substring on length -1.
			paramats.setParameter("box_codes", !StringUtil.isEmpty(sb) ? sb.substring(0, sb.length() - 1)
					: "");
		}

		// 获取保存的条码
		if (StringUtil.isSame(action, "StockOutAction.ScanConfirmStockOut")) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mListTemp.size(); i++) {
				if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
					for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
						// Only entries with tag 0 go into security_codes, each paired with its row
						// id as "code:id". Two codes "X" and "Y" on row 7 send "X:7,Y:7".
						if (mListTemp.get(i).codeInfos.get(j).tag == 0) {
							if (!StringUtil
									.isEmpty(mListTemp.get(i).codeInfos.get(j).security_code)) {
								sb.append(mListTemp.get(i).codeInfos.get(j).security_code + ":"
										+ mListTemp.get(i).id);
								sb.append(",");
							}
						}
					}
				}
			}
			paramats.setParameter("security_codes", !StringUtil.isEmpty(sb) ? sb.substring(0, sb.length() - 1)
					: "");
		}
		// 获取保存的玉柴条码
		List<MyYuCaiParmtModel> listYucai = new ArrayList<MyYuCaiParmtModel>();
		if (StringUtil.isSame(action, "StockOutAction.ScanConfirmStockOut")) {
			for (int i = 0; i < mListTemp.size(); i++) {
				if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
					for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
						// Only entries with tag 2 that carry a drawingno are sent in
						// yuChaiBarcodeDetail, and only on stock-out; stock-in sends no such
						// field.
						if (mListTemp.get(i).codeInfos.get(j).tag == 2) {
							if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).drawingno)) {
								listYucai.add(new MyYuCaiParmtModel(
										mListTemp.get(i).codeInfos.get(j).barcode,
										mListTemp.get(i).codeInfos.get(j).prodmarkcode,
										mListTemp.get(i).codeInfos.get(j).vendorthreecode,
										mListTemp.get(i).codeInfos.get(j).drawingno));
							}
						}
					}
				}
			}
			paramats.setParameter("yuChaiBarcodeDetail", JSON.toJSON(listYucai));
		}

		// 请求接口
		new ApiCaller2(new ChuOrRuOk(this, dialog)).entrace(Constant.getErpUrl(this), paramats,
				this, false);
	}

	void confirmStockOut() {
		Paramats paramats = null;
		// This branch tests reftype 0 for stock-out, while the other methods test reftype 1 for
		// stock-in, so a reftype other than 0 or 1 is sent as stock-in here but as stock-out
		// elsewhere.
		if (getStockOutAndInList.reftype == 0) {
			paramats = new Paramats("StockOutAction.ConfirmStockOut", mUser.rentid);
		} else {
			paramats = new Paramats("StockInAction.ConfirmStockIn", mUser.rentid);
		}
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		// The token comes from the activity's userToken field, not mUser.userToken as in the other
		// requests.
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("id", getStockOutAndInList.id);
		paramats.setParameter("checkid", mUser.userid);
		paramats.setParameter("checker", mUser.username);
		paramats.setParameter("wqty", getStockOutAndInList.details);
		paramats.setParameter("pqty", getStockOutAndInList.qty);
		new ApiCaller2(new ConfirmStockOutListener(this)).entrace(Constant.getErpUrl(this), paramats,
				this, false);
	}

	/**
	 * Leaving with isClick set asks first whether to save the scanned codes; otherwise the screen
	 * closes at once.
	 */
	private void back() {
		if (isClick) {
			final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_u_godown, null);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(view);
			// The dialog is shown only while the activity is not finishing, which keeps it from
			// being shown on a window that is going away.
			if (!dialog.isShowing() && !isFinishing()) {
				dialog.show();
			}
			// Listeners are attached after show, and the window is then stretched to the full
			// screen size so the tap-outside views cover the whole display.
			lisnerItemRuOrChuBC(view, dialog);

			Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
			p.height = (int) (d.getHeight() * 1.0); // 高度设置为屏幕的高度
			p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕的宽度
			dialog.getWindow().setAttributes(p); // 设置生效
		} else {
			finish();
		}
	}

	/*
	 * 仓码，的对话框的监听
	 */
	public void lisnerItemRuOrChuBC(View view, final Dialog dialog) {
		View v_top = view.findViewById(R.id.v_top);
		View v_buttom = view.findViewById(R.id.v_bottom);
		TextView tv_center = (TextView) view.findViewById(R.id.tv_is);
		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

		TextView tv_refbillcode = (TextView) view.findViewById(R.id.tv_refbillcode);
		LinearLayout lr_sendAdree = (LinearLayout) view.findViewById(R.id.lr_sendAdree);// 发货区地址父布局
		TextView tv_sendAdree = (TextView) view.findViewById(R.id.tv_sendAdree);// 发货区地址
		ImageView img_eidtSendAdree = (ImageView) view.findViewById(R.id.img_eidtSendAdree);
		tv_refbillcode.setText("来源单号:" + getStockOutAndInList.refbillcode + "    对象:"
				+ getStockOutAndInList.companyname);
		// 判断出仓还是入仓
		if (getStockOutAndInList.reftype == 0) {
			tv_center.setText(getResources().getString(R.string.meng_info15));
			lr_sendAdree.setVisibility(View.VISIBLE);
			tv_sendAdree.setText("发货区:" + (StringUtil.isEmpty(getStockOutAndInList.deliveryareaname) ? "未指定" : getStockOutAndInList.deliveryareaname));
		} else {
			tv_center.setText(getResources().getString(R.string.meng_info16));
			lr_sendAdree.setVisibility(View.GONE);
		}
		img_eidtSendAdree.setVisibility(View.GONE);
		tv_ok.setText("保存");
		tv_cancle.setText("退出");
		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (getStockOutAndInList.reftype == 1) {
					// isSave is false on this path, the save that happens while leaving the
					// screen.
					saveDocno("StockInAction.StockInGetCode", dialog, false);
				} else {
					saveDocno("StockOutAction.StockOutGetCode", dialog, false);
				}
			}
		});
		tv_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				finish();
			}
		});
		v_top.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		v_buttom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 是否保存仓码
	 * 
	 * @param action
	 * @param dialog
	 */
	public void saveDocno(String action, final Dialog dialog, final boolean isSave) {
		showLoadDialog("正在保存配件，请稍后！");
		Paramats paramats = new Paramats(action, mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("docno", getStockOutAndInList.docno);
		if (StringUtil.isSame(action, "StockOutAction.StockOutGetCode")) {
			paramats.setParameter("stock_state", "2");
		} else {
			paramats.setParameter("stock_state", "1");
		}
		List<MyGoDownBCModle> list = new ArrayList<MyGoDownBCModle>();

		// 批次----------------
		List<MyGoDownBCOutModle> listOutbc = new ArrayList<MyGoDownBCOutModle>();

		for (int i = 0; i < mListTemp.size(); i++) {
			// 是否是出入类型的单据，需要加上prodid,batchcode
			if (StringUtil.isSame(action, "StockOutAction.StockOutGetCode")) {
				MyGoDownBCOutModle model1 = new MyGoDownBCOutModle(mListTemp.get(i).prodcode,
						mListTemp.get(i).pickqtytemp, getStockOutAndInList.id,
						mListTemp.get(i).prodid, StringUtil.parseEmpty(mListTemp.get(i).batchcode),
						mListTemp.get(i).refiorder, mListTemp.get(i).refbilltypeid,
						mListTemp.get(i).whid);
				listOutbc.add(model1);
			} else {
				MyGoDownBCModle model1 = new MyGoDownBCModle(mListTemp.get(i).prodcode,
						mListTemp.get(i).pickqtytemp, getStockOutAndInList.id);
				list.add(model1);
			}
		}
		paramats.setParameter("table",
				StringUtil.isSame(action, "StockOutAction.StockOutGetCode") ? JSON
						.toJSON(listOutbc) : JSON.toJSON(list));

		// 获取保存的箱码条码或者二维码
		if (StringUtil.isSame(action, "StockOutAction.StockOutGetCode")
				|| StringUtil.isSame(action, "StockInAction.StockInGetCode")) {
			paramats.setParameter("bill_id", getStockOutAndInList.id);
			paramats.setParameter("code_type", "0");
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mListTemp.size(); i++) {
				if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
					for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
						if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).box_code)) {
							sb.append(mListTemp.get(i).codeInfos.get(j).box_code);
							sb.append(",");
						}
					}
				}
			}
			paramats.setParameter("box_codes", !StringUtil.isEmpty(sb) ? sb.substring(0, sb.length() - 1)
					: "");
		}
		// 获取保存的条码
		if (StringUtil.isSame(action, "StockOutAction.StockOutGetCode")) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mListTemp.size(); i++) {
				if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
					for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
						if (mListTemp.get(i).codeInfos.get(j).tag == 0) {
							if (!StringUtil
									.isEmpty(mListTemp.get(i).codeInfos.get(j).security_code)) {
								sb.append(mListTemp.get(i).codeInfos.get(j).security_code + ":"
										+ mListTemp.get(i).id);
								sb.append(",");
							}
						}
					}
				}
			}
			paramats.setParameter("security_codes", !StringUtil.isEmpty(sb) ? sb.substring(0, sb.length() - 1)
					: "");
		}
		// 获取保存的玉柴条码
		List<MyYuCaiParmtModel> listYucai = new ArrayList<MyYuCaiParmtModel>();
		if (StringUtil.isSame(action, "StockOutAction.StockOutGetCode")) {
			for (int i = 0; i < mListTemp.size(); i++) {
				if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
					for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
						if (mListTemp.get(i).codeInfos.get(j).tag == 2) {
							if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).drawingno)) {
								listYucai.add(new MyYuCaiParmtModel(
										mListTemp.get(i).codeInfos.get(j).barcode,
										mListTemp.get(i).codeInfos.get(j).prodmarkcode,
										mListTemp.get(i).codeInfos.get(j).vendorthreecode,
										mListTemp.get(i).codeInfos.get(j).drawingno));
							}
						}
					}
				}
			}
			paramats.setParameter("yuChaiBarcodeDetail", JSON.toJSON(listYucai));
		}

		// 请求接口
		new ApiCaller2(new BaoCun(this, dialog, isSave)).entrace(Constant.getErpUrl(this), paramats,
				this, false);
	}

	// 根据任务ID获取任务详情
	protected void getTaskActionGetTaskDetailByTaskId() {
		showLoadDialog();
		Paramats paramats = new Paramats("TaskAction.GetTaskDetailByTaskId", mUser.rentid);
		paramats.setParameter("taskId", getStockOutAndInList.taskId);
		new ApiCaller2(new GetTaskActionGetTaskDetailByTaskId(this)).entrace(
				Constant.getErpUrl(this), paramats, this, false);
	}

	public void setHeadOthers(List<PackListInfoModle> data) {
		// The score row is shown only when the first entry's totalintegral parses above 0. Null,
		// empty or non-positive values hide it with INVISIBLE, so the layout keeps its space.
		if (data != null && data.size() != 0
				&& MyIntegerUtils.parseDouble(data.get(0).totalintegral) > 0) {
			tv_gradeTag.setVisibility(View.VISIBLE);
			tv_grade.setVisibility(View.VISIBLE);
			tv_grade.setText(data.get(0).totalintegral);
		} else {
			tv_gradeTag.setVisibility(View.INVISIBLE);
			tv_grade.setVisibility(View.INVISIBLE);
		}
	}

	// 退出百度语言
	@Override
	protected void onDestroy() {
		// The speech helper is released before super.onDestroy so it is torn down while the
		// activity is still valid.
		BaiduSpeakUtils.getInstence().onDestroy();
		super.onDestroy();
	}
}
