/*
 * Hub screen for the marketing section: each tile click is routed through onClick, and most tiles
 * first pass a module permission check via BaseActivity.checkUpdataMobileRight with the browse
 * popedom code. On success a tile opens its screen directly or starts a server call; on failure it
 * toasts the server's message or a generic error. Three tiles go through the server first: a
 * cloud-purchase registration check, a company-info lookup cached in AppContext, and a fresh login
 * that fetches a token before DiscountWebActivity opens. The inner DefaultHttpCallback subclasses
 * share the activity's fields (ll_yinxiao_fifth, loadDialog, userNewToken) and run the navigation
 * once the response arrives.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.produce.HjWeiShopActivity;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.ChainShopQrcodeActivity;
import com.synetec.handscanner.manage.ui.CloudPurchaseSupplierActivity;
import com.synetec.handscanner.manage.ui.CustomerInquiryActivity;
import com.synetec.handscanner.manage.ui.DiscountWebActivity;
import com.synetec.handscanner.manage.ui.OpenCloudPurchaseActivity;
import com.synetec.handscanner.manage.ui.UpdatePromotionalVideo;
import com.synetec.handscanner.model.ChainInfo;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmsboard.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营销推广
 */
public class YinXiaoTuiGuangActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept as a field so the registration callbacks can re-enable it: the tile is disabled when
     * its permission check succeeds and enabled again in both CheckIsRegistedListener paths, so a
     * second tap cannot start another check while one is in flight.
     */
    LinearLayout ll_yinxiao_fifth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below, or every lookup returns null and
        // the listener calls throw.
        setContentView(R.layout.activity_u_yin_xiao_tui_guang);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setText("营销与推广");

        findViewById(R.id.rl_back).setOnClickListener(this);


        LinearLayout ll_settings = (LinearLayout) findViewById(R.id.yinxiao_ll_settings);

        // All tiles share this activity as their listener, so every click lands in onClick and is
        // told apart by view id.
        findViewById(R.id.ly_order).setOnClickListener(this);
        findViewById(R.id.ly_cloud_shop).setOnClickListener(this);
        findViewById(R.id.ly_shop_shangjia).setOnClickListener(this);
        findViewById(R.id.lr_kehu).setOnClickListener(this);
        findViewById(R.id.yinxiao_ll_settings).setOnClickListener(this);
        findViewById(R.id.ly_custom_inqury).setOnClickListener(this);
        findViewById(R.id.ly_enterprise_publicity).setOnClickListener(this);
        findViewById(R.id.ly_scan).setOnClickListener(this);
        findViewById(R.id.ly_preferential_activity).setOnClickListener(this);
        findViewById(R.id.ly_platform_activity).setOnClickListener(this);


        // Looked up into the field rather than a local because the network callbacks toggle its
        // enabled state later.
        ll_yinxiao_fifth = (LinearLayout) findViewById(R.id.ll_yinxiao_fifth);
        ll_yinxiao_fifth.setOnClickListener(this);

        ll_settings.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Tiles rl_back, lr_kehu, ly_cloud_shop and ly_scan act without a permission check; every
        // other handled tile asks checkUpdataMobileRight first with its own module code string and
        // the same browse code.
        switch (v.getId()) {
            case R.id.ll_yinxiao_fifth:
                // On success the tile is disabled before checkIsRegisted starts the request;
                // CheckIsRegistedListener enables it again when the response comes back.
                BaseActivity.checkUpdataMobileRight(this, mUser, getResources().getString(R.string.mark_ruzhu_module_code), getResources().getString(R.string.popedom_code_liulan), new CheckTight() {

                    @Override
                    public void sucess(String callvalue) {
                        ll_yinxiao_fifth.setEnabled(false);
                        checkIsRegisted();

                    }

                    @Override
                    public void failure(String callvalue) {
                        // The failure payload is parsed as a ReturnValue; if parsing yields null
                        // the generic server_error string is shown instead of a server message.
                        ReturnValue person = GsonUtil.getPerson(callvalue, ReturnValue.class);

                        if (person != null) {
                            ToastUtil.showToast(YinXiaoTuiGuangActivity.this, person.Message);
                        } else {
                            ToastUtil.showToast(YinXiaoTuiGuangActivity.this, getString(R.string.server_error));
                        }

                    }
                });

                break;
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.lr_kehu:
                // This tile only shows a toast and opens nothing.
                ToastUtil.showToast(this, getString(R.string.xiagebanebn));
                break;
            case R.id.ly_shop_shangjia:
                BaseActivity.checkUpdataMobileRight(this, mUser, getResources().getString(R.string.mark_shangjia_module_code), getResources().getString(R.string.popedom_code_liulan), new CheckTight() {

                    @Override
                    public void sucess(String callvalue) {
                        // OnelineOrderActivity is also opened from ly_order with type 3, so the
                        // "type" extra is what tells the two entries apart.
                        Intent intent3 = new Intent(YinXiaoTuiGuangActivity.this, OnelineOrderActivity.class);
                        intent3.putExtra("type", 1);
                        startActivity(intent3);
                    }

                    @Override
                    public void failure(String callvalue) {
                        ReturnValue person = GsonUtil.getPerson(callvalue, ReturnValue.class);

                        if (person != null) {
                            ToastUtil.showToast(YinXiaoTuiGuangActivity.this, person.Message);
                        } else {
                            ToastUtil.showToast(YinXiaoTuiGuangActivity.this, getString(R.string.server_error));
                        }

                    }
                });


                break;
            case R.id.ly_cloud_shop:
                // The shop tile skips the permission check and goes straight to the sld lookup.
                getSld();

                break;
            case R.id.yinxiao_ll_settings:
                BaseActivity.checkUpdataMobileRight(this, mUser, getResources().getString(R.string.mark_setting_module_code), getResources().getString(R.string.popedom_code_liulan), new CheckTight() {

                    @Override
                    public void sucess(String callvalue) {
                        Intent intent3 = new Intent(YinXiaoTuiGuangActivity.this, YinXiaoSettingsActivity.class);
                        startActivity(intent3);
                    }

                    @Override
                    public void failure(String callvalue) {
                        ReturnValue person = GsonUtil.getPerson(callvalue, ReturnValue.class);

                        if (person != null) {
                            ToastUtil.showToast(YinXiaoTuiGuangActivity.this, person.Message);
                        } else {
                            ToastUtil.showToast(YinXiaoTuiGuangActivity.this, getString(R.string.server_error));
                        }

                    }
                });

                break;
            case R.id.ly_order:
                BaseActivity.checkUpdataMobileRight(this, mUser, getResources().getString(R.string.mark_dingdan_module_code), getResources().getString(R.string.popedom_code_liulan), new CheckTight() {

                    @Override
                    public void sucess(String callvalue) {
                        Intent intent = new Intent(YinXiaoTuiGuangActivity.this, OnelineOrderActivity.class);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    }

                    @Override
                    public void failure(String callvalue) {
                        ReturnValue person = GsonUtil.getPerson(callvalue, ReturnValue.class);

                        if (person != null)
                            ToastUtil.showToast(YinXiaoTuiGuangActivity.this, person.Message);
                        else
                            ToastUtil.showToast(YinXiaoTuiGuangActivity.this, getString(R.string.server_error));
                    }
                });

                break;
            case R.id.ly_custom_inqury:
                BaseActivity.checkUpdataMobileRight(this, mUser, getResources().getString(R.string.mark_xunjia_module_code), getResources().getString(R.string.popedom_code_liulan), new CheckTight() {

                    @Override
                    public void sucess(String callvalue) {
                        Intent intent = new Intent(YinXiaoTuiGuangActivity.this, CustomerInquiryActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void failure(String callvalue) {
                        ReturnValue person = GsonUtil.getPerson(callvalue, ReturnValue.class);

                        if (person != null) {
                            ToastUtil.showToast(YinXiaoTuiGuangActivity.this, person.Message);
                        } else {
                            ToastUtil.showToast(YinXiaoTuiGuangActivity.this, getString(R.string.server_error));
                        }


                    }
                });


                break;
            case R.id.ly_enterprise_publicity:
                BaseActivity.checkUpdataMobileRight(this, mUser, getResources().getString(R.string.mark_qiye_module_code), getResources().getString(R.string.popedom_code_liulan), new CheckTight() {

                    @Override
                    public void sucess(String callvalue) {
                        // Permission alone does not open the video screen; getCompanyInfoById may
                        // first have to fetch the chain info from the server.
                        getCompanyInfoById();
                    }

                    @Override
                    public void failure(String callvalue) {
                        ReturnValue person = GsonUtil.getPerson(callvalue, ReturnValue.class);

                        if (person != null) {
                            ToastUtil.showToast(YinXiaoTuiGuangActivity.this, person.Message);
                        } else {
                            ToastUtil.showToast(YinXiaoTuiGuangActivity.this, getString(R.string.server_error));
                        }


                    }
                });

                break;
            case R.id.ly_scan:
                startActivity(new Intent(this, ChainShopQrcodeActivity.class));

                break;
            case R.id.ly_preferential_activity:
                BaseActivity.checkUpdataMobileRight(this, mUser, getResources().getString(R.string.mark_youhui_module_code), getResources().getString(R.string.popedom_code_liulan), new CheckTight() {

                    @Override
                    public void sucess(String callvalue) {
                        // The argument 1 travels through NewLogin and becomes the "pag" extra "1"
                        // on DiscountWebActivity.
                        newLogin(1);

                    }

                    @Override
                    public void failure(String callvalue) {
                        ReturnValue person = GsonUtil.getPerson(callvalue, ReturnValue.class);

                        if (person != null) {
                            ToastUtil.showToast(YinXiaoTuiGuangActivity.this, person.Message);
                        } else {
                            ToastUtil.showToast(YinXiaoTuiGuangActivity.this, getString(R.string.server_error));
                        }


                    }
                });

                break;
            case R.id.ly_platform_activity:
                BaseActivity.checkUpdataMobileRight(this, mUser, getResources().getString(R.string.mark_pingtai_module_code), getResources().getString(R.string.popedom_code_liulan), new CheckTight() {

                    @Override
                    public void sucess(String callvalue) {
                        // The argument 2 becomes the "pag" extra "2"; any value other than 1 would
                        // give the same result.
                        newLogin(2);

                    }

                    @Override
                    public void failure(String callvalue) {
                        ReturnValue person = GsonUtil.getPerson(callvalue, ReturnValue.class);

                        if (person != null) {
                            ToastUtil.showToast(YinXiaoTuiGuangActivity.this, person.Message);
                        } else {
                            ToastUtil.showToast(YinXiaoTuiGuangActivity.this, getString(R.string.server_error));
                        }


                    }
                });

                break;

            default:
                break;
        }
    }

    /**
     * Logs in again with the stored user's code and password to get a fresh login token, then
     * NewLogin opens DiscountWebActivity on the given page; the loading dialog is shown before the
     * request and dismissed by the callback.
     */
    public void newLogin(int page) {


        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        loadDialog.show();
        // With no mUser there are no credentials to send, so no request is made.
        if (mUser == null || StringUtil.isEmpty("https://dc.cloud.example/appservice.asmx/")) {
            return;
        }
        Paramats paramats = new Paramats("AccountAction.Login");
        paramats.setParameter("code", mUser.code);
        paramats.setParameter("pwd", mUser.password);
        // The page number is handed to the callback, because the choice of web page happens only
        // after the token arrives.
        ApiCaller2 apiCaller = new ApiCaller2(new NewLogin(this, page));
        apiCaller.entrace("https://dc.cloud.example/appservice.asmx/", paramats, this, false);
    }

    private void checkIsRegisted() {

        // The request carries the tenant, chain, user, token and company ids of mUser; the reply
        // is handled by CheckIsRegistedListener.
        Paramats paramats = new Paramats("CloudPurchaseAction.CheckIsRegisted", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("CompanyId", mUser.xpartscompanyid);

        ApiCaller2 apiCaller = new ApiCaller2(new CheckIsRegistedListener(this));

        apiCaller.entrace("https://dc.cloud.example/appservice.asmx/", paramats, this, false);
    }


    /**
     * Decides where the fifth tile leads once the registration check answers, and always
     * re-enables that tile.
     */
    private class CheckIsRegistedListener extends DefaultHttpCallback {

        public CheckIsRegistedListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {

            LogFactory.createLog().i(result);
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            // Any success response opens OpenCloudPurchaseActivity; the parsed ReturnValue does
            // not affect the choice.
            Intent intent3 = new Intent(YinXiaoTuiGuangActivity.this, OpenCloudPurchaseActivity.class);
            startActivity(intent3);
            ll_yinxiao_fifth.setEnabled(true);
        }

        @Override
        public void onResponseFailed(String result) {
            // Re-enabled first so the tile is usable again whichever branch below runs.
            ll_yinxiao_fifth.setEnabled(true);
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            // A failure reply whose State is 0 is treated as a normal outcome and opens
            // CloudPurchaseSupplierActivity; for example State 0 leads there, while State 1 with
            // Message "x" only toasts "x", and an unparseable body toasts server_error.
            if (person != null && person.State == 0) {
                Intent intent = new Intent(YinXiaoTuiGuangActivity.this, CloudPurchaseSupplierActivity.class);
                startActivity(intent);
            } else if (person != null) {
                ToastUtil.showToast(YinXiaoTuiGuangActivity.this, person.Message);
            } else {
                ToastUtil.showToast(YinXiaoTuiGuangActivity.this, getString(R.string.server_error));
            }
        }
    }


    /**
     * Login callback that remembers which discount page to open once the new token is read.
     */
    private class NewLogin extends DefaultHttpCallback {

        int page;

        public NewLogin(Context context, int page) {
            super(context);
            this.page = page;
        }

        @Override
        public void onResponseSuccess(String result) {


            try {
                // The token is read from the path Items[0].Value[0].logintoken; for a body like
                // {"Items":[{"Value":[{"logintoken":"abc"}]}]} userNewToken becomes "abc".
                JSONObject json = new JSONObject(result);
                JSONObject items = (JSONObject) json.getJSONArray("Items").get(0);
                JSONObject value = (JSONObject) items.getJSONArray("Value").get(0);
                // The token is stored before the web screen starts, so it is already set when
                // DiscountWebActivity launches.
                userNewToken = value.get("logintoken").toString();
                loadDialog.dismiss();
                // Page 1 maps to "pag" "1"; every other page value maps to "2".
                if (page == 1) {
                    Intent intent = new Intent(YinXiaoTuiGuangActivity.this, DiscountWebActivity.class);
                    intent.putExtra("pag", "1");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(YinXiaoTuiGuangActivity.this, DiscountWebActivity.class);
                    intent.putExtra("pag", "2");
                    startActivity(intent);
                }


            } catch (JSONException e) {
                // A missing key or wrong type throws JSONException, which is only printed; in that
                // case no screen opens and the dismiss above is not reached.
                e.printStackTrace();
            }

        }

        @Override
        public void onResponseFailed(String result) {
            // The dialog is dismissed before the toast so the message is visible on a failed
            // login.
            loadDialog.dismiss();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);

            if (person != null) {
                // The application context is used for the toast here, unlike the other callbacks,
                // which pass the activity.
                ToastUtil.showToast(getApplicationContext(), person.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }

        }
    }

    /**
     * Opens UpdatePromotionalVideo with the chain's video url, reading ChainInfo from the
     * AppContext cache when present and otherwise fetching it from the server and caching it for
     * later taps.
     */
    protected void getCompanyInfoById() {
        //取出缓存信息
        Object chainObj = AppContext.getInstance().get("chainInfo");
        // A cached entry counts only when it is non-null and its toString is not empty; the cast
        // holds because GetCompanyInfoByIdListener stores a ChainInfo under the same "chainInfo"
        // key.
        if (chainObj != null && !StringUtil.isEmpty(chainObj.toString())) {
            String videourl = ((ChainInfo) chainObj).videourl;
            Intent intent = new Intent(this, UpdatePromotionalVideo.class);
            intent.putExtra("videourl", videourl);
            // Started for a result with request code 100, the same code the network path uses, so
            // both routes return alike.
            startActivityForResult(intent, 100);
            return;
        }

        // Checked only after the cache lookup, so a cached chain still opens the video screen even
        // without a user.
        if (mUser == null) {
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }

        // Paired with dismissLoadDialog in both branches of GetCompanyInfoByIdListener.
        showLoadDialog();

        Paramats paramats = new Paramats("CompanyAction.GetCompanyInfoById", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("CompanyId", mUser.xpartscompanyid);

        ApiCaller2 apiCaller = new ApiCaller2(new GetCompanyInfoByIdListener(this));

        apiCaller.entrace("https://dc.cloud.example/appservice.asmx/", paramats, this, false);
    }

    /**
     * Turns the company-info reply into a cached ChainInfo and opens the video screen.
     */
    private class GetCompanyInfoByIdListener extends DefaultHttpCallback {

        public GetCompanyInfoByIdListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {

            LogFactory.createLog().i(result);

            // Dismissed before parsing so the dialog closes even when the reply holds no usable
            // rows.
            dismissLoadDialog();

            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // The rows are read from the "table" member; a null ReturnValue or an empty table
            // leaves chainInfos null or empty and nothing further happens.
            List<ChainInfo> chainInfos = returnValue != null ? returnValue.getPersons("table", ChainInfo.class) : null;
            if (chainInfos != null && chainInfos.size() > 0) {
                // Only the first row is used and cached.
                ChainInfo chainInfo = chainInfos.get(0);
                String videourl = chainInfo.videourl;
                //将链店信息缓存起来
                AppContext.getInstance().put("chainInfo", chainInfo);
                Intent intent = new Intent(YinXiaoTuiGuangActivity.this, UpdatePromotionalVideo.class);
                intent.putExtra("videourl", videourl);
                startActivityForResult(intent, 100);
            }
        }

        @Override
        public void onResponseFailed(String result) {

            dismissLoadDialog();

            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);

            if (person != null) {
                ToastUtil.showToast(YinXiaoTuiGuangActivity.this, person.Message);
            } else {
                ToastUtil.showToast(YinXiaoTuiGuangActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * 打开微店
     */
    protected void getSld() {
        // Common resolves the shop's sld for the user; only the sld is used to build the shop
        // address.
        Common.getInstance(this).getSld(mUser, new ResultCallback2() {

            @Override
            public void sucess(String sld, String url, String isLan) {
                String networkUrl;
                // Chooses the host pattern: when the service address equals the test server
                // address the sld goes under the test subdomain, otherwise under the production
                // domain; in both cases an sld of "shop1" becomes the leading "shop1." label
                // followed by the "/weidian" path.
                if (StringUtil.isSame("https://dc.cloud.example/appservice.asmx/", "http://203.0.113.10:10001/appservice.asmx/")) {//测试服务器
                    networkUrl = "http://" + sld + ".test.cloud.example/weidian";
                } else {
                    networkUrl = "http://" + sld + ".cloud.example/weidian";
                }
                // The built address is passed as the "weidianurl" extra for HjWeiShopActivity to
                // load.
                Intent intent = new Intent(YinXiaoTuiGuangActivity.this, HjWeiShopActivity.class);
                intent.putExtra("weidianurl", networkUrl);
                startActivity(intent);
            }
        });
    }
}
