/*
 * Adapts a list of KeyModel entries to a ListView using the same swipeable row layout as the
 * Cangku list, inflating it once per recycled view and caching the child views in a Viewholder.
 * Each time a row is bound, its swipe layout is closed and given a listener that records the open
 * row's position in the public currentOpen field, with -1 meaning none. The delete view's tag
 * carries the bound position so that listeners left over from earlier bindings of a recycled view
 * leave that field alone.
 */
package com.synetec.handscannerupdate.basis.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscannerupdate.basis.CangkuSearchActivity;
import com.synetec.handscannerupdate.basis.model.KeyModel;
import com.synetec.wmsboard.R;

import java.util.List;

public class CangkuSearchAdapt extends BaseAdapter {
	Context context;
	List<KeyModel> mList;
	/**
	 * Non-null only when the constructor's context is a CangkuSearchActivity.
	 */
	CangkuSearchActivity mCangkuSearchActivity;
	
	public CangkuSearchAdapt(Context context, List<KeyModel> list) {
		super();
		this.context = context;
		this.mList = list;
		if (context instanceof CangkuSearchActivity) {
			mCangkuSearchActivity = (CangkuSearchActivity) context;
		}
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}
	
	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}
	
	@Override
	public long getItemId(int arg0) {
		// Ids are the positions themselves, so they shift when entries are added or removed.
		return arg0;
	}
	
	/**
	 * Position of the currently open row, or -1 when every row is closed.
	 */
	public int currentOpen = -1;
	
	@Override
	public View getView(final int position, View cView, ViewGroup arg2) {
		Viewholder holder;
		// A fresh row is inflated only when no recycled view is supplied; otherwise the cached
		// Viewholder is read back from the tag.
		if (cView == null) {
			holder = new Viewholder();
			cView = LayoutInflater.from(context).inflate(
				R.layout.view_u_cangku_list_item, null);
			holder.cangku_item_title = (TextView) cView
				.findViewById(R.id.cangku_item_title);
			holder.cangku_item_subtitle = (TextView) cView
				.findViewById(R.id.cangku_item_subtitle);
			holder.swipeLayout = (SwipeLayout) cView
				.findViewById(R.id.swipe_refresh_layout);
			holder.rl_content = (RelativeLayout) cView.findViewById(R.id.rl_content);
			holder.tv_cangku_delete = (TextView) cView.findViewById(R.id.tv_cangku_delete);
			holder.tv_tel = (TextView) cView.findViewById(R.id.tv_tel);
			
			cView.setTag(holder);
		}
		
		else {
			holder = (Viewholder) cView.getTag();
		}
		
		KeyModel model = mList.get(position);
		// Recycled views may arrive still swiped open from a previous row, so each binding closes
		// the layout first.
		holder.swipeLayout.close();
		final SwipeLayout swipeLayout = holder.swipeLayout;
		final TextView tv_cangku_delete = holder.tv_cangku_delete;
		// The tag always holds the latest bound position. Example: a view first bound at 2 and
		// then at 5 carries tag 5, so the listener captured at 2 fails its check and cannot
		// overwrite currentOpen.
		tv_cangku_delete.setTag(position);
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
			@Override
			public void onStartOpen(SwipeLayout layout) {

			}
			
			@Override
			public void onOpen(SwipeLayout layout) {
				
				// Open events are counted only when the layout is actually visible.
				if (layout.isShown()) {
					if ((Integer) tv_cangku_delete.getTag() == position) {
						currentOpen = position;
					}
					
				}
				
			}
			
			@Override
			public void onStartClose(SwipeLayout layout) {
			
			}
			
			@Override
			public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
			
			}
			
			@Override
			public void onClose(SwipeLayout layout) {
				// Clears the marker only for the view's latest binding, so a stale listener on a
				// recycled view cannot reset the open state for another row.
				if ((Integer) tv_cangku_delete.getTag() == position) {
					
					currentOpen = -1;
				}
			}
			
			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
			
			}
		});
		
		return cView;
	}
	
	class Viewholder {
		
		TextView cangku_item_use, tv_tel, cangku_item_title, cangku_item_subtitle;
		SwipeLayout swipeLayout;
		RelativeLayout rl_content;
		TextView tv_cangku_delete;
	}
	
}
