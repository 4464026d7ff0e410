package com.synetec.handscanner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * 放大镜：a round view, 2 * radius across, that shows the bitmap given to it (the screen area under
 * the finger) filling the circle, with a border and a cross at the centre.
 */
public class PathView extends View {

    /** radius of the magnifier in pixels; the captured area is 2 * radius square */
    public int radius;
    private Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PathView(Context context) {
        super(context);
        // 50 dp rounded to the nearest pixel. For example, density 2.0 gives radius 100, so the
        // view is 200 px square.
        radius = (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.parseColor("#FF6600"));
        setVisibility(GONE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the magnifier is always 2 * radius square whatever the
        // parent offers.
        setMeasuredDimension(2 * radius, 2 * radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled()) {
            // The whole source bitmap is scaled into the full square, so a bitmap of any size
            // fills the view. A recycled bitmap is skipped because drawing it throws.
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, 2 * radius, 2 * radius), paint);
        }
        // The circle sits at radius - 2 so the 3 px stroke stays inside the view bounds and is not
        // clipped.
        canvas.drawCircle(radius, radius, radius - 2, borderPaint);
        canvas.drawLine(radius - 10, radius, radius + 10, radius, borderPaint);
        canvas.drawLine(radius, radius - 10, radius, radius + 10, borderPaint);
    }
}
