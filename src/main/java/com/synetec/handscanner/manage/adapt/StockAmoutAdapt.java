/*
 * Lists stock amounts as numbered rows, each showing a warehouse id, a warehouse name and an
 * ending amount. Row text is rebuilt from the StockAmout at each position on every bind. The
 * amount is passed through StringUtil.saveTwoMoneyDocto, and if that throws, the raw value is
 * shown instead.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.model.StockAmout;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class StockAmoutAdapt extends BaseAdapter {


    Activity activity;
    List<StockAmout> list;

    public StockAmoutAdapt(Activity activity, List<StockAmout> list) {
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
        Viewholder viewholder = null;
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_stock_amout_item, null);
            viewholder.tvNo = (TextView) convertView.findViewById(R.id.tv_no);
            viewholder.tvCode = (TextView) convertView.findViewById(R.id.tv_code);
            viewholder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewholder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        StockAmout stockAmout = list.get(position);
        // Row numbers start at 1: the int sum is done before the string append, so position 0
        // shows "1" and position 4 shows "5".
        viewholder.tvNo.setText(1 + position + "");
        viewholder.tvCode.setText(stockAmout.whid);
        viewholder.tvName.setText(stockAmout.whname);
        // When the amount is empty the money text is cleared, so a recycled row does not keep the
        // previous row's value.
        if (!StringUtil.isEmpty(stockAmout.endfamt)) {
            // When the formatter throws for a value, the catch shows the raw amount, so one value
            // it cannot handle does not stop the row from drawing.
            try {
                viewholder.tvMoney.setText(StringUtil.saveTwoMoneyDocto(stockAmout.endfamt.toString()));
            } catch (Exception e) {
                viewholder.tvMoney.setText(stockAmout.endfamt);
            }
        } else {
            viewholder.tvMoney.setText("");
        }
        return convertView;
    }

    class Viewholder {
        TextView tvNo;
        TextView tvCode;
        TextView tvName;
        TextView tvMoney;
    }


}
