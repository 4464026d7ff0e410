/*
 * Shows a paged list of delivery plans fetched from the ERP endpoint and lets the user narrow it
 * by keyword, a scanned code, a "与我相关/全部" toggle, or criteria returned by the advanced-search
 * screen. Every entry point sets page and calls getY_logisticsPSList, which builds a Paramats
 * request from shared fields (isMySearch, the toggle label, the search box, map, dynamicModles)
 * and sends it. GetY_logisticsPSList then replaces or extends mList and notifies the adapter.
 * Keyword, scan and toggle actions set isMySearch true; only a result from the advanced search
 * sets it false. Scan broadcasts are registered in onResume and unregistered in onPause.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.handscanner.Common;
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
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.first.AllSearchDynamicActivity;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.market.adapt.LogsticPSAdapter;
import com.synetec.handscannerupdate.mymodle.DynamicControlModle;
import com.synetec.handscannerupdate.mymodle.PlanListModle;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 物流配送
 */
public class LogsticPSActivity  extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener{
	/**
	 * One-based page index sent in the Pager. onRefresh resets it to 1 and onLoadMore increments
	 * it. The callback decrements it when a later page is empty or fails, so it stays on the last
	 * page that loaded.
	 */
	public int page = 1;
	/**
	 * The adapter is built over this same list, so the callback changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	List<Object> mList = new ArrayList<Object>();
	XListView xLv;
	EditText et_topSearch;
	TextView tv_zhangHu;
	/**
	 * Set at the end of initView. While it is true, onResume refreshes again, so the first resume
	 * after onCreate sends a second request right after initView's own.
	 */
	boolean isViewOnCreate;
	LogsticPSAdapter logsticPSAdapter;
	/**
	 * Control definitions and saved values from the advanced-search result (request code 1). A
	 * null map sends the query down the default-date branch.
	 */
	ArrayList<DynamicControlModle> dynamicModles;
	Map<Integer, SaveSearchModel> map;
	/**
	 * True selects the keyword path in getY_logisticsPSList; false selects the advanced-criteria
	 * path.
	 */
	boolean isMySearch = true;
	/**
	 * Holds the last date range taken from a type "4" control.
	 */
	String begin_Date = "";
	String end_Date = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logstic_ps);
		initView();
	}

	public void initView() {
		((TextView) findViewById(R.id.title)).setText("物流配送");
		et_topSearch = (EditText) findViewById(R.id.et_topSearch);
		et_topSearch.setHint("客户名称,单号");
		et_topSearch.setHighlightColor(getResources().getColor(R.color.color_danRed));

		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.img_topScan).setOnClickListener(this);
		findViewById(R.id.rl_search).setOnClickListener(this);
		findViewById(R.id.rl_pupop).setOnClickListener(this);
		findViewById(R.id.rl_pupop).setVisibility(View.VISIBLE);
		tv_zhangHu = (TextView) findViewById(R.id.tv_zhangHu);
		tv_zhangHu.setText("与我相关");
		//自定义的listview 需要调用自己的方法
		xLv = (XListView) findViewById(R.id.xLv);
		xLv.setOnItemClickListener(this);
		xLv.setPullRefreshEnable(true);
		xLv.setPullLoadEnable(true);
		xLv.setXListViewListener(this);
		logsticPSAdapter = new LogsticPSAdapter(this, mList);
		xLv.setAdapter(logsticPSAdapter);

		editSearchKey(this, et_topSearch, new BaseResult() {
			@Override
			public void sucess(Object extra) {
				isMySearch = true;
				onRefresh();
			}
			@Override
			public void failue() {
			}
		});
		isViewOnCreate = true;
		onRefresh();
	}

	protected void onResume() {
		super.onResume();
		// The scan callback is registered on every resume and paired with the unregister in
		// onPause, so scans reach this screen only while it is in the foreground.
		Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
			@Override
			public void sucess(String code, String type, String typeStr) {
				isMySearch = true;
				et_topSearch.setText(code);
				onRefresh();
			}
		});
		if (isViewOnCreate) {
			onRefresh();
		}
	}

	protected void onPause() {
		super.onPause();
		Common.getInstance(this).unRegisterScanBroadCast2_first();
	}

	@Override
	public void onClick(View v) {
		Intent in = null;
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.img_topScan:
			in = new Intent(LogsticPSActivity.this, MipcaActivityCapture.class);
			in.putExtra("morevalue", 1);
			// Request codes 99 and 1 must match the branches in onActivityResult.
			startActivityForResult(in, 99);
			break;
		case R.id.rl_search://高级搜索
			in = new Intent(LogsticPSActivity.this, AllSearchDynamicActivity.class);
			in.putExtra("pag", "15_1");
			startActivityForResult(in, 1);
			break;
		case R.id.rl_pupop:
			// The popup flag only changes the label text. getY_logisticsPSList compares that text
			// to decide whether to send my_userid, so the strings must match exactly.
			SelectPicPopupWindow04 menuWindow = new SelectPicPopupWindow04(this, 1, new PopupSelectPositionResult() {
				@Override
				public void sucess(int flag) {
					switch (flag) {
						case 0:
							tv_zhangHu.setText("与我相关");
							break;
						case 1:
							tv_zhangHu.setText("全部");
							break;
					}
					isMySearch = true;
					onRefresh();
				}

				@Override
				public void failue() {
				}
			});
			menuWindow.showAtLocation((View) findViewById(R.id.rl_pupop), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		}
		if (in != null && v.getId() != R.id.rl_search && v.getId() != R.id.img_topScan) {
			startActivity(in);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Adapter positions are one ahead of mList here. A click at position 3 opens mList.get(2).
		PlanListModle modle = (PlanListModle) mList.get(position - 1);
		//点击信息进入详情
		Intent it = new Intent(LogsticPSActivity.this, LogsticPSInfoActivity.class);
		it.putExtra("planListModle", modle);
		startActivity(it);
	}

	@Override
	public void onRefresh() {
		page = 1;
		getY_logisticsPSList();
	}

	@Override
	public void onLoadMore() {
		page++;
		getY_logisticsPSList();
	}

	private void onLoad() {
		// Stops only the pull-refresh indicator; the callback stops load-more separately.
		xLv.stopRefresh();
	}

	//获取物流配送的列表
	public void getY_logisticsPSList() {
		showLoadDialog();
		// Request for PlanAction.GetList, scoped to the user's rentid.
		Paramats paramats = new Paramats("PlanAction.GetList", mUser.rentid);
		//如果是 与我相关  userid
		if (isMySearch) {
			if (StringUtil.isSame(tv_zhangHu.getText().toString(), "与我相关")) {
				// Sent only when the label reads 与我相关; 全部 sends no user filter.
				paramats.setParameter("my_userid", mUser.userid);
			}
			paramats.setParameter("keyword", et_topSearch.getText().toString());
		} else {
			//高级搜索条件
			if (map != null) {
				// Each saved entry is matched to a control by name (entry pag equals control
				// name), and the control's type, normalized by SubZero, decides the parameters.
				// Types 0, 1 and 2 send nameStr under the control name. Type 3 sends nameStr and
				// keyStr under the suggest model's text and key names. Types 4 and 5 send a
				// begin_/end_ pair. For example, a type "4" control named Date yields begin_Date
				// and end_Date.
				for (Map.Entry<Integer, SaveSearchModel> entry : map.entrySet()) {
					for (int i = 0; i < dynamicModles.size(); i++) {
						if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
							if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
								paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
							}
						} else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//判断是否是和下拉
							if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
								paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
							}
						} else if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//判断是否是和搜索
							if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
								paramats.setParameter(dynamicModles.get(i).SuggestModel.getText(), entry.getValue().nameStr);
								paramats.setParameter(dynamicModles.get(i).SuggestModel.getKey(), entry.getValue().keyStr);
							}
						} else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//判断是否是时间
							if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
								begin_Date = entry.getValue().startimeStr;
								end_Date = entry.getValue().endtimeStr;
								paramats.setParameter("begin_" + dynamicModles.get(i).getName(), begin_Date);
								paramats.setParameter("end_" + dynamicModles.get(i).getName(), end_Date);
							}
						} else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//判断是否是和输入
							if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
								paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
							}
						} else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//判断是否是数量
							if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
								paramats.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startJianQu);
								paramats.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endJianQu);
							}
						}
					}
				}
			} else {
				//没有搜索条件 默认是今天
				paramats.setParameter("begin_Date", MyTimeUtils.getTime1());
				paramats.setParameter("end_Date", MyTimeUtils.getTime1());
			}
		}


		Pager pager = new Pager();
		pager.PageIndex = page;
		// Fixed page size. Page 3 therefore asks for rows 21 to 30.
		pager.PageSize = 10;
		paramats.Pager = pager;

		// A new callback is created for each request, and it reads page when the response arrives.
		new ApiCaller2(new GetY_logisticsPSList(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 99 && resultCode == RESULT_OK) {
			// The scanner returns its code in the productId extra. If there is no value, the user
			// gets a toast and no refresh happens.
			String value = data.getStringExtra("productId");
			if (value != null) {
				isMySearch = true;
				et_topSearch.setText(value);
				onRefresh();
			} else {
				ToastUtil.showToast(LogsticPSActivity.this, "未扫到任何信息！");
			}
		} else if (requestCode == 1 && resultCode == RESULT_OK) {//接收选择
			isMySearch = false;
			// Unchecked casts; the advanced-search screen must put these exact types under these
			// keys.
			dynamicModles = (ArrayList<DynamicControlModle>) data.getSerializableExtra("dynamicModles");
			map = (Map<Integer, SaveSearchModel>) data.getSerializableExtra("mapModle");
			onRefresh();
		}
	}

	//获取物流配送的列表
	private class GetY_logisticsPSList extends DefaultHttpCallback {

		public GetY_logisticsPSList(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue re = GsonUtil.getPerson(result, ReturnValue.class);
			// Rows are read from the "table" array of the response.
			List<PlanListModle> personList = re.getPersons("table", PlanListModle.class);
			onLoad();
			//返回的有数据
			if (personList != null && personList.size() > 0) {
				// Page 1 replaces the list and later pages append. A refresh returning 10 rows
				// followed by a load-more returning 4 leaves 14 rows.
				if (page == 1) {
					mList.clear();
				}
				// Passes the number of rows just received; an empty first page passes -1 below
				// instead.
				xLv.setResult(personList.size());
				xLv.stopLoadMore();
				mList.addAll(personList);
				logsticPSAdapter.notifyDataSetChanged();
			} else {
				// An empty page after page 1 leaves the list as it is, so a load-more that finds
				// nothing keeps the rows already shown and steps page back.
				if (page == 1) {
					//mList 长度为 0  也就数据为 0  所以加载更多的界面不显示 只显示 加载到分为数据
					mList.clear();
					logsticPSAdapter.notifyDataSetChanged();
					xLv.setResult(-1);
				} else {
					page--;
				}
				xLv.stopLoadMore();
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			// A failure body is parsed the same way as a success. If it cannot be parsed, the
			// generic server-error string is shown.
			ReturnValue re = GsonUtil.getPerson(result, ReturnValue.class);
			if (re != null) {
				ToastUtil.showToast(LogsticPSActivity.this, re.Message);
			} else {
				ToastUtil.showToast(LogsticPSActivity.this, getString(R.string.server_error));
			}
			onLoad();
			// A failed first page empties the list just like an empty result. A failed later page
			// steps page back, so if page 3 fails, the next load-more asks for page 3 again.
			if (page == 1) {
				mList.clear();
				logsticPSAdapter.notifyDataSetChanged();
				xLv.setResult(-1);
			} else {
				page--;
			}
			xLv.stopLoadMore();
		}
	}
}
