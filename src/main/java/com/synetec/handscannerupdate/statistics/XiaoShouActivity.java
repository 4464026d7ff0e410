/*
 * Shows a sales report as five tabs (today, yesterday, this week, this month, custom) in a
 * ViewPager, each backed by a XiaoShouFragment. The static pag tracks the selected tab and is set
 * from the launch intent, tab taps and page swipes. A local broadcast on "jason.broadcast.LS"
 * carries the chosen grouping name, which is shown in tv_zhangHu and re-sent as a type code on
 * "jason.broadcast.PupSearch". The custom time dialog hands its range to the fifth fragment, and
 * search results returned with request code 3 go to all five fragments.
 */
package com.synetec.handscannerupdate.statistics;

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

public class XiaoShouActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Static, so the value outlives this activity instance; initView only resets it when one of
	 * the four launch extras is present.
	 */
	public static int pag = 0;// 默认pag为0。
	RelativeLayout rl_back, rl_pupop, rl_search, rl_outside;
	TextView tv_title, tv_time, tv_zhangHu;
	LinearLayout lr_time, lr_zhangHu;

	/**
	 * Read by MyPagerAdapter.getPageTitle by position, so its order must match framents; index 4
	 * is the custom tab that slides in rl_outside.
	 */
	private final String[] TITLES1 = { "今天", "昨天", "本周", "本月", "自定义" };

	View view;
	/**
	 * onCreate sets both to MyTimeUtils.getTime1() before wiring the dialog; the dialog callback
	 * overwrites them even with an empty value.
	 */
	String startTime = "", endTime = "";

	SelectPicPopupWindow03 menuWindow3;

	/**
	 * Turns the display name in extra "zhangName" into a type code, e.g. "按商品汇总" becomes
	 * "CommoditySummary"; "销售明细" and any name not listed both give an empty type.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String temp_zhang = intent.getStringExtra("zhangName");
			tv_zhangHu.setText(temp_zhang);
			String type = "";
			if ("销售明细".equals(temp_zhang)) {
				type = "";
			} else if ("按单据汇总".equals(temp_zhang)) {
				type = "BillAggregate";
			} else if ("按商品汇总".equals(temp_zhang)) {
				type = "CommoditySummary";
			} else if ("按商品品类汇总".equals(temp_zhang)) {
				type = "ProdtypeSummary";
			} else if ("按客户汇总".equals(temp_zhang)) {
				type = "CustomerSummary";
			} else if ("按客户所属业务员汇总".equals(temp_zhang)) {
				type = "SalesmenSummary";
			} else if ("按销售单业务员汇总".equals(temp_zhang)) {
				type = "salsalemensummary";
			} else if ("按门店汇总".equals(temp_zhang)) {
				type = "StoreSummary";
			}
			// Relayed through LocalBroadcastManager, so only receivers in this process get the
			// type code.
			Intent dayIntent = new Intent("jason.broadcast.PupSearch");
			dayIntent.putExtra("type", type);
			LocalBroadcastManager.getInstance(XiaoShouActivity.this).sendBroadcast(dayIntent);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so grouping changes arrive only while this
		// screen is in the foreground.
		IntentFilter dynamicFilter = new IntentFilter("jason.broadcast.LS");
		lbm.registerReceiver(broadcastReceiver, dynamicFilter);
		// Passes the current startTime and endTime on each resume, so the dialog gets the last
		// chosen range rather than the defaults.
		DefineTimeUtil.getInstance().setShowTimeDialog(this, startTime, endTime, view, new DefineTimeResult() {
			@Override
			public void sucess(String startTime, String endTime) {
				XiaoShouActivity.this.startTime=startTime;
				XiaoShouActivity.this.endTime=endTime;
				// The fields are already updated before this check, so an empty bound is stored
				// even though the screen is not refreshed.
				if ("".equals(startTime)) {
					ToastUtil.showToast(XiaoShouActivity.this, "开始时间不能为空");
					return;
				}
				if ("".equals(endTime)) {
					ToastUtil.showToast(XiaoShouActivity.this, "结束时间不能为空");
					return;
				}
				// Only a complete range shows the time bar, e.g. "start----end", and goes to the
				// fragment at index 4; the cast needs that slot to hold a XiaoShouFragment.
				lr_time.setVisibility(View.VISIBLE);
				tv_time.setText(XiaoShouActivity.this.startTime + "----" + XiaoShouActivity.this.endTime);
				((XiaoShouFragment) framents.get(4)).setMyTime(startTime,endTime);
			}
			@Override
			public void failue() {}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
		// Kept in a field because setShowTimeDialog takes this root view in both onCreate and
		// onResume.
		view = LayoutInflater.from(this).inflate(R.layout.activity_u_xiaoshou, null);
		setContentView(view);
		initView();
		
		// Both bounds start at the same value, giving a single-day range until the user picks
		// another.
		startTime=MyTimeUtils.getTime1();
		endTime=MyTimeUtils.getTime1();
		
		DefineTimeUtil.getInstance().setShowTimeDialog(this, startTime, endTime, view, new DefineTimeResult() {
			@Override
			public void sucess(String startTime, String endTime) {
				XiaoShouActivity.this.startTime=startTime;
				XiaoShouActivity.this.endTime=endTime;
				if ("".equals(startTime)) {
					ToastUtil.showToast(XiaoShouActivity.this, "开始时间不能为空");
					return;
				}
				if ("".equals(endTime)) {
					ToastUtil.showToast(XiaoShouActivity.this, "结束时间不能为空");
					return;
				}
				lr_time.setVisibility(View.VISIBLE);
				tv_time.setText(XiaoShouActivity.this.startTime + "----" + XiaoShouActivity.this.endTime);
				((XiaoShouFragment) framents.get(4)).setMyTime(startTime,endTime);
			}
			@Override
			public void failue() {}
		});
	}

	public void initView() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_pupop = (RelativeLayout) findViewById(R.id.rl_pupop);
		lr_time = (LinearLayout) findViewById(R.id.lr_time);
		rl_search = (RelativeLayout) findViewById(R.id.rl_search);
		rl_outside = (RelativeLayout) findViewById(R.id.rl_outside);
		tv_title = (TextView) findViewById(R.id.title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_zhangHu = (TextView) findViewById(R.id.tv_zhangHu);

		// The time bar stays hidden until the custom tab is chosen and tv_time has text.
		rl_pupop.setVisibility(View.VISIBLE);
		lr_time.setVisibility(View.GONE);

		rl_back.setOnClickListener(this);
		rl_search.setOnClickListener(this);
		findViewById(R.id.lr_zhangHu).setOnClickListener(this);

		initDatas();

		// Five entries, matching TITLES1 one to one; getItem and getPageTitle index both by the
		// same position.
		framents = new ArrayList<Fragment>();
		framents.clear();
		framents.add(restoredOrNew(0));
		framents.add(restoredOrNew(1));
		framents.add(restoredOrNew(2));
		framents.add(restoredOrNew(3));
		framents.add(restoredOrNew(4));

		vp_pager = (ViewPager) findViewById(R.id.pager2);
		FragmentManager fragmentManager = getSupportFragmentManager();
		MyPagerAdapter adapters = new MyPagerAdapter(fragmentManager);
		vp_pager.setAdapter(adapters);
		// A limit of 5 keeps every page alive, so each fragment can still take setMyTime and
		// forwarded results when off screen.
		vp_pager.setOffscreenPageLimit(5);
		PagerSlidingTabStrip view = (PagerSlidingTabStrip) findViewById(R.id.tabs); // 页面导航
		view.setViewPager(vp_pager);
		view.setTextColor(Color.parseColor("#666666"));
		view.setTextSize(LayoutParamentUtils.dip2px(this, 12));
		// Extras are checked in this order and the first present wins, e.g. isWeek selects tab 2;
		// with none the pager stays at 0 while pag keeps its old static value.
		if (getIntent().hasExtra("isWeek")) {
			pag = 2;
			vp_pager.setCurrentItem(2);
		} else if (getIntent().hasExtra("isMonth")) {
			pag = 3;
			vp_pager.setCurrentItem(3);
		} else if (getIntent().hasExtra("isNow")) {
			pag = 0;
			vp_pager.setCurrentItem(0);
		} else if (getIntent().hasExtra("isYesterday")) {
			pag = 1;
			vp_pager.setCurrentItem(1);
		}
		// Tab taps: types 0 to 3 hide the time bar; any other index counts as the custom tab,
		// shows the bar only if tv_time has text, and slides rl_outside in with push_bottom_in,
		// loaded once and cached in animationSet.
		view.setSelectCurrent(new PagerSlidingTabStrip.SelectCurrentListerener() {
			@Override
			public void setCurrent(int type) {
				if (type == 0) {
					lr_time.setVisibility(View.GONE);
					pag = 0;
				} else if (type == 1) {
					lr_time.setVisibility(View.GONE);
					pag = 1;
				} else if (type == 2) {
					lr_time.setVisibility(View.GONE);
					pag = 2;
				} else if (type == 3) {
					lr_time.setVisibility(View.GONE);
					pag = 3;
				} else {
					if (!StringUtil.isEmpty(tv_time.getText().toString())) {
						lr_time.setVisibility(View.VISIBLE);
					}
					pag = 4;
					if (animationSet == null)
						animationSet = (AnimationSet) AnimationUtils.loadAnimation(XiaoShouActivity.this, R.anim.push_bottom_in);
					rl_outside.startAnimation(animationSet);
					rl_outside.setVisibility(View.VISIBLE);
				}
				// Runs after the branch so the pager moves to the tapped page in every case.
				vp_pager.setCurrentItem(type);
			}
		});
		// Swipes repeat the tab-tap logic but skip setCurrentItem, because the pager is already on
		// the selected page.
		view.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int type) {
				if (type == 0) {
					lr_time.setVisibility(View.GONE);
					pag = 0;
				} else if (type == 1) {
					lr_time.setVisibility(View.GONE);
					pag = 1;
				} else if (type == 2) {
					lr_time.setVisibility(View.GONE);
					pag = 2;
				} else if (type == 3) {
					lr_time.setVisibility(View.GONE);
					pag = 3;
				} else {
					if (!StringUtil.isEmpty(tv_time.getText().toString())) {
						lr_time.setVisibility(View.VISIBLE);
					}
					pag = 4;
					if (animationSet == null)
						animationSet = (AnimationSet) AnimationUtils.loadAnimation(XiaoShouActivity.this, R.anim.push_bottom_in);
					rl_outside.startAnimation(animationSet);
					rl_outside.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});

	}

	// 动画
	AnimationSet animationSet;

	public List<Fragment> framents;

	/**
	 * The default label "按客户汇总" also decides the search key, which onClick maps to "3_4".
	 */
	public void initDatas() {
		tv_title.setText("销售报表");
		tv_zhangHu.setText("按客户汇总");
	}

	/**
	 * FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>"; after
	 * recreation the FragmentManager already holds them, so reusing them keeps framents pointing
	 * at the fragments on screen instead of new ones the adapter never shows.
	 */
	private Fragment restoredOrNew(int position) {
		Fragment f = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager2 + ":" + position);
		return f != null ? f : new XiaoShouFragment();
	}

	ViewPager vp_pager;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The popup is built once with argument 2 and reused; rl_outside is hidden while it is
		// open.
		case R.id.lr_zhangHu:
			if (menuWindow3 == null)
				menuWindow3 = new SelectPicPopupWindow03(this, 2);
			menuWindow3.showAtLocation((View) findViewById(R.id.lr_zhangHu), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			rl_outside.setVisibility(View.GONE);
			break;
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_search:
			// The "pag" extra encodes the grouping; both salesman groupings send "3_5", and a
			// label not listed sends no extra. The result returns with request code 3.
			Intent intent3 = new Intent(this, AllSearchDynamicActivity.class);
			if ("销售明细".equals(tv_zhangHu.getText().toString())) {
				intent3.putExtra("pag", "3_1");
			} else if ("按单据汇总".equals(tv_zhangHu.getText().toString())) {
				intent3.putExtra("pag", "3_2");
			} else if ("按商品汇总".equals(tv_zhangHu.getText().toString())) {
				intent3.putExtra("pag", "3_3");
			} else if ("按商品品类汇总".equals(tv_zhangHu.getText().toString())) {
				intent3.putExtra("pag", "3_7");
			} else if ("按客户汇总".equals(tv_zhangHu.getText().toString())) {
				intent3.putExtra("pag", "3_4");
			} else if ("按客户所属业务员汇总".equals(tv_zhangHu.getText().toString())) {
				intent3.putExtra("pag", "3_5");
			} else if ("按销售单业务员汇总".equals(tv_zhangHu.getText().toString())) {
				intent3.putExtra("pag", "3_5");
			} else if ("按门店汇总".equals(tv_zhangHu.getText().toString())) {
				intent3.putExtra("pag", "3_6");
			}
			startActivityForResult(intent3, 3);
			break;
		}
	}

	class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Indexes TITLES1 directly, so getCount must not exceed its five titles.
			return TITLES1[position];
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the entry at the current pag is null-checked; the result is then passed to all five
		// fragments, not just the visible one.
		if (requestCode == 3 && resultCode == RESULT_OK) {// 搜索返回
			if (framents.get(pag) != null) {
				framents.get(0).onActivityResult(requestCode, resultCode, data);
				framents.get(1).onActivityResult(requestCode, resultCode, data);
				framents.get(2).onActivityResult(requestCode, resultCode, data);
				framents.get(3).onActivityResult(requestCode, resultCode, data);
				framents.get(4).onActivityResult(requestCode, resultCode, data);
			}
		}
	}

}
