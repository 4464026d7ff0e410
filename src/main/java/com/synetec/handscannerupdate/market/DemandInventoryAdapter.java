/*
 * Binds a list of DemandInventoryModle rows into swipeable list items, each showing an image,
 * name, quantity, an expandable OE/price line, a check mark and a state badge. Per-row state lives
 * on the model objects (isVisible, isClick and the visibility flags), so each click handler flips
 * a model field and calls notifyDataSetChanged to redraw. Check-mark taps also call back into the
 * host activity to refresh its bottom totals and select-all control. Swipe actions close the row
 * and then either call the host's extractNewProd or open AllStatisticsSearchActivity for a result.
 * getView reads host fields lr_bottom and prodMoreParmtModel, so the adapter needs a
 * DemandInventoryActivity as its context.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.MyToastColorUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscannerupdate.first.AllStatisticsSearchActivity;
import com.synetec.handscannerupdate.mymodle.DemandInventoryModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class DemandInventoryAdapter extends BaseAdapter {
	Context context;
	
	/**
	 * Set only when the context is a DemandInventoryActivity; otherwise it stays null.
	 */
	DemandInventoryActivity demandInventoryActivity;
	
	/**
	 * Position of the row whose relevance action was tapped last, stored before the search screen
	 * is launched.
	 */
	int myPosition;
	
	/**
	 * getView casts every element to DemandInventoryModle, so the list must hold only that type.
	 */
	List<Object> mList;

	public DemandInventoryAdapter(Context context, List<Object> mList) {
		super();
		this.context = context;
		
		this.mList = mList;
		
		if(context instanceof DemandInventoryActivity){
			demandInventoryActivity = (DemandInventoryActivity) context;
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * Always returns null; rows are read straight from mList in getView instead.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final ViewHolder viewHolder;
		// Inflates and looks up the row views only for a new row; recycled rows get their cached
		// holder back from the tag.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_demand_inventory, null);
			viewHolder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
			viewHolder.img_look = (ImageView) convertView.findViewById(R.id.img_look);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
			viewHolder.tv_OE = (TextView) convertView.findViewById(R.id.tv_OE);
			viewHolder.ck = (CheckBox) convertView.findViewById(R.id.ck);
			viewHolder.tv_isInfo = (TextView) convertView.findViewById(R.id.tv_isInfo);
			
			viewHolder.ly_click = (LinearLayout) convertView.findViewById(R.id.ly_click);
			viewHolder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe_refresh_layout);
			viewHolder.tv_extract = (TextView) convertView.findViewById(R.id.tv_extract);
			viewHolder.tv_relevance = (TextView) convertView.findViewById(R.id.tv_relevance);
			viewHolder.tv_client = (TextView) convertView.findViewById(R.id.tv_client);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Listeners are reassigned on every bind and capture this final model, so a recycled view
		// always acts on the row it currently shows.
		final DemandInventoryModle demandInventoryModle = (DemandInventoryModle) mList.get(position);
		viewHolder.img_look.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any value other than GONE, such as INVISIBLE, is treated as expanded and becomes
				// GONE.
				if(demandInventoryModle.isVisible == View.GONE){
					demandInventoryModle.isVisible = View.VISIBLE; 
				}else{
					demandInventoryModle.isVisible = View.GONE; 
				}
				notifyDataSetChanged();
			}
		});
		viewHolder.ck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(demandInventoryModle.isClick){
					demandInventoryModle.isClick = false;
				}else{
					demandInventoryModle.isClick = true;
				}
				notifyDataSetChanged();
				// The host recomputes its bottom bar and select-all state after the model has
				// changed.
				demandInventoryActivity.setBottomDatas();
				demandInventoryActivity.setAllCheckIsVisible();
			}
		});
		
		final SwipeLayout swipeLayout = viewHolder.swipeLayout;
		// Closing on every bind keeps a recycled view from showing the menu left open by the row
		// it displayed before.
		swipeLayout.close();
		final TextView tv_extract = viewHolder.tv_extract;
		// The tag always holds the latest bound position, so a swipe listener whose captured
		// position no longer matches it leaves currentOpen unchanged.
		tv_extract.setTag(position);
		//滑动监听，记录当前打开的Item的位置
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onClose(SwipeLayout layout) {
            	if((Integer)tv_extract.getTag() == position){
            		currentOpen = -1;
        		}
            }
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }
            @Override
            public void onStartClose(SwipeLayout layout) {
            }
            //当手指拖动RightView的时候激发的方法
            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }
            @Override
            public void onOpen(SwipeLayout layout) {
            	// Only an open event on a visible row records it as the open one.
            	if(layout.isShown()){
            		if((Integer)tv_extract.getTag() == position){
            			currentOpen = position;
            		}
            	}
            }
            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
        });
        //触摸时关闭已打开的侧滑菜单
        viewHolder.ly_click.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	// If any row is open, a full rebind closes it, because each bind calls
            	// swipeLayout.close(); otherwise only this row is closed. Returning false lets the
            	// touch carry on to normal handling.
            	if(currentOpen != -1){
            		demandInventoryActivity.setIsScollview();
            		notifyDataSetChanged();
            	}else {
					if(swipeLayout.isShown()){
						demandInventoryActivity.setIsScollview();
						swipeLayout.close();
					}
				}
                return false;
            }
        });
        //提取新品
        tv_extract.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewHolder.swipeLayout.close();
				demandInventoryActivity.extractNewProd(2,demandInventoryModle,position);
			}
		});
        //关联配件
        viewHolder.tv_relevance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewHolder.swipeLayout.close();
				myPosition = position;
				// Both branches open the same search with the same extras; only the request code
				// differs, 100 when isrelation is "0" and 101 for a re-association.
				if(StringUtil.isSame(demandInventoryModle.isrelation,"0")){
					Intent intent = new Intent(context,AllStatisticsSearchActivity.class);
					intent.putExtra("pag", "14_1");
					intent.putExtra("PROD_DATA", demandInventoryActivity.prodMoreParmtModel);
					demandInventoryActivity.startActivityForResult(intent, 100);
				}else{
					Intent intent = new Intent(context,AllStatisticsSearchActivity.class);
					intent.putExtra("pag", "14_1");
					intent.putExtra("PROD_DATA", demandInventoryActivity.prodMoreParmtModel);
					demandInventoryActivity.startActivityForResult(intent, 101);
				}
			}
		});
        //选择客户
        viewHolder.tv_client.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewHolder.swipeLayout.close();
				MyToastColorUtils.showBlueBgUtils(context, "敬请期待!");
			}
		});
        //网路请求图片
		MyUILUtils.displayImage(demandInventoryModle.defaultimage,viewHolder.img_title);
		viewHolder.tv_name.setText(demandInventoryModle.prodname);
		// The quantity passes through subZeroAndDot before it is inserted into the activity_Num
		// resource template and rendered as HTML.
		viewHolder.tv_nums.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_Num), 
				StringUtil.subZeroAndDot(demandInventoryModle.qty))));
		
		// When expanded, the eye icon hides and the OE line shows the drawing number and the price
		// prefixed with "¥  "; when collapsed, only the "OE:" label remains.
		if(demandInventoryModle.isVisible == View.VISIBLE){
			viewHolder.img_look.setVisibility(View.GONE); 
			viewHolder.tv_OE.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_OE), demandInventoryModle.drowingno,
					"¥  " + StringUtil.subZeroAndDot(demandInventoryModle.price))));
		}else{
			viewHolder.img_look.setVisibility(View.VISIBLE);
			viewHolder.tv_OE.setText("OE:");
		}
		
		if(demandInventoryModle.isClick){
			viewHolder.ck.setBackgroundResource(R.mipmap.icon_affirm);
		}else{
			viewHolder.ck.setBackgroundResource(R.mipmap.icon_default);
		}
		// The badge has three known states, S, N and Y; any other value is styled exactly like N.
		if(StringUtil.isSame(demandInventoryModle.state,"S")){
			viewHolder.tv_isInfo.setBackgroundResource(R.drawable.textround3);
			viewHolder.tv_isInfo.setTextColor(Color.parseColor("#FEA218"));
			viewHolder.tv_isInfo.setText("有库存");
		}else if(StringUtil.isSame(demandInventoryModle.state,"N")){
			viewHolder.tv_isInfo.setBackgroundResource(R.drawable.textround_linehui_bgbai);
			viewHolder.tv_isInfo.setTextColor(context.getResources().getColor(R.color.color_huise));
			viewHolder.tv_isInfo.setText("无配件信息");
		}else if(StringUtil.isSame(demandInventoryModle.state,"Y")){
			viewHolder.tv_isInfo.setBackgroundResource(R.drawable.textround_shenhong);
			viewHolder.tv_isInfo.setTextColor(context.getResources().getColor(R.color.color_shenRed));
			viewHolder.tv_isInfo.setText("有配件");
		}else{
			viewHolder.tv_isInfo.setBackgroundResource(R.drawable.textround_linehui_bgbai);
			viewHolder.tv_isInfo.setTextColor(context.getResources().getColor(R.color.color_huise));
			viewHolder.tv_isInfo.setText("无配件信息");
		}
		
		// These flags use 0 for visible; any other value hides the control.
		if(demandInventoryModle.isCkVisible == 0){
			viewHolder.ck.setVisibility(View.VISIBLE);
		}else{
			viewHolder.ck.setVisibility(View.GONE);
		}
		
		if(demandInventoryModle.isExVisible == 0){
			viewHolder.tv_extract.setVisibility(View.VISIBLE);
		}else{
			viewHolder.tv_extract.setVisibility(View.GONE);
		}
		if(demandInventoryModle.isReVisible == 0){
			viewHolder.tv_relevance.setVisibility(View.VISIBLE);
			if(StringUtil.isSame(demandInventoryModle.isrelation,"0")){
				viewHolder.tv_relevance.setText("关联\n配件");
			}else{
				viewHolder.tv_relevance.setText("重新\n关联");
			}
		}else{
			viewHolder.tv_relevance.setVisibility(View.GONE);
		}
		
		// With the host's bottom bar hidden, check marks hide even if isCkVisible is 0, and
		// swiping is turned off. The client button is hidden in both branches.
		if(demandInventoryActivity.lr_bottom.getVisibility() == View.GONE){
			viewHolder.ck.setVisibility(View.GONE);
			viewHolder.swipeLayout.setSwipeEnabled(false);
			viewHolder.tv_client.setVisibility(View.GONE);
		}else{
			viewHolder.swipeLayout.setSwipeEnabled(true);
			viewHolder.tv_client.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	class ViewHolder  {
		ImageView img_title,img_look;
		TextView tv_name,tv_nums,tv_OE,tv_isInfo;
		CheckBox ck;
		
		SwipeLayout swipeLayout;
		LinearLayout ly_click;
		TextView tv_extract,tv_relevance,tv_client;
	}
	
	/**
	 * -1 means no row is open; otherwise it holds the position of the row whose swipe menu is
	 * open.
	 */
	int currentOpen = -1;//记录当前打开的Item的位置
}
