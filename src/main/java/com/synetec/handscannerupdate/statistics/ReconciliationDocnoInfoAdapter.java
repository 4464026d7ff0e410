/*
 * Binds each ReconciliationDocnoInfoModel to a row showing its str_tag and str_Message in two text
 * views. Rows are inflated once and then reused, with a ViewHolder kept in the row's tag so
 * lookups are skipped on reuse.
 */
package com.synetec.handscannerupdate.statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscannerupdate.mymodle.ReconciliationDocnoInfoModel;
import com.synetec.wmsboard.R;

import java.util.List;

public class ReconciliationDocnoInfoAdapter extends BaseAdapter {
    Context context;
    List<ReconciliationDocnoInfoModel> mList;
    public ReconciliationDocnoInfoAdapter(Context context, List<ReconciliationDocnoInfoModel> mList) {
        this.context=context;
        this.mList=mList;
    }
    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for a position and mList.get is
        // not reached.
        return mList != null ? mList.size() : 0;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means nothing can be recycled, so the layout is inflated and its two text
        // views are looked up and cached in a new holder.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_reconciliationdocnoinfo, null);
            holder.tv_tag = (TextView) view.findViewById(R.id.tv_tag);
            holder.tv_Message= (TextView) view.findViewById(R.id.tv_Message);
            view.setTag(holder);
        } else {
            // A recycled row already carries its holder from the branch above, so only the text
            // needs rebinding.
            holder = (ViewHolder) view.getTag();
        }

        ReconciliationDocnoInfoModel model = mList.get(i);
        holder.tv_tag.setText(model.str_tag);
        holder.tv_Message.setText(model.str_Message);

        return view;
    }
    /**
     * Holds the row's text views so that getView skips findViewById when it reuses a row.
     */
    class ViewHolder {
        TextView tv_tag;
        TextView tv_Message;
    }
}
