// Plain stand-in for achartengine's TimeChart: it draws nothing and only maps points between
// data and screen coordinates over the renderer's range.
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

    /** Data point to screen point. Until the chart is laid out the point is returned as given. */
    public double[] toScreenPoint(double[] realPoint, int scale) {
        if (width == 0 || height == 0) {
            return realPoint;
        }
        double[] range = renderer.getRange();
        return new double[]{
                (realPoint[0] - range[0]) / (range[1] - range[0]) * width,
                (range[3] - realPoint[1]) / (range[3] - range[2]) * height};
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
