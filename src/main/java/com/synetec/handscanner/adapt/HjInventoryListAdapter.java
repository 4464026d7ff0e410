/*
 * Adapts a list of inventory count documents to a list view, one row per document. New row views
 * are inflated once and their child views are kept in a ViewHolder stored as the tag. Each getView
 * call then writes the document number, date, warehouse, quantities, amounts, item count and
 * counter from the row's bean. The book amount is rounded to two decimals when it parses as a
 * number. The check state picks the status label and which of four sections are visible: counted
 * quantity, counted amount, profit/loss quantity and profit/loss amount.
 */
package com.synetec.handscanner.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.model.HjInventoryInformationList;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.math.BigDecimal;
import java.util.List;

public class HjInventoryListAdapter extends BaseAdapter {

	Activity activity;
	List<HjInventoryInformationList> list;

	public HjInventoryListAdapter(Activity activity, List<HjInventoryInformationList> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Uses the position as the id, so ids follow list order, not documents.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		ViewHolder holder = null;

		// The holder is built only for a newly inflated view and is recovered from the tag when a
		// view is recycled.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.view_hj_inventory_list_item, null);
			holder = new ViewHolder();
			holder.tvStatus = (TextView) view.findViewById(R.id.tv_status);
			holder.tvBillseNo = (TextView) view.findViewById(R.id.tv_billse_no);
			holder.tvBillsDate = (TextView) view.findViewById(R.id.tv_bills_date);
			holder.tvEntreport = (TextView) view.findViewById(R.id.tv_entreport);
			holder.tvProfitLoss = (TextView) view.findViewById(R.id.tv_profit_loss);
			holder.tvProfitLossAmount = (TextView) view.findViewById(R.id.tv_profit_loss_amount);
			holder.tvAllCount = (TextView) view.findViewById(R.id.tv_shuliang);
			holder.tvShipCount = (TextView) view.findViewById(R.id.tv_shipanshu);
			holder.tvMoneyCount = (TextView) view.findViewById(R.id.tv_jin_e);
			holder.tvShipMoney = (TextView) view.findViewById(R.id.tv_shipan_money);
			holder.tvPanDPerson = (TextView) view.findViewById(R.id.tv_pandian_person);
			holder.tvModeCount = (TextView) view.findViewById(R.id.tv_pinzhong_count);

			holder.mShipanMoneyLl = view.findViewById(R.id.shipan_moneyllId);
			holder.mShipCountLl = view.findViewById(R.id.shipanLl_Countid);
			holder.mYinkuiMoneyLl = view.findViewById(R.id.yinkui_moneyllId);
			holder.mYinkCountLl = view.findViewById(R.id.yinkuill_CountId);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		HjInventoryInformationList bean = list.get(i);
		holder.tvBillseNo.setText("单号:" + bean.docno);
		// The date line is written only when the date passes StringUtil.isEmpty as non-empty.
		if (!StringUtil.isEmpty(bean.createdate)) {
			holder.tvBillsDate.setText("日期:" + bean.createdate);

		}
		holder.tvEntreport.setText("仓库:" + bean.whname);
		holder.tvProfitLoss.setText(bean.tlqty);

		if (!StringUtil.isEmpty(bean.tlamt)) {
			holder.tvProfitLossAmount.setText(bean.tlamt);
		}

		holder.tvModeCount.setText(bean.details);
		holder.tvPanDPerson.setText(bean.empname);
		holder.tvAllCount.setText("数量:" + bean.tlpaperqty);  //账面数
		holder.tvShipCount.setText(bean.mtlreqlaty);  // 实盘数
		if (!StringUtil.isEmpty(bean.tlpaperamt)) {
			try {
				// Rounds half-up to two places. For example, "12.345" becomes 12.35 and prints
				// "12.35", and "1E+3" prints "1000.00" because toPlainString avoids exponent
				// notation.
				BigDecimal tlpaperamt = new BigDecimal(bean.tlpaperamt).setScale(2, BigDecimal.ROUND_HALF_UP);
				holder.tvMoneyCount.setText("金额:" + tlpaperamt.toPlainString());
			} catch (Exception e) {
				holder.tvMoneyCount.setText("金额:" + bean.tlpaperamt);
			}
		}
		holder.tvShipMoney.setText(bean.tlrealamt);


		/**
		 * 判断盘点状态显示不同 0未盘 1在盘 2已审核
		 */
		if (0d == StringUtil.parseDouble(bean.checkstate)) {
			// No counting has been done yet, so all four counted and profit/loss sections are
			// hidden.
			holder.tvStatus.setText("未盘");
			holder.mShipCountLl.setVisibility(View.GONE);
			holder.mShipanMoneyLl.setVisibility(View.GONE);
			holder.mYinkCountLl.setVisibility(View.GONE);
			holder.mYinkuiMoneyLl.setVisibility(View.GONE);
		} else if (1d == StringUtil.parseDouble(bean.checkstate)) {
			holder.tvStatus.setText("在盘");
			// While counting is in progress, the counted quantity and amount are shown, but
			// profit/loss stays hidden until state 2.
			holder.mShipCountLl.setVisibility(View.VISIBLE);
			holder.mShipanMoneyLl.setVisibility(View.VISIBLE);
			holder.mYinkCountLl.setVisibility(View.GONE);
			holder.mYinkuiMoneyLl.setVisibility(View.GONE);
		} else if (2d == StringUtil.parseDouble(bean.checkstate)) {
			holder.tvStatus.setText("已审");
			holder.mShipCountLl.setVisibility(View.VISIBLE);
			holder.mShipanMoneyLl.setVisibility(View.VISIBLE);
			holder.mYinkCountLl.setVisibility(View.VISIBLE);
			holder.mYinkuiMoneyLl.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * Holds the child views of one inflated row so reuse skips the lookups. The four View fields
	 * are the containers whose visibility the check state toggles.
	 */
	private class ViewHolder {
		TextView tvStatus;
		TextView tvBillseNo;
		TextView tvBillsDate;
		TextView tvEntreport;
		TextView tvProfitLoss;
		TextView tvProfitLossAmount;
		TextView tvAllCount; // 账面数量
		TextView tvShipCount; // 实盘数量
		TextView tvMoneyCount; // 账面金额
		TextView tvShipMoney; // 实盘 金额
		TextView tvPanDPerson; // 盘点人
		TextView tvModeCount;  // 盘点 品种
		View mShipanMoneyLl;   //实盘金额
		View mShipCountLl;  // 实盘数量
		View mYinkuiMoneyLl;  // 盈亏金额
		View mYinkCountLl;   // 盈亏数量
	}

}
