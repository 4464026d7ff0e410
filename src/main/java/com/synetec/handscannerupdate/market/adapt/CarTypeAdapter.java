/*
 * Lists CarTypeBean vehicles, each row showing a description, an optional VIN line and an image
 * loaded through MyUILUtils. The VIN line's visibility is one adapter-wide flag, set through
 * setVinVisible and applied on each bind.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.CarTypeBean;
import com.synetec.wmsboard.R;

import java.util.ArrayList;

public class CarTypeAdapter extends BaseListAdapter {
    /**
     * The VIN shows by default. The flag is read only in getView, so a change appears on rows
     * bound after it, for example after notifyDataSetChanged.
     */
    private boolean vinVisible = true;

    public CarTypeAdapter(Context context, ArrayList data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_matching_car_type, parent, false);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_vin = (TextView) convertView.findViewById(R.id.tv_vin);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (vinVisible) {
            holder.tv_vin.setVisibility(View.VISIBLE);
        } else {
            holder.tv_vin.setVisibility(View.GONE);
        }
        holder.tv_name.setText(StringUtil.parseEmpty(((CarTypeBean) dataList.get(position)).vehicledesc));
        // The "VIN：" prefix is joined before parseEmpty, so the prefix is always part of the text
        // passed in.
        holder.tv_vin.setText(StringUtil.parseEmpty("VIN：" + ((CarTypeBean) dataList.get(position)).vin));
        // When defaultimage is empty, the brnadlogo field is loaded instead.
        if (StringUtil.isEmpty(((CarTypeBean) dataList.get(position)).defaultimage)) {
            MyUILUtils.displayCarImage(StringUtil.parseEmpty(((CarTypeBean) dataList.get(position)).brnadlogo), holder.iv_image);
        } else {
            MyUILUtils.displayCarImage(StringUtil.parseEmpty(((CarTypeBean) dataList.get(position)).defaultimage), holder.iv_image);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_vin;
        ImageView iv_image;
    }

    public void setVinVisible(boolean vinVisible) {
        this.vinVisible = vinVisible;
    }
}
