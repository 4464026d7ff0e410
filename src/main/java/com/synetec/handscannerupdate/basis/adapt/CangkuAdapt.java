/*
 * Feeds a list of CangkuModel rows into a ListView, showing each row's name and kindname inside a
 * SwipeLayout that can slide open to reveal a delete button. The shared currentOpen field records
 * which row position is swiped open, with -1 meaning none, and is kept up to date by swipe
 * listeners attached in getView. A touch on a row's content either redraws every row, when some
 * row is open, or closes that row. When the hosting context is a CangkuActivity, it is told
 * through setIsScollview on those touches and receives delete requests through deleteStoreInfo.
 */
package com.synetec.handscannerupdate.basis.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscannerupdate.basis.CangkuActivity;
import com.synetec.handscannerupdate.basis.model.CangkuModel;
import com.synetec.wmsboard.R;

import java.util.List;

public class CangkuAdapt extends BaseAdapter {
	Context context;
	List<CangkuModel> mList;
	/**
	 * Set only when the constructor's context is a CangkuActivity and otherwise left null; the
	 * touch handler checks it for null before each call.
	 */
	CangkuActivity mCangkuActivity;
	
	public CangkuAdapt(Context context, List<CangkuModel> list) {
		super();
		this.context = context;
		this.mList = list;
		if (context instanceof CangkuActivity) {
			mCangkuActivity = (CangkuActivity) context;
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
		// Row ids are simply positions, so an id changes whenever rows are inserted or removed
		// above it.
		return arg0;
	}
	
	/**
	 * Position of the row whose swipe layout is open, or -1 when none is; written by the swipe
	 * listeners and read by the content touch handler.
	 */
	public int currentOpen = -1;
	
	@Override
	public View getView(final int position, View cView, ViewGroup arg2) {
		Viewholder holder;
		// Inflates the row layout only when the ListView offers no recycled view, caching the
		// child views in a Viewholder tag so recycled rows skip findViewById.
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
		
		CangkuModel model = mList.get(position);
		holder.cangku_item_title.setText(model.name);
		holder.cangku_item_subtitle.setText(model.kindname);
		
		// A recycled view may still be open from the row it showed before, so each bound row
		// starts closed.
		holder.swipeLayout.close();
		final SwipeLayout swipeLayout = holder.swipeLayout;
		final TextView tv_cangku_delete = holder.tv_cangku_delete;
		// The delete view's tag holds the position this view is currently bound to. Listeners from
		// earlier bindings of a recycled view compare it with their own captured position, so only
		// the latest binding changes currentOpen. Example: a view bound at 3 and then rebound at 8
		// has tag 8, so the position-3 listener sees 8 != 3 and does nothing.
		tv_cangku_delete.setTag(position);
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
			@Override
			public void onStartOpen(SwipeLayout layout) {
				
			}
			
			@Override
			public void onOpen(SwipeLayout layout) {
				
				// Open events from layouts that are not currently on screen are ignored.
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
				if ((Integer) tv_cangku_delete.getTag() == position) {
					
					currentOpen = -1;
				}
			}
			
			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
			
			}
		});
		
		//删除
		holder.tv_cangku_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Hands removal of the row at this position to the activity, then closes the swipe
				// so the row is not left open.
				mCangkuActivity.deleteStoreInfo(position);
				swipeLayout.close();
			}
		});
		
		holder.rl_content.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent even) {
				
				// When some row is open, notifyDataSetChanged rebinds every visible row and the
				// close() in getView shuts them all; otherwise only this row's layout is closed.
				if (currentOpen != -1) {
					
					if (null != mCangkuActivity) {
						
						mCangkuActivity.setIsScollview();
					}
					CangkuAdapt.this.notifyDataSetChanged();
				} else {
					if (swipeLayout.isShown()) {
						if (null != mCangkuActivity) {
							
							mCangkuActivity.setIsScollview();
						}
						swipeLayout.close();
					}
					
				}
				// Returning false leaves the touch unconsumed, so the row's own swipe and click
				// handling still receive it.
				return false;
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
