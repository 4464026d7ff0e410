/*
 * Lists warehouse-move documents from GetStockMoveInfoList records, one view_move_warehouse_item
 * row each. getView shows the document number, the in and out warehouses and the total. It parses
 * and reformats the date through StringUtil, and maps the state code to a localized label. Rows
 * are recycled with a tag-held Viewholder, and the list and activity are the caller's, held by
 * reference.
 */
package com.synetec.handscanner.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.model.GetStockMoveInfoList;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.Date;
import java.util.List;

/**
 * 搬仓列表适配器
 */
public class MoveWarehouseAdapt extends BaseAdapter {
	Activity activity;
	List<GetStockMoveInfoList> list;

	public MoveWarehouseAdapt(Activity activity, List<GetStockMoveInfoList> list) {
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
		Viewholder holder = null;
		// A null convertView gets a new row, with its six text views looked up once and kept on
		// the tag.
		if (convertView == null) {
			holder = new Viewholder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_move_warehouse_item, null);
			holder.tvBillseNo = (TextView) convertView.findViewById(R.id.tv_billse_no);
			holder.tvBillsDate = (TextView) convertView.findViewById(R.id.tv_bills_date);
			holder.tvEntreport = (TextView) convertView.findViewById(R.id.tv_entreport);
			holder.tvOuterpot = (TextView) convertView.findViewById(R.id.tv_outerpot);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tvTotalCount = (TextView) convertView.findViewById(R.id.tv_total_count);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		GetStockMoveInfoList infoList = list.get(position);
		holder.tvBillseNo.setText(infoList.docno);

		// The raw date string is parsed with parseDate2 and written back through formatDateTime,
		// so the row shows StringUtil's display format rather than the raw text. An empty date
		// leaves the text view unchanged.
		if (!StringUtil.isEmpty(infoList.dates)) {
			Date date = StringUtil.parseDate2(infoList.dates);
			holder.tvBillsDate.setText(StringUtil.formatDateTime(date));
		}

		String str = infoList.state;
		// Only state "0" (shown as new) and "1" (shown as approved) are mapped; other states clear
		// the status text.
		if (StringUtil.isSame("0", str)) {
			String strBillState = activity.getResources().getString(R.string.addnew);
			holder.tv_status.setText(strBillState);
		} else if (StringUtil.isSame("1", str)) {
			String strBillState = activity.getResources().getString(R.string.shenhe);
			holder.tv_status.setText(strBillState);
		} else {
			holder.tv_status.setText("");
		}
		// tvEntreport shows the inbound warehouse name and tvOuterpot the outbound one.
		holder.tvEntreport.setText(infoList.whinname);
		holder.tvOuterpot.setText(infoList.whoutname);
		holder.tvTotalCount.setText(infoList.tlamt);
		return convertView;
	}

	/**
	 * The six text views of one row, cached so recycled rows skip findViewById.
	 */
	class Viewholder {
		TextView tvBillseNo;
		TextView tvBillsDate;
		TextView tvEntreport;
		TextView tvOuterpot;
		TextView tvTotalCount;
		TextView tv_status;
	}
}
