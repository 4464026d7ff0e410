/*
 * Runs the main tabbed screen with five bottom tabs. onCreate registers the activity with
 * AppContext, checks the account expiry to show a renewal prompt, builds the tabs in a
 * TabFragmentHost, and then asks checkAppInfo for version data so it can offer an update. Tab
 * clicks are intercepted: tabs 1, 3 and 4 switch only after checkMobileRight approves a permission
 * code, while tabs 0 and 2 switch at once. setTabSelection relies on the indicator views that
 * getIndicatorView stored for each tab. Back presses must be repeated within two seconds to exit,
 * and they are ignored while a forced update is pending.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.fragment.MessageListFragment;
import com.synetec.handscanner.manage.fragment.PayCustomManageFragment;
import com.synetec.handscanner.manage.fragment.PayShopManageFragment;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.AlertSelDialog;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.TabFragmentHost;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UpdateInfoService;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;

public class PayMainActivity extends BaseActivity {

    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always shows the hint.
     */
    private long exitTime;
    /**
     * Stores the tab host after initialTabHost finds it; setTabSelection uses it to switch the
     * visible fragment.
     */
    TabFragmentHost mTabHost;
    TabHost.TabSpec mspecManage, mSpecOrder, mssageSpc, mSpeCustom,mSpecShop;
    /**
     * Indicator labels and icons for tabs 0 to 4 (manage, order, message, custom, shop), filled by
     * getIndicatorView and restyled by setTabSelection.
     */
    TextView tvManage, tvOrder,tvMssage,tvCustom,tvShop;
    ImageView ivManage, ivOrder,ivMssage,ivCustom,ivShop;

    /**
     * Created only when the server reports a newer version. Its non-null state decides whether
     * onBackPressed blocks exit and whether onDestroy removes the notice.
     */
    UpdateInfoService mUpdateInfoService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.getInstance().addActivity(this);

        // The layout must be set before initialTabHost looks up R.id.tab_host.
        setContentView(R.layout.activity_pay_main);
        initData();
        initialTabHost();
        initListener();

    }

    private void initListener() {
        checkAppInfo(new BaseResult() {
            @Override
            public void sucess(Object content) {
                // Parses the server version string as a double and compares it with the local
                // version code. For example, "12" against 11 shows the update dialog, but "11"
                // does not. appIsForced is also parsed and truncated to an int before it is passed
                // as the forced flag.
                if (StringUtil.parseDouble(appVersionStr) > CommonUtil.getVersionCode(PayMainActivity.this)) {
                    mUpdateInfoService = new UpdateInfoService(PayMainActivity.this, "qpyun.apk",
                            false);
                    mUpdateInfoService.showUpdateDialog(appUpdateInfoStr, appDownUrlStr,
                            (int) StringUtil.parseDouble(appIsForced), appVersionStr,
                            appVersionName, 0);
                }
            }

            @Override
            public void failue() {

            }
        });
    }

    private void initData() {
        // The expiry check is skipped when there is no user or expireTime is empty.
        if (mUser!=null&&!StringUtil.isEmpty(mUser.expireTime)){
            Date expDate = StringUtil.parseDate(mUser.expireTime);
            Date newDate=new Date();
            // A negative difference means the expiry time has already passed. The dialog's confirm
            // action opens TenantInformationActivity for renewal.
            if (expDate.getTime()-newDate.getTime()<0){
                new AlertSelDialog(PayMainActivity.this, "您的erp已经过期,请续费", new AlertSelDialog.OnSelectedListener() {
                    @Override
                    public void onDefine() {
                        Intent intent1=new Intent(PayMainActivity.this,TenantInformationActivity.class);
                        startActivity(intent1);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }else {
                //如果快到期的话
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(newDate);
                // Otherwise expiry is compared with now plus 7 days. An account expiring in 3 days
                // gives a negative difference and shows the "about to expire" dialog; one expiring
                // in 10 days shows nothing.
                calendar.add(Calendar.DAY_OF_MONTH,7);
                Date time = calendar.getTime();
                if (expDate.getTime()-time.getTime()<0){
                    new AlertSelDialog(PayMainActivity.this, "您的erp即将过期,请续费","续费","", new AlertSelDialog.OnSelectedListener() {
                        @Override
                        public void onDefine() {
                            Intent intent1=new Intent(PayMainActivity.this,TenantInformationActivity.class);
                            startActivity(intent1);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
                }
            }
        }
    }

    private void initialTabHost() {
        mTabHost = (TabFragmentHost) this.findViewById(R.id.tab_host);
        // setup must run before any addTab call, and fragments are placed in the R.id.fragment
        // container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.fragment);
        mTabHost.getTabWidget().setDividerDrawable(null);

        mspecManage = mTabHost.newTabSpec("manage");
        // Only index 0 gets blue text inside getIndicatorView, so the manage tab starts out
        // highlighted.
        mspecManage.setIndicator(getIndicatorView(0, "管理", R.mipmap.iv_manage_select));
        mTabHost.addTab(mspecManage, ManageFragment.class, null);

        mSpecOrder = mTabHost.newTabSpec("order");
        mSpecOrder.setIndicator(getIndicatorView(1, "订单", R.mipmap.iv_order_default));
        mTabHost.addTab(mSpecOrder, PayOrderManageFragment2.class, null);

        mssageSpc = mTabHost.newTabSpec("message");
        mssageSpc.setIndicator(getIndicatorView(2, "消息", R.mipmap.iv_code));
        mTabHost.addTab(mssageSpc, MessageListFragment.class, null);

        mSpeCustom = mTabHost.newTabSpec("custom");
        mSpeCustom.setIndicator(getIndicatorView(3, "客户", R.mipmap.iv_custom_default));
        mTabHost.addTab(mSpeCustom, PayCustomManageFragment.class, null);



        mSpecShop = mTabHost.newTabSpec("shop");
        mSpecShop.setIndicator(getIndicatorView(4, "商品", R.mipmap.iv_code));
        mTabHost.addTab(mSpecShop, PayShopManageFragment.class, null);


        // Setting a click listener on each tab child replaces TabWidget's own switching handler,
        // so a tab changes only when setTabSelection is called.
        mTabHost.getTabWidget().getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(0);
            }
        });
        mTabHost.getTabWidget().getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order tab opens only when permission code "MOBILE04" is granted. On failure
                // the current tab stays selected.
                checkMobileRight("MOBILE04", new CheckTight() {
                    @Override
                    public void sucess(String res) {
                        setTabSelection(1);
                    }

                    @Override
                    public void failure(String res) {
                        // The failure body is parsed as a ReturnValue. Its Message is shown when
                        // present; otherwise a generic no-permission toast appears.
                        ReturnValue mReturnValue = GsonUtil.getPerson(res, ReturnValue.class);
                        if (mReturnValue != null && !StringUtil.isEmpty(mReturnValue.Message)) {
                            ToastUtil.showToast(PayMainActivity.this, mReturnValue.Message);
                        } else {
                            ToastUtil.showToast(PayMainActivity.this, "没有该权限");
                        }
                    }
                });
            }
        });

        mTabHost.getTabWidget().getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(2);
            }
        });

        mTabHost.getTabWidget().getChildAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom tab is gated by permission code "MOBILE02" and handles failure the
                // same way as the order tab.
                checkMobileRight("MOBILE02", new CheckTight() {
                    @Override
                    public void sucess(String res) {
                        setTabSelection(3);
                    }

                    @Override
                    public void failure(String res) {
                        ReturnValue mReturnValue = GsonUtil.getPerson(res, ReturnValue.class);
                        if (mReturnValue != null && !StringUtil.isEmpty(mReturnValue.Message)) {
                            ToastUtil.showToast(PayMainActivity.this, mReturnValue.Message);
                        } else {
                            ToastUtil.showToast(PayMainActivity.this, "没有该权限");
                        }
                    }
                });
            }
        });


        mTabHost.getTabWidget().getChildAt(4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop tab is gated by permission code "MOBILE05".
                checkMobileRight("MOBILE05", new CheckTight() {
                    @Override
                    public void sucess(String res) {
                        setTabSelection(4);
                    }

                    @Override
                    public void failure(String res) {
                        ReturnValue mReturnValue = GsonUtil.getPerson(res, ReturnValue.class);
                        if (mReturnValue != null && !StringUtil.isEmpty(mReturnValue.Message)) {
                            ToastUtil.showToast(PayMainActivity.this, mReturnValue.Message);
                        } else {
                            ToastUtil.showToast(PayMainActivity.this, "没有该权限");
                        }
                    }
                });
            }
        });
    }

    /**
     * Inflates one indicator and stores its image and text views in the field pair for that index;
     * any index outside 0..4 is not stored. It must run for all five indexes before
     * setTabSelection is used.
     */
    private View getIndicatorView(int index, String tabHome, int imageResId) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_tab_indicator, null);
        ImageView imgs = (ImageView) view.findViewById(R.id.iv_indicate);
        TextView tvs = (TextView) view.findViewById(R.id.tv_indicator);
        if (index == 0) {
            tvManage = tvs;
            tvManage.setTextColor(getResources().getColor(R.color.blue_color));
            ivManage = imgs;
        } else if (index == 1) {
            tvOrder = tvs;
            ivOrder = imgs;
        }else if (index==2){
            tvMssage=tvs;
            ivMssage=imgs;
        }else if (index==3){
            tvCustom=tvs;
            ivCustom=imgs;
        }else if (index==4){
            tvShop=tvs;
            ivShop=imgs;
        }
        tvs.setText(tabHome);
        imgs.setImageResource(imageResId);
        return view;
    }

    /**
     * Switches the fragment, resets every indicator to the default color and icon, and then
     * highlights only the one at index. For an index outside 0..4, all five indicators stay
     * unhighlighted.
     */
    public void setTabSelection(int index) {
        mTabHost.setCurrentTab(index);
        tvManage.setTextColor(getResources().getColor(R.color.bottom_font_color));
        ivManage.setImageResource(R.mipmap.iv_code);

        tvOrder.setTextColor(getResources().getColor(R.color.bottom_font_color));
        ivOrder.setImageResource(R.mipmap.iv_order_default);

        tvMssage.setTextColor(getResources().getColor(R.color.bottom_font_color));
        ivMssage.setImageResource(R.mipmap.iv_code);

        tvCustom.setTextColor(getResources().getColor(R.color.bottom_font_color));
        ivCustom.setImageResource(R.mipmap.iv_custom_default);

        tvShop.setTextColor(getResources().getColor(R.color.bottom_font_color));
        ivShop.setImageResource(R.mipmap.iv_code);

        if (index == 0) {
            tvManage.setTextColor(getResources().getColor(R.color.blue_color));
            ivManage.setImageResource(R.mipmap.iv_manage_select);
        } else if (index == 1) {
            tvOrder.setTextColor(getResources().getColor(R.color.blue_color));
            ivOrder.setImageResource(R.mipmap.iv_order_select);
        }else if (index==2){
            tvMssage.setTextColor(getResources().getColor(R.color.blue_color));
            ivMssage.setImageResource(R.mipmap.iv_code);
        }else if (index==3){
            tvCustom.setTextColor(getResources().getColor(R.color.blue_color));
            ivCustom.setImageResource(R.mipmap.iv_code);
        }else if (index==4){
            tvShop.setTextColor(getResources().getColor(R.color.blue_color));
            ivShop.setImageResource(R.mipmap.iv_code);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the update notice and drops the reference, so later checks see no pending
        // update.
        if (mUpdateInfoService != null) {
            mUpdateInfoService.removellNotice();
            mUpdateInfoService = null;
        }
    }

    @Override
    public void onBackPressed() {
        // While an update dialog exists and appIsForced truncates to 1, back is ignored so the
        // user cannot leave.
        if (mUpdateInfoService != null
                && ((int) StringUtil.parseDouble(appIsForced) == 1)) {
            return;
        }

        // On devices where isIdataPhone is true, back does nothing.
        if (CommonUtil.isIdataPhone()) return;
        // Example: a press at time t shows the hint and sets exitTime to t. A second press at
        // t+1500 exits, while one at t+2500 shows the hint again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtil.showToast(this, "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            // Clears both activity registries and tells the analytics agent before the process is
            // killed by System.exit.
            AppContext.getInstance().clearActivity();
            FinishSelectActivity.getInstance().finishAllActivity();
            MobclickAgent.onKillProcess(this);
            finish();
            System.exit(0);
        }
    }
}
