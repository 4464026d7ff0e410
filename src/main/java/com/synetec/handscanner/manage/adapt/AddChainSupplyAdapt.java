/*
 * Adapter whose rows each hold a horizontal strip of five small square tiles. getView inflates or
 * reuses the row, then addImageVew rebuilds the strip for that position. Tapping a tile asks the
 * hosting AddChainSupplierActivity to open its dialog for the row's position. The activity
 * reference is kept only when the host is of that type, so under any other activity the taps do
 * nothing.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.hjui.produce.AddChainSupplierActivity;
import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class AddChainSupplyAdapt extends BaseAdapter {
	Activity activity;
	List<Object> list;

	public AddChainSupplyAdapt(Activity activity, List<Object> permissGroupslists) {
		this.activity = activity;
		this.list = permissGroupslists;
		mImageLoader = new ImageLoader(activity);
		// Tile edge: 45 dp converted to pixels, used for both width and height.
		width = CommonUtil.dip2px(activity, 45);
		if (activity instanceof AddChainSupplierActivity) {
			addChainSupplierActivity = (AddChainSupplierActivity) activity;
		}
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

	ImageLoader mImageLoader;
	int width;
	AddChainSupplierActivity addChainSupplierActivity;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder = null;
		if (convertView == null) {
			holder = new Viewholder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_add_chain_supply_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.ly_content = (LinearLayout) convertView.findViewById(R.id.ly_content);

			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}

		// The strip is rebuilt on every bind, so a recycled row shows tiles wired to its current
		// position.
		addImageVew(holder.ly_content, position);
		return convertView;
	}

	/**
	 * postion is final so that each tile's click handler keeps the row's position.
	 */
	private void addImageVew(LinearLayout linearLayout, final int postion) {
		// Clearing first stops a recycled row from gaining five more tiles each time it is bound.
		linearLayout.removeAllViews();
		for (int i = 0; i < 5; i++) {
			View view = LayoutInflater.from(activity).inflate(R.layout.view_add_chain_supply_item, null);
			ImageView img = (ImageView) view.findViewById(R.id.iv_img);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_tel = (TextView) view.findViewById(R.id.tv_tel);
			TextView tv_distance = (TextView) view.findViewById(R.id.tv_distance);
			TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
			TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
			LinearLayout ly_content = (LinearLayout) view.findViewById(R.id.ly_content);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
			// Leaves an 8 px gap to the right of each tile.
			params.setMargins(0, 0, 8, 0);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// This reference is null when the host activity is not an
					// AddChainSupplierActivity.
					if (addChainSupplierActivity != null) {
						addChainSupplierActivity.initDialog(postion);
					}
				}
			});
			view.setLayoutParams(params);
			linearLayout.addView(view);
		}

	}

	class Viewholder {
		TextView tv_name, tv_tel, tv_address, tv_status, tv_distance;
		ImageView iv_img;
		LinearLayout ly_content;
	}

}
