/*
 * Renders the flow query results shown under the barcode list. Each entry is cast to
 * YCBarCodeResultModle, and its sale time, seller company name and address, and customer name and
 * address go into five TextViews without labels. No row has a selection state; the activity clears
 * and refills the shared list and calls notifyDataSetChanged.
 */
package com.synetec.handscannerupdate.warehouse.yc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscannerupdate.mymodle.YCBarCodeResultModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class YCBarCodeResultAdapter extends BaseAdapter {
    Context context;
    /**
     * Shared with the activity's mListResult; getView casts each element to YCBarCodeResultModle,
     * so no other type may be added.
     */
    List<Object> mList;

    public YCBarCodeResultAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflation and view lookup happen only for a new row; a recycled view returns its holder
        // through setTag and getTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ycbarcode_result_search, null);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_seller = (TextView) convertView.findViewById(R.id.tv_seller);
            viewHolder.tv_sellerAdreess = (TextView) convertView.findViewById(R.id.tv_sellerAdreess);
            viewHolder.tv_buyer = (TextView) convertView.findViewById(R.id.tv_buyer);
            viewHolder.tv_buyerAdress = (TextView) convertView.findViewById(R.id.tv_buyerAdress);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        YCBarCodeResultModle model = (YCBarCodeResultModle) mList.get(position);
        // Every field is written on each call, so a recycled row never keeps text from the row it
        // showed before.
        viewHolder.tv_time.setText(model.saledatetime);
        viewHolder.tv_seller.setText(model.refcompanyname);
        viewHolder.tv_sellerAdreess.setText(model.refcompanyaddress);
        viewHolder.tv_buyer.setText(model.customername);
        viewHolder.tv_buyerAdress.setText(model.customeraddress);
        return convertView;
    }

    class ViewHolder {
        TextView tv_time, tv_seller, tv_sellerAdreess, tv_buyer, tv_buyerAdress;
    }
}
