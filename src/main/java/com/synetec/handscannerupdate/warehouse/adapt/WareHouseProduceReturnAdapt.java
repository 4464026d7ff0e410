/*
 * Binds a list of DtPurReturn records to swipeable rows, with an action menu behind each row. The
 * menu's print, quantity-audit, price-audit, audit and delete buttons are shown according to the
 * substrings in the record's btnname. When btnname is empty, the activity's docState decides
 * whether only print is offered. Each button click goes to the hosting
 * WareHouseProduceReturnActivity with the row position, and then closes that row's menu. The
 * shared field currentOpen records which row's menu is open: swipe listeners set and clear it, and
 * touches on any row body read it to close open menus.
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
import com.synetec.handscannerupdate.mymodle.DtPurReturn;
import com.synetec.handscannerupdate.warehouse.WareHouseProduceReturnActivity;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * Items in mList must be DtPurReturn, since getView casts each one without checking.
 */
public class WareHouseProduceReturnAdapt extends BaseAdapter {
    Context context;
    List<Object> mList;
    WareHouseProduceReturnActivity wareHouseProduceReturnActivity;
    /**
     * 是否有一个item的侧滑菜单被打开
     */
    public int currentOpen = -1;
    /**
     * The host activity is only captured when the context is a WareHouseProduceReturnActivity.
     * Otherwise the field stays null, and the button handlers skip the activity call and only
     * close the menu.
     */
    public WareHouseProduceReturnAdapt(Context context, List<Object> mList){
        this.context = context;
        this.mList = mList;
        if (context instanceof WareHouseProduceReturnActivity) {
            this.wareHouseProduceReturnActivity = (WareHouseProduceReturnActivity) context;
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Caches the row's child views once per inflated row, so recycled rows skip the findViewById
     * lookups.
     */
    class Viewholder {

        TextView dianName;
        TextView money;
        TextView danHao;
        TextView renName;
        TextView moneyState;
        TextView tvDelete;
        TextView tv_dayin;
        TextView tv_shushen;
        TextView tv_jiashen;
        TextView tv_shenhe;
        TextView tv_time;
        TextView tv_status;
        LinearLayout ly_click;
        SwipeLayout swipeLayout;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Viewholder holder;
        if (view == null) {
            holder = new Viewholder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.view_u_warehouse_produce_retrun_item, null);
            holder.tv_time = (TextView) view.findViewById(R.id.time);
            holder.dianName = (TextView) view.findViewById(R.id.dianName);
            holder.money = (TextView) view.findViewById(R.id.money);
            holder.danHao = (TextView) view.findViewById(R.id.danHao);
            holder.renName = (TextView) view.findViewById(R.id.renName);
            holder.moneyState = (TextView) view.findViewById(R.id.moneyState);
            holder.tvDelete = (TextView) view.findViewById(R.id.tv_delete);
            holder.tv_dayin = (TextView) view.findViewById(R.id.tv_dayin);
            holder.tv_shushen = (TextView) view.findViewById(R.id.tv_shushen);
            holder.tv_jiashen = (TextView) view.findViewById(R.id.tv_jiashen);
            holder.tv_shenhe = (TextView) view.findViewById(R.id.tv_shenhe);
            holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
            holder.ly_click = (LinearLayout) view.findViewById(R.id.ly_click);
            holder.swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe_refresh_layout);
            view.setTag(holder);
        } else {
            holder = (Viewholder) view.getTag();
        }
        // A recycled view may still show the open menu of the row it last displayed, so it is
        // closed before rebinding.
        holder.swipeLayout.close();

        final DtPurReturn dpr = (DtPurReturn) mList.get(position);
        // Swiping starts disabled and is only turned back on in the two branches below. A row that
        // matches neither branch cannot reveal its menu.
        holder.swipeLayout.setSwipeEnabled(false);
        final SwipeLayout swipeLayout = holder.swipeLayout;
        // Any non-empty btnname always shows print, and each action appears only if its key occurs
        // as a substring. For example, "btnQtyAudit,btnDelete" shows print, quantity-audit and
        // delete, and hides price-audit and audit. "btnQtyAudit" and "btnPriceAudit" do not
        // contain "btnAudit", so the audit check does not match them.
        if (!StringUtil.isEmpty(dpr.btnname)) {
            holder.swipeLayout.setSwipeEnabled(true);
            holder.tv_dayin.setVisibility(View.VISIBLE);
            holder.tv_dayin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (wareHouseProduceReturnActivity != null) {
                        wareHouseProduceReturnActivity.operationDocnoPrint(position);
                    }
                    // swipeLayout is the final local copy of this row's layout, so the click
                    // closes the menu of the row that was tapped.
                    swipeLayout.close();
                }
            });
            if (dpr.btnname.contains("btnQtyAudit")) {
                holder.swipeLayout.setSwipeEnabled(true);
                holder.tv_shushen.setVisibility(View.VISIBLE);
                holder.tv_shushen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (wareHouseProduceReturnActivity != null) {
                            // The same operationDocno entry point serves every action, and the
                            // literal key tells the activity which action to run.
                            wareHouseProduceReturnActivity.operationDocno(position, "btnQtyAudit");
                        }
                        swipeLayout.close();
                    }
                });
            } else {
                holder.tv_shushen.setVisibility(View.GONE);
            }
            if (dpr.btnname.contains("btnPriceAudit")) {
                holder.swipeLayout.setSwipeEnabled(true);
                holder.tv_jiashen.setVisibility(View.VISIBLE);
                holder.tv_jiashen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (wareHouseProduceReturnActivity != null) {
                            wareHouseProduceReturnActivity.operationDocno(position, "btnPriceAudit");
                        }
                        swipeLayout.close();
                    }
                });
            } else {
                holder.tv_jiashen.setVisibility(View.GONE);
            }
            if (dpr.btnname.contains("btnAudit")) {
                holder.swipeLayout.setSwipeEnabled(true);
                holder.tv_shenhe.setVisibility(View.VISIBLE);
                holder.tv_shenhe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (wareHouseProduceReturnActivity != null) {
                            wareHouseProduceReturnActivity.operationDocno(position, "btnAudit");
                        }
                        swipeLayout.close();
                    }
                });
            } else {
                holder.tv_shenhe.setVisibility(View.GONE);
            }
            if (dpr.btnname.contains("btnDelete")) {
                holder.swipeLayout.setSwipeEnabled(true);
                holder.tvDelete.setVisibility(View.VISIBLE);
                holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (wareHouseProduceReturnActivity != null) {
                            wareHouseProduceReturnActivity.operationDocno(position, "btnDelete");
                        }
                        swipeLayout.close();
                    }
                });
            } else {
                holder.tvDelete.setVisibility(View.GONE);
            }
        }else  if (StringUtil.isSame(wareHouseProduceReturnActivity.docState,"3")) {
            //只有打印权限
            holder.swipeLayout.setSwipeEnabled(true);
            holder.tv_dayin.setVisibility(View.VISIBLE);
            holder.tvDelete.setVisibility(View.GONE);
            holder.tv_shenhe.setVisibility(View.GONE);
            holder.tv_jiashen.setVisibility(View.GONE);
            holder.tv_shushen.setVisibility(View.GONE);
            holder.tv_dayin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (wareHouseProduceReturnActivity != null) {
                        wareHouseProduceReturnActivity.operationDocnoPrint(position);
                    }
                    swipeLayout.close();
                }
            });
        }

        // State 0 shows the stateName badge and state 1 hides it. Any other value leaves the badge
        // as the reused view last had it.
        if (dpr.state == 0) {
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.tv_status.setText(dpr.stateName);

        } else if (dpr.state == 1) {
            holder.tv_status.setVisibility(View.GONE);

        }
        if (dpr != null) {
            holder.dianName.setText(dpr.vendorname);
            // The total is formatted by StringUtil.exactValue and prefixed with the yuan sign.
            holder.money.setText("￥" + StringUtil.exactValue(dpr.tlamt));
            holder.danHao.setText(dpr.docno);
            holder.renName.setText(dpr.empname);
            // The payment name goes through StringUtil.ifNull and is joined directly to the
            // deliverer name, with no separator.
            holder.moneyState.setText(StringUtil.ifNull(dpr.paymentname)+dpr.delivername);
            holder.tv_time.setText(dpr.dates);
        }
        final TextView tvDelete = holder.tvDelete;
        // The delete view's tag holds the position this view currently shows. The listener below
        // compares it with the position it captured, so listeners left over from the view's
        // earlier rows stop changing currentOpen.
        tvDelete.setTag(position);
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // The open is only recorded while the layout is actually on screen.
                if (layout.isShown()) {
                    int index = (int) tvDelete.getTag();
                    if(index == position){
                        currentOpen = position;
                    }
                }
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
                // The field is only cleared if this view still shows the row that recorded it, so
                // closing a stale row does not wipe another row's open state.
                int index = (int) tvDelete.getTag();
                if(index == position){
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
        // A touch while any menu is open calls notifyDataSetChanged. That rebinds the visible
        // rows, and the close() near the top of getView shuts every menu. With no menu recorded,
        // only this row's own layout is closed.
        holder.ly_click.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (currentOpen != -1) {
                    if (wareHouseProduceReturnActivity != null) {
                        wareHouseProduceReturnActivity.setIsScollview();
                    }
                    notifyDataSetChanged();
                } else {
                    if (swipeLayout.isShown()) {
                        if (wareHouseProduceReturnActivity != null) {
                            wareHouseProduceReturnActivity.setIsScollview();
                        }
                        swipeLayout.close();
                    }
                }
                // Returning false leaves the event unconsumed, so the row's normal touch and
                // scroll handling still runs.
                return false;
            }
        });
        return view;

    }
}
