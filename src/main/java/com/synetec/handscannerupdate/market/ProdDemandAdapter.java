/*
 * Shows a two-level list of product demands. Each outer row is a ProdDemandModle with an image, a
 * name, a quantity and an arrow icon, and it can expand an inner list of ProdDemandInfoModle
 * detail rows. The model's mipmap field holds the arrow state and decides whether the inner list
 * is visible. Expanding a row that has no details yet asks the hosting ProdDemandActivity to fetch
 * them. Inner rows are swipeable; their extract and relevance actions record which row was used
 * and then hand off to that activity. Listeners and the back-to-top button go through
 * prodDemandActivity, which is set only when the context is a ProdDemandActivity.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.mymodel.ProdDemandInfoModle;
import com.synetec.handscanner.mymodel.ProdDemandModle;
import com.synetec.handscanner.util.ListView4ScrollView;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscannerupdate.first.AllStatisticsSearchActivity;
import com.synetec.handscannerupdate.mymodle.ProdMoreParmtModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class ProdDemandAdapter extends BaseAdapter{
	Context context;
	List<Object> mList;
	/**
	 * Position, within an inner list, of the swipe row that is currently open, or -1 when none is
	 * open; it lives on the outer adapter, so every inner MyAdapter reads and writes the same
	 * value.
	 */
	int currentOpen = -1;
	/**
	 * Null unless the constructor's context is a ProdDemandActivity.
	 */
	ProdDemandActivity prodDemandActivity;
	public ProdDemandAdapter(Context context, List<Object> mList){
		this.context = context;
		this.mList = mList;
		
		if (context instanceof ProdDemandActivity){
			prodDemandActivity = (ProdDemandActivity)context;
		}
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are read straight from mList by position in getView, not through getItem or
		// getItemId.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// A new row view inflates once and gets its own inner MyAdapter attached to its
		// ListView4ScrollView, so a recycled row only swaps that adapter's data.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_prod_demand,null);
			holder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
			holder.img_state = (ImageView) convertView.findViewById(R.id.img_state);
			holder.lv = (ListView4ScrollView)convertView.findViewById(R.id.lv);
			holder.mAdapter = new MyAdapter();
			holder.lv.setAdapter(holder.mAdapter);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every mList element must be a ProdDemandModle, or this cast throws ClassCastException.
		final ProdDemandModle prodDemandModle = (ProdDemandModle) mList.get(position);
		// Copies this row's detail list into the inner adapter and stores the outer position, so a
		// recycled view never keeps another product's details.
		holder.mAdapter.setData(prodDemandModle.prodDemandInfoModles,position);
		// The listener is set again on every bind so it captures this bind's model and position.
		holder.img_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Example: a collapsed row (xiangxia) becomes xiangshang; with zero details the
				// activity fetches them for this position, otherwise setIsVisibleSingle is called.
				// Any other icon value collapses the row.
				if (prodDemandModle.mipmap == R.mipmap.xiangxia) {
					prodDemandModle.mipmap = R.mipmap.xiangshang;
					if(prodDemandModle.prodDemandInfoModles.size() == 0){
						prodDemandActivity.getProdInfoDemand(prodDemandModle,position);
					}else {
						prodDemandActivity.setIsVisibleSingle();
					}
				} else {
					prodDemandModle.mipmap = R.mipmap.xiangxia;
				}
				// Redraws every outer row so the new icon and inner-list visibility take effect.
				ProdDemandAdapter.this.notifyDataSetChanged();
			}
		});
		MyUILUtils.displayImage(prodDemandModle.defaultimage, holder.img_title);
		holder.tv_name.setText(prodDemandModle.prodname);
		holder.tv_nums.setText(StringUtil.subZeroAndDot(prodDemandModle.qty) +"件");
		holder.img_state.setImageResource(prodDemandModle.mipmap);
		// The inner list is shown only for the expanded icon, and it is refreshed so the data
		// passed to setData above is drawn.
		if (prodDemandModle.mipmap == R.mipmap.xiangshang) {
			holder.lv.setVisibility(View.VISIBLE);
			holder.mAdapter.notifyDataSetChanged();
		}else{
			holder.lv.setVisibility(View.GONE);
		}

		//位置不小于15时显示回到顶部按钮
		if(position >= 15){
			// getView runs for each row as it scrolls into view, so the most recently bound
			// position decides: binding row 20 shows the button, and binding row 3 after scrolling
			// back up hides it.
			prodDemandActivity.img_top.setVisibility(View.VISIBLE);
		}else {
			prodDemandActivity.img_top.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Outer and inner positions of the last inner row whose extract or relevance action was
	 * tapped; they are written below and not read in this class.
	 */
	int topPosition;
	int bottmoPosition;
	/**
	 * Adapter for the detail rows under one outer row; it keeps its own copy of the details and
	 * the outer row's position.
	 */
	class MyAdapter extends BaseAdapter{
 		ArrayList<ProdDemandInfoModle> data = new ArrayList<ProdDemandInfoModle>();
		int positionParent;
		/**
		 * Clears first so rows from an earlier bind never remain; a null list leaves the adapter
		 * empty.
		 */
		void setData(List<ProdDemandInfoModle> data,int position){
			this.data.clear();
			if (data != null){
				this.data.addAll(data);
			}
			this.positionParent = position;
		}
		
		@Override
		public int getCount() {
			return data==null?0:data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolderMy holderMy;
			if (convertView == null) {
				holderMy = new ViewHolderMy();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_prod_demand_1,null);
				holderMy.ly_click = (LinearLayout) convertView.findViewById(R.id.ly_click);
				holderMy.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
				holderMy.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holderMy.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
				holderMy.tv_isInfo = (TextView)convertView.findViewById(R.id.tv_isInfo);
				holderMy.tv_drawingno = (TextView)convertView.findViewById(R.id.tv_drawingno);
				holderMy.tv_OEnumber = (TextView)convertView.findViewById(R.id.tv_OEnumber);
				holderMy.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe_refresh_layout);
				holderMy.tv_extract = (TextView)convertView.findViewById(R.id.tv_extract);
				holderMy.tv_relevance = (TextView)convertView.findViewById(R.id.tv_relevance);
				holderMy.tv_prodInfo= (TextView)convertView.findViewById(R.id.tv_prodInfo);
				holderMy.tv_skidSearch= (TextView)convertView.findViewById(R.id.tv_skidSearch);
				holderMy.tv_prodSource= (TextView)convertView.findViewById(R.id.tv_prodSource);
				convertView.setTag(holderMy);
			}else {
				holderMy = (ViewHolderMy) convertView.getTag();
			}
			final ProdDemandInfoModle prodDemandInfoModle = data.get(position);
			final ViewHolderMy holderFinal = holderMy;
			// Each bind closes the swipe layout so a recycled view does not appear swiped open for
			// a different row.
			holderMy.swipeLayout.close();
			// The tag holds the position of this bind so the swipe callbacks can tell whether the
			// view still shows the row they captured.
			holderMy.tv_relevance.setTag(position);
			// onOpen and onClose update currentOpen only when the tag still equals the captured
			// position; onOpen also requires the layout to be on screen.
			holderMy.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
				@Override
				public void onStartOpen(SwipeLayout layout) {

				}

				@Override
				public void onOpen(SwipeLayout layout) {
					if (layout.isShown()){
						if ((int)(holderFinal.tv_relevance.getTag()) == position){
							currentOpen = position;
						}
					}
				}

				@Override
				public void onStartClose(SwipeLayout layout) {

				}

				@Override
				public void onClose(SwipeLayout layout) {
					if ((int)(holderFinal.tv_relevance.getTag()) == position){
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


			// If any row is open, the activity's setIsScollview is called and the inner list is
			// redrawn, which closes every swipe layout through the close() above; otherwise this
			// row is closed if it is shown. Returning false leaves the touch unconsumed.
			holderMy.ly_click.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (currentOpen != -1){
						prodDemandActivity.setIsScollview();
						notifyDataSetChanged();
					}else {
						if (holderFinal.swipeLayout.isShown()){
							prodDemandActivity.setIsScollview();
							holderFinal.swipeLayout.close();
						}
					}
					return false;
				}
			});
			// tv_drawingno is visible only when isOEVisible is not 0, so a tap normally sets it to
			// 0, and the redraw then shows tv_OEnumber instead.
			holderMy.tv_drawingno.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (prodDemandInfoModle.isOEVisible == 0){
						prodDemandInfoModle.isOEVisible  = 8;
					}else {
						prodDemandInfoModle.isOEVisible = 0;
					}

					notifyDataSetChanged();
				}
			});

			// Closes the swipe, records the outer and inner positions, then lets the activity
			// extract a new product from this detail row.
			holderMy.tv_extract.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					holderFinal.swipeLayout.close();
					bottmoPosition = position;
					topPosition = positionParent;
					prodDemandActivity.extractNewProd(prodDemandInfoModle,position);
				}
			});
			holderMy.tv_relevance.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					holderFinal.swipeLayout.close();
					bottmoPosition = position;
					topPosition = positionParent;
					// Both branches start the same search screen with page "14_1" and the same
					// ProdMoreParmtModel; only the request code differs (102 when isrelation is
					// "0", 103 otherwise). Because prodDemandActivity starts it, the result is
					// delivered back to that activity.
					if (StringUtil.isSame(prodDemandInfoModle.isrelation,"0")){  //关联配件
						Intent intent;
						intent = new Intent(context, AllStatisticsSearchActivity.class);
						intent.putExtra("pag", "14_1");
						intent.putExtra("PROD_DATA", new ProdMoreParmtModel(prodDemandInfoModle.drowingno, prodDemandInfoModle.prodname, prodDemandInfoModle.fitCarname,""));
						prodDemandActivity.startActivityForResult(intent,102);
					}else {   //重新关联
						Intent intent;
						intent = new Intent(context, AllStatisticsSearchActivity.class);
						intent.putExtra("pag", "14_1");
						intent.putExtra("PROD_DATA", new ProdMoreParmtModel(prodDemandInfoModle.drowingno, prodDemandInfoModle.prodname, prodDemandInfoModle.fitCarname,""));
						prodDemandActivity.startActivityForResult(intent,103);
					}
				 }
			});
			// These three actions open their screens with no extras.
			holderMy.tv_prodInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ProdDemandInfoActivity.class);
					context.startActivity(intent);
				}
			});
			holderMy.tv_skidSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,SkidSearchActivity.class);
					context.startActivity(intent);
				}
			});
			holderMy.tv_prodSource.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ProdDemandSourceActivity.class);
					context.startActivity(intent);
				}
			});

			// Label fallback order: prodcode, then fitCarname, then prodname.
			if (!StringUtil.isEmpty(prodDemandInfoModle.prodcode)){
				holderMy.tv_number.setText(prodDemandInfoModle.prodcode);
			}else {
				if (!StringUtil.isEmpty(prodDemandInfoModle.fitCarname)){
					holderMy.tv_number.setText(prodDemandInfoModle.fitCarname);
				}else {
					holderMy.tv_number.setText(prodDemandInfoModle.prodname);
				}
			}
			holderMy.tv_name.setText(prodDemandInfoModle.brandname);
			// The quantity is passed through StringUtil.subZeroAndDot and inserted into the
			// activity_Num string, and the result is parsed as HTML so markup in that string is
			// rendered.
			holderMy.tv_nums.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_Num),StringUtil.subZeroAndDot(prodDemandInfoModle.qty))));
			holderMy.tv_OEnumber.setText(prodDemandInfoModle.drowingno);
			//S-有库存，Y-有配件，其他-无配件信息

			if (StringUtil.isSame(prodDemandInfoModle.state,"S")){
				holderMy.tv_isInfo.setBackgroundResource(R.drawable.textround3);
				holderMy.tv_isInfo.setTextColor(Color.parseColor("#FEA218"));
				holderMy.tv_isInfo.setText("有库存");
			}else if (StringUtil.isSame(prodDemandInfoModle.state,"N")){
				holderMy.tv_isInfo.setBackgroundResource(R.drawable.textround_linehui_bgbai);
				holderMy.tv_isInfo.setTextColor(context.getResources().getColor(R.color.color_huise));
				holderMy.tv_isInfo.setText("无配件信息");
			}else if (StringUtil.isSame(prodDemandInfoModle.state,"Y")){
				holderMy.tv_isInfo.setBackgroundResource(R.drawable.textround_shenhong);
				holderMy.tv_isInfo.setTextColor(context.getResources().getColor(R.color.color_shenRed));
				holderMy.tv_isInfo.setText("有配件");
			}else {
				holderMy.tv_isInfo.setBackgroundResource(R.drawable.textround_linehui_bgbai);
				holderMy.tv_isInfo.setTextColor(context.getResources().getColor(R.color.color_huise));
				holderMy.tv_isInfo.setText("无配件信息");
			}

			if (prodDemandInfoModle.isOEVisible == 0){ //0-显示OE号，其他-显示图号
				holderMy.tv_drawingno.setVisibility(View.GONE);
				holderMy.tv_OEnumber.setVisibility(View.VISIBLE);
			}else {
				holderMy.tv_drawingno.setVisibility(View.VISIBLE);
				holderMy.tv_OEnumber.setVisibility(View.GONE);
			}
			// An isExVisible or isReVisible value of 0 shows the matching swipe button; any other
			// value hides it.
			if (prodDemandInfoModle.isExVisible == 0){
				holderMy.tv_extract.setVisibility(View.VISIBLE);
			}else {
				holderMy.tv_extract.setVisibility(View.GONE);
			}
			if (prodDemandInfoModle.isReVisible == 0){
				holderMy.tv_relevance.setVisibility(View.VISIBLE);
				// The button text follows the same isrelation test that picks request code 102 or
				// 103 when it is tapped.
				if (StringUtil.isSame(prodDemandInfoModle.isrelation,"0")){
					holderMy.tv_relevance.setText("关联\n配件");
				}else {
					holderMy.tv_relevance.setText("重新\n关联");
				}
			}else {
				holderMy.tv_relevance.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
	
	/**
	 * Holds an outer row's views together with the inner adapter that belongs to that row view.
	 */
	class  ViewHolder{
		ImageView img_title,img_state;
		TextView tv_name,tv_nums;
		ListView4ScrollView lv;
		MyAdapter mAdapter;
	}
	class ViewHolderMy{
		LinearLayout ly_click;
		TextView tv_number,tv_name,tv_nums,tv_isInfo,tv_drawingno,tv_OEnumber,tv_extract,tv_relevance,tv_prodInfo,tv_skidSearch,tv_prodSource;
		SwipeLayout swipeLayout;

	}
}
