/*
 * Lists access applications for the user's tenant one page at a time and sends audit decisions
 * through auditAccessApplication. getAccessApplications sends the keyword box text and the current
 * page, ten rows per page, to the service. The search icon and pull-to-refresh reset page to 1,
 * and load-more increments it. The list callback merges results into mList, which is shared with
 * ShenqingShenheAdapt: page 1 replaces the list and later pages append. An empty or failed later
 * page rolls page back, so the next load-more asks for that same page again.
 */
package com.synetec.handscannerupdate.safe;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.safe.adapt.ShenqingShenheAdapt;
import com.synetec.handscannerupdate.safe.model.ShenqingShenheModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 申请审核
 */
public class ShenqingShenheActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	private EditText et_keywords;
	private TextView tv_yuangong_liansuo;
	XListView lvList;
	/**
	 * One-based index of the last requested page; the list callback reads it to choose between
	 * replacing and appending.
	 */
	int page = 1;

	List<ShenqingShenheModel> mList;
	ShenqingShenheAdapt mShenqingShenheAdapt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initUI sets the content view and et_keywords, which must exist before the first request
		// reads the keyword box.
		initUI();
		getAccessApplications();
	}

	private void initUI() {
		setContentView(R.layout.activity_u_fangwen_rizhi);
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("申请审核");
		ImageView img_search = (ImageView) findViewById(R.id.img_search);
		findViewById(R.id.iv_keywords).setOnClickListener(this);
		et_keywords = (EditText) findViewById(R.id.et_keywords);
		img_search.setVisibility(View.GONE);
		lvList = (XListView) findViewById(R.id.lv_list);
		mList=new ArrayList<ShenqingShenheModel>();
		mShenqingShenheAdapt = new ShenqingShenheAdapt(this, mList);
		lvList.setAdapter(mShenqingShenheAdapt);
		lvList.setPullRefreshEnable(true);
		lvList.setPullLoadEnable(true);
		lvList.setXListViewListener(this);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

			}
		});

	}

	public void auditAccessApplication(int state,int userId) {
		Paramats params = new Paramats("ElectricFenceAction.AuditAccessApplication", mUser.rentid);
		// user_id and state are sent as given; the meaning of each state value is settled between
		// the caller and the server.
		params.setParameter("user_id", userId);
		params.setParameter("state", state);
		ApiCaller2 apiCaller2 = new ApiCaller2(new AuditAccessApplicationListener(this));
		apiCaller2.entrace("https://api.service.example/appservice.asmx/",params, this, false);
	}

	public void getAccessApplications() {
		showLoadDialog();
		Paramats params = new Paramats("ElectricFenceAction.GetAccessApplications", mUser.rentid);
		// The keyword is taken as typed, so an empty box sends an empty string.
		params.setParameter("keywords", et_keywords.getText().toString());
		Pager pager = new Pager();
		// For example, page 3 becomes PageIndex 3 with PageSize 10, which asks for rows 21 to 30.
		pager.PageIndex=page;
		pager.PageSize=10;
		params.Pager=pager;
		ApiCaller2 apiCaller2 = new ApiCaller2(new GetAccessApplicationsListListener(this));
		apiCaller2.entrace("https://api.service.example/appservice.asmx/",params, this, false);
	}

	/**
	 * 侧滑删除时使list不可滚动，防止列表滚动时和item同时滑动
	 */
	public void setIsScollview() {
		lvList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				// currentOpen of -1 means no row is swiped open; any other value makes the
				// listener consume every touch, so the list cannot scroll.
				if (mShenqingShenheAdapt.currentOpen != -1) {
					return true;
				} else {
					return false;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back://返回
				finish();
				break;
			case R.id.iv_keywords://查询
				onRefresh();
				break;
		}
	}

	private void onLoad() {
		// This runs right after the request is sent, so the refresh indicator stops before the
		// response arrives.
		lvList.stopRefresh();
	}

	@Override
	public void onRefresh() {
		// The search icon and pull-down both come here, so a new keyword always starts again from
		// page 1 and replaces the list.
		page = 1;
		getAccessApplications();
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request, and the callback undoes this when the page
		// comes back empty or fails.
		page++;
		getAccessApplications();
		onLoad();
	}

	private class GetAccessApplicationsListListener extends DefaultHttpCallback {
		public GetAccessApplicationsListListener(Context context) {
			super(context);
		}
		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			ReturnValue value = GsonUtil.getPerson(result,ReturnValue.class);
			List<ShenqingShenheModel> msgs = value.getPersons("data", ShenqingShenheModel.class);
			// A null list and an empty list take the same branch.
			if(msgs != null && msgs.size() > 0) {
				if (page == 1) {
					mList.clear();
				}
				mList.addAll(msgs);
				mShenqingShenheAdapt.notifyDataSetChanged();
				// setResult gets the number of rows received, or -1 when the first page is empty.
				lvList.setResult(msgs.size());
				lvList.stopLoadMore();
			}  else {
				if (page == 1) {
					mList.clear();
					mShenqingShenheAdapt.notifyDataSetChanged();
					lvList.setResult(-1);
					lvList.stopLoadMore();
				} else {
					// For example, if load-more asks for page 4 and gets nothing, page drops back
					// to 3, so the next load-more requests 4 again.
					page--;
					lvList.stopLoadMore();
				}
			}
			dismissLoadDialog();
		}

		@Override
		public void onResponseFailed(String result) {
			ReturnValue value = GsonUtil.getPerson(result,ReturnValue.class);
			if (value != null) {
				ToastUtil.showToast(ShenqingShenheActivity.this, value.Message);
			} else {
				ToastUtil.showToast(ShenqingShenheActivity.this, getString(R.string.server_error));
			}
			// A failure follows the same rules as an empty result: page 1 clears the list, and a
			// later page rolls back the counter.
			if (page == 1) {
				mList.clear();
				mShenqingShenheAdapt.notifyDataSetChanged();
				lvList.setResult(-1);
			} else {
				page--;
			}
			lvList.stopLoadMore();
			dismissLoadDialog();
		}
	}

	private class AuditAccessApplicationListener extends DefaultHttpCallback {
		public AuditAccessApplicationListener(Context context) {
			super(context);
		}
		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			ReturnValue value = GsonUtil.getPerson(result,ReturnValue.class);
			// A successful audit only shows the server's message; the list is not reloaded here.
			ToastUtil.showToast(value.Message);
		}

		@Override
		public void onResponseFailed(String result) {
			ReturnValue value = GsonUtil.getPerson(result,ReturnValue.class);
			if (value != null) {
				ToastUtil.showToast(ShenqingShenheActivity.this, value.Message);
			} else {
				ToastUtil.showToast(ShenqingShenheActivity.this, getString(R.string.server_error));
			}
		}
	}
}
