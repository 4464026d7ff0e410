/*
 * Lists telephone top-up records, grouped under month headers. Each row's header is shown only
 * when the row is first or when its createTime differs from the previous record's. The row shows
 * minutes, date, payment type, amount, the month label, and a total parsed from tot. Taps on the
 * row content are passed to RechargeRecordActivity.clickToDetail with the row position, when that
 * activity is the host.
 */
package com.synetec.handscanner.manage.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.manage.ui.RechargeRecordActivity;
import com.synetec.handscanner.model.GetTelephoneTopups;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class RechargeRecordAdapt extends BaseAdapter {
	Context mContext;
	List<GetTelephoneTopups> mList;
	/**
	 * Set only when the context is a RechargeRecordActivity. Otherwise it stays null, and content
	 * clicks do nothing.
	 */
	RechargeRecordActivity rechargeRecordActivity;
	public RechargeRecordAdapt(Context mContext,List<GetTelephoneTopups> list){
		this.mContext=mContext;
		this.mList=list;
		if (mContext instanceof RechargeRecordActivity) {
			rechargeRecordActivity=(RechargeRecordActivity) mContext;
		}
	}
	@Override
	public int getCount() {
		return mList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.view_recharge_record_item, null);
			holder.tvMinute=(TextView)convertView.findViewById(R.id.tv_minute);
			holder.tvDate=(TextView)convertView.findViewById(R.id.tv_date);
			holder.tvPayType=(TextView)convertView.findViewById(R.id.tv_pay_type);
			holder.rlHead=(RelativeLayout)convertView.findViewById(R.id.rl_head);
			holder.tvMoney=(TextView)convertView.findViewById(R.id.tv_money);
			holder.tvCurrentDate=(TextView)convertView.findViewById(R.id.tv_current_date);
			holder.tvTotalMoney=(TextView)convertView.findViewById(R.id.tv_total_money);
			holder.lyContent=(LinearLayout)convertView.findViewById(R.id.ly_content);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		GetTelephoneTopups item=mList.get(position);

		// The first row always shows a header. Later rows compare createTime with the previous
		// item: createTime values A, A, B give header, none, header.
		if (position==0) {
			holder.rlHead.setVisibility(View.VISIBLE);
		}else {
			GetTelephoneTopups lastItem = mList.get(position-1);
			if (StringUtil.isSame(item.createTime, lastItem.createTime)) {
				holder.rlHead.setVisibility(View.GONE);
			}else {
				holder.rlHead.setVisibility(View.VISIBLE);
			}
		}
		
		holder.tvMinute.setText(item.callTime+"分钟");
		holder.tvDate.setText(item.createTime);
		// Codes 1 to 6 map to labels. Any other code sets no text, so a reused row keeps its
		// earlier label.
		if (item.payType==1) {
			holder.tvPayType.setText("支付宝");
		}else if (item.payType==2) {
			holder.tvPayType.setText("微信");
		}else if (item.payType==3) {
			holder.tvPayType.setText("平台赠送");
		}else if (item.payType==4) {
			holder.tvPayType.setText("转账");
		}else if (item.payType==5) {
			holder.tvPayType.setText("现金");
		}else if (item.payType==6) {
			holder.tvPayType.setText("其他");
		}
		
		holder.tvMoney.setText(item.amount+"元");
		// Turns the parsed createTime into a month label. Any parse or format failure leaves the
		// label blank.
		try {
			holder.tvCurrentDate.setText(StringUtil.formatDateMonth(StringUtil.parseDate(item.createTime))+"月");
		} catch (Exception e) {
			holder.tvCurrentDate.setText("");
		}

		// tot is read as "minutes-amount". For example, "120-30" shows 120 minutes and 30 yuan. An
		// empty value, or any split that does not give exactly two parts, shows 0 and 0.
		if (!StringUtil.isEmpty(item.tot)) {
			String[] tots=item.tot.split("-");
			if (tots.length==2) {
				holder.tvTotalMoney.setText("共充值:"+tots[0]+"分钟("+tots[1]+"元)");
			}else{
				holder.tvTotalMoney.setText("共充值:"+0+"分钟("+0+"元)");
			}
		}else{
			holder.tvTotalMoney.setText("共充值:"+0+"分钟("+0+"元)");
		}
		
		// The listener is made again on each bind, so it captures this row's position and not the
		// one from an earlier use of the row.
		holder.lyContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (rechargeRecordActivity!=null) {
					rechargeRecordActivity.clickToDetail(position);
				}
				
			}
		});
		return convertView;
	}
	class ViewHolder{
		RelativeLayout rlHead;//头部
		TextView tvDate;//时间
		TextView tvPayType;//支付方式
		TextView tvMinute;//充值分钟数
		TextView tvCurrentDate; //当前月份
		TextView tvTotalMoney; //共充值
		TextView tvMoney;  //金额
		LinearLayout lyContent;
	}

}
