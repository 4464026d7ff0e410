/*
 * Shows each SettlementAccountBean in dataList as one text row holding its name.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.SettlementAccountBean;
import com.synetec.wmsboard.R;

import java.util.ArrayList;

public class SettlementAccountAdapter extends BaseListAdapter {

    public SettlementAccountAdapter(Context mContext, ArrayList dataList) {
        super(mContext, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating with parent and false applies the parent's layout params without attaching the
        // row; recycled views reuse the holder kept in their tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_list, parent, false);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every dataList element must be a SettlementAccountBean or this cast throws; the name
        // goes through StringUtil.parseEmpty before display.
        SettlementAccountBean bean = (SettlementAccountBean) dataList.get(position);

        holder.tv_content.setText(StringUtil.parseEmpty(bean.name));

        return convertView;
    }

    class ViewHolder {
        TextView tv_content;
    }
}
