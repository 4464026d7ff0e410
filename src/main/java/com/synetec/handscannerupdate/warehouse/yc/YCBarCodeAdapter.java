/*
 * Renders the barcode list of the barcode search screen. Each entry is cast to YuCaiModel and
 * shown as four labeled lines: drawing number, barcode, prodmarkcode and quantity. An entry with
 * isSelect true gets the head_color background with white text, and any other entry gets a white
 * background with color_head text. The list object is shared with the activity, which fills it,
 * sets isSelect and calls notifyDataSetChanged, so this adapter only reads it.
 */
package com.synetec.handscannerupdate.warehouse.yc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.YuCaiModel;
import com.synetec.wmsboard.R;

import java.util.List;

public class YCBarCodeAdapter extends BaseAdapter {
    Context context;
    /**
     * Typed as List<Object>, but getView casts every element to YuCaiModel, so only YuCaiModel
     * instances may be put in it.
     */
    List<Object> mList;

    public YCBarCodeAdapter(Context context, List<Object> mList) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row and holder are created only when no recycled view is offered; a recycled view
        // brings its holder back through its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ycbarcode_search, null);
            viewHolder.lr_barCode = (LinearLayout) convertView.findViewById(R.id.lr_barCode);
            viewHolder.tv_figure = (TextView) convertView.findViewById(R.id.tv_figure);
            viewHolder.tv_barcode = (TextView) convertView.findViewById(R.id.tv_barcode);
            viewHolder.tv_process = (TextView) convertView.findViewById(R.id.tv_process);
            viewHolder.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The position indexes mList directly, so getCount and this lookup stay consistent only
        // while the activity changes the list on the UI thread before notifying.
        YuCaiModel model = (YuCaiModel) mList.get(position);
        // All five colors are set in both branches because a recycled row may keep the selected
        // colors of a row it showed earlier.
        if (model.isSelect) {
            viewHolder.lr_barCode.setBackgroundResource(R.color.head_color);
            viewHolder.tv_figure.setTextColor(context.getResources().getColor(R.color.color_white));
            viewHolder.tv_barcode.setTextColor(context.getResources().getColor(R.color.color_white));
            viewHolder.tv_process.setTextColor(context.getResources().getColor(R.color.color_white));
            viewHolder.tv_nums.setTextColor(context.getResources().getColor(R.color.color_white));
        } else {
            viewHolder.lr_barCode.setBackgroundResource(R.color.color_white);
            viewHolder.tv_figure.setTextColor(context.getResources().getColor(R.color.color_head));
            viewHolder.tv_barcode.setTextColor(context.getResources().getColor(R.color.color_head));
            viewHolder.tv_process.setTextColor(context.getResources().getColor(R.color.color_head));
            viewHolder.tv_nums.setTextColor(context.getResources().getColor(R.color.color_head));
        }
        // Each line is a fixed label followed by the raw field value; string concatenation prints
        // a null field as the text null.
        viewHolder.tv_figure.setText("图号：" + model.drawingno);
        viewHolder.tv_barcode.setText("条码：" + model.barcode);
        viewHolder.tv_process.setText("加工：" + model.prodmarkcode);
        // qty is held as a string and is passed through StringUtil.subZeroAndDot before it is
        // shown.
        viewHolder.tv_nums.setText("数量：" + StringUtil.subZeroAndDot(model.qty));

        return convertView;
    }

    class ViewHolder {
        TextView tv_barcode, tv_nums, tv_process, tv_figure;
        LinearLayout lr_barCode;
    }
}
