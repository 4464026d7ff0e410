package com.synetec.handscanner.manage.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the withdrawn cash list (AccountManageAction.GetWithdrawCash): amount, time and who
 * handled it. The list is held by reference; the screen refills it and calls notifyDataSetChanged.
 */
public class WithoutMoneyAdapt extends BaseAdapter {
	Context context;
	List<Map<String, Object>> list;

	public WithoutMoneyAdapt(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list is held by reference and must not be null.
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
		if (convertView == null) {
			holder = new Viewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.view_without_money_item, null);
			holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tvHandler = (TextView) convertView.findViewById(R.id.tv_handler);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		Map<String, Object> item = list.get(position);
		// A present amount gets the yuan sign, so "12.50" shows as "￥12.50".
		String money = StringUtil.getMapValue(item, "trans_amt");
		// The seeded empty row shows no amount rather than a bare currency sign.
		holder.tvMoney.setText(StringUtil.isEmpty(money) ? "" : "￥" + money);
		// Date and handler are set on every bind, so a recycled row keeps nothing from its
		// previous position.
		holder.tvDate.setText(StringUtil.getMapValue(item, "createtime"));
		holder.tvHandler.setText(StringUtil.getMapValue(item, "handler"));
		return convertView;
	}

	class Viewholder {
		TextView tvMoney;
		TextView tvDate;
		TextView tvHandler;
	}
}
