/*
 * Binds TelephoneRecords to rows showing the call length in whole minutes, the company name, the
 * call start time and a logo. getView inflates a row once and keeps its views in a ViewHolder
 * stored as the view's tag. On every bind, including recycled rows, it resets each shown field
 * from the record at that position.
 */
package com.synetec.handscanner.manage.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.model.TelephoneRecords;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class CurrentRecordAdapt extends BaseAdapter{

	Context mContext;
	List<TelephoneRecords> mList;
	ImageLoader mImageLoader;
	public CurrentRecordAdapt(Context context,List<TelephoneRecords> list){
		this.mContext=context;
		this.mList=list;
		mImageLoader = new ImageLoader(context);

	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_current_record_item, null);
			holder.tvMinute=(TextView) convertView.findViewById(R.id.tv_minute);
			holder.ivHead=(ImageView) convertView.findViewById(R.id.iv_head);
			holder.tvName=(TextView) convertView.findViewById(R.id.tv_name);
			holder.tvDateTime=(TextView) convertView.findViewById(R.id.tv_date_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TelephoneRecords telephoneRecords=mList.get(position);
		// Call time is counted in units of 60. Zero shows zero and an exact multiple shows the
		// quotient. Anything else rounds up: 120 shows 2, 125 gives 125/60 = 2 plus 1 = 3, and 30
		// gives 0 plus 1 = 1.
		if (telephoneRecords.callTime==0) {
			holder.tvMinute.setText("0分钟");
		}else {
			if (telephoneRecords.callTime>=60&&telephoneRecords.callTime%60==0) {
				int a=telephoneRecords.callTime/60;
				holder.tvMinute.setText(a+"分钟");
			}else {
				int a=telephoneRecords.callTime/60;
				holder.tvMinute.setText(a+1+"分钟");
			}
		}
		// Only byetype 3 or 4 gets a black name; every other value is drawn in red.
		if (telephoneRecords.byetype==3||telephoneRecords.byetype==4) {//3呼入挂断   4呼入接通
			holder.tvName.setTextColor(mContext.getResources().getColor(R.color.black));
		}else {
			holder.tvName.setTextColor(mContext.getResources().getColor(R.color.red_color));
		}
		holder.tvDateTime.setText(telephoneRecords.callstarttime);
		holder.tvName.setText(telephoneRecords.companyname);
		if (!StringUtil.isEmpty(telephoneRecords.logo)) {
			MyUILUtils.displayImage(telephoneRecords.logo, holder.ivHead);
		}else {
			MyUILUtils.displayImage("drawable://" + R.mipmap.default_head, holder.ivHead);
		}
		return convertView;
	}
	class ViewHolder {
		public TextView tvMinute,tvName,tvDateTime;
		public ImageView ivHead;
	}
}
