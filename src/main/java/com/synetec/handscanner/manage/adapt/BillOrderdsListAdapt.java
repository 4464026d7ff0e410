/*
 * Lists orders, one row per map, with a one-based row number, the order number, the buyer name and
 * the trading amount. The row number comes from the position rather than the data, so it follows
 * the list order. Amounts go through StringUtil.exactValue, and every field is set on each call.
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
 * 订单列表
 */

public class BillOrderdsListAdapt extends BaseAdapter {
    Activity activity;
    List<Map<String,Object>> list;

    public BillOrderdsListAdapt(Activity activity, List<Map<String,Object>> list){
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
        if(convertView==null){
            holder = new Viewholder();
            // Inflated with a null parent, so the row gets default layout parameters rather than
            // ones taken from the list.
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_bill_orders_list_item, null);
            holder.tvOrderId = (TextView) convertView.findViewById(R.id.tv_order_id);
            holder.tvOrderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
            holder.tvCustomName = (TextView) convertView.findViewById(R.id.tv_custom_name);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        }else{
            holder = (Viewholder) convertView.getTag();
        }
        // Converted to one-based for display: position 0 shows 1 and position 9 shows 10.
        holder.tvOrderId.setText((position+1)+"");
        Map<String,Object> map = list.get(position);
        // A missing order number or buyer name is cleared, so a recycled view does not keep an
        // earlier row's text. The money field always gets a value.
        if(!StringUtil.isEmpty(map.get("order_no"))){
            holder.tvOrderNo.setText(map.get("order_no").toString());
        }else{
            holder.tvOrderNo.setText("");
        }
        if(!StringUtil.isEmpty(map.get("buyername"))){
            holder.tvCustomName.setText(map.get("buyername").toString());
        }else{
            holder.tvCustomName.setText("");
        }
        if(!StringUtil.isEmpty(map.get("trading_money"))){
            // StringUtil.exactValue formats the amount; an empty value shows 0.00 instead.
            holder.tvMoney.setText(StringUtil.exactValue(map.get("trading_money").toString()));
        }else{
            holder.tvMoney.setText("0.00");
        }
        return convertView;
    }

    /**
     * Caches the four text views of a row; it is stored as the view's tag when the row is first
     * inflated.
     */
    class Viewholder{
        TextView tvOrderId;
        TextView tvOrderNo;
        TextView tvCustomName;
        TextView tvMoney;
    }
}
