/*
 * A single-choice list of methods, each row showing a name, a detail and a radio button.
 * selectPosition holds the one selected index. Clicking a radio button stores its position and
 * invalidates the data set, so every visible row is bound again and only the selected row ends up
 * checked.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

public class ReudceInventoryMethodAdapt extends BaseAdapter {
	Activity activity;
	List<Map<String, Object>> list;
	/**
	 * Starts at 0, so the first row is checked before any click. It is read only in getView.
	 */
	int selectPosition;

	public ReudceInventoryMethodAdapt(Activity activity,
                                      List<Map<String, Object>> list) {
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
	public long getItemId(int position) {
		return position;
	}
	private void setSelect(int position){
		selectPosition=position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.view_reduced_inventory_method_item, null);

			viewholder.tvName = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewholder.tvDetail = (TextView) convertView
					.findViewById(R.id.tv_detail);
			viewholder.rbCheck = (RadioButton) convertView
					.findViewById(R.id.rb_check);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		viewholder.tvName.setText(StringUtil.getMapValue(list.get(position), "name"));
		viewholder.tvDetail.setText(StringUtil.getMapValue(list.get(position), "detail"));
		// The listener is set again on each bind, so a recycled button reports the position it now
		// shows.
		viewholder.rbCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSelect(position);
				// Invalidating makes every row bind again, which clears the previously checked
				// button.
				notifyDataSetInvalidated();
			}
		});
		// The checked state is set explicitly on each bind, because a recycled RadioButton keeps
		// its old state.
		if (position!=selectPosition) {
			viewholder.rbCheck.setChecked(false);
		}else {
			viewholder.rbCheck.setChecked(true);
		}
		
		return convertView;
	}

	class Viewholder {
		TextView tvName;
		TextView tvDetail;
		RadioButton rbCheck;
	}

}
