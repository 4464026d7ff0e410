/*
 * Shows a popup list just above an anchor view and reports which row the user tapped.
 * morePopuWindow builds the list from the given items through ProductMoreFunctionAdapt and places
 * the popup using the anchor's screen position. A row tap closes the popup and passes that row's
 * index to the callback. getInstence hands out one shared instance.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.market.adapt.ProductMoreFunctionAdapt;
import com.synetec.wmsboard.R;

import java.util.List;

/**查看更多功能
 *
 *
 */
public class MorePopuWindowUtils {

	public static MorePopuWindowUtils morePopuWindowUtils;
	/**
	 * The first call creates the instance and later calls return the same object; the check is not
	 * synchronized.
	 */
	public static MorePopuWindowUtils getInstence(){
		if (morePopuWindowUtils==null) {
			morePopuWindowUtils = new MorePopuWindowUtils();
		}
		return morePopuWindowUtils;
	}
	
	PopupSelectPositionResult popupSelectPositionResult;
	public void morePopuWindow(Context context,View view,final List<Object> list,final PopupSelectPositionResult popupSelectPositionResult){
		View contentView = LayoutInflater.from(context)
				.inflate(R.layout.pop_more_function, null);
		// The width is fixed at dip2px(100); the height wraps the list content.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				CommonUtil.dip2px(context,100),
				 LinearLayout.LayoutParams.WRAP_CONTENT);

		contentView.measure(0, 0);
		ListView lv_list = (ListView) contentView.findViewById(R.id.lv_list);
		ProductMoreFunctionAdapt adapt = new ProductMoreFunctionAdapt(context, list);
		lv_list.setAdapter(adapt);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// The popup closes before the callback runs, and the callback gets the 0-based row
				// position.
				popupWindow.dismiss();
				popupSelectPositionResult.sucess(position);
				
			}
		});
		// The background is fully transparent; with outside-touchable and focusable set, a tap
		// outside the popup or the back key closes it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.update();
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		int[] location = new int[2];
		// Here location[1] is the anchor's top edge on screen. The y used below is that edge minus
		// dip2px(rows × 40) minus the anchor's height, so 3 items reserve 120 dp.
		view.getLocationOnScreen(location);
		// show above the anchor view, leaving room for every list row
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1]-CommonUtil.dip2px(context,list.size()*40)-view.getHeight());
	
		
	}
	
	
}
