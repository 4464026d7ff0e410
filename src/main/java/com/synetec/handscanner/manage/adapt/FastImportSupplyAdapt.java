/*
 * Builds rows for a list of Brand items, each holding a horizontal strip of five image slots. The
 * name, phone and address views are found and kept in the holder, but getView only refills the
 * strip. The 45 dp slot size is converted to pixels once in the constructor and shared by all
 * rows.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.model.Brand;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class FastImportSupplyAdapt extends BaseAdapter{

	Activity activity;
	List<Brand> list;
	ImageLoader mImageLoader;
	int width;
	public FastImportSupplyAdapt(Activity activity,List<Brand> list) {
		this.activity=activity;
		this.list=list;
		mImageLoader = new ImageLoader(activity);
		width=CommonUtil.dip2px(activity, 45);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder = null;
		if (convertView == null) {
			holder = new Viewholder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_faster_import_supply_item, null);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_tel=(TextView) convertView.findViewById(R.id.tv_tel);
			holder.tv_address=(TextView) convertView.findViewById(R.id.tv_address);
			holder.ly_content=(LinearLayout) convertView.findViewById(R.id.ly_content);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		addImageVew(holder.ly_content);
		
		return convertView;
	}
	private void addImageVew(LinearLayout ly_content){
		// Clearing first keeps a recycled row at five slots instead of adding five more on each
		// bind.
		ly_content.removeAllViews();
		for (int i = 0; i < 5; i++) {
			View view = LayoutInflater.from(activity).inflate(R.layout.view_add_img_item, null);
			ImageView imageView=(ImageView) view.findViewById(R.id.iv_img);
			// The item is inflated with no parent, so its XML layout size is dropped. These params
			// make it width by width pixels, and setMargins takes raw pixels, giving an 8 px right
			// gap.
			LinearLayout.LayoutParams layoutParams=new android.widget.LinearLayout.LayoutParams(width,width);
			layoutParams.setMargins(0, 0, 8, 0);
			view.setLayoutParams(layoutParams);
			ly_content.addView(view);
		}
	}
	class Viewholder {
		LinearLayout ly_content;
		TextView tv_name,tv_tel,tv_address;
	}

}
