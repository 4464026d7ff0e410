/*
 * Adapts rows of summary figures to a list view, where each row is a map keyed by field name. Each
 * row fills seven text columns: a name, receipt and return document counts, receipt and return
 * quantities, and receipt and return amounts. A row view is inflated once and its text views are
 * kept in a Viewholder stored as the tag, so recycled views skip the lookups. Every column is
 * written on each call, so a recycled view never shows another row's figure.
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

public class HjProduceSummaryAdapt extends BaseAdapter {

    Activity activity;
    List<Map<String, Object>> list;
    /**
     * Starts at 0 and is changed only by selectPosition.
     */
    int selectPosition = 0;

    public HjProduceSummaryAdapt(Activity activity, List<Map<String, Object>> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Reads the live list, so the owner's changes show after notifyDataSetChanged.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the position as the id, tied to list order rather than to a row's content.
        return i;
    }

    /**
     * Only stores the position; no redraw is requested here, so the caller triggers one if the
     * display must change.
     */
    public void selectPosition(int position) {
        selectPosition = position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Viewholder holder = null;

        // The holder is created and filled only when a new view is inflated.
        if (view == null) {
            holder = new Viewholder();
            view = LayoutInflater.from(activity).inflate(R.layout.view_produce_summary_item, null);
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            holder.tvEnterWareouse = (TextView) view.findViewById(R.id.tv_enter_wareouse);
            holder.tvTotalReturn = (TextView) view.findViewById(R.id.tv_total_return);
            holder.tvTotaNumberStorage = (TextView) view.findViewById(R.id.tv_total_number_storage);
            holder.tvTotalNumberReturned = (TextView) view.findViewById(R.id.tv_total_number_returned);
            holder.tvTotalAmountStorage = (TextView) view.findViewById(R.id.tv_total_amount_storage);
            holder.tvTotalReturnMoney = (TextView) view.findViewById(R.id.tv_total_return_money);

            view.setTag(holder);
        } else {
            holder = (Viewholder) view.getTag();
        }
        // Each map must use the keys read below: name, cntpur, cntrtn, purqty, rtnqty, puramt and
        // rtnamt. A Double value of 12.5 renders as "12.5", and 3.0 renders as "3.0".
        Map<String, Object> map = list.get(i);
        // Each field is written with its value when non-empty and cleared otherwise. The value may
        // be any object, and toString renders whatever type the map holds.
        if (!StringUtil.isEmpty(map.get("name"))) {
            holder.tvName.setText(map.get("name").toString());//名称
        } else {
            holder.tvName.setText("");
        }
        if (!StringUtil.isEmpty(map.get("cntpur"))) {
            holder.tvEnterWareouse.setText(map.get("cntpur").toString());//入库单数
        } else {
            holder.tvEnterWareouse.setText("");
        }
        if (!StringUtil.isEmpty(map.get("cntrtn"))) {
            holder.tvTotalReturn.setText(map.get("cntrtn").toString());//退货单数
        } else {
            holder.tvTotalReturn.setText("");
        }
        if (!StringUtil.isEmpty(map.get("purqty"))) {
            holder.tvTotaNumberStorage.setText(map.get("purqty").toString());//入库数量
        } else {
            holder.tvTotaNumberStorage.setText("");
        }
        if (!StringUtil.isEmpty(map.get("rtnqty"))) {
            holder.tvTotalNumberReturned.setText(map.get("rtnqty").toString());//退货数量
        } else {
            holder.tvTotalNumberReturned.setText("");
        }
        if (!StringUtil.isEmpty(map.get("puramt"))) {
            holder.tvTotalAmountStorage.setText(map.get("puramt").toString());//入库金额
        } else {
            holder.tvTotalAmountStorage.setText("");
        }
        if (!StringUtil.isEmpty(map.get("rtnamt"))) {
            holder.tvTotalReturnMoney.setText(map.get("rtnamt").toString());//退货金额
        } else {
            holder.tvTotalReturnMoney.setText("");
        }

        return view;
    }

    /**
     * Caches the seven text views of one row for reuse.
     */
    class Viewholder {
        TextView tvName;//名称
        TextView tvEnterWareouse;//入库单数
        TextView tvTotalReturn;//退货单数
        TextView tvTotaNumberStorage;//入库数量
        TextView tvTotalNumberReturned;//退货数量
        TextView tvTotalAmountStorage;//入库金额
        TextView tvTotalReturnMoney;//退货金额

    }
}
