/*
 * Renders unsettled orders as rows, showing the customer name and separator line only on the first
 * row of each run of equal customerid values. Tapping a row toggles its isSelected flag. A new
 * selection is refused while an order of another customer is selected, so every selected order
 * shares one customer. The adapter keeps a running count and amount of the selection, seeded
 * through setSize and setPrice, and reports both to the ItemSelectChange listener after each
 * toggle. getSelect returns the selected beans in list order.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.CashierOrderBean;
import com.synetec.wmsboard.R;

import java.util.ArrayList;

public class UnBalancedSalesAdapter extends BaseListAdapter{
	/**
	 * Running count and total of the selected orders. They are updated only while a listener is
	 * set and are never recomputed from the list, so values seeded through setSize and setPrice
	 * stay the base for later toggles.
	 */
	private int size=0;
	private String price="0.0";
	private ItemSelectChange listener;
 

	public UnBalancedSalesAdapter(Context context, ArrayList list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView= LayoutInflater.from(mContext).inflate(R.layout.item_unbalanced_sale, null);
			holder.tv_company_name=(TextView) convertView.findViewById(R.id.tv_company_name);
			holder.tv_docno=(TextView) convertView.findViewById(R.id.tv_docno);
			holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
			holder.iv_selected=(ImageView) convertView.findViewById(R.id.iv_selected);
			holder.view_line=(View) convertView.findViewById(R.id.view_line);
			holder.ll= convertView.findViewById(R.id.ll);
			holder.ll.setOnClickListener(holder.click= new MyOnItemClick());
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// A recycled view keeps the same listener, so its position is refreshed on every bind;
		// otherwise a tap would act on the row the view showed before.
		holder.click.position=position;
		CashierOrderBean bean=(CashierOrderBean) dataList.get(position);
		if(bean.isSelected){
			holder.iv_selected.setVisibility(View.VISIBLE);
		}else{
			holder.iv_selected.setVisibility(View.INVISIBLE);
		}
		// Hides the header when this order's customer equals the previous row's. For example, with
		// customerids A, A, B, rows 0 and 2 show the name and row 1 does not. The grouping relies
		// on orders of one customer being adjacent in the list.
		if(position!=0&&bean.customerid.equals(((CashierOrderBean) dataList.get(position-1)).customerid)){
			holder.tv_company_name.setVisibility(View.GONE);
			holder.view_line.setVisibility(View.GONE);
		}else{
			holder.tv_company_name.setVisibility(View.VISIBLE);
			holder.view_line.setVisibility(View.VISIBLE);
			holder.tv_company_name.setText(StringUtil.parseEmpty(bean.cust_name));
		}
		holder.tv_docno.setText(StringUtil.parseEmpty(bean.docno));
		holder.tv_time.setText(StringUtil.parseEmpty(bean.dates));
		holder.tv_price.setText(StringUtil.parseEmptyPrice(bean.un_balanced_money));
		return convertView;
	}
	class ViewHolder{
		TextView tv_company_name,tv_docno,tv_time,tv_price;
		ImageView iv_selected;
		View view_line,ll;
		MyOnItemClick click;
	}
	class MyOnItemClick implements View.OnClickListener{
		int position;
		@Override
		public void onClick(View v) {
			CashierOrderBean bean=(CashierOrderBean) dataList.get(position);
			CashierOrderBean bean1=null;
			// Only a new selection is checked, because deselecting leaves bean1 null and always
			// passes. The first selected bean found stands for the whole selection, since all
			// selected beans share a customer.
			if(!bean.isSelected){
				for(int i=0;dataList!=null&&i<dataList.size();i++){
					if(((CashierOrderBean)dataList.get(i)).isSelected){
						bean1=(CashierOrderBean) dataList.get(i);
						break;
					}
				}
			}
			// Shows a toast asking for orders of the same customer and returns without changing
			// the selection or the totals.
			if(bean1!=null&&!StringUtil.isSame(bean.customerid, bean1.customerid)){
				ToastUtil.showToast("请选择相同客户的订单");
				return;
			}
			bean.isSelected=!bean.isSelected;
			notifyDataSetChanged();
			if(listener!=null){
				// Adds or subtracts this order's un_balanced_money on the string total through
				// MyDoubleUtils, matching the toggle just made, then passes the new count and
				// total to the listener.
				if(bean.isSelected){
					size+=1;
					price= MyDoubleUtils.add(price,bean.un_balanced_money);
				}else{
					size-=1;
					price=MyDoubleUtils.sub(price, bean.un_balanced_money);
				} 
				listener.itemSelectChange(size, price);
			}
		}
		
	}
	public void setSize(int size) {
		this.size = size;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setSelectChange(ItemSelectChange listener) {
		this.listener=listener;
	}
	public static interface ItemSelectChange {
		public void itemSelectChange(int size,String price);
	}
	public ArrayList<CashierOrderBean> getSelect() {
		ArrayList<CashierOrderBean> selectList=new ArrayList<CashierOrderBean>();
		for(int i=0;dataList!=null&&i<dataList.size();i++){
			CashierOrderBean bean=(CashierOrderBean) dataList.get(i);
			if(bean.isSelected){
				selectList.add(bean);
			}
		}
		return selectList;
	}
}
