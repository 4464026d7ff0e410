/*
 * Feeds a list widget one row per GetTopupFees entry, showing its call time followed by a minutes
 * label and its price. Rows are inflated once and then recycled, with a ViewHolder tag caching the
 * two TextViews so each later bind only fetches the item and sets text.
 */
package com.synetec.handscanner.manage.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.model.GetTopupFees;
import com.synetec.wmsboard.R;

import java.util.List;

public class FlowDirectAdapt extends BaseAdapter {
    Context mContext;
    List<GetTopupFees> mList;

    public FlowDirectAdapt(Context mContext, List<GetTopupFees> mList){
        this.mContext=mContext;
        this.mList=mList;
    }
    @Override
    public int getCount() {
        // The constructor keeps the caller's list reference rather than a copy, so a null list
        // fails here and the caller's later edits are what the widget sees.
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup){
        ViewHolder holder;
        // Null means no recycled row is available, so a new row is inflated and its holder is
        // attached as the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_flow_direct_item, null);
            holder.tvMinute = (TextView) convertView.findViewById(R.id.tv_minute);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GetTopupFees topupFees = mList.get(i);
        holder.tvMinute.setText(topupFees.callTime+"分钟");
        holder.tvPrice.setText(topupFees.price);
        return convertView;
    }
    class ViewHolder {
        TextView tvMinute;
        TextView tvPrice;

    }
}
