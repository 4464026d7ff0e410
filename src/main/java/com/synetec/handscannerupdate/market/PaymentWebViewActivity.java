/*
 * Shows a web page named by intent extras. onCreate sets the title from TITLE_KEY, enables
 * JavaScript and DOM storage, installs a client that loads clicked links in this same WebView,
 * then loads URL_KEY if it is not empty. onKeyDown makes the hardware back key step through page
 * history before the activity closes; the title-bar back button closes at once.
 */
package com.synetec.handscannerupdate.market;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

/**
 * Web page of a payment or shipment (收款详情, 物流发运单 …): shows URL_KEY under the title
 * TITLE_KEY. Links open inside the page; back goes back in the page history first.
 */
public class PaymentWebViewActivity extends BaseActivity implements View.OnClickListener {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_web_view);
        ((TextView) findViewById(R.id.title)).setText(StringUtil.parseEmpty(getIntent().getStringExtra("TITLE_KEY")));
        findViewById(R.id.rl_back).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        String url = getIntent().getStringExtra("URL_KEY");
        // A missing or empty URL leaves the page blank instead of loading an empty address.
        if (!StringUtil.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through history only while there is history; on the first page it falls
        // through to super, which closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // The title-bar back button finishes directly, skipping the page history that the
                // hardware key walks through.
                finish();
                break;
        }
    }
}
