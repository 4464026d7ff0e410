/*
 * Shows the lines of a warehouse-move document from GetStockMoveDetailInfoList records and
 * highlights one chosen row. selectPosition stores the index and getSelectPosition returns it.
 * getView compares each position with that index to pick the selected or the plain border
 * background, so the list needs a redraw after the selection changes. Each row binds eight fields
 * into cached text views held in a tag-stored Viewholder.
 */
package com.synetec.handscanner.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.model.GetStockMoveDetailInfoList;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 搬仓单据详情适配器
 */
public class MoveWarehouseDetailAdapt extends BaseAdapter {
	Activity activity;
	List<GetStockMoveDetailInfoList> list;
	/**
	 * -1 matches no row, so nothing is highlighted until a position is selected.
	 */
	int selectPosition = -1;

	public MoveWarehouseDetailAdapt(Activity activity, List<GetStockMoveDetailInfoList> list) {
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
	 * Stores the index only; callers redraw the list to show the change. An index outside the list
	 * matches no row.
	 */
	public void selectPosition(int position) {
		this.selectPosition = position;
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder = null;
		if (convertView == null) {
			holder = new Viewholder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_move_warehouse_detail_item, null);
			holder.tvNo = (TextView) convertView.findViewById(R.id.tv_no);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvMotorcycle = (TextView) convertView.findViewById(R.id.tv_motorcycle);
			holder.tvStandardCount = (TextView) convertView.findViewById(R.id.tv_standard_count);
			holder.tvWarehouseCount = (TextView) convertView.findViewById(R.id.tv_warehouse_count);
			holder.tvGoodsCount = (TextView) convertView.findViewById(R.id.tv_goods_count);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tvCompare = (TextView) convertView.findViewById(R.id.tv_compare);
			holder.rlBackground = (RelativeLayout) convertView.findViewById(R.id.rl_background);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}

		// The background is set on every call, in both branches, because a recycled row may have
		// been highlighted at another position. For example, after selectPosition(0), only the row
		// at position 0 gets corners_select_boder.
		if (position == selectPosition) {
			holder.rlBackground.setBackgroundResource(R.drawable.corners_select_boder);
		} else {
			holder.rlBackground.setBackgroundResource(R.drawable.corners_boder);
		}

		// The row shows the outbound side of the move, outwhname and outstkid, along with the
		// quantity and unit.
		GetStockMoveDetailInfoList infoList = list.get(position);
		holder.tvNo.setText(infoList.code);
		holder.tvName.setText(infoList.name);
		holder.tvMotorcycle.setText(infoList.fitcarname);
		holder.tvStandardCount.setText(infoList.spec);
		holder.tvWarehouseCount.setText(infoList.outwhname);
		holder.tvGoodsCount.setText(infoList.outstkid);
		holder.tvCount.setText(infoList.qty);
		holder.tvCompare.setText(infoList.unitname);
		return convertView;
	}

	/**
	 * Caches the eight text views and the background layout of one row.
	 */
	class Viewholder {
		TextView tvNo;
		TextView tvName;
		TextView tvMotorcycle;
		TextView tvStandardCount;
		TextView tvWarehouseCount;
		TextView tvGoodsCount;
		TextView tvCount;
		TextView tvCompare;
		RelativeLayout rlBackground;
	}
}
