/*
 * Lists customer contacts by link name in the shared single-text row layout, recycling row views
 * through a holder kept on each view's tag.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.handscanner.mymodel.CustomerContactModle;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;

public class CustomerContactAdapter extends BaseListAdapter
{
    public CustomerContactAdapter(Context mContext,
                                  ArrayList<?> datas)
    {
        super(mContext, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // The row is inflated against the parent without being attached, so the layout's own
        // parameters apply while the ListView still controls adding the row.
        if (null == convertView)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_list, parent, false);
            holder.tv_content = convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every element must be a CustomerContactModle, and its link name passes through
        // parseEmpty before it is displayed.
        holder.tv_content.setText(StringUtil.parseEmpty(((CustomerContactModle) dataList.get(position)).getLinkname()));
        return convertView;
    }

    class ViewHolder
    {
        TextView tv_content;
    }
}
