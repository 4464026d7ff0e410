/*
 * List adapter over maps that reuses the car-model row layout and caches the row's name view in a
 * holder stored in its tag.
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

public class ApplicableModelsAdaptClassfic extends BaseAdapter {
    Activity activity;
    List<Map<String, Object>> list;

    public ApplicableModelsAdaptClassfic(Activity activity, List<Map<String, Object>> permissGroupslists) {
        this.activity = activity;
        this.list = permissGroupslists;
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
        Viewholder holder = null;
        // The layout is inflated once per new row; later binds reuse it through getTag.
        if (convertView == null) {
            holder = new Viewholder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_application_models_item, null);
            holder.tvModelName = (TextView) convertView.findViewById(R.id.tv_model_name);
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        Map<String, Object> map = list.get(position);

        return convertView;
    }

    /**
     * Holds the name text view of one row.
     */
    class Viewholder {
        TextView tvModelName;
    }
}
