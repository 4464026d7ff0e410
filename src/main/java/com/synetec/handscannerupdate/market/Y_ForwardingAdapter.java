/*
 * Binds delivery records (LogisticsYInfoModle) to the item_y_forwarding row layout, showing
 * carrier name, time, waybill number, collected amount and freight cost. The list is the one the
 * fragment owns and fills, so new pages appear after the fragment calls notifyDataSetChanged.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscannerupdate.mymodle.LogisticsYInfoModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class Y_ForwardingAdapter extends BaseAdapter {
    
    Context context;
    /**
     * Holds the caller's list reference, so the count and rows always reflect the caller's latest
     * changes.
     */
    List<Object> mList ;
    
    
    public Y_ForwardingAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }
    
    @Override
    public int getCount() {
        return mList.size();
    }
    
    /** 优化版 */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Y_ForwardingAdapter.ViewHolder holder;
        // Rows are inflated once and their TextViews cached in the holder; recycled views reuse
        // the holder from their tag.
        if (convertView == null) {
            holder = new Y_ForwardingAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_y_forwarding, null);
            
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_wuLiuName = (TextView) convertView.findViewById(R.id.tv_wuLiuName);
            holder.tv_wuLiuDanInfo = (TextView) convertView.findViewById(R.id.tv_wuLiuDanInfo);
            holder.tv_wuLiuDaiShou = (TextView) convertView.findViewById(R.id.tv_wuLiuDaiShou);
            holder.tv_wuLiuMoney = (TextView) convertView.findViewById(R.id.tv_wuLiuMoney);
            
            convertView.setTag(holder);
        } else {
            holder = (Y_ForwardingAdapter.ViewHolder) convertView.getTag();
        }
        // Every element must be a LogisticsYInfoModle; any other type fails this cast.
        LogisticsYInfoModle logisticsYInfoModle = (LogisticsYInfoModle) mList.get(position);
        holder.tv_wuLiuName.setText(logisticsYInfoModle.freightcompanyname);
        holder.tv_time.setText(logisticsYInfoModle.datesstring);
        holder.tv_wuLiuDanInfo.setText(logisticsYInfoModle.freightcode);
        // Both amounts are appended to the "￥" sign by string concatenation, with no number
        // formatting.
        holder.tv_wuLiuDaiShou.setText("￥" + logisticsYInfoModle.behalfamt);
        holder.tv_wuLiuMoney.setText("￥" + logisticsYInfoModle.freightmoney);
        return convertView;
    }
    
    class ViewHolder {
        TextView tv_time;//开单时间
        TextView tv_wuLiuName; //物流名称
        TextView tv_wuLiuDanInfo; //物流单号
        TextView tv_wuLiuDaiShou; //物流代收
        TextView tv_wuLiuMoney; //物流费用
    }
    
    @Override
    public Object getItem(int position) {
        // Returns no item; rows are read directly from mList.
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return 0;
    }
}
