/*
 * Binds today's collected sales to item_today_order rows through a ViewHolder. Each row shows the
 * customer name, document number and date as given, and the amount goes through parseEmptyPrice.
 * BaseListAdapter supplies the context and the dataList read in getView.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.CashierOrderBean;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * Rows of today's collected sales (今日账单): customer, document number, date and the amount
 * collected.
 */
public class TodayOrderAdapter extends BaseListAdapter<CashierOrderBean> {

	public TodayOrderAdapter(Context context, List<CashierOrderBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The null parent means the layout params on the item root are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_today_order, null);
			holder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
			holder.tv_docno = (TextView) convertView.findViewById(R.id.tv_docno);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CashierOrderBean bean = dataList.get(position);
		holder.tv_company_name.setText(StringUtil.parseEmpty(bean.cust_name));
		holder.tv_docno.setText(StringUtil.parseEmpty(bean.docno));
		holder.tv_time.setText(StringUtil.parseEmpty(bean.dates));
		// balanced_money is preferred and autamt is used only when it is empty. For example,
		// balanced_money "" and autamt "120" render parseEmptyPrice("120").
		holder.tv_price.setText(StringUtil.parseEmptyPrice(StringUtil.isEmpty(bean.balanced_money) ? bean.autamt : bean.balanced_money));
		return convertView;
	}

	class ViewHolder {
		TextView tv_company_name, tv_docno, tv_time, tv_price;
	}
}
