/*
 * Binds sales records to swipeable rows showing company, amount, document number, date, line and
 * piece counts, and pick-up status. The swipe menu holds a withdraw button that passes the row
 * position to the host ChainStorageActivity's initaddWarehouseDialog. The host is reached only
 * when the constructor's context is that activity. currentOpen is shared by all rows. Swipe
 * callbacks set it and clear it, and a touch on any row's click area while it is set makes the
 * host reset its scrolling and the list rebind.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscannerupdate.warehouse.ChainStorageActivity;
import com.synetec.handscannerupdate.warehouse.model.GetLeagueSales;
import com.synetec.wmsboard.R;

import java.util.List;

public class ChainStorageAdapt extends BaseAdapter {
    Context context;
    List<GetLeagueSales> mList;
    /**
     * -1 means no row's menu is open.
     */
    public int currentOpen = -1;//当前删除提示打开的下标

    /**
     * chainStorageActivity stays null unless the context is a ChainStorageActivity, and then the
     * guarded calls are skipped.
     */
    public ChainStorageAdapt(Context context, List<GetLeagueSales> mList) {
        this.context = context;
        this.mList = mList;
        if (context instanceof ChainStorageActivity) {
            chainStorageActivity = (ChainStorageActivity) context;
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
     * Typed host reference used by the withdraw button and the touch handler.
     */
    ChainStorageActivity chainStorageActivity;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder holder;
        // Children are looked up only when a view is first inflated. Recycled views reuse the
        // holder kept in the tag.
        if (convertView == null) {
            holder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_chain_storage_item, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
            holder.tv_is_tiqu = (TextView) convertView.findViewById(R.id.tv_is_tiqu);
            holder.tv_detail_num = (TextView) convertView.findViewById(R.id.tv_detail_num);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvStorageWithdraw = (TextView) convertView.findViewById(R.id.tv_storage_withdraw);
            holder.ly_click = convertView.findViewById(R.id.ly_click);
            holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe_refresh_layout);
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        GetLeagueSales data = mList.get(position);
        holder.tv_name.setText(data.company_name);
        holder.tv_price.setText(StringUtil.subZeroAndDot(data.amt));
        holder.tv_no.setText(data.docno);
        holder.tv_time.setText(data.doc_date);

        // Shows the number of detail lines followed by "项", then the quantity followed by "件".
        holder.tv_detail_num.setText(StringUtil.subZeroAndDot(data.details) + "项" + StringUtil.subZeroAndDot(data.qty) + "件");
        // is_pick_up is read as a number. Only 1 shows "已提取" (picked up), and every other value,
        // including one that does not parse to 1, shows "未提取".
        if (StringUtil.parseDouble(data.is_pick_up) == 1) {
            holder.tv_is_tiqu.setText("已提取");
        } else {
            holder.tv_is_tiqu.setText("未提取");
        }
        // Closes any swipe state left over from this view's previous record.
        holder.swipeLayout.close();

        final SwipeLayout swipeLayout = holder.swipeLayout;

        //设置tag
        holder.tvStorageWithdraw.setTag(position);
        // The withdraw button's tag always holds the position this view was last bound to. Swipe
        // listeners from earlier bindings compare it with their own captured position, so only the
        // current binding updates currentOpen.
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
                    int currentLayout = (int) holder.tvStorageWithdraw.getTag();
                    if (currentLayout == position) {
                        currentOpen = position;
                    }
                }
            }

            @Override
            public void onClose(SwipeLayout layout) {
                int currentLayout = (int) holder.tvStorageWithdraw.getTag();
                if (currentLayout == position) {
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
        //出库
        holder.tvStorageWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chainStorageActivity != null) {
                    // Passes the list position and 0, not a record id, so the host's list must be
                    // in the same order as mList.
                    chainStorageActivity.initaddWarehouseDialog(position, 0);
                }
                swipeLayout.close();
            }
        });

        holder.ly_click.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // If any row is open, the host resets its scrolling and the list is rebound, which
                // closes the rebound rows. Otherwise only this row's visible layout is closed.
                // Returning false leaves the touch unconsumed.
                if (currentOpen != -1) {
                    if (chainStorageActivity != null) {
                        chainStorageActivity.setIsScollview();
                    }
                    notifyDataSetChanged();
                } else {
                    if (swipeLayout.isShown()) {
                        if (chainStorageActivity != null) {
                            chainStorageActivity.setIsScollview();
                        }
                        swipeLayout.close();
                    }
                }
                return false;
            }
        });

        return convertView;
    }

    /**
     * Holds the child views of one row.
     */
    class Viewholder {
        TextView tv_name, tv_price, tv_no, tv_time, tv_detail_num, tv_is_tiqu;
        SwipeLayout swipeLayout;//左滑删除
        TextView tvStorageWithdraw;
        LinearLayout ly_click;
    }
}
