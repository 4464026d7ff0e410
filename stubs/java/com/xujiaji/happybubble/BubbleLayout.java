/* Small replacement for HappyBubble's BubbleLayout (com.xujiaji.happybubble, not served): a frame
 * drawn as a rounded bubble with a small arrow on its top or bottom edge pointing at its anchor. */
package com.xujiaji.happybubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {

    /** Which edge carries the arrow. */
    public enum Look {
        /**
         * The arrow can sit only on the top or bottom edge in this stub; HappyBubble's Look also
         * has LEFT and RIGHT.
         */
        TOP, BOTTOM
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Look look = Look.TOP;
    private int lookPosition = -1;
    private final int lookLength;
    private final int lookWidth;
    private final int radius;
    private int bubbleColor = Color.WHITE;
    private int padding;

    public BubbleLayout(Context context) {
        super(context);
        float d = context.getResources().getDisplayMetrics().density;
        lookLength = (int) (8 * d);
        lookWidth = (int) (14 * d);
        radius = (int) (6 * d);
        padding = (int) (8 * d);
        paint.setStyle(Paint.Style.FILL);
        paint.setShadowLayer(3 * d, 0, d, 0x55000000);
        setWillNotDraw(false);
        applyPadding();
    }

    public void setLook(Look look) {
        this.look = look;
        applyPadding();
        invalidate();
    }

    public Look getLook() {
        return look;
    }

    /** X of the arrow tip inside this layout; -1 puts it in the middle. */
    public void setLookPosition(int x) {
        this.lookPosition = x;
        invalidate();
    }

    public int getLookLength() {
        return lookLength;
    }

    public void setBubbleColor(int color) {
        this.bubbleColor = color;
        invalidate();
    }

    private void applyPadding() {
        setPadding(padding, padding + (look == Look.TOP ? lookLength : 0),
                padding, padding + (look == Look.BOTTOM ? lookLength : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float top = look == Look.TOP ? lookLength : 0;
        float bottom = look == Look.BOTTOM ? h - lookLength : h;
        float tip = lookPosition < 0 ? w / 2f : lookPosition;
        tip = Math.max(radius + lookWidth / 2f, Math.min(w - radius - lookWidth / 2f, tip));
        path.reset();
        path.addRoundRect(new RectF(1, top, w - 1, bottom), radius, radius, Path.Direction.CW);
        if (look == Look.TOP) {
            path.moveTo(tip - lookWidth / 2f, top + 1);
            path.lineTo(tip, 0);
            path.lineTo(tip + lookWidth / 2f, top + 1);
        } else {
            path.moveTo(tip - lookWidth / 2f, bottom - 1);
            path.lineTo(tip, h);
            path.lineTo(tip + lookWidth / 2f, bottom - 1);
        }
        path.close();
        paint.setColor(bubbleColor);
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
