/*
 * Binds vehicle rows for CarDimensionalityActivity, reading straight from the list the activity
 * passes in and reusing recycled row views through a ViewHolder kept in each view's tag. Each row
 * shows the vehicle image, bullet, VIN and engine code through formatted string resources, then
 * vendorname followed by dt, plus a tag for source "0". Binding a row also shows or hides the
 * activity's back-to-top icon.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.CarDimensionalityModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class CarDimensionalityAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;

    /**
     * Set only when the context is that activity; getView uses it to reach img_top.
     */
    CarDimensionalityActivity carDimensionalityActivity;

    public CarDimensionalityAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
        if (context instanceof CarDimensionalityActivity) {
            carDimensionalityActivity = (CarDimensionalityActivity) context;
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Returns null for every row; the activity's item click reads mList itself instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // Inflates only when no recycled view is offered; otherwise the holder stored in the
        // recycled view's tag supplies the child views.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_cardimensionality, null);
            holder.img_title = (ImageView) view.findViewById(R.id.img_title);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_VIN = (TextView) view.findViewById(R.id.tv_VIN);
            holder.tv_engineNum = (TextView) view.findViewById(R.id.tv_engineNum);
            holder.tv_serviceName = (TextView) view.findViewById(R.id.tv_serviceName);
            holder.tv_tag = (TextView) view.findViewById(R.id.tv_tag);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        CarDimensionalityModle carDimensionalityModle = (CarDimensionalityModle) mList.get(position);

        MyUILUtils.displayImage(carDimensionalityModle.bulletimg, holder.img_title);
        holder.tv_name.setText(StringUtil.parseEmpty(carDimensionalityModle.bullet));
        holder.tv_VIN.setText(Html.fromHtml(String.format(context.getResources()
                .getString(R.string.activity_VIN), StringUtil.parseEmpty(carDimensionalityModle.framecode))));
        holder.tv_engineNum.setText(Html.fromHtml(String.format(context.getResources()
                .getString(R.string.activity_engineNum), StringUtil.parseEmpty(carDimensionalityModle.enginecode))));
        holder.tv_serviceName.setText(StringUtil.parseEmpty(carDimensionalityModle.vendorname) + "  " +

                StringUtil.parseEmpty(carDimensionalityModle.dt));

        // The tag is visible only for rows whose source is "0".
        if (StringUtil.isSame(StringUtil.parseEmpty(carDimensionalityModle.source), "0")) {
            holder.tv_tag.setVisibility(View.VISIBLE);
        } else {
            holder.tv_tag.setVisibility(View.GONE);
        }
        //回顶部图标
        if (position >= 10) {
            carDimensionalityActivity.img_top.setVisibility(View.VISIBLE);
        } else {
            carDimensionalityActivity.img_top.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        ImageView img_title;
        TextView tv_name;
        TextView tv_VIN;
        TextView tv_engineNum;//发动机编号
        TextView tv_serviceName;//客户名称
        TextView tv_tag;
    }
}
