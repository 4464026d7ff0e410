/*
 * Shows a paged list of accounts receivable loaded from the ERP endpoint, filtered by a date
 * range, customer, area, route and sort order. The filters are kept in fields. A drop-down search
 * panel built by showPopuWindow edits them, and its search button calls onRefresh. After a
 * two-second delay onRefresh resets pageIndex to 1 and calls getRePortReceiveDetailList, while
 * onLoadMore requests the next page. The response callback replaces or appends rows in mList and
 * notifies the adapter. Tapping a row opens the detail screen with that row's customer id and the
 * same date range.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.synetec.handscanner.adapt.HjAccountsReceivableAdapt;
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

public class HjAccountsReceivableActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	/**
	 * rlFirstLoad is hidden after the first response, whether it succeeds or fails. Inside it,
	 * rlLoad and rlClick swap between a loading state and a retry tap area when the device is
	 * offline.
	 */
	RelativeLayout rlFirstLoad;
	RelativeLayout rlLoad;
	RelativeLayout rlClick;
	/**
	 * Dim overlay shown while the search panel is open and hidden again by the panel's dismiss
	 * listener.
	 */
	View mViewHuise;
	RelativeLayout rlAddAccessoriesSearch;
	XListView mlvAccountsReceivable;
	HjAccountsReceivableAdapt mAccountsReceivableAdapt;// 应收账款适配器
	/**
	 * The adapter is built on this one list, which is only cleared and appended in place, so
	 * notifyDataSetChanged is enough to show new rows.
	 */
	List<Map<String, Object>> mList;
	/**
	 * Sort-order labels; spinner position 0 to 3 maps one-to-one onto orderbyStr.
	 */
	String[] mTypes;
	/**
	 * These panel text views are rebound every time showPopuWindow runs and are null before it
	 * first runs; the handlers that write to them are reachable only from the panel.
	 */
	TextView mTvBegindate;
	TextView mTvEndDate;
	String begindateStr;// 开始时间
	String enddateStr;// 结束时间
	TextView mTvCustom;
	TextView mTvArea;
	TextView mTvRoute;
	String customNameStr;// 客户名字
	/**
	 * The id fields are sent as request parameters and stay null until a choice is made.
	 */
	String customerIdStr;// 客户ID
	String arearNameStr;// 地区名字
	String areaidStr;// 地区ID
	String routeStr;// 路线名字
	String routeIdStr;// 路线ID
	/**
	 * Holds the spinner position as an int; 0 is the default order.
	 */
	int orderbyStr;// 排序方式

	/**
	 * One-based page number, reset to 1 by onRefresh, raised by onLoadMore and stepped back by the
	 * callback when a later page is empty or fails.
	 */
	int pageIndex = 1;
	int pageSize = 10;// 一页请求的数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accounts_receivable);
		initDate();
		initView();
	}

	private void initDate() {
		mTypes = getResources().getStringArray(R.array.receive_orders);
	}

	private void initView() {
		Calendar calendar = Calendar.getInstance();
		String beginyear = calendar.get(Calendar.YEAR) + "";// 获取当前年月日
		// Calendar.MONTH is zero-based, hence the +1; parts are not zero-padded, so month index 2
		// gives year-3-1 as the begin date.
		String beginmonth = calendar.get(Calendar.MONTH) + 1 + "";
		String beginday = calendar.get(Calendar.DATE) + "";
		begindateStr = beginyear + "-" + beginmonth + "-1";
		// The default range runs from the first of the current month to today.
		enddateStr = beginyear + "-" + beginmonth + "-" + beginday;
		mViewHuise = findViewById(R.id.view_huse);
		TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText("应收账款");
		rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);

		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlBack.setOnClickListener(this);
		rlAddAccessoriesSearch = (RelativeLayout) findViewById(R.id.rl_add_accessories_search);
		rlAddAccessoriesSearch.setOnClickListener(this);
		rlAddAccessoriesSearch.setVisibility(View.VISIBLE);

		// A right swipe closes the screen, and a left swipe opens the search panel under the
		// search button.
		setScrollerListener(new ScrollerListener() {

			@Override
			public void right() {
				finish();
			}

			@Override
			public void left() {
				showPopuWindow(rlAddAccessoriesSearch);
			}
		});
		mlvAccountsReceivable = (XListView) findViewById(R.id.lv_accounts_receivable);
		// Touches on the list are passed to mDetector so swipes are detected over it; when the
		// detector returns true the list does not handle that event itself.
		mlvAccountsReceivable.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return mDetector.onTouchEvent(event);
			}
		});
		mList = new ArrayList<Map<String, Object>>();
		mAccountsReceivableAdapt = new HjAccountsReceivableAdapt(this, mList);
		mlvAccountsReceivable.setAdapter(mAccountsReceivableAdapt);
		mlvAccountsReceivable.setPullRefreshEnable(true);// 设置允许上拉和下拉
		mlvAccountsReceivable.setPullLoadEnable(true);
		mlvAccountsReceivable.setXListViewListener(this);
		mlvAccountsReceivable.setOnItemClickListener(this);
		// Initial load, which onRefresh runs after a two-second delay.
		onRefresh();
	}

	protected void getRePortReceiveDetailList() {
		// Offline: no request is sent, the retry area is shown and any loading dialog is closed.
		if (!ConnectivityUtil.isOnline(this)) {
			rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
			if (!(loadDialog == null || isFinishing())) {
				loadDialog.dismiss();
			}
			return;
		}
		// With no logged-in user, the dialog is closed and a toast is shown instead of a request.
		if (mUser == null) {
			if (!(loadDialog == null || isFinishing())) {
				loadDialog.dismiss();
			}
			ToastUtil.showToast(getApplicationContext(),
					getString(R.string.no_login));
			return;
		}
		// Every filter field goes into the request together with the user's rent, chain, user id
		// and token.
		Paramats p = new Paramats("RePortReceiveDetailList", mUser.rentid);
		p.setParameter("rentid", mUser.rentid);
		p.setParameter("chainid", mUser.chainid);
		p.setParameter("userid", mUser.userid);
		p.setParameter("usertoken", userToken);
		p.setParameter("begindate", begindateStr);
		p.setParameter("enddate", enddateStr);
		p.setParameter("customerid", customerIdStr);
		p.setParameter("orderby", orderbyStr);
		p.setParameter("areaid", areaidStr);
		p.setParameter("routeid", routeIdStr);
		Pager pager = new Pager();
		pager.PageIndex = pageIndex;
		pager.PageSize = pageSize;
		// The pager travels with the request; pageIndex decides which page comes back.
		p.Pager = pager;
		ApiCaller2 apiCaller = new ApiCaller2(
				new RePortNOReceiveAbleListener(this));
		apiCaller.entrace(Constant.getErpUrl(this), p, this, false);
	}

	private class RePortNOReceiveAbleListener extends DefaultHttpCallback {
		public RePortNOReceiveAbleListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String value) {
			LogFactory.createLog().i(value);
			rlFirstLoad.setVisibility(View.GONE);
			if (!(loadDialog == null || isFinishing())) {
				loadDialog.dismiss();
			}
			// The rows come from the response's data table named "table".
			ReturnValue r = GsonUtil.getPerson(value, ReturnValue.class);
			List<Map<String, Object>> listTable = r
					.getDataTableFieldValue("table");
			if (listTable != null && listTable.size() > 0) {
				// Only page 1 replaces the rows; for example, with pageSize 10, a page 2 holding 4
				// rows grows mList by 4 and passes 4 to setResult.
				if (pageIndex == 1) {
					mList.clear();
				}
				mlvAccountsReceivable.setResult(listTable.size());
				mlvAccountsReceivable.stopLoadMore();
				mList.addAll(listTable);
				mAccountsReceivableAdapt.notifyDataSetChanged();
			} else {
				// An empty page 1 clears the list and passes -1 to setResult. An empty later page
				// steps pageIndex back, so if page 3 is empty the index returns to 2 and the next
				// load-more asks for page 3 again.
				if (pageIndex == 1) {
					mList.clear();
					mAccountsReceivableAdapt.notifyDataSetChanged();
					mlvAccountsReceivable.setResult(-1);
				} else {
					pageIndex--;
				}
				mlvAccountsReceivable.stopLoadMore();
			}
		}

		@Override
		public void onResponseFailed(String value) {
			if (!(loadDialog == null || isFinishing())) {
				loadDialog.dismiss();
			}
			rlFirstLoad.setVisibility(View.GONE);
			// Shows the server's Message when the body parses, otherwise a generic server error.
			ReturnValue r = GsonUtil.getPerson(value, ReturnValue.class);
			if (r != null) {
				ToastUtil.showToast(getApplicationContext(), r.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(),
						getString(R.string.server_error));
			}
			// On failure only page 1 wipes the list, so a failed load-more keeps the rows already
			// shown and steps pageIndex back, but the footer is always stopped.
			if (pageIndex == 1) {
				mList.clear();
				mAccountsReceivableAdapt.notifyDataSetChanged();
				mlvAccountsReceivable.setResult(-1);
			} else {
				pageIndex--;
			}
			mlvAccountsReceivable.stopLoadMore();
		}
	}

	@Override
	public void onClick(View v) {
		// One listener serves the back button, the search button, the retry area and the panel
		// fields wired up in showPopuWindow.
		switch (v.getId()) {
		case R.id.rl_back:
			this.finish();
			break;
		case R.id.rl_add_accessories_search:
			showPopuWindow(v);
			break;
		case R.id.rl_click:
			// Retry swaps the tap area for the loading view, then reloads from page 1.
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			onRefresh();
			break;
		case R.id.tv_begin_date:
			// 1 selects the begin date and 0 the end date, matching the checks in showDateDialog.
			showDateDialog(1);
			break;
		case R.id.tv_end_date:
			showDateDialog(0);
			break;
		case R.id.tv_custom:
			HandleFullDialogItemClickEvent mHandlerCustomer = new HandleFullDialogItemClickEvent() {
				@Override
				public void itemclick(int position) {
					if (!(mfuzzyQueryDialog == null || isFinishing())) {
						mfuzzyQueryDialog.dismiss();
					}
					// The picked row is read from mListSearch at the tapped position.
					Map<String, Object> map = mListSearch.get(position);
					if (!StringUtil.isEmpty(map.get("myname"))) {
						customNameStr = map.get("myname").toString();
						mTvCustom.setText(customNameStr);
					}
					if (!StringUtil.isEmpty(map.get("customerid"))) {
						// The id is parsed as a double, then truncated to int, so "123.0" becomes
						// "123".
						customerIdStr = (int) StringUtil.parseDouble(map.get(
								"customerid").toString())
								+ "";
					}
				}

				@Override
				public void noValueListenener() {
					// Clearing the choice empties both name and id, so the next request has no
					// customer filter.
					customNameStr = "";
					mTvCustom.setText(customNameStr);
					customerIdStr = "";
				}

				@Override
				public void setValue(String s) {

				}
			};
			// The current customer name is passed as the dialog's starting text.
			showCustomDialog(1, this.customNameStr, 0, mHandlerCustomer);
			break;
		case R.id.tv_area:
			HandleDialogItemClickEvent mHandlerArea = new HandleDialogItemClickEvent() {
				@Override
				public void itemclick(int position) {
					if (!(mPublicDialog == null || isFinishing())) {
						mPublicDialog.dismiss();
					}
					Map<String, Object> map = mPublicList.get(position);
					if (!StringUtil.isEmpty(map.get("id"))) {
						// Area id gets the same double-to-int conversion as the customer id.
						areaidStr = (int) StringUtil.parseDouble(map.get("id")
								.toString())
								+ "";
					}
					if (!StringUtil.isEmpty(map.get("name"))) {
						arearNameStr = map.get("name").toString();
						mTvArea.setText(arearNameStr);
					}

				}
			};
			showPublicDialog(3, 6, "", "", this, mHandlerArea);
			break;
		case R.id.tv_route:
			HandleDialogItemClickEvent mHandlerRoute = new HandleDialogItemClickEvent() {
				@Override
				public void itemclick(int position) {
					if (!(mPublicDialog == null || isFinishing())) {
						mPublicDialog.dismiss();
					}

					Map<String, Object> map = mPublicList.get(position);
					if (!StringUtil.isEmpty(map.get("id"))) {
						routeIdStr = (int) StringUtil.parseDouble(map.get("id")
								.toString())
								+ "";
						// A route id of 0 is sent as an empty string rather than "0".
						if (StringUtil.isSame("0", routeIdStr)) {
							routeIdStr = "";
						}
					}
					if (!StringUtil.isEmpty(map.get("name"))) {
						routeStr = map.get("name").toString();
						mTvRoute.setText(routeStr);
					}

				}
			};
			showPublicDialog(0, 6, "", "", this, mHandlerRoute);
			break;
		default:
			break;
		}

	}

	private void showDateDialog(final int isBeginOrEnd) {
		View view = LayoutInflater.from(this)
				.inflate(R.layout.dialog_date, null);
		final DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.dataPicker);
		// The picker always opens on today, not on the date already set.
		Calendar calendar = Calendar.getInstance();
		datePicker.updateDate(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		new AlertDialog.Builder(this).setTitle("设置日期").setView(view)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						int year = datePicker.getYear();
						int day = datePicker.getDayOfMonth();
						// DatePicker months are zero-based, so +1 gives the calendar month; the
						// result is unpadded, like the defaults built in initView.
						int month = datePicker.getMonth() + 1;
						if (isBeginOrEnd == 1) {
							begindateStr = year + "-" + month + "-" + day;
							mTvBegindate.setText(begindateStr);
						} else if (isBeginOrEnd == 0) {
							enddateStr = year + "-" + month + "-" + day;
							mTvEndDate.setText(enddateStr);
						}
					}
				}).show();
	}

	private void showPopuWindow(View v) {
		// A new panel is inflated on each call, and the fields are copied into its views so it
		// shows the current filters.
		View popupView = getLayoutInflater().inflate(
				R.layout.ppw_accounts_receiva_search_info, null);
		View huiseView = (View) popupView.findViewById(R.id.view_huise);
		Button mBtnsearch = (Button) popupView.findViewById(R.id.bn_search);
		// 开始日期
		mTvBegindate = (TextView) popupView.findViewById(R.id.tv_begin_date);
		mTvBegindate.setText(begindateStr);
		mTvBegindate.setOnClickListener(this);
		// 结束日期
		mTvEndDate = (TextView) popupView.findViewById(R.id.tv_end_date);
		mTvEndDate.setOnClickListener(this);
		mTvEndDate.setText(enddateStr);

		// 客户
		mTvCustom = (TextView) popupView.findViewById(R.id.tv_custom);
		mTvCustom.setText(customNameStr);
		mTvCustom.setOnClickListener(this);
		// 地区
		mTvArea = (TextView) popupView.findViewById(R.id.tv_area);
		mTvArea.setText(arearNameStr);
		mTvArea.setOnClickListener(this);
		// 路线
		mTvRoute = (TextView) popupView.findViewById(R.id.tv_route);
		mTvRoute.setText(routeStr);
		mTvRoute.setOnClickListener(this);

		Spinner sp = (Spinner) popupView.findViewById(R.id.sp_orders);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mTypes);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp.setAdapter(adapter);
		// Preselects the saved order; 0 keeps the spinner's first item.
		if (orderbyStr == 1) {
			sp.setSelection(1);
		} else if (orderbyStr == 2) {
			sp.setSelection(2);
		} else if (orderbyStr == 3) {
			sp.setSelection(3);
		}
		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View view,
									   int position, long id) {
				if (position == 0) {
					orderbyStr = 0;
				} else if (position == 1) {
					orderbyStr = 1;
				} else if (position == 2) {
					orderbyStr = 2;
				} else if (position == 3) {
					orderbyStr = 3;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				orderbyStr = 0;
			}
		});
		// Shows the dim overlay while the panel is open.
		if (mViewHuise.getVisibility() == View.GONE) {
			mViewHuise.setVisibility(View.VISIBLE);
		}
		int widthPixels = CommonUtil.getScreenWidth(this);
		// The panel is full screen width with match-parent height.
		final PopupWindow mPw = new PopupWindow(popupView, widthPixels,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mPw.setOutsideTouchable(true);
		mPw.setFocusable(true);
		mPw.setAnimationStyle(R.style.popwin_anim_style);
		// A background drawable is set together with outside-touchable so taps outside close the
		// window; 0x000000 has zero alpha, so the background is transparent.
		ColorDrawable cd = new ColorDrawable(0x000000);
		mPw.setBackgroundDrawable(cd);
		mPw.showAsDropDown(v, 0, 0);
		mPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mViewHuise.getVisibility() == View.VISIBLE) {
					mViewHuise.setVisibility(View.GONE);
				}
			}
		});
		mBtnsearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank customer field also clears the id, so a stale id is not sent.
				if (StringUtil.isEmpty(mTvCustom.getText().toString())) {
					customerIdStr = "";
				}
				mPw.dismiss();
				// A new loading dialog is created for each search; the success, failure, offline
				// and no-user paths close it.
				loadDialog = DialogUtil.createLoadingDialog(
						HjAccountsReceivableActivity.this,
						getString(R.string.wait));
				if (!(loadDialog == null || isFinishing())) {
					loadDialog.show();
				}
				onRefresh();
			}
		});
		// Tapping the grey area inside the panel closes it, which also hides the overlay.
		huiseView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPw != null) {
					mPw.dismiss();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Offsets the list position by one, so list position 1 maps to mList index 0.
		Map<String, Object> map = mList.get(position - 1);
		Intent ahj = new Intent(this, HjAccountsReceivableDetailActivity.class);
		if (!StringUtil.isEmpty(map.get("customerid"))) {
			ahj.putExtra("customerid", map.get("customerid").toString());
		}
		// The detail screen receives the same date range used for this list.
		ahj.putExtra("begindate", begindateStr);
		ahj.putExtra("enddate", enddateStr);
		startActivity(ahj);
	}

	/**
	 * Stops the pull-refresh indicator as soon as the request is sent, not when the response
	 * arrives.
	 */
	private void onLoad() {
		mlvAccountsReceivable.stopRefresh();
	}

	@Override
	public void onRefresh() {
		// Waits two seconds, resets to page 1 and reloads; the callback's page-1 branch then
		// replaces the old rows.
		mlvAccountsReceivable.postDelayed(new Runnable() {

			@Override
			public void run() {
				pageIndex = 1;
				getRePortReceiveDetailList();
				onLoad();
			}
		}, 2000);
	}

	/**
	 * Load-more moves to the next page before requesting it; the result is appended to the current
	 * rows, and a failed or empty page steps pageIndex back.
	 */
	@Override
	public void onLoadMore() {
		mlvAccountsReceivable.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageIndex += 1;
				getRePortReceiveDetailList();
				// Only the refresh indicator is stopped here; the load-more footer is stopped by
				// stopLoadMore in the response callback.
				onLoad();
			}
		}, 2000);
	}
}
