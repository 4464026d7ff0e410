/*
 * Runs an order screen with three tabs, indexed 0, 1 and 2, that share one container and show one
 * fragment each. A search key can be typed, come in from the scan broadcast, or come back from the
 * capture screen; it is sent to the fragment of the current tab. Each tab keeps the last key it
 * was given, and that key goes back into the search box when the tab is chosen again. Filter
 * models returned by the search screen are kept and given to whichever tab is shown. Fragments are
 * created on first selection under fixed tags and are then hidden or shown, not replaced.
 */
package com.synetec.handscannerupdate.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.first.AllSearchDynamicActivity;
import com.synetec.handscannerupdate.mymodle.DynamicControlModle;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.Map;

public class LianMengOrderActivity2 extends BaseActivity implements View.OnClickListener {

	EditText mEtKey;

	TextView mTvContinue;
	TextView mTvFinish;
	TextView mTvClose;
	/**
	 * Static so that the static setNum can reach it; it points at the view of whichever instance
	 * last ran initView.
	 */
	static TextView mTvNum;

	CarrienOutFragment2 carrienOutFragment1;
	PayFinishFragment2 mpaFinishFragment;
	PayCloseFragment2 mPayCloseFragment;

	/**
	 * Index of the tab that receives search keys (0, 1 or 2); only onClick changes it, and
	 * setTabSelection does not.
	 */
	int currentTab = 0;
	/**
	 * Last key sent to each tab's fragment; clicking a tab writes its own key back into mEtKey.
	 */
	String carroutKeyValueStr = "";
	String payfinishKeyValueStr = "";
	String closeKeyValueStr = "";

	View view1;
	View view2;
	View view3;
    //筛选
	ArrayList<DynamicControlModle> dynamicModles ;
	Map<Integer ,SaveSearchModel> map ;
	public static void setNum(int num) {
		// For example, 1000 shows "99+", while 999 or 5 are shown as the number itself.
		if (num > 999) {
			mTvNum.setText("99+");
		} else {
			mTvNum.setText(num + "");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_pay_order_manage2);
		initView();
	}



	private void initView() {

		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		RelativeLayout rl_add_accessories_search = (RelativeLayout) findViewById(R.id.rl_add_accessories_search);
		rl_add_accessories_search.setVisibility(View.VISIBLE);
		rl_add_accessories_search.setOnClickListener(this);

		findViewById(R.id.rl_back).setOnClickListener(this);
		rl_head.setVisibility(View.VISIBLE);
		TextView title = (TextView) findViewById(R.id.tv_title);
		// Only the presence of the extra picks the title; its value is not read.
		if (getIntent().hasExtra("isSerViceProd")) {
			title.setText("网上订单");
		} else {
			title.setText("联盟订单");
		}
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);

		findViewById(R.id.rl_continue).setOnClickListener(this);
		findViewById(R.id.rl_scan).setOnClickListener(this);
		mEtKey = (EditText) findViewById(R.id.et_search);
		mEtKey.setHint("订单单号，客户名称，联系电话,送货地址");
		// The callback reads the box again rather than using its result argument, so it always
		// searches with the current text.
		editSearchKey(this, mEtKey, new BaseResult() {
			@Override
			public void sucess(Object result) {
				refreshData(mEtKey.getText().toString());
			}

			@Override
			public void failue() {
			}
		});

		mTvContinue = (TextView) findViewById(R.id.tv_continue);
		mTvFinish = (TextView) findViewById(R.id.tv_finish);
		mTvClose = (TextView) findViewById(R.id.tv_close);
        mTvNum = (TextView) findViewById(R.id.tv_num);
		mTvFinish.setOnClickListener(this);
		mTvClose.setOnClickListener(this);
		// Starts on tab 0, which matches the default currentTab.
		setTabSelection(0);
	}
	@Override	protected void onResume() {
		super.onResume();
		// Registered on every resume and removed in onPause, so scans reach this screen only while
		// it is in the foreground.
		Common.getInstance(this).registerScandBroadCast(
				new ResultCallback2() {
					@Override
					public void sucess(String result, String cardNoResult,
                                       String codeType) {
						// The scanned value replaces whatever was typed, and it is also sent to
						// the current tab.
						mEtKey.setText("");
						mEtKey.setText(result);
						refreshData(mEtKey.getText().toString());
					}
				});
	}	@Override	protected void onPause() {
		super.onPause();
		Common.getInstance(this).unRegisterScanBroadCast2();
	}

	private void refreshData(String result){
		// An empty key is ignored, so the fragment keeps its previous key. When the current tab's
		// fragment is null, its stored key is also left unchanged.
		if (!StringUtil.isEmpty(result)) {
			if (currentTab == 0) {
				if (carrienOutFragment1 != null) {
					carroutKeyValueStr = result;
					carrienOutFragment1.setKeyRefresh(carroutKeyValueStr);
				}
			} else if (currentTab == 1) {
				if (mpaFinishFragment!= null) {
					payfinishKeyValueStr = result;
					mpaFinishFragment.setKeyRefresh(payfinishKeyValueStr);
				}
			} else if (currentTab == 2) {
				if (mPayCloseFragment != null) {
					closeKeyValueStr = result;
					mPayCloseFragment.setKeyRefresh(closeKeyValueStr);
				}
			}
		}
	}
	@Override	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 99 is the capture screen opened from rl_scan; it returns the code under
		// "productId".
		if (requestCode == 99 && resultCode == RESULT_OK) {
			String value = data.getStringExtra("productId");
			if (!StringUtil.isEmpty(value)) {
				refreshData(value);
				mEtKey.setText(value);
			} else {
				Toast.makeText(LianMengOrderActivity2.this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
			}
		}else if (requestCode == 3 && resultCode == RESULT_OK) {
			 dynamicModles = (ArrayList<DynamicControlModle>) data.getSerializableExtra("dynamicModles");
			 map = (Map<Integer, SaveSearchModel>) data.getSerializableExtra("mapModle");
			// The target is picked by the visible indicator view; setTabSelection makes the
			// selected tab's indicator the only visible one.
			if (view1.getVisibility() == View.VISIBLE) { 
				carrienOutFragment1.setKeyModle(dynamicModles, map);  
			} else if (view2.getVisibility() == View.VISIBLE) {
				mpaFinishFragment.setKeyModle(dynamicModles, map);
			} else if (view3.getVisibility() == View.VISIBLE) {
				mPayCloseFragment.setKeyModle(dynamicModles, map);
			} 
		}
	} 
	@Override	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		// 列表条件搜索
		case R.id.rl_add_accessories_search:
			Intent intent = new Intent(this, AllSearchDynamicActivity.class);
			// Sends the fixed value "11_1" under "pag"; the chosen filter comes back in
			// onActivityResult under request 3.
			intent.putExtra("pag", "11_1");
			startActivityForResult(intent, 3); 
			break;		case R.id.rl_scan:
			Intent intent2 = new Intent(this, MipcaActivityCapture.class);
			// The result comes back under request 99.
			intent2.putExtra("morevalue", 1);
			startActivityForResult(intent2, 99);
			break;		case R.id.bn_search:
			if (currentTab == 0) {
				if (carrienOutFragment1 != null) {
					carroutKeyValueStr = mEtKey.getText().toString();
					carrienOutFragment1.setKeyRefresh(carroutKeyValueStr);
				}
			} else if (currentTab == 1) {
				if (mpaFinishFragment != null) {
					payfinishKeyValueStr = mEtKey.getText().toString();
					mpaFinishFragment.setKeyRefresh(payfinishKeyValueStr);
				}
			} else if (currentTab == 2) {
				if (mPayCloseFragment != null) {
					closeKeyValueStr = mEtKey.getText().toString();
					mPayCloseFragment.setKeyRefresh(closeKeyValueStr);
				}
			}
			break;		case R.id.rl_continue:
			currentTab = 0;
			mEtKey.setText(carroutKeyValueStr);
			setTabSelection(0);
			carrienOutFragment1.setKeyModle(dynamicModles, map); 
			break;		case R.id.tv_finish:
			currentTab = 1;
			mEtKey.setText(payfinishKeyValueStr);
			setTabSelection(1);
			mpaFinishFragment.setKeyModle(dynamicModles, map); 
			break;		case R.id.tv_close:
			currentTab = 2;
			mEtKey.setText(closeKeyValueStr);
			setTabSelection(2);
			mPayCloseFragment.setKeyModle(dynamicModles, map); 
			break;		default:
			break;
		}
	}
	/**
	 * Resets all tab colours, recovers fragments by tag, hides every existing fragment, then shows
	 * or adds the chosen one and marks its indicator and title. All of this is committed in one
	 * transaction.
	 */
	private void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		clearSelection();
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// 界面重建后，从FragmentManager中取回已恢复的Fragment
		if (carrienOutFragment1 == null) carrienOutFragment1 = (CarrienOutFragment2) getSupportFragmentManager().findFragmentByTag("carrienOutFragment1");
		if (mpaFinishFragment == null) mpaFinishFragment = (PayFinishFragment2) getSupportFragmentManager().findFragmentByTag("mpaFinishFragment");
		if (mPayCloseFragment == null) mPayCloseFragment = (PayCloseFragment2) getSupportFragmentManager().findFragmentByTag("mPayCloseFragment");
		// 先隐藏掉所有的Fragment,以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		view1.setVisibility(View.INVISIBLE);
		view2.setVisibility(View.INVISIBLE);
		view3.setVisibility(View.INVISIBLE);

		switch (index) {
		case 0:
			view1.setVisibility(View.VISIBLE);
			mTvContinue.setTextColor(getResources().getColor(R.color.red_color));
			// The tag passed to add must match the one used in findFragmentByTag above.
			if (carrienOutFragment1 == null) {
				carrienOutFragment1 = new CarrienOutFragment2();
                transaction.add(R.id.order_fragment, carrienOutFragment1, "carrienOutFragment1");
			} else {
				transaction.show(carrienOutFragment1);
			}
			break;
		case 1:
			view2.setVisibility(View.VISIBLE);
			mTvFinish.setTextColor(getResources().getColor(R.color.red_color));
			if (mpaFinishFragment == null) {
				mpaFinishFragment = new PayFinishFragment2();
				transaction.add(R.id.order_fragment, mpaFinishFragment, "mpaFinishFragment");
			} else {
				transaction.show(mpaFinishFragment);
			}
			break;
		case 2:
			view3.setVisibility(View.VISIBLE);
			mTvClose.setTextColor(getResources().getColor(R.color.red_color));
			if (mPayCloseFragment == null) {
				mPayCloseFragment = new PayCloseFragment2();
				transaction.add(R.id.order_fragment, mPayCloseFragment, "mPayCloseFragment");
			} else {
				transaction.show(mPayCloseFragment);
			} 
			break;
		default:
			break;
		}
		// The hides and the show or add of this call are applied together by one commit.
		transaction.commit();
	}

	private void clearSelection() {
		mTvContinue.setTextColor(getResources().getColor(R.color.black));
		mTvClose.setTextColor(getResources().getColor(R.color.black));
		mTvFinish.setTextColor(getResources().getColor(R.color.black));
	}

	/**
	 * Fragments not created yet are skipped.
	 */
	private void hideFragments(android.support.v4.app.FragmentTransaction transaction) {
		if (carrienOutFragment1 != null) {
			transaction.hide(carrienOutFragment1);
		}
		if (mpaFinishFragment != null) {
			transaction.hide(mpaFinishFragment);
		}
		if (mPayCloseFragment != null) {
			transaction.hide(mPayCloseFragment);
		}

	}

	/**
	 * Shows the string as given, without the 999 cap of setNum.
	 */
	public void setNumber(String number) {
		mTvNum.setText(number);
	}


}
