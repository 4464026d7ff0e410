/*
 * Binds FullReduceAndPromite records to rows showing a name, a formatted date range and a state
 * badge, and routes each row's delete and shelve taps back to the hosting FullReduceActivity. The
 * host is captured in the constructor only when the passed Activity is of that type; otherwise
 * taps do nothing while display still works. State is read as a number: 1 shows the listed badge
 * with a button offering to take the item off, and any other non-empty value shows the reverse.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.manage.ui.FullReduceActivity;
import com.synetec.handscanner.model.FullReduceAndPromite;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class FullReduceAdapt extends BaseAdapter {
	Activity activity;
	List<FullReduceAndPromite> list;
	FullReduceActivity fullReduceActivity;
	public FullReduceAdapt(Activity activity, List<FullReduceAndPromite> list){
		this.activity=activity;
		this.list=list;
		// Cast once here so the click listeners can just null-check instead of testing the type on
		// every tap.
		if(activity instanceof FullReduceActivity){
			fullReduceActivity=(FullReduceActivity)activity;
		}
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
		if(convertView==null){
			holder=new Viewholder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_full_reduce_item, null);
			holder.tvReduceName=(TextView)convertView.findViewById(R.id.tv_reduce_name);
			holder.tvReduceDate=(TextView)convertView.findViewById(R.id.tv_reduce_date);
			holder.tvShelvesIndicate=(TextView)convertView.findViewById(R.id.tv_shelves_indicate);
			holder.lyDelete=(LinearLayout)convertView.findViewById(R.id.ly_delete);
			holder.lyShelves=(LinearLayout)convertView.findViewById(R.id.ly_shelves);
			holder.lyShare=(LinearLayout)convertView.findViewById(R.id.ly_share);
			holder.tvShelves=(TextView)convertView.findViewById(R.id.tv_shelves);
			holder.ivShelves=(ImageView)convertView.findViewById(R.id.iv_shelves);
			convertView.setTag(holder);
		}else {
			holder=(Viewholder)convertView.getTag();
		}
		final FullReduceAndPromite fullReduceAndPromite = list.get(position);
		// Listeners are set again on every bind because a recycled row still holds the previous
		// item's listener; each new one captures this position's final item.
		holder.lyDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(fullReduceActivity!=null){
					fullReduceActivity.activityDelete(fullReduceAndPromite.id);
				}
			}
		});
		
		holder.lyShelves.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The current state is passed, not the target one: a state of 1 sends 1, and any
				// other value, such as 0 or 2, sends 0.
				if(StringUtil.parseDouble(fullReduceAndPromite.state)==1){
					if(fullReduceActivity!=null){
						fullReduceActivity.activityIsStart(1,fullReduceAndPromite.id);
					}
				}else {
					if(fullReduceActivity!=null){
						fullReduceActivity.activityIsStart(0,fullReduceAndPromite.id);
					}
				}
			}
		});
		
		
		holder.tvReduceName.setText(fullReduceAndPromite.name);
		// Each end of the range stays empty when its date is missing, so a record with only an end
		// date shows the separator followed by that date.
		String dataStart="";
		String dataEnd="";
		if(!StringUtil.isEmpty(fullReduceAndPromite.begindate)){
			dataStart=StringUtil.formatDate(StringUtil.parseDate2(fullReduceAndPromite.begindate));
		}
		
		if(!StringUtil.isEmpty(fullReduceAndPromite.enddate)){
			dataEnd=StringUtil.formatDate(StringUtil.parseDate2(fullReduceAndPromite.enddate));
		}
		holder.tvReduceDate.setText(dataStart+"至"+dataEnd);
		
		// With an empty state this block is skipped, so the badge, icon and button text keep
		// whatever a recycled row last showed.
		if(!StringUtil.isEmpty(fullReduceAndPromite.state)){
			// Listed items get white badge text on the green background and a button offering to
			// take them off; the else branch uses black text on the other background and offers to
			// list them.
			if(StringUtil.parseDouble(fullReduceAndPromite.state)==1){
				holder.tvShelvesIndicate.setText("上架");
				holder.tvShelvesIndicate.setTextColor(activity.getResources().getColor(R.color.white));
				holder.tvShelvesIndicate.setBackgroundResource(R.drawable.green_back_corners_boder);
				holder.ivShelves.setImageResource(R.mipmap.iv_code);
				holder.tvShelves.setText("下架");
			}else{
				holder.tvShelvesIndicate.setText("下架");
				holder.tvShelvesIndicate.setTextColor(activity.getResources().getColor(R.color.black));
				holder.tvShelvesIndicate.setBackgroundResource(R.drawable.zong_back_corners_boder);
				holder.ivShelves.setImageResource(R.mipmap.iv_code);
				holder.ivShelves.setImageResource(R.mipmap.iv_code);
				holder.tvShelves.setText("上架");
			}
		}
		return convertView;
	}
	
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class Viewholder{
		TextView tvReduceName;
		TextView tvReduceDate;
		TextView tvShelvesIndicate;
		
		LinearLayout lyDelete;
		LinearLayout lyShelves;
		LinearLayout lyShare;
		
		TextView tvShelves;
		ImageView ivShelves;
	}
	
}
