/*
 * Lists ProdMoreOEModel rows (OE number, price, reference name) for a host screen that is either
 * ProdMoreSelectActivity or QpyProdSearchActivity. When the host's tagIsTop is 1, the list
 * collapses to its first row. The "more" icon is shown only for rows that have a MaterialUUID, and
 * tapping it asks the host for further prices.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.ProdMoreOEModel;
import com.synetec.wmsboard.R;

import java.util.List;

public class ProdMoreOEAdapter extends BaseAdapter {
	Context context;
	List<Object> mList;
	public ProdMoreOEAdapter(Context context,List<Object> mList){
		this.context = context;
		this.mList = mList;
		// At most one host field is set; if the context is neither activity, both stay null,
		// getCount returns the full size and the icon tap does nothing.
		if (context instanceof ProdMoreSelectActivity){
			prodMoreSelectActivity = (ProdMoreSelectActivity)context;
		}else if(context instanceof QpyProdSearchActivity){
			qpyProdSearchActivity = (QpyProdSearchActivity)context;
		}
	}
	
	@Override
	public int getCount() {
		// Example: tagIsTop 1 with 5 models gives 1 row; an empty list falls through to size 0.
		if (prodMoreSelectActivity != null && prodMoreSelectActivity.tagIsTop == 1 && mList.size() >= 1){
			return 1;
		}else {
			if(qpyProdSearchActivity != null && qpyProdSearchActivity.tagIsTop == 1 && mList.size() >= 1)
				return 1;
		}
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

	ProdMoreSelectActivity prodMoreSelectActivity;
	QpyProdSearchActivity qpyProdSearchActivity;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_prod_more_oe,null);
			holder.tv_OE = (TextView)convertView.findViewById(R.id.tv_OE);
			holder.tv_price = (TextView)convertView.findViewById(R.id.tv_price);
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			holder.img_more = (ImageView)convertView.findViewById(R.id.img_more);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// mList elements must be ProdMoreOEModel.
		final ProdMoreOEModel prodMoreOEModel = (ProdMoreOEModel) mList.get(position);
		holder.tv_OE.setText(prodMoreOEModel.OE);
		holder.tv_price.setText(prodMoreOEModel.price);
		holder.tv_name.setText(prodMoreOEModel.refname);
		// The icon is hidden without a MaterialUUID because the tap passes that id to
		// getMorePrice.
		if (StringUtil.isEmpty(prodMoreOEModel.MaterialUUID)){
			holder.img_more.setVisibility(View.GONE);
		}else {
			holder.img_more.setVisibility(View.VISIBLE);
		}
		// An empty reference name hides the name view so it takes no space.
		if (StringUtil.isEmpty(prodMoreOEModel.refname)){
			holder.tv_name.setVisibility(View.GONE);
		}else {
			holder.tv_name.setVisibility(View.VISIBLE);
		}
		holder.img_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {  //传materialUUID去查询详情
				if (prodMoreSelectActivity != null){
					prodMoreSelectActivity.getMorePrice(prodMoreOEModel.MaterialUUID,prodMoreOEModel.OE);
				}else if (qpyProdSearchActivity != null){
					qpyProdSearchActivity.getMorePrice(prodMoreOEModel.MaterialUUID,prodMoreOEModel.OE);
				}
			}
		});
		return convertView;
	}
	
	class  ViewHolder{
		TextView tv_OE,tv_price,tv_name;
		ImageView img_more;
	}
}
