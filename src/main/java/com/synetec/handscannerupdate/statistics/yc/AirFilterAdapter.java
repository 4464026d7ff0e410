/*
 * Binds the activity's shared list to rows showing drawing number, name and price, and hides the
 * price when tag is 1. Recycled row views keep their child views in a ViewHolder. The three row
 * buttons forward their clicks, with the bound row's model, to the OnCLickAir listener set through
 * setOnCLickAir.
 */
package com.synetec.handscannerupdate.statistics.yc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.wmsboard.R;

import java.util.List;

public class AirFilterAdapter extends BaseAdapter {

    Context   context;
    /**
     * The activity's own list is held here, not copied. Every element must be an AirFilterModle,
     * because getView casts it.
     */
    List<Object> mList;
    /**
     * Set through getTopParamt; 1 hides the price column.
     */
    public int tag;

    public AirFilterAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    public void getTopParamt(int tag){
        this.tag    = tag;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, and getItemId returns 0, for every position; rows are read from mList
        // inside getView instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row inflates its layout and stores the holder as the view tag; a recycled row
        // takes its holder back from that tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_airfilter, null);
            viewHolder.tv_drawno = (TextView) convertView.findViewById(R.id.tv_drawno);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tv_inventoryMoney = (TextView) convertView.findViewById(R.id.tv_inventoryMoney);
            viewHolder.tv_lookPic = (TextView) convertView.findViewById(R.id.tv_lookPic);
            viewHolder.tv_prodInfo = (TextView) convertView.findViewById(R.id.tv_prodInfo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listeners below capture this row's model; the listeners are set again
        // on each bind, so a recycled view never keeps a previous row.
        final AirFilterModle modle = (AirFilterModle) mList.get(position);

        viewHolder.tv_drawno.setText(modle.drawingno);

        viewHolder.tv_name.setText(modle.name);
        viewHolder.tv_money.setText(modle.standbyprice1);

        // Visibility is set in both branches because a recycled view may still carry the other
        // state.
        if(tag == 1){
            viewHolder.tv_money.setVisibility(View.GONE);
        }else{
            viewHolder.tv_money.setVisibility(View.VISIBLE);
        }

        viewHolder.tv_inventoryMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until setOnCLickAir has supplied a listener.
                if (onCLickAir != null) {
                    onCLickAir.inventoryMoney(modle,v);
                }
            }
        });
        viewHolder.tv_lookPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCLickAir != null) {
                    onCLickAir.lookPic(modle);
                }
            }
        });

        viewHolder.tv_prodInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCLickAir != null) {
                    onCLickAir.prodInfo(modle);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView tv_drawno;
        TextView tv_name;
        TextView tv_money;
        TextView tv_inventoryMoney;
        TextView tv_lookPic;
        TextView tv_prodInfo;
    }

    /**
     * Each callback receives the model of the row that was clicked; inventoryMoney also receives
     * the clicked view.
     */
    public interface OnCLickAir {
        void inventoryMoney(AirFilterModle modle, View v);

        void lookPic(AirFilterModle modle);

        void prodInfo(AirFilterModle modle);
    }

    OnCLickAir onCLickAir;

    public void setOnCLickAir(OnCLickAir onCLickAir) {
        this.onCLickAir = onCLickAir;
    }
}
