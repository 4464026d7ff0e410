/*
 * Builds achartengine cubic line charts from plain arrays. buildDataset turns each title and its
 * double array into one series. buildRenderer creates one line style per colour, matched to the
 * series by index. setChartSettings applies titles, axis limits, dp margins and a fixed white,
 * non-interactive look. getGraphicalView then combines a dataset and a renderer into a view.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ChartService {

    static ChartService mChartService;

    public static ChartService getInstance() {
        // The instance is created on the first call and then reused; the check has no locking.
        if (mChartService == null) {
            mChartService = new ChartService();
        }
        return mChartService;
    }

    public GraphicalView getGraphicalView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer) {
        // 0.1F is the smoothness argument of achartengine's cubic line chart.
        return ChartFactory.getCubeLineChartView(context, dataset,
                renderer, 0.1F);
    }

    /**
     * 报表数据
     */
    public XYMultipleSeriesDataset buildDataset(String[] titles, List<String[]> xValues,
            List<double[]> values) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        addXYSeries(dataset, titles, xValues, values, 0);
        return dataset;
    }

    /**
     * 每个标题对应一组数据，逐个加入数据集
     */
    public void addXYSeries(XYMultipleSeriesDataset dataset, String[] titles,
            List<String[]> xValues, List<double[]> values, int index) {
        // The series count follows titles, so values needs at least as many arrays, or List.get
        // throws. toXYSeries places each array's values at consecutive x positions.
        int count = titles.length;
        for (int j = 0; j < count; j++) {
            CategorySeries series = new CategorySeries(titles[j]);
            double[] seriesValues = values.get(j);
            for (double d : seriesValues) {
                series.add(d);
            }
            dataset.addSeries(series.toXYSeries());
        }
    }

    /**
     * 构建单表报表
     */
    public XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        setRenderer(renderer, colors, styles);
        return renderer;
    }

    /**
     * 单表报表
     */
    protected void setRenderer(XYMultipleSeriesRenderer renderer, int[] colors,
            PointStyle[] styles) {
        // The colour count sets the renderer count, so styles must be at least as long as colors.
        // Renderer j draws the j-th series added to the dataset.
        int count = colors.length;
        for (int j = 0; j < count; j++) {
            XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
            seriesRenderer.setColor(colors[j]);
            seriesRenderer.setPointStyle(styles[j]);
            seriesRenderer.setLineWidth(3.5F);
            renderer.addSeriesRenderer(seriesRenderer);
        }
    }

    /**
     * 设置一些报表显示的样式
     */
    public void setChartSettings(Context context, XYMultipleSeriesRenderer renderer,
            String title, String xTitle, String yTitle, double xMin, double xMax,
            double yMin, double yMax, int axesColor, int labelsColor) {
        renderer.setChartTitle(title);
        renderer.setXTitle(xTitle);
        renderer.setYTitle(yTitle);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        renderer.setYLabelsAlign(Paint.Align.LEFT);
        //上，左，底，右
        renderer.setMargins(new int[]{CommonUtil.dip2px(context,5), CommonUtil.dip2px(context,26),
            CommonUtil.dip2px(context,26), 0});
        renderer.setShowGrid(true);
        renderer.setZoomButtonsVisible(false);//放大缩小是否可见
        renderer.setZoomEnabled(false);//放大缩小是否可用
        renderer.setPanEnabled(false);//是否调到自定义大小，false表示X轴和Y轴的滑动范围限制到了你自定义的min，max所圈定的内容

        // The plot background and the surrounding margin area are both white, so the whole chart
        // appears as one white surface.
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setMarginsColor(Color.WHITE);
        renderer.setFitLegend(true);
        renderer.setClickEnabled(false);//支持弹出框

    }
}
