/*
 * Shows a web page in a WebView under a title bar. onCreate reads the caller's title, sets up the
 * WebView, then loads the first non-empty URL extra, trimmed, or nothing. Each page load is
 * covered by the loading dialog, and the back key and the bar's back area both go through goBack.
 */
package com.synetec.handscanner.hjui.produce;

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
import com.synetec.wmsboard.R;

/**
 * 微店/网页界面：打开 "weidianurl"（没有时用 "url"）的网页；标题用 "title"，没有时用网页自己的标题。
 * 返回键先在网页内后退，退到头再关闭界面。
 */
public class HjWeiShopActivity extends BaseActivity implements View.OnClickListener {
    WebView webView;
    TextView tvTitle;
    String titleStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hj_wei_shop);
        titleStr = getIntent().getStringExtra("title");
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(StringUtil.parseEmpty(titleStr));
        findViewById(R.id.rl_back).setOnClickListener(this);
        // The WebView must be set up before the load below, or the clients and the JavaScript
        // setting would not apply to the first page.
        initWebView();
        String url = getIntent().getStringExtra("weidianurl");
        if (StringUtil.isEmpty(url)) {
            url = getIntent().getStringExtra("url");
        }
        if (!StringUtil.isEmpty(url)) {
            // Trimming drops stray spaces around a URL passed in the intent.
            webView.loadUrl(url.trim());
        }
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode lays the page out at its own width and zooms it out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 调用方给了标题时保持调用方的标题
                if (StringUtil.isEmpty(titleStr) && !TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading every link in this same WebView and returning true keeps navigation
                // inside the activity and in its back history, which goBack relies on.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Paired with onPageFinished, so the loading dialog covers each page load.
                showLoadDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            goBack();
        }
    }

    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            // Returning true consumes the back key, so the default handling does not finish the
            // activity while web history remains.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources are released along with
        // the activity.
        webView.destroy();
        super.onDestroy();
    }
}
