package com.synetec.handscannerupdate.first;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.mymodle.DtSaleReturn;
import com.synetec.handscannerupdate.warehouse.WarehouseEditAdddActivity;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AllStatisticsSearchActivity extends BaseActivity  implements android.view.View.OnClickListener{
	int itemNums;
	String pag="";
	/**
	 * Holds the search conditions entered on this screen, keyed by row position; both response
	 * callbacks read it.
	 */
	Map<Integer, SaveSearchModel> map=new HashMap<Integer, SaveSearchModel>();
	private String code;

	public static AllStatisticsSearchActivity activity;
	class ViewHolder {

		TextView tv_style_text_title;//文字:客户
		TextView tv_style_text_context;//区域:客户区域
		LinearLayout lr_style_text;
		ImageView img_style_text_imgChang;
		RelativeLayout rl_style_text_imgChang;
		LineEditText et_style_text_context;

		View view1;


		TextView tv_style_time_title;

		LinearLayout lr_style_time;
		TextView tv_style_time_chuanJiantimeStart;
		TextView tv_style_time_chuanJiantimeEnd;

		TextView tvtishi;
		LinearLayout lr_chaXun;
		RelativeLayout rl_congZhiSearch;
		TextView tv_congZhiSearch;
		TextView tv_cancle;
		TextView tv_ok;
	}

	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The list length follows itemNums, which must match the number of rows the adapter
			// can supply.
			return itemNums;
		}
	}

	/**销售退货单获取模块配置*/
	private class GetSalesReturnActionGetModuleParameter extends DefaultHttpCallback{
		/**
		 * Chooses the return kind: 1 is a sales return and any other value is a purchase return.
		 */
		int tag;
		public GetSalesReturnActionGetModuleParameter(Context context,int tag) {
			super(context);
			this.tag=tag;
		}

		@Override
		public void onResponseSuccess(String responseString) {
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(responseString, ReturnValue.class);
			// When the response cannot be parsed, no permission check runs and the flow still
			// opens the return screen.
			if (returnValue!=null) {
				String btnSalReturn=returnValue.getDataFieldValue("btnSalReturn");
				String btnStkReturn=returnValue.getDataFieldValue("btnStkReturn");
				// Tag 1 selects the sales-return permission flag and any other tag selects the
				// purchase-return flag; only the exact string "1" grants access.
				if(tag ==1){
					//销售退货
					if(!StringUtil.isSame(btnSalReturn, "1")){
						ToastUtil.showToast(AllStatisticsSearchActivity.this, "没有权限,请到ERP管理后台查看!");
						return;
					}
				}else{
					if(!StringUtil.isSame(btnStkReturn, "1")){
						ToastUtil.showToast(AllStatisticsSearchActivity.this, "没有权限,请到ERP管理后台查看!");
						return;
					}
				}
			}
			MobclickAgent.onEvent(AllStatisticsSearchActivity.this, "marketsalesreturn_new",UmengparameterUtils.setParameter());
			StatService.onEvent(AllStatisticsSearchActivity.this, "marketsalesreturn_new", "marketsalesreturn_new", 1,UmengparameterUtils.setParameter());
			Intent intent = new Intent(AllStatisticsSearchActivity.this, WarehouseEditAdddActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("vendorid", StringUtil.subZeroAndDot(getMapModel(0, 0)));
			DtSaleReturn dsr=new DtSaleReturn();
			// The same tag decides returntype both on the header object and in the shared
			// AppContext value, so the two always agree.
			if(tag==1){
				//为销售退货
				dsr.returntype=1;
				AppContext.getInstance().put("returntype", "1");
			}else{
				//为采购退货
				dsr.returntype=2;
				AppContext.getInstance().put("returntype", "2");
			}

			// Copies each saved search condition into the return header by its pag key; entries
			// whose pag matches none of the branches are ignored, and a later entry with the same
			// pag overwrites an earlier one.
			Iterator iterator = map.keySet().iterator();
			while (iterator.hasNext()) {
				Object keyObj = iterator.next();
				// Each key comes from the map's own key set, so ss is null only if a null value
				// was stored under that key, and then ss.pag would throw.
				SaveSearchModel ss=map.get(keyObj);
				if(StringUtil.isSame(ss.pag,"customer")){
					//客户
					dsr.customerId=StringUtil.subZeroAndDot(ss.keyStr);
					dsr.customerName=StringUtil.subZeroAndDot(ss.nameStr);
				}else if(StringUtil.isSame(ss.pag,"settlementmethod")){
					//结算方式
					dsr.paymentId=StringUtil.subZeroAndDot(ss.keyStr);
					dsr.paymentName=StringUtil.subZeroAndDot(ss.nameStr);
				}else if(StringUtil.isSame(ss.pag,"deliverymode")){
					//交货方式
					dsr.deliverId=StringUtil.subZeroAndDot(ss.keyStr);
					dsr.deliverName=ss.nameStr;
				}else if(StringUtil.isSame(ss.pag,"department")){
					//部门
					dsr.departmentId=StringUtil.subZeroAndDot(ss.keyStr);
					dsr.departmentName=ss.nameStr;
				}else if(StringUtil.isSame(ss.pag,"prioritylist")){
					//优先清单
					dsr.priorityid=StringUtil.subZeroAndDot(ss.keyStr);
					dsr.priorityName=ss.nameStr;
				}else if(StringUtil.isSame(ss.pag,"billingtype")){
					//开票类型
					dsr.taxtype=StringUtil.subZeroAndDot(ss.keyStr);
					dsr.taxtypeName=ss.nameStr;
				}else if(StringUtil.isSame(ss.pag,"billnumber")){
					//发票号
					dsr.ticketno=ss.nameStr;
				}else if(StringUtil.isSame(ss.pag,"billnumber")){
					//订单编号
					dsr.ticketno=ss.nameStr;
				}else if(StringUtil.isSame(ss.pag,"logisticscompany")){
					//物流公司
					dsr.acccustomerid=StringUtil.subZeroAndDot(ss.keyStr);
					dsr.acccustomerName=ss.nameStr;
				}else if(StringUtil.isSame(ss.pag,"reductionamount")){
					//减免金额
					dsr.decAmt=ss.nameStr;
				}else if(StringUtil.isSame(ss.pag,"remark")){
					//备注
					dsr.remarks=ss.nameStr;
				}
			}
			intent.putExtra("dtSaleReturn",dsr);
			// Only the presence of the extra is checked; the flag is always passed on as true.
			if (getIntent().hasExtra("isLogsticPSInfoCusDetail")) {
				intent.putExtra("isLogsticPSInfoCusDetail",true);
			}
			startActivity(intent);
			// Closes this screen after opening the return editor, so going back does not land on
			// the search form.
			finish();
		}

		@Override
		public void onResponseFailed(String responseString) {
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(responseString, ReturnValue.class);
			if (returnValue!=null) {
				ToastUtil.showToast(AllStatisticsSearchActivity.this,returnValue.Message);
				return;
			}
			ToastUtil.showToast(AllStatisticsSearchActivity.this,getString(R.string.server_error));
		}
	}



	/**
	 * 请求权限操作
	 */
	private class GetIsSupplier extends DefaultHttpCallback{
		public GetIsSupplier(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String responseString) {
			dismissLoadDialog();
			// Unlike the failure path, the parsed value is not null-checked before use.
			ReturnValue gson = MyGsonUtils.parseJSON(responseString, ReturnValue.class);
			String PurOrderLimitVendor = gson.getDataFieldValue("PurOrderLimitVendor");
			MobclickAgent.onEvent(AllStatisticsSearchActivity.this, "purchase_new",UmengparameterUtils.setParameter());
			StatService.onEvent(AllStatisticsSearchActivity.this, "purchase_new", "purchase_new", 1,UmengparameterUtils.setParameter());
			Intent intent = new Intent(AllStatisticsSearchActivity.this, WarehouseEditAdddActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("vendorid", StringUtil.subZeroAndDot(getMapModel(0, 0)));
			// Unlike the return flow, which copies fields into a DtSaleReturn, the purchase flow
			// hands over the whole condition map.
			intent.putExtra("map", (java.io.Serializable)map);
			intent.putExtra("PurOrderLimitVendor",PurOrderLimitVendor);
			// The code extra is added only when it is non-empty, so the receiver has to handle its
			// absence.
			if(!StringUtil.isEmpty(code)){
				intent.putExtra("code",code);
			}
			startActivity(intent);
		}

		@Override
		public void onResponseFailed(String responseString) {
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(responseString, ReturnValue.class);
			if (returnValue!=null) {
				ToastUtil.showToast(AllStatisticsSearchActivity.this,returnValue.Message);
			}else {
				ToastUtil.showToast(AllStatisticsSearchActivity.this,getString(R.string.server_error));
			}

			// A failed permission request still opens the purchase editor, with
			// PurOrderLimitVendor set to "0" in place of the server value.
			Intent intent = new Intent(AllStatisticsSearchActivity.this, WarehouseEditAdddActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("vendorid", StringUtil.subZeroAndDot(getMapModel(0, 0)));
			intent.putExtra("map", (java.io.Serializable)map);
			intent.putExtra("PurOrderLimitVendor","0");
			if(!StringUtil.isEmpty(code)){
				intent.putExtra("code",code);
			}
			startActivity(intent);
		}
	}
}
