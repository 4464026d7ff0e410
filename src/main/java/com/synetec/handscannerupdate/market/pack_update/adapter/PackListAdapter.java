/*
 * Renders each packing order as a card whose texts and visible parts depend on the model's state
 * string "1", "2" or "3". getView inflates a row once, caches its views in a ViewHolder tag, then
 * casts the list element to PackListModle. It fills in company, delivery, address, document
 * numbers, tags and the handler name. Because rows are recycled, every visibility decision sets
 * VISIBLE or GONE explicitly in both branches. The two more icons open a BubbleDialog anchored to
 * the tapped icon, showing either the remarks or the document numbers in full.
 */
package com.synetec.handscannerupdate.market.pack_update.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.wmsboard.R;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.List;

/**
 * 打包列表
 */
public class PackListAdapter extends BaseAdapter{
    Context context;
    /**
     * Typed as Object, but getView casts every element to PackListModle. The list must therefore
     * hold only that type, or binding throws ClassCastException.
     */
    List<Object> mList;

    public PackListAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pack_list, null);
            viewHolder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
            viewHolder.tv_sendType = (TextView) convertView.findViewById(R.id.tv_sendType);
            viewHolder.tv_adress = (TextView) convertView.findViewById(R.id.tv_adress);
            viewHolder.tv_docno = (TextView) convertView.findViewById(R.id.tv_docno);
            viewHolder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
            viewHolder.img_moreDocno = (ImageView) convertView.findViewById(R.id.img_moreDocno);
            viewHolder.img_more = (ImageView) convertView.findViewById(R.id.img_more);

            viewHolder.tv_docnoTag1 = (TextView) convertView.findViewById(R.id.tv_docnoTag1);
            viewHolder.tv_docnoTag2 = (TextView) convertView.findViewById(R.id.tv_docnoTag2);
            viewHolder.tv_docnoTag3 = (TextView) convertView.findViewById(R.id.tv_docnoTag3);
            viewHolder.tv_man = (TextView) convertView.findViewById(R.id.tv_man);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final PackListModle packListModle = (PackListModle) mList.get(position);
        // Prefers refcustomer and falls back to customername when refcustomer is empty.
        viewHolder.tv_company.setText(StringUtil.isEmpty(packListModle.refcustomer) ? packListModle.customername : packListModle.refcustomer );
        // State "3" takes the delivery name from deliver_typename, and any other state takes it
        // from delivername. The logistics name is always appended after a full-width comma.
        viewHolder.tv_sendType.setText((StringUtil.isSame(packListModle.state, "3") ? packListModle.deliver_typename : packListModle.delivername) + "，"//配送方式
                + packListModle.logisticsname);
        // Joins address, receiver and phone with full-width commas. The phone comes from
        // receivemobile for state "3" and from receiverphone otherwise.
        viewHolder.tv_adress.setText(packListModle.customeraddr + "，"//客户详细地址
                + packListModle.receiver + "，"//收货人
                + (StringUtil.isSame(packListModle.state, "3") ? packListModle.receivemobile : packListModle.receiverphone));
        // State "1" shows the single docno, and other states show the docnos field. The same
        // choice is repeated for the more-icon check and the bubble text below. Remarks are always
        // prefixed with the 备注 label, even when empty.
        viewHolder.tv_docno.setText(StringUtil.isSame(packListModle.state, "1") ? packListModle.docno : packListModle.docnos); viewHolder.tv_remark.setText("备注：" + packListModle.remarks);
        viewHolder.tv_docnoTag1.setText(packListModle.billname);
        viewHolder.tv_docnoTag2.setText(packListModle.deliveryareaname);
        // Builds the summary line. If parseEmptyNumber returns each value as given, then docs 2,
        // items 5, qtys 10 and packs 3 give "2单，5项10件，3箱包". There is no comma between the item and
        // piece counts.
        viewHolder.tv_docnoTag3.setText(StringUtil.parseEmptyNumber(packListModle.docs) + "单，"//总单数
                + StringUtil.parseEmptyNumber(packListModle.items) + "项"//总项数
                + StringUtil.parseEmptyNumber(packListModle.qtys) + "件，"//总件数
                + StringUtil.parseEmptyNumber(packListModle.packs) + "箱包");//总包数
        //当前用户接的单用红色显示自己的名字
        if (StringUtil.isSame(packListModle.receive_id, AppContext.getInstance().getUserBean().userid)) {
            // This branch uses the logged-in user's name in deep red; the other uses receive_name
            // in dark black. Both branches set a color so a recycled row does not keep red text.
            viewHolder.tv_man.setText(AppContext.getInstance().getUserBean().username);
            viewHolder.tv_man.setTextColor(context.getResources().getColor(R.color.color_shenRed));
        } else {
            viewHolder.tv_man.setText(packListModle.receive_name);
            viewHolder.tv_man.setTextColor(context.getResources().getColor(R.color.color_danBlack));
        }
        // The handler name is shown only for state "2" rows, and is hidden while isClickMyTask is
        // set, whatever the name branch above chose.
        if (packListModle.isClickMyTask || !StringUtil.isSame(packListModle.state, "2")) {
            viewHolder.tv_man.setVisibility(View.GONE);
        } else {
            viewHolder.tv_man.setVisibility(View.VISIBLE);
        }
        // The delivery area tag is hidden when deliveryareaname is empty, so no blank tag is left
        // in the row.
        if (!StringUtil.isEmpty(packListModle.deliveryareaname)) {
            viewHolder.tv_docnoTag2.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_docnoTag2.setVisibility(View.GONE);
        }
        // Remarks appear only for state "1". The more icon beside them also needs non-empty
        // remarks.
        if (StringUtil.isSame(packListModle.state, "1")) {
                viewHolder.tv_remark.setVisibility(View.VISIBLE);
                if (!StringUtil.isEmpty(packListModle.remarks)) {
                    viewHolder.img_more.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.img_more.setVisibility(View.GONE);
                }
        } else {
            viewHolder.tv_remark.setVisibility(View.GONE);
            viewHolder.img_more.setVisibility(View.GONE);
        }
        // State "3" swaps the document number line for the summary tag. Other states show the
        // number line and offer its more icon only when the chosen number text is non-empty.
        if (StringUtil.isSame(packListModle.state, "3")) {
            viewHolder.tv_docno.setVisibility(View.GONE);
            viewHolder.tv_docnoTag3.setVisibility(View.VISIBLE);
            viewHolder.img_moreDocno.setVisibility(View.GONE);
        } else {
            viewHolder.tv_docno.setVisibility(View.VISIBLE);
            viewHolder.tv_docnoTag3.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(StringUtil.isSame(packListModle.state, "1") ? packListModle.docno : packListModle.docnos)) {
                viewHolder.img_moreDocno.setVisibility(View.VISIBLE);
            } else {
                viewHolder.img_moreDocno.setVisibility(View.GONE);
            }
        }
        // A new listener is set on each bind, so the popup reads the model bound to this row now,
        // not the one a recycled view showed first.
        viewHolder.img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出窗口
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_text, null);
                ((TextView) view.findViewById(R.id.tv_remark)).setText(packListModle.remarks);//备注
                BubbleDialog bubbleDialog = new BubbleDialog(context);
                bubbleDialog.addContentView(view)
                        .setClickedView(v)       //点击该view然后展示弹窗
                        .calBar(true)            //是否显示bar高度，默认false（高度会减去bar高度）
                        .setOffsetY(8)           //设置y轴偏移量
                        .show();
            }
        });
        // Shows the same docno-or-docnos choice as tv_docno, so the full number text can be read
        // in the bubble.
        viewHolder.img_moreDocno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出窗口
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_text, null);
                ((TextView) view.findViewById(R.id.tv_remark)).setText(StringUtil.isSame(packListModle.state, "1") ? packListModle.docno : packListModle.docnos);//单号
                BubbleDialog bubbleDialog = new BubbleDialog(context);
                bubbleDialog.addContentView(view)
                        .setClickedView(v)       //点击该view然后展示弹窗
                        .calBar(true)            //是否显示bar高度，默认false（高度会减去bar高度）
                        .setOffsetY(8)           //设置y轴偏移量
                        .show();
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_company;
        TextView tv_sendType;
        TextView tv_adress;
        TextView tv_docno;
        TextView tv_remark;
        TextView tv_man;

        ImageView img_more;
        ImageView img_moreDocno;

        TextView tv_docnoTag1;
        TextView tv_docnoTag2;
        TextView tv_docnoTag3;

    }
}
