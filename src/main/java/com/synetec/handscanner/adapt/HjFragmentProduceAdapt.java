/*
 * Lists companies, each a map, with a name and a phone button in view_index_produce_item rows.
 * getView recycles rows through ViewHolder. When the map has a telephone it enables the phone area
 * and shows the phone1 icon; otherwise it disables the area and shows phone2. A tap on an enabled
 * phone area opens the dialer with that number.
 */
package com.synetec.handscanner.adapt;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.model.User;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

public class HjFragmentProduceAdapt extends BaseAdapter {
	
	User userInfo;
	List<Map<String, Object>> list;
	Activity activity;
	public HjFragmentProduceAdapt(Activity activity, List<Map<String, Object>> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_index_produce_item, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.rlPhone = (RelativeLayout) convertView.findViewById(R.id.rl_phone);
			holder.iv_phone = (ImageView) convertView.findViewById(R.id.iv_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Map map = list.get(position);
		if (!StringUtil.isEmpty(map.get("companyname"))) {
			holder.tvName.setText(map.get("companyname").toString());
		}
		// Enabled state and icon are set on every bind, so a recycled row takes the phone state of
		// the company it now shows.
		if (!StringUtil.isEmpty(map.get("telephone"))) {
			if(StringUtil.isEmpty(map.get("telephone").toString())){
				holder.iv_phone.setImageResource(R.mipmap.phone2);
				holder.rlPhone.setEnabled(false);
			}else{
				holder.rlPhone.setEnabled(true);
				holder.iv_phone.setImageResource(R.mipmap.phone1);
			}
		} else {
			holder.iv_phone.setImageResource(R.mipmap.phone2);
			holder.rlPhone.setEnabled(false);
		}
		
		
		// The listener is replaced on each bind and captures this row's map; a disabled view fires
		// no click, so the telephone lookup below only runs for rows that have a number.
		holder.rlPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only puts the number into the dialer; the user still places the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:"+map.get("telephone").toString()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Cached views for one row, looked up once when it is inflated.
	 */
	class ViewHolder {
		TextView tvName;
		RelativeLayout rlPhone;
		ImageView iv_phone;
	}
}
