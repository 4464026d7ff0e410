/*
 * Builds the security home screen. On creation it lays out the view and then sends three separate
 * requests to the app service, each scoped to the logged-in user's tenant id: the latest fence
 * access logs, the count of access applications and the count of online accounts. Each request has
 * its own inner callback that fills one part of the screen, either the log list through the shared
 * mList and SafeAdapt or one of the two count labels. Tapping a log row opens its detail screen,
 * and the tiles and links open the related screens.
 */
package com.synetec.handscannerupdate.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ListView4ScrollView;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.YuangongGuanliActivity;
import com.synetec.handscannerupdate.safe.adapt.SafeAdapt;
import com.synetec.handscannerupdate.safe.model.FangwenRizhiModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 安全首页
 */
public class SafeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Count labels written only by the two count callbacks, so they keep their layout text until a
	 * response arrives.
	 */
	private TextView tv_shouquancount,tv_tongjizaixian;
	private ListView4ScrollView lvList;

	/**
	 * Backing list shared with safeAdapt; the log callback replaces its contents in place so the
	 * adapter's reference stays valid.
	 */
	private ArrayList<FangwenRizhiModel> mList;
	private SafeAdapt safeAdapt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u_safe);
		// initUI must run before the requests, because the callbacks write into the views, list
		// and adapter created there.
		initUI();
		// The three requests are sent without waiting on each other, so their callbacks can run in
		// any order.
		getLastAccessLogs();
		countAccessApplications();
		countOnlineUser();
	}

	private void initUI() {
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("安全");
		ImageView img_search = (ImageView) findViewById(R.id.img_search);
		img_search.setVisibility(View.GONE);
		lvList = (ListView4ScrollView) findViewById(R.id.listView1);
		findViewById(R.id.ll_dianziweilan).setOnClickListener(this);
		findViewById(R.id.ll_shenqingshenhe).setOnClickListener(this);
		findViewById(R.id.ll_yuangongguanli).setOnClickListener(this);
		findViewById(R.id.tv_more).setOnClickListener(this);
		findViewById(R.id.safejizhi).setOnClickListener(this);
		tv_shouquancount = (TextView) findViewById(R.id.tv_shouquancount);
		tv_tongjizaixian = (TextView) findViewById(R.id.tv_tongjizaixian);
		mList = new ArrayList<>();
		safeAdapt = new SafeAdapt(this, mList);
		lvList.setAdapter(safeAdapt);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SafeActivity.this, RIzhiDetailActivity.class);
				// position indexes mList directly, which lines up with the rows because the
				// adapter draws from the same list.
				intent.putExtra("model", mList.get(position));
				startActivity(intent);
			}
		});
	}

	//统计在线账号
	private void countOnlineUser() {
		// The action string selects the server operation, and rentid scopes the result to the
		// current user's tenant.
		Paramats param = new Paramats("ElectricFenceAction.CountOnlineUser", mUser.rentid);
		ApiCaller2 call = new ApiCaller2(new CountOnlineUserListener(this));
		call.entrace("https://api.service.example/appservice.asmx/", param, this, false);
	}
	//账号申请访问授权统计
	private void countAccessApplications() {
		// Only this request shows the loading dialog, but both its callbacks and the log callbacks
		// dismiss it, so whichever of the two responses returns first hides it.
		showLoadDialog();
		Paramats param = new Paramats("ElectricFenceAction.CountAccessApplications", mUser.rentid);
		ApiCaller2 call = new ApiCaller2(new CountAccessApplicationsListener(this));
		call.entrace("https://api.service.example/appservice.asmx/", param, this, false);
	}
	//获取最近的电子围栏访问日志
	private void getLastAccessLogs() {
		Paramats param = new Paramats("ElectricFenceAction.GetLastAccessLogs", mUser.rentid);
		ApiCaller2 call = new ApiCaller2(new GetLastAccessLogsListener(this));
		call.entrace("https://api.service.example/appservice.asmx/", param, this, false);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; each tile opens its own screen and the back area
		// closes this one.
		switch (v.getId()){
			case R.id.rl_back:
				finish();
				break;
			case R.id.ll_dianziweilan://电子围栏
				startActivity(new Intent(this,DianziWeilanActivity.class));
				break;
			case R.id.ll_shenqingshenhe://申请审核
				startActivity(new Intent(this,ShenqingShenheActivity.class));
				break;
			case R.id.ll_yuangongguanli://员工管理
				startActivity(new Intent(this,YuangongGuanliActivity.class));
				break;
			case R.id.tv_more://更多记录
				startActivity(new Intent(this,FangwenRizhiActivity.class));
				break;
			case R.id.safejizhi:
				startActivity(new Intent(this,SafeJizhiActivity.class));
				break;

		}
	}

	private class CountAccessApplicationsListener extends DefaultHttpCallback {
		public CountAccessApplicationsListener(Context context) {
			super(context);
		}
		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			ReturnValue value = GsonUtil.getPerson(result,ReturnValue.class);
			// The count arrives as a string in the data field and is passed through
			// StringUtil.subZeroAndDot before the label suffix is appended.
			String count = value.getDataFieldValue("count");
			tv_shouquancount.setText(StringUtil.subZeroAndDot(count)+"个账号申请访问授权");
			dismissLoadDialog();
		}
		@Override
		public void onResponseFailed(String result) {
			// A failure body that parses supplies its own Message for the toast; otherwise the
			// generic server_error text is shown.
			ReturnValue value = GsonUtil.getPerson(result,ReturnValue.class);
			if (value != null) {
				ToastUtil.showToast(SafeActivity.this, value.Message);
			} else {
				ToastUtil.showToast(SafeActivity.this, getString(R.string.server_error));
			}
			dismissLoadDialog();
		}
	}

	private class CountOnlineUserListener extends DefaultHttpCallback {
		public CountOnlineUserListener(Context context) {
			super(context);
		}
		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			ReturnValue value = GsonUtil.getPerson(result,ReturnValue.class);
			String count = value.getDataFieldValue("count");
			// No dismissLoadDialog here, since this request never showed the dialog.
			tv_tongjizaixian.setText(StringUtil.subZeroAndDot(count)+"个访问账号");
		}

		@Override
		public void onResponseFailed(String result) {
			ReturnValue value = GsonUtil.getPerson(result,ReturnValue.class);
			if (value != null) {
				ToastUtil.showToast(SafeActivity.this, value.Message);
			} else {
				ToastUtil.showToast(SafeActivity.this, getString(R.string.server_error));
			}
		}
	}

	private class GetLastAccessLogsListener extends DefaultHttpCallback {
		public GetLastAccessLogsListener(Context context) {
			super(context);
		}
		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			ReturnValue value = GsonUtil.getPerson(result,ReturnValue.class);
			List<FangwenRizhiModel> msgs = value.getPersons("data", FangwenRizhiModel.class);
			// Clearing before addAll replaces the shown logs instead of appending, so a repeated
			// load does not duplicate rows.
			mList.clear();
			mList.addAll(msgs);
			safeAdapt.notifyDataSetChanged();
			dismissLoadDialog();
		}

		@Override
		public void onResponseFailed(String result) {
			ReturnValue value = GsonUtil.getPerson(result,ReturnValue.class);
			if (value != null) {
				ToastUtil.showToast(SafeActivity.this, value.Message);
			} else {
				ToastUtil.showToast(SafeActivity.this, getString(R.string.server_error));
			}
			dismissLoadDialog();
		}
	}
}
