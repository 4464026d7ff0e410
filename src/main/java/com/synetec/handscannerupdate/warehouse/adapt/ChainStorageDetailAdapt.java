/*
 * Read-only adapter that shows sale detail lines as plain rows. Each row has code and name, price,
 * quantity, and one line of descriptive fields. It holds no state beyond the list and attaches no
 * listeners.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.warehouse.model.DtSalSaleDetials;
import com.synetec.wmsboard.R;

import java.util.List;

public class ChainStorageDetailAdapt extends BaseAdapter {
    Context context;
    List<DtSalSaleDetials> mList;

    public ChainStorageDetailAdapt(Context context, List<DtSalSaleDetials> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder holder;
        // Inflates and caches children only for new views. Recycled ones take the holder from
        // their tag.
        if (convertView == null) {
            holder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_chain_store_order_detail_item, null);
            holder.tv_doc_name = (TextView) convertView.findViewById(R.id.tv_doc_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        DtSalSaleDetials data = mList.get(position);
        // Product code and name are joined with a single space.
        holder.tv_doc_name.setText(data.prodcode + " " + data.prodname);
        holder.tv_price.setText(StringUtil.subZeroAndDot(data.price));
        holder.tv_num.setText(StringUtil.subZeroAndDot(data.qty));
        // Drawing number, fitcar, prodarea and spec are each passed through StringUtil.ifNull and
        // then joined with single spaces. The line always has the same four-slot shape.
        holder.tv_detail.setText(StringUtil.ifNull(data.drowingno) + " " + StringUtil.ifNull(data.fitcar) + " " + StringUtil.ifNull(data.prodarea) + " " + StringUtil.ifNull(data.spec));

        return convertView;
    }

    class Viewholder {
        TextView tv_doc_name, tv_price, tv_num, tv_detail;
    }
}
