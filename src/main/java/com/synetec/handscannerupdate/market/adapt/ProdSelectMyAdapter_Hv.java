/*
 * Fills a plain list view with ProdSelectMyHvModel entries, each showing its message framed as
 * either selected or not selected. Row views are reused through a holder kept in the view's tag.
 * Each bind resets the text, background and text color, so a reused row never keeps the look of
 * the item it showed before. Changing isSelect in the shared list and notifying the adapter
 * redraws the highlight.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscannerupdate.mymodle.ProdSelectMyHvModel;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 选择产品适配器
 *
 */
public class ProdSelectMyAdapter_Hv extends BaseAdapter {
    public Context context;
    /**
     * Held by reference; every element must be a ProdSelectMyHvModel, because getView casts it.
     */
    public List<Object> mList;

    public ProdSelectMyAdapter_Hv(Context context,
                                  List<Object> mLists) {
        this.context = context;
        mList = mLists;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is made only when a new row is inflated; reused rows get theirs back from the
        // tag set just below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_prodselect_hv, null);
            holder.tv_message = (TextView) convertView
                    .findViewById(R.id.tv_message);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProdSelectMyHvModel hvModel = (ProdSelectMyHvModel) mList.get(position);
        holder.tv_message.setText(hvModel.str_message);
        // Selected rows get the blue-line frame with the head color, and the others get the gray
        // frame with black text. Both branches set both properties, so a reused row cannot carry
        // them over.
        if (hvModel.isSelect){

            holder.tv_message.setBackgroundResource(R.drawable.textround_linedanbule_bgwhite);
            // The context is cast to Activity here, so the adapter must be built with an Activity.
            holder.tv_message.setTextColor(((Activity)context).getResources().getColor(R.color.color_head));
        }else {
            holder.tv_message.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
            holder.tv_message.setTextColor(((Activity) context).getResources().getColor(R.color.color_black));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_message;
    }

}
