/*
 * Turns a list of RouteInfo into the rows of a route trace. getView inflates a row only when no
 * recycled view is offered, caches its three child views in a Viewholder stored as the row's tag,
 * then copies the item's station and time and picks the marker icon and text colour by position.
 * The list is kept by reference, so changes made to it show after notifyDataSetChanged.
 */
package com.synetec.handscanner.manage.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.model.RouteInfo;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * Rows of a parcel's route trace: the station reached and the time. The first row is the latest
 * step and is drawn highlighted.
 */
public class RouteItemAdapter extends BaseAdapter {
	Context context;
	/**
	 * Held by reference, not copied; getCount and getView read it live.
	 */
	List<RouteInfo> list;

	public RouteItemAdapter(Context context, List<RouteInfo> list) {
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
		// Row ids are just positions, so they do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		// A null convertView means a fresh row; otherwise the holder saved in its tag is reused,
		// sparing the findViewById lookups.
		if (convertView == null) {
			holder = new Viewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.view_route_item, null);
			holder.ivRoutePoint = (ImageView) convertView.findViewById(R.id.iv_route_point);
			holder.tvAcceptStation = (TextView) convertView.findViewById(R.id.tv_accept_station);
			holder.tvAcceptTime = (TextView) convertView.findViewById(R.id.tv_accept_time);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		RouteInfo item = list.get(position);
		holder.tvAcceptStation.setText(item.AcceptStation);
		holder.tvAcceptTime.setText(item.AcceptTime);
		// Both branches are set because recycled rows keep the look of their previous position.
		if (position == 0) {
			holder.ivRoutePoint.setImageResource(R.mipmap.iv_blue_logistics_track_arrive);
			holder.tvAcceptStation.setTextColor(context.getResources().getColor(R.color.blue_color));
		} else {
			holder.ivRoutePoint.setImageResource(R.mipmap.iv_gray_logistics_track);
			holder.tvAcceptStation.setTextColor(context.getResources().getColor(R.color.huise_color));
		}
		return convertView;
	}

	class Viewholder {
		ImageView ivRoutePoint;
		TextView tvAcceptStation;
		TextView tvAcceptTime;
	}
}
