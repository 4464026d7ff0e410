/*
 * Shows a searchable list of chain records loaded from the ChainAction.GetChainList service, and
 * returns the row the user taps to the caller. The query sends two fields: keywords, from the
 * search box or from a scan result, and chaintypeid, from a type popup. Each request goes through
 * getChainInfo. Its callback always clears mList before adding the response rows, so every load
 * replaces the list instead of extending it. A tap on a row puts a LiansuoModel in the "username"
 * extra, sets RESULT_CANCELED and closes the screen.
 */
package com.synetec.handscannerupdate.basis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.basis.adapt.LiansuoSearchAdapt;
import com.synetec.handscannerupdate.basis.model.LiansuoModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class LiansuoSearchActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener {

	XListView lvList;
	List<LiansuoModel> mList;
	LiansuoSearchAdapt mLiansuoSearchAdapt;
	private TextView tv_type;
	private String  isLiebiao;//非空时列表带“全部连锁”表头
    SelectPicPopupWindow03  stockEarlyWarnType;
	/**
	 * Type code sent with every query; the empty string matches the "全部" choice in the type popup.
	 */
	String chaintypeid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u_yuangong_liansuo);
		// initUI must run first, because it assigns lvList and reads isLiebiao, and initData uses
		// both of them.
		initUI();
		initData();
		onRefresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (requestCode == 2 && resultCode == RESULT_OK) {
				String productId = data.getStringExtra("productId");
				if (!StringUtil.isEmpty(productId)) {
					et_keywords.setText(productId);
					keywords = productId;
					onRefresh();
				} else {
					Toast.makeText(this,
							"未扫到任何的产品信息", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
		// Runs after any returned result, even when data is null. After a successful scan this
		// follows the onRefresh call, so the same query is sent twice.
		getChainInfo();
	}

	private void initData() {

		mList = new ArrayList<LiansuoModel>();
		mLiansuoSearchAdapt = new LiansuoSearchAdapt(this, mList);
		lvList.setAdapter(mLiansuoSearchAdapt);
		lvList.setPullRefreshEnable(true);
		lvList.setPullLoadEnable(true);
		lvList.setXListViewListener(this);
		// The extra header becomes list position 1, so the click handler below has to shift its
		// indexes by one more.
		if(isLiebiao != null){
			View contentView = LayoutInflater.from(this).inflate(R.layout.view_u_liansuo_search_item , null);   
			lvList.addHeaderView(contentView);
		}
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With the header, position 0 is ignored, position 1 returns a synthetic model
				// with an empty chainkeyid, and a position p above 1 returns mList.get(p-2). For
				// example, a tap at position 3 returns the second row.
				if(isLiebiao != null){
					if(position > 0){
						if(position != 1){
							Intent it=new Intent();
							it.putExtra("username",  mList.get(position-2));
							LiansuoSearchActivity.this.setResult(RESULT_CANCELED, it);
							LiansuoSearchActivity.this.finish();
						}else{
							Intent it=new Intent();
							LiansuoModel  dd = new LiansuoModel();
							dd.chainkeyid = "";
							dd.chainname = "全部连锁";
							it.putExtra("username",  dd);
							LiansuoSearchActivity.this.setResult(RESULT_CANCELED, it);
							LiansuoSearchActivity.this.finish();
						}	
					}
				}
				else{
					// Without the header, rows start at position 1, so position p maps to
					// mList.get(p-1).
					Intent it=new Intent();
					it.putExtra("username",  mList.get(position-1));
					LiansuoSearchActivity.this.setResult(RESULT_CANCELED, it);
					LiansuoSearchActivity.this.finish();
				}
				
			}
		});
		et_keywords = (EditText) findViewById(R.id.et_keywords);
		et_keywords
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the keyboard's search action is handled. It hides the keyboard,
						// copies the box text into keywords and reloads. Returning false lets
						// other editor actions keep their default behaviour.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							InputMethodManager imm = (InputMethodManager) v
									.getContext().getSystemService(
											INPUT_METHOD_SERVICE);
							if (imm.isActive()) {
								imm.hideSoftInputFromWindow(
										v.getApplicationWindowToken(), 0);
							}
							keywords = et_keywords.getText().toString();
							onRefresh();
							mLiansuoSearchAdapt.notifyDataSetChanged();
							return true;
						}
						return false;
					}
				});
	}
	private EditText et_liansuo_mendian;
	private void initUI() {
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("连锁管理");
		ImageView img_search = (ImageView) findViewById(R.id.img_search);
		img_search.setVisibility(View.INVISIBLE);
		isLiebiao = getIntent().getStringExtra("isLiebiao");
		lvList = (XListView) findViewById(R.id.lv_list);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_type.setOnClickListener(this);
		findViewById(R.id.iv_code).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		
		case R.id.tv_type:
			stockEarlyWarnType = null;
			if(stockEarlyWarnType==null){
					// A new popup is built on every tap. The label chosen in it is mapped to a
					// code: 直营 0, 加盟 1, 合作 2, 总部 3, 服务平台 4, 财务 9, 全部 empty. Any other label leaves
					// the previous code unchanged.
					stockEarlyWarnType = new SelectPicPopupWindow03(this,14, null, new SelectPicPopupWindow03.ClickInemListener() {
						@Override
						public void result(Object object) {
							tv_type.setText(object.toString());
							if(StringUtil.isSame(object.toString(),"直营")){
								chaintypeid="0";
							}else if(StringUtil.isSame(object.toString(),"加盟")){
								chaintypeid ="1";
							}else if(StringUtil.isSame(object.toString(),"合作")){
								chaintypeid="2";
							}else if(StringUtil.isSame(object.toString(),"总部")){
								chaintypeid="3";
							}else if(StringUtil.isSame(object.toString(),"服务平台")){
								chaintypeid="4";
							}else if(StringUtil.isSame(object.toString(),"财务")){
								chaintypeid="9";
							}else if(StringUtil.isSame(object.toString(),"全部")){
								chaintypeid="";
							}
							// Reads the current box text even if search was never pressed, so
							// typed but unsubmitted keywords also apply to the filtered query.
							keywords = et_keywords.getText().toString();
							
							getChainInfo();
							
						}
					});  
		       }
				stockEarlyWarnType.showAtLocation((View) findViewById(R.id.tv_type), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);	
				break;
		case R.id.iv_code:
			Intent intent = new Intent(this, MipcaActivityCapture.class);
			intent.putExtra("morevalue", 1);
			// Request code 2 is the value onActivityResult checks before it uses the scanned
			// productId as keywords.
			startActivityForResult(intent, 2);      
			break;
		default:
			break;
		}
	}

	public void setIsScollview() {
		lvList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 有列表项处于打开状态时拦截列表的触摸
				return mLiansuoSearchAdapt.currentOpen == -1 ? false : true;
			}
		});
	}

	/**
	 * Shared by the search box, the scan result and the type popup. Its value at call time is what
	 * getChainInfo sends.
	 */
	protected String keywords = "";
	private EditText et_keywords;

	/**
	 * Builds the request from mUser.rentid and the current keywords and chaintypeid fields, then
	 * hands it to ApiCaller2 with a GetChainInfoListener that updates the list.
	 */
	private void getChainInfo() {
		Paramats paramats = new Paramats("ChainAction.GetChainList",
				mUser.rentid);
		paramats.setParameter("keywords", keywords);
		paramats.setParameter("chaintypeid", StringUtil.subZeroAndDot(chaintypeid));
		
		ApiCaller2 apiCaller = new ApiCaller2(new GetChainInfoListener(this));
		apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	private class GetChainInfoListener extends DefaultHttpCallback {

		public GetChainInfoListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String content) {
			LogFactory.createLog().i(content);
			ReturnValue rd = GsonUtil.getPerson(content,ReturnValue.class);
			List<LiansuoModel> persons = rd.getPersons("table",LiansuoModel.class);
			onLoad();
			// An empty or null result clears the previous rows as well.
			mList.clear();
			if (persons != null && persons.size() > 0) {
				// The row count goes to the list view's result display. A count of 0 is used for
				// an empty or null table, and -1 is used on failure.
				lvList.setResult(persons.size());
				lvList.stopLoadMore();
				mList.addAll(persons);
				mLiansuoSearchAdapt.notifyDataSetChanged();
			} else {
				lvList.setResult(0);
				lvList.stopLoadMore();
				mLiansuoSearchAdapt.notifyDataSetChanged();
			}
		}

		@Override
		public void onResponseFailed(String content) {
			// Shows the server's Message when the failure body parses, and otherwise falls back to
			// the generic server_error string. In both cases the list is emptied afterwards.
			ReturnValue rd = GsonUtil.getPerson(content,ReturnValue.class);
			if(rd != null){
				ToastUtil.showToast(LiansuoSearchActivity.this, rd.Message);
			}else{
				ToastUtil.showToast(LiansuoSearchActivity.this,
						getString(R.string.server_error));
			}
			onLoad();
			mList.clear();
			mLiansuoSearchAdapt.notifyDataSetChanged();
			lvList.setResult(-1);
			lvList.stopLoadMore();
		}
	}

	/**
	 * Only stops the pull-to-refresh indicator. It is called right after each request is sent and
	 * again in both callbacks.
	 */
	private void onLoad() {
		lvList.stopRefresh();
	}

	@Override
	public void onRefresh() {
		getChainInfo();
		onLoad();
	}

	@Override
	public void onLoadMore() {
		getChainInfo();
		onLoad();
	}
}
