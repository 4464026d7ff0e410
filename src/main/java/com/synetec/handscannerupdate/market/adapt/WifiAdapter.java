/*
 * Lists saved network printers by name and IP, drawing the selected entry in a highlight colour
 * and the others in black and grey. The delete icon removes its entry from the list, redraws, and
 * writes the remaining list as JSON under the WIFILIST key in shared preferences, so the stored
 * list follows every deletion. The list passed to the constructor is used directly, so the caller
 * sees the same removals.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscannerupdate.mymodle.WifiPrintModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class WifiAdapter extends BaseAdapter {
    Context context;
    List<WifiPrintModle> mList;

    public WifiAdapter(Context context, List<WifiPrintModle> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wifi, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_ip = (TextView) convertView.findViewById(R.id.tv_ip);
            viewHolder.img_del = (ImageView) convertView.findViewById(R.id.img_del);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both text colours are set in each branch because a recycled view keeps whatever colours
        // the last bound row left on it.
        WifiPrintModle model = mList.get(position);
        viewHolder.tv_name.setText(model.name);
        viewHolder.tv_ip.setText(model.ip);
        if (model.isSelect) {
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.color_juse));
            viewHolder.tv_ip.setTextColor(context.getResources().getColor(R.color.color_juse));
        } else {
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.color_black));
            viewHolder.tv_ip.setTextColor(context.getResources().getColor(R.color.color_huise));
        }
        // A new listener is set on each bind so that the captured position matches the row the
        // view now shows. After a removal, notifyDataSetChanged rebinds the rows, and the later
        // rows get shifted positions.
        viewHolder.img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mList.remove(position);
                notifyDataSetChanged();
                // The whole remaining list is serialised with Gson and replaces the stored value;
                // the stored value is not edited in place.
                String json = new Gson().toJson(mList);
                SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context);
                sharedPreferencesHelper.putString("WIFILIST", json);

            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_name, tv_ip;
        ImageView img_del;
    }
}
