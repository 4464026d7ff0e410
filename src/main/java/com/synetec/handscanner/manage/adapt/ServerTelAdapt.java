/*
 * Lists service contacts, one row per GetBusinessTelephone showing its name and telephone. It
 * inflates view_service_telephone only when no recycled row is offered and reuses cached views
 * through the tag.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.model.GetBusinessTelephone;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 服务通讯录
 */
public class ServerTelAdapt extends BaseAdapter {
    /**
     * Held by reference; callers that change it must call notifyDataSetChanged for the list to
     * update.
     */
    List<GetBusinessTelephone> list;
    Activity activity;

    public ServerTelAdapt(Activity activity, List<GetBusinessTelephone> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        // Both text views are set on every call below, so a recycled row shows only the current
        // contact.
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_service_telephone, null);
            viewholder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewholder.tvTel = (TextView) convertView.findViewById(R.id.tv_tel);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }


        GetBusinessTelephone serverTel = list.get(position);
        viewholder.tvName.setText(serverTel.name);
        viewholder.tvTel.setText(serverTel.telephone);


        return convertView;
    }


    class Viewholder {
        TextView tvName;    //姓名
        TextView tvTel;     //电话
    }
}
