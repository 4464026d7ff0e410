/*
 * Lists sign-in records as rows showing the store name and sign time. Each record is a map with
 * storename and signtime entries. Rows reuse their two text views through a Viewholder kept as the
 * view tag.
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
import java.util.Map;

public class SignInfoAdapt extends BaseAdapter {

    List<Map<String, Object>> list;
    int selectPosition = 0;
    Activity activity;

    public SignInfoAdapt(Activity activity, List<Map<String, Object>> list) {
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

    public void selectPosition(int pos) {
        this.selectPosition = pos;
    }

    @Override
    public View getView(int arg0, View view, ViewGroup arg2) {
        Viewholder holder = null;
        // New rows are inflated and tagged here; recycled rows take their holder from the tag.
        if (view == null) {
            holder = new Viewholder();
            view = LayoutInflater.from(activity).inflate(
                    R.layout.view_sign_info_item, null);
            holder.tvWarehouse = (TextView) view.findViewById(R.id.tv_warehouse);
            holder.tvSignTime = (TextView) view.findViewById(R.id.tv_sign_time);
            view.setTag(holder);
        } else {
            holder = (Viewholder) view.getTag();
        }

        Map<String, Object> map = list.get(arg0);

        if (map != null) {
            // Both values must be Strings or null, because of the casts. A null value reaches
            // setText, which shows an empty field.
            String warehouse = (String) map.get("storename");
            String selectTime = (String) map.get("signtime");

            holder.tvWarehouse.setText(warehouse);
            holder.tvSignTime.setText(selectTime);
        }

        return view;
    }

    class Viewholder {
        TextView tvWarehouse;// 库区
        TextView tvSignTime;// 签到时间

    }
}
