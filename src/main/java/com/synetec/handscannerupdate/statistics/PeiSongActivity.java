/*
 * Shows a logistics delivery report as five swipeable tabs (today, yesterday, this week, this
 * month, custom), each a PeiSongFragment held in framents at the same index as its title. A popup
 * picks the report kind, and the choice comes back as a local "jason.broadcast.LS" broadcast. The
 * receiver maps that label to a type code and rebroadcasts it as "jason.broadcast.PupSearch". A
 * date-range dialog set up through DefineTimeUtil feeds the chosen range to the custom tab at
 * index 4. The search button opens AllSearchDynamicActivity, and its result is passed on to all
 * five fragments.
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

/**
 * 物流配送报表
 */
public class PeiSongActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Root view inflated in onCreate, kept so it can be handed to the date-range dialog helper.
     */
    View view;
    RelativeLayout rl_back, rl_pupop, rl_search, rl_outside;
    ViewPager vp_pager;
    /**
     * Index order matches TITLES1, so index 4 is always the custom-range tab that receives
     * setMyTime.
     */
    public List<Fragment> framents;
    /**
     * Tab titles read by position in getPageTitle, so their count has to match the size of
     * framents.
     */
    private final String[] TITLES1 = {
            "今天", "昨天", "本周", "本月", "自定义"
    };
    /**
     * Static, so it is shared by every instance of this activity; the tab listeners write it and
     * onActivityResult reads it.
     */
    public static int pag = 0;// 选项卡
    LinearLayout lr_zhangHu, lr_time;
    TextView tv_title, tv_zhangHu, tv_time;
    SelectPicPopupWindow03 menuWindow3;
    AnimationSet animationSet;
    /**
     * Start out empty, get set in onCreate and are overwritten by each accepted dialog result;
     * onResume passes them back to the dialog as its starting values.
     */
    String startTime = "", endTime = "";

    @Override
    protected void onResume() {
        // Registers on every resume because onPause unregisters, so the receiver only listens
        // while the activity is in the foreground.
        super.onResume();
        IntentFilter filter = new IntentFilter("jason.broadcast.LS");
        lbm.registerReceiver(broadcastReceiver, filter);
        // Sets up the dialog again with the current startTime/endTime, so it reopens showing the
        // last chosen range and not the onCreate default.
        DefineTimeUtil.getInstance().setShowTimeDialog(PeiSongActivity.this, startTime, endTime, view, new DefineTimeResult() {
            @Override
            public void sucess(String startTime, String endTime) {
                PeiSongActivity.this.startTime = startTime;
                PeiSongActivity.this.endTime = endTime;
                // The fields above take the new values before this check; an empty start or end
                // only shows a toast and leaves the strip and fragment unchanged.
                if ("".equals(startTime)) {
                    ToastUtil.showToast(PeiSongActivity.this, "开始时间不能为空");
                } else if ("".equals(endTime)) {
                    ToastUtil.showToast(PeiSongActivity.this, "结束时间不能为空");
                } else {
                    lr_time.setVisibility(View.VISIBLE);
                    tv_time.setText(PeiSongActivity.this.startTime + "----" + PeiSongActivity.this.endTime);
                    // Position 4 is the custom tab; the cast relies on every list entry, restored
                    // ones included, being a PeiSongFragment.
                    PeiSongFragment peiFragment = (PeiSongFragment) framents.get(4);
                    peiFragment.setMyTime(startTime, endTime);
                }
            }

            @Override
            public void failue() {

            }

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

    /**
     * Turns the popup's label into a type code, for example "按门店汇总" becomes "StoreSummary". A
     * label not in the list still updates the text and sends an empty type.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String zhangName = intent.getStringExtra("zhangName");
            tv_zhangHu.setText(zhangName);
            String type = "";
            if ("配送明细".equals(zhangName)) {
                type = "DisDetail";
            } else if ("按客户汇总".equals(zhangName)) {
                type = "CustomerSummary";
            } else if ("按物流公司汇总".equals(zhangName)) {
                type = "FreightCompanyName";
            } else if ("按门店汇总".equals(zhangName)) {
                type = "StoreSummary";
            }
            // Passed on under a different action, so any receiver of "jason.broadcast.PupSearch"
            // gets the type code instead of the display label.
            Intent trans = new Intent("jason.broadcast.PupSearch");
            trans.putExtra("type", type);
            LocalBroadcastManager.getInstance(PeiSongActivity.this).sendBroadcast(trans);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent so the same instance can be set as content and also handed to
        // DefineTimeUtil.
        view = LayoutInflater.from(this).inflate(R.layout.activity_u_peisong, null);
        setContentView(view);
        initView();
        // Both ends of the range start from the same MyTimeUtils.getTime1() value before the
        // dialog is first set up.
        startTime = MyTimeUtils.getTime1();
        endTime = MyTimeUtils.getTime1();
        // Same result handling as in onResume: reject an empty start or end, otherwise show the
        // range and push it to the custom tab.
        DefineTimeUtil.getInstance().setShowTimeDialog(PeiSongActivity.this, startTime, endTime, view, new DefineTimeResult() {
            @Override
            public void sucess(String startTime, String endTime) {
                PeiSongActivity.this.startTime = startTime;
                PeiSongActivity.this.endTime = endTime;
                if ("".equals(startTime)) {
                    ToastUtil.showToast(PeiSongActivity.this, "开始时间不能为空");
                } else if ("".equals(endTime)) {
                    ToastUtil.showToast(PeiSongActivity.this, "结束时间不能为空");
                } else {
                    lr_time.setVisibility(View.VISIBLE);
                    tv_time.setText(PeiSongActivity.this.startTime + "----" + PeiSongActivity.this.endTime);
                    PeiSongFragment peiFragment = (PeiSongFragment) framents.get(4);
                    peiFragment.setMyTime(startTime, endTime);
                }
            }

            @Override
            public void failue() {

            }

        });

    }

    /**
     * 　初始化View
     */
    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);// 返回
        rl_pupop = (RelativeLayout) findViewById(R.id.rl_pupop);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);// 搜索
        rl_outside = (RelativeLayout) findViewById(R.id.rl_outside);// 外层主布局
        lr_time = (LinearLayout) findViewById(R.id.lr_time);// 时间
        tv_time = (TextView) findViewById(R.id.tv_time);// 时间
        tv_title = (TextView) findViewById(R.id.title);// 标题
        tv_zhangHu = (TextView) findViewById(R.id.tv_zhangHu);// 账户
        // Clicks on the account row go to onClick, which opens the report-kind popup.
        findViewById(R.id.lr_zhangHu).setOnClickListener(this);// 账户
        rl_pupop.setVisibility(View.VISIBLE);
        lr_time.setVisibility(View.GONE);

        rl_back.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        // Has to run after tv_title and tv_zhangHu are looked up, since it writes to both views.
        initDatas();
        // Five new fragments are built on every call; after recreation some of them are swapped
        // below for the ones the FragmentManager restored.
        framents = new ArrayList<>();
        framents.clear();
        PeiSongFragment peiSongFragment = new PeiSongFragment();
        PeiSongFragment peiSongFragment1 = new PeiSongFragment();
        PeiSongFragment peiSongFragment2 = new PeiSongFragment();
        PeiSongFragment peiSongFragment3 = new PeiSongFragment();
        PeiSongFragment peiSongFragment4 = new PeiSongFragment();
        framents.add(peiSongFragment);
        framents.add(peiSongFragment1);
        framents.add(peiSongFragment2);
        framents.add(peiSongFragment3);
        framents.add(peiSongFragment4);
        vp_pager = (ViewPager) findViewById(R.id.pager2);
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the pager reuses the restored fragments; keep framents pointing at them.
        for (int i = 0; i < framents.size(); i++) {
            // FragmentPagerAdapter tags its fragments "android:switcher:<pagerId>:<position>", so
            // this lookup finds the instance actually attached for that page.
            Fragment restored = fm.findFragmentByTag("android:switcher:" + R.id.pager2 + ":" + i);
            if (restored != null) {
                framents.set(i, restored);
            }
        }
        MyPagerAdapter adapter = new MyPagerAdapter(fm);
        vp_pager.setAdapter(adapter);
        // A limit of 4 keeps all five pages alive, so the fragments that framents points to stay
        // attached when the selected tab changes.
        vp_pager.setOffscreenPageLimit(4);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setViewPager(vp_pager);
        tabs.setTextColor(Color.parseColor("#666666"));
        int textSize = 12;
        // The size of 12 is converted from dp to pixels before it is given to the tab strip.
        tabs.setTextSize(LayoutParamentUtils.dip2px(this, textSize));
        // Runs when a tab title is tapped. Tabs 0 to 3 hide the time strip. Tab 4 shows it only if
        // a range has already been displayed, then slides rl_outside in.
        tabs.setSelectCurrent(new PagerSlidingTabStrip.SelectCurrentListerener() {
            @Override
            public void setCurrent(int position) {
                if (position == 0) {
                    lr_time.setVisibility(View.GONE);
                    pag = 0;
                } else if (position == 1) {
                    lr_time.setVisibility(View.GONE);
                    pag = 1;
                } else if (position == 2) {
                    lr_time.setVisibility(View.GONE);
                    pag = 2;
                } else if (position == 3) {
                    lr_time.setVisibility(View.GONE);
                    pag = 3;
                } else {
                    pag = 4;
                    if (!StringUtil.isEmpty(tv_time.getText().toString())) {
                        lr_time.setVisibility(View.VISIBLE);
                    }
                    // Loaded only once and then reused by both this listener and onPageSelected.
                    if (animationSet == null) {
                        animationSet = (AnimationSet) AnimationUtils.loadAnimation(PeiSongActivity.this, R.anim.push_bottom_in);
                    }
                    rl_outside.startAnimation(animationSet);
                    rl_outside.setVisibility(View.VISIBLE);
                }
                // A tap has to move the pager itself here, unlike onPageSelected, which runs after
                // the pager has already moved.
                vp_pager.setCurrentItem(position);
            }
        });
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    lr_time.setVisibility(View.GONE);
                    pag = 0;
                } else if (position == 1) {
                    lr_time.setVisibility(View.GONE);
                    pag = 1;
                } else if (position == 2) {
                    lr_time.setVisibility(View.GONE);
                    pag = 2;
                } else if (position == 3) {
                    lr_time.setVisibility(View.GONE);
                    pag = 3;
                } else {
                    pag = 4;
                    if (!StringUtil.isEmpty(tv_time.getText().toString())) {
                        lr_time.setVisibility(View.VISIBLE);
                    }
                    if (animationSet == null) {
                        animationSet = (AnimationSet) AnimationUtils.loadAnimation(PeiSongActivity.this, R.anim.push_bottom_in);
                    }
                    rl_outside.startAnimation(animationSet);
                    rl_outside.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 　初始化数据
     */
    public void initDatas() {
        tv_title.setText("物流报表");
        // This default label matches a branch in both the receiver and the search mapping ("7_2").
        tv_zhangHu.setText("按客户汇总");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:// 返回
                finish();
                break;
            case R.id.rl_search:
                Intent intent = new Intent(PeiSongActivity.this, AllSearchDynamicActivity.class);
                // The current label picks the search mode, from "7_1" for detail to "7_4" for
                // store summary; any other label sends no "pag" extra.
                if ("配送明细".equals(tv_zhangHu.getText().toString())) {
                    intent.putExtra("pag", "7_1");
                } else if ("按客户汇总".equals(tv_zhangHu.getText().toString())) {
                    intent.putExtra("pag", "7_2");
                } else if ("按物流公司汇总".equals(tv_zhangHu.getText().toString())) {
                    intent.putExtra("pag", "7_3");
                } else if ("按门店汇总".equals(tv_zhangHu.getText().toString())) {
                    intent.putExtra("pag", "7_4");
                }

                // Request code 3 is the only code onActivityResult handles.
                startActivityForResult(intent, 3);
                break;
            case R.id.lr_zhangHu:
                // Created on first use and reused afterwards.
                if (menuWindow3 == null) {
                    menuWindow3 = new SelectPicPopupWindow03(this, 5);
                }
                // 显示窗口
                // 设置layout在PopupWindow中显示的位置
                menuWindow3.showAtLocation((View) findViewById(R.id.lr_zhangHu),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Hides the animated outer layout while the popup is shown; selecting tab 4 makes
                // it visible again.
                rl_outside.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the search request is handled; anything else is ignored here.
        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                // Only the current tab's entry is checked for null, but the result is passed to
                // all five fragments, so every period refreshes from the same search.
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

    /**
     * Hands out the fragments already in framents instead of creating new ones, so the list and
     * the pager stay in step.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES1[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = framents.get(position);
            return fragment;
        }

        @Override
        public int getCount() {
            return framents.size();
        }
    }
}
