/*
 * Shows a two-level list. Each outer row is one BatchLogisticsModle with a customer name and a
 * package total, and it embeds a ListView that lists the entry's nested batchLogisticsModles as
 * address rows with their own package counts. Each outer row owns one MyAdapter, kept in its
 * holder and refilled on every bind, so a recycled row shows the new entry's addresses. Tapping an
 * address row's icon opens LogisticsYetInfoActivity with request code 102, so the hosting Activity
 * receives the result.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscannerupdate.market.LogisticsYetInfoActivity;
import com.synetec.handscannerupdate.mymodle.BatchLogisticsModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  一级列表
 */
public class BatchLogisticsAdapter extends BaseAdapter {

    List<BatchLogisticsModle> mList;
    Context context;

    public BatchLogisticsAdapter(Context context, List<BatchLogisticsModle> mList) {
        this.context = context;
        this.mList = mList;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_batchlogistics, null);
            holder.tv_cusName = (TextView) convertView.findViewById(R.id.tv_cusName);
            holder.tv_packAllNums = (TextView) convertView.findViewById(R.id.tv_packAllNums);
            holder.lv_aress = (ListView) convertView.findViewById(R.id.lv_aress);
            // The inner adapter lives as long as the inflated row; recycling the row does not
            // recreate it, it only gives it new data.
            holder.myAdapter = new MyAdapter();
            holder.lv_aress.setAdapter(holder.myAdapter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BatchLogisticsModle batchLogisticsModle = mList.get(position);
        // This replaces the inner rows with this entry's nested list; a null list leaves the inner
        // ListView empty.
        holder.myAdapter.setDatas(batchLogisticsModle.batchLogisticsModles);
        holder.tv_cusName.setText(batchLogisticsModle.customername);
        holder.tv_packAllNums.setText("" + batchLogisticsModle.packNums);
        return convertView;
    }

    class ViewHolder {
        TextView tv_cusName;
        TextView tv_packAllNums;
        ListView lv_aress;
        MyAdapter myAdapter;
    }


    /**
     * 二级列表数据
     */
    class MyAdapter extends BaseAdapter {


        /**
         * The adapter keeps its own list, separate from the model. setDatas clears and refills it,
         * so the nested model list is never modified here.
         */
        List<BatchLogisticsModle> data = new ArrayList<>();

        /**
         * This copies the element references from datas in their order and notifies the inner
         * ListView to redraw with them.
         */
        void setDatas(List<BatchLogisticsModle> datas) {
            data.clear();
            if (datas != null) {
                data.addAll(datas);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return (data == null ? 0 : data.size());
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
            MyViewHolder holder = null;
            if (convertView == null) {
                holder = new MyViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_batchlogistics_list, null);
                holder.tv_adress = (TextView) convertView.findViewById(R.id.tv_adress);
                holder.tv_packNums = (TextView) convertView.findViewById(R.id.tv_packNums);
                holder.img_cro = (ImageView) convertView.findViewById(R.id.img_cro);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            final BatchLogisticsModle batchLogisticsModle = data.get(position);
            holder.tv_adress.setText(batchLogisticsModle.customeraddr);
            holder.tv_packNums.setText("" + batchLogisticsModle.packNums);
            // A new listener is attached on every bind, so it captures this row's model rather
            // than the one the recycled view showed earlier.
            holder.img_cro.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View view) {
                                                      // The context must be an Activity for the cast
                                                      // below. Because the whole model is passed as an
                                                      // extra, BatchLogisticsModle must be Serializable or
                                                      // Parcelable for this putExtra call to compile.
                                                      Intent intent = new Intent(context,LogisticsYetInfoActivity.class);
                                                      intent.putExtra("customerId",batchLogisticsModle.customerid);
                                                      intent.putExtra("isBatch",true);
                                                      intent.putExtra("batchLogisticsModle",batchLogisticsModle);
                                                      ((Activity) context).startActivityForResult(intent,102);
                                                  }
                                              }
            );

            return convertView;
        }
    }

    /**
     * Holds the views of one inner address row; MyAdapter stores it as the row's tag.
     */
    class MyViewHolder {
        TextView tv_adress;
        TextView tv_packNums;
        ImageView img_cro;

    }
}
