/*
 * Binds a list of PlanListInfoCusDetailModle rows, cast from Object, into item views, and shows a
 * section header only where a row's tagType changes from the row before it. Each row's tagType
 * then decides which count and amount are shown, which views are visible and which money color is
 * used. "配送明细" and "退货明细" rows show item and piece counts with autamt, "应收" rows show the
 * receivable image block, and other tags show only amt. Taps on the receivable image are passed by
 * row position to the OnClickSucess listener given to setOnClick.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.PlanListInfoCusDetailModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class LogsticPSInfoCusDetailAdapter extends BaseAdapter{
    Context context;
    List<Object> mList;
    /**
     * Set only through setOnClick; getView's image click handler calls it with the tapped row's
     * position.
     */
    OnClickSucess onClickSucess;
    public  LogsticPSInfoCusDetailAdapter(Context context, List<Object> mList){
        this.context=context;
        this.mList=mList;
    }
    @Override
    public int getCount() {
        // The count comes straight from the list, and getView reads rows by the same index, so
        // every element must be a PlanListInfoCusDetailModle or the cast fails.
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
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder vh;
        // A fresh view caches its child lookups in a ViewHolder stored as the tag, and a recycled
        // view gets the holder back from the tag, so findViewById runs only once per inflated
        // view.
        if (view == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_logsticpsinfo_cusdetail,null);
            vh.tv_moneyInfo = (TextView) view.findViewById(R.id.tv_moneyInfo);
            vh.tv_docno = (TextView) view.findViewById(R.id.tv_docno);
            vh.tv_nums = (TextView) view.findViewById(R.id.tv_nums);
            vh.tv_time = (TextView) view.findViewById(R.id.tv_time);
            vh.tv_money = (TextView) view.findViewById(R.id.tv_money);
            vh.img_cro = (ImageView) view.findViewById(R.id.img_cro);
            vh.lr_receivable = (LinearLayout) view.findViewById(R.id.lr_receivable);
            vh.img_receivable= (ImageView) view.findViewById(R.id.img_receivable);
            view.setTag(vh);
        }else {
            vh = (ViewHolder) view.getTag();
        }
        PlanListInfoCusDetailModle modle= (PlanListInfoCusDetailModle) mList.get(position);
        // The header shows on row 0 and on any row whose tagType differs from the previous row;
        // for tags A, A, B it shows on rows 0 and 2 and is hidden on row 1.
        if (position==0){
            vh.tv_moneyInfo.setVisibility(View.VISIBLE);
        }else {
            if (StringUtil.isSame(modle.tagType,((PlanListInfoCusDetailModle)mList.get(position-1)).tagType)){
                vh.tv_moneyInfo.setVisibility(View.GONE);
            }else {
                vh.tv_moneyInfo.setVisibility(View.VISIBLE);
            }
        }
        vh.tv_moneyInfo.setText(modle.tagType);
        vh.tv_docno.setText(modle.docno);
        vh.tv_docno.setText(modle.docno);
        if (StringUtil.isSame(modle.tagType,"配送明细")){
            // With details 3 and totalqty 12 this gives "3项12件"; return rows use tlqty instead,
            // and other tags keep the old text, which is hidden below.
            vh.tv_nums.setText(modle.details+"项"+modle.totalqty+"件");
        }else if (StringUtil.isSame(modle.tagType,"退货明细")){
            vh.tv_nums.setText(modle.details+"项"+modle.tlqty+"件");
        }
        vh.tv_time.setText(modle.dates);
        if (StringUtil.isSame(modle.tagType,"配送明细")||StringUtil.isSame(modle.tagType,"退货明细")){
            vh.tv_money.setText(modle.autamt);
        }else{
            vh.tv_money.setText(modle.amt);
        }
        // Because views are recycled, every branch sets all four views so nothing left over from
        // an earlier row stays visible.
        if (StringUtil.isSame(modle.tagType,"应收")){
            vh.lr_receivable.setVisibility(View.VISIBLE);
            vh.img_receivable.setVisibility(View.VISIBLE);
            vh.tv_nums.setVisibility(View.GONE);
            vh.img_cro.setVisibility(View.INVISIBLE);
        }else {
            vh.lr_receivable.setVisibility(View.INVISIBLE);
            vh.img_receivable.setVisibility(View.GONE);
            if (StringUtil.isSame(modle.tagType,"配送明细")||StringUtil.isSame(modle.tagType,"退货明细")){
                vh.tv_nums.setVisibility(View.VISIBLE);
                vh.img_cro.setVisibility(View.VISIBLE);
            }else {
                vh.tv_nums.setVisibility(View.INVISIBLE);
                vh.img_cro.setVisibility(View.INVISIBLE);
            }
        }
        // Delivery and receivable amounts use color_shenRed, while every other tag, returns
        // included, uses color_Lv.
        if (StringUtil.isSame(modle.tagType,"配送明细")||StringUtil.isSame(modle.tagType,"应收")){
            vh.tv_money.setTextColor(context.getResources().getColor(R.color.color_shenRed));
        }else {
            vh.tv_money.setTextColor(context.getResources().getColor(R.color.color_Lv));
        }
        MyUILUtils.displayImage(StringUtil.parseEmpty(modle.iou_img),vh.img_receivable);
        // A new listener is set on each bind so the captured position matches the row now shown in
        // this recycled view.
        vh.img_receivable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSucess.sucessOnClickImg(position);
            }
        });
        return view;
    }

    public void setOnClick(OnClickSucess onClickSucess){
        this.onClickSucess=onClickSucess;
    }

    class ViewHolder{
        TextView tv_moneyInfo,tv_docno,tv_nums,tv_time,tv_money;
        ImageView img_cro,img_receivable;
        LinearLayout lr_receivable;
    }

    public interface OnClickSucess{
       void sucessOnClickImg(int position);
    }
}
