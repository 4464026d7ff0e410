/*
 * Shows a searchable, paged customer list on the pay management screen, loading pages of ten rows
 * from the ERP endpoint into an XListView that supports pull-to-refresh and load-more. The shared
 * pageIndex drives this: onRefresh resets it to 1, onLoadMore raises it, and the response callback
 * uses it to decide whether to replace or append to mList, the list given to the adapter. Tapping
 * a row opens either an edit screen, after a permission check, or an info screen. Those screens
 * and the add-customer screen all use request code 99, and an OK result reloads page 1 behind a
 * loading dialog.
 */
package com.synetec.handscanner.manage.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.CustomManageFragmentAdapt;
import com.synetec.handscanner.manage.ui.PayAlterCustomActivity;
import com.synetec.handscanner.manage.ui.PayCustomInfoActivity;
import com.synetec.handscanner.manage.ui.PayMainActivity;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.SerializableMap;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayCustomManageFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener, View.OnClickListener {

	/**
	 * Set only when the host is a PayMainActivity. Toasts, dialogs, intents and requests all use
	 * it as their context.
	 */
	PayMainActivity mPayMainActivity;
	/**
	 * rlLoad and rlClick are looked up inside rlFirstLoad, the first-load overlay. Any response,
	 * success or failure, hides that overlay.
	 */
	RelativeLayout rlLoad, rlFirstLoad, rlClick;
	EditText etKey;
	XListView mlvCustom;
	CustomManageFragmentAdapt mCustomManageFragmentAdapt;
	/**
	 * Created anew by the search button and after an OK activity result, then dismissed when the
	 * request finishes.
	 */
	Dialog loaDialog;
	/**
	 * The same list object is handed to the adapter, and the callback changes it in place before
	 * calling notifyDataSetChanged.
	 */
	List<Map<String, Object>> mList;
	/**
	 * One-based number of the page most recently requested.
	 */
	int pageIndex = 1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof PayMainActivity) {
			mPayMainActivity = (PayMainActivity) activity;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pay_custom_manage, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		rlFirstLoad = (RelativeLayout) view.findViewById(R.id.first_load);
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);

		((TextView) view.findViewById(R.id.tv_title)).setText("客户管理");
		view.findViewById(R.id.rl_back).setVisibility(View.GONE);
		RelativeLayout rl_change_content = (RelativeLayout) view
				.findViewById(R.id.rl_change_content);
		rl_change_content.setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.tv_change_content)).setText("新增客户");
		rl_change_content.setOnClickListener(this);
		etKey = (EditText) view.findViewById(R.id.et_key);
		mlvCustom = (XListView) view.findViewById(R.id.lv_custom);
		view.findViewById(R.id.bn_search).setOnClickListener(this);

		mList = new ArrayList<Map<String, Object>>();
		// The adapter takes the activity captured in onAttach, which the fragment lifecycle runs
		// before onCreateView.
		mCustomManageFragmentAdapt = new CustomManageFragmentAdapt(
				mPayMainActivity, mList, mUser);
		mlvCustom.setAdapter(mCustomManageFragmentAdapt);
		mlvCustom.setOnItemClickListener(this);
		mlvCustom.setPullRefreshEnable(true);
		mlvCustom.setPullLoadEnable(true);
		mlvCustom.setXListViewListener(this);

		// Starts the first page-1 load while the keyword field is still empty.
		onRefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list's header row takes position 0
		Map<String, Object> map = mList.get(position - 1);
		final SerializableMap serializableMap = new SerializableMap();
		serializableMap.setMap(map);
		// Rows whose ispass parses to -11 open the edit screen (isaddoralter 3) once the
		// MOBILE0201 right is granted. Every other row opens the read-only info screen.
		if(StringUtil.parseDouble(map.get("ispass").toString())==-11){
			mPayMainActivity.checkMobileRight("MOBILE0201", new BaseActivity.CheckTight(){
				@Override
				public void sucess(String result) {
					Intent intent = new Intent(mPayMainActivity,
							PayAlterCustomActivity.class);
					intent.putExtra("isaddoralter", 3);
					intent.putExtra("serializablemap", serializableMap);
					startActivityForResult(intent, 99);
				}

				@Override
				public void failure(String result) {
					// Shows the server's message when the result parses and carries one. Otherwise
					// a fixed no-permission text is shown.
					ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
					if(returnValue != null && !StringUtil.isEmpty(returnValue.Message)){
						ToastUtil.showToast(mPayMainActivity, returnValue.Message);
		            }else{
		            	ToastUtil.showToast(mPayMainActivity, "没有该权限");
		            }
				}
			});
		}else{
			Intent intent = new Intent(mPayMainActivity,
					PayCustomInfoActivity.class);
			intent.putExtra("serializablemap", serializableMap);
			startActivityForResult(intent, 99);
		}
	}

	private void onLoad() {
		// Stops only the pull-to-refresh animation. Load-more is stopped separately in the
		// callback.
		mlvCustom.stopRefresh();
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		getAccountTradeList();
	}

	@Override
	public void onLoadMore() {
		// The page number is raised before the request; if the request fails, it is lowered again,
		// so the next load-more asks for the same page.
		pageIndex++;
		getAccountTradeList();
	}

	/**
	 * Without a logged-in user, no request is sent: any loading dialog is dismissed and a toast is
	 * shown. Otherwise it sends the user's identity and keyword with a ten-row pager. Example: one
	 * refresh followed by three load-mores requests pageIndex 4, which is rows 31–40.
	 */
	protected void getAccountTradeList() {
		if (mUser == null) {
			if (loaDialog != null
					&& !mPayMainActivity.isFinishing()) {
				loaDialog.dismiss();
			}
			ToastUtil.showToast(mPayMainActivity, getString(R.string.no_login));
			return;
		}
		Paramats paramats = new Paramats("CustomerAction.GetCustomersAndContract",
				mUser.rentid);

		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		// The keyword is read when each request is built, so load-more uses whatever the field
		// holds at that moment.
		paramats.setParameter("keyword", etKey.getText().toString());
		paramats.setParameter("orderby", "");
		paramats.setParameter("customerid", "");
		paramats.setParameter("vendorxpartsid", mUser.xpartscompanyid);
		Pager pager = new Pager();
		pager.PageIndex = pageIndex;
		pager.PageSize = 10;
		paramats.Pager = pager;
		new ApiCaller2(new GetCustomersListener(mPayMainActivity)).entrace(
				Constant.getErpUrl(mPayMainActivity), paramats, mPayMainActivity,false);
	}

	private class GetCustomersListener extends DefaultHttpCallback {
		public GetCustomersListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String response) {
			LogFactory.createLog().i(response);
			rlFirstLoad.setVisibility(View.GONE);
			if (loaDialog != null
					&& !mPayMainActivity.isFinishing()) {
				loaDialog.dismiss();
			}
			onLoad();

			ReturnValue returnValue = GsonUtil.getPerson(response,
					ReturnValue.class);
			// Rows are read from the response's data table named "table".
			List<Map<String, Object>> list = returnValue
					.getDataTableFieldValue("table");
			if (list != null && list.size() > 0) {
				// Page 1 replaces the current rows, and later pages are appended.
				if (pageIndex == 1) {
					mList.clear();
				}
				// Passes this page's row count to the list view.
				mlvCustom.setResult(list.size());
				mlvCustom.stopLoadMore();
				mList.addAll(list);
				mCustomManageFragmentAdapt.notifyDataSetChanged();
			} else {
				// An empty later page leaves the list as it is and keeps pageIndex at its raised
				// value.
				if (pageIndex == 1) {
					mList.clear();
					mCustomManageFragmentAdapt.notifyDataSetChanged();
					mlvCustom.setResult(-1);
					mlvCustom.stopLoadMore();
				}
			}
		}

		@Override
		public void onResponseFailed(String response) {
			if (loaDialog != null
					&& !mPayMainActivity.isFinishing()) {
				loaDialog.dismiss();
			}
			rlFirstLoad.setVisibility(View.GONE);
			onLoad();
			ReturnValue returnValue = GsonUtil.getPerson(response,
					ReturnValue.class);
			// Falls back to the generic server-error text when the failure body doesn't parse.
			if (returnValue != null) {
				ToastUtil.showToast(mPayMainActivity, returnValue.Message);
			} else {
				ToastUtil.showToast(mPayMainActivity,
						getString(R.string.server_error));
			}
			// On a page-1 failure the list is emptied, so rows from an earlier search don't stay
			// on screen.
			if (pageIndex == 1) {
				mList.clear();
				mCustomManageFragmentAdapt.notifyDataSetChanged();
				mlvCustom.setResult(-1);
			} else {
				pageIndex--;
			}
			mlvCustom.stopLoadMore();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_click:
			// The retry tap swaps the retry prompt for the spinner inside the first-load overlay,
			// then reloads page 1.
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			onRefresh();
			break;
		case R.id.rl_change_content:
			Intent intent = new Intent(mPayMainActivity,
					PayAlterCustomActivity.class);
			// isaddoralter 1 opens the shared customer screen in add mode, where row taps use 3.
			intent.putExtra("isaddoralter", 1);
			startActivityForResult(intent, 99);
			break;
		case R.id.bn_search:
			// A new dialog replaces the field on each search, and the response callback dismisses
			// it.
			loaDialog = DialogUtil.createLoadingDialog(mPayMainActivity,
					getString(R.string.wait));

			if (loaDialog != null
					&& !mPayMainActivity.isFinishing()) {
				loaDialog.show();
			}
			onRefresh();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed child screens trigger no reload.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 99:
			loaDialog = DialogUtil.createLoadingDialog(mPayMainActivity,
					getString(R.string.wait));

			if (loaDialog != null
					&& !mPayMainActivity.isFinishing()) {
				loaDialog.show();
			}
			onRefresh();
			break;
		}
	}

}
