/*
 * Lets the user pick either a customer or a logistics company and hands the choice back to the
 * calling screen as an activity result. The pag extra picks which kind. The text of liShi doubles
 * as the mode: while it reads the history label, the list shows rows stored through the DAOs;
 * otherwise it shows rows fetched from the ERP server for the typed keyword. Typing drives the
 * searches through the text watcher, and requestSeq lets only the newest response fill the list. A
 * tapped row is saved into local history and returned before the screen closes.
 */
package com.synetec.handscanner.manage.ui;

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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MarketCatSearchActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener{


	RelativeLayout rl_back, search;
	TextView liShi, newAddWuLiu;
	EditText searchEdit;
	ListView listView;
	KeHuSearchDao kehuDao;
	WuLiuSearchDao wuLiuDao;
	RelativeLayout relative03;

	/**
	 * Mode selector from the intent, where "1" means customer search. The data and list code
	 * treats any other value as logistics, but only "2" also shows the logistics extras in
	 * initView.
	 */
	String pag;
	MyAdapter mAdapter;
	/**
	 * History rows read from local storage. MyAdapter and onItemClick index into these two lists
	 * only while liShi shows the history label.
	 */
	List<KeHuSearch> keHuList = new ArrayList<KeHuSearch>();
	List<WuLiuSearch> wuLiuList = new ArrayList<WuLiuSearch>();
	/**
	 * Server results for the current keyword. They are cleared before each request and appended to
	 * by the response callbacks.
	 */
	List<KeHuSearch2Modle> keHuModles = new ArrayList<>();
	List<WuLiuSearch2Modle> wuLiuMoldes = new ArrayList<>();
	String keId;
	/**
	 * Count of requests sent so far. Each listener copies it when built, so a response is kept
	 * only if no request was sent after its own.
	 */
	int requestSeq;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_cat_search);
		pag = getIntent().getStringExtra("pag");
		keId = getIntent().getStringExtra("keId");
		initView();
	}

	public void initView(){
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
		searchEdit.addTextChangedListener(watcher);
		mAdapter = new MyAdapter();

		// Must run after liShi and mAdapter are assigned, since it reads the label and attaches
		// the adapter.
		initDatas();

		// Customer mode hides relative03 and the new-logistics link, while logistics mode shows
		// them; any other pag value leaves the layout defaults.
		if ("1".equals(pag)) {
			relative03.setVisibility(View.GONE);
			newAddWuLiu.setVisibility(View.GONE);
			searchEdit.setHint("客户搜索");
		}
		else if ("2".equals(pag)){
			relative03.setVisibility(View.VISIBLE);
			newAddWuLiu.setVisibility(View.VISIBLE);
			searchEdit.setHint("物流公司搜索");
		}

	}

	public void initDatas(){
		// The layout's starting label decides the mode here. History is loaded only once, at
		// startup; later label changes just refresh the adapter.
		if (liShi.getText().toString().equals("搜索历史")){
			if ("1".equals(pag)){
				keHuList = kehuDao.getAllList();
				listView.setAdapter(mAdapter);
			}else {
				wuLiuList = wuLiuDao.getAllList();
				listView.setAdapter(mAdapter);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button and, in customer mode, the search button act. Searching with an
		// empty box shows a toast instead of sending a request.
		switch (v.getId()){
		case R.id.rl_back:
			finish();
			break;
		case R.id.search:
			if ("1".equals(pag)){
				if ("".equals(searchEdit.getText().toString())){
					ToastUtil.showToast(this, "没有输入任何搜索内容哦");
				}else {
					// Clearing and notifying first keeps old rows from showing while the new
					// request is in flight. The keyword passes through URLDecoder before it is
					// sent, and a decoding failure only logs the exception.
					keHuModles.clear();
					mAdapter.notifyDataSetChanged();
					try {
						getAccountTradeList(URLDecoder.decode(searchEdit.getText().toString(), "utf-8"));

					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		if (liShi.getText().toString().equals("搜索历史")){
			if ("1".equals(pag)){
				intent.putExtra("keHuName", keHuList.get(position).getKehuName());
				intent.putExtra("keHuId", keHuList.get(position).getKeId().toString());
				intent.putExtra("songName", keHuList.get(position).getSongHuoState());
				intent.putExtra("songId", keHuList.get(position).getSongHuoId());
				intent.putExtra("jieName", keHuList.get(position).getJieSuanState());
				intent.putExtra("jieId", keHuList.get(position).getJieSuanId());

				KeHuSearch search = new KeHuSearch();
				search.setKehuName(keHuList.get(position).getKehuName());
				search.setKeId(keHuList.get(position).getKeId().toString());
				search.setSongHuoState(keHuList.get(position).getSongHuoState());
				search.setSongHuoId(keHuList.get(position).getSongHuoId());
				search.setJieSuanState(keHuList.get(position).getJieSuanState());
				search.setJieSuanId(keHuList.get(position).getJieSuanId());
				kehuDao.insertOrUpdate(search);
			}else {
				intent.putExtra("wuName", wuLiuList.get(position).getWuLiuName());
				intent.putExtra("wuId", wuLiuList.get(position).getWuLiuId());

				WuLiuSearch search = new WuLiuSearch();
				search.setWuLiuName(wuLiuList.get(position).getWuLiuName());
				search.setWuLiuId(wuLiuList.get(position).getWuLiuId());
				wuLiuDao.insertOrUpdate(search);
			}
		}else {
			if ("1".equals(pag)){
				intent.putExtra("keHuName", keHuModles.get(position).getName());
				intent.putExtra("keHuId", keHuModles.get(position).getId());
				intent.putExtra("songName", keHuModles.get(position).getDelivername());
				intent.putExtra("songId", keHuModles.get(position).getDeliverid());
				intent.putExtra("jieName", keHuModles.get(position).getPaymentname());
				intent.putExtra("jieId", keHuModles.get(position).getPaymentid());

				KeHuSearch search = new KeHuSearch();
				search.setKehuName(keHuModles.get(position).getName());
				search.setKeId(keHuModles.get(position).getId());
				search.setSongHuoState(keHuModles.get(position).getDelivername());
				search.setSongHuoId(keHuModles.get(position).getDeliverid());
				search.setJieSuanState(keHuModles.get(position).getPaymentname());
				search.setJieSuanId(keHuModles.get(position).getPaymentid());
				kehuDao.insertOrUpdate(search);
			}else {
				intent.putExtra("wuName", wuLiuMoldes.get(position).getMyname());
				intent.putExtra("wuId", wuLiuMoldes.get(position).getCustomerid());

				WuLiuSearch search = new WuLiuSearch();
				search.setWuLiuName(wuLiuMoldes.get(position).getMyname());
				search.setWuLiuId(wuLiuMoldes.get(position).getCustomerid());
				wuLiuDao.insertOrUpdate(search);
			}
		}
		// The result is set before finish so the caller receives RESULT_OK together with the
		// extras.
		setResult(RESULT_OK, intent);
		finish();

	}

	/**
	 * Binds whichever of the four lists the label and pag select. getCount and getView use the
	 * same selection, so a list must be changed and the adapter notified together.
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			if (liShi.getText().toString().equals("搜索历史")){
				if ("1".equals(pag)){
					// The DAO results may be null here, which counts as an empty list.
					if (keHuList != null){
						return keHuList.size();
					}else {
						return 0;
					}
				}else {
					if (wuLiuList != null){
						return wuLiuList.size();
					}else {
						return 0;
					}
				}
			}else {
				if ("1".equals(pag)){
					return keHuModles.size();
				}else {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Row views are recycled through the tag, so each branch below sets the text,
			// visibility and background of every child. This keeps state from a previous row from
			// showing through.
			ViewHolder viewHolder ;
			if (convertView == null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(MarketCatSearchActivity.this).inflate(R.layout.item_marklist, null);
				viewHolder.textView01 = (TextView) convertView.findViewById(R.id.changName);
				viewHolder.textView02 = (TextView) convertView.findViewById(R.id.wuLiuName);
				viewHolder.qingKong = convertView.findViewById(R.id.qingkong);
				viewHolder.linearAll = convertView.findViewById(R.id.linearall);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (liShi.getText().toString().equals("搜索历史")){
				if ("1".equals(pag)){
					viewHolder.textView01.setText(keHuList.get(position).getKehuName());
					viewHolder.textView02.setText(keHuList.get(position).getSongHuoState() + "  " + keHuList.get(position).getJieSuanState());
					viewHolder.textView02.setVisibility(View.VISIBLE);
					if (keHuList.size() == 0){
						viewHolder.qingKong.setVisibility(View.GONE);
					}else {
						// The clear-history button appears only under the last row; for example,
						// with 3 stored entries it shows on position 2 alone.
						if (position == keHuList.size() - 1){
							viewHolder.qingKong.setVisibility(View.VISIBLE);
						}else {
							viewHolder.qingKong.setVisibility(View.GONE);
						}
					}

				}else {
					viewHolder.textView01.setText(wuLiuList.get(position).getWuLiuName());
					viewHolder.textView02.setVisibility(View.GONE);
					if (wuLiuList.size() == 0){
						viewHolder.qingKong.setVisibility(View.GONE);
					}else {
						if (position == wuLiuList.size() - 1){
							viewHolder.qingKong.setVisibility(View.VISIBLE);
						}else {
							viewHolder.qingKong.setVisibility(View.GONE);
						}
					}
				}
				viewHolder.linearAll.setBackground(null);
			}else {
				if ("1".equals(pag)){
					viewHolder.textView01.setText(keHuModles.get(position).getName());
					viewHolder.qingKong.setVisibility(View.GONE);
					viewHolder.textView02.setVisibility(View.VISIBLE);
					viewHolder.textView02.setText(keHuModles.get(position).getDelivername() + "  " + keHuModles.get(position).getPaymentname());
				}else {
					viewHolder.textView01.setText(wuLiuMoldes.get(position).getMyname());
					viewHolder.qingKong.setVisibility(View.GONE);
					viewHolder.textView02.setVisibility(View.GONE);
				}
				viewHolder.linearAll.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			viewHolder.qingKong.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The "cancel" button is labelled as the confirming action and clears the history
					new SweetAlertDialog(MarketCatSearchActivity.this, SweetAlertDialog.WARNING_TYPE)
							.setTitleText("确定清空历史记录?")
							.setCancelText("确定")
							.setConfirmText("取消")
							.showCancelButton(true)
							.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									// Both the stored table and the in-memory list are emptied so
									// they stay in step; the adapter then reports zero rows.
									if ("1".equals(pag)){
										kehuDao.deleteAll();
										keHuList.clear();
									}else {
										wuLiuDao.deleteAll();
										wuLiuList.clear();
									}
									mAdapter.notifyDataSetChanged();
									sDialog.dismiss();
								}
							})
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							})
							.show();
				}
			});
			return convertView;
		}

	}

	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		// An empty box switches back to history mode. Any other text clears the current results
		// and starts a new request on every keystroke. Each response is appended to the freshly
		// cleared list, and a response to an earlier request is ignored once a newer one has been
		// sent.
		@Override
		public void afterTextChanged(Editable s) {
			if ("".equals(s.toString())){
				liShi.setText("搜索历史");
				// Only the label changes, and the history lists are not reloaded, so they show
				// what was loaded at startup minus any clearing since.
				mAdapter.notifyDataSetChanged();
			}else {
				liShi.setText("搜索结果");
				if ("1".equals(pag)){
					try {
						keHuModles.clear();
						mAdapter.notifyDataSetChanged();
						getAccountTradeList(URLDecoder.decode(s.toString(), "utf-8"));
					}catch (Exception e){
						e.printStackTrace();
					}
				}else {
					try {
						wuLiuMoldes.clear();
						mAdapter.notifyDataSetChanged();
						getLogistics(URLDecoder.decode(s.toString(), "utf-8"));
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}
		}
	};

	class ViewHolder{
		TextView textView01, textView02, qingKong;
		LinearLayout linearAll;
	}


	@Override
	protected void getAccountTradeList(String keywords){
		if (mUser == null) {
			return;
		}
		Paramats paramat = new Paramats("CustomerAction.GetCustomerInfoList", mUser.rentid);
		paramat.setParameter("rentid", mUser.rentid);
		paramat.setParameter("chainid", mUser.chainid);
		paramat.setParameter("userid", mUser.userid);
		paramat.setParameter("usertoken", mUser.userToken);
		paramat.setParameter("keyword", keywords);
		paramat.setParameter("orderby", "");
		Pager pager = new Pager();
		pager.PageIndex = 1;
		pager.PageSize = 50;
		paramat.Pager = pager;

		// The counter is incremented before the listener is built, so the listener's seq equals
		// the new value. For example, two requests sent quickly leave requestSeq at 2, so the
		// response to request 1 is dropped. Customer and logistics searches share this counter.
		requestSeq++;
		new ApiCaller2(new getAccountTradeListener(this)).entrace(
				Constant.getErpUrl(this), paramat, this, false);
	}

	private class getAccountTradeListener extends DefaultHttpCallback {

		/**
		 * Field initializers run during construction, so this captures requestSeq just after the
		 * increment in getAccountTradeList.
		 */
		private final int seq = requestSeq;

		public getAccountTradeListener(final Context activity) {
			super(activity);
		}

		@Override
		public void onResponseSuccess(String response) {
			if (seq != requestSeq) return;
			// Rows come from the "dtCustomer" entry of the reply. A parse failure is swallowed and
			// leaves the list as it was cleared.
			try {
				ReturnValue value = MyGsonUtils.parseJSON(response,
						ReturnValue.class);
				keHuModles.addAll(value.getPersons("dtCustomer", KeHuSearch2Modle.class));
				mAdapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
		}
		/**
		 * A failed request changes nothing here, so the list stays cleared.
		 */
		@Override
		public void onResponseFailed(String response) {}

	}

	/**
	 * Logistics counterpart of getAccountTradeList, asking for page 1 with up to 30 rows. The
	 * token comes from the activity's userToken field rather than from mUser.
	 */
	protected void getLogistics(String keywords){
		if (mUser == null)  return;

		Paramats paramat = new Paramats("GetLogistics", mUser.rentid);
		paramat.setParameter("rentid", mUser.rentid);
		paramat.setParameter("chainid", mUser.chainid);
		paramat.setParameter("userid", mUser.userid);
		paramat.setParameter("usertoken", this.userToken);
		paramat.setParameter("keyword", keywords);
		Pager pager = new Pager();
		pager.PageIndex = 1;
		pager.PageSize = 30;
		paramat.Pager = pager;

		requestSeq++;
		new ApiCaller2(new GetLogisticsListener(this)).entrace(Constant.getErpUrl(this), paramat, this, false);
	}

	private class GetLogisticsListener extends DefaultHttpCallback{
		private final int seq = requestSeq;
		public GetLogisticsListener(Context activity) {
			super(activity);
		}
		@Override
		public void onResponseSuccess(String response) {
			if (seq != requestSeq) return;
			// Rows come from the "table" entry of the reply; unlike the customer listener, this
			// one catches no exception.
			ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
			wuLiuMoldes.addAll(returnValue.getPersons("table", WuLiuSearch2Modle.class));
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onResponseFailed(String response) {}

	}
}
