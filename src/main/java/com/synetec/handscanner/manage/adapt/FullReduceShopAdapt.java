/*
 * Binds Map-based items to product rows that carry an image, a number, a name, a price and a
 * delete control. The rows are inflated and recycled through a Viewholder tag, so child views are
 * looked up only once per inflated row.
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

import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

public class FullReduceShopAdapt extends BaseAdapter {

	Activity activity;
	List<Map<String , Object>> list;
	
	public FullReduceShopAdapt(Activity activity, List<Map<String, Object>> list){
		this.activity=activity;
		this.list=list;
	}
	@Override
	public int getCount() {
		// The list is held by reference, so a null list fails here and the caller's edits to it
		// are what the widget shows.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		// A null convertView means no row can be reused, so one is inflated and its holder
		// attached as the tag.
		if(convertView==null){
			holder=new Viewholder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_full_reduce_shop_item, null);
			holder.ivProduce=(ImageView)convertView.findViewById(R.id.iv_produce);
			holder.tvNo=(TextView)convertView.findViewById(R.id.tv_no);
			holder.tvName=(TextView)convertView.findViewById(R.id.tv_name);
			holder.tvPrice=(TextView)convertView.findViewById(R.id.tv_price);
			holder.lyDelete=(LinearLayout)convertView.findViewById(R.id.ly_delete);
			convertView.setTag(holder);
		}else {
			holder=(Viewholder)convertView.getTag();
		}
		// Each row's data is a key-to-value map; the keys it is expected to hold are not fixed by
		// this class.
		Map<String , Object> map=list.get(position);
		

		return convertView;
	}

	/**
	 * Holds the row's child views found at inflation time.
	 */
	class Viewholder{
		ImageView ivProduce;
		TextView tvNo;
		TextView tvName;
		TextView tvPrice;
		
		LinearLayout lyDelete;
	}

}
