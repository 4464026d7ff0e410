/*
 * Shows a pull-to-refresh list of users fetched from the server, in one of two modes chosen by the
 * "isBaimingdan" intent extra. onCreate builds the views and calls onRefresh, which resets the
 * page and calls getUserInfo; that builds a request from the shared filter fields and hands the
 * reply to GetUserInfoListener, which fills mList, the list the adapter draws. onActivityResult
 * writes those filter fields from the chain-picker and search screens, then reloads. In whitelist
 * mode, the title button sends the ids of rows tagged 1 through setWhiteUsers, and the screen
 * closes on success.
 */
package com.synetec.handscannerupdate.basis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.basis.adapt.YuangongGuanliAdapt;
import com.synetec.handscannerupdate.basis.model.LiansuoModel;
import com.synetec.handscannerupdate.basis.model.YuangongGuanliModel;
import com.synetec.handscannerupdate.first.AllStatisticsSearchActivity;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YuangongGuanliActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{

	XListView lvList;
	/**
	 * Page index starting at 1: onRefresh resets it, onLoadMore increments it, and only the
	 * whitelist request sends it to the server.
	 */
	int page;
	/**
	 * Rows from the latest successful reply, overwritten each time before being merged into mList.
	 */
	private List<YuangongGuanliModel> list;
	/**
	 * The adapter holds this same instance, so it is cleared and refilled in place and never
	 * reassigned.
	 */
	List<YuangongGuanliModel> mList;
	YuangongGuanliAdapt mYuangongGuanliAdapt;

	/**
	 * Any non-null isBaimingdan, even an empty string, selects whitelist mode in every null check
	 * below.
	 */
	public String isBaimingdan,isZhanghaoGuanli;

	private EditText et_keywords;
	private TextView tv_yuangong_liansuo;
	/**
	 * Holds the last submitted search text; it only changes on a keyboard search or a tap on the
	 * search icon, not while typing.
	 */
	protected String keywords="";
	/**
	 * Filters default to empty strings so getUserInfo sends blank parameters until a search result
	 * fills them.
	 */
	String starttime="";
	String endtime="";
	String tarchainid="";
	String username="";
	String mobile="";
	String flag="";
	String code="";
	/**
	 * Set when a keyboard search sends a request and cleared by either callback, so a repeated
	 * search for the same text can be held back.
	 */
	boolean isLoading=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u_yuangong_guanli);
		initView();
		onRefresh();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result intent skips every branch, so closing a child screen without data triggers
		// no reload.
		if(data!=null){
			if (requestCode==0) {
				// Request code 0 is the chain picker; keeping the chain id in tarchainid keeps
				// that filter on later refreshes, and the reload here does not reset the page.
				LiansuoModel model=(LiansuoModel) data.getSerializableExtra("username");
				tv_yuangong_liansuo.setText(model.chainname);
				tarchainid=model.chainkeyid;
				getUserInfo();
			}else if(requestCode==100&&resultCode==Activity.RESULT_OK){
				Serializable serializable = data.getSerializableExtra("map");
				// Every filter is cleared first so criteria left out of the new search do not
				// linger from the previous one.
				starttime = "";
				endtime = "";
				code = "";
				username = "";
				mobile = "";
				flag = "";
				// The list is reloaded whether or not the map is empty, so an empty result shows
				// the unfiltered rows.
				if (!StringUtil.isEmpty(serializable)) {
					Map<Integer, SaveSearchModel> savemap = (Map<Integer, SaveSearchModel>) serializable;
					Iterator<Integer> iterator = savemap.keySet().iterator();
					while (iterator.hasNext()) {
						SaveSearchModel searchModel = savemap.get(iterator.next());
						// Both date keys fill the same range, so if both are present the one
						// iterated later wins.
						if (StringUtil.isSame(searchModel.pag, "billingdate") || StringUtil.isSame(searchModel.pag, "auditdate")){
							starttime = searchModel.startimeStr;
							endtime = searchModel.endtimeStr;
						}else if(StringUtil.isSame(searchModel.pag, "zhangHao")){
							code = searchModel.nameStr;
						}else if(StringUtil.isSame(searchModel.pag, "xingMing")){
							username = searchModel.nameStr;
						}else if(StringUtil.isSame(searchModel.pag, "telPhone")){
							mobile = searchModel.nameStr;
						}else if(StringUtil.isSame(searchModel.pag, "isQi")){
							// flag becomes "1" only when the value equals "是" and "0" for any
							// other value; if the key is absent, flag stays empty.
							if ("是".equals(searchModel.nameStr)) {
								flag = "1";
							} else {
								flag = "0";
							}
						}
					}
				}
				onRefresh();
			}else {
				// Any other request code that returns data, such as 1 from the detail and add
				// screens, reloads with the current page and filters.
				getUserInfo();
			}
		}
	}

	private void initView() {

		findViewById(R.id.rl_back).setOnClickListener(this);
		TextView title = ((TextView) findViewById(R.id.title));
		title.setText("员工管理");
		ImageView img_search = (ImageView) findViewById(R.id.img_search);
		RelativeLayout rl_add = (RelativeLayout) findViewById(R.id.rl_add);
		TextView title_sure = (TextView) findViewById(R.id.title_sure);
		title_sure.setOnClickListener(this);
		rl_add.setOnClickListener(this);
		rl_add.setVisibility(View.VISIBLE);
		img_search.setOnClickListener(this);

		Intent intent = getIntent();
		isBaimingdan = intent.getStringExtra("isBaimingdan");

		findViewById(R.id.tv_yuangongguanli_liansuo).setOnClickListener(this);
		LinearLayout ll_yuangong_liansuo = (LinearLayout) findViewById(R.id.ll_yuangong_liansuo);
		tv_yuangong_liansuo = (TextView) findViewById(R.id.tv_yuangong_liansuo);
		ll_yuangong_liansuo.setOnClickListener(this);
		LinearLayout  ll_liansuo = (LinearLayout) findViewById(R.id.ll_liansuo);
		lvList=(XListView)findViewById(R.id.lv_list);
		findViewById(R.id.iv_search).setOnClickListener(this);

		mList=new ArrayList<>();
		mYuangongGuanliAdapt=new YuangongGuanliAdapt(this, mList);
		lvList.setAdapter(mYuangongGuanliAdapt);

		// Whitelist mode hides the chain filter, advanced search and add button, and turns
		// title_sure into the button that triggers setWhiteUsers.
		if (isBaimingdan!=null) {
			title.setText("白名单");
			ll_liansuo.setVisibility(View.GONE);
			img_search.setVisibility(View.GONE);
			rl_add.setVisibility(View.GONE);
			title_sure.setVisibility(View.VISIBLE);
			title_sure.setText("添加");
		}
		
		lvList.setPullRefreshEnable(true);
		lvList.setPullLoadEnable(true);
		lvList.setXListViewListener(this);
		et_keywords = (EditText) findViewById(R.id.et_keywords);
		et_keywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					// Searching the same text while a request is still out only shows the dialog
					// again: search "abc" twice before the reply and one request goes out, but
					// change it to "abd" and a new one is sent.
					if(isLoading&& et_keywords.getText().toString().equals(keywords)){
						showLoadDialog();

					}else {
						isLoading=true;
						keywords = et_keywords.getText().toString();
						onRefresh();
					}
					return true;
				}
				return false;
			}
		});
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// In whitelist mode a tap opens nothing.
				if (isBaimingdan==null) {
					Intent intent = new Intent(YuangongGuanliActivity.this, YuangongXiangqingActivity.class);
					// Position i is shifted by one because the list's first position is taken by a
					// header; position 0 opens the detail screen with no model.
					if (i>0) {
						intent.putExtra("guangongguanliModel",mList.get(i-1));
					}
					startActivityForResult(intent, 1);

				}

			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.title_sure://添加按钮
			setWhiteUsers();
			break;
		case R.id.iv_search:
			// This path never sets isLoading, so a tap on the icon always sends a request.
			keywords = et_keywords.getText().toString();
			onRefresh();
			break;
		case R.id.img_search:
			intent = new Intent(this, AllStatisticsSearchActivity.class);
			// The search screen's result comes back under request code 100 and is turned into
			// filters in onActivityResult.
			intent.putExtra("pag", "13_2");
			startActivityForResult(intent,100);
			break;
		case R.id.tv_yuangongguanli_liansuo:
			intent  = new Intent(this,YuangongLiansuoActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_yuangong_liansuo:
			intent  = new Intent(this,LiansuoSearchActivity.class);
			intent.putExtra("isLiebiao","isLiebiao");
			startActivityForResult(intent, 0);
			break;
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_add:
			// The add screen opens only if the permission check calls sucess; on failure the
			// server's Message is shown, or a generic server error if the reply cannot be parsed.
			BaseActivity.checkUpdataMobileRight(YuangongGuanliActivity.this, mUser, getResources().getString(R.string.basis_yuan_module_code), getResources().getString(R.string.popedom_code_xinzeng), new BaseActivity.CheckTight() {
				@Override
				public void sucess(String msg) {
					Intent intent2 = new Intent(YuangongGuanliActivity.this, AddYuangongActivity.class);
					startActivityForResult(intent2,1);
				}

				@Override
				public void failure(String message) {
					ReturnValue re_login = GsonUtil.getPerson(message, ReturnValue.class);
					if (re_login != null) {
						ToastUtil.showToast(YuangongGuanliActivity.this, re_login.Message);
					} else {
						ToastUtil.showToast(YuangongGuanliActivity.this, getString(R.string.server_error));
					}
				}
			});

			break;
		default:
			break;
		}
	}
	/**
	 * Once installed, the listener swallows every touch while the adapter's currentOpen is not -1,
	 * which stops the list scrolling; returning false leaves normal handling in place.
	 */
	public void setIsScollview()//关闭滑动
	{
		lvList.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (mYuangongGuanliAdapt.currentOpen != -1)
				{
					return true;
				}
				return false;
			}
		});
	}

	private class SetWhiteUsersListener extends DefaultHttpCallback {

		public SetWhiteUsersListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			ToastUtil.showToast("添加成功");
			Intent intent=new Intent();
			// The caller receives RESULT_CANCELED even
			// on success.
			setResult(Activity.RESULT_CANCELED, intent);
			finish();
		}

		@Override
		public void onResponseFailed(String error) {
			// An unparseable error body falls back to the generic server-error text.
			ReturnValue re_login = GsonUtil.getPerson(error, ReturnValue.class);
			if (re_login != null) {
				ToastUtil.showToast(YuangongGuanliActivity.this, re_login.Message);
			} else {
				ToastUtil.showToast(YuangongGuanliActivity.this, getString(R.string.server_error));
			}
		}
	}
	
	/**
	 * 添加按钮
	 */
	private void setWhiteUsers() {
		Paramats paramats = new Paramats("ElectricFenceAction.SetWhiteUsers", mUser.rentid);
		Map<String, String> parames = new HashMap<>();
		String strId = "";
		// Builds the comma-separated id list with no leading comma: the first tagged row's id is
		// appended alone, each later one after a comma; if no row has tag 1, an empty string is
		// sent.
		for (YuangongGuanliModel model : mList) {
			if (model.tag == 1) {
				if (StringUtil.isEmpty(strId)) {
					strId += StringUtil.subZeroAndDot(model.userid);
				} else {
					strId += ("," + StringUtil.subZeroAndDot(model.userid));
				}
			}
		}
		paramats.setParameter("ids", strId);
		new ApiCaller2(new SetWhiteUsersListener(this)).entrace("https://api.example/appservice.asmx/", paramats,this,false);
	}


	private void getUserInfo() {
		Paramats paramats = new Paramats("UserAction.GetUserList", mUser.rentid);
		// Employee mode sends the full filter set without a pager; whitelist mode replaces
		// paramats with a different action that sends only the keyword and asks for pages of 10.
		if (isBaimingdan==null) {
			paramats.setParameter("keywords", keywords);
			paramats.setParameter("systemtypeid", "");
			paramats.setParameter("id", "");
			paramats.setParameter("code",code);
			paramats.setParameter("starttime", starttime);
			paramats.setParameter("endtime", endtime);
			paramats.setParameter("username",username);
			paramats.setParameter("mobile", mobile);
			paramats.setParameter("flag", flag);
			paramats.setParameter("tarchainid", tarchainid);
		}else{
			paramats = new Paramats("ElectricFenceAction.GetUsers", mUser.rentid);
			paramats.setParameter("keywords", keywords);
			paramats.setParameter("ids", "");
			Pager pager=new Pager();
			pager.PageIndex = page;
			pager.PageSize = 10;
			paramats.Pager = pager;
		}
		// The dialog shown here is dismissed in both callbacks of GetUserInfoListener.
		showLoadDialog();
		new ApiCaller2(new GetUserInfoListener(this)).entrace(Constant.getErpUrl(this), paramats,this,false);
	}

	private class GetUserInfoListener extends DefaultHttpCallback {

		public GetUserInfoListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			isLoading=false;
			ReturnValue ret=GsonUtil.getPerson(result, ReturnValue.class);
			// Employee rows are read from "table" and whitelist rows from "data".
			if (isBaimingdan==null) {
				list=ret.getPersons("table", YuangongGuanliModel.class);
			}else{
				list=ret.getPersons("data", YuangongGuanliModel.class);
			}
			onLoad();
			// Both branches clear mList on the first page, and on every employee load since that
			// request has no pager. An empty or missing first-page result leaves the list blank
			// instead of keeping stale rows.
			if(list!=null&&list.size()>0){
				if (page == 1 || isBaimingdan == null) {
					mList.clear();
				}
				lvList.setResult(-2);
				lvList.stopLoadMore();
				mList.addAll(list);
				mYuangongGuanliAdapt.notifyDataSetChanged();
			}else{
				if (page == 1 || isBaimingdan == null) {
					mList.clear();
				}
				mYuangongGuanliAdapt.notifyDataSetChanged();
				lvList.setResult(-1);
				lvList.stopLoadMore();
			}
		}

		@Override
		public void onResponseFailed(String error) {
			// isLoading is cleared on failure as well, so the next keyboard search can send again.
			dismissLoadDialog();
			isLoading=false;
			ReturnValue re_login = GsonUtil.getPerson(error, ReturnValue.class);
			if (re_login != null && !StringUtil.isEmpty(re_login.Message)) {
				ToastUtil.showToast(YuangongGuanliActivity.this, re_login.Message);
			} else {
				ToastUtil.showToast(YuangongGuanliActivity.this, getString(R.string.server_error));
			}
			onLoad();
			// A failed request clears all rows, including after a load-more, and marks the list as
			// empty.
			mList.clear();
			mYuangongGuanliAdapt.notifyDataSetChanged();
			lvList.setResult(-1);
			lvList.stopLoadMore();
		}


	}

	/**
	 * 停止加载刷新
	 */
	private void onLoad(){
		// Only stops the pull-down header; each callback stops the load-more footer itself right
		// after.
		lvList.stopRefresh();

	}

	@Override
	public void onRefresh() {
		// Going back to page 1 makes the next success replace mList instead of appending to it.
		page=1;
		getUserInfo();
	}

	@Override
	public void onLoadMore() {
		// Each load-more asks for the next page. The whitelist response is appended to mList; the
		// employee response, which has no pager, replaces it.
		page++;
		getUserInfo();
	}
}
