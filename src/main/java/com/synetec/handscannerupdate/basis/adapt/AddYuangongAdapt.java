/*
 * Feeds a list with a mixed sequence of entries: each OtherLiansuoModel renders as a header row
 * with its tag and name, and every other entry is cast to OtherRoleModel and rendered as a
 * checkbox row with a role name. The row kind comes from getItemViewType, so the list hands back
 * recycled views of the matching layout, and each layout keeps its holder under its own tag key.
 * Selection state lives in each role model's tag field: tapping the checkbox flips it between 0
 * and 1 and redraws the list, and the next getView sets the checkbox from it.
 */
package com.synetec.handscannerupdate.basis.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.synetec.handscannerupdate.basis.model.OtherLiansuoModel;
import com.synetec.handscannerupdate.basis.model.OtherRoleModel;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 添加员工适配器
 *
 */
public class AddYuangongAdapt extends BaseAdapter {
    Context context;
    /**
     * Holds OtherLiansuoModel and OtherRoleModel objects; getView casts any entry that is not an
     * OtherLiansuoModel to OtherRoleModel.
     */
    List<Object> mList;

    public AddYuangongAdapt(Context context, List<Object> mList) {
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
    public int getViewTypeCount() {
        super.getViewTypeCount();
        // Must cover every value getItemViewType returns (0 and 1), because the list keeps one
        // pool of recycled views per type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // An OtherLiansuoModel gives type 0; any other object gives type 1.
        Object obj=mList.get(position);
        if (obj instanceof OtherLiansuoModel){
            return 0;
        }else {
            return 1;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        ParentViewholder viewholder=null;
        Object otherLiansuoModel =mList.get(position);
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type==0){
                viewholder=new ParentViewholder();
                convertView = LayoutInflater.from(context).inflate(R.layout.view_u_otherliansuo_list_item, null);
                viewholder.tv_chain_tag= (TextView) convertView.findViewById(R.id.tv_chain_tag);
                viewholder.tv_chain_name= (TextView) convertView.findViewById(R.id.tv_chain_name);
                // Keyed by a view id instead of the plain tag, so each row kind has its own slot;
                // the read in the recycled branch must use the same id.
                convertView.setTag(R.id.ly_otherliansuo_list_item,viewholder);
            }else if (type==1){
                holder=new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.view_u_otherliansuo2_list_item, null);
                holder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(R.id.rl_otherliansuo2_list_item,holder);
            }
        }else{
            if (type==0){
                viewholder= (ParentViewholder) convertView.getTag(R.id.ly_otherliansuo_list_item);
            }else if (type==1){
                holder= (ViewHolder) convertView.getTag(R.id.rl_otherliansuo2_list_item);
            }
        }
        if (type==0){
            OtherLiansuoModel parentModel= (OtherLiansuoModel) otherLiansuoModel;
            // Prefixes the tag with the fixed text '连锁', so tag 3 shows '连锁3'.
            viewholder.tv_chain_tag.setText("连锁"+parentModel.tag);
            viewholder.tv_chain_name.setText(parentModel.name);

        }else if (type==1){
                final OtherRoleModel otherRoleModel = (OtherRoleModel) otherLiansuoModel;
                // Tag 0 shows unchecked and any other value shows checked, so a recycled checkbox
                // is reset from the model on every bind.
                if (otherRoleModel.tag == 0) {
                    holder.cb_check.setChecked(false);
                } else {
                    holder.cb_check.setChecked(true);
                }

                // setOnClickListener replaces the previous listener, so a recycled checkbox only
                // toggles the model of the position it now shows.
                holder.cb_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips 0 to 1 and anything else to 0, then redraws so the checkbox state
                        // is set again from the model.
                        if (otherRoleModel.tag == 0) {
                            otherRoleModel.tag = 1;
                        } else {
                            otherRoleModel.tag = 0;
                        }
                        notifyDataSetChanged();
                    }
                });

                holder.tv_name.setText(otherRoleModel.rolename);

        }
        return convertView;
    }

    class ParentViewholder {
        TextView tv_chain_tag, tv_chain_name;
    }

    class ViewHolder {
        CheckBox cb_check;
        TextView tv_name;
    }
}
