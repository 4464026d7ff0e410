/*
 * Binds HuojiaModel rows, showing name and storename, to a ListView through swipeable rows whose
 * hidden delete button asks for confirmation before deleting. currentOpen holds the position of
 * the swiped-open row, with -1 for none; it is kept up to date by the swipe listeners added in
 * getView and read by each row's touch handler. Confirming a delete calls CommonBase.deteleInfo
 * with the hosting HuojiaActivity's mUser and the row's id, then calls the activity's
 * GetStkShelfInfo and redraws. One confirmDialog is shared by all rows and rebuilt on each tap
 * while it is not showing, so it acts on the most recently tapped row.
 */
package com.synetec.handscannerupdate.basis.adapt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscannerupdate.basis.CommonBase;
import com.synetec.handscannerupdate.basis.HuojiaActivity;
import com.synetec.handscannerupdate.basis.model.HuojiaModel;
import com.synetec.wmsboard.R;

import java.util.List;

public class HuojiaAdapt extends BaseAdapter {
	Context context;
	List<HuojiaModel> mList;
	HuojiaActivity mHuojiaActivity;
	/**
	 * A single dialog shared by all rows; it is replaced by a new one whenever a delete button is
	 * tapped while it is not showing.
	 */
	private Dialog confirmDialog;

	public HuojiaAdapt(Context context, List<HuojiaModel> list) {
		super();
		this.context = context;
		this.mList = list;
		if (context instanceof HuojiaActivity) {
			// Left null when the context is not a HuojiaActivity; the touch handler checks for
			// that before calling it.
			mHuojiaActivity = (HuojiaActivity) context;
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
		return arg0;
	}

	/**
	 * Position of the row whose swipe layout is open, or -1 when none is.
	 */
	public int currentOpen = -1;

	@Override
	public View getView(final int position, View cView, ViewGroup arg2) {
		Viewholder holder;
		// Inflation and findViewById happen only when the ListView has no recycled view; later
		// bindings reuse the Viewholder stored in the tag.
		if (cView == null) {
			holder = new Viewholder();
			cView = LayoutInflater.from(context).inflate(
					R.layout.view_u_huojia_list_item, null);
			holder.tv_huojia_name = (TextView) cView
					.findViewById(R.id.tv_huojia_name);
			holder.tv_huojia_store = (TextView) cView
					.findViewById(R.id.tv_huojia_store);
			holder.tv_dayin_code = (TextView) cView
					.findViewById(R.id.tv_dayin_code);
			holder.tv_delete = (TextView) cView.findViewById(R.id.tv_delete);
			holder.rl_click = (RelativeLayout) cView.findViewById(R.id.rl_click);
			holder.swipeLayout = (SwipeLayout) cView.findViewById(R.id.swipe_refresh_layout);
			holder.tv_pandian = (TextView) cView.findViewById(R.id.tv_pandian);
			
			cView.setTag(holder);
		} else {
			holder = (Viewholder) cView.getTag();
		}

		HuojiaModel model = mList.get(position);
		holder.tv_huojia_name.setText(model.name);
		holder.tv_huojia_store.setText(model.storename);

		// Recycled views may still be swiped open from their previous row, so each binding starts
		// closed.
		holder.swipeLayout.close();
		final SwipeLayout swipeLayout = holder.swipeLayout;
		final TextView tv_delete = holder.tv_delete;
		// The tag holds the position this view is bound to now, so listeners left from earlier
		// bindings of a recycled view fail the position check. Example: a view rebound from 4 to 9
		// has tag 9, so the position-4 listener leaves currentOpen alone.
		tv_delete.setTag(position);
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
			@Override
			public void onStartOpen(SwipeLayout layout) {

			}

			@Override
			public void onOpen(SwipeLayout layout) {

				if (layout.isShown()) {
					if ((Integer) tv_delete.getTag() == position) {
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
				if ((Integer) tv_delete.getTag() == position) {

					currentOpen = -1;
				}
			}

			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

			}
		});

		//删除
		//删除
		holder.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// rebuild the dialog so it deletes the row that was just clicked
				if(confirmDialog == null || !confirmDialog.isShowing()) {
					// The confirm listener captures this tap's position, so the dialog acts on the
					// row whose delete button created it.
					confirmDialog = DialogUtil.getConfirmDialog(context, "是否删除该货架", new View.OnClickListener() {
						
						
						@Override
						public void onClick(View v) {
							
							confirmDialog.dismiss();
							
							
							// The id comes from the list entry at the captured position, while the
							// name passed along is read from the row's title view.
							HuojiaModel model = mList.get(position);
							CommonBase.deteleInfo(((HuojiaActivity) mHuojiaActivity).mUser, mHuojiaActivity,
					                holder.tv_huojia_name.getText().toString(), model.id, false);
					        swipeLayout.close();
					        // The list is not changed here; after the delete call, the activity's
					        // GetStkShelfInfo is called and the adapter redraws.
					        mHuojiaActivity.GetStkShelfInfo();
					        notifyDataSetChanged();
							
							
						}
					}, false);			

				}

					// The dialog is shown only when it is not already visible and the activity is
					// not finishing, because showing a dialog on a finishing activity can fail.
					// The cast requires the context to be an Activity.
					if (!confirmDialog.isShowing() && !((Activity)context).isFinishing()) {
						confirmDialog.show();
					}

			}
		});

		holder.rl_click.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent even) {

				// When some row is open, a redraw rebinds every visible row and the close() in
				// getView shuts them all; otherwise only this row's layout is closed.
				if (currentOpen != -1) {

					if (null != mHuojiaActivity) {

						mHuojiaActivity.setIsScollview();
					}
					HuojiaAdapt.this.notifyDataSetChanged();
				} else {
					if (swipeLayout.isShown()) {
						if (null != mHuojiaActivity) {

							mHuojiaActivity.setIsScollview();
						}
						swipeLayout.close();
					}

				}
				// Returning false leaves the touch unconsumed, so the row's swipe and click
				// handling still run.
				return false;
			}
		});
		return cView;
	}

	class Viewholder {
		TextView tv_huojia_name, tv_huojia_store, tv_dayin_code, tv_delete, tv_pandian;
		RelativeLayout rl_click;
		SwipeLayout swipeLayout;
	}
}
