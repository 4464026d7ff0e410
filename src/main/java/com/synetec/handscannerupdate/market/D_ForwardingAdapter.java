/*
 * Shows each delivery of the forwarding list as a swipeable row and forwards row actions to its
 * fragment and host activity. getView binds a LogisticsD_InfoModle to a recycled row, sets which
 * buttons show from its flag, and wires a swipe listener, a touch listener and four click
 * listeners. The adapter keeps one currentOpen position across all rows: a row's swipe listener
 * sets it on open and clears it on close. A touch anywhere on a row either refreshes the list or
 * closes that row, and it asks the fragment to stop the list from scrolling. The checkbox toggles
 * isCheck on the model, then the host activity recounts.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.wmsboard.R;

import java.util.List;

public class D_ForwardingAdapter extends BaseAdapter{
    List<LogisticsD_InfoModle> mList;
    LogisticsYetInfoActivity logisticsYetInfoActivity;
    D_ForwardingFragment d_ForwardingFragment;

    /**
     * The list and fragment are kept only when the fragment is a D_ForwardingFragment, and the
     * activity only when the context is a LogisticsYetInfoActivity; the activity is used for
     * inflating rows and for checkbox callbacks.
     */
    public D_ForwardingAdapter(Context context, Fragment fragment, List<LogisticsD_InfoModle> mList){
        if(fragment instanceof D_ForwardingFragment){
            this.d_ForwardingFragment = (D_ForwardingFragment) fragment;
            this.mList = mList;
        }
        if(context instanceof LogisticsYetInfoActivity){
            this.logisticsYetInfoActivity = (LogisticsYetInfoActivity) context;
        }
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
     * Holds -1 when no row is open, else the position of the open row; a non-minus-one value makes
     * a touch on any row refresh the whole list.
     */
    int currentOpen = -1;//当前展开的位置

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(logisticsYetInfoActivity).inflate(R.layout.item_d_forwarding, null);
            viewHolder.ly_click = (LinearLayout) convertView.findViewById(R.id.ly_click);
            viewHolder.ck = (CheckBox) convertView.findViewById(R.id.ck);
            viewHolder.tv_logistics_docno = (TextView) convertView.findViewById(R.id.tv_logistics_docno);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_market_docno = (TextView) convertView.findViewById(R.id.tv_market_docno);
            viewHolder.tv_isDaBao = (TextView) convertView.findViewById(R.id.tv_isDaBao);
            viewHolder.tv_logisticsOrtel = (TextView) convertView.findViewById(R.id.tv_logisticsOrtel);

            viewHolder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe_refresh_layout);
            viewHolder.tv_logisticsInfo = (TextView) convertView.findViewById(R.id.tv_logisticsInfo);
            viewHolder.tv_marketDcono = (TextView) convertView.findViewById(R.id.tv_marketDcono);
            viewHolder.tv_luggageInfo = (TextView) convertView.findViewById(R.id.tv_luggageInfo);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final LogisticsD_InfoModle logisticsD_InfoModle = mList.get(position);
        // A reused row may still be swiped open from its earlier position, so each bind starts it
        // closed.
        viewHolder.swipeLayout.close();//默认关闭
        final SwipeLayout swipeLayout = viewHolder.swipeLayout;
        final TextView tv_logisticsInfo = viewHolder.tv_logisticsInfo;
        // The tag holds the position this row shows now, so listeners left on a reused row from
        // earlier binds can tell they are stale. For example, a row first bound at position 2 and
        // reused for 9 has tag 9; the old listener captured 2, sees the mismatch and ignores the
        // event.
        tv_logisticsInfo.setTag(position);
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // isShown keeps an open event from a row that is not on screen from being
                // recorded.
                if (layout.isShown() && (int) tv_logisticsInfo.getTag() == position) {
                    currentOpen = position;
                }
            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
                if ((int) tv_logisticsInfo.getTag() == position) {
                    currentOpen = -1;
                }
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });

        //点击其他地方需要scollview不滚动
        viewHolder.ly_click.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // When some row is open, notifyDataSetChanged rebinds every visible row and
                // getView closes each one. Otherwise only this row is closed.
                if (currentOpen != -1) {
                    d_ForwardingFragment.setIsScollview();
                    notifyDataSetChanged();
                } else if (swipeLayout.isShown()) {
                    d_ForwardingFragment.setIsScollview();
                    swipeLayout.close();
                }
                // Returning false lets the touch reach the row's children, so the swipe and the
                // click handlers still get it.
                return false;
            }
        });

        viewHolder.tv_logisticsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //物流信息
                swipeLayout.close();
                d_ForwardingFragment.showLogisticsDialog(logisticsD_InfoModle, 2);
            }
        });

        viewHolder.tv_marketDcono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //销售单
                swipeLayout.close();
                // Opens the sales order for this delivery, passing its sdid, its id as markid and
                // its docno as markDocno.
                Intent intent = new Intent(d_ForwardingFragment.getActivity(), MarketInfoActivity.class);
                intent.putExtra("sdid", logisticsD_InfoModle.sdid);
                intent.putExtra("markid", logisticsD_InfoModle.id);
                intent.putExtra("markDocno", logisticsD_InfoModle.docno);
                d_ForwardingFragment.startActivity(intent);
            }
        });

        viewHolder.tv_luggageInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //查看行包信息
                swipeLayout.close();
                Intent intent = new Intent(d_ForwardingFragment.getActivity(), XiangBaoInfoActivity.class);
                // Passes every package the fragment loaded last, not only this row's, with an
                // empty id.
                intent.putExtra("xiangBaoInfos", d_ForwardingFragment.xiangBaoInfos);
                intent.putExtra("id", "");
                d_ForwardingFragment.startActivity(intent);

            }
        });

        viewHolder.ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model is an item of the list the fragment passed in, so the changed isCheck
                // is seen through that list; the activity then recounts and updates the select-all
                // state.
                if (logisticsD_InfoModle.isCheck) {
                    logisticsD_InfoModle.isCheck = false;
                } else {
                    logisticsD_InfoModle.isCheck = true;
                }

                for (int i = 0; i < mList.size(); i++) {
                    if (!mList.get(i).isCheck) {
                    }
                }
                logisticsYetInfoActivity.setLogisticsNums();
                logisticsYetInfoActivity.isAllCheck();

            }
        });
        // Flag "1" shows the packed mark and the luggage button and hides the checkbox while
        // keeping its space. Flag "0" shows the checkbox and hides the packed mark and the luggage
        // button.
        if (StringUtil.isSame("1", logisticsD_InfoModle.flag)) {
            viewHolder.tv_isDaBao.setVisibility(View.VISIBLE);
            viewHolder.ck.setVisibility(View.INVISIBLE);
            viewHolder.tv_logisticsInfo.setVisibility(View.VISIBLE);
            viewHolder.tv_marketDcono.setVisibility(View.VISIBLE);
            viewHolder.tv_luggageInfo.setVisibility(View.VISIBLE);
        } else if (StringUtil.isSame("0", logisticsD_InfoModle.flag)) {
            viewHolder.tv_isDaBao.setVisibility(View.GONE);
            viewHolder.ck.setVisibility(View.VISIBLE);
            viewHolder.tv_logisticsInfo.setVisibility(View.VISIBLE);
            viewHolder.tv_marketDcono.setVisibility(View.VISIBLE);
            viewHolder.tv_luggageInfo.setVisibility(View.GONE);
        }
        viewHolder.tv_logistics_docno.setText(logisticsD_InfoModle.docno);
        viewHolder.tv_time.setText(logisticsD_InfoModle.datesstring);
        // Empty parts are skipped. With sddocno empty, boxs 3 and qtys 20 the text is "3箱  20件".
        StringBuilder stringBuilder = new StringBuilder();
        if (!StringUtil.isEmpty(logisticsD_InfoModle.sddocno))
            stringBuilder.append(logisticsD_InfoModle.sddocno);
        if (!StringUtil.isEmpty(logisticsD_InfoModle.boxs))
            stringBuilder.append(logisticsD_InfoModle.boxs + "箱  ");
        if (!StringUtil.isEmpty(logisticsD_InfoModle.qtys))
            stringBuilder.append(logisticsD_InfoModle.qtys + "件");
        viewHolder.tv_market_docno.setText(stringBuilder.toString());
        StringBuilder stringBuilder1 = new StringBuilder();
        if (!StringUtil.isEmpty(logisticsD_InfoModle.freightcompanyname))
            stringBuilder1.append(logisticsD_InfoModle.freightcompanyname + "   ");
        // The company name, when present, is followed by three spaces, then freightcode passed
        // through StringUtil.parseEmpty.
        stringBuilder1.append(StringUtil.parseEmpty(logisticsD_InfoModle.freightcode));
        viewHolder.tv_logisticsOrtel.setText(stringBuilder1.toString());

        // Set on every bind, because a reused row keeps the checked state of the item it showed
        // before.
        if (logisticsD_InfoModle.isCheck) {
            viewHolder.ck.setChecked(true);
        } else {
            viewHolder.ck.setChecked(false);
        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout ly_click;
        CheckBox ck;
        TextView tv_logistics_docno, tv_time, tv_market_docno, tv_logisticsOrtel, tv_isDaBao;
        SwipeLayout swipeLayout;
        TextView tv_logisticsInfo, tv_marketDcono, tv_luggageInfo;

    }
}
