package com.synetec.handscanner.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from urls in ImageViews: from a memory cache, else from a file cache in the
 * app's cache folder, else downloaded (on a small thread pool) into the file cache. A view that
 * has since been given another url is left alone.
 */
public class ImageLoader {

	private static final int REQUIRED_SIZE = 480;
	/**
	 * The cache holds at most an eighth of the heap limit, counted in bytes. For example, a 256 MB
	 * limit gives 32 MB.
	 */
	private static final LruCache<String, Bitmap> MEMORY_CACHE = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// This counts bytes of pixel data so sizes match the byte limit. A 480x480 ARGB_8888
			// bitmap counts 1920 * 480 = 921,600.
			return value.getRowBytes() * value.getHeight();
		}
	};
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(5);

	private final File cacheDir;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(Context context) {
		cacheDir = new File(context.getApplicationContext().getCacheDir(), "images");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	/**
	 * Shows the image of url in imageView. With isLoadOnlyFromCache only the caches are used
	 * (nothing is downloaded).
	 */
	public void DisplayImage(final String url, final ImageView imageView, final boolean isLoadOnlyFromCache) {
		if (imageView == null || url == null || url.length() == 0) {
			return;
		}
		// The url is recorded before the cache check, so a download still pending for this view's
		// older url will not overwrite it.
		imageViews.put(imageView, url);
		Bitmap bitmap = MEMORY_CACHE.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		EXECUTOR.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = getBitmap(url, isLoadOnlyFromCache);
				if (bmp == null) {
					return;
				}
				// The bitmap is cached even when the view has meanwhile moved on, so the next
				// request for this url is a cache hit.
				MEMORY_CACHE.put(url, bmp);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Only the url last asked for this view is shown. A recycled row may have
						// been given another url while this one loaded.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bmp);
						}
					}
				});
			}
		});
	}

	/** Empties the memory cache and the file cache. */
	public void clearCache() {
		MEMORY_CACHE.evictAll();
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	private Bitmap getBitmap(String url, boolean isLoadOnlyFromCache) {
		// The file is named by the url's hashCode, so the same url always maps to the same cache
		// file.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		Bitmap bitmap = decodeFile(file);
		if (bitmap != null || isLoadOnlyFromCache) {
			return bitmap;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return decodeFile(file);
		} catch (Throwable e) {
			file.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Decodes file scaled down by a power of two to about REQUIRED_SIZE; null when unreadable. */
	private static Bitmap decodeFile(File file) {
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		// A file that is not an image leaves outWidth and outHeight at -1. Scale then stays 1 and
		// the decode below returns null.
		BitmapFactory.decodeFile(file.getAbsolutePath(), o);
		int scale = 1;
		// The scale doubles while both halved sides stay at least 480. A 2000x1500 image gives
		// scale 2 (1000x750); the next halving, 500x375, fails.
		while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), o2);
	}
}
