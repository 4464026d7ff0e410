/*
 * Binds a list of PaichuRiqiModel entries to rows that show a name with begin and end dates. Each
 * row sits inside a SwipeLayout that slides open to show a delete button. The public currentOpen
 * field records which position is swiped open, with -1 meaning none, and every row's listeners
 * share it. A touch on any row while one is open calls setIsScollview on the host activity and
 * rebinds the whole list, and each rebind closes every row's swipe layout. Deleting hands the
 * row's id to the host activity and then refreshes the list.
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

import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscannerupdate.safe.PaichuRiqiActivity;
import com.synetec.handscannerupdate.safe.model.PaichuRiqiModel;
import com.synetec.wmsboard.R;

import java.util.List;

public class PaichuRiqiAdapt extends BaseAdapter {
    Context context;
    List<PaichuRiqiModel> mList;
    /**
     * Set only when the constructor's context is a PaichuRiqiActivity, otherwise null; the touch
     * handler checks for null before using it.
     */
    PaichuRiqiActivity mPaichuRiqiActivity;
    /**
     * Position of the row whose swipe layout is open, or -1; onOpen and onClose of the bound rows
     * set it, and every row's touch handler reads it.
     */
    public int currentOpen = -1;

    public PaichuRiqiAdapt(Context context, List<PaichuRiqiModel> mList) {
        this.context = context;
        this.mList = mList;
        if (context instanceof PaichuRiqiActivity) {
            mPaichuRiqiActivity = (PaichuRiqiActivity) context;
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
        // Uses the position as the id, so ids follow list order rather than the entries
        // themselves.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        // Inflates and looks up views only for a new row; a recycled row reuses the holder stored
        // in its tag.
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_u_paichu_riqi_list_item, null);
            viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewholder.tv_totime = (TextView) convertView.findViewById(R.id.tv_totime);
            viewholder.tv_fromtime = (TextView) convertView.findViewById(R.id.tv_fromtime);
            viewholder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            viewholder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe_refresh_layout);
            viewholder.rl_click = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        final PaichuRiqiModel paichuRiqiModel = mList.get(position);
        viewholder.tv_name.setText(paichuRiqiModel.name);
        viewholder.tv_fromtime.setText(paichuRiqiModel.begin_date);
        viewholder.tv_totime.setText(paichuRiqiModel.end_date);
        // A recycled view may still be swiped open from the row it showed before, so each bind
        // starts it closed.
        viewholder.swipeLayout.close();
        final SwipeLayout swipeLayout = viewholder.swipeLayout;
        final TextView tv_delete = viewholder.tv_delete;
        // The delete button's tag holds the position this view was last bound to; the listeners
        // below compare it with the position they captured.
        viewholder.tv_delete.setTag(position);
        // Each bind adds one more listener to the same layout, so a recycled view carries
        // listeners from earlier positions. Only the listener whose captured position equals the
        // current tag acts: a view bound to 3 and later to 10 has tag 10, so the old listener sees
        // 10 != 3 and leaves currentOpen alone.
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // Records the open row only while the layout is visible on screen.
                if (layout.isShown()) {
                    if ((Integer) tv_delete.getTag() == position) {
                        currentOpen = position;
                    }
                }

            }

            @Override
            public void onClose(SwipeLayout layout) {
                if ((Integer) tv_delete.getTag() == position) {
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
        viewholder.tv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Identifies the entry by its model id rather than its position;
                // notifyDataSetChanged then rebinds the rows, which also closes every swipe
                // layout.
                mPaichuRiqiActivity.removecloseTime(paichuRiqiModel.id);
                notifyDataSetChanged();
            }
        });
        viewholder.rl_click.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With some row open, the rebind closes it through the close() call in getView,
                // instead of closing just this row.
                if (currentOpen != -1) {
                    if (mPaichuRiqiActivity != null) {
                        mPaichuRiqiActivity.setIsScollview();
                    }
                    notifyDataSetChanged();
                } else {
                    if (swipeLayout.isShown()) {
                        if (mPaichuRiqiActivity != null) {
                            mPaichuRiqiActivity.setIsScollview();
                        }
                        swipeLayout.close();
                    }
                }
                // Returning false leaves the event unconsumed, so the row's other touch and click
                // handling still runs.
                return false;
            }
        });
        return convertView;
    }

    class Viewholder {
        TextView tv_name;
        TextView tv_fromtime;
        TextView tv_totime;
        TextView tv_delete;
        SwipeLayout swipeLayout;
        RelativeLayout rl_click;
    }
}
