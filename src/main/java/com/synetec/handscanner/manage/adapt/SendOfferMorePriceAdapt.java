/*
 * Shows a mixed list of price entries and header names in one row layout. A
 * GetProductPriceInfoByProdId row shows its name and price side by side. A GetProductPriceName row
 * turns the name view into a full-size centered header and hides the price. The holder saves the
 * name view's inflated layout params and gravity so a recycled header row can be turned back into
 * a price row.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.model.GetProductPriceInfoByProdId;
import com.synetec.handscanner.model.GetProductPriceName;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 多价格详情
 */
public class SendOfferMorePriceAdapt extends BaseAdapter {

    /**
     * Elements of any other type match neither branch in getView, so their row keeps whatever a
     * recycled view last showed, or the layout's defaults.
     */
    List<Object> list;
    Activity activity;

    public SendOfferMorePriceAdapt(Activity activity, List<Object> list) {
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
        Viewholder viewholder;
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_send_offer_more_price_item, null);
            viewholder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            viewholder.tvPriceName = (TextView) convertView.findViewById(R.id.tv_price_name);
            // Captured right after inflation, before any header styling can touch this view, so
            // they always hold the layout's original values.
            viewholder.nameLayoutParams = viewholder.tvPriceName.getLayoutParams();
            viewholder.nameGravity = viewholder.tvPriceName.getGravity();
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }

        // Rows are told apart by the element's runtime type, not by a flag.
        Object object = list.get(position);

        if (object instanceof GetProductPriceInfoByProdId) {
            GetProductPriceInfoByProdId priceInfoByProdId = (GetProductPriceInfoByProdId) object;
            // Restoring params and gravity and showing the price undoes header styling left on a
            // recycled view.
            viewholder.tvPriceName.setLayoutParams(viewholder.nameLayoutParams);
            viewholder.tvPriceName.setGravity(viewholder.nameGravity);
            viewholder.tvPrice.setVisibility(View.VISIBLE);
            viewholder.tvPriceName.setText(priceInfoByProdId.name);
            viewholder.tvPrice.setText(priceInfoByProdId.price);
        } else if (object instanceof GetProductPriceName) {
            GetProductPriceName productPriceName = (GetProductPriceName) object;
            // A header row stretches the name to fill the row and hides the price. These layout
            // changes are undone when the view is reused for a price row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            viewholder.tvPriceName.setLayoutParams(layoutParams);
            viewholder.tvPriceName.setGravity(Gravity.CENTER);
            viewholder.tvPriceName.setText(productPriceName.name);
            viewholder.tvPrice.setVisibility(View.GONE);
        }

        return convertView;
    }

    class Viewholder {
        TextView tvPriceName;   //价格名称
        TextView tvPrice;   //价格金额
        ViewGroup.LayoutParams nameLayoutParams;
        int nameGravity;
    }

}
