/*
 * Renders a list of quotation records as swipeable rows, each showing customer, amount, document
 * number, creator, payment and delivery names and date. The hosting QuotationActivity is required:
 * getView reads its state field to decide whether the notify and delete actions appear, and those
 * actions call back into it with the row's QuotationModel. getView reuses views through a
 * ViewHolder tag, closes each row's swipe layout on every bind, and records the currently open row
 * in currentOpen. The touch listener on the row body reads currentOpen to close an open row by
 * rebinding the whole list.
 */
package com.synetec.handscannerupdate.market.quotation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscanner.util.SwipeLayout.SwipeListener;
import com.synetec.wmsboard.R;

import java.util.List;

public class QuotationAdapter extends BaseAdapter{

	Context context;
	List<Object> mList;
	/**
	 * Set only when the context is a QuotationActivity. getView dereferences it without a check,
	 * so the adapter must be built with one.
	 */
	QuotationActivity quotationActivity;
	
	public QuotationAdapter(Context context,List<Object> mList){
		this.context = context;
		this.mList = mList;
		if(context instanceof QuotationActivity){
			quotationActivity = (QuotationActivity) context;
		}
	}
	
	@Override
	public int getCount() {
		// The count comes straight from mList, and getView casts every element to QuotationModel,
		// so the list may hold nothing else.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its children are looked up once, then kept as the view's tag.
		// A recycled row goes straight to the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_u_mark, null);
			
			holder.lr_mark 	= (LinearLayout) convertView.findViewById(R.id.lr_mark);
			holder.select 		= (ImageView) convertView .findViewById(R.id.select);
			holder.dianName 	= (TextView) convertView .findViewById(R.id.dianName);
			holder.money 		= (TextView) convertView.findViewById(R.id.money);
			holder.danHao 		= (TextView) convertView .findViewById(R.id.danHao);
			holder.renName 		= (TextView) convertView .findViewById(R.id.renName);
			holder.moneyState 	= (TextView) convertView .findViewById(R.id.moneyState);
			holder.time 		= (TextView) convertView .findViewById(R.id.time);

			holder.lr_shouTuiChe= (LinearLayout) convertView.findViewById(R.id.lr_shouTuiChe);
			holder.textDan 		= (TextView) convertView.findViewById(R.id.danhao);
			holder.cangName 	= (TextView) convertView.findViewById(R.id.manufacturers);
			holder.jiLuNums 	= (TextView) convertView.findViewById(R.id.julu);
			holder.moneyAnd 	= (TextView) convertView.findViewById(R.id.xianjinjia);
			holder.manName 		= (TextView) convertView.findViewById(R.id.name);
			holder.time1 		= (TextView) convertView.findViewById(R.id.time1);
			holder.shangPinShu 	= (TextView) convertView.findViewById(R.id.shangpinshu);
			
			holder.tv_shenhe 	= (TextView) convertView.findViewById(R.id.tv_shenhe);
			holder.tv_baoJia 	= (TextView) convertView.findViewById(R.id.tv_baoJia);
			holder.tv_shanChu 	= (TextView) convertView.findViewById(R.id.tv_shanChu);
			holder.ly_click 	= (LinearLayout) convertView.findViewById(R.id.ly_click);
			holder.swipeLayout 	= (SwipeLayout) convertView.findViewById(R.id.swipe_refresh_layout);
			holder.tv_gathering = (TextView) convertView.findViewById(R.id.tv_gathering);
			holder.tv_dispatch 	= (TextView) convertView.findViewById(R.id.tv_dispatch);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final QuotationModel quotationModel = (QuotationModel) mList.get(position);
		// A recycled view may still be open from the position it showed before. Closing it here
		// makes every bind start closed, which the notifyDataSetChanged call in the touch listener
		// relies on.
		holder.swipeLayout.close();
		final SwipeLayout swipeLayout = holder.swipeLayout;
		final TextView tv_shenhe = holder.tv_shenhe;
		// The position is tagged on tv_shenhe so the swipe callbacks can compare it with the
		// position their closure captured. Once the view is recycled for another row the tag
		// differs, and the old callback leaves currentOpen alone.
		tv_shenhe.setTag(position);
			
		// Optional actions and the secondary detail block are hidden on every bind, so a recycled
		// row never shows them.
		holder.tv_gathering.setVisibility(View.GONE);
		holder.tv_dispatch.setVisibility(View.GONE);
		holder.tv_baoJia.setVisibility(View.GONE);
		holder.lr_shouTuiChe.setVisibility(View.GONE);
			
		holder.tv_shenhe.setText("通知\n配货");
		// A state of 0 shows both the notify and delete actions. Any other state hides both.
		if(quotationActivity.state == 0){
			holder.tv_shenhe.setVisibility(View.VISIBLE);
			holder.tv_shanChu.setVisibility(View.VISIBLE);
		}else{
			holder.tv_shenhe.setVisibility(View.GONE);
			holder.tv_shanChu.setVisibility(View.GONE);
		}
		
		swipeLayout.addSwipeListener(new SwipeListener() {
				
			@SuppressLint("NewApi")
			@Override
			public void onStartOpen(SwipeLayout layout) {}
				
			@SuppressLint("NewApi")
			@Override
			public void onStartClose(SwipeLayout layout) {}

			@SuppressLint("NewApi")
			@Override
			public void onOpen(SwipeLayout layout) {
				// An open event on a layout that is not on screen is ignored.
				if(layout.isShown()){
					int position02 = (Integer) tv_shenhe.getTag();
					if(position02 == position){
						currentOpen = position;
					}
				}
			}

			@SuppressLint("NewApi")
			@Override
			public void onClose(SwipeLayout layout) {
				// A close is counted only when this view still shows the captured position, so a
				// recycled view closing cannot clear another row's open state.
				int position02 = (Integer) tv_shenhe.getTag();
				if(position02 == position){
					currentOpen = -1;
				}
			}
				
			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset,int topOffset) {}
				
			@Override
			public void onHandRelease(SwipeLayout layout, float xvel,float yvel) {}
		});
			
		holder.tv_shenhe.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				swipeLayout.close();
				quotationActivity.shenHeInfo(quotationModel);
			}
		});
			
		holder.tv_shanChu.setOnClickListener(new OnClickListener() {
				
			@Override
			public void onClick(View v) {
				swipeLayout.close();
				quotationActivity.shanMarkCatTui(quotationModel);
			}
		});
			
		holder.ly_click.setOnTouchListener(new OnTouchListener() {
		
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// If some row is open, notifyDataSetChanged rebinds every row and each bind closes
				// its swipe layout. Otherwise only this row is closed. Returning false lets the
				// touch continue to other handlers.
				if(currentOpen != -1) {
					quotationActivity.setIsScollview();
					notifyDataSetChanged();
				}else if(swipeLayout.isShown()) {
					quotationActivity.setIsScollview();
					swipeLayout.close();
				}
				return false;
			}
		});
			
		holder.lr_mark.setVisibility(View.VISIBLE);
		holder.dianName.setText(quotationModel.customername);
		holder.money.setText(quotationModel.autamt);
		holder.danHao.setText(quotationModel.docno);
		holder.renName.setText(quotationModel.creatername);
		// The payment and delivery names share one view, separated by two spaces.
		holder.moneyState.setText(quotationModel.paymentname + "  " + quotationModel.delivername);
		holder.time.setText(quotationModel.dates);
		
		return convertView;
	}
	
	/**
	 * Set by onOpen. Reset only by onClose from the view that still shows that position, and read
	 * by the row-body touch listener.
	 */
	int currentOpen = -1; // 正在open的ViewHolder的position，默认为-1
	
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder{
		LinearLayout lr_mark;
		ImageView select;
		TextView dianName;
		TextView money;
		TextView danHao;
		TextView renName;
		TextView moneyState;
		TextView time;
		LinearLayout lr_shouTuiChe;
		TextView textDan;
		TextView cangName;
		TextView jiLuNums;
		TextView moneyAnd;
		TextView manName;
		TextView time1;
		TextView shangPinShu;
		
		SwipeLayout swipeLayout;
		TextView 	tv_shenhe;
		TextView 	tv_baoJia;
		TextView 	tv_shanChu;
		LinearLayout ly_click;
		TextView 	tv_gathering;
		TextView 	tv_dispatch;
	}
}
