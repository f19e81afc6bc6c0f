// Plain stand-in for achartengine's XYMultipleSeriesRenderer: keeps its series renderers, the
// range and the chart title. Nothing is drawn, so the other drawing settings are dropped.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {

    private final List<XYSeriesRenderer> renderers = new ArrayList<>();
    // {min x, max x, min y, max y}
    private double[] range;
    private String chartTitle = "";

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public void removeAllRenderers() {
        renderers.clear();
    }

    /**
     * Keeps the caller's array itself, while achartengine copies the four values into its axis
     * limits.
     */
    public void setRange(double[] range) {
        this.range = range;
    }

    public double[] getRange() {
        // Gives the stored array, which is null before setRange, while achartengine builds a new
        // array from its axis limits.
        return range;
    }

    public void setChartTitle(String title) {
        chartTitle = title;
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public void setApplyBackgroundColor(boolean apply) {
    }

    public void setBackgroundColor(int color) {
    }

    public void setAxisTitleTextSize(float size) {
    }

    public void setChartTitleTextSize(float size) {
    }

    public void setLabelsTextSize(float size) {
    }

    public void setLegendTextSize(float size) {
    }

    public void setMargins(int[] margins) {
    }

    public void setZoomButtonsVisible(boolean visible) {
    }

    public void setZoomEnabled(boolean x, boolean y) {
    }

    public void setPanEnabled(boolean x, boolean y) {
    }

    public void setShowLegend(boolean show) {
    }

    public void setPointSize(float size) {
    }

    public void setAxesColor(int color) {
    }

    public void setGridColor(int color) {
    }

    public void setXLabelsColor(int color) {
    }

    public void setYLabelsColor(int scale, int color) {
    }

    public void setLabelsColor(int color) {
    }

    public void setXLabelsAngle(float angle) {
    }

    public void setShowGrid(boolean show) {
    }

    public void setMarginsColor(int color) {
    }

    public void setYLabelsAlign(Paint.Align align) {
    }
}
