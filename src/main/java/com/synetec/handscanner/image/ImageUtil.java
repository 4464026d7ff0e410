package com.synetec.handscanner.image;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import com.synetec.handscanner.util.CommonUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Getting pictures: taking a photo with the camera (answer to request code 0, the picture in
 * the file whose path takePhoto returned), picking one from the gallery (request code 1, its
 * Uri in the answer's data), and reading and scaling image files.
 */
public class ImageUtil {

	/** Request code of takePhoto. */
	public static final int TAKE_PHOTO = 0;
	/** Request code of choosePhoto. */
	public static final int CHOOSE_PHOTO = 1;

	/**
	 * Opens the camera to take a photo into file fileName of the photo folder; returns that
	 * file's path ("" when no camera can be opened).
	 */
	public static String takePhoto(Activity activity, String fileName) {
		File dir = new File(CommonUtil.getRootFilePath() + "com/synetec/photo/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, fileName);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full photo to this file instead of returning it in the answer's
		// data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		try {
			activity.startActivityForResult(intent, TAKE_PHOTO);
		} catch (Exception e) {
			return "";
		}
		// The path is returned before the photo exists. The file is only filled once the
		// TAKE_PHOTO answer arrives.
		return file.getAbsolutePath();
	}

	/** Opens the gallery to pick one image. */
	public static void choosePhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		try {
			activity.startActivityForResult(intent, CHOOSE_PHOTO);
		} catch (Exception e) {
			// no gallery on this device
		}
	}

	/** The file path of an image Uri (file or media content); null when it has none. */
	public static String uriConverToPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A Uri without a scheme is taken as a plain file path.
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
					null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// A missing DATA column throws here and is caught below, giving null.
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Reads the image file at path scaled down by powers of two until neither side is over 1000
	 * pixels.
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass reads only the size. The stream is then reopened because this decode has
		// consumed it.
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		// For example, 3000x2000 needs i = 2 (750x500), so inSampleSize is 4.
		while ((options.outWidth >> i) > 1000 || (options.outHeight >> i) > 1000) {
			i++;
		}
		in = new BufferedInputStream(new FileInputStream(new File(path)));
		options.inSampleSize = (int) Math.pow(2.0D, i);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}

	/**
	 * bitmap scaled down (keeping its proportions) to fit within maxWidth x maxHeight; a smaller
	 * bitmap is returned as it is.
	 */
	public static Bitmap zoomImage(Bitmap bitmap, double maxWidth, double maxHeight) {
		if (bitmap == null) {
			return null;
		}
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		// The smaller ratio keeps the proportions. A 2000x1000 bitmap into 800x800 gives min(0.4,
		// 0.8) = 0.4, so the result is 800x400.
		float scale = (float) Math.min(maxWidth / width, maxHeight / height);
		if (scale >= 1f) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// The source bitmap is left as it is, and the caller holds both.
		return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
	}
}
