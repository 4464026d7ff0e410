/*
 * Lists recorded voice clips, one row per RecorderModle in mList, each showing the clip's length
 * and a delete button. Taps are not handled here: play and delete are passed to the
 * OnclickDelOrPlay set by the host, which must be registered before any row is tapped. Each item's
 * tag decides whether its delete button is shown.
 */
package com.synetec.handscannerupdate.basis.customer_update;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscannerupdate.mymodle.RecorderModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class SeeInfoAddAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;
    OnclickDelOrPlay onclickDelOrPlay;

    public SeeInfoAddAdapter(Context context, List<Object> mList) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_seeinfoadd, null);
            viewHolder.tv_record = (TextView) convertView.findViewById(R.id.tv_record);
            viewHolder.img_play = (ImageView) convertView.findViewById(R.id.img_play);
            viewHolder.img_x = (ImageView) convertView.findViewById(R.id.img_x);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every item in mList must be a RecorderModle, or this cast throws ClassCastException.
        final RecorderModle recorderModle = (RecorderModle) mList.get(position);

        // The label shows time unless minSec is non-zero and smaller: with time 12, minSec 8 shows
        // 8s, minSec 15 shows 12s, and minSec 0 shows 12s.
        if (recorderModle.minSec == 0) {
            viewHolder.tv_record.setText(recorderModle.time + "s, 点击播放");
        } else {
            if (recorderModle.minSec < recorderModle.time) {
                viewHolder.tv_record.setText(recorderModle.minSec + "s, 点击播放");
            } else {
                viewHolder.tv_record.setText(recorderModle.time + "s, 点击播放");
            }
        }

        viewHolder.tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row's img_play is passed along so the listener can act on that row's play
                // icon.
                onclickDelOrPlay.sucessPlay(recorderModle, viewHolder.img_play);
            }
        });
        viewHolder.img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickDelOrPlay.sucessDel(recorderModle);
            }
        });
        // Tag 1 hides the delete button and tag 2 shows it; any other value leaves whatever
        // visibility the recycled row already had.
        if (recorderModle.tag == 1) {
            viewHolder.img_x.setVisibility(View.GONE);
        } else if (recorderModle.tag == 2) {
            viewHolder.img_x.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_record;
        ImageView img_play;
        ImageView img_x;

    }

    public void setOnclickDelOrPlay(OnclickDelOrPlay onclickDelOrPlay) {
        this.onclickDelOrPlay = onclickDelOrPlay;
    }

    public interface OnclickDelOrPlay {
        void sucessPlay(RecorderModle recorderModle, ImageView imageView);

        void sucessDel(RecorderModle recorderModle);
    }
}
