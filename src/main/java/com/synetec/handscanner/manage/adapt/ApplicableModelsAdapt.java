/*
 * List adapter that shows each CarModel's name next to a delete control. Tapping delete calls
 * ApplicableModelsActivity.deleteCar with the row's position. The adapter itself only reads the
 * list, so removing the entry is left to deleteCar.
 */
package com.synetec.handscanner.manage.adapt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.manage.ui.ApplicableModelsActivity;
import com.synetec.handscanner.model.CarModel;
import com.synetec.wmsboard.R;

import java.util.List;

public class ApplicableModelsAdapt extends BaseAdapter {
    ApplicableModelsActivity activity;
    List<CarModel> list;

    public ApplicableModelsAdapt(ApplicableModelsActivity activity, List<CarModel> list) {
        this.activity = activity;
        this.list = list;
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
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        Viewholder holder = null;
        if (convertView == null) {
            holder = new Viewholder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_application_models_item, null);
            holder.tvModelName = (TextView) convertView.findViewById(R.id.tv_model_name);
            holder.rlDelete = (RelativeLayout) convertView.findViewById(R.id.rl_delete);
            convertView.setTag(holder);
        } else
            holder = (Viewholder) convertView.getTag();

        CarModel item = list.get(position);

        holder.tvModelName.setText(item.name);
        // The delete control is always shown in this adapter.
        holder.rlDelete.setVisibility(View.VISIBLE);
        // The listener is set again on every bind, so a recycled row deletes the entry at its
        // current position, not its earlier one.
        holder.rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.deleteCar(position);
            }
        });

        return convertView;
    }

    class Viewholder {
        TextView tvModelName;
        RelativeLayout rlDelete;
    }
}
