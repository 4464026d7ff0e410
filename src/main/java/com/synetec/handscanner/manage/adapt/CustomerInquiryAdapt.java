/*
 * Binds enquiry orders to rows showing company, status, invoice type, arrival requirement, vehicle
 * description, VIN and a vehicle image. type, set through setType, decides whether each row also
 * shows an order number and amount. It is read on every bind, so a change shows up only when rows
 * are next drawn, for example after notifyDataSetChanged. Tapping the image opens
 * ViewPagerActivity with that image's URL.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.model.GetEnquiryOrdersForMobile;
import com.synetec.handscanner.ui.ViewPagerActivity;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomerInquiryAdapt extends BaseAdapter{
	Activity activity;
	List<GetEnquiryOrdersForMobile> list;
	private int type;//询价详情需要显示订单 和金额
	ImageLoader mImageLoader;
	public CustomerInquiryAdapt(Activity activity,List<GetEnquiryOrdersForMobile> list) {
		this.activity=activity;
		this.list=list;
		mImageLoader = new ImageLoader(activity);
	}
	
	public int getType() {
		return type;
	}

	/**
	 * Only the value 2 shows the order strip; the default 0 and any other value hide it.
	 */
	public void setType(int type) {
		this.type = type;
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
		Viewholder holder = null;
		if (convertView == null) {
			holder = new Viewholder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_custom_inquiry_item, null);
			holder.tvCompaneName=(TextView) convertView.findViewById(R.id.tv_compane_name);
			holder.tvStatus=(TextView) convertView.findViewById(R.id.tv_status);
			holder.tvIsopenTick=(TextView) convertView.findViewById(R.id.tv_isopen_tick);
			holder.tvArrivalRequirements=(TextView) convertView.findViewById(R.id.tv_arrival_requirements);
			holder.ivCar=(ImageView) convertView.findViewById(R.id.iv_car);
			holder.tvCarName=(TextView) convertView.findViewById(R.id.tv_car_name);
			holder.tvVin=(TextView) convertView.findViewById(R.id.tv_vin);
			holder.rlBottom=(RelativeLayout) convertView.findViewById(R.id.rl_bottom);
			holder.tvOrderNo=(TextView) convertView.findViewById(R.id.tv_order_no);
			holder.tvMoney=(TextView) convertView.findViewById(R.id.tv_money);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		
		final GetEnquiryOrdersForMobile getEnquiryOrdersForMobile=list.get(position);
		holder.tvCompaneName.setText(getEnquiryOrdersForMobile.companyName);
		holder.tvStatus.setText(getEnquiryOrdersForMobile.statusName);
		holder.tvIsopenTick.setText(getEnquiryOrdersForMobile.invoicetypename);
		holder.tvArrivalRequirements.setText(getEnquiryOrdersForMobile.arrivetimedisplaystring);
		holder.tvCarName.setText(getEnquiryOrdersForMobile.vehicleDesc);
		holder.tvVin.setText("VIN:"+getEnquiryOrdersForMobile.vin);
		
		if (!StringUtil.isEmpty(getEnquiryOrdersForMobile.vehicleImage)) {
			MyUILUtils.displayImage(getEnquiryOrdersForMobile.vehicleImage, holder.ivCar);
		}else {
			MyUILUtils.displayImage("drawable://" + R.mipmap.default_car, holder.ivCar);
		}
		// The click listener is replaced on every bind and captures the final row object, so the
		// tap acts on the row shown. With no image URL the tap does nothing, so the default
		// picture never opens in the viewer.
		holder.ivCar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!StringUtil.isEmpty(getEnquiryOrdersForMobile.vehicleImage)) {
					Intent intent=new Intent(activity,ViewPagerActivity.class);
					List<String> urls=new ArrayList<>();
					urls.add(getEnquiryOrdersForMobile.vehicleImage);
					// The one-item ArrayList is passed as a Serializable extra under mUrls; the
					// cast selects the Serializable overload of putExtra.
					intent.putExtra("mUrls", (Serializable)urls);
					activity.startActivity(intent);
				}
			}
		});
		
		// Visibility is set in both branches, so a recycled row never keeps the strip state of its
		// earlier bind.
		if (type==2) {
			holder.rlBottom.setVisibility(View.VISIBLE);
			holder.tvOrderNo.setText("订单:"+ getEnquiryOrdersForMobile.docNo);
			holder.tvMoney.setText(getEnquiryOrdersForMobile.amt);
		}else {
			holder.rlBottom.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class Viewholder {
		TextView tvCompaneName,tvStatus,tvIsopenTick,tvArrivalRequirements,tvCarName,tvVin,tvOrderNo,tvMoney;
		ImageView ivCar;
		RelativeLayout rlBottom;
	}
}
