/*
 * Binds stock-movement rows, each a string-keyed map, to a row layout showing the movement
 * quantity, ending balance quantity and amount, a name, a bill number and a bill date. It reads
 * the caller's list directly and reuses inflated rows through a holder kept in the view tag.
 * Values read with toString must be non-null.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

public class StockFlowAdapt extends BaseAdapter {

	Context context;
	List<Map<String, Object>> mList;

	public StockFlowAdapt(Context context, List<Map<String, Object>> list) {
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
		// A fresh row is inflated and its child views are looked up once; recycled rows reuse the
		// cached holder.
		if (convertView == null) {
			holder = new Viewholder();

			convertView = LayoutInflater.from(context).inflate(R.layout.view_stock_flow_item, null);
			
			holder.tv_fashengshu = (TextView) convertView.findViewById(R.id.tv_fashengshu);
			holder.tv_jiecunshu = (TextView) convertView.findViewById(R.id.tv_jiecunshu);
			holder.tv_jiecunmoney = (TextView) convertView.findViewById(R.id.tv_jiecunmoney);
			holder.tv_tishi = (TextView) convertView.findViewById(R.id.tv_tishi);
			holder.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
			
			
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		
		// fqty is trimmed for the label and parsed separately to choose the colour. Values above
		// zero use the red resource, and zero or negative values use green; for example "3" gives
		// red and "-2" gives green.
		String fqty = mList.get(position).get("fqty").toString();
		holder.tv_fashengshu.setText("发生数："+StringUtil.subZeroAndDot(fqty));
		// Both branches set a colour, so a recycled row never keeps the colour of its earlier
		// item.
		if(StringUtil.parseDouble(fqty) > 0){
			holder.tv_fashengshu.setTextColor(context.getResources().getColor(R.color.red_color));
		}else{
			holder.tv_fashengshu.setTextColor(context.getResources().getColor(R.color.green_color));
		}
		// The ending quantity and amount are shown as raw strings, without the trimming that is
		// applied to fqty.
		holder.tv_jiecunshu.setText("结存数："+mList.get(position).get("endfqty").toString());
		holder.tv_jiecunmoney.setText("结存额："+mList.get(position).get("endfamt").toString());
		holder.tv_jiecunmoney.setText("结存额："+mList.get(position).get("endfamt").toString());
		holder.tv_tishi.setText(mList.get(position).get("name").toString());
		holder.tv_no.setText(mList.get(position).get("billcode").toString());
		holder.tv_time.setText(mList.get(position).get("billdate").toString());
		
		return convertView;
	}

	class Viewholder {
		
		TextView tv_fashengshu,tv_jiecunshu,tv_jiecunmoney,tv_tishi;
		TextView tv_no,tv_time;
		
	}
	

}
