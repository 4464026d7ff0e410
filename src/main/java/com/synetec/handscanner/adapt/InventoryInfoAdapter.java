/*
 * Shows the lines of a stock-check document from GetStockCheckDetailInfoList records and
 * highlights one chosen row. The caller sets the highlighted index with selectPosition and reads
 * it back with getPosition. getView compares each row's position with that index and picks the
 * selected or the plain bordered background. The list must therefore be redrawn after a selection
 * change for the highlight to move. Rows reuse a tag-held ViewHolder with nine text views and the
 * background layout.
 */
package com.synetec.handscanner.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.model.GetStockCheckDetailInfoList;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 盘存单据详情
 */
public class InventoryInfoAdapter extends BaseAdapter {
	Activity activity;
	List<GetStockCheckDetailInfoList> list;
	/**
	 * Index of the highlighted row. The starting value -1 matches no position, so nothing is
	 * highlighted until selectPosition is called.
	 */
	int selectPosition = -1;

	public InventoryInfoAdapter(Activity activity, List<GetStockCheckDetailInfoList> list) {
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

	/**
	 * Only stores the index: it neither redraws rows nor checks the index against the list size,
	 * so an index past the end highlights nothing.
	 */
	public void selectPosition(int position) {
		this.selectPosition = position;
	}

	public int getPosition() {
		return selectPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_inventory_adjustment_item, null);
			holder = new ViewHolder();
			holder.tvNo = (TextView) convertView.findViewById(R.id.tv_no);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvStandardCount = (TextView) convertView.findViewById(R.id.tv_standard_count);
			holder.tvCar = (TextView) convertView.findViewById(R.id.tv_car);
			holder.tvShelf = (TextView) convertView.findViewById(R.id.tv_shelf);
			holder.tvWarehouse = (TextView) convertView.findViewById(R.id.tv_warehouse);
			holder.tvInvoice = (TextView) convertView.findViewById(R.id.tv_invoice);
			holder.tvFirmOff = (TextView) convertView.findViewById(R.id.tv_firm_off);
			holder.tvCompare = (TextView) convertView.findViewById(R.id.tv_compare);
			holder.rlBackground = (RelativeLayout) convertView.findViewById(R.id.rl_background);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set a background because a recycled row may still carry the highlight from
		// another position. For example, with selectPosition(3), only row 3 gets
		// corners_select_boder and every other row gets corners_boder.
		if (position == selectPosition) {
			holder.rlBackground.setBackgroundResource(R.drawable.corners_select_boder);
		} else {
			holder.rlBackground.setBackgroundResource(R.drawable.corners_boder);
		}

		// Each field overwrites the row's text, so recycled views show only the current record.
		GetStockCheckDetailInfoList infoList = list.get(position);
		holder.tvNo.setText(infoList.prodcode);
		holder.tvName.setText(infoList.prodname);
		holder.tvStandardCount.setText(infoList.spec);
		holder.tvCar.setText(infoList.fitcar);
		holder.tvShelf.setText(infoList.stkname);
		holder.tvWarehouse.setText(infoList.whname);
		holder.tvInvoice.setText(infoList.paperqty);
		holder.tvFirmOff.setText(infoList.realqty);
		holder.tvCompare.setText(infoList.unitname);
		return convertView;
	}

	private class ViewHolder {
		TextView tvNo;
		TextView tvName;
		TextView tvStandardCount;
		TextView tvCar;
		TextView tvShelf;
		TextView tvWarehouse;
		TextView tvInvoice;
		TextView tvFirmOff;
		TextView tvCompare;
		RelativeLayout rlBackground;
	}
}
