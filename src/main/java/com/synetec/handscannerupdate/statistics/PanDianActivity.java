/*
 * Shows a five-page inventory report (盘点报表) with PanDianFrament pages for today, yesterday, this
 * week, this month and a custom range. Tab clicks and swipes set the static pag. The first four
 * pages hide the time bar. The fifth shows the bar once a range has text and slides rl_outside in.
 * A date dialog is set up through DefineTimeUtil in onCreate and again in onResume, and its
 * success callback stores the range, shows it and passes it to page 4. A "jason.broadcast.LS"
 * broadcast changes the summary mode label and is re-sent as "jason.broadcast.PupSearch" with a
 * type code. That label also picks the search code, and OK results for request 3 go to all five
 * pages.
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

public class PanDianActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout rl_back, rl_search, rl_pupop, rl_outside;
    LinearLayout lr_time, lr_zhangHu;
    ViewPager vp_pager;
    TextView tv_title, tv_time, tv_zhangHu;
    /**
     * Static index of the selected page (0 to 4), shared by every instance and read in
     * onActivityResult.
     */
    public static int pag = 0;
    private final String[] TITLES1 = {"今天", "昨天", "本周", "本月", "自定义"};
    /**
     * Both start as MyTimeUtils.getTime1() in onCreate and are replaced by the date dialog's
     * result.
     */
    String startTime = "", endTime = "";
    SelectPicPopupWindow03 menuWindow3;
    AnimationSet animationSet;
    View view;
    /**
     * Index 4 must be the custom-range page, because the date callbacks cast it to PanDianFrament
     * and call setMyTime.
     */
    public List<Fragment> framents;

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered here and unregistered in onPause, so mode changes are only
        // received while the screen is in the foreground.
        IntentFilter intentFilter =new IntentFilter("jason.broadcast.LS");
        lbm.registerReceiver(broadcastReceiver, intentFilter);
        //注册日期   选择的时间,是属于那个项
        DefineTimeUtil.getInstance().setShowTimeDialog(this, startTime,
                endTime, view, new DefineTimeResult() {

                    @Override
                    public void sucess(String start, String end) {
                        startTime = start;
                        endTime = end;
                        // An empty start or end stops the update after a toast. The fields already
                        // hold the new values by then, and the next dialog setup uses them.
                        if ("".equals(startTime)) {
                            ToastUtil.showToast(PanDianActivity.this, "开始时间不能为空");
                            return;
                        }
                        if ("".equals(endTime)) {
                            ToastUtil.showToast(PanDianActivity.this, "结束时间不能为空");
                            return;
                        }
                        // For example, a start of "A" and an end of "B" display as "A----B". The
                        // nonempty text is what lets the fifth tab show this bar again later.
                        lr_time.setVisibility(View.VISIBLE);
                        tv_time.setText(startTime + "----" + endTime);
                        //自定义时间处理
                        ((PanDianFrament) framents.get(4)).setMyTime(startTime, endTime);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept in view so it can also be passed to DefineTimeUtil as the
        // dialog's view.
        view = LayoutInflater.from(this).inflate(R.layout.activity_u_pandian, null);
        setContentView(view);
        initView();
        // Set after initView, so the pages already exist before the first date dialog is set up.
        startTime = MyTimeUtils.getTime1();
        endTime = MyTimeUtils.getTime1();
        //注册日期   选择的时间,是属于那个项
        DefineTimeUtil.getInstance().setShowTimeDialog(this, startTime,
                endTime, view, new DefineTimeResult() {

                    @Override
                    public void sucess(String start, String end) {
                        startTime = start;
                        endTime = end;
                        if ("".equals(startTime)) {
                            ToastUtil.showToast(PanDianActivity.this, "开始时间不能为空");
                            return;
                        }
                        if ("".equals(endTime)) {
                            ToastUtil.showToast(PanDianActivity.this, "结束时间不能为空");
                            return;
                        }
                        lr_time.setVisibility(View.VISIBLE);
                        tv_time.setText(startTime + "----" + endTime);
                        //自定义时间处理
                        ((PanDianFrament) framents.get(4)).setMyTime(startTime, endTime);
                    }

                    @Override
                    public void failue() {
                    }
                });
    }

    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        rl_outside = (RelativeLayout) findViewById(R.id.rl_outside);
        lr_time = (LinearLayout) findViewById(R.id.lr_time);
        rl_pupop = (RelativeLayout) findViewById(R.id.rl_pupop);
        tv_title = (TextView) findViewById(R.id.title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_zhangHu = (TextView) findViewById(R.id.tv_zhangHu);
        // The time bar starts hidden and is only shown on the fifth page after a range has been
        // chosen.
        rl_pupop.setVisibility(View.VISIBLE);
        lr_time.setVisibility(View.GONE);//隐藏时间条
        rl_back.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        findViewById(R.id.lr_zhangHu).setOnClickListener(this);
        initDatas();
        framents = new ArrayList<>();
        framents.clear();
        framents.add(new PanDianFrament());
        framents.add(new PanDianFrament());
        framents.add(new PanDianFrament());
        framents.add(new PanDianFrament());
        framents.add(new PanDianFrament());
        vp_pager = (ViewPager) findViewById(R.id.pager2);
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the pager reuses the restored fragments; keep framents pointing at them.
        for (int i = 0; i < framents.size(); i++) {
            // FragmentPagerAdapter tags each fragment with "android:switcher:" plus the container
            // id and position. After recreation it reuses the restored fragments without calling
            // getItem, so the list must hold those same instances for setMyTime and
            // onActivityResult to reach the visible pages.
            Fragment restored = fm.findFragmentByTag("android:switcher:" + R.id.pager2 + ":" + i);
            if (restored != null) {
                framents.set(i, restored);
            }
        }
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(fm);
        vp_pager.setAdapter(myPagerAdapter);
        // A limit of 4 keeps all five pages alive, so none is rebuilt when switching.
        vp_pager.setOffscreenPageLimit(4);
        PagerSlidingTabStrip psts = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        psts.setViewPager(vp_pager);
        psts.setTextColor(Color.parseColor("#666666"));
        psts.setTextSize(LayoutParamentUtils.dip2px(PanDianActivity.this, 12));
        psts.setSelectCurrent(new PagerSlidingTabStrip.SelectCurrentListerener() {
            @Override
            public void setCurrent(int cur) {
                // Each of the first four tabs hides the time bar, since their ranges are fixed.
                if (cur == 0) {
                    lr_time.setVisibility(View.GONE);//隐藏时间条
                    pag = 0;
                } else if (cur == 1) {
                    lr_time.setVisibility(View.GONE);//隐藏时间条
                    pag = 1;
                } else if (cur == 2) {
                    lr_time.setVisibility(View.GONE);//隐藏时间条
                    pag = 2;
                } else if (cur == 3) {
                    lr_time.setVisibility(View.GONE);//隐藏时间条
                    pag = 3;
                } else {
                    // Any index other than 0 to 3 is treated as the custom page.
                    pag = 4;
                    if (!StringUtil.isEmpty(tv_time.getText().toString())) {
                        lr_time.setVisibility(View.VISIBLE);//显示时间条
                    }
                    // Loaded once and reused on every later visit to the custom page.
                    if (animationSet == null) {
                        animationSet = (AnimationSet) AnimationUtils.loadAnimation(PanDianActivity.this, R.anim.push_bottom_in);
                    }
                    rl_outside.startAnimation(animationSet);
                    rl_outside.setVisibility(View.VISIBLE);
                }
                vp_pager.setCurrentItem(cur);  //滑动到第几个
            }
        });
        psts.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Does the same as setCurrent for swipes, which do not go through the tab click
                // listener.
                if (position == 0) {
                    lr_time.setVisibility(View.GONE);//隐藏时间条
                    pag = 0;
                } else if (position == 1) {
                    lr_time.setVisibility(View.GONE);//隐藏时间条
                    pag = 1;
                } else if (position == 2) {
                    lr_time.setVisibility(View.GONE);//隐藏时间条
                    pag = 2;
                } else if (position == 3) {
                    lr_time.setVisibility(View.GONE);//隐藏时间条
                    pag = 3;
                } else {
                    pag = 4;
                    if (!StringUtil.isEmpty(tv_time.getText().toString())) {
                        lr_time.setVisibility(View.VISIBLE);//显示时间条
                    }
                    if (animationSet == null) {
                        animationSet = (AnimationSet) AnimationUtils.loadAnimation(PanDianActivity.this, R.anim.push_bottom_in);
                    }
                    rl_outside.startAnimation(animationSet);
                    rl_outside.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    public void initDatas() {
        tv_title.setText("盘点报表");
        // The label doubles as the current mode. Both the search button and the receiver below
        // compare it against fixed strings, so this default selects "6_2" for search.
        tv_zhangHu.setText("按商品汇总");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_search:
                //搜索根据那个字段搜索

                Intent mIntent1 = new Intent(PanDianActivity.this, AllSearchDynamicActivity.class);
                // Example: the label "按商品汇总" sends "6_2". A label that matches none of the three
                // strings sends no "pag" extra.
                if ("盘点明细".equals(tv_zhangHu.getText().toString())) {
                    mIntent1.putExtra("pag", "6_1");
                } else if ("按商品汇总".equals(tv_zhangHu.getText().toString())) {
                    mIntent1.putExtra("pag", "6_2");
                } else if ("按仓库汇总".equals(tv_zhangHu.getText().toString())) {
                    mIntent1.putExtra("pag", "6_3");
                }
                startActivityForResult(mIntent1, 3);
                break;
            case R.id.lr_zhangHu:
                // Created lazily and reused on every later click.
                if (menuWindow3 == null) {
                    menuWindow3 = new SelectPicPopupWindow03(this, 4);
                }
                menuWindow3.showAtLocation((View) findViewById(R.id.lr_zhangHu),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Hides the custom-range panel while the mode popup is open.
                rl_outside.setVisibility(View.GONE);
                break;

        }
    }


    /**
     * Reads "zhangName", shows it as the mode label, and maps it to a type for the pages: the
     * detail mode maps to "", product summary to "CommoditySummary", warehouse summary to
     * "WhidSummary". An unknown name also yields "".
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String name = intent.getStringExtra("zhangName");
            tv_zhangHu.setText(name);
            String type ="";
            if ("盘点明细".equals(name)) {
               type="";
            } else if ("按商品汇总".equals(name)) {
                type="CommoditySummary";
            } else if ("按仓库汇总".equals(name)) {
                type="WhidSummary";
            }
            // The new type is sent as a local broadcast on "jason.broadcast.PupSearch" to
            // whichever receivers listen for it.
            Intent intentSend = new Intent("jason.broadcast.PupSearch");
            intentSend.putExtra("type", type);
            LocalBroadcastManager.getInstance(PanDianActivity.this).sendBroadcast(intentSend);
        }
    };


    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position is always between 0 and 4, because getCount returns the list size of
            // five.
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

    //返回值处理
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the one used when opening AllSearchDynamicActivity from the search
        // button.
        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                // The check uses pag, but the result is delivered to all five pages so that every
                // date range reflects the search.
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
