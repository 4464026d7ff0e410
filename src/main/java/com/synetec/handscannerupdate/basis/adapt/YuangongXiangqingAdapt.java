/*
 * Shows a list of roles, each row with a checkbox and the role name, and keeps the ids of checked
 * roles in saveRoles. A row is checked when its role id, after StringUtil.subZeroAndDot, is in
 * saveRoles. Clicking a checkbox adds or removes that same id string, so the list always holds ids
 * in the normalized form. setsave swaps in a new selection list and redraws every row from it.
 */
package com.synetec.handscannerupdate.basis.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.basis.model.RoleModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工管理
 */
public class YuangongXiangqingAdapt extends BaseAdapter {
    /**
     * Selected role ids in subZeroAndDot form. Click handlers edit this list in place, so a list
     * handed over through setsave is changed directly by the user's clicks.
     */
    public List<String> saveRoles = new ArrayList<>();
    Context context;

    List<RoleModel> mList;

    public YuangongXiangqingAdapt(Context context, List<RoleModel> mList) {
        this.context = context;
        this.mList = mList;
    }
    /**
     * Keeps the caller's list reference instead of copying it, then redraws so every checkbox
     * reflects the new selection.
     */
    public void setsave(List<String> newRolId) {
        this.saveRoles = newRolId;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        YuangongXiangqingAdapt.Viewholder holder;
        // Inflates a row only when no recycled view is given; a recycled row carries its
        // Viewholder in its tag, so findViewById runs once per row view.
        if (view == null) {
            holder = new YuangongXiangqingAdapt.Viewholder();
            view = LayoutInflater.from(context).inflate(R.layout.view_u_yuangong_xiangqing_list_item, null);
            holder.cb_yuangong_guanli =  view.findViewById(R.id.cb_yuangong_guanli);
            holder.tv_name =  view.findViewById(R.id.tv_name);

            view.setTag(holder);
        } else {
            holder = (YuangongXiangqingAdapt.Viewholder) view.getTag();
        }
        final RoleModel jueseModel =  mList.get(i);

            // Both states are set explicitly because row views are recycled; without the else
            // branch, a reused checkbox would keep the previous row's check mark.
            if (saveRoles != null&&saveRoles.contains(StringUtil.subZeroAndDot(jueseModel.roleid))){
                holder.cb_yuangong_guanli.setChecked(true);
            }else{
                holder.cb_yuangong_guanli.setChecked(false);
            }
        final CheckBox cbBox=holder.cb_yuangong_guanli;
                // A new listener replaces the old one on every bind, so a recycled checkbox always
                // acts on the role now shown in that row.
                holder.cb_yuangong_guanli.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // isChecked already holds the state after the click. The contains checks
                        // keep ids unique, and remove(Object) drops the matching string, not an
                        // index.
                        if (cbBox.isChecked()) {
                            if (!saveRoles.contains(StringUtil.subZeroAndDot(jueseModel.roleid))){
                                saveRoles.add(StringUtil.subZeroAndDot(jueseModel.roleid));
                            }
                        } else {
                            if(saveRoles.contains(StringUtil.subZeroAndDot(jueseModel.roleid))){
                                saveRoles.remove(StringUtil.subZeroAndDot(jueseModel.roleid));
                            }
                        }
                    }
                });



        holder.tv_name.setText(jueseModel.rolename);


        return view;
    }
    /**
     * Caches the two child views of a row so rebinding avoids repeated lookups.
     */
    class Viewholder {
        CheckBox cb_yuangong_guanli;
        TextView tv_name;
    }
}
