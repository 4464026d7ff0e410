/*
 * Feeds a list view from a list of string-keyed maps, one row per map. Count, item and id are read
 * straight from the list by position. getView inflates view_sales_item only when no recycled row
 * is offered, and caches its four text views in a holder kept as the view's tag.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

/**
 * 销售明细适配器
 */
public class SalesListAdapt extends BaseAdapter {

    /**
     * Held by reference, so a caller that changes this list must call notifyDataSetChanged for the
     * view to pick it up.
     */
    List<Map<String, Object>> list;
    Activity activity;

    public SalesListAdapt(Activity activity, List<Map<String, Object>> list) {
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
        // The row id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;

        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_sales_item, null);
            viewholder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewholder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            viewholder.tvSalesCount = (TextView) convertView.findViewById(R.id.tv_sales_count);
            viewholder.tvTotalSalesPrice = (TextView) convertView.findViewById(R.id.tv_total_sales_price);

            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }


        return convertView;
    }

    class Viewholder {
        TextView tvName;    //商品名称
        TextView tvPrice;   //商品售价
        TextView tvSalesCount;  //销售数量
        TextView tvTotalSalesPrice; //销售总金额
    }
}
