/*
 * Hosts the packing management screen: three tabs, each a separate DaBaoFrament, for not packed,
 * packing and packed. Search input reaches the fragments in two ways. Typed keys and hardware
 * scans go out as the local broadcast jason.broadcast.PupSearch. Camera scans and the search
 * screen return through onActivityResult and are passed to all three fragments. The static pag
 * mirrors the selected tab. Two bottom popups share listPupop: one broadcasts a fixed delivery
 * type, the other loads warehouses from CommonAction.GetStopList and hands the chosen id to the
 * fragment on screen.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.PagerSlidingTabStrip;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.first.AllSearchDynamicActivity;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DaBaoActivity extends BaseActivity implements View.OnClickListener {

    TextView title;
    RelativeLayout rl_back, rl_add, rl_scan;
    RelativeLayout rl_search;
    LocalBroadcastManager lbm;
    ViewPager vp_pager;
    /**
     * Index of the selected tab. Both tab listeners keep it in step, and initView and onResume
     * reset it to 0. It is static, so it is shared by all instances and can be read from outside
     * the activity.
     */
    public static int pag;
    /**
     * One fragment per tab, in tab order. The pager adapter serves pages straight from this list,
     * and the popups and results index it by position, so its size must stay equal to the length
     * of TITLES1.
     */
    public List<Fragment> framents;
    private final String[] TITLES1 = {"未打包", "打包中", "已打包"};
    SelectPicPopupWindow03 menuWindow3;
    LinearLayout lr_zhangHu;
    TextView tv_zhangHu;
    TextView tv_whidAdress;
    EditText editext;
    /**
     * Entries of whichever popup is open. Each popup clears and refills it before showing and
     * reads the chosen index back from it, so opening one popup replaces the other popup's
     * entries.
     */
    List<Object> listPupop = new ArrayList<Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_dabao);
        lbm = LocalBroadcastManager.getInstance(this);
        initView();
    }

    public void initView() {
        pag = 0;
        title = (TextView) findViewById(R.id.title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        lr_zhangHu = (LinearLayout) findViewById(R.id.lr_type);
        tv_zhangHu = (TextView) findViewById(R.id.lr_type_name);
        tv_whidAdress = (TextView) findViewById(R.id.tv_whidAdress);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_scan = (RelativeLayout) findViewById(R.id.rl_scan);
        editext = (EditText) findViewById(R.id.editext);
        rl_add.setVisibility(View.GONE);
        rl_back.setOnClickListener(DaBaoActivity.this);
        rl_search.setOnClickListener(DaBaoActivity.this);
        lr_zhangHu.setOnClickListener(this);
        findViewById(R.id.lr_whidAdress).setOnClickListener(this);
        // The warehouse picker is shown only when the app-wide setting packbywarehouse is the
        // string "1". A missing value or any other value hides it.
        if (AppContext.getInstance().get("packbywarehouse") != null
                && StringUtil.isSame(AppContext.getInstance().get("packbywarehouse").toString(), "1")) {
            findViewById(R.id.lr_whidAdress).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.lr_whidAdress).setVisibility(View.GONE);
        }
        rl_scan.setOnClickListener(DaBaoActivity.this);
        title.setText("打包管理列表");
        editext.setHint("客户名称,电话,金额,销售单号,拣货人");
        editext.setTextSize(13);
        framents = new ArrayList<Fragment>();
        framents.clear();
        framents.add(new DaBaoFrament());
        framents.add(new DaBaoFrament());
        framents.add(new DaBaoFrament());

        vp_pager = (ViewPager) findViewById(R.id.pager2);

        FragmentManager fm = getSupportFragmentManager();
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(fm);
        vp_pager.setAdapter(pagerAdapter);
        // A limit of 3 keeps the fragments of all three pages created while the user switches
        // tabs, rather than destroying the ones out of reach.
        vp_pager.setOffscreenPageLimit(3);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setViewPager(vp_pager);
        tabs.setTextColor(Color.parseColor("#999999"));
        tabs.setTextSize(LayoutParamentUtils.dip2px(this, 14));
        // Tapping a tab records its index in pag and then moves the pager. Swipes are tracked by
        // the page-change listener below, so pag follows both routes.
        tabs.setSelectCurrent(new PagerSlidingTabStrip.SelectCurrentListerener() {
            @Override
            public void setCurrent(int position) {
                if (position == 0) {
                    pag = 0;
                } else if (position == 1) {
                    pag = 1;
                } else if (position == 2) {
                    pag = 2;
                }
                vp_pager.setCurrentItem(position);
            }
        });

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                if (position == 0) {
                    pag = 0;
                } else if (position == 1) {
                    pag = 1;
                } else if (position == 2) {
                    pag = 2;
                }

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // Each key delivered by the search field is sent as a local PupSearch broadcast with tag
        // "1". Hardware scans in onResume use the same form.
        editSearchKey(this, editext, new BaseResult() {
            @Override
            public void sucess(Object result) {
                Intent intent = new Intent("jason.broadcast.PupSearch");//搜索广播
                intent.putExtra("search", result.toString());
                intent.putExtra("tag", "1");
                lbm.sendBroadcast(intent);
            }

            @Override
            public void failue() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scanner callback is registered on every resume and removed in onPause, so scans
        // reach this screen only while it is in front. A scan fills the field and is broadcast the
        // same way as a typed key.
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String barcode, String type, String name) {
                editext.setText("");
                editext.setText(barcode);
                Intent intent = new Intent("jason.broadcast.PupSearch");//搜索广播
                intent.putExtra("search", barcode);
                intent.putExtra("tag", "1");
                lbm.sendBroadcast(intent);
            }
        });
        // When the app-wide isPrintIn value is "true", returning to this screen clears the search
        // text and jumps back to the first tab.
        if (AppContext.getInstance().get("isPrintIn") != null && StringUtil.isSame(AppContext.getInstance().get("isPrintIn").toString(), "true")) {
            editext.setText("");
            pag = 0;
            vp_pager.setCurrentItem(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Common.getInstance(this).unRegisterScanBroadCast2_first();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_scan: {  //扫码
                Intent intent = new Intent(this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 99);
            }
            break;
            case R.id.rl_search: { //搜索
                Intent intent = new Intent(this, AllSearchDynamicActivity.class);
                intent.putExtra("pag", "10_1");
                startActivityForResult(intent, 3);
            }
            break;
            case R.id.lr_type: {
                listPupop.clear();
                listPupop.add("物流托运");
                listPupop.add("客户自提");
                // The popup returns the chosen row's index, which is parsed back and looked up in
                // listPupop. The chosen label is broadcast under "type" rather than "search".
                new SelectPicPopupWindow03(this, 36, listPupop, new SelectPicPopupWindow03.ClickInemListener() {
                    @Override
                    public void result(Object result) {
                        int pos = Integer.parseInt(result.toString());
                        tv_zhangHu.setText(listPupop.get(pos).toString());
                        if (!"".equals(listPupop.get(pos).toString())) {
                            String pid = listPupop.get(pos).toString();
                            Intent intent = new Intent("jason.broadcast.PupSearch");//搜索广播
                            intent.putExtra("type", pid);
                            lbm.sendBroadcast(intent);
                        }
                    }
                }).showAtLocation(lr_zhangHu, Gravity.BOTTOM
                        | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            }
            case R.id.lr_whidAdress:
                getCommonActionGetStopList(v);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 99 is the camera scanner. A productId fills the field and the whole result goes
        // to all three fragments; a result without a productId only shows a toast. Request 3 is
        // the search screen, whose result is also passed to every fragment. Results that are not
        // RESULT_OK are ignored.
        if (requestCode == 99) {
            if (resultCode == RESULT_OK) {
                String productId = data.getStringExtra("productId");
                if (productId != null) {
                    editext.setText("");
                    editext.setText(productId);
                    framents.get(0).onActivityResult(requestCode, resultCode, data);
                    framents.get(1).onActivityResult(requestCode, resultCode, data);
                    framents.get(2).onActivityResult(requestCode, resultCode, data);
                } else {
                    ToastUtil.showToast(this, "未扫到任何信息！");
                }
            }

        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                if (framents.get(pag) != null) {
                    framents.get(0).onActivityResult(requestCode, resultCode, data);
                    framents.get(1).onActivityResult(requestCode, resultCode, data);
                    framents.get(2).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Serves the prebuilt fragments by position, with the title at the same index in TITLES1.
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

    /**
     * Requests the warehouse list for the user's rentid, chainid, userid and token. The tapped
     * view is passed along so that the popup can be anchored to it once the list arrives.
     */
    public void getCommonActionGetStopList(View v) {
        showLoadDialog();
        Paramats paramats = new Paramats("CommonAction.GetStopList", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        new ApiCaller2(new GetCommonActionGetStopList(this, v)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetCommonActionGetStopList extends DefaultHttpCallback {
        View view;

        public GetCommonActionGetStopList(Context con, View v) {
            super(con);
            this.view = v;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            // Rows of the "table" result become popup entries in order, one per row, with an empty
            // label when name is missing. A popup index is therefore also the index of its row in
            // temp.
            final List<Map<String, Object>> temp = value.getDataTableFieldValue("table");
            listPupop.clear();
            for (int i = 0; i < temp.size(); i++) {
                listPupop.add(temp.get(i).get("name") != null ? temp.get(i).get("name").toString() : "");
            }
            new SelectPicPopupWindow03(DaBaoActivity.this, 36, listPupop, new SelectPicPopupWindow03.ClickInemListener() {
                @Override
                public void result(Object result) {
                    // The popup hands back an Integer index here. The id of that row, or an empty
                    // string, goes to the fragment whose menu is visible. FragmentPagerAdapter
                    // marks only the current page that way, so this picks the tab on screen.
                    int pos = (int) result;
                    tv_whidAdress.setText(listPupop.get(pos).toString());
                    if (framents != null && framents.size() == 3) {
                        if (framents.get(0).isMenuVisible()) {
                            DaBaoFrament frament = (DaBaoFrament) framents.get(0);
                            frament.getTopParamt(temp.get(pos).get("id") != null ? temp.get(pos).get("id").toString() : "");
                        } else if (framents.get(1).isMenuVisible()) {
                            DaBaoFrament frament = (DaBaoFrament) framents.get(1);
                            frament.getTopParamt(temp.get(pos).get("id") != null ? temp.get(pos).get("id").toString() : "");
                        } else if (framents.get(2).isMenuVisible()) {
                            DaBaoFrament frament = (DaBaoFrament) framents.get(2);
                            frament.getTopParamt(temp.get(pos).get("id") != null ? temp.get(pos).get("id").toString() : "");
                        }
                    }
                }
            }).showAtLocation(view, Gravity.BOTTOM
                    | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        @Override
        public void onResponseFailed(String result) {
            // The server's Message is shown when the body parses, otherwise a generic error. The
            // loading dialog is closed in both cases.
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(value.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }
}
