/*
 * Shows a list of origin or unit entries, each with its name, an index letter header and delete
 * and edit buttons. The header letter comes from the entry's py string. Only the first row of each
 * letter shows the header, found with getPositionForSection. Delete and edit taps hand the row
 * position to PlaceOriginOrUnitActivity.
 */
package com.synetec.handscanner.manage.adapt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.manage.ui.PlaceOriginOrUnitActivity;
import com.synetec.handscanner.model.PlaceUnit;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class PlaceOriginOrUnitAdapt extends BaseAdapter {
	PlaceOriginOrUnitActivity activity;
	int type;
	
	List<PlaceUnit> list;
	public PlaceOriginOrUnitAdapt(PlaceOriginOrUnitActivity activity,List<PlaceUnit> list,int type){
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

	public long getItemId(int position) {
		return position;
	}
	 class Viewholder{
		 TextView tvPlaceOrigin;
		 TextView tvIndeicate;
		 RelativeLayout rlDelete;
		 RelativeLayout rlEdit;
	 }
	 public View getView(final int position, View convertView, ViewGroup parent) {
		 Viewholder holder  = null;
		 if (convertView == null) {
			  holder = new Viewholder();
			 convertView = LayoutInflater.from(activity).inflate(R.layout.view_place_origin_item, null);
			 holder.tvPlaceOrigin=(TextView) convertView.findViewById(R.id.tv_place_origin);
			 holder.tvIndeicate=(TextView) convertView.findViewById(R.id.tv_indeicate);
			 holder.rlDelete=(RelativeLayout) convertView.findViewById(R.id.rl_delete);
			 holder.rlEdit=(RelativeLayout) convertView.findViewById(R.id.rl_edit);
			 
			 convertView.setTag(holder);
		}else {
			holder  = (Viewholder) convertView.getTag();
		}
		final PlaceUnit cls=list.get(position);
		
		holder.tvPlaceOrigin.setText(cls.name);
		// Chars 65 to 90 are uppercase A to Z. A py starting with one of them is shown as the
		// header text, and anything else shows "#".
		if (!StringUtil.isEmpty(cls.py)&&cls.py.charAt(0)>64&&cls.py.charAt(0)<91) {
			holder.tvIndeicate.setText(cls.py);
		}else {//如果不是字母按'#'排序
			holder.tvIndeicate.setText("#");
		}
		// A lettered header shows only on the first row whose py starts with that letter. For rows
		// with py "Apple", "Axle" and "Bolt", headers show on rows 0 and 2. Non-letter rows show
		// "#" only at position 0.
		if(!StringUtil.isEmpty(cls.py)&&cls.py.toUpperCase().charAt(0)>64&&cls.py.toUpperCase().charAt(0)<91){
			if(position == getPositionForSection(cls.py.charAt(0))){
				holder.tvIndeicate.setVisibility(View.VISIBLE);
			}else{
				holder.tvIndeicate.setVisibility(View.GONE);
			}
		}else{
			if (position==0) {
				holder.tvIndeicate.setVisibility(View.VISIBLE);
			}else {
				holder.tvIndeicate.setVisibility(View.GONE);
			}
		}
		// Listeners are set again on each bind, so a recycled row acts on its current position.
		holder.rlDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.deleteData(position);
			}
		});
		holder.rlEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showEditeData(position);
			}
		});
		
		return convertView;
	}
	 /**
	  * Scans from the top and returns the first index whose upper-cased py starts with the section
	  * char, or -1 when none match. The list is assumed grouped by letter, since only the first
	  * match counts.
	  */
	 public int getPositionForSection(int section) {  
           // '#' section always starts at the top
           if (section == 35) {
                 return 0;
           }
           for (int i = 0; i < getCount(); i++) {  
                 String item = list.get(i).py;
                    if (!StringUtil.isEmpty(item)&&item.toUpperCase().charAt(0) == section) {  
                           return i;  
                     }  
                 }  
          return -1;  
             }  

}
