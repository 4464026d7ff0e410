/*
 * Hosts a WebView that loads one of four cloudpurchase pages, chosen by the "pag" intent extra,
 * with the user's token as the T query parameter. The chrome client records each page title keyed
 * by the current URL, and the view client shows it once that page finishes, so the title bar
 * follows navigation. The page-start hook closes the screen on a login page or one fixed exit URL.
 * The back control and back key walk WebView history before finishing, and share passes the
 * current URL to the share helper.
 */
package com.synetec.handscanner.manage.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengShareUtil;
import com.synetec.wmsboard.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class DiscountWebActivity  extends BaseActivity implements View.OnClickListener{
    WebView webView;
    TextView tvTitle;
    boolean booisFirst = false;
    /**
     * Filled by onReceivedTitle under mCurrentUrl and read in onPageFinished by the finished URL,
     * so a title appears only when those two URLs match.
     */
    private Map<String, String> titles = new HashMap<String, String>();
    private String mCurrentUrl; // 当前页面的url
    /**
     * Expected as "1", "2" or "3"; any other value, null included, selects the red-packet list
     * page.
     */
    String pag;//从哪跳转过来
    UmengShareUtil shareUtil ;//分享
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discountweb);
        pag = getIntent().getStringExtra("pag");
        // initView runs before tvTitle is assigned, which works because the title is only written
        // from onPageFinished, after onCreate has returned.
        initView();
        tvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
        findViewById(R.id.tv_close).setOnClickListener(this);
        shareUtil = new UmengShareUtil(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mUser != null) {
            newLogin(mUser.code, StringUtil.parseEmpty(mUser.password), new CheckTight() {
                @Override
                public void sucess(String token) {
                    userNewToken = token;
                }

                @Override
                public void failure(String error) {

                }
            });
        }
    }

    /**
     * Configures the WebView and installs the title and navigation hooks, then loads the page for
     * pag, using whatever userNewToken holds at this moment.
     */
    public void initView() {
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Wide viewport with overview mode scales pages out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);//启用地理定位
        settings.setDomStorageEnabled(true);//设置适应Html5的一些方法
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        if (webView != null) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // A null or empty title is stored as "", so onPageFinished keeps the title
                    // already shown.
                    String theTitle = TextUtils.isEmpty(title) ? "" : title;
                    // The key is the URL last seen in onPageStarted, not the view argument.
                    titles.put(mCurrentUrl, theTitle);
                }
            });

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Runs for every finished page, not only the first, and hides the dialog shown
                    // at the end of initView.
                    dismissLoadDialog();
                    String theTitle = titles.get(url); // 将本地存储的标题设置为网页标题
                    if (!TextUtils.isEmpty(theTitle)) {
                        tvTitle.setText(theTitle);
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Set before the exit checks so title storage and sharing use the URL now
                    // loading.
                    mCurrentUrl = url;
                    // A navigation to any /Home/Login path is treated as an expired session, and
                    // the screen closes.
                    if(url != null && url.contains("/Home/Login")){
                        ToastUtil.showToast("过期了哦!");
                        finish();
                        return;
                    }
                    // Only an exact match of this URL closes the screen, and no message is shown.
                    if(url != null && url.equals("http://www.cloudservice.example/?1=2")){
                        finish();
                        return;
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            });
            // Each pag value has a test and a production address, and StringUtil.isSame on the
            // same two fixed service URLs picks between them, so the choice is identical for every
            // pag; for example, pag "2" yields the PlatformActivity path.
            if("1".equals(pag)){
                if(StringUtil.isSame("https://dc.cloudservice.example/appservice.asmx/", "http://203.0.113.20:10001/appservice.asmx/")){//测试
                    // Encoding keeps characters such as '+', '/' or '=' in the token intact as the
                    // value of T.
                    webView.loadUrl("http://cloudpurchase.test.cloudservice.example/BusinessManage/VendorVouchers?T=" + URLEncoder.encode(userNewToken));//测试
                }else{
                    webView.loadUrl("http://cloudpurchase.cloudservice.example/BusinessManage/VendorVouchers?T=" + URLEncoder.encode(userNewToken));
                }
            }else if("2".equals(pag)){
                if(StringUtil.isSame("https://dc.cloudservice.example/appservice.asmx/", "http://203.0.113.20:10001/appservice.asmx/")){//测试
                    webView.loadUrl("http://cloudpurchase.test.cloudservice.example/BusinessManage/PlatformActivity?T=" + URLEncoder.encode(userNewToken));//测试
                }else{
                    webView.loadUrl("http://cloudpurchase.cloudservice.example/BusinessManage/PlatformActivity?T=" + URLEncoder.encode(userNewToken));
                }
            }else if("3".equals(pag)){
                if(StringUtil.isSame("https://dc.cloudservice.example/appservice.asmx/", "http://203.0.113.20:10001/appservice.asmx/")){//测试
                    webView.loadUrl("http://cloudpurchase.test.cloudservice.example/CreditPointsManage/MyVoucherList?T=" + URLEncoder.encode(userNewToken));//测试
                }else{
                    webView.loadUrl("http://cloudpurchase.cloudservice.example/CreditPointsManage/MyVoucherList?T=" + URLEncoder.encode(userNewToken));
                }
            }else{
                if(StringUtil.isSame("https://dc.cloudservice.example/appservice.asmx/", "http://203.0.113.20:10001/appservice.asmx/")){//测试
                    webView.loadUrl("http://cloudpurchase.test.cloudservice.example/CreditPointsManage/MyRedPacketList?T=" + URLEncoder.encode(userNewToken));//测试
                }else{
                    webView.loadUrl("http://cloudpurchase.cloudservice.example/CreditPointsManage/MyRedPacketList?T=" + URLEncoder.encode(userNewToken));
                }
            }
            // onPageFinished dismisses this dialog once the page has loaded.
            showLoadDialog();
            webView.reload();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                if(webView.canGoBack()){
                    webView.goBack();
                }else{
                    finish();
                }
                break;
            case R.id.tv_close:
                finish();
                break;
            case R.id.tv_share:
                shareUtil.shareH5(mCurrentUrl);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the hardware back key while the WebView has history, matching rl_back; any
        // other key, or back with no history, goes to the superclass.
        if(keyCode==KeyEvent.KEYCODE_BACK && webView.canGoBack()){
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
