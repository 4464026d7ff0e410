/*
 * Supplies rows for a return-search list backed by untyped items; the list drives only the row
 * count and getItem. getView inflates the row layout once, looks up its image, badge and text
 * views into a holder, and reuses that holder when the view is recycled.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.util.MyTextViewUtils;
import com.synetec.handscanner.util.RoundCornerImageView;
import com.synetec.wmsboard.R;

import java.util.List;

public class ProduceReturnSearchAdapt extends BaseAdapter {
    Context context;
    List<Object> mList;


    /**
     * Keeps the caller's list reference, so the row count follows that list's current size.
     */
    public ProduceReturnSearchAdapt(Context context, List<Object> mList) {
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
        // Ids are positions and change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder = null;
        // A fresh row is inflated and its views looked up once; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_produce_return_search_item, null);
            viewholder.image = (RoundCornerImageView) convertView.findViewById(R.id.image);
            viewholder.numsround = (MyTextViewUtils) convertView.findViewById(R.id.numsround);
            viewholder.name = (TextView) convertView.findViewById(R.id.name);
            viewholder.nameInfo = (TextView) convertView.findViewById(R.id.nameInfo);
            viewholder.zaitu = (TextView) convertView.findViewById(R.id.zaitu);
            viewholder.tv_kucun_num = (TextView) convertView.findViewById(R.id.tv_kucun_num);
            viewholder.tv_shangxian = (TextView) convertView.findViewById(R.id.tv_shangxian);
            viewholder.tv_xiaxian = (TextView) convertView.findViewById(R.id.tv_xiaxian);
            viewholder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewholder.tv_warehouse = (TextView) convertView.findViewById(R.id.tv_warehouse);
            viewholder.tv_shelf = (TextView) convertView.findViewById(R.id.tv_shelf);

            // Storing the holder as the tag is what lets later binds of this view skip the
            // lookups.
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }

        return convertView;
    }

    /**
     * Holds the looked-up views for one row between binds.
     */
    class Viewholder {
        RoundCornerImageView image;
        MyTextViewUtils numsround;
        TextView name, nameInfo, zaitu, tv_kucun_num, tv_shangxian, tv_xiaxian,
                tv_price, tv_warehouse, tv_shelf;
    }

}
