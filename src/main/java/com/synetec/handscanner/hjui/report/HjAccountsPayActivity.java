/*
 * Shows a paged list of payable amounts per vendor, fetched from an ERP endpoint and filtered by
 * date range, vendor and sort order. onRefresh and onLoadMore wait 2 seconds, then set pageIndex
 * (reset to 1 or incremented) and call getRePortPayAbleSearch. That call sends the shared filter
 * fields plus a Pager, and RePortPayAbleSearchListener either replaces or appends rows in mList,
 * which the adapter displays. The filter popup edits those fields and starts a refresh when its
 * search button is pressed. The date and vendor dialogs write into text views that only
 * showPopuWindow assigns, so they are reached only from inside the popup.
 */
package com.synetec.handscanner.hjui.report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.synetec.handscanner.adapt.HjAccountsPayAdapt;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 应付账款
 */
public class HjAccountsPayActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	/**
	 * rlFirstLoad covers the list until the first response arrives; inside it rlLoad shows
	 * progress and rlClick is the retry area shown when offline.
	 */
	RelativeLayout rlFirstLoad, rlLoad, rlClick;
	RelativeLayout rlAddAccessoriesSearch;// 弹窗筛选按钮

	/**
	 * Dimming layer shown while the filter popup is open and hidden again on dismiss.
	 */
	View mViewHuise;

	// 此界面的参数
	String routeStr;// 路线
	String routeIdStr;// 路线编码
	String customNameStr;// 客户名称
	/**
	 * Sent as the vendorid parameter; set from the vendor picker and reset to empty when the
	 * vendor name field is blank.
	 */
	String customerIdStr;// 客户id
	String begindateStr, enddateStr;// 开始时间，结束时间
	String areaidStr;// 区域编码
	String arearNameStr;// 区域名称
	/**
	 * Equals the sort spinner position, 0 to 4; stays 0 until the user picks another entry.
	 */
	int orderby;// 排序方式

	/**
	 * Assigned only in showPopuWindow, so they are null until the popup has been opened once.
	 */
	TextView mTvCustom, mTvBegindate, mTvEndDate;// 客户名称、开始日期、结束日期

	HjAccountsPayAdapt mHjAccountsPayAdapt;
	/**
	 * Shared with the adapter; list positions are one above these indexes, as onItemClick
	 * subtracts one.
	 */
	List<Map<String, Object>> mList;
	XListView mlvAccountsReceivable;// 应付账款listview

	// 加载数据的参数
	int pageIndex = 1; // 第一页
	/**
	 * Each request asks for pageIndex with 10 rows.
	 */
	int pageSize = 10; // 每页条数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accounts_pay);
		initView();
	}

	/*
	 * 获取控件
	 */
	private void initView() {
		// Calendar.MONTH is zero-based, hence the +1, and nothing is zero-padded: on the seventh
		// day of the third month the range is year-3-1 to year-3-7.
		Calendar now = Calendar.getInstance();
		String year = now.get(Calendar.YEAR) + "";
		String month = (now.get(Calendar.MONTH) + 1) + "";
		String day = (now.get(Calendar.DATE)) + "";
		begindateStr = year + "-" + month + "-" + "1";
		enddateStr = year + "-" + month + "-" + day;

		mViewHuise = findViewById(R.id.view_huse);
		TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText("应付账款");
		rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);// 第一次启动加载
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlBack.setOnClickListener(this);
		rlAddAccessoriesSearch = (RelativeLayout) findViewById(R.id.rl_add_accessories_search);// 弹窗筛选框
		rlAddAccessoriesSearch.setOnClickListener(this);
		rlAddAccessoriesSearch.setVisibility(View.VISIBLE);

		// A right swipe closes the screen; a left swipe opens the filter popup anchored on the
		// filter button.
		setScrollerListener(new BaseActivity.ScrollerListener() {

			@Override
			public void right() {
				finish();
			}

			@Override
			public void left() {
				showPopuWindow(rlAddAccessoriesSearch);
			}
		});

		mlvAccountsReceivable = (XListView) findViewById(R.id.lv_accounts_pay);
		// Touches go to the BaseActivity gesture detector; its return value decides whether the
		// list still handles the event itself.
		mlvAccountsReceivable.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 滑动手势监听
				return mDetector.onTouchEvent(event);
			}
		});
		mList = new ArrayList<Map<String, Object>>();
		mHjAccountsPayAdapt = new HjAccountsPayAdapt(this, mList);
		mlvAccountsReceivable.setAdapter(mHjAccountsPayAdapt);
		mlvAccountsReceivable.setPullRefreshEnable(true);
		mlvAccountsReceivable.setPullLoadEnable(true);
		mlvAccountsReceivable.setXListViewListener(this);
		mlvAccountsReceivable.setOnItemClickListener(this);

		// The first load uses the same delayed refresh path as pull-to-refresh.
		onRefresh();
	}

	/*
	 * 调供应商应付款查询的接口
	 */
	protected void getRePortPayAbleSearch() {
		// 检查网络连接
		if (!ConnectivityUtil.isOnline(this)) {
			// Offline: the loading dialog is dismissed and the still-visible first-load overlay
			// switches from progress to retry.
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
			return;
		}

		// 检查用户信息
		if (mUser == null) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ToastUtil.showToast(getApplicationContext(),
					getString(R.string.no_login));
			return;
		}

		Paramats paramats = new Paramats("RePortPayAbleSearch",
				mUser.rentid);

		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("begindate", begindateStr);
		paramats.setParameter("enddate", enddateStr);
		paramats.setParameter("vendorid", customerIdStr);
		paramats.setParameter("orderby", orderby);

		Pager pager = new Pager();
		pager.PageIndex = pageIndex;
		pager.PageSize = pageSize;
		// The Pager carries whichever page onRefresh or onLoadMore set just before this call.
		paramats.Pager = pager;

		ApiCaller2 caller = new ApiCaller2(
				new RePortPayAbleSearchListener(this));
		// The response is handled by RePortPayAbleSearchListener, which updates mList and
		// pageIndex.
		caller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	/*
	 * 按键监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry after being offline: show progress again and run a fresh first-page load.
		case R.id.rl_click:// 重新加载
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			onRefresh();
			break;
		case R.id.rl_back:// 返回
			finish();
			break;
		case R.id.rl_add_accessories_search:// 弹窗筛选按钮
			showPopuWindow(v);
			break;
		case R.id.tv_custom:// 自定义客户查询的dialog
			showCustomDialog(1, customNameStr, 1,
					new BaseActivity.HandleFullDialogItemClickEvent() {

						@Override
						public void itemclick(int i) {
							if (mfuzzyQueryDialog != null && !isFinishing()) {
								mfuzzyQueryDialog.dismiss();
							}
							// mListSearch is the BaseActivity result list behind the picker; i
							// indexes it directly.
							Map<String, Object> map = mListSearch.get(i);
							if (!StringUtil.isEmpty(map.get("myname"))) {
								customNameStr = map.get("myname") + "";
								mTvCustom.setText(customNameStr);
							}
							if (!StringUtil.isEmpty(map.get("customerid"))) {
								// The id goes through a double and an int cast, so "12.0" becomes
								// "12".
								customerIdStr = (int) StringUtil.parseDouble(map
										.get("customerid") + "")
										+ "";
							}
						}

						@Override
						public void setValue(String str) {

						}

						@Override
						public void noValueListenener() {
							// Clearing the picker resets both the shown name and the id sent to
							// the server.
							customNameStr = "";
							mTvCustom.setText("");
							customerIdStr = "";
						}
					});
			break;
		case R.id.tv_begin_date:// 开始时间
			showDateDialog(1);
			break;
		case R.id.tv_end_date:// 结束时间
			showDateDialog(0);
			break;
		default:
			break;
		}

	}

	/**
	 * 选择日期dialog
	 * 
	 * @param which 1：开始时间，0：结束时间
	 */
	private void showDateDialog(final int which) {
		View mLayout = LayoutInflater.from(HjAccountsPayActivity.this).inflate(
				R.layout.dialog_date, null);
		final DatePicker datePicker = (DatePicker) mLayout
				.findViewById(R.id.dataPicker);

		Calendar now = Calendar.getInstance();
		// The picker always opens at today, not at the currently chosen date.
		datePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH),
				now.get(Calendar.DATE));

		new AlertDialog.Builder(HjAccountsPayActivity.this).setTitle("设置日期")
				.setView(mLayout).setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						int year = datePicker.getYear();
						int day = datePicker.getDayOfMonth();
						// DatePicker months are zero-based, so 0 becomes 1, matching the unpadded
						// format built in initView.
						int month = datePicker.getMonth() + 1;

						if (which == 1) {
							begindateStr = year + "-" + month + "-" + day;
							mTvBegindate.setText(begindateStr);
						} else if (which == 0) {
							enddateStr = year + "-" + month + "-" + day;
							mTvEndDate.setText(enddateStr);
						}
					}
				}).show();
	}

	/*
	 * 弹窗筛选(日期，排序方式)
	 */
	private void showPopuWindow(View v) {
		View contentView = getLayoutInflater().inflate(
				R.layout.ppw_accounts_pay_search_info, null);
		View view_huise = contentView.findViewById(R.id.view_huise);
		Button bn_search = (Button) contentView.findViewById(R.id.bn_search);// 搜索按钮

		mTvBegindate = (TextView) contentView.findViewById(R.id.tv_begin_date);
		mTvBegindate.setText(begindateStr);
		mTvBegindate.setOnClickListener(this);
		mTvEndDate = (TextView) contentView.findViewById(R.id.tv_end_date);
		mTvEndDate.setOnClickListener(this);
		mTvEndDate.setText(enddateStr);
		mTvCustom = (TextView) contentView.findViewById(R.id.tv_custom);// 客户名称
		mTvCustom.setText(customNameStr);
		mTvCustom.setOnClickListener(this);

		Spinner sp_orders = (Spinner) contentView.findViewById(R.id.sp_orders);// 排序方式
		String[] paystype = HjAccountsPayActivity.this.getResources()
				.getStringArray(R.array.pay_orders);
		ArrayAdapter<String> adapters = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, paystype);
		adapters.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_orders.setAdapter(adapters);

		// Restores the stored sort choice; for 0 the spinner keeps its default first entry.
		if (orderby == 1) {
			sp_orders.setSelection(1);
		} else if (orderby == 2) {
			sp_orders.setSelection(2);
		} else if (orderby == 3) {
			sp_orders.setSelection(3);
		} else if (orderby == 4) {
			sp_orders.setSelection(4);
		}

		// Only stores the choice; the query runs when the search button is pressed.
		sp_orders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (position == 0) {
					orderby = 0;
				} else if (position == 1) {
					orderby = 1;
				} else if (position == 2) {
					orderby = 2;
				} else if (position == 3) {
					orderby = 3;
				} else if (position == 4) {
					orderby = 4;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				orderby = 0;
			}
		});

		if (mViewHuise.getVisibility() == View.GONE) {
			mViewHuise.setVisibility(View.VISIBLE);
		}

		final int mScreenWidth = CommonUtil.getScreenWidth(this);
		// Full screen width and parent height, dropped below the anchor view with no offset.
		final PopupWindow mPw = new PopupWindow(contentView, mScreenWidth,
				LayoutParams.MATCH_PARENT);
		mPw.setOutsideTouchable(true);
		mPw.setFocusable(true);
		mPw.setAnimationStyle(R.style.popwin_anim_style);
		// A transparent background (colour 0) is set together with outside-touchable and
		// focusable.
		mPw.setBackgroundDrawable(new ColorDrawable(0));
		mPw.showAsDropDown(v, 0, 0);

		mPw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (mViewHuise.getVisibility() == View.VISIBLE) {
					mViewHuise.setVisibility(View.GONE);
				}
			}
		});

		bn_search.setOnClickListener(new View.OnClickListener() {// 筛选按钮监听

					@Override
					public void onClick(View arg0) {
						// A blank vendor name clears the id so an earlier vendor is not still
						// sent.
						if (StringUtil.isEmpty(mTvCustom.getText().toString())) {
							customerIdStr = "";
						}
						mPw.dismiss();

						// This dialog is dismissed by the response handlers, or by the offline or
						// not-logged-in branches.
						loadDialog = DialogUtil.createLoadingDialog(
								HjAccountsPayActivity.this, getString(R.string.wait));
						if (loadDialog != null && !isFinishing()) {
							loadDialog.show();
						}
						// The filters take effect through the normal 2-second refresh, starting
						// again from page 1.
						onRefresh();
					}
				});

		// Tapping the dim area of the popup closes it, which also hides mViewHuise through the
		// dismiss listener.
		view_huise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPw != null) {
					mPw.dismiss();
				}
			}
		});
	}

	/*
	 * item点击，跳转到应付款明细
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is not a data row here, hence the minus one.
		Map<String, Object> map = mList.get(position - 1);

		Intent intent = new Intent(this, HjAccountsPayDetailActivity.class);
		// The vendor id travels under the key "customerid"; rows without one open the detail
		// screen without that extra.
		if (!StringUtil.isEmpty(map.get("vendorid"))) {
			intent.putExtra("customerid", map.get("vendorid") + "");
		}
		intent.putExtra("begindate", begindateStr);
		intent.putExtra("enddate", enddateStr);
		startActivity(intent);
	}

	/**
	 * 停止刷新，重置View的状态
	 */
	private void onLoad() {
		// Called right after the request is sent, not when its response arrives.
		mlvAccountsReceivable.stopRefresh();
	}

	/*
	 * 刷新(头部刷新)
	 */
	@Override
	public void onRefresh() {
		// Each refresh waits 2000 ms, then starts again at page 1.
		mlvAccountsReceivable.postDelayed(new Runnable() {

			@Override
			public void run() {
				pageIndex = 1;
				getRePortPayAbleSearch();
				onLoad();
			}
		}, 2000);
	}

	/*
	 * 刷新(加载更多)
	 */
	@Override
	public void onLoadMore() {
		mlvAccountsReceivable.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The page number is raised before the request; a failed or empty load-more lowers
				// it again in the response handlers.
				pageIndex++;
				getRePortPayAbleSearch();
				onLoad();
			}
		}, 2000);
	}

	/*
	 * 获取应付账款接口的监听
	 */
	private class RePortPayAbleSearchListener extends DefaultHttpCallback {

		public RePortPayAbleSearchListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);

			// Any response, success or failure, removes the first-load overlay.
			rlFirstLoad.setVisibility(View.GONE);
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}

			ReturnValue values = GsonUtil.getPerson(json,
					ReturnValue.class);
			List<Map<String, Object>> list = values
					.getDataTableFieldValue("table");
			if (list != null && list.size() > 0) {
				if (pageIndex == 1) {
					// Page 1 replaces the list; later pages are appended below the rows already
					// shown.
					mList.clear();
				}
				int result = list.size();
				// The row count of this page is handed to the list view; an empty first page
				// passes -1 instead.
				mlvAccountsReceivable.setResult(result);
				mlvAccountsReceivable.stopLoadMore();

				mList.addAll(list);
				mHjAccountsPayAdapt.notifyDataSetChanged();
			} else {
				// An empty later page leaves the current rows untouched and steps pageIndex back;
				// only an empty first page clears the list.
				if (pageIndex == 1) {
					mList.clear();
					mHjAccountsPayAdapt.notifyDataSetChanged();
					mlvAccountsReceivable.setResult(-1);
				} else {
					pageIndex--;
				}
				mlvAccountsReceivable.stopLoadMore();
			}
		}

		@Override
		public void onResponseFailed(String json) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}

			rlFirstLoad.setVisibility(View.GONE);

			ReturnValue value = GsonUtil.getPerson(json,
					ReturnValue.class);
			if (value != null) {
				// Shows the server's Message when the body parses, else a generic server error.
				ToastUtil.showToast(getApplicationContext(), value.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(),
						getString(R.string.server_error));
			}

			// Same rollback as an empty response: page 1 empties the list, a later page steps
			// pageIndex back so the next load-more asks for it again.
			if (pageIndex == 1) {
				mList.clear();
				mHjAccountsPayAdapt.notifyDataSetChanged();
				mlvAccountsReceivable.setResult(-1);
			} else {
				pageIndex--;
			}
			mlvAccountsReceivable.stopLoadMore();
		}
	}
}
