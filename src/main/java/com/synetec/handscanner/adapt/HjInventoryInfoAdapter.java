/*
 * Adapts a list of inventory product rows to a list view, one row per product. getView inflates
 * the item layout only when no recycled view is passed in, finds the child views once and keeps
 * them in a ViewHolder stored as the view's tag, and reuses that holder on later calls. Each call
 * then writes the product fields into the text views and uses the row's check state to show or
 * hide two sections. The list is kept by reference, so the owner must call notifyDataSetChanged
 * after changing it for the view to follow.
 */
package com.synetec.handscanner.adapt;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.model.HjInventoryProduceList;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class HjInventoryInfoAdapter extends BaseAdapter {
    Activity activity;
    List<HjInventoryProduceList> list;

    public HjInventoryInfoAdapter(Activity activity, List<HjInventoryProduceList> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Reads the size of the live list each time, so the count tracks additions and removals
        // made through the same list object.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id belongs to a slot in the list rather than to a
        // particular product.
        return i;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A null convertView means no recycled row is available, so this branch pays the inflate
        // and lookup cost once per new row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_hj_inventory_adjustment_item, null);
            holder = new ViewHolder();
            holder.tvNo = (TextView) convertView.findViewById(R.id.tv_no);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvStandardCount = (TextView) convertView.findViewById(R.id.tv_standard_count);
            holder.tvCar = (TextView) convertView.findViewById(R.id.tv_car);
            holder.tvShelf = (TextView) convertView.findViewById(R.id.tv_shelf);
            holder.tvInvoice = (TextView) convertView.findViewById(R.id.tv_invoice);
            holder.tvFirmOff = (TextView) convertView.findViewById(R.id.tv_firm_off);
            holder.tvCompare = (TextView) convertView.findViewById(R.id.tv_compare);
            holder.tvProfitLoss = (TextView) convertView.findViewById(R.id.tv_profit_loss);
            holder.yipanLl = convertView.findViewById(R.id.item_inveninfos_yipanLl);
            holder.yinKuiMoneyLl = convertView.findViewById(R.id.item_inveninfos_yinkuiLl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Fields are joined onto the labels as they are, so a null field shows as the word "null"
        // after its label.
        HjInventoryProduceList bean = list.get(position);
        holder.tvNo.setText("编码:" + bean.prodcode);//编码
        holder.tvName.setText("名称:" + bean.prodname);//名称
        holder.tvStandardCount.setText("规格:" + bean.spec);//规格
        holder.tvCar.setText("车型:" + bean.fitcar);//车型
        holder.tvShelf.setText(bean.stkid);// 库位
        holder.tvFirmOff.setText(bean.mrealqty);// 实盘
        holder.tvInvoice.setText("账面数:" + bean.paperqty);//账面数
        holder.tvCompare.setText(bean.unitname);//单位
        holder.tvProfitLoss.setText(bean.qty);//盈亏

        String str = bean.checkstate;//( 0未盘 1在盘 2已审核)
        if (!TextUtils.isEmpty(str)) {

            // The state is parsed as a double and then truncated to int, so "1" and "1.0" both
            // select case 1, and "2.9" selects case 2.
            int aa = (int) StringUtil.parseDouble(str);
            // Case 0 hides both sections, case 1 shows only the counted section, and case 2 also
            // shows the profit/loss section.
            switch (aa) {
                case 0:
                    holder.yipanLl.setVisibility(View.GONE);
                    holder.yinKuiMoneyLl.setVisibility(View.GONE);
                    break;

                case 1:
                    holder.yipanLl.setVisibility(View.VISIBLE);
                    holder.yinKuiMoneyLl.setVisibility(View.GONE);
                    break;

                case 2:
                    holder.yipanLl.setVisibility(View.VISIBLE);
                    holder.yinKuiMoneyLl.setVisibility(View.VISIBLE);
                    break;
            }


        }



        return convertView;
    }


    /**
     * Caches the child views of one inflated row, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView tvNo;
        TextView tvName;
        TextView tvStandardCount;
        TextView tvCar;
        TextView tvShelf;
        TextView tvInvoice;
        TextView tvFirmOff;
        TextView tvCompare;
        TextView tvProfitLoss;
        View yipanLl;
        View yinKuiMoneyLl;
    }

}
