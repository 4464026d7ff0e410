/*
 * Adapts a list of maps to a single-text list view. The type passed at construction chooses the
 * key displayed: "username" for type 4, "cardname" for type 8, and "name" for any other type. Row
 * views are inflated once and their text view is cached in a Viewholder tag.
 */
package com.synetec.handscanner.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

public class HjPublicAdapt extends BaseAdapter {

    Activity activity;
    List<Map<String, Object>> list;
    /**
     * Set once in the constructor, and it decides which key getView reads for every row.
     */
    int type;

    public HjPublicAdapt(Activity activity, List<Map<String, Object>> list, int type) {
        this.activity = activity;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Viewholder holder = null;

        // New views are inflated and looked up once; recycled views return their holder from the
        // tag.
        if (view == null) {
            holder = new Viewholder();
            view = LayoutInflater.from(activity).inflate(R.layout.view_public_item, null);
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (Viewholder) view.getTag();
        }
        // Only one key is read from each map, and any other entries are ignored.
        Map<String, Object> map = list.get(i);

        if (type == 4) {
            if (!StringUtil.isEmpty(map.get("username"))) {
                holder.tvName.setText(map.get("username").toString());//名称
            }
        } else if (type == 8) {
            if (!StringUtil.isEmpty(map.get("cardname"))) {
                holder.tvName.setText(map.get("cardname").toString());//名称
            }
        } else {
            if (!StringUtil.isEmpty(map.get("name"))) {
                holder.tvName.setText(map.get("name").toString());//名称
            }
        }

        return view;
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so ids follow list order.
        return i;
    }

    class Viewholder {
        TextView tvName;


    }
}
