/*
 * Shows one row per GetStockInfoList record, filling ten text views with the product code, name,
 * spec, fitting car name, drawing number, origin address, stock id, amount, quantity and supplier.
 * Each newly inflated row looks its views up once and caches them in a tag holder, and recycled
 * rows reuse it. Values are copied as they stand, with no formatting or empty-value checks.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.model.GetStockInfoList;
import com.synetec.wmsboard.R;

import java.util.List;

public class StockAmoutDetailAdapt extends BaseAdapter {

    Activity activity;
    List<GetStockInfoList> list;

    public StockAmoutDetailAdapt(Activity activity, List<GetStockInfoList> list) {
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_stock_amout_detail_item, null);
            viewholder.tvNo = (TextView) convertView.findViewById(R.id.tv_no);
            viewholder.tvMotorcycle = (TextView) convertView.findViewById(R.id.tv_motorcycle);
            viewholder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewholder.tvStandardCount = (TextView) convertView.findViewById(R.id.tv_standard_count);
            viewholder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            viewholder.tvDrawingCount = (TextView) convertView.findViewById(R.id.tv_drawing_count);
            viewholder.tvOrigin = (TextView) convertView.findViewById(R.id.tv_origin);
            viewholder.tvGoodsCount = (TextView) convertView.findViewById(R.id.tv_goods_count);
            viewholder.tvInventoryCount = (TextView) convertView.findViewById(R.id.tv_inventory_count);
            viewholder.tvShop = (TextView) convertView.findViewById(R.id.tv_shop);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        // All ten text views are set on each bind, so a recycled row never keeps text from the
        // record it showed before.
        GetStockInfoList infoList = list.get(position);
        // The view names do not describe what they receive: tvNo gets the product code,
        // tvMotorcycle the spec, tvStandardCount the fitting car name, tvGoodsCount the stock id
        // and tvInventoryCount the quantity. Follow this mapping rather than the names when
        // changing the layout.
        viewholder.tvNo.setText(infoList.prodcode);
        viewholder.tvName.setText(infoList.prodname);
        viewholder.tvMotorcycle.setText(infoList.spec);
        viewholder.tvStandardCount.setText(infoList.fitcarname);
        viewholder.tvDrawingCount.setText(infoList.drawingno);
        viewholder.tvOrigin.setText(infoList.addressname);
        viewholder.tvGoodsCount.setText(infoList.stkid);
        // The amount and the quantity are written raw, without the saveTwoMoneyDocto formatting
        // that StockAmoutAdapt applies to its amount.
        viewholder.tvMoney.setText(infoList.famt);
        viewholder.tvInventoryCount.setText(infoList.fqty);
        viewholder.tvShop.setText(infoList.supplyname);
        return convertView;
    }

    class Viewholder {
        TextView tvNo;
        TextView tvMotorcycle;
        TextView tvName;
        TextView tvStandardCount;
        TextView tvMoney;
        TextView tvDrawingCount;
        TextView tvOrigin;
        TextView tvGoodsCount;
        TextView tvInventoryCount;
        TextView tvShop;
    }


}
