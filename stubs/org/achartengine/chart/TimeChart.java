// Plain stand-in for achartengine's TimeChart: it draws nothing and only maps screen points to
// data coordinates over the renderer's range.
package org.achartengine.chart;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class TimeChart {

    private final XYMultipleSeriesRenderer renderer;
    // 0 until the chart's view has been laid out
    private int width;
    private int height;

    public TimeChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        this.renderer = renderer;
    }

    /** Called by GraphicalView with its size once it has been laid out. */
    public void setScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Screen point to data point. Until the chart is laid out the point is returned as given. */
    public double[] toRealPoint(float screenX, float screenY) {
        if (width == 0 || height == 0) {
            return new double[]{screenX, screenY};
        }
        double[] range = renderer.getRange();
        return new double[]{
                range[0] + screenX / width * (range[1] - range[0]),
                range[3] - screenY / height * (range[3] - range[2])};
    }
}
