/*
 * Shows each CashierClientBean in the inherited data list as a row with the customer name and a
 * receivable amount. Row views are recycled through a holder stored on the view's tag, so the two
 * text views are looked up only once per inflated row.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.handscanner.model.CashierClientBean;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;

public class CashierClientListAdapter extends BaseListAdapter
{
    public CashierClientListAdapter(Context mContext,
                                    ArrayList<?> datas)
    {
        super(mContext, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // A null convertView means there is no recycled row to reuse, so a new row is inflated,
        // its text views are found and the holder is cached on the tag.
        if (null == convertView)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cashier_client, parent, false);
            holder.tv_company_name = convertView.findViewById(R.id.tv_company_name);
            holder.tv_receivable = convertView.findViewById(R.id.tv_receivable);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every element of dataList must be a CashierClientBean; any other element type throws
        // ClassCastException here.
        final CashierClientBean item = (CashierClientBean) dataList.get(position);
        holder.tv_company_name.setText(StringUtil.parseEmpty(item.customername));
        // The fixed label is prepended to the amount string, and parseEmpty is applied only to the
        // amount field.
        holder.tv_receivable.setText("应收：" + StringUtil.parseEmpty(item.amt));
        return convertView;
    }

    class ViewHolder
    {
        TextView tv_company_name;
        TextView tv_receivable;
    }
}
