/*
 * Binds product rows, each a map of string keys, to the view_produce_add_item layout for a list
 * view. getView reuses a recycled row through the Viewholder kept in the row's tag. It loads the
 * product image through ImageLoader when the map has a default image, and fills fourteen text
 * fields from map keys. Tapping the image opens HjSelectPicturesActivity for the row's product id.
 * The adapter keeps the caller's list by reference, so getCount and getItem reflect whatever that
 * list holds when they are called.
 */
package com.synetec.handscanner.adapt;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.ui.HjSelectPicturesActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

public class HjAddProduceAdapt extends BaseAdapter {

	List<Map<String, Object>> list;
	Activity activity;
	/**
	 * One loader per adapter, created from the activity in the constructor and shared by every
	 * row.
	 */
	ImageLoader mImageLoader;
	
	public HjAddProduceAdapt(Activity activity, List<Map<String, Object>> list) {
		this.activity = activity;
		this.list = list;
		mImageLoader = new ImageLoader(activity);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item if the list is reordered or
		// shortened.
		return position;
	}
	
	int selectPosition = 0;
	public void selectPosition(int position){
		selectPosition = position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		// Lookups by id run only when a row is first inflated; a recycled row gets its holder back
		// from the tag and skips findViewById.
		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_produce_add_item, null);
			viewholder.tvAccessoriesCode = (TextView) convertView.findViewById(R.id.tv_accessories_code);
			viewholder.tvFigureNo = (TextView) convertView.findViewById(R.id.tv_figure_no);
			viewholder.tvCompare = (TextView) convertView.findViewById(R.id.tv_compare);
			viewholder.tvCarModel = (TextView) convertView.findViewById(R.id.tv_car_model);
			viewholder.tvSpecial = (TextView) convertView.findViewById(R.id.tv_special);
			viewholder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
			viewholder.tvWarehouse = (TextView) convertView.findViewById(R.id.tv_warehouse);
			viewholder.tvInventoryNumber = (TextView) convertView.findViewById(R.id.tv_Inventory_numbe);
			viewholder.tvSupplier = (TextView) convertView.findViewById(R.id.tv_supplier);
			viewholder.tvUpperLimit = (TextView) convertView.findViewById(R.id.tv_upper_limit);
			viewholder.tvLowerLimit = (TextView) convertView.findViewById(R.id.tv_lower_limit);
			viewholder.tvInTransit = (TextView) convertView.findViewById(R.id.tv_in_transit);
			viewholder.tvFinalPurchasePrice = (TextView) convertView.findViewById(R.id.tv_final_purchase_price);
			viewholder.tvCharacteristicCode = (TextView) convertView.findViewById(R.id.tv_characteristic_code);
			viewholder.ivProduce = (ImageView) convertView.findViewById(R.id.iv_produce);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		// Declared final so the click listener below, which runs after getView returns, can read
		// this row's map.
		final Map map = list.get(position);
		
		if (StringUtil.isEmpty(StringUtil.ifNull(map.get("defaultimage")))) {
			// Setting the visibility on both branches matters for recycled rows, which could
			// otherwise keep showing the previous product's picture.
			viewholder.ivProduce.setVisibility(View.GONE);
		}else {
			viewholder.ivProduce.setVisibility(View.VISIBLE);
			String imagepath = map.get("defaultimage").toString();
			String imgstyle;
			if (StringUtil.isEmpty(StringUtil.ifNull(map.get("image_style")))) {
				mImageLoader.DisplayImage(imagepath, viewholder.ivProduce,false);
			}else {
				imgstyle = map.get("image_style").toString();
				// The style suffix is a template: the tokens named by Constant.IMAGEWIDTH and
				// Constant.IMAGETHEIGHT are both replaced by "100", and the result is appended to
				// the image path passed to the loader.
				imgstyle = imgstyle.replace(Constant.IMAGEWIDTH, "100").replace(Constant.IMAGETHEIGHT, "100");
				mImageLoader.DisplayImage(imagepath+imgstyle, viewholder.ivProduce,false);
			}
		}
		
		// A new listener is attached on every bind, replacing the one from the row's previous
		// position, so a tap always uses the map of the row now shown; with no product id the tap
		// does nothing.
		viewholder.ivProduce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!StringUtil.isEmpty(map.get("prodid"))) {
					Intent intent =new Intent(activity, HjSelectPicturesActivity.class);
					// The id is parsed as a double and then cast, and the cast truncates toward
					// zero: if parseDouble yields 12.0 the extra is 12, and 12.9 would also give
					// 12.
					intent.putExtra("prodId", (int) StringUtil.parseDouble(map.get("prodid").toString()));
					activity.startActivity(intent);
				}
			}
		});
		// Each field takes the value's toString or is set to empty, so a recycled row never keeps
		// text from the item it showed before.
		if (!StringUtil.isEmpty(map.get("featurecodes")))
			viewholder.tvCharacteristicCode.setText(map.get("featurecodes").toString());
		else 
			viewholder.tvCharacteristicCode.setText("");
		
		if (!StringUtil.isEmpty(map.get("code"))) 
			viewholder.tvAccessoriesCode.setText(map.get("code").toString());
		else 
			viewholder.tvAccessoriesCode.setText("");
		
		if (!StringUtil.isEmpty(map.get("drawingno")))
			viewholder.tvFigureNo.setText(map.get("drawingno").toString());
		else 
			viewholder.tvFigureNo.setText("");
		
		if (!StringUtil.isEmpty(map.get("name"))) 
			viewholder.tvCompare.setText(map.get("name").toString());
		else 
			viewholder.tvCompare.setText("");
		
		if (!StringUtil.isEmpty(map.get("fitcarname"))) 
			viewholder.tvCarModel.setText(map.get("fitcarname").toString());
		else 
			viewholder.tvCarModel.setText("");
		
		if (!StringUtil.isEmpty(map.get("spec"))) 
			viewholder.tvSpecial.setText(map.get("spec").toString());
		else 
			viewholder.tvSpecial.setText("");
		
		if (!StringUtil.isEmpty(map.get("addressname"))) 
			viewholder.tvAddress.setText(map.get("addressname").toString());
		else 
			viewholder.tvAddress.setText("");
		
		if (!StringUtil.isEmpty(map.get("storename"))) 
			viewholder.tvWarehouse.setText(map.get("storename").toString());
		else 
			viewholder.tvWarehouse.setText("");
		
		// Quantities, limits and prices below are shown as the value's own text, with no rounding
		// or currency sign.
		if (!StringUtil.isEmpty(map.get("fqty"))) 
			viewholder.tvInventoryNumber.setText(map.get("fqty").toString());
		else 
			viewholder.tvInventoryNumber.setText("");

		if (!StringUtil.isEmpty(map.get("upperlimit"))) 
			viewholder.tvUpperLimit.setText(map.get("upperlimit").toString());
		else 
			viewholder.tvUpperLimit.setText("");

		if (!StringUtil.isEmpty(map.get("lowerlimit"))) 
			viewholder.tvLowerLimit.setText(map.get("lowerlimit").toString());
		else 
			viewholder.tvLowerLimit.setText("");

		if (!StringUtil.isEmpty(map.get("onlineqty"))) 
			viewholder.tvInTransit.setText(map.get("onlineqty").toString());
		else 
			viewholder.tvInTransit.setText("");

		if (!StringUtil.isEmpty(map.get("lastpurprice"))) 
			viewholder.tvFinalPurchasePrice.setText(map.get("lastpurprice").toString());
		else 
			viewholder.tvFinalPurchasePrice.setText("");
		
		if (!StringUtil.isEmpty(map.get("supplyname"))) 
			viewholder.tvSupplier.setText(map.get("supplyname").toString());
		else 
			viewholder.tvSupplier.setText("");
		return convertView;
	}
	
	
	/**
	 * Caches the row's child views so getView looks them up only once per inflated row.
	 */
	class Viewholder {
		TextView	tvAccessoriesCode , tvFigureNo , tvCompare, tvSpecial, tvAddress,
					tvWarehouse, tvInventoryNumber, tvUpperLimit, tvLowerLimit, tvCarModel,
		 			tvInTransit, tvFinalPurchasePrice, tvCharacteristicCode, tvSupplier;
		ImageView ivProduce ;
	}

}
