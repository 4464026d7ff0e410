/*
 * Shows a landing screen for a user still below full access and keeps that user's stored login
 * data current. The "v_level" intent extra, read before the views are bound, picks the greeting
 * and whether the authentication row shows. Every onResume, and every OK return from the
 * authentication screen, sends a login request with the stored code and password. The callback
 * writes the returned flags back into mUser, saves the user, and restyles the authentication
 * button. If the returned level is anything other than v1 or v2, the screen hands over to
 * UpdateMainActivity and closes. The exit row clears the saved user and goes back to login.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.ExperienceProductActivity;
import com.synetec.handscanner.ui.HjLoginActivity;
import com.synetec.handscanner.ui.HjRegisterActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.first.UpdateMainActivity;
import com.synetec.wmsboard.R;

//无资质的

public class OneKeyRegisterIndexActivity extends BaseActivity implements View.OnClickListener{
	
	TextView tv_title1,tv_title2;
	
	String v_level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppContext.getInstance().addActivity(this);
		setContentView(R.layout.activity_one_key_register_index);
		// initData has to come first, because initView reads v_level to choose the texts.
		initData();
		initView();
	}

	private void initData() {

		v_level = getIntent().getStringExtra("v_level");

	}

	private void initView() {

		findViewById(R.id.rl_to_apply).setOnClickListener(this);

		tv_title1 = (TextView) findViewById(R.id.tv_title1);
		tv_title2 = (TextView) findViewById(R.id.tv_title2);

		RelativeLayout rl_change_content = (RelativeLayout) findViewById(R.id.rl_change_content);
		rl_change_content.setVisibility(View.VISIBLE);
		rl_change_content.setOnClickListener(this);
		TextView tv_change_content = (TextView) findViewById(R.id.tv_change_content);
		tv_change_content.setText("退出");

		TextView tv_title = (TextView) findViewById(R.id.tv_title);

        if(mUser!=null){
            tv_title.setText(mUser.chainname);
        }

		ImageView mImageView = (ImageView) findViewById(R.id.iv_level);
		mImageView.setVisibility(View.VISIBLE);
		mImageView.setImageResource(R.mipmap.iv_one_key_register_level);

		tvGoAuthor = (TextView) findViewById(R.id.tv_go_author);

		findViewById(R.id.rl_contact_phone).setOnClickListener(this);
		findViewById(R.id.rl_back).setVisibility(View.GONE);//隐藏返回按钮

		tvAuthentication = (TextView) findViewById(R.id.tv_authentication);

		findViewById(R.id.rl_go_authentication).setOnClickListener(this);
		
		findViewById(R.id.rl_experience_product).setOnClickListener(this);

		TextView tv_dialog = (TextView) findViewById(R.id.tv_dialog);
		tv_dialog.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );

		// Only the exact values "v1" and "v2" change anything. For any other value the title texts
		// and the authentication row keep their layout defaults.
		if(StringUtil.isSame(v_level, "v1")){//不是企业用户，去认证。
			tv_title1.setText("尊敬的注册用户,您好,");
			tv_title2.setText(" 感谢您对于车商通店铺的支持和关注，特邀请您进行企业认证，以便您能获得更高的权限，更好的服务，谢谢：");
			findViewById(R.id.rl_go_authentication).setVisibility(View.VISIBLE);
		}else if(StringUtil.isSame(v_level, "v2")){//是企业用户，去报名。
			tv_title1.setText("尊敬的车商通用户，您好,");
			tv_title2.setText(" 感谢您对于车商通的支持和关注，特邀请您去申请车商通产品，以便您能获得更高的权限，更好的服务，谢谢: ");
			findViewById(R.id.rl_go_authentication).setVisibility(View.GONE);
		}

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_change_content:
				// The user is cleared before login opens, and finish() removes this screen, so
				// Back from login cannot come back here.
				DataUtil.clearCurrentUser(this);
				Intent intent = new Intent(this, HjLoginActivity.class);
				startActivity(intent);
				this.finish();
				break;
			// ACTION_DIAL opens the dialer with the number filled in, so it needs no call-phone
			// permission at runtime.
			case R.id.rl_contact_phone:// 联系客服
				// 声明一个意图
				intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:400-000-0000"));
				// 执行动作
				startActivity(intent);
				break;
				
			// Request code 99 is the one onActivityResult checks, so only this path triggers an
			// extra refresh when it returns RESULT_OK.
			case R.id.rl_go_authentication:// 去申请汽配认证界面
				intent = new Intent(this, HjRegisterActivity.class);
				intent.putExtra("authentication", 1);
				startActivityForResult(intent, 99);
				break;

			// Started without a result, so the only refresh after returning comes from onResume.
			case R.id.rl_to_apply:// 去申请汽配产品
				intent = new Intent(this, HjRegisterActivity.class);
				intent.putExtra("authentication",
						2);
				startActivity(intent);
				break;
			case R.id.rl_experience_product://体验产品
				startActivity(new Intent(this,ExperienceProductActivity.class));
				break;
			default:
				break;
		}
	}

	/**
	 * Set in initView and later restyled by the login callback, so initView must have run before
	 * any response arrives.
	 */
	TextView tvGoAuthor,tvAuthentication;

	@Override protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Android calls this before onResume, and onResume also calls login. An OK return from
		// request 99 therefore sends the login request twice.
		if (requestCode == 99 && resultCode == RESULT_OK) {
			login();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first display right after onCreate and again whenever the screen returns to the
		// foreground, so the status button reflects the latest server state.
		login();
	}

	private void login() {
		// Credentials come from the mUser field inherited from BaseActivity. The response
		// overwrites its token and level fields.
		Paramats paramats = new Paramats("XtUserAction.AppLogin");
		paramats.setParameter("code", mUser.code);
		paramats.setParameter("pwd", mUser.password);

		ApiCaller2 apiCaller = new ApiCaller2(new LoginHttpListener3(OneKeyRegisterIndexActivity.this));
		apiCaller.entrace("https://dc.service.example/appservice.asmx/",
				paramats, OneKeyRegisterIndexActivity.this, false);
	}

	private class LoginHttpListener3 extends DefaultHttpCallback {
		public LoginHttpListener3(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {

			// isadmin, logintoken and id come from the "key" data table and pass through ifNull.
			// isPass and level are plain data fields read as they are.
			ReturnValue returnValue = GsonUtil.getPerson(json,
					ReturnValue.class);
			String isadmin = StringUtil.ifNull(returnValue
					.getDataTableFieldValue("key", "isadmin"));
			String logintoken = StringUtil.ifNull(returnValue
					.getDataTableFieldValue("key", "logintoken"));
			String datecenter_id = StringUtil.ifNull(returnValue
					.getDataTableFieldValue("key", "id"));
			String isPass = returnValue.getDataFieldValue("isPass");
			String level =  returnValue.getDataFieldValue("level");
			mUser.isadmin = isadmin;
			mUser.logintoken = logintoken;
			mUser.level = level;
			mUser.datecenterId = datecenter_id;
			// The updated user is saved before any UI change or navigation, so later screens read
			// the fresh token and level.
			DataUtil.addUser(OneKeyRegisterIndexActivity.this, mUser);

			// isPass is compared as a number. For example "2" parses to 2.0 and shows "认证中" on the
			// grey background. Values other than 0, -1 or 2 leave the button unchanged.
			if(StringUtil.parseDouble(isPass) == 0){//未认证
				tvGoAuthor.setText("去认证");
				tvGoAuthor.setTextColor(getResources().getColor(R.color.white));
				tvGoAuthor
						.setBackgroundResource(R.drawable.blue_back_corners_boder);
			}else if(StringUtil.parseDouble(isPass) == -1){//认证失败
				tvAuthentication.setText("1.认证失败，请重新提交相关资料，谢谢");
				tvAuthentication.setTextColor(getResources().getColor(
						R.color.red_color));

				tvGoAuthor.setText("去认证");
				tvGoAuthor.setTextColor(getResources().getColor(R.color.white));
				tvGoAuthor
						.setBackgroundResource(R.drawable.blue_back_corners_boder);
			}else if(StringUtil.parseDouble(isPass) == 2){//认证中
				tvGoAuthor.setText("认证中");
				tvGoAuthor.setTextColor(getResources().getColor(R.color.black));
				tvGoAuthor
						.setBackgroundResource(R.drawable.zong_back_corners_boder);
			}
			// The level comparison ignores case. For example "V3" becomes "v3", matches neither
			// value, and opens UpdateMainActivity. An empty level keeps the user on this screen.
			if(!StringUtil.isEmpty(level) &&
					!StringUtil.isSame(level.toLowerCase(), "v1") && !StringUtil.isSame(level.toLowerCase(), "v2")){
				Intent intent = new Intent(OneKeyRegisterIndexActivity.this, UpdateMainActivity.class);
				startActivity(intent);
				OneKeyRegisterIndexActivity.this.finish();
			}
		}

		/**
		 * Failures are ignored here, so the button keeps its previous state.
		 */
		@Override
		public void onResponseFailed(String json) {
		}

	}

}
