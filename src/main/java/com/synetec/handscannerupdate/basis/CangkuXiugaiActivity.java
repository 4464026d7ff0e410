/*
 * Lets the user change a store record received in the "cangkuModel" extra and sends the change to
 * the server. onCreate fills the name, kind name, enabled checkbox and remark from the record.
 * Tapping the kind field loads the kind list with CommonBase.getStoreKindList, shows it in a
 * SelectPicPopupWindow03 and stores the pick in keymodel. The confirm button checks the name and
 * posts BasStoreAction.EditStore. On success, XiugaiStoreInfoListener copies the form values into
 * the same record and returns it under "cangkuModel" with RESULT_CANCELED, which
 * CangkuXiangqingActivity reads in onActivityResult.
 */
package com.synetec.handscannerupdate.basis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.basis.model.CangkuModel;
import com.synetec.handscannerupdate.basis.model.KeyModel;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CangkuXiugaiActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_addcangku_name;
	private TextView tv_addcangku_type;
	private ImageView iv_addcangku_type;
	private CheckBox cb_addcangku_qiyong;
	private EditText et_addcangku_beizhu;
	private CangkuModel cangkuModel;
	/**
	 * Holds the kind picked in the popup; while it is null, the edit request reuses the record's
	 * existing kind code.
	 */
	private KeyModel keymodel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u_add_cangku);
		RelativeLayout rl_back=(RelativeLayout)findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		TextView tv_title =(TextView)findViewById(R.id.title);
		tv_title.setText("修改仓库");
		ImageView iv_search=(ImageView)findViewById(R.id.img_search);
		iv_search.setVisibility(View.INVISIBLE);
		cangkuModel=(CangkuModel) getIntent().getSerializableExtra("cangkuModel");
		if(cangkuModel==null){
			keymodel=new KeyModel("", "");
			keymodel.value=cangkuModel.name;
			keymodel.key=cangkuModel.id;
		}
		TextView title_sure =(TextView)findViewById(R.id.title_sure);
		title_sure.setVisibility(View.VISIBLE);
		title_sure.setOnClickListener(this);

		et_addcangku_name=(EditText)findViewById(R.id.et_addcangku_name);
		tv_addcangku_type=(TextView)findViewById(R.id.tv_addcangku_type);
		cb_addcangku_qiyong=(CheckBox)findViewById(R.id.cb_addcangku_qiyong);
		et_addcangku_beizhu=(EditText)findViewById(R.id.et_addcangku_beizhu);
		tv_addcangku_type.setOnClickListener(this);
		et_addcangku_name.setText(cangkuModel.name);
		tv_addcangku_type.setText(cangkuModel.kindname);

		// The checkbox is checked only when StringUtil.subZeroAndDot of the flag equals "1"; any
		// other result leaves it unchecked.
		if(StringUtil.subZeroAndDot(cangkuModel.flag).equals("1")){
			cb_addcangku_qiyong.setChecked(true);
		}else{
			cb_addcangku_qiyong.setChecked(false);

		}
		et_addcangku_beizhu.setText(cangkuModel.remark);
	}
	private void xiugaiStoreInfo(){
		// An empty name only shows a toast and sends nothing. The name is not trimmed, so a name
		// made only of spaces passes, and the remark may be empty.
		if(et_addcangku_name.getText().toString().equals("")){
			ToastUtil.showToast("请补充完仓库名称信息");
		}else{
			Paramats paramats = new Paramats("BasStoreAction.EditStore", mUser.rentid);
			paramats.setParameter("rentid", mUser.rentid);
			paramats.setParameter("chainid", mUser.chainid);
			paramats.setParameter("userid", mUser.userid);
			paramats.setParameter("usertoken", mUser.userToken);
			paramats.setParameter("remark", et_addcangku_beizhu.getText().toString());
			paramats.setParameter("depid", "");
			paramats.setParameter("depname", "");
			// The checkbox maps to flag "1" or "0", and the success handler writes the same two
			// strings back into the record.
			if(cb_addcangku_qiyong.isChecked()){
				paramats.setParameter("flag", "1");
			}else{
				paramats.setParameter("flag", "0");
			}
			paramats.setParameter("name", et_addcangku_name.getText().toString());
			// Example: if the user never opens the kind popup, keymodel stays null and kind is
			// sent as cangkuModel.kind; after a pick, the picked KeyModel's key is sent instead.
			if(keymodel==null){
				paramats.setParameter("kind", cangkuModel.kind);
			}else{
				paramats.setParameter("kind", keymodel.key);
			}
			// storeid tells the server which record to edit. It comes from the record passed in
			// and is never changed on this screen.
			paramats.setParameter("storeid", cangkuModel.id);
			ApiCaller2 apiCaller2 = new ApiCaller2(new XiugaiStoreInfoListener(this));
			apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
		}
	}
	private class XiugaiStoreInfoListener extends DefaultHttpCallback {

		public XiugaiStoreInfoListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			// Records a warehouse_alter event with both analytics services before the record is
			// updated.
			MobclickAgent.onEvent(CangkuXiugaiActivity.this, "warehouse_alter", UmengparameterUtils.setParameter());
			StatService.onEvent(CangkuXiugaiActivity.this, "warehouse_alter", "warehouse_alter", 1, UmengparameterUtils.setParameter());
			LogFactory.createLog().i(result);
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			ToastUtil.showToast("修改成功");
			Intent data = new Intent();
			// The form values are written into the same CangkuModel that was received. The
			// returned extra therefore keeps the original id, and its name, kind name, remark and
			// flag come from the form as it stood at save time.
			cangkuModel.name = et_addcangku_name.getText().toString();
			cangkuModel.kindname = tv_addcangku_type.getText().toString();
			cangkuModel.remark = et_addcangku_beizhu.getText().toString();
			if(cb_addcangku_qiyong.isChecked()){
				cangkuModel.flag="1";
			}else{
				cangkuModel.flag="0";
			}
			data.putExtra("cangkuModel",cangkuModel);
			// RESULT_CANCELED is used even on success; the caller acts on the non-null data and
			// the request code, not on the result code.
			CangkuXiugaiActivity.this.setResult(Activity.RESULT_CANCELED, data);
			finish();
		}

		@Override
		public void onResponseFailed(String result) {
			// Failure leaves the screen open with the form intact, so the user can change it and
			// save again. It shows the server's Message when the body parses, and otherwise the
			// server_error string.
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if(returnValue != null){
				ToastUtil.showToast(CangkuXiugaiActivity.this, returnValue.Message);
			} else {
				ToastUtil.showToast(CangkuXiugaiActivity.this, getString(R.string.server_error));
			}
		}

	}
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.title_sure:
				xiugaiStoreInfo();
				break;
			case R.id.tv_addcangku_type:
				// The kind list is fetched again on every tap. Each entry of the returned Map
				// becomes one KeyModel, in the map's iteration order. A null map shows no popup,
				// and failue does nothing, so a failed fetch gives no feedback.
				CommonBase.getStoreKindList(mUser, this, new BaseActivity.BaseResult() {
					@Override
					public void sucess(Object t) {
						List<Object> mStore = new ArrayList<>();
						Map<Object, Object> map = (Map<Object, Object>) t;
						if (map != null) {
							for (Map.Entry<Object, Object> entry : map.entrySet()) {
								Object key = entry.getKey();
								Object value = entry.getValue();
								KeyModel carBean = new KeyModel(key, value);
								mStore.add(carBean);
							}

							SelectPicPopupWindow03 menuWindow = new SelectPicPopupWindow03(CangkuXiugaiActivity.this, 16, mStore, new SelectPicPopupWindow03.ClickInemListener() {

								@Override
								public void result(Object obj1) {
									// The picked item becomes keymodel: its key is sent as kind on
									// save, and its value is shown in the field, which is the text
									// the success handler copies into kindname.
									keymodel=(KeyModel)obj1;

									tv_addcangku_type.setText(""+keymodel.value);
								}
							});
							menuWindow.showAtLocation(v, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
						}
					}
					@Override
					public void failue() {
					}
				});
				break;
			default:
				break;
		}

	}

}
