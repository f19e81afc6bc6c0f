/*
 * Holds body-weight settings as plain values: a weight increment, a goal weight and an int view
 * status, each with an unchecked getter and setter, matching BodyFatSettings field for field.
 */
package com.apps.GymWorkoutTrackerAndLog.Object;

public class BodyWeightSettings {

    private float weightIncrement,
            goalWeight;

    /**
     * viewStatus stays at 0 until set.
     */
    private int viewStatus;

    public float getWeightIncrement() {
        return weightIncrement;
    }

    public void setWeightIncrement(float weightIncrement) {
        this.weightIncrement = weightIncrement;
    }

    public float getGoalWeight() {
        return goalWeight;
    }

    public void setGoalWeight(float goalWeight) {
        this.goalWeight = goalWeight;
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(int viewStatus) {
        this.viewStatus = viewStatus;
    }
}
