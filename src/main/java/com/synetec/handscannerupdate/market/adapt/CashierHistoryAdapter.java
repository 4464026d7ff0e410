/*
 * Renders cashier transaction history from CashierHistoryBean items, grouping consecutive rows
 * under a day heading and opening CashierDetailsActivity when a row is tapped. getView inflates a
 * row once and caches its views and a single click listener in a ViewHolder. On every bind it
 * updates that listener's position, so a recycled row opens the item it currently shows. A heading
 * appears only on the first row of a run of equal create_time_type values, so the list must
 * already be ordered by that field for the grouping to read correctly.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.CashierDetailsActivity;
import com.synetec.handscannerupdate.mymodle.CashierHistoryBean;
import com.synetec.wmsboard.R;

import java.util.ArrayList;

public class CashierHistoryAdapter extends BaseListAdapter
{
    public CashierHistoryAdapter(Context mContext,
                                 ArrayList<?> datas)
    {
        super(mContext, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (null == convertView)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cashier_history, null);
            holder = new ViewHolder();
            holder.tv_cashier_price = convertView.findViewById(R.id.tv_cashier_price);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_cashier_type = convertView.findViewById(R.id.tv_cashier_type);
            holder.tv_cashier_specific_type = convertView.findViewById(R.id.tv_cashier_specific_type);
            holder.tv_platform = convertView.findViewById(R.id.tv_platform);
            holder.tv_state = convertView.findViewById(R.id.tv_state);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.ll_item = convertView.findViewById(R.id.ll_item);
            // There is one listener per inflated row, and it is kept across recycling; that is why
            // its position is reassigned on every bind below.
            holder.listener = new MyOnClickListener();
            holder.ll_item.setOnClickListener(holder.listener);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // This must run on both the inflate path and the reuse path; otherwise a recycled row
        // would open the details of the item it showed before.
        holder.listener.position = position;
        final CashierHistoryBean item = (CashierHistoryBean) dataList.get(position);
        // The heading is hidden when this item's trimmed create_time_type matches the previous
        // item's. For example, the values "0","0","1" show headings on rows 0 and 2 only. A null
        // create_time_type on either item throws NullPointerException.
        if (position > 0 && item.create_time_type.trim().equals(((CashierHistoryBean) dataList.get(position - 1)).create_time_type.trim()))
        {
            holder.tv_title.setVisibility(View.GONE);
        }
        else
        {
            holder.tv_title.setVisibility(View.VISIBLE);
            // Integer.valueOf throws NumberFormatException if the field is not numeric. The values
            // 0, 1 and 2 map to today, yesterday and the day before, and any other number falls to
            // the earlier label.
            int tag = Integer.valueOf(item.create_time_type.trim());
            switch (tag)
            {
                case 0:
                    holder.tv_title.setText(StringUtil.parseEmpty("今天"));
                    break;
                case 1:
                    holder.tv_title.setText(StringUtil.parseEmpty("昨天"));
                    break;
                case 2:
                    holder.tv_title.setText(StringUtil.parseEmpty("前天"));
                    break;
                default:
                    holder.tv_title.setText(StringUtil.parseEmpty("更早"));
                    break;
            }
        }

        holder.tv_cashier_type.setText(StringUtil.parseEmpty(item.from_name));
        holder.tv_cashier_specific_type.setText(StringUtil.parseEmpty(item.channel_type_name));
        if (StringUtil.isContain(item.trading_money, "-"))
            holder.tv_cashier_price.setTextColor(Color.RED);
        else
            holder.tv_cashier_price.setTextColor(Color.RED);
        holder.tv_cashier_price.setText(StringUtil.parseEmpty(item.trading_money));
        holder.tv_platform.setText(StringUtil.parseEmpty(item.trade_channel_name));

        // The transferred badge shows only when trading_type is "1" or "2" and
        // is_transfer_accounts trims to "1". Every other path sets it to GONE, so a recycled row
        // never keeps a stale badge.
        if (!StringUtil.isEmpty(item.trading_type))
        {
            if ("1".equals(item.trading_type) || "2".equals(item.trading_type))
            {
                if (item.is_transfer_accounts.trim().equals("1"))
                {
                    holder.tv_state.setText(StringUtil.parseEmpty("已划账"));
                    holder.tv_state.setVisibility(View.VISIBLE);
                }
                else holder.tv_state.setVisibility(View.GONE);
            }
            else holder.tv_state.setVisibility(View.GONE);
        }
        else holder.tv_state.setVisibility(View.GONE);
        holder.tv_name.setText(StringUtil.parseEmpty(item.handler));
        holder.tv_time.setText(StringUtil.parseEmpty(item.create_time_text));
        return convertView;
    }

    class ViewHolder
    {
        View ll_item;
        TextView tv_cashier_price;
        TextView tv_title;
        TextView tv_cashier_type;
        TextView tv_cashier_specific_type;
        TextView tv_platform;
        TextView tv_state;
        TextView tv_name;
        TextView tv_time;
        MyOnClickListener listener;
    }

    /**
     * This is the click handler for one recycled row; position is set by getView and gives the
     * dataList index to open.
     */
    class MyOnClickListener implements View.OnClickListener
    {
        int position;

        @Override
        public void onClick(View view)
        {
            Intent intent = new Intent(mContext, CashierDetailsActivity.class);
            final CashierHistoryBean item = (CashierHistoryBean) dataList.get(position);
            // Passes the item id plus a STATE_KEY boolean, which follows the same rule as the
            // transferred badge in getView so the details screen and the list agree.
            intent.putExtra("DATA_ID_KEY", item.id);
            if (!StringUtil.isEmpty(item.trading_type))
            {
                if ("1".equals(item.trading_type) || "2".equals(item.trading_type))
                {
                    if (item.is_transfer_accounts.trim().equals("1"))
                        intent.putExtra("STATE_KEY", true);
                    else
                        intent.putExtra("STATE_KEY", false);
                }
                else{
                    intent.putExtra("STATE_KEY", false);
                }
            }
            else
            {
                intent.putExtra("STATE_KEY", false);
            }
            mContext.startActivity(intent);
        }
    }
}
