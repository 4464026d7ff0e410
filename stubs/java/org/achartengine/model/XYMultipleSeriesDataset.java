/* Small replacement for AChartEngine's XYMultipleSeriesDataset (org.achartengine, not served): the
 * series one XY chart draws. */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {

    private final List<XYSeries> series = new ArrayList<XYSeries>();

    public synchronized void addSeries(XYSeries s) {
        series.add(s);
    }

    public synchronized int getSeriesCount() {
        return series.size();
    }

    public synchronized XYSeries getSeriesAt(int index) {
        return series.get(index);
    }
}
