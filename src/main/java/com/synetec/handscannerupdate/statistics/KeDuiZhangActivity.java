/*
 * Shows a two-page pager of DuiZhangFragment lists for either customers or suppliers, chosen by
 * the "pag" string extra: "1" selects the customer titles and hint, and any other value, including
 * a missing extra, selects the supplier ones. Tab clicks and page swipes both write the selected
 * index into the static pag. The search button opens AllSearchDynamicActivity with request code 3,
 * and an OK result for that code is passed to both fragments. Pressing Enter in the edit box sends
 * its text as a local broadcast, and setIndatas lets callers add counts to the tab titles.
 */
package com.synetec.handscannerupdate.statistics;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.PagerSlidingTabStrip;
import com.synetec.handscannerupdate.first.AllSearchDynamicActivity;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/*
*客户对账
*
*/
public class KeDuiZhangActivity extends BaseActivity implements View.OnClickListener{
    RelativeLayout rl_back,rl_search;TextView   tv_title; EditText et_edit;
    PagerSlidingTabStrip  psts;
    ViewPager   vp_pager;
    MyPagerAdapter  myPagerAdapter;
    /**
     * The arrays are final, but their elements are not: setIndatas overwrites them, and
     * getPageTitle reads the current values each time the strip refreshes.
     */
    private final String[] TITLES1 = {"全部客户", "欠款客户"};
    private final String[] TITLES2 = {"全部供应商", "未付供应商"};
    public List<Fragment> framents;
    /**
     * Holds "1" for customers; anything else, including null from a missing extra, falls into the
     * supplier branches because every check is "1".equals(isGongOrKe).
     */
    String  isGongOrKe="";
    /**
     * Static, so the value is shared by every instance of this activity; onActivityResult reads
     * it.
     */
    public static  int pag=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keduizhang);
        isGongOrKe=getIntent().getStringExtra("pag");
        initView();
    }


    public void initView(){
        rl_back=(RelativeLayout)findViewById(R.id.rl_back);
        rl_search=(RelativeLayout)findViewById(R.id.rl_search);
        tv_title=(TextView)findViewById(R.id.title);
        et_edit=(EditText)findViewById(R.id.editext);
        rl_back.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        et_edit.setOnClickListener(this);
        // Must run after tv_title and et_edit are looked up above, because initDatas writes to
        // both.
        initDatas();
        framents = new ArrayList<Fragment>();
        framents.clear();
        // Both pages get the same mode and activity reference; they differ only by their position
        // in the pager.
        framents.add(new DuiZhangFragment(isGongOrKe,KeDuiZhangActivity.this));
        framents.add(new DuiZhangFragment(isGongOrKe,KeDuiZhangActivity.this));
        vp_pager = (ViewPager)findViewById(R.id.pager2);
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the pager reuses the restored fragments; keep framents pointing at them.
        for (int i = 0; i < framents.size(); i++) {
            // FragmentPagerAdapter tags each fragment with "android:switcher:" plus the container
            // id and the item id, which is the position by default. After recreation it reuses
            // these restored fragments instead of calling getItem, so without this swap
            // onActivityResult would reach fragments that are never shown.
            Fragment restored = fm.findFragmentByTag("android:switcher:" + R.id.pager2 + ":" + i);
            if (restored != null) {
                framents.set(i, restored);
            }
        }
        myPagerAdapter = new MyPagerAdapter(fm);
        vp_pager.setAdapter(myPagerAdapter);
        // A limit of 2 covers both pages, so neither page is destroyed while the other is shown.
        vp_pager.setOffscreenPageLimit(2);
        psts = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        psts.setViewPager(vp_pager);
        psts.setTextColor(Color.parseColor("#666666"));
        psts.setTextSize(LayoutParamentUtils.dip2px(KeDuiZhangActivity.this,12));
        psts.setSelectCurrent(new PagerSlidingTabStrip.SelectCurrentListerener() {

            @Override
            public void setCurrent(int cur) {
                // Only indices 0 and 1 change pag. Any other index leaves the previous value in
                // place but still moves the pager.
                if(cur==0){
                    pag = 0;
                }else if(cur==1){
                    pag = 1;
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
                // Covers swipes, which do not go through setCurrent above.
                if (position == 0) {
                    pag = 0;
                } else if (position == 1) {
                    pag = 1;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    public void initDatas(){
        if("1".equals(isGongOrKe)){//客户对账
            tv_title.setText("客户对账");
            et_edit.setHint("客户名称、联系电话");
        }else {//供应商对账
            tv_title.setText("供应商对账");
            et_edit.setHint("供应商名称、联系电话");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // The "pag" extra tells the search screen which kind of list to search ("1" customers,
            // "2" suppliers). Request code 3 is the one onActivityResult checks.
            case R.id.rl_search://全部搜索
                if ("1".equals(isGongOrKe)) {//客户对账
                    Intent i = new Intent(KeDuiZhangActivity.this, AllSearchDynamicActivity.class);
                    i.putExtra("pag", "1");
                    startActivityForResult(i, 3);
                } else {//供应商对账
                    Intent i = new Intent(KeDuiZhangActivity.this, AllSearchDynamicActivity.class);
                    i.putExtra("pag", "2");
                    startActivityForResult(i, 3);
                }
                break;
            case R.id.editext:
                // The key listener is attached only when the box is clicked, and each click
                // replaces it. Only ACTION_DOWN of Enter sends, so one key press produces one
                // broadcast. Returning false leaves the key for the EditText to handle as usual.
                et_edit.setOnKeyListener(new View.OnKeyListener() {
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                            Intent intent = new Intent("jason.broadcast.head_Search");
                            intent.putExtra("search", et_edit.getText().toString());
                            LocalBroadcastManager.getInstance(KeDuiZhangActivity.this).sendBroadcast(intent);
                        }
                        return false;
                    }
                });
                break;
        }
    }

    /**
     * isPof 1 rewrites the customer titles and 2 the supplier titles. Any other value only
     * refreshes the strip. Each title becomes its base text followed by the count in brackets, as
     * formatted by MyStringUtil.SubZero. The method needs psts, so it can only be called after
     * initView.
     */
    public void setIndatas(int isPof,String client,String qian){
        if(isPof==1){
            TITLES1[0]="全部客户  ["+MyStringUtil.SubZero(client)+ "]";
            TITLES1[1]="欠款客户  ["+MyStringUtil.SubZero(qian)+"]";
        }else if(isPof==2){
            TITLES2[0]="全部供应商  ["+MyStringUtil.SubZero(client)+"]";
            TITLES2[1]="未付供应商  ["+MyStringUtil.SubZero(qian)+"]";

        }
        psts.notifyDataSetChanged();
    }

    //返回值处理
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                // The check uses pag, but the result is delivered to both pages.
                if (framents.get(pag) != null) {
                    framents.get(0).onActivityResult(requestCode, resultCode, data);
                    framents.get(1).onActivityResult(requestCode, resultCode, data);
                }
            }
        }

    }


    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            if ("1".equals(isGongOrKe)) {
               return TITLES1[position];
            }else {
                return TITLES2[position];
            }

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
