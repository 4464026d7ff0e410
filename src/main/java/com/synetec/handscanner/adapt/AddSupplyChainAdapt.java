/*
 * Adapts a list of arbitrary objects for a list view, showing each item's toString in one text
 * view per row and reusing rows through a holder kept in the row's tag.
 */
package com.synetec.handscanner.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 添加联盟商页面右上角“全部”下拉框的列表，每行显示一项的文字
 */
public class AddSupplyChainAdapt extends BaseAdapter {
    Activity activity;
    List<Object> list;

    public AddSupplyChainAdapt(Activity activity, List<Object> list) {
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
        // The position doubles as the id, so an id follows the slot, not the item, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder holder;
        if (convertView == null) {
            holder = new Viewholder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_add_supply_chain_item, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            // The holder is stored on the row so a recycled convertView skips the findViewById
            // lookup.
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        Object item = list.get(position);
        // A null entry shows as empty text instead of throwing; anything else shows its toString.
        holder.tvName.setText(item == null ? "" : item.toString());
        return convertView;
    }

    class Viewholder {
        TextView tvName;
    }
}
