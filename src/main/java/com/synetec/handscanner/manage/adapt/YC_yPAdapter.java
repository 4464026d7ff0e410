/*
 * Lists stock per store: each element is cast to YC_yPModle, and its storename and qtys fill the
 * two text views of a row that is inflated once and reused through a Viewholder in its tag.
 */
package com.synetec.handscanner.manage.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscannerupdate.mymodle.YC_yPModle;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * Rows of the per-store stock in the price popup: store name and quantity. Every element of the
 * list must be a YC_yPModle.
 */
public class YC_yPAdapter extends BaseAdapter {
	Context context;
	/**
	 * Typed as List<Object> and read by reference; changes show after notifyDataSetChanged.
	 */
	List<Object> list;

	public YC_yPAdapter(Context context, List<Object> list) {
		this.context = context;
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
		Viewholder holder;
		// A new row is inflated and its views cached only when none is recycled.
		if (convertView == null) {
			holder = new Viewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_yc_yp, null);
			holder.tvStoreName = (TextView) convertView.findViewById(R.id.tv_storename);
			holder.tvQtys = (TextView) convertView.findViewById(R.id.tv_qtys);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		// An element of another type makes this cast throw when its row is drawn.
		YC_yPModle item = (YC_yPModle) list.get(position);
		holder.tvStoreName.setText(item.storename);
		holder.tvQtys.setText(item.qtys);
		return convertView;
	}

	class Viewholder {
		TextView tvStoreName;
		TextView tvQtys;
	}
}
