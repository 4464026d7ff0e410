/*
 * Collects a new chain's name, phone, contact person, contact mobile, email, business type,
 * main-chain flag, enabled flag and a province/city/district address, then posts them to the ERP
 * endpoint as "ChainAction.AddChain". The address is picked in three cascading levels: onClick
 * calls getProviceOrCityOrPlace with the parent id and a level tag, and the picker callback writes
 * the chosen id and name into that level. The ids provideIdStr, cityId and quyuId use 0 to mean
 * "not chosen". Both onClick (before it opens a lower picker) and addLiansuo (before it sends)
 * check for that 0. AddLiansuoListener handles the reply: on success it shows the server's message
 * and closes the screen, and on failure it only shows a message.
 */
package com.synetec.handscannerupdate.basis;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Place;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.basis.model.LiansuoDetailModel;
import com.synetec.handscannerupdate.basis.model.LiansuoModel;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AddLiansuoActivity extends BaseActivity implements View.OnClickListener {
	/*
		true  启用 false 停用
	 */
	private CheckBox cb_addliansuo_qiyong;
	//选择连锁业务类型
	private TextView tv_liansuo_zhiying;
	//选择连锁名称
	private EditText et_liansuo_name;
	//选择连锁电话
	private EditText et_liansuo_tel;
	//选择连锁联系人
	private EditText et_liansuo_contactman;
	//选择连锁联系人联系方式
	private EditText et_liansuo_contactmanmobile;
	//选择连锁邮箱
	private EditText et_liansuo_email;
	//选择连锁地址的名称
	private EditText et_liansuo_adresss_detail;
	//是否主连锁
	private TextView tv_liansuo_ismain;
	LiansuoDetailModel liansuoDetailModel;
	private LiansuoModel liansuoModel;
	private String ismain;
	//省级区域信息
	private TextView tv_liansuo_adress_sheng;
	//市级区域信息
	private TextView tv_liansuo_adresss_shi;
	//县级区域信息
	private TextView tv_liansuo_adresss_qu;
	/**
	 * Ids of the chosen city, province and district; 0 means not chosen. The picker callback sets
	 * them, onClick gates the lower pickers on them, and addLiansuo refuses to send while any of
	 * them is 0.
	 */
	int cityId;
	int provideIdStr;
	int quyuId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u_add_liansuo);
		initUI();
		liansuoModel = (LiansuoModel) getIntent().getSerializableExtra("liansuoModel");
	}

	/**
	 * Validates in a fixed order: name, contact person, province, city, district, detail address,
	 * then contact mobile. The first failure shows a toast and returns before any request is built
	 * or sent. Chain phone and email are sent as typed, without checks.
	 */
	private void addLiansuo() {
		Paramats paramats = new Paramats("ChainAction.AddChain", mUser.rentid);
		ismain = tv_liansuo_ismain.getText().equals("是") ? "1" : "0";
		paramats.setParameter("ismain", ismain);
		if (et_liansuo_name.getText().toString().equals("")) {
			ToastUtil.showToast("请补充完连锁名称信息");
			return;
		}
		if (et_liansuo_contactman.getText().toString().equals("")) {
			ToastUtil.showToast("请补充完连锁负责人信息");
			return;
		}
		if (provideIdStr == 0) {
			ToastUtil.showToast("请补充完连锁省份信息");
			return;
		}
		if (cityId == 0) {
			ToastUtil.showToast("请补充完连锁城市信息");
			return;
		}
		if (quyuId == 0) {
			ToastUtil.showToast("请补充完连锁县区信息");
			return;
		}
		if (et_liansuo_adresss_detail.getText().toString().equals("")) {
			ToastUtil.showToast("请补充完详细地址信息");
			return;
		}
		// The contact mobile must pass StringUtil.IsValidMobileNo, so an empty mobile is rejected
		// only if that check rejects it.
		if (!StringUtil.IsValidMobileNo(et_liansuo_contactmanmobile.getText().toString())) {
			ToastUtil.showToast("请输入正确手机号信息");
			return;
		}
		paramats.setParameter("cityId", cityId);
		// Names are taken from the address labels, which the picker fills together with the
		// matching ids.
		paramats.setParameter("cityName", tv_liansuo_adresss_shi.getText());
		paramats.setParameter("areaId", quyuId);
		paramats.setParameter("areaName", tv_liansuo_adresss_qu.getText());
		paramats.setParameter("provideId", provideIdStr);
		paramats.setParameter("provideName", tv_liansuo_adress_sheng.getText());
		paramats.setParameter("contactmanmobile", et_liansuo_contactmanmobile.getText().toString());
		paramats.setParameter("chainname", et_liansuo_name.getText().toString());
		paramats.setParameter("chaintel", et_liansuo_tel.getText().toString());
		paramats.setParameter("contactman", et_liansuo_contactman.getText().toString());
		paramats.setParameter("email", et_liansuo_email.getText().toString());
		paramats.setParameter("chainAddress", et_liansuo_adresss_detail.getText().toString());
		// Maps the business-type label to its code, for example "加盟" gives "1" and "财务" gives "9".
		// Any label not listed falls back to "0", the same code as "直营".
		String s = tv_liansuo_zhiying.getText().toString();
		String data = "";
		if (StringUtil.isSame(s, "直营")) {
			data = "0";
		} else if (StringUtil.isSame(s, "加盟")) {
			data = "1";
		} else if (StringUtil.isSame(s, "合作")) {
			data = "2";
		} else if (StringUtil.isSame(s, "总部")) {
			data = "3";
		} else if (StringUtil.isSame(s, "服务平台")) {
			data = "4";
		} else if (StringUtil.isSame(s, "财务")) {
			data = "9";
		} else {
			data = "0";
		}
		paramats.setParameter("chaintypeid", data);
		// The enabled checkbox is sent as 1 when checked and 0 otherwise.
		paramats.setParameter("flag", cb_addliansuo_qiyong.isChecked() ? 1 : 0);
		// No loading dialog is shown for this request, and nothing stops a second tap on save from
		// sending it again.
		new ApiCaller2(new AddLiansuoListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	/**
	 * 添加连锁回调函数。
	 */
	private class AddLiansuoListener extends DefaultHttpCallback {
		public AddLiansuoListener(Context context) {
			super(context);
		}

		/**
		 * On success, records the "staff_chain_add" event with both Umeng and Baidu stats, shows
		 * the server's Message from the parsed ReturnValue, and closes the screen.
		 */
		@Override
		public void onResponseSuccess(String response) {
			MobclickAgent.onEvent(AddLiansuoActivity.this, "staff_chain_add", UmengparameterUtils.setParameter());
			StatService.onEvent(AddLiansuoActivity.this, "staff_chain_add", "staff_chain_add", 1, UmengparameterUtils.setParameter());
			LogFactory.createLog().i(response);
			ReturnValue returnvalue = GsonUtil.getPerson(response, ReturnValue.class);
			ToastUtil.showToast(returnvalue.Message);
			finish();
		}

		@Override
		public void onResponseFailed(String failedMsg) {
			// The failure text is parsed as a ReturnValue. When parsing yields null, the generic
			// server_error string is shown instead.
			ReturnValue returnvalue = GsonUtil.getPerson(failedMsg, ReturnValue.class);
			if (returnvalue != null) {
				ToastUtil.showToast(AddLiansuoActivity.this, returnvalue.Message);
			} else {
				ToastUtil.showToast(AddLiansuoActivity.this, getString(R.string.server_error));
			}
		}
	}

	/**
	 * Binds the form views and turns the title bar's confirm view into a visible "保存" button that
	 * triggers addLiansuo. The type row, the main-chain row and the three address labels all route
	 * their clicks to onClick.
	 */
	private void initUI() {
		((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("连锁添加");
		TextView tv_save = (TextView) findViewById(R.id.title_sure);
		tv_save.setVisibility(View.VISIBLE);
		tv_save.setText("保存");
		tv_save.setBackground(null);
		tv_save.setOnClickListener(this);
		((ImageView) findViewById(R.id.img_search)).setVisibility(View.INVISIBLE);
		et_liansuo_name = (EditText) findViewById(R.id.et_liansuo_name);
		et_liansuo_tel = (EditText) findViewById(R.id.et_liansuo_tel);
		et_liansuo_contactman = (EditText) findViewById(R.id.et_liansuo_contactman);
		et_liansuo_contactmanmobile = (EditText) findViewById(R.id.et_liansuo_contactmanmobile);
		et_liansuo_email = (EditText) findViewById(R.id.et_liansuo_email);
		et_liansuo_adresss_detail = (EditText) findViewById(R.id.et_liansuo_adresss_detail);
		tv_liansuo_adress_sheng = (TextView) findViewById(R.id.tv_liansuo_adress_sheng);
		tv_liansuo_adresss_shi = (TextView) findViewById(R.id.tv_liansuo_adresss_shi);
		tv_liansuo_adresss_qu = (TextView) findViewById(R.id.tv_liansuo_adresss_qu);
		tv_liansuo_zhiying = (TextView) findViewById(R.id.tv_liansuo_zhiying);
		tv_liansuo_ismain = (TextView) findViewById(R.id.tv_liansuo_ismain);
		cb_addliansuo_qiyong = (CheckBox) findViewById(R.id.cb_addliansuo_qiyong);
		LinearLayout llTimeStart = (LinearLayout) findViewById(R.id.ll_liansuo_zhiying);
		LinearLayout llTimeEnd = (LinearLayout) findViewById(R.id.ll_liansuo_ismain);
		llTimeStart.setOnClickListener(this);
		llTimeEnd.setOnClickListener(this);
		tv_liansuo_adress_sheng.setOnClickListener(this);
		tv_liansuo_adresss_shi.setOnClickListener(this);
		tv_liansuo_adresss_qu.setOnClickListener(this);
		InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm2.showSoftInputFromInputMethod(et_liansuo_name.getWindowToken(), 0);
	}

	/*
		0:所有省
		1、该省所有市
		2、该市所有区

	 */
	private void getProviceOrCityOrPlace(int parentid, final View v, final int tag) {
		// The loading dialog is dismissed in both sucess and failue, so every request path closes
		// it. A null result closes the dialog without opening a picker.
		showLoadDialog();
		CommonBase.getSSQList(mUser, this, new BaseResult() {

			@Override
			public void sucess(Object msg) {
				dismissLoadDialog();
				if (msg != null) {
					List<Place> mList = (List<Place>) msg;
					// The fetched places open in a popup at the bottom of the screen, and its
					// callback receives the chosen Place, whose dicid and dicname fill the level
					// selected by tag.
					new SelectPicPopupWindow03(AddLiansuoActivity.this,
							51, (List) mList, new SelectPicPopupWindow03.ClickInemListener() {

						@Override
						public void result(Object msg) {
							Place place = (Place) msg;
							// Picking a province or city clears the levels below it, so they must
							// be picked again under the new parent.
							if (tag == 0) {
								provideIdStr = place.dicid;
								tv_liansuo_adress_sheng.setText(place.dicname);
								cityId = 0;
								tv_liansuo_adresss_shi.setText("");
								quyuId = 0;
								tv_liansuo_adresss_qu.setText("");
							} else if (tag == 1) {
								cityId = place.dicid;
								tv_liansuo_adresss_shi.setText(place.dicname);
								quyuId = 0;
								tv_liansuo_adresss_qu.setText("");
							} else if (tag == 2) {
								quyuId = place.dicid;
								tv_liansuo_adresss_qu.setText(place.dicname);
							}
						}
					}).showAtLocation(v, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
				}

			}

			@Override
			public void failue() {
				dismissLoadDialog();
			}

		}, parentid);
	}

	/**
	 * Holds the most recent type or main-flag popup; each click builds a new one.
	 */
	SelectPicPopupWindow03 stockEarlyWarnType;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_liansuo_ismain:
				// Reset to null so the following check always builds a fresh popup whose callback
				// writes into this row's label.
				stockEarlyWarnType = null;
				if (stockEarlyWarnType == null) {
					stockEarlyWarnType = new SelectPicPopupWindow03(AddLiansuoActivity.this, 15, null, new SelectPicPopupWindow03.ClickInemListener() {

						@Override
						public void result(Object msg) {
							// The chosen text becomes the label that addLiansuo compares with "是"
							// to decide ismain.
							tv_liansuo_ismain.setText(msg.toString());
						}
					});
				}
				stockEarlyWarnType.showAtLocation((View) findViewById(R.id.ll_liansuo_ismain), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
				break;
			case R.id.ll_liansuo_zhiying:
				stockEarlyWarnType = null;
				if (stockEarlyWarnType == null) {
					stockEarlyWarnType = new SelectPicPopupWindow03(AddLiansuoActivity.this, 14, null, new SelectPicPopupWindow03.ClickInemListener() {

						@Override
						public void result(Object msg) {
							// The chosen text becomes the label that addLiansuo maps to a
							// chaintypeid code.
							tv_liansuo_zhiying.setText(msg.toString());
						}
					});
				}
				stockEarlyWarnType.showAtLocation((View) findViewById(R.id.tv_liansuo_zhiying), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
				break;
			case R.id.tv_liansuo_adress_sheng:
				/**
				 * 根据获取的省份、市区、县级id  分别加载省市 县区信息
				 */
				getProviceOrCityOrPlace(0, v, 0);
				break;
			case R.id.tv_liansuo_adresss_shi:
				// A city list needs a province id; 0 means none was chosen yet.
				if (provideIdStr == 0) {
					ToastUtil.showToast("请先选择省");
					return;
				}
				getProviceOrCityOrPlace(provideIdStr, v, 1);
				break;
			case R.id.tv_liansuo_adresss_qu:
				// A district list needs a city id; a city can only be chosen after a province, and
				// choosing a new province resets cityId to 0.
				if (cityId == 0 || provideIdStr == 0) {
					ToastUtil.showToast("请先选择市");
					return;
				}
				getProviceOrCityOrPlace(cityId, v, 2);
				break;
			case R.id.rl_back:
				finish();
				break;
			case R.id.title_sure:
				addLiansuo();
				break;
		}
	}
}
