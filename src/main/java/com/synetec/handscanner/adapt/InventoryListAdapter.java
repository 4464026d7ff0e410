/*
 * Lists stock-check documents from GetStockCheckInfoList records, one view_inventory_list_item row
 * each. getView writes the number, warehouse and quantity as given, writes the date only when
 * present, and turns the state code into a localized label. It formats the amount through
 * StringUtil.convertTodouble2. Rows are recycled with a tag-held ViewHolder of six text views, and
 * the list and activity are the caller's, held by reference.
 */
package com.synetec.handscanner.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.model.GetStockCheckInfoList;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 盘存列表适配器
 */
public class InventoryListAdapter extends BaseAdapter {
	Activity activity;
	List<GetStockCheckInfoList> list;

	public InventoryListAdapter(Activity activity, List<GetStockCheckInfoList> list) {
		this.activity = activity;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflate the row and look up its views only for a new row; recycled rows reuse the holder
		// from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_inventory_list_item, null);
			holder = new ViewHolder();
			holder.tvBillseNo = (TextView) convertView.findViewById(R.id.tv_billse_no);
			holder.tvBillsDate = (TextView) convertView.findViewById(R.id.tv_bills_date);
			holder.tvEntreport = (TextView) convertView.findViewById(R.id.tv_entreport);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tvScannerCount = (TextView) convertView.findViewById(R.id.tv_scanner_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GetStockCheckInfoList infoList = list.get(position);
		holder.tvBillseNo.setText(infoList.docno);
		// The date is written only when it is not empty; with an empty date the text view is left
		// unchanged.
		if (!StringUtil.isEmpty(infoList.dates)) {
			holder.tvBillsDate.setText(infoList.dates);
		}
		holder.tvEntreport.setText(infoList.whname);
		holder.tvCount.setText(infoList.tlqty);
		String str = infoList.state;
		// States "0" and "2" both display as new, and "1" as approved; any other value clears the
		// status text.
		if (StringUtil.isSame("0", str) || StringUtil.isSame("2", str)) {
			String strBillState = activity.getResources().getString(R.string.addnew);
			holder.tvStatus.setText(strBillState);
		} else if (StringUtil.isSame("1", str)) {
			String strBillState = activity.getResources().getString(R.string.shenhe);
			holder.tvStatus.setText(strBillState);
		} else {
			holder.tvStatus.setText("");
		}

		// A non-empty amount is passed through convertTodouble2; otherwise the field is cleared,
		// so a recycled row doesn't keep the previous amount.
		if (!StringUtil.isEmpty(infoList.tlamt)) {
			holder.tvScannerCount.setText(StringUtil.convertTodouble2(infoList.tlamt));
		} else {
			holder.tvScannerCount.setText("");
		}
		return convertView;
	}

	/**
	 * The six text views of one row, found once at inflation.
	 */
	private class ViewHolder {
		TextView tvBillseNo;
		TextView tvBillsDate;
		TextView tvEntreport;
		TextView tvCount;
		TextView tvScannerCount;
		TextView tvStatus;
	}
}
