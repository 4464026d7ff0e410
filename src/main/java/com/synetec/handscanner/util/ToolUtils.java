/*
 * Holds two kinds of helper. The first, on API levels above 18, makes the status bar translucent
 * and pushes the title bar down by a 25dp top margin. The second turns timestamps given in seconds
 * into formatted date strings or into relative Chinese phrases.
 */
package com.synetec.handscanner.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.synetec.wmsboard.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工具类
 */
public class ToolUtils {

	/**
     * 解决 4.4及以上系统 沉浸式状态栏问题。
     * 
     * @param context
     * @param titlebar   包含标题栏的View
     */
	public static void resetTitle2Full(Context context, View titlebar) {
			
		// JELLY_BEAN_MR2 is API 18, so this runs from API 19 up; older systems are left unchanged.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {//版本大于18的。

			// The context must be an Activity, or the cast throws ClassCastException.
			Activity activity = (Activity) context;

			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			
			// Searches titlebar and its descendants. If a view with this id exists it must be a
			// LinearLayout, or the cast throws.
			LinearLayout title_bar = (LinearLayout) titlebar.findViewById(R.id.title_bar_layout);
			if (title_bar != null) {
				//不影响原有布局 使用margin_top
				int constant_diff = LayoutParamentUtils.dip2px(context, 25);
				ViewGroup.LayoutParams params = title_bar.getLayoutParams();
				// Only these three parent parameter types get the margin; any other type leaves
				// the layout as it was.
				if (params instanceof RelativeLayout.LayoutParams) {
					((RelativeLayout.LayoutParams)params).topMargin=constant_diff;
				} else if (params instanceof LinearLayout.LayoutParams) {
					((LinearLayout.LayoutParams)params).topMargin=constant_diff;
				} else if (params instanceof FrameLayout.LayoutParams) {
					((FrameLayout.LayoutParams)params).topMargin=constant_diff;
				}
			}
	     }		
   }
	
	/**
	 * Same as the overload above, but searches the activity's whole view hierarchy for the title
	 * bar.
	 */
	public static void resetTitle2Full(Context context) {
		
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {//版本大于18的。

			Activity activity = (Activity) context;

			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			
			LinearLayout titlebar = (LinearLayout) ((Activity) context).findViewById(R.id.title_bar_layout);
			if (titlebar != null) {
				//不影响原有布局 使用margin_top
				int constant_diff = LayoutParamentUtils.dip2px(context, 25);
				ViewGroup.LayoutParams params = titlebar.getLayoutParams();
				if (params instanceof RelativeLayout.LayoutParams) {
					((RelativeLayout.LayoutParams)params).topMargin=constant_diff;
				} else if (params instanceof LinearLayout.LayoutParams) {
					((LinearLayout.LayoutParams)params).topMargin=constant_diff;
				} else if (params instanceof FrameLayout.LayoutParams) {
					((FrameLayout.LayoutParams)params).topMargin=constant_diff;
				}
			}
	     }		
  }
	
	 public static String getStringYMD(int mTimeStamp){
		 // A new formatter is built on each call and uses the default locale and time zone.
		 SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		 // The cast to long comes before the multiply. In int arithmetic, 1,500,000,000 * 1000
		 // would overflow past 2,147,483,647.
		 long time=((long) mTimeStamp) * 1000;
		 String times=sdf.format(new Date(time));
		 return times;
	 }
	 
	 public static String getStringYMDHM(int mTimeStamp){
		 SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		 long time=((long) mTimeStamp) * 1000;
		 String times=sdf.format(new Date(time));
		 return times;
	 }
	 
	 /**
		 * 根据时间戳和指定格式  返回时间
		 */
		public static String getStringTime(int mTimeStamp,String form){
			 // form is a SimpleDateFormat pattern; an invalid one throws IllegalArgumentException.
			 SimpleDateFormat sdf=new SimpleDateFormat(form);
			 long time=((long) mTimeStamp) * 1000;
			 String times=sdf.format(new Date(time));
			 return times;
		 }
		
		   /**
		    * 把秒级时间戳转换为相对当前的描述，如“3分钟前”
		    */
		   public static String convertTimeToFormat(long timeStamp) {
			   String timeString = "刚刚";

		        // diff is in seconds. A future timestamp gives a negative diff, matches no range
		        // and falls through to "刚刚".
		        long diff = System.currentTimeMillis()/1000 - timeStamp;
		        if (diff < 60 && diff >= 0) {
		            return "刚刚";
		        }
		        if (diff >= 60 && diff < 3600) {
		            // Integer division truncates: diff 150 gives "2分钟前".
		            return diff / 60 + "分钟前";
		        }
		        if (diff >= 3600 && diff < 86400) {
		            return diff / 3600 + "小时前";
		        }
		        // Example: diff 100000 gives 100000 / 3600 = 27, then 27 / 24 = 1, so "1天前".
		        if (diff >= 86400 && diff < 2592000) { //86400 * 30
		            return diff / 3600 / 24 + "天前";
		        }
		        if (diff >= 2592000 && diff < 31104000) { //86400 * 30 * 12
		            return diff / 3600 / 24 / 30 + "个月前";
		        }
		        // A month counts as 30 days and a year as 360, so diff 31104000 gives exactly
		        // "1年前".
		        return diff >= 31104000 ? diff / 3600 / 24 / 30 / 12 + "年前" : timeString;
		}
}
