/*
 * Lists per-store stock for a product, one ProdTable per row, showing store name, stock and moving
 * stock. Each row also has a clickable exception action. A click calls moveJj on the owning
 * UrgenttreatmentDetailActivity with that row's supplyid and whid. The plain activity reference is
 * used only to inflate rows.
 */
package com.synetec.handscanner.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.hjui.produce.UrgenttreatmentDetailActivity;
import com.synetec.handscanner.model.ProdTable;
import com.synetec.wmsboard.R;

import java.util.List;

public class UrgentTreatMentMoveWarehouseAdapt extends BaseAdapter {

    List<ProdTable> list;
    Activity activity;
    /**
     * Receives the click callbacks; it can be the same object as activity.
     */
    UrgenttreatmentDetailActivity mUrgenttreatmentDetailActivity;

    public UrgentTreatMentMoveWarehouseAdapt(Activity activity, List<ProdTable> list,UrgenttreatmentDetailActivity mUrgenttreatmentDetailActivity) {
        this.activity = activity;
        this.list = list;
        this.mUrgenttreatmentDetailActivity = mUrgenttreatmentDetailActivity;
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
    public View getView(final int position, View view, ViewGroup arg2) {
        Viewholder holder = null;
        if (view == null) {
            holder = new Viewholder();
            view = LayoutInflater.from(activity).inflate(
                    R.layout.view_urgent_treatment_move_warehouse_item, null);
            holder.tvWarehouse = (TextView) view.findViewById(R.id.tv_warehouse);
            holder.tvCount = (TextView) view.findViewById(R.id.tv_count);
            holder.tvOnlineCount = (TextView) view.findViewById(R.id.tv_online_count);
            holder.yichang = (TextView) view.findViewById(R.id.yichang);
            view.setTag(holder);
        } else {
            holder = (Viewholder) view.getTag();
        }

        ProdTable table = list.get(position);

        // The counts are turned into text with + "", so numeric fields display in Java's default
        // format.
        holder.tvWarehouse.setText(table.storename);//库区
        holder.tvCount.setText(table.fqty + "");//库存
        holder.tvOnlineCount.setText(table.onlineqty + "");//移动库存
        // Each bind sets a new listener that replaces the old one, so a recycled view always acts
        // for its current position. The entry is looked up when the click happens, so it uses the
        // list content at that moment.
        holder.yichang.setOnClickListener(new View.OnClickListener() {//异常操作
            @Override
            public void onClick(View v) {
                mUrgenttreatmentDetailActivity.moveJj(list.get(position).supplyid,list.get(position).whid);
            }
        });
        return view;
    }

    class Viewholder {
        TextView tvWarehouse;//库区
        TextView tvCount;//库存
        TextView tvOnlineCount;//移动库存
        TextView yichang;//异常操作
    }
}
