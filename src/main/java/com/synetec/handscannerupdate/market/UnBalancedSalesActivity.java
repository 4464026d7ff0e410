/*
 * Shows a paged, pull-to-refresh list of unbalanced sales orders fetched with the
 * "ScanGatheringAction.GetUnBalancedSales" action, and lets the user tick orders and return them
 * to the caller. Requests go through loadData, which builds parameters from the optional search
 * criteria plus the user's identity, and the success and failure callbacks update mData, the list
 * footer state and pageIndex. The search criteria come back from AllSearchDynamicActivity through
 * onActivityResult and then apply to every later request. The adapter reports selection changes
 * through itemSelectChange, and confirm returns the selected orders and the displayed total with
 * RESULT_OK.
 */
package com.synetec.handscannerupdate.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.first.AllSearchDynamicActivity;
import com.synetec.handscannerupdate.market.adapt.UnBalancedSalesAdapter;
import com.synetec.handscannerupdate.mymodle.CashierOrderBean;
import com.synetec.handscannerupdate.mymodle.DynamicControlModle;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择销售单
 */
public class UnBalancedSalesActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener,
		UnBalancedSalesAdapter.ItemSelectChange {

	/**
	 * Extra key under which confirm puts the selected CashierOrderBean list into the result
	 * intent.
	 */
	public static final String CASHIER_ORDER_DATA = "CASHIER_ORDER_DATA";

	/**
	 * Extra key for the total price text shown in tv_pay_price at confirm time.
	 */
	public static final String CASHIER_PRICE = "CASHIER_PRICE";

	/**
	 * 1-based page to request next: set to 1 by refresh and reload, raised by load more, and
	 * lowered again by the callbacks.
	 */
	private int pageIndex = 1;

	private int pageSize = 15;
	private XListView xlv;
	private UnBalancedSalesAdapter mAdapter;

	/**
	 * Backing list shared with the adapter; replaced by non-load-more responses and appended to by
	 * load more.
	 */
	private ArrayList<CashierOrderBean> mData;
	/**
	 * Search controls and their values from the search screen; both stay null until a search
	 * returns, and they are always set together.
	 */
	ArrayList<DynamicControlModle> dynamicModles;
	Map<Integer, SaveSearchModel> map;
	TextView tv_order_number,tv_pay_price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_un_balanced_sales);
		initView();
		// The first load goes through reLoad so it shows the waiting dialog.
		reLoad();
	}

	private void initView() {
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.img_search).setOnClickListener(this);
		findViewById(R.id.tv_confirm).setOnClickListener(this);
		tv_order_number = (TextView) findViewById(R.id.tv_order_number);
		tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
		((TextView)findViewById(R.id.tv_title)).setText("客户选择");

		xlv = (XListView) findViewById(R.id.xlv);
		mData = new ArrayList<CashierOrderBean>();
		xlv.setAdapter(mAdapter = new UnBalancedSalesAdapter(UnBalancedSalesActivity.this, mData));
		mAdapter.setSelectChange(this);
		xlv.setPullRefreshEnable(true);
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		// Refresh fetches page 1 without a dialog, and because isLoadMore is false the response
		// replaces the list.
		loadData(false, false);
	}

	@Override
	public void onLoadMore() {
		// The page number is advanced before the request and rolled back if the request fails or
		// the page is empty.
		pageIndex++;
		loadData(true, false);
	}

	public void reLoad() {
		pageIndex = 1;
		// Used on first create and after a search; because the dialog flag is true, a failed
		// request also empties the list.
		loadData(false, true);
	}

	/**
	 * Ends both pull states, whichever of them started the request.
	 */
	private void onLoad() {
		xlv.stopRefresh();
		xlv.stopLoadMore();
	}

	private void loadData(final boolean isLoadMore, final boolean isNeedDialog) {
		if (isNeedDialog) {
			showLoadDialog("请稍候...");
		}
		Paramats mParamats = new Paramats("ScanGatheringAction.GetUnBalancedSales",mUser.rentid);
		if (map != null) {
			// 按搜索控件类型拼接查询参数
			for (Map.Entry<Integer, SaveSearchModel> entry : map.entrySet()) {
				// Each saved value is matched to the control whose name equals its pag. Types 0, 1
				// and 2 send nameStr under the control name, type 3 sends text and key under the
				// SuggestModel names, and types 4 and 5 send a range; a type-4 control named
				// "date", for example, sends begin_date and end_date.
				for (int i = 0; i < dynamicModles.size(); i++) {
					if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
						if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
							mParamats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
						}
					}else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
						if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
							mParamats.setParameter(dynamicModles.get(i).getName(),entry.getValue().nameStr);
						}
					}else if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
						if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
							mParamats.setParameter(dynamicModles.get(i).SuggestModel.getText(),entry.getValue().nameStr);
							mParamats.setParameter(dynamicModles.get(i).SuggestModel.getKey(),entry.getValue().keyStr);
						}
					}else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
						if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
							mParamats.setParameter("begin_"+dynamicModles.get(i).getName(), entry.getValue().startimeStr);
							mParamats.setParameter("end_"+dynamicModles.get(i).getName(),entry.getValue().endtimeStr);
						}
					}else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
						if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
							mParamats.setParameter(dynamicModles.get(i).getName(),entry.getValue().nameStr);
						}
					}else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
						if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
							mParamats.setParameter("begin_"+dynamicModles.get(i).getName(), entry.getValue().startJianQu);
							mParamats.setParameter("end_"+dynamicModles.get(i).getName(), entry.getValue().endJianQu);
						}
					}
				}
			}
		}
		// Identity fields are sent on every request, with or without search criteria.
		mParamats.setParameter("rentid", mUser.rentid);
		mParamats.setParameter("chainid", mUser.chainid);
		mParamats.setParameter("userid", mUser.userid);
		mParamats.setParameter("usertoken", mUser.userToken);
		Pager mPager = new Pager();
		mPager.PageIndex = pageIndex;
		mPager.PageSize = pageSize;
		mParamats.Pager = mPager;

		new ApiCaller2(new OnHttpListener() {
			@Override
			public void onRequestPrepared() {

			}
			@Override
			public void onResponseSuccess(String message) {

				ReturnValue result = MyGsonUtils.parseJSON(message,ReturnValue.class);
				List<CashierOrderBean> list = result.getPersons("data",
						CashierOrderBean.class);
				dismissLoadDialog();
				// A fresh first page drops the old rows, so the selection totals in the adapter
				// and the footer are reset to zero with them.
				if (!isLoadMore) {
					mData.clear();
					mAdapter.setPrice("0.0");
					mAdapter.setSize(0);
					tv_pay_price.setText("0.0");
					tv_order_number.setText("0");
				}
				if (list != null) {

					mData.addAll(list);
					// Result codes: -1 when page 1 has no rows, -2 when a later page is empty,
					// otherwise the row count. For example, if page 3 returns nothing, pageIndex
					// goes back to 2, so the next load more asks for page 3 again.
					if (pageIndex == 1 && mData.size() == 0) {
						xlv.setResult(-1);
					}else if (list.size() == 0) {
						xlv.setResult(-2);
						pageIndex--;
					} else {
						xlv.setResult(list.size());
					}
				} else {
					// A response without a data list is shown as empty.
					xlv.setResult(-1);
				}

				mAdapter.notifyDataSetChanged();
				onLoad();
			}

			@Override
			public void onResponseFailed(String message) {
				ReturnValue result = MyGsonUtils.parseJSON(message,ReturnValue.class);

				dismissLoadDialog();
				// Only the dialog-driven reload clears the list on failure; refresh and load-more
				// failures keep the rows already shown.
				if (isNeedDialog) {
					mData.clear();
					mAdapter.notifyDataSetChanged();
					mAdapter.setPrice("0.0");
					mAdapter.setSize(0);
					tv_pay_price.setText("0.0");
					tv_order_number.setText("0");
				}
				// This undoes the increment from load more; page 1 is never lowered below 1.
				if (pageIndex > 1) {
					pageIndex--;
				}
				onLoad();
				// The server message is shown only when the failure body could be parsed.
				if (result != null) {
					ToastUtil.showToast(StringUtil.parseEmpty(result.Message));
				}

			}
		}).entrace(Constant.getErpUrl(this), mParamats, this,false);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			this.finish();
			break;
		case R.id.tv_confirm:
			ArrayList<CashierOrderBean> list = mAdapter.getSelect();

			if (list.size()==0) {
				ToastUtil.showToast("还未选择销售单");
				break;
			}
			// The launching intent is reused as the result, so its own extras go back to the
			// caller along with the selection.
			Intent intent = getIntent();
			intent.putExtra(CASHIER_ORDER_DATA, list);
			// Holds whatever itemSelectChange last wrote, or "0.0" after a reset.
			intent.putExtra(CASHIER_PRICE, tv_pay_price.getText().toString());
			setResult(RESULT_OK, intent);
			this.finish();
			break;
		case R.id.img_search:
			Intent intents = new Intent(UnBalancedSalesActivity.this,AllSearchDynamicActivity.class);
			// Request code 0 is the one onActivityResult handles to apply the search.
			intents.putExtra("pag", "14_2");
			startActivityForResult(intents, 0);
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK) {
			dynamicModles = (ArrayList<DynamicControlModle>) data.getSerializableExtra("dynamicModles");
			map = (Map<Integer, SaveSearchModel>) data.getSerializableExtra("mapModle");
			// New criteria restart paging from page 1.
			reLoad();
		}
	}

	@Override
	public void itemSelectChange(int size, String price) {
		// Keeps the footer count and total in step with the adapter's current selection.
		tv_order_number.setText(String.valueOf(size));
		tv_pay_price.setText(price);

	}


}
