/*
 * Binds each delivery plan to a summary row: route, vehicle and driver, order number, courier, and
 * two progress bars. One bar shows stops delivered out of customers, the other money collected out
 * of recssamt. Numeric fields arrive as strings and go through MyIntegerUtils.parseDouble before
 * any division. Each row shows either the progress blocks or a pending summary, depending on
 * whether any stop has been delivered.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.PlanListModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class LogsticPSAdapter extends BaseAdapter{

	Context context;
	/**
	 * Every element is cast to PlanListModle in getView, so the list must hold only that type.
	 */
	List<Object> mList;
	public LogsticPSAdapter(Context context,List<Object> mList){
		this.context=context;
		this.mList=mList;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		if(view==null){
			holder=new ViewHolder();
			view=LayoutInflater.from(context).inflate(R.layout.item_logsticps, null);
			
			holder.tv_circuit=(TextView)view.findViewById(R.id.tv_circuit);
			holder.tv_carNumsName=(TextView)view.findViewById(R.id.tv_carNumsName);
			holder.tv_docno=(TextView)view.findViewById(R.id.tv_docno);
			holder.tv_man=(TextView)view.findViewById(R.id.tv_man);
			
			holder.pg_yetDistributionNums=(ProgressBar)view.findViewById(R.id.pg_yetDistributionNums);
			holder.tv_yetDistributionNums=(TextView)view.findViewById(R.id.tv_yetDistributionNums);
			holder.tv_nullDistributionNums=(TextView)view.findViewById(R.id.tv_nullDistributionNums);
			holder.tv_cusNums=(TextView)view.findViewById(R.id.tv_cusNums);
			holder.pg_collectionMoney=(ProgressBar)view.findViewById(R.id.pg_collectionMoney);
			holder.tv_collectionMoney=(TextView)view.findViewById(R.id.tv_collectionMoney);
			holder.tv_receivableMoney=(TextView)view.findViewById(R.id.tv_receivableMoney);
			holder.lr_yetDistributionNums = (LinearLayout)view.findViewById(R.id.lr_yetDistributionNums);
			holder.lr_collectionMoney=(LinearLayout)view.findViewById(R.id.lr_collectionMoney);
			holder.lr_nullDistributionNums=(LinearLayout)view.findViewById(R.id.lr_nullDistributionNums);

			view.setTag(holder);
		}else{
			holder=(ViewHolder)view.getTag();
		}

		PlanListModle item = (PlanListModle) mList.get(position);

		holder.tv_circuit.setText(item.routename);
		// The driver name is added in brackets only when it is present; e.g. carno "A1" and
		// drivername "B" give "A1 [B]".
		holder.tv_carNumsName.setText(item.carno +(StringUtil.isEmpty(item.drivername)?"":" ["+item.drivername+"]"));
		// The string resource is a format with three slots, filled with the label prefix, the
		// document number and the closing bracket; the result is then parsed as HTML.
		holder.tv_docno.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_logis_PSList), "配送单号[",item.docno, "]")));
		holder.tv_man.setText("配送员["+item.empname+","+item.mobile+"]");

		holder.tv_yetDistributionNums.setText("已配送"+item.comlate_count+"家");
		holder.tv_nullDistributionNums.setText("待配送,客户"+item.detials+"家,应收账"+item.tlamt);
		holder.tv_cusNums.setText("客户"+item.detials+"家");
		holder.tv_collectionMoney.setText("实收"+item.amt+"元");
		holder.tv_receivableMoney.setText("应收"+item.tlamt+"元");

		// Delivered stops over customers as a truncated percentage: 3 of 8 gives 0.375 and a
		// progress of 37. A zero customer count skips the division and shows 0.
		if(MyIntegerUtils.parseDouble(item.detials)!=0){
			double progress=MyIntegerUtils.parseDouble(item.comlate_count)/MyIntegerUtils.parseDouble(item.detials);
			holder.pg_yetDistributionNums.setProgress((int)(progress*100));
		}else{
			holder.pg_yetDistributionNums.setProgress(0);
		}
		// Collected amount over recssamt, guarded the same way; amt 150 and recssamt 200 give 75.
		if(MyIntegerUtils.parseDouble(item.recssamt)!=0){
			double progressmoney=MyIntegerUtils.parseDouble(item.amt)/MyIntegerUtils.parseDouble(item.recssamt);
			holder.pg_collectionMoney.setProgress((int)(progressmoney*100));
		}else {
			holder.pg_collectionMoney.setProgress(0);
		}

		// With nothing delivered, only the pending summary shows; once at least one stop is done,
		// the two progress blocks take its place. All three visibilities are set on every bind
		// because the row view may be recycled.
		if(MyIntegerUtils.parseDouble(item.comlate_count)<=0){
			holder.lr_yetDistributionNums.setVisibility(View.GONE);
			holder.lr_collectionMoney.setVisibility(View.GONE);
			holder.lr_nullDistributionNums.setVisibility(View.VISIBLE);
		}else {
			holder.lr_yetDistributionNums.setVisibility(View.VISIBLE);
			holder.lr_collectionMoney.setVisibility(View.VISIBLE);
			holder.lr_nullDistributionNums.setVisibility(View.GONE);
		}

		return view;
	}
	class ViewHolder{
		TextView tv_circuit;
		TextView tv_carNumsName;
		TextView tv_docno;
		TextView tv_man;
		
		ProgressBar pg_yetDistributionNums;
		TextView tv_yetDistributionNums;
		TextView tv_nullDistributionNums;
		TextView tv_cusNums;
		ProgressBar pg_collectionMoney;
		TextView tv_collectionMoney;
		TextView tv_receivableMoney;

		LinearLayout lr_yetDistributionNums;
		LinearLayout lr_collectionMoney;
		LinearLayout lr_nullDistributionNums;
	}

}
