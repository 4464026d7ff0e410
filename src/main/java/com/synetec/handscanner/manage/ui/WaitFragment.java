/*
 * Shows a row of four filter labels above an order list. The host is captured when it is a
 * PayMainActivity and then serves as the context for inflating the layout and for the adapter. The
 * list starts with four empty maps given to WaitRecordAdapt. Tapping a label only restyles the
 * labels through currentSelect and leaves the list data unchanged.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.manage.adapt.WaitRecordAdapt;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaitFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set only when the host activity is a PayMainActivity.
	 */
	PayMainActivity mPayMainActivity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof PayMainActivity) {
			mPayMainActivity = (PayMainActivity) activity;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(mPayMainActivity).inflate(R.layout.fragment_wait, null);
		initView(view);
		return view;
	}
	
	TextView tvNoReadCount,mtvAll,mtvReceive,mtvShip,mtvPay;
	private void initView(View view) {
		LinearLayout llNoReadMessage = (LinearLayout) view
				.findViewById(R.id.ly_no_read_message);
		tvNoReadCount = (TextView) llNoReadMessage
				.findViewById(R.id.tv_no_read_count);
		mtvAll = (TextView)view.findViewById(R.id.tv_all);
		mtvAll.setOnClickListener(this);
		 mtvReceive = (TextView)view.findViewById(R.id.tv_receive);
		 mtvReceive.setOnClickListener(this);
		 mtvShip = (TextView)view.findViewById(R.id.tv_ship);
		 mtvShip.setOnClickListener(this);
		mtvPay = (TextView)view.findViewById(R.id.tv_pay);
		mtvPay.setOnClickListener(this);
		 // Four empty entries give the adapter four rows with no data in them.
		 mlist = new ArrayList<Map<String, Object>>();
		 mlist.add(new HashMap<String,Object>());
		 mlist.add(new HashMap<String,Object>());
		 mlist.add(new HashMap<String,Object>());
		 mlist.add(new HashMap<String,Object>());
		 
		 ListView lvOrders = (ListView)view.findViewById(R.id.lv_orders);
		 mWaitRecordAdapt = new WaitRecordAdapt(mPayMainActivity, mlist);
		 lvOrders.setAdapter(mWaitRecordAdapt);
	}

	List<Map<String,Object>> mlist;
	WaitRecordAdapt mWaitRecordAdapt;
	
	@Override
	public void onClick(View v) {
		// The four labels map in order to positions 0 to 3 in currentSelect.
		switch (v.getId()) {
		case R.id.tv_all:
			currentSelect(0);
			break;
		case R.id.tv_receive:
			currentSelect(1);
			break;
		case R.id.tv_ship:
			currentSelect(2);
			break;
		case R.id.tv_pay:
			currentSelect(3);
			break;
		}
	}
	
	/**
	 * 切换选中的筛选标签
	 */
	private void currentSelect(int position) {
		// Every label is first reset to black text on the default corner background, so at most
		// one label ends up highlighted. A position outside 0 to 3 leaves none highlighted.
		mtvAll.setTextColor(getResources().getColor(R.color.black));
		mtvAll.setBackgroundResource(R.drawable.zong_back_corners_boder);
		mtvReceive.setTextColor(getResources().getColor(R.color.black));
		mtvReceive.setBackgroundResource(R.drawable.zong_back_corners_boder);
		mtvShip.setTextColor(getResources().getColor(R.color.black));
		mtvShip.setBackgroundResource(R.drawable.zong_back_corners_boder);
		mtvPay.setTextColor(getResources().getColor(R.color.black));
		mtvPay.setBackgroundResource(R.drawable.zong_back_corners_boder);
		
		// Only the chosen label gets white text on the blue corner background.
		if (position == 0) {
			mtvAll.setTextColor(getResources().getColor(R.color.white));
			mtvAll.setBackgroundResource(R.drawable.blue_back_corners_boder);
		}else if(position == 1){
			mtvReceive.setTextColor(getResources().getColor(R.color.white));
			mtvReceive.setBackgroundResource(R.drawable.blue_back_corners_boder);
		}else if(position == 2){
			mtvShip.setTextColor(getResources().getColor(R.color.white));
			mtvShip.setBackgroundResource(R.drawable.blue_back_corners_boder);
		}else if(position == 3){
			mtvPay.setTextColor(getResources().getColor(R.color.white));
			mtvPay.setBackgroundResource(R.drawable.blue_back_corners_boder);
		}
	}
}
