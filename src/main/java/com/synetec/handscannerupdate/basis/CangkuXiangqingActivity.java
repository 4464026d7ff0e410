/*
 * Shows one store record received in the "cangkuModel" intent extra and lets the user edit or
 * delete it. onCreate fills four text views from the record and maps its flag to one of two
 * labels. The edit button passes the same record to CangkuXiugaiActivity under request code 0, and
 * onActivityResult reads the record that comes back and refills the views. The delete button sends
 * a BasStoreAction.DeleteStore request keyed by the record's id through ApiCaller2, and
 * DeleteStoreInfoListener reports the outcome. The isLoading flag is shared by onClick and the
 * listener and stops a second delete from going out while one is pending.
 */
package com.synetec.handscannerupdate.basis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.model.CangkuModel;
import com.synetec.wmsboard.R;

public class CangkuXiangqingActivity<V> extends BaseActivity implements View.OnClickListener {

	private TextView tv_cangkuxiangqing_name;
	private TextView tv_cangkuxiangqing_kind;
	private TextView tv_cangkuxiangqing_qiyong;
	private TextView tv_cangkuxiangqing_beizhu;
	private CangkuModel cangkuModel;
	/**
	 * Set just before a delete request is sent and cleared only when that request fails, so a
	 * failed delete can be retried but a pending or successful one cannot be sent again.
	 */
	boolean isLoading=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u_cangku_xiangqing);
		RelativeLayout rl_back=(RelativeLayout)findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		TextView tv_title =(TextView)findViewById(R.id.title);
		tv_title.setText("仓库详情");
		ImageView iv_search=(ImageView)findViewById(R.id.img_search);
		iv_search.setVisibility(View.INVISIBLE);
		TextView btn_cangkuxiangqing_update=(TextView)findViewById(R.id.btn_cangkuxiangqing_update);
		btn_cangkuxiangqing_update.setOnClickListener(this);
		// Precondition: the launching screen must supply a CangkuModel under "cangkuModel",
		// because the setText calls below dereference it with no null check.
		cangkuModel=(CangkuModel) getIntent().getSerializableExtra("cangkuModel");
		tv_cangkuxiangqing_name=(TextView)findViewById(R.id.tv_cangkuxiangqing_name);
		tv_cangkuxiangqing_kind=(TextView)findViewById(R.id.tv_cangkuxiangqing_kind);
		tv_cangkuxiangqing_qiyong=(TextView)findViewById(R.id.tv_cangkuxiangqing_qiyong);
		tv_cangkuxiangqing_beizhu=(TextView)findViewById(R.id.tv_cangkuxiangqing_beizhu);
		findViewById(R.id.tv_delete).setOnClickListener(this);
		tv_cangkuxiangqing_name.setText(cangkuModel.name);
		tv_cangkuxiangqing_kind.setText(cangkuModel.kindname);
		tv_cangkuxiangqing_beizhu.setText(cangkuModel.remark);
		// The flag is turned into text with toString and compared exactly with "0"; any other
		// value, such as "1", shows the second label.
		if(cangkuModel.flag.toString().equals("0")){
			tv_cangkuxiangqing_qiyong.setText("不启用");
		}else{
			tv_cangkuxiangqing_qiyong.setText("启用");
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the launched screen closes without setting result data, for example
		// through the back button in CangkuXiugaiActivity, and in that case nothing here changes.
		if(data !=null){
			// Request code 0 is the edit screen. Its result is passed on to this screen's caller
			// with RESULT_CANCELED.
			if(requestCode==0){
				setResult(RESULT_CANCELED);
				finish();
			}
			// The returned record replaces the one held here, so a later edit or delete uses the
			// edited values and the same id.
			cangkuModel=(CangkuModel) data.getSerializableExtra("cangkuModel");
			tv_cangkuxiangqing_name.setText(cangkuModel.name);
			tv_cangkuxiangqing_kind.setText(cangkuModel.kindname);

			tv_cangkuxiangqing_beizhu.setText(cangkuModel.remark);
			if(cangkuModel.flag.toString().equals("0.0")){
				tv_cangkuxiangqing_qiyong.setText("不启用");
			}else{
				tv_cangkuxiangqing_qiyong.setText("启用");
			}
		}
	}
	
	/**
	 * Deletes the record currently held, scoped by mUser.rentid. The answer arrives in
	 * DeleteStoreInfoListener, which closes the loading dialog that onClick opened.
	 */
	public void deleteStoreInfo(){
		Paramats paramats = new Paramats("BasStoreAction.DeleteStore", mUser.rentid);
		paramats.setParameter("storeid", cangkuModel.id);
		ApiCaller2 apiCaller2 = new ApiCaller2(new DeleteStoreInfoListener(this));
		apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
	}
	
	/**
	 * Both callbacks run against this activity: they close its load dialog, show its toasts and
	 * set its result.
	 */
	private class DeleteStoreInfoListener extends DefaultHttpCallback {

		public DeleteStoreInfoListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			// Success hands the caller empty name, enable and type extras with RESULT_CANCELED,
			// then closes.
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			ToastUtil.showToast(returnValue.Message);
			Intent intent =new Intent();
			intent.putExtra("name", "");
			intent.putExtra("et_cangku_qiyong", "");
			intent.putExtra("tv_warehouse_type", "");
			CangkuXiangqingActivity.this.setResult(Activity.RESULT_CANCELED, intent);
			finish();
		}

		@Override
		public void onResponseFailed(String result) {
			// Failure clears isLoading so the delete button works again. It shows the server's
			// Message when the body parses and the message is not empty, and otherwise the generic
			// server_error string.
			dismissLoadDialog();
			isLoading=false;
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if(returnValue != null && !StringUtil.isEmpty(returnValue.Message)){
				ToastUtil.showToast(CangkuXiangqingActivity.this, returnValue.Message);
			} else {
				ToastUtil.showToast(CangkuXiangqingActivity.this, getString(R.string.server_error));
			}
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.img_search:
			Intent intent1=new Intent(this,AddCangkuActivity.class);
			startActivity(intent1);
			break;
		case R.id.btn_cangkuxiangqing_update:
			Intent intent=new Intent(this,CangkuXiugaiActivity.class);
			intent.putExtra("cangkuModel", cangkuModel);
			startActivityForResult(intent,0);
			break;
		// showLoadDialog runs on every tap, but the request itself is sent only while isLoading is
		// false.
		case R.id.tv_delete:
			showLoadDialog();
			if(!isLoading){
				isLoading=true;
				deleteStoreInfo();
			}
			break;
		}

	}

}
