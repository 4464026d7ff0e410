/*
 * Maps each ExigenceTable in the list to a row of five text fields: document number, date,
 * reference bill number, part name and state name. Rows are inflated once and their views cached
 * in a Viewholder kept as the row's tag. Every field is set on each bind, so a recycled row never
 * keeps text from its previous position. The list is held by reference, and changes to it show
 * after notifyDataSetChanged.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.model.ExigenceTable;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 急件处理列表：每行显示单号、日期、关联单号、配件名称和状态
 */
public class UrgentTreatmentAdapt extends BaseAdapter {
    Activity activity;
    /**
     * Read live by getCount and getView; its size decides the row count.
     */
    List<ExigenceTable> list;

    public UrgentTreatmentAdapt(Activity activity, List<ExigenceTable> list) {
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
        Viewholder holder;
        // The five text views are inflated and looked up only for a new row; a recycled row brings
        // its holder in the tag.
        if (convertView == null) {
            holder = new Viewholder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_urgent_treatment_item, null);
            holder.tvDocNo = (TextView) convertView.findViewById(R.id.tv_doc_no);
            holder.tvDates = (TextView) convertView.findViewById(R.id.tv_dates);
            holder.tvRefBillCode = (TextView) convertView.findViewById(R.id.tv_ref_bill_code);
            holder.tvProdName = (TextView) convertView.findViewById(R.id.tv_prod_name);
            holder.tvStateName = (TextView) convertView.findViewById(R.id.tv_state_name);
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        ExigenceTable item = list.get(position);
        holder.tvDocNo.setText(item.docNo);
        holder.tvDates.setText(item.dates);
        holder.tvRefBillCode.setText(item.refBillCode);
        holder.tvProdName.setText(item.prodName);
        holder.tvStateName.setText(item.stateName);
        return convertView;
    }

    class Viewholder {
        TextView tvDocNo, tvDates, tvRefBillCode, tvProdName, tvStateName;
    }
}
