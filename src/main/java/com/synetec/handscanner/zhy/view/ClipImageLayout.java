/*
 * Stacks a movable, zoomable picture under an overlay that dims everything outside a centred
 * square frame, both filling this layout. The picture address is read once in the constructor: a
 * leading slash means a local file decoded at reduced size, and anything else is loaded through
 * Universal Image Loader. The picture view fits itself to cover the frame once it has both a
 * bitmap and a size, and clip() renders that view into a bitmap the size of the layout and cuts
 * out the frame. frame() is the single source of the square, shared by the fit, the overlay and
 * the clip.
 */
package com.synetec.handscanner.zhy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.synetec.handscanner.manage.ui.ImageDisposeActivity;

/**
 * 裁剪图片：shows the picture the photo screen handed over (ImageDisposeActivity.imageUrl, a file
 * path or a web address), lets the user move and pinch it under a square frame, and clip() returns
 * the part inside the frame.
 */
public class ClipImageLayout extends RelativeLayout {

    /** space left and right of the square frame, in dp */
    private int mHorizontalPadding = 20;
    private final ClipZoomImageView mZoomImageView;
    private final ClipBorderView mBorderView;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted from dp to pixels once; frame() uses the converted value.
        mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding,
                getResources().getDisplayMetrics());
        mZoomImageView = new ClipZoomImageView(context);
        mBorderView = new ClipBorderView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The picture is added first, so the overlay draws above it; the overlay does not consume
        // touches, so they reach the picture.
        addView(mZoomImageView, lp);
        addView(mBorderView, lp);
        if (!isInEditMode()) {
            loadImage(imageUrl());
        }
    }

    /** The address of the picture to clip; the photo screen sets it before starting the crop screen. */
    protected String imageUrl() {
        return ImageDisposeActivity.imageUrl;
    }

    private void loadImage(String url) {
        if (url == null || url.trim().length() == 0) {
            return;
        }
        url = url.trim();
        // Paths starting with a slash are read as files on the device and decoded here, on the
        // calling thread.
        if (url.startsWith("/")) {
            mZoomImageView.setBitmap(decodeFile(url));
            return;
        }
        // The loader is set up with default settings only if nothing else has set it up.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
        }
        // The bitmap arrives later through the listener; a failed load leaves the picture empty.
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mZoomImageView.setBitmap(loadedImage);
            }
        });
    }

    private static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample size doubles until both sides fit within 1600 px. Example: 4000 x 3000 gives
        // 2 (2000 x 1500, still too big) and then 4 (1000 x 750).
        while (options.outWidth / sample > 1600 || options.outHeight / sample > 1600) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The part of the picture inside the square frame, as shown on screen. */
    public Bitmap clip() {
        // At least 1 px, since createBitmap rejects zero sizes, as before the first layout.
        int width = Math.max(1, getWidth());
        int height = Math.max(1, getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Only the picture view is drawn, so the dimming and frame line are not part of the
        // result.
        mZoomImageView.draw(canvas);
        RectF frame = frame(width, height);
        int size = Math.max(1, (int) frame.width());
        // Width and height are cut back so the crop stays inside the bitmap when rounding puts the
        // frame against an edge.
        return Bitmap.createBitmap(bitmap, (int) frame.left, (int) frame.top,
                Math.min(size, width - (int) frame.left), Math.min(size, height - (int) frame.top));
    }

    private RectF frame(int width, int height) {
        // Example: a 400 x 700 px layout with 20 dp padding at density 2 (40 px) gives a 320 px
        // square at (40, 190).
        float size = Math.max(1, Math.min(width - 2 * mHorizontalPadding, height));
        float left = (width - size) / 2;
        float top = (height - size) / 2;
        return new RectF(left, top, left + size, top + size);
    }

    /** The picture, movable with one finger and zoomable with two. */
    private class ClipZoomImageView extends ImageView {
        private final Matrix matrix = new Matrix();
        private final ScaleGestureDetector scaleDetector;
        private float lastX, lastY;
        /**
         * Whether the initial fit has run for the current bitmap; cleared when a new bitmap
         * arrives.
         */
        private boolean placed;

        ClipZoomImageView(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Scaling has no limits here; the focus point stays fixed on screen.
                    matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(matrix);
                    return true;
                }
            });
        }

        void setBitmap(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            setImageBitmap(bitmap);
            placed = false;
            place();
        }

        /** fits the picture so that it covers the frame, centred */
        private void place() {
            // The fit needs both a bitmap and a laid-out size, so it is tried on setBitmap and
            // again on every layout, and runs once per bitmap.
            if (placed || getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            placed = true;
            int dw = getDrawable().getIntrinsicWidth();
            int dh = getDrawable().getIntrinsicHeight();
            RectF frame = frame(getWidth(), getHeight());
            // The larger ratio makes the picture cover the whole square. Example: a 1000 x 500
            // picture and a 320 px frame give max(0.32, 0.64) = 0.64, i.e. 640 x 320, centred in
            // the view.
            float scale = Math.max(frame.width() / dw, frame.height() / dh);
            matrix.reset();
            matrix.postScale(scale, scale);
            matrix.postTranslate((getWidth() - dw * scale) / 2, (getHeight() - dh * scale) / 2);
            setImageMatrix(matrix);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            place();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                        // Pans by the change since the last event, only with one finger and no
                        // pinch in progress.
                        matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                        setImageMatrix(matrix);
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // When a finger lifts, the last position moves to a remaining finger (index 1
                    // if index 0 lifted, otherwise index 0), so the next one-finger move does not
                    // jump.
                    lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                    lastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
                    break;
            }
            return true;
        }
    }

    /** Dims everything outside the square frame and draws the frame. */
    private class ClipBorderView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClipBorderView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            RectF frame = frame(getWidth(), getHeight());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#AA000000"));
            // Four rectangles cover the areas above, below, left and right of the frame, leaving
            // the square itself clear.
            canvas.drawRect(0, 0, getWidth(), frame.top, paint);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(Color.WHITE);
            // The white stroke is centred on the frame's edge.
            canvas.drawRect(frame, paint);
        }
    }
}
