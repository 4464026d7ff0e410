/*
 * Renders each CarDimensionalityModle in the list shared with CarTypeActivity as a row with an
 * image, a brand header, the bullet text and a formatted count, reusing row views through a
 * ViewHolder stored as the view tag. A brand header is shown on the first row and wherever the
 * brand differs from the previous row, so grouping follows list order. Each bind also shows or
 * hides the activity's back-to-top image depending on the position being drawn.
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

public class CarTypeAdapter extends BaseAdapter {
    Context context;
    /**
     * Set only when the context is a CarTypeActivity; getView reaches img_top through it.
     */
    CarTypeActivity carTypeActivity;
    List<Object> mList;

    public CarTypeAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
        if (context instanceof CarTypeActivity) {
            carTypeActivity = (CarTypeActivity) context;
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are not served through getItem or getItemId; the activity reads the clicked row
        // from its own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the row layout's root layout parameters are not
            // applied from a parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_type, null);
            holder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarDimensionalityModle carDimensionalityModle = (CarDimensionalityModle) mList.get(position);
        MyUILUtils.displayImage(carDimensionalityModle.bulletimg, holder.img_title);
        // show the brand header only where the brand changes
        if (position == 0) {
            holder.tv_title.setVisibility(View.VISIBLE);
        } else {
            // For brands A, A, B, rows 0 and 2 show the header and row 1 hides it. Visibility is
            // set on every path because recycled views keep their old state.
            if (StringUtil.isSame(((CarDimensionalityModle) mList.get(position)).brand, ((CarDimensionalityModle) mList.get(position - 1)).brand)) {
                holder.tv_title.setVisibility(View.GONE);
            } else {
                holder.tv_title.setVisibility(View.VISIBLE);
            }
        }
        holder.tv_title.setText(carDimensionalityModle.brand);
        holder.tv_name.setText(carDimensionalityModle.bullet);
        // Count field c goes through parseEmpty into the activity_Num format string, and the
        // result is rendered as HTML.
        holder.tv_nums.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_Num),
                StringUtil.parseEmpty(carDimensionalityModle.c))));
        // Drawing the eleventh row or later shows the back-to-top image; drawing any of the first
        // ten hides it again.
        if (position >= 10) {
            carTypeActivity.img_top.setVisibility(View.VISIBLE);
        } else {
            carTypeActivity.img_top.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView img_title;
        TextView tv_title, tv_name, tv_nums;
    }
}
