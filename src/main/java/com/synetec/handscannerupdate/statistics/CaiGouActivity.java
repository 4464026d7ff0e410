/*
 * Shows a purchase report as five tabbed pages (today, yesterday, this week, this month, custom),
 * each a CaiGouFrament held in a ViewPager. The header label holds the chosen summary mode.
 * Picking a mode arrives as a local broadcast, which is turned into a type code and sent on as a
 * second broadcast. The search button opens AllSearchDynamicActivity with a code built from the
 * current mode, and its OK result is handed to every page. A custom range picked in the
 * DefineTimeUtil dialog is shown in a bar and passed to the fifth page, while the static pag field
 * tracks the selected tab.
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
 * Handles the back, mode and search clicks itself through onClick, so the same listener is set on
 * several views in initView.
 */
public class CaiGouActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout rl_back;
    LinearLayout lr_zhangHu;
    TextView tv_zhangHu,tv_title;
    SelectPicPopupWindow03 menuWindow3;
    ViewPager vp_pager;	//第二行的viewpager
    RelativeLayout rl_pupop; //筛选按钮
    RelativeLayout rl_search;
    View view;
    /**
     * Empty until onCreate sets both to MyTimeUtils.getTime1(); each accepted or rejected dialog
     * result overwrites them.
     */
    String startTime = "", endTime = "";
    LinearLayout lr_time;	//自定义时间布局和文字
    TextView tv_time;	//自定义的时间文字
    RelativeLayout rl_outside;	//遮盖按钮布局的区域

    AnimationSet animationSet;
    /**
     * Static, so the value is shared by all instances and outlives the activity; it is kept as a
     * tab index 0 to 4 matching TITLES1 and framents.
     */
    public static int pag = 0;	//当前页面
    /**
     * Order matches the fragment order in framents; index 4 is the custom-range tab, the only one
     * that shows the date area.
     */
    private final String[] TITLES1 = {"今天", "昨天", "本周", "本月", "自定义"};
    public List<Fragment> framents;

    /**
     * Registers the mode receiver on every resume to pair with the unregister in onPause, and
     * rebinds the date dialog with the current startTime and endTime.
     */
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter("jason.broadcast.LS");
        lbm.registerReceiver(broadcastReceiver, filter);

        DefineTimeUtil.getInstance().setShowTimeDialog(this, startTime, endTime, view, new DefineTimeResult() {

            @Override
            public void sucess(String start, String end) {
                startTime = start;
                endTime = end;
                // startTime and endTime are stored before this check, so a rejected empty value
                // still replaces the previous range for the next binding.
                if ("".equals(startTime)) {
                    ToastUtil.showToast(CaiGouActivity.this, "开始时间不能为空");
                } else if ("".equals(endTime)) {
                    ToastUtil.showToast(CaiGouActivity.this, "结束时间不能为空");
                } else {
                    // Only a complete range reaches here; the bar shows "start----end" and the
                    // fragment at index 4, the custom tab, gets the same pair.
                    lr_time.setVisibility(View.VISIBLE);
                    tv_time.setText(startTime + "----" + endTime);
                    ((CaiGouFrament) framents.get(4)).setMyTime(start, end);
                }
            }

            @Override
            public void failue() {
            }
        });
    }

    /**
     * Maps the mode name to a type code, for example "按商品汇总" to "CommoditySummary"; "按单据汇总" or an
     * unknown name leaves type empty, and the broadcast is still sent with "".
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String zhangHu = intent.getStringExtra("zhangName");
            // The label is updated first, so onClick later builds the search code from this new
            // name.
            tv_zhangHu.setText(zhangHu);
            String type = "";
            if ("采购明细".equals(zhangHu)) {
                type = "PurchaseDetail";

            } else if ("按单据汇总".equals(zhangHu)) {
            } else if ("按商品汇总".equals(zhangHu)) {
                type = "CommoditySummary";
            } else if ("按供应商汇总".equals(zhangHu)) {
                type = "SupplierSummary";
            } else if ("按采购员汇总".equals(zhangHu)) {
                type = "BuyerSummary";
            } else if ("按门店汇总".equals(zhangHu)) {
                type = "StoreSummary";
            }

            // Forwards the code to whatever listens on the PupSearch action, so the pages can
            // react to the mode change.
            Intent intent1 = new Intent("jason.broadcast.PupSearch");
            intent1.putExtra("type", type);
            LocalBroadcastManager.getInstance(CaiGouActivity.this).sendBroadcast(intent1);
        }
    };

    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            lbm.unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Undoes the registration made in onResume, so the receiver only gets broadcasts while the
     * activity is in the foreground.
     */
    protected void onPause() {
        super.onPause();
        if (broadcastReceiver != null) {
            lbm.unregisterReceiver(broadcastReceiver);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept in the view field because it is handed to DefineTimeUtil when
        // the dialog is bound.
        view = LayoutInflater.from(this).inflate(R.layout.activity_u_caigou, null);
        setContentView(view);
        initView();
        // Both ends start at the same value, so the first range given to the dialog has equal
        // start and end.
        startTime = MyTimeUtils.getTime1();
        endTime = MyTimeUtils.getTime1();

        // Bound after initView because the callback uses lr_time, tv_time and framents, which
        // initView creates.
        DefineTimeUtil.getInstance().setShowTimeDialog(this, startTime, endTime, view, new DefineTimeResult() {

            @Override
            public void sucess(String start, String end) {
                startTime = start;
                endTime = end;
                if ("".equals(startTime)) {
                    ToastUtil.showToast(CaiGouActivity.this, "开始时间不能为空");
                } else if ("".equals(endTime)) {
                    ToastUtil.showToast(CaiGouActivity.this, "结束时间不能为空");
                } else {
                    lr_time.setVisibility(View.VISIBLE);
                    tv_time.setText(startTime + "----" + endTime);
                    ((CaiGouFrament) framents.get(4)).setMyTime(start, end);
                }
            }

            @Override
            public void failue() {
            }
        });

    }

    public void initView() {

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_pupop = (RelativeLayout) findViewById(R.id.rl_pupop);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        rl_outside = (RelativeLayout) findViewById(R.id.rl_outside);
        lr_time = (LinearLayout) findViewById(R.id.lr_time);
        tv_title = (TextView) findViewById(R.id.title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_zhangHu = (TextView) findViewById(R.id.tv_zhangHu);

        rl_pupop.setVisibility(View.VISIBLE);
        lr_time.setVisibility(View.GONE);
        rl_back.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        findViewById(R.id.lr_zhangHu).setOnClickListener(this);

        // Must run after the findViewById calls above, since it writes into tv_title and
        // tv_zhangHu.
        initDatas();

        // Five new fragments, one per title in TITLES1; a count mismatch would break getPageTitle.
        framents = new ArrayList<Fragment>();
        framents.clear();
        framents.add(new CaiGouFrament());
        framents.add(new CaiGouFrament());
        framents.add(new CaiGouFrament());
        framents.add(new CaiGouFrament());
        framents.add(new CaiGouFrament());

        vp_pager = (ViewPager) findViewById(R.id.pager2);
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < framents.size(); i++) {
            // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>";
            // after a recreation the FragmentManager already holds these, so swapping them in
            // keeps setMyTime and onActivityResult aimed at the fragments actually on screen.
            Fragment restored = fm.findFragmentByTag("android:switcher:" + R.id.pager2 + ":" + i);
            if (restored != null) {
                framents.set(i, restored);
            }
        }
        MyPagerAdapter adapter = new MyPagerAdapter(fm);
        vp_pager.setAdapter(adapter);
        // A limit of 4 with five pages keeps every page alive, so the fragment at index 4 stays
        // attached while other tabs are viewed.
        vp_pager.setOffscreenPageLimit(4);//让viewpager缓存左右页面
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setViewPager(vp_pager);
        tabs.setTextColor(Color.parseColor("#666666"));
        tabs.setTextSize(LayoutParamentUtils.dip2px(this, 12));

        // Only the presence of each extra is checked; with none of them the pager stays on tab 0
        // and pag keeps whatever static value it already had.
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

        // A tab tap hides the range bar on tabs 0 to 3; the custom tab shows the bar only when
        // tv_time already holds text, and slides the date area in.
        tabs.setSelectCurrent(new PagerSlidingTabStrip.SelectCurrentListerener() {
            @Override
            public void setCurrent(int select) {
                if (select == 0) {
                    lr_time.setVisibility(View.GONE);
                    pag = 0;
                } else if (select == 1) {
                    lr_time.setVisibility(View.GONE);
                    pag = 1;
                } else if (select == 2) {
                    lr_time.setVisibility(View.GONE);
                    pag = 2;
                } else if (select == 3) {
                    lr_time.setVisibility(View.GONE);
                    pag = 3;
                } else {//自定义
                    pag = 4;
                    if (!StringUtil.isEmpty(tv_time.getText().toString())) {
                        lr_time.setVisibility(View.VISIBLE);
                    }
                    pag = 4;
                    //自定义
                    if (null == animationSet) {
                        animationSet = (AnimationSet) AnimationUtils.
                                loadAnimation(CaiGouActivity.this, R.anim.push_bottom_in);
                    }
                    rl_outside.startAnimation(animationSet);
                    rl_outside.setVisibility(View.VISIBLE);

                }
                // The page is switched after the visibility changes so the pager follows the
                // tapped tab.
                vp_pager.setCurrentItem(select);
            }
        });

        // Swiping repeats the tap logic, so reaching the custom page by swipe also slides the date
        // area in.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                if (index == 0) {
                    lr_time.setVisibility(View.GONE);
                    pag = 0;
                } else if (index == 1) {
                    lr_time.setVisibility(View.GONE);
                    pag = 1;
                } else if (index == 2) {
                    lr_time.setVisibility(View.GONE);
                    pag = 2;
                } else if (index == 3) {
                    lr_time.setVisibility(View.GONE);
                    pag = 3;
                } else {//自定义
                    pag = 4;
                    if (!StringUtil.isEmpty(tv_time.getText().toString())) {
                        lr_time.setVisibility(View.VISIBLE);
                    }
                    pag = 4;
                    //自定义
                    if (null == animationSet) {
                        animationSet = (AnimationSet) AnimationUtils.
                                loadAnimation(CaiGouActivity.this, R.anim.push_bottom_in);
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
     * 初始化数据
     */
    public void initDatas() {
        // The default mode; the receiver and onClick compare against these exact Chinese strings,
        // so any label change must match them.
        tv_title.setText("采购报表");
        tv_zhangHu.setText("按供应商汇总");
    }

    /**
     * Serves pages straight from framents, with titles taken from TITLES1 by the same index.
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
        public int getCount() {
            return framents.size();
        }

        @Override
        public Fragment getItem(int position) {
            return framents.get(position);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.lr_zhangHu:
                // Built once on first use and reused; the argument 3 is passed to
                // SelectPicPopupWindow03 unchanged.
                if (menuWindow3 == null) {
                    menuWindow3 = new SelectPicPopupWindow03(CaiGouActivity.this, 3);

                }
                menuWindow3.showAtLocation((View) findViewById(R.id.lr_zhangHu), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Hides the custom date area while the mode popup is shown.
                rl_outside.setVisibility(View.GONE);
                break;
            // The extra is "4_" plus the mode's place in the list from 1 to 6, for example
            // "按供应商汇总" gives "4_4"; an unmatched label sends no pag extra.
            case R.id.rl_search: //搜索
                Intent intent = new Intent(CaiGouActivity.this, AllSearchDynamicActivity.class);
                if ("采购明细".equals(tv_zhangHu.getText().toString())) {
                    intent.putExtra("pag", "4_1");
                } else if ("按单据汇总".equals(tv_zhangHu.getText().toString())) {
                    intent.putExtra("pag", "4_2");
                } else if ("按商品汇总".equals(tv_zhangHu.getText().toString())) {
                    intent.putExtra("pag", "4_3");
                } else if ("按供应商汇总".equals(tv_zhangHu.getText().toString())) {
                    intent.putExtra("pag", "4_4");
                } else if ("按采购员汇总".equals(tv_zhangHu.getText().toString())) {
                    intent.putExtra("pag", "4_5");
                } else if ("按门店汇总".equals(tv_zhangHu.getText().toString())) {
                    intent.putExtra("pag", "4_6");
                }
                // Request code 3 is the one onActivityResult checks for.
                startActivityForResult(intent, 3);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 3 with RESULT_OK is forwarded. pag serves only in the null
        // check, and the data goes to all five fragments whatever the current tab.
        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                //重新给fragment赋值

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
}
