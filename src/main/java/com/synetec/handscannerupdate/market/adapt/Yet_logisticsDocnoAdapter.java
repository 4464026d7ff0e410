/*
 * Shows a logistics header followed by document rows. Position 0 uses a head layout with carrier
 * name, freight code and address. Every later position uses a row layout with a number tag,
 * document number, carrier details, a collection tag and a checkbox. The checkboxes act as a
 * single choice across the list: a tap marks that row's isSecelt true and clears it on every other
 * entry, including the head entry, then redraws and calls the SetClick callback. The head row
 * reads mList.get(0) too, so the first entry supplies the header data.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscannerupdate.mymodle.YetLogisticsDocnosMolde;
import com.synetec.wmsboard.R;

import java.util.List;

public class Yet_logisticsDocnoAdapter extends BaseAdapter {
    /**
     * Callback run after each checkbox tap. getClick has to set it before any checkbox is tapped,
     * because the tap handler calls it directly.
     */
    SetClick setClick;

    /**
     * @功能：设置点击监听
     */
    public void getClick(SetClick setClick) {
        this.setClick = setClick;
    }

    Context context;
    List<YetLogisticsDocnosMolde> mList;
    /**
     * View type ids returned by getItemViewType. ListView needs them to lie between 0 and
     * getViewTypeCount minus one.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;

    public Yet_logisticsDocnoAdapter(Context context, List<YetLogisticsDocnosMolde> mList) {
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
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_1;
        } else {
            return TYPE_2;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two types give ListView separate recycle pools, so a convertView passed back always
        // carries the holder of the layout that matches the type being bound.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Only the holder matching the type is filled and the other stays null. Each switch below
        // takes the same branch, so the null holder is never used.
        ViewHolder viewHolder1 = null;
        ViewHolder viewHolder2 = null;
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    viewHolder1 = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_yet_logisticsdocno_head, null);
                    viewHolder1.tv_logisName = (TextView) convertView.findViewById(R.id.tv_logisName);
                    viewHolder1.tv_adress = (TextView) convertView.findViewById(R.id.tv_adress);
                    viewHolder1.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
                    convertView.setTag(viewHolder1);
                    break;
                case TYPE_2:
                    viewHolder2 = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_yet_logisticsdocno_bottom, null);
                    viewHolder2.ck_bottom = (CheckBox) convertView.findViewById(R.id.ck_bottom);
                    viewHolder2.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
                    viewHolder2.tv_docno = (TextView) convertView.findViewById(R.id.tv_docno);
                    viewHolder2.tv_dTag = (TextView) convertView.findViewById(R.id.tv_dTag);
                    viewHolder2.tv_logisName = (TextView) convertView.findViewById(R.id.tv_logisName);
                    viewHolder2.tv_adress = (TextView) convertView.findViewById(R.id.tv_adress);
                    viewHolder2.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
                    convertView.setTag(viewHolder2);
                    break;
            }

        } else {
            switch (type) {
                case TYPE_1:
                    viewHolder1 = (ViewHolder) convertView.getTag();
                    break;
                case TYPE_2:
                    viewHolder2 = (ViewHolder) convertView.getTag();
                    break;
            }
        }
        YetLogisticsDocnosMolde model = mList.get(position);
        switch (type) {
            case TYPE_1:
                viewHolder1.tv_logisName.setText(model.freightcompanyname + "  单号:" + model.freightcode);
                viewHolder1.tv_adress.setText("收货地址:" + model.address);
                viewHolder1.tv_remark.setText("说明:");
                break;
            case TYPE_2:
                // Rows are numbered by adapter position, so the first document row shows #1
                // because the head takes position 0.
                viewHolder2.tv_tag.setText("#" + position);
                viewHolder2.tv_docno.setText(model.docno);
                viewHolder2.tv_dTag.setText("代收");//behalfamt
                viewHolder2.tv_logisName.setText(model.freightcompanyname + "  单号:" + model.freightcode);
                viewHolder2.tv_adress.setText("收货地址:" + model.address);
                viewHolder2.tv_remark.setText("说明:");
                // The collection tag shows only when behalfamt parses to a value above zero. Both
                // branches set the visibility so that a recycled row does not keep the previous
                // row's state.
                if (MyIntegerUtils.parseDouble(model.behalfamt) > 0) {
                    //代收
                    viewHolder2.tv_dTag.setVisibility(View.VISIBLE);
                } else {
                    viewHolder2.tv_dTag.setVisibility(View.GONE);
                }
                // The checkbox is set from the model on every bind so that a recycled view does
                // not show another row's check.
                if (!model.isSecelt) {
                    viewHolder2.ck_bottom.setChecked(false);
                } else {
                    viewHolder2.ck_bottom.setChecked(true);
                }
                // Captures this bind's position. The loop sets the flag on that index and clears
                // it on all others, so at most one entry is selected, and notifyDataSetChanged
                // redraws the other checkboxes.
                viewHolder2.ck_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < mList.size(); i++) {
                            YetLogisticsDocnosMolde molde = mList.get(i);
                            if (i == position) {
                                molde.isSecelt = true;
                            } else {
                                molde.isSecelt = false;
                            }

                        }
                        notifyDataSetChanged();
                        setClick.sucess();
                    }
                });
                break;

        }


        return convertView;
    }

    class ViewHolder {
        CheckBox ck_bottom;
        TextView tv_logisName, tv_adress, tv_remark, tv_docno, tv_dTag, tv_tag;
    }

    public interface SetClick {
        void sucess();
    }

}
