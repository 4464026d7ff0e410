/*
 * Drop-down rows for a list of mixed objects, each row showing a single text chosen by the runtime
 * type. Account managers show their full name. Places show their dictionary name in a centered,
 * near screen-wide row. Top-up fee entries show whole minutes. Anything else shows its toString.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.model.AccountManager;
import com.synetec.handscanner.model.GetTopupFees;
import com.synetec.handscanner.model.Place;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class PullDownCommonAdapt extends BaseAdapter {
	Activity activity;
	List<Object> list;
	
	public PullDownCommonAdapt(Activity activity,List<Object> list){
		this.activity=activity;
		this.list=list;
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
			 convertView = LayoutInflater.from(activity).inflate(R.layout.view_pulldown_common_item, null);
			 holder.tvName=(TextView) convertView.findViewById(R.id.tv_name);
			 convertView.setTag(holder);
		}else {
			holder  = (Viewholder) convertView.getTag();
		}
		Object obj=list.get(position);
		// Types are tested in order, so an object matching none of them falls through to toString.
		if (obj instanceof AccountManager) {
			AccountManager cls=(AccountManager) obj;
			holder.tvName.setText(cls.fullname);
		}else if(obj instanceof Place){
			Place cls=(Place)obj;
			// The row is the screen width less 16dp, and 45dp high. On a 1080px-wide screen at
			// density 3 that is 1032 by 135 pixels.
			holder.tvName.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.getScreenWidth(activity)-CommonUtil.dip2px(activity, 16), CommonUtil.dip2px(activity, 45)));
			holder.tvName.setGravity(Gravity.CENTER);
			holder.tvName.setText(cls.dicname);
			
		}else if(obj instanceof GetTopupFees){
		
			GetTopupFees cls=(GetTopupFees)obj;
			// callTime is parsed as a double and truncated to whole minutes, so "12.7" shows as 12
			// with the minutes suffix.
			int minutes=(int) StringUtil.parseDouble(cls.callTime);
			holder.tvName.setText(minutes+"分钟");
		}else {
			// Calls toString on the element, so a null element throws here.
			holder.tvName.setText(obj.toString());
		}
		
		
		
		
		return convertView;
	}

}
