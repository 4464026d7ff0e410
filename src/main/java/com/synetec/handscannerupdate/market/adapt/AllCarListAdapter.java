/*
 * Fills a list with one row per Workbench_prodModle item, showing an image, a name and a code
 * line. BOM items use groupname, groupimageurl and groupcode, plus a corner badge when the group
 * has an svg url and isend is "1". Other items take name and code from either name/code or
 * categoryname/categorycode, chosen by the hosting JoinCarProdFragment's isJYEPCData flag and the
 * item's is_end value. Rows with standardTag 1 get a muted colour and the _xline background.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.ImgThumbnailUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.JoinCarProdFragment;
import com.synetec.handscannerupdate.mymodle.Workbench_prodModle;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 *  全车件的列表adapter
 */
public class AllCarListAdapter extends BaseAdapter {
    List<Object> mList;
    Context context;
    /**
     * This is set only when the given Fragment is a JoinCarProdFragment; when it is null, non-BOM
     * rows use the category fields.
     */
    JoinCarProdFragment joinCarProdFragment;
    public AllCarListAdapter(Context context,Fragment f, List<Object> list){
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_allcar_list, null);
            holder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.img_isBomTrichobotheria = (ImageView) convertView.findViewById(R.id.img_isBomTrichobotheria);
            holder.tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
            holder.rl_head = (RelativeLayout) convertView.findViewById(R.id.rl_head);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Every element of mList must be a Workbench_prodModle, or this cast fails.
        Workbench_prodModle data = (Workbench_prodModle) mList.get(position);

        if(data.isBOM){
            holder.tv_name.setText(data.groupname);
            ImgThumbnailUtil.showImage(2,  data.groupimageurl, holder.img_title, 200, 40);
            // The badge needs both a non-empty groupsvgurl and isend equal to "1"; the else branch
            // clears it for recycled rows.
            if(!StringUtil.isEmpty(data.groupsvgurl)
                    && "1".equals(data.isend)){//图片显示角标
                holder.img_isBomTrichobotheria.setVisibility(View.VISIBLE);
            }else{
                holder.img_isBomTrichobotheria.setVisibility(View.GONE);
            }
            holder.tv_spec.setText(data.groupcode);
        }else{
            // With the flag "1", an item whose is_end is "11" is labelled by categoryname and
            // others by name, but the code line always comes from code. Without the flag, both
            // label and code come from the category fields.
            if(joinCarProdFragment != null && joinCarProdFragment.isJYEPCData != null && StringUtil.isSame(joinCarProdFragment.isJYEPCData,"1")){
                ImgThumbnailUtil.showImage(2, StringUtil.parseEmpty(data.default_icon), holder.img_title, 200, 40);
                if(StringUtil.isSame(data.is_end,"11")){
                    holder.tv_name.setText(data.categoryname);
                }else{
                    holder.tv_name.setText(data.name);
                }
                holder.tv_spec.setText(data.code);
            }else{
                ImgThumbnailUtil.showImage(2, StringUtil.parseEmpty(data.default_icon), holder.img_title, 200, 40);

                holder.tv_name.setText(data.categoryname);
                holder.tv_spec.setText(data.categorycode);
            }

            // Both branches set the text colour and the background, so a recycled row never keeps
            // the style of the item it showed before.
            if(data.standardTag == 1){
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.color_C_3));
                holder.rl_head.setBackground(context.getResources().getDrawable(R.drawable.textround_linehui_bgbai_xline));
            }else {
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.color_danBlack));
                holder.rl_head.setBackground(context.getResources().getDrawable(R.drawable.textround_linehui_bgbai));
            }

            // Non-BOM rows always hide the badge.
            holder.img_isBomTrichobotheria.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder{
        ImageView img_title;
        TextView tv_name;
        RelativeLayout rl_head;
        ImageView img_isBomTrichobotheria; //用于标记如果范围bom则标记出来
        TextView tv_spec;
    }
}
