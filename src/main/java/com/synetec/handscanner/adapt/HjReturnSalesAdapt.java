/*
 * Supplies a ListView with one row per sales-return line, where each row is a map from field name
 * to value. getView inflates the row layout only when no reusable view is given, caches the
 * widgets in a Viewholder stored as the view's tag, and then refills every widget from the map at
 * that position. Each text field is set to the value's string or cleared to empty, so a recycled
 * row drops the text of its earlier item. The product picture is loaded through one ImageLoader
 * built from the activity, and tapping it opens HjSelectPicturesActivity for the row's prodid.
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

public class HjReturnSalesAdapt extends BaseAdapter {

	int selectPosition = 0;
	Activity activity;
	/**
	 * Backing rows, kept by reference as passed to the constructor; getCount, getItem and getView
	 * all read it, so edits to that list appear once the adapter is told its data changed.
	 */
	List<Map<String, Object>> list;
	/**
	 * One loader per adapter, created from the activity in the constructor and shared by every
	 * row's picture.
	 */
	ImageLoader mImageLoader;

	public HjReturnSalesAdapt(Activity activity, List<Map<String, Object>> list) {
		super();
		this.activity = activity;
		this.list = list;
		mImageLoader=new ImageLoader(activity);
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
	public long getItemId(int arg0) {
		// The id is just the position, so an id names a different row after rows are inserted or
		// removed.
		return arg0;
	}

	public void selectPosition(int position) {
		selectPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		Viewholder holder;
		// A null convertView means there is no row to reuse, so the layout is inflated and each
		// widget is looked up once; otherwise the holder saved in the tag is reused and no lookups
		// are repeated.
		if (convertView == null) {
			holder = new Viewholder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.view_sales_return_item, null);
			holder.tvSalesOrder = (TextView) view
					.findViewById(R.id.tv_sales_order);
			holder.tvFigureNo = (TextView) view.findViewById(R.id.tv_figure_no);
			holder.tvNo = (TextView) view.findViewById(R.id.tv_no);
			holder.tvCompare = (TextView) view.findViewById(R.id.tv_compare);
			holder.tvCarModel = (TextView) view.findViewById(R.id.tv_car_model);
			holder.tvSpecial = (TextView) view.findViewById(R.id.tv_special);
			
			holder.tvAddress = (TextView) view.findViewById(R.id.tv_address);
			holder.tvWarehouse = (TextView) view
					.findViewById(R.id.tv_warehouse);
			holder.tvSalesNumbers = (TextView) view.findViewById(R.id.tv_sales_numbers);
			holder.tvReturnedNumber = (TextView) view
					.findViewById(R.id.tv_returned_number);
			holder.tvInventoryNumber = (TextView) view
					.findViewById(R.id.tv_Inventory_number);
			holder.tvOccupancyNumber = (TextView) view
					.findViewById(R.id.tv_occupancy_number);

			holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
			holder.tvNotInNumber = (TextView) view.findViewById(R.id.tv_not_in_number);
			holder.tvRecentPrice = (TextView) view
					.findViewById(R.id.tv_recent_price);
			holder.tvSupplier = (TextView) view.findViewById(R.id.tv_supplier);
			holder.tvCharacteristicCode = (TextView) view
					.findViewById(R.id.tv_characteristic_code);
            holder.ivProduce = (ImageView) view.findViewById(R.id.iv_produce);

			// Keeping the holder as the tag is what lets a later call that reuses this view
			// recover its widgets in the else branch.
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (Viewholder) view.getTag();

		}
		
		// Declared final so the picture click listener can capture this row's map; the listener is
		// replaced on each bind, so a recycled view opens pictures for its current item.
		final Map<String, Object> map = list.get(position);
        
        // A missing or empty defaultimage hides the picture; otherwise it is shown before
        // loading, since a recycled row may have been hidden.
        if(StringUtil.isEmpty(StringUtil.ifNull(map.get("defaultimage")))){
        	holder.ivProduce.setVisibility(View.GONE);
        }else{
        	holder.ivProduce.setVisibility(View.VISIBLE);
            String url = map.get("defaultimage").toString();
            
            if(StringUtil.isEmpty(StringUtil.ifNull(map.get("image_style")))){
                // With no style text the bare URL is handed to the loader.
                mImageLoader.DisplayImage(url, holder.ivProduce, false);
            }else{
            	// Every occurrence of the width and height placeholders from Constant in the style
            	// text becomes 100, and the result is appended to the URL; a style string holding
            	// each placeholder once thus ends up asking for 100 by 100.
            	String image_style = map.get("image_style").toString().replace(Constant.IMAGEWIDTH, "100").replace(Constant.IMAGETHEIGHT, "100");
            	mImageLoader.DisplayImage(url+image_style, holder.ivProduce, false);
            }
        }
        holder.ivProduce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a prodid the tap does nothing.
				if(!StringUtil.isEmpty(map.get("prodid"))){
					Intent intent = new Intent(activity, HjSelectPicturesActivity.class);
					// Parsing as a double and casting to int accepts text such as 12.0 and passes
					// 12 as the prodId extra; any fraction is dropped, so 12.7 also gives 12.
					intent.putExtra("prodId", (int)StringUtil.parseDouble(map.get("prodid").toString()));
					activity.startActivity(intent);
				}
			}
		});

		// Every field below follows one pattern: a non-empty value is shown as its string, and
		// anything else sets empty text, which wipes what a recycled row showed before.
		if (!StringUtil.isEmpty(map.get("featurecodes"))) {
			holder.tvCharacteristicCode.setText(map
					.get("featurecodes").toString());
		} else {
			holder.tvCharacteristicCode.setText("");
		}

		if (!StringUtil.isEmpty(map.get("docno"))) {
			holder.tvSalesOrder.setText(map
					.get("docno").toString());
		} else {
			holder.tvSalesOrder.setText("");
		}

		if (!StringUtil.isEmpty(map.get("code"))) {
			holder.tvNo.setText(map.get("code").toString());
		} else {
			holder.tvNo.setText("");
		}

		if (!StringUtil.isEmpty(map.get("drawingno"))) {
			holder.tvFigureNo.setText(
					map.get("drawingno").toString());
		} else {
			holder.tvFigureNo.setText("");
		}

		if (!StringUtil.isEmpty(map.get("name"))) {
			holder.tvCompare.setText(map.get("name").toString());
		} else {
			holder.tvCompare.setText("");
		}

		if (!StringUtil.isEmpty(map.get("carname"))) {
			holder.tvCarModel.setText(map.get("carname").toString());
		} else {
			holder.tvCarModel.setText("");
		}

		if (!StringUtil.isEmpty(map.get("spec"))) {
			holder.tvSpecial.setText(map.get("spec").toString());
		} else {
			holder.tvSpecial.setText("");
		}

		if (!StringUtil.isEmpty(map.get("addressname"))) {
			holder.tvAddress.setText(map.get("addressname").toString());
		} else {
			holder.tvAddress.setText("");
		}
//判断hisprice 是否大于0 ,是则显示(上次单价),否则为空
		if (!StringUtil.isEmpty(map.get("hisprice"))) {
			String p = map.get("hisprice").toString();
			// The parsed number only decides whether to show the price; the text shown is the
			// original string, so an input of 12.50 appears as 12.50, not 12.5.
			double price = StringUtil.parseDouble(p);
			if(price > 0){
				holder.tvRecentPrice.setText(map.get("hisprice").toString());
			} else {
				holder.tvRecentPrice.setText("");
			}
		} else {
			holder.tvRecentPrice.setText("");
		}

		if (!StringUtil.isEmpty(map.get("fqty"))) {
			holder.tvInventoryNumber.setText(map.get("fqty").toString());
		} else {
			holder.tvInventoryNumber.setText("");
		}

		if (!StringUtil.isEmpty(map.get("qty"))) {
			holder.tvSalesNumbers.setText(map.get("qty").toString());
		} else {
			holder.tvSalesNumbers.setText("");
		}
		
		if (!StringUtil.isEmpty(map.get("returnqty"))) {
			holder.tvReturnedNumber.setText(map.get("returnqty").toString());
		} else {
			holder.tvReturnedNumber.setText("");
		}

		if (!StringUtil.isEmpty(map.get("price"))) {
			holder.tvPrice.setText(map.get("price").toString());
		} else {
			holder.tvPrice.setText("");
		}
		
		if (!StringUtil.isEmpty(map.get("purnotdepot"))) {
			holder.tvNotInNumber.setText(map.get("purnotdepot").toString());
		} else {
			holder.tvNotInNumber.setText("");
		}

		if (!StringUtil.isEmpty(map.get("usedforsell"))) {
			holder.tvOccupancyNumber.setText(map.get("usedforsell").toString());
		} else {
			holder.tvOccupancyNumber.setText("");
		}

		if (!StringUtil.isEmpty(map.get("supplyname"))) {
			holder.tvSupplier.setText(
					map.get("supplyname").toString());
		} else {
			holder.tvSupplier.setText("");
		}

		
		// The returned view is either the fresh inflation or the reused convertView, now filled
		// for this position.
		return view;
	}

	/**
	 * Caches the row's widgets so that a view bound again skips the findViewById calls; each field
	 * holds the widget found under its matching id.
	 */
	class Viewholder {

		TextView tvSalesOrder;//销售单号
		TextView tvFigureNo;// 图号
		TextView tvNo;//编码
		TextView tvCompare;//品名
		TextView tvCarModel;//车型
		TextView tvSpecial;//规格
		
		TextView tvAddress;//地址
		TextView tvWarehouse;//仓库
		TextView tvSalesNumbers;//销售数量
		TextView tvReturnedNumber;//已退数量
		TextView tvInventoryNumber;//库存数量
		TextView tvOccupancyNumber;//占用数量

		TextView tvPrice;//单价
		TextView tvNotInNumber;//未入库数量
		TextView tvRecentPrice;//上次采购价
		TextView tvSupplier;//供应商
		TextView tvCharacteristicCode;//特征码
		/**
		 * The product picture, whose visibility and click listener are reset on every bind.
		 */
		ImageView ivProduce;
	}

}
