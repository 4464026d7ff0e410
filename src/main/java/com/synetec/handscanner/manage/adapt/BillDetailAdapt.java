/*
 * Fills each bill detail row from a map of server fields: settlement and posting times, a transfer
 * status, the online amount, the platform fee and the total. Each field is checked with
 * StringUtil.isEmpty and then written as text or replaced by a fallback. Every one of the six
 * views gets set on each call, so a recycled row never keeps another row's values.
 */
package com.synetec.handscanner.manage.adapt;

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

/**
 * 账单明细  listview适配器
 */

public class BillDetailAdapt extends BaseAdapter {
    Activity activity;
    List<Map<String,Object>> list;
    double handlefree;

    /**
     * Stores the fee as a double, converted from the given string by StringUtil.parseDouble.
     */
    public void setHandlefree(String handlefree) {
        this.handlefree = StringUtil.parseDouble(handlefree);
    }

    public BillDetailAdapt(Activity activity, List<Map<String,Object>> list){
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder holder = null;
        if(convertView==null){
            holder = new Viewholder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_bill_detail_item, null);
            holder.tvJiesuanDate = (TextView) convertView.findViewById(R.id.tv_jiesuan_date);
            holder.tvChuzhangDate = (TextView) convertView.findViewById(R.id.tv_chuzhang_date);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tvOnlineReceive = (TextView) convertView.findViewById(R.id.tv_online_receive);
            holder.tvPay = (TextView) convertView.findViewById(R.id.tv_pay);
            holder.tvTotalMoney = (TextView) convertView.findViewById(R.id.tv_total_money);
            convertView.setTag(holder);
        }else{
            holder = (Viewholder) convertView.getTag();
        }
        // Views are recycled, so a missing date or status is cleared rather than left with the
        // text from whatever row this view showed before.
        Map<String,Object> map = list.get(position);
        if(!StringUtil.isEmpty(map.get("transfer_accounts_time"))){
            holder.tvChuzhangDate.setText(map.get("transfer_accounts_time").toString());
        }else{
            holder.tvChuzhangDate.setText("");
        }

        if(!StringUtil.isEmpty(map.get("create_time"))){
            holder.tvJiesuanDate.setText(map.get("create_time").toString());
        }else{
            holder.tvJiesuanDate.setText("");
        }

        if(!StringUtil.isEmpty(map.get("is_transfer_accounts"))){
            // Parsed with StringUtil.parseDouble and compared with 1: a value that parses to 1
            // gives the arrived label, and any other value, e.g. "0" or "2", gives the not-arrived
            // label.
            if(StringUtil.parseDouble(map.get("is_transfer_accounts").toString()) == 1){
                holder.tvStatus.setText("已到账");
            }else{
                holder.tvStatus.setText("未到账");
            }
        }else{
            holder.tvStatus.setText("");
        }

        if(!StringUtil.isEmpty(map.get("online_trading_money"))){
            // Amounts are formatted by StringUtil.saveTwoDocto; an empty amount falls back to the
            // fixed text 0.00.
            holder.tvOnlineReceive.setText(StringUtil.saveTwoDocto(map.get("online_trading_money").toString()));
        }else{
            holder.tvOnlineReceive.setText("0.00");
        }

        if(!StringUtil.isEmpty(map.get("platform_handling_money"))){
            holder.tvPay.setText(StringUtil.saveTwoDocto(map.get("platform_handling_money").toString()));
        }else{
            holder.tvPay.setText("0.00");
        }

        if(!StringUtil.isEmpty(map.get("trading_money"))){
            holder.tvTotalMoney.setText(StringUtil.saveTwoDocto(map.get("trading_money").toString()));
        }else{
            // When trading_money is empty, both the fee and the total show 0, replacing the fee
            // text set just above, so the order of these blocks decides what the fee cell shows.
            holder.tvPay.setText("0");
            holder.tvTotalMoney.setText("0");
        }

        return convertView;
    }

    /**
     * Holds the six text views of one row so recycled rows reuse them without new lookups.
     */
    class Viewholder{
        TextView tvJiesuanDate;
        TextView tvChuzhangDate;
        TextView tvStatus;
        TextView tvOnlineReceive;
        TextView tvPay;
        TextView tvTotalMoney;
    }


}
