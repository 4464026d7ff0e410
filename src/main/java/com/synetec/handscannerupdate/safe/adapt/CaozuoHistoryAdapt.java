/*
 * Read-only adapter that shows CaozuoHistoryModel rows with user name, action_cnname and formatted
 * creation time. It reuses the row layout of FangwenRizhiAdapt and hides that layout's right-hand
 * icon, with a view holder to avoid repeated view lookups.
 */
package com.synetec.handscannerupdate.safe.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.safe.CaozuoHistoryActivity;
import com.synetec.handscannerupdate.safe.model.CaozuoHistoryModel;
import com.synetec.wmsboard.R;

import java.util.Date;
import java.util.List;

/**
 * 类说明： 操作历史Adapt
 */
public class CaozuoHistoryAdapt extends BaseAdapter {

    CaozuoHistoryActivity mCaozuoHistoryActivity;
    List<CaozuoHistoryModel> mList;

    public CaozuoHistoryAdapt(Context context, List<CaozuoHistoryModel> list) {
        // The context must be a CaozuoHistoryActivity; any other context makes this cast throw
        // ClassCastException.
        mCaozuoHistoryActivity = (CaozuoHistoryActivity) context;
        mList = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder vh;
        if (convertView == null) {
            vh = new Viewholder();
            // Inflated with a null parent, from the same layout as FangwenRizhiAdapt.
            convertView = LayoutInflater.from(mCaozuoHistoryActivity).inflate(R.layout.view_u_fangwen_rizhi_list_item, null);
            vh.tv_name = convertView.findViewById(R.id.tv_name);
            vh.tv_content = convertView.findViewById(R.id.tv_content);
            vh.tv_time = convertView.findViewById(R.id.tv_time);
            vh.ll_item = convertView.findViewById(R.id.ll_item);
            vh.iv_right =  convertView.findViewById(R.id.iv_right);
            convertView.setTag(vh);

        } else {
            vh = (Viewholder) convertView.getTag();
        }
        final   CaozuoHistoryModel bean = mList.get(position);


        // Hidden on every bind, so recycled views keep the icon hidden as well.
        vh.iv_right.setVisibility(View.GONE);

        vh.tv_name.setText(bean.user_name);

        vh.tv_content.setText(bean.action_cnname);

        // createtime is read as epoch milliseconds and formatted by StringUtil.formatDateTime.
        Date date = new Date(bean.createtime);

        vh.tv_time.setText(StringUtil.formatDateTime(date));
        return convertView;
    }

    class Viewholder {
        TextView tv_name;
        TextView tv_content;
        TextView tv_time;
        LinearLayout ll_item;
        ImageView  iv_right;
    }
}
