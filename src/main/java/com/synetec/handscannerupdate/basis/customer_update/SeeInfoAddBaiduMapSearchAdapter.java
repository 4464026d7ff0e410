/*
 * Binds location search results to the same row layout as the point-of-interest list, showing each
 * LocationBean's locName and addStr. The selection marker is always hidden. Rows are reused
 * through a ViewHolder stored in the row's tag. The caller's list is held by reference, so changes
 * to it show after the adapter is notified.
 */
package com.synetec.handscannerupdate.basis.customer_update;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscannerupdate.basis.customer_update.baidumap_my.LocationBean;
import com.synetec.wmsboard.R;

import java.util.List;

public class SeeInfoAddBaiduMapSearchAdapter extends BaseAdapter{

    /**
     * Every element of the list must be a LocationBean, or the cast in getView throws
     * ClassCastException.
     */
    public SeeInfoAddBaiduMapSearchAdapter(Context context, List<Object> mList) {
        this.context=context;
        this.mList=mList;
    }

    Context context;
    List<Object> mList;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // Inflates and caches the three text views only for a new row; a reused row gets its
        // holder back from the tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_seeinfoadd_baidumap, null);
            mViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            mViewHolder.tv_nameInfo = (TextView) convertView.findViewById(R.id.tv_nameInfo);
            mViewHolder.tv_isSelect = (TextView) convertView.findViewById(R.id.tv_isSelect);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Search results carry no selection state, so the marker is hidden on every bind,
        // including on reused rows.
        mViewHolder.tv_isSelect.setVisibility(View.GONE);

        LocationBean obj = (LocationBean) mList.get(position);

        mViewHolder.tv_name.setText(obj.locName);
        mViewHolder.tv_nameInfo.setText(obj.addStr);

        return convertView;
    }

    class ViewHolder{
        TextView tv_name;
        TextView tv_nameInfo;
        TextView tv_isSelect;
    }

}
