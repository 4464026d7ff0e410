package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.CloudPurchaseSupplierAdapt;
import com.synetec.handscanner.model.GetFirstRegisterDetail;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 云采购——供应商入驻列表：按类别分组列出已入驻的品牌及有效期，编辑状态下可删除一项。
 * 公司取 "companyid"（注册流程中尚未登录时传入），否则取当前用户的公司。
 */
public class CloudPurchaseSupplierActivity extends BaseActivity implements View.OnClickListener {

	List<GetFirstRegisterDetail> mList = new ArrayList<>();
	CloudPurchaseSupplierAdapt mAdapt;
	RelativeLayout rlFirstLoad, rlLoad, rlClick;
	TextView tvEdit;
	String companyidStr;
	/** 1：从主营类别进入 */
	int ismainsend;
	/** 1：编辑（可删除）状态 */
	int isdelete = 0;
	GetFirstRegisterDetail mDeleteItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_purchase_supplier);
		companyidStr = getIntent().getStringExtra("companyid");
		ismainsend = getIntent().getIntExtra("ismainsend", 0);
		if (StringUtil.isEmpty(companyidStr) && mUser != null) {
			companyidStr = mUser.xpartscompanyid;
		}
		initView();
		getRegisterDetail();
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("云采购供应商");
		findViewById(R.id.rl_back).setOnClickListener(this);
		rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);
		tvEdit = (TextView) findViewById(R.id.tv_edit);
		tvEdit.setOnClickListener(this);
		ListView lvSupplier = (ListView) findViewById(R.id.lv_supplier);
		mAdapt = new CloudPurchaseSupplierAdapt(this, mList);
		lvSupplier.setAdapter(mAdapt);
	}

	private Paramats createParamats(String action) {
		Paramats paramats = mUser != null ? new Paramats(action, mUser.rentid) : new Paramats(action);
		if (mUser != null) {
			paramats.setParameter("rentid", mUser.rentid);
			paramats.setParameter("chainid", mUser.chainid);
			paramats.setParameter("userid", mUser.userid);
			paramats.setParameter("usertoken", mUser.userToken);
		}
		paramats.setParameter("companyid", companyidStr);
		return paramats;
	}

	/**
	 * 获取入驻明细
	 */
	protected void getRegisterDetail() {
		Paramats paramats = createParamats("CloudPurchaseAction.GetFirstRegisterDetail");
		new ApiCaller2(new GetRegisterDetailListener(this)).entrace("https://api.service.example/appservice.asmx/", paramats, this, false);
	}

	/**
	 * 删除一项入驻信息（列表删除按钮调用）
	 */
	public void deleteRegisteInfo(int position) {
		if (position < 0 || position >= mList.size()) {
			return;
		}
		mDeleteItem = mList.get(position);
		showLoadDialog();
		Paramats paramats = createParamats("CloudPurchaseAction.DeleteFirstRegisterDetail");
		paramats.setParameter("id", mDeleteItem.id);
		new ApiCaller2(new DeleteRegisteInfoListener(this)).entrace("https://api.service.example/appservice.asmx/", paramats, this, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				setResult(RESULT_OK);
				finish();
				break;
			case R.id.rl_click:
				rlClick.setVisibility(View.GONE);
				rlLoad.setVisibility(View.VISIBLE);
				getRegisterDetail();
				break;
			case R.id.tv_edit:
				isdelete = isdelete == 1 ? 0 : 1;
				tvEdit.setText(isdelete == 1 ? "完成" : "编辑");
				mAdapt.setIsDelete(isdelete);
				mAdapt.notifyDataSetChanged();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	private class GetRegisterDetailListener extends DefaultHttpCallback {

		public GetRegisterDetailListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			rlFirstLoad.setVisibility(View.GONE);
			ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
			mList.clear();
			if (rv != null) {
				List<GetFirstRegisterDetail> list = rv.getPersons("table", GetFirstRegisterDetail.class);
				if (list != null) {
					mList.addAll(list);
				}
			}
			mAdapt.notifyDataSetChanged();
		}

		@Override
		public void onResponseFailed(String result) {
			rlFirstLoad.setVisibility(View.GONE);
			ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
			if (rv != null) {
				ToastUtil.showToast(CloudPurchaseSupplierActivity.this, rv.Message);
			} else {
				ToastUtil.showToast(CloudPurchaseSupplierActivity.this, getString(R.string.server_error));
			}
		}
	}

	private class DeleteRegisteInfoListener extends DefaultHttpCallback {

		public DeleteRegisteInfoListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			mList.remove(mDeleteItem);
			mAdapt.notifyDataSetChanged();
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
			if (rv != null) {
				ToastUtil.showToast(CloudPurchaseSupplierActivity.this, rv.Message);
			} else {
				ToastUtil.showToast(CloudPurchaseSupplierActivity.this, getString(R.string.server_error));
			}
		}
	}
}
