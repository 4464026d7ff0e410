/*
 * Feeds a list of arbitrary objects into a list widget, showing each element's toString text in a
 * single text view. getView reuses recycled rows through a ViewHolder kept in the view tag. It
 * highlights only the row whose index equals the selected position held by the DefineTimeUtil
 * singleton, with a filled background and white text, and gives every other row a white background
 * and black text. The highlight moves only when rows are redrawn after that shared position
 * changes.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.wmsboard.R;

import java.util.List;

public class DefineTimeAdapter extends BaseAdapter {


    Context context;
    List<Object> mList;

    public DefineTimeAdapter(Context context, List<Object> list) {
        this.context=context;
        this.mList=list;
    }

    @Override
    public int getCount() { return mList.size(); }

    @Override
    public Object getItem(int position) { return null; }

    @Override
    public long getItemId(int position) { return 0; }

    @Override
    public View getView(int position, View vs, ViewGroup parent) {
        ViewHolder viewHolder;
        View view=vs;
        if (vs == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_yuan_textview, null);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder in the tag, so the findViewById lookup is
            // skipped.
            viewHolder = (ViewHolder) vs.getTag();
        }

        viewHolder.tv_name.setText(mList.get(position).toString());

        // Both branches set background and colour so that a recycled row that was highlighted
        // before is reset.
        if(DefineTimeUtil.getInstance().nowSelectPosition==position){
            viewHolder.tv_name.setBackgroundResource(R.drawable.textround_yuan_shenhui);
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.color_white));
        }else{
            viewHolder.tv_name.setBackgroundResource(R.drawable.textroundwhite);
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.color_black));
        }

        return view;
    }
    class ViewHolder {
        TextView tv_name;
    }
}
