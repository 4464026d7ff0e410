/*
 * Shows inventory-check documents in a list, binding each GetStkChecks to a row: document number,
 * time, detail and store, checker, book quantity and amount, counted quantity and amount, and the
 * difference. The currentSelect value, set through settype, chooses one display mode for every
 * row. A value of 0 shows only a 未盘 tag and 1 shows only a 在盘 tag. Any other value shows the count
 * results, and the sign of tlqty picks 盘盈, 盘平 or 盘亏. settype only stores the mode, so existing
 * rows change only when getView runs again, for example after notifyDataSetChanged.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.warehouse.model.GetStkChecks;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 盘点列表 adapt
 */

public class InvenToryAdapt extends BaseAdapter {
    Context context;
    List<Object> mList;
    /**
     * One mode shared by all rows, 0 by default, and read on every getView call.
     */
    int currentSelect = 0;
    public  InvenToryAdapt(Context context,List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the list element itself, with its position used as the id.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        // Views are looked up only when a new row is inflated, and recycled rows reuse the holder
        // stored on their tag.
        if (convertView == null){
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_u_inventory_list_item,null);
            viewholder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
            viewholder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
            viewholder.tv_employ=(TextView)convertView.findViewById(R.id.tv_employ);
            viewholder.tv_detail=(TextView)convertView.findViewById(R.id.tv_detail);
            viewholder.tv_no=(TextView)convertView.findViewById(R.id.tv_no);
            viewholder.tv_tishi=(TextView)convertView.findViewById(R.id.tv_tishi);
            viewholder.tv_accout_num = (TextView) convertView.findViewById(R.id.tv_accout_num);
            viewholder.tv_shipan_num = (TextView)convertView.findViewById(R.id.tv_shipan_num);
            viewholder.tv_accout_price = (TextView)convertView.findViewById(R.id.tv_accout_price);
            viewholder.tv_shipan_price = (TextView)convertView.findViewById(R.id.tv_shipan_price);
            viewholder.tv_panyin_num = (TextView)convertView.findViewById(R.id.tv_panyin_num);
            viewholder.tv_panyin_price = (TextView)convertView.findViewById(R.id.tv_panyin_price);
            viewholder.tv_panyin_tishi = (TextView) convertView.findViewById(R.id.tv_panyin_tishi);
            viewholder.tv_zaipan = (TextView)convertView.findViewById(R.id.tv_zaipan);
            viewholder.ly_panyin_tishi = (LinearLayout)convertView.findViewById(R.id.ly_panyin_tishi);
            viewholder.ly_shipan_num = (LinearLayout)convertView.findViewById(R.id.ly_shipan_num);
            convertView.setTag(viewholder);
        }else {
            viewholder = (Viewholder)convertView.getTag();
        }
        // Every element must be a GetStkChecks, or this cast throws ClassCastException.
        GetStkChecks mModel = (GetStkChecks)mList.get(position);
        viewholder.tv_no.setText(mModel.docNo);
        viewholder.tv_time.setText(mModel.datesstring);
        viewholder.tv_detail.setText(mModel.detailName+" "+mModel.storeName);
        viewholder.tv_employ.setText(mModel.checkername);
        viewholder.tv_accout_num.setText(StringUtil.subZeroAndDot(mModel.tlpaperqty));
        // Amounts get a ￥ prefix with no further formatting.
        viewholder.tv_accout_price.setText("￥" + mModel.dis_paperamt);
        // Prepending "" turns the counted quantity into a String before StringUtil.subZeroAndDot,
        // and the difference quantity is handled the same way.
        viewholder.tv_shipan_num.setText(StringUtil.subZeroAndDot("" + mModel.tlrealqty));
        viewholder.tv_shipan_price.setText("￥" + mModel.dis_realamt);
        viewholder.tv_panyin_num.setText(StringUtil.subZeroAndDot("" + mModel.minusqty));
        viewholder.tv_panyin_price.setText("￥" + mModel.minusamt);
        viewholder.tv_tishi.setText(mModel.ftypeName);
        // The difference texts are reset to red on every bind, so a row recycled from a loss row,
        // which turns them green below, does not stay green.
        viewholder.tv_panyin_num.setTextColor(context.getResources().getColor(R.color.red_color));
        viewholder.tv_panyin_price.setTextColor(context.getResources().getColor(R.color.red_color));
        //currentSelect=0 未盘点 =1在盘
        if(currentSelect==0){
            // Modes 0 and 1 both show only the status tag and hide the difference and
            // counted-quantity blocks. They differ only in the tag's text, colour and background.
            viewholder.tv_zaipan.setVisibility(View.VISIBLE);
            viewholder.ly_panyin_tishi.setVisibility(View.GONE);
            viewholder.ly_shipan_num.setVisibility(View.GONE);
            viewholder.tv_zaipan.setText("未盘");
            viewholder.tv_zaipan.setTextColor(context.getResources().getColor(R.color.color_danBlack));
            viewholder.tv_zaipan.setBackgroundResource(R.drawable.zong_line_white_bg_boder);

        }else if(currentSelect==1){
            viewholder.tv_zaipan.setVisibility(View.VISIBLE);
            viewholder.ly_panyin_tishi.setVisibility(View.GONE);
            viewholder.ly_shipan_num.setVisibility(View.GONE);
            viewholder.tv_zaipan.setText("在盘");
            viewholder.tv_zaipan.setTextColor(context.getResources().getColor(R.color.blue_color));
            viewholder.tv_zaipan.setBackgroundResource(R.drawable.blue_line_white_back_corners_boder);

        }else{
            // Any mode other than 0 or 1 shows the count results and hides the status tag, unless
            // tlqty is zero.
            viewholder.tv_zaipan.setVisibility(View.GONE);
            viewholder.ly_panyin_tishi.setVisibility(View.VISIBLE);
            viewholder.ly_shipan_num.setVisibility(View.VISIBLE);
            // A positive tlqty is a gain: the label reads 盘盈 on a red background, and the
            // difference keeps its red text.
            if(mModel.tlqty>0){
                viewholder.tv_panyin_tishi.setText("盘盈");
                viewholder.tv_panyin_tishi.setBackgroundResource(R.drawable.red_button_background);
            }else if(mModel.tlqty==0){
                // A tlqty of exactly 0 switches back to the tag-only layout, showing 盘平 in white
                // on blue with the result blocks hidden.
                viewholder.tv_zaipan.setVisibility(View.VISIBLE);
                viewholder.ly_panyin_tishi.setVisibility(View.GONE);
                viewholder.ly_shipan_num.setVisibility(View.GONE);
                viewholder.tv_zaipan.setText("盘平");
                viewholder.tv_zaipan.setTextColor(context.getResources().getColor(R.color.white));
                viewholder.tv_zaipan.setBackgroundResource(R.drawable.blue_back_corners_boder);
            }else{
                // A negative tlqty, for example -3, is a loss: the difference quantity and amount
                // turn green and the label reads 盘亏 on a green background.
                viewholder.tv_panyin_num.setTextColor(context.getResources().getColor(R.color.green_color));
                viewholder.tv_panyin_price.setTextColor(context.getResources().getColor(R.color.green_color));
                viewholder.tv_panyin_tishi.setText("盘亏");
                viewholder.tv_panyin_tishi.setBackgroundResource(R.drawable.green_back_corners_boder);

            }
        }
        return convertView;
    }
    /**
     * 0 未盘点 =1在盘
     * @param currentSelect
     */
    public void settype (int currentSelect){
        // Only stores the mode and does not redraw anything. Any value other than 0 or 1 selects
        // the result display.
        this.currentSelect=currentSelect;
    }
    class Viewholder{
        TextView tv_time;// 时间
        TextView tv_employ;//业务员
        TextView tv_detail;//明细
        TextView tv_no;//单号
        TextView tv_tishi;//描述标签
        TextView tv_accout_num;//账面数
        TextView tv_shipan_num;//实盘数
        TextView tv_accout_price;//账面金额
        TextView tv_shipan_price;//实盘金额
        TextView tv_panyin_tishi;//盘盈
        TextView tv_panyin_num;//盘盈
        TextView tv_panyin_price;//盘盈金额
        TextView tv_zaipan;//在盘
        /**
         * Shown and hidden together with ly_shipan_num, depending on the mode and on tlqty.
         */
        LinearLayout ly_panyin_tishi;
        LinearLayout ly_shipan_num;

    }
}
