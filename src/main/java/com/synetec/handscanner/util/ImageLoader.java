/*
 * Decodes local image files into ImageViews on a worker pool and caches the decoded bitmaps in
 * memory, keyed by path. loadImage tags the view with the path first, then either hands remote
 * addresses off, applies a cached bitmap at once, or queues a decode sized to the view. Each
 * queued task is paired with one pool job that pulls whichever pending task the FIFO or LIFO order
 * picks when the job starts. The finished bitmap is posted to the main looper and applied only
 * while the view's tag still equals the path, so a recycled row is not overwritten with an earlier
 * image. A single shared instance is created lazily, and the thread count and order passed by the
 * first caller are kept.
 */
package com.synetec.handscanner.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载（相册、拍照缩略图）：按 ImageView 大小缩小采样，内存 LRU 缓存，
 * 后台线程池按 FIFO / LIFO 顺序解码。网络地址交给 MyUILUtils。
 */
public class ImageLoader {

    /** 任务调度顺序 */
    public enum Type {
        FIFO, LIFO
    }

    /**
     * Lazily created shared instance; getInstance reads it outside the lock and assigns it only
     * inside the lock.
     */
    private static ImageLoader mInstance;

    private final LruCache<String, Bitmap> mLruCache;
    private final ExecutorService mThreadPool;
    /**
     * Pending decode tasks. It is touched only from the synchronized addTask and nextTask, so
     * additions and removals are serialized on the instance lock.
     */
    private final LinkedList<Runnable> mTasks = new LinkedList<Runnable>();
    private final Type mType;
    /**
     * Bound to the main looper, so results always reach views on the UI thread whatever thread the
     * decode ran on.
     */
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, Type type) {
        mType = type;
        // The cache budget is in bytes: one eighth of the maximum heap. For example, a 256 MB heap
        // limit gives a 32 MB budget.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mLruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Measures each entry in the same byte units as the budget. For example, a
                // 1000×800 ARGB_8888 bitmap has 4000 row bytes, so it counts 4000 × 800 =
                // 3,200,000.
                return value.getRowBytes() * value.getHeight();
            }
        };
        // A zero or negative count still yields one worker thread.
        mThreadPool = Executors.newFixedThreadPool(Math.max(1, threadCount));
    }

    public static ImageLoader getInstance() {
        // Only the first call that creates the instance applies these defaults: one thread, newest
        // request first.
        return getInstance(1, Type.LIFO);
    }

    /** 单例；线程数与顺序只在第一次创建时生效 */
    public static ImageLoader getInstance(int threadCount, Type type) {
        // The unlocked check skips the lock once the instance exists; the second check inside the
        // lock stops two racing first callers from creating two loaders.
        if (mInstance == null) {
            synchronized (ImageLoader.class) {
                if (mInstance == null) {
                    mInstance = new ImageLoader(threadCount, type);
                }
            }
        }
        return mInstance;
    }

    /** 把 path 的图片显示到 imageView（列表复用时以 tag 防止错位） */
    public void loadImage(final String path, final ImageView imageView) {
        // A null path leaves the view and its tag unchanged.
        if (path == null) {
            return;
        }
        // The tag is set before any branch, so a decode still pending for this view's previous
        // path will see a different tag and skip the view.
        imageView.setTag(path);
        // Remote addresses never enter this cache or the task queue.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            MyUILUtils.displayImage(path, imageView);
            return;
        }
        // A cache hit is applied immediately on the calling thread, which must be the UI thread
        // because the view is modified here.
        Bitmap bm = mLruCache.get(path);
        if (bm != null) {
            imageView.setImageBitmap(bm);
            return;
        }
        // The target size is read now on the calling thread, because the task later runs on a pool
        // thread.
        final int[] size = getImageViewSize(imageView);
        addTask(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decodeSampledBitmapFromPath(path, size[0], size[1]);
                // Failed decodes are not cached, so a later request for the same path tries again.
                if (bitmap != null) {
                    mLruCache.put(path, bitmap);
                }
                // The post happens even when decoding failed; the posted runnable then changes
                // nothing.
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the view was rebound to another path in the meantime, this result is
                        // dropped for the view but stays in the cache for the next request.
                        if (bitmap != null && path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Exactly one pool job is submitted per task, but the job does not capture this runnable. It
     * asks nextTask when it starts, so the order is decided at run time. For example, with one
     * busy thread and LIFO, requests A, B and C queued in that order run as C, B, A.
     */
    private synchronized void addTask(Runnable runnable) {
        mTasks.add(runnable);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable task = nextTask();
                if (task != null) {
                    task.run();
                }
            }
        });
    }

    /**
     * Returns null only when the list is empty. Otherwise FIFO takes the oldest pending task and
     * LIFO takes the newest.
     */
    private synchronized Runnable nextTask() {
        if (mTasks.isEmpty()) {
            return null;
        }
        return mType == Type.FIFO ? mTasks.removeFirst() : mTasks.removeLast();
    }

    /**
     * Each side falls back in turn: the measured size, then a positive layout-params size
     * (MATCH_PARENT and WRAP_CONTENT are negative, so they are skipped), then the max size unless
     * it is unset (Integer.MAX_VALUE), then the screen size. For example, a view not yet laid out
     * with WRAP_CONTENT and no max width gets the screen width.
     */
    private int[] getImageViewSize(ImageView imageView) {
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (width <= 0 && lp != null) width = lp.width;
        if (width <= 0) width = imageView.getMaxWidth();
        if (width <= 0 || width == Integer.MAX_VALUE) width = imageView.getResources().getDisplayMetrics().widthPixels;
        if (height <= 0 && lp != null) height = lp.height;
        if (height <= 0) height = imageView.getMaxHeight();
        if (height <= 0 || height == Integer.MAX_VALUE) height = imageView.getResources().getDisplayMetrics().heightPixels;
        return new int[]{width, height};
    }

    private static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Sampling starts only when either side exceeds the target; a smaller image is decoded at
        // full size.
        if (options.outWidth > reqWidth || options.outHeight > reqHeight) {
            // Both ratios are rounded and the larger one wins. For example, 4000×3000 into
            // 1080×1920 gives round(3.70)=4 and round(1.56)=2, so 4 is requested. The outer max
            // keeps the value at least 1 when a ratio rounds to 0.
            int widthRatio = Math.round(options.outWidth * 1.0f / reqWidth);
            int heightRatio = Math.round(options.outHeight * 1.0f / reqHeight);
            inSampleSize = Math.max(1, Math.max(widthRatio, heightRatio));
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels with the chosen sample size; it returns null when the
        // file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }
}
