/*
 * Backs a list of task document numbers, each row showing a checkbox and the number from a
 * PackListModle. Rows are inflated once and reused through a ViewHolder tag. On every bind the
 * checkbox is set from the model's isSelectDocno flag. Clicks on the row container or on the
 * number text both go to the single PackGetTaskOnClick callback with that row's model. The adapter
 * never changes the flag itself, so a tick only moves when getView runs again after the callback
 * has updated the model.
 */
package com.synetec.handscannerupdate.market.pack_update.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 获取拣货任务-列表
 */
public class PackGetTaskAdapter extends BaseAdapter{
    Context context;
    /**
     * Held by reference, not copied. The count and every bound row read this list directly, so
     * changes made by the caller appear after notifyDataSetChanged.
     */
    List<PackListModle> mList;

    public PackGetTaskAdapter(Context context, List<PackListModle> mList) {
        this.context = context;
        this.mList = mList;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_packget_task, null);
            viewHolder.rl_select = (RelativeLayout) convertView.findViewById(R.id.rl_select);
            viewHolder.ck_select = (CheckBox) convertView.findViewById(R.id.ck_select);
            viewHolder.tv_docno = (TextView) convertView.findViewById(R.id.tv_docno);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final PackListModle packListModle = mList.get(position);
        // Both branches are needed because a recycled row keeps the previous row's check state.
        if (packListModle.isSelectDocno) {
            viewHolder.ck_select.setChecked(true);
        } else {
            viewHolder.ck_select.setChecked(false);
        }
        viewHolder.tv_docno.setText(packListModle.docnoTask);
        // The row area and the number text give the same result, so tapping either one reports
        // this model. Nothing happens while no callback is set.
        viewHolder.rl_select.setOnClickListener(new View.OnClickListener() {//选择一条
            @Override
            public void onClick(View v) {
                if (packGetTaskOnClick != null) {
                    packGetTaskOnClick.selectDocno(packListModle);
                }
            }
        });
        viewHolder.tv_docno.setOnClickListener(new View.OnClickListener() {//选择一条
            @Override
            public void onClick(View v) {
                if (packGetTaskOnClick != null) {
                    packGetTaskOnClick.selectDocno(packListModle);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        RelativeLayout rl_select;
        CheckBox ck_select;
        TextView tv_docno;
    }

    /**
     * Null until setPackGetTaskOnClick is called. Each click listener reads it at click time, so
     * it may be set after rows are bound.
     */
    PackGetTaskOnClick packGetTaskOnClick;

    public interface PackGetTaskOnClick {
        void selectDocno(PackListModle packListModle);
    }

    public void setPackGetTaskOnClick(PackGetTaskOnClick packGetTaskOnClick) {
        this.packGetTaskOnClick = packGetTaskOnClick;
    }
}
