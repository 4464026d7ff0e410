/*
 * Shows the messages of one category as cells of a GridView, taken from a map of category to
 * ErrorMessageModel lists, and highlights cells whose isSelectPosition flag is set. The category
 * key is fixed at construction, and maps.get(type) must return a list for getCount and getView to
 * work.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.synetec.handscanner.mymodel.ErrorMessageModel;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

public class ErrorMessageAdapter extends BaseAdapter {
    Context context;
    String type;
    Map<String, List<ErrorMessageModel>> maps;

    public ErrorMessageAdapter(Context context, Map<String, List<ErrorMessageModel>> maps, String type) {
        this.context = context;
        this.maps = maps;
        this.type = type;
    }

    @Override
    public int getCount() {
        // This throws if the map has no entry for type, so the caller must put a list, even an
        // empty one, under that key first.
        return maps.get(type).size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_error_message, null);
            viewHolder.tv_Message = (TextView) view.findViewById(R.id.tv_Message);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Cell width splits the parent's width, less 12dp, evenly over the grid's columns, and
        // height is fixed at 30dp. For example, a 732px grid with 3 columns at 3px per dp gives
        // cells (732 − 36) / 3 = 232px wide and 90px tall. The parent must be a GridView for the
        // cast.
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new AbsListView.LayoutParams((arg2.getWidth() - LayoutParamentUtils.dip2px(context, 12)) / ((GridView) arg2).getNumColumns(), LayoutParamentUtils.dip2px(context, 30));
        } else {
            params.width = (arg2.getWidth() - LayoutParamentUtils.dip2px(context, 12)) / ((GridView) arg2).getNumColumns();
            params.height = LayoutParamentUtils.dip2px(context, 30);
        }
        view.setLayoutParams(params);
        ErrorMessageModel errorMessageModel = maps.get(type).get(position);
        // Both branches set background and text colour, so a recycled cell never keeps the other
        // state's look.
        if (errorMessageModel.isSelectPosition) {
            viewHolder.tv_Message.setBackgroundResource(R.drawable.textround_dan_blue);
            viewHolder.tv_Message.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.tv_Message.setBackgroundResource(R.drawable.textround_gray_f2);
            viewHolder.tv_Message.setTextColor(context.getResources().getColor(R.color.color_huise));
        }
        viewHolder.tv_Message.setText(errorMessageModel.Message);
        return view;
    }

    class ViewHolder {
        TextView tv_Message;
    }
}
