/* Small replacement for AChartEngine's CubicLineChart (org.achartengine, not served): draws the
 * dataset's series as smoothed lines with point markers, on axes with grid, labels, titles and a
 * legend, as the renderer says. */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * Draws the whole chart in one pass. It reserves room from the margins, the chart title, the
 * legend, the X labels and the X title. It then takes one X and Y range from the data, unless the
 * renderer fixes them, and paints the background, labels, grid, axes and titles. The smoothed
 * series paths and their markers follow, clipped to the plot, and the legend comes last. Unlike
 * AChartEngine, which can give series their own Y scales, this stub keeps one shared range and
 * axis for all series.
 */
public class CubicLineChart extends AbstractChart {

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final float smoothness;

    public CubicLineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, float smoothness) {
        this.dataset = dataset;
        this.renderer = renderer;
        this.smoothness = smoothness;
    }

    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return renderer;
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        paint.setAntiAlias(true);
        int[] m = renderer.getMargins();
        int top = y + (m != null && m.length > 0 ? m[0] : 0);
        int left = x + (m != null && m.length > 1 ? m[1] : 0);
        int bottom = y + height - (m != null && m.length > 2 ? m[2] : 0);
        int right = x + width - (m != null && m.length > 3 ? m[3] : 0);

        // Whole area in the margins colour, plot area in the background colour.
        paint.setStyle(Paint.Style.FILL);
        if (renderer.getMarginsColor() != 0) {
            paint.setColor(renderer.getMarginsColor());
            canvas.drawRect(x, y, x + width, y + height, paint);
        }

        String title = renderer.getChartTitle();
        if (title != null && title.length() > 0) {
            top += (int) (renderer.getChartTitleTextSize() * 1.5f);
        }
        int seriesCount = dataset.getSeriesCount();
        float legendHeight = 0;
        // A legend is drawn whenever there are series and the legend is either fitted or has a
        // positive text size. The renderer's show-legend setting, which hides the legend in
        // AChartEngine, is not consulted here.
        if (seriesCount > 0 && (renderer.isFitLegend() || renderer.getLegendTextSize() > 0)) {
            legendHeight = renderer.getLegendTextSize() * 1.6f;
        }
        float xLabelsHeight = renderer.getLabelsTextSize() * 1.4f;
        String xTitle = renderer.getXTitle();
        float xTitleHeight = xTitle != null && xTitle.length() > 0 ? renderer.getAxisTitleTextSize() * 1.3f : 0;
        bottom -= (int) legendHeight;
        int plotBottom = bottom - (int) (xLabelsHeight + xTitleHeight);
        int plotLeft = left;
        if (plotBottom <= top || right <= plotLeft) {
            return;
        }

        paint.setColor(renderer.getBackgroundColor());
        canvas.drawRect(plotLeft, top, right, plotBottom, paint);

        // Ranges: set ones win, else the data's own.
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int s = 0; s < seriesCount; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        if (minX > maxX) {
            minX = 0;
            maxX = 1;
            minY = 0;
            maxY = 1;
        }
        if (!Double.isNaN(renderer.getXAxisMin())) minX = renderer.getXAxisMin();
        if (!Double.isNaN(renderer.getXAxisMax())) maxX = renderer.getXAxisMax();
        if (!Double.isNaN(renderer.getYAxisMin())) minY = renderer.getYAxisMin();
        if (!Double.isNaN(renderer.getYAxisMax())) maxY = renderer.getYAxisMax();
        if (maxX <= minX) maxX = minX + 1;
        if (maxY <= minY) maxY = minY + 1;
        double xScale = (right - plotLeft) / (maxX - minX);
        double yScale = (plotBottom - top) / (maxY - minY);

        DecimalFormat format = new DecimalFormat("#.##");
        paint.setTextSize(renderer.getLabelsTextSize());

        // Y labels and horizontal grid.
        int yLabels = renderer.getYLabels();
        if (yLabels > 0) {
            for (int i = 0; i <= yLabels; i++) {
                double v = minY + (maxY - minY) * i / yLabels;
                float py = (float) (plotBottom - (v - minY) * yScale);
                if (renderer.isShowGrid()) {
                    paint.setColor(withAlpha(renderer.getAxesColor(), 0x60));
                    paint.setStrokeWidth(1f);
                    canvas.drawLine(plotLeft, py, right, py, paint);
                }
                // Only scale 0's label colour is read here, whereas AChartEngine colours each Y
                // scale's labels with that scale's own colour.
                paint.setColor(renderer.getYLabelsColor(0));
                paint.setStyle(Paint.Style.FILL);
                Paint.Align align = renderer.getYLabelsAlign();
                paint.setTextAlign(align);
                float tx = align == Paint.Align.LEFT ? x + 2 : align == Paint.Align.RIGHT ? plotLeft - 4 : (x + plotLeft) / 2f;
                canvas.drawText(format.format(v), tx, py + renderer.getLabelsTextSize() / 3f, paint);
            }
        }

        // X labels (numeric, then text ones) and vertical grid.
        paint.setTextAlign(renderer.getXLabelsAlign());
        float labelY = plotBottom + renderer.getLabelsTextSize() * 1.1f;
        int xLabels = renderer.getXLabels();
        if (xLabels > 0) {
            for (int i = 0; i <= xLabels; i++) {
                double v = minX + (maxX - minX) * i / xLabels;
                float px = (float) (plotLeft + (v - minX) * xScale);
                drawXTick(canvas, paint, px, top, plotBottom);
                paint.setColor(renderer.getXLabelsColor());
                canvas.drawText(format.format(v), px, labelY, paint);
            }
        }
        for (Map.Entry<Double, String> e : renderer.getXTextLabels().entrySet()) {
            double v = e.getKey();
            if (v < minX || v > maxX) {
                continue;
            }
            float px = (float) (plotLeft + (v - minX) * xScale);
            drawXTick(canvas, paint, px, top, plotBottom);
            if (e.getValue() != null) {
                paint.setColor(renderer.getXLabelsColor());
                canvas.drawText(e.getValue(), px, labelY, paint);
            }
        }

        // Axes.
        paint.setColor(renderer.getAxesColor());
        paint.setStrokeWidth(1f);
        canvas.drawLine(plotLeft, plotBottom, right, plotBottom, paint);
        canvas.drawLine(plotLeft, top, plotLeft, plotBottom, paint);

        // Titles.
        paint.setColor(renderer.getLabelsColor());
        paint.setTextAlign(Paint.Align.CENTER);
        if (title != null && title.length() > 0) {
            paint.setTextSize(renderer.getChartTitleTextSize());
            canvas.drawText(title, x + width / 2f, y + (m != null && m.length > 0 ? m[0] : 0) + renderer.getChartTitleTextSize(), paint);
        }
        paint.setTextSize(renderer.getAxisTitleTextSize());
        if (xTitleHeight > 0) {
            canvas.drawText(xTitle, (plotLeft + right) / 2f, bottom - renderer.getAxisTitleTextSize() * 0.2f, paint);
        }
        String yTitle = renderer.getYTitle();
        if (yTitle != null && yTitle.length() > 0) {
            canvas.save();
            float ty = (top + plotBottom) / 2f;
            float tx = x + renderer.getAxisTitleTextSize();
            canvas.rotate(-90, tx, ty);
            canvas.drawText(yTitle, tx, ty, paint);
            canvas.restore();
        }

        // Series.
        canvas.save();
        canvas.clipRect(plotLeft - renderer.getPointSize() - 1, top - renderer.getPointSize() - 1,
                right + renderer.getPointSize() + 1, plotBottom + renderer.getPointSize() + 1);
        for (int s = 0; s < seriesCount; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer sr = s < renderer.getSeriesRendererCount() ? renderer.getSeriesRendererAt(s) : new XYSeriesRenderer();
            int n = series.getItemCount();
            if (n == 0) {
                continue;
            }
            float[] px = new float[n];
            float[] py = new float[n];
            for (int i = 0; i < n; i++) {
                px[i] = (float) (plotLeft + (series.getX(i) - minX) * xScale);
                py[i] = (float) (plotBottom - (series.getY(i) - minY) * yScale);
            }
            paint.setColor(sr.getColor());
            paint.setStrokeWidth(sr.getLineWidth());
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(cubicPath(px, py), paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1f);
            for (int i = 0; i < n; i++) {
                drawPoint(canvas, paint, sr.getPointStyle(), px[i], py[i], renderer.getPointSize());
            }
        }
        canvas.restore();

        // Legend: a line with the series marker, then its title.
        if (legendHeight > 0) {
            paint.setTextSize(renderer.getLegendTextSize());
            paint.setTextAlign(Paint.Align.LEFT);
            float lx = plotLeft;
            float ly = bottom + legendHeight * 0.7f;
            float sample = renderer.getLegendTextSize() * 1.5f;
            for (int s = 0; s < seriesCount; s++) {
                XYSeriesRenderer sr = s < renderer.getSeriesRendererCount() ? renderer.getSeriesRendererAt(s) : new XYSeriesRenderer();
                String t = dataset.getSeriesAt(s).getTitle();
                paint.setColor(sr.getColor());
                paint.setStrokeWidth(sr.getLineWidth());
                float my = ly - renderer.getLegendTextSize() / 3f;
                canvas.drawLine(lx, my, lx + sample, my, paint);
                paint.setStrokeWidth(1f);
                drawPoint(canvas, paint, sr.getPointStyle(), lx + sample / 2f, my, renderer.getPointSize());
                canvas.drawText(t == null ? "" : t, lx + sample + 4, ly, paint);
                lx += sample + 12 + paint.measureText(t == null ? "" : t);
            }
        }
    }

    private void drawXTick(Canvas canvas, Paint paint, float px, int top, int plotBottom) {
        if (renderer.isShowGrid()) {
            paint.setColor(withAlpha(renderer.getAxesColor(), 0x60));
            paint.setStrokeWidth(1f);
            canvas.drawLine(px, top, px, plotBottom, paint);
        }
    }

    /** A smooth path through the points; control points follow the neighbours' slope by smoothness. */
    private Path cubicPath(float[] px, float[] py) {
        Path path = new Path();
        int n = px.length;
        path.moveTo(px[0], py[0]);
        for (int i = 0; i < n - 1; i++) {
            int prev = Math.max(0, i - 1);
            int next = Math.min(n - 1, i + 2);
            float c1x = px[i] + (px[i + 1] - px[prev]) * smoothness;
            float c1y = py[i] + (py[i + 1] - py[prev]) * smoothness;
            float c2x = px[i + 1] - (px[next] - px[i]) * smoothness;
            float c2y = py[i + 1] - (py[next] - py[i]) * smoothness;
            path.cubicTo(c1x, c1y, c2x, c2y, px[i + 1], py[i + 1]);
        }
        return path;
    }

    private static void drawPoint(Canvas canvas, Paint paint, PointStyle style, float cx, float cy, float size) {
        if (style == null) {
            return;
        }
        switch (style) {
            case X:
                canvas.drawLine(cx - size, cy - size, cx + size, cy + size, paint);
                canvas.drawLine(cx - size, cy + size, cx + size, cy - size, paint);
                break;
            case CIRCLE:
                canvas.drawCircle(cx, cy, size, paint);
                break;
            case TRIANGLE: {
                Path p = new Path();
                p.moveTo(cx, cy - size);
                p.lineTo(cx - size, cy + size);
                p.lineTo(cx + size, cy + size);
                p.close();
                canvas.drawPath(p, paint);
                break;
            }
            case SQUARE:
                canvas.drawRect(new RectF(cx - size, cy - size, cx + size, cy + size), paint);
                break;
            case DIAMOND: {
                Path p = new Path();
                p.moveTo(cx, cy - size);
                p.lineTo(cx - size, cy);
                p.lineTo(cx, cy + size);
                p.lineTo(cx + size, cy);
                p.close();
                canvas.drawPath(p, paint);
                break;
            }
            case POINT:
            default:
                canvas.drawPoint(cx, cy, paint);
                break;
        }
    }

    private static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
