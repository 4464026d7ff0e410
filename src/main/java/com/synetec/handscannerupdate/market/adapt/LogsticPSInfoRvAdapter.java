/*
 * Binds a list of delivery stops (PlanListInfoModle) into a RecyclerView using three row layouts:
 * paid, in progress with goods totals, and not yet started. getItemViewType picks the layout from
 * the pay state and the totals, and onCreateViewHolder inflates the matching holder.
 * onBindViewHolder fills the holder and wires its clicks. Taps open the detail screen with the
 * plan stored by getTopParment. The in-progress row can also call the contact, start a collection
 * through SubClickInterface, or open a return form after a permission check. Long presses go to
 * the MyItemViewOnClickListener.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyItemViewOnClickListener;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.LogsticPSInfoCusDetailActivity;
import com.synetec.handscannerupdate.market.WarehouseEditAddPSReturnActivity;
import com.synetec.handscannerupdate.mymodle.PlanListInfoModle;
import com.synetec.handscannerupdate.mymodle.PlanListModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class LogsticPSInfoRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate rows, start activities and show toasts; the return button also casts it to
     * BaseActivity.
     */
    Context context;
    /**
     * Kept as the caller's list, not copied; every element is cast to PlanListInfoModle in
     * getItemViewType and onBindViewHolder, so an element of any other type throws
     * ClassCastException there.
     */
    List<Object> mList;
    /**
     * Each long-press handler reads this at click time, so it may be set after rows are bound;
     * while it is null, long presses are consumed with no action.
     */
    MyItemViewOnClickListener myItemViewOnClickListener;

    /**
     * Codes returned by getItemViewType: TYPE_1 for paid stops, TYPE_2 for unpaid stops with both
     * goods totals, TYPE_3 for unpaid stops missing either total.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    final int TYPE_3 = 2;

    /**
     * Sent as the "planListModle" extra whenever a row opens the detail screen; it stays null
     * until getTopParment is called.
     */
    PlanListModle planListModle;

    public LogsticPSInfoRvAdapter(Context context, List<Object> mList) {
        super();
        this.context=context;
        this.mList=mList;
    }

    /**
     * Receives collection taps from the in-progress row; it has no null check, so it must be set
     * through setSubClick before tv_ok_now is tapped with a non-zero amount due.
     */
    SubClickInterface subClickInterface;

    /**
     * Only stores the reference; it is read when a row is tapped, so a later call changes what
     * later taps send.
     */
    public void getTopParment( PlanListModle planListModle ){
        this.planListModle = planListModle;
    }




    /**
     * Pay state "2" takes priority; otherwise a missing sum_details or sum_qty gives TYPE_3, and
     * both present gives TYPE_2. For example, pay_state "1", sum_details "3" and sum_qty "" yield
     * TYPE_3.
     */
    @Override
    public int getItemViewType(int position) {
        PlanListInfoModle planListInfoModle = (PlanListInfoModle) mList.get(position);
        if (StringUtil.isSame(planListInfoModle.pay_state, "2")) {
            return TYPE_1;
        } else if (StringUtil.isEmpty(planListInfoModle.sum_details)
                || StringUtil.isEmpty(planListInfoModle.sum_qty)) {
            return TYPE_3;
        } else {
            return TYPE_2;
        }
    }

    /**
     * Each type gets its own layout and holder class; the last branch falls back to the paid
     * layout for any other type code.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        if (viewType == TYPE_1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_logsticpsinfo_yet,parent, false);
            YetViewHolder yet = new YetViewHolder(view,myItemViewOnClickListener);
            return yet;

        } else if (viewType == TYPE_2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_logsticpsinfo_now,parent, false);
            NowViewHolder now = new NowViewHolder(view,myItemViewOnClickListener);
            return now;
        } else if (viewType == TYPE_3) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_logsticpsinfo_noyet,parent, false);
            NoYetViewHolder noYet = new NoYetViewHolder(view,myItemViewOnClickListener);
            return noYet;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_logsticpsinfo_yet,parent, false);
            YetViewHolder yet = new YetViewHolder(view,myItemViewOnClickListener);
            return yet;
        }
    }

    /**
     * Blocks repeat taps on the collect button: the first tap that reaches addIUO or submit sets
     * it false, and inside this class it becomes true again only when a tap finds nothing due. It
     * is public, so the host can set it back.
     */
    public boolean isClickGathering=true;

    /**
     * The handlers capture the position and holder from this bind, so a long press reports the
     * position the row had when it was last bound.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final PlanListInfoModle planListInfoModle = (PlanListInfoModle) mList.get(position);
        if (holder instanceof YetViewHolder) {
            YetViewHolder yetViewHolder = (YetViewHolder) holder;

            yetViewHolder.tv_order_yet.setText(planListInfoModle.carorder);
            yetViewHolder.tv_name_yet.setText(planListInfoModle.cust_name);
            yetViewHolder.tv_time_yet.setText(planListInfoModle.pay_date);

            // All three row types open the same detail screen, with the stop, the plan header and
            // the two goods totals as extras.
            yetViewHolder.lr_yet.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LogsticPSInfoCusDetailActivity.class);
                    intent.putExtra("planListInfoModle", planListInfoModle);
                    intent.putExtra("planListModle",planListModle);
                    intent.putExtra("sum_details", planListInfoModle.sum_details);
                    intent.putExtra("sum_qty", planListInfoModle.sum_qty);
                    context.startActivity(intent);
                }
            });

            // Returning true marks the long press as handled even when no listener is set.
            yetViewHolder.fl_click_yet.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (myItemViewOnClickListener != null) {
                        myItemViewOnClickListener.onViewOnClick(v, position, holder);
                    }
                    return true;
                }
            });


        } else if (holder instanceof NowViewHolder) {
            NowViewHolder nowViewHolder = (NowViewHolder) holder;
            nowViewHolder.tv_order_now.setText(planListInfoModle.carorder);
            nowViewHolder.tv_name_now.setText(planListInfoModle.cust_name);
            nowViewHolder.tv_adress_now.setText(planListInfoModle.address);
            nowViewHolder.img_adress_now.setVisibility(View.GONE);
            // Shows "linkman,number" using the first comma-separated entry of linktel, or of tel
            // when linktel is empty; for example, linktel "A,B" shows "linkman,A".
            nowViewHolder.tv_cusName_now.setText(planListInfoModle.linkman + "," + (!StringUtil.isEmpty(planListInfoModle.linktel) ? StringUtil.parseEmpty(planListInfoModle.linktel).split("\\,")[0] : StringUtil.parseEmpty(planListInfoModle.tel).split("\\,")[0]) + "");
            nowViewHolder.img_tel_now.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Uses the same number as the label above; ACTION_CALL places the call
                    // directly, which Android permits only when the CALL_PHONE permission has been
                    // granted.
                    if (!StringUtil.isEmpty(planListInfoModle.linktel)) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + StringUtil.parseEmpty(planListInfoModle.linktel).split("\\,")[0]));
                        context.startActivity(intent);
                    } else if (!StringUtil.isEmpty(planListInfoModle.tel)) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + StringUtil.parseEmpty(planListInfoModle.tel).split("\\,")[0]));
                        context.startActivity(intent);
                    } else {
                        ToastUtil.showToast(context, "未查找到号码!");

                    }

                }
            });
            // For example, sum_details "3" and sum_qty "10" display "货品:3项10件".
            nowViewHolder.tv_carGoNum_now.setText("货品:" + planListInfoModle.sum_details + "项" + planListInfoModle.sum_qty + "件");
            nowViewHolder.tv_receivable_now.setText("应收:" + planListInfoModle.tlamt);
            nowViewHolder.tv_remark_now.setText("备注:" + planListInfoModle.remarks);
            nowViewHolder.tv_details_now.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LogsticPSInfoCusDetailActivity.class);
                    intent.putExtra("planListInfoModle", planListInfoModle);
                    intent.putExtra("planListModle",planListModle);
                    intent.putExtra("sum_details", planListInfoModle.sum_details);
                    intent.putExtra("sum_qty", planListInfoModle.sum_qty);
                    context.startActivity(intent);
                }
            });

            nowViewHolder.tv_ok_now.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Nothing to collect when the outstanding amount parses to 0 or the pay state
                    // parses to 2; the flag is set back to true here so a later tap is not
                    // blocked.
                    if (MyIntegerUtils.parseDouble(planListInfoModle.un_check_amt) == 0 || MyIntegerUtils.parseInt(planListInfoModle.pay_state) == 2) {
                        isClickGathering = true;
                        ToastUtil.showToast(context, "待收为0不能进行收款哦");
                        return;
                    }
                    if (isClickGathering) {
                        isClickGathering = false;
                        // A negative outstanding amount goes to addIUO with the raw string and the
                        // customer id; a positive one goes to submit with the row position. For
                        // example, "-15.5" calls addIUO and "20" calls submit(position).
                        if (MyIntegerUtils.parseDouble(planListInfoModle.un_check_amt) < 0) {
                            subClickInterface.addIUO(planListInfoModle.un_check_amt, planListInfoModle.customerid);
                        } else {
                            subClickInterface.submit(position);
                        }
                    } else {
                        // Reached while the flag is still false from an earlier collection tap.
                        ToastUtil.showmToast(context, "正在生成收款码中,请耐心等待...");
                    }
                }
            });

            nowViewHolder.tv_return_now.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The cast requires context to be a BaseActivity; the check uses the codes
                    // mark_tui_module_code and popedom_code_xinzeng, and only the success callback
                    // opens the return form.
                    BaseActivity.checkUpdataMobileRight(context, ((BaseActivity) context).mUser, context.getResources().getString(R.string.mark_tui_module_code), context.getResources().getString(R.string.popedom_code_xinzeng), new BaseActivity.CheckTight() {

                                @Override
                                public void sucess(String result) {
                                    AppContext.getInstance().put("returntype", "");
                                    Intent intent = new Intent(context, WarehouseEditAddPSReturnActivity.class);
                                    intent.putExtra("type", 2);
                                    intent.putExtra("customerid", planListInfoModle.customerid);
                                    intent.putExtra("psDocnoId", planListInfoModle.mid);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void failure(String result) {

                                    // The failure text is parsed as a ReturnValue JSON body; when
                                    // that yields null, the generic server_error string is shown
                                    // instead.
                                    ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                                    if (returnValue != null) {
                                        ToastUtil.showToast(context, returnValue.Message);
                                    } else {
                                        ToastUtil.showToast(context, context.getString(R.string.server_error));
                                    }

                                }
                            }
                    );
                }
            });
            nowViewHolder.fl_click_now.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (myItemViewOnClickListener != null) {
                        myItemViewOnClickListener.onViewOnClick(v, position, holder);
                    }
                    return true;
                }
            });
        } else if (holder instanceof NoYetViewHolder) {
            final NoYetViewHolder noYetViewHolder = (NoYetViewHolder) holder;
            // Only the first unpaid item without goods totals shows the drag handle
            int t =0;
            // Rescans the whole list on every bind, using the TYPE_3 test plus the pay-state
            // check. t cannot stay at its default 0 by mistake, because the row being bound here
            // matches, so a match always exists at or before this position.
            for (int i = 0; i < mList.size(); i++) {
                if  ((StringUtil.isEmpty(((PlanListInfoModle) mList.get(i)).sum_details)
                        || StringUtil.isEmpty(((PlanListInfoModle) mList.get(i)).sum_qty) )
                        && !StringUtil.isSame(((PlanListInfoModle) mList.get(i)).pay_state, "2")) {
                    t=i;
                    break;
                }
            }

            // Both branches set the size explicitly because holders are reused, so a recycled
            // handle row must shrink back and hide the handle. For example, types [paid, now,
            // noyet, noyet] give t = 2, so row 2 is 100x95dp with the handle and row 3 is
            // 100x65dp.
            if( position == t  ){
                noYetViewHolder.lr_drag.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        LayoutParamentUtils.dip2px( context , 100 ) ,
                        LayoutParamentUtils.dip2px( context , 95 )
                );
                noYetViewHolder.fl_click_noyet.setLayoutParams(params);
            }else{
                noYetViewHolder.lr_drag.setVisibility(View.GONE);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        LayoutParamentUtils.dip2px( context , 100 ) ,
                        LayoutParamentUtils.dip2px( context , 65 )
                );
                noYetViewHolder.fl_click_noyet.setLayoutParams(params);
            }

            noYetViewHolder.tv_order_noyet.setText(planListInfoModle.carorder);
            noYetViewHolder.tv_name_noyet.setText(planListInfoModle.cust_name);
            noYetViewHolder.tv_adress_noyet.setText(planListInfoModle.address);

            noYetViewHolder.lr_noyet.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LogsticPSInfoCusDetailActivity.class);
                    intent.putExtra("planListInfoModle", planListInfoModle);
                    intent.putExtra("planListModle",planListModle);
                    intent.putExtra("sum_details", planListInfoModle.sum_details);
                    intent.putExtra("sum_qty", planListInfoModle.sum_qty);
                    context.startActivity(intent);
                }
            });

            // After the listener is told, the handle is hidden unless this is the list's only
            // item; with no listener, the press is consumed and nothing changes.
            noYetViewHolder.fl_click_noyet.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (myItemViewOnClickListener != null) {
                        myItemViewOnClickListener.onViewOnClick(v, position, holder);
                        if( mList.size()!=1 ){
                            noYetViewHolder.lr_drag.setVisibility(View.GONE);
                        }
                    }
                    return true;
                }
            });

        }


    }

    /**
     * Counts every element of mList, so changes the host makes to the shared list appear only
     * after it notifies the adapter.
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Long-press handlers read this adapter field at click time rather than the copy each holder
     * received at creation, so replacing it also affects rows already on screen.
     */
    public void setItemViewOnClickListener(MyItemViewOnClickListener myItemViewOnClickListener) {
        this.myItemViewOnClickListener = myItemViewOnClickListener;

    }

    /**
     * Paid row showing the order, customer name and payment date; lr_yet takes taps and
     * fl_click_yet takes long presses.
     */
    class YetViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lr_yet;
        View v_yet;
        FrameLayout fl_click_yet;
        TextView tv_order_yet;
        TextView tv_name_yet;
        TextView tv_time_yet;
        MyItemViewOnClickListener myItemViewOnClickListener;

        public YetViewHolder(View itemView,MyItemViewOnClickListener myItemViewOnClickListener) {
            super(itemView);
            lr_yet = (LinearLayout) itemView.findViewById(R.id.lr_yet);
            v_yet = itemView.findViewById(R.id.v_yet);
            fl_click_yet = (FrameLayout) itemView.findViewById(R.id.fl_click_yet);
            tv_order_yet = (TextView) itemView.findViewById(R.id.tv_order_yet);
            tv_name_yet = (TextView) itemView.findViewById(R.id.tv_name_yet);
            tv_time_yet = (TextView) itemView.findViewById(R.id.tv_time_yet);

            this.myItemViewOnClickListener=myItemViewOnClickListener;
        }
    }

    /**
     * In-progress row with address, contact, goods totals, amount due and remarks, plus the call,
     * details, collect and return controls.
     */
    class NowViewHolder extends RecyclerView.ViewHolder {
        View v_now;
        FrameLayout fl_click_now;
        TextView tv_order_now;
        TextView tv_name_now;
        TextView tv_adress_now;
        ImageView img_adress_now;
        TextView tv_cusName_now;
        ImageView img_tel_now;
        TextView tv_carGoNum_now;
        TextView tv_receivable_now;
        TextView tv_remark_now;
        TextView tv_return_now;
        TextView tv_details_now;
        TextView tv_ok_now;
        MyItemViewOnClickListener myItemViewOnClickListener;

        public NowViewHolder(View itemView, MyItemViewOnClickListener myItemViewOnClickListener) {
            super(itemView);
            v_now = itemView.findViewById(R.id.v_now);
            fl_click_now = (FrameLayout) itemView.findViewById(R.id.fl_click_now);
            tv_order_now = (TextView) itemView.findViewById(R.id.tv_order_now);
            tv_name_now = (TextView) itemView.findViewById(R.id.tv_name_now);
            tv_adress_now = (TextView) itemView.findViewById(R.id.tv_adress_now);
            img_adress_now = (ImageView) itemView.findViewById(R.id.img_adress_now);
            tv_cusName_now = (TextView) itemView.findViewById(R.id.tv_cusName_now);
            img_tel_now = (ImageView) itemView.findViewById(R.id.img_tel_now);
            tv_carGoNum_now = (TextView) itemView.findViewById(R.id.tv_carGoNum_now);
            tv_receivable_now = (TextView) itemView.findViewById(R.id.tv_receivable_now);
            tv_remark_now = (TextView) itemView.findViewById(R.id.tv_remark_now);
            tv_return_now = (TextView) itemView.findViewById(R.id.tv_return_now);
            tv_details_now = (TextView) itemView.findViewById(R.id.tv_details_now);
            tv_ok_now = (TextView) itemView.findViewById(R.id.tv_ok_now);
            this.myItemViewOnClickListener = myItemViewOnClickListener;
        }
    }

    /**
     * Not-started row; its public lr_drag is the handle that onBindViewHolder shows only on the
     * first unpaid row lacking totals.
     */
    public class NoYetViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lr_drag;
        LinearLayout lr_noyet;
        View v_noyet;
        FrameLayout fl_click_noyet;
        TextView tv_order_noyet;
        TextView tv_name_noyet;
        TextView tv_adress_noyet;
        MyItemViewOnClickListener myItemViewOnClickListener;

        public NoYetViewHolder(View itemView, MyItemViewOnClickListener myItemViewOnClickListener) {
            super(itemView);
            lr_drag = (LinearLayout) itemView.findViewById(R.id.lr_drag);
            lr_noyet = (LinearLayout) itemView.findViewById(R.id.lr_noyet);
            v_noyet = itemView.findViewById(R.id.v_noyet);
            fl_click_noyet = (FrameLayout) itemView.findViewById(R.id.fl_click_noyet);
            tv_order_noyet = (TextView) itemView.findViewById(R.id.tv_order_noyet);
            tv_name_noyet = (TextView) itemView.findViewById(R.id.tv_name_noyet);
            tv_adress_noyet = (TextView) itemView.findViewById(R.id.tv_adress_noyet);
            this.myItemViewOnClickListener = myItemViewOnClickListener;
        }
    }

    public void setSubClick(SubClickInterface subClickInterface) {
        this.subClickInterface = subClickInterface;
    }

    /**
     * Callback for the collect button: addIUO when the outstanding amount is negative, and submit
     * with the row position when it is positive.
     */
    public interface SubClickInterface {

        void addIUO(String un_check_amt, String customerid);

        void submit(int position);
    }


    /**
     * RecyclerView.Adapter declares no such method, so RecyclerView never calls it; view types
     * come only from getItemViewType.
     */
    public int getViewTypeCount() {
        return 4;
    }

}
