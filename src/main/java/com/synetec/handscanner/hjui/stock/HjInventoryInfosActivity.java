/*
 * Shows one stock-count document's header and its item list, lets the user filter items by count
 * state, count an item by typing a quantity or by scanning, and submit the document for audit. The
 * header arrives as an intent extra and is replaced each time GetStockCheckInfoList answers;
 * refreshData then decides which panels and buttons show. Item rows come from GetCheckInfoById
 * into mList, which the adapter displays. When no filter is set they also go into mAllList, which
 * is handed to the scan screen. Each server call goes through ApiCaller2 with one of the inner
 * listener classes, and most success handlers start further reloads, so the shared loadDialog is
 * dismissed by whichever callback returns. A typed count first starts the document with StartCheck
 * when no counter is recorded, then saves the line with EndCheck.
 */
package com.synetec.handscanner.hjui.stock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.adapt.HjInventoryInfoAdapter;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.HjInventoryInformationList;
import com.synetec.handscanner.model.HjInventoryProduceList;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.PjProductBean;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.AlertSelectDialog;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 盘点清单明细
 *
 */
public class HjInventoryInfosActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	RelativeLayout rl_back;
	TextView tv_title;
	ListView mLvInventoryList;//盘点清单库存
	/** 盘点清单商品实体类HjInventoryProduceList  */
	List<HjInventoryProduceList> mList,mAllList = new ArrayList<HjInventoryProduceList>();
	/**
	 * Adapter bound to mList; the listeners mutate that same list instance and then call
	 * notifyDataSetChanged, so mList must never be reassigned after init.
	 */
	HjInventoryInfoAdapter mInventoryInfoAdapter;
	/**
	 * Item picked in onItemClick; endCheck reads it later, possibly only after StartCheck has
	 * answered, so it must still hold the tapped row then.
	 */
	HjInventoryProduceList currentHjInventory;
	//盘点清单库主表实体类
	HjInventoryInformationList mHjInventoryInformationList;

	/**
	 * onRefresh resets this to 1, and the item listener clears mList only when it is 1, so each
	 * reload replaces the list rather than appending to it.
	 */
	int pageIndex = 1;
	/**
	 * Up to 1000 rows are asked for in one page, so a document is normally loaded in a single
	 * request.
	 */
	int pageSize = 1000;
	RelativeLayout rlShenhe;
	TextView mtvyipan;
	Button bnInvite;
	EditText etBarcodeEditText;
	TextView tvState,tvState1;//盘点状态
	TextView tvProfitLoss;//盈亏
	TextView tvCount; //盘点次数
	double count;
	/**
	 * refreshData sets this to 1 when the header state is 2; onItemClick then refuses every item
	 * tap with a toast.
	 */
	int isCanInvent=0;//是否可以盘点 index 0可以盘点 1不能盘点
	int state = 0;
	/** 是否显示更多单据信息 */
	private boolean flag = true;
	/** 单据信息收起和展开的view */
	private View mView1, mView2;
	private TextView mYipTv1, mYipTv2;
	/** 已盘数量 */
	private View mYipLy;
	/** 盈亏view */
	private View mYinkuiLy;
	private TextView mYinkMoneyTv, mYipMoneyTv,mPersonTv;
	LinearLayout mlyTab;
	/** 盘点状态 */
	String checkstate ="";
	/**
	 * rlFirstLoad is the first-load overlay that every list or header response hides; rlLoad
	 * (spinner) and rlClick (retry) sit inside it and swap when the device is offline.
	 */
	RelativeLayout rlFirstLoad,rlLoad,rlClick;
	String barcode;
	/** 全部view */
	private RelativeLayout mAllRl;
	private TextView mAllTv, mAllCountTv;
	/** 未盘view */
	private RelativeLayout mWeipRl;
	private TextView mWeipTv, mWeipCountTv;
	/** 在盘view */
	private RelativeLayout mZaipRl;
	private TextView mZaipTv, mZaipCountTv;
	/** 盘结view */
	private RelativeLayout mPanjRl;
	private TextView mPanjTv, mPanjCountTv;
	/**
	 * Per-state item counts taken from the "total" table of the last item response; a non-zero
	 * weipan makes the audit button show a warning first.
	 */
	private int weipan = 0, zaipan = 0, yipan = 0;

	/**
	 * Start time stamped by endCheck onto an item that had no start date yet.
	 */
	String  statrtTimeStr; //开始时间
	private TextView mYinkCountTv;
	/**
	 * Warning dialog shown before audit while uncounted items remain; kept as a field so its
	 * cancel callback can dismiss it.
	 */
	private AlertSelectDialog mDialog;
	/**
	 * Quantity typed in the manual-count dialog; held in a field because endCheck may run later
	 * from StateUpdListener, after StartCheck succeeds.
	 */
	String pickQtyStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must run before init, because setView, called from init, reads the header that
		// initData loads.
		super.onCreate(savedInstanceState);
		// Registers this activity with the application-wide AppContext.
		AppContext.getInstance().addActivity(this);
		setContentView(R.layout.activity_hj_inventory_infos);
		initData();
		init();
	}
	/**
	 * Reads the header under "HjInventoryInformationList"; if the intent lacks it, the header
	 * stays null and setView leaves the header texts empty.
	 */
	private void initData() {
		Intent intent=getIntent();
		if(intent!=null){
			mHjInventoryInformationList = (HjInventoryInformationList) intent.getSerializableExtra("HjInventoryInformationList");
		}
	}
	/**
	 * Wires the title, back button, list and retry panel, then calls onRefresh with the empty
	 * filter so the first load fetches every item.
	 */
	private void init() {
		mlyTab=(LinearLayout)findViewById(R.id.ly_tab);
		bnInvite=(Button)findViewById(R.id.bn_invite);
		bnInvite.setOnClickListener(this);
		setView();
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("盘点清单明细");
		rl_back=(RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		mLvInventoryList=(ListView) findViewById(R.id.lv_inventory_list);
		mList = new ArrayList<>();
		mInventoryInfoAdapter=new HjInventoryInfoAdapter(this, mList);
		mLvInventoryList.setAdapter(mInventoryInfoAdapter);
		mLvInventoryList.setOnItemClickListener(this);
		// Forwards list touches to the inherited mDetector and returns its result, so whenever the
		// detector returns true the list itself does not get the event.
		mLvInventoryList.setOnTouchListener(new  View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				return mDetector.onTouchEvent(event);
			}
		});
		rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		// The retry panel reloads via onRefresh; it is shown when a load finds no network.
		rlClick.setOnClickListener(this);
		onRefresh();
	}

	/**
	 * 配置view
	 */
	public void setView() {
		rlShenhe=(RelativeLayout)findViewById(R.id.rl_shenhe);
		rlShenhe.setOnClickListener(this);
		mtvyipan=findViewById(R.id.yipanId);
		mView1 = findViewById(R.id.inventory_infos_view1);
		mView2 = findViewById(R.id.inventory_infos_view2);
		// Both the see-more area and its icon toggle between the collapsed mView1 and the expanded
		// mView2.
		findViewById(R.id.rl_see_more).setOnClickListener(this);
		findViewById(R.id.rl_see_moreIv1).setOnClickListener(this);
		TextView billse_noTv = (TextView) findViewById(R.id.tv_billse_no);
		TextView billse_noTv2 = (TextView) findViewById(R.id.tv_billse_no1);
		TextView warehouseTv = (TextView) findViewById(R.id.tv_warehouse);
		TextView pinzhongCountTv = (TextView) findViewById(R.id.inven_info_pinzhongCountTv);
		TextView pinzhongCountTv2 = (TextView) findViewById(R.id.inven_info_pinzhongCountTv1);
		TextView shuliangTv = (TextView) findViewById(R.id.inven_info_shuliangtTv);
		TextView shuliangTv2 = (TextView) findViewById(R.id.inven_info_shuliangtTv1);
		TextView allMoneyTv = (TextView) findViewById(R.id.inveno_infos_allMoneyTv);

		tvState = (TextView) findViewById(R.id.tv_state);
		tvState1 = (TextView) findViewById(R.id.tv_state1);

		/** 已盘数量 */
		mYipTv1 = (TextView) findViewById(R.id.inven_info_yipCountTv);
		mYipTv2 = (TextView) findViewById(R.id.inven_info_yipCountTv1);

		TextView dateTv = (TextView) findViewById(R.id.inveno_infos_dateTv);
		mPersonTv = (TextView) findViewById(R.id.inveno_infos_personTv);
		mYinkMoneyTv = (TextView) findViewById(R.id.inveno_infos_yikMoneyTv);
		mYipMoneyTv = (TextView) findViewById(R.id.inveno_infos_yipMoneyTv);
		tvProfitLoss = (TextView) findViewById(R.id.tv_profit_loss);
		mYinkuiLy = findViewById(R.id.yinkui_llId);
		mYipLy = findViewById(R.id.yipan_llId);

		/** 全部view */
		mAllRl = (RelativeLayout) findViewById(R.id.inventory_infos_allRlId);
		mAllTv = (TextView) findViewById(R.id.inventory_infos_all_tvId);
		mAllCountTv = (TextView) findViewById(R.id.inventory_infos_all_tvCountId);
		mAllRl.setOnClickListener(this);
		/** 未盘view */
		mWeipRl = (RelativeLayout) findViewById(R.id.inventory_infos_weipanRl);
		mWeipTv = (TextView) findViewById(R.id.inventory_infos_weip_tvId);
		mWeipCountTv = (TextView) findViewById(R.id.inventory_infos_weip_tvCountId);
		mWeipRl.setOnClickListener(this);
		/** 在盘view */
		mZaipRl = (RelativeLayout) findViewById(R.id.inventory_infos_zaipRl);
		mZaipTv = (TextView) findViewById(R.id.inventory_infos_zaip_tvId);
		mZaipCountTv = (TextView) findViewById(R.id.inventory_infos_zaip_tvCountId);
		mZaipRl.setOnClickListener(this);
		/** 盘结view */
		mPanjRl = (RelativeLayout) findViewById(R.id.inventory_infos_panjRl);
		mPanjTv = (TextView) findViewById(R.id.inventory_infos_panj_tvId);
		mPanjCountTv = (TextView) findViewById(R.id.inventory_infos_panj_tvCountId);
		mPanjRl.setOnClickListener(this);
		// Starts with tab 0 selected, matching the initially empty checkstate filter.
		setViewColor(0);
		if (mHjInventoryInformationList != null) {
			billse_noTv.setText("单号:" + mHjInventoryInformationList.docno);
			billse_noTv2.setText("单号:" + mHjInventoryInformationList.docno);
			warehouseTv.setText("仓库:" + mHjInventoryInformationList.whname);
			pinzhongCountTv.setText("品种数:"
					+ mHjInventoryInformationList.details);
			pinzhongCountTv2.setText("品种数:"
					+ mHjInventoryInformationList.details);
			shuliangTv.setText("数量:" + mHjInventoryInformationList.tlpaperqty);
			shuliangTv2.setText("数量:"
					+ mHjInventoryInformationList.tlpaperqty);
			// The amount is rounded half-up to two decimals, e.g. "12.345" becomes "12.35"; text
			// BigDecimal cannot parse throws and is shown unchanged by the catch.
			if (!StringUtil.isEmpty(mHjInventoryInformationList.tlpaperamt)) {
				try {
					BigDecimal bigDecimal = new BigDecimal(
							mHjInventoryInformationList.tlpaperamt).setScale(2,
							BigDecimal.ROUND_HALF_UP);
					allMoneyTv.setText("金额:" + bigDecimal.toPlainString());
				} catch (Exception e) {
					allMoneyTv.setText("金额:"
							+ mHjInventoryInformationList.tlpaperamt);
				}
			}
			dateTv.setText("日期:" + mHjInventoryInformationList.createdate);
			// The "all" tab count is the header's details field, not a count from the item
			// response.
			mAllCountTv.setText("[" + mHjInventoryInformationList.details + "]");
			// Sets the panels that depend on the document's count state.
			refreshData();
		}
	}

	/**
	 * 刷新view
	 */
	private void refreshData() {
		String checkstate = mHjInventoryInformationList.checkstate;
		// Comparing parsed doubles lets "1" and "1.0" match the same case.
		if (0.0 == StringUtil.parseDouble(checkstate)
				|| 1.0 == StringUtil.parseDouble(checkstate)) {
			/** 判断是否已经盘点了 */
			if (0.0 == StringUtil.parseDouble(checkstate)) {
				/** 盘点初始化 */
				/**  * 0--未盘点
				 1--在盘点
				 2--已盘点 */
				tvState.setText("未盘");
				tvState1.setText("未盘");
				mYipLy.setVisibility(View.GONE);
				mYipTv1.setVisibility(View.GONE);
				//盘点数量已盘数量
				mtvyipan.setVisibility(View.GONE);
				// In state 0 the counted-quantity views stay hidden, since nothing has been
				// counted yet.
				bnInvite.setVisibility(View.VISIBLE);
			} else if (1.0 == StringUtil.parseDouble(checkstate)) {
				tvState.setText("在盘");
				tvState1.setText("在盘");
				// In state 1 the counted quantity and counted amount are shown, the amount rounded
				// half-up to two decimals as in the header.
				mYipTv1.setText(mHjInventoryInformationList.mtlreqlaty);
				mYipTv2.setText(mHjInventoryInformationList.mtlreqlaty);
				if (!StringUtil.isEmpty(mHjInventoryInformationList.mtlrealamt)) {
					try {
						BigDecimal bigDecimal = new BigDecimal(
								mHjInventoryInformationList.mtlrealamt).setScale(
								2, BigDecimal.ROUND_HALF_UP);
						mYipMoneyTv.setText(bigDecimal.toPlainString());
					} catch (Exception e) {
						mYipMoneyTv.setText(mHjInventoryInformationList.mtlrealamt);
					}
				}
				mYipLy.setVisibility(View.VISIBLE);
			}
			mPersonTv.setText("盘点人:" + mHjInventoryInformationList.empname);
			mYinkuiLy.setVisibility(View.GONE);
			// States 0 and 1 keep both the audit button and the scan button available.
			rlShenhe.setVisibility(View.VISIBLE);
			bnInvite.setVisibility(View.VISIBLE);
		}else if(2.0 == StringUtil.parseDouble(checkstate)){
			mYipTv1.setText(mHjInventoryInformationList.mtlreqlaty);
			mYipTv2.setText(mHjInventoryInformationList.mtlreqlaty);
			if (!StringUtil.isEmpty(mHjInventoryInformationList.mtlrealamt)) {
				try {
					BigDecimal bigDecimal = new BigDecimal(
							mHjInventoryInformationList.mtlrealamt).setScale(2,
							BigDecimal.ROUND_HALF_UP);
					mYipMoneyTv.setText(bigDecimal.toPlainString());
				} catch (Exception e) {
					mYipMoneyTv.setText(mHjInventoryInformationList.mtlrealamt);
				}
			}
			mPersonTv.setText(mHjInventoryInformationList.empname);
			tvProfitLoss.setText(mHjInventoryInformationList.tlqty);
			if (!StringUtil.isEmpty(mHjInventoryInformationList.tlamt)) {
				try {
					BigDecimal bigDecimal = new BigDecimal(
							mHjInventoryInformationList.tlamt).setScale(2,
							BigDecimal.ROUND_HALF_UP);
					mYinkMoneyTv.setText(mHjInventoryInformationList.tlamt);
				} catch (Exception e) {
					mYinkMoneyTv.setText(mHjInventoryInformationList.tlamt);
				}
			}
			mlyTab.setVisibility(View.GONE);
			rlShenhe.setVisibility(View.GONE);
			isCanInvent=1;
			mYinkuiLy.setVisibility(View.VISIBLE);
			mYipLy.setVisibility(View.VISIBLE);
			// The closed state label comes from the shenhe string resource rather than a literal.
			tvState.setText(getString(R.string.shenhe));
			tvState1.setText(getString(R.string.shenhe));
			bnInvite.setVisibility(View.GONE);
		}
	}

	/**
	 * 配置view颜色
	 *
	 */
	public void setViewColor(int type) {
		switch (type) {
			case 0:/** 选中全部 */
				mAllRl.setBackgroundColor(getResources().getColor(R.color.chengse));
				mAllTv.setTextColor(getResources().getColor(R.color.white));
				mAllCountTv.setTextColor(getResources().getColor(R.color.white));
				mWeipRl.setBackgroundColor(getResources().getColor(R.color.white));
				mWeipTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
				mWeipCountTv.setTextColor(getResources().getColor(R.color.chengse));
				mZaipRl.setBackgroundColor(getResources().getColor(R.color.white));
				mZaipTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
				mZaipCountTv.setTextColor(getResources().getColor(R.color.chengse));
				mPanjRl.setBackgroundColor(getResources().getColor(R.color.white));
				mPanjTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
				mPanjCountTv.setTextColor(getResources().getColor(R.color.chengse));
				break;
			case 1:/** 选中未盘 */
				mAllRl.setBackgroundColor(getResources().getColor(R.color.white));
				mAllTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
				mAllCountTv.setTextColor(getResources().getColor(R.color.chengse));
				mWeipRl.setBackgroundColor(getResources().getColor(R.color.chengse));
				mWeipTv.setTextColor(getResources().getColor(R.color.white));
				mWeipCountTv.setTextColor(getResources().getColor(R.color.white));
				mZaipRl.setBackgroundColor(getResources().getColor(R.color.white));
				mZaipTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
				mZaipCountTv.setTextColor(getResources().getColor(R.color.chengse));
				mPanjRl.setBackgroundColor(getResources().getColor(R.color.white));
				mPanjTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
				mPanjCountTv.setTextColor(getResources().getColor(R.color.chengse));
				break;
			case 2:/** 选中在盘 */
				mAllRl.setBackgroundColor(getResources().getColor(R.color.white));
				mAllTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
				mAllCountTv.setTextColor(getResources().getColor(R.color.chengse));
				mWeipRl.setBackgroundColor(getResources().getColor(R.color.white));
				mWeipTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
				mWeipCountTv.setTextColor(getResources().getColor(R.color.chengse));
				mZaipRl.setBackgroundColor(getResources().getColor(R.color.chengse));
				mZaipTv.setTextColor(getResources().getColor(R.color.white));
				mZaipCountTv.setTextColor(getResources().getColor(R.color.white));
				mPanjRl.setBackgroundColor(getResources().getColor(R.color.white));
				mPanjTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
				mPanjCountTv.setTextColor(getResources().getColor(R.color.chengse));
				break;
			case 3:/** 选中盘结 */
				mAllRl.setBackgroundColor(getResources().getColor(R.color.white));
				mAllTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
				mAllCountTv.setTextColor(getResources().getColor(R.color.chengse));
				mWeipRl.setBackgroundColor(getResources().getColor(R.color.white));
				mWeipTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
				mWeipCountTv.setTextColor(getResources().getColor(R.color.chengse));
				mZaipRl.setBackgroundColor(getResources().getColor(R.color.white));
				mZaipTv.setTextColor(getResources().getColor(R.color.wrehouse_color));
				mZaipCountTv.setTextColor(getResources().getColor(R.color.chengse));
				mPanjRl.setBackgroundColor(getResources().getColor(R.color.chengse));
				mPanjTv.setTextColor(getResources().getColor(R.color.white));
				mPanjCountTv.setTextColor(getResources().getColor(R.color.white));
				break;
		}
	}
	@Override
	public void onBackPressed() {
	
		// When state is 1 a refresh marker is stored in AppContext under
		// QPYINVENTORYACTIVITYREFRESH, so a screen that checks that key can reload.
		if(state==1){
			AppContext.getInstance().put(Constant.QPYINVENTORYACTIVITYREFRESH, "refresh");
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			// The title-bar back button repeats the back-press marker logic and then finishes
			// directly.
			if(state==1){
				AppContext.getInstance().put(Constant.QPYINVENTORYACTIVITYREFRESH, "refresh");
			}
			finish();
			break;
			case R.id.bn_invite://扫码 盘点全部商品
				// The scan screen gets mAllList, the unfiltered item list, plus the header;
				// request code 100 brings back the updated list under "result" in
				// onActivityResult.
				Intent intent=new Intent(this, MipcaActivityCapture2.class);
				intent.putExtra("qpyallproduce", (Serializable)mAllList);
				intent.putExtra("hjInventoryInformationList", mHjInventoryInformationList);
				startActivityForResult(intent, 100);
				break;
		case R.id.rl_see_more:
		case R.id.rl_see_moreIv1:
			// flag true means the collapsed header is showing, so a tap expands it and the next
			// tap collapses it again.
			if (flag) {
				flag = false;
				mView1.setVisibility(View.GONE);
				mView2.setVisibility(View.VISIBLE);
			} else {
				mView1.setVisibility(View.VISIBLE);
				mView2.setVisibility(View.GONE);
				flag = true;
			}
			break;
		/** 全部 */
		case R.id.inventory_infos_allRlId:
			// Each tab sets the checkstate filter that onRefresh sends to GetCheckInfoById; ""
			// means no filter, and only then does the response also refill mAllList.
			setViewColor(0);
			checkstate = "";
			loadDialog = DialogUtil.createLoadingDialog(HjInventoryInfosActivity.this, "请稍后.......");
			// The dialog is shown only while the activity is not finishing, so it is never
			// attached to a window that is going away; the list listener dismisses it.
			if (loadDialog != null && !HjInventoryInfosActivity.this.isFinishing()) {
				loadDialog.show();
			}
			onRefresh();
			break;
		/** 未盘 */
		case R.id.inventory_infos_weipanRl:
			checkstate = "0";
			setViewColor(1);
			loadDialog = DialogUtil.createLoadingDialog(HjInventoryInfosActivity.this, "请稍后.......");
			if (loadDialog != null && !HjInventoryInfosActivity.this.isFinishing()) {
				loadDialog.show();
			}
			onRefresh();
			break;
		/** 在盘 */
		case R.id.inventory_infos_zaipRl:
			checkstate = "1";
			loadDialog = DialogUtil.createLoadingDialog(HjInventoryInfosActivity.this, "请稍后.......");
			if (loadDialog != null && !HjInventoryInfosActivity.this.isFinishing()) {
				loadDialog.show();
			}
			setViewColor(2);
			onRefresh();
			break;
		/** 盘结 */
		case R.id.inventory_infos_panjRl:
			checkstate = "2";
			loadDialog = DialogUtil.createLoadingDialog(HjInventoryInfosActivity.this, "请稍后.......");
			if (loadDialog != null && !HjInventoryInfosActivity.this.isFinishing()) {
				loadDialog.show();
			}
			setViewColor(3);
			onRefresh();
			break;
		case R.id.rl_click:
			// Swaps the retry panel for the spinner before trying the load again.
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			onRefresh();
			break;
		case R.id.rl_shenhe:
			// With uncounted items left, audit waits for the warning dialog, whose confirm passes
			// its index to StockCheck as the flag; with none left the flag is 0.
			if (weipan != 0) {
				mDialog = new AlertSelectDialog(this, "盘点清单中还有未开始盘点的记录，继续操作可能会造成这些记录盘点的真实性，请谨慎选择操作", "确定", "取消", new AlertSelectDialog.OnSelectedListener() {
					@Override
					public void onDefine(int index) {
						StockCheck(index);
					}
					@Override
					public void onCancel() {
						mDialog.dismiss();
					}
				});
				mDialog.show();
			} else {
				StockCheck(0);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Taps are checked in order: closed document, closed item, item counted by typing, and
		// only otherwise the single-item screen opens.
		if(isCanInvent==1){
			ToastUtil.showmToast(getApplicationContext(), getString(R.string.cannotop), Toast.LENGTH_LONG);
			return;
		}
		// The row is fetched from the adapter so the position refers to the filtered mList, not to
		// mAllList.
		currentHjInventory = (HjInventoryProduceList) mInventoryInfoAdapter.getItem(arg2);
		if(StringUtil.parseDouble(currentHjInventory.checkstate)==2){
			ToastUtil.showToast(getApplicationContext(), "当前配件已盘结");
			return;
		}
		// An isbarcode value of 0 means the item is counted by typing a quantity rather than by
		// scanning.
		if(StringUtil.parseDouble(currentHjInventory.isbarcode)==0){
			showMyDialog();
			return;
		}
		// Request code 99 returns here; onActivityResult reloads header and list when the result
		// is RESULT_OK.
		Intent intent = new Intent(HjInventoryInfosActivity.this, InventorySingleActivity.class);
		intent.putExtra("hjInventory", currentHjInventory);
		intent.putExtra("orderState", mHjInventoryInformationList.checkstate);
		//主表id
		intent.putExtra("id", mHjInventoryInformationList.id);
		intent.putExtra("checkdetails",mHjInventoryInformationList.checkdetails);
		intent.putExtra("mHjInventoryInformationList",mHjInventoryInformationList);
		startActivityForResult(intent, 99);
	}

	/**
	 * Shows the dialog_tisiinfo quantity dialog at once and wires its two buttons; OK stores the
	 * quantity in pickQtyStr and starts the save path.
	 */
	private  void   showMyDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		final  View view= LayoutInflater.from(this).inflate(R.layout.dialog_tisiinfo,null);
		builder.setView(view);
		final  AlertDialog dialog=  builder.show();
		final  TextView tv_cancel=view.findViewById(R.id.tv_cancle);
		final  TextView tv_ok=view.findViewById(R.id.tv_ok);
		//数量
		final  EditText et=view.findViewById(R.id.et_editext);

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Empty input only warns and closes the dialog; nothing is saved.
				if (StringUtil.isEmpty(et.getText().toString())) {
					ToastUtil.showToast(getApplicationContext(), "请输入数量");
					dialog.dismiss();
					return;
				}
				 pickQtyStr = et.getText().toString();

				// 表示不是第一次盘点
				if(!StringUtil.isEmpty(mHjInventoryInformationList.empname)){
					endCheck();
				}else{
					//修改单据状态为进行中
					updOrderState();
				}

					// The dialog closes as soon as the request is sent, before the server answers.
					dialog.dismiss();
			}
		});

	}

	/**
	 * 修改单据状态为进行中   更改盘点人
	 */
	public void updOrderState() {
		if (!ConnectivityUtil.isOnline(HjInventoryInfosActivity.this)) {
			ToastUtil.showToast(HjInventoryInfosActivity.this, "当前无网络连接");
			return;
		}
		// mUser comes from BaseActivity; without a logged-in user the request is not sent.
		if (mUser == null) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		final Paramats paramats = new Paramats("StockCheckAction.StartCheck",
				mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("mid", mHjInventoryInformationList.id);
		paramats.setParameter("checkerid",mUser.userid); //盘点人Id
		paramats.setParameter("checkername",mUser.username); //盘点人名字
		ApiCaller2 mApiCaller = new ApiCaller2(new StateUpdListener(this));
		mApiCaller.entrace(Constant.getErpUrl(HjInventoryInfosActivity.this), paramats,
				HjInventoryInfosActivity.this, false);
	}


	/**
	 * 保存进度
	 */
	public void endCheck() {
		if (!ConnectivityUtil.isOnline(HjInventoryInfosActivity.this)) {
			ToastUtil.showToast(HjInventoryInfosActivity.this, "当前无网络连接");
			return;
		}
		if (mUser == null) {
			if (loadDialog != null && !this.isFinishing()) {
				loadDialog.dismiss();
			}
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		PjProductBean mPjProductBean = new PjProductBean(currentHjInventory.checkstate, currentHjInventory.whid, currentHjInventory.id,
				currentHjInventory.prodid, currentHjInventory.mid, currentHjInventory.startcheckdate, currentHjInventory.endcheckdate,
				currentHjInventory.realqty, currentHjInventory.mrealqty, currentHjInventory.prodcode, currentHjInventory.paperqty, currentHjInventory.paperprice);
		// An item with no start date is being counted for the first time, so it is stamped with
		// the current time and marked state "1".
		if(TextUtils.isEmpty(mPjProductBean.getStartcheckdate())){
			statrtTimeStr = StringUtil.getCurrentDateTime();
			mPjProductBean.setStartcheckdate(statrtTimeStr);
			mPjProductBean.setCheckstate("1");
		}
		// Both quantity fields take the typed text, so the line's counted quantity is replaced,
		// not added to.
		mPjProductBean.setRealqty(pickQtyStr);
		mPjProductBean.setMrealqty(pickQtyStr);
		List<PjProductBean> tableList = new ArrayList<PjProductBean>();
		tableList.add(mPjProductBean);
		final Paramats paramats = new Paramats("StockCheckAction.EndCheck", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("table", tableList);
		paramats.setParameter("checkerid",mUser.userid); //盘点人Id
		paramats.setParameter("checkername",mUser.username); //盘点人名字
		paramats.setParameter("flag","1");

		// The counted-line total rises by one only on an item's first count, e.g. checkdetails "4"
		// sends 5.0; a recount sends the header value unchanged.
		if(StringUtil.isEmpty(currentHjInventory.startcheckdate)){
			paramats.setParameter("totaldetails",StringUtil.parseDouble(mHjInventoryInformationList.checkdetails)+1); // 盘点点次
		}else{
			paramats.setParameter("totaldetails",mHjInventoryInformationList.checkdetails); // 盘点点次
		}

		// Counted quantity is the header total plus the change in this line, e.g. header 100, item
		// previously 3, typed 5 gives 100 + (5 - 3) = 102.
		paramats.setParameter("checknum", StringUtil.parseDouble(mHjInventoryInformationList.mtlreqlaty)+ (StringUtil.parseDouble(pickQtyStr)-StringUtil.parseDouble(currentHjInventory.mrealqty)));//已点数量
		// Counted amount adds the quantity change times the paper price to the header amount, e.g.
		// change 2, price 1.5, header 40 gives 43.0.
		paramats.setParameter("checkamt", (StringUtil.parseDouble(pickQtyStr)-StringUtil.parseDouble(currentHjInventory.mrealqty)) * StringUtil.parseDouble(currentHjInventory.getPaperprice())+ StringUtil.parseDouble(mHjInventoryInformationList.mtlrealamt));//已点金额

		// On success PanJieListener reloads the header and the list.
		ApiCaller2 mApiCaller = new ApiCaller2(new PanJieListener(this));
		mApiCaller.entrace(Constant.getErpUrl(HjInventoryInfosActivity.this),
				paramats, HjInventoryInfosActivity.this, true);
	}

	/**
	 * Code 99 is the single-item screen and 100 the scan screen; on RESULT_OK both mark this
	 * screen's own result as OK and reload the header and the current list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**
		 * 单个盘点后回传数据刷新
		 */
		if (requestCode == 99) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				loadDialog = DialogUtil.createLoadingDialog(HjInventoryInfosActivity.this,
						getString(R.string.wait));
				if (loadDialog != null && !this.isFinishing()) {
					loadDialog.show();
				}
				/** 刷新盘点详情 */
				if(!StringUtil.isEmpty(checkstate)){
					getCheckInfoById2("");
				}
				getStockCheckInfoList();
				onRefresh();
			}
			/**
			 * 全部盘点进行回调刷新数据
			 */
		} else if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				if(data!=null){
					// The scan screen returns its own list, which replaces mAllList until a later
					// unfiltered load refills it.
					mAllList = (List<HjInventoryProduceList>) data.getExtras().getSerializable("result") ;
					LogFactory.createLog().i("mAllList.size-->"+mAllList.size());
				}

				loadDialog = DialogUtil.createLoadingDialog(HjInventoryInfosActivity.this, getString(R.string.wait));
				if (loadDialog != null && !this.isFinishing()) {
					loadDialog.show();
				}
				if(!StringUtil.isEmpty(checkstate)){
					getCheckInfoById2("");
				}
				getStockCheckInfoList();

				onRefresh();
			}
		}
	}

	/**
	 * Resetting to page 1 makes the item listener clear mList before adding the new rows.
	 */
	public void onRefresh() {
		pageIndex = 1;
		getCheckInfoById(checkstate);
	}
	/**
	 * 盘点列表 单据详情
	 *
	 */
	protected void getCheckInfoById (String checkState) {
		if (!ConnectivityUtil.isOnline(this)) {
			if (loadDialog != null && !this.isFinishing()) {
				loadDialog.dismiss();
			}
			rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
			return;
		}
		if (mUser == null) {
			if (loadDialog != null && !this.isFinishing()) {
				loadDialog.dismiss();
			}
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		final Paramats mParamats = new Paramats("StockCheckAction.GetCheckInfoById", mUser.rentid);
		mParamats.setParameter("rentid", mUser.rentid);
		mParamats.setParameter("chainid", mUser.chainid);
		mParamats.setParameter("userid", mUser.userid);
		mParamats.setParameter("usertoken", userToken);
		mParamats.setParameter("checkstate", checkState);
		mParamats.setParameter("id", mHjInventoryInformationList.id); // 主表Id
		Pager page = new Pager();
        page.PageIndex = pageIndex;
		page.PageSize = pageSize;
		mParamats.Pager = page;
		ApiCaller2 mApiCaller = new ApiCaller2(new GetStockCheckInfoListener(this));
		mApiCaller.entrace(Constant.getErpUrl(HjInventoryInfosActivity.this),
				mParamats, HjInventoryInfosActivity.this, false);
	}


	/**
	 * 获取盘点清单单据信息
	 *
	 */
	protected void getStockCheckInfoList () {
		if (!ConnectivityUtil.isOnline(this)) {
			rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
			return;
		}
		if (mUser == null) {
			if (loadDialog != null && !this.isFinishing()) {
				loadDialog.dismiss();
			}
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		final Paramats mParamats = new Paramats("StockCheckAction.GetStockCheckInfoList", mUser.rentid);
		mParamats.setParameter("rentid", mUser.rentid);
		mParamats.setParameter("chainid", mUser.chainid);
		mParamats.setParameter("userid", mUser.userid);
		mParamats.setParameter("usertoken", userToken);
		mParamats.setParameter("checkstate", "");
		mParamats.setParameter("keywords", "");
		mParamats.setParameter("id",mHjInventoryInformationList.id);
		Pager page = new Pager();
		page.PageIndex = pageIndex;
		page.PageSize =  pageSize;
		mParamats.Pager = page;
		ApiCaller2 mApiCaller = new ApiCaller2(new GetStockCheckOrderInfoListener(this));
		mApiCaller.entrace(Constant.getErpUrl(HjInventoryInfosActivity.this),
				mParamats, HjInventoryInfosActivity.this, false);
	}

	/**
	 * 请求审核单据
	 *
	 */
	public void StockCheck(int index) {
		loadDialog = DialogUtil.createLoadingDialog(HjInventoryInfosActivity.this,
				getString(R.string.wait));
		if (loadDialog != null && !this.isFinishing()) {
			loadDialog.show();
		}
		if (mUser == null) {
			if (loadDialog != null && !this.isFinishing()) {
				loadDialog.dismiss();
			}
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		final Paramats paramats = new Paramats("StockCheck_AppCheck", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("flag", index);
		paramats.setParameter("auditname", mUser.username);
		paramats.setParameter("auditid", mUser.userid);
		paramats.setParameter("id", mHjInventoryInformationList.id);
		ApiCaller2 mApiCaller = new ApiCaller2(new CheckListener(this));
		mApiCaller.entrace(Constant.getErpUrl(HjInventoryInfosActivity.this), paramats,
				HjInventoryInfosActivity.this, true);
	}

	/**
	 * 单据详情
	 *
	 */
	protected void getCheckInfoById2 (String checkState) {
		if (!ConnectivityUtil.isOnline(this)) {
			rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
			return;
		}
		if (mUser == null) {
			if (loadDialog != null && !this.isFinishing()) {
				loadDialog.dismiss();
			}
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		final Paramats mParamats = new Paramats("StockCheckAction.GetCheckInfoById", mUser.rentid);
		mParamats.setParameter("rentid", mUser.rentid);
		mParamats.setParameter("chainid", mUser.chainid);
		mParamats.setParameter("userid", mUser.userid);
		mParamats.setParameter("usertoken", userToken);
		mParamats.setParameter("checkstate", checkState);
		mParamats.setParameter("id", mHjInventoryInformationList.id); // 主表Id
		Pager page = new Pager();
		page.PageIndex = pageIndex;
		page.PageSize = pageSize;
		mParamats.Pager = page;
		ApiCaller2 mApiCaller = new ApiCaller2(new GetStockCheckInfoListener2(this));
		mApiCaller.entrace(Constant.getErpUrl(HjInventoryInfosActivity.this),
				mParamats, HjInventoryInfosActivity.this, false);
	}


	/**
	 * 盘点单据回调
	 *
	 */
	public class CheckListener extends DefaultHttpCallback {
		public CheckListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			super.onResponseSuccess(result);
			// GsonUtil turns the JSON reply into a ReturnValue whose Message is shown.
			ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
			ToastUtil.showToast(HjInventoryInfosActivity.this, mReturnValue.Message);
			/** 刷新盘点详情 */
			bnInvite.setVisibility(View.GONE);
			// Setting the filter to "2" keeps later reloads, such as onRefresh, on the closed tab
			// that setViewColor(3) highlights.
			checkstate = "2";
			setViewColor(3);
			getCheckInfoById(checkstate);
			getStockCheckInfoList();
			setResult(RESULT_OK);
		}

		@Override
		public void onResponseFailed(String result) {
			super.onResponseFailed(result);
			if (loadDialog != null && !HjInventoryInfosActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (null != mReturnValue) {
				ToastUtil.showToast(HjInventoryInfosActivity.this, mReturnValue.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}

	/**
	 * 盘点清单主表信息回调
	 *
	 */
	private class GetStockCheckOrderInfoListener extends DefaultHttpCallback{
		public GetStockCheckOrderInfoListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			rlFirstLoad.setVisibility(View.GONE);
			if (loadDialog != null && !HjInventoryInfosActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
			List<HjInventoryInformationList> mlist = mReturnValue.getPersons("table", HjInventoryInformationList.class);
			if (null != mlist && mlist.size() > 0) {
				mHjInventoryInformationList = mlist.get(0);
			}
			refreshData();
		}

		@Override
		public void onResponseFailed(String result) {
			if (loadDialog != null && !HjInventoryInfosActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			rlFirstLoad.setVisibility(View.GONE);
			ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (null != mReturnValue) {
				ToastUtil.showToast(getApplicationContext(), mReturnValue.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}


	/**
	 * Item list callback: updates the three tab counts from the "total" table and puts the "table"
	 * rows into mList, and into mAllList when no filter is set.
	 */
	private class GetStockCheckInfoListener extends DefaultHttpCallback{
		public GetStockCheckInfoListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			rlFirstLoad.setVisibility(View.GONE);
			if (loadDialog != null && !HjInventoryInfosActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
			List<HjInventoryProduceList> mlist = mReturnValue.getPersons("table", HjInventoryProduceList.class);
			/** 设置个数 */
			List<Map<String, Object>> totalList = mReturnValue.getDataTableFieldValue("total");
			// Counts are zeroed first, so a state missing from the "total" table shows 0.
			weipan = 0;
			zaipan = 0;
			yipan = 0;
			if (null != totalList && totalList.size() > 0) {
				try {
					// Each row carries a checkstate and a count, e.g. rows {0, 3} and {2, 5} give
					// weipan 3, zaipan 0, yipan 5.
					for (Map<String, Object> map : totalList) {
						if (StringUtil.parseDouble(map.get("checkstate").toString()) == 0.0) {
							weipan = (int) StringUtil.parseDouble(map.get("count").toString());
						} else if (StringUtil.parseDouble(map.get("checkstate").toString()) == 1.0) {
							zaipan = (int) StringUtil.parseDouble(map.get("count").toString());
						} else if (StringUtil.parseDouble(map.get("checkstate").toString()) == 2.0) {
							yipan = (int) StringUtil.parseDouble(map.get("count").toString());
						}
					}
					mWeipCountTv.setText("["+weipan+"]");
					mZaipCountTv.setText("["+zaipan+"]");
					mPanjCountTv.setText("["+yipan+"]");
					// When the closed count equals the header's item count every item is closed,
					// so scanning is hidden.
					if(yipan == StringUtil.parseDouble(mHjInventoryInformationList.details)){
						bnInvite.setVisibility(View.GONE);
					}

				} catch (Exception e) {
					mWeipCountTv.setText("["+0+"]");
					mZaipCountTv.setText("["+0+"]");
					mPanjCountTv.setText("["+0+"]");
				}
			}
			if (null != mlist && mlist.size() > 0) {
				/** 查询全部时清空集合重新赋值 */
				if(StringUtil.isEmpty(checkstate)){
					mAllList.clear();
					mAllList.addAll(mlist);
				}
				if (pageIndex == 1) {
					mList.clear();
				}
				mList.addAll(mlist);
				mInventoryInfoAdapter.notifyDataSetChanged();
			} else {
				// An empty first page clears the list so rows from an earlier filter do not
				// linger.
				if (pageIndex == 1) {
					mList.clear();
					mInventoryInfoAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onResponseFailed(String result) {
			if (loadDialog != null && !HjInventoryInfosActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			rlFirstLoad.setVisibility(View.GONE);
			mWeipCountTv.setText("["+0+"]");
			mZaipCountTv.setText("["+0+"]");
			mPanjCountTv.setText("["+0+"]");
			ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (null != mReturnValue) {
				ToastUtil.showToast(getApplicationContext(), mReturnValue.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}

	/**
	 * 库存保存商品之后的总单据结果回调
	 */
	private class GetStockCheckInfoListener2 extends DefaultHttpCallback{
		public GetStockCheckInfoListener2(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			rlFirstLoad.setVisibility(View.GONE);
			if (loadDialog != null && !HjInventoryInfosActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
			List<HjInventoryProduceList> mlist = mReturnValue.getPersons("table", HjInventoryProduceList.class);
			if (null != mlist && mlist.size() > 0) {
				/** 清空全部商品集合重新赋值 */
				mAllList.clear();
				mAllList.addAll(mlist);
			}
		}

		@Override
		public void onResponseFailed(String result) {
			if (loadDialog != null && !HjInventoryInfosActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
		}
	}

	/**
	 * 盘结
	 */
	public class PanJieListener extends DefaultHttpCallback {
		public PanJieListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			super.onResponseSuccess(result);
			if (loadDialog != null && !HjInventoryInfosActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			setResult(RESULT_OK);
			getStockCheckInfoList();
			onRefresh();
		}

		@Override
		public void onResponseFailed(String result) {
			super.onResponseFailed(result);
			ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (null != mReturnValue) {
				ToastUtil.showToast(HjInventoryInfosActivity.this, mReturnValue.Message);
			}
		}
	}


	/**
	 * StartCheck callback: success continues straight to endCheck, using pickQtyStr and
	 * currentHjInventory still set from the quantity dialog; failure logs the raw reply and toasts
	 * any message.
	 */
	class StateUpdListener extends DefaultHttpCallback{


		public StateUpdListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			super.onResponseSuccess(result);
			setResult(RESULT_OK);
			endCheck();
		}

		@Override
		public void onResponseFailed(String result) {
			super.onResponseFailed(result);
			if (loadDialog != null && !HjInventoryInfosActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			Log.e("LOG",result);
			ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (null != mReturnValue) {
				ToastUtil.showToast(getApplicationContext(), mReturnValue.Message);
			}
		}
	}

}
