/*
 * Shows a list of string-keyed maps as rows, each displaying the map's "name" entry in one text
 * view. The adapter reads the caller's list directly for the count, the item and the
 * position-based id. getView inflates view_type_search_item only for rows it cannot recycle, and
 * keeps the text view in a holder stored as the row's tag.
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

public class HjTypeSearchAdapt extends BaseAdapter {
	Activity activity;
	List<Map<String, Object>> list;

	public HjTypeSearchAdapt(Activity activity, List<Map<String, Object>> list) {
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
		// With no recycled row, inflate one and store the holder on its tag, so later calls skip
		// findViewById.
		if (convertView == null) {
			holder = new Viewholder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_type_search_item, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		final Map<String, Object> map = list.get(position);
		// An empty name writes blank text, so a recycled row never keeps the previous item's name.
		if (!StringUtil.isEmpty(map.get("name"))) {
			holder.tvName.setText(map.get("name").toString());
		} else
			holder.tvName.setText("");
		return convertView;
	}

	class Viewholder {
		TextView tvName;
	}
}
