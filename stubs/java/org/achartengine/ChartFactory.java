/* Small replacement for AChartEngine's ChartFactory (org.achartengine, not served): makes the chart
 * views callers ask for. */
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.CubicLineChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

    private ChartFactory() {
    }

    /** A line chart whose lines are smoothed by smoothness (0 straight, about 0.1–0.5 curved). */
    public static GraphicalView getCubeLineChartView(Context context, XYMultipleSeriesDataset dataset,
                                                     XYMultipleSeriesRenderer renderer, float smoothness) {
        // Series and renderer counts may differ here, unlike AChartEngine.
        if (dataset == null || renderer == null) {
            throw new IllegalArgumentException("Dataset and renderer should be not null");
        }
        return new GraphicalView(context, new CubicLineChart(dataset, renderer, smoothness));
    }
}
