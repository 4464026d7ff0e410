/*
 * Hosts two car-model selection tabs, each a SelectCarUpdateFragment created with argument type 0
 * or 1, and returns the leaf models the user ticked to the calling activity. The tab views call
 * setTabSelection, which lazily adds each fragment to the same container and hides the other one,
 * so switching tabs never rebuilds a fragment. On save, onClick reads each fragment's mList, keeps
 * the selected leaf entries, and puts them in the result intent.
 */
package com.synetec.handscanner.manage.selectcar_update;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synetec.handscanner.model.CarModel;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectApplicableModelsficUpdateActivity extends BaseActivity implements View.OnClickListener {

	TextView tv_platform;
	TextView tv_privately;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_applicable_models_update);
		initDate();
		initView();
	}

	private void initDate() {
		getIntent();
	}

	private void initView() {
		tv_platform = (TextView) findViewById(R.id.tv_platform);
		tv_platform.setOnClickListener(this);
		tv_privately = (TextView) findViewById(R.id.tv_privately);
		tv_privately.setOnClickListener(this);
		
		((TextView) findViewById(R.id.tv_title)).setText("适用车型");
        findViewById(R.id.rl_back).setOnClickListener(this);
        Button btn_finish = (Button) findViewById(R.id.btn_finish);
        btn_finish.setOnClickListener(this);
        
        // Opens on the first tab, which also creates that fragment at startup.
        setTabSelection(0);
        
        // Only the presence of the extra matters; its value is never read, and without the button
        // the activity ends only through back with no result set.
        if (getIntent().hasExtra("isSerViceProd")) {   // 隐藏保存
        	btn_finish.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Resets both tabs to the unselected style, hides both fragments, then styles and shows the
	 * chosen one; an index other than 0 or 1 leaves both hidden and unstyled.
	 */
	public void setTabSelection(int index) {
		clearSelection();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// 界面重建后，从FragmentManager中取回已恢复的Fragment
		if (mPlatformCar == null) mPlatformCar = (SelectCarUpdateFragment) fm.findFragmentByTag("mPlatformCar");
		if (mPrivately == null) mPrivately = (SelectCarUpdateFragment) fm.findFragmentByTag("mPrivately");
		hideFragments(transaction);
		Bundle data;
		switch (index) {
		case 0:
			tv_platform.setTextColor(getResources().getColor(R.color.blue_color));
			tv_platform.setBackgroundResource(R.drawable.left_white_line_corner_boder);
			if (mPlatformCar == null) {
				mPlatformCar = new SelectCarUpdateFragment();
				data = new Bundle();
				data.putInt("type", 0);
				mPlatformCar.setArguments(data);
				transaction.add(R.id.car_fragment, mPlatformCar, "mPlatformCar");
			} else {
				transaction.show(mPlatformCar);
			}
			break;
		case 1:
			tv_privately.setTextColor(getResources().getColor(R.color.blue_color));
			tv_privately.setBackgroundResource(R.color.white);
			if (mPrivately == null) {
				mPrivately = new SelectCarUpdateFragment();
				data = new Bundle();
				data.putInt("type", 1);
				mPrivately.setArguments(data);
				transaction.add(R.id.car_fragment, mPrivately, "mPrivately");
			} else {
				transaction.show(mPrivately);
			}
			break;
		}
		transaction.commit();
	}

	/**
	 * Paints both tabs in the unselected style so setTabSelection only has to restyle the tab it
	 * picks.
	 */
	private void clearSelection() {
		tv_platform.setBackgroundResource(R.drawable.left_blue_bg_corner_boder);
		tv_privately.setBackgroundResource(R.color.blue_color);
		tv_platform.setTextColor(getResources().getColor(R.color.white_color));
		tv_privately.setTextColor(getResources().getColor(R.color.white_color));

	}

	private void hideFragments(FragmentTransaction transaction) {
		if (mPlatformCar != null) {
			transaction.hide(mPlatformCar);
		}
		if (mPrivately != null) {
			transaction.hide(mPrivately);
		}
	}
	
	/**
	 * Stay null until their tab is first shown, so the save handler must null-check them.
	 */
	SelectCarUpdateFragment mPlatformCar;
	SelectCarUpdateFragment mPrivately;
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
			
		case R.id.tv_platform:
			setTabSelection(0);
			break;
			
		case R.id.tv_privately:
			setTabSelection(1);
			break;
			
		case R.id.btn_finish :
			List<CarModel> listPlatformTemp = new ArrayList<>();
			List<CarModel> listPrivatelyTemp = new ArrayList<>();
			
			if (mPlatformCar != null) {
				for (int i = 0; i < mPlatformCar.mList.size(); i++) {
					// A platform entry counts as a leaf when is_end is "1", while a private entry
					// counts as one when childlength is "0"; only selected leaves are kept.
					if (StringUtil.isSame(mPlatformCar.mList.get(i).is_end, "1")) {
						if (mPlatformCar.mList.get(i).isSelect) {
							listPlatformTemp.add(mPlatformCar.mList.get(i));
						}
					}
				}
			}
			
			if (mPrivately != null) {
				for (int i = 0; i < mPrivately.mList.size(); i++) {
					if (StringUtil.isSame(mPrivately.mList.get(i).childlength, "0")) {
						if (mPrivately.mList.get(i).isSelect) {
							listPrivatelyTemp.add(mPrivately.mList.get(i));
						}
					}
				}
			}
			
			// One non-empty list is enough: with two platform picks and none private, the result
			// still carries both extras, the second an empty list.
			if ((listPlatformTemp.size() != 0 || listPrivatelyTemp.size() != 0)) {
				Intent intent = new Intent();
				intent.putExtra("listPlatformTemp", (Serializable)listPlatformTemp);
				intent.putExtra("listPrivatelyTemp", (Serializable)listPrivatelyTemp);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				ToastUtil.showToast(this, "还未选择任何末级车型哦");
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
