package com.synetec.handscanner.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving bitmaps to image files (for upload or keeping) and deleting files.
 */
public class FileHelper {

	/** The folder for temporary images to upload; deleteDir empties it when a screen is left. */
	public static final String CACHETEMPIMAGE = CommonUtil.getRootFilePath() + "com/synetec/cachetempimage/";

	/** Saves bitmap as a JPEG at quality 80 in CACHETEMPIMAGE; the file, or null. */
	public static File saveBitmap(Bitmap bitmap) {
		return save(bitmap, CACHETEMPIMAGE, 80);
	}

	/** Saves bitmap as a JPEG at quality 100 in CACHETEMPIMAGE; the file, or null. */
	public static File saveBitmap_cos100(Bitmap bitmap) {
		return save(bitmap, CACHETEMPIMAGE, 100);
	}

	/** Saves bitmap as a JPEG at quality 100 in folder dirName of the root path; the file, or null. */
	public static File saveMyBitmap(Bitmap bitmap, String dirName) {
		String dir = CommonUtil.getRootFilePath() + dirName;
		if (!dir.endsWith("/")) {
			dir = dir + "/";
		}
		return save(bitmap, dir, 100);
	}

	private static File save(Bitmap bitmap, String dirPath, int quality) {
		if (bitmap == null) {
			return null;
		}
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
			return file;
		} catch (IOException e) {
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** Deletes the file at path; whether it is gone. */
	public static boolean deleteFile(String path) {
		if (path == null || path.length() == 0) {
			return false;
		}
		File file = new File(path);
		return !file.exists() || file.delete();
	}

	/** Deletes the files and sub-folders in the folder at path (the folder itself stays). */
	public static void deleteDir(String path) {
		if (path == null) {
			return;
		}
		File dir = new File(path);
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteDir(file.getAbsolutePath());
			}
			file.delete();
		}
	}
}
