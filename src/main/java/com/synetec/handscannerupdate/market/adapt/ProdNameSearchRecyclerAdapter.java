/*
 * Shows a list of product models in a RecyclerView, one row per item displaying its category name,
 * and forwards row taps to a listener. The host builds the adapter over a list it shares, then may
 * call setItemOnClickListener. Each new holder takes the listener that is current when it is
 * created, so the listener should be set before rows are first laid out. A tap reports the clicked
 * view and the holder's position to that listener.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.handscanner.util.MyItemOnClickListener;
import com.synetec.handscannerupdate.mymodle.Workbench_prodModle;
import com.synetec.wmsboard.R;

import java.util.List;

/*
 *  1. 产品名称 历史记录 适配器 Adapter
 * ————————————————————————————————————————————————————————————————————————————————————————————————————————————————————————————— 
 */
public class ProdNameSearchRecyclerAdapter extends RecyclerView.Adapter<ProdNameSearchRecyclerAdapter.ViewHolder> {
	
	Context context;

	/**
	 * Held by reference, so changes the caller makes show after a notify call; every element must
	 * be a Workbench_prodModle, since onBindViewHolder casts it.
	 */
	List<Object> mList;

	/**
	 * Read only in onCreateViewHolder; holders already created keep the earlier value if it is
	 * replaced later.
	 */
	MyItemOnClickListener mMyItemOnClickListener;

	public ProdNameSearchRecyclerAdapter(Context context, List<Object> objects) {
		super();
		this.context = context;
		this.mList = objects;
	}

	public int getItemCount() {
		return mList.size();
	}

	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prodname_recycler, parent, false);
		ProdNameSearchRecyclerAdapter.ViewHolder holder = new ViewHolder(rootView, mMyItemOnClickListener);
		holder.getAdapterPosition();
		return holder;
	}

	public void onBindViewHolder(final ProdNameSearchRecyclerAdapter.ViewHolder holder, final int position) {

		Workbench_prodModle prodmodle = (Workbench_prodModle) mList.get(position);

		// categoryname goes into the view that is named for the brand name.
		holder.tv_bMNameHistory.setText(prodmodle.categoryname);//品牌名称
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		View prodNameSearchRecyclerView;

		TextView tv_bMNameHistory; // 品牌名称

		public MyItemOnClickListener myItemOnClickListener;

		public ViewHolder(View itemView, MyItemOnClickListener itemOnClick) {
			super(itemView);

			this.prodNameSearchRecyclerView = itemView;
			this.tv_bMNameHistory = (TextView) itemView.findViewById(R.id.tv_bMNameHistory);//品牌名称
			this.myItemOnClickListener = itemOnClick;
			itemView.setOnClickListener(this);
		}

		/**
		 * Does nothing when the holder was created before any listener was set.
		 */
		public void onClick(View v) {
			if (this.myItemOnClickListener != null) {
				this.myItemOnClickListener.onItemOnClick(v, getPosition());
			}
		}

	}

	public void setItemOnClickListener(MyItemOnClickListener myItemOnClickListener) {
		mMyItemOnClickListener = myItemOnClickListener;
	}
}
