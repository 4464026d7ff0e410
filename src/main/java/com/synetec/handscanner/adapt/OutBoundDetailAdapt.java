/*
 * Binds each outbound-detail record into one list row and marks rows whose scanned quantity equals
 * the required quantity. Each record is a map keyed by server field names such as prodcode, qty
 * and realqty. The list is held by reference and read on every getCount and getView call, so the
 * caller changes rows by editing it and redrawing the list. Each inflated row keeps its widgets in
 * a Viewholder stored as the view tag, so recycled rows skip the lookups.
 */
package com.synetec.handscanner.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

public class OutBoundDetailAdapt extends BaseAdapter {

    /**
     * Shared with the caller, not copied; its size is the row count.
     */
    List<Map<String, Object>> list;
    Activity activity;

    public OutBoundDetailAdapt(Activity activity, List<Map<String, Object>> list) {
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
        // The position doubles as the id, so ids follow list order rather than record identity.
        return arg0;
    }

    @Override
    public View getView(int arg0, View view, ViewGroup arg2) {
        Viewholder holder = null;
        // A null view means there is no recycled row, so the layout is inflated and the holder is
        // built and tagged only here; the else branch depends on that tag being set.
        if (view == null) {
            holder = new Viewholder();
            view = LayoutInflater.from(activity).inflate(
                    R.layout.view_outbound_detail_item, null);
            holder.tvNo = (TextView) view.findViewById(R.id.tv_no);
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            holder.tvMotorcycle = (TextView) view
                    .findViewById(R.id.tv_motorcycle);
            holder.tvStandardCount = (TextView) view
                    .findViewById(R.id.tv_standard_count);
            holder.tvWarehouse = (TextView) view.findViewById(R.id.tv_warehouse);
            holder.tvGoodsCount = (TextView) view
                    .findViewById(R.id.tv_goods_count);
            holder.tvQty = (TextView) view.findViewById(R.id.tv_qty);
            holder.tvCompany = (TextView) view.findViewById(R.id.tv_company);
            holder.tvScanQty = (TextView) view.findViewById(R.id.tv_scan_qty);
            holder.rlBackground = (RelativeLayout) view.findViewById(R.id.rl_background);
            view.setTag(holder);
        } else {
            holder = (Viewholder) view.getTag();
        }

        Map<String, Object> map = list.get(arg0);

        if (map != null) {
            // Each String cast throws ClassCastException if the server sends another type. The
            // catch logs it and returns the row with whatever text an earlier binding left.
            try {
                String prodcode = (String) map.get("prodcode");
                String prodname = (String) map.get("prodname");
                String fitcar = (String) map.get("fitcar");
                String spec = (String) map.get("spec");
                String stockArea = StringUtil.ifNull(map.get("whidname"));
                String stockpos = StringUtil.ifNull(map.get("stkid"));
                String stockUnit = StringUtil.ifNull(map.get("unitname"));

                // Concatenating with "" turns a missing value into the text "null" before it
                // reaches parseDouble.
                double qty = StringUtil.parseDouble(map.get("qty") + "");
                double realQty = StringUtil.parseDouble(map.get("realqty") + "");

                holder.tvNo.setText(prodcode);
                holder.tvWarehouse.setText(stockArea);
                holder.tvStandardCount.setText(spec);
                holder.tvName.setText(prodname);
                holder.tvMotorcycle.setText(fitcar);
                // A double prints with a decimal part, so a qty of 5 shows as "5.0".
                holder.tvQty.setText(qty + "");
                holder.tvScanQty.setText(realQty + "");
                holder.tvGoodsCount.setText(stockpos);
                holder.tvCompany.setText("" + stockUnit);

                // Exact double equality: qty 5 with realqty 5 gets the blue border, while realqty
                // 3 gets the plain one. Both branches set a drawable, so a recycled row never
                // keeps the previous record's colour.
                if (qty == realQty) {
                    holder.rlBackground.setBackgroundResource(R.drawable.like_blue_corners_boder);
                } else {
                holder.rlBackground.setBackgroundResource(R.drawable.corners_boder);
                }

            } catch (Exception e) {
                LogFactory.createLog().e(e);
            }
        }

        return view;
    }

    class Viewholder {
        TextView tvNo;// 商品码
        TextView tvName;// 商品
        TextView tvMotorcycle;// 规格 适用车型
        TextView tvStandardCount;// 品牌 出货数量
        TextView tvWarehouse;// 库区
        TextView tvGoodsCount;// 库位 库存数
        TextView tvQty;//数量
        TextView tvCompany;//单位
        TextView tvScanQty;//扫描数量
        RelativeLayout rlBackground;
         
    }
}
