/*
 * Binds abatement rows to a two-line item view. getView reuses convert views through a ViewHolder,
 * casts each element to PlanListInfoCusDetailModle and shows its rebateamt and its ao_docno with a
 * 单号 prefix. Counts, items and ids come straight from mList, and the id is the position.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.PlanListInfoCusDetailModle;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * Abatement rows of a collected delivery stop: the abated amount and the document it was abated
 * against. Every element of mList must be a PlanListInfoCusDetailModle.
 */
public class LogsticPSInfoCusDetailYetAbatementDocnoAdapter extends BaseAdapter {
    Context context;
    /**
     * The caller's list is used directly, so changes to it show after notifyDataSetChanged.
     */
    List<Object> mList;

    public LogsticPSInfoCusDetailYetAbatementDocnoAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if (view == null) {
            vh = new ViewHolder();
            // The null parent means the item root's layout params from XML are ignored, and the
            // row takes the ListView's defaults.
            view = LayoutInflater.from(context).inflate(R.layout.item_logsticpsinfocusdetail_yet_abatement, null);
            vh.tv_money = (TextView) view.findViewById(R.id.tv_money);
            vh.tv_decno = (TextView) view.findViewById(R.id.tv_decno);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // An element of any other type throws ClassCastException here.
        PlanListInfoCusDetailModle modle = (PlanListInfoCusDetailModle) mList.get(i);
        // The amount is shown as stored, without price formatting.
        vh.tv_money.setText(StringUtil.parseEmpty(modle.rebateamt));
        vh.tv_decno.setText("单号 " + StringUtil.parseEmpty(modle.ao_docno));
        return view;
    }

    class ViewHolder {
        TextView tv_money;
        TextView tv_decno;
    }
}
