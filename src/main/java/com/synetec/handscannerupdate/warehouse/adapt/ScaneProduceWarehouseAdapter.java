/*
 * Lists ScanProduce entries as rows that show the warehouse name and, when present, a document
 * number, with a check mark on one chosen row. The caller picks that row by setting the public
 * selectCurrentPosition field and refreshing the adapter. Every bind sets the mark's visibility,
 * so recycled rows never carry a stale mark.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.warehouse.model.ScanProduce;
import com.synetec.wmsboard.R;

import java.util.List;

public class ScaneProduceWarehouseAdapter extends BaseAdapter {
	Context context;
	List<ScanProduce> mList;

	public ScaneProduceWarehouseAdapter(Context context, List<ScanProduce> mList){
		this.context=context;
		this.mList=mList;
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
	/**
	 * -1 means no row is marked. After changing it, the caller must call notifyDataSetChanged for
	 * visible rows to update. For example, a value of 2 marks only the third row.
	 */
	public int selectCurrentPosition=-1;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder2();
			convertView =  LayoutInflater.from(context).inflate(R.layout.item_saomacang, null);
			viewholder.select=(ImageView)convertView.findViewById(R.id.select);
			viewholder.cangName=(TextView)convertView.findViewById(R.id.cangName);
			viewholder.keyong=(TextView)convertView.findViewById(R.id.keyong);

			convertView.setTag(viewholder);
		} else {
			viewholder=(ViewHolder2)convertView.getTag();
		}
		// Visibility is set in both branches, because a recycled row may have been the marked one.
		if(selectCurrentPosition==position){
			viewholder.select.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the mark's space, so warehouse names stay aligned whether or not a
			// row is selected.
			viewholder.select.setVisibility(View.INVISIBLE);
		}

		final ScanProduce production=mList.get(position);
		viewholder.cangName.setText(production.storeName);

		// The document line appears only when refdocno is non-empty. Otherwise it is set to GONE,
		// which removes its space from the row.
		if(!StringUtil.isEmpty(production.refdocno)){
			viewholder.keyong.setVisibility(View.VISIBLE);
			viewholder.keyong.setText("单号："+ production.refdocno);
		}else{
			viewholder.keyong.setVisibility(View.GONE);
		}

		return convertView;
	}
	class ViewHolder2{
		ImageView select;
		TextView cangName;//仓库
		TextView keyong;
	}
}
