/*
 * Draws a TextView's text twice: first the layout is stroked in an outline colour, then the base
 * class draws the normal fill on top, giving the glyphs a border. Both passes use the view's own
 * TextPaint, so the outline pass puts back the style and stroke width it changed before handing
 * over.
 */
package com.synetec.handscanner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 描边文字：先以白色粗描边画一遍，再以文字颜色画正文（图片上标注的文字清晰可读）
 */
public class StrokeTextView extends TextView {

    private int mStrokeColor = 0xFFFFFFFF;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layout is null before the first measure; in that case only the normal pass runs.
        Layout layout = getLayout();
        if (layout != null) {
            // outline pass: the text layout drawn with a thick stroke in the outline colour
            TextPaint paint = getPaint();
            Paint.Style style = paint.getStyle();
            float width = paint.getStrokeWidth();
            paint.setStyle(Paint.Style.STROKE);
            // The 4 px stroke is centred on the glyph edges, so about 2 px shows outside the fill.
            paint.setStrokeWidth(4);
            paint.setColor(mStrokeColor);
            int save = canvas.save();
            // Layout coordinates start at the text area, so the canvas is shifted by the padding
            // the base class uses; restoreToCount undoes the shift before super.onDraw.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            layout.draw(canvas);
            canvas.restoreToCount(save);
            paint.setStyle(style);
            paint.setStrokeWidth(width);
        }
        // fill pass: TextView sets the text colour on the paint itself
        super.onDraw(canvas);
    }
}
