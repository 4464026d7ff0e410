/*
 * Shows PackListInfoModle rows as read-only return lines with a product image, code and name, a
 * product info line, and the quantity shown as negative. It has no callbacks or setters, and each
 * bind reads only the model at that position.
 */
package com.synetec.handscannerupdate.market.pack_update.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class PackListInfoReturnAdapter extends BaseAdapter {

    Context context;
    List<PackListInfoModle> mList;

    public PackListInfoReturnAdapter(Context context,List<PackListInfoModle> mList) {
        this.context=context;
        this.mList=mList;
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
     * Inflates item_packlistinfo_return only for new views; recycled views get their views back
     * from the ViewHolder in the tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_packlistinfo_return,null);
            holder.img_title=convertView.findViewById(R.id.img_title);
            holder.tv_code=convertView.findViewById(R.id.tv_code);
            holder.tv_prodInfo=convertView.findViewById(R.id.tv_prodInfo);
            holder.tv_returnQty=convertView.findViewById(R.id.tv_returnQty);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }
        PackListInfoModle packListInfoModle=mList.get(position);

        MyUILUtils.displayProdImage(packListInfoModle.defaultimage, holder.img_title);
        holder.tv_code.setText(packListInfoModle.prodcode + " " + packListInfoModle.prodname);
        // Joins five fields with single spaces without checking for empty or null values, so a
        // null field appears as the text "null".
        holder.tv_prodInfo.setText(packListInfoModle.drowingno+" "+packListInfoModle.fitcar+" "+packListInfoModle.prodarea+" "+packListInfoModle.spec+" "+packListInfoModle.featurecodes);
        // Takes the absolute value of the parsed quantity and prefixes "-", so both 3 and -3
        // display as "-3", and 0 displays as "-0".
        holder.tv_returnQty.setText("-"+Math.abs(MyIntegerUtils.parseInt(packListInfoModle.qty)));


        return convertView;
    }


    /**
     * Caches the four child views of one row view so findViewById runs only once per inflated
     * view.
     */
    class ViewHolder{
        ImageView img_title;
        TextView tv_code,tv_prodInfo,tv_returnQty;
    }
}
