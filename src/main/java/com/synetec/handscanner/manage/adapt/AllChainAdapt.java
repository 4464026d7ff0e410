/*
 * List adapter that shows the name of each ChainList item in a single text view, reusing row views
 * through a holder kept in the tag.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.model.ChainList;
import com.synetec.wmsboard.R;

import java.util.List;

public class AllChainAdapt extends BaseAdapter {
    Activity activity;
    List<ChainList> list;

    public AllChainAdapt(Activity activity, List<ChainList> list) {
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
        Viewholder holder = null;
        // The text view is inflated and looked up only when no recycled view is given; otherwise
        // the cached holder is read back from the tag.
        if (convertView == null) {
            holder = new Viewholder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_chain_item, null);
            holder.tvChainName = (TextView) convertView.findViewById(R.id.tv_chain_name);
            convertView.setTag(holder);
        } else
            holder = (Viewholder) convertView.getTag();

        ChainList item = list.get(position);
        // item.name is set on every bind, overwriting whatever a recycled row showed before.
        holder.tvChainName.setText(item.name);
        return convertView;
    }

    class Viewholder {
        TextView tvChainName;
    }
}
