/*
 * Adapts a caller-owned list of exchange-pack task records into list rows, each inflated from
 * item_exchange_pack_task. The first getView call for a row looks up its text views once and
 * caches them in a ViewHolder stored on the view's tag, so recycled rows skip the lookups. Every
 * bind rewrites all nine text fields from the record at that position, which stops a reused row
 * from showing the previous record's values.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.warehouse.model.ExchangePackTaskModle;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 换包拣货列表
 */

public class ExchangePackTaskAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference, so changes the caller makes to the list show up on the next redraw; every
     * element must be an ExchangePackTaskModle because getView casts it.
     */
    List<Object>mList;

    public ExchangePackTaskAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // The row count follows the shared list's current size, so the list must not be null.
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // view lookups are cached on its tag.
        if (convertView == null){
            viewHolder =new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exchange_pack_task,null);

            viewHolder.tv_docno = (TextView) convertView.findViewById(R.id.tv_docno);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_qty = (TextView) convertView.findViewById(R.id.tv_qty);
            viewHolder.tv_tag1 = (TextView) convertView.findViewById(R.id.tv_tag1);
            viewHolder.tv_tag2 = (TextView) convertView.findViewById(R.id.tv_tag2);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_whid = (TextView) convertView.findViewById(R.id.tv_whid);
            viewHolder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
            viewHolder.tv_deliver = (TextView) convertView.findViewById(R.id.tv_deliver);

            convertView.setTag(viewHolder);
        }else {
            // A recycled row already carries the holder that was attached when it was first
            // inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Any element of another type throws ClassCastException here.
        ExchangePackTaskModle mModel = (ExchangePackTaskModle)mList.get(i);
        viewHolder.tv_docno.setText(mModel.docno);
        viewHolder.tv_time.setText(mModel.dts);
        // Joins the item count and the piece count, each passed through
        // StringUtil.parseEmptyNumber, with the 项 and 件 unit characters between them.
        viewHolder.tv_qty.setText(StringUtil.parseEmptyNumber(mModel.details)+"项"+
                StringUtil.parseEmptyNumber(mModel.qty)+"件");
        viewHolder.tv_tag1.setText(mModel.priorityname);
        viewHolder.tv_tag2.setText(mModel.statename);
        viewHolder.tv_name.setText(mModel.empname);
        viewHolder.tv_whid.setText(mModel.whname);
        viewHolder.tv_company.setText(mModel.companyname);
        viewHolder.tv_deliver.setText(mModel.delivername);
        return convertView;
    }

    class ViewHolder{
        TextView tv_docno;
        TextView tv_time;
        TextView tv_qty;
        TextView tv_tag1;
        TextView tv_tag2;

        TextView tv_name;
        TextView tv_whid;
        TextView tv_company;
        TextView tv_deliver;

    }
}
