/*
 * Draws payment methods from the inherited dataList as equal-width tiles and tracks one selected
 * index. getView sizes each tile from the parent width and highlights the tile at selectPosition.
 * Each tile's label comes from pay_title or from a fixed mapping of pay_method. getPaymentType
 * reads the same selected entry to give a numeric type code, so setSelectPosition must run first
 * for it to reflect the user's choice.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.PaymentTypeBean;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class PaymentTypeAdapter extends BaseListAdapter {
	/**
	 * Starts at 0, so the first method is highlighted and reported until setSelectPosition changes
	 * it.
	 */
	private int selectPosition = 0;
	
	public PaymentTypeAdapter(Context context, ArrayList dataList) {
		super(context, dataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PaymentTypeAdapter.ViewHolder viewHolder = null;
		if (convertView == null){
			viewHolder = new PaymentTypeAdapter.ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cashier_type, null);

			viewHolder.ll_view = (LinearLayout) convertView.findViewById(R.id.ll_view);
			viewHolder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			viewHolder.iv_image = (ImageView)convertView.findViewById(R.id.iv_image);

			convertView.setTag(viewHolder);
		}else{
			viewHolder = (PaymentTypeAdapter.ViewHolder)convertView.getTag();
		}
		
		AbsListView.LayoutParams linearParams = (AbsListView.LayoutParams)viewHolder.ll_view.getLayoutParams(); //取控件当前的布局参数
		if (linearParams == null){
			// A view with no params yet gets new ones. Integer division drops the remainder: a
			// 721-pixel parent with 3 methods gives 240-pixel tiles.
			linearParams = new AbsListView.LayoutParams(parent.getWidth()/getCount(), LayoutParamentUtils.dip2px(mContext, 45));
		}else{
			linearParams.width = parent.getWidth()/getCount();// 控件的宽按条目数均分
			linearParams.height = LayoutParamentUtils.dip2px(mContext, 45);// 控件的高强制设成45dp
		}
		viewHolder.ll_view.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
		
		if(position==selectPosition){
			viewHolder.ll_view.setBackgroundResource(R.color.color_blue);
			viewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.white));
		}else{
			viewHolder.ll_view.setBackgroundResource(R.drawable.textround_line_blue_bg_white);
			viewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_blue));
		}
		
		// Unchecked assignment; every element is assumed to be a PaymentTypeBean.
		List<PaymentTypeBean> beanList = dataList;
		PaymentTypeBean paymentTypeBean = beanList.get(position);
		// A non-empty pay_title takes priority; only when it is empty is the label chosen from
		// pay_method.
		if(StringUtil.isEmpty(paymentTypeBean.pay_title)){
			// Null is switched as an empty string because switching on a null String throws
			// NullPointerException. Codes outside the six cases set no text.
			switch(paymentTypeBean.pay_method == null ? "" : paymentTypeBean.pay_method){
				case "CASH" :
					viewHolder.tv_name.setText("现金");
					break;
				case "WX" :
					viewHolder.tv_name.setText("微信");
					break;
				case "ALI" :
					viewHolder.tv_name.setText("支付宝");
					break;
				case "POS_CARD" :
					viewHolder.tv_name.setText("pos刷卡");
					break;
				case "QUICK":
					viewHolder.tv_name.setText("快捷支付");
					break;
				case "BALANCE":
					viewHolder.tv_name.setText("余额支付");
					break;
			}
		}else{
			viewHolder.tv_name.setText(StringUtil.parseEmpty(paymentTypeBean.pay_title));
		}
		return convertView;
	}
	
	/**
	 * Returns 1 for WX, 2 for ALI and -1 for anything else, including an empty method.
	 * selectPosition must index an existing entry, or the list lookup throws.
	 */
	public int getPaymentType(){
		List<PaymentTypeBean> beanList = dataList;
		PaymentTypeBean paymentTypeBean =beanList.get(selectPosition);
		
		// 仅微信和支付宝有对应的支付类型,其余均为-1
		int paymentType = -1;
		if(!StringUtil.isEmpty(paymentTypeBean.pay_method)){
			switch(paymentTypeBean.pay_method){
				case "WX":
					paymentType = 1;
					break;
				case "ALI":
					paymentType = 2;
					break;
			}			
		}
		return paymentType;
	}

	class ViewHolder{
		TextView tv_name;
		ImageView iv_image;
		LinearLayout ll_view;
	}
	
	/**
	 * Only stores the index. The highlight changes on the next getView, so the caller must refresh
	 * the adapter to redraw it.
	 */
	public void setSelectPosition(int position){
		selectPosition = position;
	}
	
}
