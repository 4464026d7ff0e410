/*
 * Lets the user pick up to selectCount pictures from the device's media store. getImages reads
 * every jpeg and png path, groups file names by parent folder in mDirs and opens the folder with
 * the most pictures. showDir swaps in a fresh AddSelectImageViewAdapt for a folder, while
 * mSelectedImage keeps full paths across folder changes. setCount enforces the limit after each
 * toggle, and either the title button or a camera shot ends the screen with the chosen paths.
 */
package com.synetec.handscanner.manage.ui;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.manage.adapt.AddSelectImageViewAdapt;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册多选图片。Extras: "selectcount" (most pictures that may be picked), "isshowphoto" (offer a
 * camera entry). Returns the full paths of the picked pictures as the string list "result".
 */
public class AddSelectImageViewActivity extends BaseActivity implements View.OnClickListener {

	/** Full paths of the selected pictures; AddSelectImageViewAdapt adds and removes them. */
	public List<String> mSelectedImage = new ArrayList<String>();

	/**
	 * Limit on picked pictures; 9 when the caller passes none.
	 */
	int selectCount;
	boolean isShowPhoto;
	/** folder path -> picture file names in it, in the order the media store lists them */
	Map<String, List<String>> mDirs = new LinkedHashMap<String, List<String>>();
	/**
	 * File names of the folder on screen, passed to the adapter together with mDirPath.
	 */
	List<String> mImgs = new ArrayList<String>();
	String mDirPath;
	/**
	 * Where the camera was told to save, kept so the result handler can add it.
	 */
	String takePhotoPath;

	GridView gvImages;
	TextView tvChooseDir;
	TextView tvTotalCount;
	TextView tvChangeContent;
	AddSelectImageViewAdapt mAdapt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_select_imageview);
		selectCount = getIntent().getIntExtra("selectcount", 9);
		isShowPhoto = getIntent().getBooleanExtra("isshowphoto", false);
		initView();
		getImages();
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("选择图片");
		findViewById(R.id.rl_back).setOnClickListener(this);
		RelativeLayout rlChange = (RelativeLayout) findViewById(R.id.rl_change_content);
		rlChange.setVisibility(View.VISIBLE);
		rlChange.setOnClickListener(this);
		tvChangeContent = (TextView) findViewById(R.id.tv_change_content);
		gvImages = (GridView) findViewById(R.id.id_gridView);
		tvChooseDir = (TextView) findViewById(R.id.id_choose_dir);
		tvTotalCount = (TextView) findViewById(R.id.id_total_count);
		TextView tvTakePhoto = (TextView) findViewById(R.id.tv_take_photo);
		tvTakePhoto.setVisibility(isShowPhoto ? View.VISIBLE : View.GONE);
		tvTakePhoto.setOnClickListener(this);
		tvChooseDir.setOnClickListener(this);
		// Shows 完成(0/limit) before anything is picked; mAdapt is still null at this point.
		setCount(0);
	}

	/** Reads the pictures of the media store and groups them by folder. */
	private void getImages() {
		ContentResolver resolver = getContentResolver();
		Cursor cursor = null;
		try {
			// Sorted by DATE_MODIFIED ascending, so the names in each folder run oldest first, and
			// folders enter mDirs in the order their first picture appears.
			cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA},
					MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
					new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
		} catch (Exception e) {
			// A failed query is treated like an empty store: no folders, a toast and an empty
			// grid.
			cursor = null;
		}
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path == null) {
					continue;
				}
				File file = new File(path);
				// A path with no parent folder cannot be grouped and is skipped.
				if (file.getParentFile() == null) {
					continue;
				}
				String dir = file.getParentFile().getAbsolutePath();
				List<String> names = mDirs.get(dir);
				if (names == null) {
					names = new ArrayList<String>();
					mDirs.put(dir, names);
				}
				names.add(file.getName());
			}
			cursor.close();
		}
		// the folder holding the most pictures is shown first
		String most = null;
		for (Map.Entry<String, List<String>> e : mDirs.entrySet()) {
			// Strict > keeps the earlier folder on a tie: with A holding 3, B 5 and C 5, B is
			// chosen.
			if (most == null || e.getValue().size() > mDirs.get(most).size()) {
				most = e.getKey();
			}
		}
		if (most == null) {
			ToastUtil.showToast(this, "没有扫描到图片");
		}
		// Also called with null, which empties the grid and the folder label.
		showDir(most);
	}

	private void showDir(String dir) {
		mDirPath = dir;
		mImgs.clear();
		if (dir != null) {
			mImgs.addAll(mDirs.get(dir));
			tvChooseDir.setText(new File(dir).getName());
		} else {
			tvChooseDir.setText("");
		}
		tvTotalCount.setText(mImgs.size() + "张");
		// A new adapter for each folder; selections survive because mSelectedImage lives on the
		// activity.
		mAdapt = new AddSelectImageViewAdapt(this, mImgs, mDirPath, true);
		gvImages.setAdapter(mAdapt);
	}

	/** Called by the adapter after every toggle. */
	public void setCount(int count) {
		// Over the limit, the last entry of mSelectedImage is dropped and the grid is redrawn.
		// With a limit of 9, a tenth pick brings count to 10; it is removed, and the label shows
		// 9/9.
		if (count > selectCount) {
			mSelectedImage.remove(mSelectedImage.size() - 1);
			ToastUtil.showToast(this, "最多选择" + selectCount + "张图片");
			if (mAdapt != null) {
				mAdapt.notifyDataSetChanged();
			}
			count = mSelectedImage.size();
		}
		tvChangeContent.setText("完成(" + count + "/" + selectCount + ")");
	}

	private void returnResult(ArrayList<String> list) {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("result", list);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.rl_change_content:
				if (mSelectedImage.size() == 0) {
					ToastUtil.showToast(this, "请选择图片");
					return;
				}
				returnResult(new ArrayList<String>(mSelectedImage));
				break;
			case R.id.id_choose_dir:
				// A snapshot, so the dialog's which index maps to the same folder order as the
				// labels.
				final String[] dirs = mDirs.keySet().toArray(new String[0]);
				if (dirs.length == 0) {
					return;
				}
				String[] items = new String[dirs.length];
				for (int i = 0; i < dirs.length; i++) {
					items[i] = new File(dirs[i]).getName() + "（" + mDirs.get(dirs[i]).size() + "张）";
				}
				new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDir(dirs[which]);
					}
				}).show();
				break;
			case R.id.tv_take_photo:
				// The external app files dir can be unavailable, so the internal files dir is the
				// fallback.
				File dir = getExternalFilesDir(null);
				if (dir == null) {
					dir = getFilesDir();
				}
				// Named by the current time in milliseconds, so one shot does not overwrite
				// another.
				File photo = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
				takePhotoPath = photo.getAbsolutePath();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
				try {
					startActivityForResult(intent, 0);
				} catch (Exception e) {
					ToastUtil.showToast(this, "无法打开相机");
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the camera call above; the shot is appended to the current picks and
		// returned at once.
		if (requestCode == 0 && resultCode == RESULT_OK && takePhotoPath != null) {
			ArrayList<String> list = new ArrayList<String>(mSelectedImage);
			list.add(takePhotoPath);
			returnResult(list);
		}
	}
}
