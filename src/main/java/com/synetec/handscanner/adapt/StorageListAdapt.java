/*
 * Binds storage order headers into rows for StorageListActivity. Each header is a server map, and
 * the row shows document number, date, customer, product count and status. The list is read by
 * reference on each call. Widgets are cached in a Viewholder stored as the view tag.
 */
package com.synetec.handscanner.adapt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.ui.StorageListActivity;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

public class StorageListAdapt extends BaseAdapter {

    List<Map<String, Object>> list;
    StorageListActivity mStorageListActivity;

    public StorageListAdapt(StorageListActivity activity, List<Map<String, Object>> list) {
        mStorageListActivity = activity;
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
        // The holder is built and tagged only for a newly inflated row; recycled rows fetch it
        // with getTag.
        if (view == null) {
            holder = new Viewholder();
            view = LayoutInflater.from(mStorageListActivity).inflate(
                    R.layout.view_hj_outbound_item, null);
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
                // Every value is read before any text is set. A wrong type, or a missing tlqty
                // (unboxing null throws NullPointerException), sends control to the catch. The row
                // is then left as it was: the layout defaults, or a recycled row's old text.
                String docno = (String) map.get("docno");//申请单号
                String vendorName = (String) map.get("vendorname");//客户
                String dates = (String) map.get("dates");//日期
                String statuse = (String) map.get("statenames");//状态
                // tlqty must arrive as a Double; any other numeric type fails the cast.
                double tlAmt = (Double) map.get("tlqty");//产品个数

                holder.tvBillseNo.setText(docno);// 单据号
                if (!StringUtil.isEmpty(dates)) {
                    holder.tvBillsDate.setText(dates);
                }
                // A double prints with a decimal part, so 3 items show as "3.0".
                holder.tvCount.setText(tlAmt + "");// 品种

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
