/*
 * Order-list screen with three tabs, each backed by its own LianMengOrderFrament instance in a
 * ViewPager. The PagerSlidingTabStrip is tied to the pager, and both a tab tap and a page swipe
 * store the current tab index in the static field pag. The search button opens
 * AllStatisticsSearchActivity with a fixed pag extra.
 */
package com.synetec.handscannerupdate.market;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.PagerSlidingTabStrip;
import com.synetec.handscannerupdate.first.AllStatisticsSearchActivity;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class LianMengOrderActivity extends BaseActivity implements View.OnClickListener{
    RelativeLayout rl_search,rl_back,rl_add;
    TextView title;
    EditText editext;
    ViewPager vp_pager;
    /**
     * Tab titles, in the same order as the fragments added in initView; getPageTitle indexes this
     * array by position.
     */
    private final String[] TITLES1 = {"待发货", "已发货", "已取消"};
    /**
     * The three page fragments; the pager adapter hands these out by position, so their order must
     * match TITLES1.
     */
    public List<Fragment> framents;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_lianmeng_order);
        initView();
    }

    public void initView() {
        title = (TextView) findViewById(R.id.title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        rl_add= (RelativeLayout) findViewById(R.id.rl_add);
        editext= (EditText) findViewById(R.id.editext);
        rl_add.setVisibility(View.GONE);
        rl_back.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        title.setText("网上订单列表");
        editext.setHint("订单单号，客户名称，联系电话，送货地址");
        framents = new ArrayList<Fragment>();
        framents.clear();
        framents.add(new LianMengOrderFrament());
        framents.add(new LianMengOrderFrament());
        framents.add(new LianMengOrderFrament());
        vp_pager = (ViewPager) findViewById(R.id.pager2);
        FragmentManager fm = getSupportFragmentManager();
        MyPagerAdapter adapter1 = new MyPagerAdapter(fm);
        vp_pager.setAdapter(adapter1);
        // A limit of 3 keeps the neighbouring tab pages alive while switching.
        vp_pager.setOffscreenPageLimit(3);
        PagerSlidingTabStrip tabs11 = ((PagerSlidingTabStrip) findViewById(R.id.tabs));
        tabs11.setViewPager(vp_pager);
        tabs11.setTextColor(Color.parseColor("#999999"));
        // Tab text size is 14 dp converted to pixels for this device.
        tabs11.setTextSize(LayoutParamentUtils.dip2px(this, 14));
        tabs11.setSelectCurrent(new PagerSlidingTabStrip.SelectCurrentListerener() {
            @Override
            public void setCurrent(int positon) {
                // A tab tap stores the index in pag and moves the pager to that tab; only indexes
                // 0–2 change pag.
                if(positon ==0){
                    pag = 0;
                }
                else if(positon ==1){
                    pag = 1;
                }
                else if(positon ==2){
                    pag = 2;
                }
                vp_pager.setCurrentItem(positon);
            }
        });
        tabs11.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping also updates pag, so it follows the visible tab whichever way the page
                // changed.
                if(position ==0){
                    pag = 0;
                }
                else if(position ==1){
                    pag = 1;
                }
                else if(position ==2){
                    pag = 2;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Static, so its value can be read without an instance of this activity; it starts at 0, the
     * first tab.
     */
    public static int pag = 0;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_search:
                Intent i = new Intent(this, AllStatisticsSearchActivity.class);
                // The fixed string "11_4" is passed as the pag extra of the search screen.
                i.putExtra("pag", "11_4");
                startActivity(i);
                break;
        }
    }

    /**
     * Serves the fixed fragments list by position, with its size as the page count.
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
            return framents.get(position);
        }

        @Override
        public int getCount() {
            return framents.size();
        }
    }
}
