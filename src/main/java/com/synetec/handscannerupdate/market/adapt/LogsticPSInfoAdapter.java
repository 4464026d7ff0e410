/*
 * Lists the stops of one delivery plan in three layouts chosen by each item's pay_state: "2" for
 * signed, "1" for in delivery, and any other value for not yet delivered. getItemViewType picks
 * the type, and getView inflates or reuses the matching layout and binds that layout's fields. A
 * tap on a row opens LogsticPSInfoCusDetailActivity with a type extra of 1, 2 or 3. Only
 * not-yet-delivered rows also pass the item itself to that activity.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.LogsticPSInfoCusDetailActivity;
import com.synetec.handscannerupdate.mymodle.PlanListInfoModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class LogsticPSInfoAdapter extends BaseAdapter{

	/**
	 * These values also serve as view type ids, so they must stay between 0 and getViewTypeCount()
	 * - 1.
	 */
	final int TYPE_1 = 0;// 已签
	final int TYPE_2 = 1; // 现在配送
	final int TYPE_3 = 2; // 未配送

	Context context;
	/**
	 * Each element is cast to PlanListInfoModle, so the list must hold only that type.
	 */
	List<Object> mList;
	public LogsticPSInfoAdapter(Context context,List<Object> mList){
		this.context=context;
		this.mList=mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		//需要分多少种布局
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		//每个item的类型 根据当前的position返回相应的布局
		PlanListInfoModle item=(PlanListInfoModle)mList.get(position);
		// Compared through StringUtil.isSame; any value other than "2" or "1" falls through to the
		// not-yet-delivered type.
		if(StringUtil.isSame(item.pay_state,"2")){
			return TYPE_1 ;
		}else if(StringUtil.isSame(item.pay_state,"1")){
			return TYPE_2 ;
		}
		return TYPE_3 ;
	}
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {

		// The type is worked out once and then used both to pick a layout and to bind, so the two
		// always match.
		int type=getItemViewType(position);
		ViewHolder holder = null ;
		// Each type inflates its own layout and fills only that layout's fields; the other holder
		// fields stay null.
		if(view==null){
			switch (type){
				case TYPE_1:
					holder=new ViewHolder();
					view=LayoutInflater.from(context).inflate(R.layout.item_logsticpsinfo_yet, null);
					holder.lr_yet=(LinearLayout) view.findViewById(R.id.lr_yet);
					holder.v_yet = (View)view.findViewById(R.id.v_yet);
					holder.tv_order_yet=(TextView)view.findViewById(R.id.tv_order_yet);
					holder.tv_name_yet=(TextView)view.findViewById(R.id.tv_name_yet);
					holder.tv_time_yet=(TextView)view.findViewById(R.id.tv_time_yet);
					view.setTag(holder);
					break;
				case TYPE_2:
					holder=new ViewHolder();
					view=LayoutInflater.from(context).inflate(R.layout.item_logsticpsinfo_now, null);

					holder.v_now = (View)view.findViewById(R.id.v_now);
					holder.tv_order_now=(TextView)view.findViewById(R.id.tv_order_now);
					holder.tv_name_now=(TextView)view.findViewById(R.id.tv_name_now);
					holder.tv_adress_now=(TextView)view.findViewById(R.id.tv_adress_now);
					holder.img_adress_now=(ImageView)view.findViewById(R.id.img_adress_now);
					holder.tv_cusName_now=(TextView)view.findViewById(R.id.tv_cusName_now);
					holder.img_tel_now=(ImageView)view.findViewById(R.id.img_tel_now);
					holder.tv_carGoNum_now=(TextView)view.findViewById(R.id.tv_carGoNum_now);
					holder.tv_receivable_now=(TextView)view.findViewById(R.id.tv_receivable_now);
					holder.tv_remark_now=(TextView)view.findViewById(R.id.tv_remark_now);
					holder.tv_return_now=(TextView)view.findViewById(R.id.tv_return_now);
					holder.tv_details_now=(TextView)view.findViewById(R.id.tv_details_now);
					holder.tv_ok_now=(TextView)view.findViewById(R.id.tv_ok_now);
					view.setTag(holder);
					break;
				case TYPE_3:
					holder=new ViewHolder();
					view=LayoutInflater.from(context).inflate(R.layout.item_logsticpsinfo_noyet, null);
					holder.lr_drag=(LinearLayout)view.findViewById(R.id.lr_drag);
					holder.lr_noyet=(LinearLayout)view.findViewById(R.id.lr_noyet);
					holder.v_noyet = (View)view.findViewById(R.id.v_noyet);
					holder.tv_order_noyet=(TextView)view.findViewById(R.id.tv_order_noyet);
					holder.tv_name_noyet=(TextView)view.findViewById(R.id.tv_name_noyet);
					holder.tv_adress_noyet=(TextView)view.findViewById(R.id.tv_adress_noyet);
					view.setTag(holder);
					break;
			}
		}else{
			// The list view only hands back a recycled view from a row of the same type, so its
			// tag already holds a holder with that type's fields.
			switch (type){
				case TYPE_1:
					holder=(ViewHolder)view.getTag();
					break;
				case TYPE_2:
					holder=(ViewHolder)view.getTag();
					break;
				case TYPE_3:
					holder=(ViewHolder)view.getTag();
					break;
			}
		}
		// Final so that the click listeners below can capture it.
		final PlanListInfoModle planListInfoModle = (PlanListInfoModle) mList.get(position);
		switch (type){
			case TYPE_1:
				holder.tv_order_yet.setText(planListInfoModle.carorder);   //单号
				holder.tv_name_yet.setText(planListInfoModle.cust_name); //客户名称
				holder.tv_time_yet.setText("送达 "+planListInfoModle.pay_date); //送达时间
				// The listener is set again on every bind, so a reused row always acts for the
				// item it now shows.
				holder.lr_yet.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context,LogsticPSInfoCusDetailActivity.class);
						// Only the type is sent; no stop data is attached for signed rows.
						intent.putExtra("type",1);
						context.startActivity(intent);
					}
				});
				break;
			case TYPE_2:
				holder.tv_order_now.setText(planListInfoModle.carorder); //单号
				holder.tv_name_now.setText(planListInfoModle.cust_name); //客户名称
				holder.tv_adress_now.setText(planListInfoModle.address); //客户地址
				// Joins linkman and tel with a comma, e.g. "X,123".
				holder.tv_cusName_now.setText(planListInfoModle.linkman+","+planListInfoModle.tel);  //联系人
				// e.g. sum_details 3 and sum_qty 12 give "货品:3项12件".
				holder.tv_carGoNum_now.setText("货品:"+planListInfoModle.sum_details+"项"+planListInfoModle.sum_qty+"件"); //货品
				holder.tv_receivable_now.setText("应收:"+planListInfoModle.tlamt); //应收金额
				holder.tv_remark_now.setText("备注:"+planListInfoModle.remarks); //备注
				holder.tv_details_now.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Like the signed rows, in-delivery rows send only the type, here 2, and
						// start from the details label rather than from the whole row.
						Intent intent = new Intent(context,LogsticPSInfoCusDetailActivity.class);
						intent.putExtra("type",2);
						context.startActivity(intent);
					}
				});
				break;
			case TYPE_3:
				// The drag handle is hidden on every not-yet-delivered row.
				holder.lr_drag.setVisibility(View.GONE);
				holder.tv_order_noyet.setText(planListInfoModle.carorder);  //单号
				holder.tv_name_noyet.setText(planListInfoModle.cust_name); // 客户名称
				holder.tv_adress_noyet.setText(planListInfoModle.address);// 客户地址
				holder.lr_noyet.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context,LogsticPSInfoCusDetailActivity.class);
						intent.putExtra("type",3);
						// Only this type passes the item along with the type; putExtra takes it,
						// so PlanListInfoModle is Serializable or Parcelable.
						intent.putExtra("planListInfoModle",planListInfoModle);
						context.startActivity(intent);
					}
				});
				break;
		}
		return view;
	}
	/**
	 * One holder class serves all three layouts, and each layout fills only its own group of
	 * fields.
	 */
	class ViewHolder{
//		已送达
		LinearLayout lr_yet;
		View v_yet ;
		TextView tv_order_yet;
		TextView tv_name_yet;
		TextView tv_time_yet;
//		等待配送
		LinearLayout lr_noyet;
		View v_noyet ;
		TextView tv_order_noyet;
		TextView tv_name_noyet;
		TextView tv_adress_noyet;
		LinearLayout lr_drag;   //拖拽
//		正在配送
		View v_now;
		TextView tv_order_now;
		TextView tv_name_now;
		TextView tv_adress_now;
		ImageView img_adress_now;
		TextView tv_cusName_now;
		ImageView img_tel_now;
		TextView tv_carGoNum_now;
		TextView tv_receivable_now;
		TextView tv_remark_now;
		TextView tv_return_now;
		TextView tv_details_now;
		TextView tv_ok_now;

	}

}
