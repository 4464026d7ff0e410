/*
 * Shows product records of type GetProductInfoList in rows inflated from view_hj_data_manage_item.
 * Unlike the map-based adapters, it copies model fields straight into thirteen text views, with no
 * emptiness checks or formatting. Recycled rows keep their looked-up views in a Viewholder stored
 * as the row tag.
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

public class HjDataManageAdapt extends BaseAdapter {

	/**
	 * Caller's list, kept by reference; getCount follows its size at the time of each call.
	 */
	List<GetProductInfoList> list;
	Activity activity;
	public HjDataManageAdapt(Activity activity, List<GetProductInfoList> list) {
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
		// The row index serves as the id, so it is not tied to any product record.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		// First-time inflation does all thirteen findViewById lookups; later binds read the views
		// back from the tag.
		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_hj_data_manage_item, null);
			viewholder.tvNo = (TextView) convertView.findViewById(R.id.tv_no);
			viewholder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			viewholder.tvMotorcycle = (TextView) convertView.findViewById(R.id.tv_motorcycle);
			viewholder.tvStandardCount = (TextView) convertView.findViewById(R.id.tv_standard_count);
			viewholder.tvShop = (TextView) convertView.findViewById(R.id.tv_shop);
			viewholder.tvProduce = (TextView) convertView.findViewById(R.id.tv_produce);
			viewholder.tvImage = (TextView) convertView.findViewById(R.id.tv_image);
			viewholder.tvWarehouse = (TextView) convertView.findViewById(R.id.tv_warehouse);
			viewholder.tvFeaturecodes = (TextView) convertView.findViewById(R.id.tv_featurecodes);
			viewholder.tvRetailPrice = (TextView) convertView.findViewById(R.id.tv_retail_price);
			viewholder.tvReferencePrice = (TextView) convertView.findViewById(R.id.tv_reference_price);
			viewholder.tvCostPrice = (TextView) convertView.findViewById(R.id.tv_cost_price);
			viewholder.tvWholesalePrice = (TextView) convertView.findViewById(R.id.tv_wholesale_price);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		
		GetProductInfoList getProductInfoList = list.get(position);
		
		// All thirteen views are set on every bind, so nothing carries over from the record a
		// recycled row showed before.
		viewholder.tvNo.setText(getProductInfoList.code);
		viewholder.tvName.setText(getProductInfoList.name);
		viewholder.tvMotorcycle.setText(getProductInfoList.fitcarname);
		viewholder.tvStandardCount.setText(getProductInfoList.spec);
		viewholder.tvProduce.setText(getProductInfoList.partarea);
		viewholder.tvImage.setText(getProductInfoList.drawingno);
		viewholder.tvWarehouse.setText(getProductInfoList.whname);
		viewholder.tvShop.setText(getProductInfoList.companyname);
		viewholder.tvFeaturecodes.setText(getProductInfoList.featurecodes);
		// Prices are shown exactly as the model holds them, with no currency sign or rounding.
		viewholder.tvRetailPrice.setText(getProductInfoList.retailprice);
		viewholder.tvReferencePrice.setText(getProductInfoList.consultprice);
		viewholder.tvCostPrice.setText(getProductInfoList.fprice);
		viewholder.tvWholesalePrice.setText(getProductInfoList.wholesaleprice);
		
		return convertView;
	}
	
	/**
	 * Row view cache, filled once per inflation and reused for every later bind of that row.
	 */
	class Viewholder {
		TextView tvNo,tvName, tvMotorcycle, tvStandardCount,tvShop,tvProduce,tvImage,
			tvWarehouse,tvRetailPrice,tvReferencePrice,tvCostPrice,tvWholesalePrice,tvFeaturecodes;
	}

}
