/*
 * Shows document rows whose layout, customer label and amount field depend on type, an int set
 * through setType and shared by all rows. Types 3, 4 and 5 add extra detail lines and a taller
 * row, and any other type gives a 75dp row with those lines hidden. The customer name is read from
 * customername for types 3 to 5 and from name otherwise, and the total is read from tlamt, tloamt
 * or autamt by type. setType does not refresh the list, so rows already drawn keep the old look
 * until the adapter redraws.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

/**
 * 单据列表
 */

public class CarrientOutFragmentAdapt extends BaseAdapter {
    Activity activity;
    List<Map<String,Object>> list;
    /**
     * Starts at 0, which draws the plain 75dp row, reads the name key and the autamt total, and
     * shows the placeholder when name is empty.
     */
    int type = 0;

    public CarrientOutFragmentAdapt(Activity activity, List<Map<String,Object>> list){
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

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder holder = null;
        if(convertView==null){
            holder = new Viewholder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_carrient_out_fragment_item, null);
            holder.lyContent = (LinearLayout) convertView.findViewById(R.id.ly_content);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvNo = (TextView) convertView.findViewById(R.id.tv_no);
            holder.tvOrderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
            holder.tvCustom = (TextView) convertView.findViewById(R.id.tv_custom);
            holder.tvTotalMoney = (TextView) convertView.findViewById(R.id.tv_total_money);
            holder.lySorceDoc = (LinearLayout) convertView.findViewById(R.id.ly_sorce_doc);
            holder.tvSourceDoc = (TextView) convertView.findViewById(R.id.tv_source_doc);
            holder.lyStatus = (LinearLayout) convertView.findViewById(R.id.ly_status);
            holder.tvStaus = (TextView) convertView.findViewById(R.id.tv_staus);
            holder.lyOrigionNo = (LinearLayout) convertView.findViewById(R.id.ly_origion_no);
            holder.tvOrigionNo = (TextView) convertView.findViewById(R.id.tv_origion_no);
            convertView.setTag(holder);
        }else{
            holder = (Viewholder) convertView.getTag();
        }

        // Type 6 draws the total in the huise colour, and every other type uses red_border_color.
        if(type == 6){
            holder.tvTotalMoney.setTextColor(activity.getResources().getColor(R.color.huise));
        }else{
            holder.tvTotalMoney.setTextColor(activity.getResources().getColor(R.color.red_border_color));
        }

        Map<String,Object> obj = list.get(position);

        // One-based row number from the position, e.g. position 4 shows 5.
        holder.tvNo.setText((position+1)+"");

        // An empty docno or dates leaves the text view unchanged, so a recycled view keeps the
        // text it last showed.
        if(!StringUtil.isEmpty(obj.get("docno"))){
            holder.tvOrderNo.setText(obj.get("docno").toString());
        }

        if(!StringUtil.isEmpty(obj.get("dates"))){
            holder.tvDate.setText(obj.get("dates").toString());
        }

        // Each of types 3, 4 and 5 sets the height and visibility of only the detail lines it
        // uses; heights are converted from dp with CommonUtil.dip2px.
        if(type == 4 || type == 3 || type == 5){
            if(type == 4){
                holder.lyOrigionNo.setVisibility(View.GONE);
                holder.lyContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        CommonUtil.dip2px(activity,95)));
                holder.lySorceDoc.setVisibility(View.VISIBLE);
                // String concatenation turns a missing refbillcode into the text null rather than
                // throwing.
                holder.tvSourceDoc.setText(obj.get("refbillcode") + "");
            }else if(type == 3){
                // The 115dp height is replaced at once by the 95dp one below, so type 3 rows end
                // up 95dp tall.
                holder.lyContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        CommonUtil.dip2px(activity,115)));
                holder.lyContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        CommonUtil.dip2px(activity,95)));
                holder.lyStatus.setVisibility(View.VISIBLE);
                holder.tvStaus.setText(obj.get("buyersendedname") + "");
                holder.lyOrigionNo.setVisibility(View.VISIBLE);
                holder.tvOrigionNo.setText(obj.get("refdocno") + "");
            }else if(type == 5){
                holder.lySorceDoc.setVisibility(View.GONE);
                holder.lyContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        CommonUtil.dip2px(activity,95)));
                holder.lyOrigionNo.setVisibility(View.VISIBLE);
                holder.tvOrigionNo.setText(obj.get("refdocno") + "");
            }
        }else{
            // For types outside 3 to 5, all three detail lines are hidden, so the 75dp row holds
            // only the base fields.
            holder.lyContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    CommonUtil.dip2px(activity,75)));
            holder.lySorceDoc.setVisibility(View.GONE);
            holder.lyStatus.setVisibility(View.GONE);
            holder.lyOrigionNo.setVisibility(View.GONE);
        }

        if(type== 3 || type == 4 || type == 5){
            // For types 3 to 5, an empty customername shows the placeholder only for type 3 and a
            // blank for 4 and 5.
            if(!StringUtil.isEmpty(obj.get("customername"))){
                holder.tvCustom.setText(obj.get("customername").toString());
            }else{
                if(type == 3){
                    holder.tvCustom.setText("未签约");
                }else{
                    holder.tvCustom.setText("");
                }
            }
        }else if(type == 0){
            // Types 0, 1 and 2 show the placeholder when name is empty, and all others show a
            // blank; the type 0 branch and the final branch run the same steps.
            if(!StringUtil.isEmpty(obj.get("name"))){
                holder.tvCustom.setText(obj.get("name").toString());
            }else{
                if(type ==0 || type ==1 || type ==2){
                    holder.tvCustom.setText("未签约");
                }else{
                    holder.tvCustom.setText("");
                }
            }
        }else{
            if(!StringUtil.isEmpty(obj.get("name"))){
                holder.tvCustom.setText(obj.get("name").toString());
            }else{
                if(type ==0 || type ==1 || type ==2){
                    holder.tvCustom.setText("未签约");
                }else{
                    holder.tvCustom.setText("");
                }
            }
        }

        // Amounts come from StringUtil.getMapValue and are formatted by
        // StringUtil.exactDoubleValue behind a currency sign: tlamt for types 3 and 6, tloamt for
        // 5 and autamt for the rest, so type 4 reads autamt.
        if(type == 3 || type == 6){
            holder.tvTotalMoney.setText("￥" + StringUtil.exactDoubleValue(StringUtil.getMapValue(obj,"tlamt")));
        }else if(type == 5){
            holder.tvTotalMoney.setText("￥" + StringUtil.exactDoubleValue(StringUtil.getMapValue(obj,"tloamt")));
        } else{
            holder.tvTotalMoney.setText("￥" + StringUtil.exactDoubleValue(StringUtil.getMapValue(obj,"autamt")));
        }
        return convertView;
    }

    class Viewholder{
        LinearLayout lyContent;
        TextView tvNo;
        TextView tvDate;
        TextView tvOrderNo;
        TextView tvCustom;
        TextView tvTotalMoney;
        LinearLayout lySorceDoc;
        TextView tvSourceDoc;
        LinearLayout lyStatus;
        TextView tvStaus;
        LinearLayout lyOrigionNo;
        TextView tvOrigionNo;
    }
}
