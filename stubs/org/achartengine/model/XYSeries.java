// Plain stand-in for achartengine's XYSeries: keeps the points added, in order.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {

    private final List<Double> xs = new ArrayList<>();
    private final List<Double> ys = new ArrayList<>();

    /**
     * The title is dropped here, while achartengine's XYSeries keeps it.
     */
    public XYSeries(String title) {
    }

    public void add(double x, double y) {
        xs.add(x);
        ys.add(y);
    }

    public void clear() {
        xs.clear();
        ys.clear();
    }

    public int getItemCount() {
        return xs.size();
    }

    public double getX(int index) {
        return xs.get(index);
    }

    public double getY(int index) {
        return ys.get(index);
    }

    public double getMinX() {
        double min = Double.MAX_VALUE;
        for (double x : xs) {
            min = Math.min(min, x);
        }
        return min;
    }

    public double getMaxX() {
        double max = -Double.MAX_VALUE;
        for (double x : xs) {
            max = Math.max(max, x);
        }
        return max;
    }
}
