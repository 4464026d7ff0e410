/*
 * Grid adapter that shows image files from one directory and lets the user toggle them in and out
 * of the activity's mSelectedImage list. Each cell loads its picture through the shared
 * ImageLoader. A tap adds or removes the file's full path, updates the cell's marker and dimming
 * filter, and reports the new count through activity.setCount. Selection is keyed by the directory
 * plus "/" plus the file name, the same string used for loading.
 */
package com.synetec.handscanner.manage.adapt;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.synetec.handscanner.manage.ui.AddSelectImageViewActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.ImageLoader;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.io.File;
import java.util.List;

public class AddSelectImageViewAdapt extends BaseAdapter {
	List<String> mImagesList;

	AddSelectImageViewActivity activity;
	private String mDirPath;
	int imgWidth = 0;

	public AddSelectImageViewAdapt(AddSelectImageViewActivity activity, List<String> list, String path, boolean multiSelect) {
		this.mDirPath = path;
		this.mImagesList = list;
		this.activity = activity;

		// Fits three cells per row, taking 8 dp off each. Example: a 1080 px screen at density 3
		// gives 360 - 24 = 336 px square cells.
		imgWidth = CommonUtil.getScreenWidth(this.activity) / 3 - CommonUtil.dip2px(this.activity, 8);

	}

	@Override
	public int getCount() {
		return mImagesList.size();
	}

	@Override
	public Object getItem(int position) {
		return mImagesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder = null;
		if (convertView == null) {
			holder = new Viewholder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_add_select_imageview_item, null);
			holder.idItemImage = (ImageView) convertView.findViewById(R.id.id_item_image);
			holder.idItemSelect = (ImageView) convertView.findViewById(R.id.id_item_select);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}

		holder.idItemSelect.setVisibility(View.GONE);
		// Makes every cell square, imgWidth on each side.
		holder.idItemImage.setLayoutParams(new RelativeLayout.LayoutParams(imgWidth, imgWidth));

		setImage(holder, mImagesList.get(position));
		return convertView;
	}

	private void setImage(final Viewholder holder, final String path) {

		// The cell is reset first to the placeholder, the unselected marker and no filter, so a
		// recycled cell keeps none of its earlier image's state.
		holder.idItemSelect.setVisibility(View.VISIBLE);
		holder.idItemImage.setImageResource(R.mipmap.pictures_no);
		holder.idItemSelect.setImageResource(R.mipmap.picture_unselected);

		// 设置图片
		ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(mDirPath + "/" + path, holder.idItemImage);

		holder.idItemImage.setColorFilter(null);
		final ImageView mImageView = holder.idItemImage;
		final ImageView mSelect = holder.idItemSelect;

		holder.idItemImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 判断是否存在
				File file = new File(mDirPath + "/" + path);
				// File.length() is 0 for a missing file, so files that are absent or empty cannot
				// be selected.
				if (file.length() <= 0) {
					ToastUtil.showToast(activity, "未找到图片数据，不能选中");
					return;
				}

				// 已经选择过该图片
				if (activity.mSelectedImage.contains(mDirPath + "/" + path)) {
					activity.mSelectedImage.remove(mDirPath + "/" + path);
					mSelect.setImageResource(R.mipmap.picture_unselected);
					mImageView.setColorFilter(null);
				} else {
					activity.mSelectedImage.add(mDirPath + "/" + path);
					mSelect.setImageResource(R.mipmap.pictures_selected);
					mImageView.setColorFilter(Color.parseColor("#77000000"));
				}
				// Passes the new list size to the activity after each toggle.
				activity.setCount(activity.mSelectedImage.size());
			}
		});

		/**
		 * 已经选择过的图片，显示出选择过的效果
		 */
		if (activity.mSelectedImage.contains(mDirPath + "/" + path)) {
			mSelect.setImageResource(R.mipmap.pictures_selected);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}

	}

	/**
	 * Holds the picture and its selection marker.
	 */
	class Viewholder {
		ImageView idItemImage, idItemSelect;
	}
}
