/* Small replacement for AChartEngine's XYSeriesRenderer (org.achartengine, not served): how one
 * series is drawn (colour, point marker, line width). */
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {

    private int color = Color.BLUE;
    private PointStyle pointStyle = PointStyle.POINT;
    private float lineWidth = 1f;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }
}
