/*
 * Acts as an Html.ImageGetter. It returns a URLDrawable placeholder at once, and a background task
 * downloads the image and shrinks it to fit the default box. On the UI thread, the placeholder's
 * inner drawable is then replaced and the TextView is invalidated so it redraws. A failed or
 * undecodable download leaves the placeholder showing.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import java.net.URL;

public class URLImageGetter implements Html.ImageGetter {
	Context context;
	TextView textView;

	public URLImageGetter(Context c, TextView textView){
		context = c;
		this.textView = textView;
	}

	@Override
	public Drawable getDrawable(String source) {
		final URLDrawable mDrawable = new URLDrawable(context);

		// Each image source gets its own task; the placeholder is returned before the download
		// finishes.
		new ImageGetterAsyncTask(mDrawable).execute(source);

		return mDrawable;
	}

	public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
		URLDrawable urlDrawable;

		public ImageGetterAsyncTask(URLDrawable d) {
			this.urlDrawable = d;
		}

		@Override
		protected Drawable doInBackground(String... params) {
			String source = params[0];
			return fetchDrawable(source);
		}

		@Override
		protected void onPostExecute(Drawable result) {
			// 下载成功后替换占位图并重绘
			if(result != null){

				// This runs on the UI thread. The outer drawable's bounds stay at the default box,
				// which the scaled image fits within.
				urlDrawable.drawable = result;
				URLImageGetter.this.textView.invalidate();
			}

		}

		// Get the Drawable from URL
		public Drawable fetchDrawable(String urlString) {
			Drawable drawable;

			try {
				// Any exception, such as a malformed URL or an I/O failure, yields null and leaves
				// the placeholder in place.
				drawable = Drawable.createFromStream(new URL(urlString).openStream(), "");
			} catch (Exception e) {
				return null;
			}
			if (drawable == null) {
				return null;
			}

			Rect bounds = getDefaultImageBounds(context);
			int bound_w = bounds.width();
			int bound_h = bounds.height();

			double zoom = 1.0;
			// Example: a 400x200 image in a 170x127 box gives ratios 2.35 and 1.57. The larger
			// ratio, 2.35, becomes zoom, so the image is drawn at about 170x85. A 100x50 image has
			// both ratios below 1, so it keeps its size.
			double widthRatio = (double) drawable.getIntrinsicWidth() / bound_w;   //图片比例计算方式
			double heightRatio = (double) drawable.getIntrinsicHeight() / bound_h;
			if (widthRatio > heightRatio) {
				zoom = widthRatio;
			} else {
				zoom = heightRatio;
			}
			// 只缩小不放大
			if (zoom < 1.0)
				zoom = 1.0;

			drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth() / zoom),
					(int)(drawable.getIntrinsicHeight() / zoom));
			return drawable;
		}
	}

	/**
	 * 按比例设置 “暂无图片”.png 图像显示大小（宽 85dp，高为宽的 3/4）.
	 * */
	public Rect getDefaultImageBounds(Context mContext) {
		int defaultImageWidth = CommonUtil.dip2px(mContext, 85);
		int defaultImageHeight = defaultImageWidth*3/4;
		Rect defRect = new Rect(0, 0, defaultImageWidth, defaultImageHeight);
		return defRect;
	}
}
