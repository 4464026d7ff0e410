/*
 * Binds each sales-return row, held as a string-keyed map, to a swipeable list item and turns its
 * action buttons on or off from the row's "btnname" text. Button taps do no work here: they pass
 * the row position and an action name to the hosting SaleReturnListActivity through
 * operationDocno, then close the swipe. The shared field currentOpen, written by a swipe listener
 * and read by a touch listener, records which row is swiped open so that touching a row body can
 * collapse it. getXiaoTuiShan and getXiaoTuiShenHe post delete and audit requests for a row and
 * toast the server's message.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.SaleReturnListActivity;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

/**
 * 销退单列表适配器
 */
public class SaleReturnListAdapt extends BaseAdapter {
	/**
	 * Rows for the list; getView calls toString on the keys btnname, customername, autamt, docno,
	 * creatername, detailname and datesstring, so each map needs a non-null value for every one of
	 * them.
	 */
	List<Map<String, Object>> mList;
	Context context;
	/**
	 * Set only when the context passed in is a SaleReturnListActivity; button taps check it for
	 * null, but the two request methods and their callbacks use it directly.
	 */
	SaleReturnListActivity saleReturnListActivity;
	/**
	 * Position of the row whose swipe layout is open, or -1 when none is; the swipe listener
	 * writes it and the row touch listener reads it.
	 */
	public int currentOpen = -1;

	public SaleReturnListAdapt(Context context, List<Map<String, Object>> mList) {
		this.context = context;
		this.mList = mList;
		if(context instanceof SaleReturnListActivity){
			saleReturnListActivity = (SaleReturnListActivity) context;
		}

	}
	String danState = "";

	public void getDanState(String danState) {
		this.danState = danState;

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
		// The position doubles as the id, so an id names the same row only while mList keeps its
		// order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder viewholder = null;
		// Views are inflated and looked up only for a new row; a recycled convertView brings its
		// holder back through its tag.
		if (null == convertView) {
			viewholder = new Viewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.view_u_sale_return_list_item, null);
			viewholder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewholder.tv_custom_name = (TextView) convertView.findViewById(R.id.tv_custom_name);
			viewholder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			viewholder.tv_detail_num = (TextView) convertView.findViewById(R.id.tv_detail_num);
			viewholder.tv_doc = (TextView) convertView.findViewById(R.id.tv_doc);
			viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewholder.iv_isfinish = (ImageView) convertView.findViewById(R.id.iv_isfinish);
			viewholder.tvDelete = (TextView) convertView.findViewById(R.id.tv_delete);
			viewholder.tv_expand = (TextView) convertView.findViewById(R.id.tv_expand);
			viewholder.ly_click = (LinearLayout) convertView.findViewById(R.id.ly_click);

			viewholder.tv_shushen = (TextView) convertView.findViewById(R.id.tv_shushen);
			viewholder.tv_shenhe = (TextView) convertView.findViewById(R.id.tv_shenhe);
			viewholder.tv_tiaoMaPrint = (TextView) convertView.findViewById(R.id.tv_tiaoMaPrint);
			viewholder.tv_jiashen = (TextView) convertView.findViewById(R.id.tv_jiashen);
			viewholder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			viewholder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe_refresh_layout);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		if (position / 2 == 0) {
			viewholder.iv_isfinish.setImageResource(R.mipmap.iv_code);
		} else {
			viewholder.iv_isfinish.setImageResource(R.mipmap.iv_code);
		}

		// A recycled view may still be swiped open, or allowed to swipe, from its previous row, so
		// each bind starts closed and locked; any matching button below unlocks it.
		viewholder.swipeLayout.close();
		viewholder.swipeLayout.setSwipeEnabled(false);
		final SwipeLayout swipeLayout = viewholder.swipeLayout;
		// btnname is matched by substring, so one string can enable several buttons:
		// "btnQtyAudit,btnDelete" shows the quantity-audit and delete buttons and hides the other
		// three. An empty btnname runs none of these branches, so each button keeps the visibility
		// the view had before.
		if(!StringUtil.isEmpty(mList.get(position).get("btnname").toString())) {
			/*Button*/if(mList.get(position).get("btnname").toString().contains("btnQtyAudit")){
			// Each tap forwards the row position and the action name to the activity, which
			// decides what the action does; the swipe is closed afterwards.
			viewholder.swipeLayout.setSwipeEnabled(true);
			viewholder.tv_shushen.setVisibility(View.VISIBLE);
			viewholder.tv_shushen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (saleReturnListActivity != null) {
						saleReturnListActivity.operationDocno(position, "btnQtyAudit");
					}
					swipeLayout.close();
				}
			});
		}else {
			viewholder.tv_shushen.setVisibility(View.GONE);
		}
			if(mList.get(position).get("btnname").toString().contains("btnPrintBarCode")){
				viewholder.swipeLayout.setSwipeEnabled(true);
				viewholder.tv_tiaoMaPrint.setVisibility(View.VISIBLE);
				viewholder.tv_tiaoMaPrint.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The barcode-print button only shows a fixed toast and closes the swipe;
						// it does not call the activity.
						ToastUtil.showToast("待开发");
						swipeLayout.close();
					}
				});
		}else {
			viewholder.tv_tiaoMaPrint.setVisibility(View.GONE);
		}
			if(mList.get(position).get("btnname").toString().contains("btnPriceAudit")){
				viewholder.swipeLayout.setSwipeEnabled(true);
				viewholder.tv_jiashen.setVisibility(View.VISIBLE);
				viewholder.tv_jiashen.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (saleReturnListActivity != null) {
							saleReturnListActivity.operationDocno(position, "btnPriceAudit");
						}
						swipeLayout.close();
					}
				});
		}else {
			viewholder.tv_jiashen.setVisibility(View.GONE);
		}
			if(mList.get(position).get("btnname").toString().contains("btnAudit")){
				viewholder.swipeLayout.setSwipeEnabled(true);
				viewholder.tv_shenhe.setVisibility(View.VISIBLE);
				viewholder.tv_shenhe.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (saleReturnListActivity != null) {
							saleReturnListActivity.operationDocno(position, "btnAudit");
						}
						swipeLayout.close();
					}
				});
		}else {
			viewholder.tv_shenhe.setVisibility(View.GONE);
		}
			if(mList.get(position).get("btnname").toString().contains("btnDelete")){
				viewholder.swipeLayout.setSwipeEnabled(true);
				viewholder.tvDelete.setVisibility(View.VISIBLE);
				viewholder.tvDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (saleReturnListActivity != null) {
							saleReturnListActivity.operationDocno(position, "btnDelete");
						}
						swipeLayout.close();
					}
				});
		}else {
			viewholder.tvDelete.setVisibility(View.GONE);
		}

	}

		//记录当前tv的标记
		final TextView tvDelete = viewholder.tvDelete;
		// Tagging the delete view with the bound position lets the swipe listener compare it
		// against the position that was captured when the listener was added.
		tvDelete.setTag(position);

		//滑动事件
		swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
			@Override
			public void onStartOpen(SwipeLayout layout) {

			}

			// onOpen records this row as open only when the layout is on screen and the delete
			// view's tag still equals the captured position; onClose clears currentOpen under the
			// same tag check.
			@Override
			public void onOpen(SwipeLayout layout) {
				//判断layout是否处于显示状态
				if (layout.isShown()) {
					//判断是否是当前移动的item
					if (((int) tvDelete.getTag()) == position) {
						currentOpen = position;
					}
				}
			}

			@Override
			public void onStartClose(SwipeLayout layout) {
			}

			@Override
			public void onClose(SwipeLayout layout) {
				//判断是否是当前移动的item
				if (((int) tvDelete.getTag()) == position) {
					currentOpen = -1;
				}
			}

			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

			}

			@Override
			public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
			}
		});

		//主体触摸事件
		viewholder.ly_click.setOnTouchListener(new View.OnTouchListener() {
			// When some row is recorded open, touching any row body calls notifyDataSetChanged,
			// which rebinds the visible rows so that getView closes each swipe layout. With none
			// recorded open, it closes only this row's layout if it is shown. Both paths first
			// call the activity's setIsScollview when the activity is known.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//有展开的item时，刷新列表使其收起
				if (currentOpen != -1) {
					if (saleReturnListActivity != null) {
						saleReturnListActivity.setIsScollview();
					}
					notifyDataSetChanged();
				} else {

					//从侧滑删除触摸到主体，隐藏布局
					if (swipeLayout.isShown()) {
						if (saleReturnListActivity != null) {
							saleReturnListActivity.setIsScollview();
						}
						//关闭侧滑删除
						swipeLayout.close();
					}

				}
				// Returning false leaves the touch unconsumed, so the row's own click and scroll
				// handling still receive it.
				return false;
			}
		});
		viewholder.tv_name.setText(mList.get(position).get("customername").toString());
		viewholder.tv_money.setText(mList.get(position).get("autamt").toString());
		viewholder.tv_doc.setText(mList.get(position).get("docno").toString());
		viewholder.tv_custom_name.setText(mList.get(position).get("creatername").toString());
		viewholder.tv_detail_num.setText(mList.get(position).get("detailname").toString());
		viewholder.tv_time.setText(mList.get(position).get("datesstring").toString());
		return convertView;
	}




    /**
     * Holds the views found once per inflated row; tvDelete and tv_delete are looked up from the
     * same id.
     */
    class Viewholder {
        TextView  tv_time, tv_name, tv_money, tv_doc,tv_custom_name,tv_detail_num;
        ImageView iv_isfinish;
        TextView tv_expand, tvDelete, tv_shushen, tv_shenhe, tv_tiaoMaPrint, tv_jiashen,tv_delete;
		SwipeLayout swipeLayout;
		LinearLayout ly_click;
    }
    /**
    * 销退列表 删除
    * */
	public void getXiaoTuiShan(final int position) {

		// The loading dialog shown here is dismissed by GetXiaoTuiShan on either outcome.
		// saleReturnListActivity must be set, since its mUser fields supply the rent, chain, user
		// and token parameters.
		saleReturnListActivity.showLoadDialog();

		Paramats pamars= new Paramats("DeleteSalesReturn",saleReturnListActivity.mUser.rentid);
		pamars.setParameter("rentid", saleReturnListActivity.mUser.rentid);
		pamars.setParameter("chainid", saleReturnListActivity.mUser.chainid);
		pamars.setParameter("userid", saleReturnListActivity.mUser.userid);
		pamars.setParameter("usertoken", saleReturnListActivity.mUser.userToken);
		pamars.setParameter("id",mList.get(position).get("id"));

		new ApiCaller2(new GetXiaoTuiShan(context)).entrace(Constant.getErpUrl(context),pamars,context,false);

	}
	private class GetXiaoTuiShan extends DefaultHttpCallback {

		public GetXiaoTuiShan(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			// On success the server message is toasted and onRefresh is called so the list is
			// loaded again.
			saleReturnListActivity.dismissLoadDialog();
			ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
			ToastUtil.showToast(returnValue.Message);
			saleReturnListActivity.onRefresh();
		}

		@Override
		public void onResponseFailed(String reason) {
			saleReturnListActivity.dismissLoadDialog();

			// The failure text is parsed as a ReturnValue; when that gives null, the generic
			// server_error string is shown instead.
			ReturnValue returnValue = GsonUtil.getPerson(reason, ReturnValue.class);
			if (returnValue != null){
				ToastUtil.showToast(context,returnValue.Message);
			}else
			ToastUtil.showToast(context,context.getString(R.string.server_error));
		}
	}
	/**
	 * 销退列表 审核
	 * */
	public void getXiaoTuiShenHe(final int position) {

		saleReturnListActivity.showLoadDialog();

		// The audit request sends both docno and id plus the user's isERP flag as ifErp; its
		// callback GetXiaoTuiLieBiao only reports the message and does not refresh the list.
		Paramats pamars= new Paramats("SalesReturnAction.AuditSalReturnDoc",saleReturnListActivity.mUser.rentid);
		pamars.setParameter("rentid", saleReturnListActivity.mUser.rentid);
		pamars.setParameter("chainid", saleReturnListActivity.mUser.chainid);
		pamars.setParameter("userid", saleReturnListActivity.mUser.userid);
		pamars.setParameter("usertoken", saleReturnListActivity.mUser.userToken);
		pamars.setParameter("ifErp", saleReturnListActivity.mUser.isERP);
		pamars.setParameter("docno",mList.get(position).get("docno"));
		pamars.setParameter("id", mList.get(position).get("id"));

		new ApiCaller2(new GetXiaoTuiLieBiao(context)).entrace(Constant.getErpUrl(context),pamars,context,false);

	}
	private class GetXiaoTuiLieBiao extends DefaultHttpCallback {

		public GetXiaoTuiLieBiao(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			saleReturnListActivity.dismissLoadDialog();
			ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
			ToastUtil.showToast(returnValue.Message);

		}

		@Override
		public void onResponseFailed(String reason) {
			saleReturnListActivity.dismissLoadDialog();

			ReturnValue returnValue = GsonUtil.getPerson(reason, ReturnValue.class);
			if (returnValue != null){
				ToastUtil.showToast(context,returnValue.Message);
			}else
				ToastUtil.showToast(context,context.getString(R.string.server_error));
		}
	}
}
