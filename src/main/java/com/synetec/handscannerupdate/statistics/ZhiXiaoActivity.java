/*
 * Shows slow-moving stock analysis on four tabs (365, 180, 90 and 30 days), each a ZhiXiaoFragment
 * held in framents and served to a ViewPager. A date-range picker is set up in onCreate and again
 * in each onResume; a valid range is shown in a bar and handed only to the fragment on the current
 * page. While resumed, a local broadcast on "jason.broadcast.LS" carries a grouping label, which
 * is shown and then rebroadcast as a type code on "jason.broadcast.PupSearch". The search button
 * opens another screen with a code built from that label, and its result is passed to all four
 * fragments.
 */
package com.synetec.handscannerupdate.statistics;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DefineTimeResult;
import com.synetec.handscanner.util.DefineTimeUtil;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.PagerSlidingTabStrip;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.first.AllSearchDynamicActivity;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滞销分析
 */
public class ZhiXiaoActivity extends BaseActivity implements View.OnClickListener {

	RelativeLayout rl_back, rl_search, rl_pupop, rl_outside;

	/**
	 * Titles are read by position in getPageTitle, so their order and count must match the four
	 * entries in framents.
	 */
	private final String[] TITLES1 = { "365天", "180天", "90天", "30天" };

	public List<Fragment> framents;

	LinearLayout lr_zhangHu, lr_time;

	TextView tv_zhangHu, tv_time, tv_title;

	View view;

	ViewPager vp_pager;

	/**
	 * Static and public, so every instance shares it. It holds the selected tab index: 2 at start,
	 * 0 to 3 from the tab listeners, and 4 for any other index.
	 */
	public static int pag;
	/**
	 * Starts as MyTimeUtils.getTime1() in onCreate. The picker callback overwrites it before
	 * validation, so an empty pick still replaces the stored value.
	 */
	String startTime = "";
	String endTime = "";
	SelectPicPopupWindow03 menuWindow3;
	AnimationSet animationSet;

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so labels are only received while the
		// screen is in the foreground.
		IntentFilter filter = new IntentFilter();
		filter.addAction("jason.broadcast.LS");
		lbm.registerReceiver(broadcastReceiver, filter);

		// Set up again on each resume so the picker opens with the latest startTime and endTime
		// rather than the ones from onCreate.
		DefineTimeUtil.getInstance().setShowTimeDialog(ZhiXiaoActivity.this, startTime, endTime, view, new DefineTimeResult() {

			@Override
			public void sucess(String startTime1, String endTime1) {
				startTime = startTime1;
				endTime = endTime1;
				// An empty start or end shows a toast and returns. The bar and the fragment keep
				// the previous range.
				if ("".equals(startTime)) {
					ToastUtil.showToast(ZhiXiaoActivity.this, "开始时间不能为空");
					return;
				}

				if ("".equals(endTime)) {
					ToastUtil.showToast(ZhiXiaoActivity.this, "结束时间不能为空");
					return;
				}

				lr_time.setVisibility(View.VISIBLE);
				tv_time.setText(startTime + "----" + endTime);
				// Only the fragment on the visible page receives the range; the others keep their
				// old one. The cast needs every entry to be a ZhiXiaoFragment, restored ones
				// included.
				ZhiXiaoFragment f5 = (ZhiXiaoFragment) framents.get(vp_pager.getCurrentItem());
				f5.setMyTime(startTime1, endTime1);
			}

			@Override
			public void failue() {

			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is a field initializer and is never null here. LocalBroadcastManager
		// ignores an unregister for a receiver it no longer holds, so the earlier call in onPause
		// is harmless.
		if (broadcastReceiver != null) {
			lbm.unregisterReceiver(broadcastReceiver);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (broadcastReceiver != null) {
			lbm.unregisterReceiver(broadcastReceiver);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root view is kept because it is handed to the picker in both onCreate and onResume.
		view = LayoutInflater.from(this).inflate(R.layout.activity_u_zhixiao, null);
		setContentView(view);
		initView();
		startTime = MyTimeUtils.getTime1();
		endTime = MyTimeUtils.getTime1();
		DefineTimeUtil.getInstance().setShowTimeDialog(ZhiXiaoActivity.this, startTime, endTime, view, new DefineTimeResult() {

			@Override
			public void sucess(String startTime1, String endTime1) {
				startTime = startTime1;
				endTime = endTime1;
				if ("".equals(startTime)) {
					ToastUtil.showToast(ZhiXiaoActivity.this, "开始时间不能为空");
					return;
				}

				if ("".equals(endTime)) {
					ToastUtil.showToast(ZhiXiaoActivity.this, "结束时间不能为空");
					return;
				}

				lr_time.setVisibility(View.VISIBLE);
				tv_time.setText(startTime + "----" + endTime);
				ZhiXiaoFragment f5 = (ZhiXiaoFragment) framents.get(vp_pager.getCurrentItem());
				f5.setMyTime(startTime1, endTime1);
			}

			@Override
			public void failue() {

			}
		});
	}

	public void initView() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_outside = (RelativeLayout) findViewById(R.id.rl_outside);
		rl_pupop = (RelativeLayout) findViewById(R.id.rl_pupop);
		lr_time = (LinearLayout) findViewById(R.id.lr_time);
		rl_search = (RelativeLayout) findViewById(R.id.rl_search);

		tv_title = (TextView) findViewById(R.id.title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_zhangHu = (TextView) findViewById(R.id.tv_zhangHu);
		findViewById(R.id.lr_zhangHu).setOnClickListener(this);

		rl_pupop.setVisibility(View.VISIBLE);
		lr_time.setVisibility(View.GONE);

		rl_back.setOnClickListener(this);
		rl_search.setOnClickListener(this);

		initDatas();

		framents = new ArrayList<Fragment>();
		framents.clear();
		framents.add(new ZhiXiaoFragment());
		framents.add(new ZhiXiaoFragment());
		framents.add(new ZhiXiaoFragment());
		framents.add(new ZhiXiaoFragment());

		vp_pager = (ViewPager) findViewById(R.id.pager2);
		FragmentManager fragmentManager1 = getSupportFragmentManager();
		// After recreation the pager reuses the restored fragments; keep framents pointing at them.
		for (int i = 0; i < framents.size(); i++) {
			// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so
			// position 1 here finds the restored 180-day fragment.
			Fragment restored = fragmentManager1.findFragmentByTag("android:switcher:" + R.id.pager2 + ":" + i);
			if (restored != null) {
				framents.set(i, restored);
			}
		}
		MyPagerAdapter pagerAdapter1 = new MyPagerAdapter(fragmentManager1);
		vp_pager.setAdapter(pagerAdapter1);
		// A limit of 4 keeps all four pages created, so range updates and forwarded results reach
		// live fragments.
		vp_pager.setOffscreenPageLimit(4);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setViewPager(vp_pager);
		tabs.setTextColor(Color.parseColor("#666666"));
		tabs.setTextSize(LayoutParamentUtils.dip2px(this, 12));
		// Opens on the 90-day tab, and pag is set to match.
		pag = 2;
		vp_pager.setCurrentItem(2);
		// A tap on tab 0 to 3 hides the range bar. Any other index shows the bar only when a range
		// text exists, then slides rl_outside in. The pager is moved last, which also fires
		// onPageSelected below with the same branches.
		tabs.setSelectCurrent(new PagerSlidingTabStrip.SelectCurrentListerener() {

			@Override
			public void setCurrent(int i) {
				if (i == 0) {
					lr_time.setVisibility(View.GONE);
					pag = 0;
				} else if (i == 1) {
					lr_time.setVisibility(View.GONE);
					pag = 1;
				} else if (i == 2) {
					lr_time.setVisibility(View.GONE);
					pag = 2;
				} else if (i == 3) {
					lr_time.setVisibility(View.GONE);
					pag = 3;
				} else {
					pag = 4;
					if (!StringUtil.isEmpty(tv_time.getText().toString())) {
						lr_time.setVisibility(View.VISIBLE);
					}
					// Loaded on first use and reused for every later slide-in.
					if (animationSet == null) {
						animationSet = (AnimationSet) AnimationUtils.loadAnimation(ZhiXiaoActivity.this, R.anim.push_bottom_in);
					}
					rl_outside.startAnimation(animationSet);
					rl_outside.setVisibility(View.VISIBLE);
				}
				vp_pager.setCurrentItem(i);
			}
		});
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int i) {
				if (i == 0) {
					lr_time.setVisibility(View.GONE);
					pag = 0;
				} else if (i == 1) {
					lr_time.setVisibility(View.GONE);
					pag = 1;
				} else if (i == 2) {
					lr_time.setVisibility(View.GONE);
					pag = 2;
				} else if (i == 3) {
					lr_time.setVisibility(View.GONE);
					pag = 3;
				} else {
					pag = 4;
					if (!StringUtil.isEmpty(tv_time.getText().toString())) {
						lr_time.setVisibility(View.VISIBLE);
					}
					if (animationSet == null) {
						animationSet = (AnimationSet) AnimationUtils.loadAnimation(ZhiXiaoActivity.this, R.anim.push_bottom_in);
					}
					rl_outside.startAnimation(animationSet);
					rl_outside.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
	}

	/**
	 * The default label must match one of the exact strings tested in onClick and the receiver, or
	 * no code is chosen.
	 */
	public void initDatas() {
		tv_title.setText("滞销分析");
		tv_zhangHu.setText("按供应商汇总");
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_search:
			intent = new Intent(this, AllSearchDynamicActivity.class);

			// Maps the shown label to a search code: "按仓库汇总" gives "5_2". An unknown label adds no
			// "pag" extra.
			if ("按商品汇总".equals(tv_zhangHu.getText().toString())) {
				intent.putExtra("pag", "5_1");
			} else if ("按仓库汇总".equals(tv_zhangHu.getText().toString())) {
				intent.putExtra("pag", "5_2");
			} else if ("按供应商汇总".equals(tv_zhangHu.getText().toString())) {
				intent.putExtra("pag", "5_3");
			} else if ("按门店汇总".equals(tv_zhangHu.getText().toString())) {
				intent.putExtra("pag", "5_4");
			}

			// Request code 3 is the one onActivityResult checks for.
			startActivityForResult(intent, 3);
			break;
		case R.id.lr_zhangHu:
			// Created on first tap with the argument 6, then reused; opening it also hides
			// rl_outside.
			if (menuWindow3 == null) {
				menuWindow3 = new SelectPicPopupWindow03(this, 6);
			}
			menuWindow3.showAtLocation((View) findViewById(R.id.lr_zhangHu), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			rl_outside.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The label is shown exactly as received, even when it is null or matches no known
			// grouping.
			String str = intent.getStringExtra("zhangName");

			tv_zhangHu.setText(str);

			String ag = "";
			// For example, "按门店汇总" gives "StoreSummary". Both "按商品汇总" and any unmatched label send
			// an empty type.
			if ("按商品汇总".equals(str)) {
				ag = "";
			} else if ("按仓库汇总".equals(str)) {
				ag = ("WhidSummary");
			} else if ("按供应商汇总".equals(str)) {
				ag = ("SupplierSummary");
			} else if ("按门店汇总".equals(str)) {
				ag = ("StoreSummary");
			}

			Intent intent1 = new Intent("jason.broadcast.PupSearch");
			intent1.putExtra("type", ag);
			LocalBroadcastManager.getInstance(ZhiXiaoActivity.this).sendBroadcast(intent1);

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request 3 is handled. The null check looks at the fragment
		// at pag, but all four fragments receive the result.
		if (requestCode == 3) {
			if (resultCode == Activity.RESULT_OK) {
				if (framents.get(pag) != null) {
					framents.get(0).onActivityResult(requestCode, resultCode, data);
					framents.get(1).onActivityResult(requestCode, resultCode, data);
					framents.get(2).onActivityResult(requestCode, resultCode, data);
					framents.get(3).onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}

	/**
	 * 每个页面对应的数据
	 */

	class MyPagerAdapter extends FragmentPagerAdapter {

		/**
		 * getItem returns the instances already in framents instead of creating new ones, and
		 * getCount reports that list's size, 4.
		 */
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return TITLES1[position];// 页卡标题
		}

		@Override
		public Fragment getItem(int position) {
			return framents.get(position);
		}

		@Override
		public int getCount() {
			return framents.size();
		}
	}

}
