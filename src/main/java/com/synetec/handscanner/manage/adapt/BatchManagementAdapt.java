/*
 * Feeds a list view of Produce items for batch shelving, one row per product with name, drawing
 * number, price, stock, an image and a checkbox. Selection lives in selectPosition, keyed by list
 * index, where 1 means checked and 0 or no entry means unchecked. allSelect and allCancle fill it
 * for every index and redraw, while a tap on a row's check area flips one entry and swaps that
 * row's checkbox image in place. selectPosition is public, and because its keys are indices they
 * refer to whatever item sits at that index after the list changes.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 批量上下架
 */

public class BatchManagementAdapt extends BaseAdapter {
    Activity activity;
    List<Produce> list;
    /**
     * Key is the row index and value 1 for checked or 0 for unchecked; an index with no entry
     * counts as unchecked.
     */
    public Map<Integer,Integer> selectPosition = new HashMap<>();
    ImageLoader mImageLoader;

    public BatchManagementAdapt(Activity activity, List<Produce> list){
        this.activity = activity;
        this.list = list;
        mImageLoader = new ImageLoader(activity);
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
        return position;
    }

    /**
     * Marks every index from 0 to size-1 as 1 and calls notifyDataSetChanged so visible rows
     * redraw with the checked image, e.g. three items give {0=1, 1=1, 2=1}.
     */
    public void allSelect(){
        for(int i = 0;i < list.size();i++){
            selectPosition.put(i,1);
        }
        notifyDataSetChanged();
    }

    /**
     * Works like allSelect but writes 0 for each index, so the map keeps one entry per row rather
     * than being emptied.
     */
    public void allCancle(){
        for(int i = 0;i < list.size();i++){
            selectPosition.put(i,0);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder holder = null;
        if(convertView==null){
            holder = new Viewholder();
            // The holder is stored as the view's tag so a recycled view skips the findViewById
            // lookups.
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_batch_management_item, null);
            holder.tvNo = (TextView) convertView.findViewById(R.id.tv_no);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvInventory = (TextView) convertView.findViewById(R.id.tv_inventory);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tvAlreadyUnderShelf = (TextView) convertView.findViewById(R.id.tv_already_under_shelf);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_checkbox);
            holder.ivProduct = (ImageView) convertView.findViewById(R.id.iv_product);
            holder.rlCkeck = (RelativeLayout) convertView.findViewById(R.id.rl_ckeck);
            convertView.setTag(holder);
        }else{
            holder = (Viewholder) convertView.getTag();
        }
        Produce obj = list.get(position);
        holder.tvName.setText(obj.name);
        holder.tvNo.setText(obj.drawingno);
        // An empty retail price shows as a zero amount instead of the bare currency sign.
        if(StringUtil.isEmpty(obj.retailprice)){
            holder.tvPrice.setText("￥0");
        }else{
            holder.tvPrice.setText("￥"+obj.retailprice);
        }
        holder.tvInventory.setText("库存："+obj.stocknum);
        if(!StringUtil.isEmpty(obj.defaultimage)){
            MyUILUtils.displayImage(obj.defaultimage,holder.ivProduct);
        }else{
            MyUILUtils.displayImage("drawable://" + R.mipmap.default_product,holder.ivProduct);
        }
        // For an index never stored in the map, get returns null and unboxing it into an int
        // throws NullPointerException; the catch leaves comparePosition at 0, so the row draws
        // unchecked.
        int comparePosition = 0;
        try{
            comparePosition = selectPosition.get(position);//只是为了判断是第几个被选中
        }catch (Exception e){

        }
        if(comparePosition == 1){
            holder.ivCheck.setImageResource(R.mipmap.iv_select_checkbox);
        }else{
            holder.ivCheck.setImageResource(R.mipmap.iv_default_checkbox);
        }
        // Captured as final along with position; because a new listener replaces the old one on
        // every getView call, a recycled view always toggles the row it currently shows, without
        // calling notifyDataSetChanged.
        final ImageView ivCheck = holder.ivCheck;
        holder.rlCkeck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the map again at click time rather than reusing the value from drawing,
                // since allSelect, allCancle or earlier taps may have changed it; a missing entry
                // again ends up as 0.
                int comparePosition = 0;
                try{
                    comparePosition = selectPosition.get(position);//只是为了判断是第几个被选中
                }catch (Exception e){

                }
                if(comparePosition == 1){
                    selectPosition.put(position,0);
                    ivCheck.setImageResource(R.mipmap.iv_default_checkbox);
                }else{
                    selectPosition.put(position,1);
                    ivCheck.setImageResource(R.mipmap.iv_select_checkbox);
                }
            }
        });
        return convertView;
    }

    class Viewholder{
        TextView tvNo;
        TextView tvName;
        TextView tvPrice;
        TextView tvInventory;
        TextView tvAlreadyUnderShelf;
        ImageView ivCheck;
        ImageView ivProduct;
        RelativeLayout rlCkeck;
    }

}
