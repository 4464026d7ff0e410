/*
 * Shows the stock records found for a scanned barcode, one GetStockInfoListByBarcode per row, with
 * one chosen row highlighted. The caller sets the chosen index through selectPosition. getView
 * compares each row's position with that index to pick the highlighted or plain border. Both the
 * list and the index are read at draw time, so changes appear only when the list view redraws its
 * rows.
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

public class ShelfAdapt extends BaseAdapter {

    List<GetStockInfoListByBarcode> list;
    /**
     * Starts at 0, so the first row is highlighted until the caller picks another. An index
     * outside the list highlights no row.
     */
    int selectPosition = 0;
    Activity activity;

    public ShelfAdapt(Activity activity, List<GetStockInfoListByBarcode> list) {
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
     * Only stores the index. Visible rows keep their old border until getView runs for them again.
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
                    R.layout.view_shelf_item, null);
            holder.tvNo = (TextView) view.findViewById(R.id.tv_no);
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            holder.tvOrigin = (TextView) view.findViewById(R.id.tv_origin);
            holder.tvDrawingCount = (TextView) view.findViewById(R.id.tv_drawing_count);
            holder.tvWarehouseCount = (TextView) view.findViewById(R.id.tv_warehouse_count);
            holder.tvWarehouse = (TextView) view.findViewById(R.id.tv_warehouse);
            holder.tvShelf = (TextView) view.findViewById(R.id.tv_shelf);
            holder.tvStandard = (TextView) view.findViewById(R.id.tv_standard);
            holder.tvShop = (TextView) view.findViewById(R.id.tv_shop);
            holder.rlBackground = (RelativeLayout) view.findViewById(R.id.rl_background);
            view.setTag(holder);
        } else {
            holder = (Viewholder) view.getTag();
        }

        GetStockInfoListByBarcode barcode = list.get(arg0);

        // The border is set on every bind, before the null check. A recycled row therefore loses
        // its previous highlight, and a null record still gets the correct border.
        if (arg0 == selectPosition) {
            holder.rlBackground.setBackgroundResource(R.drawable.corners_select_boder);
        } else {
            holder.rlBackground.setBackgroundResource(R.drawable.corners_boder);
        }

        // For a null entry the texts stay as the recycled view last showed them.
        if (barcode != null) {
            holder.tvNo.setText(barcode.prodcode);
            holder.tvName.setText(barcode.prodname);
            holder.tvStandard.setText(barcode.spec);
            holder.tvOrigin.setText(barcode.addressname);
            holder.tvDrawingCount.setText(barcode.drawingno);
            holder.tvWarehouse.setText(barcode.whname);
            holder.tvShelf.setText(barcode.stkid);
            holder.tvWarehouseCount.setText(barcode.fqty);
            holder.tvShop.setText(barcode.supplyname);
        }

        return view;
    }

    class Viewholder {
        RelativeLayout rlBackground;

        TextView tvNo;// 商品码
        TextView tvName;// 商品
        TextView tvStandard;// 品牌 规格
        TextView tvOrigin;// 原商品码 产地
        TextView tvDrawingCount;// 图号 库存数
        TextView tvWarehouse;// 库区
        TextView tvShelf;// 库位
        TextView tvWarehouseCount;// 货主 库存总量
        TextView tvShop;// 供货商
    }
}
