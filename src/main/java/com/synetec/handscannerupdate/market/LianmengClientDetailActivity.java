/*
 * Shows the detail screen for one customer. The name, balance and predicted amount come from
 * Intent extras, and an ERP request fetches four order counts that GetTongDatas writes into the
 * counter views. onClick toggles two bottom panels, calls or texts the customer, opens the
 * reconciliation screen from either amount, and shares account login text. The share text is built
 * lazily: the first tap calls GetUserInfoByXid(1), and its listener builds sendInfoStr and opens
 * shareDialog because isShowShare is 1. Later taps reuse the cached text. isShowShare is the state
 * that links the request to its callback.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.statistics.DuiZhangInfoActivity;
import com.synetec.wmsboard.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.math.BigDecimal;

public class LianmengClientDetailActivity extends BaseActivity implements View.OnClickListener {
    String keId = "";
    String keName = "";
    TextView tv_price, tv_price1, tv_fuKuan, tv_peiHuo, tv_shouHuo, tv_tuiHuo, tv_shouKuan_bootm;
    /**
     * Both amounts are shown exactly as the caller passed them, with no number formatting.
     */
    String balanceamt = "", predictamt = "";
    /**
     * mobie is preferred for calls and SMS, and tel is used only when mobie equals the empty
     * string.
     */
    String mobie = "", tel = "";
    /**
     * Caches the share message. It stays empty until a GetUserInfoByXid response succeeds, and is
     * then reused for every later share.
     */
    String sendInfoStr = "";
    /**
     * Set by GetUserInfoByXid before each request and read by its listener; 1 means the listener
     * should open the share sheet after building the text.
     */
    int isShowShare = 0;
    LinearLayout lyBottomDialogSend, lyBottomReceive;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lianmeng_client_detail_item);
        // Extras are read once, so the caller must supply keId and the other values when starting
        // this screen.
        keId = getIntent().getStringExtra("keId");
        Log.e("keId---" + keId);
        keName = getIntent().getStringExtra("keName");
        balanceamt = getIntent().getStringExtra("balanceamt");
        predictamt = getIntent().getStringExtra("predictamt");
        mobie = getIntent().getStringExtra("mobie");
        tel = getIntent().getStringExtra("tel");
        initView();
    }

    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("客户详情");
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.tv_expand).setOnClickListener(this);//展开快捷键
        findViewById(R.id.tv_shike).setOnClickListener(this);//拾刻
        findViewById(R.id.tv_shouKuanClick).setOnClickListener(this);//收款
        findViewById(R.id.tv_phone).setOnClickListener(this);//电话
        findViewById(R.id.tv_duanXin).setOnClickListener(this);//短信
        findViewById(R.id.faZhangHao).setOnClickListener(this);//发账号

        lyBottomDialogSend = findViewById(R.id.ly_bottom_dialog_send);
        lyBottomReceive = findViewById(R.id.ly_bottom_receive);
        title = findViewById(R.id.title);

        tv_fuKuan = (TextView) findViewById(R.id.tv_fuKuan);
        tv_peiHuo = (TextView) findViewById(R.id.tv_peiHuo);
        tv_shouHuo = (TextView) findViewById(R.id.tv_shouHuo);
        tv_tuiHuo = (TextView) findViewById(R.id.tv_tuiHuo);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price1 = (TextView) findViewById(R.id.tv_price1);
        tv_price.setOnClickListener(this);
        tv_price1.setOnClickListener(this);

        tv_shouKuan_bootm = findViewById(R.id.tv_shouKuan_bootm);
        // The layout title is first set to a fixed caption in initView and then replaced here with
        // the customer name.
        title.setText(keName);
        tv_price.setText(balanceamt);
        tv_price1.setText(predictamt);
        // The receive panel repeats the balance behind a currency sign, so it always matches
        // tv_price.
        tv_shouKuan_bootm.setText("￥" + balanceamt);

        // The order-count request runs once per creation and does not run again on resume.
        getTongDatas();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_expand:
                // The two bottom panels are exclusive: each button shows its own panel and hides
                // the other.
                lyBottomDialogSend.setVisibility(View.VISIBLE);
                lyBottomReceive.setVisibility(View.GONE);
                break;
            case R.id.tv_shike:
                lyBottomDialogSend.setVisibility(View.GONE);
                lyBottomReceive.setVisibility(View.VISIBLE);

                break;
            case R.id.tv_phone:
                // Only an exact empty mobie falls back to tel. ACTION_CALL dials directly, which
                // Android allows only with the CALL_PHONE permission.
                if (StringUtil.isSame("", mobie)) {
                    Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                    startActivity(intentPhone);
                } else {
                    Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobie));
                    startActivity(intentPhone);
                }
                break;
            case R.id.tv_duanXin:
                // ACTION_SENDTO with an smsto URI opens the SMS app addressed to the number, with
                // an empty body.
                if (StringUtil.isSame("", mobie)) {
                    //初始化系统自带的短信管理(SENDTO)
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + tel));
                    intent.putExtra("sms_body", "");
                    startActivity(intent);
                } else {
                    //初始化系统自带的短信管理(SENDTO)
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobie));
                    intent.putExtra("sms_body", "");
                    startActivity(intent);
                }
                break;
            case R.id.faZhangHao:
                // The first tap fetches account data and shares once it arrives; after that the
                // cached text is shared at once, with no new request.
                if (StringUtil.isEmpty(sendInfoStr)) {
                    GetUserInfoByXid(1);
                } else {
                    shareDialog();
                }
                break;
            case R.id.tv_price:
                // tv_price and tv_price1 open the same reconciliation screen with identical
                // extras, pag "1".
                Intent intent = new Intent(LianmengClientDetailActivity.this, DuiZhangInfoActivity.class);//财务对账
                intent.putExtra("pag", "1");
                intent.putExtra("keId", keId);
                intent.putExtra("keName", keName);
                startActivity(intent);
                break;
            case R.id.tv_price1:
                Intent intent1 = new Intent(LianmengClientDetailActivity.this, DuiZhangInfoActivity.class);//财务对账
                intent1.putExtra("pag", "1");
                intent1.putExtra("keId", keId);
                intent1.putExtra("keName", keName);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    public void getTongDatas() {
        // The loading dialog is closed by the GetTongDatas callback, not here.
        showLoadDialog();
        // The action name selects the server operation. The parameters identify tenant, chain,
        // user, token and session, plus the company and customer whose orders are counted.
        Paramats paramats = new Paramats("OrderManageAction.OnlineOrderCount", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("customerxpartsid", mUser.xpartscompanyid);
        paramats.setParameter("customerid", keId);
        // ApiCaller2 posts to the ERP URL and hands the raw response text to GetTongDatas.
        new ApiCaller2(new GetTongDatas(LianmengClientDetailActivity.this))
                .entrace(Constant.getErpUrl(LianmengClientDetailActivity.this), paramats, LianmengClientDetailActivity.this, false);
    }

    class GetTongDatas extends DefaultHttpCallback {

        public GetTongDatas(Context context) {
            super(context);
        }

        @Override
        public void onResponseFailed(String Error) {
            // A failure body is parsed as a ReturnValue so the server's Message can be shown; if
            // that fails, the generic server error string is used. Both branches close the loading
            // dialog.
            ReturnValue mResult = GsonUtil.getPerson(Error, ReturnValue.class);
            if (mResult != null) {
                ToastUtil.showToast(getApplicationContext(), mResult.Message);
                dismissLoadDialog();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                dismissLoadDialog();
            }
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue mResult = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (mResult != null) {
                try {
                    // Each counter is read by name from the response data and shown as the
                    // returned text, with no numeric parsing.
                    String fuKuan = mResult.getDataFieldValue("isNotPaidCount");
                    String peiHuo = mResult.getDataFieldValue("isNotSendCount");
                    String shouHuo = mResult.getDataFieldValue("isWaitRecive");
                    String tuiHuo = mResult.getDataFieldValue("salReturnCount");
                    tv_fuKuan.setText(fuKuan);
                    tv_peiHuo.setText(peiHuo);
                    tv_shouHuo.setText(shouHuo);
                    tv_tuiHuo.setText(tuiHuo);

                } catch (Exception ss) {

                }
                dismissLoadDialog();
            }
        }
    }

    private void GetUserInfoByXid(int certainStatus) {
        // Saved before the request so the asynchronous listener knows whether to open the share
        // sheet.
        isShowShare = certainStatus;
        try {
            Paramats paramats = new Paramats("AccountAction.GetUserInfoByXid", mUser.rentid);
            // With 0 the request sends an empty customerMobile and skips validation. With 1, mobie
            // must pass IsValidMobileNo; otherwise a toast is shown and nothing is sent.
            if (isShowShare == 0) {
                paramats.setParameter("customerMobile", "");
            } else {
                if (!StringUtil.IsValidMobileNo(mobie)) {
                    ToastUtil.showToast(getApplicationContext(), "公司手机号码不正确");
                    return;
                } else {
                    paramats.setParameter("customerMobile", mobie);
                }
            }

            // This request takes the token from mUser.userToken, while getTongDatas uses the
            // inherited userToken field.
            paramats.setParameter("usertoken", mUser.userToken);
            paramats.setParameter("userId", mUser.userid);
            paramats.setParameter("rentid", mUser.rentid);
            paramats.setParameter("chainid", mUser.chainid);
            paramats.setParameter("vendorxpartsid", mUser.xpartscompanyid);
            paramats.setParameter("customerid", keId);
            paramats.setParameter("customercompanyid", mUser.xpartscompanyid);

            // Unlike getTongDatas, this request goes to a fixed service URL instead of
            // Constant.getErpUrl. The response is handled by GetUserInfoByXidListener.
            new ApiCaller2(new GetUserInfoByXidListener(this)).entrace("https://dc.cloudservice.example/appservice.asmx/", paramats, this, false);
        } catch (Exception e) {

        }
    }

    class GetUserInfoByXidListener extends DefaultHttpCallback {

        public GetUserInfoByXidListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // A response that cannot be parsed shows the server error toast and leaves sendInfoStr
            // unchanged.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue == null) {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                return;
            }
            String pwd = returnValue.getDataFieldValue("pwd");
            String companyid = returnValue.getDataFieldValue("companyid");
            try {
                // A numeric companyid is reduced to an integer string. For example, "1024.00"
                // becomes 1024.00 after setScale(2, HALF_UP), and intValue then gives "1024". For
                // "12.7", intValue drops the fraction and gives "12". Non-numeric text makes
                // BigDecimal throw, and the catch restores the raw value.
                if (!StringUtil.isEmpty(companyid)) {
                    BigDecimal decimal = new BigDecimal(companyid);
                    companyid = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).intValue() + "";
                }
            } catch (Exception e) {
                companyid = returnValue.getDataFieldValue("companyid");
            }
            String chainname = returnValue.getDataFieldValue("chainname");
            String usercode = returnValue.getDataFieldValue("usercode");
            String DownloadUrl = returnValue.getDataFieldValue("DownloadUrl");
            // The account is written as usercode@companyid; usercode "u1" with companyid "1024"
            // gives "u1@1024". The chain name, initial password and download URL follow.
            sendInfoStr = "尊敬的用户您好," + usercode + "@" + companyid + "是您在" + chainname + "商城的登录账号，初始密码为" + pwd + "," + DownloadUrl;
            // With isShowShare 0 the text is only cached; it is shared on the next faZhangHao tap.
            if (isShowShare == 1) shareDialog();
        }

        @Override
        public void onResponseFailed(String Error) {
            ReturnValue mResult = GsonUtil.getPerson(Error, ReturnValue.class);
            // A failure shows a toast only when the server returns a non-empty Message; otherwise
            // it is silent and sendInfoStr stays as it was.
            if (mResult != null && !StringUtil.isEmpty(mResult.Message)) {
                ToastUtil.showToast(getApplicationContext(), mResult.Message);
            }
        }
    }

    protected void shareDialog() {
        // The share sheet offers just two targets, WEIXIN and SMS. It carries sendInfoStr as text,
        // the bundled mipmap image and a fixed target URL, and reports its outcome to
        // umShareListener.
        UMImage image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.iv_wx));
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SMS};
        new ShareAction(this).setDisplayList(displaylist)
                .withText(sendInfoStr)
                .withMedia(image)
                .withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.synetec.cloudshop")
                .setListenerList(umShareListener).open();
    }

    /**
     * Each share outcome shows a short toast that begins with the platform's enum name, so the
     * user sees which target succeeded, failed or was cancelled.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(LianmengClientDetailActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            Toast.makeText(LianmengClientDetailActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

            Toast.makeText(LianmengClientDetailActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
