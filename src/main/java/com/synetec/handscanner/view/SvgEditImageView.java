/*
 * Records finger strokes as Paths over whatever the ImageView shows and paints them on top after
 * the base class draws the picture. onTouchEvent grows the list: a down starts and appends a new
 * Path, moves extend it, and up or cancel ends it. onDraw replays the whole list with one shared
 * paint. backout, reversion and clearPaths only edit the list and request a redraw. Within this
 * class the bitmap field is read only by isSetBitmap.
 */
package com.synetec.handscanner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Parts diagram the user marks up by hand: shows a bitmap and draws red strokes over it with the
 * finger. backout removes the last stroke, reversion and clearPaths remove all of them.
 */
public class SvgEditImageView extends ImageView {
    /**
     * Drawing order is stroke order, so the last entry is the one backout removes.
     */
    private final List<Path> paths = new ArrayList<>();
    private final Paint paint = new Paint();
    /**
     * The stroke in progress, also held in paths; null between gestures, so moves without a
     * preceding down are ignored.
     */
    private Path current;
    private Bitmap bitmap;

    public SvgEditImageView(Context context) {
        super(context);
        init();
    }

    public SvgEditImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SvgEditImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6);
        // Touch points are stored in view coordinates, not bitmap pixels, so the strokes follow
        // the view, not the picture's scaling.
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        invalidate();
    }

    public boolean isSetBitmap() {
        return bitmap != null;
    }

    /** 撤销: removes the last stroke. */
    public void backout() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            invalidate();
        }
    }

    /** 还原: back to the bare diagram. */
    public void reversion() {
        clearPaths();
    }

    public void clearPaths() {
        paths.clear();
        // Dropping current too means that, after a clear in mid-gesture, further moves do not
        // extend a path that is no longer listed.
        current = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path p : paths) {
            canvas.drawPath(p, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(x, y);
                // Added at once, so the stroke shows while it is being drawn, not only after
                // release.
                paths.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The finished path stays in the list; this only stops further moves from
                // extending it.
                current = null;
                break;
        }
        invalidate();
        // Returning true for the down is what makes the view receive the rest of the gesture.
        return true;
    }
}
