/*
 * Binds PackListInfoModle rows to a list of document numbers, each with a checkbox. The checkbox
 * state comes only from the model's isSelectSS at bind time, and tapping does not change it here.
 * Taps on either the checkbox area or the number text go to the same onClickCK callback with that
 * row's model.
 */
package com.synetec.handscannerupdate.market.pack_update.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class PackListInfoDocnoAdapter extends BaseAdapter {

    public interface OnClickPack{
        void onClickCK(PackListInfoModle packListInfoModle);
    }

    Context context;
    List<PackListInfoModle> mList;
    OnClickPack onClickPack;

    public PackListInfoDocnoAdapter(Context context,List<PackListInfoModle> mList){
        this.context=context;
        this.mList=mList;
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

    /**
     * Reuses the ViewHolder stored in a recycled view's tag and inflates item_packlist_docno only
     * when no view is passed in.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView==null){
           holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_packlist_docno,null);
            holder.rl_ck=convertView.findViewById(R.id.rl_ck);
            holder.ck=convertView.findViewById(R.id.ck);
            holder.tv_docno=convertView.findViewById(R.id.tv_docno);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }
        final PackListInfoModle packListInfoModle=mList.get(position);
        holder.tv_docno.setText(packListInfoModle.docno);
        // Set on every bind so a recycled CheckBox does not keep a previous row's checked state.
        if (packListInfoModle.isSelectSS){
            holder.ck.setChecked(true);
        }else {
            holder.ck.setChecked(false);
        }

        // Both the checkbox area and the document number text call onClickCK, so a tap on either
        // one counts as the same selection action. With no listener set, the tap does nothing.
        holder.rl_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickPack!=null){
                    onClickPack.onClickCK(packListInfoModle);
                }
            }
        });
        holder.tv_docno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickPack!=null){
                    onClickPack.onClickCK(packListInfoModle);
                }
            }
        });

        return convertView;
    }


    class ViewHolder{
        RelativeLayout rl_ck;
        CheckBox ck;
        TextView tv_docno;
    }

    /**
     * Replaces any earlier listener; rows already bound pick it up because their handlers read the
     * field when clicked.
     */
    public void setOnClickPack(OnClickPack onClickPack) {
        this.onClickPack = onClickPack;
    }
}
