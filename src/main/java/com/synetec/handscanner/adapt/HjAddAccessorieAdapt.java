/*
 * Binds a list of string-keyed maps to rows showing part details plus a product image. The details
 * are codes, drawing number, name, fitting car, spec, address, warehouse, shelf, several
 * quantities, price and supplier. Text values are copied as they are, quantity and price values
 * are trimmed first, and each field is cleared when its value is empty, so recycled rows show
 * nothing stale. The image is loaded through an ImageLoader owned by the adapter, is hidden when
 * no image URL is present, and opens a picture screen for the row's product on tap. A second tap
 * target hands the row position back to the hosting HjAddAccessories screen, when the adapter was
 * built with one.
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
import com.synetec.handscanner.ui.HjAddAccessories;
import com.synetec.handscanner.ui.HjSelectPicturesActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

public class HjAddAccessorieAdapt extends BaseAdapter {
    int		       selectPosition	= 0;

    Activity	       activity;
    List<Map<String, Object>> list;
    /**
     * One loader per adapter, built from the activity in the constructor and used for every row's
     * image.
     */
    ImageLoader	       mImageLoader;

    /**
     * Set only when the constructing activity is an HjAddAccessories. It stays null otherwise, and
     * the stock registration tap then does nothing.
     */
    HjAddAccessories   mHjAddAccessories;

    public HjAddAccessorieAdapt(Activity a, List<Map<String, Object>> l) {
	this.activity = a;
	list = l;
	mImageLoader = new ImageLoader(activity);
	if (activity instanceof HjAddAccessories) {
	    mHjAddAccessories = (HjAddAccessories) activity;
	}
    }

    @Override
    public int getCount() {
	return list.size();
    }

    @Override
    public Object getItem(int position) {
	return list.get(position);
    }

    public void selectPosition(int position) {
	selectPosition = position;

    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	Viewholder viewholder;
	// A new row is inflated once, and its text views and image view are looked up and cached in
	// the holder.
	if (convertView == null) {

	    viewholder = new Viewholder();
	    convertView = LayoutInflater.from(activity).inflate(R.layout.view_add_accessories_item, null);
	    viewholder.tvAccessoriesCode = (TextView) convertView.findViewById(R.id.tv_accessories_code);
	    viewholder.ivProduce = (ImageView) convertView.findViewById(R.id.iv_produce);
	    viewholder.tvFigureNo = (TextView) convertView.findViewById(R.id.tv_figure_no);
	    viewholder.tvCompare = (TextView) convertView.findViewById(R.id.tv_compare);

	    viewholder.tvCarModel = (TextView) convertView.findViewById(R.id.tv_car_model);
	    viewholder.tvSpecial = (TextView) convertView.findViewById(R.id.tv_special);

	    viewholder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
	    viewholder.tvWarehouse = (TextView) convertView.findViewById(R.id.tv_warehouse);
	    viewholder.tvShelf = (TextView) convertView.findViewById(R.id.tv_shelf);

	    viewholder.tvInventoryNumber = (TextView) convertView.findViewById(R.id.tv_Inventory_number);
	    viewholder.tvCanOutOfLibrary = (TextView) convertView.findViewById(R.id.tv_can_out_of_library);
	    viewholder.tvOccupancyNumber = (TextView) convertView.findViewById(R.id.tv_occupancy_number);
	    viewholder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
	    viewholder.tvNotInNumber = (TextView) convertView.findViewById(R.id.tv_not_in_number);
	    viewholder.tvInTransit = (TextView) convertView.findViewById(R.id.tv_in_transit);
	    viewholder.tvSupplier = (TextView) convertView.findViewById(R.id.tv_supplier);

	    viewholder.tvCharacteristicCode = (TextView) convertView.findViewById(R.id.tv_characteristic_code);
	    viewholder.tvOutStockRegistrationIndicate = (TextView) convertView.findViewById(R.id.tv_out_stock_registration_indicate);

	    convertView.setTag(viewholder);
	} else {
	    viewholder = (Viewholder) convertView.getTag();
	}
	// The map is final so the click listeners created below can still read it after getView
	// returns.
	final Map<String, Object> map = list.get(position);

	if (!StringUtil.isEmpty(map.get("code"))) {
	    viewholder.tvAccessoriesCode.setText(map.get("code").toString());
	} else {
	    viewholder.tvAccessoriesCode.setText("");
	}
	if (!StringUtil.isEmpty(map.get("featurecodes"))) {
	    viewholder.tvCharacteristicCode.setText(map.get("featurecodes").toString());
	} else {
	    viewholder.tvCharacteristicCode.setText("");
	}
	if (!StringUtil.isEmpty(map.get("drawingno"))) {
	    viewholder.tvFigureNo.setText(map.get("drawingno").toString());
	} else {
	    viewholder.tvFigureNo.setText("");
	}
	if (!StringUtil.isEmpty(map.get("name"))) {
	    viewholder.tvCompare.setText(map.get("name").toString());
	} else {
	    viewholder.tvCompare.setText("");

	}
	if (!StringUtil.isEmpty(map.get("fitcarname"))) {
	    viewholder.tvCarModel.setText(map.get("fitcarname").toString());
	} else {
	    viewholder.tvCarModel.setText("");
	}
	if (!StringUtil.isEmpty(map.get("spec"))) {
	    viewholder.tvSpecial.setText(map.get("spec").toString());
	} else {
	    viewholder.tvSpecial.setText("");
	}
	if (!StringUtil.isEmpty(map.get("addressname"))) {
	    viewholder.tvAddress.setText(map.get("addressname").toString());
	} else {
	    viewholder.tvAddress.setText("");
	}
	if (!StringUtil.isEmpty(map.get("whname"))) {
	    viewholder.tvWarehouse.setText(map.get("whname").toString());
	} else {
	    viewholder.tvWarehouse.setText("");
	}
	if (!StringUtil.isEmpty(map.get("stkid"))) {
	    viewholder.tvShelf.setText(map.get("stkid").toString());
	} else {
	    viewholder.tvShelf.setText("");
	}
	// Quantity and price values are trimmed before display, unlike the name-like fields above.
	if (!StringUtil.isEmpty(map.get("fqty"))) {
	    String s = map.get("fqty").toString().trim();
	    viewholder.tvInventoryNumber.setText(s);
	} else {
	    viewholder.tvInventoryNumber.setText("");
	}
	if (!StringUtil.isEmpty(map.get("cansale"))) {
	    String s = map.get("cansale").toString().trim();
	    viewholder.tvCanOutOfLibrary.setText(s);
	} else {
	    viewholder.tvCanOutOfLibrary.setText("");
	}
	if (!StringUtil.isEmpty(map.get("usedforsell"))) {
	    String s = map.get("usedforsell").toString().trim();
	    viewholder.tvOccupancyNumber.setText(s);
	} else {
	    viewholder.tvOccupancyNumber.setText("");
	}
	if (!StringUtil.isEmpty(map.get("price"))) {
	    String s = map.get("price").toString().trim();
	    viewholder.tvPrice.setText(s);
	} else {
	    viewholder.tvPrice.setText("");
	}
	if (!StringUtil.isEmpty(map.get("purnotdepot"))) {
	    String s = map.get("purnotdepot").toString().trim();

	    viewholder.tvNotInNumber.setText(s);
	} else {
	    viewholder.tvNotInNumber.setText("");
	}
	if (!StringUtil.isEmpty(map.get("onlineqty"))) {
	    String s = map.get("onlineqty").toString().trim();
	    viewholder.tvInTransit.setText(s);
	} else {
	    viewholder.tvInTransit.setText("");
	}
	if (!StringUtil.isEmpty(map.get("supplyname"))) {
	    viewholder.tvSupplier.setText(map.get("supplyname").toString());
	} else {
	    viewholder.tvSupplier.setText("");

	}

	// A defaultimage judged empty after ifNull hides the image. Visibility is set in both branches
	// so that a recycled row hidden for an earlier item shows again.
	if (StringUtil.isEmpty(StringUtil.ifNull(map.get("defaultimage")))) {
	    viewholder.ivProduce.setVisibility(View.GONE);
	} else {
	    viewholder.ivProduce.setVisibility(View.VISIBLE);
	    final String url = map.get("defaultimage").toString();
	    if (StringUtil.isEmpty(StringUtil.ifNull(map.get("image_style")))) {
		mImageLoader.DisplayImage(url, viewholder.ivProduce, false);
	    } else {
		// The style text is appended to the URL after each Constant.IMAGEWIDTH and
		// Constant.IMAGETHEIGHT marker in it is replaced by 100, so both marked dimensions become
		// 100.
		String image_style = map.get("image_style").toString().replace(Constant.IMAGEWIDTH, "100").replace(Constant.IMAGETHEIGHT, "100");
		mImageLoader.DisplayImage(url + image_style, viewholder.ivProduce, false);
	    }
	}
	// Listeners are set on every bind, replacing the ones from the row's previous item, so a tap
	// acts on the map and position of the item now shown.
	viewholder.ivProduce.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		if (!StringUtil.isEmpty(map.get("prodid"))) {
		    Intent intent1 = new Intent(activity, HjSelectPicturesActivity.class);
		    // The product id is parsed as a double and then cast, which truncates: "12.0" and
		    // "12.9" both give 12.
		    intent1.putExtra("prodId", (int) StringUtil.parseDouble(map.get("prodid").toString()));
		    activity.startActivity(intent1);
		}

	    }
	});
	viewholder.tvOutStockRegistrationIndicate.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		if (mHjAddAccessories != null) {
		    // Passes only the row's position. The map itself is not sent.
		    mHjAddAccessories.stockRegistration(position);
		}
	    }
	});

	return convertView;
    }

    /**
     * Caches one row's text views and its product image view.
     */
    class Viewholder {
	TextView tvAccessoriesCode, tvFigureNo, tvCompare, tvCarModel, tvSpecial, tvAddress, tvWarehouse, tvShelf, tvInventoryNumber, tvCanOutOfLibrary, tvOccupancyNumber, tvPrice, tvNotInNumber,
		tvInTransit, tvSupplier, tvCharacteristicCode, tvOutStockRegistrationIndicate;

	;
	ImageView ivProduce;
    }

}
