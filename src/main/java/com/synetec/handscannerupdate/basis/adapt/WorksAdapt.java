/*
 * Binds WorksModel rows to swipeable list items and tracks which row, if any, is swiped open. Each
 * getView first closes the recycled row, then swaps its old swipe listener for one bound to the
 * new position, then wires the delete button to the hosting WorksActivity if there is one. A touch
 * on any row's content while a row is open notifies the activity and calls notifyDataSetChanged.
 * The rebind that follows closes every visible row.
 */
package com.synetec.handscannerupdate.basis.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscannerupdate.basis.WorksActivity;
import com.synetec.handscannerupdate.basis.model.WorksModel;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 工作区列表：每行显示名称、类型和备注，左滑露出“删除”。
 * The list is held by reference, so callers must call notifyDataSetChanged after changing it.
 */
public class WorksAdapt extends BaseAdapter {
    Context context;
    List<WorksModel> mList;
    /**
     * Null when the adapter's context is not a WorksActivity; deletion and the scroll call are
     * then skipped.
     */
    WorksActivity mWorksActivity;

    /**
     * The position of the open row, or -1 when none is open; set by onOpen, and cleared by onClose
     * only when that same position closes.
     */
    public int currentOpen = -1;

    public WorksAdapt(Context context, List<WorksModel> list) {
        this.context = context;
        this.mList = list;
        if (context instanceof WorksActivity) {
            mWorksActivity = (WorksActivity) context;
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
    public View getView(final int position, View cView, ViewGroup parent) {
        ViewHolder holder;
        if (cView == null) {
            holder = new ViewHolder();
            cView = LayoutInflater.from(context).inflate(R.layout.view_u_works_list_item, null);
            holder.swipeLayout = (SwipeLayout) cView.findViewById(R.id.swipe_refresh_layout);
            holder.rl_content = (RelativeLayout) cView.findViewById(R.id.rl_content);
            holder.tv_works_name = (TextView) cView.findViewById(R.id.tv_works_name);
            holder.tv_works_type = (TextView) cView.findViewById(R.id.tv_works_type);
            holder.tv_works_remark = (TextView) cView.findViewById(R.id.tv_works_remark);
            holder.tv_works_delete = (TextView) cView.findViewById(R.id.tv_works_delete);
            cView.setTag(holder);
        } else {
            holder = (ViewHolder) cView.getTag();
        }

        // Captured so the delete click acts on the item bound here.
        final WorksModel model = mList.get(position);
        holder.tv_works_name.setText(model.name);
        holder.tv_works_type.setText(model.typename);
        holder.tv_works_remark.setText(model.remark);

        // A recycled view may still be open from the row it showed before, so each bind starts
        // closed.
        holder.swipeLayout.close();
        final SwipeLayout swipeLayout = holder.swipeLayout;
        // The holder keeps its current listener so the previous binding's one can be removed;
        // otherwise a recycled row would carry listeners for old positions and write stale numbers
        // into currentOpen.
        swipeLayout.removeSwipeListener(holder.swipeListener);
        holder.swipeListener = new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                currentOpen = position;
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
                // Closing a row other than the recorded one leaves currentOpen unchanged.
                if (currentOpen == position) {
                    currentOpen = -1;
                }
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
        };
        swipeLayout.addSwipeListener(holder.swipeListener);

        //删除
        holder.tv_works_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWorksActivity != null) {
                    // The activity does the actual deletion; the adapter only closes the row
                    // afterwards.
                    mWorksActivity.deleteWorksItem(model);
                }
                swipeLayout.close();
            }
        });

        // A touch while some row is open closes it and keeps the list from scrolling meanwhile.
        holder.rl_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (currentOpen != -1) {
                    if (mWorksActivity != null) {
                        mWorksActivity.setIsScollview();
                    }
                    // Rebinding the visible rows runs the close near the top of getView for each
                    // of them.
                    notifyDataSetChanged();
                }
                // Returning false lets the touch go on to the row and its swipe handling.
                return false;
            }
        });
        return cView;
    }

    class ViewHolder {
        SwipeLayout swipeLayout;
        SwipeLayout.SwipeListener swipeListener;
        RelativeLayout rl_content;
        TextView tv_works_name, tv_works_type, tv_works_remark, tv_works_delete;
    }
}
