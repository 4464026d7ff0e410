/*
 * Fills a warehouse-area chooser with each WareHouse's name, one spinner_dropdown text row per
 * entry.
 */
package com.synetec.handscanner.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.model.WareHouse;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 库区选择
 */
public class WareHouseAdapt extends BaseAdapter {

    /**
     * Held by reference, so the caller's edits show on the next redraw.
     */
    List<WareHouse> mWareHouses;
    Activity activity;

    public WareHouseAdapt(Activity activity, List<WareHouse> areas) {
        this.mWareHouses = areas;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return mWareHouses.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mWareHouses.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Only getView is overridden. BaseAdapter's getDropDownView delegates to it, so the opened
     * drop-down uses the same row layout.
     */
    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        Viewholder holder = null;
        if (view == null) {
            holder = new Viewholder();
            view = LayoutInflater.from(activity).inflate(
                    R.layout.spinner_dropdown, null);
            holder.tvNo = (TextView) view.findViewById(R.id.SpinnerText);
            view.setTag(holder);
        } else {
            holder = (Viewholder) view.getTag();
        }

        WareHouse house = mWareHouses.get(position);

        // A null name reaches setText, which shows an empty row.
        holder.tvNo.setText(house.name);

        return view;
    }

    class Viewholder {

        TextView tvNo;//库区
    }
}
