/*
 * Lists arbitrary values as rows of white text on a blue background, using each item's toString.
 * It is a plain BaseAdapter that reuses row views through a holder kept in the view's tag.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 产品资料适配器
 *
 */
public class ProductMoreFunctionAdapt extends BaseAdapter {

    Context context;
    /**
     * Any element type works because only toString is used; a null element would throw when its
     * row is bound.
     */
    List<Object> mList;

    public ProductMoreFunctionAdapt(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {

        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so an id follows its slot in the list, not the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder = null;
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text1, null);
            viewholder.textView = convertView.findViewById(R.id.textView);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }

        // The colors are set on every bind, so new and reused rows always look the same.
        viewholder.textView.setBackgroundColor(context.getResources().getColor(R.color.zi_blue));
        viewholder.textView.setTextColor(context.getResources().getColor(R.color.color_white));
        viewholder.textView.setText(mList.get(position).toString());
        return convertView;
    }

    class Viewholder {
        TextView textView;
    }
}
