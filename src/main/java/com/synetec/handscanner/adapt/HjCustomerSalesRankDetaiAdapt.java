/*
 * Binds customer sales-rank rows, each a map, to view_customer_sales_rank_detail_item. getView
 * recycles rows through the Viewholder stored in the row tag. It shows the customer name and
 * margin rate as given, and formats the amount, cost and profit as "￥" plus two decimals. Money
 * text that does not parse as a number is shown raw instead.
 */
package com.synetec.handscanner.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class HjCustomerSalesRankDetaiAdapt extends BaseAdapter {

	List<Map<String, Object>> list;
	Activity activity;
	public HjCustomerSalesRankDetaiAdapt(Activity activity, List<Map<String, Object>> list) {
		this.activity = activity;
		this.list = list;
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
		// Position doubles as the id, so ids shift when rows are inserted or removed.
		return position;
	}
	
	int selectPosition = 0;
	public void selectPosition(int position){
		selectPosition = position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		// Only a freshly inflated row looks up its five views; recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_customer_sales_rank_detail_item, null);
			viewholder.tvCustomName = (TextView)convertView.findViewById(R.id.tv_custom_name);
			viewholder.tvAmountMoney = (TextView)convertView.findViewById(R.id.tv_amount_money);
			viewholder.tvCost = (TextView)convertView.findViewById(R.id.tv_cost);
			viewholder.tvGrossProfit = (TextView)convertView.findViewById(R.id.tv_gross_profit);
			viewholder.tvGrossMargin = (TextView)convertView.findViewById(R.id.tv_gross_margin);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		
		Map map = list.get(position);
		// Every field is cleared when its value is missing, so a recycled row does not keep its
		// old text.
		if (!StringUtil.isEmpty(map.get("customername"))) {
			viewholder.tvCustomName.setText(map.get("customername").toString());
		} else {
			viewholder.tvCustomName.setText("");
		}
		
		if (!StringUtil.isEmpty(map.get("autamt")) && !StringUtil.isEmpty(map.get("autamt"))) {
			// Trimming lets a whitespace-only value that passed the outer check land in the ￥0.00
			// branch.
			String autamt = map.get("autamt").toString().trim();
			if (StringUtil.isEmpty(autamt)) {
				viewholder.tvAmountMoney.setText("￥0.00");
			}else {
				// A non-numeric string is shown unchanged instead of failing the row.
				try {
					BigDecimal bigDecimal=new BigDecimal(autamt);
					// Rounds half up to two places: "12.345" becomes 12.35 and "7" becomes 7.00;
					// toPlainString turns "1E+3" into 1000.00 instead of scientific notation.
					bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
					viewholder.tvAmountMoney.setText("￥"+bigDecimal.toPlainString());
				} catch (NumberFormatException e) {
					viewholder.tvAmountMoney.setText(autamt);
				}
			}
		} else {
			viewholder.tvAmountMoney.setText("");
		}
		
		if (!StringUtil.isEmpty(map.get("tlfamt")) && !StringUtil.isEmpty(map.get("tlfamt"))) {
			String tlfamt = map.get("tlfamt").toString().trim();
			if (StringUtil.isEmpty(tlfamt)) {
				viewholder.tvCost.setText("￥0.00");
			}else {
				try {
					// Same rounding as the amount; half-up rounds away from zero, so "-3.005"
					// becomes -3.01.
					BigDecimal bigDecimal=new BigDecimal(tlfamt);
					bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
					viewholder.tvCost.setText("￥"+bigDecimal.toPlainString());
				} catch (NumberFormatException e) {
					viewholder.tvCost.setText(tlfamt);
				}
			}
		} else {
			viewholder.tvCost.setText("");
		}
		
		if (!StringUtil.isEmpty(map.get("profit")) && !StringUtil.isEmpty(map.get("profit"))) {
			String profit = map.get("profit").toString().trim();
			if (StringUtil.isEmpty(profit)) {
				viewholder.tvGrossProfit.setText("￥0.00");
			}else {
				try {
					BigDecimal bigDecimal=new BigDecimal(profit);
					bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
					viewholder.tvGrossProfit.setText("￥"+bigDecimal.toPlainString());
				} catch (NumberFormatException e) {
					viewholder.tvGrossProfit.setText(profit);
				}
			}
		} else {
			viewholder.tvGrossProfit.setText("");
		}
		
		// The margin rate is shown as received, without rounding or a currency sign.
		if (!StringUtil.isEmpty(map.get("mlrate"))) {
			viewholder.tvGrossMargin.setText(map.get("mlrate").toString());
		} else {
			viewholder.tvGrossMargin.setText("");
		}
		
		return convertView;
	}
	
	/**
	 * Holds the five text views found once when the row is inflated.
	 */
	class Viewholder {
		TextView tvCustomName,tvAmountMoney, tvCost, tvGrossProfit, tvGrossMargin;
	}

}
