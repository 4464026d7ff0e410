/*
 * Shows one row per warehouse stock record with four quantity fields and three actions. One action
 * opens StockFlowActivity for that warehouse and the first product. The other two first pass a
 * permission check through BaseActivity.checkUpdataMobileRight, then open either the count dialog
 * or the shelf dialog on PartsDetailsActivity. Both permission actions read
 * partsDetailsActivity.mUser and cast context, so the context must be a PartsDetailsActivity. Each
 * row sits in a SwipeLayout, and the shared swipeLayoutInstance field makes the next touch close
 * an open row.
 */
package com.synetec.handscannerupdate.basis.adapt;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.model.TableStore;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.handscannerupdate.warehouse.StockFlowActivity;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 商品详情库存页面仓库列表的适配器
 */
public class PartsDetailsWarehouseListAdater extends BaseAdapter {

	private Context context;
	private List<TableStore> mData;
	/**
	 * Only the first element is used, supplying code, id and vendorid; empty values are used when
	 * the list is null or empty.
	 */
	List<Produce> produce;
	/**
	 * Layout recorded by the last touch on a visible row; it is shared by all rows, so a touch on
	 * any row resets it.
	 */
	private SwipeLayout swipeLayoutInstance;
	/**
	 * Set only when the context is a PartsDetailsActivity; otherwise it stays null.
	 */
	PartsDetailsActivity partsDetailsActivity;

	/**
	 * Leaves mData null, for which getCount reports zero rows.
	 */
	public PartsDetailsWarehouseListAdater() {
	}

	public PartsDetailsWarehouseListAdater(Context context, List<TableStore> mData, List<Produce> produce) {
		this.context = context;
		this.mData = mData;
		this.produce = produce;
		if (context instanceof PartsDetailsActivity) {
			partsDetailsActivity = (PartsDetailsActivity) context;
		}
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_parts_details_stock, parent, false);
			holder.tv_flow = (TextView) convertView.findViewById(R.id.tv_flow);
			holder.tv_inventory = (TextView) convertView.findViewById(R.id.tv_inventory);
			holder.tv_shelves = (TextView) convertView.findViewById(R.id.tv_shelves);
			holder.tv_warehouse = (TextView) convertView.findViewById(R.id.tv_warehouse);
			holder.tv_shelves_number = (TextView) convertView.findViewById(R.id.tv_shelves_number);
			holder.tv_stock = (TextView) convertView.findViewById(R.id.tv_stock);
			holder.tv_on_passage = (TextView) convertView.findViewById(R.id.tv_on_passage);
			holder.tv_occupy = (TextView) convertView.findViewById(R.id.tv_occupy);
			holder.tv_can_use = (TextView) convertView.findViewById(R.id.tv_can_use);
			holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe_refresh_layout);
			holder.ll = convertView.findViewById(R.id.ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TableStore store = mData.get(position);
		// Called on every bind, so a recycled row starts closed and its touch listener refers to
		// this row's layout.
		setSwipeLayoutOntouch(holder.swipeLayout, holder.ll);
		holder.tv_occupy.setText(StringUtil.ifNull(store.usedforsell));
		holder.tv_on_passage.setText(StringUtil.ifNull(store.onlineqty));
		holder.tv_stock.setText(StringUtil.ifNull(store.fqty));
		holder.tv_can_use.setText(StringUtil.ifNull(store.cansale));
		holder.tv_warehouse.setText(StringUtil.ifNull(store.storename));
		holder.tv_shelves_number.setText(StringUtil.ifNull(store.stkid));

		holder.tv_flow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 库存流水
				Intent intent = new Intent(context, StockFlowActivity.class);
				// whid is converted to a String by concatenation; an empty code is sent when there
				// is no product.
				intent.putExtra("cangId", store.whid + "");// 仓库id
				if (produce != null && produce.size() > 0) {
					intent.putExtra("code", produce.get(0).code);// 商品code
				} else {
					intent.putExtra("code", "");
				}
				intent.putExtra("cangName", store.storename);// 仓库名称
				context.startActivity(intent);
			}
		});

		// The check uses the module code and the count permission code from resources. On success,
		// the count dialog receives warehouse id, product id, stkid, vendor id, store name,
		// available quantity, quantity, price and dis_fprice, with product fields passed through
		// StringUtil.ifNull.
		holder.tv_inventory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 盘点入口
				BaseActivity.checkUpdataMobileRight(context, partsDetailsActivity.mUser, context.getResources().getString(R.string.basis_panOrHuo_module_code), context.getResources().getString(R.string.popedom_code_pan), new BaseActivity.CheckTight() {
					@Override
					public void sucess(String tag) {
						Produce mProduct;
						if (produce != null && produce.size() > 0) {
							mProduct = produce.get(0);
						} else {
							mProduct = new Produce();
						}

						/** 打开初始化盘点对话框 */
						((PartsDetailsActivity) context).initPriceDialog(mData.get(position).whid + "", StringUtil.ifNull(mProduct.id), mData.get(position).stkid, StringUtil.ifNull(mProduct.vendorid), mData.get(position).storename, StringUtil.ifNull(store.cansale), mData.get(position).fqty + "", mData.get(position).fprice + "", mData.get(position).dis_fprice);

					}

					@Override
					public void failure(String tag) {
						// The failure tag is parsed as a ReturnValue and its Message shown; if
						// parsing yields null, the generic server-error string is shown instead.
						ReturnValue mReturnValues = GsonUtil.getPerson(tag, ReturnValue.class);
						if (mReturnValues != null) {
							ToastUtil.showToast(context, mReturnValues.Message);
						} else {
							ToastUtil.showToast(context, context.getString(R.string.server_error));
						}
					}
				});


			}
		});

		// Same flow as the count action, but checked against the shelf permission code; it opens
		// initDialog with warehouse id, product id, vendor id, store name and stkid.
		holder.tv_shelves.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 到铺库入口
				BaseActivity.checkUpdataMobileRight(context, partsDetailsActivity.mUser, context.getResources().getString(R.string.basis_panOrHuo_module_code), context.getResources().getString(R.string.popedom_code_huo), new BaseActivity.CheckTight() {
					@Override
					public void sucess(String tag) {

						Produce mProduct;
						if (produce != null && produce.size() > 0) {
							mProduct = produce.get(0);
						} else {
							mProduct = new Produce();
						}

						/** 打开到铺库对话框 */
						((PartsDetailsActivity) context).initDialog(mData.get(position).whid + "", StringUtil.ifNull(mProduct.id), StringUtil.ifNull(mProduct.vendorid), mData.get(position).storename, mData.get(position).stkid);

					}

				@Override
					public void failure(String tag) {
						ReturnValue mReturnValues = GsonUtil.getPerson(tag, ReturnValue.class);
						if (mReturnValues != null) {
							ToastUtil.showToast(context, mReturnValues.Message);
						} else {
							ToastUtil.showToast(context, context.getString(R.string.server_error));
						}
					}
				});


			}
		});

		return convertView;
	}

	/**
	 * Closes the layout, then watches touches on the row's content view. A touch on a visible row
	 * records its layout; the next touch on any row clears the record and calls
	 * notifyDataSetChanged, which rebinds rows and closes them here. Returning false lets the
	 * touch continue to the SwipeLayout and the click handlers.
	 */
	protected void setSwipeLayoutOntouch(final SwipeLayout swipeLayout, View view) {
		swipeLayout.close();
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (swipeLayoutInstance != null) {
					swipeLayoutInstance = null;
					notifyDataSetChanged();
				} else {
					if (swipeLayout.isShown()) {
						swipeLayoutInstance = swipeLayout;
					}
				}
				return false;
			}
		});
	}

	class ViewHolder {
		TextView tv_flow;
		TextView tv_inventory;
		TextView tv_shelves;
		TextView tv_warehouse;
		TextView tv_shelves_number;
		SwipeLayout swipeLayout;
		TextView tv_stock;
		TextView tv_on_passage;
		TextView tv_occupy;
		TextView tv_can_use;
		View ll;
	}

}
