/*
 * Shows the stock records to return to storage on the receipt detail screen, one
 * GetStockInfoListByBarcode per row, with one row highlighted. The caller sets the highlighted
 * index through selectPosition. getView picks the border by comparing each row's position with
 * that index. Both the list and the index are read when rows are drawn, so updates need a redraw.
 */
package com.synetec.handscanner.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.model.GetStockInfoListByBarcode;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 入库单回库详情适配器
 */
public class StorageDetailAdapt extends BaseAdapter {

    List<GetStockInfoListByBarcode> list;
    /**
     * Defaults to 0, so the first row is highlighted. A value outside the list leaves every row
     * plain.
     */
    int selectPosition = 0;
    Activity activity;

    public StorageDetailAdapt(Activity activity, List<GetStockInfoListByBarcode> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Stores the index only. Rows show the new border when the list view next calls getView for
     * them.
     */
    public void selectPosition(int pos) {
        this.selectPosition = pos;
    }

    @Override
    public View getView(int arg0, View view, ViewGroup arg2) {
        Viewholder holder = null;
        if (view == null) {
            holder = new Viewholder();
            view = LayoutInflater.from(activity).inflate(
                    R.layout.view_storage_detail_item, null);
            holder.tvNo = (TextView) view.findViewById(R.id.tv_no);
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            holder.tvProductCount = (TextView) view
                    .findViewById(R.id.tv_product_count);
            holder.tvCarModel = (TextView) view.findViewById(R.id.tv_car_model);
            holder.tvWarehouse = (TextView) view.findViewById(R.id.tv_warehouse);
            holder.tvShelf = (TextView) view.findViewById(R.id.tv_shelf);
            holder.tvStandard = (TextView) view.findViewById(R.id.tv_standard);
            holder.rlBackground = (RelativeLayout) view.findViewById(R.id.rl_background);
            view.setTag(holder);
        } else {
            holder = (Viewholder) view.getTag();
        }

        GetStockInfoListByBarcode barcode = list.get(arg0);

        // Set on every bind, so a recycled view drops the border of the row it showed before.
        if (arg0 == selectPosition) {
            holder.rlBackground
                    .setBackgroundResource(R.drawable.corners_select_boder);
        } else {
            holder.rlBackground.setBackgroundResource(R.drawable.corners_boder);
        }

        // For a null record the texts stay as the recycled view last had them, but the border
        // above is still updated.
        if (barcode != null) {
            holder.tvNo.setText(barcode.prodcode);
            holder.tvName.setText(barcode.prodname);
            holder.tvStandard.setText(barcode.spec);
            // The car-model view receives addressname, the same field the shelf list shows as
            // origin. The product-count view receives fqty.
            holder.tvCarModel.setText(barcode.addressname);
            holder.tvWarehouse.setText(barcode.whname);
            holder.tvShelf.setText(barcode.stkid);
            holder.tvProductCount.setText(barcode.fqty);
        }

        return view;
    }

    class Viewholder {
        RelativeLayout rlBackground;

        TextView tvNo;// 商品码
        TextView tvName;// 商品
        TextView tvStandard;// 规格
        TextView tvCarModel;// 适用车型
        TextView tvProductCount;//产品数量
        TextView tvWarehouse;// 库区
        TextView tvShelf;// 库位

    }
}
