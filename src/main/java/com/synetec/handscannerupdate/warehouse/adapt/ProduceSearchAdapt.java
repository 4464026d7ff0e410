/*
 * Renders rows for a mixed list of product records and picks what each row shows from the runtime
 * class of the item: SearchDtProduct, InventorySearch, GetSaleReturnProducts or GetPurchaseReturn.
 * A row layout is inflated only when no recycled view is offered, and its child views are cached
 * in a Viewholder tag, so later calls only rebind text, images and visibility. The type value set
 * through setType changes how sale-return and purchase-return rows lay out their detail lines, and
 * setType refreshes the list so the change shows at once. An item of any other class leaves the
 * recycled row showing its previous content.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.util.MyTextViewUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.RoundCornerImageView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.GetSaleReturnProducts;
import com.synetec.handscannerupdate.warehouse.model.GetPurchaseReturn;
import com.synetec.handscannerupdate.warehouse.model.InventorySearch;
import com.synetec.handscannerupdate.warehouse.model.SearchDtProduct;
import com.synetec.wmsboard.R;

import java.util.List;

public class ProduceSearchAdapt extends BaseAdapter{

    ImageLoader mImageLoader;
    Context context;
    /**
     * The caller's list is stored by reference, so items the caller adds or removes appear once
     * notifyDataSetChanged runs; entries may be of any class.
     */
    List<Object> mList;

    public ProduceSearchAdapt(Context context,List<Object> mList){
        this.context=context;
        this.mList=mList;
        mImageLoader=new ImageLoader(context);
    }

    /**
     * Starts at 0. For GetSaleReturnProducts only 1 shows the source-document line. For
     * GetPurchaseReturn, 0 and 2 share the compact layout and any other value shows inbound and
     * returned quantities.
     */
    int type;
    public void setType(int type){
        this.type=type;
        // Rebinds every visible row, so a mode change takes effect without the caller touching the
        // list.
        notifyDataSetChanged();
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
        // The id is the position itself, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        if (convertView == null) {
            viewholder = new Viewholder();
            // Inflating with a null parent means layout_ attributes on the XML root are not
            // applied to the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_produce_search_item, null);
            viewholder.image = (RoundCornerImageView) convertView.findViewById(R.id.image);
            viewholder.numsround = (MyTextViewUtils) convertView.findViewById(R.id.numsround);
            viewholder.name = (TextView) convertView.findViewById(R.id.name);
            viewholder.nameInfo = (TextView) convertView.findViewById(R.id.nameInfo);
            viewholder.tv_kucun_num = (TextView) convertView.findViewById(R.id.tv_kucun_num);
            viewholder.tv_shangxian = (TextView) convertView.findViewById(R.id.tv_shangxian);
            viewholder.tv_xiaxian = (TextView) convertView.findViewById(R.id.tv_xiaxian);
            viewholder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewholder.tv_warehouse = (TextView) convertView.findViewById(R.id.tv_warehouse);

            viewholder.tv_shelf = (TextView) convertView.findViewById(R.id.tv_shelf);
            viewholder.tv_quehuo = (TextView) convertView.findViewById(R.id.tv_quehuo);
            viewholder.ly_3= (LinearLayout) convertView.findViewById(R.id.ly_3);
            viewholder.ly_2= (LinearLayout) convertView.findViewById(R.id.ly_2);
            // The holder rides on the row view, so recycled rows skip every findViewById lookup
            // above.
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        Object o = mList.get(position);
        if (o instanceof SearchDtProduct){
            SearchDtProduct model = (SearchDtProduct) o;
            // Any positive isSelect shows the red badge. For example, 2 makes it visible and 0
            // hides it.
            if(model.isSelect>0){
                viewholder.numsround.setVisibility(View.VISIBLE);
                viewholder.numsround.setBackgroundColor(context.getResources().getColor(R.color.red_color));
            }else{
                viewholder.numsround.setVisibility(View.GONE);
            }
            if(!StringUtil.isEmpty(model.defaultimage)){
                MyUILUtils.displayImage(model.defaultimage, viewholder.image);
            }else{
                MyUILUtils.displayImage("drawable://" + R.mipmap.default_search_produce,viewholder.image);
            }

            viewholder.name.setText(model.code+"_"+model.name);
            viewholder.nameInfo.setText(StringUtil.ifNull(model.drawingno)+" "+StringUtil.ifNull(model.fitcarname)+" "+StringUtil.ifNull(model.addressname)+" "+StringUtil.ifNull(model.spec)+" "+StringUtil.ifNull(model.featurecodes)+" "+StringUtil.ifNull(model.brandname));

            viewholder.tv_shangxian.setText("上限:  "+model.upperlimit);
            viewholder.tv_xiaxian.setText("下限:  "+model.lowerlimit);
            viewholder.tv_kucun_num.setText("库存:  "+model.fqty);
            // A canSale of zero or below shows the tv_quehuo marker. For example, 0 shows it and 3
            // hides it.
            if(model.canSale<=0){
                viewholder.tv_quehuo.setVisibility(View.VISIBLE);
            }else{
                viewholder.tv_quehuo.setVisibility(View.GONE);
            }
            viewholder.tv_price.setText("上次进价:"+model.lastpurprice );
            viewholder.tv_warehouse.setText("仓库:"+model.storeName);
            viewholder.tv_shelf.setText("货架:"+model.stkid);

        }else if (o instanceof InventorySearch){
            //盘点查询商品
            InventorySearch model = (InventorySearch) o;
            if(!StringUtil.isEmpty(model.defaultimage)){
                MyUILUtils.displayImage(model.defaultimage, viewholder.image);
            }else{
                MyUILUtils.displayImage("drawable://" + R.mipmap.default_search_produce,viewholder.image);
            }

            viewholder.name.setText(StringUtil.ifNull(model.code)+"_"+ StringUtil.ifNull(model.name));
            viewholder.nameInfo.setText(StringUtil.ifNull(model.drawingno)+" "+StringUtil.ifNull(model.fitcarname)+" "+StringUtil.ifNull(model.addressname)+" "+StringUtil.ifNull(model.spec)+" "+StringUtil.ifNull(model.featurecodes)+" "+StringUtil.ifNull(model.brandname));

            // Inventory rows hide ly_2 and reuse tv_price, tv_warehouse and tv_shelf for
            // warehouse, shelf and stock. The other branches never set ly_2 or these drawables
            // back, so a recycled row keeps these changes when it is rebound.
            viewholder.ly_2.setVisibility(View.GONE);
            // Clears any drawables the layout places around tv_price, because the view now holds a
            // warehouse label.
            viewholder.tv_price.setCompoundDrawables(null, null, null, null);
            viewholder.tv_price.setText("仓库："+ model.storeName);
            viewholder.tv_warehouse.setText("货架："+model.stkid);
            viewholder.tv_shelf.setText("库存："+model.fqty);

        }else if (o instanceof GetSaleReturnProducts){
            GetSaleReturnProducts model = (GetSaleReturnProducts) o;
            if(model.isSelect>0){
                viewholder.numsround.setVisibility(View.VISIBLE);
                viewholder.numsround.setBackgroundColor(context.getResources().getColor(R.color.red_color));
            }else{
                viewholder.numsround.setVisibility(View.GONE);
            }
            if(!StringUtil.isEmpty(model.defaultimage)){
                MyUILUtils.displayImage(model.defaultimage, viewholder.image);
            }else{
                MyUILUtils.displayImage("drawable://" + R.mipmap.default_search_produce,viewholder.image);
            }

            viewholder.name.setText(model.code+"_"+model.name);
            viewholder.nameInfo.setText(StringUtil.ifNull(model.drawingno)+" "+StringUtil.ifNull(model.fitcarname)+" "+StringUtil.ifNull(model.addressname)+" "+StringUtil.ifNull(model.spec)+" "+StringUtil.ifNull(model.featurecodes));

            // Sale-return rows never show the tv_quehuo marker, whatever the mode.
            viewholder.tv_quehuo.setVisibility(View.GONE);

            // Mode 1 shows ly_3 with the source document number, the quantity sold and the
            // quantity already returned.
            if(type==1){
                viewholder.ly_3.setVisibility(View.VISIBLE);
                viewholder.tv_price.setCompoundDrawables(null, null, null, null);
                LinearLayout.LayoutParams    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                // With weights of 2, 1 and 1, the document number gets twice the spare-space share
                // of each quantity label.
                layoutParams.weight=2f;
                viewholder.tv_price.setLayoutParams(layoutParams);
                viewholder.tv_price.setText("来源单号："+model.refdocno);

                LinearLayout.LayoutParams    layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams1.weight=1f;
                viewholder.tv_warehouse.setLayoutParams(layoutParams1);
                viewholder.tv_warehouse.setText("销售数："+StringUtil.subZeroAndDot(model.saleqty));

                LinearLayout.LayoutParams    layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams2.weight=1f;
                viewholder.tv_shelf.setLayoutParams(layoutParams2);
                viewholder.tv_shelf.setText("已退数："+StringUtil.subZeroAndDot(model.returnqty));

            }else{
                // In every mode other than 1, the three-column line is hidden.
                viewholder.ly_3.setVisibility(View.GONE);
            }
            // Here the upper-limit, lower-limit and stock views carry warehouse, stock and last
            // sale price instead.
            viewholder.tv_shangxian.setText("仓库："+ model.storename);
            viewholder.tv_xiaxian.setText("库存："+model.fqty);
            viewholder.tv_kucun_num.setText("上次售价："+model.lastsaleprice);

        }else  if (o instanceof GetPurchaseReturn){
            GetPurchaseReturn getPurchaseReturn = (GetPurchaseReturn) o;
            if(getPurchaseReturn.isSelect>0){
                viewholder.numsround.setVisibility(View.VISIBLE);
                viewholder.numsround.setBackgroundColor(context.getResources().getColor(R.color.red_color));
            }else{
                viewholder.numsround.setVisibility(View.GONE);
            }
            if(!StringUtil.isEmpty(getPurchaseReturn.defaultimage)){
                MyUILUtils.displayImage(getPurchaseReturn.defaultimage, viewholder.image);
            }else{
                MyUILUtils.displayImage("drawable://" + R.mipmap.default_search_produce,viewholder.image);
            }

            viewholder.name.setText(StringUtil.ifNull(getPurchaseReturn.prodcode)+"_"+getPurchaseReturn.prodname);
            viewholder.nameInfo.setText(StringUtil.ifNull(getPurchaseReturn.drawingno)+" "+StringUtil.ifNull(getPurchaseReturn.fitcar)+" "+StringUtil.ifNull(getPurchaseReturn.prodarea)+" "+StringUtil.ifNull(getPurchaseReturn.spec)+" "+StringUtil.ifNull(getPurchaseReturn.featurecodes));


            // Modes 0 and 2 show stock quantity and unit price and hide the lower-limit line.
            if(type == 0||type == 2)
            {
                viewholder.tv_quehuo.setVisibility(View.GONE);
                viewholder.tv_shangxian.setText("库存数:"+getPurchaseReturn.qty);
                viewholder.tv_xiaxian.setVisibility(View.GONE);
                viewholder.tv_kucun_num.setText("单价:"+getPurchaseReturn.price);

            }
            else
            {
                // In any other mode, tv_quehuo turns from a marker into a plain label carrying the
                // reference document number.
                viewholder.tv_quehuo.setVisibility(View.VISIBLE);
                viewholder.tv_shangxian.setText("入库数量:" + getPurchaseReturn.qty);
                viewholder.tv_xiaxian.setText("已退数量:" + getPurchaseReturn.returnqty);
                viewholder.tv_kucun_num.setText("单价:" + getPurchaseReturn.price);

                // Setting the background resource to 0 removes the marker background, and the
                // black text colour makes the document number read as ordinary text.
                viewholder.tv_quehuo.setBackgroundResource(0);
                viewholder.tv_quehuo.setTextColor(context.getResources().getColor(R.color.black));
                viewholder.tv_quehuo.setText( getPurchaseReturn.refdocno);

            }
            // These three lines are bound the same way in every purchase-return mode.
            viewholder.tv_price.setText("最新进价： "+getPurchaseReturn.lastpurprice);
            viewholder.tv_warehouse.setText("仓库:"+getPurchaseReturn.storeName);
            viewholder.tv_shelf.setText("货架:"+getPurchaseReturn.stkid);
        }

        return convertView;
    }

    /**
     * Caches the row's child views. Which of them a branch repurposes depends on the item class
     * and the mode.
     */
    class Viewholder {
        RoundCornerImageView image;

        TextView name;
        TextView nameInfo;

        MyTextViewUtils numsround;


        TextView tv_shangxian;
        TextView tv_xiaxian;
        TextView tv_kucun_num;

        TextView tv_price;
        TextView tv_warehouse;
        TextView tv_shelf;
        TextView tv_quehuo;
        LinearLayout ly_3;
        LinearLayout ly_2;
    }

}
