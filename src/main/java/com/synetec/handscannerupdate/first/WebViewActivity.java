/*
 * Shows one web page in a WebView under a title, taking both the page and the title from intent
 * extras, and keeps every followed link inside the view. The title bar's back button and the
 * hardware back key both go through goBack. goBack steps back through the page history and closes
 * the screen only when no history is left.
 */
package com.synetec.handscannerupdate.first;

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
 * 通用网页界面：在标题 "title" 下打开地址 "http"；返回键先在网页内后退，退到头再关闭界面
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_web_view);
		((TextView) findViewById(R.id.tv_title)).setText(StringUtil.parseEmpty(getIntent().getStringExtra("title")));
		findViewById(R.id.rl_back).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(false);
		webSettings.setAllowFileAccess(true);
		// Loading the URL here and returning true keeps navigation inside this WebView instead of
		// handing the link to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		String http = getIntent().getStringExtra("http");
		// With no "http" extra the view stays blank.
		if (!StringUtil.isEmpty(http)) {
			webView.loadUrl(http);
		}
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
			// Returning true consumes the key, so the activity's default back handling does not
			// also finish the screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the WebView's resources when the screen is destroyed.
		webView.destroy();
	}
}
