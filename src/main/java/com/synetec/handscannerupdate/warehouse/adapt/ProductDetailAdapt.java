/*
 * Renders detail rows for a list that can hold DtPurPurchaseDetials or DocnoDetailsInfoModel
 * items, choosing the bindings by each item's runtime class. One inflated row per recycled view
 * keeps its children in a ViewHolder tag, and getView rebinds image, name line, description line,
 * quantity, price and two extra labels. For price-adjustment records, the warehouse and shelf
 * labels show the adjusted price and the difference instead. Items of other classes leave the
 * recycled row's previous content in place.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.DocnoDetailsInfoModel;
import com.synetec.handscannerupdate.warehouse.model.DtPurPurchaseDetials;
import com.synetec.wmsboard.R;

import java.util.List;

public class ProductDetailAdapt extends BaseAdapter {
    ImageLoader mImageLoader;
    Context context;
    /**
     * The caller's list is stored by reference, so caller changes show after notifyDataSetChanged.
     */
    List<Object> mList;

    public ProductDetailAdapt(Context context,List<Object> mList){
        this.context=context;
        this.mList=mList;
        mImageLoader=new ImageLoader(context);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            // Inflating with a null parent drops layout_ attributes from the layout's root
            // element.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_u_produce_return_detail_item, null);

            viewholder.image = (ImageView) convertView.findViewById(R.id.image);

            viewholder.name = (TextView) convertView.findViewById(R.id.name);
            viewholder.nameInfo = (TextView) convertView.findViewById(R.id.nameInfo);
            viewholder.nums = (TextView) convertView.findViewById(R.id.nums);
            viewholder.jiaGe = (TextView) convertView.findViewById(R.id.jiaGe);

            viewholder.tv_warehouse = (TextView) convertView.findViewById(R.id.tv_warehouse);
            viewholder.tv_shelf = (TextView) convertView.findViewById(R.id.tv_shelf);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        Object o = mList.get(position);
        // Purchase detail rows show quantity, price, warehouse and shelf.
        if (o instanceof DtPurPurchaseDetials){
            DtPurPurchaseDetials model = (DtPurPurchaseDetials) o;
            if(!StringUtil.isEmpty(model.defaultimage)){
                MyUILUtils.displayImage(model.defaultimage, viewholder.image);
            }else{
                MyUILUtils.displayImage("drawable://" + R.mipmap.default_detail_produce,viewholder.image);
            }

            viewholder.name.setText(model.prodCode+" "+model.prodName);
            // Fields are joined directly with no StringUtil.ifNull wrapping, so a null reference
            // field appears as the text null.
            viewholder.nameInfo.setText(model.drowingNo+" "+model.fitcarname+" "+model.prodArea +" "+model.spec+" "+model.featurecodes+" "+model.brandname );
            viewholder.nums.setText("数量：  "+model.qty);
            viewholder.jiaGe.setText("价格：  "+model.price);

            viewholder.tv_warehouse.setText("仓库："+model.storeName);
            viewholder.tv_shelf.setText("货架："+model.stkid);



        }else if (o instanceof  DocnoDetailsInfoModel){
            // Price-adjustment rows reuse the same row layout with different labels.
            final DocnoDetailsInfoModel model = (DocnoDetailsInfoModel) o;

            if(!StringUtil.isEmpty(model.defaultimage)){
                MyUILUtils.displayImage(model.defaultimage, viewholder.image);
            }else{
                MyUILUtils.displayImage("drawable://" + R.mipmap.default_detail_produce,viewholder.image);
            }

            viewholder.name.setText(model.prodcode+" "+model.prodname);
            viewholder.nameInfo.setText(model.drawingno+" "+model.fitcarname+" "+model.addressname +" "+model.brandname+" " );
            viewholder.nums.setText("数量：  "+model.qty);
            // jiaGe carries the original price (orprice), and the adjusted price goes to the next
            // label.
            viewholder.jiaGe.setText("进价：  "+model.orprice);

            // The warehouse and shelf views are repurposed: one shows the adjusted price and the
            // other the difference amount.
            viewholder.tv_warehouse.setText("调整价："+model.price+"");
            viewholder.tv_shelf.setText("差额："+model.diffamt+"");
        }
        return convertView;
    }

    /**
     * Caches child views, so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView image;


        TextView name;
        TextView nameInfo;
        TextView nums;
        TextView jiaGe;


        TextView tv_warehouse;
        TextView tv_shelf;
    }

}
