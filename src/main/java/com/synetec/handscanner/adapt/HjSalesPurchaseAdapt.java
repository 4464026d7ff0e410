/*
 * Fills each row of a list from a string-keyed map with a document number, party name, audit date,
 * paid amount, total amount and remaining amount. getView inflates view_purchase_stroage_item only
 * for a new row and keeps its six TextViews in a Viewholder set as the row's tag. It then copies
 * each non-empty value as plain text, with no number formatting.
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

public class HjSalesPurchaseAdapt extends BaseAdapter {

    int selectPosition = 0;
    Activity activity;
    /**
     * Taken by reference, so getCount, getItem and getView all read this list directly.
     */
    List<Map<String, Object>> list;

    public HjSalesPurchaseAdapt(Activity activity, List<Map<String, Object>> list) {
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

    public void selectPosition(int position) {
        selectPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        // Inflation and view lookups happen only when no row is passed in for reuse; a reused row
        // supplies its holder from the tag.
        if (convertView == null) {

            viewholder = new Viewholder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_purchase_stroage_item, null);
            viewholder.tvCode = (TextView) convertView.findViewById(R.id.tv_code);
            viewholder.tvSupplier = (TextView) convertView.findViewById(R.id.tv_supplier);
            viewholder.tvAuditDate = (TextView) convertView.findViewById(R.id.tv_audit_date);

            viewholder.tvAlready = (TextView) convertView.findViewById(R.id.tv_already);
            viewholder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            viewholder.tvLeftMoney = (TextView) convertView.findViewById(R.id.tv_left_money);


            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        Map<String, Object> map = list.get(position);


        if (!StringUtil.isEmpty(map.get("docno"))) {
            viewholder.tvCode.setText(map.get("docno").toString());
        }


        // The customername key fills the supplier field.
        if (!StringUtil.isEmpty(map.get("customername"))) {
            viewholder.tvSupplier.setText(map.get("customername").toString());
        }

        if (!StringUtil.isEmpty(map.get("auditdate"))) {
            viewholder.tvAuditDate.setText(map.get("auditdate").toString());
        }

        // Amounts are shown exactly as their toString gives them, without rounding, so "12.5"
        // stays "12.5".
        if (!StringUtil.isEmpty(map.get("paidamt"))) {
            viewholder.tvAlready.setText(map.get("paidamt").toString());//已付款
        }

        if (!StringUtil.isEmpty(map.get("tlamt"))) {
            viewholder.tvPrice.setText(map.get("tlamt").toString());
        }


        if (!StringUtil.isEmpty(map.get("famt"))) {
            viewholder.tvLeftMoney.setText(map.get("famt").toString());
        }


        // When a row was passed in for reuse, that same view object is returned with its new text.
        return convertView;
    }


    class Viewholder {
        TextView tvCode, tvSupplier, tvAuditDate, tvAlready, tvPrice, tvLeftMoney;
    }
}
