/*
 * Shows a read-only list of FangwenRizhiModel entries, one row each with the user's name, the
 * operation name and the access time. Rows are inflated once and then reused through a view holder
 * kept in the row's tag, and no view in a row has a listener.
 */
package com.synetec.handscannerupdate.safe.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.safe.SafeActivity;
import com.synetec.handscannerupdate.safe.model.FangwenRizhiModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SafeAdapt extends BaseAdapter {
    Context context;
    List<FangwenRizhiModel> mList;
    /**
     * Set only when the adapter is built with a SafeActivity as its context, otherwise null.
     */
    SafeActivity mSafeActivity;
    public SafeAdapt(Context context, ArrayList<FangwenRizhiModel> mList) {
        this.context = context;
        this.mList = mList;
        if (context instanceof SafeActivity) {
            mSafeActivity = (SafeActivity) context;
        }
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
        // Ids are positions, not tied to the entries.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        // New rows are inflated and their views looked up once; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_u_fangwen_rizhi_list_item, null);
            viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewholder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewholder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewholder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        FangwenRizhiModel fangwenRizhiModel = mList.get(position);
        viewholder.tv_name.setText(fangwenRizhiModel.user_name);

        viewholder.tv_content.setText(fangwenRizhiModel.op_name);
        // access_time is wrapped in a Date and formatted by StringUtil.formatDateTime; each bind
        // sets every shown text, so nothing carries over from a recycled row's earlier entry.
        Date data = new Date(fangwenRizhiModel.access_time);

        viewholder.tv_time.setText(StringUtil.formatDateTime(data));

        return convertView;
    }

    class Viewholder {
        TextView tv_name;
        TextView tv_content;
        TextView tv_time;
        LinearLayout ll_item;
    }
}
