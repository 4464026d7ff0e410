/*
 * Renders payment records as rows showing a serial number, date, pay status, user count, duration,
 * validity, cost, discount and amount paid. paystate picks the status text: 1 is paid, 2 is a
 * payment error and anything else is unpaid. Only unpaid rows show the go-pay and
 * alter-configuration buttons. Go-pay opens SettledPayActivity with the record's id and amount,
 * and alter-configuration starts PurchaseSetActivity for a result with request code 99, which
 * comes back to the hosting PayMentRecordActivity.
 */
package com.synetec.handscanner.manage.adapt;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.manage.ui.PayMentRecordActivity;
import com.synetec.handscanner.manage.ui.PurchaseSetActivity;
import com.synetec.handscanner.manage.ui.SettledPayActivity;
import com.synetec.handscanner.model.GetAppPayInfo;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 充值记录适配
 * 
 */
public class PayMentRecordAdapt extends BaseAdapter {
	/**
	 * The constructor casts its Context to PayMentRecordActivity, so any other context throws
	 * ClassCastException; the activity type is needed to start PurchaseSetActivity for a result.
	 */
	PayMentRecordActivity mContext;
	List<GetAppPayInfo> mList;
	public PayMentRecordAdapt(Context context,List<GetAppPayInfo> mList){
		mContext = (PayMentRecordActivity) context;
		this.mList = mList;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_payment_record_item, null);
			holder.tvFlowNo = (TextView) convertView.findViewById(R.id.tv_flow_no);
			holder.tvCreateDate = (TextView) convertView.findViewById(R.id.tv_create_date);
			holder.tvPayStatus = (TextView) convertView.findViewById(R.id.tv_pay_status);
			holder.tvCountPeople = (TextView) convertView.findViewById(R.id.tv_count_people);
			holder.tvTimeLength = (TextView) convertView.findViewById(R.id.tv_time_length);
			holder.tvValidate = (TextView) convertView.findViewById(R.id.tv_validate);
			holder.tvConfigurationCost = (TextView) convertView.findViewById(R.id.tv_configuration_cost);
			holder.tvDiscount = (TextView) convertView.findViewById(R.id.tv_discount);
			holder.tvPay = (TextView) convertView.findViewById(R.id.tv_pay);
			holder.tvAlterConfiguration = (TextView) convertView.findViewById(R.id.tv_alter_configuration);
			holder.tvGoPay = (TextView) convertView.findViewById(R.id.tv_go_pay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final GetAppPayInfo getAppPayInfo = mList.get(position);
		holder.tvFlowNo.setText(getAppPayInfo.docno);
		holder.tvCreateDate.setText(StringUtil.format(StringUtil.parseDate2(getAppPayInfo.createdate)));
		// Each branch sets both button visibilities, so a recycled row that showed an unpaid
		// record does not keep its buttons for a paid or failed one.
		if(getAppPayInfo.paystate==1){
			holder.tvPayStatus.setText("已支付");
			holder.tvGoPay.setVisibility(View.GONE);	
			holder.tvAlterConfiguration.setVisibility(View.GONE);
		}else if(getAppPayInfo.paystate==2){
			holder.tvPayStatus.setText("支付异常");
			holder.tvGoPay.setVisibility(View.GONE);	
			holder.tvAlterConfiguration.setVisibility(View.GONE);
		}else{
			holder.tvPayStatus.setText("未支付");
			holder.tvGoPay.setVisibility(View.VISIBLE);	
			holder.tvAlterConfiguration.setVisibility(View.VISIBLE);
		}
		
		// The listener is rebuilt on each bind so it captures this row's record and not the one a
		// recycled view showed before.
		holder.tvGoPay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SettledPayActivity.class);
				intent.putExtra("isopen", 4);
				// The id is sent as a String by concatenating it with an empty string, while
				// payamt is put into the extra with its own type.
				intent.putExtra("buy_id", "" + getAppPayInfo.id);
				intent.putExtra("payamt", getAppPayInfo.payamt);
				mContext.startActivity(intent);
			}
		});
		
		holder.tvAlterConfiguration.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,PurchaseSetActivity.class);
				// Request code 99 identifies this launch when the result reaches the activity's
				// onActivityResult.
				mContext.startActivityForResult(intent,99);
			}
		});
		// usernumber gets the 人 suffix, and buydata gets the 年 suffix after subZeroAndDot; for
		// example, a usernumber of 5 shows as 5人.
		holder.tvCountPeople.setText(getAppPayInfo.usernumber+"人");
		holder.tvTimeLength.setText(StringUtil.subZeroAndDot(getAppPayInfo.buydata)+"年");
		holder.tvValidate.setText(getAppPayInfo.validity_period_range);
		holder.tvConfigurationCost.setText(StringUtil.subZeroAndDot(getAppPayInfo.originalamt));
		holder.tvDiscount.setText(getAppPayInfo.facevalue);
		holder.tvPay.setText(""+ getAppPayInfo.payamt);
		
		
		return convertView;
	}

	class ViewHolder {
		TextView tvFlowNo;//流水号
		TextView tvCreateDate;//日期
		TextView tvPayStatus;//支付状态
		TextView tvCountPeople;//客户数量
		TextView tvTimeLength;//时间长度
		TextView tvValidate;//有效期
		TextView tvConfigurationCost;//配置费用
		TextView tvDiscount;//优惠
		TextView tvPay;//支付
		TextView tvAlterConfiguration;//修改配置
		TextView tvGoPay;//去支付

	}
}
