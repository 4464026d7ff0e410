/*
 * Shows product info records as list rows, one record per row, with nine text fields copied from
 * the record. getView inflates a row layout only when no recycled view is offered. It caches the
 * text views in a Viewholder stored as the view's tag, and later calls reuse that holder.
 */
package com.synetec.handscanner.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.model.GetProductInfoList;
import com.synetec.wmsboard.R;

import java.util.List;

public class DataManageAdapt extends BaseAdapter {

	Activity activity;
	List<GetProductInfoList> list;

	public DataManageAdapt(Activity activity, List<GetProductInfoList> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null. Rows are read straight from the caller's list, so changes to
		// it show once notifyDataSetChanged is called.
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
		Viewholder viewholder;
		// A null convertView means no row is free for reuse, so the layout is inflated and its
		// lookups are cached in the tag. Otherwise the holder already on the tag is reused, which
		// skips findViewById.
		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_data_manage_item, null);
			viewholder.tvNo = (TextView) convertView.findViewById(R.id.tv_no);
			viewholder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			viewholder.tvMotorcycle = (TextView) convertView.findViewById(R.id.tv_motorcycle);
			viewholder.tvStandardCount = (TextView) convertView.findViewById(R.id.tv_standard_count);

			viewholder.tvShop = (TextView) convertView.findViewById(R.id.tv_shop);
			viewholder.tvProduce = (TextView) convertView.findViewById(R.id.tv_produce);
			viewholder.tvImage = (TextView) convertView.findViewById(R.id.tv_image);
			viewholder.tvWarehouse = (TextView) convertView.findViewById(R.id.tv_warehouse);
			viewholder.tvFeaturecodes = (TextView) convertView.findViewById(R.id.tv_featurecodes);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
        }

		// Every text view is set on each call, so a recycled row never keeps text from the record
		// it showed before.
		final GetProductInfoList item = list.get(position);
		viewholder.tvNo.setText(item.code);
		viewholder.tvName.setText(item.name);
		viewholder.tvMotorcycle.setText(item.fitcarname);
		viewholder.tvStandardCount.setText(item.spec);

		viewholder.tvProduce.setText(item.partarea);
		viewholder.tvImage.setText(item.drawingno);
		viewholder.tvWarehouse.setText(item.whname);

		viewholder.tvShop.setText(item.companyname);
		viewholder.tvFeaturecodes.setText(item.featurecodes);
		return convertView;
	}

	class Viewholder {
		TextView tvNo,tvName,tvMotorcycle,tvStandardCount,tvShop,tvProduce,tvImage,tvWarehouse,tvFeaturecodes;
	}
}
