/*
 * Binds SecondKillAndGroupBuy records to rows showing a product image, product name, formatted
 * date range and a state badge, and forwards delete and shelve taps to the hosting
 * GroupTimeLimitActivity when the adapter was built with one. Images go through MyUILUtils,
 * falling back to a bundled placeholder when the record has no image URL. State 1 shows the listed
 * badge with a button offering to take the item off, and any other non-empty state shows the
 * reverse. Delete passes the record id and the product id, while the shelve toggle passes only the
 * record id.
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

import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.manage.ui.GroupTimeLimitActivity;
import com.synetec.handscanner.model.SecondKillAndGroupBuy;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class GroupTimeLimitAdapt extends BaseAdapter {
	Activity activity;
	List<SecondKillAndGroupBuy> list;
	GroupTimeLimitActivity groupTimeLimitActivity;
	ImageLoader mImageLoader;
	public GroupTimeLimitAdapt(Activity activity, List<SecondKillAndGroupBuy> list){
		this.activity=activity;
		this.list=list;
		mImageLoader=new ImageLoader(activity);
		// The host is kept only when the Activity is a GroupTimeLimitActivity; with any other
		// Activity the rows still display but taps do nothing.
		if(activity instanceof GroupTimeLimitActivity){
			groupTimeLimitActivity=(GroupTimeLimitActivity)activity;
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_group_time_limit_item, null);
			holder.tvReduceName=(TextView)convertView.findViewById(R.id.tv_reduce_name);
			holder.tvReduceDate=(TextView)convertView.findViewById(R.id.tv_reduce_date);
			holder.tvShelvesIndicate=(TextView)convertView.findViewById(R.id.tv_shelves_indicate);
			holder.lyDelete=(LinearLayout)convertView.findViewById(R.id.ly_delete);
			holder.lyShelves=(LinearLayout)convertView.findViewById(R.id.ly_shelves);
			holder.lyShare=(LinearLayout)convertView.findViewById(R.id.ly_share);
			holder.tvShelves=(TextView)convertView.findViewById(R.id.tv_shelves);
			holder.ivShelves=(ImageView)convertView.findViewById(R.id.iv_shelves);
			holder.ivProduce=(ImageView)convertView.findViewById(R.id.iv_produce);
			convertView.setTag(holder);
		}else {
			holder=(Viewholder)convertView.getTag();
		}
		final SecondKillAndGroupBuy secondKillAndGroupBuy = list.get(position);
		// Listeners are reassigned on every bind because a recycled row still carries the previous
		// item's listener; each captures this position's final item.
		holder.lyDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(groupTimeLimitActivity!=null){
					// Passes the record id together with its product id.
					groupTimeLimitActivity.activityProductDelete(secondKillAndGroupBuy.id,secondKillAndGroupBuy.prodid);
				}
			}
		});
		
		holder.lyShelves.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The current state is sent, not the target: 1 sends 1, and any other value,
				// including 0 or 2, sends 0.
				if(StringUtil.parseDouble(secondKillAndGroupBuy.state)==1){
					if(groupTimeLimitActivity!=null){
						groupTimeLimitActivity.activityIsStart(1,secondKillAndGroupBuy.id);
					}
				}else {
					if(groupTimeLimitActivity!=null){
						groupTimeLimitActivity.activityIsStart(0,secondKillAndGroupBuy.id);
					}
				}
			}
		});
		
		if(!StringUtil.isEmpty(secondKillAndGroupBuy.imageurl)){
			MyUILUtils.displayImage(secondKillAndGroupBuy.imageurl,holder.ivProduce);
		}else{
			MyUILUtils.displayImage("drawable://" + R.mipmap.default_group_buy,holder.ivProduce);
		}
	
		holder.tvReduceName.setText(secondKillAndGroupBuy.prodname);
		// Each end of the range stays empty when its date is missing, so a record with only a
		// begin date shows that date followed by the separator.
		String dataStart="";
		String dataEnd="";
		if(!StringUtil.isEmpty(secondKillAndGroupBuy.begindate)){
			dataStart=StringUtil.formatDate(StringUtil.parseDate2(secondKillAndGroupBuy.begindate));
		}
		
		if(!StringUtil.isEmpty(secondKillAndGroupBuy.enddate)){
			dataEnd=StringUtil.formatDate(StringUtil.parseDate2(secondKillAndGroupBuy.enddate));
		}
		holder.tvReduceDate.setText(dataStart+"至"+dataEnd);
		
		// With an empty state this block is skipped, so a recycled row keeps the previous item's
		// badge, icon and button text.
		if(!StringUtil.isEmpty(secondKillAndGroupBuy.state)){
			// Listed items get white badge text on green and a button offering to take them off;
			// the else branch uses black text on the other background and offers to list them.
			if(StringUtil.parseDouble(secondKillAndGroupBuy.state)==1){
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
		ImageView ivProduce;
	}
}
