/*
 * Binds a list of employee models to ListView rows, filling five text fields from each model. When
 * the host screen is a YuangongGuanliActivity whose isBaimingdan is set, each row also shows a
 * check box that writes the selection back into the model's tag. The adapter stores a reference to
 * the caller's list rather than a copy, so both see the same objects and tag values. Rows are
 * recycled through a ViewHolder kept in each row view's tag.
 */
package com.synetec.handscannerupdate.basis.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.basis.YuangongGuanliActivity;
import com.synetec.handscannerupdate.basis.model.YuangongGuanliModel;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 员工列表：姓名、账号、手机、部门、连锁。
 * 白名单模式（YuangongGuanliActivity.isBaimingdan 不为空）时每行带勾选框，勾选把 tag 设为 1，
 * 取消设为 0；“添加”按钮提交 tag 为 1 的员工。
 */
public class YuangongGuanliAdapt extends BaseAdapter {
    Context context;
    List<YuangongGuanliModel> mList;
    /**
     * Set only when the context is a YuangongGuanliActivity; it stays null otherwise, and then no
     * row shows a check box.
     */
    YuangongGuanliActivity mActivity;

    /**
     * Position of the row that is swiped open, or -1; rows here have no swipe menu, so it stays -1.
     */
    public int currentOpen = -1;

    public YuangongGuanliAdapt(Context context, List<YuangongGuanliModel> list) {
        this.context = context;
        this.mList = list;
        if (context instanceof YuangongGuanliActivity) {
            mActivity = (YuangongGuanliActivity) context;
        }
    }

    @Override
    public int getCount() {
        // The count follows the live list, so the caller must call notifyDataSetChanged after
        // changing it.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View cView, ViewGroup parent) {
        ViewHolder holder;
        // A null cView means there is no recycled row: a new layout is inflated and its child
        // views are cached in a holder. Otherwise the holder stored in the view's tag is reused,
        // which avoids repeated findViewById calls.
        if (cView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout params on the item layout's root are
            // not applied.
            cView = LayoutInflater.from(context).inflate(R.layout.view_u_yuangong_guanli_item, null);
            holder.cb_yuangong_select = (CheckBox) cView.findViewById(R.id.cb_yuangong_select);
            holder.tv_yuangong_name = (TextView) cView.findViewById(R.id.tv_yuangong_name);
            holder.tv_yuangong_username = (TextView) cView.findViewById(R.id.tv_yuangong_username);
            holder.tv_yuangong_mobile = (TextView) cView.findViewById(R.id.tv_yuangong_mobile);
            holder.tv_yuangong_dep = (TextView) cView.findViewById(R.id.tv_yuangong_dep);
            holder.tv_yuangong_chain = (TextView) cView.findViewById(R.id.tv_yuangong_chain);
            cView.setTag(holder);
        } else {
            holder = (ViewHolder) cView.getTag();
        }
        final YuangongGuanliModel model = mList.get(position);
        holder.tv_yuangong_name.setText(StringUtil.parseEmpty(model.name));
        holder.tv_yuangong_username.setText(StringUtil.parseEmpty(model.username));
        holder.tv_yuangong_mobile.setText(StringUtil.parseEmpty(model.mobile));
        holder.tv_yuangong_dep.setText(StringUtil.parseEmpty(model.depname));
        holder.tv_yuangong_chain.setText(StringUtil.parseEmpty(model.chainname));

        // This is checked on every bind, so a change of mode on the activity shows on the next
        // refresh.
        boolean isBaimingdan = mActivity != null && mActivity.isBaimingdan != null;
        holder.cb_yuangong_select.setVisibility(isBaimingdan ? View.VISIBLE : View.GONE);
        // The listener is removed before setChecked because a recycled row still holds the
        // listener of its previous model. setChecked would fire that listener and write this row's
        // state into the other model's tag.
        holder.cb_yuangong_select.setOnCheckedChangeListener(null);
        // Only tag 1 counts as checked; any other value, 0 included, shows the box unchecked.
        holder.cb_yuangong_select.setChecked(model.tag == 1);
        holder.cb_yuangong_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes straight into the model shared with the list, so the selection survives
                // scrolling and row recycling.
                model.tag = isChecked ? 1 : 0;
            }
        });
        return cView;
    }

    /**
     * Caches the six child views of one row; it is stored as the row view's tag.
     */
    class ViewHolder {
        CheckBox cb_yuangong_select;
        TextView tv_yuangong_name, tv_yuangong_username, tv_yuangong_mobile, tv_yuangong_dep, tv_yuangong_chain;
    }
}
