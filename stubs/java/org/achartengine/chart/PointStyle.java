/* Small replacement for AChartEngine's PointStyle (org.achartengine, not served): the marker drawn
 * at each point of a line series. */
package org.achartengine.chart;

/**
 * Plain constants only; AChartEngine's PointStyle also has getName().
 */
public enum PointStyle {
    X, CIRCLE, TRIANGLE, SQUARE, DIAMOND, POINT
}
