/*
 * Binds stock out/in records to rows showing direction, document number, time, line and piece
 * counts, employee, warehouse, timeout, priority, state, company and deliverer. getView casts each
 * item to GetStockOutAndInList without checking, so the list must hold only that type. Every
 * optional badge has its visibility set on each bind, so a recycled row does not keep a badge from
 * its previous item.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.wmsboard.R;

import java.util.List;

public class WareHouseOperationAdapt extends BaseAdapter {

	Context context;
	List<Object> mList;

	public WareHouseOperationAdapt(Context context, List<Object> list) {
		this.context = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder = null;
		// Child views are looked up only once per inflated row; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			holder = new Viewholder();

			convertView = LayoutInflater.from(context).inflate(R.layout.view_warehouse_operation_item, null);
			
			holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
			holder.tv_is_rucang = (TextView)convertView.findViewById(R.id.tv_is_rucang);
			holder.tv_no = (TextView)convertView.findViewById(R.id.tv_no);
			holder.tv_no_qty = (TextView)convertView.findViewById(R.id.tv_no_qty);
			holder.tv_jijian = (TextView)convertView.findViewById(R.id.tv_jijian);
			holder.tv_no_tihuo = (TextView)convertView.findViewById(R.id.tv_no_tihuo);
			holder.tv_jianhuozhong = (TextView)convertView.findViewById(R.id.tv_jianhuozhong);
			holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
			holder.tv_employ = (TextView)convertView.findViewById(R.id.tv_employ);
			holder.tv_chaoshi = (TextView)convertView.findViewById(R.id.tv_chaoshi);
			holder.tv_detail = (TextView)convertView.findViewById(R.id.tv_detail);
			holder.tv_warehouse=(TextView)convertView.findViewById(R.id.tv_warehouse);
			holder.tv_detail = (TextView)convertView.findViewById(R.id.tv_details);
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_delivername = (TextView)convertView.findViewById(R.id.tv_delivername);
			convertView.setTag(holder);
			
			
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		
		GetStockOutAndInList list=(GetStockOutAndInList)mList.get(position);
		
		// reftype 0 marks an outgoing record with the green style; any other value is treated as
		// incoming with the red style.
		if(list.reftype==0){

			holder.tv_is_rucang.setText("出仓");
			holder.tv_is_rucang.setBackgroundResource(R.drawable.green_corners_boder);
			holder.tv_is_rucang.setTextColor(context.getResources().getColor(R.color.green_color));
			// For outgoing records, the return badge shows whenever returnqty parses to a non-zero
			// value; Math.abs makes negative values count too.
			if(Math.abs(MyIntegerUtils.parseDouble(list.returnqty))>0){
				holder.tv_no_qty.setVisibility(View.VISIBLE);
			}else{
				holder.tv_no_qty.setVisibility(View.INVISIBLE);
			}
		} else {

			holder.tv_is_rucang.setText("入仓");
			holder.tv_is_rucang.setBackgroundResource(R.drawable.red_corners_boder);	
			holder.tv_is_rucang.setTextColor(context.getResources().getColor(R.color.red_color));
			
			// Incoming records never show the return badge.
			holder.tv_no_qty.setVisibility(View.INVISIBLE);
		}
		
		holder.tv_no.setText(list.docno);
		holder.tv_time.setText(list.dts);
		// The line count and piece count each pass through subZeroAndDot and are followed by their
		// unit characters.
		holder.tv_detail.setText(StringUtil.subZeroAndDot(list.details)+"项"+StringUtil.subZeroAndDot(list.qty)+"件");
		holder.tv_employ.setText(list.empname);
		holder.tv_warehouse.setText(list.whname);

		// The timeout badge shows only when timeoutnums parses above zero; its text is set either
		// way.
		if(MyIntegerUtils.parseDouble(StringUtil.subZeroAndDot(list.timeoutnums))<=0){
			holder.tv_chaoshi.setVisibility(View.GONE);
		}else{
			holder.tv_chaoshi.setVisibility(View.VISIBLE);
		}
		holder.tv_chaoshi.setText("超时" + StringUtil.subZeroAndDot(list.timeoutnums) + "分钟");
	
		// The priority badge is hidden when priorityname is empty and shows that name otherwise.
		if (StringUtil.isEmpty(list.priorityname)) {
			holder.tv_jijian.setVisibility(View.GONE);
		} else {
			holder.tv_jijian.setVisibility(View.VISIBLE);
			holder.tv_jijian.setText(list.priorityname);
		}
		
		
		// Both state badges are hidden first and given the same statename text. State 0 or 1 shows
		// tv_no_tihuo, state 2 shows tv_jianhuozhong, and any other state shows neither.
		holder.tv_no_tihuo.setVisibility(View.GONE);
		holder.tv_jianhuozhong.setVisibility(View.GONE);
		holder.tv_no_tihuo.setText(list.statename);
		holder.tv_jianhuozhong.setText(list.statename);
		if(list.state==0){
			holder.tv_no_tihuo.setVisibility(View.VISIBLE);
		}else if(list.state==2){
			holder.tv_jianhuozhong.setVisibility(View.VISIBLE); 
		}else if(list.state==1){
			holder.tv_no_tihuo.setVisibility(View.VISIBLE);
		}
		
		// Company and deliverer names are set as given, with no null or empty handling.
		holder.tv_name.setText(list.companyname);
		holder.tv_delivername.setText(list.delivername);
		return convertView;
	}

	class Viewholder {
		
		/**入仓*/
		TextView tv_is_rucang;
		/**退货*/
		TextView tv_no_qty;
		/**单号*/
		TextView tv_no;
		/**
		 * Shows priorityname.
		 */
		TextView tv_jijian;
		/**状态*/
		TextView tv_no_tihuo;
		/**状态*/
		TextView tv_jianhuozhong;
		TextView tv_time;
		TextView tv_employ;
		/**
		 * Shows the timeout minutes.
		 */
		TextView tv_chaoshi;
		/**仓库*/
		TextView tv_warehouse;
		/**详情*/
		TextView tv_detail;
		TextView tv_name,tv_delivername;
		
	}
	

}
