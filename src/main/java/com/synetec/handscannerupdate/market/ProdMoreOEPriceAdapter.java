/*
 * Shows one row per ProdMoreOEModel, with its price name and its price prefixed by "¥".
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscannerupdate.mymodle.ProdMoreOEModel;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 多品牌OE号的价格
 */
public class ProdMoreOEPriceAdapter extends BaseAdapter {
	
	Context context;
	/**
	 * Kept by reference, so a caller that changes this list must call notifyDataSetChanged.
	 */
	List<ProdMoreOEModel> mlist;
	
	public ProdMoreOEPriceAdapter(Context context,List<ProdMoreOEModel> mlist){
		this.context = context;
		this.mlist = mlist;
	}
	@Override
	public int getCount() {
		return mlist.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_prod_more_oeprice,null);
			holder.tv_priceName = (TextView) convertView.findViewById(R.id.tv_priceName);
			holder.tv_moreOEPrice = (TextView) convertView.findViewById(R.id.tv_moreOEPrice);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The currency sign is added only here, at display time.
		holder.tv_moreOEPrice.setText("¥" + mlist.get(position).price);
		holder.tv_priceName.setText(mlist.get(position).price_name);
		return convertView;
	}
	
	class  ViewHolder{
		TextView tv_priceName,tv_moreOEPrice;
	}
	
	
}
