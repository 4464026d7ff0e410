/*
 * Shows return line items. Each item is a string-keyed map, read through StringUtil.getMapValue.
 * The image comes from defaultimage, or from a placeholder when that is empty. The description
 * joins prodname, spec, prodarea and drowingno with "/", skipping the first three when they are
 * empty. The price is prefixed with a yuan sign, and qty is shown as text.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

public class ReturnDetailAdapt extends BaseAdapter {
	Activity activity;
	List<Map<String, Object>> list;
	ImageLoader mImageLoader;

	public ReturnDetailAdapt(Activity activity,
                             List<Map<String, Object>> list) {
		super();
		mImageLoader = new ImageLoader(activity);
		this.activity = activity;
		this.list = list;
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
		Viewholder viewholder;
		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.view_sale_return_item, null);

			viewholder.ivProduce = (ImageView) convertView
					.findViewById(R.id.iv_produce);
			viewholder.tvDesc = (TextView) convertView
					.findViewById(R.id.tv_desc);
			viewholder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_price);
			viewholder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		Map<String, Object> map = list.get(position);
		// An empty defaultimage falls back to the bundled placeholder image.
		if (!StringUtil.isEmpty(StringUtil.getMapValue(map, "defaultimage"))) {
			MyUILUtils.displayImage(
					StringUtil.getMapValue(map, "defaultimage"),
					viewholder.ivProduce);
		} else {
			MyUILUtils.displayImage("drawable://" + R.mipmap.default_produce,
					viewholder.ivProduce);
		}
		// Example: prodname "Pump", an empty spec, prodarea "CN" and drowingno "X1" give
		// "Pump/CN/X1".
		String strDesc = "";
		if (!StringUtil.isEmpty(StringUtil.getMapValue(map, "prodname"))) {
			strDesc = strDesc + StringUtil.getMapValue(map, "prodname") + "/";
		}
		if (!StringUtil.isEmpty(StringUtil.getMapValue(map, "spec"))) {
			strDesc = strDesc + StringUtil.getMapValue(map, "spec") + "/";
		}
		if (!StringUtil.isEmpty(StringUtil.getMapValue(map, "prodarea"))) {
			strDesc = strDesc + StringUtil.getMapValue(map, "prodarea") + "/";
		}
		// drowingno is appended without an empty check. If it comes back empty, the text ends in
		// "/", which is trimmed below.
		strDesc = strDesc + StringUtil.getMapValue(map, "drowingno");
		// 去掉末尾多余的分隔符
		if (strDesc.endsWith("/")) {
			strDesc = strDesc.substring(0, strDesc.length() - 1);
		}
		viewholder.tvDesc.setText(strDesc);
		// Price and quantity are shown as the map returns them, with no number formatting.
		viewholder.tvPrice.setText("￥" + StringUtil.getMapValue(map, "price"));
		viewholder.tvNum.setText(StringUtil.getMapValue(map, "qty"));

		return convertView;
	}

	class Viewholder {
		TextView tvDesc;
		TextView tvPrice;
		TextView tvNum;
		ImageView ivProduce;
	}
}
