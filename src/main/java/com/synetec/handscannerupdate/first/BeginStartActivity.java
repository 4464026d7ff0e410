/*
 * Runs a three-page guide screen and then moves on. onCreate binds the views and calls getBanner,
 * which fills mBanners and posts message 0; the handler then attaches BannerAdapter and
 * BannerListener. When scrolling reaches the last page, the listener starts UpdateMainActivity if
 * mUser is set, otherwise HjLoginActivity, and finishes this activity.
 */
package com.synetec.handscannerupdate.first;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.HjLoginActivity;
import com.synetec.handscanner.util.PagerIndicator;
import com.synetec.wmsboard.R;

import java.util.ArrayList;

public class BeginStartActivity extends BaseActivity {

    private ViewPager mPager;// 页卡内容
    private PagerIndicator mPagerIndicator;// 页卡指示器
    int pager;
    private ArrayList<String> mBanners=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_begin);
        initView();

        getBanner();

    }

    public void initView() {
        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerIndicator = (PagerIndicator) findViewById(R.id.pagerIndicator);
    }

    // banner全局监听
    class BannerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int arg0) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // The indicator follows the finger using the page index, the scroll fraction and the
            // page count, which is three here.
            mPagerIndicator.move(position, positionOffset, mBanners.size());
            // position is the leftmost visible page, so it reaches 2 only once the third and last
            // page fills the screen.
            if (position>=2&&mUser != null){

                Intent intent = new Intent(BeginStartActivity.this,UpdateMainActivity.class);
                startActivity(intent);
                finish();
            }else if(position>=2){
                Intent intent = new Intent(BeginStartActivity.this,HjLoginActivity.class);
                startActivity(intent);
                finish();
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    /**
     * Created in a field initializer on the main thread, so its messages are handled on that
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                FragmentManager fm = BeginStartActivity.this.getSupportFragmentManager();
                // The message is queued, so the adapter is attached only after onCreate has
                // returned.
                mPager.setAdapter(new BannerAdapter(fm));//适配器
                mPager.setCurrentItem(0, false);
                mPager.setOnPageChangeListener(new BannerListener());
            }
        }
    };

    // banner适配器
    private class BannerAdapter extends FragmentPagerAdapter {
        public BannerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getCount is fixed at 3, so positions 0 to 2 must exist in mBanners; getBanner fills
            // it with exactly three entries.
            return (mBanners != null && mBanners.size() > 0) ? new BannerFragment(BeginStartActivity.this, mBanners.get(position), position, BannerFragment.FIRST_BANNER_TYPE) : null;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    public void getBanner() {
        if (mBanners != null) {
            mBanners.clear();
        }
        // Resource ids are stored as strings so that BannerFragment's parse branch shows them as
        // local drawables.
        mBanners.add(String.valueOf(R.mipmap.guide_page));
        mBanners.add(String.valueOf(R.mipmap.guide_page));
        mBanners.add(String.valueOf(R.mipmap.guide_page));

        if (mBanners != null && mBanners.size() > 0) {
            handler.sendEmptyMessage(0);
        }


    }

}
