/*
 * Backs a ListView with rows inflated from the pay-orders item layout, one per map in the supplied
 * list. getView inflates a row only when no recycled view is offered. It caches the order id,
 * serial number, pay type and amount TextViews in a Viewholder stored as the view's tag, and a
 * recycled view reuses that holder.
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

public class MonthOrderdAdapt extends BaseAdapter {

	Activity activity;
	/**
	 * Held by reference, so the count follows later changes to the caller's list once the adapter
	 * is told to refresh.
	 */
	List<Map<String, Object>> list;

	public MonthOrderdAdapt(Activity activity, List<Map<String, Object>> list) {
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
		// The row position doubles as its id, so ids are not stable across insertions or removals.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Viewholder viewholder = null;
	      if(convertView == null){
	    	  viewholder = new Viewholder();
	    	  convertView =  LayoutInflater.from(activity).inflate(
	    			  R.layout.view_pay_orders_item, null);
	    	  viewholder.tvOrderId = (TextView) convertView.findViewById(R.id.tv_order_id);
	    	  viewholder.tvOrderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
	    	  viewholder.tvPayType = (TextView) convertView.findViewById(R.id.tv_pay_type);
	    	  viewholder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);

	    	  convertView.setTag(viewholder);
	      }else{
	    	  viewholder = (Viewholder) convertView.getTag();
	      }
	      
		
		return convertView;
	}

	
	class Viewholder{
		TextView tvOrderId;//订单号
		TextView tvOrderNo;//交易流水号
		TextView tvPayType;//支付方式
		TextView tvMoney;//金额
	}
}
