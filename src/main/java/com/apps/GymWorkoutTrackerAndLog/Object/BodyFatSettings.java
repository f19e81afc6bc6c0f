/*
 * Holds body-fat settings as plain values: a fat increment, a goal fat figure and an int view
 * status, each with an unchecked getter and setter.
 */
package com.apps.GymWorkoutTrackerAndLog.Object;

public class BodyFatSettings {

    /**
     * Both floats stay at 0 until set.
     */
    private float fatIncrement,
            goalFat;

    private int viewStatus;

    public float getFatIncrement() {
        return fatIncrement;
    }

    public void setFatIncrement(float fatIncrement) {
        this.fatIncrement = fatIncrement;
    }

    public float getGoalFat() {
        return goalFat;
    }

    public void setGoalFat(float goalFat) {
        this.goalFat = goalFat;
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(int viewStatus) {
        this.viewStatus = viewStatus;
    }
}
