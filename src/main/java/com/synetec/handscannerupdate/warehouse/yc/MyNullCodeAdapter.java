/*
 * Shows RuOrChuGoDownModle rows, one TextView per row reading the product code, two spaces, then
 * the product name. A row whose isSelect is true gets the color_juse background with white text.
 * The adapter keeps the caller's list object, so the caller edits that list and calls
 * notifyDataSetChanged to redraw.
 */
package com.synetec.handscannerupdate.warehouse.yc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscannerupdate.mymodle.RuOrChuGoDownModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class MyNullCodeAdapter extends BaseAdapter {
    List<RuOrChuGoDownModle> nullCodeList;
    Context context;

    public MyNullCodeAdapter(Context context, List<RuOrChuGoDownModle> nullCodeList) {
        this.context = context;
        this.nullCodeList = nullCodeList;
    }

    @Override
    public int getCount() {
        return nullCodeList.size();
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
        ViewHolder viewHolder = null;
        // A row is inflated and its holder stored as the view tag only when no recycled view is
        // offered; otherwise the holder is read back from the tag, which skips the findViewById
        // lookup.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_nullcode, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RuOrChuGoDownModle model = nullCodeList.get(position);
        String content = model.prodcode + "  " + model.prodname;
        viewHolder.tv_name.setText(content);
        // Both branches set background and text color because a recycled view still carries the
        // colors of the row it showed before.
        if (model.isSelect) {
            viewHolder.tv_name.setBackgroundResource(R.color.color_juse);
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.color_white));
        } else {
            viewHolder.tv_name.setBackgroundResource(R.color.color_white);
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.color_black));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
    }
}
