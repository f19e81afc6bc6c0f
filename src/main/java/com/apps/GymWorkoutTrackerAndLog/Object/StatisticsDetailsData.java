package com.apps.GymWorkoutTrackerAndLog.Object;

/**
 * One statistics row: a title, its value and the time it was reached (0 when there is none). The
 * value is a count, kg, km, minutes or km/h, depending on the row.
 */
public class StatisticsDetailsData {

    private String title;

    private float weight;

    private long timestamp;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
