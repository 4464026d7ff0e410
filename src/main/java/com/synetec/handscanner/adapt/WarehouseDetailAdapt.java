/*
 * Binds stock-out detail records to list rows for the given activity. The row layout is inflated
 * only when no recycled view is passed in, and the row's views are cached in a holder kept as the
 * view's tag. Each record's fields go straight into text views. The row background shows whether
 * the picked quantity already matches the ordered quantity. The list is held by reference, so
 * later changes to it appear when the list view refreshes.
 */
package com.synetec.handscanner.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.model.GetStockOutDetailInfoList;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class WarehouseDetailAdapt extends BaseAdapter {
	Activity activity;
	List<GetStockOutDetailInfoList> list;
	public WarehouseDetailAdapt(Activity activity,List<GetStockOutDetailInfoList> list) {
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
		// The row position doubles as the item id, so ids are not stable when rows are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder=null;
		if(convertView==null){
			viewholder=new Viewholder();
			convertView=LayoutInflater.from(activity).inflate(R.layout.view_warehouse_detail_item, null);
			viewholder.tvNo=(TextView) convertView.findViewById(R.id.tv_no);
			viewholder.tvName=(TextView) convertView.findViewById(R.id.tv_name);
			viewholder.tvMotorcycle=(TextView) convertView.findViewById(R.id.tv_motorcycle);
			viewholder.tvStandardCount=(TextView) convertView.findViewById(R.id.tv_standard_count);
			viewholder.tvWarehouse=(TextView) convertView.findViewById(R.id.tv_warehouse);
			viewholder.tvGoodsCount=(TextView) convertView.findViewById(R.id.tv_goods_count);
			viewholder.tvQty=(TextView) convertView.findViewById(R.id.tv_qty);
			viewholder.tvCompare=(TextView) convertView.findViewById(R.id.tv_compare);
			viewholder.tvScanQty=(TextView) convertView.findViewById(R.id.tv_scan_qty);
			viewholder.rlBackground=(RelativeLayout) convertView.findViewById(R.id.rl_background);
			// Storing the holder as the tag lets the else branch skip every findViewById call when
			// the list recycles this row.
			convertView.setTag(viewholder);
		}else{
			viewholder=(Viewholder) convertView.getTag();
		}
		GetStockOutDetailInfoList bean = list.get(position);
		if(bean!=null){
			viewholder.tvNo.setText(bean.prodcode);
			viewholder.tvWarehouse.setText(bean.whname);
			viewholder.tvStandardCount.setText(bean.spec);
			viewholder.tvName.setText(bean.prodname);
			viewholder.tvMotorcycle.setText(bean.fitcar);
			viewholder.tvGoodsCount.setText(bean.stkid);
			viewholder.tvQty.setText(bean.qty);
			viewholder.tvCompare.setText(bean.unitname);
			viewholder.tvScanQty.setText(bean.pickqtytemp);
			// Rows whose temporary picked quantity equals the required quantity get the
			// blue-cornered background, and all others get the plain bordered one. A recycled
			// row's background is therefore reset for each non-null record.
			if(StringUtil.isSame(bean.pickqtytemp, bean.qty)){
				viewholder.rlBackground.setBackgroundResource(R.drawable.like_blue_corners_boder);
			}else{
				viewholder.rlBackground.setBackgroundResource(R.drawable.corners_boder);
			}
		}
		return convertView;
	}

	/**
	 * Caches one row's child views so the lookups run once per inflated row rather than on every
	 * bind.
	 */
	class Viewholder{
		TextView tvNo, tvName, tvMotorcycle ,tvStandardCount, tvWarehouse, tvGoodsCount,tvQty,tvCompare,tvScanQty;
		RelativeLayout rlBackground;
	}
}
