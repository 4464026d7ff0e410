/* Small replacement for AChartEngine's CategorySeries (org.achartengine, not served): a titled list
 * of values; as an XYSeries the values stand at x = 1, 2, 3… in the order added. */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {

    private final String title;
    private final List<String> categories = new ArrayList<String>();
    private final List<Double> values = new ArrayList<Double>();

    public CategorySeries(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public synchronized void add(double value) {
        add(String.valueOf(categories.size()), value);
    }

    public synchronized void add(String category, double value) {
        categories.add(category);
        values.add(value);
    }

    public synchronized int getItemCount() {
        return values.size();
    }

    public synchronized double getValue(int index) {
        return values.get(index);
    }

    public synchronized String getCategory(int index) {
        return categories.get(index);
    }

    public synchronized XYSeries toXYSeries() {
        XYSeries xy = new XYSeries(title);
        for (int i = 0; i < values.size(); i++) {
            xy.add(i + 1, values.get(i));
        }
        return xy;
    }
}
