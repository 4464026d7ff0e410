/*
 * Pages a list of image views in a ViewPager, loading each page's picture from the URL at the same
 * index. Tapping a page opens ViewPagerActivity at that page. mImageViews and mUrls are
 * index-aligned: getCount uses the size of the view list, while instantiateItem and the click
 * handler read the URL list at the same position. One ImageLoader, built in the constructor,
 * serves every page.
 */
package com.synetec.handscanner.adapt;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.ui.ViewPagerActivity;

import java.io.Serializable;
import java.util.List;

public class ImagePageAdapt extends PagerAdapter {

	public List<ImageView> mImageViews;
	public List<String> mUrls;
	ImageLoader imageLoader;
	Context context;

	public ImagePageAdapt(Context context, List<ImageView> mImageViews, List<String> mUrls) {
		super();
		this.mImageViews = mImageViews;
		this.mUrls = mUrls;
		this.context = context;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {

		return mImageViews.size();
	}

	@Override
	public void destroyItem(View container, final int position, Object object) {
		((ViewPager) container).removeView(mImageViews.get(position));
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		// Load the image before adding the page. The view itself is returned as the page key, and
		// isViewFromObject matches it by identity.
		imageLoader.DisplayImage(mUrls.get(position), mImageViews.get(position), false);
		((ViewPager) container).addView(mImageViews.get(position), 0);
		mImageViews.get(position).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mUrls != null) {
					// Sends the whole URL list and the tapped index, so the opened activity can
					// start on the same image.
					Intent intent = new Intent(context, ViewPagerActivity.class);
					intent.putExtra("mUrls", (Serializable) mUrls);
					intent.putExtra("position", position);
					context.startActivity(intent);
				}
			}
		});
		return mImageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
