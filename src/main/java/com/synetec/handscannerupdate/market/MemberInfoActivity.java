/*
 * Shows one member's service summary. The MemberModle passed in the launching intent under
 * "memberModle" fills the title, image, contact line and address straight away. A server request
 * fetches counts and an account amount into serciveHomePageModle and then fills the remaining
 * fields. Each row tap either opens a detail screen keyed by the member's customerxpartsid, shows
 * a placeholder toast, or first runs a permission check, which applies to the enquiry and order
 * screens. The account row reads customerIds from serciveHomePageModle, so it carries the server
 * value only after the fetch has succeeded.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.CustomerInquiryActivity;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.SerciveHomePageModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyToastColorUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.MemberModle;
import com.synetec.handscannerupdate.statistics.DuiZhangInfoActivity;
import com.synetec.wmsboard.R;

/**
 * 会员详情--服务信息
 * */
public class MemberInfoActivity extends BaseActivity implements View.OnClickListener {

	ImageView img_tel, img_change, img_title;

	TextView title, tv_linkName, tv_adress, tv_carNums, tv_carTypeNums, tv_prodNums, tv_enquiry, tv_intentOrder, tv_markOrder, tv_inventoryNums, tv_prodItem, tv_serviceType, tv_account;

	/**
	 * Set once in onCreate from the intent extra. initView, onClick and getMemberInfo dereference
	 * it without a null check, so the launching screen must supply it.
	 */
	MemberModle memberModle;

	/**
	 * Created up front so onClick and setTitleInfo can read it at any time. It holds server data
	 * only after GetMemberInfo copies the response fields into it.
	 */
	SerciveHomePageModle serciveHomePageModle = new SerciveHomePageModle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u_member_info);
		memberModle = (MemberModle) getIntent().getSerializableExtra("memberModle");
		initView();
	}

	public void initView() {
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.rl_search).setVisibility(View.GONE);

		title = (TextView) findViewById(R.id.title);
		title.setText(memberModle.companyname);

		img_title = (ImageView) findViewById(R.id.img_title);
		MyUILUtils.displayImage(memberModle.doorimage, img_title);
		img_tel = (ImageView) findViewById(R.id.img_tel);
		img_change = (ImageView) findViewById(R.id.img_change);

		tv_linkName = (TextView) findViewById(R.id.tv_linkName);
		tv_adress = (TextView) findViewById(R.id.tv_adress);
		tv_carNums = (TextView) findViewById(R.id.tv_carNums);
		tv_carTypeNums = (TextView) findViewById(R.id.tv_carTypeNums);
		tv_prodNums = (TextView) findViewById(R.id.tv_prodNums);

		tv_enquiry = (TextView) findViewById(R.id.tv_enquiry);
		tv_intentOrder = (TextView) findViewById(R.id.tv_intentOrder);
		tv_markOrder = (TextView) findViewById(R.id.tv_markOrder);
		tv_inventoryNums = (TextView) findViewById(R.id.tv_inventoryNums);
		tv_prodItem = (TextView) findViewById(R.id.tv_prodItem);
		tv_serviceType = (TextView) findViewById(R.id.tv_serviceType);
		tv_account = (TextView) findViewById(R.id.tv_account);

		findViewById(R.id.img_tel).setOnClickListener(this);
		findViewById(R.id.img_change).setOnClickListener(this);
		findViewById(R.id.lr_car).setOnClickListener(this);
		findViewById(R.id.lr_carType).setOnClickListener(this);
		findViewById(R.id.lr_prod).setOnClickListener(this);
		findViewById(R.id.lr_enquiry).setOnClickListener(this);
		findViewById(R.id.lr_intentOrder).setOnClickListener(this);
		findViewById(R.id.lr_markOrder).setOnClickListener(this);
		findViewById(R.id.lr_inventoryNums).setOnClickListener(this);
		findViewById(R.id.lr_prodItem).setOnClickListener(this);
		findViewById(R.id.lr_serviceType).setOnClickListener(this);
		findViewById(R.id.lr_serviceAnalyze).setOnClickListener(this);
		findViewById(R.id.lr_account).setOnClickListener(this);
		// setHeadTitle uses only the intent data, so it does not depend on the request started
		// just above.
		getMemberInfo();
		setHeadTitle();
	}


	@Override
	public void onClick(View v) {
		Intent mIntent = null;

		// One listener serves every view registered in initView. Ids not listed fall through to
		// default and do nothing.
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		
		case R.id.img_tel:// 打电话
			if (!StringUtil.isEmpty(memberModle.telephone)) {
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// Android allows only with the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + memberModle.telephone));
				startActivity(intent);
			} else {
				ToastUtil.showToast(this, "未查找到号码!");
			}
			break;

		case R.id.img_change:// 地图
			mIntent = new Intent(this, MyMapViewOnlyActivity.class);
			mIntent.putExtra("memberModle", memberModle);
			startActivity(mIntent);
			break;

		case R.id.lr_car:// 车辆

			mIntent = new Intent(MemberInfoActivity.this, CarDimensionalityActivity.class);
			// The car, car type and parts demand screens each get the isMemberInfo flag plus the
			// member's customerxpartsid under the key customerXpartsId.
			mIntent.putExtra("isMemberInfo", true);
			mIntent.putExtra("customerXpartsId", memberModle.customerxpartsid);
			startActivity(mIntent);
			break;
		case R.id.lr_carType:// 车型

			mIntent = new Intent(MemberInfoActivity.this, CarTypeActivity.class);
			mIntent.putExtra("isMemberInfo", true);
			mIntent.putExtra("customerXpartsId", memberModle.customerxpartsid);
			startActivity(mIntent);

			break;

		case R.id.lr_prod:// 配件需求
			mIntent = new Intent(MemberInfoActivity.this, ProdDemandActivity.class);
			mIntent.putExtra("isMemberInfo", true);
			mIntent.putExtra("customerXpartsId", memberModle.customerxpartsid);
			startActivity(mIntent);
			break;

		case R.id.lr_enquiry:// 询价
			// Enquiry, intent order and sales order rows go through checkUpdataMobileRight with a
			// module code and the browse permission code. On sucess the screen opens with
			// isSerViceProd and the id under customerXid. On failure the result is parsed as a
			// ReturnValue and its Message is shown, or the generic server error text when parsing
			// yields null.
			BaseActivity.checkUpdataMobileRight(MemberInfoActivity.this, mUser, getResources().getString(R.string.mark_xunjia_module_code), getResources().getString(R.string.popedom_code_liulan), new CheckTight() {

				public void sucess(String msg) {
					Intent intent = new Intent(MemberInfoActivity.this, CustomerInquiryActivity.class);
					intent.putExtra("isSerViceProd", true);
					intent.putExtra("customerXid", memberModle.customerxpartsid);
					startActivity(intent);
				}
				public void failure(String result) {
					ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
					if (returnValue != null) {
						ToastUtil.showToast(MemberInfoActivity.this, returnValue.Message);
					} else {
						ToastUtil.showToast(MemberInfoActivity.this, getString(R.string.server_error));
					}
				}
			});
			break;

		case R.id.lr_intentOrder:// 意向单
			// Same check as the enquiry row, but with the market module code; the sales order row
			// below uses that code too.
			BaseActivity.checkUpdataMobileRight(MemberInfoActivity.this, mUser, getResources().getString(R.string.markmodule_code), getResources().getString(R.string.popedom_code_liulan), new CheckTight() {

				@Override
				public void sucess(String msg) {
					
					Intent intent = new Intent(MemberInfoActivity.this, OnelineOrderActivity.class);
					intent.putExtra("isSerViceProd", true);
					intent.putExtra("customerXid", memberModle.customerxpartsid);
					startActivity(intent);
				}

				@Override
				public void failure(String result) {
					ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
					if (returnValue != null) {
						ToastUtil.showToast(MemberInfoActivity.this, returnValue.Message);
					} else {
						ToastUtil.showToast(MemberInfoActivity.this, getString(R.string.server_error));
					}
				}
			});
			break;

		case R.id.lr_markOrder:// 销售单
			BaseActivity.checkUpdataMobileRight(MemberInfoActivity.this, mUser, getResources().getString(R.string.markmodule_code), getResources().getString(R.string.popedom_code_liulan), new CheckTight() {

				@Override
				public void sucess(String msg) {
					
					Intent intent = new Intent(MemberInfoActivity.this, MarkActivity.class);
					intent.putExtra("isSerViceProd", true);
					intent.putExtra("customerXid", memberModle.customerxpartsid);
					startActivity(intent);
				}

				@Override
				public void failure(String result) {
					ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
					if (returnValue != null) {
						ToastUtil.showToast(MemberInfoActivity.this, returnValue.Message);
					} else {
						ToastUtil.showToast(MemberInfoActivity.this, getString(R.string.server_error));
					}
				}
			});
			break;

		case R.id.lr_inventoryNums:// 存货数
			// The inventory count, product item and service type rows open nothing and only show a
			// blue toast.
			MyToastColorUtils.showBlueBgUtils(MemberInfoActivity.this, "敬请期待!");
			break;

		case R.id.lr_prodItem:// 存货品项
			MyToastColorUtils.showBlueBgUtils(MemberInfoActivity.this, "敬请期待!");
			break;
		case R.id.lr_serviceType:// 服务类型
			MyToastColorUtils.showBlueBgUtils(MemberInfoActivity.this, "敬请期待!");
			break;
		case R.id.lr_serviceAnalyze://服务分析
			// Unlike the other detail rows, this one passes the whole MemberModle rather than just
			// its id.
			mIntent = new Intent(this, ServiceCapacityActivity.class);
			mIntent.putExtra("isSerViceProd", true);
			mIntent.putExtra("memberModle", memberModle);
			startActivity(mIntent);
			break;
		case R.id.lr_account:
			mIntent = new Intent(this, DuiZhangInfoActivity.class);
			mIntent.putExtra("pag", "1");
			// keId comes from the server response, not from memberModle, so before a successful
			// fetch it is whatever customerIds value serciveHomePageModle already holds.
			mIntent.putExtra("keId", serciveHomePageModle.customerIds);
			mIntent.putExtra("keName", memberModle.companyname);
			startActivity(mIntent);
			break;
			
		default:
			break;
		}

	}

	/**
	 * 设置头部
	 * */
	public void setHeadTitle() {
		if (memberModle != null) {
			// Contact name and phone share one line, separated by two spaces.
			tv_linkName.setText(memberModle.companyman + "  " + memberModle.telephone);
			tv_adress.setText(memberModle.address);

		}
	}

	/**
	 * 设置数据
	 * */
	public void setTitleInfo(){
		// Called only from the success callback, after serciveHomePageModle has been filled. If
		// the response did not parse, it still runs and shows whatever values the model already
		// held.
		tv_carNums.setText(serciveHomePageModle.carNum);
		tv_carTypeNums.setText(serciveHomePageModle.carmodelNum);
		tv_prodNums.setText(serciveHomePageModle.productNum);
		
		// Each count is inserted into a string resource with String.format and the result is
		// rendered as HTML, so the resource can style the number. The counts are Strings, so the
		// resource's placeholder must accept a String, such as %s.
		tv_enquiry.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_tv_enquiry), serciveHomePageModle.enquiryCount)));
		tv_intentOrder.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_tv_intentOrder), serciveHomePageModle.onlineCount)));
		tv_markOrder.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_tv_markOrder), serciveHomePageModle.saleCount)));
		
		// These three fields are always blanked because the response carries no value for them.
		tv_inventoryNums.setText("");
		tv_prodItem.setText("");
		tv_serviceType.setText("");
		tv_account.setText(serciveHomePageModle.accAmt);

	}

	/** 获取会员信息 */
	public void getMemberInfo() {
		// Both callbacks of GetMemberInfo dismiss this dialog, whether the request succeeds or
		// fails.
		showLoadDialog();
		// The request names the server action and the user's rentid. It then adds the supplier id
		// from the logged-in user and the member's customerxpartsid.
		Paramats paramats = new Paramats("CarOwnerAction.GetSerCustomerIndex", mUser.rentid);
		paramats.setParameter("supperXid", mUser.xpartscompanyid);
		paramats.setParameter("customerXpartsId", memberModle.customerxpartsid);
		// The response is handed to GetMemberInfo, which updates this activity's fields and views.
		ApiCaller2 apiCaller2 = new ApiCaller2(new GetMemberInfo(MemberInfoActivity.this));
		apiCaller2.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramats, this, false);
	}

	/** 获取信息 */
	private class GetMemberInfo extends DefaultHttpCallback {

		public GetMemberInfo(Context activity) {
			super(activity);
		}

		@Override
		public void onResponseSuccess(String response) {
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
			if (returnValue != null) {
				// Each value is looked up by name in the returned items and stored in its string
				// form, ready to be set on the TextViews.
				serciveHomePageModle.accAmt = returnValue.getReturnItemValue("accAmt").toString();
				serciveHomePageModle.carmodelNum = returnValue.getReturnItemValue("carmodelNum").toString();
				serciveHomePageModle.carNum = returnValue.getReturnItemValue("carNum").toString();
				serciveHomePageModle.enquiryCount = returnValue.getReturnItemValue("enquiryCount").toString();
				serciveHomePageModle.onlineCount = returnValue.getReturnItemValue("onlineCount").toString();
				serciveHomePageModle.productNum = returnValue.getReturnItemValue("productNum").toString();
				serciveHomePageModle.saleCount = returnValue.getReturnItemValue("saleCount").toString();
				serciveHomePageModle.customerIds = returnValue.getReturnItemValue("customerIds").toString();
			}
			// Also runs when returnValue is null, which leaves the display with the model's
			// earlier values.
			setTitleInfo();
		}

		@Override
		public void onResponseFailed(String response) {
			dismissLoadDialog();
			// Errors are handled the same way as permission failures: the server Message is shown
			// if the body parses, otherwise the generic server error text.
			ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
			if (returnValue != null) {
				ToastUtil.showToast(MemberInfoActivity.this, returnValue.Message);
			} else {
				ToastUtil.showToast(MemberInfoActivity.this, getString(R.string.server_error));
			}
		}
	}
}
