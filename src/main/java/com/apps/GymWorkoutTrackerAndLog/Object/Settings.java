/*
 * Holds one settings record as plain values: an id, a unit int, a default weight increment, a
 * graph point count, and trendLine and y_axis_from_zero ints. Each field has a getter and setter
 * with no checks, and unset fields stay at Java's zero default.
 */
package com.apps.GymWorkoutTrackerAndLog.Object;

public class Settings {

    private int unit;
    private float defaultWeightIncrement;
    private int id;
    private int graphPoints;
    /**
     * trendLine and y_axis_from_zero are ints, not booleans, so any int value can be stored and
     * returned.
     */
    private int trendLine;
    private int y_axis_from_zero;

    public int getUnit() {
        return unit;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public float getDefaultWeightIncrement() {
        return defaultWeightIncrement;
    }

    public void setDefaultWeightIncrement(float defaultWeightIncrement) {
        this.defaultWeightIncrement = defaultWeightIncrement;
    }

    public int getGraphPoints() {
        return graphPoints;
    }

    public void setGraphPoints(int graphPoints) {
        this.graphPoints = graphPoints;
    }

    public int getTrendLine() {
        return trendLine;
    }

    public void setTrendLine(int trendLine) {
        this.trendLine = trendLine;
    }

    public int getY_axis_from_zero() {
        return y_axis_from_zero;
    }

    public void setY_axis_from_zero(int y_axis_from_zero) {
        this.y_axis_from_zero = y_axis_from_zero;
    }
}
