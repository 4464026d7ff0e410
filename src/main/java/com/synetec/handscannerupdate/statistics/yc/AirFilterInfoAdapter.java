/*
 * Renders the activity's row list as label and value pairs, choosing one of two row layouts from a
 * tag set through getTopParamt. It keeps a reference to the caller's list, so rows changed in
 * place appear after notifyDataSetChanged. getView reuses inflated rows through ViewHolder.
 */
package com.synetec.handscannerupdate.statistics.yc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class AirFilterInfoAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;
    /**
     * Layout mode: 1 uses item_airfilter_info, and any other value uses item_airfilter_info_h,
     * which also holds v_white.
     */
    int tag;

    public AirFilterInfoAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    /**
     * Must be called before the first getView, because the layout is chosen only when a row is
     * inflated and recycled rows keep the layout they were built with.
     */
    public void getTopParamt(int tag) {
        this.tag = tag;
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

    /**
     * 数据展示
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; otherwise the holder stored in
        // the view's tag supplies the text views.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (tag == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_airfilter_info, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_airfilter_info_h, null);
                viewHolder.v_white =  convertView.findViewById(R.id.v_white);
            }

            viewHolder.tv_topParamt = (TextView) convertView.findViewById(R.id.tv_topParamt);
            viewHolder.tv_bottomPamart = (TextView) convertView.findViewById(R.id.tv_bottomPamart);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AirFilterInfoModle airFilterInfoModle = (AirFilterInfoModle) mList.get(position);

        viewHolder.tv_topParamt.setText(StringUtil.parseEmpty(airFilterInfoModle.topParamt));
        // A null or empty value shows the "no data" placeholder, which is what every row shows
        // before a response arrives.
        viewHolder.tv_bottomPamart.setText(StringUtil.isEmpty(airFilterInfoModle.bottmoParamt) ? "暂无数据" : airFilterInfoModle.bottmoParamt);

        // In mode 2, v_white is shown only at positions 3 and 6. The explicit GONE matters because
        // a recycled row may still be visible from one of those positions.
        if (tag == 2) {
            switch (position) {
                case 3:
                case 6:
                    viewHolder.v_white.setVisibility(View.VISIBLE);
                    break;
                default:
                    viewHolder.v_white.setVisibility(View.GONE);
                    break;
            }
        }
        return convertView;
    }

    /**
     * v_white stays null for rows inflated in mode 1, so it is touched only when tag is 2.
     */
    class ViewHolder {
        TextView tv_topParamt, tv_bottomPamart;
        View v_white;
    }
}
