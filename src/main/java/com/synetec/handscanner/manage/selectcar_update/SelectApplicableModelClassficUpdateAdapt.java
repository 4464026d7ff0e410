/*
 * Binds a shared list of CarModel rows to list item views, showing each row's check state,
 * indenting its name by tree depth and shading rows that have no further children. The list is
 * held by reference, so its owner adds and removes rows and then calls notifyDataSetChanged. A tap
 * on a row's click area is passed, with the row's position and model, to the listener registered
 * through setonClick.
 */
package com.synetec.handscanner.manage.selectcar_update;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.model.CarModel;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class SelectApplicableModelClassficUpdateAdapt extends BaseAdapter {
	/**
	 * Held by reference, not copied: the fragment inserts and removes rows in this same list, and
	 * the view only reflects that after notifyDataSetChanged.
	 */
	List<CarModel> mList;
	Context context;

	public SelectApplicableModelClassficUpdateAdapt(Context context, List<CarModel> mlist) {
		super();
		this.context = context;
		this.mList = mlist;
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
		// The id is just the index, so it shifts whenever rows are inserted or removed above it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		// Row views are recycled: a new row is inflated and its children looked up once, then kept
		// in the view's tag so that reused rows read the holder back.
		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.view_select_applicable_model_children_item, null);
			viewholder.rlClick = (RelativeLayout) convertView.findViewById(R.id.rl_click);
			viewholder.ivClick = (ImageView) convertView.findViewById(R.id.iv_children_click);
			viewholder.tvModelName = (TextView) convertView.findViewById(R.id.tv_model_name);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}

		final CarModel carModel = mList.get(position);
		if (carModel.isSelect) {
			viewholder.ivClick.setImageResource(R.mipmap.iv_shop_car_select_check);
		} else {
			viewholder.ivClick.setImageResource(R.mipmap.iv_shop_car_check);
		}
		// The indent grows by 16 px per level, so a level 1 row gets 32 and a level 2 row gets 48.
		viewholder.tvModelName.setPadding((carModel.level + 1) * 16, 0, 0, 0);
		// How a leaf is detected depends on the source: carType 0 rows test is_end against "1" and
		// the others test childlength against "0". Both branches always set a color, so a recycled
		// view never keeps the previous row's shade.
		if (carModel.carType == 0) {
			if (StringUtil.isSame(carModel.is_end, "1")) {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.hj_back_color));
			} else {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			}
		} else {
			if (StringUtil.isSame(carModel.childlength, "0")) {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.hj_back_color));
			} else {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			}
		}
		viewholder.tvModelName.setText(carModel.name);
		// A new listener is attached on every bind so that the captured position and model match
		// the row now shown; if no listener is registered, the tap does nothing.
		viewholder.rlClick.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onClick != null) {
					onClick.onClickCheck(position, carModel);
				}
			}
		});
		return convertView;
	}
	
	OnClick onClick;
	public void setonClick(OnClick onClick) {
		this.onClick = onClick;
	}
	
	public interface OnClick {
		void onClickCheck(int position, CarModel carModel);
	}

	class Viewholder {
		RelativeLayout rlClick;
		ImageView ivClick;
		TextView tvModelName;
	}

}
