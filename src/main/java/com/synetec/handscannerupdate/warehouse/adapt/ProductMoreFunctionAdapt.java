/*
 * Shows each BtnModel's Name as a single text row with a fixed blue background and white text.
 * Rows are recycled through a Viewholder tag. Colours are set on every bind, so recycled rows
 * always look the same.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscannerupdate.warehouse.model.BtnModel;
import com.synetec.wmsboard.R;

import java.util.List;

public class ProductMoreFunctionAdapt extends BaseAdapter {

    Context context;
    /**
     * The list is stored by reference and may be null.
     */
    List<BtnModel> mList;

    public ProductMoreFunctionAdapt(Context context, List<BtnModel> mList){
        this.context=context;
        this.mList=mList;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows at all. getItem and
        // getView still index the list directly.
        return mList==null?0:mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text1, null);
            viewholder.textView = (TextView) convertView.findViewById(R.id.textView);

            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        final BtnModel model = mList.get(position);
        // Colours are applied on every bind rather than once at inflation, so every row, new or
        // recycled, gets the same styling.
        viewholder.textView.setBackgroundColor(context.getResources().getColor(R.color.zi_blue));
        viewholder.textView.setTextColor(context.getResources().getColor(R.color.white));
        viewholder.textView.setText(model.Name);

        return convertView;
    }

    class Viewholder {
        TextView textView;
    }
}
