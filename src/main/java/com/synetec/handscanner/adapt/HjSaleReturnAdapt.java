/*
 * Shows a plain list of names, one TextView per map, reusing inflated rows through a Viewholder
 * kept in the view tag. Only the name key is read, while getItem returns the whole map, so a
 * caller handling a click can read any other field from it.
 */
package com.synetec.handscanner.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

public class HjSaleReturnAdapt extends BaseAdapter {

	Activity activity;
	List<Map<String, Object>> list;

	public HjSaleReturnAdapt(Activity activity, List<Map<String, Object>> list) {
		super();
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
	public long getItemId(int arg0) {
		// Row id equals the position.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		Viewholder holder;
		if (convertView == null) {
			holder = new Viewholder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.view_type_search_item, null);
			// The only widget in this layout; it is found once per inflated view and then kept in
			// the holder.
			holder.tvName=(TextView)view.findViewById(R.id.tv_name);
			
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (Viewholder) view.getTag();

		}
		
		Map<String, Object> map = list.get(position);
		
		  if(!StringUtil.isEmpty(map.get("name"))){ 
			  holder.tvName.setText(map.get("name").toString()); 
			  }
		 
		
		return view;
	}

	/**
	 * Caches the name view so recycled rows skip the lookup.
	 */
	class Viewholder {

		TextView tvName;

	}

}
