/*
 * Pairs a java.util.Date with a float y value; both are set once in the constructor and have no
 * setters.
 */
package com.apps.GymWorkoutTrackerAndLog.Object;

public class GraphData {

    private java.util.Date date;
    private float yValue;

    public GraphData(java.util.Date date, float yValue) {
        this.date = date;
        this.yValue = yValue;
    }

    public java.util.Date getDate() {
        return date;
    }

    public float getyValue() {
        return yValue;
    }
}
