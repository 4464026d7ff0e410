/*
 * Feeds product records to a list widget: each row shows an image, the name with the code, a line
 * of details and a quantity, all read from an XBInfoModle. Rows reuse recycled views through a
 * ViewHolder kept in each view's tag.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.wmsboard.R;

import java.util.List;

public class XBInfoAdapter extends BaseAdapter{
    /**
     * Every element must be an XBInfoModle, since getView casts it; the list passed in is held as
     * is.
     */
    List<Object>  mList;
    Context context;
    public XBInfoAdapter(Context context, List<Object> mList) {
        this.context=context;
        this.mList=mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Always returns null, and getItemId always returns 0, so callers get no item or id from
        // the adapter and must read mList themselves.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        XBInfoAdapter.ViewHolder holder;
        // A row is inflated only when no recycled view is given; otherwise the holder saved in its
        // tag skips the findViewById calls.
        if(view==null){
            holder=new XBInfoAdapter.ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_xb_info, null);
            holder.img_title=(ImageView) view.findViewById(R.id.img_title);
            holder.tv_name=(TextView) view.findViewById(R.id.tv_name);
            holder.tv_prodInfo=(TextView) view.findViewById(R.id.tv_prodInfo);
            holder.tv_nums=(TextView) view.findViewById(R.id.tv_nums);
            view.setTag(holder);
        }else{
            holder=(XBInfoAdapter.ViewHolder) view.getTag();
        }
        XBInfoModle modle= (XBInfoModle) mList.get(i);
        MyUILUtils.displayImage(modle.defaultimage, holder.img_title);
        holder.tv_name.setText(modle.prodname+" "+modle.prodcode);
        holder.tv_prodInfo.setText(modle.drowingno+" "+modle.fitcar+" "+modle.prodarea+" "+modle.spec+" "+modle.featurecodes);
        // qty is a String, so setText shows it as text rather than looking it up as a resource id.
        holder.tv_nums.setText(modle.qty);
        return view;
    }
    class ViewHolder{
        ImageView img_title;
        TextView tv_name;
        TextView tv_prodInfo;
        TextView tv_nums;
    }
}
