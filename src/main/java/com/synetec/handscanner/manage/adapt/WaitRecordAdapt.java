/*
 * Shows one row per map in the list, reading the values stored under "docno", "dates" and "amount"
 * through StringUtil.getMapValue into three text views. A row's views are found once and cached in
 * a Viewholder stored as its tag. All three texts are set on every bind, so recycled rows carry
 * nothing over.
 */
package com.synetec.handscanner.manage.adapt;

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

/**
 * Rows of the order list under the wait tab filters: order number, time and amount of each map.
 * A map without those keys gives an empty row.
 */
public class WaitRecordAdapt extends BaseAdapter {
	Context context;
	/**
	 * Held by reference; edits made by the caller show after notifyDataSetChanged.
	 */
	List<Map<String, Object>> list;

	public WaitRecordAdapt(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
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
		// Ids are positions, not identities of the orders.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		// Inflation and view lookup happen only for a new row; a recycled one reuses the holder
		// from its tag.
		if (convertView == null) {
			holder = new Viewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.view_wait_record_item, null);
			holder.tvOrderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
			holder.tvOrderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
			holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		Map<String, Object> item = list.get(position);
		holder.tvOrderNo.setText(StringUtil.getMapValue(item, "docno"));
		holder.tvOrderTime.setText(StringUtil.getMapValue(item, "dates"));
		holder.tvMoney.setText(StringUtil.getMapValue(item, "amount"));
		return convertView;
	}

	class Viewholder {
		TextView tvOrderNo;
		TextView tvOrderTime;
		TextView tvMoney;
	}
}
