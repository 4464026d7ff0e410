/*
 * A placeholder drawable that draws whatever inner drawable it holds. It starts with a "no
 * picture" image sized to an 85dp-wide box with a 3:4 height. Replacing the protected field swaps
 * in a downloaded image without changing this drawable's own bounds.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.synetec.wmsboard.R;

/**
 * 正文图片的占位 Drawable，图片下载完成后替换为实际图片。
 *
 */
public class URLDrawable extends BitmapDrawable {

	/**
	 * Replaced by URLImageGetter's download task; when it is null, draw paints nothing.
	 */
	protected Drawable drawable;

	public URLDrawable(Context context) {

		setBounds(getDefaultImageBounds(context));
		this.drawable = context.getResources().getDrawable(R.mipmap.nopicture);
		drawable.setBounds(getDefaultImageBounds(context));
	}

	@Override
	public void draw(Canvas canvas) {
		if (drawable != null) {
			drawable.draw(canvas);
		}
	}

	/**
	 * 按比例设置 “暂无图片”.png 图像显示大小（宽 85dp，高为宽的 3/4）.
	 * */
	public Rect getDefaultImageBounds(Context mContext) {
		int defaultImageWidth = CommonUtil.dip2px(mContext, 85);
		// Example: if dip2px returns 170, the height is 170 * 3 / 4 = 127 after truncation.
		int defaultImageHeight = defaultImageWidth * 3 / 4;
		Rect defRect = new Rect(0, 0, defaultImageWidth, defaultImageHeight);
		return defRect;
	}
}
