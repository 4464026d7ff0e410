/*
 * Builds the rows of a drop-down list in which each ProductPriceInfo item shows its name beside
 * its price. Rows are recycled through a ViewHolder1 tag, and items of any other class leave the
 * recycled row's text unchanged.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscannerupdate.warehouse.model.ProductPriceInfo;
import com.synetec.wmsboard.R;

import java.util.List;

public class PullDownAdapt extends BaseAdapter {
	Context context;
	/**
	 * The caller's list is stored by reference, and getCount reads its size directly.
	 */
	List<Object> mList;
 
	public PullDownAdapt(Context context, List<Object> mList) {
		this.context = context;
		this.mList = mList;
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
		ViewHolder1 viewholder;
		
		if (convertView == null) {
			viewholder=new ViewHolder1();
			// Each row inflates the popupwindow1_markcat layout with no parent, so its root
			// layout_ attributes are not applied.
			convertView =  LayoutInflater.from(context).inflate(R.layout.popupwindow1_markcat, null);
			viewholder.baojia=(TextView) convertView.findViewById(R.id.baojia);
			viewholder.jiageMoney = (TextView) convertView.findViewById(R.id.jiageMoney);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder1) convertView.getTag();
		}
		 Object o = mList.get(position);
		 // Only ProductPriceInfo items are bound; any other object leaves the row showing whatever
		 // it last held.
		 if(o instanceof ProductPriceInfo){
			 ProductPriceInfo productPriceInfo=(ProductPriceInfo) o;
			 viewholder.baojia.setText(productPriceInfo.name);
			 viewholder.jiageMoney.setText(productPriceInfo.price);
		 }
		
		return convertView;
	}
	class ViewHolder1{
		TextView baojia;
		TextView jiageMoney;
	}
	
}
