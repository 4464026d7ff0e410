/*
 * Lists merchant subcategories with a letter header over the first row of each initial, keyed on
 * pycode. getView shows the header on a row only when getPositionForSection returns that row's
 * index for its first letter. Empty or non-capital codes share a header that only row 0 shows.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.model.ChildrenClassfic;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 商户分类数据源
 */

public class ChildrenClassficAdapt extends BaseAdapter{
    Activity activity;
    List<ChildrenClassfic> list;
    public ChildrenClassficAdapt(Activity activity, List<ChildrenClassfic> list){
        this.activity = activity;
        this.list = list;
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_shop_children_classfic, null);
            holder.tvChildrenClassficName = (TextView) convertView.findViewById(R.id.tv_children_classfic_name);
            holder.tvIndeicate = (TextView) convertView.findViewById(R.id.tv_indeicate);
            convertView.setTag(holder);
        }else{
            holder = (Viewholder) convertView.getTag();
        }

        ChildrenClassfic obj = list.get(position);
        holder.tvChildrenClassficName.setText(obj.name);

        // Unlike the letter check below, any non-empty pycode is written as the header text,
        // including one that starts with a digit or lowercase letter; only an empty code shows
        // '#'.
        if(StringUtil.isEmpty(obj.pycode)){
            holder.tvIndeicate.setText("#");
        }else{
            holder.tvIndeicate.setText(obj.pycode);
        }

        if(StringUtil.isEmpty(obj.pycode)){
            if(position==0){
                holder.tvIndeicate.setVisibility(View.VISIBLE);
            }else{
                holder.tvIndeicate.setVisibility(View.GONE);
            }
        }else{
            // The bounds '@' and '[' sit just outside 'A' and 'Z', so only a capital first letter
            // passes.
            if(obj.pycode.charAt(0)>'@'&&obj.pycode.charAt(0)<'['){
                // For example, with codes A, A, B, row 1 is not the first A, so its header is
                // hidden, while row 2 is the first B and shows its own.
                if(position==this.getPositionForSection(obj.pycode.charAt(0))){
                    holder.tvIndeicate.setVisibility(View.VISIBLE);
                }else{
                    holder.tvIndeicate.setVisibility(View.GONE);
                }
            }else{
                if(position==0){
                    holder.tvIndeicate.setVisibility(View.VISIBLE);
                }else{
                    holder.tvIndeicate.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    class Viewholder{
        TextView tvChildrenClassficName;
        TextView tvIndeicate;
    }

    /**
     * Scans from the start for the first pycode whose uppercased first character equals section
     * and returns that index, or -1 when none matches; section 35, the character '#', returns 0
     * without scanning.
     */
    public int getPositionForSection(int section){
        if (section == 35) {
            return 0;
        } else{
            for (int i = 0; i < getCount(); i++) {
                String sortStr = list.get(i).pycode;
                if(!StringUtil.isEmpty(sortStr)) {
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
