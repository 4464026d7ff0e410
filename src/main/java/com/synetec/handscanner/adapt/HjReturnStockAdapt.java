/*
 * Binds stock-return rows, each a map from field name to value, to the items of a ListView.
 * getView inflates the row layout only when no reusable view is given and caches its widgets in a
 * Viewholder kept in the view tag; each later call refills the widgets from the map at that
 * position. Each text is set from its key or cleared to empty, quantities and prices are trimmed,
 * and both prices carry a ￥ prefix. The picture comes from a shared ImageLoader, and tapping it
 * opens HjSelectPicturesActivity for the row's prodid.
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

public class HjReturnStockAdapt extends BaseAdapter {

	int selectPosition = 0;
	Activity activity;
	/**
	 * Backing rows, kept by reference as passed in; count, item lookup and binding all read this
	 * same list.
	 */
	List<Map<String, Object>> list;
	/**
	 * Built once from the activity in the constructor and used for every row's picture.
	 */
	ImageLoader mImageLoader;

	public HjReturnStockAdapt(Activity activity, List<Map<String, Object>> list) {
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
		// Position doubles as the row id, so ids shift when the list changes.
		return arg0;
	}

	public void selectPosition(int position) {
		selectPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		Viewholder holder;
		// No reusable view: inflate the layout and look up the widgets once; otherwise reuse the
		// holder found in the tag.
		if (convertView == null) {
			holder = new Viewholder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.view_return_stock_item, null);
			holder.tvAccessoriesCode = (TextView) view
					.findViewById(R.id.tv_accessories_code);
			holder.tvFigureNo = (TextView) view.findViewById(R.id.tv_figure_no);

			holder.tvCompare = (TextView) view.findViewById(R.id.tv_compare);
			holder.tvCarModel = (TextView) view.findViewById(R.id.tv_car_model);
			holder.tvSpecial = (TextView) view.findViewById(R.id.tv_special);
			holder.tvAddress = (TextView) view.findViewById(R.id.tv_address);
			holder.tvWarehouse = (TextView) view
					.findViewById(R.id.tv_warehouse);

			holder.tvInventoryNumber = (TextView) view
					.findViewById(R.id.tv_Inventory_number);
			holder.tvOccupancyNumber = (TextView) view
					.findViewById(R.id.tv_occupancy_number);

			holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
			holder.tvNotInNumber = (TextView) view
					.findViewById(R.id.tv_not_in_number);
			holder.tvRecentPrice = (TextView) view
					.findViewById(R.id.tv_recent_price);
			holder.tvSupplier = (TextView) view.findViewById(R.id.tv_supplier);
			holder.tvCharacteristicCode = (TextView) view
					.findViewById(R.id.tv_characteristic_code);
			holder.ivProduce = (ImageView) view.findViewById(R.id.iv_produce);

			// The tag carries the holder to later calls that recycle this view.
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (Viewholder) view.getTag();

		}
		// final so the click listener below captures this row's map; because the listener is set
		// on every bind, a recycled view always refers to its current item.
		final Map<String, Object> map = list.get(position);
		
        // Empty defaultimage hides the picture; otherwise it is made visible again because the
        // view may be recycled.
        if(StringUtil.isEmpty(StringUtil.ifNull(map.get("defaultimage")))){
        	holder.ivProduce.setVisibility(View.GONE);
        }else{
        	holder.ivProduce.setVisibility(View.VISIBLE);
            String url = map.get("defaultimage").toString();
            
            if(StringUtil.isEmpty(StringUtil.ifNull(map.get("image_style")))){
                mImageLoader.DisplayImage(url, holder.ivProduce, false);
            }else{
            	// Both size placeholders from Constant are replaced with 100 before the style text
            	// is appended to the URL.
            	String image_style = map.get("image_style").toString().replace(Constant.IMAGEWIDTH, "100").replace(Constant.IMAGETHEIGHT, "100");
            	mImageLoader.DisplayImage(url+image_style, holder.ivProduce, false);
            }
        }
        holder.ivProduce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!StringUtil.isEmpty(map.get("prodid"))){
					Intent intent = new Intent(activity, HjSelectPicturesActivity.class);
					// prodid text such as 8.0 is parsed as a double and cast to int, giving 8 as
					// the prodId extra; with no prodid the tap does nothing.
					intent.putExtra("prodId", (int)StringUtil.parseDouble(map.get("prodid").toString()));
					activity.startActivity(intent);
				}
			}
		});

		// Each field below shows its non-empty value as text and otherwise sets empty text,
		// clearing what a recycled row held.
		if (!StringUtil.isEmpty(map.get("featurecodes"))) {
			holder.tvCharacteristicCode.setText(map
					.get("featurecodes").toString());
		} else {
			holder.tvCharacteristicCode.setText("");
		}

		if (!StringUtil.isEmpty(map.get("code"))) {
			holder.tvAccessoriesCode.setText(map
					.get("code").toString());
		} else {
			holder.tvAccessoriesCode.setText("");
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

		if (!StringUtil.isEmpty(map.get("whname"))) {
			holder.tvWarehouse.setText(map.get("whname").toString());
		} else {
			holder.tvWarehouse.setText("");
		}

		if (!StringUtil.isEmpty(map.get("fqty"))) {
			// trim strips surrounding whitespace, so a value of " 5 " shows as "5".
			String fqty = map.get("fqty").toString().trim();
			holder.tvInventoryNumber.setText(fqty);
		} else {
			holder.tvInventoryNumber.setText("");
		}

		if (!StringUtil.isEmpty(map.get("usedforsell"))) {
			String usedforsell = map.get("usedforsell").toString().trim();
			holder.tvOccupancyNumber.setText(usedforsell);
		} else {
			holder.tvOccupancyNumber.setText("");
		}

		if (!StringUtil.isEmpty(map.get("price"))) {
			String price = map.get("price").toString().trim();
			// The trimmed price gets a ￥ prefix, so 3.5 shows as ￥3.5.
			holder.tvPrice.setText("￥"+price);
		} else {
			holder.tvPrice.setText("");
		}

		if (!StringUtil.isEmpty(map.get("purnotdepot"))) {
			String purnotdepot = map.get("purnotdepot").toString().trim();
			holder.tvNotInNumber.setText(purnotdepot);
		} else {
			holder.tvNotInNumber.setText("");
		}

		// hisprice is shown whenever it is non-empty, zero included, with the same ￥ prefix.
		if (!StringUtil.isEmpty(map.get("hisprice"))) {
			String hisprice = map.get("hisprice").toString().trim();
			holder.tvRecentPrice.setText("￥"+hisprice);
		} else {
			holder.tvRecentPrice.setText("");
		}

		if (!StringUtil.isEmpty(map.get("supplyname"))) {
			holder.tvSupplier.setText(
					map.get("supplyname").toString());
		} else {
			holder.tvSupplier.setText("");
		}
		// Returns either the new inflation or the reused convertView, filled for this position.
		return view;
	}

	/**
	 * Holds the row's widgets so rebinding a recycled view needs no findViewById calls.
	 */
	class Viewholder {

		TextView tvAccessoriesCode;
		TextView tvFigureNo;

		TextView tvCompare;
		TextView tvCarModel;
		TextView tvSpecial;
		TextView tvAddress;

		TextView tvWarehouse;
		TextView tvInventoryNumber;
		TextView tvOccupancyNumber;

		TextView tvPrice;
		TextView tvNotInNumber;
		TextView tvRecentPrice;
		TextView tvSupplier;
		TextView tvCharacteristicCode;
		ImageView ivProduce;
		
	}

}
