/*
 * Adapts a list of detail lines to a list view for checking items against a target count. getView
 * reuses child views cached in a Holder tag and writes product code, shelf, name, spec, drawing
 * number, unit, origin and fitting car type. It also shows three counts: the target, the number
 * already checked, and the remainder still to check. Target and checked counts are shown as
 * absolute values, and the remainder is their difference. The barcode flag text appears only when
 * the line's barcode field parses to a non-zero number.
 */
package com.synetec.handscanner.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.model.StockOutDetailInfoList;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class HjJianMaInfoAdapter extends BaseAdapter {

    private Context context;
    private List<StockOutDetailInfoList> list;

    public HjJianMaInfoAdapter(Context context, List<StockOutDetailInfoList> list) {
        this.context = context;
        this.list = list;
    }

    public HjJianMaInfoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so an id identifies a slot, not a line.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Holder holder;
        // New rows are inflated and their views looked up once; recycled rows get their holder
        // back from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_jianma_info, null);
            holder = new Holder();
            holder.bianmTv = (TextView) view.findViewById(R.id.item_jianma_info_bmTv);
            holder.huojTv = (TextView) view.findViewById(R.id.item_jianma_info_huojTv);
            holder.nameTv = (TextView) view.findViewById(R.id.item_jianma_info_nameTv);
            holder.isTiaomTv = (TextView) view.findViewById(R.id.item_jianma_info_isTiaomTv);// 有条码没条码
            holder.specificationsTv = (TextView) view.findViewById(R.id.item_jianma_info_specTv);// 规格
            holder.figrueNoTv = (TextView) view.findViewById(R.id.item_jianma_info_figureNoTv);// 图号
            holder.companyTv = (TextView) view.findViewById(R.id.item_jianma_info_companyTv);// 单位
            holder.areaTv = (TextView) view.findViewById(R.id.item_jianma_info_areaTv);// 产地
            holder.carTypeTv = (TextView) view.findViewById(R.id.item_jianma_info_carTypejTv);// 适配车型
            holder.targetCountTv = (TextView) view.findViewById(R.id.item_jianma_info_targetCountTv);// 目标数
            holder.yijCountTv = (TextView) view.findViewById(R.id.item_jianma_info_yijCountTv);// 已检数
            holder.daijCountTv = (TextView) view.findViewById(R.id.item_jianma_info_daijCountTv);// 待检数
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        StockOutDetailInfoList bean = list.get(i);
        // Zero clears the flag text, which also stops a recycled row from keeping the previous
        // line's flag. Any other value shows barcodeflag.
        if (StringUtil.parseDouble(bean.isbarcode) == 0) {
            holder.isTiaomTv.setText("");
        } else {
            holder.isTiaomTv.setText(bean.barcodeflag);
        }
        holder.bianmTv.setText("编码:" + bean.prodcode);
        holder.huojTv.setText(bean.stkid);
        holder.nameTv.setText("名称:" + bean.prodname);
        holder.specificationsTv.setText("规格:" + bean.spec);
        holder.figrueNoTv.setText("图号:" + bean.drowingno);
        holder.companyTv.setText(bean.unitname);
        holder.carTypeTv.setText(bean.fitcar);
        holder.areaTv.setText("产地:" + bean.prodarea);
        // Math.abs turns a negative quantity positive, and double concatenation keeps the decimal.
        // For example, qty "-5" shows as the label followed by "5.0".
        holder.targetCountTv.setText("目标数:" + Math.abs(StringUtil.parseDouble(bean.qty)));
        holder.yijCountTv.setText("已检数:" + Math.abs(StringUtil.parseDouble(bean.pickqtytemp)));
        // The remainder is |qty| minus |picked|. For example, qty "-5" with picked "2" gives 3.0,
        // and qty "2" with picked "3" gives -1.0. The result is passed to exactValue as text, such
        // as "3.0".
        double remaining = Math.abs(StringUtil.parseDouble(bean.qty)) - Math.abs(StringUtil.parseDouble(bean.pickqtytemp));
        holder.daijCountTv.setText(StringUtil.exactValue(remaining + ""));

        return view;
    }

    /**
     * Caches one row's text views for reuse through the view tag.
     */
    class Holder {

        TextView bianmTv; //编码
        TextView huojTv;    //货架
        TextView nameTv; //名称
        TextView isTiaomTv; // 有条码  没条码
        TextView specificationsTv; //规格
        TextView figrueNoTv; //图号
        TextView companyTv; // 单位
        TextView areaTv; //产地
        TextView carTypeTv; // 车型
        TextView targetCountTv; //目标数
        TextView yijCountTv; // 已经检
        TextView daijCountTv; //待检 数
    }
}
