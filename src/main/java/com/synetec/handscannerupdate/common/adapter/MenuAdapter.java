/*
 * Shows each element of a list as one text row using its toString, reuses inflated rows through a
 * holder kept in the view's tag, and lets callers swap in a whole new list through setData.
 */
package com.synetec.handscannerupdate.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.wmsboard.R;

import java.util.ArrayList;

public class MenuAdapter extends BaseListAdapter {


	
	public MenuAdapter(Context ctx, ArrayList datas) {
		super(ctx, datas);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder hold;
		// A null view means no row is available for reuse, so one is inflated; otherwise the
		// holder saved in the tag saves a second findViewById.
		if (view == null) {
			hold = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_menu, parent, false);
			hold.tv_content = (TextView) view.findViewById(R.id.tv_content);
			view.setTag(hold);
		} else {
			hold = (ViewHolder) view.getTag();
		}

		hold.tv_content.setText(dataList.get(position).toString());
		return view;
	}

	class ViewHolder {
		TextView tv_content;
	}
	
	/**
	 * Replaces the list reference instead of copying into it, then notifies so that the rows are
	 * rebuilt from the new list.
	 */
	public void setData(ArrayList datas){
		this.dataList  = datas;
		this.notifyDataSetChanged();
	}
}
