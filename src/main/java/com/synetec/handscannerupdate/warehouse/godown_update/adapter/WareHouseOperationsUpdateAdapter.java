/*
 * Binds GetStockOutAndInList documents into list rows showing warehouse, time, company, receiver,
 * pickup or delivery area, document numbers with a source-type tag, priority, a state tag and the
 * employee name. reftype 1 switches several labels and hides the receiver line. docstate controls
 * both whether the time shows and which colored state tag appears. Most optional fields have their
 * visibility set in both branches because list cells are recycled.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.wmsboard.R;

import java.util.List;

public class WareHouseOperationsUpdateAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;

    public WareHouseOperationsUpdateAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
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

    int tag;

    public void getTag(int tag) {
        this.tag = tag;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if (null == view) {
            vh = new ViewHolder();
            view = LayoutInflater.from(context)
                    .inflate(R.layout.item_warehouseoperations_u, null);
            vh.tv_whid = (TextView) view.findViewById(R.id.tv_whid);
            vh.tv_time = (TextView) view.findViewById(R.id.tv_time);
            vh.tv_company = (TextView) view.findViewById(R.id.tv_company);
            vh.tv_man = (TextView) view.findViewById(R.id.tv_man);
            vh.tv_docno = (TextView) view.findViewById(R.id.tv_docno);
            vh.tv_ydocno = (TextView) view.findViewById(R.id.tv_ydocno);
            vh.tv_docnoTag = (TextView) view.findViewById(R.id.tv_docnoTag);//来源类型
            vh.tv_priority = (TextView) view.findViewById(R.id.tv_priority);
            vh.tv_tag = (TextView) view.findViewById(R.id.tv_tag);
            vh.tv_empname = (TextView) view.findViewById(R.id.tv_empname);
            vh.tv_shipping = (TextView) view.findViewById(R.id.tv_shipping);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        // Every element must be a GetStockOutAndInList; the Object-typed list does not enforce
        // this, and any other type makes the cast throw.
        GetStockOutAndInList getStockOutAndInList = (GetStockOutAndInList) mList.get(i);
        vh.tv_whid.setText(getStockOutAndInList.whname);
        if (StringUtil.isSame(getStockOutAndInList.docstate, "0") || StringUtil.isSame(getStockOutAndInList.docstate, "1") ) {//0 未领取，1待提货 显示时间
            vh.tv_time.setVisibility(View.VISIBLE);
        } else {
            vh.tv_time.setVisibility(View.GONE);
        }

        vh.tv_time.setText(getStockOutAndInList.timedisplay);

        // For reftype 1 only the company name and a trailing space show. Other types append
        // delivername and logisticsname; for example, company A, deliverer B and carrier C give "A
        // B C".
        vh.tv_company.setText(getStockOutAndInList.companyname + " " + (getStockOutAndInList.reftype == 1 ? "" : getStockOutAndInList.delivername + " " + getStockOutAndInList.logisticsname));

        // reftype 1 hides the receiver line and uses sendname for the area line; other types show
        // the receiver and use deliveryareaname. In both cases an empty name clears the text and
        // removes the line.
        if (getStockOutAndInList.reftype == 1) {
            vh.tv_man.setVisibility(View.GONE);
            vh.tv_shipping.setText(!StringUtil.isEmpty(getStockOutAndInList.sendname) ? "提货区:" + getStockOutAndInList.sendname : "");
            if(!StringUtil.isEmpty(getStockOutAndInList.sendname)){
                vh.tv_shipping.setVisibility(View.VISIBLE);
            }else {
                vh.tv_shipping.setVisibility(View.GONE);
            }

        } else {
            vh.tv_man.setVisibility(View.VISIBLE);
            vh.tv_shipping.setText(!StringUtil.isEmpty(getStockOutAndInList.deliveryareaname) ? "发货区:" + getStockOutAndInList.deliveryareaname : "");

            if(!StringUtil.isEmpty(getStockOutAndInList.deliveryareaname)){
                vh.tv_shipping.setVisibility(View.VISIBLE);
            }else {
                vh.tv_shipping.setVisibility(View.GONE);
            }
        }

        // The receiver name and phone are set for every row, even when reftype 1 has hidden the
        // view.
        vh.tv_man.setText("收货人:" + getStockOutAndInList.receiver + "," + getStockOutAndInList.receiverphone);


        vh.tv_docno.setText(getStockOutAndInList.docno);
        // Source codes are classified by their first two letters against six prefixes. The length
        // check keeps substring from throwing on a one-letter code.
        if (!StringUtil.isEmpty(getStockOutAndInList.refbillcode)) {
            vh.tv_ydocno.setText("(源单:" + getStockOutAndInList.refbillcode + ")");
            if (getStockOutAndInList.refbillcode.length() >= 2 && StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "SL")) {
                vh.tv_docnoTag.setText("调拨");
            } else if (getStockOutAndInList.refbillcode.length() >= 2 && StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "SS")) {
                vh.tv_docnoTag.setText("销售");
            } else if (getStockOutAndInList.refbillcode.length() >= 2 && StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "SM")) {
                vh.tv_docnoTag.setText("移仓");
            } else if (getStockOutAndInList.refbillcode.length() >= 2 && StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "PP")) {
                vh.tv_docnoTag.setText("入库");
            } else if (getStockOutAndInList.refbillcode.length() >= 2 && StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "PT")) {
                vh.tv_docnoTag.setText("采退");
            } else if (getStockOutAndInList.refbillcode.length() >= 2 && StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "ST")) {
                vh.tv_docnoTag.setText("销退");
            }
            vh.tv_docnoTag.setVisibility(View.VISIBLE);
        } else {
            // Without a source code, both texts are cleared and the tag is hidden, so a recycled
            // row shows nothing from its previous document.
            vh.tv_ydocno.setText("");
            vh.tv_docnoTag.setText("");
            vh.tv_docnoTag.setVisibility(View.GONE);
        }

        // When empty, priority is hidden but not cleared, so its old text stays in the view
        // without being shown.
        if (!StringUtil.isEmpty(getStockOutAndInList.priorityname)) {
            vh.tv_priority.setText(getStockOutAndInList.priorityname);
            vh.tv_priority.setVisibility(View.VISIBLE);
        } else {
            vh.tv_priority.setVisibility(View.GONE);
        }

        // Any docstate outside 0 to 3, including null, clears the tag text and background.
        switch (getStockOutAndInList.docstate == null ? "" : getStockOutAndInList.docstate) {
            // Null is mapped to an empty string before the switch because switching on a null
            // String throws NullPointerException. States 1 and 2 change wording by reftype as the
            // area line does, and each state has its own rounded background drawable.
            case "0":
                vh.tv_tag.setText("待领取");
                vh.tv_tag.setBackgroundResource(R.drawable.textround_shenhong_r8);
                break;
            case "1":
                vh.tv_tag.setText(getStockOutAndInList.reftype == 1 ? "待提货" : "待拣货");
                vh.tv_tag.setBackgroundResource(R.drawable.textround_yellow_r8);
                break;
            case "2":
                vh.tv_tag.setText(getStockOutAndInList.reftype == 1 ? "提货中" : "拣货中");
                vh.tv_tag.setBackgroundResource(R.drawable.textround_qianhong_r8);
                break;
            case "3":
                vh.tv_tag.setText("已完成");
                vh.tv_tag.setBackgroundResource(R.drawable.textround_ccc_r8);
                break;
            default:
                vh.tv_tag.setText("");
                vh.tv_tag.setBackgroundResource(0);
                break;
        }

        vh.tv_empname.setText(StringUtil.parseEmpty(getStockOutAndInList.empname));//拣货人


        return view;
    }

    class ViewHolder {
        TextView tv_whid;
        TextView tv_docnoTag;
        TextView tv_priority;
        TextView tv_time;
        TextView tv_ydocno;
        TextView tv_docno;
        TextView tv_man;
        TextView tv_company;
        TextView tv_tag;
        TextView tv_shipping;
        TextView tv_empname;
    }
}
