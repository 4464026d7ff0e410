/*
 * Binds shipment records into rows of item_dispatchlist, one ForwardingListModle per position.
 * getView reuses rows through a ViewHolder kept in the view's tag, fills the text fields, and
 * picks the summary wording and the audit widgets from the record's packflag and state strings.
 * Tapping the audit label passes the record id to the SetMethod callback registered through
 * getMethod. Tapping the logistics label opens LogisticsInfoActivity for a result, carrying the
 * record and a 0/1 mode flag. The context must be an Activity and every list element a
 * ForwardingListModle, since both are cast without checks.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.LogisticsInfoActivity;
import com.synetec.handscannerupdate.mymodle.ForwardingListModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class DispatchListAdapter extends BaseAdapter {
    Context context;
    /**
     * The list is held by reference, so changes the caller makes to it show after
     * notifyDataSetChanged. Each element is cast to ForwardingListModle in getView.
     */
    List<Object> mList;

    public DispatchListAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * No item object or stable id is exposed; getView reads rows straight from mList by position.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder;
        // A null view means no recycled row is available, so the layout is inflated and its
        // children are looked up once. Later binds reuse them from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_dispatchlist, null);
            viewHolder.tv_docno = (TextView) view.findViewById(R.id.tv_docno);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.tv_martyetnums = (TextView) view.findViewById(R.id.tv_martyetnums);
            viewHolder.tv_adress = (TextView) view.findViewById(R.id.tv_adress);
            viewHolder.tv_remark = (TextView) view.findViewById(R.id.tv_remark);
            viewHolder.tv_logistics = (TextView) view.findViewById(R.id.tv_logistics);
            viewHolder.tv_collection = (TextView) view.findViewById(R.id.tv_collection);
            viewHolder.img_cro = (ImageView) view.findViewById(R.id.img_cro);
            viewHolder.tv_audit = (TextView) view.findViewById(R.id.tv_audit);
            viewHolder.tv_auditYet = (TextView) view.findViewById(R.id.tv_auditYet);
            viewHolder.tv_cro = (TextView) view.findViewById(R.id.tv_cro);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final ForwardingListModle forwardingListModle = (ForwardingListModle) mList.get(position);
        viewHolder.tv_docno.setText(forwardingListModle.docno);
        viewHolder.tv_time.setText(forwardingListModle.datesstring);
        // packflag "0" means shipping by sales order, so the count is phrased in orders. Any other
        // value, including null, falls to the package wording and a different format string.
        if (StringUtil.isSame(forwardingListModle.packflag, "0")) {
            viewHolder.tv_martyetnums.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_logis_docnoorpack), "按销售单发运,", "共" + forwardingListModle.docs + "单"
                    + ",合计" + forwardingListModle.prods + "项" + forwardingListModle.qtys + "件")));
        } else {
            viewHolder.tv_martyetnums.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_logis_packorpack), "按箱包发运,", "共" + forwardingListModle.docs + "个箱包"
                    + ",合计" + forwardingListModle.prods + "项" + forwardingListModle.qtys + "件")));
        }
        viewHolder.tv_adress.setText("收货地址:" + forwardingListModle.receiveaddress);
        viewHolder.tv_remark.setText("备注:" + forwardingListModle.remark);

        viewHolder.tv_logistics.setText(forwardingListModle.freightcompanyname + " " + forwardingListModle.freightcode);
        viewHolder.tv_collection.setText("代收" + forwardingListModle.behalfamt);
        // Both branches set both audit views, because a recycled row may still carry the other
        // state's visibility. state "0" shows the audit button; any other value hides it and shows
        // the auditor and audit time.
        if (StringUtil.isSame(forwardingListModle.state, "0")) {
            //未审核
            viewHolder.tv_audit.setVisibility(View.VISIBLE);
            viewHolder.tv_auditYet.setVisibility(View.INVISIBLE);
        } else {
            //已审核
            viewHolder.tv_audit.setVisibility(View.GONE);
            viewHolder.tv_auditYet.setVisibility(View.VISIBLE);
            viewHolder.tv_auditYet.setText("审核:" + forwardingListModle.auditer + " " + forwardingListModle.audtitimestring);
        }

        // Listeners are replaced on every bind so that the captured record matches the current
        // position, not the one the row showed before. setMethod must be set through getMethod
        // before this label is tapped.
        viewHolder.tv_audit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMethod.setAduit(forwardingListModle.id);
            }
        });

        // The image is hidden on every bind, so tv_cro is the visible way into the logistics
        // screen; both listeners build the same intent.
        viewHolder.img_cro.setVisibility(View.GONE);
        viewHolder.img_cro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pagOrDocno carries the same split as the summary: 0 for packflag "0", 1
                // otherwise. Request code 101 returns to the host activity's onActivityResult.
                Intent intent = new Intent(context, LogisticsInfoActivity.class);
                intent.putExtra("forwardingListModle", forwardingListModle);
                if (StringUtil.isSame(forwardingListModle.packflag, "0")) {
                    intent.putExtra("pagOrDocno", 0);
                } else {
                    intent.putExtra("pagOrDocno", 1);
                }

                ((Activity) context).startActivityForResult(intent, 101);
            }
        });
        viewHolder.tv_cro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LogisticsInfoActivity.class);
                intent.putExtra("forwardingListModle", forwardingListModle);
                if (StringUtil.isSame(forwardingListModle.packflag, "0")) {
                    intent.putExtra("pagOrDocno", 0);
                } else {
                    intent.putExtra("pagOrDocno", 1);
                }
                ((Activity) context).startActivityForResult(intent, 101);
            }
        });
        return view;
    }

    /**
     * Callback for the audit action; it stays null until getMethod is called.
     */
    SetMethod setMethod;

    public void getMethod(SetMethod setMethod) {
        this.setMethod = setMethod;
    }

    /**
     * Implemented by the host to audit a shipment; it receives the record's id string.
     */
    public interface SetMethod {
        void setAduit(String st);
    }

    class ViewHolder {
        TextView tv_docno, tv_time, tv_martyetnums, tv_adress, tv_remark, tv_logistics, tv_collection, tv_audit, tv_auditYet, tv_cro;
        ImageView img_cro;
    }
}
