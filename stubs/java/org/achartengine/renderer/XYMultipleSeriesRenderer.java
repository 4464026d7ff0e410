/* Small replacement for AChartEngine's XYMultipleSeriesRenderer (org.achartengine, not served): the
 * look of an XY chart (titles, axis ranges, labels, colours, margins, grid, legend) and the renderer
 * of each series. Zoom, pan and click are kept as set; the chart view draws without them. */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds the look of an XY chart as plain fields with no range or null checks, plus a list of
 * per-series renderers in the order they were added. The getters hand back exactly what was set:
 * getMargins and getXTextLabels return the stored array and map themselves, so changing them
 * changes this renderer. A y label colour is looked up per scale number and falls back to
 * labelsColor when that scale has none.
 */
public class XYMultipleSeriesRenderer {

    private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
    private String chartTitle = "";
    private String xTitle = "";
    private String yTitle = "";
    private double xAxisMin = Double.NaN;
    private double xAxisMax = Double.NaN;
    private double yAxisMin = Double.NaN;
    private double yAxisMax = Double.NaN;
    private int axesColor = Color.LTGRAY;
    private int labelsColor = Color.LTGRAY;
    private int xLabelsColor = Color.LTGRAY;
    private final Map<Integer, Integer> yLabelsColors = new TreeMap<Integer, Integer>();
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private Paint.Align yLabelsAlign = Paint.Align.CENTER;
    private int[] margins = new int[]{20, 30, 10, 20};
    private boolean showGrid;
    private boolean zoomButtonsVisible;
    private boolean zoomEnabled = true;
    private boolean panEnabled = true;
    private int backgroundColor = Color.BLACK;
    private int marginsColor = Color.TRANSPARENT;
    private boolean fitLegend;
    private boolean clickEnabled;
    private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
    private int xLabels = 5;
    private int yLabels = 5;
    private float pointSize = 3f;
    private float labelsTextSize = 10f;
    private float axisTitleTextSize = 12f;
    private float legendTextSize = 12f;
    private float chartTitleTextSize = 15f;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public void setChartTitle(String chartTitle) {
        this.chartTitle = chartTitle;
    }

    public String getXTitle() {
        return xTitle;
    }

    public void setXTitle(String xTitle) {
        this.xTitle = xTitle;
    }

    public String getYTitle() {
        return yTitle;
    }

    public void setYTitle(String yTitle) {
        this.yTitle = yTitle;
    }

    /** NaN when not set: the data's smallest x is used. */
    public double getXAxisMin() {
        return xAxisMin;
    }

    public void setXAxisMin(double min) {
        this.xAxisMin = min;
    }

    public double getXAxisMax() {
        return xAxisMax;
    }

    public void setXAxisMax(double max) {
        this.xAxisMax = max;
    }

    public double getYAxisMin() {
        return yAxisMin;
    }

    public void setYAxisMin(double min) {
        this.yAxisMin = min;
    }

    public double getYAxisMax() {
        return yAxisMax;
    }

    public void setYAxisMax(double max) {
        this.yAxisMax = max;
    }

    public int getAxesColor() {
        return axesColor;
    }

    public void setAxesColor(int color) {
        this.axesColor = color;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    /** Colour of the chart and axis titles; also the x and y labels until those are set. */
    public void setLabelsColor(int color) {
        this.labelsColor = color;
        this.xLabelsColor = color;
        yLabelsColors.clear();
    }

    public int getXLabelsColor() {
        return xLabelsColor;
    }

    public void setXLabelsColor(int color) {
        this.xLabelsColor = color;
    }

    public int getYLabelsColor(int scale) {
        Integer c = yLabelsColors.get(scale);
        return c != null ? c : labelsColor;
    }

    public void setYLabelsColor(int scale, int color) {
        yLabelsColors.put(scale, color);
    }

    public Paint.Align getXLabelsAlign() {
        return xLabelsAlign;
    }

    public void setXLabelsAlign(Paint.Align align) {
        this.xLabelsAlign = align;
    }

    public Paint.Align getYLabelsAlign() {
        return yLabelsAlign;
    }

    public void setYLabelsAlign(Paint.Align align) {
        this.yLabelsAlign = align;
    }

    /** Top, left, bottom, right, in pixels. */
    public int[] getMargins() {
        return margins;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public boolean isZoomButtonsVisible() {
        return zoomButtonsVisible;
    }

    public void setZoomButtonsVisible(boolean visible) {
        this.zoomButtonsVisible = visible;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    public boolean isPanEnabled() {
        return panEnabled;
    }

    public void setPanEnabled(boolean enabled) {
        this.panEnabled = enabled;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void setMarginsColor(int color) {
        this.marginsColor = color;
    }

    public boolean isFitLegend() {
        return fitLegend;
    }

    public void setFitLegend(boolean fit) {
        this.fitLegend = fit;
    }

    public boolean isClickEnabled() {
        return clickEnabled;
    }

    public void setClickEnabled(boolean enabled) {
        this.clickEnabled = enabled;
    }

    /** A text shown on the x axis at the given x, in place of a number. */
    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public Map<Double, String> getXTextLabels() {
        return xTextLabels;
    }

    /** How many numeric x labels to draw (0: only the text labels). */
    public int getXLabels() {
        return xLabels;
    }

    public void setXLabels(int count) {
        this.xLabels = count;
    }

    public int getYLabels() {
        return yLabels;
    }

    public void setYLabels(int count) {
        this.yLabels = count;
    }

    public float getPointSize() {
        return pointSize;
    }

    public void setPointSize(float size) {
        this.pointSize = size;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setLabelsTextSize(float size) {
        this.labelsTextSize = size;
    }

    public float getAxisTitleTextSize() {
        return axisTitleTextSize;
    }

    public void setAxisTitleTextSize(float size) {
        this.axisTitleTextSize = size;
    }

    public float getLegendTextSize() {
        return legendTextSize;
    }

    public void setLegendTextSize(float size) {
        this.legendTextSize = size;
    }

    public float getChartTitleTextSize() {
        return chartTitleTextSize;
    }

    public void setChartTitleTextSize(float size) {
        this.chartTitleTextSize = size;
    }
}
