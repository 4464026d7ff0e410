/*
 * Shows the header and line items of one goods inspection task, loaded from the ERP endpoint
 * through ApiCaller2. It lets the current user claim the task, enter item quantities by hand,
 * reset the counts, and confirm or audit the document. A blank "outOrEnter" extra selects the
 * outbound server methods, titles and flags, and any other value selects the inbound ones.
 * initView sends the detail-list request and the header request together, and the header response
 * fills mOutJianMaList, which almost every action then reads. Claiming goes through
 * checkBillState, which stores a step code in isjianmaoritem; CheckBillStateListener reads that
 * code to decide what runs after the claim succeeds.
 */
package com.synetec.handscanner.hjui.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.adapt.HjJianMaInfoAdapter;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.OutJianMaList;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.PickUploadData;
import com.synetec.handscanner.model.StockOutDetailInfoList;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.AlertSelDialog;
import com.synetec.handscanner.util.AlertSetCountDialog;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own button clicks and list item clicks. The scanning screen it opens reports back
 * through onActivityResult with request code 99.
 */
public class HjOutJianMaInfosActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private TextView mDocnoTv,mYuandTv,mCompanyTv,mStorageTv,mJianPersonTv,mTypeTv,
	mYijTv1,mDaijTv1,mCountTv,mYijTv2,mDaijTv2,mXsTimeTv,mCsTimeTv;



	/**
	 * The same list instance is handed to the adapter, so clearing or filling it and then calling
	 * notifyDataSetChanged redraws the ListView. It is also passed whole as the "allproduce"
	 * extra.
	 */
	List<StockOutDetailInfoList> mList;
	private ListView mListView;
	private HjJianMaInfoAdapter mAdapter;
	/**
	 * Header of the task. It stays null until GetStockOutInfoListener receives at least one row,
	 * and it is replaced by the first row on each header reload.
	 */
	OutJianMaList mOutJianMaList;
	/**
	 * Set on each item click and read later by stockOutGetCode and StateUpdListener, so it always
	 * points at the last item tapped.
	 */
	StockOutDetailInfoList mCurrentStockOutDetailInfoList;
	/**
	 * When mIsnogetcodeStr is empty or "0", the manual buttons are hidden and item taps open no
	 * dialog. When mOutOrEnterStr is empty the screen works in outbound mode; otherwise it works
	 * in inbound mode.
	 */
	String mIsnogetcodeStr,mOutOrEnterStr;

	/**
	 * pageIndex is only ever set to 1, so with pageSize 300 each request asks for the first 300
	 * rows, and every detail response replaces the list.
	 */
	int pageIndex = 1;
	int pageSize = 300;

	LinearLayout mlyBottom;
	private Button mJianmBtn,mSubBtn;
	RelativeLayout rlFirstLoad,rlLoad,rlClick;

	private View mPullView;
	private View mInvisibleView;
	/**
	 * Mismatch message that the submit button shows when the target and checked quantities differ.
	 * initView sets it for the current mode.
	 */
	String mdataConfirmstrStr ="";
	int shauxin=1;
	/**
	 * Task id from the "id" extra. It is sent as "id" for the header and as "mid" for the detail
	 * lines.
	 */
	String midStr ="";
	/**
	 * Reused upload buffer. stockOutGetCode clears it before each call, so every upload carries
	 * exactly one row.
	 */
	List<PickUploadData> list= new ArrayList<>();
	/**
	 * Step code read by CheckBillStateListener after a claim succeeds: 1 uploads the typed
	 * quantity, 2 opens the confirm dialog, and any other value (0 here) opens the scanning
	 * screen.
	 */
	int isjianmaoritem = 0;
	/**
	 * Quantity typed in the item dialog. It is kept here until the upload succeeds and its
	 * absolute value is written into the item.
	 */
	String pickqtytempStr = "";
	/**
	 * Set by getStockOutInfoList. When true, a successful header response also reloads the detail
	 * list.
	 */
	boolean mIsrefresh = true;
    /**
     * Parsed from the application-wide "pickpeople" value and left at 0 when that key is absent. A
     * value of 1 turns on the other-claimant checks for reset, submit and item taps. A value of 0
     * lets the scan button skip the claimant check.
     */
    double pick;

	/**
	 * Prompt for the confirmation dialog that leads to shenHe.
	 */
	String mConfirmStr ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hjjianma_infos);
		// initData must run first because initView reads the mode strings that initData copies
		// from the intent.
		initData();
		initView();
	}

	private void initData() {
		Object pickPeople =AppContext.getInstance().get("pickpeople");
        if (pickPeople!=null){
            pick= StringUtil.parseDouble(pickPeople.toString());
        }
		Intent intent = getIntent();
		if(intent!=null) {
			mIsnogetcodeStr = intent.getStringExtra("isnogetcodeStr");
			mOutOrEnterStr = intent.getStringExtra("outOrEnter");
			midStr = intent.getStringExtra("id");
		}
	}

	public void initView(){
		Button finishBtn = (Button) findViewById(R.id.jianma_finish);
		finishBtn.setOnClickListener(this);

		mlyBottom = (LinearLayout) findViewById(R.id.ly_bottom);
		rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
		// Both views sit inside the first-load overlay. When offline, rlLoad is hidden and rlClick
		// is shown instead.
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);

		TextView tvTitle = (TextView)findViewById(R.id.tv_title);
		findViewById(R.id.rl_back).setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.jianma_info_list);
		mListView.setOnItemClickListener(this);

		mDocnoTv = (TextView) findViewById(R.id.jianma_info_docnoTv);
		mYuandTv = (TextView) findViewById(R.id.jianma_info_yuandanTv);

		mCompanyTv = (TextView) findViewById(R.id.jianma_info_companyTv);
		mStorageTv = (TextView) findViewById(R.id.jianma_info_storageTv);
		mJianPersonTv = (TextView) findViewById(R.id.jianma_info_personTv);
		mTypeTv = (TextView) findViewById(R.id.jianma_info_pinzhongCountTv);

		mYijTv1 = (TextView) findViewById(R.id.jianma_info_yijianTv);
		mDaijTv1 = (TextView) findViewById(R.id.jianma_info_daijianTv);
		mCountTv = (TextView) findViewById(R.id.jianma_info_countTv);
		mYijTv2 = (TextView) findViewById(R.id.jianma_info_yijianPzCountTv);
		mDaijTv2 = (TextView) findViewById(R.id.jianma_info_daijianCountTv);
		mXsTimeTv = (TextView) findViewById(R.id.jianma_info_xsTimeTv);
		mCsTimeTv = (TextView) findViewById(R.id.jianma_info_csTimeTv);

		mInvisibleView = findViewById(R.id.jianma_info_invibleView);
		mPullView = findViewById(R.id.jianma_info_pullId);
		mPullView.setOnClickListener(this);
		findViewById(R.id.jianma_info_downLlId).setOnClickListener(this);

		mJianmBtn = (Button) findViewById(R.id.jianma_info_jmBtn);
		mJianmBtn.setOnClickListener(this);
		mSubBtn = (Button) findViewById(R.id.jianma_info_subBtn);
		mSubBtn.setOnClickListener(this);
		Button resetBtn = (Button) findViewById(R.id.jianma_info_resetBtn);
		resetBtn.setOnClickListener(this);

		mList = new ArrayList<StockOutDetailInfoList>();
		mAdapter = new HjJianMaInfoAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		// Without manual-quantity mode, the finish button is the only action left. Otherwise all
		// four buttons keep the visibility the layout gives them.
		if(StringUtil.isEmpty(mIsnogetcodeStr)||StringUtil.isSame(mIsnogetcodeStr, "0")) {
			//表示不需要抽检数量
			finishBtn.setVisibility(View.VISIBLE);
			mJianmBtn.setVisibility(View.GONE);
			mSubBtn.setVisibility(View.GONE);
			resetBtn.setVisibility(View.GONE);
		}
		// An empty mode string means outbound. The title, button labels, confirm prompt and
		// mismatch message all follow this choice.
		if(StringUtil.isEmpty(mOutOrEnterStr)) {
			//表示为出仓检货
			tvTitle.setText("出仓检货任务明细");
			mSubBtn.setText("确定出仓");
			finishBtn.setText("确定出仓");
			mConfirmStr = "是否确认出仓";
			mdataConfirmstrStr = "出仓单的目标数与已检数不一致";
		} else {
			tvTitle.setText("入仓检货任务明细");
			mSubBtn.setText("确定入仓");
			finishBtn.setText("确定入仓");
			mConfirmStr = "是否确认入仓";
			mdataConfirmstrStr = "入仓单的目标数与已检数不一致";
		}
		// The detail and header requests are sent together and may return in either order. The
		// header call passes false so that its response does not reload the details a second time.
		onRefresh();
		getStockOutInfoList(false);
	}

	/**
	 * Fills the header labels once per header load. Quantity is shown as an absolute value, so a
	 * totalqty of "-12" displays as 12.0. The pending counts are left to refreshData.
	 */
	private void setData() {
		if(mOutJianMaList != null) {
			mDocnoTv.setText("单号:"+mOutJianMaList.docno);
			mYuandTv.setText(mOutJianMaList.refbillcode);

			mCompanyTv.setText("单位:"+mOutJianMaList.companyname);
			mStorageTv.setText("仓库:"+mOutJianMaList.whname);
			mJianPersonTv.setText("检码人:"+mOutJianMaList.empname);
			mTypeTv.setText("品种:"+mOutJianMaList.details);

			mCountTv.setText("数量:"+Math.abs(StringUtil.parseDouble(mOutJianMaList.totalqty)));

			mXsTimeTv.setText("限时:"+mOutJianMaList.targettime);

			refreshData();
		}
	}

	/**
	 * Recomputes the checked and pending figures from the header. Pending item kinds are details
	 * minus checkdetails. Pending quantity is |totalqty| minus totalpickqty: for example, "-10"
	 * and "4" give 6, formatted by saveTwoDocto. refreshData is also called after a reset, with
	 * zeroed counts.
	 */
	private void refreshData() {
		mYijTv1.setText(mOutJianMaList.checkdetails);
		double details = StringUtil.parseDouble(mOutJianMaList.details) - StringUtil.parseDouble(mOutJianMaList.checkdetails);
		mDaijTv1.setText(""+details);

		mYijTv2.setText(mOutJianMaList.totalpickqty);
		double totalqty = Math.abs(StringUtil.parseDouble(mOutJianMaList.totalqty)) - StringUtil.parseDouble(mOutJianMaList.totalpickqty);
		mDaijTv2.setText(StringUtil.saveTwoDocto(""+totalqty));

		// Exact double comparison. Only a pending quantity of exactly 0 moves the emphasis colour
		// to the submit button.
		if(totalqty == 0) {
			changeColor(1);
		} else {
			changeColor(0);
		}
		// The timeout text is set only for a non-empty value other than "0". Otherwise the label
		// keeps its previous text.
		if(!StringUtil.isEmpty(mOutJianMaList.timeoutnums) && !StringUtil.isSame(mOutJianMaList.timeoutnums, "0")) {
			mCsTimeTv.setText("超时"+mOutJianMaList.timeoutnums+"分钟");
		}
	}

	/**
	 * Audits the document through the inherited auditDocno, using flag 3 for outbound and 4 for
	 * inbound. A new loading dialog is created on each call, shown only while the activity is
	 * alive, and dismissed by both callbacks. On success the caller is told to refresh and the
	 * bottom action bar is hidden.
	 */
	private void shenHe(final OutJianMaList ojml) {
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if(!isFinishing()){
			loadDialog.show();
		}
        int flag = 3;
		if(!StringUtil.isEmpty(mOutOrEnterStr)) {
			flag = 4;
		}
		auditDocno(flag, ojml.docno, ojml.id, "",new BaseActivity.BaseAuditDocnoResult() {
			@Override
			public void sucess() {
				if(loadDialog!=null&&!HjOutJianMaInfosActivity.this.isFinishing()){
					loadDialog.dismiss();
				}
				setResult(RESULT_OK);
				mlyBottom.setVisibility(View.GONE);
			}

			@Override
			public void failue(ReturnValue returnValue) {
				if(loadDialog!=null&&!HjOutJianMaInfosActivity.this.isFinishing()){
					loadDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_back:
			finish();
			break;

		case R.id.jianma_finish: //完成
			finishJianMa();
			break;

		// Scan button. If there is no header or no claimant name yet, checkBillState(0) claims the
		// task first and then opens the scanner. With pick at 0, the scanner opens for anyone.
		// With any other pick value, it opens only for the claimant.
		case R.id.jianma_info_jmBtn:
			if(mOutJianMaList != null && !StringUtil.isEmpty(mOutJianMaList.empname)) {
				if(pick==0) {
					//抽检，开始检码
					Intent intent = new Intent(HjOutJianMaInfosActivity.this,WarehousInspectionYardsActivity.class);
					intent.putExtra("outOrEnter", mOutOrEnterStr);
					intent.putExtra("outjianmaList", mOutJianMaList);
					intent.putExtra("allproduce",(Serializable)mList);
					// Request code 99 is matched in onActivityResult. The header and the full item
					// list travel with the intent.
					startActivityForResult(intent, 99);
				}else {
					if(StringUtil.isSame(mOutJianMaList.empid, mUser.userid)) {
						//抽检，开始检码
						Intent intent = new Intent(HjOutJianMaInfosActivity.this,WarehousInspectionYardsActivity.class);
						intent.putExtra("outOrEnter", mOutOrEnterStr);
						intent.putExtra("outjianmaList", mOutJianMaList);
						intent.putExtra("allproduce",(Serializable)mList);
						startActivityForResult(intent, 99);
					}else {
						if(StringUtil.isEmpty(mOutOrEnterStr)) {
							ToastUtil.showToast(getApplicationContext(), "当前出仓检码任务已由" + mOutJianMaList.empname + "用户抢先执行!");
						} else {
							ToastUtil.showToast(getApplicationContext(), "当前入仓检码任务已由" + mOutJianMaList.empname + "用户抢先执行!");
						}
					}
				}
			} else {
				checkBillState(0);
			}
			break;
			/** 点击下拉 显示底部重检,确认出仓等按钮  并隐藏自身 */
			case R.id.jianma_info_downLlId:
				mPullView.setVisibility(View.VISIBLE);
				mInvisibleView.setVisibility(View.GONE);
				break;
			/** 底部的收起按钮,点击收起 显示下拉按钮*/
			case R.id.jianma_info_pullId:
				mPullView.setVisibility(View.GONE);
				mInvisibleView.setVisibility(View.VISIBLE);
				break;
		// Reset is refused when the task has no claimant yet, or when another user holds it and
		// pick is 1. Otherwise the user confirms, and reSetStocOutkDetail runs.
		case R.id.jianma_info_resetBtn:
			if(mOutJianMaList != null && StringUtil.isEmpty(mOutJianMaList.empname)) {
				ToastUtil.showToast(getApplicationContext(), "您还没有扫码");
			} else if(mOutJianMaList != null && !StringUtil.isSame(mOutJianMaList.empid, mUser.userid) && pick == 1){
				if(StringUtil.isEmpty(mOutOrEnterStr)) {
					ToastUtil.showToast(getApplicationContext(), "当前出仓检码任务已由" + mOutJianMaList.empname + "用户抢先执行!");
				} else {
					ToastUtil.showToast(getApplicationContext(), "当前入仓检码任务已由" + mOutJianMaList.empname + "用户抢先执行!");
				}
			} else {
				new AlertSelDialog(this, "确定要重检吗？", new AlertSelDialog.OnSelectedListener(){
					@Override
					public void onDefine() {
						reSetStocOutkDetail();
					}
					@Override
					public void onCancel() {
					}
				}).show();
			}
			break;
		case R.id.jianma_info_subBtn:  //确定出仓，抽检
			if(mOutJianMaList == null) {
				break;
			}
			// Only another claimant combined with pick 1 blocks this step. With any other pick
			// value, anyone may submit.
			if(!StringUtil.isSame(mOutJianMaList.empid, mUser.userid) && pick == 1){
				if(StringUtil.isEmpty(mOutOrEnterStr)) {
					ToastUtil.showToast(getApplicationContext(), "当前出仓检码任务已由" + mOutJianMaList.empname + "用户抢先执行!");
				} else {
					ToastUtil.showToast(getApplicationContext(), "当前入仓检码任务已由" + mOutJianMaList.empname + "用户抢先执行!");
				}
			} else {
				// Both values are compared as doubles after taking the absolute target. For
				// example, "-8" and "8" pass and call confirmStockOut, while "8" and "7.5" show
				// the mismatch message.
				double val = Math.abs(StringUtil.parseDouble(mOutJianMaList.totalqty));
				double val2 = StringUtil.parseDouble(mOutJianMaList.totalpickqty);
				if(val == val2) {
					//表示单据已经检货完毕, 完成手动出仓
					confirmStockOut();
				} else {
					ToastUtil.showToast(getApplicationContext(), mdataConfirmstrStr);
				}
			}
			break;
		}
	}

	/**
	 * Finish button. Unlike the other buttons, any claimant who is not the current user blocks
	 * this step, whatever pick is.
	 */
	private void finishJianMa() {
		if(mOutJianMaList != null && !StringUtil.isEmpty(mOutJianMaList.empid)) {
			if(!StringUtil.isSame(mOutJianMaList.empid, mUser.userid)) {
				if (StringUtil.isEmpty(mOutOrEnterStr)) {
					ToastUtil.showToast(getApplicationContext(), "当前出仓检码任务已由" + mOutJianMaList.empname + "用户抢先执行!");
				} else {
					ToastUtil.showToast(getApplicationContext(), "当前入仓检码任务已由" + mOutJianMaList.empname + "用户抢先执行!");
				}
				return;
			}
		}

		// An unclaimed task is claimed first, with step code 2, so the confirm dialog appears only
		// after the claim succeeds. When the header is still null, checkBillState returns at once
		// and nothing happens.
		if(mOutJianMaList == null || StringUtil.isEmpty(mOutJianMaList.empname)) {
			//先扫码在执行
			checkBillState(2);
		} else {
			if(StringUtil.isSame(mOutJianMaList.empid, mUser.userid)) {
				new AlertSelDialog(this, mConfirmStr, new AlertSelDialog.OnSelectedListener(){
					@Override public void onDefine() { shenHe(mOutJianMaList);	}
					@Override public void onCancel() {}
				}).show();
			}
		}
	}

	/**
	 * Asks the server to assign the task to the current user. The scan button is disabled until a
	 * response arrives, or until the offline or not-logged-in exits, which stops repeat taps. The
	 * flag is 1 for outbound and 2 for inbound. mid is the header id.
	 */
	private void checkBillState(int type) {
		if (mOutJianMaList == null) {
			return;
		}
		isjianmaoritem = type;
		mJianmBtn.setEnabled(false);
		// When offline, no request is sent. The retry area is shown and the button is re-enabled.
		if (!ConnectivityUtil.isOnline(this)) {
			rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
			mJianmBtn.setEnabled(true);
		} else {
			if (mUser == null) {
				mJianmBtn.setEnabled(true);
				ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
				return;
			}
			String mathod =  "StockOutInAction.CheckBillState";
			Paramats paramats = new Paramats(mathod, mUser.rentid);
			paramats.setParameter("outstate",0);
			paramats.setParameter("rentid", mUser.rentid);
			paramats.setParameter("chainid", mUser.chainid);
			paramats.setParameter("userid", mUser.userid);
			paramats.setParameter("usertoken", userToken);
			paramats.setParameter("mid", mOutJianMaList.id);
			paramats.setParameter("checkername", mUser.username);
			paramats.setParameter("checkid", mUser.userid);
			if(StringUtil.isEmpty(mOutOrEnterStr)) {
				paramats.setParameter("flag", 1);//标记出入仓(1出, 2入)
			} else {
				paramats.setParameter("flag", 2);//标记出入仓(1出, 2入)
			}
			ApiCaller2 apiCaller = new ApiCaller2(new CheckBillStateListener(this));
			apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On a successful result from the scanning screen, the result is passed up to this
		// activity's caller. The header is reloaded with refresh set to true, so the details
		// follow. The loading dialog stays up until a later response dismisses it. An extra "data"
		// of 1 hides the bottom bar.
		if(requestCode == 99) {
			if(resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
				if(loadDialog != null && !HjOutJianMaInfosActivity.this.isFinishing()) {
					loadDialog.show();
				}
				getStockOutInfoList(true);
				if(data != null) {
					int fla = data.getIntExtra("data", 0);
					if(fla == 1) {
						mlyBottom.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * A quantity dialog opens only for items whose isbarcode is empty or 0, and only when manual
	 * mode is on (non-empty and non-zero). An unclaimed task is allowed through; the dialog path
	 * claims it later.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mCurrentStockOutDetailInfoList = mList.get(position);
		if((StringUtil.parseDouble(mCurrentStockOutDetailInfoList.isbarcode)==0
					||StringUtil.isEmpty(mCurrentStockOutDetailInfoList.isbarcode))
						&&!StringUtil.isEmpty(mIsnogetcodeStr)&&StringUtil.parseDouble(mIsnogetcodeStr)!=0){
			if(!StringUtil.isEmpty(mOutJianMaList.empid) && !StringUtil.isSame(mOutJianMaList.empid, mUser.userid) && pick == 1) {
				if (StringUtil.isEmpty(mOutOrEnterStr)) {
					ToastUtil.showToast(getApplicationContext(), "当前出仓检码任务已由" + mOutJianMaList.empname + "用户抢先执行!");
				} else {
					ToastUtil.showToast(getApplicationContext(), "当前入仓检码任务已由" + mOutJianMaList.empname + "用户抢先执行!");
				}
				return;
			}
			showMyDialog();
		}
	}
	/**
	 * Empty input is rejected. If the task already has a claimant name, the quantity is uploaded
	 * at once. Otherwise checkBillState(1) claims the task, and its listener then calls
	 * stockOutGetCode.
	 */
	private void showMyDialog() {
		new AlertSetCountDialog(this, "", "确定", new AlertSetCountDialog.OnSelectedListener() {
			@Override
			public void onDefine(String edit) {
				pickqtytempStr = edit;
				if (StringUtil.isEmpty(pickqtytempStr)){
					ToastUtil.showmToast(getApplicationContext(), "数量不能为空");
				} else {
					if(!StringUtil.isEmpty(mOutJianMaList.empname)) {
						stockOutGetCode();
					} else {
						checkBillState(1);
					}
				}
			}
			@Override
			public void onCancel() {
			}
		}).show();
	}

	/**
	 * 手动添加条码，不用扫码
	 */
	public void stockOutGetCode() {
		// The loading dialog may still be open from an earlier step, so it is dismissed before the
		// not-logged-in message.
		if (mUser == null) {
			if(loadDialog!=null&&!HjOutJianMaInfosActivity.this.isFinishing()){
				loadDialog.dismiss();
			}
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		list.clear();
		// The row carries the item's product code, the typed quantity as entered, and the item's
		// mid.
		PickUploadData pcd = new PickUploadData(mCurrentStockOutDetailInfoList.prodcode,pickqtytempStr,mCurrentStockOutDetailInfoList.mid);
		list.add(pcd);
		Paramats paramats ;
		if(StringUtil.isEmpty(mOutOrEnterStr)) {
			paramats  = new Paramats("StockOutAction.StockOutGetCode", mUser.rentid);
		} else {
			paramats  = new Paramats("StockInAction.StockInGetCode", mUser.rentid);
		}
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("table", list);
		LogFactory.createLog().i(paramats);
		ApiCaller2 apiCaller = new ApiCaller2(new StateUpdListener(this));
		apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	/**
	 * After a successful upload, the server message is shown and the item's pickqtytemp is set to
	 * the absolute typed value: "-3" is stored as "3.0". The list is redrawn and the header is
	 * reloaded without reloading the details. A failure leaves the item unchanged.
	 */
	class StateUpdListener extends DefaultHttpCallback {

		public StateUpdListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			super.onResponseSuccess(result);
			if(loadDialog!=null&&!HjOutJianMaInfosActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(getApplicationContext(), person.Message);
			}
			mCurrentStockOutDetailInfoList.pickqtytemp = ""+Math.abs(StringUtil.parseDouble(pickqtytempStr));
			mAdapter.notifyDataSetChanged();
			getStockOutInfoList(false);//刷新主页面数据
		}

		@Override
		public void onResponseFailed(String result) {
			super.onResponseFailed(result);

			if(loadDialog!=null&&!HjOutJianMaInfosActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(getApplicationContext(), person.Message);
			}
		}
	}

	/**
	 * Stores isrefresh for GetStockOutInfoListener, then requests the header row for midStr. When
	 * offline, only the retry area is shown.
	 */
	private void getStockOutInfoList(boolean isrefresh) {
		mIsrefresh = isrefresh;
		if (!ConnectivityUtil.isOnline(this)) {
			rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
		} else {
			if (mUser == null) {
				if(loadDialog!=null&&!HjOutJianMaInfosActivity.this.isFinishing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
				return;
			}
			// The method name depends on mode: GetStockOutInfoList for outbound and
			// GetStockInInfoList for inbound.
			String mathod = "";
			if(StringUtil.isEmpty(mOutOrEnterStr)) {
				mathod = "StockOutAction.GetStockOutInfoList";
			} else {
				mathod = "StockInAction.GetStockInInfoList";
			}
			Paramats paramats = new Paramats(mathod, mUser.rentid);
			paramats.setParameter("outstate",0);
			paramats.setParameter("keywords", "");
			paramats.setParameter("timespans", "");
			paramats.setParameter("id", midStr);
			Pager page = new Pager();
			page.PageIndex = pageIndex;
			page.PageSize = pageSize;
			paramats.Pager = page;
			ApiCaller2 apiCaller = new ApiCaller2(new GetStockOutInfoListener(this));
			apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
		}
	}


	/**
	 * Requests the task's detail lines by mid. The response is handled by
	 * GetStockOutDetailInfoListener.
	 */
	protected void getStockOutDetailInfoList() {
		if (!ConnectivityUtil.isOnline(this)) {
			rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
		} else {
			if (mUser == null) {
				if(loadDialog!=null&&!HjOutJianMaInfosActivity.this.isFinishing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
				return;
			}
			String mathod = "";
			if(StringUtil.isEmpty(mOutOrEnterStr)) {
				mathod = "StockOutAction.GetStockOutDetailInfoList";
			} else {
				mathod = "StockInAction.GetStockInDetailById";
			}
			Paramats paramats = new Paramats(mathod, mUser.rentid);
			paramats.setParameter("mid", midStr);
			Pager page = new Pager();
			page.PageIndex = pageIndex;
			page.PageSize = pageSize;
			paramats.Pager = page;
			ApiCaller2 apiCaller = new ApiCaller2(new GetStockOutDetailInfoListener(this));
			apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
		}
	}

	/**
	 * Resetting to page 1 makes the detail response replace mList rather than append to it.
	 */
	public void onRefresh() {
		pageIndex = 1;
		getStockOutDetailInfoList();
	}

	/**
	 * On success, the loading dialog is dismissed and the rows replace the list, while an empty
	 * first page clears it. On failure, the first-load overlay is hidden, the server message or
	 * server_error is shown, and the list is cleared.
	 */
	private class GetStockOutDetailInfoListener extends DefaultHttpCallback {
		public GetStockOutDetailInfoListener(Context context){
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			if(loadDialog!=null&&!HjOutJianMaInfosActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			List<StockOutDetailInfoList> deliveredHead = person.getPersons("table",
					StockOutDetailInfoList.class);
			if (deliveredHead != null && deliveredHead.size() > 0) {
				if (pageIndex == 1) {
					mList.clear();
				}
				mList.addAll(deliveredHead);
				mAdapter.notifyDataSetChanged();
			} else {
				if (pageIndex == 1) {
					mList.clear();
					mAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onResponseFailed(String result) {
			if(loadDialog!=null&&!HjOutJianMaInfosActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			rlFirstLoad.setVisibility(View.GONE);
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(getApplicationContext(),
						person.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(),
						getString(R.string.server_error));
			}
			if (pageIndex == 1) {
				mList.clear();
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Only the first returned row is used as the header. When rows arrive, the dialog is not
	 * dismissed here; with mIsrefresh true, the detail reload dismisses it. When no rows arrive,
	 * the dialog is dismissed here and the old header is kept.
	 */
	private class GetStockOutInfoListener extends DefaultHttpCallback {
		public GetStockOutInfoListener(Context context){
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			rlFirstLoad.setVisibility(View.GONE);
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			List<OutJianMaList> deliveredHead = person.getPersons("table",
					OutJianMaList.class);
			if (deliveredHead != null && deliveredHead.size() > 0) {
				mOutJianMaList = deliveredHead.get(0);
				setData();
				if(mIsrefresh) {
					onRefresh();
				}
			} else if(loadDialog!=null&&!HjOutJianMaInfosActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
		}

		@Override
		public void onResponseFailed(String result) {
			if(loadDialog!=null&&!HjOutJianMaInfosActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(getApplicationContext(),
						person.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(),
						getString(R.string.server_error));
			}
		}
	}

	/**
	 * The server has accepted the claim. The current user is then recorded as claimant in the
	 * local header, so later ownership checks pass without reloading. The result is set so the
	 * caller refreshes.
	 */
	private class CheckBillStateListener extends DefaultHttpCallback {
		public CheckBillStateListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			mJianmBtn.setEnabled(true);
			mOutJianMaList.empname = mUser.username;
			mOutJianMaList.empid = mUser.userid;
			mJianPersonTv.setText("检码人:"+mOutJianMaList.empname);
			setResult(RESULT_OK);
			//抽检，开始检码
			if(isjianmaoritem == 1) {
				stockOutGetCode();
			} else if(isjianmaoritem == 2) {
				new AlertSelDialog(HjOutJianMaInfosActivity.this, mConfirmStr, new AlertSelDialog.OnSelectedListener(){
					@Override public void onDefine() { shenHe(mOutJianMaList); }
					@Override public void onCancel() {}
				}).show();
			} else {
				// Step code 0, and any value other than 1 or 2, opens the scanning screen.
				Intent intent = new Intent(HjOutJianMaInfosActivity.this,WarehousInspectionYardsActivity.class);
				intent.putExtra("outjianmaList", mOutJianMaList);
				intent.putExtra("outOrEnter", mOutOrEnterStr);
				intent.putExtra("allproduce",(Serializable)mList);
				startActivityForResult(intent, 99);
			}
		}

		@Override
		public void onResponseFailed(String result) {
			// The button is re-enabled so the user can try the claim again. isjianmaoritem keeps
			// its value until the next claim.
			mJianmBtn.setEnabled(true);
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(getApplicationContext(), person.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}

	/**
	 * 重检 冲销所有已检商品
	 */
	void reSetStocOutkDetail() {
		// Asks the server to clear every checked quantity for the task, using the header id as
		// mid. Loading uses showLoadDialog and dismissLoadDialog rather than the loadDialog field.
		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		showLoadDialog();
		String mathod = "";
		if(StringUtil.isEmpty(mOutOrEnterStr)) {
			mathod = "StockOutAction.ReSetStocOutkDetail";
		} else {
			mathod = "StockInAction.ReSetStocInkDetail";
		}
		Paramats paramats = new Paramats(mathod, mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("mid", mOutJianMaList.id);
		ApiCaller2 apiCaller = new ApiCaller2(new ReSetStocOutkDetailListener(this));
		apiCaller.entrace(Constant.getErpUrl(this), paramats,this, false);
	}

	private class ReSetStocOutkDetailListener extends DefaultHttpCallback {

		public ReSetStocOutkDetailListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			LogFactory.createLog().i(result);
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			ToastUtil.showToast(getApplicationContext(), person.Message);
			// The checked counts are zeroed locally so that refreshData shows everything as
			// pending at once, for example 10 of a "-10" total, before the detail reload returns.
			mOutJianMaList.totalpickqty = "0";
			mOutJianMaList.checkdetails = "0";
			refreshData();
			onRefresh();
			setResult(RESULT_OK);
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(getApplicationContext(), person.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}

	/**
	 * 确定出仓
	 */
	void  confirmStockOut() {
		// Sends the header id, the current user as checker, and the header's wholeqty and partqty
		// as wqty and pqty.
		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		showLoadDialog();
		Paramats paramats ;
		if(StringUtil.isEmpty(mOutOrEnterStr)) {
			paramats = new Paramats("StockOutAction.ConfirmStockOut", mUser.rentid);
		} else {
			paramats = new Paramats("StockInAction.ConfirmStockIn", mUser.rentid);
		}

		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("id", mOutJianMaList.id);
		paramats.setParameter("checkid", mUser.userid);
		paramats.setParameter("checker", mUser.username);
		paramats.setParameter("wqty", mOutJianMaList.wholeqty);
		paramats.setParameter("pqty", mOutJianMaList.partqty);
		ApiCaller2 apiCaller = new ApiCaller2(new ConfirmStockOutListener(this));
		apiCaller.entrace(Constant.getErpUrl(this), paramats,this, false);
	}

	private class ConfirmStockOutListener extends DefaultHttpCallback {

		public ConfirmStockOutListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			LogFactory.createLog().i(result);
			// On success the caller is told to refresh, and the bottom bar is hidden so the
			// document cannot be confirmed twice from this screen.
			setResult(RESULT_OK);
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			ToastUtil.showToast(getApplicationContext(), person.Message);
			mlyBottom.setVisibility(View.GONE);
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(getApplicationContext(), person.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}


	/**
	 * 修改按钮颜色
	 */
	private void changeColor(int color) {
		// 1 is passed when nothing is pending: the scan button gets R.color.huise and submit gets
		// R.color.chengse. Any other value reverses the two.
		if(color == 1) {
			mJianmBtn.setBackgroundColor(getResources().getColor(R.color.huise));
			mSubBtn.setBackgroundColor(getResources().getColor(R.color.chengse));
		} else {
			mJianmBtn.setBackgroundColor(getResources().getColor(R.color.chengse));
			mSubBtn.setBackgroundColor(getResources().getColor(R.color.huise));
		}
	}
}
