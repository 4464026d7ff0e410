/*
 * Shows each map in the list as one row whose only content is its "name" value. Rows are inflated
 * once and reused through the Viewholder kept in the view's tag.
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

public class CustomTypeAreaBiaoshiAdapt extends BaseAdapter{
	Activity activity;
	List<Map<String, Object>> list;
	int type;
	public CustomTypeAreaBiaoshiAdapt(Activity activity,List<Map<String, Object>> list,int type) {
		this.activity=activity;
		this.list=list;
		this.type=type;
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_custom_type_area_biaoshi, null);
			holder.tvName=(TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		
		Map<String, Object> map=list.get(position);
		// The value is shown through toString, so a non-string entry such as a number still
		// appears as text.
		if(!StringUtil.isEmpty(map.get("name"))){
			String name=map.get("name").toString();
			holder.tvName.setText(name);
		}
		return convertView;
	}
	
	class Viewholder {
		TextView tvName;
		
	}
}
