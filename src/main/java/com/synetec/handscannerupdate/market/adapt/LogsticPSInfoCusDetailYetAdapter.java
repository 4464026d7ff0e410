/*
 * Shows received payments: each row, cast from Object to PlanListInfoCusDetailModle, fills in its
 * money amount, its pay_method and its bill_docno behind the prefix "收款单 ", reusing recycled views
 * through a ViewHolder kept in the view tag.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscannerupdate.mymodle.PlanListInfoCusDetailModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class LogsticPSInfoCusDetailYetAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;

    public LogsticPSInfoCusDetailYetAdapter(Context context,List<Object> mList){
        this.context=context;
        this.mList=mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // Inflate and look up children only for a new view; a recycled view gets its cached holder
        // back from the tag.
        if (view==null){
            vh=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.item_logsticpsinfocusdetail_yet,null);
            vh.tv_money= (TextView) view.findViewById(R.id.tv_money);
            vh.tv_type= (TextView) view.findViewById(R.id.tv_type);
            vh.tv_decno= (TextView) view.findViewById(R.id.tv_decno);
            view.setTag(vh);
        }else {
            vh= (ViewHolder) view.getTag();
        }
        // Every list element must be a PlanListInfoCusDetailModle, or this cast throws.
        PlanListInfoCusDetailModle modle= (PlanListInfoCusDetailModle) mList.get(i);
        vh.tv_money.setText(modle.money);
        vh.tv_type.setText(modle.pay_method);
        // String concatenation turns a null bill_docno into "收款单 null" rather than failing.
        vh.tv_decno.setText("收款单 "+modle.bill_docno);
        return view;
    }

    class ViewHolder{
        TextView tv_money;
        TextView tv_type;
        TextView tv_decno;
    }
}
