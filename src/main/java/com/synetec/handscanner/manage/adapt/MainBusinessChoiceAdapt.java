/*
 * Shows CloudPurchaseBrand entries as checkable rows with a logo and a name, and keeps the host
 * MainBusinessChoiceActivity's saveData list in step with each item's ischeck flag. Each bind
 * stamps the adapter's type onto the item's typename and, for type 1, shows a group header on the
 * first row of each run of equal item types. A tap flips ischeck, adds the item to saveData or
 * removes it, and then calls notifyDataSetChanged so the check icons are redrawn.
 */
package com.synetec.handscanner.manage.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.manage.ui.MainBusinessChoiceActivity;
import com.synetec.handscanner.model.CloudPurchaseBrand;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class MainBusinessChoiceAdapt extends BaseAdapter {
	Context mContext;
	List<CloudPurchaseBrand> mList;
	
	ImageLoader mImageLoader;
	 MainBusinessChoiceActivity mainBusinessChoiceActivity;
	int type;
	
	public MainBusinessChoiceAdapt(Context mContext, List<CloudPurchaseBrand> mList, int type) {
		this.mContext = mContext;
		this.mList = mList;
		mImageLoader = new ImageLoader(mContext);
		this.type = type;
		if(mContext instanceof MainBusinessChoiceActivity){
			mainBusinessChoiceActivity=(MainBusinessChoiceActivity)mContext;
		}
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows, so the widget never calls getItem or getView on it.
		return mList != null ? mList.size() : 0;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_fragment_main_business_choice_item, null);
			holder.tvBrand = (TextView) convertView.findViewById(R.id.tv_brand);
			holder.tvLabel=(TextView)convertView.findViewById(R.id.tv_label);
			holder.ivIscheck = (ImageView) convertView.findViewById(R.id.iv_ischeck);
			holder.ivBrand = (ImageView) convertView.findViewById(R.id.iv_brand);
			holder.rlClick = (RelativeLayout) convertView.findViewById(R.id.rl_click);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CloudPurchaseBrand cloudPurchaseBrand = mList.get(position);
		// Binding writes into the model: typename becomes the adapter type for 0 to 3, while any
		// other type leaves it as it was.
		if(type==0){
			cloudPurchaseBrand.typename=0;
		}else if(type==1){
			cloudPurchaseBrand.typename=1;
		}else if(type==2){
			cloudPurchaseBrand.typename=2;
		}else if(type==3){
			cloudPurchaseBrand.typename=3;
		}
		
		// Headers assume the list is sorted by type; for item types 0, 0, 1 the label shows at
		// positions 0 and 2. An item type outside 0 to 2 still makes the label visible, keeping
		// whatever text it last had.
		if(type==1){
			if(isfirst(position)){
				if(cloudPurchaseBrand.type==0){
					holder.tvLabel.setText("整车");
				}else if (cloudPurchaseBrand.type==1){
					holder.tvLabel.setText("发动机");
				}else if (cloudPurchaseBrand.type==2) {
					holder.tvLabel.setText("变速箱");
				}
				holder.tvLabel.setVisibility(View.VISIBLE);
			}else {
				holder.tvLabel.setVisibility(View.GONE);
			}
		}
		
		
		holder.tvBrand.setText(cloudPurchaseBrand.name);
		if(!StringUtil.isEmpty(cloudPurchaseBrand.picurl)){
			MyUILUtils.displayImage(cloudPurchaseBrand.picurl,holder.ivBrand);
		}
		else{
			MyUILUtils.displayImage("drawable://" + R.mipmap.default_supplier,holder.ivBrand);
		}
		// Only ischeck 1 counts as checked; any other value shows the unchecked icon.
		if(cloudPurchaseBrand.ischeck==1){
			holder.ivIscheck.setImageResource(R.mipmap.ischeck);
		}else {
			holder.ivIscheck.setImageResource(R.mipmap.check);
		}
		
		holder.rlClick.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(cloudPurchaseBrand.ischeck==1){
					cloudPurchaseBrand.ischeck=0;
					// Removal is skipped without a host or when the item is not in saveData; the
					// add branch below appends whenever the flag turns to 1.
					if(mainBusinessChoiceActivity!=null && mainBusinessChoiceActivity.saveData.contains(cloudPurchaseBrand)){
						mainBusinessChoiceActivity.saveData.remove(cloudPurchaseBrand);
					}
				}else {
					cloudPurchaseBrand.ischeck=1;
					if(mainBusinessChoiceActivity!=null){
						mainBusinessChoiceActivity.saveData.add(cloudPurchaseBrand);
					}
				}
				// Rebinds every visible row, which redraws this row's check icon from the new
				// ischeck value.
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}
	/**
	 * True at position 0 or where the item's type differs from the one before it; for types 0, 0,
	 * 1, 1 it returns true, false, true, false.
	 */
	private boolean isfirst(int position){
		if(position==0)return true;
		if(mList.get(position).type!=mList.get(position-1).type)return true;
		else return false;
	}
	
	/**
	 * Holds the row's child views found at inflation time, including the click area that toggles
	 * selection.
	 */
	class ViewHolder {
		TextView tvBrand;
		TextView tvLabel;
		ImageView ivIscheck;
		ImageView ivBrand;
		RelativeLayout rlClick;
	}
	
}
