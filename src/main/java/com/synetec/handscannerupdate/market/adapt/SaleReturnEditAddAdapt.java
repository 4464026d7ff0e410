/*
 * Lists sales return detail rows showing product, price, quantity, warehouse and source document,
 * inside a swipe layout that reveals delete and photo actions. It serves two host screens,
 * WarehouseEditAdddActivity and WarehouseEditAddPSReturnActivity. The constructor records
 * whichever of the two the context is, and every callback goes to that host only, doing nothing
 * for any other context. Open-row tracking relies on currentOpen together with the tag on the
 * delete view. Swiping is also enabled or disabled per item, based on the host's status text and
 * the item's state.
 */
package com.synetec.handscannerupdate.market.adapt;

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
import com.synetec.handscannerupdate.market.WarehouseEditAddPSReturnActivity;
import com.synetec.handscannerupdate.mymodle.DtSalReturnDetials;
import com.synetec.handscannerupdate.warehouse.WarehouseEditAdddActivity;
import com.synetec.wmsboard.R;

import java.util.List;

/*
 * 显示销售退货的相关数据适配器
 * */
public class SaleReturnEditAddAdapt extends BaseAdapter {
	Context context;
	/**
	 * Elements may be of any type, but only DtSalReturnDetials items get their texts and photo
	 * action filled in.
	 */
	List<Object> mList;
	WarehouseEditAdddActivity mWarehouseEditAdddActivity;
	WarehouseEditAddPSReturnActivity warehouseEditAddPSReturnActivity;
	/**
	 * Position of the row whose swipe menu is open, or -1 when none is open; it is public so the
	 * host can read or reset it.
	 */
	public int currentOpen = -1;

	public SaleReturnEditAddAdapt(Context context, List<Object> mLists) {
		super();
		this.context = context;
		this.mList = mLists;
		// At most one host field is set; every later branch checks them in the same order.
		if (context instanceof WarehouseEditAdddActivity) {
			mWarehouseEditAdddActivity = (WarehouseEditAdddActivity) context;
		} else if (context instanceof WarehouseEditAddPSReturnActivity) {
			warehouseEditAddPSReturnActivity = (WarehouseEditAddPSReturnActivity) context;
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
		DtSalReturnDetials dtSalReturnDetials;
		Viewholder viewholder = null;
		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_sale_edit_add_item, null);
			viewholder.tv_danInfo = (TextView) convertView
					.findViewById(R.id.tv_danInfo);
			viewholder.tv_prodInfo = (TextView) convertView
					.findViewById(R.id.tv_prodInfo);
			viewholder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			viewholder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			viewholder.tv_warehouse = (TextView) convertView
					.findViewById(R.id.tv_warehouse);
			viewholder.tv_sorce_refrence = (TextView) convertView
					.findViewById(R.id.tv_sorce_refrence);
			viewholder.ly_click = (LinearLayout) convertView
					.findViewById(R.id.ly_click);
			viewholder.tv_delete = (TextView) convertView
					.findViewById(R.id.tv_delete);
			viewholder.tv_photo = (TextView) convertView
					.findViewById(R.id.tv_photo);
			viewholder.swipeLayout = (SwipeLayout) convertView
					.findViewById(R.id.swipe_refresh_layout);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		// Closing on every bind keeps a reused view from showing the menu of the item it held
		// earlier.
		viewholder.swipeLayout.close();
		final SwipeLayout swipeLayout = viewholder.swipeLayout;
		final TextView tvDelete = viewholder.tv_delete;
		// The tag holds the position this view currently shows. Swipe listeners added by earlier
		// binds of the same view see a different tag and leave currentOpen unchanged.
		viewholder.tv_delete.setTag(position);
		swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
			@Override
			public void onClose(SwipeLayout layout) {
				if ((int) tvDelete.getTag() == position) {
					currentOpen = -1;
				}
			}

			@Override
			public void onHandRelease(SwipeLayout layout, float xVel, float yVel) {
			}

			@Override
			public void onOpen(SwipeLayout layout) {
				if (layout.isShown() && (int) tvDelete.getTag() == position) {
					currentOpen = position;
				}
			}

			@Override
			public void onStartClose(SwipeLayout layout) {
			}

			@Override
			public void onStartOpen(SwipeLayout layout) {
			}

			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset,
								 int topOffset) {
			}

		});

		// The host removes the item at the position captured when this row was bound, and the row
		// is closed afterwards.
		viewholder.tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mWarehouseEditAdddActivity != null) {
					mWarehouseEditAdddActivity.deleteSaleReturn(position);
				} else if (warehouseEditAddPSReturnActivity != null) {
					warehouseEditAddPSReturnActivity.deleteSaleReturn(position);
				}
				swipeLayout.close();
			}
		});

		viewholder.ly_click.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// With no row open, a touch closes this row if it is shown and tells the host.
				// With a row open, it tells the host and redraws all rows, which closes the open
				// one. Returning false leaves the touch for normal handling.
				if (currentOpen == -1) {
					if (swipeLayout.isShown()) {
						if (mWarehouseEditAdddActivity != null) {
							mWarehouseEditAdddActivity.setIsScollviewSaleReturn();
						} else if (warehouseEditAddPSReturnActivity != null) {
							warehouseEditAddPSReturnActivity
									.setIsScollviewSaleReturn();
						}
						swipeLayout.close();
					}
				} else {
					if (mWarehouseEditAdddActivity != null) {
						mWarehouseEditAdddActivity.setIsScollviewSaleReturn();
					} else if (warehouseEditAddPSReturnActivity != null) {
						warehouseEditAddPSReturnActivity
								.setIsScollviewSaleReturn();
					}
					notifyDataSetChanged();
				}
				return false;
			}
		});

		Object object = mList.get(position);
		dtSalReturnDetials = null;
		if (object instanceof DtSalReturnDetials) {
			dtSalReturnDetials = (DtSalReturnDetials) object;
			viewholder.tv_danInfo.setText(dtSalReturnDetials.prodCode + " "
					+ dtSalReturnDetials.prodName);
			viewholder.tv_prodInfo.setText(dtSalReturnDetials.drowingNo + " "
					+ dtSalReturnDetials.spec
					+ " " + dtSalReturnDetials.featurecodes + " " + dtSalReturnDetials.prodArea + " "
					+ dtSalReturnDetials.fitcar + " "
					+ dtSalReturnDetials.brandname);

			viewholder.tv_price.setText(StringUtil
					.subZeroAndDot(dtSalReturnDetials.price));
			viewholder.tv_num.setText(StringUtil
					.subZeroAndDot(dtSalReturnDetials.qty));
			viewholder.tv_warehouse.setText(dtSalReturnDetials.storeName);
			// The source document line is hidden when empty and shown otherwise; both branches set
			// visibility, so a reused row does not keep the previous state.
			if (StringUtil.isEmpty(dtSalReturnDetials.refdocno)) {
				viewholder.tv_sorce_refrence.setVisibility(View.GONE);
			} else {
				viewholder.tv_sorce_refrence.setVisibility(View.VISIBLE);
				viewholder.tv_sorce_refrence.setText(dtSalReturnDetials.refdocno);
			}
			// A final copy is needed because the anonymous listener can capture only effectively
			// final locals, and dtSalReturnDetials is assigned more than once above.
			final DtSalReturnDetials finalDtSalReturnDetials = dtSalReturnDetials;
			viewholder.tv_photo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The photo screen receives the item's return images, its id and a flag
					// marking it as a return.
					Intent intent = new Intent(context, PhotographUpdateActivity.class);
					intent.putExtra("return_imgs", finalDtSalReturnDetials.return_imgs);
					intent.putExtra("detailId", finalDtSalReturnDetials.id);
					intent.putExtra("isReturn", true);
					context.startActivity(intent);
				}
			});

		}
		// Swiping is turned off while the status text reads "价审", or when it reads "审核" and the
		// item's state is "1" or "2". It is switched back on first for each item. A
		// non-DtSalReturnDetials item reaching the state check throws a
		// NullPointerException.
		viewholder.swipeLayout.setSwipeEnabled(true);
		// For example, if the host shows "审核" and the item's state is "2", swiping is turned off;
		// with state "0" it stays on. With "价审", swiping is off whatever the state is.
		if (mWarehouseEditAdddActivity != null){
			if (StringUtil.isSame(mWarehouseEditAdddActivity.tv_shenHe.getText().toString(), "价审")
					|| (StringUtil.isSame(mWarehouseEditAdddActivity.tv_shenHe.getText().toString(), "审核")
					&& (StringUtil.isSame(dtSalReturnDetials.state, "1") || StringUtil.isSame(dtSalReturnDetials.state, "2")))){
				viewholder.swipeLayout.setSwipeEnabled(false);
			}
		}else if (warehouseEditAddPSReturnActivity != null){
			if (StringUtil.isSame(warehouseEditAddPSReturnActivity.tv_shenHe.getText().toString(), "价审")
					|| (StringUtil.isSame(warehouseEditAddPSReturnActivity.tv_shenHe.getText().toString(), "审核")
					&& (StringUtil.isSame(dtSalReturnDetials.state, "1") || StringUtil.isSame(dtSalReturnDetials.state, "2")))){
				viewholder.swipeLayout.setSwipeEnabled(false);
			}
		}
		return convertView;
	}

	class Viewholder {
		TextView tv_danInfo, tv_prodInfo, tv_price, tv_num, tv_warehouse, tv_sorce_refrence, tv_delete, tv_photo;
		SwipeLayout swipeLayout;
		LinearLayout ly_click;
	}

}
