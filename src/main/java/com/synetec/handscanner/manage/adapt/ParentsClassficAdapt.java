/*
 * Lists parent shop categories by name and marks the one whose cid matches selectParentIdStr with
 * a white background and yellow text; other rows get the hj_back_color background and black text.
 * The selection is held only as an id string set from outside, so the highlight moves only when
 * the rows are re-bound after a change.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.model.ShopParentClassfic;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class ParentsClassficAdapt extends BaseAdapter {

	Activity activity;
	List<ShopParentClassfic> list;
	/**
	 * Compared with each row's cid through StringUtil.isSame; if several categories share that
	 * cid, all of them are highlighted.
	 */
	String selectParentIdStr;

	public ParentsClassficAdapt(Activity activity, List<ShopParentClassfic> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	
	public String getSelectParentIdStr() {
		return selectParentIdStr;
	}


	public void setSelectParentIdStr(String selectParentIdStr) {
		this.selectParentIdStr = selectParentIdStr;
	}


	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Viewholder viewholder = null;
		if(convertView==null){
			viewholder = new Viewholder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_shop_parents_classfic, null);
			viewholder.tvClassficName = (TextView) convertView.findViewById(R.id.tv_classfic_name);
			convertView.setTag(viewholder);
		}else{
			viewholder = (Viewholder) convertView.getTag();
		}
		ShopParentClassfic shopParentClassfic  = list.get(position);
		// Both branches set the background and the text colour, so a recycled row drops the
		// highlight of the category it showed before.
		if(StringUtil.isSame(selectParentIdStr, shopParentClassfic.cid)){
			convertView.setBackgroundResource(R.color.white);
			viewholder.tvClassficName.setTextColor(activity.getResources().getColor(R.color.yellow_color));
		}else{
			convertView.setBackgroundResource(R.color.hj_back_color);
			viewholder.tvClassficName.setTextColor(activity.getResources().getColor(R.color.black));
		}
		viewholder.tvClassficName.setText(shopParentClassfic.categoryname);
		return convertView;
	}
	
	
	class Viewholder{
		TextView tvClassficName;
	}

}
