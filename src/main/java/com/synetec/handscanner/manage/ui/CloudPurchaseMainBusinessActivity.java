/*
 * Shows the company's main business categories in a list, lets the user delete one, and links to
 * adding categories and to the supplier list. onCreate sets up the views and list adapter, then
 * requests the categories. GetCompanyBusinessListener fills the shared mList, refreshes the
 * adapter, and shows a pending count taken from the response's cc field. Deletion goes through
 * delete, which records the chosen entry in mGetCompanyBusiness before deleteCompanyBusiness sends
 * it, so DeleteCompanyBusinessListener can drop that same entry on success. Coming back from the
 * add screen with RESULT_OK reloads the list.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.CloudPurchaseMainBusinessAdapt;
import com.synetec.handscanner.model.GetCompanyBusiness;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 云采购——主营类别列表
 */
public class CloudPurchaseMainBusinessActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Backing list shared with the adapter. It is changed in place, so the adapter picks up its
	 * contents after notifyDataSetChanged.
	 */
	List<GetCompanyBusiness> mList;
	CloudPurchaseMainBusinessAdapt mCloudPurchaseMainBusinessAdapt;
	/**
	 * Entry chosen for deletion. delete sets it, and it is read both when the delete request is
	 * built and when the success callback removes it.
	 */
	GetCompanyBusiness mGetCompanyBusiness;
	/**
	 * rlFirstLoad is the overlay shown until a load succeeds. Inside it, the loading view rlLoad
	 * and the retry view rlClick swap on failure and on retry.
	 */
	RelativeLayout rlFirstLoad,rlLoad,rlClick;
	LinearLayout mLyDaichuli;
	TextView tvNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_purchase_main_business);
		// initView must run first because it creates mList and the adapter and finds the views the
		// load callback writes to.
		initView();
		getCompanyBusiness();
	}

	/**
	 * 获取公司主营类别
	 */
	protected void getCompanyBusiness() {
		// Every request here carries the same identity fields from mUser, and this one adds only
		// CompanyId. No loading dialog is created here; onActivityResult creates one before
		// calling in.
		Paramats params = new Paramats("CloudPurchaseAction.GetCompanyBusiness", mUser.rentid);
		params.setParameter("rentid", mUser.rentid);
		params.setParameter("chainid", mUser.chainid);
		params.setParameter("userid", mUser.userid);
		params.setParameter("usertoken", mUser.userToken);
		params.setParameter("CompanyId", mUser.xpartscompanyid);
		new ApiCaller2(new GetCompanyBusinessListener(this)).entrace("https://service.example/appservice.asmx/", params,
				this, false);// 获取公司主营类别
	}

	private void initView() {
		//供货信息主营类别
		rlFirstLoad = findViewById(R.id.first_load);
		rlLoad = rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);
		mLyDaichuli = findViewById(R.id.ly_daichuli);
		((RelativeLayout)findViewById(R.id.rl_back)).setOnClickListener(this);
		TextView tvAdd = (TextView)findViewById(R.id.tv_add);
		tvAdd.setVisibility(View.GONE);
		tvAdd.setOnClickListener(this);
		tvNum = findViewById(R.id.tv_num);
		tvNum.setOnClickListener(this);
		ListView lvMainBusiness = (ListView)findViewById(R.id.lv_main_business);
		mList = new ArrayList<>();
		mCloudPurchaseMainBusinessAdapt = new CloudPurchaseMainBusinessAdapt(this, mList);
		lvMainBusiness.setAdapter(mCloudPurchaseMainBusinessAdapt);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.rl_click:
				//重新加载
				rlClick.setVisibility(View.GONE);
				rlLoad.setVisibility(View.VISIBLE);
				getCompanyBusiness();
				break;
			case R.id.tv_add:
				// 去添加主营类别
				Intent intent = new Intent(this, MainBusinessChoiceActivity.class);
				intent.putExtra("ismainbusiness", 1);
				// Request code 99 is matched in onActivityResult to reload the list after a
				// category is added.
				startActivityForResult(intent, 99);
				break;
			case R.id.tv_num:
				// 跳到云采购供应商列表
				Intent intent1 = new Intent(this, CloudPurchaseSupplierActivity.class);
				intent1.putExtra("ismainsend", 1);
				startActivity(intent1);
				break;
		}
	}

	/**
	 * 删除主营类别
	 */
	protected void deleteCompanyBusiness() {
		// There is nothing to delete until delete has picked an entry.
		if (mGetCompanyBusiness == null) {
			return;
		}
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if (loadDialog != null && !isFinishing()) {
			loadDialog.show();
		}
		Paramats params = new Paramats("CloudPurchaseAction.DeleteCompanyBusiness", mUser.rentid);
		params.setParameter("rentid", mUser.rentid);
		params.setParameter("chainid", mUser.chainid);
		params.setParameter("userid", mUser.userid);
		params.setParameter("usertoken", mUser.userToken);
		params.setParameter("CompanyId", mUser.xpartscompanyid);
		// The entry is sent to the server as its bid together with its name and typename.
		params.setParameter("bid", mGetCompanyBusiness.bid);
		params.setParameter("name", mGetCompanyBusiness.name);
		params.setParameter("type", mGetCompanyBusiness.typename);
		new ApiCaller2(new DeleteCompanyBusinessListener(this)).entrace("https://service.example/appservice.asmx/", params,
				this, false);// 删除主营类别
	}

	/**
	 * 删除主营类别
	 * @param position
	 */
	public void delete(int position) {
		// position indexes mList, the same list the adapter shows, so it must refer to a current
		// row.
		mGetCompanyBusiness = mList.get(position);
		deleteCompanyBusiness();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 99:
				if (resultCode == RESULT_OK) {// 添加主营类别之后，重新刷新
					// Either branch of GetCompanyBusinessListener dismisses the dialog shown here.
					loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
					if (loadDialog != null && !isFinishing()) {
						loadDialog.show();
					}
					getCompanyBusiness();
				}
				break;
		}
	}

	/**
	 * 获取公司主营类别
	 */
	private class GetCompanyBusinessListener extends DefaultHttpCallback {

		public GetCompanyBusinessListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			// The first-load overlay is hidden on success, so any later state shows the list area.
			// On failure it stays and shows the retry view instead of the loader.
			rlFirstLoad.setVisibility(View.GONE);
			ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
			List<GetCompanyBusiness> list = rv.getPersons("table", GetCompanyBusiness.class);
			// An empty or missing table leaves the list as it was. Only a non-empty result
			// replaces the entries.
			if (list != null && list.size() > 0) {
				mList.clear();
				mList.addAll(list);
				mCloudPurchaseMainBusinessAdapt.notifyDataSetChanged();
			}

			//待处理的个数
			String rc2 = rv.getDataFieldValue("cc");
			double cc = StringUtil.parseDouble(rc2);
			// cc is parsed as a double and cast to int for the label, so "3" gives
			// "3待处理的主营类别(待提交)". A value of 0 or below hides the pending row.
			if (cc > 0) {
				mLyDaichuli.setVisibility(View.VISIBLE);
				tvNum.setText((int)cc + "待处理的主营类别(待提交)");
			} else {
				mLyDaichuli.setVisibility(View.GONE);
			}
		}

		@Override
		public void onResponseFailed(String errorMsg) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
			// The error text is parsed as a ReturnValue so the server's Message can be shown. If
			// parsing yields null, the generic server_error string is shown instead.
			ReturnValue rv = GsonUtil.getPerson(errorMsg, ReturnValue.class);
			if (rv != null) {
				ToastUtil.showToast(CloudPurchaseMainBusinessActivity.this, rv.Message);
			} else {
				ToastUtil.showToast(CloudPurchaseMainBusinessActivity.this, getString(R.string.server_error));
			}
		}
	}

	/**
	 * 删除主营类别
	 */
	private class DeleteCompanyBusinessListener extends DefaultHttpCallback {

		public DeleteCompanyBusinessListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			// Removes the entry picked in delete by object equality. The list is not reloaded, so
			// the pending count is not refreshed.
			mList.remove(mGetCompanyBusiness);
			mCloudPurchaseMainBusinessAdapt.notifyDataSetChanged();
		}

		@Override
		public void onResponseFailed(String errorMsg) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue rv = GsonUtil.getPerson(errorMsg, ReturnValue.class);
			if (rv != null) {
				ToastUtil.showToast(CloudPurchaseMainBusinessActivity.this, rv.Message);
			} else {
				ToastUtil.showToast(CloudPurchaseMainBusinessActivity.this, getString(R.string.server_error));
			}
		}

	}

}
