/*
 * Turns each order line, held as a map of string keys, into a list row showing product code, a
 * composed product name, image, price, amount and quantities. The type field picks the column
 * labels and whether the pick-number column shows. The orderType field decides which of the two
 * quantity keys goes into which column. Row taps and delete taps are passed to the host as a
 * position or an id string, but only when the host is a PayOrderDetailCartActivity2. The setters
 * take effect on the next redraw.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.manage.ui.PayOrderDetailCartActivity2;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

public class PayOrderDetailAdapt extends BaseAdapter {
	/**
	 * Set only when the host activity is a PayOrderDetailCartActivity2; every click handler checks
	 * it for null, so under any other host the rows only display data.
	 */
	PayOrderDetailCartActivity2 mPayOrderDetailCartActivity;
	Activity activity;
	List<Map<String,Object>> list;
	/**
	 * When 1, the count column shows onlineqty and the pick column shows qty; any other value
	 * swaps the two keys.
	 */
	int orderType=0;
	/**
	 * Drives the label switch in getView and the id key used on delete: type 3 deletes by
	 * detailid, all others by id.
	 */
	int type=0;
	/**
	 * The delete icon appears only when this is 1 and the list holds more than one row.
	 */
	int isShowdeleTe=0;
	ImageLoader mImageLoader;
	
	public PayOrderDetailAdapt(Activity activity,List<Map<String,Object>> list,int type){
		if(activity instanceof  PayOrderDetailCartActivity2){
			mPayOrderDetailCartActivity=(PayOrderDetailCartActivity2)activity;
		}
		this.activity=activity;
		// Kept by reference, so later changes to the caller's list appear once the adapter is told
		// the data changed.
		this.list=list;
		this.type=type;
		mImageLoader = new ImageLoader(activity);
	}
	 public void setorderType(int type){
		 this.orderType=type;
	 }

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	
	public void setType(int type){
		this.type=type;
	}
	public void setIsShowdeleTe(int isShowdeleTe){
		this.isShowdeleTe=isShowdeleTe;
	}

	public long getItemId(int position) {
		return position;
	}
	 class Viewholder {
		 TextView tvNo;
		 TextView tvAccessoryName;
		 TextView tvAccessoryCount;
		 TextView tvPickNumberIndicate;
		 TextView tvPickNumber;
		 TextView tvAccessoryRealChargePrice;
		 TextView tvAccessoryRealPrice;
		 TextView tvRealPriceIndicate;
		 TextView tvPriceIndicate;
		 TextView tvCountIndicate;
		 ImageView ivDeleteSales;
		 ImageView ivdefaultProduce;
		 RelativeLayout rlHead;
		 LinearLayout lyContent;
	 }
	 /**
	  * Rows are recycled, so every call sets the labels, visibility, texts and listeners again;
	  * otherwise a reused view would keep values bound to an earlier position.
	  */
	 public View getView(final int position, View convertView, ViewGroup parent) {
		 Viewholder holder  = null;
		 if (convertView == null) {
			  holder = new Viewholder();
			 convertView = LayoutInflater.from(activity).inflate(R.layout.view_pay_order_item, null);
			 holder.tvNo=(TextView) convertView.findViewById(R.id.tv_no);
			 holder.tvAccessoryName=(TextView) convertView.findViewById(R.id.tv_accessory_name);
			 holder.tvAccessoryCount=(TextView) convertView.findViewById(R.id.tv_accessory_count);
			 holder.tvPickNumberIndicate=(TextView) convertView.findViewById(R.id.tv_pick_number_indicate);
			 holder.tvPickNumber=(TextView) convertView.findViewById(R.id.tv_pick_number);
			 holder.tvAccessoryRealChargePrice=(TextView) convertView.findViewById(R.id.tv_accessory_real_charge_price);
			 holder.tvAccessoryRealPrice=(TextView) convertView.findViewById(R.id.tv_accessory_real_price);
			 holder.tvRealPriceIndicate=(TextView) convertView.findViewById(R.id.tv_real_price_indicate);
			 holder.tvPriceIndicate=(TextView) convertView.findViewById(R.id.tv_price_indicate);

			 holder.tvCountIndicate=(TextView) convertView.findViewById(R.id.tv_count_indicate);
			 holder.ivDeleteSales=(ImageView) convertView.findViewById(R.id.iv_delete_sales);
			 holder.rlHead=(RelativeLayout) convertView.findViewById(R.id.rl_head);
			 holder.lyContent=(LinearLayout) convertView.findViewById(R.id.ly_content);
			 holder.ivdefaultProduce=(ImageView) convertView.findViewById(R.id.iv_default_produce);
			 convertView.setTag(holder);
		}else {
			holder  = (Viewholder) convertView.getTag();
		}

		// Types 1, 2 and 7 show the pick-number column, and 0, 3, 4, 5 and 6 hide it. Type 3 alone
		// switches the count and amount labels to return wording. A type outside 0 to 7 changes
		// nothing here, so the row keeps whatever labels it had.
		switch (type) {

			case 0:
				holder.tvCountIndicate.setText("订购数量");
				holder.tvPriceIndicate.setText("单价");
				holder.tvRealPriceIndicate.setText("实际金额");
				holder.tvPickNumber.setVisibility(View.GONE);
				holder.tvPickNumberIndicate.setVisibility(View.GONE);
				break;
			case 1:
				holder.tvCountIndicate.setText("订购数量");
				holder.tvPriceIndicate.setText("单价");
				holder.tvRealPriceIndicate.setText("实际金额");
				holder.tvPickNumberIndicate.setVisibility(View.VISIBLE);
				holder.tvPickNumber.setVisibility(View.VISIBLE);
				break;
			case 2:
				holder.tvCountIndicate.setText("订购数量");
				holder.tvPriceIndicate.setText("单价");
				holder.tvRealPriceIndicate.setText("实际金额");
				holder.tvPickNumberIndicate.setVisibility(View.VISIBLE);
				holder.tvPickNumber.setVisibility(View.VISIBLE);

				break;
			case 3:
				holder.tvCountIndicate.setText("退货数量");
				holder.tvPriceIndicate.setText("单价");
				holder.tvRealPriceIndicate.setText("退货金额");
				holder.tvPickNumberIndicate.setVisibility(View.GONE);
				holder.tvPickNumber.setVisibility(View.GONE);
				break;
		 case 4:
			 holder.tvCountIndicate.setText("订购数量");
			 holder.tvPriceIndicate.setText("单价");
			 holder.tvRealPriceIndicate.setText("实际金额");
			 holder.tvPickNumber.setVisibility(View.GONE);
			 holder.tvPickNumberIndicate.setVisibility(View.GONE);
			 break;
		 case 5:
			 holder.tvCountIndicate.setText("订购数量");
			 holder.tvPriceIndicate.setText("单价");
			 holder.tvRealPriceIndicate.setText("实际金额");
			 holder.tvPickNumber.setVisibility(View.GONE);
			 holder.tvPickNumberIndicate.setVisibility(View.GONE);
			 break;
		 case 6:
			 holder.tvCountIndicate.setText("订购数量");
			 holder.tvPriceIndicate.setText("单价");
			 holder.tvRealPriceIndicate.setText("实际金额");
			 holder.tvPickNumber.setVisibility(View.GONE);
			 holder.tvPickNumberIndicate.setVisibility(View.GONE);
			 break;
		 case 7:
			 holder.tvCountIndicate.setText("订购数量");
			 holder.tvPriceIndicate.setText("单价");
			 holder.tvRealPriceIndicate.setText("实际金额");
			 holder.tvPickNumberIndicate.setVisibility(View.VISIBLE);
			 holder.tvPickNumber.setVisibility(View.VISIBLE);
			 break;

		}
		// With a single line left the icon is hidden, so the last line cannot be removed from this
		// row.
		if (isShowdeleTe==1&&list.size()>1) {
			holder.ivDeleteSales.setVisibility(View.VISIBLE);
		}else {
			holder.ivDeleteSales.setVisibility(View.GONE);
		}
		final Map<String, Object> map=list.get(position);

		if (StringUtil.isEmpty(StringUtil.getMapValue(map,"defaultimage"))) {
			MyUILUtils.displayImage("drawable://" + R.mipmap.default_produce, holder.ivdefaultProduce);
		} else {
			MyUILUtils.displayImage(StringUtil.getMapValue(map, "defaultimage"), holder.ivdefaultProduce);
		}
		// The listener captures this row's map. The id is parsed as a double and truncated, so
		// "12.0" becomes 12 and is sent as "12".
		holder.ivDeleteSales.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPayOrderDetailCartActivity!=null) {
					if (type == 3) {
						mPayOrderDetailCartActivity.showDeleteDialog((int) StringUtil.parseDouble(map.get("detailid").toString())+"");
					} else {
						mPayOrderDetailCartActivity.showDeleteDialog((int) StringUtil.parseDouble(map.get("id").toString())+"");
					}
				}
			}
		});

		if (!StringUtil.isEmpty(map.get("prodcode"))) {
			holder.tvNo.setText(map.get("prodcode").toString());
		}else {
			holder.tvNo.setText("");
		}
		// Type 3 takes the first part from the name key, other types from prodname. Non-empty
		// parts are joined with "/" and the trailing slash is trimmed. For example, prodname
		// "Bolt", empty spec, prodarea "CN" and an empty drowingno give "Bolt/CN/", which ends as
		// "Bolt/CN".
		if(type==3)
		{
			String productname="";
			if(!StringUtil.isEmpty(StringUtil.getMapValue(map,"name"))){
				productname=StringUtil.getMapValue(map,"name")+"/";
			}
			if(!StringUtil.isEmpty(StringUtil.getMapValue(map,"spec"))){
				productname=productname+StringUtil.getMapValue(map,"spec")+"/";
			}
			if(!StringUtil.isEmpty(StringUtil.getMapValue(map,"prodarea"))){
				productname=productname+StringUtil.getMapValue(map,"prodarea")+"/";
			}
			productname=productname+StringUtil.getMapValue(map,"drowingno");
			if (productname.endsWith("/")) {
				productname = productname.substring(0, productname.length() - 1);
			}
			holder.tvAccessoryName.setText(productname);

		}else{

			String productname="";
			if(!StringUtil.isEmpty(StringUtil.getMapValue(map,"prodname"))){
				productname=StringUtil.getMapValue(map,"prodname")+"/";
			}
			if(!StringUtil.isEmpty(StringUtil.getMapValue(map,"spec"))){
				productname=productname+StringUtil.getMapValue(map,"spec")+"/";
			}
			if(!StringUtil.isEmpty(StringUtil.getMapValue(map,"prodarea"))){
				productname=productname+StringUtil.getMapValue(map,"prodarea")+"/";
			}
			productname=productname+StringUtil.getMapValue(map,"drowingno");
			if (productname.endsWith("/")) {
				productname = productname.substring(0, productname.length() - 1);
			}
			holder.tvAccessoryName.setText(productname);
		}

		// Amount and price are written only when present; an empty value leaves the view's current
		// text.
		if(!StringUtil.isEmpty(map.get("tlamt"))){
			holder.tvAccessoryRealPrice.setText(map.get("tlamt").toString());
		}
		if(!StringUtil.isEmpty(map.get("price"))){
			holder.tvAccessoryRealChargePrice.setText(map.get("price").toString());
		}

		// For orderType 1, onlineqty goes to the count column and qty to the pick column;
		// otherwise the mapping is reversed.
		if(orderType==1){
			if(!StringUtil.isEmpty(map.get("onlineqty"))){
				holder.tvAccessoryCount.setText(map.get("onlineqty").toString());
			}
			if(!StringUtil.isEmpty(map.get("qty"))){
				holder.tvPickNumber.setText(map.get("qty").toString());
			}
		}else{
			if(!StringUtil.isEmpty(map.get("qty"))){
				holder.tvAccessoryCount.setText(map.get("qty").toString());
			}
			if(!StringUtil.isEmpty(map.get("onlineqty"))){
				holder.tvPickNumber.setText(map.get("onlineqty").toString());
			}
		}

		 // A tap on the header asks the host for the detail view and a tap on the content asks for
		 // its dialog, both by list position.
		 holder.rlHead.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 if (mPayOrderDetailCartActivity!=null) {
					 mPayOrderDetailCartActivity.showdetail(position);
				 }
			 }
		 });
		 holder.lyContent.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 if (mPayOrderDetailCartActivity!=null) {
					 mPayOrderDetailCartActivity.showCustomDialog(position);

				 }

			 }
		 });

		return convertView;
	}

}
