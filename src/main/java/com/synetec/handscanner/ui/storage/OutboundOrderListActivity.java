/*
 * Shows a paged, pull-to-refresh list of outbound orders loaded from the ERP "Entrance" endpoint,
 * with a keyword box and a filter dialog for a date range and an order state. Every load goes
 * through onRefresh or onLoadMore, which wait two seconds, set pageIndex and call getServerData.
 * getServerData builds a "GetOtherStorage" request from the logged-in user's ids and the shared
 * filter fields keywords, starTimeStr, endTimeStr and selectPosition. ServerHttpListener handles
 * the reply, replacing allList on page 1 and appending on later pages, then notifies the adapter
 * that was built over allList. Tapping a row opens the detail screen, and coming back with a
 * "detail" flag set in AppContext reloads the list.
 */
package com.synetec.handscanner.ui.storage;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.adapt.OutBoundListAdapt;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.RequestEntity;
import com.synetec.handscanner.http.UrlEncryptionUtil;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OutboundOrderListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
	LinearLayout lyContent;
	ImageView iv_search;
	XListView mLvWarListView;
	EditText et_key;
	OutBoundListAdapt moutBoundListAdapt;
	RelativeLayout rlFirstLoad, rlLoad, rlClick;
	/**
	 * One-based page number for the next request; refresh resets it to 1, load-more adds one, and
	 * the response handlers read it to choose between replacing and appending rows.
	 */
	int pageIndex = 1;
	String keywords;
	/**
	 * Holds an order state code (1, 5, 6, -2 or 3) sent as "state", not a spinner position; -1
	 * means no state was chosen.
	 */
	int selectPosition = -1;
	TextView tvStartTime;
	TextView tvEndTime;
	/**
	 * Rows shown by the list, each a map of field names to values taken from the response table
	 * "table".
	 */
	List<Map<String, Object>> allList = new ArrayList<>();
	String userId;
	/**
	 * Says which field the next picked date fills: 1 for the start date, 2 for the end date; set
	 * by whichever date text view was tapped.
	 */
	int timeFlag = 1;
	String starTimeStr = "";//开始时间
	String endTimeStr = "";//结束时间
	String rentId;
	String chainId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.getInstance().addActivity(this);
		setContentView(R.layout.outbound_order_list_activity);
		// With no logged-in user these ids stay null and getServerData returns early, so no
		// request is ever sent.
		if (mUser != null) {
			userId = mUser.userid;
			this.userToken = mUser.userToken;
			rentId = mUser.rentid;
			chainId = mUser.chainid;
		}
		// Created before init so the click and response handlers always find a dialog to show or
		// dismiss.
		this.loadDialog = DialogUtil.createLoadingDialog(this, getResources().getString(R.string.wait));
		init();
	}

	private void init() {
		lyContent = (LinearLayout) findViewById(R.id.ly_content);
		RelativeLayout rlSearch = (RelativeLayout) findViewById(R.id.rl_search);
		TextView tvContent = (TextView) findViewById(R.id.tv_content);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		et_key = (EditText) findViewById(R.id.et_key);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		mLvWarListView = (XListView) findViewById(R.id.lv_warehouse_list);
		// Touches go to the inherited gesture detector; when it returns true, the list's own touch
		// handling does not run for that event.
		mLvWarListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mDetector.onTouchEvent(event);
			}
		});
		moutBoundListAdapt = new OutBoundListAdapt(this, allList);
		mLvWarListView.setAdapter(moutBoundListAdapt);
		tvContent.setText("过滤");
		tvTitle.setText("出库单列表");
		rlSearch.setVisibility(View.VISIBLE);
		rlSearch.setOnClickListener(this);
		rlBack.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		mLvWarListView.setOnItemClickListener(this);
		mLvWarListView.setPullRefreshEnable(true);
		mLvWarListView.setPullLoadEnable(true);
		mLvWarListView.setXListViewListener(this);
		rlClick.setOnClickListener(this);
		// The first load; the first_load panel stays visible until a response hides it.
		onRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_search://过滤
			initloadDialog();
			break;
		case R.id.rl_back:
			finish();
			break;
		case R.id.iv_search:
			// The keyword is read only when the search icon is tapped, so text typed without
			// tapping does not change the query.
			keywords = et_key.getText().toString();
			loadDialog.show();
			onRefresh();
			break;
		// rl_click is the retry panel shown after a failure with state -1000; tapping it swaps
		// back to the loading spinner and reloads.
		case R.id.rl_click:
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			onRefresh();
			break;
		default:
			break;
		}
	}

	private void initloadDialog() {
		// A new dialog is built each time, and tvStartTime and tvEndTime are pointed at its views
		// so the date listener writes into the open dialog.
		final Dialog ahzloadDialog = new Dialog(this, R.style.alertView);
		LayoutInflater factory = LayoutInflater.from(this);
		final View view = factory.inflate(R.layout.avand_filter_dialog, null);
		tvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
		tvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
		Spinner spinner = (Spinner) view.findViewById(R.id.sp);
		Button bnCancle = (Button) view.findViewById(R.id.bn_cancle);
		Button bnOk = (Button) view.findViewById(R.id.bn_ok);
		tvStartTime.setText(starTimeStr);
		tvEndTime.setText(endTimeStr);
		String[] strStatus = {getString(R.string.zhengzaichucang), getString(R.string.chucangwanbi), getString(R.string.zhengzaidianhuo),
		  getString(R.string.dianhuowanbi), getString(R.string.alreadfahuo)};
		ArrayAdapter<String> adapterStatus = new ArrayAdapter<>(this, R.layout.spinner_dropdown, strStatus);
		spinner.setAdapter(adapterStatus);
		// order state code -> spinner position
		if (selectPosition == 1) {
			spinner.setSelection(0);
		} else if (selectPosition == 5) {
			spinner.setSelection(1);
		} else if (selectPosition == 6) {
			spinner.setSelection(2);
		} else if (selectPosition == -2) {
			spinner.setSelection(3);
		} else if (selectPosition == 3) {
			spinner.setSelection(4);
		}
		tvStartTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timeFlag = 1;
				showDateloadDialog();
			}
		});
		tvEndTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timeFlag = 2;
				showDateloadDialog();
			}
		});
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// spinner position -> order state code
				if (position == 0) {
					selectPosition = 1;
				} else if (position == 1) {
					selectPosition = 5;
				} else if (position == 2) {
					selectPosition = 6;
				} else if (position == 3) {
					selectPosition = -2;
				} else if (position == 4) {
					selectPosition = 3;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		Window window = ahzloadDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);
		ahzloadDialog.show();
		ahzloadDialog.setContentView(view);
		// The width is set after show and setContentView so the window spans the screen width
		// while its height fits the content.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		bnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ahzloadDialog.dismiss();
				// Only the text views are cleared; starTimeStr, endTimeStr and selectPosition keep
				// their values and still apply to the next request.
				tvStartTime.setText("");
				tvEndTime.setText("");
			}
		});
		bnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ahzloadDialog.dismiss();
				// A new loading dialog replaces the field before the refresh that uses the current
				// filter fields.
				loadDialog = DialogUtil.createLoadingDialog(OutboundOrderListActivity.this, getResources().getString(R.string.wait));
				loadDialog.show();
				onRefresh();
			}
		});
	}

	private void getServerData() {
		if (mUser == null) {
			return;
		}
		ApiCaller2 caller = new ApiCaller2(new ServerHttpListener(this));
		Map<String, Object> map = new HashMap<>();
		Paramats paramas = new Paramats("GetOtherStorage", mUser.rentid);
		Pager pager = new Pager();
		pager.PageIndex = pageIndex;
		paramas.Pager = pager;
		paramas.setParameter("rentid", mUser.rentid);
		paramas.setParameter("chainid", mUser.chainid);
		paramas.setParameter("userid", mUser.userid);
		paramas.setParameter("usertoken", userToken);
		paramas.setParameter("flag", -1);
		if (!StringUtil.isEmpty(keywords)) {
			paramas.setParameter("keyword", keywords);
		}
		// Dates are sent only when chosen, in the yyyy-MM-dd form built by dateListener.
		if (!StringUtil.isEmpty(starTimeStr)) {
			paramas.setParameter("begindate", starTimeStr.trim());
		}
		if (!StringUtil.isEmpty(endTimeStr)) {
			paramas.setParameter("enddate", endTimeStr.trim());
		}
		// With no state chosen the request asks for "5,6,1"; otherwise the single code, for
		// example 6 after picking the third spinner item.
		if (selectPosition == -1) {
			paramas.setParameter("state", "5,6,1");
		} else {
			paramas.setParameter("state", selectPosition);
		}
		// Its return value is not used, so it works on paramas itself and has to run before the
		// object is serialized to JSON.
		UrlEncryptionUtil.encryption(paramas);
		map.put("data", GsonUtil.converToJson(paramas));
		// The JSON goes in the "data" field of the request map.
		caller.call(new RequestEntity(Constant.getErpUrl(this) + "Entrance", 1, map), this, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are one greater than allList indexes, so the row at position 1 is allList
		// index 0.
		Map<String, Object> itemObj = allList.get(position - 1);
		Intent intent = new Intent(this, OutboundOrderDetailActivity.class);
		try {
			intent.putExtra("mid", StringUtil.getMapValue(itemObj, "id"));
			intent.putExtra("docno", StringUtil.getMapValue(itemObj, "docno"));
			intent.putExtra("statename", StringUtil.getMapValue(itemObj, "statenames"));
			intent.putExtra("state", StringUtil.parseDouble(StringUtil.getMapValue(itemObj, "state")));
		} catch (Exception e) {
			// If reading a field fails, the activity still starts with whatever extras were added
			// before the failure.
			ToastUtil.showToast(getApplicationContext(), "显示数据格式问题");
		}
		startActivity(intent);
	}

	private void onLoad() {
		// Stops only the pull-to-refresh header.
		mLvWarListView.stopRefresh();
	}

	@Override
	public void onRefresh() {
		mLvWarListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// pageIndex is reset inside the delayed task, so it takes effect when the request
				// is actually built.
				pageIndex = 1;
				getServerData();
				// Only the pull-to-refresh header is stopped here. The footer is stopped in the
				// response handlers.
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mLvWarListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Advances to the next page; the response handler then appends rows instead of
				// replacing them.
				pageIndex += 1;
				getServerData();
				onLoad();
			}
		}, 2000);
	}

	private void showDateloadDialog() {
		Calendar ca = Calendar.getInstance(Locale.CHINA);
		// The picker opens on today's date.
		DatePickerDialog dialog = new DatePickerDialog(this, dateListener, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH));
		DatePicker mDatePicker = dialog.getDatePicker();
		mDatePicker.setCalendarViewShown(false);
		// Dates after the current moment cannot be picked.
		mDatePicker.setMaxDate(System.currentTimeMillis());
		dialog.show();
	}

	DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			if (timeFlag == 1) {
				// The picker's month is zero-based, so one is added before padding; month index 2
				// and day 7 give "03" and "07", written as year-03-07.
				monthOfYear = monthOfYear + 1;
				String month = "";
				if (monthOfYear < 10) {
					month = "0" + monthOfYear;
				} else {
					month = monthOfYear + "";
				}
				String day = "";
				if (dayOfMonth < 10) {
					day = "0" + dayOfMonth;
				} else {
					day = dayOfMonth + "";
				}
				starTimeStr = year + "-" + month + "-" + day;
				tvStartTime.setText(year + "-" + month + "-" + day);
			} else if (timeFlag == 2) {
				// Same formatting as the start date, stored in endTimeStr and shown in the
				// end-date view.
				monthOfYear = monthOfYear + 1;
				String month = "";
				if (monthOfYear < 10) {
					month = "0" + monthOfYear;
				} else {
					month = monthOfYear + "";
				}
				String day = "";
				if (dayOfMonth < 10) {
					day = "0" + dayOfMonth;
				} else {
					day = dayOfMonth + "";
				}
				endTimeStr = year + "-" + month + "-" + day;
				tvEndTime.setText(year + "-" + month + "-" + day);
			}
		}
	};

	/**
	 * 返回刷新
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The "detail" entry in AppContext is a flag; any non-empty value triggers a reload, and
		// it is set to null so the reload happens once per flag.
		Object isLoadList = AppContext.getInstance().get("detail");
		if (!StringUtil.isEmpty(isLoadList)) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.show();
			}
			AppContext.getInstance().put("detail", null);
			onRefresh();
		}
	}

	class ServerHttpListener extends DefaultHttpCallback {
		public ServerHttpListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String data) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			// The first_load panel is hidden and the content shown once any successful reply
			// arrives.
			rlFirstLoad.setVisibility(View.GONE);
			lyContent.setVisibility(View.VISIBLE);
			LogFactory.createLog().i(data);
			ReturnValue folder = GsonUtil.getPerson(data, ReturnValue.class);
			List<Map<String, Object>> orderList = folder.getDataTableFieldValue("table");
			if (orderList.size() > 0) {
				// allList is cleared when page 1 returns rows, so a refresh replaces the old rows
				// while later pages append to them.
				if (pageIndex == 1) {
					allList.clear();
				}
				// On success the row count goes to the list, for example 10 rows on page 1 clears
				// allList, passes 10, then adds the 10 rows below.
				mLvWarListView.setResult(orderList.size());
				mLvWarListView.stopLoadMore();
			} else {
				// An empty page 1 empties the list and marks it with -1; an empty later page keeps
				// the rows and marks the footer with -2.
				if (pageIndex == 1) {
					allList.clear();
					mLvWarListView.setResult(-1);
				} else {
					mLvWarListView.setResult(-2);
				}
				mLvWarListView.stopLoadMore();
			}
			// Runs after any clear above, so page 1 replaces the rows and later pages add to them.
			allList.addAll(orderList);
			moutBoundListAdapt.notifyDataSetChanged();
		}

		@Override
		public void onResponseFailed(String data) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue values = GsonUtil.getPerson(data, ReturnValue.class);
			// An unparsable failure body returns here, leaving the loading dialog dismissed and
			// the list unchanged.
			if (StringUtil.isEmpty(values)) {
				return;
			}
			// State -1000 keeps the first_load panel and switches it from the spinner to the
			// tap-to-retry view.
			if (values.State == -1000) {
				rlLoad.setVisibility(View.GONE);
				rlClick.setVisibility(View.VISIBLE);
				return;
			}
			rlFirstLoad.setVisibility(View.GONE);
			lyContent.setVisibility(View.VISIBLE);

			// A failed later page keeps the loaded rows and marks the footer with -2; a failed
			// first page empties the list and marks it with -1.
			if (allList != null && allList.size() > 0 && pageIndex > 1) {
				mLvWarListView.setResult(-2);
			} else {
				allList.clear();
				moutBoundListAdapt.notifyDataSetChanged();
				mLvWarListView.setResult(-1);
			}
			ToastUtil.showmToast(getApplicationContext(), values.Message, Toast.LENGTH_LONG);
			// The footer is stopped on every failure path that gets this far, as the success
			// handler does.
			mLvWarListView.stopLoadMore();
		}
	}

}
