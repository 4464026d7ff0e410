/*
 * Fills a grid of type options, each a PackListModle whose message is shown on a rounded chip. A
 * model with isSelectType set gets the head-color background with white text, and the others get a
 * light grey background with dark text. Taps are passed, together with this adapter, to a
 * PackListGvOnClick callback. The adapter never changes the flag, so a chip's look changes only on
 * the next bind.
 */
package com.synetec.handscannerupdate.market.pack_update.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 打包列表-类型选择面板gv
 */
public class PackListGvAdapter extends BaseAdapter{
    Context context;
    /**
     * Held by reference. The count and each chip read it directly, so selection changes made
     * elsewhere appear after the grid rebinds.
     */
    List<PackListModle> mList;

    public PackListGvAdapter(Context context, List<PackListModle> mList) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pack_gv, null);
            viewHolder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final PackListModle packListModle = mList.get(position);
        viewHolder.tv_message.setText(packListModle.message);
        // Both branches set background and text color, since a recycled chip would otherwise keep
        // the previous option's look.
        if (packListModle.isSelectType) {
            viewHolder.tv_message.setBackgroundResource(R.drawable.textround_headcolor_r8);
            viewHolder.tv_message.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            viewHolder.tv_message.setBackgroundResource(R.drawable.textround_gray_f2);
            viewHolder.tv_message.setTextColor(context.getResources().getColor(R.color.color_danBlack));
        }
        // Nothing happens while no callback is set. The adapter instance is passed so a receiver
        // serving several grids can tell which one was tapped.
        viewHolder.tv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (packListGvOnClick != null) {
                    packListGvOnClick.selectMessageType(packListModle,PackListGvAdapter.this);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_message;
    }

    /**
     * Null until setPackListGvOnClick is called. It is read at click time, so it can be set after
     * binding.
     */
    PackListGvOnClick packListGvOnClick;

    public interface PackListGvOnClick {
        void selectMessageType(PackListModle packListModle, PackListGvAdapter packListGvAdapter);
    }

    public void setPackListGvOnClick(PackListGvOnClick packListGvOnClick) {
        this.packListGvOnClick = packListGvOnClick;
    }
}
