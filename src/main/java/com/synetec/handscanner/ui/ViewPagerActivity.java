/*
 * Shows a swipeable gallery of images whose strings arrive in the intent under "mUrls", opening at
 * the index in "position". SamplePagerAdapter builds each page when the pager asks for it. Strings
 * containing "http" load through ImageLoader into a zoomable PhotoView, other strings are parsed
 * as integer resource ids, and empty or failing entries show the default image. If the intent
 * carries no list, no adapter is set and the pager stays blank.
 */
package com.synetec.handscanner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.synetec.handscanner.image.HackyViewPager;
import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.image.PhotoView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.List;

public class ViewPagerActivity extends BaseActivity {
	private ViewPager mViewPager;
	List<String> mUrls = null;
	int position = 0;
	ImageLoader mImageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The pager is built in code and becomes the whole content view.
		mViewPager = new HackyViewPager(this);

		setContentView(mViewPager);
		Intent intent = getIntent();

		mImageLoader = new ImageLoader(this.getApplicationContext());

		if (intent != null) {
			// The extra must hold a serializable list of strings; the cast is unchecked.
			mUrls = (List<String>) intent.getSerializableExtra("mUrls");
			position = intent.getIntExtra("position", 0);
		}

		if (null != mUrls) {
			mViewPager.setAdapter(new SamplePagerAdapter());
			mViewPager.setCurrentItem(position);
		}
	}

	class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Safe only because the adapter is created just when mUrls is non-null.
			return mUrls.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			try {
				String url=mUrls.get(position);
				if(!StringUtil.isEmpty(url)){
					PhotoView photoView = new PhotoView(container.getContext());
					// Case-insensitive check for "http" anywhere in the string.
					if(url.toLowerCase().contains("http")){			//处理远程图片
						mImageLoader.DisplayImage(mUrls.get(position),photoView,false);
					}else{																			//处理本地图片地址
						// Non-URL strings are treated as numeric drawable ids; any exception while
						// building the page falls through to the default image in the catch below.
						photoView.setImageResource(com.synetec.handscanner.util.StringUtil.parseInt(url));
					}
					container.addView(photoView, LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					return photoView;
				}else{
					ImageView imageView = new ImageView(container.getContext());
					imageView.setImageResource(R.mipmap.default_image);
					container.addView(imageView, LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					return imageView;
				}
				
			} catch (Exception e) {
				ImageView imageView = new ImageView(container.getContext());
				imageView.setImageResource(R.mipmap.default_image);
				container.addView(imageView, LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				return imageView;
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity check works because instantiateItem returns the very view it added to the
			// container.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			try {
				// Removal errors are ignored, so a page that was already gone does not stop
				// paging.
				container.removeView((View) object);
			} catch (Exception e) {
			}
		}
	}
}
