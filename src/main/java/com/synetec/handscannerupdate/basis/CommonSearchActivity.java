/*
 * Lets the user pick either a customer or a logistics company and returns the choice to the caller
 * as result extras. The "pag" intent extra chooses the mode: "1" means customer, and any other
 * value, including none, takes the logistics branches. The text of liShi also acts as a mode flag.
 * While it shows the history text, the adapter and the click handler read the local DAO lists;
 * otherwise they read the lists filled from the network. Typing flips that label, clears the
 * result list and sends a request whose callback appends rows to the shared adapter, and picking a
 * row saves it to the local history table before finishing.
 */
package com.synetec.handscannerupdate.basis;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synetec.handscanner.db.KeHuSearch;
import com.synetec.handscanner.db.KeHuSearchDao;
import com.synetec.handscanner.db.WuLiuSearch;
import com.synetec.handscanner.db.WuLiuSearchDao;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.KeHuSearch2Modle;
import com.synetec.handscanner.mymodel.WuLiuSearch2Modle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用搜索界面
 */
public class CommonSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	TextView liShi;
	EditText searchEdit;
	RelativeLayout rl_back;
	ListView listView;
	MyAdapter mAdapter;
	RelativeLayout search, relative03;
	/**
	 * Compared only against "1" and "2"; every other check treats any value but "1" as logistics.
	 */
	String pag;//传递参数判断是  客户 还是  物流公司
	String keId;
	TextView newAddWuLiu;

	//客户历史
	KeHuSearchDao kehuDao;
	//客户
	List<KeHuSearch> keHuList = new ArrayList<>();
	//物流
	WuLiuSearchDao wuLiuDao;
	//物流
	List<WuLiuSearch> wuLiuList = new ArrayList<>();
	//客户
	List<KeHuSearch2Modle> keHuModles = new ArrayList<>();
	//物流
	List<WuLiuSearch2Modle> wuLiuMoldes = new ArrayList<>();
	//最新的客户请求回调
	private getAccountTradeListener latestKeHuListener;
	//最新的物流请求回调
	private GetLogisticsListener latestWuLiuListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_search);

		// A missing extra leaves pag null, which matches neither "1" nor "2", so initView sets no
		// hint while the rest of the screen behaves as logistics.
		pag = getIntent().getStringExtra("pag");
		keId = getIntent().getStringExtra("keId");

		initView();
	}

	public void initView() {
		kehuDao = new KeHuSearchDao(this);
		wuLiuDao = new WuLiuSearchDao(this);
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);

		liShi = (TextView) findViewById(R.id.lishi);
		searchEdit = (EditText) findViewById(R.id.searchEdit);
		listView = (ListView) findViewById(R.id.listView);
		relative03 = (RelativeLayout) findViewById(R.id.relative03);
		newAddWuLiu = (TextView) findViewById(R.id.newAddWuLiu);

		listView.setOnItemClickListener(this);
		// watcher is a field initialised at its declaration, so it already exists when onCreate
		// reaches this line.
		searchEdit.addTextChangedListener(watcher);
		// Must be created before initDatas, which is the only place the adapter is attached to the
		// list.
		mAdapter = new MyAdapter();

		// Runs after liShi is bound, because initDatas reads its text.
		initDatas();

		if ("1".equals(pag)) {
			relative03.setVisibility(View.GONE);
			newAddWuLiu.setVisibility(View.GONE);
			searchEdit.setHint("客户搜索");
		} else if ("2".equals(pag)) {
			relative03.setVisibility(View.VISIBLE);
			newAddWuLiu.setVisibility(View.VISIBLE);
			searchEdit.setHint("物流公司搜索");
		}
	}

	public void initDatas() {
		// The adapter is attached only when the label's starting text, taken from the layout, is
		// the history text; the DAO result replaces the empty list created at declaration.
		if (liShi.getText().toString().equals("搜索历史")) {//加载数据库中的记录
			if ("1".equals(pag)) {
				//客户
				keHuList = kehuDao.getAllList();
				listView.setAdapter(mAdapter);
			} else {
				wuLiuList = wuLiuDao.getAllList();
				listView.setAdapter(mAdapter);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.search:
				// The button only searches in customer mode; in logistics mode searches are
				// started by the text watcher alone.
				if ("1".equals(pag)) {
					if ("".equals(searchEdit.getText().toString())) {
						ToastUtil.showToast(CommonSearchActivity.this, "没有输入任何搜索内容哦");
					} else {
						keHuModles.clear();
						mAdapter.notifyDataSetChanged();
						try {
							// URLDecoder turns "+" into a space and decodes "%xx" escapes, so
							// typing "a+b" searches for "a b". A malformed escape such as a lone
							// "%" throws, the exception is caught below, and no request is sent.
							getAccountTradeList(URLDecoder.decode(searchEdit.getText().toString(), "utf-8"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				break;
		}
	}

	//条目的点击事件
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		Intent intent = new Intent();
		if (liShi.getText().toString().equals("搜索历史")) {//加载数据库中的记录
			if ("1".equals(pag)) {
				//客户
				intent.putExtra("keHuName", keHuList.get(position).getKehuName());
				intent.putExtra("keHuId", keHuList.get(position).getKeId().toString());
				intent.putExtra("songName", keHuList.get(position).getSongHuoState());
				intent.putExtra("songId", keHuList.get(position).getSongHuoId());
				intent.putExtra("jieName", keHuList.get(position).getJieSuanState());
				intent.putExtra("jieId", keHuList.get(position).getJieSuanId());

				//把选中的客户  存入数据库
				KeHuSearch kehu = new KeHuSearch();
				kehu.setKehuName(keHuList.get(position).getKehuName());
				kehu.setKeId(keHuList.get(position).getKeId().toString());
				kehu.setSongHuoState(keHuList.get(position).getSongHuoState());
				kehu.setSongHuoId(keHuList.get(position).getSongHuoId());
				kehu.setJieSuanState(keHuList.get(position).getJieSuanState());
				kehu.setJieSuanId(keHuList.get(position).getJieSuanId());
				// Saving the pick back through the DAO is what makes it appear in the history list
				// the next time initDatas loads it; the branches below do the same for network
				// results.
				kehuDao.insertOrUpdate(kehu);

			} else {
				//是物流公司
				intent.putExtra("wuName", wuLiuList.get(position).getWuLiuName());
				intent.putExtra("wuId", wuLiuList.get(position).getWuLiuId());
				WuLiuSearch wul = new WuLiuSearch();
				wul.setWuLiuName(wuLiuList.get(position).getWuLiuName());
				wul.setWuLiuId(wuLiuList.get(position).getWuLiuId());
				wuLiuDao.insertOrUpdate(wul);
			}
		} else {
			if ("1".equals(pag)) {
				//客户
				intent.putExtra("keHuName", keHuModles.get(position).getName());
				intent.putExtra("keHuId", keHuModles.get(position).getId());
				intent.putExtra("songName", keHuModles.get(position).getDelivername());
				intent.putExtra("songId", keHuModles.get(position).getDeliverid());
				intent.putExtra("jieName", keHuModles.get(position).getPaymentname());
				intent.putExtra("jieId", keHuModles.get(position).getPaymentid());

				//把选中的客户  存入数据库
				KeHuSearch kehu = new KeHuSearch();
				kehu.setKehuName(keHuModles.get(position).getName());
				// The server id is stored as the history key; the history branch above passes
				// getKeId() through toString() to the same setter.
				kehu.setKeId(keHuModles.get(position).getId());
				kehu.setSongHuoState(keHuModles.get(position).getDelivername());
				kehu.setSongHuoId(keHuModles.get(position).getDeliverid());
				kehu.setJieSuanState(keHuModles.get(position).getPaymentname());
				kehu.setJieSuanId(keHuModles.get(position).getPaymentid());
				kehuDao.insertOrUpdate(kehu);

			} else {

				intent.putExtra("wuName", wuLiuMoldes.get(position).getMyname());
				intent.putExtra("wuId", wuLiuMoldes.get(position).getCustomerid());
				WuLiuSearch wul = new WuLiuSearch();
				wul.setWuLiuName(wuLiuMoldes.get(position).getMyname());
				wul.setWuLiuId(wuLiuMoldes.get(position).getCustomerid());
				wuLiuDao.insertOrUpdate(wul);
			}
		}
		// The caller reads
		// keHuName/keHuId/songName/songId/jieName/jieId, or wuName/wuId in logistics mode.
		setResult(RESULT_OK, intent);
		// Returns to the caller with the extras set above; the chosen row is already in the
		// history table at this point.
		finish();
	}

	//网络请求  客户的
	@Override
	protected void getAccountTradeList(String keyword) {
		// mUser comes from BaseActivity; when it is null no request is made and the list stays as
		// cleared by the caller.
		if (mUser == null) return;
		Paramats paramats = new Paramats("CustomerAction.GetCustomerInfoList", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);     //参数
		paramats.setParameter("chainid", mUser.chainid);     //参数
		paramats.setParameter("userid", mUser.userid);     //参数
		paramats.setParameter("usertoken", mUser.userToken);     //参数
		paramats.setParameter("keyword", keyword);     //参数
		paramats.setParameter("orderby", "");     //参数
		Pager mPager = new Pager();
		// Only the first page is requested, so at most 50 matches are shown.
		mPager.PageIndex = 1;
		mPager.PageSize = 50;
		paramats.Pager = mPager;

		// The new listener replaces the field before the request goes out, so the identity check
		// in its callback has something to compare against.
		latestKeHuListener = new getAccountTradeListener(this);
		new ApiCaller2(latestKeHuListener)
				.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	//客户的回调
	private class getAccountTradeListener extends DefaultHttpCallback {

		public getAccountTradeListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			try {
				if (this != latestKeHuListener) return;
				// A parse error or a missing table throws inside this try and is swallowed, so the
				// list that was cleared before the request stays empty.
				ReturnValue _ret = MyGsonUtils.parseJSON(json, ReturnValue.class);
				// Appends rather than replaces, so the caller must clear keHuModles before each
				// request.
				keHuModles.addAll(_ret.getPersons("dtCustomer", KeHuSearch2Modle.class));
				mAdapter.notifyDataSetChanged();
				
			} catch (Exception e) {
			}
		}

		@Override
		public void onResponseFailed(String json) {
		}
	}

	//网络请求  物流的
	protected void getLogistics(String age) {
		if (mUser == null) return;
		// Unlike the customer request, this one takes the token from the userToken field rather
		// than mUser, and it asks for 30 rows per page.
		Paramats paramats = new Paramats("GetLogistics", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);     //参数
		paramats.setParameter("chainid", mUser.chainid);     //参数
		paramats.setParameter("userid", mUser.userid);     //参数
		paramats.setParameter("usertoken", userToken);     //参数
		paramats.setParameter("keyword", age);     //参数

		Pager mPager = new Pager();
		mPager.PageIndex = 1;
		mPager.PageSize = 30;
		paramats.Pager = mPager;

		latestWuLiuListener = new GetLogisticsListener(this);
		new ApiCaller2(latestWuLiuListener)
				.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	//物流公司的回调
	private class GetLogisticsListener extends DefaultHttpCallback {
		public GetLogisticsListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			// Same identity check as the customer callback. Here a parse exception is not caught
			// inside this method.
			if (this != latestWuLiuListener) return;
			ReturnValue value = GsonUtil.getPerson(json, ReturnValue.class);
			// Rows come from the "table" entry of the reply and are appended to the list cleared
			// in afterTextChanged.
			wuLiuMoldes.addAll(value.getPersons("table", WuLiuSearch2Modle.class));
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onResponseFailed(String json) {

		}
	}

	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Emptying the box switches back to history without reloading the DAO lists, so the
			// adapter shows what initDatas loaded, or nothing after a clear.
			if ("".equals(editable.toString())) {
				liShi.setText("搜索历史");
				mAdapter.notifyDataSetChanged();
			} else {
				liShi.setText("搜索结果");
				// The result list is cleared and redrawn before each request, so old matches
				// disappear while the new reply is pending.
				if ("1".equals(pag)) {
					//客户网络请求
					try {
						keHuModles.clear();
						mAdapter.notifyDataSetChanged();
						// The request fires on every keystroke, with no cancelling of requests
						// already sent. Only the reply to the most recent request is appended;
						// replies to earlier requests are ignored.
						getAccountTradeList(URLDecoder.decode(editable.toString(), "utf-8"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						wuLiuMoldes.clear();
						mAdapter.notifyDataSetChanged();
						getLogistics(URLDecoder.decode(editable.toString(), "utf-8"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The null checks guard the history lists; the network lists are created at
			// declaration and only ever cleared.
			if (liShi.getText().toString().equals("搜索历史")) {//加载数据库中的记录
				if ("1".equals(pag)) {
					//客户
					return keHuList != null ? keHuList.size() : 0;
				} else {
					//物流
					return wuLiuList != null ? wuLiuList.size() : 0;
				}
			} else {
				//网络
				if ("1".equals(pag)) {
					return keHuModles.size();
				} else {
					return wuLiuMoldes.size();
				}
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			// Recycled rows reuse the cached ViewHolder instead of looking up the views again.
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = LayoutInflater.from(CommonSearchActivity.this).inflate(R.layout.item_marklist, null);
				mHolder.textView01 = (TextView) convertView.findViewById(R.id.changName);
				mHolder.textView02 = (TextView) convertView.findViewById(R.id.wuLiuName);
				mHolder.qingKong = (TextView) convertView.findViewById(R.id.qingkong);
				mHolder.linearAll = (LinearLayout) convertView.findViewById(R.id.linearall);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}

			if (liShi.getText().toString().equals("搜索历史")) {//加载数据库中的记录
				if ("1".equals(pag)) {
					mHolder.textView01.setText(keHuList.get(position).getKehuName());
					mHolder.textView02.setText(keHuList.get(position).getSongHuoState() + "  " + keHuList.get(position).getJieSuanState());
					mHolder.textView02.setVisibility(View.VISIBLE);
					//显示清空按钮
					if (keHuList.size() == 0) {
						mHolder.qingKong.setVisibility(View.GONE);
					} else if (position == (keHuList.size() - 1)) {
						mHolder.qingKong.setVisibility(View.VISIBLE);
					} else {
						mHolder.qingKong.setVisibility(View.GONE);
					}
				} else {
					mHolder.textView01.setText(wuLiuList.get(position).getWuLiuName());
					mHolder.textView02.setVisibility(View.GONE);
					if (wuLiuList.size() == 0) {
						mHolder.qingKong.setVisibility(View.GONE);
					} else if (position == (wuLiuList.size() - 1)) {
						mHolder.qingKong.setVisibility(View.VISIBLE);
					} else {
						mHolder.qingKong.setVisibility(View.GONE);
					}
				}
				//清空背景
				mHolder.linearAll.setBackground(null);
			} else {//网络的
				if ("1".equals(pag)) {
					mHolder.textView01.setText(keHuModles.get(position).getName());
					mHolder.qingKong.setVisibility(View.GONE);
					mHolder.textView02.setVisibility(View.VISIBLE);
					mHolder.textView02.setText(keHuModles.get(position).getDelivername() + "  " + keHuModles.get(position).getPaymentname());
				} else {
					mHolder.textView01.setText(wuLiuMoldes.get(position).getMyname());
					mHolder.qingKong.setVisibility(View.GONE);
					mHolder.textView02.setVisibility(View.GONE);
				}
				//加 背景
				mHolder.linearAll.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			// The listener is reset on each bind, but the button is visible only on the last
			// history row.
			mHolder.qingKong.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SweetAlertDialog pDialog = new SweetAlertDialog(CommonSearchActivity.this, SweetAlertDialog.WARNING_TYPE);
					// The button set up as "cancel" carries the confirm label and its listener
					// does the clearing. The button set up as "confirm" carries the cancel label
					// and only dismisses the dialog.
					pDialog.setTitleText("确定清空历史记录?").setCancelText("确定")
							.setConfirmText("取消").showCancelButton(true)
							.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									//把数据库中的所有条目都清掉
									if ("1".equals(pag)) {
										//客户
										kehuDao.deleteAll();
										// Both the stored table and the in-memory list are
										// emptied, so the redraw below shows no history rows.
										keHuList.clear();
									} else {
										//物流
										wuLiuDao.deleteAll();
										wuLiuList.clear();
									}
									mAdapter.notifyDataSetChanged();

									sweetAlertDialog.dismiss();
								}
							}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {

							sweetAlertDialog.dismiss();
						}
					}).show();
				}
			});
			return convertView;
		}

	}

	/**
	 * Caches the row views for one recycled list item; it is stored in the row view's tag.
	 */
	class ViewHolder {
		TextView textView01, textView02;
		TextView qingKong;
		LinearLayout linearAll;
	}

}
