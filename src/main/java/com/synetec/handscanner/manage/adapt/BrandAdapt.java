/*
 * Shows brands in a list with a section header above the first brand of each capital letter. The
 * header text comes from imepycode, and getView asks getPositionForSection for the first index
 * whose code starts with the same letter; only that row shows the header, so rows of one letter
 * sit under a single header only when the list is sorted by code. Codes that are empty or do not
 * start with a capital A to Z share a '#' header that only position 0 shows.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.model.Brand;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 品牌列表 adapter
 */

public class BrandAdapt extends BaseAdapter {
    Activity activity;
    List<Brand> list;
    ImageLoader mImageLoader;

    public BrandAdapt(Activity activity, List<Brand> list){
        this.activity = activity;
        this.list = list;
        mImageLoader = new ImageLoader(activity);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder holder = null;
        if(convertView==null){
            holder = new Viewholder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_brand_item, null);
            holder.tvBrandName = (TextView) convertView.findViewById(R.id.tv_brand_name);
            holder.tvIndeicate = (TextView) convertView.findViewById(R.id.tv_indeicate);
            holder.ivBrand = (ImageView) convertView.findViewById(R.id.iv_brand);
            convertView.setTag(holder);
        }else{
            holder = (Viewholder) convertView.getTag();
        }

        Brand obj = list.get(position);
        holder.tvBrandName.setText(obj.name);
        if(StringUtil.isEmpty(obj.imepycode)){
            holder.tvIndeicate.setText("#");
        }else{
            // The bounds '@' and '[' are the characters either side of 'A' and 'Z', so this tests
            // for a capital letter; a lowercase first letter fails and shows '#'. When it passes,
            // the whole code is shown, not only its first letter.
            if(obj.imepycode.charAt(0)>'@'&&obj.imepycode.charAt(0)<'['){
                holder.tvIndeicate.setText(obj.imepycode);
            }else{
                holder.tvIndeicate.setText("#");
            }
        }

        if(StringUtil.isEmpty(obj.imepycode)){
            if(position==0){
                holder.tvIndeicate.setVisibility(View.VISIBLE);
            }else{
                holder.tvIndeicate.setVisibility(View.GONE);
            }
        }else{
            if(obj.imepycode.charAt(0)>'@'&&obj.imepycode.charAt(0)<'['){
                // For example, with codes B, B, C at positions 0 to 2, section 'B' maps to 0, so
                // row 0 shows the header and row 1 hides it, while row 2 is the first C and shows
                // its own.
                if(position==this.getPositionForSection(obj.imepycode.charAt(0))){
                    holder.tvIndeicate.setVisibility(View.VISIBLE);
                }else{
                    holder.tvIndeicate.setVisibility(View.GONE);
                }
            }else{
                // Non-letter codes get the '#' text, but only row 0 shows a header, so a '#' row
                // further down shows none.
                if(position==0){
                    holder.tvIndeicate.setVisibility(View.VISIBLE);
                }else{
                    holder.tvIndeicate.setVisibility(View.GONE);
                }
            }
        }

        if(!StringUtil.isEmpty(obj.logo)){
            MyUILUtils.displayImage(obj.logo,holder.ivBrand);
        }else{
            MyUILUtils.displayImage("drawable://" + R.mipmap.default_brand,holder.ivBrand);
        }

        return convertView;
    }
    class Viewholder{
        TextView tvIndeicate;
        TextView tvBrandName;
        ImageView ivBrand;
    }

    /**
     * Returns the index of the first item whose uppercased code starts with the character code in
     * section, or -1 when none matches; section 35, the code of '#', maps straight to 0. Each call
     * scans from the start of the list, so the work in getView grows with the list length.
     */
    public int getPositionForSection(int section){
        if (section == 35) {
            return 0;
        } else{
            for (int i = 0; i < getCount(); i++) {
                String sortStr = list.get(i).imepycode;
                if(!StringUtil.isEmpty(sortStr)){
                    int firstChar = sortStr.toUpperCase().charAt(0);
                    if (firstChar == section) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }
}
