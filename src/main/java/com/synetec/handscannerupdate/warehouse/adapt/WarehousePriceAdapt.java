/*
 * Fills a list of name and price rows from the popupwindow1_markcat layout, one row per list
 * entry. Only ProductPriceInfo entries are bound. Entries of any other type leave a new row with
 * its inflated text, or a recycled row with the text of the row it showed before.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscannerupdate.warehouse.model.ProductPriceInfo;
import com.synetec.wmsboard.R;

import java.util.List;

public class WarehousePriceAdapt extends BaseAdapter {
	private List<Object> mList;
	private Context context;


	public WarehousePriceAdapt(Context context, List<Object> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Holds the two text views so recycled rows skip the lookups.
	 */
	class ViewHolder1 {
		TextView baojia;
		TextView jiageMoney;


	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder1 holder;

		if (view == null) {
			holder = new ViewHolder1();
			view = LayoutInflater.from(context).inflate(
					R.layout.popupwindow1_markcat, null);
			holder.baojia = (TextView) view.findViewById(R.id.baojia);
			holder.jiageMoney = (TextView) view.findViewById(R.id.jiageMoney);
			view.setTag(holder);
		} else {
			holder = (ViewHolder1) view.getTag();
		}

		Object obj = mList.get(position);
		
		
		// The type check means mixed lists cannot throw here, but a row for an unrecognised entry
		// is not cleared.
		if (obj instanceof ProductPriceInfo) {
			ProductPriceInfo item = (ProductPriceInfo) obj;
			
			holder.baojia.setText(item.name);
			holder.jiageMoney.setText(item.price);
			
		}

		

		return view;

	}

}
