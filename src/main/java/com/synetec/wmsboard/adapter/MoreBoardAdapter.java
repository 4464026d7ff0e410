/*
 * Binds a list of MoreBoardModle rows to recycled views and colours each row by its isSelect flag.
 * Each row gets a click listener that passes its model to the IMoreBoardClick given through the
 * setter. The adapter only reads isSelect and never writes it. To move the highlight, the caller
 * changes the flags and refreshes the list.
 */
package com.synetec.wmsboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.wmsboard.R;
import com.synetec.wmsboard.modle.MoreBoardModle;

import java.util.List;

/**
 * 看板选择列表：每行显示看板名称，选中的一行高亮，点击一行交给 IMoreBoardClick 进入该看板
 */
public class MoreBoardAdapter extends BaseAdapter {

	Context mContext;
	List<MoreBoardModle> mList;
	IMoreBoardClick iMoreBoardClick;

	public MoreBoardAdapter(Context context, List<MoreBoardModle> list) {
		this.mContext = context;
		this.mList = list;
	}

	public void setIMoreBoardClick(IMoreBoardClick iMoreBoardClick) {
		this.iMoreBoardClick = iMoreBoardClick;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so a ListView never asks getItem or getView for a
		// position.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The row is inflated with its parent for layout params but is not attached, because
			// the ListView attaches it itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_more_board, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MoreBoardModle modle = mList.get(position);
		holder.tv_name.setText(modle.name);
		// Both branches set background and text colour, because a recycled row may still carry the
		// previous row's colours.
		if (modle.isSelect) {
			holder.tv_name.setBackgroundResource(R.color.board_item_select);
			holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
			holder.tv_name.setBackgroundResource(R.color.board_item_normal);
			holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		// The listener is set again on every bind so that it captures this position's model rather
		// than the one from the row's earlier use.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The null check runs at click time, so setIMoreBoardClick may be called after the
				// list is shown.
				if (iMoreBoardClick != null) {
					iMoreBoardClick.clickBoard(modle);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
	}

	/**
	 * 点击某个看板
	 */
	public interface IMoreBoardClick {
		void clickBoard(MoreBoardModle modle);
	}
}
