/*
 * Shows each map in a popup list as a single name row, reading the name key.
 */
package com.synetec.handscanner.manage.adapt;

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

public class PpwCustomAreaAdapt extends BaseAdapter {
	Activity activity;
	List<Map<String,Object>> list;
	
	
	public PpwCustomAreaAdapt(Activity activity,
			List<Map<String,Object>> list) {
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

	public long getItemId(int position) {
		return position;
	}
	 class Viewholder{
		 TextView tvName;
	 }
	 public View getView(int position, View convertView, ViewGroup parent) {
		 Viewholder holder  = null;
		 if (convertView == null) {
			  holder = new Viewholder();
			 convertView = LayoutInflater.from(activity).inflate(R.layout.ppw_custom_files, null);
			 holder.tvName=(TextView) convertView.findViewById(R.id.tv_name);
			
			 convertView.setTag(holder);
		}else {
			holder  = (Viewholder) convertView.getTag();
		}
		Map<String,Object> map=list.get(position);
		// An empty name leaves the text as it was, which on a recycled row is the previous entry's
		// name.
		if (!StringUtil.isEmpty( map.get("name"))) {
			holder.tvName.setText(map.get("name").toString());
		}
		
		
		return convertView;
	}

}
