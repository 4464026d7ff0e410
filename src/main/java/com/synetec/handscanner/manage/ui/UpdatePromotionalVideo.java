/*
 * Edits the company's promotional page URL, starting from the "videourl" extra. Preview and the
 * sample link each open HjWeiShopActivity with the target under "weidianurl". "完成" sends the field
 * to CompanyAction.SetCompanyVideoUrl. On success it returns the trimmed text as the "videourl"
 * result and finishes.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.hjui.produce.HjWeiShopActivity;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

public class UpdatePromotionalVideo extends BaseActivity implements View.OnClickListener{

	EditText etValue;
	/**
	 * Null when the extra is absent, and the field then starts empty.
	 */
	String  videourl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotional_video);
		initDate();
		initView();
	}

	private void initDate() {
		videourl=	getIntent().getStringExtra("videourl");
	}

	private void initView(){
		findViewById(R.id.tv_preview).setOnClickListener(this);
		findViewById(R.id.rl_back).setOnClickListener(this);
		RelativeLayout rlChangeContent = (RelativeLayout) findViewById(R.id.rl_change_content);
		rlChangeContent.setVisibility(View.VISIBLE);
		rlChangeContent.setOnClickListener(this);
		TextView tvChangeContent = (TextView) findViewById(R.id.tv_change_content);
		tvChangeContent.setText("完成");
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("企业宣传");
		etValue=(EditText)findViewById(R.id.et_value);
		etValue.setText(videourl);
		findViewById(R.id.ly_example_url).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ly_example_url:
				// Opens a fixed sample page, whatever the field holds.
				Intent intent=new Intent(UpdatePromotionalVideo.this,HjWeiShopActivity.class);
				intent.putExtra("weidianurl","http://eqxiu.com/s/bFWwMjRa");
				startActivity(intent);
				break;
			case R.id.tv_preview:
				String url=etValue.getText().toString();
				// The empty check looks at the untrimmed text; only the URL passed to the preview
				// is trimmed.
				if (StringUtil.isEmpty(url)){
					ToastUtil.showToast(getApplicationContext(),"企业宣传地址不能为空");
					return;
				}
				Intent preview=new Intent(UpdatePromotionalVideo.this,HjWeiShopActivity.class);
				preview.putExtra("weidianurl",url.trim());
				startActivity(preview);

				break;
			case R.id.rl_back:
				finish();
				break;
			case R.id.rl_change_content:
				setCompanyVideoUrl();
				break;
		}
	}
	protected void  setCompanyVideoUrl(){
		String url=etValue.getText().toString();
		if (StringUtil.isEmpty(url)){
			ToastUtil.showToast(getApplicationContext(),"视频的url地址不能为空");
			return;
		}
		// The server gets the text as typed, while the success path returns it trimmed.
		Paramats paramats=new Paramats("CompanyAction.SetCompanyVideoUrl",mUser.rentid);
		paramats.setParameter("rentid",mUser.rentid);
		paramats.setParameter("chainid",mUser.chainid);
		paramats.setParameter("userid",mUser.userid);
		paramats.setParameter("usertoken",mUser.userToken);
		paramats.setParameter("url",url);
		paramats.setParameter("companyid",mUser.xpartscompanyid);
		new ApiCaller2(new GetSldListener(this)).entrace("https://dc.service.example/appservice.asmx/", paramats,this,true);
	}

	private class GetSldListener extends DefaultHttpCallback {
		public GetSldListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			// A success response is only logged and its Message is never read before the screen
			// closes.
			LogFactory.createLog().i(result);
			Intent intent=new Intent();
			intent.putExtra("videourl",etValue.getText().toString().trim());
			setResult(RESULT_OK,intent);
			finish();
		}

		@Override
		public void onResponseFailed(String content) {
			// If the failure body does not parse, a generic server error toast is shown.
			ReturnValue retValue = GsonUtil.getPerson(content, ReturnValue.class);
			if (retValue != null) {
				ToastUtil.showToast(UpdatePromotionalVideo.this, retValue.Message);
			} else {
				ToastUtil.showToast(UpdatePromotionalVideo.this, getString(R.string.server_error));
			}

		}
	}
}
