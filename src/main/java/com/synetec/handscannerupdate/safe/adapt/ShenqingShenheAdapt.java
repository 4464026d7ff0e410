/*
 * Lists access applications, one row each with the applicant's name, phone, apply date, address
 * and authorization state. Each row sits inside a SwipeLayout whose hidden buttons approve or
 * reject the application, and swiping is enabled only for pending entries (state 0). The approve
 * and reject buttons pass code 1 or 2, with the user's id, to the host activity's
 * auditAccessApplication, then call getAccessApplications. The public currentOpen field, -1 when
 * no row is open, is shared by every row's swipe and touch listeners. A touch on any row while one
 * is open rebinds the list, and the rebind closes every row.
 */
package com.synetec.handscannerupdate.safe.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscannerupdate.safe.ShenqingShenheActivity;
import com.synetec.handscannerupdate.safe.model.ShenqingShenheModel;
import com.synetec.wmsboard.R;

import java.util.Date;
import java.util.List;

public class ShenqingShenheAdapt extends BaseAdapter {
    Context context;
    List<ShenqingShenheModel> mList;
    /**
     * Stays null unless the constructor's context is a ShenqingShenheActivity; the touch handler
     * checks for null before calling it.
     */
    ShenqingShenheActivity mShenqingShenheActivity;
    /**
     * Position of the row currently swiped open, or -1 for none.
     */
    public int currentOpen = -1;

    public ShenqingShenheAdapt(Context context, List<ShenqingShenheModel> mList) {
        this.context = context;
        this.mList = mList;
        if (context instanceof ShenqingShenheActivity) {
            mShenqingShenheActivity = (ShenqingShenheActivity) context;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        // Views are looked up once per inflated row and then reused through the holder kept in the
        // tag.
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_u_shenqingshenhe_list_item, null);
            viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewholder.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
            viewholder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewholder.tv_adress = (TextView) convertView.findViewById(R.id.tv_adress);
            viewholder.tv_shouquan = (TextView) convertView.findViewById(R.id.tv_shouquan);
            viewholder.tv_tongguo = (TextView) convertView.findViewById(R.id.tv_tongguo);
            viewholder.tv_jujue = (TextView) convertView.findViewById(R.id.tv_jujue);
            viewholder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe_refresh_layout);
            viewholder.rl_click = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            viewholder.ll_cehua = (LinearLayout) convertView.findViewById(R.id.ll_cehua);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        ShenqingShenheModel fangwenRizhiModel = mList.get(position);
        viewholder.tv_name.setText(fangwenRizhiModel.user_name);
        viewholder.tv_tel.setText(fangwenRizhiModel.mobile);
        // apply_date is wrapped in a Date and formatted by StringUtil.formatDateTime.
        Date data = new Date(fangwenRizhiModel.apply_date);
        viewholder.tv_time.setText(StringUtil.formatDateTime(data));


        viewholder.tv_adress.setText(fangwenRizhiModel.address);
        // The address is set first, then replaced by a fixed message meaning "unable to get
        // address information" when it is empty.
        if(fangwenRizhiModel.address.equals("")){
            viewholder.tv_adress.setText("无法获取地址信息");
        }
        // State 0 shows "pending authorization", 1 "approved" and 2 "rejected"; only pending rows
        // can be swiped to reach the approve and reject buttons. Any other value matches no case,
        // so the label and the swipe setting keep whatever the recycled view last held.
        switch (fangwenRizhiModel.state) {
            case 0:
                viewholder.tv_shouquan.setText("待授权");
                viewholder.swipeLayout.setSwipeEnabled(true);
                break;
            case 1:
                viewholder.tv_shouquan.setText("已通过");
                viewholder.swipeLayout.setSwipeEnabled(false);
                break;
            case 2:
                viewholder.tv_shouquan.setText("已拒绝");
                viewholder.swipeLayout.setSwipeEnabled(false);
                break;
        }
        // Closing at bind time keeps a recycled view from appearing already open from its previous
        // row.
        viewholder.swipeLayout.close();
        final SwipeLayout swipeLayout = viewholder.swipeLayout;
        final TextView tv_tongguo = viewholder.tv_tongguo;
        final TextView tv_jujue = viewholder.tv_jujue;
        // The approve button's tag holds the latest bound position, which the listeners compare
        // with the position they captured.
        viewholder.tv_tongguo.setTag(position);
        // A listener is added on every bind, so recycled layouts collect listeners from earlier
        // positions. The tag check lets only the listener for the current position change
        // currentOpen; for example, with tag 7 an old listener for 2 does nothing.
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                if (layout.isShown()) {
                    if ((Integer) tv_tongguo.getTag() == position) {
                        currentOpen = position;
                    }
                }

            }

            @Override
            public void onClose(SwipeLayout layout) {
                if ((Integer) tv_tongguo.getTag() == position) {
                    currentOpen = -1;
                }
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel,
                                      float yvel) {
            }
        });
        viewholder.tv_tongguo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Code 1 matches the state shown as approved in the switch above; the applications
                // are then requested again through getAccessApplications.
                mShenqingShenheActivity.auditAccessApplication(1, fangwenRizhiModel.user_id);
                mShenqingShenheActivity.getAccessApplications();
            }
        });
        viewholder.tv_jujue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Code 2 matches the state shown as rejected in the switch above.
                mShenqingShenheActivity.auditAccessApplication(2, fangwenRizhiModel.user_id);
                mShenqingShenheActivity.getAccessApplications();
            }
        });
        viewholder.rl_click.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // If some row is open, rebinding closes it through the close() call in getView;
                // otherwise only this row is closed, and only while it is visible.
                if (currentOpen != -1) {
                    if (mShenqingShenheActivity != null) {
                        mShenqingShenheActivity.setIsScollview();
                    }
                    notifyDataSetChanged();
                } else {
                    if (swipeLayout.isShown()) {
                        if (mShenqingShenheActivity != null) {
                            mShenqingShenheActivity.setIsScollview();
                        }
                        swipeLayout.close();
                    }
                }
                // False leaves the touch unconsumed, so the row's normal handling continues.
                return false;
            }
        });
        return convertView;
    }

    class Viewholder {
        TextView tv_name;
        TextView tv_tel;
        TextView tv_adress;
        TextView tv_time;
        TextView tv_shouquan;
        TextView tv_jujue;
        TextView tv_tongguo;
        SwipeLayout swipeLayout;
        RelativeLayout rl_click;
        LinearLayout ll_cehua;
    }

}
