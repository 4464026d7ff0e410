/*
 * Fills inventory rows from GetStockInfoList records, one record per view_inventory_item row.
 * getCount and getItem read the caller's list, and getItemId returns the position. getView binds
 * ten fields of the record at that position into ten cached text views. Rows are recycled through
 * a ViewHolder stored as the view's tag, so the layout lookups run only once per inflated row.
 */
package com.synetec.handscanner.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.model.GetStockInfoList;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 盘存适配器
 */
public class InventoryAdapter extends BaseAdapter {
	/**
	 * Used only as the context for inflating rows.
	 */
	Activity activity;
	/**
	 * Backing records, held by reference rather than copied.
	 */
	List<GetStockInfoList> list;

	public InventoryAdapter(Activity activity, List<GetStockInfoList> list) {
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
		// On a row's first use, inflate it and look up all ten text views once, keeping them in a
		// holder on the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_inventory_item, null);
			holder = new ViewHolder();
			holder.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_motorcycle = (TextView) convertView.findViewById(R.id.tv_motorcycle);
			holder.tv_standard_count = (TextView) convertView.findViewById(R.id.tv_standard_count);
			holder.tv_drawing_count = (TextView) convertView.findViewById(R.id.tv_drawing_count);
			holder.tv_origin = (TextView) convertView.findViewById(R.id.tv_origin);
			holder.tv_goods_count = (TextView) convertView.findViewById(R.id.tv_goods_count);
			holder.tv_warehouse_count = (TextView) convertView.findViewById(R.id.tv_warehouse_count);
			holder.tv_inventory_count = (TextView) convertView.findViewById(R.id.tv_inventory_count);
			holder.tv_shop = (TextView) convertView.findViewById(R.id.tv_shop);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is written on each call, so a recycled row shows nothing from its previous
		// record. The layout ids don't follow the field names; the assignments below decide which
		// value appears in which view, e.g. tv_motorcycle shows spec and tv_goods_count shows
		// stkid.
		GetStockInfoList infoList = list.get(position);
		holder.tv_no.setText(infoList.prodcode);
		holder.tv_name.setText(infoList.prodname);
		holder.tv_motorcycle.setText(infoList.spec);
		holder.tv_standard_count.setText(infoList.fitcarname);
		holder.tv_drawing_count.setText(infoList.drawingno);
		holder.tv_origin.setText(infoList.addressname);
		holder.tv_goods_count.setText(infoList.stkid);
		holder.tv_warehouse_count.setText(infoList.whname);
		holder.tv_inventory_count.setText(infoList.fqty);
		holder.tv_shop.setText(infoList.supplyname);
		return convertView;
	}

	/**
	 * Caches the ten text views of one row, so findViewById runs only when the row is first
	 * inflated.
	 */
	private class ViewHolder {
		TextView tv_no;
		TextView tv_name;
		TextView tv_motorcycle;
		TextView tv_standard_count;
		TextView tv_drawing_count;
		TextView tv_origin;
		TextView tv_goods_count;
		TextView tv_warehouse_count;
		TextView tv_inventory_count;
		TextView tv_shop;
	}
}
