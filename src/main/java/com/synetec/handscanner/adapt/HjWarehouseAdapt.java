/*
 * Shows a list of string-keyed maps as rows of each map's "name" value, reusing the
 * view_type_search_item layout. getCount and getItem read the caller's list directly, and
 * getItemId returns the position. getView inflates a row only when there is none to recycle, and
 * caches its text view in a holder kept as the tag.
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

public class HjWarehouseAdapt extends BaseAdapter {
	Activity activity;
	List<Map<String, Object>> list;

	public HjWarehouseAdapt(Activity activity, List<Map<String, Object>> list) {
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
		Viewholder holder = null;
		// A null convertView means there is no row to reuse, so inflate one and attach a holder;
		// otherwise the holder comes from the tag set here.
		if (convertView == null) {
			holder = new Viewholder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_type_search_item, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		final Map<String, Object> map = list.get(position);
		// Text is written only when the name is not empty; otherwise the text view is left
		// unchanged.
		if (!StringUtil.isEmpty(map.get("name"))) {
			holder.tvName.setText(map.get("name").toString());
		}
		return convertView;
	}

	class Viewholder {
		TextView tvName;
	}
}
