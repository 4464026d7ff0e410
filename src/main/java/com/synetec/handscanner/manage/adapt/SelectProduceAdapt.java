/*
 * Shows products as rows with an image, code and name, plus a detail link that opens
 * SelectProduceDetailActivity for that row's product. Rows are inflated from
 * view_select_produce_item only when no recycled view is offered, with their views cached in a
 * tag-held holder.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.manage.ui.SelectProduceDetailActivity;
import com.synetec.handscanner.model.ProduceInfo;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class SelectProduceAdapt extends BaseAdapter {

    List<ProduceInfo> list;
    Activity activity;

    ImageLoader mImageLoader;

    public SelectProduceAdapt(Activity activity,List<ProduceInfo> list){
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
        // Position serves as the row id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_select_produce_item, null);
            viewholder.ivProduce = (ImageView) convertView.findViewById(R.id.iv_produce);
            viewholder.tvNo = (TextView) convertView.findViewById(R.id.tv_no);
            viewholder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewholder.tvDetail = (TextView) convertView.findViewById(R.id.tv_detail);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }

        // Final so the anonymous listener below can capture this row's product.
        final ProduceInfo produceInfo = list.get(position);
        if(!StringUtil.isEmpty(produceInfo.defaultimage)) {
            MyUILUtils.displayImage(produceInfo.defaultimage,viewholder.ivProduce);
        }else{
            MyUILUtils.displayImage("drawable://" + R.mipmap.default_product,viewholder.ivProduce);
        }
        viewholder.tvNo.setText(produceInfo.code);
        viewholder.tvName.setText(produceInfo.name);

        // The listener is replaced on each call, so a recycled row opens the product it now shows.
        // The product is handed over as the produceInfo extra, which requires ProduceInfo to be
        // Serializable or Parcelable.
        viewholder.tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,SelectProduceDetailActivity.class);
                intent.putExtra("produceInfo",produceInfo);
                activity.startActivity(intent);
            }
        });

        return convertView;
    }

    class Viewholder {
        ImageView ivProduce;
        TextView tvNo;  //商品编号
        TextView tvName;    //商品名称
        TextView tvDetail;  //详情
    }
}
