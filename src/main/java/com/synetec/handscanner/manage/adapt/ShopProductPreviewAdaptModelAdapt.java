/*
 * Shows a list of plain strings, one per row, in the brand-item layout's single text view. The
 * list is read on each call, so changes show after the owner notifies the adapter.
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

public class ShopProductPreviewAdaptModelAdapt extends BaseAdapter {

    Activity activity;
    List<String> list;


    public ShopProductPreviewAdaptModelAdapt(Activity activity, List<String> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // New rows inflate the layout and keep the text view in a tag holder, and recycled rows
        // reuse it. The text is set on every call, so no earlier name remains.
        Viewholder viewholder = null;
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_brand_item, null);
            viewholder.tvBrandName = (TextView) convertView.findViewById(R.id.tv_brand_name);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        String brandName = list.get(position);
        viewholder.tvBrandName.setText(brandName);
        return convertView;
    }

    class Viewholder {
        TextView tvBrandName;
    }

}
