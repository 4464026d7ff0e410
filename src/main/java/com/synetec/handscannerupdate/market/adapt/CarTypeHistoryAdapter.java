/*
 * Shows each CarTypeHistoryBean in the inherited dataList as a single text row holding its
 * vehicledesc.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.CarTypeHistoryBean;
import com.synetec.wmsboard.R;

import java.util.ArrayList;

public class CarTypeHistoryAdapter extends BaseListAdapter {

    public CarTypeHistoryAdapter(Context context, ArrayList data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_car_type_history, parent, false);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every dataList element must be a CarTypeHistoryBean. The holder cached as the view tag
        // lets a recycled row skip findViewById.
        holder.tv_content.setText(StringUtil.parseEmpty(((CarTypeHistoryBean) dataList.get(position)).vehicledesc));
        return convertView;
    }

    class ViewHolder {
        TextView tv_content;
    }
}
