/*
 * List adapter over maps where each row carries a detail icon. Tapping the icon opens
 * MarketCenterShopActivity with no extras. Rows reuse their views through a holder stored in the
 * tag.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.manage.ui.MarketCenterShopActivity;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

public class AddFullReduceShopAdapt extends BaseAdapter {
	Activity activity;
	List<Map<String, Object>> list;

	public AddFullReduceShopAdapt(Activity activity, List<Map<String, Object>> permissGroupslists) {
		this.activity = activity;
		this.list = permissGroupslists;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder = null;
		// Views are inflated and looked up only for a new row; a recycled row reads its holder
		// back from the tag.
		if (convertView == null) {
			holder = new Viewholder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_add_full_reduce_shop_item, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvNo = (TextView) convertView.findViewById(R.id.tv_no);
			holder.ivDetail = (ImageView) convertView.findViewById(R.id.iv_detail);

			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}

		// The listener is set on every bind, replacing the one a recycled view kept from its
		// earlier position.
		holder.ivDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,MarketCenterShopActivity.class);
				activity.startActivity(intent);
			}
		});

		Map<String, Object> map = list.get(position);
		return convertView;
	}

	/**
	 * Cached views of one row: name, number and detail icon.
	 */
	class Viewholder {
		TextView tvName, tvNo;
		ImageView ivDetail;
	}

}
