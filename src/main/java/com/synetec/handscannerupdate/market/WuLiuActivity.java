/*
 * Logistics screen with two tabs, unsent and sent, each a fragment in a ViewPager. A keyword can
 * come from the search field, the hardware scanner broadcast or the camera scanner. In every case
 * it is written into editext and sent as a local "jason.broadcast.PupSearch" broadcast carrying
 * keywordStr. Results from the advanced search screen (request 100) are passed straight to both
 * fragments. The static pag tracks the selected tab. The scanner receiver is registered only
 * between onResume and onPause, and the add button opens batch dispatch only after a permission
 * check succeeds.
 */
package com.synetec.handscannerupdate.market;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.PagerSlidingTabStrip;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.first.AllStatisticsSearchActivity;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流配送
 */
public class WuLiuActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sends the keyword broadcast within this app only.
     */
    LocalBroadcastManager lbm;
    RelativeLayout rl_back, rl_search, rl_add, rl_scan;
    TextView title;
    /**
     * Index of the selected tab, 0 or 1; it is static, so every instance and any other class share
     * it, and initView resets it to 0.
     */
    public static int pag = 0;
    public EditText editext;
    ViewPager vp_pager;
    public List<Fragment> framents;
    /**
     * Tab titles by position; the order must match the fragments added to framents.
     */
    private final String[] TITLES1 = {"未发", "已发"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_wuliu);
        lbm = LocalBroadcastManager.getInstance(this);
        initView();
    }


    public void initView() {
        pag = 0;
        title = (TextView) findViewById(R.id.title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_scan = (RelativeLayout) findViewById(R.id.rl_scan);
        editext = (EditText) findViewById(R.id.editext);
        rl_add.setVisibility(View.VISIBLE);
        rl_add.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        rl_scan.setOnClickListener(this);
        title.setText("物流配送");
        editext.setHint("客户名称，单号");
        // Typed search text arrives here and takes the same path as a scanned code: it is put in
        // the field and then broadcast.
        editSearchKey(this, editext, new BaseActivity.BaseResult() {
            @Override
            public void sucess(Object result) {
                //清空
                editext.setText("");
                // The keyword is read back from the field, so the broadcast carries exactly what
                // the field shows.
                editext.setText(result.toString());
                String keywordStr = editext.getText().toString();
                // Receivers must filter on this exact action string, or they will stop getting
                // keywords.
                Intent intent = new Intent("jason.broadcast.PupSearch");
                intent.putExtra("keywordStr", keywordStr);
                // 发送标准广播
                lbm.sendBroadcast(intent);
            }

            @Override
            public void failue() {

            }
        });

        framents = new ArrayList<>();
        framents.clear();

        // After recreation the pager reuses the fragments restored by the FragmentManager, so
        // those instances are kept here instead of new ones.
        Fragment restored0 = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager2 + ":" + 0);
        // The tags follow FragmentPagerAdapter's default naming of pager id and position, so these
        // lookups only match for that pager and those positions.
        Fragment restored1 = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager2 + ":" + 1);
        // Position 0 is the unsent fragment and position 1 the sent fragment, in line with
        // TITLES1.
        framents.add(restored0 != null ? restored0 : new WuLiuWeiFaFrament());
        framents.add(restored1 != null ? restored1 : new WuLiuYiFaFrament());

        vp_pager = (ViewPager) findViewById(R.id.pager2);
        FragmentManager fm = getSupportFragmentManager();
        MyPagerAdapter adapter1 = new MyPagerAdapter(fm);
        //viewpager加载adapter
        vp_pager.setAdapter(adapter1);
        // Keeps the neighbouring page alive, so with two pages both fragments stay created while
        // the user switches tabs.
        vp_pager.setOffscreenPageLimit(2);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setViewPager(vp_pager);
        tabs.setTextColor(Color.parseColor("#999999"));
        tabs.setTextSize(LayoutParamentUtils.dip2px(this, 14));
        // A tab tap updates pag and switches the page, while onPageSelected below covers swipes;
        // other positions leave pag unchanged.
        tabs.setSelectCurrent(new PagerSlidingTabStrip.SelectCurrentListerener() {
            @Override
            public void setCurrent(int current) {
                if (current == 0) {
                    pag = 0;
                } else if (current == 1) {
                    pag = 1;
                }
                vp_pager.setCurrentItem(current);
            }
        });

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    pag = 0;
                } else if (position == 1) {
                    pag = 1;
                }

            }
        });
    }

    /**
     * Serves the prebuilt framents list. FragmentPagerAdapter only calls getItem when no fragment
     * is attached under the position's tag, so restored instances are the ones shown.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES1[position];
        }

        //获取关联的Fragment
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
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so only the visible screen reacts to
        // hardware scans; a scanned code is broadcast the same way as typed text.
        Common.getInstance(this).registerScandBroadCast(new ResultCallback2(){
            @Override
            public void sucess(final String code,final String extra,final String errorStr){
                //清空
                editext.setText("");
                editext.setText(code);
                String keywordStr = editext.getText().toString();
                Intent intent = new Intent("jason.broadcast.PupSearch");
                intent.putExtra("keywordStr", keywordStr);
                // 发送标准广播
                lbm.sendBroadcast(intent);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        Common.getInstance(this).unRegisterScanBroadCast2();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_search:
//                搜索
                Intent searchItent = new Intent(this, AllStatisticsSearchActivity.class);
                // The result comes back with request code 100 and is handed to the fragments in
                // onActivityResult.
                searchItent.putExtra("pag", "11_7");
                startActivityForResult(searchItent, 100);
                break;
            case R.id.rl_add:
                // The module code and the add-permission code come from string resources; only a
                // successful check opens BatchLogisticsActivity.
                checkUpdataMobileRight(this, mUser, getResources().getString(R.string.ware_batchSendCargo_module_code), getResources().getString(R.string.popedom_code_xinzeng), new CheckTight() {
                    @Override
                    public void sucess(String result) {
                        Intent intent = new Intent(WuLiuActivity.this, BatchLogisticsActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void failure(String message) {
                        // The failure body is parsed for a server message, and the generic server
                        // error is shown when parsing gives null.
                        ReturnValue person = GsonUtil.getPerson(message, ReturnValue.class);
                        if (person != null) {
                            ToastUtil.showToast(WuLiuActivity.this, person.Message);
                        } else {
                            ToastUtil.showToast(WuLiuActivity.this, getString(R.string.server_error));
                        }
                    }
                });
                break;
            case R.id.rl_scan:
                Intent intent = new Intent(this, MipcaActivityCapture.class);
                // Camera scanner launch; its result returns under request code 99 with the code in
                // "productId".
                intent.putExtra("ignorecomparenum", 1);
                startActivityForResult(intent, 99);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search result goes to both fragments, whichever tab is currently shown.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            if (framents.get(pag) != null) {
                framents.get(0).onActivityResult(requestCode, resultCode, data);
                framents.get(1).onActivityResult(requestCode, resultCode, data);
            }

        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            // A scan that returns no productId shows a toast instead of broadcasting.
            String productId = data.getStringExtra("productId");
            if (productId != null) {
                //清空
                editext.setText("");
                editext.setText(productId + "");
                String keywordStr = editext.getText().toString();
                Intent intent = new Intent("jason.broadcast.PupSearch");
                intent.putExtra("keywordStr", keywordStr);
                // 发送标准广播
                lbm.sendBroadcast(intent);
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }

        }
    }

}
