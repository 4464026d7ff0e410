/*
 * Binds stock-out order headers to rows of the WarousListActivity list, reusing recycled row views
 * through a holder kept as each view's tag. For each order it shows the document number, reference
 * bill code, formatted date, warehouse, status code text, total and picked quantities, and the
 * delivery method. The delivery method's text colour comes from the activity's resources and turns
 * red for two specific delivery names. The status text is chosen from the state code.
 */
package com.synetec.handscanner.adapt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.model.GetStockOutInfoList;
import com.synetec.handscanner.ui.storage.WarousListActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.Date;
import java.util.List;

public class WarehouseListAdapt extends BaseAdapter {
	/**
	 * The activity supplies both the inflater context and the colour resources used in getView.
	 */
	WarousListActivity warousListActivity;
	List<GetStockOutInfoList> list;

	public WarehouseListAdapt(WarousListActivity warouslistFragment, List<GetStockOutInfoList> list) {
		this.warousListActivity = warouslistFragment;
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
		// Position serves as the id, so ids shift whenever rows are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder = null;
		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = LayoutInflater.from(warousListActivity).inflate(R.layout.view_warehouse_item, null);
			viewholder.tvBillseNo = (TextView) convertView.findViewById(R.id.tv_billse_no);
			viewholder.tvRefbillcode = (TextView) convertView.findViewById(R.id.tv_refbillcode);
			viewholder.tvBillsDate = (TextView) convertView.findViewById(R.id.tv_bills_date);
			viewholder.tvEntreport = (TextView) convertView.findViewById(R.id.tv_entreport);
			viewholder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
			viewholder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
			viewholder.tvScannerCount = (TextView) convertView.findViewById(R.id.tv_scanner_count);
			viewholder.tvDeliveryService = (TextView) convertView.findViewById(R.id.tv_delivery_service);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		GetStockOutInfoList bean = list.get(position);
		if (bean != null) {
			// Only the two literal delivery names, home delivery and customer pickup, get the red
			// colour, and any other name gets the warehouse colour. The colour is set on every
			// bind, so recycled rows never keep a stale colour.
			if(StringUtil.isSame("送货上门", bean.delivername)||StringUtil.isSame("客户自提", bean.delivername)){
			    viewholder.tvDeliveryService.setTextColor(warousListActivity.getResources().getColor(R.color.red_color));
			}else{
				viewholder.tvDeliveryService.setTextColor(warousListActivity.getResources().getColor(R.color.warehouse_color));
			}
			viewholder.tvDeliveryService.setText(bean.delivername);
			viewholder.tvBillseNo.setText(bean.docno);
			viewholder.tvRefbillcode.setText(bean.refbillcode);
			// The raw date string is parsed and reformatted only when non-empty; otherwise the
			// date text view is left unchanged.
			if (!StringUtil.isEmpty(bean.dates)) {
				Date date = StringUtil.parseDate2(bean.dates);
				String formatDateTime = StringUtil.formatDateTime(date);
				viewholder.tvBillsDate.setText(formatDateTime);
			}
			viewholder.tvEntreport.setText(bean.whname);
			// State codes "0", "1" and "2" map to the three status strings; any other code clears
			// the status text.
			if (StringUtil.isSame(bean.state, "0")) {
				viewholder.tvStatus.setText(R.string.addnew);
			} else if (StringUtil.isSame(bean.state, "1")) {
				viewholder.tvStatus.setText(R.string.shenhe);
			} else if (StringUtil.isSame(bean.state, "2")) {
				viewholder.tvStatus.setText(R.string.pick);
			} else {
				viewholder.tvStatus.setText("");
			}
			// Totals are set as strings straight from the record, with no numeric parsing or
			// formatting.
			viewholder.tvCount.setText(bean.totalqty);
			viewholder.tvScannerCount.setText(bean.totalpickqty);
		}

		return convertView;
	}

	class Viewholder {
		TextView tvBillseNo, tvRefbillcode, tvBillsDate, tvEntreport, tvCount, tvStatus, tvScannerCount,tvDeliveryService;
	}
}
