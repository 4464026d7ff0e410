/*
 * Renders the filter options as text cells and tracks at most one selected index. setSelected
 * stores the index and redraws the list. getView gives the cell at that index both the selected
 * state and the selected background, and gives every other cell the normal background.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;

/**
 * Option cells of the collection-record filter dialog. At most one cell is selected; -1 means none.
 */
public class CashierSearchAdapter extends BaseListAdapter<String> {

    /**
     * Any value that matches no position, -1 included, leaves every cell unselected.
     */
    private int selected = -1;

    public CashierSearchAdapter(Context mContext, ArrayList<String> datas) {
        super(mContext, datas);
    }

    /** Marks position as the chosen cell (-1 clears the choice) and redraws. */
    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows keep their old state, so the selected state and the background are set on
        // every call, not only for the chosen cell.
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflating with the parent and false keeps the root layout params from the XML
            // without attaching the view twice.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cashier_search, parent, false);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(StringUtil.parseEmpty(dataList.get(position)));
        holder.tv_name.setSelected(position == selected);
        holder.tv_name.setBackgroundResource(position == selected ? R.drawable.bg_cashier_search_selected
                : R.drawable.bg_cashier_search_normal);
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
    }
}
