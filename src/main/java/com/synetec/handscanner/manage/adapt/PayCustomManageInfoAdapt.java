/*
 * Supplies ListView rows from the customer-management pay info item layout, one per map in the
 * list. The first bind of a row inflates it and looks up its seven TextViews, and the Viewholder
 * stored in the view's tag serves every later reuse of that view.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

public class PayCustomManageInfoAdapt extends BaseAdapter {

	Activity activity;
	/**
	 * Each element is one row's data map; getCount and getItem read this list directly, so it must
	 * be non-null before the list view asks for rows.
	 */
	List<Map<String, Object>> list;

	public PayCustomManageInfoAdapt(Activity activity, List<Map<String, Object>> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Returns the position itself, so an id refers to a slot rather than a record and changes
		// when the list is reordered.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Viewholder viewholder = null;
	    if(convertView == null){
		    viewholder = new Viewholder();
		    convertView =  LayoutInflater.from(activity).inflate(
			  R.layout.view_pay_cumstom_manage_info_item, null);
		    viewholder.tvNo = (TextView) convertView.findViewById(R.id.tv_no);
		    viewholder.tvPosition = (TextView) convertView.findViewById(R.id.tv_position);
		    viewholder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
		    viewholder.tvIsMobile = (TextView) convertView.findViewById(R.id.tv_is_mobile);
		    viewholder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
		    viewholder.tvShopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
		    viewholder.tvMobile = (TextView) convertView.findViewById(R.id.tv_mobile);

		    convertView.setTag(viewholder);
	    }else{
		  viewholder = (Viewholder) convertView.getTag();
	    }
	    Map<String, Object> map = list.get(position);
	    return convertView;
	}

	
	/**
	 * Fields are filled once at inflation and read back from the tag whenever convertView is
	 * reused.
	 */
	class Viewholder{
		TextView tvNo;//编号
		TextView tvPosition;//职务
		TextView tvMoney;//充值额度
		TextView tvIsMobile;//手机商码
		TextView tvDate;//日期
		TextView tvShopName;//门店名
		TextView tvMobile;//手机号
	}
}
