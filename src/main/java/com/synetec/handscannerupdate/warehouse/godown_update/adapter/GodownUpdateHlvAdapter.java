/*
 * Turns a list of GoDownUpdateModle rows into single text cells, each showing the row's stkid and
 * shading its background when isSelectStkid is set. Rows are read from the constructor's list each
 * time a cell is drawn, so changes to that list appear on the next redraw.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class GodownUpdateHlvAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;
    public GodownUpdateHlvAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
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
    public View getView(int i, View view, ViewGroup viewGroup){
        ViewHoler vh;
        if(null==view){
            vh = new ViewHoler();
            view = LayoutInflater.from(context)
                    .inflate(R.layout.item_godownupdate_hlv,null);
            vh.tv_message = (TextView)view.findViewById(R.id.tv_message);
            view.setTag(vh);
        }else {
            vh = (ViewHoler)view.getTag();
        }

        // Every element must be a GoDownUpdateModle even though the list is typed as Object; any
        // other element makes this cast throw.
        GoDownUpdateModle goDownUpdateModle = (GoDownUpdateModle)mList.get(i);

        vh.tv_message.setText(goDownUpdateModle.stkid);

        // Both branches set a background because a recycled cell still carries the color of the
        // row it last showed.
        if (goDownUpdateModle.isSelectStkid) {
            vh.tv_message.setBackgroundResource(R.color.color_divider);
        } else {
            vh.tv_message.setBackgroundResource(R.color.white);
        }

        return view;
    }

    class ViewHoler
    {
        TextView tv_message;
    }
}
