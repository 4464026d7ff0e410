/*
 * Lets the user start a sales quotation by choosing a customer, payment and delivery options, a
 * logistics company, a department, an amount and a remark. On creation it asks the ERP service for
 * a default customer and fills the customer, payment and delivery fields from it. Later choices
 * come from three places: a broadcast sent by the popup windows, results from the search screen
 * (request codes 200 and 201), and the fuzzy-query dialogs. The list holds a single row that shows
 * either the full header or the compact header, switched by button taps and by scroll direction.
 * Tapping create checks the required fields, then opens the detail screen and saves the choices to
 * shared preferences.
 */
package com.synetec.handscannerupdate.market.quotation;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.MarketCatFoundActivity;
import com.synetec.handscanner.manage.ui.MarketCatSearchActivity;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow02;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.AllTrolleyModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 创建销售报价单
 */
@SuppressLint("InflateParams")
public class AddQuotationActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, OnScrollListener,
		XListView.IXListViewListener {
	/**
	 * Holds the header row. Adapter positions above 0 map to allTrollerys at index position - 1.
	 */
	ListView xListView;
	MyAdapter mAdapter;
	View viewHead;
	LinearLayout linearAll;
	TextView establishCat;
	TextView jiLu;
	/**
	 * Popup windows for payment (type 1) and delivery (type 2). Each is created on its first tap
	 * and reused after that; the choice made in it comes back through broadcastReceiver.
	 */
	SelectPicPopupWindow02 menuWindow02_1;
	SelectPicPopupWindow02 menuWindow02_2;
	TextView jieSuan;
	TextView songHuo;
	RelativeLayout keHuSearch;
	RelativeLayout wuLiuSearch;
	TextView textKeHu;
	TextView textWuLiu;
	View viewHead2;
	ImageView zhiDing;
	/**
	 * Baseline for onScroll: the first visible position and the top offset of its child when last
	 * checked. touchSlop is never assigned in this class, so it stays 0 and any change in offset
	 * counts as movement.
	 */
	private int mLastFirstTop;
	private int mLastFirstPostion;
	private int touchSlop;
	LinearLayout linearAll02;
	/**
	 * Set in onCreate, so other classes can reach the running instance through this static field.
	 */
	public static AddQuotationActivity activity;
	Dialog loadDialog;
	RelativeLayout rl_back;
	TextView tv_title;
	ImageView shopCat02;
	/**
	 * Id and name pairs. jie holds the payment values (paymentid/paymentname), ke the customer, wu
	 * the logistics company, and song the delivery values (deliverid/delivername). They are filled
	 * from the default customer, dialogs, broadcasts and activity results, and read when the
	 * quotation is created.
	 */
	String jieId;
	String keId;
	String wuId;
	String jieName;
	String keName;
	String wuName;
	String songId;
	String songName;

	TextView tv_department;// 部门
	public String str_department;
	public String str_departmentId;

	EditText editZeRang;
	EditText editBeiZhu;
	/**
	 * Remembers the edit field that last gained focus, so getView can give focus back to it when
	 * the header row is redrawn.
	 */
	EditText currentEdittext;

	final int TYPE_1 = 0;
	final int TYPE_2 = 1;

	/**
	 * Paging mode that MarkCatTui reads when a response arrives: 1 replaces allTrollerys and the
	 * record count, 2 appends the new page.
	 */
	int isRefLodPag = 1;
	int page;
	/**
	 * Rows of the fetched quotation list, in server order, grown page by page.
	 */
	List<AllTrolleyModle> allTrollerys = new ArrayList<AllTrolleyModle>();
	public String myBarCode = "";//扫描领取编号
	/**
	 * Set only by the payment broadcast. When it is "6", creating a quotation also requires a
	 * logistics company.
	 */
	String flag="";

	/**
	 * Registers the receiver through lbm on every resume. It is unregistered only in onDestroy.
	 */
	protected void onResume() {
		super.onResume();

		// 实例化广播过滤器
		IntentFilter intentfilter = new IntentFilter("jason.broadcast.JS");

		// 注册广播
		lbm.registerReceiver(broadcastReceiver, intentfilter);
	}

	protected void onDestroy() {
		super.onDestroy();
		if (broadcastReceiver != null) {
			lbm.unregisterReceiver(broadcastReceiver);
		}
	}

	/**
	 * When the extra isJie is "1", the intent carries a payment choice and the flag that controls
	 * the logistics check. Any other value is treated as a delivery choice. Only the matching
	 * fields and label change.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("1".equals(intent.getStringExtra("isJie"))) {
				jieId = intent.getStringExtra("jieId");
				jieName = intent.getStringExtra("jieName");
				flag=intent.getStringExtra("flag");
				jieSuan.setText(jieName);
			} else {
				songId = intent.getStringExtra("songId");
				songName = intent.getStringExtra("songName");
				songHuo.setText(songName);
			}

		}
	};

	/**
	 * activity and myBarCode are set before initView, so the static reference and the barcode
	 * exist before the default-customer request goes out.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_market_cat);
		myBarCode = getIntent().getStringExtra("myBarCode");
		initView();
	}

	/**
	 * 初始化
	 */
	public void initView() {
		// Both headers are inflated without a parent because getView returns them directly as the
		// list's row 0.
		viewHead = LayoutInflater.from(this).inflate(R.layout.marketheadview,
				null);
		viewHead2 = LayoutInflater.from(this).inflate(R.layout.viewhead2, null);
		// The compact header starts hidden, so the first getView call returns the full header.
		viewHead2.setVisibility(View.GONE);
		initHeadView();
		tv_title = (TextView) findViewById(R.id.tv_title);
		shopCat02 = (ImageView) findViewById(R.id.shopCat);
		tv_title.setText("销售报价单");

		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		xListView = (ListView) findViewById(R.id.listView);
		zhiDing = (ImageView) findViewById(R.id.zhiding);

		rl_back.setOnClickListener(this);
		shopCat02.setOnClickListener(this);
		zhiDing.setOnClickListener(this);
		xListView.setOnItemClickListener(this);
		mAdapter = new MyAdapter();
		xListView.setAdapter(mAdapter);

		// Runs asynchronously; the labels fill in when GetDefaultCustomerListener gets a response.
		// page is prepared for onRefresh and onLoadMore.
		getDefaultCustomer();// 获取默认客户
		page = 1;
	}

	/**
	 * 初始化头部布局
	 */
	public void initHeadView() {
		// Must run after viewHead and viewHead2 are inflated, because it looks up views in both.
		viewHead.findViewById(R.id.sousuo).setOnClickListener(this);
		linearAll = (LinearLayout) viewHead.findViewById(R.id.linearAll);
		linearAll02 = (LinearLayout) viewHead2.findViewById(R.id.linearAll02);
		jiLu = (TextView) viewHead.findViewById(R.id.jilu);
		jieSuan = (TextView) viewHead.findViewById(R.id.jiesuan);
		songHuo = (TextView) viewHead.findViewById(R.id.songhuo);
		establishCat = (TextView) viewHead.findViewById(R.id.establishCat);
		establishCat.setText("创建报价单");

		keHuSearch = (RelativeLayout) viewHead.findViewById(R.id.keHuSearch);
		wuLiuSearch = (RelativeLayout) viewHead.findViewById(R.id.wuLiuSearch);

		textKeHu = (TextView) viewHead.findViewById(R.id.editKeHu);
		textWuLiu = (TextView) viewHead.findViewById(R.id.editWuLiu);
		editZeRang = (EditText) viewHead.findViewById(R.id.editzerang);
		tv_department = (TextView) viewHead.findViewById(R.id.tv_department);
		editBeiZhu = (EditText) viewHead.findViewById(R.id.editbeizhu);

		jieSuan.setOnClickListener(this);
		songHuo.setOnClickListener(this);
		keHuSearch.setOnClickListener(this);
		wuLiuSearch.setOnClickListener(this);
		establishCat.setOnClickListener(this);
		textKeHu.setOnClickListener(this);
		textWuLiu.setOnClickListener(this);
		tv_department.setOnClickListener(this);

		// Both focus listeners only record which field was focused. getView uses that to restore
		// focus.
		editZeRang.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// 此处为得到焦点时的处理内容
					currentEdittext = (EditText) v;
				}
			}
		});
		editBeiZhu.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// 此处为得到焦点时的处理内容
					currentEdittext = (EditText) v;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		// Brings back the full header, hides the compact one and the cart button, and scrolls to
		// the top so the header row is visible.
		case R.id.shopCat:
			viewHead.setVisibility(View.VISIBLE);
			linearAll.setVisibility(View.VISIBLE);
			viewHead2.setVisibility(View.GONE);
			linearAll02.setVisibility(View.GONE);
			shopCat02.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
			xListView.setSelection(0);
			break;
		// The popup only shows the choices. The selection arrives later in broadcastReceiver.
		case R.id.jiesuan:
			if (menuWindow02_1 == null) {
				menuWindow02_1 = new SelectPicPopupWindow02(this, 1,
						"isMarkCat", loadDialog);
			}
			menuWindow02_1.showAtLocation((View) findViewById(R.id.jiesuan),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.songhuo:
			if (menuWindow02_2 == null) {
				menuWindow02_2 = new SelectPicPopupWindow02(this, 2,
						"isMarkCat", loadDialog);
			}
			menuWindow02_2.showAtLocation((View) findViewById(R.id.songhuo),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		// Passes pag "1" and the current customer id. The search screen's answer is read under
		// request code 200 in onActivityResult.
		case R.id.keHuSearch:
			intent = new Intent(this, MarketCatSearchActivity.class);
			intent.putExtra("pag", "1");
			intent.putExtra("keId", keId);
			startActivityForResult(intent, 200);
			break;
		// Passes pag "2". The chosen logistics company comes back under request code 201.
		case R.id.wuLiuSearch:
			intent = new Intent(this, MarketCatSearchActivity.class);
			intent.putExtra("pag", "2");
			startActivityForResult(intent, 201);
			break;
		// The check reads the labels, not the id fields, so a label filled by any source counts as
		// chosen.
		case R.id.establishCat:
			if ("".equals(textKeHu.getText().toString())
					|| "".equals(jieSuan.getText().toString())
					|| "".equals(songHuo.getText().toString())) {
				ToastUtil.showToast(this, "客户、结算方式、送货方式不能为空");
			} else {
				// Under payment flag "6", a blank logistics label blocks creation with a toast;
				// otherwise the detail screen opens.
				if (flag.equals("6") && textWuLiu.getText().toString().equals("")) {
					ToastUtil.showToast(this, "此结算方式下物流公司不能为空");
				}else{
					intent = new Intent(this, QuotationDetailsActivity.class);
					// An empty danId tells QuotationDetailsActivity it is a new quotation.
					intent.putExtra("danId", "");
					intent.putExtra("keId", keId);
					intent.putExtra("keNewName", keName);
					intent.putExtra("jieId",
							MyStringUtil.SubZero(jieId));
					intent.putExtra("songId",
							MyStringUtil.SubZero(songId));
					intent.putExtra("zeRangMoney", editZeRang.getText().toString());
					intent.putExtra("str_departmentId", str_departmentId);
					intent.putExtra("str_department", str_department);
					intent.putExtra("myBarCode", myBarCode);

					// The same choices are also saved under keys ending in "1", including the
					// logistics pair and the remark, which the intent does not carry.
					SharedPreferencesHelper helper = new SharedPreferencesHelper(
							AddQuotationActivity.this);
					helper.putString("jieId1",
							MyStringUtil.SubZero(jieId));
					helper.putString("songId1",
							MyStringUtil.SubZero(songId));
					helper.putString("wuId1", wuId);
					helper.putString("wuName1", wuName);
					helper.putString("zeRangMoney1", editZeRang.getText().toString());
					helper.putString("str_departmentId1", str_departmentId);
					helper.putString("str_department1", str_department);
					helper.putString("remark1", editBeiZhu.getText().toString());

					startActivity(intent);
				}


			}
			break;
		case R.id.zhiding:
			xListView.setSelection(0);
			break;
		case R.id.editKeHu:
			// The dialog opens with the current customer name as its query text. The callbacks
			// below handle a pick or an empty result.
			showCustomDialog(0, keName, 21,
					new HandleFullDialogItemClickEvent() {
						@Override
						public void itemclick(int position) {
							if (mfuzzyQueryDialog != null && !isFinishing()) {
								mfuzzyQueryDialog.dismiss();
							}
							// mListSearch holds the dialog's result rows, so position indexes the
							// row the user picked.
							Map<String, Object> map = mListSearch.get(position);
							// 客户信息
							if (!StringUtil.isEmpty(map.get("name"))) {
								keName = map.get("name").toString();
								textKeHu.setText(keName);
							}
							// 根据客户的ID取结算的信息
							if (jieSuan.getText().toString().equals("")) {
								jieName = StringUtil.getMapValue(map, "paymentname");
								jieId = StringUtil.getMapValue(map, "paymentid");
								jieSuan.setText(jieName);
							}
							// 根据客户的ID取送货的信息
							if (songHuo.getText().toString().equals("")) {
								songName = StringUtil.getMapValue(map, "delivername");
								songId = StringUtil.getMapValue(map, "deliverid");
								songHuo.setText(songName);
							}
							// The id is parsed as a number and cast to int, so "15.0" becomes
							// "15". If the parse fails, the previous keId is kept.
							if (!StringUtil.isEmpty(map.get("id"))) {
								try {
									keId = (int) StringUtil.parseDouble(
											map.get("id").toString()) + "";
								} catch (NumberFormatException e) {
								}
							}
						}

						@Override
						public void noValueListenener() {
							// Called when the query returns nothing. It clears the customer so the
							// required-field check fails until a new pick is made.
							keId = "";
							keName = "";
							textKeHu.setText("");
						}

						@Override
						public void setValue(String value) {

						}
					});
			break;
		case R.id.editWuLiu:
			showCustomDialog(0, wuName, 4,
					new HandleFullDialogItemClickEvent() {
						@Override
						public void itemclick(int position) {
							if (mfuzzyQueryDialog != null && !isFinishing()) {
								mfuzzyQueryDialog.dismiss();
							}
							// Logistics rows use the keys "myname" and "customerid" instead of
							// "name" and "id".
							Map<String, Object> map = mListSearch.get(position);
							// 物流公司的信息
							if (!StringUtil.isEmpty(map.get("myname"))) {
								wuName = map.get("myname").toString();
								textWuLiu.setText(wuName);
							}
							if (!StringUtil.isEmpty(map.get("customerid"))) {
								try {
									wuId = (int) StringUtil.exactDoubleValue(
											map.get("customerid").toString())
											+ "";
								} catch (NumberFormatException e) {
								}
							}
						}

						@Override
						public void noValueListenener() {
							wuName = "";
							wuId = "";
							textWuLiu.setText("");
						}

						@Override
						public void setValue(String value) {

						}
					});
			break;
		// Switches to the compact header and shows the cart button. Tapping shopCat reverses this.
		case R.id.sousuo:
			viewHead.setVisibility(View.GONE);
			linearAll.setVisibility(View.GONE);
			viewHead2.setVisibility(View.VISIBLE);
			linearAll02.setVisibility(View.VISIBLE);
			shopCat02.setVisibility(View.VISIBLE);
			mAdapter.notifyDataSetChanged();

			break;
		case R.id.tv_department:
			/*
			 * 部门
			 */
			// 显示dialog
			showCustomDialog(0, str_department, 10,
					new HandleFullDialogItemClickEvent() {
						@Override
						public void itemclick(int position) {
							if (mfuzzyQueryDialog != null && !isFinishing()) {
								mfuzzyQueryDialog.dismiss();
							}
							// Same pattern as the customer dialog: the department name and an id
							// truncated to an int string, each set only when present in the row.
							Map<String, Object> map = mListSearch.get(position);
							if (!StringUtil.isEmpty(map.get("departmentname"))) {
								str_department = map.get("departmentname")
										.toString();
								tv_department.setText(str_department);
							}
							if (!StringUtil.isEmpty(map.get("departmentid"))) {
								try {
									str_departmentId = (int) StringUtil
											.exactDoubleValue(
													map.get("departmentid")
															.toString()) + "";
								} catch (NumberFormatException e) {
								}
							}
						}

						@Override
						public void noValueListenener() {
							str_departmentId = "";
							str_department = "";
							tv_department.setText("");
						}

						@Override
						public void setValue(String value) {
						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * getCount returns 1, so the list asks only for position 0, which is the header type.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 1;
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
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return TYPE_1;
			}
			return TYPE_2;
		}

		@SuppressLint("SetTextI18n")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// For row 0, viewHead is returned when visible, but viewHead2 takes precedence when it
			// is visible. The visibility flags set by onClick and onScroll therefore decide which
			// header is drawn.
			View v = null;
			int type = getItemViewType(position);
			ViewHolder holder = null;
			switch (type) {
			case TYPE_1:
				if (viewHead.getVisibility() == View.VISIBLE) {
					v = viewHead;
				} else {
					v = null;
				}
				if (viewHead2.getVisibility() == View.VISIBLE) {
					v = viewHead2;
				}
				// 重新获取输入框焦点
				if (currentEdittext != null) {
					currentEdittext.requestFocus();
					currentEdittext.setFocusable(true);
					currentEdittext.setFocusableInTouchMode(true);
				}
				break;
			case TYPE_2:
				// Each call inflates a new row and holder; convertView is not reused.
				holder = new ViewHolder();
				v = LayoutInflater.from(AddQuotationActivity.this).inflate(
						R.layout.marketendview, null);
				holder.textDan = (TextView) v.findViewById(R.id.danhao);
				holder.cangName = (TextView) v
						.findViewById(R.id.manufacturers);
				holder.jiLuNums = (TextView) v.findViewById(R.id.julu);
				holder.moneyAnd = (TextView) v.findViewById(R.id.xianjinjia);
				holder.manName = (TextView) v.findViewById(R.id.name);
				holder.time = (TextView) v.findViewById(R.id.time);
				holder.shangPinShu = (TextView) v.findViewById(R.id.shangpinshu);
				v.setTag(holder);
				break;
			default:
				break;
			}
			switch (type) {
			case TYPE_1:
				break;
			case TYPE_2:
				holder.textDan.setText(allTrollerys.get(position - 1)
						.getDocno());
				holder.cangName.setText(allTrollerys.get(position - 1)
						.getCustomername());
				// An empty amount shows a formatted 0.00. Otherwise the value is formatted, parsed
				// back and printed with doubleToString.
				if ("".equals(allTrollerys.get(position - 1).getAutamt())) {
					String format = MyDoubleUtils.formatDouble(Double
							.parseDouble("0.00"));
					holder.jiLuNums.setText(format);
				} else {
					String format = MyDoubleUtils.formatDouble(Double
							.parseDouble(allTrollerys.get(position - 1)
									.getAutamt()));
					holder.jiLuNums.setText(MyDoubleUtils
							.doubleToString(MyIntegerUtils.parseDouble(format)));
				}

				try {
					// Builds the payment, delivery and logistics text. If both delivery and
					// logistics are blank, the parts are joined with no gaps. If only delivery is
					// blank, one two-space gap comes before logistics. Otherwise every part is
					// separated by two spaces, for example "Cash  Truck  X". Any exception leaves
					// the old text in place.
					if ("".equals(allTrollerys.get(position - 1).getDelivername())
							&& "".equals(allTrollerys.get(position - 1)
							.getLogisticsname())) {
						holder.moneyAnd.setText(allTrollerys.get(position - 1)
								.getPaymentname()
								+ allTrollerys.get(position - 1)
								.getDelivername()
								+ allTrollerys.get(position - 1)
								.getLogisticsname());
					} else if ("".equals(allTrollerys.get(position - 1)
							.getDelivername())) {
						holder.moneyAnd.setText(allTrollerys.get(position - 1)
								.getPaymentname()
								+ allTrollerys.get(position - 1)
								.getDelivername()
								+ "  "
								+ allTrollerys.get(position - 1)
								.getLogisticsname());
					} else {
						holder.moneyAnd.setText(allTrollerys.get(position - 1)
								.getPaymentname()
								+ "  "
								+ allTrollerys.get(position - 1)
								.getDelivername()
								+ "  "
								+ allTrollerys.get(position - 1)
								.getLogisticsname());
					}
				} catch (Exception e) {

				}
				holder.manName.setText(allTrollerys.get(position - 1)
						.getCreatername());
				holder.time.setText(allTrollerys.get(position - 1).getDates());
				holder.shangPinShu.setText("商品"
						+ StringUtil.subZeroAndDot(allTrollerys
								.get(position - 1).getDetails()) + "项，总数量"
						+ StringUtil.subZeroAndDot(allTrollerys
								.get(position - 1).getDetailcount()));
				break;
			default:
				break;
			}
			// The scroll-to-top button appears once a row past position 10 is built.
			if (position > 10) {
				zhiDing.setVisibility(View.VISIBLE);
			} else {
				zhiDing.setVisibility(View.GONE);
			}
			return v;
		}

	}

	class ViewHolder {
		TextView textDan;
		TextView cangName;
		TextView jiLuNums;
		TextView moneyAnd;
		TextView manName;
		TextView time;
		TextView shangPinShu;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Detects scroll direction. If the first visible row changed, only a log line is written and
	 * the baseline is reset. If it is the same row, the top offset decides: going from -20 to -5
	 * means the content moved down, so the full header comes back; going from -5 to -20 means it
	 * moved up, so the compact header shows.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		if (view.getChildAt(0) != null) {
			int top = view.getChildAt(0).getTop();
			if (firstVisibleItem != mLastFirstPostion) {// scrolling to a
				// different line
				if (firstVisibleItem > mLastFirstPostion) {
					Log.e("cs", "--->down");
				} else {
					Log.e("cs", "--->up");
				}
				mLastFirstTop = top;
			} else {// scrolling on the same line
				// if it moves big enough
				if (Math.abs(top - mLastFirstTop) > touchSlop) {
					if (top > mLastFirstTop) {
						Log.e("cs", "equals--->up");
						viewHead.setVisibility(View.VISIBLE);
						linearAll.setVisibility(View.VISIBLE);
						viewHead2.setVisibility(View.GONE);
						linearAll02.setVisibility(View.GONE);
						shopCat02.setVisibility(View.GONE);
					} else if (top < mLastFirstTop) {
						Log.e("cs", "equals--->down");
						viewHead.setVisibility(View.GONE);
						linearAll.setVisibility(View.GONE);
						viewHead2.setVisibility(View.VISIBLE);
						linearAll02.setVisibility(View.VISIBLE);
						shopCat02.setVisibility(View.VISIBLE);
					}
					mLastFirstTop = top;
				}
			}
			// Stored in every case, so the next call compares against this call.
			mLastFirstPostion = firstVisibleItem;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

		// Position 0 is the header, so taps on it are ignored. Row p opens the record at
		// allTrollerys[p - 1].
		if (position < 1) {
			return;
		}
		AllTrolleyModle allTrolley = allTrollerys.get(position - 1);
		if (allTrolley != null) {
			Intent intent = new Intent(this, MarketCatFoundActivity.class);
			intent.putExtra("danId", allTrolley.id);
			intent.putExtra("keId", allTrolley.getCustomerid());
			// onActivityResult has no branch for request code 202, so this screen's result changes
			// nothing here.
			startActivityForResult(intent,202);
		}
	}

	/**
	 * Resets to page 1 in replace mode.
	 */
	@Override
	public void onRefresh() {
		isRefLodPag = 1;
		page = 1;
		getAllTrolley(page);
	}

	/**
	 * Moves to the next page in append mode; for example, the first load-more after a refresh
	 * sends PageIndex 2.
	 */
	@Override
	public void onLoadMore() {
		isRefLodPag = 2;
		page++;
		getAllTrolley(page);
	}

	/**
	 * 获取默认客户
	 */
	private void getDefaultCustomer() {
		// The request carries the action name and the user's rentid, chainid, userid and token.
		// GetDefaultCustomerListener handles the reply.
		Paramats paramats = new Paramats("CustomerAction.GetDefaultCustomer",mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken",userToken);
		ApiCaller2 apiCaller = new ApiCaller2(new GetDefaultCustomerListener(this));
		apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	/**
	 * 获取默认客户侦听
	 */
	private class GetDefaultCustomerListener extends DefaultHttpCallback {
		public GetDefaultCustomerListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String response) {
			LogFactory.createLog().i(response);
			ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
			// Only the first row of the dtCustomer table is used. A null or empty table leaves
			// every field as it was.
			List<Map<String,Object>> list = returnValue.getDataTableFieldValue("dtCustomer");
			if (list !=null && list.size() >0){
				Map<String,Object> map = list.get(0);
				// The customer id goes through subZeroAndDot; the payment and delivery ids are
				// stored exactly as the server sent them.
				keId = StringUtil.subZeroAndDot(map.get("id").toString());
				keName = map.get("name").toString();
				jieName = map.get("paymentname").toString();
				songName = map.get("delivername").toString();
				jieId = map.get("paymentid").toString();
				songId = map.get("deliverid").toString();

				textKeHu.setText(keName);
				jieSuan.setText(jieName);
				songHuo.setText(songName);

			}
		}

		@Override
		public void onResponseFailed(String response) {
			// Shows the server's Message when the body parses; otherwise shows the generic server
			// error text.
			ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
			if (person != null){
				ToastUtil.showToast(getApplicationContext(), person.Message);
			}else{
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}
	/**
	 * 获取销售报价单列表
	 */
	public void getAllTrolley(int page) {
		// The loading dialog opened here is closed in every branch of MarkCatTui.
		showLoadDialog();
		Paramats paramats = new Paramats("SalesOrderAction.GetSaleOrders",mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken",userToken);
		// Every filter is sent empty. Only paging limits the result, at 10 rows a page.
		paramats.setParameter("orderby", "");
		paramats.setParameter("beginDate", "");
		paramats.setParameter("endDate", "");
		paramats.setParameter("docno", "");
		paramats.setParameter("state", "");
		paramats.setParameter("customerId", "");

		Pager pager = new Pager();
		pager.PageIndex = page;
		pager.PageSize = 10;
		paramats.Pager = pager;
		ApiCaller2 apiCaller = new ApiCaller2(new MarkCatTui(this));
		apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	class MarkCatTui extends DefaultHttpCallback {
		public MarkCatTui(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String response) {
			dismissLoadDialog();
			ReturnValue returnValue = MyGsonUtils.parseJSON(response,
					ReturnValue.class);
			// In refresh mode the record count label is set, the rows are replaced, and the
			// adapter is set again, which returns the list to its top.
			if (isRefLodPag == 1) {
				String recordCount = StringUtil.subZeroAndDot(returnValue
						.getReturnItemValue("recordCount").toString());
				jiLu.setText("共" + recordCount + "条记录");
				allTrollerys.clear();
				allTrollerys.addAll(returnValue.getPersons("table",
						AllTrolleyModle.class));
				xListView.setAdapter(mAdapter);
			} else if (isRefLodPag == 2) {
				// In load-more mode an empty page changes nothing; otherwise the rows are appended
				// and the list is redrawn.
				if (returnValue.getPersons("table", AllTrolleyModle.class)
						.size() == 0) {
				} else {
					allTrollerys.addAll(returnValue.getPersons("table",
							AllTrolleyModle.class));
					mAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onResponseFailed(String response) {
			ReturnValue person = GsonUtil.getPerson(response, ReturnValue.class);
			// When the server message is available, the record count is also shown as 0.
			if (person != null) {
				ToastUtil.showToast(getApplicationContext(), person.Message);
				dismissLoadDialog();
				jiLu.setText("共0条记录");
			} else {
				ToastUtil.showToast(getApplicationContext(),
						getString(R.string.server_error));
				dismissLoadDialog();
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 200 sets the customer, delivery and payment from the search screen, overwriting
		// earlier choices. Request 201 sets only the logistics pair. Cancelled results and other
		// codes are ignored.
		if (requestCode == 200 && resultCode == RESULT_OK) {
			keName = data.getStringExtra("keHuName");
			keId = data.getStringExtra("keHuId");
			songName = data.getStringExtra("songName");
			songId = data.getStringExtra("songId");
			jieName = data.getStringExtra("jieName");
			jieId = data.getStringExtra("jieId");
			// 重写onActivityResult后获取值赋值
			textKeHu.setText(data.getStringExtra("keHuName"));
			songHuo.setText(songName);
			jieSuan.setText(jieName);
		} else if (requestCode == 201 && resultCode == RESULT_OK) {
			// 重写onActivityResult后获取值赋值
			textWuLiu.setText(data.getStringExtra("wuName"));
			wuName = data.getStringExtra("wuName");
			wuId = data.getStringExtra("wuId");
		}

	}
}
