/*
 * Picks a vehicle model under two tabs, passenger and commercial, each backed by its own
 * SelectCar_MyFragment in the car_fragment container, with a horizontal breadcrumb of the chosen
 * levels kept per tab. setSelectColor styles the tab buttons, then setTabSelection hides both
 * fragments and shows or creates the chosen one. It also stores index, which tells the breadcrumb
 * adapter and the click handler which list to use. Tapping a breadcrumb cuts that tab's list back
 * and makes its fragment reload at that level, and submitting a search reloads the current tab's
 * fragment. isButtonClick and isButtonClickSearch are cleared when a load starts; while they are
 * false, the same action only shows the loading dialog.
 */
package com.synetec.handscannerupdate.market;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.handscanner.model.CarModel;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class EPCActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	HorizontalListView hLv;
	TextView title,tv_passengerCar,tv_commercialCar;
	EditText et_topSearch;

	SelectCar_MyFragment passengerCar_MyFragment,commercialCar_MyFragment;

	HorizontalAdapter horizontalAdapter;

	/**
	 * 0 selects the passenger tab and mHorizontList1; 1 selects the commercial tab and
	 * mHorizontList2.
	 */
	public int index;

	/**
	 * Becomes true once the user taps either tab button.
	 */
	public boolean isSelectEPC;

	public ArrayList<CarModel> mHorizontList1 = new ArrayList<CarModel>();//乘用车条目
	public ArrayList<CarModel> mHorizontList2 = new ArrayList<CarModel>();//商用车条目

	/**
	 * Filled only when the intent carries isProdSelect; its first element's name picks the
	 * starting tab.
	 */
	public ArrayList<CarModel> mHorizontList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u_epc);

		if(getIntent().hasExtra("isProdSelect")){
			mHorizontList = (ArrayList<CarModel>) getIntent().getSerializableExtra("mSelectCarHorizontList");

		}
		initView();
	}

	public boolean isButtonClick = true,isButtonClickSearch = true;

	public void initView() {
		findViewById(R.id.rl_search).setVisibility(View.GONE);
		findViewById(R.id.rl_back).setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("车型选择");
		et_topSearch = (EditText)findViewById(R.id.et_topSearch);
		hLv = (HorizontalListView) findViewById(R.id.hLv);
		hLv.setOnItemClickListener(this);
		horizontalAdapter = new HorizontalAdapter();
		hLv.setAdapter(horizontalAdapter);
		tv_passengerCar = (TextView) findViewById(R.id.tv_passengerCar);
		tv_commercialCar = (TextView) findViewById(R.id.tv_commercialCar);

		tv_passengerCar.setOnClickListener(this);
		tv_commercialCar.setOnClickListener(this);

		findViewById(R.id.img_topSearch).setOnClickListener(this);


		if(getIntent().hasExtra("isProdSelect")){
			// A first breadcrumb named "乘用车" opens the passenger tab; any other name opens the
			// commercial tab.
			if(mHorizontList.get(0) != null && StringUtil.isSame(mHorizontList.get(0).name,"乘用车")){
				setSelectColor(0);
			}else{
				setSelectColor(1);
			}
		}else{
			setSelectColor(0);
		}

		editSearchKey(this, et_topSearch, new BaseResult() {
			@Override
			public void sucess(Object seq) {
				// A search runs when the guard is still open or the keyword differs from the last
				// one; repeating the same keyword only shows the loading dialog.
				if(isButtonClickSearch || !StringUtil.isSame(seq.toString(),keyWordSrarch)){
					isButtonClickSearch = false;
					keyWordSrarch = seq.toString();
					if(index == 0){
						passengerCar_MyFragment.getCarModels(1);
					}else if(index == 1){
						commercialCar_MyFragment.getCarModels(1);
					}
				}else{
					showLoadDialog();
				}
			}

			@Override
			public void failue() {
			}
		});
	}

	/**
	 * Last keyword sent to a fragment. Because isButtonClickSearch starts true, the first search
	 * runs even for an empty keyword.
	 */
	private String keyWordSrarch = "";

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_back://返回
			finish();
			break;
		case R.id.tv_passengerCar://乘用车
			isSelectEPC = true;
			setSelectColor(0);
			break;
		case R.id.tv_commercialCar://商用车
			isSelectEPC = true;
			setSelectColor(1);
			break;
		}
	}

	public void setSelectColor(int type){
		switch (type) {
		case 0:
			tv_passengerCar.setBackgroundResource(R.color.color_head);
			tv_passengerCar.setTextColor(getResources().getColor(R.color.color_white));

			tv_commercialCar.setBackgroundResource(R.color.color_white);
			tv_commercialCar.setTextColor(getResources().getColor(R.color.color_black));
			break;
		case 1:
			tv_passengerCar.setBackgroundResource(R.color.color_white);
			tv_passengerCar.setTextColor(getResources().getColor(R.color.color_black));

			tv_commercialCar.setBackgroundResource(R.color.color_head);
			tv_commercialCar.setTextColor(getResources().getColor(R.color.color_white));
			break;
		}
		// Tab styling is done first, then the fragment switch also records the new index.
		setTabSelection(type);
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示乘用车，1表示商用车。
	 */
	public void setTabSelection(int index) {
		this.index = index;
		// 开启一个Fragment事务
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		switch (index) {
		case 0:
			// 显示或新建乘用车的Fragment
			if (passengerCar_MyFragment != null && StringUtil.isEmpty(et_topSearch.getText().toString())) {
				transaction.show(passengerCar_MyFragment);
			} else {
				passengerCar_MyFragment = new SelectCar_MyFragment();
				transaction.add(R.id.car_fragment, passengerCar_MyFragment);
			}
			passengerCar_MyFragment.setIndex(index);
			break;
		case 1:
			// 显示或新建商用车的Fragment
			if (commercialCar_MyFragment != null && StringUtil.isEmpty(et_topSearch.getText().toString())) {
				transaction.show(commercialCar_MyFragment);
			} else {
				commercialCar_MyFragment = new SelectCar_MyFragment();
				transaction.add(R.id.car_fragment, commercialCar_MyFragment);
			}
			commercialCar_MyFragment.setIndex(index);
			break;
		}
		transaction.commit();
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (passengerCar_MyFragment != null) {
			transaction.hide(passengerCar_MyFragment);
		}
		if (commercialCar_MyFragment != null) {
			transaction.hide(commercialCar_MyFragment);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		ArrayList<CarModel> mHorizontListItem = null;
		List<CarModel>  mList = new ArrayList<CarModel>();
		// The breadcrumb is cut back to the tapped item, keeping entries 0..position. For example,
		// tapping index 1 of [A, B, C] leaves [A, B].
		for (int i = 0; i <= position; i++) {
			// An index other than 0 or 1 adds nothing, leaving mList empty.
			switch (index) {
			case 0:
				mHorizontListItem = mHorizontList1;
				mList.add(mHorizontListItem.get(i));
				break;
			case 1:
				mHorizontListItem = mHorizontList2;
				mList.add(mHorizontListItem.get(i));
				break;
			}
		}

		// Only one breadcrumb reload may start at a time; the flag stays false after the load
		// begins.
		if(isButtonClick){
			isButtonClick = false;
			switch (index) {
			case 0:
				mHorizontList1.clear();
				mHorizontList1.addAll(mList);

				// The level is the last kept index and the parent is that entry's id. Example:
				// keeping [A, B] gives level 1 and parentIdStr = B.id.
				passengerCar_MyFragment.level = mHorizontList1.size() - 1;
				passengerCar_MyFragment.parentIdStr = mHorizontList1.get(mHorizontList1.size() - 1).id;

				passengerCar_MyFragment.getCarModels(1);
				break;

			case 1:
				mHorizontList2.clear();
				mHorizontList2.addAll(mList);
				commercialCar_MyFragment.level = mHorizontList2.size() - 1;
				commercialCar_MyFragment.parentIdStr = mHorizontList2.get(mHorizontList2.size() - 1).id;

				commercialCar_MyFragment.getCarModels(1);

				break;
			}
			// Redraws the breadcrumb from the trimmed list.
			horizontalAdapter.notifyDataSetChanged();
		}else{
			showLoadDialog();
		}
	}

	class HorizontalAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The breadcrumb length follows the active tab; any other index shows nothing.
			if (index == 0) {
				return mHorizontList1.size();
			} else if (index == 1) {
				return mHorizontList2.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int item) {
			return null;
		}

		@Override
		public long getItemId(int id) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodlder viewHodlder;
			if (convertView == null) {
				viewHodlder = new ViewHodlder();
				convertView = LayoutInflater.from(EPCActivity.this).inflate(R.layout.item_textcview_bg_hui, null);
				viewHodlder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				viewHodlder.tv_carName = (TextView) convertView.findViewById(R.id.tv_carName);

				convertView.setTag(viewHodlder);
			} else {
				viewHodlder = (ViewHodlder) convertView.getTag();
			}

			if (index == 0) {
				viewHodlder.tv_carName.setText(mHorizontList1.get(position).name);
			} else if (index == 1) {
				viewHodlder.tv_carName.setText(mHorizontList2.get(position).name);
			}
			// The shared item layout holds two text views; only tv_carName is used here.
			viewHodlder.tv_name.setVisibility(View.GONE);
			viewHodlder.tv_carName.setVisibility(View.VISIBLE);
			return convertView;
		}
	}

	class ViewHodlder {
		TextView tv_name;
		TextView tv_carName;
	}
}
