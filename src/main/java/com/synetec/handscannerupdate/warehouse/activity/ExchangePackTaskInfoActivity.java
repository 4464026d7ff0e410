/*
 * Screen for inspecting the rows of one outbound order passed in through the intent. It loads the
 * order's detail rows from the server. Each barcode from the hardware scanner, the camera screen
 * or the search field lowers a row's outstanding count, and a left swipe toggles a row between
 * fully outstanding and done. mListTemp holds every row, and mList is the filtered copy the
 * adapter shows, rebuilt by setAllNumsIntoSelectPag after each change. Only rows touched by a scan
 * or swipe are sent on save or submit. When the order's state equals "1", scanning, swiping and
 * the save prompt on exit are all skipped.
 */
package com.synetec.handscannerupdate.warehouse.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.adapt.ExchangePackTaskInfoAdapter;
import com.synetec.handscannerupdate.warehouse.model.ExchangePackTaskInfoModle;
import com.synetec.handscannerupdate.warehouse.model.ExchangePackTaskModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives left-swipe events from the list through removeItem and "more info" taps from the
 * adapter through lookMoreInfo.
 */
public class ExchangePackTaskInfoActivity extends BaseActivity implements View.OnClickListener,
		SlideCutListView.RemoveListener, ExchangePackTaskInfoAdapter.ExLookMoreInfoClick {

	SlideCutListView sLv;
	TextView tv_yetPickedNums, tv_nullPickedNums;
	TextView tv_skid;
	TextView tv_okOrErr;
	TextView tv_prodName;
	TextView tv_prodInfo;
	TextView tv_docno;
	TextView tv_whid;
	TextView tv_tag;

	TextView tv_all, tv_null, tv_yet;
	View v_all, v_null, v_yet;

	EditText et_editText;
	/**
	 * Active filter tab, read by setTitleOnClick and setAllNumsIntoSelectPag; onClick only ever
	 * assigns 1, 2 or 3.
	 */
	int tag = 1;// 1全部 2待处理 3已处理
	LinearLayout lr_scan;

	ExchangePackTaskInfoAdapter exchangePackTaskInfoAdapter;

	/**
	 * The adapter holds this same list instance, so it is always cleared and refilled in place and
	 * never reassigned; a new list would not be seen by the adapter.
	 */
	List<Object> mList = new ArrayList<>();
	/**
	 * Full row set from the last load; mList holds the same objects, so an edit made through
	 * either list shows in both.
	 */
	List<Object> mListTemp = new ArrayList<>();

	ExchangePackTaskModle exchangePackTaskModle;
	/**
	 * Becomes true once any row is scanned or swiped; back() then asks whether to save instead of
	 * finishing at once.
	 */
	boolean isClick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_pack_task_info);
		// Every later step reads fields of this model without a null check, so the caller must
		// always supply the extra.
		exchangePackTaskModle = (ExchangePackTaskModle) getIntent().getSerializableExtra("exchangePackTaskModle");
		initView();
	}

	public void initView() {
		findViewById(R.id.rl_search).setVisibility(View.GONE);
		et_editText = (EditText) findViewById(R.id.et_editText);

		lr_scan = (LinearLayout) findViewById(R.id.lr_scan);

		tv_skid = (TextView) findViewById(R.id.tv_skid);
		tv_nullPickedNums = (TextView) findViewById(R.id.tv_nullPickedNums);
		tv_yetPickedNums = (TextView) findViewById(R.id.tv_yetPickedNums);
		tv_okOrErr = (TextView) findViewById(R.id.tv_okOrErr);
		tv_prodName = (TextView) findViewById(R.id.tv_prodName);
		tv_prodInfo = (TextView) findViewById(R.id.tv_prodInfo);
		tv_tag = (TextView) findViewById(R.id.tv_tag);
		tv_docno = (TextView) findViewById(R.id.tv_docno);
		tv_whid = (TextView) findViewById(R.id.tv_whid);
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_null = (TextView) findViewById(R.id.tv_null);
		tv_yet = (TextView) findViewById(R.id.tv_yet);
		v_all = (View) findViewById(R.id.v_all);
		v_null = (View) findViewById(R.id.v_null);
		v_yet = (View) findViewById(R.id.v_yet);
		sLv = (SlideCutListView) findViewById(R.id.sLv);
		// Swipes on the list reach removeItem, which toggles a row's outstanding count.
		sLv.setRemoveListener(this);
		sLv.setOnTouch(true);

		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.img_saoMaTianJia).setOnClickListener(this);
		tv_all.setOnClickListener(this);
		tv_null.setOnClickListener(this);
		tv_yet.setOnClickListener(this);
		exchangePackTaskInfoAdapter = new ExchangePackTaskInfoAdapter(ExchangePackTaskInfoActivity.this, mList);
		exchangePackTaskInfoAdapter.setExLookMoreInfo(this);
		sLv.setAdapter(exchangePackTaskInfoAdapter);

		// The detail request is asynchronous; the list and tab counts stay empty until its
		// callback fills them.
		setTitleDatas();
		setSearchDatas();
		setIsHand();
		getStockOutActionGetStockOutInspectionDetailById();
	}

	/** 搜索条 */
	public void setSearchDatas() {
		// Text submitted from the search field goes through the same matching path as a hardware
		// or camera scan.
		editSearchKey(this, et_editText, new BaseResult() {
			@Override
			public void sucess(Object obj) {
				setScanDatas(obj.toString());
			}

			@Override
			public void failue() {

			}
		});

	}

	/** 右上角标题部分 */
	public void setTitleDatas() {
		((TextView) findViewById(R.id.title)).setText(exchangePackTaskModle.companyname);
		tv_tag.setText(exchangePackTaskModle.statename);
		tv_docno.setText(exchangePackTaskModle.docno);
		tv_whid.setText(exchangePackTaskModle.whname);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The scanner broadcast is registered only for orders whose state is not "1", and onPause
		// unregisters under the same test, so registrations stay paired.
		if (!StringUtil.isSame(exchangePackTaskModle.state, "1")) {
			Common.getInstance(ExchangePackTaskInfoActivity.this).registerScandBroadCast(new ResultCallback2() {
				@Override
				public void sucess(String code, String desc, String codetype_s) {
					et_editText.setText(code);
					setScanDatas(code);
				}
			});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!StringUtil.isSame(exchangePackTaskModle.state, "1")) {
			Common.getInstance(ExchangePackTaskInfoActivity.this).unRegisterScanBroadCast2();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 扫码按钮
			case R.id.img_saoMaTianJia:
				// Request code 99 and the "productId" result extra are matched in
				// onActivityResult.
				Intent intent = new Intent(ExchangePackTaskInfoActivity.this, MipcaActivityCapture.class);
				intent.putExtra("morevalue", 1);
				startActivityForResult(intent, 99);
				break;

			case R.id.rl_back:
				back();
				break;
			case R.id.tv_all:
				tag = 1;
				setTitleOnClick();
				break;
			case R.id.tv_null:
				tag = 2;
				setTitleOnClick();
				break;
			case R.id.tv_yet:
				tag = 3;
				setTitleOnClick();
				break;
		}
	}

	/** 判断是否全部验货完毕 */
	public void isAllStockOutInspection() {
		// Any row with an outstanding count above zero clears the flag, so the submit prompt
		// appears only when every row is at zero or below; an empty row list also shows it.
		boolean flag = true;
		for (int i = 0; i < mListTemp.size(); i++) {
			if (MyIntegerUtils.parseDouble(((ExchangePackTaskInfoModle) mListTemp.get(i)).picknullqty) > 0) {
				flag = false;
			}
		}
		if (flag) {
			showMyDialog(2);
		}

	}

	/** 验收是否全部完成状态 */
	public void showMyDialog(int tag) {
		// tag 1 未全部验完，提示保存；2 已全部完成，提示确认验货
		final Dialog dialog = new Dialog(ExchangePackTaskInfoActivity.this, R.style.Theme_Transparent);
		// 填充对话框的布局
		View inflate = LayoutInflater.from(ExchangePackTaskInfoActivity.this).inflate(R.layout.dialog_u_godown,
				null);
		// Android needs window features requested before content is set, so this call must stay
		// ahead of setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 将布局设置给Dialog
		dialog.setContentView(inflate);
		// Showing a dialog on an activity that is finishing is skipped; the listeners and width
		// are still applied below.
		if (!dialog.isShowing()) {
			if (!ExchangePackTaskInfoActivity.this.isFinishing()) {
				dialog.show();// 显示对话框
			}
		}
		lisnerItemDialog(inflate, dialog, tag);

		// Example: on a 1080-pixel-wide display the dialog becomes 972 pixels wide.
		Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();// 获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		dialog.getWindow().setAttributes(p); // 设置生效
	}

	@Override
	public void onBackPressed() {
		back();
	}

	private void back() {
		// Orders with state "1" are read-only, so they always close directly; otherwise a scanned
		// or swiped order first asks whether to save.
		if (!StringUtil.isSame(exchangePackTaskModle.state, "1")) {
			if (isClick) {
				showMyDialog(1);
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	public void setTitleOnClick() {// 类型 1全部 2待处理 3已处理
		tv_all.setTextColor(getResources().getColor(R.color.color_danHuise));
		tv_null.setTextColor(getResources().getColor(R.color.color_danHuise));
		tv_yet.setTextColor(getResources().getColor(R.color.color_danHuise));
		v_all.setVisibility(View.INVISIBLE);
		v_null.setVisibility(View.INVISIBLE);
		v_yet.setVisibility(View.INVISIBLE);
		switch (tag) {
			case 1:
				tv_all.setTextColor(getResources().getColor(R.color.color_juse));
				v_all.setVisibility(View.VISIBLE);
				break;
			case 2:
				tv_null.setTextColor(getResources().getColor(R.color.color_juse));
				v_null.setVisibility(View.VISIBLE);
				break;
			case 3:
				tv_yet.setTextColor(getResources().getColor(R.color.color_juse));
				v_yet.setVisibility(View.VISIBLE);
				break;
		}
		setAllNumsIntoSelectPag();
	}

	public void setAllNumsIntoSelectPag() {
		int size1 = 0;
		int size2 = 0;
		// Tab 1 copies every row up front, so the loop below only adds rows for tabs 2 and 3.
		mList.clear();
		if (tag == 1) {
			mList.addAll(mListTemp);
		}
		for (int i = 0; i < mListTemp.size(); i++) {
			ExchangePackTaskInfoModle ex = (ExchangePackTaskInfoModle) mListTemp.get(i);
			// Loading derives picknullqty from checkqty; after scans or swipes change picknullqty,
			// checkqty must be derived again, because the scan panel and the save request both
			// read it. Example: qty "5" and picknullqty "2" give checkqty "3".
			ex.checkqty = MyDoubleUtils.sub(ex.qty, ex.picknullqty);
			switch (tag) {
				case 1:
					break;
				case 2:
					if (MyIntegerUtils.parseDouble(ex.picknullqty) > 0) {
						mList.add(ex);
					}
					break;
				case 3:
					if (MyIntegerUtils.parseDouble(ex.picknullqty) <= 0) {
						mList.add(ex);
					}
					break;
			}
			// Pending and done counts cover all rows whatever tab is shown; a row with picknullqty
			// "0" counts as done.
			if (MyIntegerUtils.parseDouble(ex.picknullqty) > 0) {
				size1 += 1;
			}
			if (MyIntegerUtils.parseDouble(ex.picknullqty) <= 0) {
				size2 += 1;
			}
		}
		exchangePackTaskInfoAdapter.notifyDataSetChanged();
		// The labels show total, pending and done counts, e.g. 4 rows with 1 outstanding give all
		// 4, pending 1 and done 3.
		tv_all.setText("全部[" + mListTemp.size() + "]");
		tv_null.setText("待处理[" + size1 + "]");
		tv_yet.setText("已处理[" + size2 + "]");
	}

	@Override
	public void removeItem(SlideCutListView.RemoveDirection direction, int position) {
		// position indexes the filtered mList, not mListTemp; the object is shared, so editing it
		// updates the full list too.
		ExchangePackTaskInfoModle ex = (ExchangePackTaskInfoModle) mList.get(position);
		switch (direction) {
			case LEFT:
				if (!StringUtil.isSame(exchangePackTaskModle.state, "1")) {
					// A done row becomes fully outstanding again, e.g. qty "4" sets picknullqty to
					// "4"; any row still outstanding is set to "0", marking it done in one step.
					if (MyIntegerUtils.parseDouble(ex.picknullqty) <= 0) {
						ex.picknullqty = ex.qty;
					} else {
						ex.picknullqty = "0";
					}
					// Counts are rebuilt before the row is displayed so checkqty shown on screen
					// matches the new picknullqty; passing false hides the scan panel but still
					// marks the row for saving.
					setAllNumsIntoSelectPag();
					setScanDatas(false, -99, ex);
					isAllStockOutInspection();
				}
				break;
		}
	}

	public void setScanDatas(String code) {
		String str = null;
		if (StringUtil.isEmpty(code)) {
			ToastUtil.showToast("条形码不能为空");
			return;
		}
		// The code is checked in two forms: the normalized barcode and, when non-empty, the
		// alternative code from confirmPick.
		str = Constant.getBarcode(code);
		String str1 = Constant.confirmPick(code, ExchangePackTaskInfoActivity.this);
		boolean flag = false;
		// Rows are tried in load order, and each branch below returns, so the first row whose
		// barcode, product code, product id or QR code matches either form decides the result.
		for (int i = 0; i < mListTemp.size(); i++) {
			ExchangePackTaskInfoModle obj = (ExchangePackTaskInfoModle) mListTemp.get(i);

			if (StringUtil.isSame(str, obj.barcode)
					|| StringUtil.isSame(str, StringUtil.replaceLine(obj.prodcode))
					|| StringUtil.isSame(str,
					StringUtil.replaceLine(StringUtil.subZeroAndDot(obj.prodid)))
					|| StringUtil.isSame(str,
					StringUtil.replaceLine(StringUtil.subZeroAndDot(obj.qr_barcode)))
					|| !StringUtil.isEmpty(str1) && StringUtil.isSame(str1, obj.barcode)
					|| !StringUtil.isEmpty(str1) && StringUtil.isSame(str1, StringUtil.replaceLine(obj.prodcode))
					|| !StringUtil.isEmpty(str1) && StringUtil.isSame(str1,
					StringUtil.replaceLine(StringUtil.subZeroAndDot(obj.prodid)))
					|| !StringUtil.isEmpty(str1) && StringUtil.isSame(str1,
					StringUtil.replaceLine(StringUtil.subZeroAndDot(obj.qr_barcode)))
					) {
				flag = true;
				// An outstanding count already at zero or below means the scan is over the
				// quantity: the count is left unchanged and only the warning and panel are shown.
				// Example: picknullqty "0" gives 0 - 1 = -1.
				if (MyIntegerUtils.parseDouble(obj.picknullqty) - 1 < 0) {
					setVoice("超量");
					VibratorUtil.Vibrate(ExchangePackTaskInfoActivity.this, new long[]{200, 200, 200, 200}, false);
					setScanDatas(true, 1, obj);
					return;
				} else if (MyIntegerUtils.parseDouble(obj.picknullqty) - 1 == 0) {
					setVoice("完成");
					VibratorUtil.Vibrate(ExchangePackTaskInfoActivity.this, new long[]{200, 200}, false); // 正常
					obj.picknullqty = MyDoubleUtils.sub(obj.picknullqty, "1");
					setAllNumsIntoSelectPag();
					setScanDatas(true, 2, obj);
					isAllStockOutInspection();
					return;
				} else {
					// This branch also returns, so one scan changes only the first matching row.
					setVoice("加一");
					VibratorUtil.Vibrate(ExchangePackTaskInfoActivity.this, new long[]{200, 200}, false); // 正常
					obj.picknullqty = MyDoubleUtils.sub(obj.picknullqty, "1");
					setAllNumsIntoSelectPag();
					setScanDatas(true, 3, obj);
					return;
				}
			}
		}
		// Reaching this point means no row matched, because every match returns above.
		if (!flag) {
			setVoice("错误");
			VibratorUtil.Vibrate(ExchangePackTaskInfoActivity.this, new long[]{200, 200, 200, 200, 200, 200}, false);
		}
	}

	/** 显示数据 */
	public void setScanDatas(boolean isScan, int tag, ExchangePackTaskInfoModle obj) {
		// The tag parameter shadows the filter field of the same name; here 1, 2 and 3 mean over
		// quantity, row finished and counted.
		isClick = true;
		if (isScan) {
			lr_scan.setVisibility(View.VISIBLE);
		} else {
			lr_scan.setVisibility(View.GONE);
		}
		// isMyScan is what getStockOutInspectionSave filters on, so only rows passed in here are
		// sent to the server.
		if (obj != null) {
			obj.isMyScan = true;

			ExchangePackTaskInfoModle exchangePackTaskInfoModle = obj;
			tv_skid.setText(exchangePackTaskInfoModle.stkid);
			tv_nullPickedNums.setText(exchangePackTaskInfoModle.picknullqty);// 待验数量
			tv_yetPickedNums.setText(exchangePackTaskInfoModle.checkqty);// 已验数量
			if (tag == 1) {
				tv_okOrErr.setText("超量");
				tv_okOrErr.setBackground(getResources().getDrawable(
						R.color.color_shenRed));
			} else if (tag == 2) {
				tv_okOrErr.setText("完成");
				tv_okOrErr.setBackground(getResources().getDrawable(
						R.color.color_danRed));
			} else if (tag == 3) {
				tv_okOrErr.setText("正确");
				tv_okOrErr.setBackground(getResources().getDrawable(
						R.color.color_qianRed));
			}

			tv_prodName.setText(exchangePackTaskInfoModle.prodname);
			// Five product fields are joined with single spaces; by Java string concatenation a
			// null field appears as the text "null".
			tv_prodInfo.setText(exchangePackTaskInfoModle.drowingno + " "
					+ exchangePackTaskInfoModle.fitcar + " "
					+ exchangePackTaskInfoModle.prodarea + " " + exchangePackTaskInfoModle.spec
					+ " " + exchangePackTaskInfoModle.brandname);
		}
	}

	/** 是否保存单据 或确认验货 */
	public void lisnerItemDialog(View inflate, final Dialog dialog, final int tag) {
		// tag 1 offers to save the counts so far, and any other value offers to submit the
		// finished order.
		TextView tv_is = (TextView) inflate.findViewById(R.id.tv_is);
		TextView tv_ok = (TextView) inflate.findViewById(R.id.tv_ok);
		TextView tv_cancle = (TextView) inflate.findViewById(R.id.tv_cancle);
		TextView tv_refbillcode = (TextView) inflate.findViewById(R.id.tv_refbillcode);
		tv_refbillcode.setText("来源单号:" + exchangePackTaskModle.refbillcode + "    " + "对象:"
				+ exchangePackTaskModle.companyname);
		TextView tv_sendAdree = (TextView) inflate.findViewById(R.id.tv_sendAdree);
		if (tag == 1) {
			tv_is.setText("当前验货单未验货状态，是否保存已验货数据？");
		} else {
			tv_is.setText("当前验货单已全部完成");
		}
		tv_sendAdree.setText("发货区:" + (StringUtil.isEmpty(exchangePackTaskModle.deliveryareaname) ? "未指定"
				: exchangePackTaskModle.deliveryareaname));
		tv_ok.setText(tag == 1 ? "保存" : "确认验货");
		tv_cancle.setText("退出");
		// The confirm button neither dismisses the dialog nor finishes; only a successful save
		// response closes the screen, so after a failure the dialog stays open for another try.
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (tag == 1) {
					getStockOutInspectionSave(1);
				} else {
					getStockOutInspectionSave(2);
				}
			}
		});
		// Exiting from the dialog discards unsaved counts.
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ExchangePackTaskInfoActivity.this.finish();
			}
		});
	}

	/** 获取单据产品列表 */
	public void getStockOutActionGetStockOutInspectionDetailById() {
		showLoadDialog();
		// The request is keyed by the tenant id of the logged-in user and the order id sent as
		// "mid".
		Paramats paramats = new Paramats("StockOutAction.GetStockOutInspectionDetailById", mUser.rentid);
		paramats.setParameter("mid", exchangePackTaskModle.id);
		new ApiCaller2(new GetStockOutActionGetStockOutInspectionDetailById(ExchangePackTaskInfoActivity.this)).entrace(
				Constant.getErpUrl(this), paramats, this, false);
	}

	private class GetStockOutActionGetStockOutInspectionDetailById extends DefaultHttpCallback {

		public GetStockOutActionGetStockOutInspectionDetailById(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			// Speech is set up in both response callbacks, so spoken scan feedback is ready once
			// loading ends.
			setBaiDuInstence();
			dismissLoadDialog();
			mList.clear();
			mListTemp.clear();
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (returnValue != null) {
				List<ExchangePackTaskInfoModle> stkin = returnValue.getPersons("table", ExchangePackTaskInfoModle.class);

				for (int i = 0; i < stkin.size(); i++) {
					// Outstanding count is derived from the server's inspected count, e.g. qty
					// "10" and checkqty "4" give picknullqty "6".
					stkin.get(i).picknullqty = MyDoubleUtils.sub(stkin.get(i).qty, stkin.get(i).checkqty);
				}

				mList.addAll(stkin);
				// Both lists hold the same row objects; setAllNumsIntoSelectPag then rebuilds
				// mList for the current tab.
				mListTemp.addAll(mList);
			} else {
				ToastUtil.showToast(ExchangePackTaskInfoActivity.this,
						getString(R.string.server_error));
			}
			exchangePackTaskInfoAdapter.notifyDataSetChanged();
			setAllNumsIntoSelectPag();
			// An order that is already fully inspected on load shows the submit prompt straight
			// away; an unreadable response leaves no rows, which also shows it.
			if (!StringUtil.isSame(exchangePackTaskModle.state, "1")) {
				isAllStockOutInspection();
			}
		}

		@Override
		public void onResponseFailed(String result) {
			// The old rows are cleared but tab labels are not recomputed, so they keep their
			// previous counts.
			setBaiDuInstence();
			dismissLoadDialog();
			mList.clear();
			mListTemp.clear();
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (returnValue != null) {
				ToastUtil.showToast(ExchangePackTaskInfoActivity.this,
						returnValue.Message);
			} else {
				ToastUtil.showToast(ExchangePackTaskInfoActivity.this,
						getString(R.string.server_error));
			}
			exchangePackTaskInfoAdapter.notifyDataSetChanged();
		}
	}

	public void setBaiDuInstence() {
		/** 初始化百度语音 */
		BaiduSpeakUtils.getInstence().initTTs();
	}

	@Override
	protected void onDestroy() {
		/** 百度语音结束释放 */
		BaiduSpeakUtils.getInstence().onDestroy();
		super.onDestroy();
	}

	/** 保存已验货,或全部提交已验货 */
	public void getStockOutInspectionSave(int tag) {
		// tag 1 保存，2 提交
		showLoadDialog();
		Paramats paramats;
		// tag 1 saves progress and any other value submits; both send the same row list.
		if (tag == 1) {
			paramats = new Paramats("StockOutAction.StockOutInspectionSave", mUser.rentid);
		} else {
			paramats = new Paramats("StockOutAction.StockOutInspectionSubmit", mUser.rentid);
		}

		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < mListTemp.size(); i++) {
			ExchangePackTaskInfoModle obj = (ExchangePackTaskInfoModle) mListTemp.get(i);
			// Untouched rows are left out, so an empty list is sent when nothing was scanned or
			// swiped.
			if (obj.isMyScan) {
				Map<String, String> map = new HashMap<>();
				map.put("docno", exchangePackTaskModle.docno);
				map.put("mid", exchangePackTaskModle.id);
				map.put("prodid", obj.prodid);
				// qty carries the inspected count as last derived by setAllNumsIntoSelectPag.
				map.put("qty", obj.checkqty);
				map.put("whid", obj.whid);
				map.put("empid", mUser.userid);
				list.add(map);
			}
		}
		paramats.setParameter("stkInOutList", list);
		new ApiCaller2(new GetStockOutInspectionSave(ExchangePackTaskInfoActivity.this)).entrace(
				Constant.getErpUrl(this), paramats, this, false);
	}

	private class GetStockOutInspectionSave extends DefaultHttpCallback {

		public GetStockOutInspectionSave(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			// The screen closes on any success response, even when its body cannot be parsed.
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (returnValue != null) {
				ToastUtil.showToast(ExchangePackTaskInfoActivity.this,
						returnValue.Message);
			} else {
				ToastUtil.showToast(ExchangePackTaskInfoActivity.this,
						getString(R.string.server_error));
			}
			finish();
		}

		@Override
		public void onResponseFailed(String result) {
			// On failure the activity stays open with the save dialog still shown.
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (returnValue != null) {
				ToastUtil.showToast(ExchangePackTaskInfoActivity.this,
						returnValue.Message);
			} else {
				ToastUtil.showToast(ExchangePackTaskInfoActivity.this,
						getString(R.string.server_error));
			}
		}
	}

	@Override
	public void lookMoreInfo(ExchangePackTaskInfoModle obj) {
		// Product details are looked up by product code.
		Intent intent = new Intent(ExchangePackTaskInfoActivity.this, PartsDetailsActivity.class);
		intent.putExtra("code", obj.prodcode);
		startActivity(intent);
	}

	/** 是否隐藏扫码 */
	public void setIsHand() {
		// State "1" hides the scan controls, matching the skipped scanner registration in
		// onResume.
		if (StringUtil.isSame(exchangePackTaskModle.state, "1")) {
			findViewById(R.id.rl_saoVisible).setVisibility(View.GONE);
		} else {
			findViewById(R.id.rl_saoVisible).setVisibility(View.VISIBLE);
		}
	}

	public void setVoice(String content) {
		// Spoken words give hands-free feedback on each scan result alongside the vibration
		// pattern.
		BaiduSpeakUtils
				.getInstence()
				.speak(content);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the camera screen with an OK result are handled; other results are
		// ignored.
		if (requestCode == 99 && resultCode == RESULT_OK) {
			// A found code is echoed into the search field and matched exactly as a hardware scan
			// is.
			String scanResult = data.getStringExtra("productId");
			if (scanResult != null) {
				et_editText.setText(scanResult);
				setScanDatas(scanResult);
			} else {
				ToastUtil.showToast(ExchangePackTaskInfoActivity.this, "未扫到任何信息！");
			}
		}
	}
}
