/* Small replacement for AChartEngine's GraphicalView (org.achartengine, not served): a View that
 * draws its chart over its whole area. */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.AbstractChart;

public class GraphicalView extends View {

    private final AbstractChart chart;
    private final Paint paint = new Paint();

    public GraphicalView(Context context, AbstractChart chart) {
        super(context);
        this.chart = chart;
    }

    public AbstractChart getChart() {
        return chart;
    }

    /** Draws the chart again, for instance after its data changed. */
    public void repaint() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.reset();
        chart.draw(canvas, getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom(), paint);
    }
}
