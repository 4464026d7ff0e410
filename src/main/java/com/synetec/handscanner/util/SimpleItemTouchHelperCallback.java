/*
 * Drives drag-to-reorder for a RecyclerView of PlanListInfoModle items. Swiping is disabled, and
 * long-press dragging is off, so drags must be started through the ItemTouchHelper. Each move
 * shifts the entry inside the given list and notifies the adapter. A move onto an item whose
 * pay_state is "1" or "2" shows a toast and leaves the list unchanged. The MoveAllClick listener
 * is called both on that refusal and when any drag ends, so setMoveAllClick must be called before
 * dragging starts.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.synetec.handscannerupdate.market.adapt.LogsticPSInfoRvAdapter;
import com.synetec.handscannerupdate.mymodle.PlanListInfoModle;

import java.util.Collections;
import java.util.List;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    Context context;
    MoveAllClick moveAllClick;
    /**
     * Reordered in place, so the caller holding this list sees the new order.
     */
    List<Object> mList;
    LogsticPSInfoRvAdapter logsticPSInfoRvAdapter;

    public SimpleItemTouchHelperCallback(Context context, List<Object> mList, LogsticPSInfoRvAdapter logsticPSInfoRvAdapter) {
        this.context = context;
        this.mList = mList;
        this.logsticPSInfoRvAdapter = logsticPSInfoRvAdapter;
    }

    // getMovementFlags和onMove是最为关键的
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        // Grid layouts can drag in all four directions; other layouts can drag only up and down.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT
                    | ItemTouchHelper.RIGHT;
            // The swipe flags of 0 turn off swiping, which is why onSwiped does nothing.
            return makeMovementFlags(dragFlags, 0);
        } else {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags, 0);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }


    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();

        //一旦进行拖动事件，立即隐藏 拖动按钮
        if(target instanceof LogsticPSInfoRvAdapter.NoYetViewHolder){
            LogsticPSInfoRvAdapter.NoYetViewHolder view = (LogsticPSInfoRvAdapter.NoYetViewHolder) target;
            if(view.lr_drag!=null){
                view.lr_drag.setVisibility(View.GONE);
            }
        }

        //根据item数据，设置拖动范围
        PlanListInfoModle modle = (PlanListInfoModle) mList.get(toPosition);
        if(StringUtil.isSame(modle.pay_state,"1")||StringUtil.isSame(modle.pay_state,"2") ){
            ToastUtil.showmToast(this.context,"不能拖动到正在配送或者已经配送的位置哦!");
            moveAllClick.sucessMoveClear();
            // Still returns true even though neither the list nor the adapter changed.
            return true;
        }

        // Repeated adjacent swaps move one item and shift the others. Dragging from 1 to 4 swaps
        // (1,2), (2,3) and (3,4), so the item lands at 4 and items 2 to 4 each move up by one.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mList, i, i - 1);
            }
        }
        // Only the moved item is reported; the adapter is not fully refreshed.
        logsticPSInfoRvAdapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        //侧滑 对应的方法
    }

    // 开始拖动后回调
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state turns the row grey; with swipe disabled, that means a drag.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    // 拖动手指放下后回调
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // A colour of 0 is fully transparent, which removes the grey set when the drag began.
        viewHolder.itemView.setBackgroundColor(0);

        // Runs after every drag, whether or not a move took place.
        moveAllClick.sucessMoveClear();
    }

    public interface MoveAllClick {
        public void sucessMoveClear();
    }

    public void setMoveAllClick(MoveAllClick moveAllClick) {
        this.moveAllClick = moveAllClick;
    }
}
