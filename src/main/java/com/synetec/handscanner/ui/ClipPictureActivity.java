/*
 * Crop screen: it decodes the image at "path" scaled down so neither side exceeds MAX_SIDE, cuts
 * the largest centred region whose height over width equals "clipRatio", and shows it. OK saves
 * that crop as a JPEG in the cache directory and returns its path; cancel, or a failed decode,
 * returns RESULT_CANCELED. The cropped bitmap is kept in a field between onCreate and the save on
 * OK.
 */
package com.synetec.handscanner.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片：读入 "path" 的图片，按 "clipRatio"（高/宽）从中间裁出最大的一块并预览；
 * 确定后保存为新文件，以 RESULT_OK 和 "path"（裁剪后的图片路径）返回，取消返回 RESULT_CANCELED。
 */
public class ClipPictureActivity extends BaseActivity implements View.OnClickListener {

	/** 读入图片时较长边的上限 */
	private static final int MAX_SIDE = 1280;

	/**
	 * Set once in onCreate and compressed to a file in save; if decoding fails, the screen
	 * finishes before this is assigned.
	 */
	Bitmap clipBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clip_picture);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_ok).setOnClickListener(this);
		ImageView ivPicture = (ImageView) findViewById(R.id.iv_picture);

		String path = getIntent().getStringExtra("path");
		// Defaults to 1.0, a square crop, when the caller passes no ratio.
		double clipRatio = getIntent().getDoubleExtra("clipRatio", 1.0);
		// An empty path skips decoding. A decode that fails also gives null, and both cases end
		// the screen with a message.
		Bitmap source = StringUtil.isEmpty(path) ? null : decode(path);
		if (source == null) {
			ToastUtil.showToast(this, "图片读取失败");
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// A zero or negative ratio would break the division in clip, so it is replaced by 1.0.
		clipBitmap = clip(source, clipRatio <= 0 ? 1.0 : clipRatio);
		ivPicture.setImageBitmap(clipBitmap);
	}

	/**
	 * The first pass reads only the dimensions. inSampleSize is then doubled until both scaled
	 * sides are at most MAX_SIDE. Example: 4000x3000 needs sample 4 (4000/2=2000 is still above
	 * 1280, 4000/4=1000 is not), giving about 1000x750. An unreadable file reports negative
	 * dimensions, so the loop stops at 1 and the second decode returns null.
	 */
	private Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 从图片中间裁出 高/宽 = ratio 的最大区域
	 */
	private Bitmap clip(Bitmap source, double ratio) {
		// The full width is tried first and the height taken from the ratio. If that height does
		// not fit, the full height is used and the width taken from it instead. Example: 1000x750
		// with ratio 1.0 gives height 1000, which is above 750, so the crop becomes 750x750 at
		// x=125, y=0.
		int width = source.getWidth();
		int height = (int) Math.round(width * ratio);
		if (height > source.getHeight()) {
			height = source.getHeight();
			width = (int) Math.round(height / ratio);
		}
		// Rounding can push a side one pixel past the source or down to zero, so both are clamped
		// to between 1 and the source size before the offsets are computed.
		width = Math.max(1, Math.min(width, source.getWidth()));
		height = Math.max(1, Math.min(height, source.getHeight()));
		// Integer halving centres the crop; an odd leftover pixel goes to the right or bottom
		// edge.
		int x = (source.getWidth() - width) / 2;
		int y = (source.getHeight() - height) / 2;
		return Bitmap.createBitmap(source, x, y, width, height);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cancel:
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.tv_ok:
				String clipPath = save();
				// On a failed save the screen stays open, so the user can try again or cancel.
				if (StringUtil.isEmpty(clipPath)) {
					ToastUtil.showToast(this, "图片保存失败");
					return;
				}
				Intent data = new Intent();
				data.putExtra("path", clipPath);
				setResult(RESULT_OK, data);
				finish();
				break;
		}
	}

	private String save() {
		// External cache is used when available, falling back to internal cache. The timestamped
		// name keeps each crop in a new file rather than overwriting an earlier one.
		File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		File file = new File(dir, "clip_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// JPEG at quality 90.
			clipBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			// The path is returned from inside the try, but the finally block still closes the
			// stream first.
			return file.getAbsolutePath();
		} catch (IOException e) {
			// Any write error gives null, which the OK handler reports as a save failure.
			e.printStackTrace();
			return null;
		} finally {
			// The stream is null when opening the file failed, so there is nothing to close.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
