/*
 * Lists product lines from ForwardingInfoUpdateModle records with image, code, name, spec details
 * and quantity. The tag set through getTopDatas picks the layout. With 1, rows are grouped under a
 * document-number header that shows only where docnos changes from the previous row. With any
 * other value, including the default 0, each row shows its own source-document line instead.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscannerupdate.mymodle.ForwardingInfoUpdateModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class ForwardingInfoUpdateAdapter extends BaseAdapter {

    Context context;
    List<Object> mList;
    /**
     * Display mode, read on each bind, so a change applies to rows drawn afterwards, such as after
     * notifyDataSetChanged.
     */
    int tag;

    public void getTopDatas(int tag) {
        this.tag = tag;
    }

    public ForwardingInfoUpdateAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder;
        // The record is read before the view is set up; every element must be a
        // ForwardingInfoUpdateModle.
        final ForwardingInfoUpdateModle modle = (ForwardingInfoUpdateModle) mList.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_packinfo, null);
            viewHolder.tv_docno = (TextView) view.findViewById(R.id.tv_docno);
            viewHolder.img_title = (ImageView) view.findViewById(R.id.img_title);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_nameInfo = (TextView) view.findViewById(R.id.tv_nameInfo);
            viewHolder.tv_nums = (TextView) view.findViewById(R.id.tv_nums);
            viewHolder.tv_sourceDocno = (TextView) view.findViewById(R.id.tv_sourceDocno);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.tv_docno.setText(modle.docnos);
        MyUILUtils.displayProdImage(modle.defaultimage, viewHolder.img_title);
        viewHolder.tv_name.setText(modle.prodcode + " " + modle.prodname);
        viewHolder.tv_nameInfo.setText(modle.drowingno + " " + modle.fitcar +
                " " + modle.prodarea + " " + modle.spec + " " + modle.featurecodes);
        viewHolder.tv_nums.setText("X" + modle.qtys);
        viewHolder.tv_sourceDocno.setText("来源:" + modle.docnos);
        if (tag == 1) {
            viewHolder.tv_sourceDocno.setVisibility(View.GONE);
            viewHolder.tv_docno.setVisibility(View.VISIBLE);
            // The header appears on the first row and wherever docnos differs from the row above,
            // so rows with docnos A, A, B show it at positions 0 and 2. This groups correctly only
            // if rows of one document sit next to each other in mList, and docnos must not be null
            // for the equals call.
            if (position == 0) {
                viewHolder.tv_docno.setVisibility(View.VISIBLE);
            } else {
                ForwardingInfoUpdateModle lastmodle = (ForwardingInfoUpdateModle) mList
                        .get(position - 1);
                if (modle.docnos.equals(lastmodle.docnos)) {
                    viewHolder.tv_docno.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_docno.setVisibility(View.VISIBLE);
                }

            }
        } else {
            // Outside grouping mode the per-row source line replaces the header. Both views are
            // set because rows are reused.
            viewHolder.tv_sourceDocno.setVisibility(View.VISIBLE);
            viewHolder.tv_docno.setVisibility(View.GONE);
        }

        return view;
    }

    class ViewHolder {
        TextView tv_docno, tv_name, tv_nameInfo, tv_nums, tv_sourceDocno;
        ImageView img_title;
    }
}
