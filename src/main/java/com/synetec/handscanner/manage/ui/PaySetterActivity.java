/*
 * Builds the settings screen for the signed-in user's store. On creation it wires a click handler
 * to every row and fills in the user name, account code and app version. It picks the ERP entry
 * (open or renew) from the user's level, then loads the store's chain info and the voucher and red
 * packet counts. Chain info is taken from the AppContext cache when it is there; otherwise it is
 * fetched, and the response listener caches it. chainInfo and mvideoUrlStr are shared state: the
 * decoration and video screens receive values from them, and onActivityResult writes the returned
 * values back. Requests go through ApiCaller2 with inner DefaultHttpCallback subclasses, and
 * request codes 99, 100 and 101 link each launched screen to the result it sends back.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.hjui.produce.HjWeiShopActivity;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.model.ChainInfo;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.HjLoginActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UpdateInfoService;
import com.synetec.handscanner.view.CircleImageView;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmsboard.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaySetterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created only when the version check finds a newer build, and kept so onDestroy can call
     * removellNotice on it.
     */
    UpdateInfoService mUpdateInfoService;
    TextView tvName, tvCloudPurchaseSuppliers, tvYouHuiJuan, tvHongBao;
    TextView tvOpenErp;
    CircleImageView circleImageView;
    /**
     * Current promotional video URL. It is seeded from chainInfo, replaced by the result of
     * request code 100, and handed to the video screen as "videourl".
     */
    String mvideoUrlStr;
    /**
     * Store record that stays null until the AppContext cache or the GetCompanyInfoById response
     * supplies it; shop decoration taps are ignored while it is null.
     */
    ChainInfo chainInfo;
    /**
     * Created in getCompanyInfoById before any request goes out, so both the cached path and the
     * response listener can display the logo with it.
     */
    ImageLoader mImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with AppContext lets the logout branch close this screen through
        // clearActivity together with the others.
        AppContext.getInstance().addActivity(this);
        setContentView(R.layout.activity_pay_setter);
        // Has to run after setContentView, because every findViewById in initView depends on the
        // inflated layout.
        initView();
    }

    private void initView() {
        findViewById(R.id.ly_server_tel).setOnClickListener(this);
        tvCloudPurchaseSuppliers = (TextView) findViewById(R.id.tv_cloud_purchase_suppliers);
        tvCloudPurchaseSuppliers.setOnClickListener(this);
        findViewById(R.id.tv_shop_decoration).setOnClickListener(this);
        findViewById(R.id.tv_promotional_video).setOnClickListener(this);
        findViewById(R.id.ly_check_update).setOnClickListener(this);
        findViewById(R.id.lr_youhuijuan).setOnClickListener(this);
        findViewById(R.id.lr_hongbao).setOnClickListener(this);
        circleImageView = (CircleImageView) findViewById(R.id.iv_chain);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tvYouHuiJuan = (TextView) findViewById(R.id.youhuijuan);
        tvHongBao = (TextView) findViewById(R.id.hongbao);
        tv_title.setText("设置");
        findViewById(R.id.rl_back).setOnClickListener(this);
        tvName = (TextView) findViewById(R.id.tv_name);
        TextView tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        TextView tv_account_no = (TextView) findViewById(R.id.tv_account_no);
        // mUser may be null; the name and account fields then keep their layout text.
        if (mUser != null) {
            tv_user_name.setText(mUser.username);
            tv_account_no.setText(mUser.code);
        }
        TextView tvAppVersion = (TextView) findViewById(R.id.tv_app_version);
        tvAppVersion.setText("V" + getVersionName());

        RelativeLayout rl_change = (RelativeLayout) findViewById(R.id.rl_change_content);
        rl_change.setVisibility(View.VISIBLE);
        rl_change.setOnClickListener(this);
        findViewById(R.id.tv_share_friend).setOnClickListener(this);
        findViewById(R.id.tv_exit_out).setOnClickListener(this);
        findViewById(R.id.tv_scan_code).setOnClickListener(this);
        findViewById(R.id.tv_about_qpy).setOnClickListener(this);
        findViewById(R.id.ly_reduce_invitory_method).setOnClickListener(this);
        tvOpenErp = (TextView) findViewById(R.id.tv_open_erp);
        tvOpenErp.setOnClickListener(this);
        TextView tvErpRenewals = (TextView) findViewById(R.id.tv_erp_renewals);
        tvErpRenewals.setOnClickListener(this);
        // Only a level equal to "v3" in any case, such as "V3", shows the renewal entry; a null,
        // empty or other level, e.g. "v2", shows the open-ERP entry. The isEmpty check keeps
        // toLowerCase from running on null.
        if (mUser != null && !StringUtil.isEmpty(mUser.level)
                && StringUtil.isSame(mUser.level.toLowerCase(), "v3")) {
            tvOpenErp.setVisibility(View.GONE);
            tvErpRenewals.setVisibility(View.VISIBLE);
        } else {
            tvOpenErp.setVisibility(View.VISIBLE);
            tvErpRenewals.setVisibility(View.GONE);
        }
        findViewById(R.id.rl_chain_info).setOnClickListener(this);
        findViewById(R.id.ly_dialog).setOnClickListener(this);
        findViewById(R.id.tv_my_weidian).setOnClickListener(this);
        // Must come after the tvName and circleImageView lookups, since the cached path writes to
        // both right away.
        getCompanyInfoById();

        // Fills the coupon and red packet counters once the response arrives.
        getYouOrHong();
    }

    private void checkIsRegisted() {
        // Sends the same credential set as getCompanyInfoById; CheckIsRegistedListener then
        // chooses which cloud purchase screen to open.
        Paramats params = new Paramats("CloudPurchaseAction.CheckIsRegisted", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", mUser.userToken);
        params.setParameter("CompanyId", mUser.xpartscompanyid);
        ApiCaller2 caller = new ApiCaller2(new CheckIsRegistedListener(this));
        caller.entrace("https://api.vendor.example/appservice.asmx/", params, this, false);
    }

    private void getYouOrHong() {
        // Without a user there are no credentials to send, so the counters keep their layout text.
        if (mUser == null) {
            return;
        }
        Paramats params = new Paramats("VoucherAction.GetMyVoucherCount", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", mUser.userToken);
        params.setParameter("useCompanyId", mUser.xpartscompanyid);
        ApiCaller2 caller = new ApiCaller2(new GetYouOrHong(this));
        // The voucher count goes to a different host from the account and company requests.
        caller.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", params, this, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_server_tel:
                startActivity(new Intent(this, ServicetelActivity.class));
                break;
            case R.id.tv_cloud_purchase_suppliers:  //供应商汇
                // Disabled until the registration check answers, so repeated taps send no parallel
                // requests; both listener outcomes enable it again.
                tvCloudPurchaseSuppliers.setEnabled(false);
                checkIsRegisted();
                break;
            case R.id.tv_shop_decoration:   //门店装修
                // There is no templetid to pass before chain info loads, so the tap is ignored.
                if (chainInfo == null) {
                    return;
                }
                Object oo = AppContext.getInstance().get("sldStr");
                // A missing or empty "sldStr" entry in AppContext shows a toast instead of opening
                // the decoration screen.
                if (oo == null || StringUtil.isEmpty(oo.toString())) {
                    ToastUtil.showToast(getApplicationContext(), "您还未开通微店");
                    return;
                }
                Intent siIntent = new Intent(this, ShopDecorateActivity.class);
                siIntent.putExtra("templetid", chainInfo.templetid);
                // Request code 101 makes onActivityResult copy the returned templetid into
                // chainInfo.
                startActivityForResult(siIntent, 101);
                break;
            case R.id.tv_promotional_video: //门店宣传视频
                Intent intent = new Intent(this, UpdatePromotionalVideo.class);
                intent.putExtra("videourl", mvideoUrlStr);
                // Request code 100 brings back the new video URL, which is stored in mvideoUrlStr
                // and in chainInfo.
                startActivityForResult(intent, 100);
                break;
            case R.id.ly_check_update:  //版本更新
                // Both callback branches dismiss this dialog, so it closes whatever the outcome of
                // the check.
                final android.app.Dialog dialog = DialogUtil.createLoadingDialog(PaySetterActivity.this, "正在检查版本");
                dialog.show();
                checkAppInfo(new BaseResult() {

                    @Override
                    public void sucess(Object result) {
                        dialog.dismiss();
                        // The server version string is parsed as a double and compared with the
                        // installed version code. For example, "25" against installed code 25
                        // counts as current, while "26" opens the update dialog. appIsForced is
                        // parsed the same way and truncated to an int.
                        if (StringUtil.parseDouble(appVersionStr) <= CommonUtil
                                .getVersionCode(PaySetterActivity.this)) {
                            ToastUtil.showToast(getApplicationContext(), "当前已是最新版");
                        } else {
                            mUpdateInfoService = new UpdateInfoService(PaySetterActivity.this, "qpyun.apk", false);
                            mUpdateInfoService.showUpdateDialog(appUpdateInfoStr,
                                    appDownUrlStr, (int) StringUtil.parseDouble(appIsForced),
                                    appVersionStr, appVersionName, 1);
                        }

                    }

                    @Override
                    public void failue() {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.ly_dialog:
                // ACTION_CALL places the call directly instead of opening the dialer, which on
                // Android requires the call-phone permission.
                Intent phone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-0123-456"));
                startActivity(phone);
                break;
            case R.id.lr_youhuijuan:
                // 3 and 4 tell NewLogin which page DiscountWebActivity should show after the fresh
                // login.
                newLogin(3);
                break;
            case R.id.lr_hongbao:
                newLogin(4);
                break;
            case R.id.tv_share_friend:  //分享朋友
                shareDialog();
                break;
            case R.id.tv_scan_code: //店铺二维码
                startActivity(new Intent(this, ChainShopQrcodeActivity.class));
                break;
            case R.id.tv_about_qpy: //关于
                startActivity(new Intent(this, PayAboutQpyActivity.class));
                break;
            case R.id.ly_reduce_invitory_method://上架及减少库存的方法
                startActivity(new Intent(this, ReducedInventoryMethodActivity.class));
                break;
            case R.id.tv_open_erp:
                startActivity(new Intent(this, OpenErpActivity.class));
                break;
            case R.id.tv_erp_renewals:
                startActivity(new Intent(this, TenantInformationActivity.class));
                break;
            case R.id.tv_my_weidian:
                getSld();
                break;
            case R.id.rl_chain_info:
                // Opens shop info only once chain info is cached; request code 99 brings back an
                // edited shop name.
                if (AppContext.getInstance().get("chainInfo") == null) {
                    return;
                }
                Intent pinfo = new Intent(this, PayShopInfoActivity.class);
                startActivityForResult(pinfo, 99);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_change_content:
                startActivity(new Intent(this, ToggleLinkActivity.class));
                break;
            case R.id.tv_exit_out:
                // Clears the saved user first, then opens login and asks AppContext to close the
                // registered activities before this one finishes.
                DataUtil.clearCurrentUser(this);
                startActivity(new Intent(this, HjLoginActivity.class));
                AppContext.getInstance().clearActivity();
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs RESULT_OK and non-null data, so a cancelled screen leaves the state
        // unchanged.
        if (requestCode == 99 && resultCode == RESULT_OK && data != null) {
            try {
                // The new name is shown, saved to the local user record and cached under
                // "shopname"; any exception is swallowed and the screen stays open.
                String pShopname = data.getStringExtra("shopname");
                tvName.setText(pShopname);
                if (mUser != null) {
                    DataUtil.alterUserChainname(this, mUser.userid, pShopname);
                    AppContext.getInstance().put("shopname", pShopname);
                }
            } catch (Exception e) {

            }

        } else if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            mvideoUrlStr = data.getStringExtra("videourl");
            // chainInfo may still be null if the info request has not answered yet; mvideoUrlStr
            // is updated either way.
            if (chainInfo != null) {
                chainInfo.videourl = mvideoUrlStr;
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            String mTempletId = data.getStringExtra("templetid");
            if (chainInfo != null) {
                chainInfo.templetid = mTempletId;
            }
        }
    }

    //umeng分享
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(PaySetterActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(PaySetterActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(PaySetterActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 分享弹出的dialog
     */
    protected void shareDialog() {
        //分享平台
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.SMS,
        };
        // The share image is the app's own mipmap icon, decoded into a bitmap on every share.
        UMImage image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.qpy));//分享用的图标
        // Opens the share panel with only the five platforms above; the text, link and image are
        // fixed and do not depend on the store.
        new ShareAction(this).setDisplayList(displaylist)
                .withText("汽配云")
                .withTargetUrl("http://eqxiu.com/s/bFWwMjRa")
                .withMedia(image)
                .setListenerList(umShareListener)
                .open();
    }

    protected void getSld() {
        // Common.getSld looks up the store's subdomain, and the callback builds the micro shop
        // address from it.
        Common mComon = Common.getInstance(this);
        //获取子域名
        mComon.getSld(mUser, new ResultCallback2() {

            @Override
            public void sucess(String subdomain, String sldStr, String updatetime) {
                Intent intent = new Intent(PaySetterActivity.this, HjWeiShopActivity.class);
                // The subdomain becomes the first label of the host; for example "abc" gives a
                // host that starts with "abc." and ends with the fixed domain, followed by the
                // weidian path.
                intent.putExtra("weidianurl", "http://" + subdomain + ".vendor.example/weidian");
                startActivity(intent);
            }
        });
    }

    protected void getCompanyInfoById() {
        // Created on every call, before either branch, because both the cached path and
        // GetCompanyInfoByIdListener display the logo through it.
        mImageLoader = new ImageLoader(this);
        Object oo = AppContext.getInstance().get("chainInfo");
        // A cached entry skips the network request. The cast expects a ChainInfo under
        // "chainInfo", which is what GetCompanyInfoByIdListener stores there.
        if (oo != null && !StringUtil.isEmpty(oo.toString())) {
            chainInfo = (ChainInfo) oo;
            mvideoUrlStr = chainInfo.videourl;
            tvName.setText(chainInfo.companyname);
            if (!StringUtil.isEmpty(chainInfo.micrologo)) {
                mImageLoader.DisplayImage(chainInfo.micrologo, circleImageView, false);
            }
            return;
        }
        // With no credentials nothing is sent, and the user sees the not-logged-in message.
        if (mUser == null) {
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }
        Paramats params = new Paramats("CompanyAction.GetCompanyInfoById", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", mUser.userToken);
        params.setParameter("CompanyId", mUser.xpartscompanyid);
        ApiCaller2 caller = new ApiCaller2(new GetCompanyInfoByIdListener(this));
        caller.entrace("https://api.vendor.example/appservice.asmx/", params, this, false);
    }

    //重新登录获取新token,再打开优惠券或红包页面
    public void newLogin(int pag) {
        // Logs in again with the stored code and password to get a fresh token; NewLogin handles
        // the response and carries pag through to the page choice.
        showLoadDialog();
        if (mUser == null || StringUtil.isEmpty("https://api.vendor.example/appservice.asmx/")) {
            return;
        }

        Paramats params = new Paramats("AccountAction.Login");
        params.setParameter("code", mUser.code);
        params.setParameter("pwd", mUser.password);
        ApiCaller2 caller = new ApiCaller2(new NewLogin(this, pag));
        caller.entrace("https://api.vendor.example/appservice.asmx/", params, this, false);
    }

    private class NewLogin extends DefaultHttpCallback {
        /**
         * 3 opens the coupon page; any other value opens the red packet page.
         */
        int pag;

        public NewLogin(Context context, int pag) {
            super(context);
            this.pag = pag;
        }

        @Override
        public void onResponseSuccess(String result) {
            try {
                // Expects the token at Items[0].Value[0].logintoken and stores it in userNewToken.
                // If any level is missing, a JSONException is thrown and only printed, and no page
                // opens.
                JSONObject main = new JSONObject(result);
                JSONArray ds = main.getJSONArray("Items");
                JSONObject newTokenObject = (JSONObject) ds.get(0);
                JSONArray newToken = newTokenObject.getJSONArray("Value");
                userNewToken = ((JSONObject) newToken.get(0)).get("logintoken").toString();

                dismissLoadDialog();
                // pag travels on as a string extra: only 3 becomes "3", and every other value
                // becomes "4".
                if (pag == 3) {
                    Intent in3 = new Intent(PaySetterActivity.this, DiscountWebActivity.class);
                    in3.putExtra("pag", "3");
                    startActivity(in3);
                } else {
                    Intent in1 = new Intent(PaySetterActivity.this, DiscountWebActivity.class);
                    in1.putExtra("pag", "4");
                    startActivity(in1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResponseFailed(String errorStr) {
            // The failure body is parsed as ReturnValue; its Message is shown if parsing succeeds,
            // otherwise the generic server error text.
            ReturnValue rv = GsonUtil.getPerson(errorStr, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(getApplicationContext(), rv.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set only when an update was offered; removes its notice when this screen is destroyed.
        if (mUpdateInfoService != null) {
            mUpdateInfoService.removellNotice();
        }
    }

    //获得供应商汇的状态
    private class CheckIsRegistedListener extends DefaultHttpCallback {
        public CheckIsRegistedListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Any success response opens OpenCloudPurchaseActivity, whatever its content.
            LogFactory.createLog().i(result);
            ReturnValue msg = GsonUtil.getPerson(result, ReturnValue.class);
            Intent intent = new Intent(PaySetterActivity.this, OpenCloudPurchaseActivity.class);
            startActivity(intent);
            tvCloudPurchaseSuppliers.setEnabled(true);
        }

        @Override
        public void onResponseFailed(String errorStr) {
            tvCloudPurchaseSuppliers.setEnabled(true);
            ReturnValue msg = GsonUtil.getPerson(errorStr, ReturnValue.class);
            // A failure response with State 0 opens CloudPurchaseSupplierActivity. Any other state
            // shows the server's message, and a body that cannot be parsed shows the generic
            // error.
            if (msg != null && msg.State == 0) {
                Intent intent = new Intent(PaySetterActivity.this, CloudPurchaseSupplierActivity.class);
                startActivity(intent);
            } else if (msg != null) {
                ToastUtil.showToast(PaySetterActivity.this, msg.Message);
            } else {
                ToastUtil.showToast(PaySetterActivity.this, getString(R.string.server_error));
            }
        }
    }

    //获取我的机构
    private class GetCompanyInfoByIdListener extends DefaultHttpCallback {
        public GetCompanyInfoByIdListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // Rows are read from the "table" set. An empty or missing list leaves tvName and the
            // logo unchanged and caches nothing.
            List<ChainInfo> chainInfos = returnValue.getPersons("table", ChainInfo.class);
            if (chainInfos == null || chainInfos.size() <= 0) {
                return;
            }
            // Only the first row is used when more than one comes back.
            chainInfo = chainInfos.get(0);
            mvideoUrlStr = chainInfo.videourl;
            tvName.setText(chainInfo.companyname);
            // Once cached, later visits and the shop info row reuse this record without another
            // request.
            AppContext.getInstance().put("chainInfo", chainInfo);
            if (!StringUtil.isEmpty(chainInfo.micrologo)) {
                mImageLoader.DisplayImage(chainInfo.micrologo, circleImageView, false);
            }
        }

        @Override
        public void onResponseFailed(String errorStr) {
            ReturnValue msg = GsonUtil.getPerson(errorStr, ReturnValue.class);
            if (msg != null) {
                ToastUtil.showToast(PaySetterActivity.this, msg.Message);
            } else {
                ToastUtil.showToast(PaySetterActivity.this, getString(R.string.server_error));
            }
        }
    }

    //获取优惠券和红包
    private class GetYouOrHong extends DefaultHttpCallback {
        public GetYouOrHong(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            try {
                // Items is read by position: index 0 holds the coupon count and index 1 the red
                // packet count, each under "Value". For example, Values 2 and 5 show 2 coupons and
                // 5 red packets. Fewer than two items throws JSONException, which is only printed,
                // so the counters keep their text.
                JSONObject main = new JSONObject(result);
                JSONArray array = main.getJSONArray("Items");
                JSONObject jo1 = (JSONObject) array.get(0);
                JSONObject jo2 = (JSONObject) array.get(1);
                tvYouHuiJuan.setText("有效优惠券" + jo1.get("Value").toString() + "张");
                tvHongBao.setText("有效红包" + jo2.get("Value").toString() + "个");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResponseFailed(String errorStr) {
            tvCloudPurchaseSuppliers.setEnabled(true);
            ReturnValue msg = GsonUtil.getPerson(errorStr, ReturnValue.class);
            if (msg != null) {
                ToastUtil.showToast(PaySetterActivity.this, msg.Message);
            } else {
                ToastUtil.showToast(PaySetterActivity.this, getString(R.string.server_error));
            }
        }
    }
}
