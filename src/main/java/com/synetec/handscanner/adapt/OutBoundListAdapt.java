/*
 * Binds each outbound order header into a row for OutboundOrderListActivity. Each header is a
 * server map, and the row shows document number, date, customer, product count and status. The
 * list is read by reference on each call. Widgets are cached in a Viewholder stored as the view
 * tag, so recycled rows reuse them.
 */
package com.synetec.handscanner.adapt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.ui.storage.OutboundOrderListActivity;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

/**
 * 销售出库单 单子表头适配器
 */
public class OutBoundListAdapt extends BaseAdapter {

    List<Map<String, Object>> list;
    /**
     * Used only as the context for inflating rows.
     */
    OutboundOrderListActivity warousListActivity;

    public OutBoundListAdapt(OutboundOrderListActivity activity, List<Map<String, Object>> list) {
        warousListActivity = activity;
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

    @Override
    public View getView(int arg0, View view, ViewGroup arg2) {
        Viewholder holder = null;
        // The holder is created and tagged only when a new row is inflated; later calls recover it
        // with getTag.
        if (view == null) {
            holder = new Viewholder();
            view = LayoutInflater.from(warousListActivity).inflate(
                    R.layout.view_outbound_item, null);
            holder.tvBillseNo = (TextView) view.findViewById(R.id.tv_billse_no);
            holder.tvBillsDate = (TextView) view.findViewById(R.id.tv_bills_date);
            holder.tvCustom = (TextView) view.findViewById(R.id.tv_custom);
            holder.tvCount = (TextView) view.findViewById(R.id.tv_count);
            holder.tvStatus = (TextView) view.findViewById(R.id.tv_status);
            view.setTag(holder);
        } else {
            holder = (Viewholder) view.getTag();
        }

        Map<String, Object> map = list.get(arg0);

        if (map != null) {
            try {
                // Building each value with + "" turns a missing key into the text "null" instead
                // of throwing. The count is read through StringUtil.getMapValue instead.
                String docno = map.get("docno") + "";//申请单号
                String vendorName = map.get("vendorname") + "";//客户
                String dates = map.get("dates") + "";//日期
                String statuse = map.get("statenames") + "";//状态
                String tlAmt = StringUtil.getMapValue(map, "tlqty");//产品个数

                holder.tvBillseNo.setText(docno);// 单据号
                if (!StringUtil.isEmpty(dates)) {
                    holder.tvBillsDate.setText(dates);
                }
                holder.tvCount.setText(tlAmt);// 品种

                holder.tvStatus.setText(statuse);// 审核状态
                holder.tvCustom.setText(vendorName); //客户
            } catch (Exception e) {
                LogFactory.createLog().e(e);
            }
        }

        return view;
    }

    class Viewholder {
        TextView tvBillseNo;// 单据号
        TextView tvBillsDate;// 日期
        TextView tvCustom;// 客户
        TextView tvCount;// 品种
        TextView tvStatus;// 审核状态

    }
}
