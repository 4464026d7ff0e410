/*
 * Renders point-of-interest entries as list rows from the item_seeinfoadd_baidumap layout, each
 * showing a name, an address and a selection marker. getCount follows the size of the caller's
 * list, and getView reuses row views through a ViewHolder kept in the row's tag, so a reused row
 * only has its text and marker rebound. The list is held by reference, so the caller changes it
 * and then notifies the adapter.
 */
package com.synetec.handscannerupdate.basis.customer_update;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscannerupdate.basis.model.MyPoiInfo;
import com.synetec.wmsboard.R;

import java.util.List;

public class SeeInfoAddBaiduMapAdapter extends BaseAdapter{

    /**
     * Keeps the caller's list as is; every element must be a MyPoiInfo, or the cast in getView
     * throws ClassCastException.
     */
    public SeeInfoAddBaiduMapAdapter(Context context, List<Object> mList) {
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
        // A null convertView means there is no row to reuse, so one is inflated, its three text
        // views are looked up once, and the holder is stored as the row's tag so later reuses skip
        // findViewById.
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

        MyPoiInfo obj = (MyPoiInfo) mList.get(position);

        mViewHolder.tv_name.setText(obj.name);
        mViewHolder.tv_nameInfo.setText(obj.address);

        // Both branches set visibility because a reused row may still show the marker from the
        // item it displayed before.
        if(obj.isSelect){
            mViewHolder.tv_isSelect.setVisibility(View.VISIBLE);
        }else{
            mViewHolder.tv_isSelect.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder{
        TextView tv_name;
        TextView tv_nameInfo;
        TextView tv_isSelect;
    }

}
