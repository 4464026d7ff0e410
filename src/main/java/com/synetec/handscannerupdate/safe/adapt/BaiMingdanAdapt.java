/*
 * Adapter for BaiMingDanModel rows, each wrapped in a SwipeLayout that reveals a delete button.
 * getView fills tv_name with username, tv_dianming with name, tv_tel with mobile and tv_time with
 * the formatted createtime. currentOpen holds the position of the row that is swiped open, or -1
 * when no row is open. When the context is a BaiMingdanActivity, the delete button calls its
 * removeWhiteUser with the row's userid, and row touches call setIsScollview.
 */
package com.synetec.handscannerupdate.safe.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscannerupdate.safe.BaiMingdanActivity;
import com.synetec.handscannerupdate.safe.model.BaiMingDanModel;
import com.synetec.wmsboard.R;

import java.util.Date;
import java.util.List;

/**
 * 类说明：白名单Adapt
 */
public class BaiMingdanAdapt extends BaseAdapter {
    Context context;
    List<BaiMingDanModel> mList;
    /**
     * Set only when the context is a BaiMingdanActivity and null otherwise; the touch handler
     * checks for null before using it.
     */
    BaiMingdanActivity mBaiMingdanActivity;
    public BaiMingdanAdapt(Context context, List<BaiMingDanModel> list) {
        this.context = context;
        mList = list;
        if(context instanceof BaiMingdanActivity) {
            mBaiMingdanActivity = (BaiMingdanActivity) context;
        }
    }
    @Override
    public int getCount() {
        return mList.size();
    }
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * -1 means no row is open; otherwise it is the position last reported by onOpen, and it is
     * reset by onClose for that same position.
     */
    public int currentOpen = -1;

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Viewholder vh;
        if (view == null) {
            vh = new Viewholder();
            view = LayoutInflater.from(context).inflate(R.layout.view_u_bai_mingdan_list_item, null);
            vh.tv_name = view.findViewById(R.id.tv_name);
            vh.tv_tel = view.findViewById(R.id.tv_tel);
            vh.tv_time = view.findViewById(R.id.tv_time);
            vh.tv_dianming = view.findViewById(R.id.tv_dianming);
            vh.tv_delete =  view.findViewById(R.id.tv_delete);
            vh.swipeLayout =  view.findViewById(R.id.swipe_refresh_layout);
            vh.rl_click = view.findViewById(R.id.rl_click);
            view.setTag(vh);
        } else {
            vh = (Viewholder) view.getTag();
        }
        final BaiMingDanModel bean = mList.get(position);
        vh.tv_name.setText(bean.username);
        vh.tv_dianming.setText(bean.name);
        vh.tv_tel.setText(bean.mobile);
        // createtime is taken as epoch milliseconds, as the Date(long) constructor expects.
        Date date = new Date(bean.createtime);
        vh.tv_time.setText(StringUtil.formatDateTime(date));
        // A recycled view may still be swiped open from its earlier row, so each bind starts it
        // closed.
        vh.swipeLayout.close();
        final SwipeLayout swipeLayout = vh.swipeLayout;
        final  TextView tv_delete=  vh.tv_delete;
        // The tag holds the position of the latest binding. The checks in onOpen and onClose
        // compare it with the position captured by each listener, so a listener from an earlier
        // binding is ignored: for a view bound at 2 and then reused at 7, the tag is 7 and the old
        // listener's 2 fails the check.
        tv_delete.setTag(position);
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {
                if (layout.isShown()) {
                    if ((int) tv_delete.getTag() == position) {
                        currentOpen = position;
                    }
                }
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
                if ((int) tv_delete.getTag() == position) {
                    currentOpen = -1;
                }

            }
        });

        vh.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is removed through the activity; mList is not changed here, and
                // notifyDataSetChanged only redraws.
                mBaiMingdanActivity.  removeWhiteUser(bean.userid);
                notifyDataSetChanged();
            }
        });

        // When any row is open, a touch redraws the list, which closes every bound row; otherwise
        // it closes this row if it is on screen. It returns false in both cases so normal touch
        // handling continues.
        vh.rl_click.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (currentOpen != -1) {
                    if (mBaiMingdanActivity != null) {
                        mBaiMingdanActivity.setIsScollview();
                    }
                    notifyDataSetChanged();
                } else {
                    if (swipeLayout.isShown()) {
                        if (mBaiMingdanActivity != null) {
                            mBaiMingdanActivity.setIsScollview();
                        }
                        swipeLayout.close();
                    }
                }
                return false;
            }
        });
        return view;
    }
    class Viewholder {
        TextView tv_delete;
        SwipeLayout  swipeLayout;
        TextView   tv_time;
        TextView  tv_name;
        TextView tv_dianming;
        TextView tv_tel;
        RelativeLayout rl_click ;
    }
}
