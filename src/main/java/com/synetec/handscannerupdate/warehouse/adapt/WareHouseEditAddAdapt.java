/*
 * Binds purchase detail lines to swipeable rows on the warehouse edit/add screen. Each row shows
 * product, price, quantity, store and descriptive fields, with a swipe-revealed delete button and
 * a photo button. When the context is a WarehouseEditAdddActivity, the adapter calls into it to
 * delete a line and to call setIsScollview on touch. It also reads the activity's audit label and
 * type to decide whether swiping and the photo button apply. currentOpen holds the position whose
 * swipe menu is open; the swipe listener updates it and the row touch handler reads it.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.manage.ui.photographupdate.PhotographUpdateActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscannerupdate.warehouse.WarehouseEditAdddActivity;
import com.synetec.handscannerupdate.warehouse.model.DtPurPurchaseDetials;
import com.synetec.wmsboard.R;

import java.util.List;

public class WareHouseEditAddAdapt extends BaseAdapter {

	Context context;
	List<Object> mList;
	/**
	 * -1 means no row's swipe menu is open.
	 */
	public int currentOpen = -1;
	WarehouseEditAdddActivity mWarehouseEditAdddActivity;

	public WareHouseEditAddAdapt(Context context, List<Object> list) {
		this.context = context;
		mList = list;
		// Only a context of this activity type is kept; otherwise the field stays null and the
		// delete and touch handlers skip their activity calls.
		if(context instanceof WarehouseEditAdddActivity){
			mWarehouseEditAdddActivity=(WarehouseEditAdddActivity) context;
		}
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder holder = null;
		if (convertView == null) {
			holder = new Viewholder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_warehouse_edit_add_item, null);
			holder.tv_danInfo = (TextView) convertView
					.findViewById(R.id.tv_danInfo);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.nums1 = (TextView) convertView.findViewById(R.id.nums1);
			holder.TextView02 = (TextView) convertView
					.findViewById(R.id.TextView02);
			holder.tv_warehouse=(TextView)convertView.findViewById(R.id.tv_warehouse);
			holder.ly_click = (LinearLayout) convertView
					.findViewById(R.id.ly_click);
			holder.tv_delete = (TextView) convertView
					.findViewById(R.id.tv_delete);
			holder.tv_photo = (TextView) convertView.findViewById(R.id.tv_photo);
			holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe_refresh_layout);
			convertView.setTag(holder);
	
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		DtPurPurchaseDetials details=null;
		final SwipeLayout swipeLayout=holder.swipeLayout;
		// A recycled row may come back open, so each bind closes its swipe first.
		holder.swipeLayout.close();
		final TextView tvDelete=holder.tv_delete;
		// The delete view's tag records the position this row is bound to now. Listeners compare
		// it with the position they captured, so callbacks attached during an earlier binding of
		// the same row do not change currentOpen.
		holder.tv_delete.setTag(position);
		swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
			@Override
			public void onStartOpen(SwipeLayout layout) {

			}
			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset,
					int topOffset) {

			}
			@Override
			public void onStartClose(SwipeLayout layout) {

			}
			@Override
			public void onOpen(SwipeLayout layout) {

				// The open position is recorded only when the row is on screen and still bound to
				// this position.
				if (layout.isShown()) {
					if (((Integer) tvDelete.getTag()).intValue() == position) {

						currentOpen = position;
					}

				}

			}
			@Override
			public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

			}
			@Override
			public void onClose(SwipeLayout layout) {
				// currentOpen is cleared only if the closing row is still bound to this position,
				// so a stale callback cannot wipe another row's open state.
				if (((Integer) (tvDelete.getTag())).intValue() == position) {
					currentOpen = -1;
				}
			}
		});
		holder.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mWarehouseEditAdddActivity!=null){
				    // Deletion is handed to the activity by position, and the row's swipe is
				    // closed afterwards either way.
				    mWarehouseEditAdddActivity.delete(position);
				}
				swipeLayout.close();
			}
		});
		holder.ly_click.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// If any menu is open, every row is rebound; because getView closes each swipe,
				// this collapses the open one. Otherwise only this row is closed. Returning false
				// leaves the touch for other handlers.
				if (currentOpen != -1) {

					if(mWarehouseEditAdddActivity!=null){
						mWarehouseEditAdddActivity.setIsScollview();

					}

					notifyDataSetChanged();
				}else{
					if (swipeLayout.isShown()) {
						if(mWarehouseEditAdddActivity!=null){
							mWarehouseEditAdddActivity.setIsScollview();
						}

						swipeLayout.close();
					}


				}



				return false;
			}
		});
		
		// Only DtPurPurchaseDetials items fill the text fields and set the photo handler.
		Object object = mList.get(position);
		if(object instanceof DtPurPurchaseDetials){
			
			 details = (DtPurPurchaseDetials) object;
			holder.tv_danInfo.setText(details.prodCode + " "
					+ details.prodName);
			holder.tv_price.setText(details.price);
			holder.nums1.setText(details.qty);
			holder.tv_warehouse.setText(details.storeName);
			// Each part goes through ifNull, but featurecodes and brandname are concatenated
			// before that call, so they are checked as one string.
			holder.TextView02.setText(StringUtil.ifNull(details.drowingNo)+" "+
					StringUtil.ifNull(details.fitcarname)+" "+StringUtil.ifNull(details.prodArea)+" "+
					StringUtil.ifNull(details.spec)+" "+
					StringUtil.ifNull(details.featurecodes+" "+details.brandname));
			
			
			// A final copy is made so the click listener can capture this line.
			final DtPurPurchaseDetials finalDetails = details;
			holder.tv_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The photo button opens PhotographUpdateActivity with the line's return_imgs
					// and id as extras.
					Intent intent = new Intent(context, PhotographUpdateActivity.class);
					intent.putExtra("return_imgs", finalDetails.return_imgs);
					intent.putExtra("detailId", finalDetails.id);
					context.startActivity(intent);
				}
			});
		}


		// Swiping is disabled in price-audit mode, and in audit mode for rows whose state is "1"
		// or "2"; it is switched back on first for each item.
		holder.swipeLayout.setSwipeEnabled(true);
		if(StringUtil.isSame(mWarehouseEditAdddActivity.tv_shenHe.getText().toString(), "价审")
				|| (StringUtil.isSame(mWarehouseEditAdddActivity.tv_shenHe.getText().toString(), "审核")&&(StringUtil.isSame(details.state, "1")||StringUtil.isSame(details.state, "2")))){
			holder.swipeLayout.setSwipeEnabled(false);
		}
		
		// When the activity's type is 1, the photo button is hidden.
		if(mWarehouseEditAdddActivity.type == 1){
			holder.tv_photo.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}

	class Viewholder {

		TextView tv_danInfo, tv_price, nums1, tv_warehouse,TextView02;
		SwipeLayout swipeLayout;
		TextView tv_delete, tv_photo;
		LinearLayout ly_click;

	}

}
