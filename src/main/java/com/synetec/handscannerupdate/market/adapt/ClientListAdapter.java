/*
 * Shows each element of the inherited data list as a single text row using the element's toString,
 * recycling row views through a holder stored on the tag.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.wmsboard.R;

import java.util.ArrayList;

public class ClientListAdapter extends BaseListAdapter
{
    public ClientListAdapter(Context mContext,
                             ArrayList<?> datas)
    {
        super(mContext, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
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

        // There is no cast and no null handling: a null element throws NullPointerException. Any
        // object type works as long as its toString gives the wanted label.
        holder.tv_content.setText(dataList.get(position).toString());
        return convertView;
    }

    class ViewHolder
    {
        TextView tv_content;
    }
}
