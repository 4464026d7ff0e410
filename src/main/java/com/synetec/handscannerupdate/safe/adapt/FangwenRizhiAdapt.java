/*
 * Read-only adapter that shows FangwenRizhiModel rows as user name, op_name and formatted access
 * time, using a view holder so each recycled row skips its view lookups. getCount, getItem and
 * getItemId read mList directly, and the id is simply the position.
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
import com.synetec.handscannerupdate.safe.FangwenRizhiActivity;
import com.synetec.handscannerupdate.safe.model.FangwenRizhiModel;
import com.synetec.wmsboard.R;

import java.util.Date;
import java.util.List;

/**
 * 类说明： 访问日志Adapt
 */
public class FangwenRizhiAdapt extends BaseAdapter {

    FangwenRizhiActivity mFangwenRizhiActivity;
    List<FangwenRizhiModel> mList;

    public FangwenRizhiAdapt(Context context, List<FangwenRizhiModel> list) {
        // The context must be a FangwenRizhiActivity; any other context makes this cast throw
        // ClassCastException.
        mFangwenRizhiActivity = (FangwenRizhiActivity) context;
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
            // Inflated with a null parent; the same layout is also used by CaozuoHistoryAdapt.
            convertView = LayoutInflater.from(mFangwenRizhiActivity).inflate(R.layout.view_u_fangwen_rizhi_list_item, null);
            vh.tv_name = convertView.findViewById(R.id.tv_name);
            vh.tv_content = convertView.findViewById(R.id.tv_content);
            vh.tv_time = convertView.findViewById(R.id.tv_time);
            vh.ll_item = convertView.findViewById(R.id.ll_item);
            convertView.setTag(vh);
        } else {
            vh = (Viewholder) convertView.getTag();
        }
        final FangwenRizhiModel bean = mList.get(position);

        vh.tv_name.setText(bean.user_name);

        vh.tv_content.setText(bean.op_name);

        // access_time is taken as epoch milliseconds and formatted by StringUtil.formatDateTime.
        Date date = new Date(bean.access_time);

        vh.tv_time.setText(StringUtil.formatDateTime(date));
        return convertView;
    }

    class Viewholder {
        TextView tv_name;
        TextView tv_content;
        TextView tv_time;
        LinearLayout ll_item;
    }
}
