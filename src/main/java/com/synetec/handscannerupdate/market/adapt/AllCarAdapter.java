/*
 * Fills a GridView with square tiles, each showing an image and a name for one Workbench_prodModle
 * item. Items flagged isBOM use their group fields and may show a corner badge. Other items take
 * their label from one of two fields, depending on the hosting JoinCarProdFragment's isJYEPCData
 * flag and their own is_end value, and are greyed when standardTag is 1. The fragment's flag is
 * read on every bind, so a change to it shows on the next refresh.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.ImgThumbnailUtil;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.JoinCarProdFragment;
import com.synetec.handscannerupdate.mymodle.Workbench_prodModle;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 *  全车件的adapter
 */
public class AllCarAdapter extends BaseAdapter {
    /**
     * This is null when the adapter was built with any other fragment; getView then labels non-BOM
     * tiles with categoryname.
     */
    JoinCarProdFragment joinCarProdFragment;
    /**
     * Every element must be a Workbench_prodModle, because getView casts without a check.
     */
    List<Object> mList;
    Context context;
    public AllCarAdapter(Context context,Fragment f, List<Object> list){
        mList = list;
        this.context = context;
        if(f instanceof  JoinCarProdFragment){
            joinCarProdFragment = (JoinCarProdFragment) f;
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_text, null);
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            holder.img_isBomTrichobotheria = (ImageView) convertView.findViewById(R.id.img_isBomTrichobotheria);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.rl_head = (RelativeLayout) convertView.findViewById(R.id.rl_head);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置item宽高相等
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) convertView.getLayoutParams();
        // A freshly inflated tile has no layout params because it was inflated without a parent.
        if(layoutParams == null){
            // Width and height get the same value, (parent width - dip2px(context, 12)) / column
            // count, which keeps tiles square. For example, a 1080-pixel grid with dip2px
            // returning 36 and 4 columns gives 261 by 261. The parent must be a GridView for the
            // cast.
            layoutParams = new AbsListView.LayoutParams((viewGroup.getWidth() - LayoutParamentUtils.dip2px(context, 12))/((GridView)viewGroup).getNumColumns(), (viewGroup.getWidth() - LayoutParamentUtils.dip2px(context, 12))/((GridView)viewGroup).getNumColumns());
        }else{
            layoutParams.width = (viewGroup.getWidth() - LayoutParamentUtils.dip2px(context, 12))/((GridView)viewGroup).getNumColumns();
            layoutParams.height = (viewGroup.getWidth() - LayoutParamentUtils.dip2px(context, 12))/((GridView)viewGroup).getNumColumns();
        }
        convertView.setLayoutParams(layoutParams);

        Workbench_prodModle data = (Workbench_prodModle) mList.get(position);

        if(data.isBOM){
            holder.tv_name.setText(data.groupname);
            ImgThumbnailUtil.showImage(2,  data.groupimageurl, holder.img_head, 200, 40);
            // The badge appears only when groupsvgurl is non-empty and isend is exactly "1";
            // otherwise it is hidden, because a recycled tile may still show it.
            if(!StringUtil.isEmpty(data.groupsvgurl)
                    && "1".equals(data.isend)){//图片显示角标
                holder.img_isBomTrichobotheria.setVisibility(View.VISIBLE);
            }else{
                holder.img_isBomTrichobotheria.setVisibility(View.GONE);
            }
        }else{
            // When the flag matches "1", an item whose is_end is "11" shows categoryname and any
            // other item shows name; without the fragment or the flag, categoryname is used.
            if(joinCarProdFragment != null && joinCarProdFragment.isJYEPCData != null &&  StringUtil.isSame(joinCarProdFragment.isJYEPCData,"1")){
                ImgThumbnailUtil.showImage(2, StringUtil.parseEmpty(data.default_icon), holder.img_head, 200, 40);
                if(StringUtil.isSame(data.is_end,"11")){
                    holder.tv_name.setText(data.categoryname);
                }else{
                    holder.tv_name.setText(data.name);
                }
            }else{
                ImgThumbnailUtil.showImage(2, StringUtil.parseEmpty(data.default_icon), holder.img_head, 200, 40);
                holder.tv_name.setText(data.categoryname);
            }

            // standardTag 1 switches the tile to a grey name and the _xline background. Both
            // branches set both properties, so a recycled tile never keeps the other style.
            if(data.standardTag == 1){
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.color_huise));
                holder.rl_head.setBackground(context.getResources().getDrawable(R.drawable.textround_linehui_bgbai_xline));
            }else {
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.color_danBlack));
                holder.rl_head.setBackground(context.getResources().getDrawable(R.drawable.textround_linehui_bgbai));
            }

            // Non-BOM tiles never show the badge.
            holder.img_isBomTrichobotheria.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder{
        ImageView img_head;
        TextView tv_name;
        RelativeLayout rl_head;
        ImageView img_isBomTrichobotheria; //用于标记如果范围bom则标记出来
    }
}
