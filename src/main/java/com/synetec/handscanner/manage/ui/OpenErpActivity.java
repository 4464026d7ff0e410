/*
 * Shows a page for opening the ERP service with four actions. Back closes it. The apply button
 * opens the registration screen with "authentication" set to 2. The dial button calls the service
 * line directly. The last entry opens a shop web view with a fixed URL.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.hjui.produce.HjWeiShopActivity;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.HjRegisterActivity;
import com.synetec.wmsboard.R;

public class OpenErpActivity extends BaseActivity implements View.OnClickListener{
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.getInstance().addActivity(this);
		setContentView(R.layout.activity_open_erp);
		initView();
	}
	private void initView() {
		((TextView)findViewById(R.id.tv_title)).setText("开通ERP");
		findViewById(R.id.tv_kaitong).setOnClickListener(this);
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.tv_dial).setOnClickListener(this);
		findViewById(R.id.tv_qpy).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.rl_back:
				this.finish();
				break;
			case R.id.tv_kaitong:// 去申请汽配认证界面
				intent = new Intent(this, HjRegisterActivity.class);
				intent.putExtra("authentication", 2);
				startActivity(intent);
				break;
			// ACTION_CALL places the call without the dialer, so the app needs the CALL_PHONE
			// permission, unlike ACTION_DIAL.
			case R.id.tv_dial:
				// 声明一个意图
				intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:400-000-0000"));
				// 执行动作
				startActivity(intent);
				break;
			case R.id.tv_qpy:
				// The shop screen receives its page address through the "weidianurl" extra.
				intent = new Intent(this, HjWeiShopActivity.class);
				intent.putExtra("weidianurl", " http://www.service.example");
				startActivity(intent);
				break;
		}
	}
}
