/*
 * Binds stock-check detail records to swipeable list rows. Each row shows the product, the
 * recorded count, stock figures and a result badge chosen by the sign of qty. The adapter never
 * changes a count itself. The count editor, the add and reduce buttons, and the delete and
 * shelf-update buttons all pass the record id to the hosting AddInventoryActivity. currentOpen is
 * one value shared by all rows. Swipe callbacks set and clear it, and a touch on any row's click
 * area while it is set makes the host activity reset its scrolling and rebinds the list.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.EditextUtils;
import com.synetec.handscanner.util.ExtendedEditText;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.warehouse.AddInventoryActivity;
import com.synetec.handscannerupdate.warehouse.model.DtStkCheckDetials;
import com.synetec.wmsboard.R;

import java.util.List;

public class AddInventoryAdapt extends BaseAdapter {

    Context context;
    List<DtStkCheckDetials> mList;
    /**
     * -1 means no row is open. onOpen sets it to the row's position and onClose sets it back to
     * -1.
     */
    public int currentOpen = -1;//当前删除提示打开的下标

    /**
     * The host activity is kept only when the context is an AddInventoryActivity. Otherwise
     * mAddInventoryActivity stays null, and every callback that checks for null does nothing.
     */
    public AddInventoryAdapt(Context context, List<DtStkCheckDetials> mList) {
        this.context = context;
        this.mList = mList;
        if (context instanceof AddInventoryActivity) {
            mAddInventoryActivity = (AddInventoryActivity) context;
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
     * Typed reference to the host used by all row callbacks. It is null when the adapter was built
     * with some other context.
     */
    AddInventoryActivity mAddInventoryActivity;

    /**
     * Builds or recycles a row, fills it from mList at position, and attaches fresh listeners that
     * capture this position and record.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Viewholder holder;
        // Children are looked up once per inflated view and cached in the tag, so a recycled view
        // reuses the same holder.
        if (convertView == null) {
            holder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_add_inventory_item, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);

            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_warehouse = (TextView) convertView.findViewById(R.id.tv_warehouse);
            holder.tv_inventory_result = (TextView) convertView.findViewById(R.id.tv_inventory_result);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.et_num =  convertView.findViewById(R.id.et_num);
            //增加数量
            holder.tvAdd = (TextView) convertView.findViewById(R.id.tv_add);
            //减少数量
            holder.tvReduce =  convertView.findViewById(R.id.tv_reduce);
            holder.tv_update_shelf =  convertView.findViewById(R.id.tv_update_shelf);

            holder.ly_click = convertView.findViewById(R.id.ly_click);
            holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe_refresh_layout);
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        // A recycled view may still be swiped open from its previous record, so it is closed
        // before it is bound to this one.
        holder.swipeLayout.close();

        final SwipeLayout swipeLayout = holder.swipeLayout;
        final DtStkCheckDetials dtstk = mList.get(position);
        holder.tv_name.setText(dtstk.prodCode + "_" + dtstk.prodName);
        holder.tv_num.setText(dtstk.realqty);
        holder.tv_warehouse.setText(dtstk.storename);
        // Detail line reads "库存:" (stock), then paperqty, then ",¥", then dis_paperamt.
        holder.tv_detail.setText("库存:" + dtstk.paperqty + ",¥" + dtstk.dis_paperamt);

        //输入数量
        final ExtendedEditText et_num = holder.et_num;
        holder.et_num.setText(dtstk.realqty);
        // The typed count is sent only on a search or done action, or on a hardware Enter key.
        // Returning false on other keys or on a negative value leaves the event unconsumed.
        et_num.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String s = et_num.getText().toString().trim();
                // A hardware Enter key press is also accepted as confirming the entry.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // For example, "-2" parses below 0, so a toast says the quantity cannot be
                    // less than 0 and no update is sent. "3" hides the keyboard and sends
                    // altercount(id, "3").
                    if (StringUtil.parseDouble(s) < 0) {
                        ToastUtil.showmToast(context, "数量不能小于0");
                        return false;
                    }
                    CommonUtil.hiddenInput(context, et_num);
                    if (mAddInventoryActivity != null) {
                        mAddInventoryActivity.altercount(dtstk.id, s);
                    }
                    return true;
                }
                return false;
            }
        });

        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAddInventoryActivity != null) {
                    // Sends realqty plus one, computed by MyDoubleUtils.add from the two strings.
                    mAddInventoryActivity.altercount(dtstk.id, MyDoubleUtils.add(dtstk.realqty, "1"));
                }
            }
        });

        holder.tvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // realqty "3" gives 2.0, and d + "" sends "2.0". realqty "0" gives -1, which shows
                // the toast and sends nothing.
                double d = MyIntegerUtils.parseDouble(dtstk.realqty) - 1;
                if (d < 0) {
                    ToastUtil.showmToast(context, "数量不能小于0");
                    return;
                }
                mAddInventoryActivity.altercount(dtstk.id, d + "");
            }
        });

        // qty above 0 shows a surplus badge (盘盈) on red. qty equal to 0 shows a balanced badge
        // (盘平) and hides the price line. Anything else shows a shortage badge (盘亏) on green. The
        // price line shows qty and minusamt.
        if (StringUtil.parseDouble(dtstk.qty) > 0) {
            holder.tv_price.setVisibility(View.VISIBLE);
            holder.tv_price.setText(dtstk.qty + ",¥" + StringUtil.subZeroAndDot(dtstk.minusamt));
            holder.tv_inventory_result.setText("盘盈");
            holder.tv_inventory_result.setBackgroundResource(R.drawable.red_button_background);
        } else if (StringUtil.parseDouble(dtstk.qty) == 0) {
            holder.tv_price.setVisibility(View.GONE);
            holder.tv_inventory_result.setText("盘平");
            holder.tv_inventory_result.setBackgroundResource(R.drawable.blue_back_corners_boder);
        } else {
            holder.tv_price.setVisibility(View.VISIBLE);
            holder.tv_price.setText(dtstk.qty + ",¥" + StringUtil.subZeroAndDot(dtstk.minusamt));
            holder.tv_inventory_result.setText("盘亏");
            holder.tv_inventory_result.setBackgroundResource(R.drawable.green_back_corners_boder);
        }
        // The delete view's tag always holds the position this view was last bound to. Listeners
        // added at earlier bindings of a recycled view still fire with their old captured
        // position, so comparing the tag with the captured position lets only the current binding
        // act.
        holder.tv_delete.setTag(position);
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // When this row's menu opens, the row becomes currentOpen, the count field gets
                // focus, and the soft keyboard is shown for it.
                if (layout.isShown()) {
                    int currentLayout = (int) holder.tv_delete.getTag();
                    if (currentLayout == position) {
                        currentOpen = position;
                        holder.et_num.requestFocus();
                        holder.et_num.setFocusable(true);
                        holder.et_num.setFocusableInTouchMode(true);
                        EditextUtils.showInput(mAddInventoryActivity, holder.et_num);
                    }
                }
            }

            @Override
            public void onClose(SwipeLayout layout) {
                // Closing this row clears currentOpen, drops focus from the count field and hides
                // the keyboard.
                int currentLayout = (int) holder.tv_delete.getTag();
                if (currentLayout == position) {
                    currentOpen = -1;
                    holder.et_num.clearFocus();
                    EditextUtils.hintInput(mAddInventoryActivity);
                }
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
        });
        //删除
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAddInventoryActivity != null) {
                    // Deletion is done by record id through the host, then the menu is closed.
                    mAddInventoryActivity.deleteStkCheckDetail(dtstk.id);
                }
                swipeLayout.close();
            }
        });

        holder.tv_update_shelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAddInventoryActivity != null) {
                    // Opens the host's dialog for this record id.
                    mAddInventoryActivity.initDialog(dtstk.id);
                }
            }
        });

        // If any row is open, the host resets its scrolling and the list is rebound, which closes
        // the swipe layouts of the rebound rows. Otherwise, if this row's layout is visible, it is
        // closed directly. Returning false leaves the touch unconsumed, so other handlers still
        // get it.
        holder.ly_click.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (currentOpen != -1) {
                    if (mAddInventoryActivity != null) {
                        mAddInventoryActivity.setIsScollview();
                    }
                    notifyDataSetChanged();
                } else {
                    if (swipeLayout.isShown()) {
                        if (mAddInventoryActivity != null) {
                            mAddInventoryActivity.setIsScollview();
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
     * Caches a row's child views so each binding avoids repeated findViewById calls.
     */
    class Viewholder {
        public TextView tv_name, tv_detail, tv_num, tv_price, tv_warehouse, tv_inventory_result;
        public TextView tv_delete;
        public SwipeLayout swipeLayout;//左滑删除
        public ExtendedEditText et_num;
        public TextView tvAdd, tvReduce;
        public TextView tv_update_shelf;
        public LinearLayout ly_click;
    }
}
