/*
 * Lists customers held as maps, with name, address, type name, trade count and opened state, and
 * lets a row request an ordering link on the customer's behalf. A tap on the row's order text
 * normalizes the row's ids and calls requestdaike. requestdaike remembers that row in curreMap and
 * posts CompanyAction.GetReplaceOrderUrl with the logged-in user's credentials.
 * GetReplaceOrderUrlListener opens HjWeiShopActivity with any returned URL, writes any returned
 * customerxpartsid back into the remembered row, then refreshes the list.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.hjui.produce.HjWeiShopActivity;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class CustomManageFragmentAdapt extends BaseAdapter{
	
	Activity activity;
	List<Map<String, Object>> list;
	User user;
	public CustomManageFragmentAdapt(Activity activity,List<Map<String, Object>> list,User user) {
		this.activity=activity;
		this.list=list;
		this.user=user;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder holder = null;
		if (convertView == null) {
			holder = new Viewholder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_pay_custom_manage_item, null);
			holder.tvName=(TextView) convertView.findViewById(R.id.tv_name);
			holder.tvAddress=(TextView) convertView.findViewById(R.id.tv_address);
			holder.tvJiaoyi=(TextView) convertView.findViewById(R.id.tv_jiaoyi);
			holder.tvDaili=(TextView) convertView.findViewById(R.id.tv_daili);
			holder.tvIsopen=(TextView) convertView.findViewById(R.id.tv_isopen);
			holder.tvDaixiadan=(TextView) convertView.findViewById(R.id.tv_daixiadan);
			holder.lyDailiIsopen=(LinearLayout) convertView.findViewById(R.id.ly_daili_isopen);
			holder.tvSignResult=(TextView) convertView.findViewById(R.id.tv_sign_result);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		
		final Map<String, Object> map=list.get(position);
		// Missing or empty name and address are bound as an empty string rather than skipped, so a
		// recycled row drops the previous customer's text.
		if (!StringUtil.isEmpty(map.get("myname"))) {
			holder.tvName.setText(map.get("myname").toString());
		}else {
			holder.tvName.setText("");
		}
		if (!StringUtil.isEmpty(map.get("address"))) {
			holder.tvAddress.setText(map.get("address").toString());
		}else {
			holder.tvAddress.setText("");
		}
		
		// ispass is parsed as a number, so "1" and "1.0" both count as opened; any other value
		// shows not opened.
		if (!StringUtil.isEmpty(map.get("ispass"))) {
			if (StringUtil.parseDouble(map.get("ispass").toString())==1) {
				holder.tvIsopen.setText("已开通");
			}else {
				holder.tvIsopen.setText("未开通");
			}
			
			// The value -11 switches the row to its sign-result form: it hides the trade count,
			// the order action and the type/opened strip, and centers the name vertically. Every
			// other value restores the full layout with the name at the top.
			if (StringUtil.parseDouble(map.get("ispass").toString())==-11) {
				holder.tvJiaoyi.setVisibility(View.GONE);
				holder.tvDaixiadan.setVisibility(View.GONE);
				holder.tvSignResult.setVisibility(View.VISIBLE);
				holder.tvName.setGravity(Gravity.CENTER_VERTICAL);
				holder.lyDailiIsopen.setVisibility(View.GONE);
			}else {
				holder.lyDailiIsopen.setVisibility(View.VISIBLE);
				holder.tvName.setGravity(Gravity.TOP);
				holder.tvJiaoyi.setVisibility(View.VISIBLE);
				holder.tvDaixiadan.setVisibility(View.VISIBLE);
				holder.tvSignResult.setVisibility(View.GONE);
				holder.tvDaixiadan.setVisibility(View.VISIBLE);
			}
		}
		if (!StringUtil.isEmpty(map.get("ctypename"))) {
			holder.tvDaili.setText(map.get("ctypename").toString());
		}else {
			holder.tvDaili.setText("");
		}
		// scount is parsed as a double and cast to int, so "3.0" shows 3 trades; an empty value
		// shows 0.
		if (!StringUtil.isEmpty(map.get("scount"))) {
			int countP=(int) StringUtil.parseDouble(map.get("scount").toString());
			holder.tvJiaoyi.setText("进行交易"+countP+"笔");
		}else {
			holder.tvJiaoyi.setText("进行交易0笔");
		}
		
		// A new listener is set on every bind, so the tap uses the map and position of the row
		// currently shown.
		holder.tvDaixiadan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ids that arrive as decimals become integer text, so "1024.0" is sent as "1024".
				// If either value is not a number, both are sent as they stand.
				try {
					BigDecimal bigDecimal1=new BigDecimal(map.get("xpartsid").toString());
          			String customXpartsId=bigDecimal1.intValue()+"";
					BigDecimal bigDecimal2=new BigDecimal(map.get("customerid").toString());
          			String customerId=bigDecimal2.intValue()+"";
					requestdaike(customXpartsId,customerId,position);
				} catch (Exception e) {
					requestdaike(map.get("xpartsid").toString(),map.get("customerid").toString(),position);
				}
				
			}
		});
		return convertView;
	}
	
	class Viewholder {
		TextView tvName,tvAddress,tvDaili,tvJiaoyi,tvIsopen,tvDaixiadan,tvSignResult ;
		LinearLayout lyDailiIsopen;
	}
	
	private class GetReplaceOrderUrlListener extends DefaultHttpCallback {

		public GetReplaceOrderUrlListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			String url=returnValue.getDataFieldValue("URL");//微店url
			String customerxpartsid=returnValue.getDataFieldValue("customerxpartsid");
			// Only a non-empty URL opens the shop page, passed under the weidianurl extra. The id
			// update below runs whether or not a page opened.
			if (!StringUtil.isEmpty(url)) {//跳转总店下单
				Intent intent=new Intent(activity,HjWeiShopActivity.class);
				intent.putExtra("weidianurl", url);
				activity.startActivity(intent);
			}
			if (curreMap!=null) {
				// The returned id is stored under xpartsid with the same integer normalization as
				// the click handler, so a later tap on this row sends it. notifyDataSetChanged
				// then rebinds the rows.
				if (!StringUtil.isEmpty(customerxpartsid)) {
					String customXpartsId="";
					try {
						BigDecimal bigDecimal1=new BigDecimal(customerxpartsid);
						customXpartsId=bigDecimal1.intValue()+"";
						curreMap.put("xpartsid", customXpartsId);
					} catch (Exception e) {
						curreMap.put("xpartsid", customerxpartsid);
					}
					
					notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onResponseFailed(String result) {
			// When the error reply parses into a ReturnValue, its Message is shown; a null parse
			// shows the generic server error string.
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if(returnValue!= null) {
				ToastUtil.showToast(activity, returnValue.Message);
			} else {
				ToastUtil.showToast(activity, activity.getString(R.string.server_error));
			}
		}
	}
	/**
	 * Holds the row of the most recent request. It is set before the call is sent and read when
	 * the reply arrives, so a second tap before the first reply makes the update land on the
	 * second row.
	 */
	Map<String, Object> curreMap;
	/**
	 * Without a logged-in user it shows a toast and returns before curreMap or any request is
	 * touched. pos indexes list, so it must still be valid when this is called.
	 */
	protected void requestdaike(String customXpartsId, String customerId,int pos) {
		if (user==null) {
			ToastUtil.showToast(activity, "当前还没登录");
			return;
		}
		curreMap=list.get(pos);

		Paramats paramats = new Paramats("CompanyAction.GetReplaceOrderUrl", user.rentid);
		paramats.setParameter("rentid", user.rentid);
		paramats.setParameter("chainid", user.chainid);
		paramats.setParameter("userid",user.userid);
		paramats.setParameter("usertoken", user.userToken);
		
		paramats.setParameter("customerid",customerId);
		paramats.setParameter("vendorxpartsid",user.xpartscompanyid);
		paramats.setParameter("customerxpartsid",customXpartsId);
		paramats.setParameter("registerentrance","android_assistant_one_key_registration");
		
		new ApiCaller2(new GetReplaceOrderUrlListener(activity)).entrace("https://api.vendor.example/appservice.asmx/", paramats, activity, true);
	}
}
