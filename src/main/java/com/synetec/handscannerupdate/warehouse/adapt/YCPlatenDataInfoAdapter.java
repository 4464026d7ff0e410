/*
 * Shows YCPlatenDataInfoModle records in one of two row layouts, and the tag value set through
 * getTopDatas picks which one. Tag 1 uses item_ycplatendatain, with spec, thickness, product,
 * material, spline, idle and remark fields. Tag 2 uses item_ycplatendatain1, with style, hole,
 * horsepower range, position mode and bolt hole fields. Both layouts have four clickable views
 * that pass the new or old drawing number and a mode number to the SetSearchClick callback
 * registered by getSearchClick. Tag is read both when a view is inflated and when it is bound, so
 * recycled views match only if tag has not changed since they were inflated.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscannerupdate.mymodle.YCPlatenDataInfoModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class YCPlatenDataInfoAdapter extends BaseAdapter {
	Context context;
	List<Object> mList;
	/**
	 * Selects the layout: 1 and 2 are the only values getView handles.
	 */
	int tag;
	/**
	 * The callback that every drawing-number click calls. It is set through getSearchClick and
	 * called without a null check.
	 */
	SetSearchClick setSearchClick;

	public YCPlatenDataInfoAdapter(Context context, List<Object> mList) {
		this.context = context;
		this.mList = mList;
	}

	/**
	 * Only stores the layout selector. Rows already on screen keep their layout until they are
	 * re-inflated.
	 */
	public void getTopDatas(int tag) {
		this.tag = tag;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			// The same ViewHolder type serves both layouts. Only the field group for the chosen
			// tag is filled, and the other group stays null.
			if (tag == 1) {
				view = LayoutInflater.from(context).inflate(R.layout.item_ycplatendatain, null);
				holder.tv_newDrawingno = view.findViewById(R.id.tv_newDrawingno);
				holder.tv_newDrawingnoMoney = view.findViewById(R.id.tv_newDrawingnoMoney);
				holder.tv_newLookPic = view.findViewById(R.id.tv_newLookPic);
				holder.tv_drawingno = view.findViewById(R.id.tv_drawingno);
				holder.tv_drawingnoMoney = view.findViewById(R.id.tv_drawingnoMoney);
				holder.tv_lookPic = view.findViewById(R.id.tv_lookPic);
				holder.tv_spec = view.findViewById(R.id.tv_spec);
				holder.tv_ply = view.findViewById(R.id.tv_ply);
				holder.tv_shopName = view.findViewById(R.id.tv_shopName);
				holder.tv_materials = view.findViewById(R.id.tv_materials);
				holder.tv_splineData = view.findViewById(R.id.tv_splineData);
				holder.tv_isSpeed = view.findViewById(R.id.tv_isSpeed);
				holder.tv_remark = view.findViewById(R.id.tv_remark);
			} else if (tag == 2) {
				view = LayoutInflater.from(context).inflate(R.layout.item_ycplatendatain1, null);
				// The second layout reuses the first layout's view ids, but the views are kept in
				// the tv_y_ fields so the two groups stay apart.
				holder.tv_y_newDrawingno = view.findViewById(R.id.tv_newDrawingno);
				holder.tv_y_newDrawingnoMoney = view.findViewById(R.id.tv_newDrawingnoMoney);
				holder.tv_y_newLookPic = view.findViewById(R.id.tv_newLookPic);
				holder.tv_y_drawingno = view.findViewById(R.id.tv_drawingno);
				holder.tv_y_drawingnoMoney = view.findViewById(R.id.tv_drawingnoMoney);
				holder.tv_y_lookPic = view.findViewById(R.id.tv_lookPic);
				holder.tv_y_pattern = view.findViewById(R.id.tv_pattern);
				holder.tv_y_kSize = view.findViewById(R.id.tv_kSize);
				holder.tv_y_soupSizeStart = view.findViewById(R.id.tv_soupSizeStart);
				holder.tv_y_soupSizeEnd = view.findViewById(R.id.tv_soupSizeEnd);
				holder.tv_y_gpState = view.findViewById(R.id.tv_gpState);
				holder.tv_y_LSSize = view.findViewById(R.id.tv_LSSize);
				 holder.tv_y_LSFSize = view.findViewById(R.id.tv_LSFSize);
			}
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Entries in mList must be YCPlatenDataInfoModle, because of this cast.
		final YCPlatenDataInfoModle ycPlatenDataInfoModle =(YCPlatenDataInfoModle) mList.get(i);
		if (tag == 1) {
			holder.tv_newDrawingno.setText(ycPlatenDataInfoModle.new_drawingno);
			holder.tv_drawingno.setText(ycPlatenDataInfoModle.old_drawingno);
			holder.tv_spec.setText(ycPlatenDataInfoModle.spec);
			holder.tv_ply.setText(ycPlatenDataInfoModle.thickness);
			holder.tv_shopName.setText(ycPlatenDataInfoModle.prodname);
			holder.tv_materials.setText(ycPlatenDataInfoModle.frictionmaterial);
			holder.tv_splineData.setText(ycPlatenDataInfoModle.splineparam);
			holder.tv_isSpeed.setText(ycPlatenDataInfoModle.idlename);
			holder.tv_remark.setText(ycPlatenDataInfoModle.remarks);
			// The views whose ids end in Money pass mode 2, and those ending in LookPic pass mode
			// 1. Each pair sends the new drawing number first and then the old one.
			holder.tv_newDrawingnoMoney.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setSearchClick.sucess(view, ycPlatenDataInfoModle.new_drawingno, 2);
				}
			});
			holder.tv_drawingnoMoney.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setSearchClick.sucess(view, ycPlatenDataInfoModle.old_drawingno, 2);
				}
			});

			holder.tv_newLookPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setSearchClick.sucess(view, ycPlatenDataInfoModle.new_drawingno, 1);
				}
			});
			holder.tv_lookPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setSearchClick.sucess(view, ycPlatenDataInfoModle.old_drawingno, 1);
				}
			});
		} else if (tag == 2) {
			// Layout 2 shows the horsepower range as two separate fields, min_horsepower and
			// max_horsepower.
			holder.tv_y_newDrawingno.setText(ycPlatenDataInfoModle.new_drawingno);
			holder.tv_y_drawingno.setText(ycPlatenDataInfoModle.old_drawingno);
			holder.tv_y_pattern.setText(ycPlatenDataInfoModle.style);
			holder.tv_y_kSize.setText(ycPlatenDataInfoModle.position_holesize);
			holder.tv_y_soupSizeStart.setText(ycPlatenDataInfoModle.min_horsepower);
			holder.tv_y_soupSizeEnd.setText(ycPlatenDataInfoModle.max_horsepower);
			holder.tv_y_gpState.setText(ycPlatenDataInfoModle.position_mode);
			holder.tv_y_LSSize.setText(ycPlatenDataInfoModle.bolthole_diameter);
			holder.tv_y_LSFSize.setText(ycPlatenDataInfoModle.bolthole_circlediameter);


			// The click wiring repeats layout 1's pattern: mode 2 for the Money views and mode 1
			// for the LookPic views, each with the new or old drawing number.
			holder.tv_y_newDrawingnoMoney.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setSearchClick.sucess(view, ycPlatenDataInfoModle.new_drawingno, 2);
				}
			});
			holder.tv_y_drawingnoMoney.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setSearchClick.sucess(view, ycPlatenDataInfoModle.old_drawingno, 2);
				}
			});

			holder.tv_y_newLookPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setSearchClick.sucess(view, ycPlatenDataInfoModle.new_drawingno, 1);
				}
			});
			holder.tv_y_lookPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setSearchClick.sucess(view, ycPlatenDataInfoModle.old_drawingno, 1);
				}
			});
		}
		return view;
	}

	/**
	 * Holds the views of both layouts. The plain fields belong to tag 1 and the tv_y_ fields to
	 * tag 2.
	 */
	class ViewHolder {
		TextView tv_newDrawingno;
		TextView tv_newDrawingnoMoney;
		TextView tv_newLookPic;
		TextView tv_drawingno;
		TextView tv_drawingnoMoney;
		TextView tv_lookPic;
		TextView tv_spec;
		TextView tv_ply;
		TextView tv_shopName;
		TextView tv_materials;
		TextView tv_splineData;
		TextView tv_isSpeed;
		TextView tv_remark;

		TextView tv_y_newDrawingno;
		TextView tv_y_newDrawingnoMoney;
		TextView tv_y_newLookPic;
		TextView tv_y_drawingno;
		TextView tv_y_drawingnoMoney;
		TextView tv_y_lookPic;
		TextView tv_y_pattern;
		TextView tv_y_kSize;
		TextView tv_y_soupSizeStart;
		TextView tv_y_soupSizeEnd;
		TextView tv_y_gpState;
		TextView tv_y_LSSize;
		TextView tv_y_LSFSize;

	}

	/**
	 * Registers the click callback. It must be called before any row is clicked.
	 */
	public void getSearchClick(SetSearchClick setSearchClick) {
		this.setSearchClick =  setSearchClick;
	}

	/**
	 * Receives the clicked view, the drawing number of that row, and 1 or 2 depending on which
	 * kind of view was clicked.
	 */
	public interface SetSearchClick {
		void sucess(View view, String searchStr, int i);
	}
}
