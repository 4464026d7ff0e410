/*
 * Lists LogisticsD_InfoTempModle entries in a ListView, each showing its name and a check mark
 * when isCheck is true. Rows are inflated only when none is recycled, and their views are kept in
 * a ViewHolder tag. Each getView call then rebinds the row from mList.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscannerupdate.market.LogisticsD_InfoTempModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class MyLogisticsDeliveryAdapter extends BaseAdapter{
	Context context;
	List<Object> mList;

	public MyLogisticsDeliveryAdapter(Context context, List<Object> mList) {
		super();
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * Always null, so code that needs the item must take it from mList.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_mylogistics_delivery, null);
			holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
			holder.img_check = (ImageView) convertView.findViewById(R.id.img_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every element of mList must be a LogisticsD_InfoTempModle, or this cast throws.
		LogisticsD_InfoTempModle logisticsD_InfoTempModle = (LogisticsD_InfoTempModle) mList.get( position );
		holder.tv_message.setText(logisticsD_InfoTempModle.name);
		// The mark follows isCheck at bind time, so a changed flag shows only after the host
		// notifies the adapter; both branches set visibility because rows are recycled.
		if(  logisticsD_InfoTempModle.isCheck  ){
			holder.img_check.setVisibility( View.VISIBLE );
		}else{
			holder.img_check.setVisibility( View.GONE );
		}
		return convertView;
	}

	public class ViewHolder {
		TextView tv_message;
		ImageView img_check;
	}
}
