/*
 * Shows a grid of name and price pairs, one OtherPrice per cell, and sizes each cell from the
 * parent grid's width. The parent must be a GridView and every list element must be an OtherPrice,
 * because getView casts both.
 */
package com.synetec.handscannerupdate.basis.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscannerupdate.basis.model.OtherPrice;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 报价最新列表的适配器
 */
public class ProdNewPriceAdapter extends BaseAdapter {

	Context context;

	/**
	 * Every element is cast to OtherPrice in getView.
	 */
	List<Object> mList;

	public ProdNewPriceAdapter(Context context, List<Object> mList) {
		this.context = context;
		this.mList = mList;

	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View root, final ViewGroup parent) {

		ViewHolder viewh;

		// Inflates only when nothing is recycled; otherwise the holder comes from the tag.
		if (root == null) {
			viewh = new ViewHolder();
			root = LayoutInflater.from(context).inflate(R.layout.item_prod_newprice, null);

			viewh.tv_name = (TextView) root.findViewById(R.id.tv_name);

			viewh.tv_price = (TextView) root.findViewById(R.id.tv_price);

			root.setTag(viewh);
		} else {

			viewh = (ViewHolder) root.getTag();
		}

		AbsListView.LayoutParams para;
		para = (AbsListView.LayoutParams) root.getLayoutParams();
		// Cell width is (grid width − 12dp) / columns and height is half of that, using integer
		// division: a 732px grid at 3px per dp with 3 columns gives (732 − 36) / 3 = 232 wide and
		// 116 high.
		if (para == null) {
			para = new AbsListView.LayoutParams((parent.getWidth() - LayoutParamentUtils.dip2px(context, 12)) / ((GridView) parent).getNumColumns(), (parent.getWidth()
					- LayoutParamentUtils.dip2px(context, 12))
					/ ((GridView) parent).getNumColumns() / 2);
		} else {
			// A recycled cell keeps its params object, and its size is recomputed in case the grid
			// width changed.
			para.width = (parent.getWidth() - LayoutParamentUtils.dip2px(context, 12)) / ((GridView) parent).getNumColumns();
			para.height = (parent.getWidth() - LayoutParamentUtils.dip2px(context, 12)) / ((GridView) parent).getNumColumns() / 2;
		}
		root.setLayoutParams(para);

		OtherPrice price = (OtherPrice) mList.get(position);
		viewh.tv_name.setText(price.name);
		viewh.tv_price.setText(price.value);

		return root;
	}

	class ViewHolder {
		TextView tv_name, tv_price;

	}

}
