/*
 * Adapts a list for a search screen where each row shows one supplier with an alliance button and
 * an embedded list. Rows are built through a ViewHolder and reused. Each bind sets the count text,
 * gives the nested MyAdapter a copy of the full outer list, and restores that position's alliance
 * state from alliedRows. Tapping the button or the joined area flips that state, shows a toast and
 * swaps which of the two is visible.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.ListView4ScrollView;
import com.synetec.handscanner.util.MyToastColorUtils;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  搜索页面适配器
 */
public class SkidSearchAdapter extends BaseAdapter {
    Context context ;
    /**
     * The outer data; here only its size is used, to count rows and to fill each nested list.
     */
    List<Object> mList ;
    // Alliance state per row position, so it survives view recycling.
    private final SparseBooleanArray alliedRows = new SparseBooleanArray();
    public SkidSearchAdapter(Context context , List<Object> mList ) {
        this.context = context ;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // One row per element; mList must not be null, since size is called on it.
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
        ViewHolder viewHolder = null ;
        // A new row inflates its layout, looks up its views and creates its own nested adapter
        // once, so rebinding a recycled row reuses that adapter.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_skid_search,null);
            viewHolder.tv_isAlliance = (TextView) convertView.findViewById(R.id.tv_isAlliance);
            viewHolder.tv_supplierName = (TextView) convertView.findViewById(R.id.tv_supplierName);
            viewHolder.tv_allianceNums = (TextView) convertView.findViewById(R.id.tv_allianceNums);
            viewHolder.tv_goAlliance = (TextView) convertView.findViewById(R.id.tv_goAlliance);
            viewHolder.lr_alreadyAlliance = (LinearLayout) convertView.findViewById(R.id.lr_alreadyAlliance);
            viewHolder.img_tel = (ImageView) convertView.findViewById(R.id.img_tel);
            viewHolder.lv = (ListView4ScrollView) convertView.findViewById(R.id.lv);
            viewHolder.mAdapter = new MyAdapter();
            viewHolder.lv.setAdapter(viewHolder.mAdapter) ;
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The string resource is formatted with the fixed text "5" and parsed as HTML, so every
        // row shows the same value with the resource's markup applied.
        viewHolder.tv_allianceNums.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_SupplierName),5+"")));

        // Each nested list gets a copy of the whole outer list, so it has as many entries as there
        // are outer rows.
        viewHolder.mAdapter.setData(mList);
        final ViewHolder finalViewHolder = viewHolder;
        // Listeners are replaced on each bind so a recycled view acts on its current row. The
        // shown or hidden state is kept per position and reapplied on each bind.
        final int pos = position;
        // Positions never tapped read as false, so they show the join button and hide the joined
        // area.
        boolean allied = alliedRows.get(pos);
        viewHolder.lr_alreadyAlliance.setVisibility(allied ? View.VISIBLE : View.GONE);
        viewHolder.tv_goAlliance.setVisibility(allied ? View.GONE : View.VISIBLE);
        viewHolder.tv_goAlliance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is stored before the views change so a later bind of this position
                // shows the same choice.
                alliedRows.put(pos, true);
                MyToastColorUtils.showBlueBgUtils(context,"已像供应商发起联盟");
                finalViewHolder.lr_alreadyAlliance.setVisibility(View.VISIBLE);
                finalViewHolder.tv_goAlliance.setVisibility(View.GONE);
            }
        });
        viewHolder.lr_alreadyAlliance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alliedRows.put(pos, false);
                MyToastColorUtils.showBlueBgUtils(context,"已经取消联盟申请");
                finalViewHolder.lr_alreadyAlliance.setVisibility(View.GONE);
                finalViewHolder.tv_goAlliance.setVisibility(View.VISIBLE);
            }
        });
        return convertView;
    }
    /**
     * Views of one nested row, kept in that row's tag for reuse.
     */
    class ViewHoderMy{
        ImageView img_title  ,img_tag ;
        TextView tv_isRelevance , tv_name , tv_prodInfo ;
    }
    class ViewHolder{
        TextView tv_isAlliance , tv_supplierName ,tv_allianceNums,tv_goAlliance; // tv 是否结成联盟 ; 供应商名字
        LinearLayout lr_alreadyAlliance; //已经联盟
        ImageView img_tel; //拨打电话
        ListView4ScrollView lv;
        MyAdapter mAdapter ;
    }
    class MyAdapter extends BaseAdapter{
        ArrayList<Object> data = new ArrayList<>() ;
        /**
         * Replaces the contents with a copy of data; null leaves the list empty.
         */
        void setData(List<Object> data){
            this.data.clear();
            if (data != null){
                this.data.addAll(data);
            }
        }
        @Override
        public int getCount() {
            return data==null? 0:data.size();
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
            ViewHoderMy viewHolder = null ;
            if (convertView == null){
                viewHolder = new ViewHoderMy();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_skid_search_my,null);
                viewHolder.img_title =  (ImageView)convertView.findViewById(R.id.img_title) ;
                viewHolder.img_tag   =  (ImageView)convertView.findViewById(R.id.img_tag) ;
                viewHolder.tv_isRelevance = (TextView) convertView.findViewById(R.id.tv_isRelevance);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_prodInfo = (TextView) convertView.findViewById(R.id.tv_prodInfo);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHoderMy) convertView.getTag();
            }
            return convertView;
        }
    }
}
