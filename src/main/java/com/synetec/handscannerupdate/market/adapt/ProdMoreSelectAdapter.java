/*
 * Lists ProdServiceMoreModle products as swipeable rows inside ProdMoreSelectActivity, showing
 * image, code and name, a detail line, quantity, price and price type. currentOpen records which
 * row's swipe menu is open. The touch listener on each row's upper area uses it to close open
 * menus and to call the host's setIsScollview. The image and menu buttons start other activities
 * for a result, so their outcomes reach the host's onActivityResult under request codes 99 and
 * 100.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.ui.MarketCatActivity;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscannerupdate.first.AllStatisticsSearchActivity;
import com.synetec.handscannerupdate.market.ProdMoreSelectActivity;
import com.synetec.handscannerupdate.mymodle.ProdServiceMoreModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class ProdMoreSelectAdapter extends BaseAdapter {
	Context context;
	List<Object> mList;
	/**
	 * Position of the row whose swipe menu is open, or -1 when none is. Only the swipe listener's
	 * onOpen and onClose change it.
	 */
	int currentOpen = -1;
	/**
	 * Set only when the context is a ProdMoreSelectActivity. The touch listener and two menu
	 * buttons call into it.
	 */
	ProdMoreSelectActivity prodMoreSelectActivity;
	
	public ProdMoreSelectAdapter(Context context,List<Object> mList){
		this.mList = mList;
		this.context = context;
		if (context instanceof ProdMoreSelectActivity) {
			prodMoreSelectActivity = (ProdMoreSelectActivity) context;
		}
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_prod_more_select , null);
			
			viewHolder.ly_click = (LinearLayout) convertView.findViewById(R.id.ly_click);
			
			viewHolder.img_prodPic = (ImageView) convertView.findViewById(R.id.img_prodPic);
			viewHolder.tv_prodCode = (TextView) convertView.findViewById(R.id.tv_prodCode);
			viewHolder.tv_OE = (TextView) convertView.findViewById(R.id.tv_OE);
			viewHolder.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe_refresh_layout);
			viewHolder.tv_Mark = (TextView) convertView.findViewById(R.id.tv_Mark);
			viewHolder.tv_purchase = (TextView) convertView.findViewById(R.id.tv_purchase);
			viewHolder.tv_purchase_storage = (TextView) convertView.findViewById(R.id.tv_purchase_storage);
			viewHolder.tv_price_type = (TextView)convertView.findViewById(R.id.tv_price_type);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final ProdServiceMoreModle bean = (ProdServiceMoreModle) mList.get(position);
		// Each bind starts closed, so a recycled view never shows the previous row's open menu.
		// This close is also how notifyDataSetChanged shuts an open menu.
		viewHolder.swipeLayout.close();
		final SwipeLayout swipeLayout = viewHolder.swipeLayout;
		final TextView tv_relevance = viewHolder.tv_Mark;
		// The tag holds the position this view currently shows. Listeners from earlier binds of a
		// recycled view compare it with their captured position and ignore events that are no
		// longer theirs.
		tv_relevance.setTag(position);
		viewHolder.swipeLayout.addSwipeListener(
				new SwipeLayout.SwipeListener() {
					@Override
					public void onClose(SwipeLayout layout) {
						//当关闭的时候,把currentOpen设置为-1
						if ((Integer) tv_relevance.getTag() == position) {
							currentOpen = -1;
						}
					}
					
					@Override
					public void onOpen(SwipeLayout layout) {
						//打开时记录当前展开的位置
						if (layout.isShown()) {
							// Only a displayed layout whose tag still matches this bind's position
							// records itself as open.
							if ((Integer) tv_relevance.getTag() == position) {
								currentOpen = position;
							}
						}
					}
					
					@Override
					public void onStartOpen(SwipeLayout layout) {
					}
					
					@Override
					public void onStartClose(SwipeLayout layout) {
					}
					
					@Override
					public void onHandRelease(SwipeLayout layout, float xvel,
											  float yvel) {
					}
					
					@Override
					public void onUpdate(SwipeLayout layout, int leftOffset,
										 int topOffset) {
					}
				});
		
		viewHolder.ly_click.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// With a menu open anywhere, redrawing every row closes it through the close call
				// in getView. Otherwise only this row's layout is closed, and only if it is shown.
				if (currentOpen != -1) {
					prodMoreSelectActivity.setIsScollview();
					notifyDataSetChanged();
				}else{
					if (swipeLayout.isShown()) {
						prodMoreSelectActivity.setIsScollview();
						swipeLayout.close();
					}
				}
				// Returning false leaves the touch unconsumed, so the row's other handlers still
				// receive it.
				return false;
			}
		});
		
		final ViewHolder viewHolder2 = viewHolder;
		viewHolder.img_prodPic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A product with an image opens the image screen at index 0. A product without one
				// opens the photograph screen with its name as title. Both use request code 99 on
				// the context, which must be an Activity for the cast.
				if (!StringUtil.isEmpty(bean.defaultimage)) {
					Intent intent = new Intent(context, ImageDisposeActivity.class);
					intent.putExtra("peiId", bean.prodid);
					intent.putExtra("selectPosition", "0");
					((Activity)context).startActivityForResult(intent, 99);
				}else{
					Intent intent = new Intent(context, PhotographActivity.class);
					intent.putExtra("peiId", bean.prodid);
					intent.putExtra("biaoTi", bean.name);
					((Activity)context).startActivityForResult(intent, 99);
				}
			}
		});
		
		viewHolder.tv_Mark.setOnClickListener(new View.OnClickListener() {				//关联标识
			@Override
			public void onClick(View v) {
				// Each menu button first closes the row's menu before acting.
				viewHolder2.swipeLayout.close();
				
				Intent intent = new Intent(context, MarketCatActivity.class);
				intent.putExtra("myBarCode", StringUtil.parseEmpty(bean.code));// 商品编号
				prodMoreSelectActivity.startActivityForResult(intent, 100);
			}
		});
		
		viewHolder.tv_purchase.setOnClickListener(new View.OnClickListener() {			//采购底价
			@Override
			public void onClick(View v) {
				viewHolder2.swipeLayout.close();
				
				// Passes the product code through parseEmpty and uses request code 100, as the
				// mark button does.
				Intent intent = new Intent(context, AllStatisticsSearchActivity.class);
				intent.putExtra("pag", "9_3");
				intent.putExtra("code", StringUtil.parseEmpty(bean.code));//商品编号
				prodMoreSelectActivity.startActivityForResult(intent, 100);
			}
		});
		
		viewHolder.tv_purchase_storage.setOnClickListener(new View.OnClickListener() {	//采购入库
			@Override
			public void onClick(View v) {
				// This button only closes the menu and starts nothing.
				viewHolder2.swipeLayout.close();
			}
		});
		
		MyUILUtils.displayProdImage(bean.defaultimage, viewHolder.img_prodPic);
		viewHolder.tv_prodCode.setText(StringUtil.parseEmpty(bean.code + " " + bean.name));
		viewHolder.tv_nums.setText(bean.fqty);
		viewHolder.tv_price.setText(StringUtil.parseEmptyPrice(bean.retailprice));
		viewHolder.tv_OE.setText(StringUtil.parseEmpty(bean.drawingno)+" "+StringUtil.parseEmpty(bean.fitcarname)+" "+StringUtil.parseEmpty(bean.addressname)+" "+StringUtil.parseEmpty(bean.spec)+" "+StringUtil.parseEmpty(bean.featurecodes));
		
		// An empty pricefield falls back to the fixed retail-price label; otherwise the field's
		// own text is shown as the price type.
		if(StringUtil.isEmpty(bean.pricefield)){
			viewHolder.tv_price_type.setText("零售价");
		}else{
			viewHolder.tv_price_type.setText(bean.pricefield);
		}
		return convertView;
	}
	
	class ViewHolder{
		LinearLayout ly_click;	//上面的点击布局
		ImageView img_prodPic;	//商品图片
		TextView tv_prodCode;	//商品编码+商品名称
		TextView tv_OE;			//OE+车型+区域+规格+特征码信息
		TextView tv_nums;		//数量
		TextView tv_price;		//价格
		TextView tv_price_type;		//价格类型
		SwipeLayout swipeLayout;//左右滑动布局
		TextView tv_Mark;		//右滑按钮-关联标识
		TextView tv_purchase;	//右滑按钮-采购底价
		TextView tv_purchase_storage;	//右滑按钮-采购入库
	}

}
