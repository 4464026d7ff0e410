/*
 * Shows a business-status dashboard whose figures come from one server call per selected period
 * tag ("now", "yesterday", "thisweek" or "thismonth"). initView binds the views and listeners and
 * then requests "now". Tapping a period tab restyles the tab strip through selectBackGround and
 * calls getJingYing, which records the tag in str_tag and posts the request with the logged-in
 * user's identifiers. The GetJingYing callback reads three tables from the reply: non-empty
 * "dtManage" and "dtManageDetail" rows replace the two shared lists, and initDatas redraws from
 * the first row of each, while the first "wx" row is written straight to three counters. Other
 * taps open detail screens; the sales and purchase detail taps pass a flag chosen from str_tag, so
 * they follow the last requested period.
 */
package com.synetec.handscannerupdate.statistics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.JingYingInfoEndModle;
import com.synetec.handscannerupdate.mymodle.JingYingInfoModle;
import com.synetec.handscannerupdate.mymodle.WechatStatisticsBean;
import com.synetec.handscannerupdate.warehouse.StockEarlyWarnActivity;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, so every registered view is dispatched through the single switch
 * in onClick by view id.
 */
public class JingYingActivity extends BaseActivity implements View.OnClickListener {

	RelativeLayout rl_back;
	RelativeLayout rl_search;
	TextView tv_title;

	TextView tv_yuer;
	TextView tv_time;
	TextView tv_yingShou; // 客户应收
	TextView tv_yingFu; // 供应商应付
	TextView tv_pinZhong; // 品种
	TextView tv_jinEr; // 金额

	TextView tv_pinZhong1; // 品种
	TextView tv_jinEr1; // 金额

	TextView tv_pinZhong2; // 品种
	TextView tv_jinEr2; // 金额

	TextView tv_pinZhong3; // 品种
	TextView tv_shuLiang; // 数量
	TextView tv_xiaoShouEr; // 销售额
	TextView tv_xiaoShouMoney; // 昨日
	TextView tv_xiaoShou1; // 近7天
	TextView tv_tongQi1; // 同期14天前
	TextView tv_xiaoShou2; // 近30天
	TextView tv_tongQi2; // 同期60天前

	TextView tvCustomerNumber;
	TextView tvOpenUpNumber;
	TextView tvSuccessSendMessage;

	TextView tv_nowTodey; // 今日
	TextView tv_qian1Todey; // 昨日
	TextView tv_jin7Todey; // 本周
	TextView tv_jin30Todey; // 本月

	View view1;
	View view2;
	View view3;
	View view4;

	TextView tv_shouRu; // 收入
	TextView tv_zhiChu; // 支出
	TextView tv_xiaoShouDanNums;
	TextView tv_xiaoShouPinZhong;
	TextView tv_xiaoShouShuLiangNums;
	TextView tv_caiGouDanNums;
	TextView tv_caiGouPinZhong;
	TextView tv_caiGouShuLiang;
	TextView tv_zongEr; // 总额
	TextView tv_maoLi; // 毛利
	TextView tv_zongEr1; // 总额

	LinearLayout lr_yuEr; // 结余详情
	LinearLayout lr_keHu; // 客对账
	LinearLayout lr_gongYingShang; // 供应商对账
	LinearLayout lr_kuCun; // 库存预警
	LinearLayout lr_zhiXiao; // 滞销查询
	LinearLayout lr_yuJing; // 进货预警

	/**
	 * Both lists are cleared and refilled only by the response callback, and initDatas reads only
	 * their first element.
	 */
	List<JingYingInfoModle> jingYingModles = new ArrayList<JingYingInfoModle>();
	List<JingYingInfoEndModle> jingYingEndModles = new ArrayList<JingYingInfoEndModle>();
	/**
	 * Set at the start of every getJingYing call, even when no request is sent, and read later by
	 * the sales and purchase detail taps.
	 */
	public String str_tag = "";// 例如 thisweek 本周

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u_jingying);

		initView();
	}

	public void initView() {
		findViewById(R.id.rl_back).setOnClickListener(this);

		// The search button is hidden on this screen and gets no listener.
		findViewById(R.id.rl_search).setVisibility(View.GONE);

		lr_yuEr = (LinearLayout) findViewById(R.id.lr_yuEr);
		lr_keHu = (LinearLayout) findViewById(R.id.lr_keHu);
		lr_gongYingShang = (LinearLayout) findViewById(R.id.lr_gongYingShang);
		lr_kuCun = (LinearLayout) findViewById(R.id.lr_kuCun);
		lr_zhiXiao = (LinearLayout) findViewById(R.id.lr_zhiXiao);
		lr_yuJing = (LinearLayout) findViewById(R.id.lr_yuJing);

		tv_title = (TextView) findViewById(R.id.title);

		tv_yuer = (TextView) findViewById(R.id.tv_yuer);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_yingShou = (TextView) findViewById(R.id.tv_yingShou);
		tv_yingFu = (TextView) findViewById(R.id.tv_yingFu);
		tv_pinZhong = (TextView) findViewById(R.id.tv_pinZhong);
		tv_jinEr = (TextView) findViewById(R.id.tv_jinEr);

		tv_pinZhong1 = (TextView) findViewById(R.id.tv_pinZhong1);
		tv_jinEr1 = (TextView) findViewById(R.id.tv_jinEr1);

		tv_pinZhong2 = (TextView) findViewById(R.id.tv_pinZhong2);
		tv_jinEr2 = (TextView) findViewById(R.id.tv_jinEr2);

		tv_pinZhong3 = (TextView) findViewById(R.id.tv_pinZhong3);
		tv_shuLiang = (TextView) findViewById(R.id.tv_shuLiang);
		tv_xiaoShouEr = (TextView) findViewById(R.id.tv_xiaoShouEr);
		tv_xiaoShouMoney = (TextView) findViewById(R.id.tv_xiaoShouMoney);
		tv_xiaoShou1 = (TextView) findViewById(R.id.tv_xiaoShou1);
		tv_xiaoShou2 = (TextView) findViewById(R.id.tv_xiaoShou2);
		tv_tongQi1 = (TextView) findViewById(R.id.tv_tongQi1);
		tv_tongQi2 = (TextView) findViewById(R.id.tv_tongQi2);

		tv_nowTodey = (TextView) findViewById(R.id.tv_nowTodey);
		tv_qian1Todey = (TextView) findViewById(R.id.tv_qian1Todey);
		tv_jin7Todey = (TextView) findViewById(R.id.tv_jin7Todey);
		tv_jin30Todey = (TextView) findViewById(R.id.tv_jin30Todey);

		view1 = (View) findViewById(R.id.view1);
		view2 = (View) findViewById(R.id.view2);
		view3 = (View) findViewById(R.id.view3);
		view4 = (View) findViewById(R.id.view4);

		tv_shouRu = (TextView) findViewById(R.id.tv_shouRu);
		tv_zhiChu = (TextView) findViewById(R.id.tv_zhiChu);
		tv_xiaoShouDanNums = (TextView) findViewById(R.id.tv_xiaoShouDanNums);
		tv_xiaoShouPinZhong = (TextView) findViewById(R.id.tv_xiaoShouPinZhong);
		tv_xiaoShouShuLiangNums = (TextView) findViewById(R.id.tv_xiaoShouShuLiangNums);
		tv_caiGouDanNums = (TextView) findViewById(R.id.tv_caiGouDanNums);
		tv_caiGouPinZhong = (TextView) findViewById(R.id.tv_caiGouPinZhong);
		tv_caiGouShuLiang = (TextView) findViewById(R.id.tv_caiGouShuLiang);
		tv_zongEr = (TextView) findViewById(R.id.tv_zongEr);
		tv_maoLi = (TextView) findViewById(R.id.tv_maoLi);
		tv_zongEr1 = (TextView) findViewById(R.id.tv_zongEr1);
		tv_title.setText("经营状况");

		// The four period tabs and the detail rows share this activity as listener, so each needs
		// a case in onClick to do anything.
		findViewById(R.id.lr_weekMark).setOnClickListener(this);
		findViewById(R.id.lr_monthMark).setOnClickListener(this);
		findViewById(R.id.lr_inMark).setOnClickListener(this);
		findViewById(R.id.lr_inPurchase).setOnClickListener(this);
		tv_nowTodey.setOnClickListener(this);
		tv_qian1Todey.setOnClickListener(this);
		tv_jin7Todey.setOnClickListener(this);
		tv_jin30Todey.setOnClickListener(this);
		lr_yuEr.setOnClickListener(this);
		lr_keHu.setOnClickListener(this);
		lr_gongYingShang.setOnClickListener(this);
		lr_kuCun.setOnClickListener(this);
		lr_zhiXiao.setOnClickListener(this);
		lr_yuJing.setOnClickListener(this);

		tvCustomerNumber = (TextView) findViewById(R.id.tv_customer_number);
		tvOpenUpNumber = (TextView) findViewById(R.id.tv_open_up_number);
		tvSuccessSendMessage = (TextView) findViewById(R.id.tv_success_send_message);
		// Loads the "now" figures on first display without calling selectBackGround, so the
		// starting tab look comes from the layout.
		getJingYing("now");
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_back: // 返回
			finish();
			break;
		// Opens the monthly and weekly views with a fixed flag, whatever tab is currently
		// selected.
		case R.id.lr_monthMark:// 月销售
			intent = new Intent(this, XiaoShouActivity.class);
			intent.putExtra("isMonth", true);
			startActivity(intent);
			break;
		case R.id.lr_weekMark: // 周销售
			intent = new Intent(this, XiaoShouActivity.class);
			intent.putExtra("isWeek", true);
			startActivity(intent);
			break;
		case R.id.lr_inMark: // 销售详情
			intent = new Intent(this, XiaoShouActivity.class);
			// Maps the last requested tag to one boolean extra; while str_tag is still empty or
			// holds any other value, no period extra is added and the target screen gets only its
			// class.
			switch (str_tag) {
			case "now":
				intent.putExtra("isNow", true);
				break;
			case "yesterday":
				intent.putExtra("isYesterday", true);
				break;
			case "thisweek":
				intent.putExtra("isWeek", true);
				break;
			case "thismonth":
				intent.putExtra("isMonth", true);
				break;
			}

			startActivity(intent);
			break;
		case R.id.lr_inPurchase: // 采购详情
			intent = new Intent(this, CaiGouActivity.class);
			switch (str_tag) {
			case "now":
				intent.putExtra("isNow", true);
				break;
			case "yesterday":
				intent.putExtra("isYesterday", true);
				break;
			case "thisweek":
				intent.putExtra("isWeek", true);
				break;
			case "thismonth":
				intent.putExtra("isMonth", true);
				break;
			}
			startActivity(intent);
			break;
		// Each tab first restyles the strip, then starts a new request; the earlier figures stay
		// on screen until a non-empty reply replaces them.
		case R.id.tv_nowTodey: // 今日
			selectBackGround(0);
			getJingYing("now");
			break;
		case R.id.tv_qian1Todey: // 昨日
			selectBackGround(1);
			getJingYing("yesterday");
			break;
		case R.id.tv_jin7Todey: // 本周
			selectBackGround(2);
			getJingYing("thisweek");
			break;
		case R.id.tv_jin30Todey: // 本月
			selectBackGround(3);
			getJingYing("thismonth");
			break;
		case R.id.lr_yuEr: // 结余详情
			startActivity(new Intent(this, JieYuFormsActivity.class));
			break;
		// Both statement rows open the same screen and differ only in the "pag" extra, "1" for the
		// first row and "2" for the second.
		case R.id.lr_keHu: // 客对账
			intent = new Intent(this, KeDuiZhangActivity.class);
			intent.putExtra("pag", "1");
			startActivity(intent);
			break;
		case R.id.lr_gongYingShang: // 供应商对账
			intent = new Intent(this, KeDuiZhangActivity.class);
			intent.putExtra("pag", "2");
			startActivity(intent);
			break;
		case R.id.lr_zhiXiao: // 滞销查询
			startActivity(new Intent(this, ZhiXiaoActivity.class));
			break;
		case R.id.lr_yuJing: // 进货预警
			startActivity(new Intent(this, StockEarlyWarnActivity.class));
			break;
		}
	}

	/**
	 * Takes the tab index 0 to 3 in the order now, yesterday, this week, this month. The chosen
	 * tab gets a white background and the others light grey, and the view paired with the chosen
	 * tab is made INVISIBLE while the other three stay VISIBLE. Any index other than 0, 1 or 2
	 * falls into the last branch and selects the month tab.
	 */
	public void selectBackGround(int i) {
		if (i == 0) {
			tv_nowTodey.setBackgroundColor(Color.parseColor("#ffffff"));
			tv_qian1Todey.setBackgroundColor(Color.parseColor("#f3f3f3"));
			tv_jin7Todey.setBackgroundColor(Color.parseColor("#f3f3f3"));
			tv_jin30Todey.setBackgroundColor(Color.parseColor("#f3f3f3"));

			// INVISIBLE keeps the view's space in the layout, so hiding it does not shift the
			// neighbouring tabs.
			view1.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.VISIBLE);
			view3.setVisibility(View.VISIBLE);
			view4.setVisibility(View.VISIBLE);

		} else if (i == 1) {
			tv_nowTodey.setBackgroundColor(Color.parseColor("#f3f3f3"));
			tv_qian1Todey.setBackgroundColor(Color.parseColor("#ffffff"));
			tv_jin7Todey.setBackgroundColor(Color.parseColor("#f3f3f3"));
			tv_jin30Todey.setBackgroundColor(Color.parseColor("#f3f3f3"));

			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.INVISIBLE);
			view3.setVisibility(View.VISIBLE);
			view4.setVisibility(View.VISIBLE);

		} else if (i == 2) {
			tv_nowTodey.setBackgroundColor(Color.parseColor("#f3f3f3"));
			tv_qian1Todey.setBackgroundColor(Color.parseColor("#f3f3f3"));
			tv_jin7Todey.setBackgroundColor(Color.parseColor("#ffffff"));
			tv_jin30Todey.setBackgroundColor(Color.parseColor("#f3f3f3"));

			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);
			view3.setVisibility(View.INVISIBLE);
			view4.setVisibility(View.VISIBLE);

		} else {

			tv_nowTodey.setBackgroundColor(Color.parseColor("#f3f3f3"));
			tv_qian1Todey.setBackgroundColor(Color.parseColor("#f3f3f3"));
			tv_jin7Todey.setBackgroundColor(Color.parseColor("#f3f3f3"));
			tv_jin30Todey.setBackgroundColor(Color.parseColor("#ffffff"));

			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);
			view3.setVisibility(View.VISIBLE);
			view4.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * Redraws every bound figure from the first element of each list and skips a list while it is
	 * empty, so on the first call the fields keep their layout text. The callback can call it
	 * twice for one reply, and the second call redraws the first block again from the same data.
	 */
	public void initDatas() {
		if (jingYingModles.size() != 0) {
			tv_yuer.setText(StringUtil.subZeroAndDot(jingYingModles.get(0).getAccountamt()));
			// Keeps the date text from index 10 on and puts the fixed prefix in front, so the
			// value needs at least ten characters for substring to succeed.
			tv_time.setText("昨天" + jingYingModles.get(0).getDates().substring(10));
			tv_yingShou.setText("￥" + StringUtil.subZeroAndDot(jingYingModles.get(0).getReceivableamt()));
			tv_yingFu.setText("￥" + StringUtil.subZeroAndDot(jingYingModles.get(0).getPayableamt()));

			tv_pinZhong.setText("品种：" + (jingYingModles.get(0).getClassqty()));
			// Each templated field fills a string resource with the value through String.format
			// and renders the result with Html.fromHtml, so markup inside the resource, such as
			// colour, is applied to the text.
			tv_jinEr.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_inventory_sum),
					"￥" + StringUtil.subZeroAndDot(jingYingModles.get(0).getStockamt()))));

			tv_pinZhong1.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_sale_varieties),
					StringUtil.ifNull(jingYingModles.get(0).getWasteqty()))));
			tv_jinEr1.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_operate_sum_blue),
					StringUtil.subZeroAndDot(jingYingModles.get(0).getWasteamt()))));

			tv_pinZhong2.setText(Html.fromHtml(String.format(
					getResources().getString(R.string.fragement_purchase_varieties),
					StringUtil.ifNull(jingYingModles.get(0).getUnsalableqty()))));
			tv_jinEr2.setText(
					Html.fromHtml(String.format(getResources().getString(R.string.activity_operate_sum_weak_black),
							StringUtil.subZeroAndDot(jingYingModles.get(0).getUnsalableamt()))));

			tv_shuLiang.setText(Html.fromHtml(String.format(
					getResources().getString(R.string.activity_operate_number_weak_black),
					StringUtil.ifNull(jingYingModles.get(0).getWarnqty()))));
			tv_pinZhong3.setText(
					Html.fromHtml(String.format(getResources().getString(R.string.fragement_purchase_varieties),
							StringUtil.subZeroAndDot(jingYingModles.get(0).getWarnamt()))));

			// The period sale figures are set twice with the currency sign and three times without
			// it.
			tv_xiaoShouEr.setText(StringUtil.subZeroAndDot(jingYingModles.get(0).getSaleamt()));
			tv_xiaoShouMoney.setText(StringUtil.subZeroAndDot(jingYingModles.get(0).getFirstsaleamt()));
			tv_xiaoShou1.setText("￥" + StringUtil.subZeroAndDot(jingYingModles.get(0).getSevensaleamt()));
			tv_tongQi1.setText(StringUtil.subZeroAndDot(jingYingModles.get(0).getFourteensaleamt()));
			tv_xiaoShou2.setText("￥" + StringUtil.subZeroAndDot(jingYingModles.get(0).getThirtysaleamt()));

			tv_tongQi2.setText(StringUtil.subZeroAndDot(jingYingModles.get(0).getSixtysaleamt()));
		}
		if (jingYingEndModles.size() != 0) {
			// Concatenating with "" turns a null amount into the text "null", which replaceAll
			// then strips; for example a null income becomes "null", then "", and the field shows
			// only the currency sign plus whatever subZeroAndDot returns for "".
			tv_shouRu.setText("￥" + StringUtil.subZeroAndDot((jingYingEndModles.get(0).getIncomeamt() + "").replaceAll("null", "")));
			tv_zhiChu.setText("￥" + StringUtil.subZeroAndDot((jingYingEndModles.get(0).getPayamt() + "").replaceAll("null", "")));
			tv_xiaoShouDanNums.setText(Html.fromHtml(String.format(
					getResources().getString(R.string.activity_operate_sale_order_number),
					StringUtil.ifNull(jingYingEndModles.get(0).getSalebillqty()))));
			tv_xiaoShouPinZhong.setText(Html.fromHtml(String.format(
					getResources().getString(R.string.activity_operate_sale_varieties),
					StringUtil.ifNull(jingYingEndModles.get(0).getSaleclassqty()))));
			tv_xiaoShouShuLiangNums.setText(Html.fromHtml(String.format(
					getResources().getString(R.string.activity_operate_sale_number),
					StringUtil.subZeroAndDot(jingYingEndModles.get(0).getSaleqty()))));

			tv_caiGouDanNums.setText(Html.fromHtml(String.format(
					getResources().getString(R.string.activity_operate_purchase_order_number),
					StringUtil.ifNull(jingYingEndModles.get(0).getPurchasebillqty()))));
			tv_caiGouPinZhong.setText(Html.fromHtml(String.format(
					getResources().getString(R.string.activity_operate_purchase_varieties),
					StringUtil.ifNull(jingYingEndModles.get(0).getPurchaseclassqty()))));
			tv_caiGouShuLiang.setText(Html.fromHtml(String.format(
					getResources().getString(R.string.activity_operate_purchase_number),
					StringUtil.subZeroAndDot((jingYingEndModles.get(0).getPurchaseqty())))));

			tv_zongEr.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_operate_total_sum),
					StringUtil.subZeroAndDot(jingYingEndModles.get(0).getSaleamt()))));
			tv_maoLi.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_operate_gross_profit),
					StringUtil.subZeroAndDot(jingYingEndModles.get(0).getProfitamt()))));
			tv_zongEr1.setText(
					Html.fromHtml(String.format(getResources().getString(R.string.activity_operate_total_sum),
							StringUtil.subZeroAndDot(jingYingEndModles.get(0).getPurchaseamt()))));
		}
	}

	/**
	 * Stores the tag before the user check, so a tab tap records its period even when no request
	 * is sent. With a user present it shows the loading dialog, builds the parameters and hands
	 * them to ApiCaller2 with a new GetJingYing callback, which closes the dialog on success or
	 * failure.
	 */
	public void getJingYing(String tag) {
		this.str_tag = tag;
		// Without a user nothing is requested and no loading dialog is shown, so no callback will
		// run for this tap.
		if (mUser == null) {
			return;
		}
		showLoadDialog();
		// The action name and rentid go to the Paramats constructor; rentid is also sent again as
		// a named parameter, together with chainid, userid and the user token.
		Paramats mParamats = new Paramats("ProductAction.GetManagement", mUser.rentid);
		mParamats.setParameter("rentid", mUser.rentid);
		mParamats.setParameter("chainid", mUser.chainid);
		mParamats.setParameter("userid", mUser.userid);
		mParamats.setParameter("usertoken", mUser.userToken);
		// The same tag stored in str_tag is sent as "type", which keeps the detail taps in step
		// with the figures last requested.
		mParamats.setParameter("type", tag);
		ApiCaller2 mApiCaller = new ApiCaller2(new GetJingYing(this));
		mApiCaller.entrace(true, "http://203.0.113.10:10004/hosting/appserver.asmx/", mParamats, this, false);
	}

	/**
	 * Inner class so it can reach the activity's lists, views and dialog helpers; it is built with
	 * the activity as its Context.
	 */
	private class GetJingYing extends DefaultHttpCallback {

		public GetJingYing(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String response) {
			// The dialog is closed before parsing, so it is gone even if parsing later fails.
			dismissLoadDialog();
			ReturnValue rv = MyGsonUtils.parseJSON(response, ReturnValue.class);
			// The local list shadows the field, so the field is reached through
			// JingYingActivity.this below.
			List<JingYingInfoModle> jingYingModles = rv.getPersons("dtManage", JingYingInfoModle.class);
			// A null or empty table leaves the stored rows and the screen as they were, so the
			// previous period's figures stay visible.
			if (jingYingModles != null && jingYingModles.size() != 0) {
				JingYingActivity.this.jingYingModles.clear();
				JingYingActivity.this.jingYingModles.addAll(jingYingModles);
				initDatas();
			}

			// The detail table is checked on its own; one table may refresh while the other keeps
			// older data.
			List<JingYingInfoEndModle> jingYingEndModles = rv.getPersons("dtManageDetail", JingYingInfoEndModle.class);
			if (jingYingEndModles != null && jingYingEndModles.size() != 0) {
				JingYingActivity.this.jingYingEndModles.clear();
				JingYingActivity.this.jingYingEndModles.addAll(jingYingEndModles);
				initDatas();
			}

			// Only the first row of the "wx" table is used, and its three values go through
			// parseEmptyNumber instead of being stored in a field, so initDatas never redraws
			// them.
			List<WechatStatisticsBean> mWechatStatisticsBean = rv.getPersons("wx", WechatStatisticsBean.class);
			if (mWechatStatisticsBean != null && mWechatStatisticsBean.size() > 0) {
				tvOpenUpNumber.setText(StringUtil.parseEmptyNumber(mWechatStatisticsBean.get(0).wxservernumber));
				tvSuccessSendMessage.setText(StringUtil.parseEmptyNumber(mWechatStatisticsBean.get(0).msgcount));
				tvCustomerNumber.setText(StringUtil.parseEmptyNumber(mWechatStatisticsBean.get(0).casnumber));
			}


		}

		/**
		 * Tries to read the failure body as a ReturnValue so the server's Message can be shown; if
		 * that parse yields null, the generic server_error string is shown instead.
		 */
		@Override
		public void onResponseFailed(String response) {
			ReturnValue rv = GsonUtil.getPerson(response, ReturnValue.class);
			dismissLoadDialog();
			if (rv != null) {
				ToastUtil.showToast(JingYingActivity.this, rv.Message);
			} else {
				ToastUtil.showToast(JingYingActivity.this, getString(R.string.server_error));
			}
		}

	}
}
