/*
 * Shows stock records of type GetStockInfoList in rows from view_inventory_item. getView inflates
 * a row once and caches its eleven text views in a private ViewHolder set as the row tag. On every
 * bind it overwrites each view from the record's fields, with no formatting or emptiness checks.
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

public class HjInventoryAdapter extends BaseAdapter {
    /**
     * Held by reference from the caller; the adapter only reads it and never changes it.
     */
    List<GetStockInfoList> list;
    Activity activity;
    public HjInventoryAdapter(Activity activity, List<GetStockInfoList> list) {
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
        // Ids are positions, not record keys, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and searched for its views; a recycled one hands back its
        // holder from the tag.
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
            holder.tvFeaturecodes = (TextView) convertView.findViewById(R.id.tv_featurecodes);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every view is rewritten on each bind, so a recycled row never shows the previous
        // record's values.
        GetStockInfoList getStockInfoList = list.get(position);
        holder.tvFeaturecodes.setText(getStockInfoList.featurecodes);
        holder.tv_no.setText(getStockInfoList.prodcode);
        holder.tv_name.setText(getStockInfoList.prodname);
        holder.tv_motorcycle.setText(getStockInfoList.spec);
        holder.tv_standard_count.setText(getStockInfoList.fitcarname);
        holder.tv_drawing_count.setText(getStockInfoList.drawingno);
        holder.tv_origin.setText(getStockInfoList.addressname);
        holder.tv_goods_count.setText(getStockInfoList.stkid);
        holder.tv_warehouse_count.setText(getStockInfoList.whname);
        // The quantity is shown as the record holds it, without rounding.
        holder.tv_inventory_count.setText(getStockInfoList.fqty);
        holder.tv_shop.setText(getStockInfoList.supplyname);
        return convertView;
    }

    /**
     * Private cache of the row's eleven views; only this adapter creates or reads it.
     */
    private class ViewHolder {
        TextView tv_no, tv_name, tv_motorcycle, tv_standard_count, tv_drawing_count, tv_origin, tv_goods_count,
         tv_warehouse_count, tv_inventory_count, tv_shop,tvFeaturecodes;
    }
}
