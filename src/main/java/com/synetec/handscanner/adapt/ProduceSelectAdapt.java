/*
 * Binds a list of maps to single-line rows, each showing the map's name entry, for choosing a
 * production plan. Rows reuse their text view through a Viewholder stored as the view tag.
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

/**
 * 生产计划单选择适配器
 */
public class ProduceSelectAdapt extends BaseAdapter {

    List<Map<String, Object>> list;
    Activity activity;

    public ProduceSelectAdapt(Activity activity, List<Map<String, Object>> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        Viewholder holder = null;
        // Inflation and the findViewById lookup happen only for a new row; recycled rows take the
        // holder from the tag.
        if (view == null) {
            holder = new Viewholder();
            view = LayoutInflater.from(activity).inflate(
                    R.layout.view_produce_select_item, null);
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (Viewholder) view.getTag();
        }

        Map<String, Object> map = list.get(position);//得到position位置的表内容
            
        // The else branch clears the text so a recycled row never shows the previous record's
        // name. A non-empty value goes through toString, so non-string names also display.
        if (!StringUtil.isEmpty(map.get("name"))) {
            holder.tvName.setText(map.get("name").toString());
            }else{
            holder.tvName.setText("");
        }

        return view;
    }

    class Viewholder {
        TextView tvName;//库区
    }
}
